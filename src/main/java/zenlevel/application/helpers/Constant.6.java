package zenlevel.application.helpers;
import zenlevel.application.WallModule.wallReplyFragment;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.DataAdapter;
import zenlevel.application.adapters.PersonAdapterUser;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.pojo.widgetPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.web_apis.AutoRemindApi;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Constant {

    private Context context = null;
    private Database database = null;
    private MyPreferences myPreferences = null;

    private RecyclerView.Adapter adapter = null;
    public static Dialog autoRemindPopUp;

    public String TaskId = "task_id";
    public String TaskEdit = "task_edit";
    public String from= "from";

    public void showList(List<AddListDataPojo.DataIdName> dataList, String s){
        // The dialog is 80% of the screen width. The multiply comes before the divide so integer
        // math keeps precision, e.g. 1080 px gives w = 216 and dialogWidth = 864.
        int w= 20*getScreenWidth()/100;
        int dialogWidth = getScreenWidth()-w;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout_no_btn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RelativeLayout one_btn = (RelativeLayout) dialog.findViewById(com.zenlevel.workdesk.R.id.one);
        one_btn.setVisibility(View.GONE);
        TextView titleText     = (TextView)dialog.findViewById(R.id.titleText);
        titleText.setText("Users");
        RecyclerView  recyclerView  = (RecyclerView)dialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        DataAdapter personsAdapter = new DataAdapter(context,dataList,s);
        recyclerView.setAdapter(personsAdapter);
    }

    /**
     * Returns a new list on each call with the three default widgets, all selected. The moduleid
     * values "tickets", "task" and "currentweek" are the keys each entry carries.
     */
    public ArrayList<widgetPojo> getstaticWidgetList(){
        ArrayList<widgetPojo> arrayList = new ArrayList<>();
        widgetPojo obj = new widgetPojo();
        obj.name = "Tickets";
        obj.moduleid = "tickets";
        obj.selectedValue = true;
        arrayList.add(obj);

        obj = new widgetPojo();
        obj.name = "Tasks";
        obj.moduleid = "task";
        obj.selectedValue = true;
        arrayList.add(obj);

        obj = new widgetPojo();
        obj.name = "My Tickets(Current week)";
        obj.moduleid = "currentweek";
        obj.selectedValue = true;
        arrayList.add(obj);
        return arrayList;
    }

    /**
     * Stores the whole list as one JSON string under key "widgetList" in the prefs file of the
     * same name; mode 0 is MODE_PRIVATE. commit() writes synchronously, so the data is on disk
     * when this returns.
     */
    public static void offlineSaveWidgets(Context context, List<widgetPojo> widgetList) {

        SharedPreferences mPrefs = context.getSharedPreferences("widgetList", 0);
        SharedPreferences.Editor e =  mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(widgetList);
        e.putString("widgetList",json);
        e.commit();
    }

    /**
     * Reads back what offlineSaveWidgets stored, and returns an empty list when nothing was saved.
     * Gson builds an ArrayList for a List type, which is what the return type relies on.
     */
    public ArrayList<widgetPojo> offlineWidgetList(Context context) {
        ArrayList<widgetPojo> list_data = new ArrayList<>();
        SharedPreferences sharedPrefs = context.getSharedPreferences("widgetList", 0);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("widgetList", "");
        if(json.isEmpty()){
            return list_data;
        }
        else {

            return  gson.fromJson(json, new TypeToken<List<widgetPojo>>() {}.getType());
        }
    }

    /**
     * Tapping a user closes the list and opens the buzz dialog for task d. When d is 0, taps do
     * nothing and the list stays open.
     */
    public void showPersonsListUser(List<PostedBy_> dataList, int d){
        int w= 20*getScreenWidth()/100;
        int dialogWidth = getScreenWidth()-w;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout_no_btn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RelativeLayout one_btn = (RelativeLayout) dialog.findViewById(com.zenlevel.workdesk.R.id.one);
        one_btn.setVisibility(View.GONE);
        TextView titleText     = (TextView)dialog.findViewById(R.id.titleText);
        titleText.setText("Users");
        RecyclerView  recyclerView  = (RecyclerView)dialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        Log.e("size ------->", dataList.toString());
     PersonAdapterUser personsAdapter = new PersonAdapterUser(context, dataList, new PersonAdapterUser.onUserClick() {
            @Override
            public void onItemClick(String s) {

                if(d!=0){
                    dialog.dismiss();
                    sendBuzzDialog(d+"",s);
                }
            }
        });
        recyclerView.setAdapter(personsAdapter);
    }

    /**
     * Converts HTML to plain text; copying the chars out of the Spanned drops all styling. For
     * example, "<b>Hi</b> &amp; bye" becomes "Hi & bye". null or "" returns "".
     */
    public String changeHtmlToText(String str){
        String textFormat = "";
        if(str == null || str.equalsIgnoreCase("")){
            return textFormat;
        } else {
            Spanned spanned = Html.fromHtml(str);
            char[] buffer = new char[spanned.length()];
            TextUtils.getChars(spanned, 0, spanned.length(), buffer, 0);
            textFormat =new String(buffer);
            return textFormat;
        }
    }

    /**
     * context must be an Activity here, otherwise the cast throws ClassCastException.
     */
    public MyApplication getEnv(){
        MyApplication myApplication = (MyApplication) ((Activity)context).getApplication();
        return myApplication;
    }

    public String getStringValue(int id){
        return context.getResources().getString(id);
    }

    /**
     * Picks an icon from the text after the last dot. The checks use contains and are
     * case-sensitive, so "docx" matches doc and "xlsx" matches xls, but "PDF" falls to
     * doc_unknown. A name with no dot is tested whole, so "report" gives doc_unknown. A name of
     * only dots, such as "...", splits to an empty array, and the index -1 throws inside the try,
     * which also returns doc_unknown.
     */
    public int getDocParticular(String fullDoc) {
        try {
            if(fullDoc != null && !fullDoc.equalsIgnoreCase("")){
                String[] extention = fullDoc.split("\\.");
                String fullExt = extention[extention.length - 1];
                if (fullExt.contains("doc")) {
                    return R.drawable.doc_docs;
                } else if (fullExt.contains("pdf")) {
                    return R.drawable.doc_pdf;
                } else if(fullExt.contains("xls")) {
                    return R.drawable.doc_excel;
                } else if(fullExt.contains("mp4") || fullExt.contains("3gp") || fullExt.contains("webm")) {
                    return R.drawable.doc_video;
                } else if(fullExt.contains("jpg") || fullExt.contains("jpeg")  || fullExt.contains("png") ) {
                    return R.drawable.doc_jpg;
                } else {
                    return R.drawable.doc_unknown;
                }
            } else {
                // A null or empty name gets the generic file icon rather than doc_unknown.
                return R.drawable.file;
            }
    } catch (Exception e) {
        System.out.println("Error while choose item icons");
        e.printStackTrace();
        return R.drawable.doc_unknown;
    }
    }

    /**
     * Uses the same split as getDocParticular but has no catch here, so a name of only dots throws
     * ArrayIndexOutOfBoundsException. Trailing empty parts are dropped by split, so "a." returns
     * "a".
     */
    public String getFileType(String fullDoc) {
        if(fullDoc != null && !fullDoc.equalsIgnoreCase("")){
            String[] extention = fullDoc.split("\\.");
            return extention[extention.length - 1];
        } else {
            return "";
        }
    }
    /**
     * The dialog is 85% of screen width and cannot be cancelled, so only Send or Cancel closes it.
     * Send closes it first, then shows progress while the request runs.
     */
    private void sendBuzzDialog(String taskId, String uId){
        final EditText buzzEditText;
        int w= 15*getScreenWidth()/100;
        int dialogWidth = getScreenWidth()-w;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_reply_buzz_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        buzzEditText = (EditText)dialog.findViewById(R.id.buzzEt);
        TextView sendBtn = (TextView)dialog.findViewById(R.id.sendBtn);
        TextView cancelBtn = (TextView)dialog.findViewById(R.id.cancelBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showProgressDialog();
                new callReplyBuzzServices().execute(taskId, uId);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the notification on/off flag for one task. A JSON status of 200 means done and 300
     * expires the session. Any other value, including a missing one (optInt gives 0), shows the
     * server message.
     */
    private void updateNotificationStatus(String status, String id){
        showProgressDialog();
        Api api = ((MyApplication)((Activity)context).getApplication()).getRetrofit();
        HashMap<String, String> params = new HashMap<>();
        params.put("type","task");
        params.put("id",id);
        params.put("status",""+status);
        System.out.println(params);
        Call<ResponseBody> call = api.saveNotificationStatus(""+getUserId(),getToken(),params);
        // request() builds the request without sending it; only enqueue below starts the call.
        System.out.println("Get Single Project Detail : "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    ResponseBody responseBody = response.body();
                    if(responseBody == null){
                        showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    try {
                        String result = responseBody.string();
                        Log.e("result------>",result.toString());
                        JSONObject jsonResult = new JSONObject(result);
                        if(jsonResult.optInt("status") == 200){

                            Log.e("refresh list----->", "--------------");

                            } else  if(jsonResult.optInt("status") == 300){
                                SessionExpireFunction();
                            } else {
                                showLongToast(jsonResult.optString("message"));
                            }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideDialog();
                }
                hideDialog();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("fail------>",t.getLocalizedMessage());
                hideDialog();
            }
        });
    }

    // Set on touch so that only toggles made by the user update the notification status.
    boolean isnotiChecboxclicked;
    /**
     * Builds the task action popup. The creator and assigned users get auto-remind, reminder and a
     * delete gated by permission. Followers get auto-remind and reminder but never delete. Anyone
     * else sees none of these, not even edit. In the first two cases, reminder is hidden again
     * when the user is in task_assign.
     */
    public void taskMoreOptionMenu( View view, MyTaskList single, final Object activityObj) {
        final PopupWindow popup = new PopupWindow(context);
        final View menuView = LayoutInflater.from(context).inflate(R.layout.inflate_task_more_options, null);
        popup.setContentView(menuView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Three quarters of screen width, e.g. 1080 px gives 540 + 270 = 810.
        popup.setWidth(getScreenWidth()/2+(getScreenWidth()/4));
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);
        // Gives the popup a 1x1 transparent bitmap as its background, so touches outside and the
        // back key can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popup.showAsDropDown(view);

        final View deleteLine = (View) menuView.findViewById(R.id.deleteLine);
        final View editLine = (View) menuView.findViewById(R.id.editLine);
        final View reminderLine = (View) menuView.findViewById(R.id.reminderLine);
        final TextView edit = (TextView) menuView.findViewById(R.id.edit);
        final TextView edit1 = (TextView) menuView.findViewById(R.id.edit);
        final TextView delete = (TextView) menuView.findViewById(R.id.delete);
        final TextView autoRemind = (TextView) menuView.findViewById(R.id.autoReminder);
        final TextView reminder = (TextView) menuView.findViewById(R.id.reminder);

        Log.e("Responsible---->","----"+single.getAssignedUsers() +"----folloers---->"+single.getFollower() +"-------user itself----"+getUserId());
        boolean checkPermission  = database.checkViewPermission("tasks", "", "edit",false );
        if(checkPermission){edit.setVisibility(View.VISIBLE); editLine.setVisibility(View.VISIBLE);} else { edit.setVisibility(View.GONE); editLine.setVisibility(View.GONE);}
        if(getUserId() == single.getUser_id()) {
            autoRemind.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            checkPermission  = database.checkViewPermission("tasks", "", "delete",false );
            if(checkPermission){delete.setVisibility(View.VISIBLE); deleteLine.setVisibility(View.VISIBLE);} else { delete.setVisibility(View.GONE); deleteLine.setVisibility(View.GONE);}
            // Membership is an exact match on comma-split ids. With task_assign "3,7,12" and user
            // 7 the reminder is hidden, but "3, 7" would not match because of the space.
            if(Arrays.asList(single.getTask_assign().split(",")).contains(""+getUserId())){
                reminder.setVisibility(View.GONE);
                reminderLine.setVisibility(View.GONE);
            }
        } else if(Arrays.asList(single.getAssignedUsers().split(",")).contains(""+getUserId())) {
            autoRemind.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            checkPermission  = database.checkViewPermission("tasks", "", "delete",false );
            if(checkPermission){delete.setVisibility(View.VISIBLE); deleteLine.setVisibility(View.VISIBLE);} else { delete.setVisibility(View.GONE); deleteLine.setVisibility(View.GONE);}
            if (Arrays.asList(single.getTask_assign().split(",")).contains("" + getUserId())) {
                reminder.setVisibility(View.GONE);
                reminderLine.setVisibility(View.GONE);
            }
        } else if(Arrays.asList(single.getFollower().split(",")).contains(""+getUserId())) {
            autoRemind.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            deleteLine.setVisibility(View.GONE);
        } else {
            autoRemind.setVisibility(View.GONE);
            reminder.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            deleteLine.setVisibility(View.GONE);
            reminderLine.setVisibility(View.GONE);
            editLine.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }

        // A null isStart is treated as empty, so it shows the disabled icon.
        if(makeNullToEmpty(single.getIsStart()).equalsIgnoreCase("1")){
            autoRemind.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_enable, 0, 0, 0);
        } else {
            autoRemind.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_disable, 0, 0, 0);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                Intent intent = new Intent(context,TaskViewScreen.class);
                intent.putExtra(TaskId,""+single.getId());
                intent.putExtra(TaskEdit,"is_edit");
                context.startActivity(intent);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                deleteTaskConfirmation(single,activityObj);
            }
        });

        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                String assigned = single.getTask_assign();
                // Copies into an ArrayList because the Arrays.asList view is fixed-size and remove
                // on it would throw. Only the first occurrence of the current user is removed
                // before the list is passed on.
                List<String> idAssign = new ArrayList<>(Arrays.asList(assigned.split(",")));
                if(idAssign.contains(""+getUserId())) {
                    idAssign.remove(idAssign.indexOf(""+getUserId()));
                }
                showPersonsList(idAssign,single.getId());
            }
        });
        autoRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                AutoRemindApi autoRemindApi = new AutoRemindApi(context,adapter);
                // The returned dialog is kept in the static autoRemindPopUp, replacing any earlier
                // one.
                autoRemindPopUp = autoRemindApi.AddReminderMethod(single);
            }
        });

        SwitchCompat c = (SwitchCompat) menuView.findViewById(R.id.noti_toggle);
        // The state is set before the listeners are attached, so this initial value sends no
        // update. Any value other than "1" shows as off.
        if(single.getTask_notification().equals("1")){
            c.setChecked(true);
        } else {
            c.setChecked(false);
        }

        c.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isnotiChecboxclicked = true;
                // Returning false leaves the touch unconsumed, so the switch still toggles
                // normally.
                return false;
            }
        });

        c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                if(isnotiChecboxclicked){
                    if(b){
                        Log.e("chekbox checked------>",""+b);
                        updateNotificationStatus("1",""+single.getId());
                        single.setTask_notification("1");
                    } else {
                        updateNotificationStatus("0",""+single.getId());
                        single.setTask_notification("0");
                    }
                    // The stored adapter is replaced only when activityObj is an adapter.
                    // Otherwise the one kept from earlier is used, and it must be a TaskAdapter
                    // for the cast below.
                    if(activityObj instanceof RecyclerView.Adapter){
                        adapter =  (RecyclerView.Adapter)activityObj;
                    }

                    ((TaskAdapter)adapter).updateListNotificationStatus(single, 0);
                }

            }
        });
    }

    /**
     * Linear search for the first matching id; returns -1 for no match or an empty list.
     */
    public int getIndexCatgory(List<CategoryPagePojo.CategorySubData> categoryPage , int catId) {
        for (int i = 0; i < categoryPage.size(); i++) {
            if(categoryPage.get(i).getId() == catId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position of the current user's like, or -1 if they have not liked.
     */
    public int getLikeIndex(List<WallHomePojo.like> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUser_id() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    public int getLikeIndexPage(List<pagePojo.Like> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUserId() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    public int getSubscribeIndexPage(List<pagePojo.Subscriber> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUserId() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Comment options popup. For the user's own comment, edit and delete each depend on permission
     * and report is hidden. For another user's comment only report is offered, shown disabled at
     * 40% alpha if already reported by this user.
     */
    public void CommentMoreOption(FragmentManager fragmentManager, int frgamentId, View view, Object objectClass, WallHomePojo.Comment singleCOm, int p, int mainPostition, boolean isWall) {
        Log.e("single---->",singleCOm.getId()+"------"+singleCOm.getPostId());
        final PopupWindow popup = new PopupWindow(context);
        final View menuView = LayoutInflater.from(context).inflate(R.layout.item_wallhome_more_options, null);
        getGroupWallApi getGroupapi = new getGroupWallApi(context);
        popup.setContentView(menuView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);
        LinearLayout user_own_opt = (LinearLayout) menuView.findViewById(R.id.user_own_opt);
        LinearLayout extraOptions = (LinearLayout) menuView.findViewById(R.id.extraOptions);
        LinearLayout comment_ll = (LinearLayout) menuView.findViewById(R.id.comment_ll);
        LinearLayout my_com_ll = (LinearLayout) menuView.findViewById(R.id.my_com_ll);
        comment_ll.setVisibility(View.VISIBLE);
        extraOptions.setVisibility(View.GONE);
        TextView report_comment = (TextView) menuView.findViewById(R.id.report_com);
        TextView editcomment = (TextView) menuView.findViewById(R.id.editcomment);
        TextView deletecomment = (TextView) menuView.findViewById(R.id.deletecomment);
        View addLine = (View) menuView.findViewById(R.id.editLine);
        if(singleCOm.getCommentUserId() == myPreferences.getIntValue(myPreferences.UserId)) {
            boolean checkPermission  = database.checkViewPermission("comments", "wall", "delete",false );
            boolean checkPermission1  = database.checkViewPermission("comments", "wall", "edit",false );
            // Without either permission this returns before showAsDropDown, so the popup is never
            // shown.
            if(!checkPermission && !checkPermission1) { user_own_opt.setVisibility(View.GONE); my_com_ll.setVisibility(View.GONE); report_comment.setVisibility(View.GONE); Toast.makeText(context, "You don't have permission to edit or delete comments", Toast.LENGTH_LONG).show(); return; }
            user_own_opt.setVisibility(View.VISIBLE);
            my_com_ll.setVisibility(View.VISIBLE);
            report_comment.setVisibility(View.GONE);
            if(!checkPermission) { deletecomment.setVisibility(View.GONE); }
            if(!checkPermission1) { editcomment.setVisibility(View.GONE); addLine.setVisibility(View.GONE); }

        } else {
            report_comment.setVisibility(View.VISIBLE);
            user_own_opt.setVisibility(View.GONE);
            my_com_ll.setVisibility(View.GONE);
            if(singleCOm.getReported_comment_by_me() == 1){
                report_comment.setEnabled(false);
                report_comment.setAlpha((float) 0.4);
            }
            report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                    // The report carries the post id, the type "wall_comment", the comment
                    // author's id, the comment id and list position p.
                    reportPostAlert(view, objectClass, ""+singleCOm.getPostId(), "wall_comment", ""+singleCOm.getCommentUserId(),""+singleCOm.getId(), p, isWall);
                }
            });
        }
        editcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("viewAllrply", "false");
                bundle.putLong("postid", singleCOm.getPostId());
                bundle.putLong("parentid", singleCOm.getParentId());
                bundle.putString("edit_msg_rpy", singleCOm.getComment());
                bundle.putLong("edit_comment_id", singleCOm.getId());
                Fragment frag = new wallReplyFragment();
                frag.setArguments(bundle);
                changeFragment(fragmentManager, frag, frgamentId);
            }
        });
        deletecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed only on confirming; if the user backs out of the
                // confirmation, the menu stays open.
                deleteConfirmation("Are you sure?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        popup.dismiss();
                        getGroupapi.deleteComment(objectClass, "" + singleCOm.getPostId(), "" + singleCOm.getId(), p, isWall);
                    }
                });
            }
        });

        popup.setBackgroundDrawable(null);
        popup.showAsDropDown(view);
        dimBehind(popup);
    }

}
