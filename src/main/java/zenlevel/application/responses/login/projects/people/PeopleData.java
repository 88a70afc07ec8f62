/*
 * Holds four lists of PeopleDetail entries, for managers, QAs, developers and followers, plus an
 * integer status. Each list is a public field with a getter and setter that read or replace the
 * same reference, so callers may use either route, and nothing is copied or checked.
 */
package zenlevel.application.responses.login.projects.people;

import java.util.ArrayList;

public class PeopleData {

    public int status;
    /**
     * Read and written through getManagers and setManagers. It stays null until set, so callers
     * must check it before iterating.
     */
    public ArrayList<PeopleDetail> manager ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<PeopleDetail> getManagers() {
        return this.manager;
    }

    public void setManagers(ArrayList<PeopleDetail> manager) {
        this.manager = manager;
    }
    public ArrayList<PeopleDetail> project_qas;

    public ArrayList<PeopleDetail> getQAs() {
        return this.project_qas;
    }

    public void setQAs(ArrayList<PeopleDetail> project_qas) {
        this.project_qas = project_qas;
    }
    public ArrayList<PeopleDetail> project_developers;
    public ArrayList<PeopleDetail> getDevelopers() {
        return this.project_developers;
    }

    public void setDevwlopers(ArrayList<PeopleDetail> project_developer) {
        this.project_developers = project_developer;
    }
    public ArrayList<PeopleDetail> followers;

    public ArrayList<PeopleDetail> getFollowers() {
        return this.followers;
    }

    public void setFollowers(ArrayList<PeopleDetail> follower) {
        this.followers = follower;
    }

}
