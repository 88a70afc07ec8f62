package zenlevel.application.responses.login.meeting_minutes;

/**
 * Reply of the single meeting note request: the status code, the server's message and the note
 * itself with its permissions and comments.
 */
public class MeetingNotesResponse {

    private int status;
    private String message;
    private MeetingNotes data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MeetingNotes getData() {
        return data;
    }
}
