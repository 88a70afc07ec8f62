/*
 * Describes one task hit in a search: an integer id, a title, a priority and a list type that
 * starts as "task".
 */
package zenlevel.application.responses.login.master_search;

public class SearchTask {


    private int id;

    private String task_title;
    private String task_priority;

    /**
     * Starts as "task", and setListType writes that same value back whatever argument it gets, so
     * getListType returns "task" for every instance.
     */
    private String list_type = "task";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskTitle() {
        return task_title;
    }

    public void setTaskTitle(String taskTitle) {
        this.task_title = taskTitle;
    }

    public String getTaskPriority() {
        return task_priority;
    }

    public void setTaskPriority(String taskPriority) {
        this.task_priority = taskPriority;
    }

    public String getListType() {
        return list_type;
    }

    public void setListType(String listType) {
        this.list_type = "task";
    }
}
