package zenlevel.application.pojo;

/**
 * One drawer entry: the module name and its icon resource id.
 */
public class ListData {

    String name;
    int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
