package zenlevel.application.responses.login.task_view;

import java.io.Serializable;

/**
 * One attached file of a task, ticket, note or project. Serializable because notes and tickets
 * carry these lists through bundles. fromDevice and progress are not part of the reply: callers
 * set them for files uploaded from this device and for the download progress.
 */
public class Attachments implements Serializable {

    private int id;
    private int attachmentId;
    private String attachmentTitle;
    private String attachmentUrl;
    private String attachmentUsername;
    private String type;
    private String createdAt;
    private long fileSize;
    private UploadedBy uploaded_by;
    private boolean fromDevice;
    private int progress;

    public void setId(int id) {
        this.id = id;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentTitle() {
        return attachmentTitle;
    }

    public void setAttachmentTitle(String attachmentTitle) {
        this.attachmentTitle = attachmentTitle;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getAttachmentUsername() {
        return attachmentUsername;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getFileSize() {
        return fileSize;
    }

    public UploadedBy getUploaded_by() {
        return uploaded_by;
    }

    public boolean getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(boolean fromDevice) {
        this.fromDevice = fromDevice;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The user who uploaded a project document; its username is a folder of the download path.
     */
    public static class UploadedBy implements Serializable {

        private String username;

        public String getUsername() {
            return username;
        }
    }
}
