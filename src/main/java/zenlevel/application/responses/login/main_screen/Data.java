/*
 * Holds a summary response: eight int counters plus lists of BuzzNotification, MyTaskList and
 * SingleTicket items, behind accessors that each read or write one field. Nothing here computes
 * the counters or checks them against the lists.
 */
package zenlevel.application.responses.login.main_screen;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import java.util.ArrayList;

public class Data {

    /**
     * Counters default to 0 when never set, so a zero may mean an absent value rather than an
     * empty category.
     */
    private int my_pendingcount_task;
    /**
     * reminder and notification are exposed as getReminderCount and getNotificationCount, so the
     * accessors carry a Count suffix that the fields lack.
     */
    private int reminder;
    private int notification;
    private int assign_pendingcount_task;
    /**
     * The my_ and assign_ counters are separate fields; nothing here sums them or keeps them in
     * step with the tasks list.
     */
    private int urgent_count_task;
    private int assign_urgent_count_task;
    private int my_new_task;
    private int n_count;
    /**
     * The three lists are null until set and are returned as the stored reference, so a caller
     * that edits a returned list changes this object.
     */
    private ArrayList<BuzzNotification> buzznotification;
    private ArrayList<MyTaskList> tasks;
    private ArrayList<SingleTicket> tickets;

    public int getMyPendingcountTask() {
        return my_pendingcount_task;
    }

    public void setMyPendingcountTask(int my_pendingcount_task) {
        this.my_pendingcount_task = my_pendingcount_task;
    }

    public int getReminderCount() {
        return reminder;
    }

    public void setReminderCount(int reminder) {
        this.reminder = reminder;
    }

    public int getNotificationCount() {
        return notification;
    }

    public void setNotificationCount(int notification) {
        this.notification = notification;
    }

    public int getAssignPendingcountTask() {
        return assign_pendingcount_task;
    }

    public void setAssignPendingcountTask(int assign_pendingcount_task) {
        this.assign_pendingcount_task = assign_pendingcount_task;
    }

    public int getUrgentCountTask() {
        return urgent_count_task;
    }

    public void setUrgentCountTask(int urgent_count_task) {
        this.urgent_count_task = urgent_count_task;
    }

    public int getAssignUrgentCountTask() {
        return assign_urgent_count_task;
    }

    public void setAssignUrgentCountTask(int assign_urgent_count_task) {
        this.assign_urgent_count_task = assign_urgent_count_task;
    }

    public int getMyNewTask() {
        return my_new_task;
    }

    public void setMyNewTask(int my_new_task) {
        this.my_new_task = my_new_task;
    }

    public int getNCount() {
        return n_count;
    }

    public void setNCount(int n_count) {
        this.n_count = n_count;
    }

    public ArrayList<BuzzNotification> getBuzzNotification() {
        return buzznotification;
    }

    public void setBuzzNotification(ArrayList<BuzzNotification> buzznotification) {
        this.buzznotification = buzznotification;
    }

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
    }

    public void setTickets(ArrayList<SingleTicket> tickets) {
        this.tickets = tickets;
    }

    public ArrayList<SingleTicket> getTickets() {
        return tickets;
    }

}
