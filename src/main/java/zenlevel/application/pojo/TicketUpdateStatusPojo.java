/*
 * Pairs a ticket status id and name with a commentMandatory flag. All three are set through the
 * constructor and can be changed later through the setters or the public fields.
 */
package zenlevel.application.pojo;

public class TicketUpdateStatusPojo {
    public String statusId;
    public String statusname;
    public boolean commentMandatory;


    /**
     * Takes the name before the id, the reverse of the field order, so swapping the two string
     * arguments compiles without error and silently mixes them up.
     */
    public TicketUpdateStatusPojo(String statusname, String statusId, boolean commentMandatory ) {
        this.statusname = statusname;
        this.statusId = statusId;
        this.commentMandatory = commentMandatory;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public boolean isCommentMandatory() {
        return commentMandatory;
    }

    public void setCommentMandatory(boolean commentMandatory) {
        this.commentMandatory = commentMandatory;
    }
}
