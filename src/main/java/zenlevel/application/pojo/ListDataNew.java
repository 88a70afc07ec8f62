package zenlevel.application.pojo;

/**
 * A row of the document dialogs: a detail line (name, type code, value) or a user or group with
 * its rights ("owner", "view", "edit", "trash").
 */
public class ListDataNew {

    String name;
    String id;
    String type = "";
    String value;
    String image;
    String email;
    String rights;

    public ListDataNew(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public ListDataNew(String name, String id, String image, String email, String rights) {
        this.name = name;
        this.id = id;
        this.image = image;
        this.email = email;
        this.rights = rights;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }
}
