/*
 * Gson maps a response envelope whose "data" object carries hash tag and event lists of id-name
 * pairs, plus project user entries. Every field is public and read directly, with no accessors,
 * and any absent key leaves null.
 */
package zenlevel.application.pojo;

import zenlevel.application.responses.login.user_list.AllUsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class hashTagEventsPojo {

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;
    public static class Data {

        @SerializedName("hash_tags")
        @Expose
        public ArrayList<DataIdName> hashTags = null;
        @SerializedName("events")
        @Expose
        public List<DataIdName> events = null;
        @SerializedName("project_users")
        @Expose
        public List<AllUsers> project_users = null;

    }

    /**
     * The only Serializable type here, so it can go through Java serialization on its own. Ids are
     * Strings, so a JSON number id arrives as text, e.g. 12 as "12".
     */
    public static class DataIdName implements Serializable {
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("name")
        @Expose
        public String name;

    }
}
