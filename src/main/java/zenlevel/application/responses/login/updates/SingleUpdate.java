/*
 * Holds one update entry as six strings with getters only; nothing here assigns them, so each
 * stays null unless filled from outside, and no getter joins firstName and lastName.
 */
package zenlevel.application.responses.login.updates;

/**
 * One entry of the "what's new" list. description is HTML.
 */
public class SingleUpdate {

    private String description;
    private String updation;
    private String updatedType;
    private String createdAt;
    private String firstName;
    private String lastName;

    public String getDescription() {
        return description;
    }

    public String getUpdation() {
        return updation;
    }

    public String getUpdatedType() {
        return updatedType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
