package zenlevel.application.helpers;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.adapters.PersonsAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.UserResponse;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.basic.ForgotResponse;
import zenlevel.application.responses.login.user_list.UserList;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared UI and data helpers. context, database, myPreferences and notificationManager start as
 * null and must be set before use. The session-expiry dialog, the keyboard helper and
 * getBackStack's class check rely on context being an Activity.
 */
public class Constant {


    /**
     * This is the prefix for user image URLs; ShowSingleUserDetail appends half_img_url and the
     * image name.
     */
    public static String ImageURL = "https://app.example/";
    /**
     * Key of the intent extra sent to LoginActivity when the user chooses to log in after session
     * expiry.
     */
    public  String  ShowEmail="email";
    private Context context = null;
    private Database database = null;
    private MyPreferences myPreferences = null;
    private NotificationManager notificationManager = null;


    public void ForgotPasswordDialog() {
        int width = getScreenWidth();
        // The dialog is 80% of the screen width: 1080 px becomes 1080 − 216 = 864 px. Integer
        // division rounds the cut down.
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
                // The empty check runs first so a blank entry gets its own message, separate from
                // a malformed address.
                if (email.equalsIgnoreCase("")) {
                    showLongToast("Please enter email ID.");
                } else if (!isEmailValid(email)) {
                    showLongToast("Please enter Correct Email ID.");
                } else {
                    // The form closes before the request starts, so only the progress dialog stays
                    // on screen.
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

    private void callForgotPasswordService(String email) {
        showProgressDialog();
        getEnv().getRetrofit().callForgotService(email).enqueue(new Callback<ForgotResponse>() {
            @Override
            public void onResponse(Call<ForgotResponse> call,
                                   Response<ForgotResponse> response) {
                try {
                    // Progress is hidden before the body is read, so it closes whatever the
                    // response holds.
                    hideDialog();
                    ForgotResponse forgotResponse = response.body();
                    // Retrofit gives a null body for non-2xx responses; in that case no message is
                    // shown.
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

    public void SessionExpireFunction() {
        int width = getScreenWidth();
        width = width - ((width * 20) / 100);

        final Dialog dialog = new Dialog(context);
        // The dialog cannot be cancelled: the user must pick login or exit, and both paths wipe
        // the stored session.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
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
                // The extra key is the ShowEmail value "email", sent with "yes".
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra(ShowEmail, "yes"));
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit clears everything, including the saved e-mail, and opens no screen.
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

        // Pairs are joined with "&", and both key and value are URL-encoded as UTF-8, e.g. {"q":"a
        // b","n":2} becomes "q=a+b&n=2". An empty object returns "". The order follows the
        // object's key iterator.
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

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

    public int getParticularIcon(String file_name) {

        try {

            if (file_name != null && !file_name.equalsIgnoreCase("")) {

                // The extension is the text after the last dot, compared case-insensitively:
                // "report.v2.PDF" gives "PDF", which maps to the pdf icon. A name without a dot is
                // its own extension, so "readme" gets the generic icon. Only "doc" and "xls" match
                // exactly; "docx" and "xlsx" get the generic icon.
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
            // A name made only of dots splits into an empty array, so the index throws and lands
            // here, which returns the generic icon.
            System.out.println("Error while choose item icons");
            e.printStackTrace();
        }

        return R.drawable.file;
    }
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
                    // Only jpg and png count as images; any other extension, or an empty name,
                    // returns false.
                    return true;
                }
            }

        } catch (Exception e) {
            System.out.println("Error while choose item icons");
            e.printStackTrace();
        }

        return false;
    }

    public boolean StoragePermissionCheck() {
        int readStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writeStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Returns true only when both read and write storage are granted.
        return (readStoragePermission == PackageManager.PERMISSION_GRANTED
                && writeStoragePermission == PackageManager.PERMISSION_GRANTED);
    }

    public void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final int targetHeight = view.getMeasuredHeight();

        // The height goes to 0 before the view becomes visible so it does not flash at full size
        // on the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows linearly, e.g. a target of 300 at 0.5 gives 150. The last frame
                // switches to WRAP_CONTENT so later content changes can resize the view.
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

    public void collapse(final View view) {
        // Collapse starts from the last measured height: 300 at 0.25 gives 300 − 75 = 225.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // Only the last frame hides the view. The layout height is left at its last
                    // partial value, and expand resets it to 0 before showing the view again.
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

    public int makeNullToZero(String str) {

        // Only null maps to 0; an empty or non-numeric string throws NumberFormatException.
        if (str == null) {
            return 0;
        } else {
            return Integer.parseInt(str);
        }
    }

    /**
     * This locks on this Constant instance, so it serializes writes only among callers sharing the
     * same instance.
     */
    public synchronized void addValuesInDatabase(UserList responseValues, ArrayList<UserResponse.Permission> posibleRole, Object adminPermission) {
        database.AddUserData(responseValues.getAllusers(), posibleRole, adminPermission);
    }

    public String MakeFirstLetterCapital(String str) {

        String result = "";

        if (str != null && !str.equalsIgnoreCase("")) {

            // A one-character string is upper-cased without trimming. Longer strings are trimmed,
            // and only the first letter changes: "alpha beta" becomes "Alpha beta".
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

        String result = "";

        if (str != null && !str.equalsIgnoreCase("")) {

            if (str.length() == 1) {
                result = str.toUpperCase();
            } else {
                String value = str.trim();
                String split_array[];

                // "ME" is replaced by the stored user name before splitting, so a stored "alpha
                // beta" gives "AB".
                if (value.equalsIgnoreCase("ME")) {
                    value = myPreferences.getStringValue(myPreferences.UserName);
                }
                Log.e("value-------", value);

                split_array = value.split(" ");

                Log.e("splitArray-------", split_array.length + "");

                String upper1 = split_array[0].toUpperCase();
                String name1 = upper1.substring(0, 1);
                String name2 = "";

                if (split_array.length >= 2) {
                    String upper2 = split_array[1].toUpperCase();

                    Log.e("inn-----", split_array[1].toUpperCase().length() + "");
                    // A double space splits into an empty second word: "alpha  beta" gives
                    // ["alpha", "", "beta"], which leaves name2 empty and returns only "A".
                    if (split_array[1].toUpperCase().length() > 0) {
                        name2 = upper2.substring(0, 1);
                    }
                } else {
                    // A single word uses its second letter, so "alpha" gives "AL".
                    name2 = value.substring(1, 2).toUpperCase();
                }

                result = name1 + name2;

            }
        }
        return result;
    }

    public File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "WD_user_pic";
        File storageDir = context.getExternalFilesDir( Environment.DIRECTORY_PICTURES);
        // createTempFile inserts generated characters between the prefix and suffix, so each call
        // creates a new file in the app-specific pictures directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    public String makePostedBy(Set<PostedBy_> userPostName) {
        StringBuilder nameBuilder = new StringBuilder();

        if (userPostName.size() == 0) {
            return "";
        }

        // Items are joined with commas in the set's iteration order.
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

    public String makeStringToSet(Set<String> userPostName) {

        StringBuilder nameBuilder = new StringBuilder();

        if (userPostName.size() == 0) {
            return "";
        }

        // Empty strings are skipped, so {"a", "", "b"} gives "a,b" in the set's iteration order. A
        // set of only empty strings returns "".
        for (String str : userPostName) {
            if (str.equals("")) { // excluding empty strings
                continue;
            }
            nameBuilder.append(str).append(",");
        }

        // This drops the single trailing comma and is skipped when nothing was appended.
        if (!nameBuilder.toString().equalsIgnoreCase("")) {
            nameBuilder = new StringBuilder(nameBuilder.substring(0, nameBuilder.length() - 1));
        }
        return nameBuilder.toString();
    }

    public String changePriorityNames(String priority) {
        if (priority != null && !priority.equals("")) {

            // The digits are checked in order 1 to 4 with contains, so the first match wins: "12"
            // gives "Low". Unmatched text is returned unchanged, and null or empty returns "".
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

    public void readFileAndOpen(String fileName) throws ClassNotFoundException {

        // The search looks under Downloads/WorkDesk. listFiles returns null when the directory is
        // missing or unreadable.
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
        File[] files = directory.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Only the first name starting with fileName is considered. If that entry is a
            // directory, the search still stops and nothing opens.
            if (file.getName().startsWith(fileName)) {
                if (file.isFile()) {
                    OpenParticularFile(file);
                }
                break;
            }
        }
    }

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
        // Without this grant, the viewing app cannot read the content URI.
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        openFile.setDataAndType(data, dataType);
        // This flag is needed when context is not an Activity, because startActivity from a
        // non-Activity context otherwise throws.
        openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(openFile);
        } catch (Exception ex) {
            // This is reached when no installed app handles the intent.
            showLongToast("There is no Application available for open this file.");
            ex.printStackTrace();
        }
    }

    public String getMimeType(String url) {
        String type = null;

        if (url == null || url.equals("")) { // no type without a URL
            return type;
        } else {
            // getFileExtensionFromUrl returns an empty extension for names containing a space.
            // Stripping spaces first turns "my file.pdf" into "myfile.pdf", which yields "pdf".
            url = url.replaceAll(" ", "");
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return type;
        }
    }

    public void hideSoftKeyboard(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus is null when nothing has focus; that case ends in the catch below
            // and leaves the keyboard as it is. context must be an Activity.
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

    public Set<String> makeSetFromString(List<String> formmainList) {
        Set<String> formSet = new HashSet<>();

        if (formmainList == null || formmainList.size() == 0) {
            return formSet;
        }
        // This reverses the caller's list in place, so the list passed in comes back in reverse
        // order. Duplicates collapse into one entry in the returned set.
        Collections.reverse(formmainList);

        for (String str : formmainList) {
            formSet.add(str);
        }
        return formSet;
    }

    public void updateToken(String stringValue) {
        new UpdateDeviceId().execute(stringValue);
    }

    public void addfragment(FragmentManager fragmentManager, Fragment fragment,
                            int container, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This replaces whatever is in the container and records the back stack entry under the
        // same tag, so popBackStack(tag) can return to it.
        ft.replace(container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public void changeFragment(FragmentManager fragmentManager, Fragment fragment,
                               int container) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container, fragment);
        // The back stack entry is named after the fragment's class.
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

    public void makeBuzzRead(String id) {
        getEnv().getRetrofit().makeBuzzReads(id, "" + getUserId(),
                getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,
                                   Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();

                    // A null body throws here and the catch swallows it. Network failures are
                    // ignored as well.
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
        ActivityManager activityManager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks lists the most recent task first; from API 21 it returns only this app's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.
                getRunningTasks(10);

        if(taskInfo.get(0).numActivities  == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(context.getClass().getName())) {
            return 0;
        }
        return 1;
    }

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
        // pos is the key for every database lookup below. A stored name of "Me" is replaced by the
        // logged-in user's name.
        String name = database.getFullName(pos).trim();

        if(name.equalsIgnoreCase("Me")){
            name = myPreferences.getStringValue(myPreferences.UserName);
        }
        userName.setText(name);

        String dep= database.getAnything(pos,database.USER_DEPARTMENT);
        // Department and branch are joined with a hyphen, e.g. "Sales-North", but only when a
        // branch is stored.
        if(database.getAnything(pos,database.USER_BRANCH).length()>0){
            dep=dep+"-"+ database.getAnything(pos,database.USER_BRANCH);
        }
        String company = database.makeCompanyName(database.getAnything(pos,database.USER_COMPANY));
        userDesignation.setText(dep+"\n"+company);




        String userImg = database.getUserImage(pos);
        // With no stored image nothing is loaded and the layout's own image remains; a failed load
        // shows profile_pic.
        if (userImg != null && !userImg.equalsIgnoreCase("")) {

            Glide.with(context).load(ImageURL + getStringValue(R.string.half_img_url) + userImg)
                    .error(R.drawable.profile_pic)
                    .into(userImage);
        }


    }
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

                        // A check of 0 leaves the list view-only. Any other value dismisses the
                        // dialog and passes check and the tapped id on.
                        if(check!=0){
                            dialog.dismiss();
                                   sendBuzzDialog(check+"",id);
                        }
                    }
                }));

    }
}
