/*
 * Holds a status, a count, one unread counter per tab and a page of rows. Each row pairs a
 * Notifications record, which says what happened, who sent it and whether it is read, with the
 * poster, the group or folder name and the post's like and comment counts. isRead is the only
 * field with a setter, so the read flag can be changed on the loaded object while every other
 * value stays as received.
 */
package zenlevel.application.pojo;

import java.util.List;

/**
 * One page of wall notifications with the unread counts of each tab.
 */
public class NotificationPojo {

    private int status;
    private int count;
    /**
     * The unread counters are primitives, so a tab whose counter was never set shows 0.
     */
    private int unread_wall;
    private int unread_other;
    private int unread_tasks;
    private int unread_project;
    private int unread_notes;
    private int unread_fav_count;
    private int unread_mention_count;
    private List<NotificationData> data;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public int getUnread_wall() {
        return unread_wall;
    }

    public int getUnread_other() {
        return unread_other;
    }

    public int getUnread_tasks() {
        return unread_tasks;
    }

    public int getUnread_project() {
        return unread_project;
    }

    public int getUnread_notes() {
        return unread_notes;
    }

    public int getUnread_fav_count() {
        return unread_fav_count;
    }

    public int getUnread_mention_count() {
        return unread_mention_count;
    }

    public List<NotificationData> getData() {
        return data;
    }

    /**
     * One notification row with the post's like and comment counts.
     */
    public static class NotificationData {

        private Notifications notifications;
        private PostedBy_ postedBy;
        private String groupName;
        private String folder_name;
        private int likeCount;
        private int commentCount;
        private String created_date;

        public Notifications getNotifications() {
            return notifications;
        }

        public PostedBy_ getPostedBy() {
            return postedBy;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getFolder_name() {
            return folder_name;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getCreated_date() {
            return created_date;
        }
    }

    /**
     * alertType tells what typeId points at (post, task, ticket, note, event, folder...).
     */
    public static class Notifications {

        /**
         * id, typeId and sentBy are boxed and may be null. Comparing two of them with == compares
         * objects, not values, once a value falls outside the small cached Integer range.
         */
        private Integer id;
        private Integer typeId;
        private Integer sentBy;
        private int isRead;
        private String alertType;
        private String message;
        /**
         * getJsonData() may return null, so reading the post id needs a null check on this object
         * first.
         */
        private JsonData jsonData;

        public Integer getId() {
            return id;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public Integer getSentBy() {
            return sentBy;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getAlertType() {
            return alertType;
        }

        public String getMessage() {
            return message;
        }

        public JsonData getJsonData() {
            return jsonData;
        }
    }

    public static class JsonData {

        /**
         * postId is a primitive, so a notification that was never given one reports post 0.
         */
        private int postId;

        public int getPostId() {
            return postId;
        }
    }
}
