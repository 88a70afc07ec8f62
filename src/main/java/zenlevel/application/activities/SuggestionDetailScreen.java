/*
 * Shows one suggestion, passed in as JSON in the "note_detail" extra, in a two-tab pager: the
 * suggestion itself and its comments. Init parses the extra and requests the comment list. Only a
 * status-200 reply creates the pager adapter, sets it on the ViewPager and builds the tab headers
 * with the comment count. Until then the more menu's edit entry does nothing. Choosing edit shows
 * a done icon and makes the adapter editable; tapping the icon hands saving to the adapter. Delete
 * goes through a confirmation dialog and a server call that finishes the screen on success.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SuggestionPagerAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.Suggestion.CommentList;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.feedback.FeedbackDetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionDetailScreen extends MyActivity {
    /**
     * Static, so the value is shared by all instances; each new instance's Init replaces it with
     * its own view.
     */
    public static ImageView editIcon;
    Api api = null;
    String suggestId = "";
    Constant constant = null;
    Context context = null;
    Database database = null;
    ViewPager viewPager = null;
    TabLayout tabLayout = null;
    PopupWindow moreOptionPopUp = null;
    /**
     * Also static and overwritten by each instance's Init.
     */
    public static CustomLayout mainLayout;
    /**
     * Parsed from the "note_detail" extra; its id drives both the comment fetch and the delete
     * call.
     */
    FeedbackDetail feedbackDetail = null;
    MyPreferences myPreferences = null;
    private TextView topBarTitle = null;
    /**
     * Stays null until the comment request returns status 200. The edit menu entry checks for
     * null, and the edit icon becomes visible only after that entry succeeds.
     */
    SuggestionPagerAdapter suggestionPagerAdapter = null;
    private ImageView moreIcon = null;
    /**
     * Labels for the two pages, in pager order: index 0 is the suggestion, index 1 the comments.
     */
    private String[] tabBarArray = {"Suggestion", "Comments"};
    /**
     * The edit icon's visibility saved while the Comments page hides it. It starts as GONE, so
     * leaving Comments before edit mode keeps the icon hidden.
     */
    private int editIconVisibility = View.GONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_view);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();
    }

    public void onBackClick(View view) {
        onBackPressed();
    }


    /**
     * The views are looked up before getAllComments because its callback sets the adapter on
     * viewPager and fills tabLayout.
     */
    private void Init() {
        context = SuggestionDetailScreen.this;
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        mainLayout = findViewById(R.id.mainLayout);
        viewPager = findViewById(R.id.viewPager);
        topBarTitle = findViewById(R.id.topBarTitle);
        topBarTitle.setText("Suggestion View");
        moreIcon = findViewById(R.id.moreIcon);
        editIcon = findViewById(R.id.editIcon);
        editIcon.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));

        viewPager = findViewById(R.id.viewPager);
        // A limit of 4 is more than two pages need, so both pages stay alive and unsaved edits on
        // the suggestion page survive a swipe to Comments.
        viewPager.setOffscreenPageLimit(4);

        // Linked before any adapter exists. The tabs are created later, when getAllComments sets
        // the adapter, and only then does makeTopBar have tabs to fill.
        tabLayout.setupWithViewPager(viewPager);

        // The extra is required: without it Gson returns null and the next line throws.
        feedbackDetail = new Gson().fromJson(getIntent().getStringExtra("note_detail"), FeedbackDetail.class);
        // Concatenating with "" turns the id into the string the comment endpoint takes.
        suggestId = feedbackDetail.getId() + "";
        getAllComments();
        clickListeners();

    }


    private void clickListeners() {


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is Comments, where the edit icon is hidden. Returning to Suggestion
                // shows it again only in edit mode.
                if (position == 1) {
                    editIconVisibility = editIcon.getVisibility();
                    editIcon.setVisibility(View.GONE);
                } else {
                    editIcon.setVisibility(editIconVisibility);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only after the edit menu entry ran, which needs a non-null adapter, so
                // the adapter exists here.
                suggestionPagerAdapter.onSaveClick();
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskMoreOptionMenu(v);
            }
        });
    }


    private void getAllComments() {
        {
            // Authenticated with the stored user id and token; the URL is printed for logging.
            Call call = api.getAllSuggestionComment(suggestId, constant.getUserId(), constant.getToken());
            System.out.println("Get Suggestion Comment Adapter : " + call.request().url());
            call.enqueue(new Callback<CommentList>() {
                @Override
                public void onResponse(Call<CommentList> call, Response<CommentList> response) {

                    if (response.isSuccessful()) {
                        CommentList commentList = response.body();

                        if (commentList != null) {
                            int statusCode = commentList.getStatus();

                            // 200 means success and 300 an expired session; any other status, an
                            // empty body or an HTTP error shows the same toast and leaves the
                            // adapter null.
                            if (statusCode == 200) {

                                ArrayList data = commentList.getData();
                                System.out.println("Comment List Size : " + data.size());
                                suggestionPagerAdapter = new SuggestionPagerAdapter(context, feedbackDetail, data);
                                viewPager.setAdapter(suggestionPagerAdapter);
                                // Runs after setAdapter, once the linked TabLayout has created
                                // tabs from the adapter.
                                makeTopBar(data.size());
                            } else if (statusCode == 300) {
                                constant.SessionExpireFunction();
                            } else {
                                constant.showLongToast("Something went wrong. Please try again.");
                            }
                        } else {
                            constant.showLongToast("Something went wrong. Please try again.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                }

                @Override
                public void onFailure(Call<CommentList> call, Throwable t) {
                    constant.showLongToast("Something went wrong. Please try again.");
                }
            });
        }

    }

    /**
     * Gives both tabs the same custom layout; only the Comments tab gets a count. It assumes the
     * adapter yields at least tabBarArray.length pages, otherwise getTabAt returns null.
     */
    public void makeTopBar(int size) {
        for (int i = 0; i < tabBarArray.length; i++) {
                int count = 0;
                if (i == 0) {
                    tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                } else {
                    tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                    count = size;
                }
                addTab(i, count);
            }

    }

    /**
     * Fills a tab's custom view with its label and optional count badge; the custom view must
     * already be set.
     */
    public void addTab(int index, int count) {
        View v = tabLayout.getTabAt(index).getCustomView();
        ((TextView) v.findViewById(androidx.emoji.R.id.text)).setText(tabBarArray[index]);
        TextView countTxtView = v.findViewById(R.id.tvCount);
        // A count of 0 hides the badge. For example, with 3 comments the Comments tab shows "3"
        // and the Suggestion tab, always passed 0, shows no badge.
        if (count != 0) {
            countTxtView.setVisibility(View.VISIBLE);
            countTxtView.setText(count + "");
        } else {
            countTxtView.setVisibility(View.GONE);
        }
    }


    public void taskMoreOptionMenu(View v) {
        // A new popup is built on every tap. It is kept in the field so the item listeners below
        // can dismiss it.
        moreOptionPopUp = new PopupWindow(context);

        View view = LayoutInflater.from(context).inflate(R.layout.inflate_task_more_options, null);
        moreOptionPopUp.setContentView(view);
        moreOptionPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);
        moreOptionPopUp.setFocusable(true);
        // A non-null background, here a blank 1x1 bitmap, is what lets touches outside the popup
        // dismiss it on older platform versions.
        Drawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        moreOptionPopUp.setBackgroundDrawable(drawable);
        moreOptionPopUp.showAsDropDown(v);


        // The shared task menu layout is trimmed to delete and edit by hiding the reminder entries
        // and two divider lines.
        View deleteLine = view.findViewById(R.id.deleteLine);
        deleteLine.setVisibility(View.GONE);

        View reminderLIne = view.findViewById(R.id.reminderLine);
        reminderLIne.setVisibility(View.GONE);

        TextView delete = view.findViewById(R.id.delete);
        TextView edit = view.findViewById(R.id.edit);
        TextView autoReminder = view.findViewById(R.id.autoReminder);
        autoReminder.setVisibility(View.GONE);
        TextView reminder = view.findViewById(R.id.reminder);
        reminder.setVisibility(View.GONE);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                DeleteConfirmation("suggestion");
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                // Acts only when not already editing and once the adapter exists, so repeated taps
                // do nothing. The stored visibility is updated too, so switching tabs keeps the
                // done icon.
                if (editIcon.getVisibility() == View.GONE && suggestionPagerAdapter != null) {
                    editIcon.setImageResource(R.drawable.top_bar_done);
                    editIcon.setVisibility(View.VISIBLE);
                    editIconVisibility = View.VISIBLE;
                    suggestionPagerAdapter.makeEditable(true);
                }
            }
        });
    }

    public void DeleteConfirmation(String type) {
        int screenwidth = constant.getScreenWidth();
        // The dialog is 80% of the screen width using integer math: for 1080 px, 1080 -
        // (1080*20)/100 = 1080 - 216 = 864.
        int dialogWidth = screenwidth - ((screenwidth * 20) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView text = dialog.findViewById(androidx.emoji.R.id.text);
        // Only "suggestion" gets the suggestion text; any other type gets the attachment wording.
        if (type.equalsIgnoreCase("suggestion")) {
            text.setText("Are you sure. You want to delete this Suggestion?");
        } else {
            text.setText("Are you sure. You want to delete this attachment?");
        }
        TextView title = dialog.findViewById(R.id.titleButton);
        title.setText("Delete Confirmation");

        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));

        TextView no_btn = dialog.findViewById(R.id.noBtn);
        no_btn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Yes performs a deletion only for type "suggestion"; for any other type it just
                // closes the dialog.
                if (type.equalsIgnoreCase("suggestion")) {
                    deleteSuggestion();
                }

            }
        });


        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the pager adapter without calling super. The adapter exists
        // only after a successful comment fetch.
        suggestionPagerAdapter.onActivityResult(requestCode, resultCode, data);
    }


    private void deleteSuggestion() {
        // The progress dialog is hidden first in both callbacks, so it closes on every outcome.
        constant.showProgressDialog();
        Call call = api.deleteSuggestion(feedbackDetail.getId(), constant.getUserId(), constant.getToken());
        System.out.println("Get Delete Suggestion Link " + call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                if (response.isSuccessful()) {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        int statusCode = basicResponse.getStatus();
                        if (statusCode == 200) {
                            // Records in preferences, under the key held in
                            // constant.changeSuggestion, that a suggestion changed, before the
                            // screen closes.
                            myPreferences.saveString(constant.changeSuggestion, "true");
                            constant.showLongToast(basicResponse.getMessage());
                            finish();
                        } else if (statusCode == 300) {
                            // Status 300 here calls logoutFunction, while the comment fetch
                            // handles 300 with SessionExpireFunction.
                            constant.logoutFunction();
                        } else {
                            constant.showLongToast(basicResponse.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time");
                    }
                } else {
                    constant.showLongToast("Something went wrong. Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try after some time");
            }
        });
    }

    /**
     * The cast requires the application object to be a MyApplication; any other class throws
     * ClassCastException.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
