/*
 * One calendar cell: day, month and year as separate strings, a full date string, a selection
 * marker and three flags for task, event and ticket.
 */
package zenlevel.application.pojo;

public class CalendarListPojo {
    
    /**
     * String fields start as empty strings rather than null, so getters return "" until a setter
     * runs.
     */
    private String date = "";
    private String month = "";
    private String year = "";
    private String check = "";

    private String completeDate = "";
    /**
     * Selection is kept as an int rather than a boolean and starts at 0; no other value is given a
     * meaning here.
     */
    private int isSelected = 0;

    private boolean isTask = false;
    private boolean isEvent = false;
    private boolean isTicket = false;


    public void setTaskBool(boolean bool) {
        this.isTask = bool;
    }

    public void setEventBool(boolean bool) {
        this.isEvent = bool;
    }

    public void setTicketBool(boolean bool) {
        this.isTicket = bool;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    /**
     * Writes the field named check, although the accessor pair uses the CheckDay name.
     */
    public void setCheckDay(String check) {
        this.check = check;
    }

    public String getCheckDay() {
        return check;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public boolean getTaskBool() {
        return isTask;
    }

    public boolean getEventBool() {
        return isEvent;
    }

    public boolean getTicketBool() {
        return isTicket;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getSelected() {
        return isSelected;
    }
}
