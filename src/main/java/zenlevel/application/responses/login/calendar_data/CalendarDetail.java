/*
 * Holds three lists of parsed response items, CalendarEvent, MyTaskList and SingleTicket, behind
 * accessors that only read or write a field.
 */
package zenlevel.application.responses.login.calendar_data;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import java.util.ArrayList;

public class CalendarDetail {

    /**
     * Each list is null until set, so callers must check before iterating; getters return the
     * stored list itself, not a copy, so a caller's edits change this object.
     */
    private ArrayList<CalendarEvent> events;
    private ArrayList<MyTaskList> tasks;
    private ArrayList<SingleTicket> tickets;

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<CalendarEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<CalendarEvent> events) {
        this.events = events;
    }

    public ArrayList<SingleTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<SingleTicket> tickets) {
        this.tickets = tickets;
    }

}
