/*
 * Wraps a ticket list with a count, a tab id, a numeric status and a message. count is stored
 * separately and never derived from tickets, so the two can disagree; tickets stays null until
 * setTickets is called.
 */
package zenlevel.application.responses.login.projects.Tickets;

import java.util.ArrayList;

public class ProjectTicketResponse {
    private int count;
    private String tab_id;
    /**
     * status is a plain int, and no codes are interpreted here.
     */
    private int status;
    private String message;
    private ArrayList<ProjectTicket> tickets;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTabId() {
        return tab_id;
    }

    public void setTabId(String tab_id) {
        this.tab_id = tab_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ProjectTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<ProjectTicket> tickets) {
        this.tickets = tickets;
    }
}
