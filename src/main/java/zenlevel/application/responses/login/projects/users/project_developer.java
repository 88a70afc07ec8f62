/*
 * Holds one person for the project role pickers, with id, names, department, company and photo,
 * each read through a getter.
 */
package zenlevel.application.responses.login.projects.users;

/**
 * One person offered in the project role pickers.
 */
public class project_developer {

    private int id;
    private String firstName;
    private String lastName;
    private String depName;
    private String companyName;
    /**
     * photo is a plain string with no setter, so callers get it exactly as received.
     */
    private String photo;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDepName() {
        return depName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhoto() {
        return photo;
    }
}
