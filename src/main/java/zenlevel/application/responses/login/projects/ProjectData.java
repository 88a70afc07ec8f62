/*
 * Stores a block of project groups with its start, perpage and totalgroup numbers, plus a separate
 * list of RecentProjects. Each accessor only reads or writes one field, and nothing checks that
 * the counts agree with the list sizes.
 */
package zenlevel.application.responses.login.projects;

import zenlevel.application.responses.login.projects.users.RecentProjects;

import java.util.ArrayList;

public class ProjectData {
    private int start;
    private int perpage;
    private ArrayList<groups> groups;
    /**
     * Reached through getRecentProjects and setRecentProjects rather than through accessors named
     * after the field.
     */
    private ArrayList<RecentProjects> wdprojectsrecent;
    private int totalgroup;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPerPage() {
        return perpage;
    }

    public void setPerPage(int perpage) {
        this.perpage = perpage;
    }

    public ArrayList<groups> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<groups> groups) {
        this.groups = groups;
    }

    public ArrayList<RecentProjects> getRecentProjects() {
        return wdprojectsrecent;
    }

    public void setRecentProjects(ArrayList<RecentProjects> wdprojectsrecent) {
        this.wdprojectsrecent =  wdprojectsrecent;
    }

    /**
     * Reader for totalgroup, paired with setTotalgroup.
     */
    public int gteTotalGroup() {
        return totalgroup;
    }

    public void setTotalgroup(int totalgroup) {
        this.totalgroup = totalgroup;
    }
}
