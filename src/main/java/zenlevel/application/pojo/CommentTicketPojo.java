package zenlevel.application.pojo;

import zenlevel.application.responses.login.ticket.SingleTicketDetail;

import java.util.ArrayList;

/**
 * Reply to adding a ticket comment: the ticket's comments after the add.
 */
public class CommentTicketPojo {

    private int status;
    private String message;
    private ArrayList<SingleTicketDetail.Comment> comments;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SingleTicketDetail.Comment> getComments() {
        return comments;
    }
}
