/*
 * Carries one calendar event record decoded from JSON, with underscore field names and camel-case
 * accessors that each read or write one field. Nothing is parsed or checked here: dates stay as
 * strings and flag-like values stay as ints.
 */
package zenlevel.application.responses.login.calendar_data;

//Pojo Class of Calendar Event Json
public class SingleCalendarData {

    /**
     * Int fields default to 0 and string fields to null when never set, so a 0 here cannot be told
     * apart from a value that was never supplied.
     */
    private int event_id;
    private int user_id;
    private String event_title;
    private String event_description;
    private String event_location;
    /**
     * event_isallday is an int, not a boolean, so it holds whatever number the response sends;
     * code reading it must decide which values count as true.
     */
    private int event_isallday;
    /**
     * Start and end dates are raw strings with no format enforced, so comparing or sorting them
     * needs parsing in the caller; plain string order matches time order only if the sent format
     * sorts that way.
     */
    private String event_startdate;
    private String event_enddate;
    /**
     * event_remind and event_remindtime are separate ints with no rule tying them together, so any
     * check that one is set when the other is must live in the caller.
     */
    private int event_remind;
    private int event_remindtime;
    /**
     * The three file fields are independent strings; setting one neither clears nor updates the
     * others.
     */
    private String event_filename;
    private String event_filetarget;
    private String event_fileinfo;
    private String event_assign;
    private String created_at;
    private String updated_at;

    public int getEventId() {
        return event_id;
    }

    public void setEventId(int event_id) {
        this.event_id = event_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public String getEventTitle() {
        return event_title;
    }

    public void setEventTitle(String event_title) {
        this.event_title = event_title;
    }

    public String getEventDescription() {
        return event_description;
    }

    public void setEventDescription(String event_description) {
        this.event_description = event_description;
    }

    public String getEventLocation() {
        return event_location;
    }

    public void setEventLocation(String event_location) {
        this.event_location = event_location;
    }

    public int getEventIsallday() {
        return event_isallday;
    }

    public void setEventIsallday(int event_isallday) {
        this.event_isallday = event_isallday;
    }

    public String getEventStartdate() {
        return event_startdate;
    }

    public void setEventStartdate(String event_startdate) {
        this.event_startdate = event_startdate;
    }

    public String getEventEnddate() {
        return event_enddate;
    }

    public void setEventEnddate(String event_enddate) {
        this.event_enddate = event_enddate;
    }

    public int getEventRemind() {
        return event_remind;
    }

    public void setEventRemind(int event_remind) {
        this.event_remind = event_remind;
    }

    public int getEventRemindtime() {
        return event_remindtime;
    }

    public void setEventRemindtime(int event_remindtime) {
        this.event_remindtime = event_remindtime;
    }

    public String getEventFilename() {
        return event_filename;
    }

    public void setEventFilename(String event_filename) {
        this.event_filename = event_filename;
    }

    public String getEventFiletarget() {
        return event_filetarget;
    }

    public void setEventFiletarget(String event_filetarget) {
        this.event_filetarget = event_filetarget;
    }

    public String getEventFileinfo() {
        return event_fileinfo;
    }

    public void setEventFileinfo(String event_fileinfo) {
        this.event_fileinfo = event_fileinfo;
    }

    public String getEventAssign() {
        return event_assign;
    }

    public void setEventAssign(String event_assign) {
        this.event_assign = event_assign;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
