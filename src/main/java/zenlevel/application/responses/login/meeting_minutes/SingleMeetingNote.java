/*
 * Carries the fields of one meeting note: ids, name and content, author name, type, timestamps, a
 * task id string, category and subcategory, participants, meeting date and type, department and
 * company, a participants list and a checked flag. Dates, times and task ids are kept as strings
 * with no parsing or validation. The int ids default to 0 when unset. The accessors rename
 * snake_case fields to camelCase, except participants_array, whose accessors keep the field name.
 */
package zenlevel.application.responses.login.meeting_minutes;

import zenlevel.application.pojo.PostedBy_;

import java.io.Serializable;
import java.util.List;

public class SingleMeetingNote implements Serializable {

    private int id;
    private int user_id;
    private String note_name;
    private String note_content;
    private String note_username;
    private String note_type;
    private String created_at;
    private String updated_at;
    /**
     * A single string rather than a list, so splitting it into separate task ids is left to
     * callers.
     */
    private String task_ids;
    private int category_id;
    private int subcategory_id;
    /**
     * Participants appear twice: this plain string and the participants_array list of PostedBy_
     * entries below. The two are set separately and nothing keeps them in step.
     */
    private String participant;
    private String meeting_date;
    private String meeting_type;
    private String task_category_name;
    private String task_subcat_name;
    /**
     * Department and company ids are strings, while id, user_id, category_id and subcategory_id in
     * this class are ints.
     */
    private String department_id;
    private String company_id;
    /**
     * Stays null until setParticipants_array is called. The getter hands back the stored list
     * itself, so changes made to it show in this note.
     */
    private List<PostedBy_> participants_array;
    /**
     * Selection state that starts false. It is read and written through getChecked and setChecked
     * rather than isChecked-style accessors.
     */
    private boolean isChecked = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public String getNoteName() {
        return note_name;
    }

    public void setNoteName(String noteName) {
        this.note_name = noteName;
    }

    public String getNoteContent() {
        return note_content;
    }

    public void setNoteContent(String noteContent) {
        this.note_content = noteContent;
    }

    public String getNoteUsername() {
        return note_username;
    }

    public void setNoteUsername(String noteUsername) {
        this.note_username = noteUsername;
    }

    public String getNoteType() {
        return note_type;
    }

    public void setNoteType(String noteType) {
        this.note_type = noteType;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    public String getTaskIds() {
        return task_ids;
    }

    public void setTaskIds(String taskIds) {
        this.task_ids = taskIds;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int categoryId) {
        this.category_id = categoryId;
    }

    public int getSubcategoryId() {
        return subcategory_id;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategory_id = subcategoryId;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getMeetingDate() {
        return meeting_date;
    }

    public void setMeetingDate(String meetingDate) {
        this.meeting_date = meetingDate;
    }

    public String getMeetingType() {
        return meeting_type;
    }

    public void setMeetingType(String meetingType) {
        this.meeting_type = meetingType;
    }

    public String getTaskCategoryName() {
        return task_category_name;
    }

    public void setTaskCategoryName(String taskCategoryName) {
        this.task_category_name = taskCategoryName;
    }

    public String getTaskSubcatName() {
        return task_subcat_name;
    }

    public void setTaskSubcatName(String taskSubcatName) {
        this.task_subcat_name = taskSubcatName;
    }

    public String getDepartmentId() {
        return department_id;
    }

    public void setDepartmentId(String departmentId) {
        this.department_id = departmentId;
    }

    public String getCompanyId() {
        return company_id;
    }

    public void setCompanyId(String companyId) {
        this.company_id = companyId;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<PostedBy_> getParticipants_array() {
        return participants_array;
    }

    public void setParticipants_array(List<PostedBy_> participants_array) {
        this.participants_array = participants_array;
    }
}
