/*
 * Wraps one page reply: status, message, and data as a pagePojo.Page, which stays null until
 * filled.
 */
package zenlevel.application.pojo;

/**
 * Reply holding a single page.
 */
public class pagesingle {

    private int status;
    private String message;
    private pagePojo.Page data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public pagePojo.Page getData() {
        return data;
    }
}
