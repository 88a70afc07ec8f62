/*
 * Callback that passes one message string to its implementer.
 */
package zenlevel.application.helpers;

public interface adminMessageListner {
    void message(String msg);
}
