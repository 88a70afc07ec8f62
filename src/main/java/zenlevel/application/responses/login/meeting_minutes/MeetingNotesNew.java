package zenlevel.application.responses.login.meeting_minutes;

import java.io.Serializable;

/**
 * Reply of the single note and single meeting calls, with the note, its comments, tickets, tasks
 * and activity log in data.
 */
public class MeetingNotesNew implements Serializable {

    private int status;
    private String message;
    private MeetingNoteResponseNew data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MeetingNoteResponseNew getData() {
        return data;
    }
}
