/*
 * Holds one note record: its metadata, counts kept as strings, attachment and comment lists,
 * sharing entries, and an optional nested note_dependency object. Most accessors only read and
 * write a field, but several getters return a default when the field is null: "" for hash tag,
 * favourite category, event id, event name and note content, and "0" for is_starred. The project,
 * meeting type and category getters read from note_dependency and return "" only when that whole
 * object is absent. Notes and both inner classes implement Serializable, so a note can be
 * serialized with its nested data as long as the list element types are serializable too.
 */
package zenlevel.application.responses.login.note_response;

import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class Notes implements Serializable {

    private int id;
    private String note_name;
    private int is_draft;
    private String event_id;
    private String event_name;
    private String note_content;
    private int user_id;
    private String note_username;
    private String favcat_id;
    private String userName;
    private String created_at;
    private String updated_at;
    private String meeting_date;
    private String is_running;
    private String note_type;
    private String project_name;
    private String hash_tag;
    private String weekno;
    private String percentage;
    private String participant;
    /**
     * Both attachment lists hold the task_view Attachments type, not the lowercase attachments
     * class in this package that NoteDetail and SingleNote use.
     */
    private ArrayList<Attachments> associated_attachments_docs = null;
    private ArrayList<Attachments> attachment;
    private ArrayList<CommentItem> comments = null;
    private String attachment_count;
    private String taskscount;
    private String ticketcount;
    /**
     * is_starred is public, so code can read or write it directly and skip the "0" default that
     * getIs_starred applies.
     */
    public String is_starred;
    /**
     * An Integer, so getPermitUser returns null when it was never set, while Sharing keeps its
     * permit_user as a primitive int that defaults to 0.
     */
    private Integer permit_user;
    /**
     * The field has the same name as the inner class note_dependency, which is its type.
     */
    private note_dependency note_dependency;

    private ArrayList<Sharing> sharing=null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }


    public int getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(int is_draft) {
        this.is_draft = is_draft;
    }

    /**
     * Never returns null: a missing hash tag becomes "", so callers can use string methods on the
     * result directly.
     */
    public String getHash_tag() {
        if (hash_tag!=null){
            return hash_tag;
        }else {
            return "";
        }
    }

    public void setHash_tag(String hash_tag) {
        this.hash_tag = hash_tag;
    }

    public String getWeekno() {
        return weekno;
    }

    public void setWeekno(String weekno) {
        this.weekno = weekno;
    }

    public String getNoteName() {
        return note_name;
    }

    public void setNoteName(String noteName) {
        this.note_name = noteName;
    }

    /**
     * On null this also writes "" back into note_content, so after the first call the field itself
     * is "" rather than null; both paths return a non-null string.
     */
    public String getNoteContent() {
        if (note_content!=null){
            return note_content;
        }else {
           note_content="";
        }
       return "";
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

    public String getFavcat_id() {
        if (favcat_id!=null){
            return favcat_id;
        }else {
            return "";
        }
    }

    /**
     * Returns the nested object as is, which may be null; the convenience getters below guard
     * against that case.
     */
    public zenlevel.application.responses.login.note_response.Notes.note_dependency getNote_dependency() {
        return note_dependency;
    }

    public void setNote_dependency(zenlevel.application.responses.login.note_response.Notes.note_dependency note_dependency) {
        this.note_dependency = note_dependency;
    }


    /**
     * Reads the meeting_project_id field directly instead of calling getMeeting_project_id. If
     * note_dependency is null the result is "", but if note_dependency exists and its id is null
     * the result is null.
     */
    public String getprojectid(){
        if (note_dependency!=null){
            return note_dependency.meeting_project_id;
        }else return "";
    }

    /**
     * Same pattern as getprojectid: "" only when note_dependency is absent, otherwise the raw
     * meeting_type, which may be null.
     */
    public String getprojectMeetingType(){
        if (note_dependency!=null){
            return note_dependency.meeting_type;
        }else return "";
    }

    /**
     * Returns the raw category_id of note_dependency, which may be null, and "" only when
     * note_dependency itself is missing.
     */
    public String getCategoryid(){
        if (note_dependency!=null){
            return  note_dependency.category_id;
        }else return "";
    }



    /**
     * Returns the raw subcategory_id of note_dependency, and "" only when note_dependency is
     * missing.
     */
    public String getSubCategoryId(){
        if (note_dependency!=null){
            return note_dependency.subcategory_id;
        }else return "";
    }

    public void setFavcat_id(String favcat_id) {
        this.favcat_id = favcat_id;
    }
    public String getEvent_id() {
        if (event_id!=null){
            return event_id;
        }else {
            return "";
        }
    }
    public String getEvent_Name() {
        if (event_name!=null){
            return event_name;
        }else {
            return "";
        }
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getNoteType() {
        return note_type;
    }

    public void setNoteType(String note_type) {
        this.note_type = note_type;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    /**
     * Defaults to "0" rather than "", so a missing value reads the same as the string "0".
     */
    public String getIs_starred() {
        if (is_starred!=null){
            return is_starred;
        }else {
            return "0";
        }
    }

    public void setIs_starred(String is_starred) {
        this.is_starred = is_starred;
    }

    public String getIs_running() {
        return is_running;
    }

    public void setIs_running(String is_running) {
        this.is_running = is_running;
    }

    public String getTaskscount() {
        return taskscount;
    }

    public void setTaskscount(String taskscount) {
        this.taskscount = taskscount;
    }

    public String getTicketcount() {
        return ticketcount;
    }

    public void setTicketcount(String ticketcount) {
        this.ticketcount = ticketcount;
    }



    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public Integer getPermitUser() {
        return permit_user;
    }

    public void setPermitUser(Integer permit_user) {
        this.permit_user = permit_user;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public ArrayList<Sharing> getSharing() {
        return sharing;
    }

    public void setSharing(ArrayList<Sharing> sharing) {
        this.sharing = sharing;
    }

    public String getAttachment_count() {
        return attachment_count;
    }

    public void setAttachment_count(String attachment_count) {
        this.attachment_count = attachment_count;
    }

    public ArrayList<Attachments> getAssociated_attachments_docs() {
        return associated_attachments_docs;
    }

    public void setAssociated_attachments_docs(ArrayList<Attachments> associated_attachments_docs) {
        this.associated_attachments_docs = associated_attachments_docs;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public ArrayList<Attachments> getAttachments() {
        return attachment;
    }

    /**
     * This method, named after the Attachments type, fills the attachment list that getAttachments
     * returns.
     */
    public void Attachments(ArrayList<Attachments> attachments) {
        this.attachment = attachments;
    }

    /**
     * Has only getters; its package-private fields can be set only by code in this package, and
     * are otherwise filled by whatever populates the instance.
     */
    public class categoryName implements Serializable {
        String task_category_name;
        String task_subcat_name;

        public String getTask_category_name() {
            return task_category_name;
        }
        public String getTask_subcat_name() {
            return task_subcat_name;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Notes and must be created
     * as notes.new note_dependency(). Serializing it therefore also serializes that enclosing
     * Notes.
     */
    public class note_dependency implements Serializable {
        String category_id;
        String meeting_project_id;
        String meeting_type;
        String subcategory_id;
        String participant;

        /**
         * Returns the name held in the nested categoryName, or "" when task_category is null; if
         * the name inside is null, the result is null.
         */
        public String getTask_category() {
            if (task_category!=null){
                return task_category.getTask_category_name();
            }else {
                return "";
            }
        }

        public void setTask_category(categoryName task_category) {
            this.task_category = task_category;
        }

        /**
         * Like getTask_category, but returns the sub-category name from task_sub_category.
         */
        public String getTask_sub_category() {
            if (task_sub_category!=null) {
                return task_sub_category.getTask_subcat_name();
            }else {
                return "";
            }
        }

        public void setTask_sub_category(categoryName task_sub_category) {
            this.task_sub_category = task_sub_category;
        }

        /**
         * These hold categoryName objects, but the getters above expose only the name string,
         * never the object.
         */
        categoryName task_category;
        categoryName task_sub_category;

        /**
         * Returns "" when category_id is null, unlike getCategoryid on Notes, which returns this
         * raw field.
         */
        public String getCategory_id() {
            if (category_id!=null){
                return category_id;
            }else {
                return "";
            }

        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getMeeting_project_id() {
            if (meeting_project_id!=null){
                return meeting_project_id;
            }else return "";
        }

        public void setMeeting_project_id(String meeting_project_id) {
            this.meeting_project_id = meeting_project_id;
        }

        public String getMeeting_type() {
            if (meeting_type!=null){
                return meeting_type;
            }else {
                return "";
            }

        }

        public void setMeeting_type(String meeting_type) {
            this.meeting_type = meeting_type;
        }

        public String getSubcategory_id() {
            if (subcategory_id!=null){
                return subcategory_id;
            }else {
                return "";
            }
        }

        public void setSubcategory_id(String subcategory_id) {
            this.subcategory_id = subcategory_id;
        }

        /**
         * Unlike the other getters in this class, this returns the raw value, which may be null.
         * It is separate from the participant field of the enclosing Notes.
         */
        public String getParticipant() {
            return participant;
        }

        public void setParticipant(String participant) {
            this.participant = participant;
        }
    }
}
