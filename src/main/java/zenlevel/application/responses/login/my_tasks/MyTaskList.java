/*
 * Models one task as a flat set of fields: ids, title and description, people, priority, dates,
 * progress and completion, flags, counts, reminder settings, a linked note and a per-user
 * my_edited record. Almost every accessor stores or returns its field unchanged. Only
 * getTask_notification and getFavcat_id substitute a value when the field is null, returning "1"
 * and an empty string. The two PostedBy_ lists start as empty ArrayLists. Flags come in both int
 * and String form, so callers must know which type each one uses.
 */
package zenlevel.application.responses.login.my_tasks;

import zenlevel.application.pojo.PostedBy_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTaskList implements Serializable {



    private int id;
    private int user_id;
    /**
     * Category and subcategory ids are strings here, while in SingleMeetingNote they are ints.
     * Comparing the two therefore needs a conversion.
     */
    private String task_category_id;
    private String subcategory_id;
    private String task_notification;
    /**
     * setTask_progress applies no range check, so any int, negatives included, is kept as given.
     */
    private int task_progress;
    private String task_title;
    private String task_description;
    private String task_username;
    private String task_assign;
    private String task_priority;
    private String start_date;
    /**
     * Start and due dates are plain strings with no parsing, and nothing checks their order
     * against each other.
     */
    private String due_date;
    private String task_tag;
    private String task_file_path;
    /**
     * complete is an int and date_complete a separate string; they are set independently and
     * nothing ties one to the other.
     */
    private int complete;
    private String date_complete;
    /**
     * A single string, set separately from task_follower_users_array; nothing keeps the two
     * consistent.
     */
    private String follower;
    private String status;
    private int is_seen;
    private String task_forward;
    private int forword_level;
    private String created_at;
    private String updated_at;
    /**
     * Stored as assigned_user but reached through getAssignedUsers and setAssignedUsers.
     * total_assigned below is a separate int and is not derived from this string.
     */
    private String assigned_user;
    private int is_starred;
    private String full_name;
    private int total_assigned;
    /**
     * These counts are held as strings, unlike total_assigned, so arithmetic on them needs parsing
     * first.
     */
    private String attachment_count;
    private String comment_count;
    private String task_type;
    /**
     * Reached through getTask and setTask, not an isTask-style accessor, and holds a String.
     */
    private String isTask;
    private String note_name;
    private String is_start;
    private String user_reminder;
    private String reminder_starttime;
    private String reminder_enddate;
    /**
     * getReminderStart and setReminderStart use this field, while getReminderTime and
     * getReminderEnd use reminder_starttime and reminder_enddate.
     */
    private String remider_start;
    private String is_daily;
    private int is_day;
    private int note_id;
    private String is_view;
    private String task_code;
    /**
     * Public and starting null, so it can be assigned directly as well as through setMy_edited.
     * Callers must check it for null before reading its fields.
     */
    public zenlevel.application.responses.login.my_tasks.MyTaskList.my_edited my_edited = null;
    private String favcat_id;

    /**
     * Because both lists start empty, a freshly built task returns an empty list from either
     * getter rather than null.
     */
    private List<PostedBy_> task_follower_users_array = new ArrayList<>();
    private List<PostedBy_> task_responsible_users_array = new ArrayList<>();


    public String getAttachment_count() {
        return attachment_count;
    }

    public void setAttachment_count(String attachment_count) {
        this.attachment_count = attachment_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Declared apart from the other fields as an int that defaults to 0. It is read and written
     * through getFirstPosition and setFirstPosition.
     */
    private int isFirstPosition;


    public String getTask_code() {
        return task_code;
    }

    public void setTask_code(String task_code) {
        this.task_code = task_code;
    }

    public zenlevel.application.responses.login.my_tasks.MyTaskList.my_edited getMy_edited() {
        return my_edited;
    }

    public void setMy_edited(zenlevel.application.responses.login.my_tasks.MyTaskList.my_edited my_edited) {
        this.my_edited = my_edited;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing MyTaskList
     * and must be created from one. Serializing a my_edited therefore also serializes that task.
     * It keeps a task id, a user id and two string markers.
     */
    public class my_edited implements Serializable {
        String task_id;
        String user_id;
        String is_view;
        String is_comment;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIs_view() {
            return is_view;
        }

        public void setIs_view(String is_view) {
            this.is_view = is_view;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public void setTask_category_id(String task_category_id) {
        this.task_category_id = task_category_id;
    }

    public String getTask_category_id() {
        return this.task_category_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_id() {
        return this.subcategory_id;
    }

    public void setTask_progress (int task_progress){
        this.task_progress = task_progress;
    }

    public int getTask_progress () {
        return this.task_progress;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_title() {
        return this.task_title;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getTask_description() {
        return this.task_description;
    }

    public void setTask_username(String task_username) {
        this.task_username = task_username;
    }

    public String getTask_username() {
        return this.task_username;
    }

    public void setTask_assign(String task_assign) {
        this.task_assign = task_assign;
    }

    public String getTask_assign() {
        return this.task_assign;
    }

    public void setTask_priority(String task_priority) {
        this.task_priority = task_priority;
    }

    public String getTask_priority() {
        return this.task_priority;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getDue_date() {
        return this.due_date;
    }

    public void setTask_tag(String task_tag) {
        this.task_tag = task_tag;
    }

    public String getTask_tag() {
        return this.task_tag;
    }

    public void setTask_file_path(String task_file_path) {
        this.task_file_path = task_file_path;
    }

    public String getTask_file_path() {
        return this.task_file_path;
    }

    public void setDate_complete(String date_complete) {
        this.date_complete = date_complete;
    }

    public String getDate_complete() {
        return this.date_complete;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollower() {
        return this.follower;
    }

    public void setTask_forward(String task_forward) {
        this.task_forward = task_forward;
    }

    public String getTask_forward() {
        return this.task_forward;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getComplete() {
        return this.complete;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setIs_seen(int is_seen) {
        this.is_seen = is_seen;
    }

    public int getIs_seen() {
        return this.is_seen;
    }

    public void setForword_level(int forword_level) {
        this.forword_level = forword_level;
    }

    public int getForword_level() {
        return this.forword_level;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setIs_starred(int is_starred) {
        this.is_starred = is_starred;
    }

    public int getIs_starred() {
        return this.is_starred;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }

    public String getFullName() {
        return this.full_name;
    }

    public void setAssignedUsers(String assigned_user) {
        this.assigned_user = assigned_user;
    }

    public String getAssignedUsers() {
        return this.assigned_user;
    }

    public void setTotalAssigned(int total_assigned) {
        this.total_assigned = total_assigned;
    }

    public int getTotalAssigned() {
        return this.total_assigned;
    }

    public void setTask(String isTask) {
        this.isTask = isTask;
    }

    public String getTask() {
        return isTask;
    }

    public void setNoteName(String note_name) {
        this.note_name = note_name;
    }

    public String getNoteName() {
        return note_name;
    }

    public int getFirstPosition() {
        return isFirstPosition;
    }

    public void setFirstPosition(int isFirstPosition) {
        this.isFirstPosition = isFirstPosition;
    }

    public String getIsStart() {
        return is_start;
    }

    public void setIsStart(String is_start) {
        this.is_start = is_start;
    }

    public String getUserReminder() {
        return user_reminder;
    }

    public void setUserReminder(String user_reminder) {
        this.user_reminder = user_reminder;
    }

    public String getReminderStart() {
        return remider_start;
    }

    public void setReminderStart(String reminder) {
        this.remider_start = reminder;
    }

    public String getReminderTime() {
        return reminder_starttime;
    }

    public void setReminderTime(String reminder_starttime) {
        this.reminder_starttime = reminder_starttime;
    }

    public String getReminderEnd() {
        return reminder_enddate;
    }

    public void setReminderEnd(String reminder_enddate) {
        this.reminder_enddate = reminder_enddate;
    }

    public String getDaily() {
        return is_daily;
    }

    public void setDaily(String is_daily) {
        this.is_daily = is_daily;
    }

    public int getIsDay() {
        return is_day;
    }

    public void setIsDay(int is_day) {
        this.is_day = is_day;
    }

    public int getNoteId() {
        return note_id;
    }

    public void setNoteId(int note_id) {
        this.note_id = note_id;
    }

    public String getIsView() {
        return is_view;
    }

    public void setIsView(String is_view) {
        this.is_view = is_view;
    }

    public List<PostedBy_> getTask_responsible_users_array() {
        return task_responsible_users_array;
    }

    /**
     * Stores the given list without copying. Passing null replaces the empty default, after which
     * the getter returns null; the follower setter below behaves the same way.
     */
    public void setTask_responsible_users_array(List<PostedBy_> task_responsible_users_array) {
        this.task_responsible_users_array = task_responsible_users_array;
    }

    public List<PostedBy_> getTask_follower_users_array() {
        return task_follower_users_array;
    }

    public void setTask_follower_users_array(List<PostedBy_> task_follower_users_array) {
        this.task_follower_users_array = task_follower_users_array;
    }

    /**
     * Returns the stored value when set, otherwise "1". A task never given a value, or given null,
     * reads as "1", while one set to "0" reads "0". The field itself still holds null, so only
     * this getter applies the default.
     */
    public String getTask_notification() {
        if (task_notification != null) {
            return task_notification;
        } else {
            return "1";
        }
    }

    public void setTask_notification(String task_notification) {
        this.task_notification = task_notification;
    }

    /**
     * Substitutes an empty string for null, so a task without favcat_id returns that rather than
     * null, while the field itself stays null.
     */
    public String getFavcat_id() {
        if (favcat_id != null) {
            return favcat_id;
        } else {
            return "";
        }
    }

    public void setFavcat_id(String favcat_id) {
        this.favcat_id = favcat_id;
    }
}
