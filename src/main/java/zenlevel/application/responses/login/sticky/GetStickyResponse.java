package zenlevel.application.responses.login.sticky;

/**
 * Reply of the sticky note fetch. content is the note as HTML.
 */
public class GetStickyResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
