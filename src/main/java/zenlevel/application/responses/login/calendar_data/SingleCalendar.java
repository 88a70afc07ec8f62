/*
 * Holds the single event reply: a status code, the server's message and the event data, each read
 * through a getter.
 */
package zenlevel.application.responses.login.calendar_data;

/**
 * Reply of the single event call.
 */
public class SingleCalendar {

    private int status;
    private String message;
    private SingleCalendarData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SingleCalendarData getData() {
        return data;
    }
}
