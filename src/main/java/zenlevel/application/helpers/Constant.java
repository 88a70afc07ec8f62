/*
 * Collects the app's shared helpers behind one object built from a Context. It holds preference
 * key names, toasts and one progress dialog, and offline lists stored as Gson JSON in
 * SharedPreferences. It also has date parsing and formatting, the conversion of filter state into
 * request JSON, many dialogs and popup menus for tasks, tickets, wall posts and notes, and network
 * calls for favourites, my-day, deletes, logout, password reset and buzz replies. The constructor
 * fills context, database, myPreferences, displayMetrics and notificationManager, and nearly every
 * instance method reads them; methods that call getEnv, cast context to Activity or start
 * activities for a result need an Activity there. The one progress dialog field is shared, so
 * showProgressDialog replaces any spinner already showing and a single hideDialog removes it.
 * Static helpers such as the list storage, week filters, date conversions and dimming take what
 * they need as arguments and touch no instance state.
 */
package zenlevel.application.helpers;
import zenlevel.application.database.Database;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import zenlevel.application.activities.NoInternetScreen;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.web_apis.AddRemoveDayApi;
import zenlevel.application.web_apis.FavoriteApi;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.DatePicker;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.adapters.CommentHistoryAdapter;
import zenlevel.application.adapters.GroupAdapter;
import zenlevel.application.adapters.PeopleReactAdapter;
import zenlevel.application.pojo.sharedPeople;
import zenlevel.application.project.infoAdapter;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.web_apis.getGroupWallApi;
import android.app.Activity;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import androidx.recyclerview.widget.LinearLayoutManager;
import zenlevel.application.adapters.PersonsAdapter;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.UserResponse;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.basic.ForgotResponse;
import zenlevel.application.responses.login.user_list.UserList;
import android.Manifest;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zenlevel.application.WallModule.wallReplyFragment;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.DataAdapter;
import zenlevel.application.adapters.PersonAdapterUser;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.pojo.widgetPojo;
import zenlevel.application.web_apis.AutoRemindApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import java.util.Arrays;
import java.util.HashMap;
import okhttp3.ResponseBody;
import org.json.JSONException;
import zenlevel.application.WallModule.CreateEvent;
import zenlevel.application.WallModule.CreatePoll;
import zenlevel.application.WallModule.CreatePost;
import zenlevel.application.adapters.CalendarTaskAdapter;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.web_apis.SettingsApi;
import zenlevel.application.web_apis.WallDataApi;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.ViewGroupOverlay;
import zenlevel.application.people.peopleGrid;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.web_apis.GetStickyNote;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.tabs.TabLayout;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import jp.wasabeef.richeditor.RichEditor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenlevel.application.adapters.NoteInfoAdapter;
import zenlevel.application.pojo.TicketUpdateStatusPojo;
import android.os.AsyncTask;
import androidx.appcompat.widget.AppCompatCheckBox;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared helpers: preference keys, toast and progress helpers, offline list
 * storage, and date-based filtering of tickets and tasks.
 *
 * Shared UI and data helpers. context, database, myPreferences and notificationManager start as
 * null and must be set before use. The session-expiry dialog, the keyboard helper and
 * getBackStack's class check rely on context being an Activity.
 *
 * Helpers for the wall and task screens: post option menus, report and reaction pickers,
 * confirmation dialogs, dimming, and toggling a task's "my day" and starred state. Most methods
 * use context, database and myPreferences, so those must be set before any of them is called.
 *
 * Stateful helper: context, database and myPreferences start null and must be set before any
 * method that uses them. Methods that cast context to Activity need an Activity there.
 *
 * Shared helper for dialogs, status mappings and two background requests. The dialog builders use
 * the context field, except addNotesInfoDialog, which uses the context it is given.
 */
public class Constant
{

    public static final String HAS_EVENT = "hasEvent";

    /**
     * Set once by the constructor and used by every dialog, toast and request below. getEnv,
     * hideSoftKeyboard, logout, session expiry and the request helpers cast it to Activity, so a
     * plain application context works only for the helpers that avoid those casts.
     */
    private Context context = null;
    /**
     * The single progress dialog shared by showProgressDialog and hideDialog. Only one exists at a
     * time, so two overlapping requests share one spinner and the first hideDialog removes it for
     * both.
     */
    private Dialog dialog = null;
    /**
     * Local store opened on context. Dialogs read full names, department, company, images and
     * permission checks from it, and logout and session expiry delete all of its tables.
     */
    private Database database = null;
    /**
     * Key-value store for the session: token, user id, user name, role and the refresh flags.
     * Logout and session expiry clear it.
     */
    private MyPreferences myPreferences = null;
    /**
     * Read by getScreenWidth and getScreenHeight. Most dialogs here size themselves to a
     * percentage of that width.
     */
    private DisplayMetrics displayMetrics = null;
    /**
     * Holds the last adapter passed to addOrRemoveMyDay, deleteTask, markFvorites or the task
     * notification toggle. Response callbacks read this field when the response arrives, not when
     * the request was sent, so it names whichever adapter was stored last.
     */
    private RecyclerView.Adapter adapter = null;
    /**
     * Taken from the application context so it does not depend on the activity's lifetime. Logout
     * and the session-expiry login button cancel every notification the app has posted.
     */
    private NotificationManager notificationManager = null;
    /**
     * Kept so that hideTimePicker can dismiss the picker that showTimeDialog opened.
     */
    private TimePickerDialog timePicker = null;
    /**
     * datePickerDialog belongs to showDateDialog and showDateDialogMeetingNote; dateDialogReminder
     * is shared by the four reminder pickers. Each new picker overwrites its field, so the hide
     * methods can reach only the latest one.
     */
    private DatePickerDialog datePickerDialog = null, dateDialogReminder = null;

    /**
     * Base address for every request. It comes from the JVM system property when that is set and
     * from the built-in default otherwise. UpdateDeviceId and callReplyBuzzServices append paths
     * to it directly, and getNewRetrofit uses it as the Retrofit base URL, which Retrofit requires
     * to end in a slash.
     */
    public static String URL = System.getProperty("workdesk.url", "https://portal.example/api/v2/");
    /**
     * Prefix for image paths: ShowSingleUserDetail loads profile pictures from it and tutorialUrl
     * is built on it.
     */
    public static String ImageURL = System.getProperty("workdesk.image_url", "https://portal.example/");

    /**
     * Computed once when the class loads, so a later change to ImageURL does not change this
     * value.
     */
    public static String tutorialUrl = ImageURL + "tutorial/workdesk_manual.docx";
    public static final String KEY_TODAY_DATE_ANDTIME = "TimeToday";

    private static final String PREF_NAME = "MyPrefFileShred";

    /**
     * Intent-extra and preference key names. They are instance fields, so callers reach them
     * through a Constant object, and each string must match what the receiving screen looks up.
     */
    public String TaskId = "task_id";
    public String TaskEdit = "task_edit";
    public String TicketId = "ticket_id";
    public String NoteId = "note_id";
    public String MeetingNoteId = "meeting_note_id";
    public String ProjectId = "project_id";
    public String IsNoteEditable = "is_note_editable";
    public String ShowEmail = "email";
    public String ShowHistory = "show_history";
    public String TaskType = "task_type";
    public String AttachmentName = "attach_name";
    public String AttachmentUrl = "attach_url";
    public String User_id = "user_id";
    public String ClassType = "class_type";
    public String OpenCommentSection = "open_comment_section";
    public String OpenAttachmentSection = "open_attachment_section";
    public String OpenTimelineSection = "open_timeline_section";
    public String fileUrlLink = "file_url_link";
    public String fileLinkName = "file_link_name";
    public String meetingShareList = "meeting_share_user";
    public String fileCutCopy = "cut_copy";
    public String fromTicketDescription = "from_ticket_description";
    public String customUserList = "custom_user_list";
    public String ticketType = "ticket_type";
    public String companyId = "company_id";
    public String departmentId = "department_id";
    public String branchId = "branch_id";

    /**
     * Preference keys for a pending admin message. The close icon of showSimpleDialogMessage(msg,
     * Url) resets all three: the flag to false and the text and link to "".
     */
    public String AdminMessage="admin";
    public String IsAdminMessage="is_message_admin";

    public String IsAdminUrl="is_Url_admin";


    public String documentid = "doc_id";
    public String document_name = "doc_name";
    public String show_add = "add_doc";
    public String changeSuggestion = "change_suggestion";
    public String Check = "check";
    public String ResponsibleSet = "responsible_Set";
    public String userSet = "user_Set";
    public String FollowerSet = "Follower_Set";
    public String userInprojects="user_in_project";
    public String excludeFollower = "exclude_follower";
    public String selectedProjectType = "selected_project_type";
    public String selectedData = "selectedId";
    public String selectedDataName = "selectedName";
    public String ParticipateSet = "Participate_Set";
    public String ModeratorSet = "Moderator_Set";
    /**
     * addOrRemoveMyDayTickets stores "yes" under this key after a favourite or my-day change
     * succeeds.
     */
    public String RefreshTicket = "refresh_ticket";
    public String RefreshProject = "refresh_project";

    public String suggestSet = "suggest_Set";
    public String Managerset = "manager_Set";
    public String ClientSet = "client_Set";
    public String QaSet = "qa_Set";
    public String EmployyeSet = "emp_Set";
    public String OwnerSet = "owner_Set";
    public String ApprovalSet = "approval_Set";
    public String projectName = "project_name";
    public String projectGroup = "project_group";
    public String from = "from";
    public int REQUEST_WALL_REFRESH = 10011;

