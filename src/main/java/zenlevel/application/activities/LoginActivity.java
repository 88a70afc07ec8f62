/*
 * Runs the email-and-password sign-in screen: it validates the two fields, posts them with the
 * stored device token to the login endpoint, and on status 200 saves the returned profile, token
 * and favourite metadata to preferences. After a successful login it requests the user list, opens
 * a wait dialog, and moves to HomeScreen once an EventString arrives whose text matches
 * eventCheck. The activity is registered on the EventBus only between onStart and onStop, so an
 * event posted while it is stopped is not delivered here. While the email is typed, a domain
 * drop-down opens after the '@'.
 */
package zenlevel.application.activities;

import zenlevel.application.events.EventString;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.LoginResponse;
import zenlevel.application.responses.login.UserResponse;
import zenlevel.application.responses.login.user_list.UserList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{
    EditText passwordEt;
    Api api = null;
    TextView forgotPassword;
    AutoCompleteTextView idAutoComplete;

    /**
     * Time in milliseconds at which login succeeded; fromDatabase subtracts it from the event time
     * to choose between navigating at once or after a delay.
     */
    long currentClick = 0;
    TextView signInBtn;
    /**
     * False while the password is masked; each eye-icon tap flips it together with the input type
     * and icon.
     */
    boolean showPassword = false;
    /**
     * Only an event whose text equals this value triggers navigation; it is changed after the
     * first match so a repeated "yes" event does not open HomeScreen twice.
     */
    String eventCheck = "yes";
    EditText idEt;
    /**
     * Stays null until showLoadingDialog runs, which is why the dismiss calls check it.
     */
    Dialog waitDialog = null;

    Constant constant = null;
    /**
     * Set by a successful login and read again in the user-list callback for the role permissions.
     */
    UserResponse userResponse = null;
    Context context = null;
    ScrollView scrollView = null;
    ImageView eyeIcon = null;
    MyPreferences myPreferences = null;

    /**
     * getId and getPassword are filled by the sign-in click handler before callLoginService reads
     * them; msg holds the validation message shown in the snackbar.
     */
    String msg = "", getId = "", getPassword = "";
    /**
     * Suggestions for the part after '@', supplied to idAutoComplete's adapter in
     * autoCompleteMethods.
     */
    String[] domainArray = new String[]{"gmail.com", "yahoo.com", "live.com", "hotmail.com", "corporate.example"};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getResources().getBoolean(R.bool.portrait_only))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Init must run first because autoCompleteMethods uses idEt, idAutoComplete and context,
        // which Init assigns.
        Init();

        autoCompleteMethods();
    }

    //--------------------------------------------INITIALIZING COMPONENTS-------------------------------------------------
    private void Init()
    {
        context = this;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);

        api = getEnv().getRetrofit();

        eyeIcon = findViewById(R.id.eyeIcon);
        scrollView = findViewById(R.id.scrollView);
        idEt = findViewById(R.id.idEt);
        idAutoComplete = findViewById(R.id.idAutoComplete);
        passwordEt = findViewById(R.id.passwordEt);
        signInBtn = findViewById(R.id.signInTv);
        forgotPassword = findViewById(R.id.forgotPasswordTv);
        // When launched with the ShowEmail extra, the last saved email is prefilled.
        if (getIntent().hasExtra(constant.ShowEmail))
            idEt.setText(myPreferences.getStringValue(myPreferences.UserEmail));
        MakeTextClickable();
        findViewById(R.id.signInTv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getId = idEt.getText().toString().trim();
                getPassword = passwordEt.getText().toString().trim();
                // Checks run in order and the first failure sets msg; for example "abc" is
                // non-empty but fails isEmailValid, so the invalid-email message is shown. Only
                // when all three pass is the request made, and the return skips the snackbar.
                if (getId.isEmpty())
                    msg = constant.getStringValue(R.string.please_enter_email_id);
                else if (!constant.isEmailValid(getId))
                    msg = constant.getStringValue(R.string.please_enter_valid_email_id);
                else if (getPassword.isEmpty())
                    msg = constant.getStringValue(R.string.please_enter_password);
                else
                {
                    callLoginService();
                    return;
                }
                constant.ShowSnackBar(findViewById(R.id.activity_login), msg);

            }
        });


        eyeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // Changing the input type resets the cursor, which is why the selection is moved
                // afterwards.
                if (!showPassword)
                {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    showPassword = true;
                    eyeIcon.setImageResource(R.drawable.show_password);
                }
                else
                {
                    eyeIcon.setImageResource(R.drawable.hide_password);
                    // The password variation must be combined with TYPE_CLASS_TEXT to mask the
                    // text again.
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showPassword = false;
                }

                // Uses the trimmed length, so with trailing spaces the cursor lands before them.
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());

            }
        });
    }

    //-------------------------------------------LOGIN CALL SERVICE-------------------------------------------------------------------------------------
    private synchronized void callLoginService()
    {
        // Returns before any progress dialog opens, so nothing needs hiding on this path.
        if (!constant.isInternetConnected())
        {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();

        final HashMap<String, String> params = new HashMap<>();
        params.put("user_email", getId);
        params.put("user_password", getPassword);

        params.put("device_type", "Android");
        // The device id sent is the stored DeviceToken preference.
        params.put("device_id", myPreferences.getStringValue(myPreferences.DeviceToken));

        System.out.println("Send Device Token in Login service is : " + myPreferences.getStringValue(myPreferences.DeviceToken));
        Call<LoginResponse> call = api.callLoginService(params);

        System.out.println("Login Api call is -> " + call.request().url());

        // Retrofit on Android delivers these callbacks on the main thread, so views and dialogs
        // can be touched directly.
        call.enqueue(new Callback<LoginResponse>()
        {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
            {
                try
                {
                    final LoginResponse loginResponse = response.body();
                    // Retrofit returns a null body for a non-2xx HTTP response, so this branch
                    // also covers server errors.
                    if (loginResponse == null)
                    {

                        constant.hideDialog();
                        constant.ShowSnackBar(findViewById(R.id.activity_login), "No response from server.");
                        return;
                    }
                    // This is the status field inside the body, not the HTTP code.
                    if (loginResponse.getStatus() == 200)
                    {

                        userResponse = loginResponse.getUser();

                        Log.e("role name------>", userResponse.getRolename());
                        myPreferences.saveIntValue(myPreferences.UserId, userResponse.getId());
                        myPreferences.saveString(myPreferences.UserEmail, userResponse.getEmail());
                        // The display name is first and last name joined by one space.
                        myPreferences.saveString(myPreferences.UserName, userResponse.getFirstname() + " " + userResponse.getLastname());
                        myPreferences.saveString(myPreferences.UserPic, userResponse.getImage());
                        myPreferences.saveString(myPreferences.roleName, userResponse.getRolename());
                        myPreferences.saveString(myPreferences.token, userResponse.getToken());
                        myPreferences.saveString(myPreferences.user_name, userResponse.getUsername());
                        myPreferences.saveIntValue(myPreferences.CompanyId, userResponse.getCompanyId());
                        // The password is read from the field again, trimmed, not from
                        // getPassword.
                        myPreferences.saveString(myPreferences.userPassword, passwordEt.getText().toString().trim());

                        System.out.println("companyid : " + userResponse.getCompanyId());
                        System.out.println("Role Name : " + userResponse.getRolename());
                        System.out.println("User image : " + userResponse.getImage());
                        System.out.println("user Id : " + userResponse.getId());
                        System.out.println("User name : " + userResponse.getUsername());

                        // Only four metadata keys are copied, each to its own offline preference;
                        // other keys are ignored, and a later entry with the same key overwrites
                        // an earlier one.
                        if (userResponse.getUser_metadata() != null)
                        for (UserResponse.user_metadata metaData : userResponse.getUser_metadata())
                        {
                            if (metaData.getMeta_key().equals("favourite_app_project"))
                            {
                                myPreferences.saveString(myPreferences.offline_projects, metaData.getMeta_value());
                            }
                            else if (metaData.getMeta_key().equals("favourite_app_notes"))
                            {
                                myPreferences.saveString(myPreferences.offline_notes, metaData.getMeta_value());
                            }
                            else if (metaData.getMeta_key().equals("favourite_app_ticket"))
                            {
                                myPreferences.saveString(myPreferences.offline_ticket, metaData.getMeta_value());
                            }
                            else if (metaData.getMeta_key().equals("favourite_app_task"))
                            {
                                myPreferences.saveString(myPreferences.offline_task, metaData.getMeta_value());
                            }
                        }

                        constant.hideDialog();
                        // Records the login moment that fromDatabase later uses to measure elapsed
                        // time.
                        currentClick = System.currentTimeMillis();
                        // The user-list request is only enqueued here; its callback runs later on
                        // the main thread, after showLoadingDialog has assigned waitDialog.
                        callGetAllUserList();
                        showLoadingDialog();
                    }
                    else
                    {
                        constant.ShowSnackBar(findViewById(R.id.activity_login), loginResponse.getMessage());
                    }
                    // Runs on every path that reaches the end of the try, so the progress dialog
                    // is hidden whether or not the status was 200.
                    constant.hideDialog();

                }
                catch (Exception ex)
                {

                    // Any exception while reading the response, such as a null field, ends here
                    // with a generic message.
                    constant.hideDialog();
                    Log.e("------", "" + ex.getLocalizedMessage());
                    constant.ShowSnackBar(findViewById(R.id.activity_login), "Something went wrong. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t)
            {
                // A network failure only hides the progress dialog; no message is shown to the
                // user.
                System.out.println("Login On Failure-> " + t.getMessage());

                constant.hideDialog();
            }
        });


    }

    private void MakeTextClickable()
    {
        // The span covers the last 8 characters of this string, so the resource text must be at
        // least 8 characters long or setSpan throws for a negative start.
        SpannableString forgotPasswordSpan = new SpannableString(getResources().getString(R.string.forgot_password_text));
        ClickableSpan clickableSpanForgotPassword = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                constant.ForgotPasswordDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // Keeps the link colouring but removes the default underline.
                ds.setUnderlineText(false);
            }
        };

        // The last 8 characters of the text form the clickable link
        forgotPasswordSpan.setSpan(clickableSpanForgotPassword, forgotPasswordSpan.length() - 8, forgotPasswordSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPassword.setText(forgotPasswordSpan);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
        // Colour of the highlight shown while the link is pressed.
        forgotPassword.setHighlightColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    private void autoCompleteMethods()
    {

        idEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                System.out.println("Character Before is : " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Reads the whole trimmed field rather than the changed range, so every edit
                // re-checks the full address.
                String token = idEt.getText().toString().trim();

                if (token.contains("@"))
                {

                    // A second '@' is removed by dropping the last character: "a@b@" becomes
                    // "a@b". The setText call re-enters this watcher, which then sees a single
                    // '@'.
                    if (getCharacter(token) > 1)
                    {
                        idEt.setText(token.substring(0, token.length() - 1));
                        idEt.setSelection(idEt.getText().toString().length());
                    }
                    else if (token.split("@").length > 1)
                    {
                        System.out.println("Id Auto Complete Reference -->>  " + idAutoComplete);
                        idAutoComplete.setText(token.split("@")[1]);
                        idAutoComplete.showDropDown();
                    }


                }
                else
                    idAutoComplete.dismissDropDown();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        idAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String token = idEt.getText().toString().trim();
                if (token.contains("@"))
                {
                    if (token.split("@").length > 1)
                    {
                        idEt.setText(token.split("@")[0] + "@" + idAutoComplete.getText().toString().trim());
                        // Moves the cursor to the end of the rebuilt address.
                        idEt.setSelection(idEt.getText().toString().length());
                    }
                }
            }

        });

        idAutoComplete.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, domainArray));
        // A threshold of 1 lets one typed domain character open the list.
        idAutoComplete.setThreshold(1);
    }

    /**
     * Counts the '@' characters in the string; used to detect a second '@'.
     */
    private int getCharacter(String string)
    {
        int count = 0;
        for (int index = 0; index < string.length(); index++)
        {
            if (string.charAt(index) == '@')
                count++;
        }
        return count;
    }

    //    -----------------------------------------------------------API CALLING FOR USER LIST


    private void callGetAllUserList()
    {
        // The timestamp saved by the previous successful fetch is sent back; an empty stored value
        // is replaced by "all".
        String time_stamp = myPreferences.getStringValue("user_time_stamp");

        if (time_stamp.equals(""))
            time_stamp = "all";

        Call<UserList> call = api.callGetAllUsers(constant.getUserId(), constant.getToken(), time_stamp);
        System.out.println("All User Service link : " + call.request().url());
        call.enqueue(new Callback<UserList>()
        {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response)
            {

                try
                {
                    UserList userList = response.body();

                    // A null body throws here and is handled by the catch below.
                    int status = userList.getStatus();

                    if (status == 200)
                    {
                        // The new timestamp is stored so the next request sends it instead of
                        // "all".
                        myPreferences.saveString("user_time_stamp", userList.getTimestamp());
                        if (userResponse.getRolePermission() != null)
                            Log.e("permisiion size--->", "" + userResponse.getRolePermission().size());
                        // Passes the role permissions from the login response kept in
                        // userResponse.
                        constant.addValuesInDatabase(userList, userResponse.getRolePermission(), LoginActivity.this);

                    }
                    else if (status == 300)
                    {
                        // Status 300 is treated as an expired session.
                        constant.SessionExpireFunction();
                    }

                }
                catch (Exception ex)
                {
                    // Closes both the progress dialog and the wait dialog before reporting the
                    // error.
                    constant.hideDialog();
                    if (waitDialog != null)
                        waitDialog.dismiss();
                    constant.ShowSnackBar(findViewById(R.id.activity_login), "No response from server.");
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t)
            {
                // Logs the failure, then closes both dialogs.
                System.out.println("Failure while fetching user list in login screen " + t.getMessage());
                constant.hideDialog();
                waitDialog.dismiss();
            }
        });
    }

    //--------------------------------------------------------------- LOADING DIALOG


    public void showLoadingDialog()
    {
        int width = constant.getScreenWidth();
        // The popup is 80% of the screen width: for 1080 pixels, 1080 - 216 = 864.
        int popupWidth = width - ((width * 20) / 100);
        waitDialog = new Dialog(context);

        waitDialog.setCancelable(true);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(R.layout.dialog_wait_popup);
        // A transparent window background lets the layout's own shape show, with the screen behind
        // dimmed to 0.8.
        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        waitDialog.getWindow().setDimAmount(0.8f);
        waitDialog.getWindow().setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        waitDialog.show();
    }

    /**
     * Delivered on the main thread, so the dialog and the Handler below work there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromDatabase(EventString eventString)
    {
        String stringData = eventString.string;
        System.out.println("Event From DB " + stringData + "  And change values is " + eventCheck);

        // Only the first matching event navigates, since eventCheck changes right after.
        if (stringData.equals(eventCheck))
        {
            eventCheck = "again yes";
            long currentTime = System.currentTimeMillis();
            long sub = currentTime - currentClick;
            System.out.println("Current Time Difference " + (sub / 1000));
            // Elapsed time is in whole seconds by integer division: 12 seconds navigates at once,
            // while 3 seconds, or 10.9 which becomes 10, waits another 5000 ms.
            if ((sub / 1000) > 10)
                goToNextScreen();
            else
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        goToNextScreen();
                    }
                }, 5000);
        }

    }


    private void goToNextScreen()
    {
        System.out.println("The Method called is GoToNext Screen");

        if (waitDialog != null)
            waitDialog.dismiss();
        // Sets the todayEventShow preference to "true" before HomeScreen opens.
        myPreferences.saveString(myPreferences.todayEventShow, "true");
        // CLEAR_TOP removes activities above an existing HomeScreen, and finish takes this screen
        // off the back stack.
        startActivity(new Intent(context, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


    //    ----------------------------------------------GET Application CLASS--------------------------------------
    private MyApplication getEnv()
    {
        // Casts the application object to MyApplication, which supplies the Retrofit Api.
        return (MyApplication) getApplication();
    }

    //----------------------------------------------BUS ON REGISTER--------------------------------------------------

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration here and unregistration in onStop keep the bus subscription paired with the
        // visible lifetime.
        EventBus.getDefault().register(this);
    }
//    ---------------------------------------------ON STOP---------------------------------------------------------

    @Override
    protected void onStop()
    {
        super.onStop();
        System.out.println("Event bus is in Stop Condition");
        EventBus.getDefault().unregister(this);
    }
}
