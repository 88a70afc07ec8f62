/*
 * Holds one suggestion as private fields with getters and no setters, so its values come only from
 * deserialization. With no naming annotations, Gson maps each field by its exact name, so renaming
 * a field stops it from being filled from the reply.
 */
package zenlevel.application.responses.login.feedback;

/**
 * One suggestion. The list screen hands it to the detail screen as JSON, written and read back by
 * Gson.
 */
public class FeedbackDetail {

    private int id;
    /**
     * userId is an int here, while SingleComment keeps its userId as a String.
     */
    private int userId;
    private String subject;
    private String message;
    private String module;
    private String status;
    private String suggestionType;
    private String attachment;
    private String filename;
    private String createdAt;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getModule() {
        return module;
    }

    public String getStatus() {
        return status;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getFilename() {
        return filename;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
