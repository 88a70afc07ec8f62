/*
 * Decides where the app goes on launch and does some one-time setup. onCreate builds the helpers,
 * then on Android 6.0 and later runs the storage-permission flow; older versions route at once.
 * Routing happens in callClassMethod. If the app lock is on and AskCode is empty, it opens
 * LockScreen and comes back through onActivityResult. Otherwise InitSplashMethod opens the login
 * or home screen and finishes. Separately from routing, onCreate starts a background fetch of the
 * push token, stores it in preferences, and writes a value to the Firebase database.
 */
package zenlevel.application.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import zenlevel.application.app_lock.LockScreen;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zenlevel.workdek.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;
import java.util.HashMap;

public class SplashScreen extends MyActivity {
    /**
     * Assigned in onCreate before the permission or routing calls that read them; routing depends
     * on myPreferences and constant being non-null.
     */
    MyPreferences myPreferences = null;
    Context context = null;
    Constant constant = null;
    Api api = null;
    ImageView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = SplashScreen.this;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);

        // Runtime permissions exist only from API 23. Below that, storage access is granted at
        // install, so routing starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            callClassMethod();
        }
        // These two run whichever routing path was taken. Even if routing already called finish(),
        // the activity is torn down only after onCreate returns, so both still start.
        new fetchToken().execute();
        getFirebaseDatabase();

    }

    // Opens the vendor auto-start settings screen on devices that restrict background start
    private void startSomeBackagroundDevice() {
        try {
            Intent intent = new Intent();
            // The match is exact and case-sensitive against the lowercase literals. For any other
            // manufacturer the intent keeps no component.
            switch (Build.MANUFACTURER) {
                case "xiaomi":
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "oppo":
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    break;
                case "vivo":
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    break;
            }
            // Starts the settings screen only when some activity resolves the intent, so a missing
            // vendor screen is skipped instead of throwing. Any other exception is caught and
            // printed, so InitSplashMethod still finishes.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Central routing step, reached from onCreate, the permission callbacks and onActivityResult.
     */
    private void callClassMethod() {
        if (myPreferences.getBoolValue(myPreferences.AppLockSwitch) && myPreferences.getStringValue(myPreferences.AskCode).equals("")) {
            // MyActivity.onResume of this screen skips its own lock screen once, so the PIN is
            // asked once
            myPreferences.saveString(myPreferences.CheckFirstTime, "yes");
            // Request code 1 is the one onActivityResult checks before re-running this method.
            startActivityForResult(new Intent(context, LockScreen.class), 1);
        } else {
            InitSplashMethod();
        }
    }

    private void InitSplashMethod() {

        Intent intent;

        // A stored user id of 0 means no logged-in user, so the login screen is chosen.
        if (myPreferences.getIntValue(myPreferences.UserId) == 0) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, HomeScreen.class);
        }


        System.out.println("Back Stack Value on Splash Screen ->> " + constant.getBackStack());
        // With a non-zero back-stack count, NEW_TASK with CLEAR_TASK removes the existing
        // activities so the chosen screen becomes the root of the task.
        if (constant.getBackStack() != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        // Launched after the target screen, so the vendor settings screen, if any, sits on top of
        // it. finish() then removes the splash from the back stack.
        startSomeBackagroundDevice();
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored and the lock condition is checked again. As long as the lock is on
        // and AskCode is still empty, the lock screen opens again.
        if (requestCode == 1) {
            callClassMethod();
        }
    }


    private void checkStoragePermission() {
        if (!constant.StoragePermissionCheck()) {
            // True only after an earlier denial without "don't ask again". In that case a dialog
            // explains the need before asking again; on a first request the system prompt is shown
            // directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Permission");
                builder.setMessage(constant.getStringValue(R.string.app_needs_permission));

                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Request code 10 routes the answer to onRequestPermissionsResult.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancelling closes the app without routing, so neither the login nor the
                        // home screen opens.
                        finish();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            callClassMethod();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {

            // An empty result array, as from an interrupted request, counts as denied. Denial
            // returns to the rationale while it can still be shown, otherwise routing continues.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission granted
                callClassMethod();

            } else {
                //permission not granted
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, WRITE_EXTERNAL_STORAGE)) {
                    checkStoragePermission();
                } else {
                    callClassMethod();
                }
            }
        }
    }


    /**
     * Only on API 25 and later, where ShortcutManager exists. It registers one launcher shortcut
     * that opens AddTaskScreen.
     */
    private void makeShortcuts() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            ShortcutInfo shortcutInfo1 = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel("Task")
                    .setLongLabel("Add Task")
                    .setIcon(Icon.createWithResource(context, R.drawable.add_task))
                    .setIntents(new Intent[]{
                            new Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, AddTaskScreen.class)

                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    })
                    .build();

            // setDynamicShortcuts replaces every dynamic shortcut already published, so calling
            // this again leaves exactly this one.
            shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutInfo1));

        }

    }

    /**
     * Extracts a frame from the file or URL at videoPath and returns it as a Bitmap. Any failure
     * is rethrown as a Throwable whose message carries the cause's message.
     */
    public Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 16 and later the two-argument overload treats the path as a URI with an empty
            // header map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // With no time argument, the retriever picks a representative frame itself.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        } finally {
            // Released in finally, so the native retriever is freed on both success and failure.
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        imageView.setImageBitmap(bitmap);
        return bitmap;

    }

    /**
     * Writes the fixed value "Test" under the "message" reference, overwriting whatever is there,
     * on every launch that reaches onCreate.
     */
    void getFirebaseDatabase() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("message");
        myRef.setValue("Test");

    }
    /**
     * Fetches the push token off the main thread. Nothing is returned or posted back; the token
     * goes straight into preferences.
     */
    private class fetchToken extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            try{

                // getToken can return null while no token has been generated yet; that value is
                // stored under DeviceToken as is.
                String id= FirebaseInstanceId.getInstance().getToken();
                Log.i("Token","inside");
                myPreferences.saveString(myPreferences.DeviceToken,id);

            }
            catch (Exception e){
                e.printStackTrace();
                System.out.println("Token Exception" +e.getMessage());
            }
            return null;
        }
    }
}
