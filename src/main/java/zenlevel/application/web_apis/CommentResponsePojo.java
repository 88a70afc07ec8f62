package zenlevel.application.web_apis;

public class CommentResponsePojo {
}
