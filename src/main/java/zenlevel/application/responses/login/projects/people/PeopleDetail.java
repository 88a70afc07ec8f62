package zenlevel.application.responses.login.projects.people;

import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.company.CompanyDetail;

/**
 * One person of a project. userType is not part of the reply: callers fill it with the role
 * label, which may grow to a comma list when the same person has several roles.
 */
public class PeopleDetail {

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private CompanyDetail company;
    private PostedBy_.Profile profile;
    private String userType;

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

    public CompanyDetail getCompany() {
        return company;
    }

    public PostedBy_.Profile getProfile() {
        return profile;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
