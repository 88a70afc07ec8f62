/*
 * Bundles a title, a type string, a list of groupPojo.Group entries and an int icon value, all
 * fixed at construction since there are no setters.
 */
package zenlevel.application.pojo;

import java.util.ArrayList;

public class wallHomeSpinnerPojo {

    String title;
    ArrayList<groupPojo.Group> droplist;
    String type;
    int icon;

    /**
     * The list is stored without copying, so later edits to it show through getDroplist().
     */
    public wallHomeSpinnerPojo(String title, String type, ArrayList<groupPojo.Group> droplist, int icon) {
        this.title = title;
        this.type = type;
        this.droplist = droplist;
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public ArrayList<groupPojo.Group> getDroplist() {
        return droplist;
    }
}
