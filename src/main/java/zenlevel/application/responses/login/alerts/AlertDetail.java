/*
 * Holds one alert as plain fields with getters and setters and no logic. sentBy and sentTo have
 * setters but no getters, so an alert built locally can carry them, but they cannot be read back
 * through this class. The int fields read 0 until set, so an id or taskId of 0 can simply mean the
 * value was never set.
 */
package zenlevel.application.responses.login.alerts;

/**
 * One alert. Filled from the server reply, or built from a push message through the setters.
 * isSeen is an int flag, 1 when the alert has been read.
 */
public class AlertDetail {

    private int id;
    private int sentBy;
    private int sentTo;
    private int taskId;
    private int isSeen;
    private String alertType;
    private String message;
    private String createdate;
    private String photo;
    /**
     * jsonData is kept as raw text; any parsing of it is left to whoever reads it.
     */
    private String jsonData;
    /**
     * type is a separate string from alertType; neither is checked when set.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSentBy(int sentBy) {
        this.sentBy = sentBy;
    }

    public void setSentTo(int sentTo) {
        this.sentTo = sentTo;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(int isSeen) {
        this.isSeen = isSeen;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
