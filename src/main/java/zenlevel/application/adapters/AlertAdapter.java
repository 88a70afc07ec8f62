/*
 * A RecyclerView adapter that draws a list of AlertDetail rows and, when one is tapped, opens the
 * screen that the alert points to. onBindViewHolder uses the alert type code to choose either a
 * ticket icon or a downloaded user photo. It colours the message from a priority read out of the
 * alert's JSON payload and shades rows that have not been seen. A tap routes on the same type code
 * to a task, ticket, note, meeting or event screen and marks the row seen in memory. It then
 * starts ReadNotification, which posts the alert id to the server and redraws the list once the
 * server's reply parses as JSON. UpdateList swaps in a new backing list and redraws every row.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.alerts.AlertDetail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder> {

    Context context=null;
    MyPreferences myPreferences=null;
    Constant constant=null;
    private ArrayList<AlertDetail> arrayList=null;
    LayoutInflater layoutInflater=null;
    /**
     * Priorities whose alert text turns red; List.contains matches them exactly and is
     * case-sensitive, so "high" stays black.
     */
    private String priorityArray[]={"ShowStopper","Critical","High"};

    public AlertAdapter(Context context, ArrayList<AlertDetail> arrayList) {
        this.context=context;
        layoutInflater= LayoutInflater.from(context);
        this.constant=new Constant(context);
        this.arrayList=arrayList;
        myPreferences=new MyPreferences(context);
        System.out.println("Alert List Constructor : "+arrayList);
    }

    /**
     * Stores the new list reference and redraws everything. Click handlers read through this
     * field, so they index into the new list.
     */
    public void UpdateList(ArrayList<AlertDetail> arrayList){
        this.arrayList=arrayList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that binding a recycled row
     * skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View view = null;
        CircleImageView userImg= null;
        TextView dateText= null;
        TextView text= null;
        RelativeLayout backLay=null;
        View redLine=null;

        ViewHolder(View view) {
            super(view);
            this.view=view;
            this.text = view.findViewById(R.id.text);
            this.dateText = view.findViewById(R.id.dateText);
            this.userImg  = view.findViewById(R.id.userImg);
            this.backLay = view.findViewById(R.id.lay);
            this.redLine  = view.findViewById(R.id.redLine);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.inflate_alert_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This row object is also captured by the click listener, which takes the alert id it
        // sends to the server from it.
        final AlertDetail data=arrayList.get(holder.getAdapterPosition());
        String date=data.getCreatedate();
        final String type=constant.makeNullToEmpty(data.getType());
        final String image=constant.makeNullToEmpty(data.getPhoto());
        final String boolAlert=constant.makeNullToEmpty(data.getAlertType());
        holder.text.setText(data.getMessage());

        // An alert type containing "J" marks a ticket, which gets an icon for its type: "bug" or
        // "change", else a default. Any other alert loads the sender's photo from
        // Constant.ImageURL + "attachment/user/" + photo name and falls back to profile_pic when
        // the name is empty or the load fails.
        if (boolAlert.contains("J")){
            if (type.equalsIgnoreCase("bug")){
                holder.userImg.setImageResource(R.drawable.big_bug_icon);
            }else if (type.equalsIgnoreCase("change")){
                holder.userImg.setImageResource(R.drawable.big_change_icon);
            }else {
                holder.userImg.setImageResource(R.drawable.zoho_icon);
            }
        }else {
            System.out.println("User image Link "+Constant.ImageURL+"attachment/user/"+image);
            if (image!=null && !image.equalsIgnoreCase("")){
                Glide.with(context).load(Constant.ImageURL+"attachment/user/"+image).error(R.drawable.profile_pic)
                        .skipMemoryCache(true).into(holder.userImg);
            }else {
                holder.userImg.setImageResource(R.drawable.profile_pic);
            }
        }

        // An empty creation date leaves dateText untouched; otherwise changeDateOnAlert formats
        // it.
        if (!date.equalsIgnoreCase("")){
            holder.dateText.setText(constant.changeDateOnAlert(date));
        }


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type code is read again at tap time from the holder's current position
                // rather than from the bound row.
                String url=arrayList.get(holder.getAdapterPosition()).getAlertType();

                // The checks run in order, so a code holding both "T" and "J" opens the task
                // screen. A suffix of 2 adds the comment-section extra and 4 the attachment extra;
                // for example "J4" opens TicketViewScreen with OpenAttachmentSection. A code that
                // matches no branch opens nothing but is still marked seen below.
                if(url.contains("T")){
                    Intent intent=new Intent(context, TaskViewScreen.class);
                    intent.putExtra(constant.TaskId,""+arrayList.get(holder.getAdapterPosition()).getTaskId());
                    if (url.equalsIgnoreCase("T2")){
                        intent.putExtra(constant.OpenCommentSection,"");
                    }else if (url.equalsIgnoreCase("T4")){
                        intent.putExtra(constant.OpenAttachmentSection,"");
                    }
                    context.startActivity(intent);

                }else if(url.contains("J")){
                    Intent intent=new Intent(context, TicketViewScreen.class);
                    intent.putExtra(constant.TicketId,""+arrayList.get(holder.getAdapterPosition()).getTaskId());
                    if (url.equalsIgnoreCase("J2")){
                        intent.putExtra(constant.OpenCommentSection,"");
                    }else if (url.equalsIgnoreCase("J4")){
                        intent.putExtra(constant.OpenAttachmentSection,"");
                    }
                    context.startActivity(intent);

                }else if(url.contains("N1")){

                    Intent intent1=new Intent(context,ViewNoteScreen.class);
                    intent1.putExtra(constant.NoteId,""+arrayList.get(holder.getAdapterPosition()).getTaskId());
                    context.startActivity(intent1);

                }else if(url.contains("N2")){
                    Intent intent1=new Intent(context,MeetingViewScreen.class);
                    intent1.putExtra(constant.MeetingNoteId,""+arrayList.get(holder.getAdapterPosition()).getTaskId());
                    context.startActivity(intent1);

                } else if(url.contains("E")){
                    Intent intent1=new Intent(context, EditEventScreen.class);
                    intent1.putExtra("event_id",""+arrayList.get(holder.getAdapterPosition()).getTaskId());
                    context.startActivity(intent1);
                }

                // Marking the row seen locally means the next bind paints it white even before the
                // server answers.
                arrayList.get(holder.getAdapterPosition()).setIsSeen(1);
                new ReadNotification().execute(""+data.getId());

            }
        });

        try {
            // The JSON payload is optional. With no "priority" key the priority stays "", which is
            // not in priorityArray, so the text is black. For example, {"priority":"Critical"}
            // turns it red.
            if (!constant.makeNullToEmpty(arrayList.get(position).getJsonData()).equalsIgnoreCase("")){
                JSONObject jsonObject = new JSONObject(arrayList.get(position).getJsonData());

                String priority = "";
                if (jsonObject.has("priority")){
                    priority = jsonObject.getString("priority");
                }

                if (Arrays.asList(priorityArray).contains(priority)){
                    holder.text.setTextColor(ContextCompat.getColor(context, R.color.alert_red_text_color));
                }else {
                    holder.text.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                }

                String typeString = "";
                if (jsonObject.has("type")){
                    typeString = jsonObject.getString("type");
                }

                // Alert types containing "%changed" get the value appended in bold with a percent
                // sign, replacing the plain message. For example, a message "Progress updated"
                // with value 40 becomes "Progress updated <b>40%</b>".
                if (typeString.contains("%changed")){
                    if(jsonObject.has("value")){
                        holder.text.setText(Html.fromHtml(data.getMessage()+" <b>"+jsonObject.getString("value")+"%</b>"));
                    }
                }

            }
        }catch (Exception e){
            // A malformed payload is only printed, so the row keeps whatever text and colour were
            // set before the failure.
            e.printStackTrace();
        }

        // isSeen equal to 1 gives a white background; any other value gets the unview_alert shade.
        if (data.getIsSeen()==1){
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }else {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.unview_alert));
        }


    }

    @Override
    public int getItemCount() {
        // The count comes from the current backing list, so UpdateList changes it at once.
        return arrayList.size();
    }







    /**
     * Read Notification  **/

    private class ReadNotification extends AsyncTask<String, Void, String> {

        /**
         * Holds the last line of the server response, which is returned to onPostExecute.
         */
        String result="";
        @Override
        protected String doInBackground(String... params) {

            try {

                // Posts a multipart form to Constant.URL + "notification" carrying the user id,
                // session token and the alert id given to execute().
                String link= Constant.URL+"notification";
                try {
                    MultipartUtility multipart = new MultipartUtility(link, "UTF-8");
                    multipart.addFormField("user_id",""+constant.getUserId());
                    multipart.addFormField("_token",constant.getToken());
                    multipart.addFormField("id",params[0]);
                    List<String> response = multipart.finish();

                    // Each line overwrites the last, so only the final line of the response body
                    // is kept.
                    for (String lineData : response) {
                        result=lineData;
                    }

                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                    // Any failure returns "". That empty string does not parse as JSON in
                    // onPostExecute, so the list is not redrawn.
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            constant.hideDialog();
            try{
                JSONObject jsonObject=new JSONObject(result);
                // A status of "300" is treated as an expired session and handed to
                // SessionExpireFunction; after that check the list is redrawn to reflect the seen
                // flag.
                if(jsonObject.getString("status").equalsIgnoreCase("300")){
                    constant.SessionExpireFunction();
                }
                notifyDataSetChanged();

            }catch (Exception ex){
                ex.getCause();
            }
            System.out.println("Description Update Result is  : "+result);
        }
    }

}
