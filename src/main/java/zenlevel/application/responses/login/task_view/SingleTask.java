/*
 * Holds the full record of one task: counters and flags as ints; titles, dates, reminder settings
 * and other text values as Strings; and lists of company, department, branch, meeting note,
 * follower and responsible user entries. Accessors mostly read or replace a field by reference
 * with no checks. Three getters supply defaults: task_notification reads as "1" when null, and
 * week_no and week_year become "0". subcategory_id starts as an empty string.
 */
package zenlevel.application.responses.login.task_view;

import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.meeting_minutes.SingleMeetingNote;

import java.util.ArrayList;
import java.util.List;

public class SingleTask {
    /**
     * Int fields default to 0 when never set, so a 0 from getRating, getComplete or getIsSeen
     * cannot be told apart from a task that never received the value.
     */
    private int id, user_id, rating, recheck_count, reopen_count, task_category_id,
            task_progress, complete, is_seen, forword_level, is_day, is_starred;
    /**
     * These String fields start as null, and their getters return null until set. Dates and times
     * are kept as text and are not parsed here.
     */
    private String task_title, task_description, task_username, task_assign, task_priority, start_date, due_date, task_tag, task_notification
            , task_file_path, task_forward, status, task_type, created_at, updated_at, task_category_name, task_subcat_name, is_start,
            user_reminder, remider_start, reminder_starttime, reminder_enddate, is_daily, is_view, date_complete;
    /**
     * subcategory_id starts as "", so getSubcategoryId returns an empty string rather than null
     * unless a null is set. follower starts as null.
     */
    private String subcategory_id = "", follower;
    /**
     * week_no and week_year are filled lazily by their getters. created_by_fullname and
     * assigned_user have no default.
     */
    private String created_by_fullname, week_no, week_year, assigned_user;
    /**
     * Three CompanyDetail lists share one type but are set independently through setCompany,
     * setDepartment and setBranch.
     */
    private ArrayList<CompanyDetail> company, department, branch;
    private ArrayList<SingleMeetingNote> meeting_note;
    /**
     * Typed as List rather than ArrayList, so the setters accept any List implementation.
     */
    private List<PostedBy_> task_follower_users_array, task_responsible_users_array;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRecheck_count() {
        return recheck_count;
    }

    public void setRecheck_count(int recheck_count) {
        this.recheck_count = recheck_count;
    }

    public int getReopen_count() {
        return reopen_count;
    }

    public void setReopen_count(int reopen_count) {
        this.reopen_count = reopen_count;
    }

    /**
     * Returns user_id, which is distinct from the id field returned by getId.
     */
    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public int getTaskCategoryId() {
        return task_category_id;
    }

    public void setTaskCategoryId(int task_category_id) {
        this.task_category_id = task_category_id;
    }

    /**
     * Returns the subcategory id as a string, "" by default, while the category id is an int read
     * through getTaskCategoryId.
     */
    public String getSubcategoryId() {
        return subcategory_id;
    }

    /**
     * Replaces the empty-string default. Passing null makes getSubcategoryId return null.
     */
    public void setSubcategoryId(String subcategory_id1) {
        this.subcategory_id = subcategory_id1;
    }

    /**
     * Returns task_progress as stored; no range is enforced here.
     */
    public int getTaskProgress() {
        return task_progress;
    }

    public void setTaskProgress(int task_progress) {
        this.task_progress = task_progress;
    }

    public String getTaskTitle() {
        return this.task_title;
    }

    public void setTaskTitle(String task_title) {
        this.task_title = task_title;
    }

    public String getTaskDescription() {
        return task_description;
    }

    public void setTaskDescription(String task_description) {
        this.task_description = task_description;
    }

    public String getTaskUsername() {
        return task_username;
    }

    public void setTaskUsername(String task_username) {
        this.task_username = task_username;
    }

    public String getTaskAssign() {
        return task_assign;
    }

    public void setTaskAssign(String task_assign) {
        this.task_assign = task_assign;
    }

    public String getTaskPriority() {
        return task_priority;
    }

    public void setTaskPriority(String task_priority) {
        this.task_priority = task_priority;
    }

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    public String getDueDate() {
        return due_date;
    }

    public void setDueDate(String due_date) {
        this.due_date = due_date;
    }

    public String getTaskTag() {
        return task_tag;
    }

    public void setTaskTag(String task_tag) {
        this.task_tag = task_tag;
    }

    /**
     * Falls back to "1" when the field is null but does not write it back, so the field stays null
     * and each call applies the default again. An empty string is returned as is.
     */
    public String getTask_notification() {
        if (this.task_notification != null)
            return task_notification;
        else
            return "1";
    }

    /**
     * Setting null brings back the "1" fallback on the next read.
     */
    public void setTask_notification(String task_notification) {
        this.task_notification = task_notification;
    }

    public String getTaskFilePath() {
        return task_file_path;
    }

