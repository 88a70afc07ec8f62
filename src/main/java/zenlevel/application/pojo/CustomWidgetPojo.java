/*
 * Gson model of a widget list reply. The envelope carries error, message and status, and data
 * holds one CustomDataWidgets per widget, each with an optional Filter. Each field is matched to
 * its key through @SerializedName, so a key missing from the JSON leaves its field null.
 */
package zenlevel.application.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomWidgetPojo
{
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
    public List<CustomDataWidgets> data = null;


    public class CustomDataWidgets
    {
        /**
         * Typed as Object, so Gson stores whatever JSON type arrives: a String for a string, a
         * Double for a number, or a map or list for nested values. The same holds for wSort,
         * projectGroup and removedProjectId.
         */
        @SerializedName("w_id")
        @Expose
        public Object wId;
        @SerializedName("w_name")
        @Expose
        public String wName;
        @SerializedName("ccode")
        @Expose
        public String ccode;
        @SerializedName("gcode")
        @Expose
        public String gcode;
        @SerializedName("w_type")
        @Expose
        public String wType;
        @SerializedName("w_sort")
        @Expose
        public Object wSort;
        /**
         * Flag-like values are boxed Integers, so an absent key gives null rather than 0.
         */
        @SerializedName("is_fav")
        @Expose
        public Integer isFav;
        @SerializedName("wd_module")
        @Expose
        public String wdModule;
        @SerializedName("wd_sub_module")
        @Expose
        public String wdSubModule;
        @SerializedName("wd_sub_module_id")
        @Expose
        public String wdSubModuleId;
        @SerializedName("is_show")
        @Expose
        public Integer isShow;
        @SerializedName("is_full_width")
        @Expose
        public Integer isFullWidth;
        @SerializedName("project_group")
        @Expose
        public Object projectGroup;
        @SerializedName("is_on")
        @Expose
        public Integer isOn;
        @SerializedName("is_sync")
        @Expose
        public Integer isSync;


        @SerializedName("removed_project_id")
        @Expose
        public Object removedProjectId;
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("filter")
        @Expose
        public Filter filter;

    }

    /**
     * Here wId is an Integer, unlike the widget's Object wId, and the filter body is kept as a raw
     * string.
     */
    public class Filter
    {
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("w_id")
        @Expose
        public Integer wId;
        @SerializedName("filter")
        @Expose
        public String filter;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }
}
