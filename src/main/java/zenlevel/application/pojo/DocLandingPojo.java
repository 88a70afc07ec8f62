/*
 * Gson model of a document landing reply: an error, message and status envelope, with data as a
 * list of SingleLandingPageDoc entries, each carrying an id, parent, text, icon, a Boolean
 * children flag and a count.
 */
package zenlevel.application.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocLandingPojo {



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
    public List<SingleLandingPageDoc> data = null;


    public class SingleLandingPageDoc {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("parent")
        @Expose
        public String parent;
        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("icon")
        @Expose
        public String icon;
        @SerializedName("children")
        @Expose
        public Boolean children;
        /**
         * The count is held as a String, so callers must parse it before doing arithmetic.
         */
        @SerializedName("total_count")
        @Expose
        public String total_count;

    }
}
