/*
 * Wraps one string so it can be passed around as an event object.
 */
package zenlevel.application.events;

public class EventString {
    public String string = "";

    public EventString(String string) {
        this.string = string;
    }
}
