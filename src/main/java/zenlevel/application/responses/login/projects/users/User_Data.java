/*
 * Carries a user's group list and technology list, each a package-private ArrayList with a getter
 * and setter pair.
 */
package zenlevel.application.responses.login.projects.users;

import zenlevel.application.pojo.groupPojo;

import java.util.ArrayList;

public class User_Data {
    ArrayList<groupPojo.Group> groups;
    ArrayList<Technology> technologies;

    public ArrayList<groupPojo.Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<groupPojo.Group> groups) {
        this.groups = groups;
    }

    /**
     * Reads the technologies field, which setTechnology replaces by reference.
     */
    public ArrayList<Technology> getTechnology() {
        return technologies;
    }

    public void setTechnology(ArrayList<Technology> technology) {
        this.technologies = technology;
    }
}
