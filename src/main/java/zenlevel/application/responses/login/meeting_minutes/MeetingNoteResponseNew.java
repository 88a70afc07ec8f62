/*
 * Bundles one note with its comments, tickets, tasks and activity-log entries, each held as given
 * and returned unchanged by its getter. All of these types are reused from other response
 * packages. Because the class is Serializable, Java serialization of the whole object succeeds
 * only if every element placed in these lists is serializable too.
 */
package zenlevel.application.responses.login.meeting_minutes;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.ticket.SingleTicketDetail;
import zenlevel.application.responses.login.ticket.ticketGridPojo;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingNoteResponseNew implements Serializable {

    private Notes notes;
    private ArrayList<CommentItem> comments;
    /**
     * The element type is the nested Ticket type of ticketGridPojo, and activity_log below
     * likewise uses the nested ActivityLog type of SingleTicketDetail.
     */
    private ArrayList<ticketGridPojo.Ticket> tickets;
    private ArrayList<MyTaskList> tasks;
    private ArrayList<SingleTicketDetail.ActivityLog> activity_log;

    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }


    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public ArrayList<ticketGridPojo.Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<ticketGridPojo.Ticket> tickets) {
        this.tickets = tickets;
    }

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<SingleTicketDetail.ActivityLog> getActivity_log() {
        return activity_log;
    }

    public void setActivity_log(ArrayList<SingleTicketDetail.ActivityLog> activity_log) {
        this.activity_log = activity_log;
    }
}
