package zenlevel.application.responses.login.calendar_data;

/**
 * One event in the calendar list. allDay is an int, 0 for a timed event. firstPosition is not sent
 * by the server: the calendar screen sets it to 1 on the marker item that heads the events group.
 */
public class CalendarEvent {

    private int id;
    private String title;
    private int allDay;
    private String start;
    private String end;
    private String location;
    private String status;
    private int firstPosition;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getAllDay() {
        return allDay;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }
}
