package zenlevel.application.responses.login.sticky;

/**
 * Reply of the sticky note save.
 */
public class SaveStickyResponse {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
