/*
 * Holds the same three lists with the same accessor names as FavoriteData, as a separate type with
 * no link between the two.
 */
package zenlevel.application.responses.login.favorites;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import java.util.ArrayList;

public class FavoriteJSON {
    /**
     * The task field is named task, not tasks as in FavoriteData, though its accessors are still
     * getTasks and setTasks; a binder keyed on field names reads a different key here.
     */
    private ArrayList<MyTaskList> task;
    private ArrayList<SingleTicket> zoho;
    private ArrayList<Notes> notes;

    public void setTasks(ArrayList<MyTaskList> task) {
        this.task = task;
    }

    public ArrayList<MyTaskList> getTasks() {
        return task;
    }

    public ArrayList<SingleTicket> getZohoprojects() {
        return zoho;
    }

    public void setZohoprojects(ArrayList<SingleTicket> zoho) {
        this.zoho = zoho;
    }

    public ArrayList<Notes> getNotesList() {
        return notes;
    }

    public void setNotesList(ArrayList<Notes> notes) {
        this.notes = notes;
    }
}
