package zenlevel.application.responses.login.calendar_data;

/**
 * Reply of the calendar call: the events, tasks and tickets of the requested date range.
 */
public class CalendarMain {

    private int status;
    private CalendarDetail data;

    public int getStatus() {
        return status;
    }

    public CalendarDetail getData() {
        return data;
    }
}