    public void setTaskFilePath(String task_file_path) {
        this.task_file_path = task_file_path;
    }

    /**
     * Reads date_complete, a String kept apart from the int complete field behind getComplete.
     */
    public String getDateComplete() {
        return date_complete;
    }

    public void setDateComplete(String date_complete) {
        this.date_complete = date_complete;
    }

    /**
     * Returns follower as a single String, whereas getTask_follower_users_array returns PostedBy_
     * entries.
     */
    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getTaskForward() {
        return task_forward;
    }

    public void setTaskForward(String task_forward) {
        this.task_forward = task_forward;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsSeen() {
        return is_seen;
    }

    public void setIsSeen(int is_seen) {
        this.is_seen = is_seen;
    }

    /**
     * Returns forword_level, an int that defaults to 0.
     */
    public int getForwordLevel() {
        return forword_level;
    }

    public void setForwordLevel(int forword_level) {
        this.forword_level = forword_level;
    }

    public String getTaskType() {
        return task_type;
    }

    public void setTaskType(String task_type) {
        this.task_type = task_type;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTaskCategoryName() {
        return task_category_name;
    }

    public void setTaskCategoryName(String task_category_name) {
        this.task_category_name = task_category_name;
    }

    public String getTaskSubcatName() {
        return task_subcat_name;
    }

    public void setTaskSubcatName(String task_subcat_name) {
        this.task_subcat_name = task_subcat_name;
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

    /**
     * Reads remider_start, the same field that setReminderStart writes.
     */
    public String getReminderStart() {
        return remider_start;
    }

    public void setReminderStart(String remider_start) {
        this.remider_start = remider_start;
    }

    /**
     * Reads reminder_starttime; getReminderEnd reads reminder_enddate.
     */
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

    /**
     * Returns is_daily, a String, while getIsDay returns the int is_day. The two are stored
     * separately.
     */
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

    /**
     * Reads is_starred, the field that setIsStarred writes.
     */
    public int getIsStarrecd() {
        return is_starred;
    }

    public void setIsStarred(int is_starred) {
        this.is_starred = is_starred;
    }

    /**
     * is_view is a String, unlike the int flags is_seen and is_day.
     */
    public String getIsView() {
        return is_view;
    }

    public void setIsView(String is_view) {
        this.is_view = is_view;
    }


    /**
     * Returns the stored list reference itself, so changes the caller makes to it show in this
     * object.
     */
    public ArrayList<CompanyDetail> getCompany() {
        return this.company;
    }

    public void setCompany(ArrayList<CompanyDetail> company) {

        this.company = company;
    }

    public ArrayList<CompanyDetail> getDepartment() {
        return this.department;
    }

    public void setDepartment(ArrayList<CompanyDetail> department) {
        this.department = department;
    }

    /**
     * Returns the SingleMeetingNote entries attached to the task, or null until set.
     */
    public ArrayList<SingleMeetingNote> getMeeting_note() {
        return this.meeting_note;
    }

    public void setMeeting_note(ArrayList<SingleMeetingNote> meeting_note) {
        this.meeting_note = meeting_note;
    }

    public List<PostedBy_> getTask_follower_users_array() {
        return task_follower_users_array;
    }

    public void setTask_follower_users_array(List<PostedBy_> task_follower_users_array) {
        this.task_follower_users_array = task_follower_users_array;
    }

    /**
     * Returns the PostedBy_ list passed to the setter, or null if it was never set.
     */
    public List<PostedBy_> getTask_responsible_users_array() {
        return task_responsible_users_array;
    }

    public void setTask_responsible_users_array(List<PostedBy_> task_responsible_users_array) {
        this.task_responsible_users_array = task_responsible_users_array;
    }

    public String getCreated_by_fullname() {
        return created_by_fullname;
    }

    public void setCreated_by_fullname(String created_by_fullname) {
        this.created_by_fullname = created_by_fullname;
    }

    public ArrayList<CompanyDetail> getBranch() {
        return this.branch;
    }

    public void setBranch(ArrayList<CompanyDetail> branch) {
        this.branch = branch;
    }

    /**
     * A null week_no is replaced by "0" and stored, so from then on the field holds "0" and
     * callers never get null. For example, a task with no week set reads "0" on every call.
     */
    public String getWeek_no() {
        if (this.week_no == null)
            week_no = "0";
        return week_no;
    }

    public void setWeek_no(String week_no) {
        this.week_no = week_no;
    }

    /**
     * Uses the same lazy default as getWeek_no: null becomes "0" and is written back.
     */
    public String getWeek_year() {
        if (week_year == null)
            week_year = "0";
        return week_year;
    }

    public void setWeek_year(String week_year) {
        this.week_year = week_year;
    }

    /**
     * Returns assigned_user as a String, separate from task_assign behind getTaskAssign.
     */
    public String getAssigned_user() {
        return assigned_user;
    }

    public void setAssigned_user(String assigned_user) {
        this.assigned_user = assigned_user;
    }
}
