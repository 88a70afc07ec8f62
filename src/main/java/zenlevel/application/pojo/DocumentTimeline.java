/*
 * Gson model of a document timeline reply: the usual error, message and status envelope, with data
 * as a list of SingleTimeline entries, each holding a title, message, action, by, com, email, a
 * seen flag and a creation time.
 */
package zenlevel.application.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentTimeline {


    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("data")
    @Expose
    public ArrayList<SingleTimeline> data = null;


    public class SingleTimeline{
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("action")
        @Expose
        public String action;
        @SerializedName("by")
        @Expose
        public String by;
        @SerializedName("com")
        @Expose
        public String com;
        /**
         * This is a boxed Boolean, so an entry without is_seen reads null, not false, and unboxing
         * it directly would throw.
         */
        @SerializedName("is_seen")
        @Expose
        public Boolean isSeen;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }

}
