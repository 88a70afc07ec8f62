/*
 * Shows a user's profile and lets the signed-in user change their about-me text, designation,
 * photo and password. Init binds the views, installs the listeners and the photo bottom sheet, and
 * enqueues the designation fetch before matchIds fills the fields from the local Database and
 * preferences. A user id in the intent that differs from the signed-in id makes the screen
 * read-only. Saving runs through the edit icon: UpdateProfile runs first and may chain into
 * UpdateImage, or UpdateImage runs alone when only the photo changed. The password tab validates
 * locally and then runs UpdatePassword. These steps share encodedImage, the designation fields and
 * the progress dialog held by constant.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.designation.DesignationItem;
import zenlevel.application.responses.login.designation.DesignationList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network reply lands on the main thread, in a Retrofit callback or in an AsyncTask
 * onPostExecute, so the fields below are only read and written on that thread.
 */
public class ProfileScreen extends MyActivity {

    //Class initialization
    Api api = null;
    Context context = null;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;
    TextView userName = null, email = null, settingText = null, passwordText = null, aboutMeText = null,
            department = null, companyName = null;
    EditText aboutMe = null;
    Spinner designationSpinner = null;
    String[] array = null;
    /**
     * Empty until the intent extra is read; matchIds replaces an empty value or the signed-in id
     * with the signed-in id, so it holds an id string afterwards.
     */
    String getUserId = ""; //User Id
    /**
     * "empty" means no new photo was chosen, so nothing is uploaded. A Base64 JPEG is stored here
     * after a camera or gallery pick. Remove sets "", which is not "empty", so the save path still
     * uploads it.
     */
    String encodedImage = "empty";
    CircleImageView userImage = null;
    ImageView editIcon = null, bg = null;
    /**
     * True between the first and second press of the edit icon; the settings tab reads it to
     * decide whether the photo stays tappable.
     */
    boolean isEditClick = false;
    LinearLayout settingLayout = null, passwordLayout = null;
    CoordinatorLayout mainLayout = null;
    TextView updateBtn = null;
    EditText oldPassword = null, newPassword = null, confirmPassword = null;
    TextView oldPasswordTxt = null, newPasswordTxt = null, confirmPasswordTxt = null;
    TextView camera = null, gallery = null, removePic = null;
    /**
     * Kept across the camera round trip because the capture result intent carries no image;
     * onActivityResult reads the photo back from this file.
     */
    private File photoFile = null;
    private BottomSheetBehavior<CardView> behavior = null;
    /**
     * Server designations; spinner position p maps to index p - 1 here because position 0 is the
     * placeholder.
     */
    ArrayList<DesignationItem> designations = null;
    /**
     * Designation stored locally when the screen loads; at save time it is compared with
     * getNewDesignation to decide whether the profile request is needed.
     */
    private String getOldDesignation = "";
    /**
     * Empty while the placeholder is selected, which blocks saving.
     */
    private String getNewDesignation = "";
    /**
     * Only filled for the signed-in user's own profile; compared with the trimmed edit text at
     * save time.
     */
    private String getOldAbout = "";
    /**
     * Sent as designation_id; 0 while the placeholder is selected.
     */
    int getDesignationId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);
        // Portrait is locked only when the resource boolean is true for the current configuration.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Order matters: the views must be bound before clickListeners and BottomBar attach to them,
     * and behavior must exist before the password tab collapses it.
     */
    private void Init() {
        //Class and variable initialization
        context = ProfileScreen.this;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        designations = new ArrayList<>();
        myPreferences = new MyPreferences(context);
        mainLayout = findViewById(R.id.mainLayout);
        userName = findViewById(R.id.userName);
        email = findViewById(R.id.emailText);
        settingText = findViewById(R.id.settingText);
        passwordText = findViewById(R.id.passText);

        department = findViewById(R.id.deptText);
        companyName = findViewById(R.id.companyText);
        aboutMe = findViewById(R.id.aboutMe);
        // Starts in view mode: the read-only TextView shows the text and the EditText appears only
        // in edit mode.
        aboutMe.setVisibility(View.GONE);
        constant.scrollEditText(aboutMe);
        aboutMeText = findViewById(R.id.aboutMeText);
        aboutMeText.setMovementMethod(new ScrollingMovementMethod());
        constant.scrollEditText(aboutMeText);
        bg = findViewById(com.zenlevel.workdesk.R.id.bg);
        userImage = findViewById(R.id.userImg);
        userImage.setEnabled(false);
        editIcon = findViewById(R.id.editIcon);
        settingLayout = findViewById(R.id.settingLay);
        passwordLayout = findViewById(R.id.passLay);
        updateBtn = findViewById(R.id.updateBtn);
        oldPassword = findViewById(R.id.oldPass);
        newPassword = findViewById(R.id.newPass);
        confirmPassword = findViewById(R.id.confirmPassword);
        oldPasswordTxt = findViewById(R.id.oldPassTxt);
        newPasswordTxt = findViewById(R.id.newPassTxt);
        confirmPasswordTxt = findViewById(R.id.confirmPassTxt);
        oldPasswordTxt.setText(constant.addMandatoryFields(oldPasswordTxt));
        newPasswordTxt.setText(constant.addMandatoryFields(newPasswordTxt));
        confirmPasswordTxt.setText(constant.addMandatoryFields(confirmPasswordTxt));

        // Placeholder-only adapter so the spinner shows something until fetchDesignations replaces
        // it.
        array = new String[1];
        array[0] = "Select Designation";
        designationSpinner = findViewById(R.id.designationSpinner);
        designationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, array, 0));

        if (getIntent().hasExtra(constant.User_id))
            getUserId = getIntent().getStringExtra(constant.User_id);

        clickListeners();
        BottomBar();
        // The fetch is enqueued before matchIds runs, but Retrofit delivers its callback on the
        // main thread after Init returns, so getOldDesignation is already set when the list is
        // matched against it.
        fetchDesignations();
        matchIds();

        //Start scrolled to the top
        final ScrollView scrollView = findViewById(R.id.scrollView);
        // Posting defers the scroll until after the first layout pass; a scroll issued now would
        // run before the content has a height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void matchIds() {
        // Read-only only when an id was passed and it is not the signed-in one. For example, an
        // extra of "42" while the signed-in id is 42 takes the editable branch, and so does an
        // empty value.
        if (!getUserId.equalsIgnoreCase("") && !getUserId.equalsIgnoreCase("" + constant.getUserId())) {
            //Another user's profile, read only
            userName.setText(database.getFullName(getUserId));
            email.setText(database.getAnything(getUserId, database.USER_EMAIL));
            String imageUrl = database.getUserImage(getUserId);
            if (imageUrl != null && !imageUrl.equalsIgnoreCase(""))
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) +
                        imageUrl).fitCenter().error(R.drawable.profile_pic).into(userImage);
            aboutMe.setText(database.getAnything(getUserId, database.USER_ABOUT));
            department.setText(database.getAnything(getUserId, database.USER_DEPARTMENT));
            companyName.setText(database.getAnything(getUserId, database.USER_COMPANY));
            getOldDesignation = database.getAnything(getUserId, database.USER_DESIGNATION);
            // Hiding the edit icon and the password tab, and relabelling the settings tab, is what
            // keeps this branch read-only; the settings click handler checks that label.
            editIcon.setVisibility(View.GONE);
            passwordText.setVisibility(View.GONE);
            settingText.setText(constant.getStringValue(R.string.information));
            designationSpinner.setEnabled(false);
        } else {
            // Normalises the id, so later database reads in this branch and the "" checks
            // elsewhere see the real id.
            getUserId = "" + constant.getUserId();
            userName.setText(myPreferences.getStringValue(myPreferences.UserName));
            email.setText(myPreferences.getStringValue(myPreferences.UserEmail));
            String userImageUrl = database.getUserImage(constant.getUserId() + "");
            // The image path comes from the local database; if the load fails, Glide shows the
            // profile_pic drawable.
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImageUrl).fitCenter().error(R.drawable.profile_pic).into(userImage);
            department.setText(database.getAnything(getUserId, database.USER_DEPARTMENT));
            companyName.setText(database.getAnything(getUserId, database.USER_COMPANY));
            getOldAbout = database.getAnything(getUserId, database.USER_ABOUT);
            // Both widgets get the same text so switching between view and edit mode shows
            // consistent content.
            aboutMe.setText(constant.MakeFirstLetterCapital(getOldAbout));
            aboutMeText.setText(constant.MakeFirstLetterCapital(getOldAbout));
            getOldDesignation = database.getAnything(getUserId, database.USER_DESIGNATION);
            // Stays disabled until the edit icon enables it, so the spinner cannot be changed
            // outside edit mode.
            designationSpinner.setEnabled(false);
        }
    }

    private void clickListeners() {
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the label was set to the information string; the click is
                // ignored so the tab state cannot change.
                if (settingText.getText().toString().equalsIgnoreCase(constant.getStringValue(R.string.information)))
                    return;
                settingText.setTextColor(ContextCompat.getColor(context, R.color.profile_btn_color));
                passwordText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                settingLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                editIcon.setVisibility(View.VISIBLE);
                // The photo becomes tappable again only if edit mode was still on when the user
                // left for the password tab.
                if (isEditClick)
                    userImage.setEnabled(true);
                else
                    userImage.setEnabled(false);
            }
        });

        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordText.setTextColor(ContextCompat.getColor(context, R.color.profile_btn_color));
                settingText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                editIcon.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                // Collapses the photo sheet so the camera and gallery options cannot stay open
                // over the password form.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                userImage.setEnabled(false);
            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press enters edit mode; the second press validates and saves.
                if (!isEditClick) {
                    editIcon.setImageResource(R.drawable.top_bar_done);
                    isEditClick = true;
                    aboutMe.setVisibility(View.VISIBLE);
                    aboutMeText.setVisibility(View.GONE);
                    userImage.setEnabled(true);
                    designationSpinner.setEnabled(true);
                } else {
                    String getAboutMe = aboutMe.getText().toString().trim();
                    // The checks run before edit mode is left, so a failed check keeps the user in
                    // edit mode with their changes intact.
                    if (!constant.isInternetConnected()) {
                        constant.noInternetConnectionMsg();
                        return;
                    }
                    // Empty when the placeholder is selected or when the designation list never
                    // loaded, because the spinner then has only position 0.
                    if (getNewDesignation.equalsIgnoreCase("")) {
                        constant.ShowSnackBar(mainLayout, "Please select Designation");
                        return;
                    }
                    designationSpinner.setEnabled(false);
                    editIcon.setImageResource(R.drawable.top_bar_edit);
                    isEditClick = false;
                    aboutMe.setVisibility(View.GONE);
                    aboutMeText.setText(aboutMe.getText().toString());
                    aboutMeText.setVisibility(View.VISIBLE);
                    userImage.setEnabled(false);
                    // Nothing changed in the text or the designation: a photo upload happens only
                    // if a photo was picked or removed, and otherwise no request is sent. Any text
                    // or designation change goes through UpdateProfile, which uploads the photo
                    // afterwards when needed.
                    if (getAboutMe.equalsIgnoreCase(getOldAbout) && getOldDesignation.equalsIgnoreCase(getNewDesignation)) {
                        if (!encodedImage.equals("empty")) {
                            constant.showProgressDialog();
                            new UpdateImage().execute();
                        }
                    } else {
                        constant.showProgressDialog();
                        // The trimmed text is passed in, so the request sends the same value that
                        // was compared with getOldAbout.
                        new UpdateProfile().execute(getAboutMe);
                    }
                }
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getOldPassword = oldPassword.getText().toString().trim();
                String getNewPassword = newPassword.getText().toString().trim();
                String getConfirmPassword = confirmPassword.getText().toString().trim();
                // Checks run in order and only the first failing one sets an error; the request
                // starts only when every check passes.
                if (getOldPassword.equalsIgnoreCase("")) {
                    oldPassword.setError("Required Field.");
                } else if (getNewPassword.equalsIgnoreCase("")) {
                    newPassword.setError("Required Field.");
                } else if (getConfirmPassword.equalsIgnoreCase("")) {
                    confirmPassword.setError("Required Field.");
                } else if (!getOldPassword.equals(myPreferences.getStringValue(myPreferences.userPassword))) {
                    oldPassword.setError("Wrong Password.");
                } else if (getNewPassword.equals(myPreferences.getStringValue(myPreferences.userPassword))) {
                    oldPassword.setError("Old and New password must be different.");
                } else if (!getNewPassword.equals(getConfirmPassword)) {
                    confirmPassword.setError("Password Mismatch.");
                } else {
                    // The confirm text is sent; by this point it equals the new password.
                    new UpdatePassword().execute(getConfirmPassword);
                    constant.showProgressDialog();
                }
            }
        });

        designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder. For example, with list [A, B], position 2 reads
                // designations.get(1), which is B.
                if (i == 0) {
                    getDesignationId = 0;
                    getNewDesignation = "";
                } else {
                    // Guards the placeholder-only adapter, where the list is still empty.
                    if (designations.size() > 0) {
                        getDesignationId = designations.get(i - 1).getId();
                        getNewDesignation = designations.get(i - 1).getDesignation();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void BottomBar() {
        // The photo sheet is a CardView driven by BottomSheetBehavior; every option collapses it
        // after acting.
        behavior = BottomSheetBehavior.from((CardView) findViewById(R.id.bottomSheet));
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        removePic = findViewById(R.id.removePic);

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the sheet; the photo only receives clicks while enabled, which happens
                // in edit mode.
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryIntent();
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        removePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shown image right away; the removal reaches the server only on the
                // next save, as an empty photo value.
                encodedImage = "";
                userImage.setImageResource(R.drawable.profile_pic);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle the capture intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = null;
            try {
                // On an IO failure photoFile stays null and the camera is not launched.
                photoFile = constant.createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.zenlevel.workdesk.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 tells onActivityResult this was a camera capture written to
                // photoFile.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 2 marks a gallery pick; the chosen image comes back as a content Uri in the
        // result data.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
    }

    private void encodeImageGallery(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 50 reduces the upload size. Base64.DEFAULT wraps lines, and
        // getPostDataString sends the result as a form field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Decodes the full-size captured file into a Bitmap and then re-encodes it with the same
     * settings as gallery picks.
     */
    private void encodeImageCamera(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decoding happens before the stream is closed because decodeStream reads from the open
        // stream.
        Bitmap bm = BitmapFactory.decodeStream(fileInputStream);
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves encodedImage and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // photoFile was set in dispatchTakePictureIntent before the camera was launched,
                // and the camera app wrote the image into it.
                userImage.setImageURI(Uri.fromFile(photoFile));
                encodeImageCamera(photoFile);
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                Bitmap bitmap;
                try {
                    // An IOException here leaves the previous image and encodedImage unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    System.out.println("Value of Bitmap : " + bitmap);
                    encodeImageGallery(bitmap);
                    userImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void fetchDesignations() {
        // The reply arrives on the main thread, so the spinner and fields can be changed directly
        // in the callback.
        api.callGetDesignation(constant.getUserId() + "", constant.getToken()).enqueue(new Callback<DesignationList>() {
            @Override
            public void onResponse(Call<DesignationList> call, Response<DesignationList> response) {
                if (response != null) {
                    try {
                        DesignationList designationList = response.body();
                        // The body status is an application code separate from the HTTP code: 200
                        // means success, 300 means the session expired, and anything else carries
                        // a message to show.
                        int status = designationList.getStatus();
                        int getIndex = 0;
                        if (status == 200) {
                            designations = designationList.getData().getDesignations();
                            // One extra slot for the placeholder. For example, the list [A, B]
                            // becomes ["Select Designation", "A", "B"].
                            array = new String[designations.size() + 1];
                            array[0] = "Select Designation";
                            for (int i = 0; i < designations.size(); i++) {
                                array[i + 1] = designations.get(i).getDesignation();
                                // Case-insensitive match against the stored designation; if
                                // several entries match, the last one wins, and no match leaves
                                // getIndex at 0.
                                if (getOldDesignation.equalsIgnoreCase(designations.get(i).getDesignation())) {
                                    getDesignationId = designations.get(i).getId();
                                    getIndex = i + 1;
                                }
                            }
                            designationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, array, 0));
                            // Selecting the index fires onItemSelected, which sets
                            // getNewDesignation. An unchanged designation therefore equals
                            // getOldDesignation at save time.
                            designationSpinner.setSelection(getIndex);
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(designationList.getMessage());
                        }
                    } catch (Exception e) {
                        // A null body or missing data throws here, and the placeholder-only
                        // spinner stays in place.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DesignationList> call, Throwable t) {
                // On failure the spinner keeps only the placeholder, so saving stays blocked by
                // the designation check.
                System.out.println("fetch Department Failure case");
            }
        });
    }

    private void changeDataInList() {
        // Reads the label at the selected spinner position. The spinner is disabled while the
        // request runs, so this is the label that was validated as non-empty.
        String getDepartMent = array[designationSpinner.getSelectedItemPosition()];
        String getAboutMe = aboutMe.getText().toString().trim();
        database.updateAnyFields(getAboutMe, getDepartMent);
    }

    //Update about me and designation
    private class UpdateProfile extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The endpoint name is appended directly to Constant.URL, so that base must end
                // with a path separator.
                URL url = new URL(Constant.URL + "Designation");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("_token", constant.getToken());
                object.put("about_me", strings[0]);
                object.put("designation_id", getDesignationId + "");

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15 seconds; a timeout lands in the catch block and yields "".
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // The JSON object is only a key-value holder; getPostDataString turns it into the
                // text written to the body.
                bufferedWriter.write(constant.getPostDataString(object));

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // Any HTTP code other than 200, and any exception, returns "". That makes the JSON
                // parse in onPostExecute throw and show the generic error.
                int resCode = connection.getResponseCode();
                if (resCode == 200) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    // Each line gets a trailing newline back; readLine strips it, and JSON parsing
                    // ignores it.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line + "\n");
                    }
                    bufferedReader.close();
                    return stringBuffer.toString();
                }
            } catch (Exception ignore) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The status is read as a string, so it matches whether the server sends it as a
                // number or as text.
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else if (status.equalsIgnoreCase("200")) {
                    // The local database is updated before the image upload is chained, so the new
                    // text and designation are stored even if the upload fails.
                    changeDataInList();
                    if (encodedImage.equals("empty")) {
                        constant.showLongToast(jsonObject.getString("message"));
                        constant.hideDialog();
                    } else {
                        // The progress dialog stays open here; UpdateImage closes it when it
                        // finishes.
                        new UpdateImage().execute();
                    }
                } else {
                    constant.showLongToast(jsonObject.getString("message"));
                    constant.hideDialog();
                }
            } catch (Exception ignore) {
                // No reply (network failure or a server error) says so instead of closing quietly.
                ignore.getCause();
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try again.");
            }
            System.out.println("Description Update Result is  : " + result);
        }
    }

    /**
     * Uploads encodedImage as the photo and shows the image path the server returns.
     */
    private class UpdateImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(Constant.URL + "updateimage");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("_token", constant.getToken());
                // Reads the field when the task runs, so the latest camera, gallery or remove
                // choice is sent.
                object.put("photo", encodedImage);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(constant.getPostDataString(object));

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                int resCode = connection.getResponseCode();
                if (resCode == 200) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line + "\n");
                    }
                    bufferedReader.close();
                    return stringBuffer.toString();
                }
            } catch (Exception ignore) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Hidden first, so the dialog closes on every path, including a parse failure or
                // an empty reply.
                constant.hideDialog();
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Any status other than 300 is treated as success. The data field is used as the
                // new image path, relative to the same base URL used when the screen loaded.
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {

                    //Update User Image in Database
                    database.updateUserImage(jsonObject.getString("data"));
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + jsonObject.getString("data")).fitCenter().error(R.drawable.profile_pic).into(userImage);
                    database.updateUserImage(jsonObject.getString("data"));
                    constant.showLongToast("Profile successfully updated!");
                }
            } catch (Exception ignore) {
                ignore.getCause();
                constant.showLongToast("Something went wrong. Please try again.");
            }
            System.out.println("Description Update Result is  : " + result);
        }
    }

    /**
     * Sends the stored password as old_password together with the new password, then stores the
     * new one locally on success.
     */
    private class UpdatePassword extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(Constant.URL + "updatepassword");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("_token", constant.getToken());
                // Uses the password saved in preferences, which validation already required to
                // equal the typed old password.
                object.put("old_password", myPreferences.getStringValue(myPreferences.userPassword));
                object.put("password", strings[0]);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(constant.getPostDataString(object));

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                int resCode = connection.getResponseCode();
                if (resCode == 200) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line + "\n");
                    }
                    bufferedReader.close();
                    return stringBuffer.toString();
                }
            } catch (Exception ignore) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden before parsing, so an empty reply still closes the dialog before the error
            // toast.
            constant.hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else if (status.equalsIgnoreCase("200")) {
                    // Preferences must hold the new password, because later password changes
                    // validate against this stored value.
                    myPreferences.saveString(myPreferences.userPassword, confirmPassword.getText().toString().trim());
                    constant.showLongToast(jsonObject.getString("message"));
                    // Closes the screen only on success; on any other status the form stays open
                    // for another try.
                    finish();
                } else {
                    constant.showLongToast(jsonObject.getString("message"));
                }
            } catch (Exception ignore) {
                ignore.getCause();
                constant.showLongToast("Something went wrong. Please try again.");
            }
            System.out.println("Description Update Result is  : " + result);
        }
    }

    /**
     * Requires the app's Application class to be MyApplication; otherwise the cast throws when
     * Init calls this for the Retrofit api.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

}
