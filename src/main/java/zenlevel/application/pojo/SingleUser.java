package zenlevel.application.pojo;

/**
 * A user picked in a list or mentioned in a comment: the id, the label shown and, for projects,
 * the type.
 */
public class SingleUser {

    String id;
    String label;
    String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
