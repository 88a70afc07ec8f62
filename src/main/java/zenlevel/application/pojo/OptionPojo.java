package zenlevel.application.pojo;

/**
 * One poll option. New options use id -1; options loaded for an edit keep their server id.
 */
public class OptionPojo {

    int id;
    String option;
    boolean iseditable;

    public OptionPojo(int id, String option, boolean iseditable) {
        this.id = id;
        this.option = option;
        this.iseditable = iseditable;
    }

    public int getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isIseditable() {
        return iseditable;
    }
}
