package zenlevel.application.pojo;

/**
 * A link added to the text: its position in the text, its url and its title.
 */
public class linkUrl {

    int index;
    String link;
    String title;

    public linkUrl(int index, String link, String title) {
        this.index = index;
        this.link = link;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
