package zenlevel.application.helpers;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.CalendarTaskAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.interfaces.Api;
import zenlevel.application.people.peopleGrid;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetStickyNote;
import zenlevel.application.web_apis.SettingsApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stateful helper: context, database and myPreferences start null and must be set before any
 * method that uses them. Methods that cast context to Activity need an Activity there.
 */
public class Constant {

    /**
     * Retrofit requires a base URL ending in "/". Relative endpoint paths resolve against it.
     */
    public static String URL = "https://api.example/api/v2/";
    public String AdminMessage = "admin";
    public String IsAdminMessage = "is_message_admin";
    public String IsAdminUrl = "is_Url_admin";
    public String RefreshTicket = "refresh_ticket";
    private Context context = null;
    private Database database = null;
    private MyPreferences myPreferences = null;

    public Api getNewRetrofit(){

        // Every call builds its own client and Api, with 100 s connect and read timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(100, TimeUnit.SECONDS).connectTimeout(100, TimeUnit.SECONDS).build();
        Api retrofit = new Retrofit.Builder().client(httpClient).baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        return retrofit;
    }


    public void showSimpleDialog(String msg) {
        int screenWidth = getScreenWidth();
        // The width is 80% of the screen in integer math, e.g. 1080 px gives 1080 - 216 = 864.
        int width = screenWidth - (screenWidth * 20 / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        // Window features must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_simple_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView button = dialog.findViewById(R.id.okBtn);
        TextView textView = dialog.findViewById(R.id.text);
        textView.setText(msg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
                dialog.dismiss();
            }
        });
    }

    public void showSimpleDialogMessage(String msg) {
        int screenWidth = getScreenWidth();
        int width = screenWidth - (screenWidth * 20 / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_simple_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView button = dialog.findViewById(R.id.okBtn);
        TextView textView = dialog.findViewById(R.id.text);
        textView.setText(msg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    Dialog dialognew;

    public void showSimpleDialogMessage(String msg,String Url) {
        int screenWidth = getScreenWidth();
        int width = screenWidth - (screenWidth * 20 / 100);

        // Keeps a single admin message on screen: a newer call dismisses the one already showing,
        // without clearing the stored message.
        if (dialognew!=null && dialognew.isShowing()){
            dialognew.dismiss();
            dialognew = null;
        }


        dialognew = new Dialog(context);
        dialognew.setCancelable(false);
        dialognew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialognew.setContentView(R.layout.simple_message);
        dialognew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialognew.getWindow().setDimAmount(0.8f);
        dialognew.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialognew.show();
        ImageView closeIcon = dialognew.findViewById(R.id.closeIcon);
        TextView textView = dialognew.findViewById(R.id.text);

        // Url must not be null. A non-blank Url appends a bold "Read more" link after the message.
        if (!Url.trim().isEmpty()){
            textView.setText(Html.fromHtml(msg+" <b><a href="+Url+">Read more</a></b>"));
            // Without this movement method the link renders but taps do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            textView.setText(msg);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so this icon is its only way out. Closing clears
                // the stored admin message, its flag and its URL.
                myPreferences.saveBoolValue(IsAdminMessage,false);
                myPreferences.saveString(AdminMessage,"");
                myPreferences.saveString(IsAdminUrl,"");
                dialognew.dismiss();
            }
        });

    }

    public void addStickyNote() {
        GetStickyNote stickyNote = new GetStickyNote(context);
        int screenWidth = getScreenWidth();
        int width = screenWidth - (screenWidth * 20 / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_sticky_note);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        EditText note = dialog.findViewById(R.id.stickyText);


        // Fills the field from the stored note. Saving happens on close or cancel.
        stickyNote.fetchStickyNote(note);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stickyNote.saveStickyNote(note.getText().toString().trim());
            }
        });

        // Only a cancel runs this: a back press or a touch outside, since the dialog is
        // cancelable. dismiss() from the close icon does not call it, so each way out saves the
        // note once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stickyNote.saveStickyNote(note.getText().toString().trim());
            }
        });
    }

    /**
     * Fills display fields in place and returns the same list. database must be set, since the
     * full name is looked up by user_id.
     */
    public ArrayList<MyTaskList> addAssignedUserName(ArrayList<MyTaskList> list) {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setFullName(database.getFullName("" + list.get(i).getUser_id()));
            String task_assign = list.get(i).getTask_assign();
            if (task_assign != null && !task_assign.equalsIgnoreCase("")) {
                List<String> strings = Arrays.asList(task_assign.split(","));
                int totalAssigned = strings.size();
                // Splitting "," alone yields an empty array, so a non-empty string can still count
                // zero ids. totalAssigned - 1 is the count beyond the first id, e.g. "4,7,9" gives
                // 2. A single id leaves the field untouched.
                if (totalAssigned != 0) {
                    if (totalAssigned > 1) {
                        list.get(i).setTotalAssigned(totalAssigned - 1);
                    }
                }
                for (PostedBy_ users : list.get(i).getTask_responsible_users_array()) {
                    String s = users.getFirstName() + " " + users.getLastName();
                    s = MakeFirstLetterCapital(s);
                    if (!s.equalsIgnoreCase("")) {
                        list.get(i).setAssignedUsers(s);
                    } else {
                        list.get(i).setAssignedUsers("Unassigned");
                    }
                }
            } else {
                list.get(i).setAssignedUsers("Unassigned");
            }
        }
        return list;
    }

    /**
     * tabLayout must already hold at least title.length tabs. For a missing tab getTabAt returns
     * null.
     */
    public void makeTabLayout(String[] title, TabLayout tabLayout) {
        for (int i = 0; i < title.length; i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
            textView.setText(title[i]);
        }
    }


    /**
     * myTaskList must be a MyTaskList or a SingleTask, or the id lookup throws ClassCastException.
     * activity is either an adapter, stored in the adapter field, or a TaskViewScreen that is told
     * after deletion. A non-adapter leaves the earlier adapter in place.
     */
    private void deleteTask(Object myTaskList,Object activity) {
        if (activity instanceof RecyclerView.Adapter){
            adapter = (RecyclerView.Adapter) activity;
        }
        MyApplication application = (MyApplication) ((Activity) context).getApplication();
        application.getRetrofit().callTaskDelete(myTaskList instanceof MyTaskList ? ((MyTaskList) myTaskList).getId() : ((SingleTask) myTaskList).getId(), getUserId(), getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse body = response.body();
                    if (body != null) {
                        int status = body.getStatus();
                        // The outcome comes from the status field in the body: 200 is success, 300
                        // is an expired session. A non-2xx HTTP reply has a null body and gets the
                        // generic toast.
                        if (status == 200) {
                            if (myTaskList instanceof MyTaskList){
                                if (adapter instanceof TaskAdapter){
                                    ((TaskAdapter) adapter).UpdateList((MyTaskList) myTaskList, 1);
                                }else if (adapter instanceof CalendarTaskAdapter){
                                    ((CalendarTaskAdapter) adapter).updateList((MyTaskList) myTaskList, 1);
                                }
                            }else if (activity instanceof TaskViewScreen){
                                ((TaskViewScreen) activity).afterDeleteTask();
                            }

                        } else if (status == 300) {
                            SessionExpireFunction();
                        } else {
                            showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Sends the opposite of fav_status: 0 stars the item, any other value unstars it. adapter must
     * be a RecyclerView.Adapter or null. No local state changes on success.
     */
    public void markFvorites(Object adapter,String extension,String fav_cat_name,String fav_cat_id,String type_id,int fav_status) {
        this.adapter = (RecyclerView.Adapter)adapter;
        final Api retrofit = ((MyApplication) ((Activity) context).getApplication()).getRetrofit();
        Log.e("fav status---->",""+fav_status);
        int val = fav_status == 0 ? 1 : 0;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("_token", "" + getToken());
        hashMap.put("user_id", "" + getUserId());
        hashMap.put("type_id", "" + type_id);
        hashMap.put("type_name", fav_cat_name);
        hashMap.put("is_starred", "" + val);
        hashMap.put("favcat_id", fav_cat_id);
        retrofit.addRemoveDay("starred", hashMap).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse body = response.body();
                    Log.e("FAV URL---->",call.request().url().toString());
                    if (body != null) {
                        int status = body.getStatus();
                        if (status == 200) {
                            showShortToast("Successfully updated.");
                        } else if (status == 300) {
                            SessionExpireFunction();
                        } else {
                            showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }



    /**
     * An extension of "day" (any case) toggles My Day through the myday path. Any other value
     * toggles the star through starred with fav_cat_id. The model is flipped only after status
     * 200, so it matches the server, and RefreshTicket is set to "yes".
     */
    public void addOrRemoveMyDayTickets(ticketGridPojo.Ticket myTaskList,Object activity, String extension, String fav_cat_name, String fav_cat_id) {
        final Api retrofit = ((MyApplication) ((Activity) context).getApplication()).getRetrofit();
        int is_day = myTaskList.getIsDay();
        int is_starred = myTaskList.getIsStarred();
        final int val = is_day == 0 ? 1 : 0;
        final int val2 = is_starred == 0 ? 1 : 0;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("_token", "" + getToken());
        hashMap.put("user_id", "" + getUserId());
        hashMap.put("type_id", "" + myTaskList.getId());
        hashMap.put("type_name", fav_cat_name);
        String path;
        if (extension.equalsIgnoreCase("day")){
            hashMap.put("is_day", "" + val);
            path = "myday";
        }else {
            hashMap.put("is_starred", "" + val2);
            hashMap.put("favcat_id", fav_cat_id);
            path = "starred";
        }
        // A copy without _token is printed. The request still sends the full map.
        HashMap<String, String> logged = new HashMap<>(hashMap);
        logged.remove("_token");
        System.out.println("Like:" + logged);
        retrofit.addRemoveDay(path, hashMap).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("url is--->",call.request().url().toString());
                    BasicResponse body = response.body();
                    if (body != null) {
                        int status = body.getStatus();
                        if (status == 200){
                            showShortToast("Successfully updated.");
                            if (extension.equalsIgnoreCase("day")){
                                myTaskList.setIsDay(val);
                            }else {
                                myTaskList.setIsStarred(val2);
                                SettingsApi settingsApi= new SettingsApi(context);
                                settingsApi.getOfflineSAVE();
                            }
                            myPreferences.saveString(RefreshTicket,"yes");
                            if (activity instanceof ticket_detail){
                                ((ticket_detail) activity).Favoritedadded();
                            }
                        }else if (status == 300) {
                            SessionExpireFunction();
                        } else {
                            showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Projects only toggle the star. On 200 the model is flipped and both project refresh flags
     * are set. projectDetail and peopleGrid are then notified, peopleGrid with the new state.
     */
    public void addOrRemoveMyDayProjects(ProjectDetail.ProjectInsideData myTaskList,Object activity, String extension, String fav_cat_name, String fav_cat_id) {
        final Api retrofit = ((MyApplication) ((Activity) context).getApplication()).getRetrofit();
        int is_starred = myTaskList.getIs_starred();
        final int val2 = is_starred == 0 ? 1 : 0;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("_token", "" + getToken());
        hashMap.put("user_id", "" + getUserId());
        hashMap.put("type_id", "" + myTaskList.getProjectId());
        hashMap.put("type_name", fav_cat_name);
            hashMap.put("is_starred", "" + val2);
            hashMap.put("favcat_id", fav_cat_id);
        HashMap<String, String> logged = new HashMap<>(hashMap);
        logged.remove("_token");
        System.out.println("Like:" + logged);
        retrofit.addRemoveDay("starred", hashMap).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("url is--->",call.request().url().toString());
                    BasicResponse body = response.body();
                    if (body != null) {
                        int status = body.getStatus();
                        if (status == 200){
                            showShortToast("Successfully updated.");
                                myTaskList.setIs_starred(val2);
                                SettingsApi settingsApi= new SettingsApi(context);
                                settingsApi.getOfflineSAVE();

                            myPreferences.saveString(myPreferences.ProjectRefresh,"yes");
                            myPreferences.saveString(myPreferences.ProjectRefreshFav,"yes");
                            if (activity instanceof projectDetail){
                                ((projectDetail) activity).Favoritedadded();
                            }

                            if (activity instanceof peopleGrid){
                                ((peopleGrid) activity).Favoritedadded(val2);
                            }

                        }else if (status == 300) {
                            SessionExpireFunction();
                        } else {
                            showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Compares calendar years only, ignoring month and day: a time in the last month of the
     * previous year gives 1. Future times give negative values.
     */
    public int getyear(long milliseconds2){
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(milliseconds2);
        long milliseconds1 = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds1);

        int YEAR = calendar.get(Calendar.YEAR);
        int YEAR2 = calendar2.get(Calendar.YEAR);

        int MONTH = calendar.get(Calendar.MONTH);
        int MONTH2 = calendar2.get(Calendar.MONTH);


        int numberOfYears = YEAR-YEAR2;
        int numberOfMonths = MONTH-MONTH2;
        return numberOfYears;
    }


    /**
     * Shared by deleteTask and markFvorites. Each call overwrites it, so the adapter from the
     * latest call is the one updated.
     */
    private RecyclerView.Adapter adapter = null;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone. A string that fails to parse only
     * prints the error, so date stays null and getTime throws NullPointerException.
     */
    public Long getMillisecondUsingDate(String e) {
        String myDate = e;
        Date date = null;

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            date = simpleDateFormat.parse(myDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        long millis = date.getTime();
        return millis;
    }
    /**
     * Buckets elapsed time: under 60 s, under 60 min, under 24 h, under 7 days, then weeks up to
     * 34 days, months from 35 to 359 days, years after that. Every unit is floored, so 10 days
     * gives "1 week ago" and 40 days gives "1 mon ago".
     */
    public String getTaskAgoTime(long dateObject) {

        long ms1 = System.currentTimeMillis();
        long ms2 = dateObject; // Date from the past

        // Calculating the difference in milliseconds
        Long differenceInMillis = (ms1 - ms2);

        // some time unit conversion
        Long diffInMin = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
        Long diffInSec = TimeUnit.MILLISECONDS.toSeconds(differenceInMillis);
        // A timestamp in the future is clamped to 1 ms, so it reads "0 sec ago".
        if (differenceInMillis < 0) differenceInMillis = 1L;

        // checking for different conditions
        if (TimeUnit.MILLISECONDS.toSeconds(differenceInMillis) < 60) {
            return TimeUnit.MILLISECONDS.toSeconds(differenceInMillis) + " sec ago";
        } else if (TimeUnit.MILLISECONDS.toMinutes(differenceInMillis) < 60) {
            return TimeUnit.MILLISECONDS.toMinutes(differenceInMillis) + " min ago";
        } else if (TimeUnit.MILLISECONDS.toHours(differenceInMillis) < 24) {
            if (TimeUnit.MILLISECONDS.toHours(differenceInMillis) == 1)
                return TimeUnit.MILLISECONDS.toHours(differenceInMillis) + " hr ago";
            else
                return TimeUnit.MILLISECONDS.toHours(differenceInMillis) + " hrs ago";
        } else if (TimeUnit.MILLISECONDS.toDays(differenceInMillis) < 7) {
            if (TimeUnit.MILLISECONDS.toDays(differenceInMillis) == 1)
                return TimeUnit.MILLISECONDS.toDays(differenceInMillis) + " day ago";
            else
                return TimeUnit.MILLISECONDS.toDays(differenceInMillis) + " days ago";
        } else if (TimeUnit.MILLISECONDS.toDays(differenceInMillis) / 7 < 5) {
            return TimeUnit.MILLISECONDS.toDays(differenceInMillis) / 7 + " week ago";
        } else if (TimeUnit.MILLISECONDS.toDays(differenceInMillis / 30) < 12) {
            return TimeUnit.MILLISECONDS.toDays(differenceInMillis) / 30 + " mon ago";
        } else {
            return TimeUnit.MILLISECONDS.toDays(differenceInMillis) / 365 + " yr ago";
        }
    }


    /**
     * Plain hours and minutes, e.g. 135 gives "2 h 15m " with a trailing space. Negative input
     * gives negative parts.
     */
    public String convertMintoHours(int min){
        int h = min / 60;
        int m= min % 60;
        String val = ""+h+" h "+m+"m ";
        return val;
    }

    /**
     * Compact form: 135 gives "2:15", 120 gives "2h ", 5 gives "05m", 0 gives "". Negative input
     * matches no branch and also gives "".
     */
    public String convertMintoHoursColon(int min){
        int h = min / 60;
        int m= min % 60;
        String val = "";
        if (h==0 && m==0){
            val ="";
        }else if (h>0){
            val =""+h+"h ";
            if (m>0){
                val=val.replace("h ",":");
                val=val+new DecimalFormat("00").format(m);
            }
        }else if (h==0 && m>0){
            val += new DecimalFormat("00").format(m);
            val += "m";
        }
        return val;
    }

    /**
     * Same rules with hours and minutes passed separately. m is not carried into hours, so (1, 75)
     * gives "1:75".
     */
    public String convertTimeIn(int h,int m){
        String val = "";
        if (h==0 && m==0){
            val ="";
        }else if (h>0){
            val =""+h+"h ";
            if (m>0){
                val=val.replace("h ",":");
                val=val+new DecimalFormat("00").format(m);
            }
        }else if (h==0 && m>0){
            val += new DecimalFormat("00").format(m);
            val += "m";
        }
        return val;
    }

    /**
     * API 24 and up takes the flag form. Older versions only have the one-argument call.
     */
    public Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Strips only the bare <p>, </p> and <p dir="ltr"> tags. Paragraph tags with other attributes
     * stay. Null or empty input gives "".
     */
    public String handleHtmlTags(String html) {
        if (html != null && !html.equalsIgnoreCase("")) {
            String replace = html.replaceAll("<p>", "");
            return replace
                    .replaceAll("</p>", "")
                    .replaceAll("<p dir=\"ltr\">", "");
        }
        return "";
    }

    public String htmlRemoveSpacing(String html){
        html =makeNullToEmpty(html);
        // every check looks at the original text; the last matching one wins
        String result = html;
        // replace drops every copy, not just the trailing one: "a<br>b<br>" becomes "ab".
        if (html.endsWith("<p>&nbsp;</p>"))
            result =html.replace("<p>&nbsp;</p>","");
        if (html.endsWith("<p><br></p>"))
            result =html.replace("<p><br></p>","");
        if (html.endsWith("<br>"))
            result =html.replace("<br>","");
        return result;
    }

    /**
     * While a touch is under way the parent may not intercept it, so the view scrolls its own
     * content. ACTION_UP hands scrolling back to the parent. Returning false lets the view still
     * handle the event.
     */
    public void scrollEditText(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    public void scrollDownEditor(NestedScrollView scrollView, RichEditor editor){
        // Jumps to the bottom on every change, wherever the caret is.
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Each id is followed by a comma, so ["3","8"] gives "3,8,". Null or empty input gives "".
     */
    public String makeListToString(ArrayList<String> ids) {
        Log.e("list are----->", String.valueOf(ids));
        StringBuilder stringBuilder = new StringBuilder();
        if (ids == null || ids.size() == 0) {
            stringBuilder = new StringBuilder();
        } else {
            for (int i = 0; i < ids.size(); i++) {
                stringBuilder.append(ids.get(i));
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
}
