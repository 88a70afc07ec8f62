package zenlevel.application.responses.login.note_response;

/**
 * Reply of the note and meeting lists and of note sharing. data holds the notes, their count and
 * the sharing permissions.
 */
public class NoteResponse {

    private int status;
    private String message;
    private NoteDetail data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public NoteDetail getData() {
        return data;
    }
}
