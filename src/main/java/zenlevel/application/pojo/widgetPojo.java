/*
 * Public mutable holder whose selectedValue starts false and type starts as "default".
 */
package zenlevel.application.pojo;

public class widgetPojo {

   public String moduletype;
   public String name;
   public String moduleid;
   public  boolean selectedValue = false;
   public String type = "default";
}
