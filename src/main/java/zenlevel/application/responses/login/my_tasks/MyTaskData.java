/*
 * Wraps a task list result: the list of MyTaskList items plus int counters for the total, a
 * position, a notification count and totalzohoprojects. The counters default to 0 when unset, and
 * the task list stays null until setTasks is called.
 */
package zenlevel.application.responses.login.my_tasks;

import java.util.ArrayList;

public class MyTaskData {


    /**
     * Read through getTotaltask and written through setTotalTask; the field itself is named total.
     */
    private int total;
    private ArrayList<MyTaskList> tasks;
    private int position;
    private int notification_count;
    private int totalzohoprojects;

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
    }

    public int getTotalzohoprojects() {
        return totalzohoprojects;
    }

    public void setTotalzohoprojects(int totalzohoprojects) {
        this.totalzohoprojects = totalzohoprojects;
    }

    public int getTotaltask() {
        return total;
    }

    public void setTotalTask(int totaltask) {
        this.total = totaltask;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNotificationCount() {
        return notification_count;
    }

    public void setNotificationCount(int notificationCount) {
        this.notification_count = notificationCount;
    }
}
