package zenlevel.application.responses.login.master_search;

/**
 * One user hit in the master search results. listType "user" makes a click open the profile.
 */
public class SearchUser {

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private String listType;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getListType() {
        return listType;
    }
}
