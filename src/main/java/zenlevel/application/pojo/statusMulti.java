package zenlevel.application.pojo;

/**
 * Status entry of a multi-select list. HomeScreen only declares a list of it.
 */
public class statusMulti {

}
