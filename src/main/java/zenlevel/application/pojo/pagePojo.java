/*
 * Holds one page of the wall-page list: status and message, the total count, and the Page entries,
 * each with its image, likes and subscribers. The outer class and Page have only getters, while
 * Like and Subscriber also have setters, so entries of those two can be built and filled in code.
 * Page and every type it holds implement Serializable, so a Page can be written into an Intent as
 * long as its list objects are serializable too.
 */
package zenlevel.application.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of wall pages; count is the total number of pages.
 */
public class pagePojo {

    private int status;
    private String message;
    /**
     * Because count is the total and data holds one page, a data size below count means more pages
     * can still be fetched; for example, count 45 with 20 loaded leaves 25.
     */
    private int count;
    private List<Page> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public List<Page> getData() {
        return data;
    }

    /**
     * A wall page with its likes and subscribers. It travels in Intents as "single".
     */
    public static class Page implements Serializable {

        /**
         * id is an Integer and may be null, while page_post_count is an int and reads 0 when not
         * set.
         */
        private Integer id;
        private String pageName;
        private String pageDescription;
        private int page_post_count;
        private List<AttachmentExternal> attachmentExternal;
        private List<Like> likes;
        private List<Subscriber> subscribers;

        public Integer getId() {
            return id;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageDescription() {
            return pageDescription;
        }

        public int getPage_post_count() {
            return page_post_count;
        }

        public List<AttachmentExternal> getAttachmentExternal() {
            return attachmentExternal;
        }

        public List<Like> getLikes() {
            return likes;
        }

        public List<Subscriber> getSubscribers() {
            return subscribers;
        }
    }

    /**
     * The page image; attachmentUrl is relative to the wall image path.
     */
    public static class AttachmentExternal implements Serializable {

        private String attachmentUrl;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }
    }

    public static class Like implements Serializable {

        private int id;
        private int isLike;
        private int userId;

        public void setId(int id) {
            this.id = id;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class Subscriber implements Serializable {

        private int id;
        private int isSubscribe;
        private int userId;

        public void setId(int id) {
            this.id = id;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
