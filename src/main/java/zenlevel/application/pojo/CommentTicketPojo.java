package zenlevel.application.pojo;

public class CommentTicketPojo {
}
