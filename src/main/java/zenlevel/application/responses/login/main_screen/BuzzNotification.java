/*
 * Holds one buzz reminder as fields with getters and setters, filled either from a reply or by
 * callers through the setters. name and photo sit beside firstName, lastName and the nested
 * user_buzz_by. The class copies nothing between them, so each screen's caller must fill whichever
 * of these it reads. buzzTo and user_buzz_by have getters only, and taskTitle has a setter only.
 */
package zenlevel.application.responses.login.main_screen;

import zenlevel.application.pojo.PostedBy_;

/**
 * One reminder (buzz) sent about a task. userId is the sender and buzzTo the receiver. isRead is
 * an int flag, 1 once read. In a task's history the sender's name and photo are copied from
 * user_buzz_by into name and photo.
 */
public class BuzzNotification {

    private int id;
    private int userId;
    private int buzzTo;
    private int taskId;
    /**
     * isRead reads 0 until it is set, so a newly built object counts as unread.
     */
    private int isRead;
    private String comment;
    private String photo;
    private String name;
    private String firstName;
    private String lastName;
    private String taskTitle;
    private String createdAt;
    /**
     * user_buzz_by may be null when the reply lacks it, so callers copying name or photo from it
     * must check for null first.
     */
    private PostedBy_ user_buzz_by;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBuzzTo() {
        return buzzTo;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * No getter exists for taskTitle, so a value set here cannot be read back through this class.
     */
    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public PostedBy_ getUser_buzz_by() {
        return user_buzz_by;
    }
}
