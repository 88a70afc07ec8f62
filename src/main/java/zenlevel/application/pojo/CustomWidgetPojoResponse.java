package zenlevel.application.pojo;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket.ticketGridPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import com.google.gson.JsonObject;

/**
 * Widget content response. data is kept as a Gson JsonObject, which Gson fills from the reply's
 * keys. AllData describes the typed shape: a type plus task, ticket and filter lists.
 */
public class CustomWidgetPojoResponse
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
    public JsonObject data = null;


    /**
     * All three lists default to null, so an absent key leaves a list null rather than empty.
     */
    public class AllData{
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("task")
        @Expose
        public ArrayList<MyTaskList> task = null;
        @SerializedName("ticket")
        @Expose
        public ArrayList<ticketGridPojo.Ticket> ticket = null;
        @SerializedName("filters")
        @Expose
        public ArrayList<JsonObject> filters = null;

    }
}
