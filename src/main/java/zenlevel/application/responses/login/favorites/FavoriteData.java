/*
 * Groups three lists, MyTaskList, SingleTicket and Notes items, each null until set and returned
 * without copying.
 */
package zenlevel.application.responses.login.favorites;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import java.util.ArrayList;

public class FavoriteData {
    private ArrayList<MyTaskList> tasks;
    /**
     * The ticket list lives in the field zoho but is reached through getZohoprojects and
     * setZohoprojects, and notes through getNotesList and setNotesList, so field and accessor
     * names differ.
     */
    private ArrayList<SingleTicket> zoho;
    private ArrayList<Notes> notes;

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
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
