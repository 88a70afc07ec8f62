/*
 * Holds the results of one search across several kinds of item, with each kind kept in its own
 * list. A caller fills each list through a setter and reads it back through the matching getter.
 * No method copies, filters or merges the lists: each getter returns the very list object last
 * stored, and any list never set stays null. The inner Files type carries per-file fields that it
 * exposes only for reading.
 */
package zenlevel.application.responses.login.master_search;

import zenlevel.application.pojo.DocumentData;

import java.util.ArrayList;

public class MasterSearchData {

    private ArrayList<NoteData> notes;
    /**
     * Stored under the name meeting but reached through getMeetings and setMeetings; it uses the
     * same NoteData element type as notes.
     */
    private ArrayList<NoteData> meeting;
    private ArrayList<SearchProjects> projects;
    private ArrayList<SearchUser> users;
    private ArrayList<SearchTicket> tickets;
    /**
     * Uses the same SearchTicket element type as tickets, so both lists hold entries of the same
     * shape.
     */
    private ArrayList<SearchTicket> zohoprojects;
    private ArrayList<SearchTask> tasks;
    private ArrayList<DocumentData> folders;
    private ArrayList<Files> files;

    public ArrayList<SearchTask> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<SearchTask> task) {
        this.tasks = task;
    }

    public ArrayList<SearchTicket> getZohoprojects() {
        return zohoprojects;
    }

    public void setZohoprojects(ArrayList<SearchTicket> zohoprojects) {
        this.zohoprojects = zohoprojects;
    }

    public ArrayList<SearchUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<SearchUser> users) {
        this.users = users;
    }

    public ArrayList<NoteData> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<NoteData> notes) {
        this.notes = notes;
    }

    public ArrayList<NoteData> getMeetings() {
        return meeting;
    }

    public void setMeetings(ArrayList<NoteData> meeting) {
        this.meeting = meeting;
    }

    public ArrayList<SearchProjects> getProjects() {
        return projects;
    }

    public void setProjects(ArrayList<SearchProjects> projects) {
        this.projects = projects;
    }

    public ArrayList<SearchTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<SearchTicket> tickets) {
        this.tickets = tickets;
    }

    public ArrayList<DocumentData> getFolders() {
        return folders;
    }

    public void setFolders(ArrayList<DocumentData> folders) {
        this.folders = folders;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<Files> files) {
        this.files = files;
    }

    /**
     * Not static, so each Files instance belongs to an enclosing MasterSearchData. Its fields have
     * package access and no setters, so only code in this package or reflection can fill them.
     */
    public class Files {

        String attachment_title;
        String attachment_id;
        String folder_id;
        String type;

        public String getAttachment_id() {
            return attachment_id;
        }

        public String getAttachment_title() {
            return attachment_title;
        }

        public String getType() {
            return type;
        }

        public String getFolder_id() {
            return folder_id;
        }
    }


}
