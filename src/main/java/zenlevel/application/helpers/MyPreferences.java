/*
 * Typed save and read helpers over one SharedPreferences store, with public fields holding the key
 * names used across the app. Saves go through a single editor made in the constructor and call
 * apply each time, so a value can be read back at once while the disk write finishes later. Reads
 * fall back to empty, zero or false defaults, and clearPreferences wipes the store except for two
 * entries.
 */
package zenlevel.application.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlevel.workdek.R;

/**
 * Wrapper around one private SharedPreferences file named after the app_name resource. The key
 * strings below are what gets stored on disk, so changing one makes older saved values unreadable.
 */
public class MyPreferences {

    private Context context = null;
    private SharedPreferences sharedPreferences = null;
    /**
     * One editor is reused for every write; each put is followed by apply, so no edits wait for a
     * later commit.
     */
    private SharedPreferences.Editor editor = null;

    public String UserId = "user_id";
    public String todayEventShow = "todayEvent";
    public String UserName = "name";
    public String UserPic = "user_pic";
    public String UserEmail = "user_email";
    public String roleName = "role_name";
    public String token = "token";
    public String wallRefresh = "wall_refresh";
    public String usercanPost = "user_can_post_wall";
    public String usercanComment = "user_can_comment_wall";
    public String user_name = "user_name";
    public String CommentFileName = "comment_file_name";
    public String AttachedFileName = "attached_file_name";
    public String DeviceToken = "device_token";
    public String CompanyId = "company_id";
    public String userPassword = "password";

    public String offline_task = "task";
    public String offline_ticket = "ticket";
    public String offline_projects = "projects";
    public String offline_notes = "notes";
    public String selectedModule = "module_type";

    public String TaskDetailChange = "ticket_detail_change";
    public String ProjectRefresh = "Project_Refresh";
    public String ProjectRefreshFav = "Project_Refresh_Fav";
    public String taskAdded = "new_task_add";
    public String TicketDetailChange = "task_detail_change";
    public String MeetingDetailChange = "meeting_detail_change";
    public String MeetingRefreshList = "refresh_meeting_list";
    public String OpenDrawerAnim = "open_animation";

    public String NotificationSwitchTask = "notification_switch_task";
    public String NotificationSwitchTicket = "notification_switch_ticket";
    public String SoundSwitch = "sound_switch";
    public String NotificationSwitchEvent = "notification_switch_event";
    public String AppLockSwitch = "appLock_switch";

    //fingerprint
    public String IsFingerprint = "is_fingerprint";

    public String checkEventAdded = "check_added";

    public String taskMuteSwitch = "task_mute";
    public String ticketMuteSwitch = "ticket_mute";
    public String eventMuteSwitch = "event_mute";

    /**
     * The application's background listener resets this to an empty string when the app lock
     * switch is on.
     */
    public String AskCode = "ask_code";
    public String CheckFirstTime = "check_first_time";

    public  String LockType = "lock_type";
    public  String FIRST_TIME = "first_time";
    public  String CONFIRM_LOCK = "confirm_time";
    public  String LOCK_SETUP = "lock_setup";

    public String APPVERSION = "version";

    public String FilterStatus = "filter_task_status";

    public String FilterTaskPriority = "filter_task_priority";
    public String UPDATED_pos = "wall_pos";
    public String UPDATED_wall = "single_wall";

    public MyPreferences(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, so callers cannot tell an unset value from one
        // saved as empty.
        return sharedPreferences.getString(key, "");
    }

    public void saveIntValue(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void saveBoolValue(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Unlike getBoolValue, a key that was never saved reads as true, so switches start enabled
     * until turned off.
     */
    public boolean getBoolSwitchValues(String key){
        return sharedPreferences.getBoolean(key,true);
    }

    /**
     * Keeps the device token and the sortby entry across the wipe by reading them first and
     * writing them back after the clear; every other key returns to its default.
     */
    public void clearPreferences() {
        final String DEVICE = getStringValue(DeviceToken);
        final String s = getStringValue("sortby");
        Log.e("clear----->",s);
        // apply updates the in-memory values at once, so the saves below land after the clear and
        // the log that follows shows the restored sortby.
        editor.clear().apply();
        saveString(DeviceToken, DEVICE);
        saveString("sortby", s);
        Log.e("after clear----->",getStringValue("sortby"));
    }

}
