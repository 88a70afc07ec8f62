/*
 * Holds one page of the activity stream as nested plain objects. The page lists date groups, each
 * group lists activities, and each activity holds a notification plus a list of like groups and a
 * list of comment groups, whose own lists hold the single likes and comments. Apart from the few
 * setters nothing here assigns a field, so each list stays null until whatever builds these
 * objects fills it, and iterating a null list throws.
 */
package zenlevel.application.pojo;

import java.util.ArrayList;

/**
 * Activity stream page: the activities grouped by date, with the total count used for paging.
 */
public class ActicityStreamPojo {

    int totalCount;
    ArrayList<Datum> data;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    /**
     * One date group (dd-MM-yyyy) and its activities.
     */
    public static class Datum {

        String date;
        ArrayList<Activity> activities;

        public String getDate() {
            return date;
        }

        public ArrayList<Activity> getActivities() {
            return activities;
        }
    }

    /**
     * One activity: its notification, the like groups and the comment groups.
     */
    public static class Activity {

        Notifications notifications;
        ArrayList<LikeMain> likes;
        ArrayList<CommentMain> comments;
        /**
         * createdDate belongs to the single activity and is kept apart from the date of its group.
         */
        String createdDate;

        public Notifications getNotifications() {
            return notifications;
        }

        public ArrayList<LikeMain> getLikes() {
            return likes;
        }

        /**
         * Replaces the whole list of like groups, while the inner Like objects can instead be
         * changed in place through their own setters.
         */
        public void setLikes(ArrayList<LikeMain> likes) {
            this.likes = likes;
        }

        public ArrayList<CommentMain> getComments() {
            return comments;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }

    public static class Notifications {

        String id;
        String projectId;
        String projectName;
        String typeId;
        String alertType;
        String title;
        String message;

        public String getId() {
            return id;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getAlertType() {
            return alertType;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class LikeMain {

        /**
         * Likes are nested two levels deep: an activity's likes list holds LikeMain groups, and
         * each group's likes list holds the Like entries.
         */
        ArrayList<Like> likes;

        public ArrayList<Like> getLikes() {
            return likes;
        }

        public void setLikes(ArrayList<Like> likes) {
            this.likes = likes;
        }
    }

    /**
     * by is the id of the user who liked, as text.
     */
    public static class Like {

        String by;
        /**
         * isLike is a primitive, so an entry that was never given a value reads as false.
         */
        boolean isLike;

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

        public boolean getIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }
    }

    public static class CommentMain {

        /**
         * Comments use the same two-level nesting as likes.
         */
        ArrayList<CommentObject> comments;

        public ArrayList<CommentObject> getComments() {
            return comments;
        }
    }

    /**
     * One comment: by is the id of the user who wrote it.
     */
    public static class CommentObject {

        String by;
        /**
         * username is carried next to the by id, so a comment holds its author's name without a
         * separate user lookup.
         */
        String username;
        String comment;
        String createdAt;

        public String getBy() {
            return by;
        }

        public String getUsername() {
            return username;
        }

        public String getComment() {
            return comment;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
