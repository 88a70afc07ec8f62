package zenlevel.application.responses.login.ticket;

import zenlevel.application.responses.login.projects.Tickets.SingleTab;

import java.util.ArrayList;

/**
 * Reply of the "my tickets" grid request: one page of tickets and the status tabs with their
 * counts. status is boxed, so it reads null when the key is missing.
 */
public class allTicketGridPojo {

    private Integer status;
    private ArrayList<ticketGridPojo.Ticket> tickets;
    private ArrayList<SingleTab> tabs;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<ticketGridPojo.Ticket> getTickets() {
        return tickets;
    }

    public ArrayList<SingleTab> getTabs() {
        return tabs;
    }
}