    /**
     * Builds the Database and MyPreferences helpers on the given context and reads the display
     * metrics from it. The notification service is taken from the application context. context
     * must not be null, because getResources is called on it.
     */
    public Constant(Context context)
    {
        this.context = context;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Opens this app's store page through the market scheme. The flags keep the store activity out
     * of the history and let it open in its own task. When no store app is installed,
     * ActivityNotFoundException sends the same package id to the store's web page in a browser.
     */
    public void openPlayStore()
    {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the store web page
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Session token saved at login. Nearly every request in this class sends it next to the user
     * id.
     */
    public String getToken() {

        return myPreferences.getStringValue(myPreferences.token);
    }

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private static final String SALT = "YOUR_SALT";
    /**
     * Saves one wall post as JSON under "single" and its list position under "update_pos". A null
     * post clears both: "" for the post and -1 for the position, so a reader can tell that nothing
     * is pending.
     */
    public void setwallSingleOffline(WallHomePojo.wallData data, int pos)
    {
        Gson gson = new Gson();
        if (data != null) {
            String jsonFavorites = gson.toJson(data);
            myPreferences.saveString("single", jsonFavorites);
            myPreferences.saveIntValue("update_pos", pos);
        }
        else
        {
            myPreferences.saveString("single", "");
            myPreferences.saveIntValue("update_pos", -1);
        }
    }

    /**
     * Returns the stored user id as text, the same value as getUserIdString.
     */
    public String getrole() {
        return ""+myPreferences.getIntValue(myPreferences.UserId);
    }

    public int getUserId() {
        return myPreferences.getIntValue(myPreferences.UserId);
    }

    public String getUserName() {
        return myPreferences.getStringValue(myPreferences.UserName);
    }

    public String getUserIdString() {
        return ""+myPreferences.getIntValue(myPreferences.UserId);
    }

    /**
     * Gives the first occurrence of each substring[i] the span clickableSpans[i]. The two arrays
     * are paired by index, so clickableSpans must be at least as long as substring. A substring
     * missing from string makes indexOf return -1, and setSpan rejects that negative start.
     * LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
     * colour flash on a tap.
     */
    public void setClickableString(String string, TextView textView, String[] substring, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(string);
        for (int i = 0; i < substring.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String clickString = substring[i];
            int startIndexOfLink = string.indexOf(substring[i]);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows a short toast and cancels it after 800 ms, so it stays up for less time than the
     * platform's short duration. new Handler() binds to the calling thread's Looper, so this must
     * run on a thread that has one, normally the main thread.
     */
    public void showShortToast(String string)
    {
        final Toast toast = Toast.makeText(context,string,Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 800);
    }

    public void showLongToast(String string)
    {
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }

    public int getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight()
    {
        return displayMetrics.heightPixels;
    }


    /**
     * Kept as a field so that the Dismiss action inside ShowSnackBar can reach the snackbar it
     * belongs to. Each call replaces it.
     */
    TSnackbar snackbar;

    /**
     * Shows a full-screen, transparent spinner that the back key cannot cancel. A dialog already
     * showing is dismissed first, so nested calls leave one spinner. Failures, such as showing on
     * an activity that is finishing, are caught and only printed.
     */
    public void showProgressDialog()
    {
        try
        {
            System.out.println("The Progress class is :"+context.getClass().getName());
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.inflate_progress_bar);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Setting the field to null makes a second hideDialog a no-op. Callbacks that hide on several
     * paths rely on this.
     */
    public void hideDialog()
    {
        if(dialog!=null)
        {

            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Replaces the whole stored group list. The list goes in as one JSON string under "grouplist"
     * in the prefs file of the same name, and getGroupList reads it back. commit writes
     * synchronously, so the caller blocks until the data is on disk.
     */
    public static void saveGroupList(Context context, List<groupPojo.Group> groupList) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("grouplist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(groupList);

        editor.putString("grouplist", jsonFavorites);

        editor.commit();
    }

    /**
     * Writes the task list as one JSON string under "tasklist" in its own private prefs file. This
     * overwrites any earlier list, and offlineGetTaskList reads it back.
     */
    public static void offlineSaveTASKFavorites(Context context, List<MyTaskList> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("tasklist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("tasklist", jsonFavorites);

        editor.commit();
    }

    /**
     * Reads what offlineSaveTASKFavorites stored; with nothing stored it returns a new empty list.
     * The TypeToken gives Gson the element type, which would otherwise be lost to erasure, so the
     * elements come back as MyTaskList objects rather than maps.
     */
    public ArrayList<MyTaskList> offlineGetTaskList(Context context) {
        SharedPreferences settings;
        ArrayList<MyTaskList> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("tasklist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("tasklist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<MyTaskList>();
        } else {
            Type type = new TypeToken<List<MyTaskList>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    /**
     * Same scheme for projects, under the key and file "projectlist". A save replaces the previous
     * list in full.
     */
    public static void offlineSaveProjectsFavorites(Context context, List<gridProjectPojo.Project> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("projectlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("projectlist", jsonFavorites);

        editor.commit();
    }

    /**
     * Reads the projects that offlineSaveProjectsFavorites stored, or returns an empty list when
     * none have been saved yet.
     */
    public ArrayList<gridProjectPojo.Project> offlineGetProjectList(Context context) {
        SharedPreferences settings;
        ArrayList<gridProjectPojo.Project> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("projectlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("projectlist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<gridProjectPojo.Project>();
        } else {
            Type type = new TypeToken<List<gridProjectPojo.Project>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    /**
     * Same scheme for notes, in the "notelist" file. Meeting notes use a separate file, so saving
     * one kind never overwrites the other.
     */
    public static void offlineSaveNotesFavorites(Context context, List<Notes> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("notelist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("notelist", jsonFavorites);

        editor.commit();
    }

    /**
     * Reads the notes that offlineSaveNotesFavorites stored. The TypeToken is needed so that Gson
     * builds Notes objects.
     */
    public ArrayList<Notes> offlineGetNotesList(Context context) {
        SharedPreferences settings;
        ArrayList<Notes> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("notelist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("notelist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<Notes>();
        } else {
            Type type = new TypeToken<List<Notes>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    /**
     * Stores meeting notes under "meetingNotes". They share the Notes type with ordinary notes but
     * live in their own file.
     */
    public static void offlineSaveMeetingNotesFavorites(Context context, List<Notes> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("meetingNotes",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("meetingNotes", jsonFavorites);

        editor.commit();
    }

    /**
     * Reads meeting notes saved by offlineSaveMeetingNotesFavorites; with nothing stored it
     * returns an empty list.
     */
    public ArrayList<Notes> offlineGetMeetingNotesList(Context context) {
        SharedPreferences settings;
        ArrayList<Notes> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("meetingNotes",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("meetingNotes", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<Notes>();
        } else {
            Type type = new TypeToken<List<Notes>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    /**
     * Same scheme for tickets, under "ticketlist".
     */
    public static void offlineSaveTicketFavorites(Context context, List<ticketGridPojo.Ticket> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("ticketlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("ticketlist", jsonFavorites);

        editor.commit();
    }

    /**
     * Reads tickets saved by offlineSaveTicketFavorites; with nothing stored it returns an empty
     * list.
     */
    public ArrayList<ticketGridPojo.Ticket> offlineGetTicketList(Context context) {
        SharedPreferences settings;
        ArrayList<ticketGridPojo.Ticket> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("ticketlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("ticketlist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<ticketGridPojo.Ticket>();
        } else {
            Type type = new TypeToken<List<ticketGridPojo.Ticket>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    /**
     * Stores one TicketData object, not a list, under "filterData". getFilterData reads it back.
     */
    public void saveFilterData(Context context, AddListDataPojo.TicketData favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("filterData",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("filterData", jsonFavorites);

        editor.commit();
    }

    /**
     * Unlike the list readers, this has no empty-string check. When nothing was saved, Gson
     * receives "" and returns null, so callers must handle a null result.
     */
    public AddListDataPojo.TicketData getFilterData(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("filterData",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String editTicket = settings.getString("filterData", "");
        Type type = new TypeToken<AddListDataPojo.TicketData>() {
        }.getType();
        AddListDataPojo.TicketData favorites = gson.fromJson(editTicket, type);
        return favorites;
    }

    /**
     * Keeps tickets whose yyyy-MM-dd due date falls in the week number just before the current
     * one, using the default locale's week rules. Only the week number is compared. Example: today
     * in week 20 keeps due dates in week 19. Null or blank due dates are skipped, and a date that
     * fails to parse is printed and skipped.
     */
    public static ArrayList<ticketGridPojo.Ticket> getLastweekTicket(ArrayList<ticketGridPojo.Ticket> ticketArrayList)
    {
        ArrayList<ticketGridPojo.Ticket> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);
        // The same Calendar is then reused to read each due date's week, so the target week has to
        // be taken before the loop.
        int weeklyt = crt.get(Calendar.WEEK_OF_YEAR)-1;

        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDueDate() != null && !ticketArrayList.get(i).getDueDate().equalsIgnoreCase("")) {
                    crt.setTime(pattern.parse(ticketArrayList.get(i).getDueDate()));
                    int due = crt.get(Calendar.WEEK_OF_YEAR);
                    if (weeklyt == due && ticketArrayList.get(i).getDueDate() != null)
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    /**
     * Keeps tickets due between now and seven days from now, both ends included, through
     * isDateInBetweenIncludingEndPoints. Due dates parse to local midnight. A ticket due today is
     * therefore earlier than the current moment and is left out, while one due exactly seven days
     * ahead is at midnight, before the upper bound, and is kept.
     */
    public static ArrayList<ticketGridPojo.Ticket> getNextweekTicket(ArrayList<ticketGridPojo.Ticket> ticketArrayList)
    {
        ArrayList<ticketGridPojo.Ticket> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);
        int curYear = crt.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDueDate() != null && !ticketArrayList.get(i).getDueDate().equalsIgnoreCase("")) {
                    Date dates1 = pattern.parse(ticketArrayList.get(i).getDueDate());
                    // Reset to now on every pass because the previous pass moved the calendar
                    // seven days ahead. Every pass therefore uses the same upper bound.
                    crt.setTime(dateNow);
                    crt.add(Calendar.DAY_OF_YEAR, 7);
                    int weekupper = crt.get(Calendar.WEEK_OF_YEAR);
                    if (isDateInBetweenIncludingEndPoints(new Date(), crt.getTime(), dates1))
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }


    /**
     * Task version of getLastweekTicket: it keeps tasks whose getDue_date falls in the previous
     * week number, skips null, blank and unparsable dates, and does not compare years.
     */
    public static ArrayList<MyTaskList> getLastweek(ArrayList<MyTaskList> ticketArrayList)
    {
        ArrayList<MyTaskList> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);

        int weeklyt = crt.get(Calendar.WEEK_OF_YEAR)-1;

        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDue_date() != null && !ticketArrayList.get(i).getDue_date().equalsIgnoreCase("")) {
                    crt.setTime(pattern.parse(ticketArrayList.get(i).getDue_date()));
                    int due = crt.get(Calendar.WEEK_OF_YEAR);
                    if (weeklyt == due && ticketArrayList.get(i).getDue_date() != null)
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    /**
     * Task version of getNextweekTicket: it keeps tasks due from the current moment up to the same
     * time seven days ahead. A task due today parses to midnight, so it is excluded.
     */
    public static ArrayList<MyTaskList> getNextweek(ArrayList<MyTaskList> ticketArrayList)
    {
        ArrayList<MyTaskList> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);

        int curYear = crt.get(Calendar.DAY_OF_YEAR);


        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDue_date() != null && !ticketArrayList.get(i).getDue_date().equalsIgnoreCase("")) {
                    Date dates1 = pattern.parse(ticketArrayList.get(i).getDue_date());
                    crt.setTime(dateNow);
                    crt.add(Calendar.DAY_OF_YEAR, 7);
                    int weekupper = crt.get(Calendar.WEEK_OF_YEAR);
                    if (isDateInBetweenIncludingEndPoints(new Date(),  crt.getTime(), dates1))
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    /**
     * Returns true when min <= date <= max, compared in milliseconds, so both ends count as
     * inside. A null date gives false; a null min or max throws from before or after. Every call
     * writes the date and the result to the error log.
     */
    public static boolean isDateInBetweenIncludingEndPoints( final Date min, final Date max, final Date date )
    {  if(date==null)
        return false;

        boolean correctdate = !date.before(min) && !date.after(max);
        Log.e("currt-->", date+"------"+correctdate);

        return correctdate;
    }

    /**
     * All saved filters live in the "filterlist" prefs file with one JSON list per key, so Type
     * acts as the slot name of the screen. A save replaces only that slot.
     */
    public void saveFilter(Context context, ArrayList<filterDynamicPojo> favorites,String Type) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("filterlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(Type, jsonFavorites);

        editor.commit();
    }

    /**
     * Reads one screen's slot from "filterlist". A slot never written returns an empty list.
     */
    public ArrayList<filterDynamicPojo> getTicketFilter(Context context,String type) {
        SharedPreferences settings;
        ArrayList<filterDynamicPojo> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("filterlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString(type, "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<>();
        } else {
            Type type1 = new TypeToken<List<filterDynamicPojo>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type1);
        }

        return favorites;
    }


    // Applies each key/value of the filter objects to the list and stores the result under Type
    public void setFilter(ArrayList<filterDynamicPojo> filterData, JSONArray filter,Context context,String Type)
    {
        constantKT constKt=new constantKT();
        Log.e("appfilter----->",""+filterData.size());

        // Each key of each filter object is applied in turn, and the result of setfilterTicket is
        // saved after every key. The stored slot therefore always holds the result of the last key
        // applied.
        for(int i=0;i<filter.length();i++) {
            try
            {

                // optJSONObject gives null for an element that is not an object. Calling keys on
                // it then throws, which skips that element. Any failure also stops the remaining
                // keys of that object only; the loop continues with the next element.
                JSONObject f = filter.optJSONObject(i);
                Iterator<String> iterator = f.keys();
                while (iterator.hasNext()) {

                    String key = iterator.next();
                    String values = f.optString(key);
                    Log.e("key------>",key+"---VALUE---"+values);

                    ArrayList<filterDynamicPojo> data=constKt.setfilterTicket(filterData,key,values);
                    saveFilter(context,data,Type);
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();

            }
        }
    }


    public final String subcatid="subcategory";
    // Set on touch so that only toggles made by the user update the notification status.
    boolean isnotiChecboxclicked=false;
    /**
     * The spinner of the most recently opened favourite dialog. setCategoryValues refills it, so
     * one of the addFavoriteModule dialogs must have assigned it first.
     */
    Spinner statusSpinner_ticket;
    /**
     * dialognew holds the admin-message dialog so that a new message replaces the one showing.
     * deletDialog holds the trash-ticket dialog so that TicketDeleted can close it once the
     * request finishes.
     */
    Dialog dialognew=null,deletDialog=null;
    /**
     * Static, so hideAutoReminPopUp on any Constant instance can dismiss the popup that another
     * instance stored from AutoRemindApi.
     */
    public static Dialog autoRemindPopUp;
    GetProjectDetailApi ticketdetailApi;

	/**
	 * Turns the filter screen's state into the request's JSON array, mostly one object per filter.
	 * A filter with a non-empty answer becomes {id: answer} with square brackets stripped.
	 * Date-range filters add their own objects, with "/" changed to "-", but only when both the
	 * from and the to date are set. A non-empty project name is appended last as {"project":
	 * name}. If anything throws, building stops and the array built so far is returned.
	 */
	public JSONArray getFilterApplied(ArrayList<filterDynamicPojo> filterPojo, String projectname) {
		Log.e("projectid--->",projectname);
		JSONArray jsonArray = new JSONArray();

		try {
			for(int i=0; i<filterPojo.size();i++) {
				filterDynamicPojo pojo = filterPojo.get(i);
                // Collects the ids of the options marked selected, used only by the "otherstage"
                // filter.
                ArrayList listIds=new ArrayList<>();
                    String labelSelected="";
                    // Joins every option name with commas, selected or not. Options A, B and C
                    // give "A,B,C". The project-city and htags filters send this text.
                    for(int j=0;j<pojo.getOption().size();j++){
                        if(labelSelected.length()>0){
                            labelSelected=labelSelected+","+pojo.getOption().get(j).getName();
                        }else{
                            labelSelected=pojo.getOption().get(j).getName();

                        }
                    }
				// For "otherstage", only the options flagged by isSelect contribute ids.
				if(pojo.getId().equals("otherstage")){
					JSONObject j = new JSONObject();
                    for(int k=0;k<pojo.getOption().size();k++) {
                        if(pojo.getOption().get(k).isSelect()) {
                            listIds.add(pojo.getOption().get(k).getId());
                        }
                        if(labelSelected.length()>0){
                            labelSelected=labelSelected+","+pojo.getOption().get(k).getName();
                        }else{
                            labelSelected=pojo.getOption().get(k).getName();

                        }
                    }

				}
				// Only a filter with a non-empty answer produces a value object here; the date
				// ranges below are handled separately.
				if(pojo.getAnswer().length()>0){
                    JSONObject j = new JSONObject();
                    // In "otherstage", "RCA" and "My Day" are sent as the flags is_rca=1 and
                    // is_myday=1 rather than as ids, and the remaining ids are joined from the
                    // list's toString. Example: selected [RCA, 5, 7] gives
                    // {"is_rca":"1","otherstage":"5, 7"}, with a space after the comma. Without
                    // either flag, otherstage falls through to the plain answer below.
                    if(pojo.getId().equalsIgnoreCase("otherstage") && (listIds.contains("RCA") || listIds.contains("My Day"))){
                        if(listIds.contains("RCA")){
                            j.put("is_rca", "1");
                            listIds.remove("RCA");
                        }
                        if(listIds.contains("My Day")){
                            j.put("is_myday", "1");
                            listIds.remove("My Day");
                        }
                        if(listIds.size()>0){
                            j.put(pojo.getId(), listIds.toString().replace("]", "").replace("[", ""));
                        }
                    }else if(pojo.getId().equals("project-city")||pojo.getId().equals("htags")){
                        j.put(pojo.getId(), labelSelected);
                    }else{
                        // An is_draft filter, or any answer equal to "draft", sends the value "1"
                        // instead of the answer text.
                        if(pojo.getId().equals("is_draft")||pojo.getAnswer().equals("draft")){
                            j.put(pojo.getId(), "1");
                        }else{
                            if(pojo.getId().equals("status")){
                                // Status answers are upper-cased after the brackets are removed,
                                // so "[open]" is sent as "OPEN".
                                j.put(pojo.getId(), pojo.getAnswer().replace("]", "").replace("[", "").toUpperCase());
                            }else{
                                j.put(pojo.getId(), pojo.getAnswer().replace("]", "").replace("[", ""));
                            }
                        }
                    }


					jsonArray.put(j);
				}
				// Last-modified range: a dd/MM/yyyy style text becomes dd-MM-yyyy under
				// last_activity_from and last_activity_to.
				if(pojo.getId().equals("lastmodified")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("last_activity_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("last_activity_to", pojo.getTodate().replace("/", "-"));
					}
					// The range object is added only when both ends are set, so a single date
					// alone is not sent.
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				if(pojo.getId().equals("startdate")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("start_date_task", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("end_date_task", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				// Like lastmodified, but it also carries the chosen sort radio value under
				// activity_update. That value is sent only together with a complete date range.
				if(pojo.getId().equals("activity_update")){
					JSONObject jo = new JSONObject();
					jo.put("activity_update",pojo.getSortRadio());
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("last_activity_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("last_activity_to", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				// The due-date range is sent as date_from and date_to under the same rule that
				// both ends must be set.
				if(pojo.getId().equals("datedue")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("date_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {

						jo.put("date_to", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {

						jsonArray.put(jo);
					}
				}
			}

			// The project name is appended last and only when it is non-empty.
			JSONObject jo=new JSONObject();
			if(!projectname.isEmpty()){
				jo.put("project",projectname);
				jsonArray.put(jo);
			}

		} catch (Exception ex) {
			ex.getLocalizedMessage();
		}

		return jsonArray;
	}

	/**
	 * Stars or unstars a task. The task comes either as a MyTaskList, when array is null, or as a
	 * string array from a pager screen. In the array, index 2 holds the current starred flag and
	 * index 5 receives the category id before AddRemoveDayApi sends it. A task already starred
	 * ("1") is unstarred at once without a category; otherwise a dialog asks for a category first.
	 */
	public void addFavoriteModule(String title, final ArrayList<CategoryDetail> data, final MyTaskList myTaskList, final String[] array, final PagerAdapter pagerAdapter, final Object activity, final String activitymain, final String postType, final int position) {
			String action="";
		if(array==null) {
			action = myTaskList.getIs_starred()+"";
		}else{
			action = array[2];
		}
		// "1" means the task is starred now, so this path removes the star. addOrRemoveMyDay flips
		// the current value itself.
		if (action.equals("1")) {

            if(array==null) {
                addOrRemoveMyDay(myTaskList, activity, activitymain, postType,"");
            }else {
                AddRemoveDayApi apicall = new AddRemoveDayApi(context);
                // Unstarring sends an empty category, so index 5 is cleared.
                array[5]="";
                apicall.addOrRemoveMyDay(array, pagerAdapter);
            }

        } else {
            Log.e("StatusChangeDialog-->", "callll---");
            int size = getScreenWidth();
            // The dialog takes 80% of the screen width: a 1080 px screen gives 1080 - 216 = 864
            // px. The same formula appears in most dialogs below.
            int width = size - ((20 * size) / 100);
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_status);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0.80f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            TextView titleText = dialog.findViewById(R.id.titleText);
            titleText.setText(title);
            titleText.setText("Add to Favorites");
                // The two arrays are filled in step, names for display and ids for sending, so one
                // spinner position selects both.
                String categoryArray[]=new String[data.size()];
                final String categoryFAVIDArray[]=new String[data.size()];
            ((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
                 // Assigns the shared field, so a later setCategoryValues refills this spinner.
                 statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
            TextView share = dialog.findViewById(R.id.shareBtn);
                    TextView addcategory = dialog.findViewById(R.id.addcategory);
                    addcategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // A null activity means the caller is a pager screen, so the pager
                            // adapter is handed to addCategoryDialog as the target instead.
                            if(activity==null){
                                addCategoryDialog(pagerAdapter, position);
                            }else {
                                addCategoryDialog(activity, position);
                            }
                        }
                    });
            share.setText("Save");
            for(int i=0;i<data.size();i++){
                categoryArray[i] = data.get(i).getCategory_name();
                categoryFAVIDArray[i] = data.get(i)
                        .getId()+"";
            }
            final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
            final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
                    statusSpinner_ticket.setAdapter(adapter);
                    statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Keeps the adapter's highlighted row in step with the selection.
                            // setSpinerBackgorund then switches the frame between its position-0
                            // style and the selected style.
                            adapter.changeSelectedPosition(position);
                            setSpinerBackgorund(ee, position);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // With no categories the spinner has no selection, so Save leaves the dialog open.
                                    if (statusSpinner_ticket.getSelectedItemPosition() < 0) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    // A null array selects the MyTaskList path with the chosen id;
                                    // otherwise the id goes into index 5 of the array before
                                    // AddRemoveDayApi sends it.
                                    if(array==null) {
                                        addOrRemoveMyDay(myTaskList, activity, activitymain, postType,categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()]);
                                    }else {
                                        AddRemoveDayApi apicall = new AddRemoveDayApi(context);
                                        array[5] = categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
                                        apicall.addOrRemoveMyDay(array, pagerAdapter);
                                    }
                                }
                            });
            dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Asks for a new category name and passes it, trimmed, to FavoriteApi.addCategory, with
     * activity and position as the target to update. No check for an empty name is made here.
     */
    public void addCategoryDialog(Object activity,int position){
        Log.e("StatusChangeDialog-->", "callll---");
        int size = getScreenWidth();
        int width = size - ((20 * size) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_category_ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView titleText = dialog.findViewById(R.id.titleText);
        TextView addBtn = dialog.findViewById(R.id.addBtn);
        addBtn.setText("Save");
        EditText categoryTxt = dialog.findViewById(R.id.categoryTxt);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  dialog.dismiss();
                  FavoriteApi apiCall=new FavoriteApi(activity,context);
                  apiCall.addCategory(categoryTxt.getText().toString().trim(),"",activity,position);
               }
        });
        dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ticket version of addFavoriteModule. A starred ticket is unstarred at once; otherwise a
     * category is picked first. Both paths go through addOrRemoveMyDayTickets with extension
     * "star" and type name "wdticket".
     */
    public void addFavoriteModuleTicket(String title, final ArrayList<CategoryDetail> data, final ticketGridPojo.Ticket myTaskList, final Object activity) {
		String action="";
		action = myTaskList.getIsStarred()+"";
		if (action.equals("1")) {

			addOrRemoveMyDayTickets(myTaskList, activity, "star","wdticket","");



		} else {
			Log.e("StatusChangeDialog-->", "callll---");
			int size = getScreenWidth();
			int width = size - ((20 * size) / 100);
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_update_status);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setDimAmount(0.80f);
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			TextView titleText = dialog.findViewById(R.id.titleText);
			titleText.setText(title);
			titleText.setText("Add to Favorites");
			// The names and ids come from data at the same index, so a spinner position selects
			// both.
			String categoryArray[]=new String[data.size()];
			final String categoryFAVIDArray[]=new String[data.size()];
			((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
			statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
			TextView share = dialog.findViewById(R.id.shareBtn);

			share.setText("Save");
			for(int i=0;i<data.size();i++){
				categoryArray[i] = data.get(i).getCategory_name();
				categoryFAVIDArray[i] = data.get(i)
						.getId()+"";
			}
			final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
			final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
			statusSpinner_ticket.setAdapter(adapter);
			statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					adapter.changeSelectedPosition(position);
					setSpinerBackgorund(ee, position);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no categories the spinner has no selection, so Save leaves the dialog open.
					if (statusSpinner_ticket.getSelectedItemPosition() < 0) {
						return;
					}
					dialog.dismiss();
					// Maps the spinner position to the category id sent with the star request.
					String spinnerID=categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
					addOrRemoveMyDayTickets(myTaskList, activity, "star","wdticket",spinnerID);


				}
			});
			TextView addcategory = dialog.findViewById(R.id.addcategory);
			addcategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

					// Adding a category from the ticket dialog passes position -1 to FavoriteApi.
					addCategoryDialog(activity,-1);
				}
			});
			dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Project version of addFavoriteModule. It uses addOrRemoveMyDayProjects with type name
	 * "wdproject" and the same category dialog.
	 */
	public void addFavoriteModuleProjects(String title, final ArrayList<CategoryDetail> data, final ProjectDetail.ProjectInsideData myTaskList, final Object activity) {
		String action="";
		action = myTaskList.getIs_starred()+"";
		if (action.equals("1")) {

			// The project is already starred, so the star is removed at once with an empty
			// category id.
			addOrRemoveMyDayProjects(myTaskList, activity, "star","wdproject","");



		} else {
			Log.e("StatusChangeDialog-->", "callll---");
			int size = getScreenWidth();
			int width = size - ((20 * size) / 100);
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_update_status);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setDimAmount(0.80f);
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			TextView titleText = dialog.findViewById(R.id.titleText);
			titleText.setText(title);
			titleText.setText("Add to Favorites");
			String categoryArray[]=new String[data.size()];
			final String categoryFAVIDArray[]=new String[data.size()];
			((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
			statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
			TextView share = dialog.findViewById(R.id.shareBtn);

			share.setText("Save");
			for(int i=0;i<data.size();i++){
				categoryArray[i] = data.get(i).getCategory_name();
				categoryFAVIDArray[i] = data.get(i)
						.getId()+"";
			}
			final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
			final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
			statusSpinner_ticket.setAdapter(adapter);
			statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					adapter.changeSelectedPosition(position);
					setSpinerBackgorund(ee, position);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no categories the spinner has no selection, so Save leaves the dialog open.
					if (statusSpinner_ticket.getSelectedItemPosition() < 0) {
						return;
					}
					dialog.dismiss();
					String spinnerID=categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
					addOrRemoveMyDayProjects(myTaskList, activity, "star","wdproject",spinnerID);


				}
			});
			TextView addcategory = dialog.findViewById(R.id.addcategory);
			addcategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

					addCategoryDialog(activity,-1);
				}
			});
			dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}


	/**
	 * Rebuilds the category name and id arrays held in MyApplication, which every Constant
	 * instance shares through getEnv, and loads the names into statusSpinner_ticket. It requires a
	 * favourite dialog to have been opened earlier so that the spinner field is set.
	 */
	public void setCategoryValues(ArrayList<CategoryDetail> data){
		getEnv().categoryFAVArray=new String[data.size()];
		getEnv().categoryFAVIDArray=new String[data.size()];
		for(int i=0;i<data.size();i++){
			getEnv().categoryFAVArray[i] = data.get(i).getCategory_name();
			getEnv().categoryFAVIDArray[i] = data.get(i)
					.getId()+"";
		}

		statusSpinner_ticket.setAdapter(new SpinnerCustomAdapter(context,
				R.layout.inflate_spinner_item, getEnv().categoryFAVArray,0));
	}

	/**
	 * Reads the list that saveGroupList stored. With isAdvancedSearch, a "Select Group"
	 * placeholder with id -1 is put at index 0, but only when a list was stored; with nothing
	 * stored the result is an empty list without a placeholder.
	 */
	public static ArrayList<groupPojo.Group> getGroupList(Context context,boolean isAdvancedSearch){
		ArrayList<groupPojo.Group> groupList = new ArrayList<>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("grouplist", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = sharedPreferences.getString("grouplist", "");
		if (json.isEmpty()) {
		}else {
			Type type = new TypeToken<List<groupPojo.Group>>() {}.getType();
			groupList = gson.fromJson(json, type);
			if(isAdvancedSearch){
				groupPojo.Group groupPojo=new groupPojo.Group();
				groupPojo.setGroupName("Select Group");
				groupPojo.setId(-1);
				groupList.add(0,groupPojo);
			}
		}

		return groupList;
	}

	/**
	 * Matches the whole text against the platform's e-mail pattern, so surrounding spaces make it
	 * fail. Callers trim first.
	 */
	public boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Returns true when there is an active network that is connected or still connecting, so a
	 * link that is still being set up already counts as online.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Sets the ListView's height so that it shows every row without scrolling inside a scrolling
	 * parent. Example: 3 rows, a dimension of 40 px and 2 px dividers give 40 × 4 + 2 × 2 = 164
	 * px. With no adapter the height is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView myListView) {
		ListAdapter adapter = myListView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		// every row is counted with the same fixed height, plus one extra row
		for (int i = 0; i < adapter.getCount(); i++) {
			View childView = adapter.getView(i, null, myListView);
			childView.measure(0, 0);

			totalHeight = (int) (totalHeight+context.getResources().getDimension(R.dimen.profile_pic_top_margin));
		}
		// The one extra dimension added after the loop is the "plus one row".
		totalHeight=(int) (totalHeight+context.getResources().getDimension(R.dimen.profile_pic_top_margin));
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight + (myListView.getDividerHeight() * (adapter.getCount() - 1));
		myListView.setLayoutParams(params);
		myListView.requestLayout();
	}

	/**
	 * Starts NoInternetScreen on top of the current screen. context should be an Activity, because
	 * starting an activity from another kind of context needs the new-task flag.
	 */
	public void noInternetConnectionMsg() {
		Intent intent = new Intent(context, NoInternetScreen.class);
		context.startActivity(intent);
	}

	/**
	 * Returns the label text followed by one red "*". Any star already in the text is removed
	 * first, so a second call still gives one star: "Name *" becomes "Name" plus a red "*".
	 */
	public SpannableStringBuilder addMandatoryFields(TextView txt){
		String text=txt.getText().toString().trim().replace("*","");
		String mandatoryColorSign="*";
		if(text.contains("*")){
			mandatoryColorSign="";
		}
		SpannableStringBuilder ssbuilder2 = new SpannableStringBuilder();
		ssbuilder2.append(text);
		int end2 = ssbuilder2.length();
		ssbuilder2.append(mandatoryColorSign);
		int endTwo2 = ssbuilder2.length();
		ssbuilder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_alert_color)),end2, endTwo2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbuilder2;
	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" when type is 0 and to "dd MMM yyyy" for any
	 * other type. Null or blank input gives "". Text that fails to parse is printed and leaves
	 * result null, and format then throws a NullPointerException.
	 */
	public String changeDateOnCalendarEvent(String date,int type){
		if(date!=null && !date.equalsIgnoreCase("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date result = null;
			try {
				result = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat simpleDateFormat;
			if(type==0){
				simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			}else{
				simpleDateFormat=new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
			}
			return simpleDateFormat.format(result);
		}else{
			return "";
		}
	}

	/**
	 * Parses a "yyyy-MM-dd" date and formats it with the caller's pattern; blank input gives "".
	 * The same parse failure as in changeDateOnCalendarEvent ends in a NullPointerException.
	 */
	public String changeDateOnProjectt(String date,int type,String formatDate){
		if(date!=null && !date.equalsIgnoreCase("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date result = null;
			try {
				result = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat simpleDateFormat;
				simpleDateFormat=new SimpleDateFormat(formatDate, Locale.getDefault());

			return simpleDateFormat.format(result);
		}else{
			return "";
		}
	}

    /**
     * Callback used by showDateDialogReminderFilter and showDateDialogUPdateNotUpdatedListner. It
     * receives the picked date as the dd/MM/yyyy text that was just displayed.
     */
    public interface dateSelectionListner{
        void selectedValue(String value);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp with any pattern. For example, 14:05:00 with
     * "hh:mm a" gives "02:05 PM" in an English locale. The event dialog uses it for dates, times,
     * the day number and the month badge.
     */
    public String getDateFormat(String dateText,String pattern) {
        if (dateText!=null && !TextUtils.isEmpty(dateText))
        {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return  "";
    }
    /**
     * Week of the year for a timestamp, using a German calendar: weeks start on Monday and week 1
     * contains at least four days of January, whatever the device locale. Null or blank input
     * gives 1.
     */
    public int getweek(String dateText)
    {
        if (dateText!=null && !TextUtils.isEmpty(dateText))
        {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The time zone is still the device default; the locale only fixes the week rules.
            Calendar c1 = Calendar.getInstance(Locale.GERMANY);
            c1.setTime(date);
            int week = c1.get(Calendar.WEEK_OF_YEAR);
            return week;
        }
        return 1;
    }

    /**
     * Turns "yyyy-MM-dd" into "dd MMM yyyy" for the dashboard; blank input gives "".
     */
    public String makeDateForDashBoard(String dateText) {
        if (dateText!=null && !TextUtils.isEmpty(dateText)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    /**
     * Alert times: "now", in any case, is shown as "Now"; other text is read as "yyyy-MM-dd
     * HH:mm:ss" and shown as "dd MMM yyyy, hh:mm a".
     */
    public String changeDateOnAlert(String dateText) {
        if (dateText!=null && !TextUtils.isEmpty(dateText)) {
            if(dateText.equalsIgnoreCase("now"))
            {
                return "Now";
            }
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    /**
     * Short list form: "yyyy-MM-dd" becomes "dd MMM yy", with a two-digit year.
     */
    public String changeDateTaskList(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }


    /**
     * Formats "yyyy-MM-dd" with full weekday and month names. When the year equals the current
     * year, the trailing four digits are cut off, so the text then ends in a space and no year.
     */
    public String changeDateCalendar(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dateNew = targetFormat.format(date);

            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            // The pattern ends in yyyy, so the last four characters are the year that is compared
            // below.
            String pastYear = dateNew.substring(dateNew.length() - 4, dateNew.length());

            System.out.println("Current Year in convert date section : "+currentYear);

            // Drop the year when the date lies in the current year
            if ((Integer.parseInt(pastYear) == currentYear)) {
                String sub = dateNew.substring(0, dateNew.length() - 4);

                return sub;
            }

            return dateNew;
        }
        return "";
    }

    /**
     * "yyyy-MM-dd" becomes "dd/MM/yyyy", the form the edit screens display.
     */
    public String changeDateTaskListNew(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }
    /**
     * Reverse of changeDateTaskListNew: "dd/MM/yyyy" from the form becomes "yyyy-MM-dd" for the
     * request.
     */
    public String ChangeDateFormatForEditTicket(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }
    /**
     * "yyyy-MM-dd" becomes "dd/MM/yy" for ticket rows.
     */
    public String changeTicketList(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    /**
     * Parses with the caller's pattern in the device time zone. Null, blank or unparsable text
     * returns the current time instead of failing, so a caller cannot tell a bad date from "now".
     */
    public long changeTimeToMilliseconds(String dateTime, String formate) {

        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateAndTime = new SimpleDateFormat(formate, Locale.getDefault());
            try {
                return dateAndTime.parse(dateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }


    /**
     * Parses "yyyy-MM-dd" to local midnight. compareDate uses it on today's date to get the start
     * of the day. Blank or unparsable text gives the current time.
     */
    public long changeTimeToMilliseconds(String dateTime) {
        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                return dateAndTime.parse(dateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Turns a "dd/MM/yyyy" form value into "yyyy-MM-dd"; "" gives "". The argument must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public String changeDateAddTask(String nextFormDate){

        String resultDate = "";
        if (!nextFormDate.equalsIgnoreCase("")) {
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(nextFormDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return postFormater.format(dateObj);
        }
        return resultDate;
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM/yy"; "" gives "". A null argument throws, as in
     * changeDateAddTask.
     */
    public String changeEventDate(String nextFormDate){

        String resultDate = "";
        if (!nextFormDate.equalsIgnoreCase("")) {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(nextFormDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return postFormater.format(dateObj);
        }
        return resultDate;
    }

    /**
     * @param dateText "yyyy-MM-dd HH:mm:ss"
     * @return "hh:mm a | dd MMMM yy "
     */
    public String changeDateOnComments(String dateText) {
        // Null or blank input returns the literal "No Date", unlike most converters here, which
        // return "".
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a | dd MMMM yy ", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and shows "dd MMMM yyyy hh:mm a", with the full month name and a
     * 12-hour clock. Blank input gives "No Date".
     */
    public String changeDateOnNotifications(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    /**
     * @param dateText "yyyy-MM-dd"
     * @return "dd MMMM yyyy"
     */
    public String changeDateOnTaskDetail(String dateText) {
        // Blank or null input gives "No Date" rather than "".
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    /**
     * General converter between two caller-given patterns. Blank input gives "No Date", and a
     * parse failure ends in a NullPointerException from format.
     */
    public String convertdateFormat(String dateText, String Inputpattern, String Outputpattern) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat(Outputpattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    /**
     * Static form of convertdateFormat, except that blank input gives "" instead of "No Date".
     */
    public static String convertDateFormatString(String dateText, String Inputpattern, String Outputpattern) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat(Outputpattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return targetFormat.format(date);
        }
        return "";
    }
    /**
     * Returns the parsed Date, or null for blank or unparsable text, so unlike the formatting
     * helpers it never throws on bad input.
     */
    public static Date convertDateFormat(String dateText, String Inputpattern) {

        Date date = null;
        if (dateText != null && !dateText.equalsIgnoreCase("")) {


            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());

            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return date;
    }

    /**
     * Month and year of one month ago as "MM/yyyy". Calendar.add rolls the year back, so in
     * January this gives 12 and the previous year.
     */
    public static String getLastMonth() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        cal.add(Calendar.MONTH, -1);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }


    /**
     * Today as "dd/MM/yyyy", formatted with the device's default locale.
     */
    public static String getTodayDate() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }

    /**
     * Tomorrow as "dd/MM/yyyy". Adding one to DAY_OF_YEAR rolls over into the next month and year
     * at their ends.
     */
    public static String getTomorrowDate() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }

    /**
     * "yyyy-MM-dd" becomes "dd/MM/yyyy"; blank input gives "".
     */
    public String changeDateOnTicketDetail(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    /**
     * Today in the dd/MM/yyyy form that checkDates and the date pickers' text use.
     */
    public String getCurrentDate() {
        String currentDate = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        currentDate = yearMonthFormat.format(calen.getTime());
        return currentDate;
    }
    /**
     * Today as "yyyy-MM-dd", the form changeTimeToMilliseconds(String) parses, so compareDate can
     * turn it into local midnight.
     */
    public String getCurrentDateMyDay() {
        String currentDate = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        currentDate = yearMonthFormat.format(calen.getTime());
        return currentDate;
    }

    /**
     * Current time as 24-hour "HH:mm". compareTime falls back to it when no start time is given.
     */
    public String getCurrentTime() {
        String currentTime = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        currentTime = yearMonthFormat.format(calen.getTime());
        return currentTime;
    }

    /**
     * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 over 65,536 iterations from a fixed
     * password string and salt, and encrypts the UTF-8 bytes in CBC mode with PKCS5 padding and a
     * fixed 16-byte IV. The result is standard Base64 text. The key is derived again on every
     * call, so each call pays for all the iterations. Any failure is printed and returns null.
     * java.util.Base64 needs API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encryptString(String input) {
        try {
            byte[] iv = new byte[16];
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // #1 Get a secret key
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            PBEKeySpec spec = new PBEKeySpec("SECRET_KEY_PLACEHOLDER".toCharArray(),
                    "SALT_PLACEHOLDER".getBytes(),
                    65536,
                    256);
            SecretKey secretKey = factory.generateSecret(spec);
            SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(), "AES");

            // #2 encrypt the message
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

            return Base64.getEncoder().encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));

        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }
        return null;
    }

    /**
     * Shows a snackbar at the top with a black background, white text in the app font and a yellow
     * Dismiss action. A null view or message returns without showing anything. The text size comes
     * from an integer resource, read as sp.
     */
    public void ShowSnackBar(View view , String message){

        if (null == view || null == message) {
            // return if any parameter is null
            return;
        }

        snackbar = TSnackbar.make(view , message , TSnackbar.LENGTH_LONG);
        // The duration is set again to LENGTH_LONG before show, so this 100 is replaced and the
        // long duration applies.
        snackbar.setDuration(100);

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setMaxWidth(3000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        TextView snackTitleTxt = sbView.findViewById(R.id.snackbar_text);
        TextView snackActionTxt = sbView.findViewById(R.id.snackbar_action);

        snackTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.snack_bar_text_size));
        snackActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.snack_bar_text_size));

        snackTitleTxt.setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
        snackTitleTxt.setTextColor(Color.WHITE);

        snackbar.setDuration(TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.parseColor("#ffff00"));
        snackbar.setAction("Dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }
    /**
     * Opens a date picker that starts on today and disables dates before one hour ago. check 0
     * shows dd/MM/yyyy and check 1 shows dd MMM yyyy; any other value leaves the text unchanged.
     * Every accepted date also sets the tag.
     */
    public void showDateDialog(TextView txtView, final int check,@Nullable String callFrom) {

        // With a non-null callFrom, the neutral button reads "No Due Date" and clears both the
        // text and the tag. With null the title is empty, and AlertDialog hides a button whose
        // text is empty.
        final String buttonTitle = callFrom != null ? "No Due Date" : "";

        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                // The chosen day is set to 23:59:59, so any day from today on passes the one-hour
                // check below. Example: at 00:30, yesterday's 23:59:59 is still later than now
                // minus one hour and is accepted; after 01:00 it is rejected.
                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                // Reject dates more than an hour in the past
                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {

                    if(check == 0) {
                        txtView.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(newDate1.getTime()));
                    }else if(check == 1)
                    {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                    }

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat ChangeForSending = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                    // The tag holds dd-MM-yyyy for the request while the text keeps the display
                    // format, so callers must read the tag when sending.
                    txtView.setTag(ChangeForSending.format(newDate1.getTime()));

                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtView.setText("");
                txtView.setTag("");
            }
        });
        datePickerDialog.setTitle("");
        // Same one-hour floor as the listener's check, applied to the calendar itself.
        datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis() - 3600000L));

        datePickerDialog.show();
    }

    /**
     * Show Full Month Date Picker Dialog
     * */

    public void showDateDialogMeetingNote(TextView txtView, final int check, @Nullable String callFrom, boolean isPast, final TextView TxtWeek) {
        // Same neutral-button rule as showDateDialog: "No Due Date" only when callFrom is given.
        final String buttonTitle = callFrom != null ? "No Due Date" : "";

        hideSoftKeyboard(this.context);
        final Calendar newCalendar = Calendar.getInstance();

        this.datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        //For TextView
                        Calendar newDate1 = Calendar.getInstance();

                        newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                        String week = "";
                        // TxtWeek gets the date's week of the year minus one, so week 10 shows 9.
                        // In week 1 it shows the actual maximum number of weeks in the chosen
                        // date's year, minus one.
                        if (newDate1.get(Calendar.WEEK_OF_YEAR)>1){
                            week =   (newDate1.get(Calendar.WEEK_OF_YEAR)-1)+"";
                        }else{
                            Calendar newDate12 = Calendar.getInstance();
                            newDate12.set(year -1, monthOfYear, dayOfMonth, 23, 59, 59);
                            week =   (newDate1.getActualMaximum(Calendar.WEEK_OF_YEAR)-1)+"";

                        }
                        if(TxtWeek!=null){
                            TxtWeek.setText(week);

                        }

                        if (check == 0) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                        } else if (check == 1) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                            txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                        }
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat ChangeForSending = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        txtView.setTag(ChangeForSending.format(newDate1.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtView.setText("");
                txtView.setTag("");

            }
        });
        datePickerDialog.setTitle("");
        // Past dates are blocked only when isPast is true, and this listener has no one-hour
        // check, so with false any date can be chosen.
        if (isPast)
            datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis() - 3600000L));
        datePickerDialog.show();
    }
    /**
     * Dismisses only the picker that showDateDialog or showDateDialogMeetingNote opened last.
     * Reminder pickers are hidden with hideDateDialogReminder.
     */
    public void hideDateDialog() {
        if (this.datePickerDialog != null) {
            if (this.datePickerDialog.isShowing())
                this.datePickerDialog.dismiss();
        }
    }

    /**
     * Reminder picker: the earliest selectable day comes from the caller's timeMilli, while the
     * listener still rejects days that ended more than an hour ago. It writes dd/MM/yyyy to the
     * text and sets no tag.
     */
    public void showDateDialogReminder(TextView txtView, final long timeMilli) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    txtView.setText(originalFormat.format(newDate1.getTime()));


                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        // The floor comes from the caller, so passing a past time allows past days in the
        // calendar, but the listener above still rejects them.
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }

    /**
     * Like showDateDialogReminder, and after a date is accepted it also passes the displayed text
     * to selectionListner, if given.
     */
    public void showDateDialogReminderFilter(TextView txtView, final long timeMilli,dateSelectionListner selectionListner) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    txtView.setText(originalFormat.format(newDate1.getTime()));
                    
                    // Runs only on the accepted branch, so a rejected date does not notify the
                    // listener.
                    if(selectionListner!=null){
                        selectionListner.selectedValue(txtView.getText().toString());
                    }


                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }

    /**
     * Picker with no one-hour check in the listener; only timeMilli limits the calendar. The
     * listener, if given, gets the new dd/MM/yyyy text.
     */
    public void showDateDialogUPdateNotUpdatedListner(TextView txtView, final long timeMilli, TextView txtTime,dateSelectionListner selectionListner) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //For TextView
                Calendar newDate1 = Calendar.getInstance();
                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    txtView.setText(originalFormat.format(newDate1.getTime()));

                    if(selectionListner!=null){
                        selectionListner.selectedValue(txtView.getText().toString());
                    }

                    // Clears the paired time field so that an old time is not kept with a new
                    // date.
                    if (txtTime != null)
                        txtTime.setText("");

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }


    /**
     * Same as showDateDialogUPdateNotUpdatedListner without a listener: it writes the date and
     * clears the paired time field.
     */
    public void showDateDialogUPdateNotUpdated(TextView txtView, final long timeMilli, TextView txtTime) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //For TextView
                Calendar newDate1 = Calendar.getInstance();


                    newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    txtView.setText(originalFormat.format(newDate1.getTime()));

                    if (txtTime != null)
                        txtTime.setText("");

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }

    /**
     * Asks for a comment when a status changes. For "On Hold" it also requires a reason. OK passes
     * (value, oldvalue, comment, reasonType) to selected, where reasonType is -1 outside On Hold.
     * The cancel icon passes (oldvalue, oldvalue, "", -1), which the caller can use to restore the
     * earlier status.
     */
    public void showCommentDialog(String titleProgressHierarchy, String title, final infoAdapter.selectionListner selected, final int value, final int oldvalue, final String selecteStatus) {


        int screenWidth = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_comment_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvTitle = dialog.findViewById(com.zenlevel.workdesk.R.id.tvTitle);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioG);
        LinearLayout otherReasonOnho = (LinearLayout) dialog.findViewById(R.id.onHoldreason);
        EditText etDescription = (EditText) dialog.findViewById(R.id.etDescription);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        TextView tvOrgTitle = dialog.findViewById(R.id.commetTitle);
        RadioButton designPending = dialog.findViewById(R.id.designPending);
        RadioButton conceptPending = dialog.findViewById(R.id.conceptPending);
        RadioButton otherRadio = dialog.findViewById(R.id.otherRadio);
        tvOrgTitle.setText(addMandatoryFields(tvOrgTitle));

        Log.e("type is--->", selecteStatus);
        // The reason block appears only for On Hold; for any other status it stays hidden and the
        // reason check on OK is skipped.
        if (selecteStatus.equalsIgnoreCase("On Hold")) {
            otherReasonOnho.setVisibility(View.VISIBLE);

            // the "design pending" reason is only offered when the hierarchy value is "1"
            if (titleProgressHierarchy.equals("1")) {
                designPending.setVisibility(View.VISIBLE);
                conceptPending.setVisibility(View.VISIBLE);
                otherRadio.setVisibility(View.VISIBLE);
            } else {
                designPending.setVisibility(View.GONE);
                conceptPending.setVisibility(View.VISIBLE);
                otherRadio.setVisibility(View.VISIBLE);
            }
        } else {
            otherReasonOnho.setVisibility(View.GONE);
        }

        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.IVCancel);
        Log.e("inside dialog value--->", value + "----" + oldvalue);
        tvTitle.setText(title);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = -1;

                if (selecteStatus.equalsIgnoreCase("On Hold")) {

                    // map the checked on-hold reason to its type: 1 design, 2 concept, 3 other
                    selectedId = radioGroup.getCheckedRadioButtonId();
                    if (selectedId == R.id.designPending) {
                        selectedId = 1;
                    } else if (selectedId == R.id.conceptPending) {
                        selectedId = 2;
                    } else if (selectedId == R.id.otherRadio) {
                        selectedId = 3;
                    }
                }

                Log.e("type onhold reason", "-----> " + selectedId);

                // The comment is checked first and the reason second. An unchecked radio group
                // returns -1 from getCheckedRadioButtonId, which matches none of the ids, so
                // selectedId stays -1 and the reason toast shows.
                String comment = etDescription.getText().toString().trim();
                if (comment.isEmpty()) {
                    Toast.makeText(context, "Please add some comment", Toast.LENGTH_LONG).show();
                } else if (selecteStatus.equalsIgnoreCase("On Hold") && selectedId == -1) {
                    Toast.makeText(context, "Please select onhold reason type", Toast.LENGTH_LONG).show();
                } else {
                    if (selected != null) {
                        selected.selectedValue(value, oldvalue, etDescription.getText().toString().trim(), selectedId);
                    }
                    dialog.dismiss();
                }
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports the old value as both values, with no comment and reason -1.
                selected.selectedValue(oldvalue, oldvalue, "", -1);
                dialog.dismiss();

            }
        });


    }

    /**
     * Shows the event with context as the callback target and position -1, so a delete or save
     * from its menu has no list row to update.
     */
    public void showDialogEventDetail(WallHomePojo.wallData event) {
        showDialogEventDetail(event, context, -1);
    }

    /**
     * aClass and pos are handed to wallMoreOptionMenu, so the calling screen (wallHomeAdapter with
     * the row position, or wallCommentFragment) is told when the post is deleted or saved.
     */
    public void showDialogEventDetail(WallHomePojo.wallData event, final Object aClass, final int pos) {
        int screenWidth = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wall_event_detail);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleEvent = (TextView) dialog.findViewById(R.id.title_event);
        TextView created = (TextView) dialog.findViewById(R.id.created_by_desc);
        TextView timeAgo = (TextView) dialog.findViewById(androidx.emoji.R.id.time);
        TextView desc_txt = (TextView) dialog.findViewById(R.id.desc_txt);

        TextView dateEventTxt = (TextView) dialog.findViewById(R.id.date_event);
        TextView eventDate = (TextView) dialog.findViewById(R.id.event_date);
        TextView eventTime = (TextView) dialog.findViewById(R.id.event_time);
        TextView timeEvent = (TextView) dialog.findViewById(R.id.time_event);
        TextView locationEvent = (TextView) dialog.findViewById(R.id.location_event);

        TextView attachemrnt = (TextView) dialog.findViewById(R.id.attachment);

        LinearLayout abtLL = (LinearLayout) dialog.findViewById(R.id.abt_rl);
        LinearLayout locLL = (LinearLayout) dialog.findViewById(R.id.loc_rl);
        LinearLayout attachmentLL = (LinearLayout) dialog.findViewById(R.id.attachment_ll);

        // The creator's name is looked up in the local user table by id. The text is HTML, so the
        // name and the group render bold and the group in colour.
        String createdTxt = "<b>" + database.getFullName(event.getUserId() + "") + "</b>  has created an event in <b><font color='#3a71cc'>" + event.getGroup_name() + "</font></b>";
        created.setText(Html.fromHtml(createdTxt.replace("\n", "<br>")));
        // Time-ago text: the creation time is parsed as "yyyy-MM-dd HH:mm:ss" and compared with
        // now by getTaskAgoTime.
        timeAgo.setText(getTaskAgoTime(getMillisecondUsingDate(event.getCreatedAt())));

        titleEvent.setText(Html.fromHtml("<b>" + event.getEvent().getEventTitle() + "</b>"));

        if (event.getEvent().getEventDescription() != null && (!event.getEvent().getEventDescription().isEmpty())) {
            abtLL.setVisibility(View.VISIBLE);
            desc_txt.setText(Html.fromHtml(event.getEvent().getEventDescription().replace("\n", "<br>")));
            desc_txt.setMovementMethod(LinkMovementMethod.getInstance());
            desc_txt.setLinksClickable(true);
        } else {
            abtLL.setVisibility(View.GONE);
        }
        if (event.getEvent().getEventLocation() != null && (!event.getEvent().getEventLocation().isEmpty())) {
            locLL.setVisibility(View.VISIBLE);
            locationEvent.setText(event.getEvent().getEventLocation());
        } else {
            locLL.setVisibility(View.GONE);
        }

        // The start and end dates and times are formatted separately from the same two timestamps,
        // as "dd MMM,yyyy" and "hh:mm a".
        dateEventTxt.setText(Html.fromHtml("Start Date- End Date <font color='#3a71cc'> <br>" + getDateFormat(event.getEvent().getEventStartdate(), "dd MMM,yyyy") + " To " + getDateFormat(event.getEvent().getEventEnddate(), "dd MMM,yyyy") + "</font>"));
        timeEvent.setText(Html.fromHtml("Start Time- End time <font color='#3a71cc'> <br>" + getDateFormat(event.getEvent().getEventStartdate(), "hh:mm a") + " To " + getDateFormat(event.getEvent().getEventEnddate(), "hh:mm a") + "</font>"));

        // The calendar badge shows the start day's number over its short month name.
        eventDate.setText(getDateFormat(event.getEvent().getEventStartdate(), "dd"));
        eventTime.setText(getDateFormat(event.getEvent().getEventStartdate(), "MMM"));

        // Only the first attachment's title is shown, even when there are more.
        if (event.getEvent_attachments().size() > 0) {
            attachmentLL.setVisibility(View.VISIBLE);
            attachemrnt.setText(event.getEvent_attachments().get(0).getAttachmentTitle());
        } else {
            attachmentLL.setVisibility(View.GONE);
        }

        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ImageView more = dialog.findViewById(R.id.more_option);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallMoreOptionMenu(v, aClass, event, pos);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Lists who shared a post and into which groups, as one row per user.
     */
    public void showshareUserListDialog(WallHomePojo.wallData allpost) {

        Log.e("shareUserListDialog-->", "callll---");

        ArrayList<sharedPeople> shareDetailList = new ArrayList<>();
        ArrayList<String> team_id = new ArrayList<>();
        ArrayList<groupPojo.Group> groupList = new ArrayList<>();

        ArrayList<WallHomePojo.shared_by_me> shared_by_me_ArrayList = (ArrayList<WallHomePojo.shared_by_me>) allpost.getShared_post();
        Log.e("size----->", allpost.getShared_post().size() + "----");

        // one entry per user, joining the names of all groups the post was shared in
        for (int i = 0; i < shared_by_me_ArrayList.size(); i++) {
            WallHomePojo.shared_by_me group = shared_by_me_ArrayList.get(i);
            if (!team_id.contains(group.getUser_id().toString())) {
                team_id.add(group.getUser_id().toString());
                sharedPeople sharedPerson = new sharedPeople();
                sharedPerson.setGroupnames(group.getGroup_in().getGroupName());
                sharedPerson.setUserId(group.getUser_id().toString());
                shareDetailList.add(sharedPerson);
            } else {
                // team_id and shareDetailList grow together, so an index in one names the same
                // user in the other. Example: a user who shared into groups A and B gets one row
                // reading "A | B".
                int index = team_id.indexOf(group.getUser_id().toString());
                String names = shareDetailList.get(index).getGroupnames() + " | " + group.getGroup_in().getGroupName();
                shareDetailList.get(index).setGroupnames(names);
            }

        }

        int screenWidth = getScreenWidth();
        int wvalue = 20;  // percentage of the screen width left as margin
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);
        getGroupWallApi getGroupwall = new getGroupWallApi(context);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_like_share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = dialog.findViewById(R.id.titleText);

        titleText.setText("Shared Details");
        RecyclerView recyclerView = dialog.findViewById(R.id.people_react_share_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        PeopleReactAdapter adapter = new PeopleReactAdapter(context, shareDetailList);
        recyclerView.setAdapter(adapter);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Lets the user share a post into another group. The spinner lists a "Select Group"
     * placeholder with id -1, followed by each stored group that is not already in
     * getShared_by_me, so a post cannot be shared into the same group twice.
     */
    public void showshareDialog(final Object className, final WallHomePojo.wallData allPost, final int possition) {


        int screenWidth = getScreenWidth();
        int wvalue = 20;  // percentage of the screen width left as margin
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);
        getGroupWallApi getGroupapi = new getGroupWallApi(context);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_share_layout);

        ArrayList<String> Team_id = new ArrayList<>();
        // ids of the groups this post is already shared to
        for (int i = 0; i < allPost.getShared_by_me().size(); i++) {
            WallHomePojo.shared_by_me group = allPost.getShared_by_me().get(i);
            Team_id.add(group.getGroup_id().toString());
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Spinner groupSpinner = (Spinner) dialog.findViewById(R.id.groupSpinner_share);
        LinearLayout spinnerLayout = (LinearLayout) dialog.findViewById(R.id.share_drop_ll);
        TextView shareBtn = (TextView) dialog.findViewById(R.id.shareBtn);
        final ArrayList<groupPojo.Group> groups = new ArrayList<>();
        groupPojo.Group group = new groupPojo.Group();
        group.setGroupName("Select Group");
        group.setId(-1);
        groups.add(0, group);

        // Each getGroupList call reads and parses the stored JSON again, so this loop always sees
        // the saved list, not an in-memory copy.
        for (int i = 0; i < getGroupList(context, false).size(); i++) {


            if (!Team_id.contains(getGroupList(context, false).get(i).getId().toString())) {

                groups.add(getGroupList(context, false).get(i));

            }

        }


        final GroupAdapter adaptertypetask = new GroupAdapter(context, groups);
        groupSpinner.setAdapter(adaptertypetask);

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adaptertypetask.changeSelectedPosition(position);
                setSpinerBackgorund(spinnerLayout, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        shareBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sharing with the placeholder selected shows a toast and keeps the dialog open.
                // Otherwise sharepost receives className and the position, so it can update the
                // caller's row.
                String id = groups.get(groupSpinner.getSelectedItemPosition()).getId().toString();
                String groupName = groups.get(groupSpinner.getSelectedItemPosition()).getGroupName().toString();
                if (!id.equals("-1")) {
                    Log.e("single id--------->", id);
                    dialog.dismiss();
                    getGroupapi.sharepost(className, allPost.getId().toString(), id, groupName, allPost.getPostType(), possition);

                } else if (id.equals("-1")) {
                    showLongToast("Please select group first to share post");
                }


            }
        });
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Position 0 is the placeholder entry and gets the outlined frame; any real choice gets the
     * filled frame.
     */
    public void setSpinerBackgorund(LinearLayout layout, int position) {

        if (position == 0) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.blue_border_btn));
        } else {
            layout.setBackground(context.getResources().getDrawable(R.drawable.blue_btn));
        }


    }

    /**
     * Full-screen list of a comment's earlier edits. The dialog uses the context passed in, not
     * the field.
     */
    public void shoCommentHistory(Context context, ArrayList<CommentItem.CommentEdited> list) {
        int width = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = ((wvalue * width) / 100);


        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_edit_history);
        // FLAG_FULLSCREEN hides the status bar while the history is open.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.comment_history);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        CommentHistoryAdapter adapter = new CommentHistoryAdapter(context, list);
        recyclerView.setAdapter(adapter);

        ImageView backBtn = dialog.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });


    }

    public void hideDateDialogReminder() {
        if (dateDialogReminder != null) {
            if (dateDialogReminder.isShowing()) {
                dateDialogReminder.dismiss();
            }
        }

    }

    /**
     * 24-hour picker that starts at the current time and writes zero-padded HH:mm to textFiled.
     */
    public void showTimeDialog(final TextView textFiled) {
        hideSoftKeyboard(context);
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinutes = c.get(Calendar.MINUTE);


        timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads to two digits: 9 hours and 5 minutes give "09:05", the form compareTime
                // splits on ":".
                String hr = (hourOfDay) + "";
                String min = minute + "";
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                }
                if (minute < 10) {
                    min = "0" + minute;
                }
                String time = hr + ":" + min;
                textFiled.setText(time);
            }
        }, mHour, mMinutes, true);

        // The title is then set to null, so the dialog shows no title.
        timePicker.setTitle("Select Time");
        timePicker.setTitle(null);
        timePicker.show();
    }

    public void hideTimePicker() {
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                timePicker.dismiss();
            }
        }
    }


    /**
     * Picks a due-date colour. Red means the date is before today's local midnight, so it is
     * overdue. Black means the date's midnight is after now, so it lies in the future. Medium sea
     * green is left for a date equal to today, since today's midnight is never after now.
     * Unparsable text gives black.
     */
    public int compareDate(String enddate) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int colorId;

        try {
            Date endDate = format1.parse(enddate);

            if (changeTimeToMilliseconds(getCurrentDateMyDay()) > endDate.getTime()) {
                colorId = ContextCompat.getColor(context, R.color.red);
            } else if (System.currentTimeMillis() < endDate.getTime()) {
                colorId = ContextCompat.getColor(context, R.color.black);
            } else {
                colorId = ContextCompat.getColor(context, R.color.medium_sea_green);
            }
        } catch (ParseException e) {
            colorId = ContextCompat.getColor(context, R.color.black);
        }
        return colorId;
    }

    /**
     * True when the end time toDate (HH:mm) is not earlier than fromDate. An empty toDate always
     * passes, and an empty fromDate means now. Equal times pass: from 10:30 to 10:30 gives true,
     * from 10:45 to 10:30 gives false.
     */
    public boolean compareTime(String toDate, String fromDate) {

        if (toDate.equalsIgnoreCase("")) {
            return true;
        }
        String currentTime = getCurrentTime();

        if (fromDate.equalsIgnoreCase("")) {
            fromDate = currentTime;
        }
        // Hours and minutes are compared as numbers, so single digits such as "9:05" work as well
        // as "09:05".
        int fromDateHr = Integer.parseInt(fromDate.split(":")[0]);
        int fromDateMin = Integer.parseInt(fromDate.split(":")[1]);

        int toDateHr = Integer.parseInt(toDate.split(":")[0]);
        int toDateMin = Integer.parseInt(toDate.split(":")[1]);

        if (fromDateHr > toDateHr) {
            return false;
        } else if (toDateHr > fromDateHr) {
            return true;
        } else {
            return !(fromDateHr == toDateHr && fromDateMin > toDateMin);
        }
    }

    /**
     * True only when compareTo (dd/MM/yyyy) is strictly after compareFrom, comparing year, then
     * month, then day. With the same year and month, day 5 then day 6 gives true and the same day
     * gives false. Either string empty gives true.
     */
    public boolean checkDates(String compareFrom, String compareTo) {
        boolean result = false;
        if (!compareFrom.equals("") && !compareTo.equals("")) {
            String compareFromArr[] = compareFrom.split("/");

            String compareToArr[] = compareTo.split("/");

            int FromDay = Integer.parseInt(compareFromArr[0]);
            int ToDay = Integer.parseInt(compareToArr[0]);
            int FromMonth = Integer.parseInt(compareFromArr[1]);
            int ToMonth = Integer.parseInt(compareToArr[1]);
            int FromYear = Integer.parseInt(compareFromArr[2]);
            int ToYear = Integer.parseInt(compareToArr[2]);
            if (FromYear > ToYear) {
                result = false;
            } else if (FromYear < ToYear) {
                result = true;
            } else {
                if (ToMonth > FromMonth) {
                    result = true;
                } else if (ToMonth == FromMonth) {
                    if (ToDay > FromDay) {
                        result = true;
                    } else if (ToDay == FromDay) {
                        result = false;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

        } else {
            result = true;
        }
        return result;
    }


    /**
     * Asks for confirmation, then logs out. Yes shows the spinner, sends the logout request
     * without waiting for it, clears the cached category arrays, cancels all notifications, wipes
     * preferences and local tables, and after 1.5 s opens LoginActivity and finishes this
     * activity.
     */
    public void logoutFunction() {
        int screenWidth = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView yesTV = dialog.findViewById(R.id.yesBtn);
        TextView noTV = dialog.findViewById(R.id.noBtn);

        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgressDialog();
                // Must stay before clearPreferences: it reads the user id while building the
                // request, and that value is gone once preferences are cleared.
                LogoutServiceFromApp();

                if (getEnv().categoryArray != null)
                    getEnv().categoryArray = null;
                if (getEnv().categoryIdArray != null)
                    getEnv().categoryIdArray = null;
                // Only the category arrays in MyApplication are cleared above; everything stored
                // on disk is removed by these lines.
                notificationManager.cancelAll();
                myPreferences.clearPreferences();
                Database database = new Database(context);
                database.deleteAllTables();

                Handler handler = new Handler();
                // The delayed step runs on the main thread after the wipe, hides the spinner and
                // starts the login screen.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideDialog();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }, 1500);
            }
        });

        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Asks for an e-mail address, checks it for emptiness and then against the e-mail pattern.
     * Invalid input shows a toast and keeps the dialog open; valid input closes it and calls the
     * reset service.
     */
    public void ForgotPasswordDialog() {
        int width = getScreenWidth();
        width = width - ((width * 20) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_forgot_pas_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final EditText emailET = dialog.findViewById(R.id.emailET);
        TextView okBtn = dialog.findViewById(R.id.okBtn);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailET.getText().toString().trim();
                if (email.equalsIgnoreCase("")) {
                    showLongToast("Please enter email ID.");
                } else if (!isEmailValid(email)) {
                    showLongToast("Please enter Correct Email ID.");
                } else {
                    dialog.dismiss();
                    callForgotPasswordService(email);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the server's message as a toast. A null body shows nothing, and a network failure only
     * hides the spinner.
     */
    private void callForgotPasswordService(String email) {
        showProgressDialog();
        getEnv().getRetrofit().callForgotService(email).enqueue(new Callback<ForgotResponse>() {
            @Override
            public void onResponse(Call<ForgotResponse> call,
                                   Response<ForgotResponse> response) {
                try {
                    hideDialog();
                    ForgotResponse forgotResponse = response.body();
                    if (forgotResponse != null) {
                        showLongToast(forgotResponse.getMessage());
                    }
                } catch (Exception e1) {
                    hideDialog();
                    e1.getCause();
                }
            }

            @Override
            public void onFailure(Call<ForgotResponse> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Dialog that cannot be cancelled, reusing the logout layout with the session-expired text.
     * Login wipes the session except the e-mail, closes every activity in the task and opens
     * LoginActivity with ShowEmail=yes. Exit wipes preferences and tables and closes the task.
     * Status 300 replies throughout this class end here.
     */
    public void SessionExpireFunction() {
        int width = getScreenWidth();
        width = width - ((width * 20) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Showing is wrapped in try so that a failure, such as an activity that is finishing, is
        // printed instead of crashing.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView text = dialog.findViewById(androidx.emoji.R.id.text);
        text.setText(getStringValue(R.string.session_expire_msg));
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        titleButton.setText("Session Expire");

        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(getStringValue(R.string.title_login));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(getStringValue(R.string.title_exit));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // keep the saved e-mail across the reset so the login screen can show it
                String email = myPreferences.getStringValue(myPreferences.UserEmail);
                myPreferences.clearPreferences();
                new Database(context).deleteAllTables();
                myPreferences.saveString(myPreferences.UserEmail, email);
                ((Activity) context).finishAffinity();
                notificationManager.cancelAll();
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra(ShowEmail, "yes"));
            }
        });
        // Exit clears the same data as Login but opens nothing afterwards.
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPreferences.clearPreferences();
                new Database(context).deleteAllTables();
                dialog.dismiss();
                ((Activity) context).finishAffinity();
            }
        });
    }

    // Builds a URL-encoded form body from the keys and values of the JSON object
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // Example: {"a":"x y","b":"1&2"} gives "a=x+y&b=1%262", because URLEncoder turns a
            // space into "+" and "&" into %26. Keys come in the order that params.keys() yields
            // them.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Maps the text after the last dot, ignoring case, to an icon: doc, pdf, xls, mp4/3gp/webm and
     * jpg/png each have one. "Report.PDF" gives the pdf icon. docx, xlsx, jpeg, any other
     * extension, and null or empty names all get the generic file icon. A name with no dot is
     * treated as its own extension.
     */
    public int getParticularIcon(String file_name) {

        try {

            if (file_name != null && !file_name.equalsIgnoreCase("")) {

                String split[] = file_name.split("\\.");
                String extension = split[split.length - 1];


                if (extension.equalsIgnoreCase("doc")) {
                    return R.drawable.word;
                } else if (extension.equalsIgnoreCase("pdf")) {
                    return R.drawable.pdf;
                } else if (extension.equalsIgnoreCase("xls")) {
                    return R.drawable.excel;
                } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("webm")) {
                    return R.drawable.video;
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
                    return R.drawable.picture;
                } else {
                    return R.drawable.file;
                }
            }

        } catch (Exception e) {
            System.out.println("Error while choose item icons");
            e.printStackTrace();
        }

        return R.drawable.file;
    }
    /**
     * True only for jpg or png, ignoring case. Every other extension, and an empty name, gives
     * false.
     */
    public Boolean getParticularImage(String file_name) {
        Log.e("file name---->",file_name);

        try {

            if (file_name != null && !file_name.equalsIgnoreCase("")) {

                String split[] = file_name.split("\\.");
                String extension = split[split.length - 1];


                if (extension.equalsIgnoreCase("doc")) {
                    return false;
                } else if (extension.equalsIgnoreCase("pdf")) {
                    return false;
                } else if (extension.equalsIgnoreCase("xls")) {
                    return false;
                } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("webm")) {
                    return false;
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
                    return true;
                }
            }

        } catch (Exception e) {
            System.out.println("Error while choose item icons");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True only when both the read and the write storage permission are granted.
     */
    public boolean StoragePermissionCheck() {
        int readStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writeStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (readStoragePermission == PackageManager.PERMISSION_GRANTED
                && writeStoragePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Grows the view from height 0 to its measured height over 150 ms. Example: a 200 px target is
     * 100 px halfway through. On the last frame the height becomes WRAP_CONTENT, so the view keeps
     * sizing itself to later content.
     */
    public void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime reaches exactly 1 on the final frame, which is why equality is
                // used here.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(150);
        view.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height to 0 over 150 ms and sets it GONE on the
     * last frame. expand sets the height back to 0 before growing, so the two can alternate.
     */
    public void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(150);
        view.startAnimation(a);
    }

    /**
     * null gives 0; any other text must be a whole number, since parseInt throws on "" or letters.
     */
    public int makeNullToZero(String str) {

        if (str == null) {
            return 0;
        } else {
            return Integer.parseInt(str);
        }
    }

    /**
     * synchronized on this instance, so two threads using the same Constant cannot interleave user
     * writes. Separate instances do not block each other.
     */
    public synchronized void addValuesInDatabase(UserList responseValues, ArrayList<UserResponse.Permission> posibleRole, Object adminPermission) {
        database.AddUserData(responseValues.getAllusers(), posibleRole, adminPermission);
    }

    /**
     * Upper-cases the first character of the trimmed text and keeps the rest: "hello world" gives
     * "Hello world". A one-character input is upper-cased whole, and null or "" gives "".
     */
    public String MakeFirstLetterCapital(String str) {

        String result = "";

        if (str != null && !str.equalsIgnoreCase("")) {

            if (str.length() == 1) {
                result = str.toUpperCase();
            } else {
                String value = str.trim();
                result = value.substring(0, 1).toUpperCase() + value.substring(1, value.length());
            }
        }
        return result;
    }

    // Two-letter initials of a name; "ME" stands for the logged-in user
    public String MakeSplitName(String str) {

        // Example: "red fox" gives "RF". A single word such as "cloud" gives its first two
        // letters, "CL", and a one-character name is returned upper-cased.
        String result = "";

        if (str != null && !str.equalsIgnoreCase("")) {

            if (str.length() == 1) {
                result = str.toUpperCase();
            } else {
                String value = str.trim();
                String split_array[];

                if (value.equalsIgnoreCase("ME")) {
                    value = myPreferences.getStringValue(myPreferences.UserName);
                }
                Log.e("value-------", value);

                // Splits on single spaces, so a double space leaves an empty second part and adds
                // no letter: "red  fox" gives "R".
                split_array = value.split(" ");

                Log.e("splitArray-------", split_array.length + "");

                String upper1 = split_array[0].toUpperCase();
                String name1 = upper1.substring(0, 1);
                String name2 = "";

                if (split_array.length >= 2) {
                    String upper2 = split_array[1].toUpperCase();

                    Log.e("inn-----", split_array[1].toUpperCase().length() + "");
                    if (split_array[1].toUpperCase().length() > 0) {
                        name2 = upper2.substring(0, 1);
                    }
                } else {
                    // The second initial comes from the second letter of the one word.
                    name2 = value.substring(1, 2).toUpperCase();
                }

                result = name1 + name2;

            }
        }
        return result;
    }

    /**
     * Lets the user pick one image from the device. The pick comes back to the activity's
     * onActivityResult, which hands it on to the fragment on top. from names the asking screen
     * and does not change the request.
     */
    public void getImageFromMedia(String from) {
        // Request code 2 separates this pick from the camera's code 1 when onActivityResult
        // receives the result.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
    }

    /**
     * Opens the camera, which saves the photo into a new file from createImageFile. Nothing
     * happens when no camera app is installed or the file cannot be made. from names the asking
     * screen and does not change the request.
     */
    public void goTOCamera(String from) {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(context, "com.zenlevel.workdesk.fileprovider", photoFile);
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
                ((Activity) context).startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Creates an empty .jpg whose name starts with WD_user_pic in the app's external Pictures
     * folder. createTempFile adds random digits, so each call makes a new file. If external
     * storage is unavailable the directory is null, and the system temp directory is used instead.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "WD_user_pic";
        File storageDir = context.getExternalFilesDir( Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Joins the entries' toString values with commas and drops the trailing comma; an empty set
     * gives "". The set's iteration order decides the order of the names.
     */
    public String makePostedBy(Set<PostedBy_> userPostName) {
        StringBuilder nameBuilder = new StringBuilder();

        if (userPostName.size() == 0) {
            return "";
        }

        for (PostedBy_ str : userPostName) {
            if (str.equals("")) { // excluding empty strings
                continue;
            }
            nameBuilder.append(str).append(",");
        }

        if (!nameBuilder.toString().equalsIgnoreCase("")) {
            nameBuilder = new StringBuilder(nameBuilder.substring(0, nameBuilder.length() - 1));
        }
        return nameBuilder.toString();
    }

    /**
     * Joins the strings with commas, skipping empty ones: {"a", "", "b"} gives "a,b", in the set's
     * iteration order.
     */
    public String makeStringToSet(Set<String> userPostName) {

        StringBuilder nameBuilder = new StringBuilder();

        if (userPostName.size() == 0) {
            return "";
        }

        for (String str : userPostName) {
            if (str.equals("")) { // excluding empty strings
                continue;
            }
            nameBuilder.append(str).append(",");
        }

        if (!nameBuilder.toString().equalsIgnoreCase("")) {
            nameBuilder = new StringBuilder(nameBuilder.substring(0, nameBuilder.length() - 1));
        }
        return nameBuilder.toString();
    }

    /**
     * Tests with contains, in the order 1 to 4, so "12" gives "Low" and "4" gives "Critical". Text
     * with none of these digits is returned unchanged, and null or "" gives "".
     */
    public String changePriorityNames(String priority) {
        if (priority != null && !priority.equals("")) {

            if (priority.contains("1")) {
                return "Low";
            } else if (priority.contains("2")) {
                return "Normal";
            } else if (priority.contains("3")) {
                return "High";
            } else if (priority.contains("4")) {
                return "Critical";
            } else {
                return priority;
            }
        } else {
            return "";
        }
    }

    /**
     * Looks in the app's folder under public Downloads for the first entry whose name starts with
     * fileName. The loop stops at the first prefix match; if that entry is a directory, nothing is
     * opened. A missing or empty folder returns quietly.
     */
    public void readFileAndOpen(String fileName) throws ClassNotFoundException {

        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
        File[] files = directory.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(fileName)) {
                if (file.isFile()) {
                    OpenParticularFile(file);
                }
                break;
            }
        }
    }

    /**
     * Opens the file in another app, choosing the viewer by MIME type.
     */
    private   void OpenParticularFile(File file ) throws ClassNotFoundException {

        String dataType = getMimeType(file.getAbsolutePath());
        Intent openFile = new Intent(Intent.ACTION_VIEW);
        Uri data = null ;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), file);

        } else {
            data = Uri.fromFile(file);
        }

        if (dataType == null || dataType.equals("")) {
            dataType = "*/*";
        }
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        openFile.setDataAndType(data, dataType);
        openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(openFile);
        } catch (Exception ex) {
            showLongToast("There is no Application available for open this file.");
            ex.printStackTrace();
        }
    }

    /**
     * MIME type from the extension, or null when the extension is unknown or the path is empty.
     */
    public String getMimeType(String url) {
        String type = null;

        if (url == null || url.equals("")) { // no type without a URL
            return type;
        } else {
            // Spaces are removed first because getFileExtensionFromUrl returns "" for names
            // containing characters outside its accepted set, and a space is one of them.
            url = url.replaceAll(" ", "");
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return type;
        }
    }

    /**
     * Hides the keyboard for the window of the focused view; context must be an Activity. With no
     * focused view, getCurrentFocus returns null and the NullPointerException is caught and
     * printed, so the call does nothing.
     */
    public void hideSoftKeyboard(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        try {
            IBinder bd = ((Activity) context).getCurrentFocus().getWindowToken();
            if (bd == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(bd, 0);
        } catch (java.lang.NullPointerException nex) {
            System.out.println("Exception in hideSoftKeyboard method in Constant Class");
            nex.printStackTrace();

        }
    }

    /**
     * Copies the list into a HashSet, dropping duplicates and any order. null or empty gives an
     * empty set.
     */
    public Set<String> makeSetFromString(List<String> formmainList) {
        Set<String> formSet = new HashSet<>();

        if (formmainList == null || formmainList.size() == 0) {
            return formSet;
        }
        // Reverses the caller's own list in place before copying, so the caller sees the list
        // reversed afterwards.
        Collections.reverse(formmainList);

        for (String str : formmainList) {
            formSet.add(str);
        }
        return formSet;
    }

    /**
     * Runs the device-id upload on an AsyncTask, off the calling thread.
     */
    public void updateToken(String stringValue) {
        new UpdateDeviceId().execute(stringValue);
    }

    /**
     * Replaces the fragment in container and adds the step to the back stack under tag, so the
     * back key restores the previous fragment. commit is applied later, and it throws if the
     * activity's state has already been saved.
     */
    public void addfragment(FragmentManager fragmentManager, Fragment fragment,
                            int container, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Like addfragment with no tag; the back-stack entry is named after the fragment's class.
     */
    public void changeFragment(FragmentManager fragmentManager, Fragment fragment,
                               int container) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container, fragment);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

    /**
     * Marks one buzz as read without waiting. The reply is only printed; a null body throws inside
     * the try and is ignored.
     */
    public void makeBuzzRead(String id) {
        getEnv().getRetrofit().makeBuzzReads(id, "" + getUserId(),
                getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,
                                   Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();

                    System.out.println("Make Buzz Read Response : "
                            + basicResponse.getStatus() + " <<>>> " +
                            basicResponse.getMessage());


                } catch (Exception e1) {
                    e1.getMessage();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the logout request without waiting for it. The reply is only printed and failures are
     * ignored, so logging out locally does not depend on the server.
     */
    private void LogoutServiceFromApp(){
        getEnv().getRetrofit().callLogoutService("" + getUserId())
                .enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(Call<BasicResponse> call,
                                           Response<BasicResponse> response) {
                        try {
                            BasicResponse basicResponse = response.body();
                            System.out.println("Logout Service Response : "
                                    + basicResponse.getStatus() + "  <<>>>  " +
                                    basicResponse.getMessage());
                        } catch (Exception e1) {
                            e1.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse> call, Throwable t) {
                    }
                });
    }

    // 0 when the current activity is the only one in the top task, otherwise 1
    public int getBackStack(){
        // On current Android versions getRunningTasks returns only the caller's own tasks, most
        // recent first, so index 0 is this app's current task.
        ActivityManager activityManager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.
                getRunningTasks(10);

        if(taskInfo.get(0).numActivities  == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(context.getClass().getName())) {
            return 0;
        }
        return 1;
    }

    /**
     * Shows one user's card. pos is the user id as text and is used for every lookup in the local
     * table.
     */
    public void ShowSingleUserDetail(String pos) {

        int width = getScreenWidth();
        width = width - ((width * 20) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_user_detail_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();
        TextView userName = dialog.findViewById(R.id.userName);
        TextView userDesignation = dialog.findViewById(R.id.userDesignation);
        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        CircleImageView userImage = dialog.findViewById(R.id.userImage);

        closeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        // The table stores the signed-in user's name as "Me", so that case is swapped for the name
        // saved at login.
        String name = database.getFullName(pos).trim();

        if(name.equalsIgnoreCase("Me")){
            name = myPreferences.getStringValue(myPreferences.UserName);
        }
        userName.setText(name);

        // The department is followed by "-branch" when a branch exists, and the company goes on
        // the next line.
        String dep= database.getAnything(pos,database.USER_DEPARTMENT);
        if(database.getAnything(pos,database.USER_BRANCH).length()>0){
            dep=dep+"-"+ database.getAnything(pos,database.USER_BRANCH);
        }
        String company = database.makeCompanyName(database.getAnything(pos,database.USER_COMPANY));
        userDesignation.setText(dep+"\n"+company);




        String userImg = database.getUserImage(pos);
        if (userImg != null && !userImg.equalsIgnoreCase("")) {

            // The image URL is ImageURL plus the half-size path resource plus the file name. A
            // failed load shows profile_pic; with no image the layout's default stays.
            Glide.with(context).load(ImageURL + getStringValue(R.string.half_img_url) + userImg)
                    .error(R.drawable.profile_pic)
                    .into(userImage);
        }


    }
    /**
     * Lists users by id. check is a task id: when it is not 0, tapping a user closes the list and
     * opens the buzz prompt for that task and user. With 0 the list is view-only.
     */
    public void showPersonsList(List<String> taskStringList, final int check) {
        int width = getScreenWidth();
        width = width - ((width * 20) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout_no_btn);

        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        RelativeLayout mainLayout = dialog.findViewById(com.zenlevel.workdesk.R.id.one);
        mainLayout.setVisibility(View.VISIBLE);

        TextView titleText = dialog.findViewById(R.id.titleText);
        titleText.setText("Users");

        ImageView searchIcon = dialog.findViewById(R.id.searchIcon);
        searchIcon.setImageResource(R.drawable.close_white);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });


        titleText = dialog.findViewById(R.id.titleText);
        titleText.setText("Users");

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PersonsAdapter(context,taskStringList,
                new PersonsAdapter.onUserClick() {
                    @Override
                    public void onItemClick(String id) {

                        // check 0 is the view-only mode, so taps do nothing.
                        if(check!=0){
                            dialog.dismiss();
                                   sendBuzzDialog(check+"",id);
                        }
                    }
                }));

    }

    /**
     * Read-only list of id and name pairs drawn by DataAdapter; s is passed through to the
     * adapter.
     */
    public void showList(List<AddListDataPojo.DataIdName> dataList, String s){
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
     * The default widget set: tickets, tasks and the current week's tickets, all switched on.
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
     * same name, private to the app. commit() writes synchronously, so the data is on disk
     * when this returns.
     */
    public static void offlineSaveWidgets(Context context, List<widgetPojo> widgetList) {

        SharedPreferences mPrefs = context.getSharedPreferences("widgetList", Context.MODE_PRIVATE);
        SharedPreferences.Editor e =  mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(widgetList);
        e.putString("widgetList",json);
        e.commit();
    }

    /**
     * Reads the widget list saved by offlineSaveWidgets; with nothing saved it returns an empty
     * list.
     */
    public ArrayList<widgetPojo> offlineWidgetList(Context context) {
        ArrayList<widgetPojo> list_data = new ArrayList<>();
        SharedPreferences sharedPrefs = context.getSharedPreferences("widgetList", Context.MODE_PRIVATE);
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
     * Like showPersonsList for PostedBy_ entries. A non-zero d is the task id that a tap buzzes
     * about.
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
     * context must be an Activity whose Application is MyApplication. The Retrofit client and the
     * category arrays live there and are shared by every Constant.
     */
    public MyApplication getEnv(){
        MyApplication myApplication = (MyApplication) ((Activity)context).getApplication();
        return myApplication;
    }

    public String getStringValue(int id){
        return context.getResources().getString(id);
    }

    /**
     * Uses contains on the last part after a dot, and is case-sensitive: "docx" gives the doc
     * icon, "jpeg" the jpg icon, "DOC" the unknown icon. null or "" gives the plain file icon,
     * unlike the unknown icon for other names.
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
                return R.drawable.file;
            }
    } catch (Exception e) {
        System.out.println("Error while choose item icons");
        e.printStackTrace();
        return R.drawable.doc_unknown;
    }
    }

    /**
     * Text after the last dot: "a.b.pdf" gives "pdf". A name with no dot comes back whole, and
     * null or "" gives "".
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
     * A prompt that cannot be cancelled. Send shows the spinner and posts the buzz on a background
     * task, whose onPostExecute hides the spinner again.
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
     * Saves a task's notification setting on the server with type "task" and status "1" or "0".
     * Status 200 only logs, 300 opens session expiry, and any other status shows the server's
     * message. The spinner is hidden after a reply that was read and after a network failure.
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
                        // optInt returns 0 when "status" is missing or not a number, which falls
                        // through to the message toast.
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
                Log.e("fail------>",String.valueOf(t.getLocalizedMessage()));
                hideDialog();
            }
        });
    }
    /**
     * Popup menu of actions for one task row. Which items show depends on the edit and delete
     * permissions and on whether the current user owns the task, is assigned to it, follows it, or
     * none of these.
     */
    public void taskMoreOptionMenu( View view, MyTaskList single, final Object activityObj) {
        final PopupWindow popup = new PopupWindow(context);
        final View menuView = LayoutInflater.from(context).inflate(R.layout.inflate_task_more_options, null);
        popup.setContentView(menuView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Three quarters of the screen width: 1080 px gives 540 + 270 = 810 px.
        popup.setWidth(getScreenWidth()/2+(getScreenWidth()/4));
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);
        // A 1×1 transparent bitmap as background, because older PopupWindow versions dismiss on
        // outside touches only when a background is set.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popup.showAsDropDown(view);

        final View deleteLine = menuView.findViewById(R.id.deleteLine);
        final View editLine = menuView.findViewById(R.id.editLine);
        final View reminderLine = menuView.findViewById(R.id.reminderLine);
        final TextView edit = (TextView) menuView.findViewById(R.id.edit);
        final TextView edit1 = (TextView) menuView.findViewById(R.id.edit);
        final TextView delete = (TextView) menuView.findViewById(R.id.delete);
        final TextView autoRemind = (TextView) menuView.findViewById(R.id.autoReminder);
        final TextView reminder = (TextView) menuView.findViewById(R.id.reminder);

        Log.e("Responsible---->","----"+single.getAssignedUsers() +"----folloers---->"+single.getFollower() +"-------user itself----"+getUserId());
        // Edit depends only on the edit permission here; the last branch below hides it for users
        // with no role on the task.
        boolean checkPermission  = database.checkViewPermission("tasks", "", "edit",false );
        if(checkPermission){edit.setVisibility(View.VISIBLE); editLine.setVisibility(View.VISIBLE);} else { edit.setVisibility(View.GONE); editLine.setVisibility(View.GONE);}
        // The owner and users listed in getAssignedUsers get reminder, auto-remind, and delete
        // when permitted. Followers get reminder and auto-remind only. Anyone else loses every
        // item except the notification switch.
        if(getUserId() == single.getUser_id()) {
            autoRemind.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            checkPermission  = database.checkViewPermission("tasks", "", "delete",false );
            if(checkPermission){delete.setVisibility(View.VISIBLE); deleteLine.setVisibility(View.VISIBLE);} else { delete.setVisibility(View.GONE); deleteLine.setVisibility(View.GONE);}
            // Ids are compared as whole strings after splitting on commas, so "12" does not match
            // "112". A user already in task_assign is not offered the manual reminder.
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

        // An isStart of "1" shows the enabled reminder icon; any other value, including null,
        // shows the disabled one.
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
                List<String> idAssign = new ArrayList<>(Arrays.asList(assigned.split(",")));
                // The current user is removed from the list, and the task id is passed as check,
                // so a tap on a person sends that person a buzz.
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
                AutoRemindApi autoRemindApi = new AutoRemindApi(context,activityObj);
                // The popup is kept in the static field so that hideAutoReminPopUp can close it
                // later.
                autoRemindPopUp = autoRemindApi.AddReminderMethod(single);
            }
        });

        SwitchCompat c = (SwitchCompat) menuView.findViewById(R.id.noti_toggle);
        // The switch is set before its listeners are attached, so this initial state sends no
        // request.
        if(single.getTask_notification().equals("1")){
            c.setChecked(true);
        } else {
            c.setChecked(false);
        }

        c.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isnotiChecboxclicked = true;
                // Returning false lets the switch handle the touch and toggle itself normally.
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
                    if(activityObj instanceof RecyclerView.Adapter){
                        adapter =  (RecyclerView.Adapter)activityObj;
                    }

                    ((TaskAdapter)adapter).updateListNotificationStatus(single, 0);
                }

            }
        });
    }

    /**
     * Linear search by id; returns -1 when the category is not in the list.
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
     * Index of the current user's like, or -1 when the user has not liked the post.
     */
    public int getLikeIndex(List<WallHomePojo.like> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUser_id() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Page version of getLikeIndex; returns -1 when the user has not liked the page.
     */
    public int getLikeIndexPage(List<pagePojo.Like> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUserId() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the current user among the page's subscribers, or -1.
     */
    public int getSubscribeIndexPage(List<pagePojo.Subscriber> modules){
        for (int i = 0; i< modules.size(); i++){
            if(modules.get(i).getUserId() == getUserId()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Popup for one comment. For the user's own comment it offers edit and delete as permitted;
     * with neither permission it shows a toast and returns before the popup appears. For anyone
     * else's comment only Report is offered, greyed out and disabled when this user already
     * reported it.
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
        View addLine = menuView.findViewById(R.id.editLine);
        // The comment's author id is compared with the id saved at login to decide whether the
        // comment is the user's own.
        if(singleCOm.getCommentUserId() == myPreferences.getIntValue(myPreferences.UserId)) {
            boolean checkPermission  = database.checkViewPermission("comments", "wall", "delete",false );
            boolean checkPermission1  = database.checkViewPermission("comments", "wall", "edit",false );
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
            // A value of 1 means the current user already reported this comment; 0.4 alpha shows
            // the disabled state.
            if(singleCOm.getReported_comment_by_me() == 1){
                report_comment.setEnabled(false);
                report_comment.setAlpha((float) 0.4);
            }
            report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                    reportPostAlert(view, objectClass, ""+singleCOm.getPostId(), "wall_comment", ""+singleCOm.getCommentUserId(),""+singleCOm.getId(), p, isWall);
                }
            });
        }
        editcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Arguments that open wallReplyFragment in edit mode for this comment, with the
                // post, parent and comment ids and the current text.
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
                // Delete asks first; only Yes closes both the confirmation and the popup and sends
                // the delete with position p.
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

        // A null background makes dimBehind take the content view's parent as the window root on
        // Android 6 and later.
        popup.setBackgroundDrawable(null);
        popup.showAsDropDown(view);
        dimBehind(popup);
    }


    /**
     * Popup of actions for one wall post. The author sees the own-post block, minus delete or edit
     * when not permitted. Others see Report when the post carries a reported flag, disabled if
     * they already reported it; a super admin also sees the own-post block without edit. Save,
     * hide and notification requests all go through savePost with an action name and 0 or 1.
     */
    public void wallMoreOptionMenu(View view, Object aClass, WallHomePojo.wallData single, int pos) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_wallhome_more_options, null);
        final getGroupWallApi getGroupapi = new getGroupWallApi(context);

        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);

        LinearLayout report_ll = layout.findViewById(R.id.user_own_opt);
        LinearLayout report_ll_else = layout.findViewById(R.id.report_ll);
        TextView editText = layout.findViewById(R.id.edit);
        View editLine = layout.findViewById(R.id.editLine);

        String user_role = myPreferences.getStringValue(myPreferences.roleName);

        TextView deleteText = layout.findViewById(R.id.delete);
        View reminderLine = layout.findViewById(R.id.reminderLine);
        Log.e("user Role---->", user_role + "----" + String.valueOf(single.getUserId()) + "--My UserId---" + myPreferences.getIntValue(myPreferences.UserId));
        // Ownership is decided by comparing the post's user id with the id saved at login.
        if (single.getUserId() == myPreferences.getIntValue(myPreferences.UserId)) {
            reminderLine.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.VISIBLE);
            if (!database.checkViewPermission("posts", "wall", "delete", false)) {
                deleteText.setVisibility(View.GONE);
            }
            if (!database.checkViewPermission("posts", "wall", "edit", false)) {
                editText.setVisibility(View.GONE);
                editLine.setVisibility(View.GONE);
            }
        } else {
            // Both spellings of the super-admin role name are accepted.
            if (user_role.equalsIgnoreCase("super admin") || user_role.equalsIgnoreCase("super-admin")) {
                report_ll.setVisibility(View.VISIBLE);
                if (single.getReported_post_by_me()!=null){
                    report_ll_else.setVisibility(View.VISIBLE);
                    if ((single.getReported_post_by_me()) == 1) {
                        report_ll_else.setEnabled(false);
                        report_ll_else.setAlpha(0.4f);
                    }
                }
                editText.setVisibility(View.GONE);
                editLine.setVisibility(View.GONE);
            } else {
                report_ll.setVisibility(View.GONE);
                if (single.getReported_post_by_me()!=null){
                    report_ll_else.setVisibility(View.VISIBLE);
                    if ((single.getReported_post_by_me()) == 1) {
                        report_ll_else.setEnabled(false);
                        report_ll_else.setAlpha(0.4f);
                    }
                }
            }
        }

        // Report sends the post id, its author and the position, so the caller can update its row.
        report_ll_else.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                popup.dismiss();
                reportPostAlert(view, aClass, single.getId() + "", "wall_post", single.getUserId() + "", "", pos, false);
            }
        });

        TextView savePost = layout.findViewById(R.id.savePost);
        TextView notification = layout.findViewById(R.id.notification);

        // A value of 1 means the post is saved, so the item offers to unsave it; null counts as
        // not saved.
        if (single.getSave_post() != null) {
            if (single.getSave_post() == 1) {
                savePost.setText("Unsave Post");
            } else {
                savePost.setText("Save Post");
            }
        } else {
            savePost.setText("Save Post");
        }

        // A value of 1 means notifications for this post are off, so the item offers to turn them
        // on.
        if (single.getTurn_off_notification() != null) {
            if (single.getTurn_off_notification() != null) {
                if (single.getTurn_off_notification() == 1) {
                    notification.setText("Turn On Notification");
                } else {
                    notification.setText("Turn Off Notification");
                }
            }
        } else {
            notification.setText("Turn Off Notification");
        }

        TextView hidePost = layout.findViewById(R.id.hidePost);

        // A poll that already has votes can no longer be edited
        if (single.getPoll() != null) {
            if (single.getOptions() != null) {
                // Votes are summed over all options: 0 + 2 + 1 = 3 is more than 0, so edit is
                // hidden.
                int vote_cnt = 0;
                for (int i = 0; i < single.getOptions().size(); i++) {
                    vote_cnt = vote_cnt + single.getOptions().get(i).getCount();
                }
                if (vote_cnt > 0) {
                    editText.setVisibility(View.GONE);
                    editLine.setVisibility(View.GONE);
                }
            }
        }


        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Editing needs a connection, the usercanPost flag equal to 1, and the wall edit
                // permission, checked in that order.
                if (!isInternetConnected()) {
                    showShortToast("Please connect to internet");
                    return;
                }
                if (myPreferences.getIntValue(myPreferences.usercanPost) != 1) {
                    Toast.makeText(context, "You don't have permission to edit posts", Toast.LENGTH_LONG).show();
                } else {
                    if (database.checkViewPermission("posts", "wall", "edit", false)) {
                        // The post type picks the edit screen: poll, event, or the general post
                        // screen. CLEAR_TOP reuses an existing copy of that screen in the task.
                        if (single.getPostType().equalsIgnoreCase("poll")) {
                            context.startActivity(
                                    new Intent(context, CreatePoll.class)
                                            .putExtra("from", "editPoll")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        } else if (single.getPostType().equalsIgnoreCase("event")) {
                            context.startActivity(
                                    new Intent(context, CreateEvent.class)
                                            .putExtra("from", "editEvent")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        } else {
                            context.startActivity(
                                    new Intent(context, CreatePost.class)
                                            .putExtra("from", "editPost")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        }
                    } else {
                        Toast.makeText(context, "You don't have permission to edit posts", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is deleted only after Yes in the confirmation, and both the
                // confirmation and the popup close.
                deleteConfirmation("Are you sure?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getGroupapi.deletePost(aClass, "" + single.getId(), pos);
                        popup.dismiss();
                    }
                });
            }
        });

        savePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides the action: "Unsave Post" sends SAVE_POST with 0, any other
                // label sends 1.
                if (savePost.getText().toString().equals("Unsave Post")) {
                    getGroupapi.savePost(aClass, "" + single.getId(), "SAVE_POST", "0", pos);
                    popup.dismiss();
                } else {
                    getGroupapi.savePost(aClass, "" + single.getId(), "SAVE_POST", "1", pos);
                    popup.dismiss();
                }

            }
        });

        hidePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding always sends 1; nothing here shows the post again.
                getGroupapi.savePost(aClass, "" + single.getId(), "HIDE_POST", "1", pos);
                popup.dismiss();
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Turn On Notification" sends TURN_OFF_NOTIFY with 0, which clears the off flag;
                // the other label sends 1.
                if (notification.getText().toString().equalsIgnoreCase("Turn On Notification")) {
                    getGroupapi.savePost(aClass, "" + single.getId(), "TURN_OFF_NOTIFY", "0", pos);
                    popup.dismiss();
                } else {
                    getGroupapi.savePost(aClass, "" + single.getId(), "TURN_OFF_NOTIFY", "1", pos);
                    popup.dismiss();
                }
            }
        });

        popup.setBackgroundDrawable(null);

        popup.showAsDropDown(view);

        dimBehind(popup);

    }


    /**
     * Loads the cached wall list through WallFragment, then replaces or removes the first post
     * with the same id and saves the list back. Ids are compared with equals, so boxed values
     * compare by value. A post missing from the cache leaves the list unchanged, but it is still
     * written again.
     */
    public void updateOfflineList(WallHomePojo.wallData wallData, boolean remove) {
        List<WallHomePojo.wallData> list = WallFragment.loadSharedPreferencesLogList(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(wallData.getId())) {
                if (!remove) {
                    list.set(i, wallData);
                } else {
                    list.remove(i);
                }
                break;
            }
        }
        WallFragment.saveSharedPreferencesLogList(context, list);
    }

    /**
     * True when any comment has the given user id. The stream path needs Android 7 (API 24); the
     * loop gives the same answer on older versions.
     */
    public boolean isCommentByUser(List<WallHomePojo.Comment> comment, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return comment.stream().filter(o -> o.getCommentUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < comment.size(); i++) {
                if (comment.get(i).getCommentUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * True when any like belongs to the given user id.
     */
    public boolean isLikeByUser(List<WallHomePojo.like> like, int UserId) {
        boolean found = false;
        for (int i = 0; i < like.size(); i++) {
            if (like.get(i).getUser_id() == UserId) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True when any page like belongs to the given user id, using the same API 24 split as
     * isCommentByUser.
     */
    public boolean isLikedPage(List<pagePojo.Like> like, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return like.stream().filter(o -> o.getUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < like.size(); i++) {
                if (like.get(i).getUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * English ordinal suffix: 1 gives "1st", 2 "2nd", 23 "23rd", 11 "11th" and 112 "112th". The
     * 11–13 case is checked on the last two digits before the table is consulted.
     */
    public static String ordinal(int i) {
        String[] sufixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];
        }
    }

    /**
     * True when the user id is among the page's subscribers.
     */
    public boolean isSubscribePage(List<pagePojo.Subscriber> subscriber, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return subscriber.stream().filter(o -> o.getUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < subscriber.size(); i++) {
                if (subscriber.get(i).getUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    /**
     * Report dialog, 85% of the screen width. The title names a comment or a post by type. Report
     * sends the reason, the comment id when there is one, the position, and rpy to
     * WallDataApi.ReportApi, with callback as the target.
     */
    public void reportPostAlert(View view, Object callback, String single_id, String type, String replyTo, String commentId, int pos, boolean rpy) {

        WallDataApi api = new WallDataApi(context);
        int screenSize = getScreenWidth();
        int screenSizePercent = screenSize - ((screenSize * 15) / 100);


        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        // set the custom dialog components - text, image and button
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);


        ImageView dialogButton = (ImageView) dialog.findViewById(R.id.closeIcon);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        if (type.equals("wall_comment")) {
            titleText.setText("Please select a reason to continue (Comment)");
        } else {
            titleText.setText("Please select a reason to continue (Post)");
        }

        // A one-element array, so that the radio listener can change the value captured by the
        // button listener. Pressing Report with nothing checked sends "".
        final String[] reason = {""};

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.report_options);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) dialog.findViewById(checkedId);
                reason[0] = rb.getText().toString();
            }
        });

        TextView reportBtn = dialog.findViewById(R.id.reportBtn);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("selected reason---->", reason[0] + "------");
                dialog.dismiss();
                api.ReportApi(callback, type, single_id, replyTo, reason[0], commentId, pos, rpy);
            }
        });
        dialog.getWindow().setLayout(screenSizePercent, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Reaction picker shown at yOffSet below the anchor. Each icon sends its reaction code through
     * likeWall with the post id and position.
     */
    public void wallLikeOptions(View view, int yOffSet, Object callback, WallHomePojo.wallData single, int pos) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_like_dialog, null);
        final getGroupWallApi getGroupapi = new getGroupWallApi(context);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(null);

        ImageView like1 = layout.findViewById(R.id.like1);
        ImageView like2 = layout.findViewById(R.id.like2);
        ImageView like3 = layout.findViewById(R.id.like3);
        ImageView like4 = layout.findViewById(R.id.like4);
        ImageView like5 = layout.findViewById(R.id.like5);
        ImageView like6 = layout.findViewById(R.id.like6);

        // The codes do not follow the icon order: the third icon sends "4" and the fourth sends
        // "3".
        like1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "1", pos);
                popup.dismiss();
            }
        });
        like2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "2", pos);
                popup.dismiss();
            }
        });
        like3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "4", pos);
                popup.dismiss();
            }
        });
        like4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "3", pos);
                popup.dismiss();
            }
        });
        like5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "5", pos);
                popup.dismiss();
            }
        });
        like6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "6", pos);
                popup.dismiss();
            }
        });

        // The popup's window exists only after showAsDropDown, so dimBehind has to come after it.
        popup.showAsDropDown(view, 0, yOffSet, 2);

        dimBehind(popup);
    }

    /**
     * Puts a black drawable over the whole parent through its overlay, with alpha dimAmount × 255:
     * 0.5 gives 127. It covers the parent's size at the moment of the call and stays until it is
     * removed from the overlay; a second call stacks another layer.
     */
    public static void applyDim(ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Dims everything behind a popup that is already showing. It finds the popup's window root and
     * sets FLAG_DIM_BEHIND with a 0.3 dim on that window's layout parameters.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // These parameters belong to the popup's own window, so the dim affects the screen behind
        // the popup, not the popup itself.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Dismisses the auto-remind popup stored by taskMoreOptionMenu, if it is showing.
     */
    public void hideAutoReminPopUp() {
        if (autoRemindPopUp != null) {
            if (autoRemindPopUp.isShowing()) {
                autoRemindPopUp.dismiss();
            }
        }
    }


    /**
     * Platform confirmation: Yes runs the caller's listener, which must dismiss the dialog itself;
     * No simply closes it.
     */
    public void deleteConfirmation(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Delete Confirmation");
        alert.setMessage(msg);

        alert.setPositiveButton("Yes", listener);

        alert.setNegativeButton("No", null);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Confirms a task delete. object may be a MyTaskList or a SingleTask, and callback an adapter
     * or TaskViewScreen; deleteTask sorts out both.
     */
    public void deleteTaskConfirmation(Object object, Object callback) {

        int screenSize = getScreenWidth();
        int screenSizePercent = screenSize - ((screenSize * 20) / 100);


        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        // set the custom dialog components - text, image and button
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);

        dialog.getWindow().setLayout(screenSizePercent, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView messageBody = (TextView) dialog.findViewById(R.id.text);
        messageBody.setText("Are you sure. You want to delete this task?");
        TextView titleBtn = dialog.findViewById(R.id.titleButton);
        titleBtn.setText("Delete Confirmation");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(getStringValue(R.string.yes));
        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);
        noBtn.setText(getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (object instanceof MyTaskList) {
                    deleteTask(object, callback);
                } else {
                    deleteTask(object, callback);
                }

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Toggles a task's my-day flag, or its star when type is not "day". The current value is
     * flipped before sending: is_day 0 sends 1, anything else sends 0. callback is cast straight
     * to RecyclerView.Adapter, so it must be one or null.
     */
    public void addOrRemoveMyDay(final MyTaskList myTaskList, Object callback, final String type, String typeName, String favCatId) {
        adapter = (RecyclerView.Adapter) callback;
        Api apiEndpointInterface = ((MyApplication) ((Activity) context).getApplication()).
                getRetrofit();
        int day = myTaskList.getIsDay();
        int starred = myTaskList.getIs_starred();
        Log.e("fav status---->", "" + starred);
        // The new values are final so the response callback can store exactly what was sent.
        final int dayValue = day == 0 ? 1 : 0;
        final int startValue = starred == 0 ? 1 : 0;

        HashMap<String, String> textParams = new HashMap<>();
        textParams.put("_token", "" + getToken());
        textParams.put("user_id", "" + getUserId());
        textParams.put("type_id", "" + myTaskList.getId());
        textParams.put("type_name", typeName);

        String url = "myday";

        // "day" posts is_day to the myday path; anything else posts is_starred and favcat_id to
        // the starred path.
        if (type.equalsIgnoreCase("day")) {
            textParams.put("is_day", "" + dayValue);
            url = "myday";
        } else {
            textParams.put("is_starred", "" + startValue);
            textParams.put("favcat_id", favCatId);
            url = "starred";
        }

        apiEndpointInterface.addRemoveDay(url, textParams).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse response1 = response.body();
                    Log.e("FAV URL---->", "" + call.request().url().toString());
                    if (response1 != null) {
                        switch (response1.getStatus()) {
                            case 200:
                                showShortToast("Successfully updated.");
                                if (type.equalsIgnoreCase("day")) {
                                    myTaskList.setIsDay(dayValue);
                                } else {
                                    myTaskList.setIs_starred(startValue);
                                    new SettingsApi(context)
                                            .getOfflineSAVE();
                                }
                                // The row is refreshed in mode 0 in whichever list adapter was
                                // stored; any other adapter type gets no refresh.
                                if (adapter instanceof TaskAdapter) {
                                    ((TaskAdapter) adapter).UpdateList(myTaskList, 0);
                                } else if (adapter instanceof CalendarTaskAdapter) {
                                    ((CalendarTaskAdapter) adapter).updateList(myTaskList, 0);
                                }
                                break;
                            case 300:
                                SessionExpireFunction();
                                break;
                            default:
                                showLongToast("Something went wrong.Please try again after some time.");
                                break;
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });


    }

    /**
     * Builds a new Retrofit client on every call, with 100-second read and connect timeouts, on
     * the current URL, which has to end in a slash.
     */
    public Api getNewRetrofit(){

        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(100, TimeUnit.SECONDS).connectTimeout(100, TimeUnit.SECONDS).build();
        Api retrofit = new Retrofit.Builder().client(httpClient).baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        return retrofit;
    }


    /**
     * OK closes the current activity as well as the dialog, and the dialog cannot be cancelled, so
     * OK is the only way out.
     */
    public void showSimpleDialog(String msg) {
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
                ((Activity)context).finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showSimpleDialog, except that OK only closes the dialog.
     */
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

    /**
     * Admin message dialog. An earlier one still showing is closed first, so only one is up at a
     * time.
     */
    public void showSimpleDialogMessage(String msg,String Url) {
        int screenWidth = getScreenWidth();
        int width = screenWidth - (screenWidth * 20 / 100);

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

        // A non-blank Url adds a bold "Read more" link that opens when tapped, because
        // LinkMovementMethod is set.
        if (!Url.trim().isEmpty()){
            textView.setText(Html.fromHtml(msg+" <b><a href="+Url+">Read more</a></b>"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            textView.setText(msg);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the stored admin flag, text and link.
                myPreferences.saveBoolValue(IsAdminMessage,false);
                myPreferences.saveString(AdminMessage,"");
                myPreferences.saveString(IsAdminUrl,"");
                dialognew.dismiss();
            }
        });

    }

    /**
     * Sticky-note dialog. The saved note is loaded into the field when it opens, and the text is
     * saved, trimmed, when the dialog closes.
     */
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


        // The fetch fills the field asynchronously, so text typed before it returns may be
        // replaced.
        stickyNote.fetchStickyNote(note);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stickyNote.saveStickyNote(note.getText().toString().trim());
            }
        });

        // The cancel listener covers back and outside taps. dismiss from the close icon does not
        // fire it, so the note is saved once on either path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stickyNote.saveStickyNote(note.getText().toString().trim());
            }
        });
    }

    /**
     * Fills display fields on each task in place and returns the same list. Each task gets its
     * creator's full name and the count of assigned people beyond the first.
     */
    public ArrayList<MyTaskList> addAssignedUserName(ArrayList<MyTaskList> list) {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setFullName(database.getFullName("" + list.get(i).getUser_id()));
            String task_assign = list.get(i).getTask_assign();
            if (task_assign != null && !task_assign.equalsIgnoreCase("")) {
                List<String> strings = Arrays.asList(task_assign.split(","));
                // Counts comma-separated ids: "3,5,9" gives 3 and a total of 2 extra. A single id
                // leaves the total unchanged.
                int totalAssigned = strings.size();
                if (totalAssigned != 0) {
                    if (totalAssigned > 1) {
                        list.get(i).setTotalAssigned(totalAssigned - 1);
                    }
                }
                // The first responsible user whose name is not empty becomes the shown assignee,
                // with the first letter capitalised. If every name is empty the result is
                // "Unassigned", and with no responsible users the field is left as it was.
                for (PostedBy_ users : list.get(i).getTask_responsible_users_array()) {
                    String s = users.getFirstName() + " " + users.getLastName();
                    s = MakeFirstLetterCapital(s);
                    if (!s.equalsIgnoreCase("")) {
                        list.get(i).setAssignedUsers(s);
                        break;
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
     * Gives each tab the custom inflate_tab view with its title; tabLayout must already contain a
     * tab for every title.
     */
    public void makeTabLayout(String[] title, TabLayout tabLayout) {
        for (int i = 0; i < title.length; i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
            textView.setText(title[i]);
        }
    }


    /**
     * Deletes a task on the server by its id, then updates the caller: a MyTaskList row is removed
     * from the stored adapter in mode 1, while a SingleTask calls afterDeleteTask on
     * TaskViewScreen.
     */
    private void deleteTask(Object myTaskList,Object activity) {
        if (activity instanceof RecyclerView.Adapter){
            adapter = (RecyclerView.Adapter) activity;
        }
        MyApplication application = (MyApplication) ((Activity) context).getApplication();
        // The id comes from MyTaskList or otherwise from SingleTask, so any other type throws
        // ClassCastException.
        application.getRetrofit().callTaskDelete(myTaskList instanceof MyTaskList ? ((MyTaskList) myTaskList).getId() : ((SingleTask) myTaskList).getId(), getUserId(), getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse body = response.body();
                    if (body != null) {
                        int status = body.getStatus();
                        if (status == 200) {
                            // Mode 1 is used after a delete, while addOrRemoveMyDay passes 0 after
                            // an update.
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
     * Flips fav_status (0 becomes 1, anything else 0) and posts it to the starred path with the
     * category. Only a toast follows; no model or row is updated. adapter is cast to
     * RecyclerView.Adapter, so it must be one or null.
     */
    public void markFvorites(Object adapter,String extension,String fav_cat_name,String fav_cat_id,String type_id,int fav_status) {
        this.adapter = (RecyclerView.Adapter)adapter;
        final Api retrofit = ((MyApplication) ((Activity) context).getApplication()).getRetrofit();
        Log.e("fav status---->",""+fav_status);
        // fav_cat_name is sent as type_name and type_id identifies the item.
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
     * Ticket version of addOrRemoveMyDay. extension "day" toggles my-day and anything else toggles
     * the star with fav_cat_id. On success the ticket model is updated, RefreshTicket is set to
     * "yes", a star change reloads the saved settings, and an open ticket_detail is notified.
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
        // The request map is copied so that removing the token for the log leaves the request
        // untouched.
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
                            // Set on both kinds of change, so ticket screens reading this key know
                            // to reload.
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
     * Project version, always a star toggle. The project id is sent as type_id. On success the
     * project model is updated, both project refresh flags are set, and a projectDetail or
     * peopleGrid screen is told, peopleGrid with the new value.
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

                            // Two separate flags, so the project list and the favourite list can
                            // each notice the change.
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
     * Difference in calendar years only: a timestamp from the last day of the previous year gives
     * 1 even when it was yesterday.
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
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone. Text in another format is printed and
     * then ends in a NullPointerException from getTime.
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
     * Turns a past time into short relative text: under 60 s "N sec ago", under 60 min "N min
     * ago", under 24 h "hr" or "hrs", under 7 days "day" or "days", under 5 weeks "N week ago",
     * then "mon" and "yr". Example: 90 minutes gives "1 hr ago" and 20 days "2 week ago".
     */
    public String getTaskAgoTime(long dateObject) {

        long ms1 = System.currentTimeMillis();
        long ms2 = dateObject; // Date from the past

        // Calculating the difference in milliseconds
        Long differenceInMillis = (ms1 - ms2);

        // some time unit conversion
        Long diffInMin = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
        Long diffInSec = TimeUnit.MILLISECONDS.toSeconds(differenceInMillis);
        // A future time is clamped to 1 ms, so it shows as "0 sec ago".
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
     * Example: 135 minutes gives "2 h 15m ", with a trailing space.
     */
    public String convertMintoHours(int min){
        int h = min / 60;
        int m= min % 60;
        String val = ""+h+" h "+m+"m ";
        return val;
    }

    /**
     * Examples: 135 gives "2:15", 120 gives "2h ", 45 gives "45m", 5 gives "05m" and 0 gives "".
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
     * Same formatting from separate hours and minutes: 1 and 5 give "1:05", and 0 and 0 give "".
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
     * FROM_HTML_MODE_LEGACY keeps the parsing of the older one-argument call, so both branches
     * render alike.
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
     * Strips paragraph tags: "<p>Hi</p><p>there</p>" becomes "Hithere", with no separator left
     * between the paragraphs.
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

    /**
     * Example: "a<br>b<br>" ends with <br>, and replace then removes every <br>, not only the
     * last, giving "ab".
     */
    public String htmlRemoveSpacing(String html){
        html =makeNullToEmpty(html);
        // every check looks at the original text; the last matching one wins
        String result = html;
        if (html.endsWith("<p>&nbsp;</p>"))
            result =html.replace("<p>&nbsp;</p>","");
        if (html.endsWith("<p><br></p>"))
            result =html.replace("<p><br></p>","");
        if (html.endsWith("<br>"))
            result =html.replace("<br>","");
        return result;
    }

    /**
     * Lets a scrollable view such as a multi-line EditText scroll inside a scrolling parent: the
     * parent may not intercept touches until the finger lifts. Returning false leaves normal touch
     * handling to the view.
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

    /**
     * Scrolls the parent to the bottom after every change in the editor, so the line being typed
     * stays visible.
     */
    public void scrollDownEditor(NestedScrollView scrollView, RichEditor editor){
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Each id is followed by a comma, including the last: [3, 7] gives "3,7,". null or an empty
     * list gives "".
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


    /**
     * "1" to "5" become "1st" to "5th"; any other text is returned unchanged.
     */
    public String getPriority(String priority) {
        if (priority.equals("1")) {
            priority = "1st";
        } else if (priority.equals("2")) {
            priority = "2nd";
        } else if (priority.equals("3")) {
            priority = "3rd";
        } else if (priority.equals("4")) {
            priority = "4th";
        } else if (priority.equals("5")) {
            priority = "5th";
        }
        return priority;
    }



    /**
     * Maps priority names to ranks ignoring case: critical "1st", high "2nd", medium "3rd", low
     * "4th", superlow "5th". This runs the opposite way to changePriorityNames, where "1" is Low.
     * Other text is unchanged.
     */
    public String checkMessage(String data) {
        if (data.equalsIgnoreCase("critical")) {
            data = "1st";
        } else if (data.equalsIgnoreCase("high")) {
            data = "2nd";
        } else if (data.equalsIgnoreCase("medium")) {
            data = "3rd";
        } else if (data.equalsIgnoreCase("low")) {
            data = "4th";
        } else if (data.equalsIgnoreCase("superlow")) {
            data = "5th";
        }
        return data;
    }

    /**
     * Yes-or-no dialog whose Yes runs the caller's listener, which must dismiss the returned
     * dialog itself; No only closes it. titleText is the body message.
     */
    public Dialog confirmatioAlert(int text, String titleText, View.OnClickListener onClickListener) {
        int screenwidth = getScreenWidth();
        int twentypercent = (screenwidth * 20) / 100;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.8f);
        dialog.getWindow().setLayout(screenwidth - twentypercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView txtText = dialog.findViewById(androidx.emoji.R.id.text);
        txtText.setText(titleText);
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        titleButton.setText("Delete Confirmation");
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(getStringValue(R.string.no));

        yesBtn.setOnClickListener(onClickListener);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;

    }

    /**
     * Trash-ticket dialog built on the comment layout with the delete-documents checkbox shown. OK
     * sends the typed reason and del_doc to GetProjectDetailApi together with this Constant, so
     * TicketDeleted can close the dialog once the request is done.
     */
    public void deleteTicket(final Object classname, String ticketName, final String ticketId) {
        int screenwidth = getScreenWidth();
        int twentypercent = (screenwidth * 20) / 100;
        deletDialog = new Dialog(context);
        deletDialog.setCancelable(true);
        deletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletDialog.setContentView(R.layout.add_comment_dialog);
        deletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deletDialog.getWindow().setDimAmount(.8f);
        deletDialog.getWindow().setLayout(screenwidth - twentypercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletDialog.show();
        TextView tvTitle = deletDialog.findViewById(com.zenlevel.workdesk.R.id.tvTitle);
        tvTitle.setText("Trash Ticket");
        TextView commetTitle = deletDialog.findViewById(R.id.commetTitle);
        commetTitle.setText(addMandatoryFields(commetTitle));
        final EditText etDescription = deletDialog.findViewById(R.id.etDescription);
        final AppCompatCheckBox delete_document = deletDialog.findViewById(R.id.delete_document);
        delete_document.setVisibility(View.VISIBLE);
        ImageView IVCancel = deletDialog.findViewById(R.id.IVCancel);
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletDialog.dismiss();
            }
        });
        ticketdetailApi = new GetProjectDetailApi(context);
        TextView tvOk = deletDialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // del_doc is "1" only when the box is checked. OK does not close the dialog or
                // check the reason here.
                String del_doc = "0";
                if (delete_document.isChecked()) {
                    del_doc = "1";
                }
                ticketdetailApi.deleteTicket(Constant.this, classname, etDescription.getText().toString(), del_doc, ticketId);

            }
        });


    }


    /**
     * After Deleting The ticket
     */
    public void TicketDeleted(Object classname) {
        // Closes the dialog from the latest deleteTicket, which must have been opened on this
        // instance, then asks ticket_detail to finish.
        deletDialog.dismiss();
        if (classname instanceof ticket_detail) {
            ((ticket_detail) classname).finishDetail();
        }
    }

    /**
     * Lists the statuses a ticket can move to, current status first. Each entry carries a label, a
     * status id, and a flag that is true exactly for moves into On Hold, Recheck, Reopen or
     * Unapproved. Example: an "Open" ticket, role "1" and a project done stage give Open, Ongoing,
     * To be tested, Done, On Hold.
     */
    public TicketUpdateStatusPojo[] getTicketStatusAsperRole(String ticketStatus, String roleType, List<gridProjectPojo.Metum_> metaArr, Boolean canTest, Boolean canManage) {
        Boolean projectdone = false, canClose = false, ispublished = false;
        List<TicketUpdateStatusPojo> statusArray = new ArrayList<>();
        // Project meta: project_done_stage "1" allows Done, project_published_stage "1" allows
        // Published, and can_close_ticket equal to this user's id, or the super-admin role, allows
        // Closed.
        for (int k = 0; k < metaArr.size(); k++) {
            gridProjectPojo.Metum_ mata = metaArr.get(k);
            if (mata.getKey().equals("project_done_stage") && mata.getValue().equals("1")) {
                projectdone = true;
            }
            if (mata.getKey().equals("project_published_stage") && mata.getValue().equals("1")) {
                ispublished = true;
            }
            if (mata.getKey().equals("can_close_ticket") && getUserIdString().equals(mata.getValue())) {
                canClose = true;
            }
            if (myPreferences.getStringValue(myPreferences.roleName).equals("super-admin")) {
                canClose = true;
            }
        }
        // Role "1" gets the full workflow. Other roles get moves only when canManage is set, and
        // otherwise just the current status.
        if (ticketStatus.equalsIgnoreCase("open")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
            // Done is offered to role 1 only when the project has a done stage.
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }

            }

        } else if (ticketStatus.equalsIgnoreCase("On Hold")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", false));
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                }
            }

        } else if (ticketStatus.equalsIgnoreCase("Recheck")) {

            statusArray = new ArrayList<>();
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", false));
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));

            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", false));
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Done")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
            // From Done, Closed is offered to role 1 only when canClose is true.
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                if (canClose)
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Closed")) {
            // From Closed, role 1 may publish when the project has a published stage, role 2
            // managers may reopen, and other managers may also mark the ticket Launched.
            statusArray = new ArrayList<>();
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                if (ispublished) {
                    statusArray.add(new TicketUpdateStatusPojo("Published", "17", false));
                }
            } else if (roleType.equals("2")) {

                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                }
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                    statusArray.add(new TicketUpdateStatusPojo("Launched", "43", false));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Reopen")) {
            statusArray = new ArrayList<>();
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", false));
                statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", false));
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Published")) {
            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Published", "17", false));
            statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
        } else if (ticketStatus.equalsIgnoreCase("Awaiting Approval")) {
            // Approval statuses ignore role and flags. "Approved" uses id 12, the same id as Open.
            statusArray.add(new TicketUpdateStatusPojo("Awaiting Approval", "41", false));
            statusArray.add(new TicketUpdateStatusPojo("Approved", "12", false));
            statusArray.add(new TicketUpdateStatusPojo("Unapproved", "42", true));
        } else if (ticketStatus.equalsIgnoreCase("UnApproved")) {
            statusArray.add(new TicketUpdateStatusPojo("Unapproved", "42", false));
            statusArray.add(new TicketUpdateStatusPojo("Approved", "12", false));
        } else if (ticketStatus.equalsIgnoreCase("Launched")) {
            statusArray.add(new TicketUpdateStatusPojo("Launched", "43", false));
            statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
        } else if (ticketStatus.equalsIgnoreCase("On Going") || ticketStatus.equalsIgnoreCase("Ongoing")) {
            statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
            statusArray.add(new TicketUpdateStatusPojo("To be Tested", "14", false));
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
        } else if (ticketStatus.equalsIgnoreCase("To be tested")) {
            // From "To be tested", every move requires canTest; without it only the current status
            // is listed.
            statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
            if (canTest) {
                statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            }
        } else if (ticketStatus.equalsIgnoreCase("Testing")) {
            statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
            statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
            if (projectdone)
                statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
            statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
        } else {
            // Any status not named above yields the single entry "Time pending".
            statusArray.add(new TicketUpdateStatusPojo("Time pending", "21", false));
        }


        return statusArray.toArray(new TicketUpdateStatusPojo[statusArray.size()]);

    }

    /**
     * Info dialog for a note, built on the context argument and 75% of the screen width (1080 px
     * gives 810). Every note shows Created By. A "note" also shows every user it is shared with.
     * Other types show participants, moderators, and ticket and task counts.
     */
    public void addNotesInfoDialog(Object callingclasss, Context context, Notes gridPojo) {


        Log.e("StatusChangeDialog-->", "type-------" +
                gridPojo.getNoteType());
        int screenwidth = getScreenWidth();
        int twentyfivepercent = (screenwidth * 25) / 100;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_note_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.8f);
        dialog.getWindow().setLayout(screenwidth - twentyfivepercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView note_name = dialog.findViewById(R.id.note_name);
        note_name.setText(gridPojo.getNoteName());

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        RecyclerView infor_note_rv = dialog.findViewById(R.id.infor_note_rv);
        ArrayList<filterDynamicPojo> filterArray = new ArrayList<>();
        filterDynamicPojo filter_item_created_by = new filterDynamicPojo();
        filter_item_created_by.setFieldtype("select");
        filter_item_created_by.setTitleType("Created By");
        filter_item_created_by.setAnswer(database.getFullName(gridPojo.getUserId() + ""));
        filterArray.add(filter_item_created_by);

        // Only the exact type "note" takes this branch; any other type, including meeting notes,
        // takes the participant layout.
        if (gridPojo.getNoteType().equals("note")) {


            ArrayList<listSelectionpojo> sharedWith_options = new ArrayList<>();
            Log.e("getSharing---->", "" + gridPojo.getSharing().size());
            for (int k = 0; k < gridPojo.getSharing().size(); k++) {
                listSelectionpojo temp = new listSelectionpojo();
                temp.setName(database.getFullName(gridPojo.getSharing().get(k).getPermitUser() + ""));
                temp.setId(gridPojo.getSharing().get(k).getPermitUser() + "");
                temp.setSelect(false);
                sharedWith_options.add(temp);
            }
            filterDynamicPojo filter_sharedWith = new filterDynamicPojo();
            filter_sharedWith.setFieldtype("checkbox");
            filter_sharedWith.setTitleType("Shared With");
            filter_sharedWith.setAnswer("-");
            filter_sharedWith.setOption(sharedWith_options);
            filterArray.add(filter_sharedWith);

        } else {

            ArrayList<listSelectionpojo> participants_options = new ArrayList<>();

            if (gridPojo.getNote_dependency() != null) {
                if (gridPojo.getNote_dependency().getParticipant() != null) {

                    if (!gridPojo.getNote_dependency().getParticipant().isEmpty()) {
                        Log.e("participants--->", gridPojo.getNote_dependency().getParticipant().toString());
                        // Participants are a comma-separated id list; each id becomes a row named
                        // from the local table.
                        List<String> list = Arrays.asList(gridPojo.getNote_dependency().getParticipant().split(","));
                        List<String> participants = new ArrayList<>(list);

                        for (int k = 0; k < participants.size(); k++) {
                            listSelectionpojo temp = new listSelectionpojo();
                            temp.setName(database.getFullName(participants.get(k) + ""));
                            temp.setId(participants.get(k));
                            temp.setSelect(false);
                            participants_options.add(temp);
                        }
                    }
                }
            }
            filterDynamicPojo filter_participants = new filterDynamicPojo();
            filter_participants.setFieldtype("checkbox");
            filter_participants.setTitleType("Paricipants");
            filter_participants.setAnswer("-");
            filter_participants.setOption(participants_options);
            filterArray.add(filter_participants);

            ArrayList<listSelectionpojo> moderator_options = new ArrayList<>();
            Log.e("getSharing---->", "" + gridPojo.getSharing().size());
            for (int k = 0; k < gridPojo.getSharing().size(); k++) {
                Log.e("sharing moderator---->", "" + gridPojo.getSharing().get(k).getModerator());
                // Only sharing entries with moderator equal to 1 count as moderators.
                if (gridPojo.getSharing().get(k).getModerator() == 1) {
                    listSelectionpojo temp = new listSelectionpojo();
                    temp.setName(database.getFullName(gridPojo.getSharing().get(k).getPermitUser() + ""));
                    temp.setId(gridPojo.getSharing().get(k).getPermitUser() + "");
                    temp.setSelect(false);
                    moderator_options.add(temp);
                }
            }

            filterDynamicPojo filter_moderators = new filterDynamicPojo();
            filter_moderators.setFieldtype("checkbox");
            filter_moderators.setTitleType("Moderators");
            filter_moderators.setAnswer("-");
            filter_moderators.setOption(moderator_options);
            filterArray.add(filter_moderators);

            filterDynamicPojo filter_tickets = new filterDynamicPojo();
            filter_tickets.setFieldtype("select");
            filter_tickets.setTitleType("Tickets");
            filter_tickets.setAnswer(gridPojo.getTicketcount());
            filterArray.add(filter_tickets);

            filterDynamicPojo filter_tasks = new filterDynamicPojo();
            filter_tasks.setFieldtype("select");
            filter_tasks.setTitleType("Tasks");
            filter_tasks.setAnswer(gridPojo.getTaskscount());
            filterArray.add(filter_tasks);
        }


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        NoteInfoAdapter noteInfoAdapter = new NoteInfoAdapter(
                context,
                filterArray
        );
        infor_note_rv.setLayoutManager(
                new LinearLayoutManager(
                        context,
                        RecyclerView.VERTICAL,
                        false
                )
        );
        infor_note_rv.setAdapter(noteInfoAdapter);
    }




    /**
     * "1" gives OPEN, "2" CLOSED, "3" ONGOING, and anything else, including "", gives ARCHIVED.
     */
    public String setStatus(String status) {
        return status.equals("1") ? "OPEN" : status.equals("2") ? "CLOSED" : status.equals("3") ? "ONGOING" : "ARCHIVED";
    }

    public String makeNullToEmpty(String str) {
        return str == null ? "" : str;
    }




    /**
     * A new array on every call, so a caller may change its copy freely.
     */
    public String[] getTicketsRoles() {
        return new String[]{"super admin", "implementer", "team lead", "mis(infotech)", "manager", "change manager(pacs)", "sales operator", "sales manager", "HMS(developer)", "HMS(QA)"};
    }



    /**
     * Sends the user id, the device token passed to updateToken, the session token and the device
     * type as a multipart form to users/device. It keeps the last line of the reply, or "" on
     * failure. There is no onPostExecute, so the result is only printed.
     */
    private class UpdateDeviceId extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String imageFlag = "";
                String requestURL = URL + "users/device";
                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("user_id", "" + getUserId());
                    multipart.addFormField("device_id", params[0]);
                    multipart.addFormField("_token", getToken());
                    multipart.addFormField("device_type", "Android");
                    System.out.println("UPDATE DEVICE TOKEN " + params[0]);
                    List<String> response = multipart.finish();
                    // the last line of the reply is the result
                    for (String line : response) {
                        imageFlag = (line);
                    }
                    System.out.println("Update device API " + imageFlag);
                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                }
                return imageFlag;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Background buzz request; params hold the task id and the recipient's user id. The form goes
     * to URL + "buzz" with 15-second timeouts. A non-200 reply or any exception leaves the result
     * as "".
     */
    private class callReplyBuzzServices extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(URL + "buzz");
                JSONObject postdatasend = new JSONObject();
                postdatasend.put("_token", getToken());
                postdatasend.put("user_id", "" + getUserId());
                postdatasend.put("task_id", params[0]);
                postdatasend.put("comment", "");
                postdatasend.put("reply", "0");
                postdatasend.put("buzz", params[1]);
                // A copy without the token is made for the log line.
                JSONObject loggedData = new JSONObject(postdatasend.toString());
                loggedData.remove("_token");
                System.out.println("Send zz Objects : " + loggedData.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(getPostDataString(postdatasend));
                writer.flush();
                writer.close();
                outputStream.close();
                // Only HTTP 200 reads the body; any other code falls through with "".
                int response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    result = sb.toString();
                    return result;
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so the spinner that sendBuzzDialog started is hidden here.
            hideDialog();
            System.out.println("Send Buzz Response : " + s);
            try {
                // A "300" status opens session expiry; anything else shows the message. An empty
                // or non-JSON reply fails in the JSONObject constructor and is only printed.
                if (new JSONObject(s).getString("status").equalsIgnoreCase("300")) {
                    SessionExpireFunction();
                } else {
                    showLongToast(new JSONObject(s).getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Complete Result is  : " + s);
        }
    }
}
