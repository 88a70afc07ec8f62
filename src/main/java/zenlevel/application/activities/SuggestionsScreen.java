/*
 * Shows the signed-in user's suggestions as a paged list fetched from the server. It supports
 * swipe-to-refresh, a button that opens AddSuggestion, and row taps that open
 * SuggestionDetailScreen with the row passed as JSON. Init wires up the views and starts the page
 * 1 fetch, and callSuggestionService appends each page to feedbackList. The inner adapter reads
 * feedbackList through the field, so every reset replaces the list and then notifies the adapter.
 * The scroll listener, the click listeners and the network callback share pageNo, isLoadMore and
 * showLast.
 */
package zenlevel.application.activities;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.feedback.FeedbackDetail;
import zenlevel.application.responses.login.feedback.FeedbackResponse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionsScreen extends AppCompatActivity {

    Api api = null;
    /**
     * Page number sent with each request. It starts at 1, refresh and onResume set it back to 1,
     * and the scroll listener raises it by one per extra page.
     */
    int pageNo = 1;
    /**
     * These three scroll measures are written only by the scroll listener and are read right after
     * being set.
     */
    int pastVisibleItems;
    int totalItemCount;
    int visibleItemCount;
    Context context = null;
    Constant constant = null;
    Database database = null;
    TextView topBarTitle = null;
    ImageView addNote = null;
    /**
     * When non-empty, the next successful response scrolls to the final row and then clears this
     * back to empty.
     */
    String showLast = "";
    /**
     * True only while the server's total is greater than the rows loaded. The scroll listener
     * clears it before asking for a page, so repeated scroll events cannot request the same page
     * twice.
     */
    boolean isLoadMore = false;
    TextView noFeedbackText = null;
    MyPreferences myPreferences = null;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    LayoutInflater layoutInflater = null;
    /**
     * The adapter indexes this list for every row, so refresh, onResume and paging must all go
     * through this one field.
     */
    ArrayList<FeedbackDetail> feedbackList = null;
    SuggestionAdapter suggestionAdapter = null;
    SwipeRefreshLayout swipeRefreshLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        // The portrait_only resource decides per device configuration whether rotation is locked.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Init must come after setContentView because it looks up views by id.
        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty changeSuggestion preference marks the list as stale. Page 1 is fetched
        // into a fresh list, and the mark is then cleared so later resumes do not fetch
        // again.
        if (!myPreferences.getStringValue(constant.changeSuggestion).equalsIgnoreCase("")) {
            pageNo = 1;
            feedbackList = new ArrayList<>();
            suggestionAdapter.notifyDataSetChanged();
            callSuggestionService();
            myPreferences.saveString(constant.changeSuggestion, "");
        }
    }

    private void Init() {
        // The helpers are built before the first fetch because callSuggestionService depends on
        // api and constant.
        api = getEnv().getRetrofit();
        context = SuggestionsScreen.this;
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        feedbackList = new ArrayList<>();
        noFeedbackText = findViewById(R.id.noNoteText);
        noFeedbackText.setText("No Suggestion's Found");
        topBarTitle = findViewById(R.id.topBarTitle);
        topBarTitle.setText("Suggestions");
        addNote = findViewById(R.id.addNote);
        swipeRefreshLayout = findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        suggestionAdapter = new SuggestionAdapter();
        // The adapter is attached before the first request so that the response can notify it.
        recyclerView.setAdapter(suggestionAdapter);
        // The dialog is shown only for the first load and is hidden in every branch of the
        // callback, including the exception and failure paths.
        constant.showProgressDialog();
        callSuggestionService();
        loadMoreList();
        clickListeners();
    }

    private void clickListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 in a new list. The spinner set here is turned off
                // on success, error, exception and failure alike.
                pageNo = 1;
                feedbackList = new ArrayList<>();
                suggestionAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(true);
                callSuggestionService();
            }
        });
        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is handled in onActivityResult, which checks only the result code,
                // not this request code of 1.
                startActivityForResult(new Intent(context, AddSuggestion.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 (a suggestion added) makes the next successful response scroll to the
        // final row. The reload itself is made by onResume, as AddSuggestion also sets
        // changeSuggestion; loading here too would add every row twice.
        if (resultCode == 1) {
            showLast = "last";
        }
    }

    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging, so upward scrolls and passes with dy
                // of 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: with 5 rows on screen, the first visible at position 15, and 20
                    // items in total, 5 + 15 >= 20, so page pageNo + 1 is requested if isLoadMore
                    // allows it.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            System.out.println("Load More Functionality after reach adapter at last position");
                            isLoadMore = false;
                            pageNo = pageNo + 1;
                            callSuggestionService();
                        }
                    }
                }
            }
        });
    }

    private void callSuggestionService() {
        // The user id is sent as a string along with the token and the current pageNo. Because the
        // call is enqueued, the result arrives later in the callback, while the screen keeps
        // responding.
        final Call<FeedbackResponse> feedbackResponseCall = api.getAllFeedback("" + constant.getUserId(),
                constant.getToken(), pageNo);
        System.out.println("Feedback fetch link : " + feedbackResponseCall.request().url());
        feedbackResponseCall.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    FeedbackResponse feedbackResponse = response.body();
                    if (feedbackResponse != null) {
                        int status = feedbackResponse.getStatus();
                        if (status == 200) {
                            // Rows are appended, not replaced, so a reset has to empty
                            // feedbackList before page 1 is loaded.
                            feedbackList.addAll(feedbackResponse.getData());
                            // Example: the total is 25 and 10 rows come per page. After page 1, 25
                            // > 10 allows another page; after page 3 the size is 25, so isLoadMore
                            // stays false and scrolling stops fetching.
                            isLoadMore = feedbackResponse.getTotal() > feedbackList.size();
                            suggestionAdapter.notifyDataSetChanged();
                            // The empty-state text reflects the whole accumulated list, not just
                            // this page.
                            if (feedbackList.size() == 0)
                                noFeedbackText.setVisibility(View.VISIBLE);
                            else noFeedbackText.setVisibility(View.GONE);
                            // showLast is set by onActivityResult after a suggestion is added, so
                            // the newly loaded list opens at its final row.
                            if (!showLast.equalsIgnoreCase("")) {
                                showLast = "";
                                recyclerView.scrollToPosition(feedbackList.size() - 1);
                            }
                        } else if (status == 300) {
                            // Status 300 is handed to the shared session-expiry handler. The list
                            // and the empty-state text are left unchanged.
                            constant.SessionExpireFunction();
                        } else {
                            noFeedbackText.setVisibility(View.VISIBLE);
                            constant.showLongToast("Something went wrong, Please try again.");
                        }
                    } else {
                        noFeedbackText.setVisibility(View.VISIBLE);
                        constant.showLongToast("Something went wrong, Please try again.");
                    }
                    // Every normal path ends here, so the progress dialog is dismissed whatever
                    // the status was.
                    constant.hideDialog();
                } catch (Exception e) {
                    // If handling the body throws, the dialog and spinner are still cleared and
                    // the empty-state text is shown. Any rows added before the throw stay in the
                    // list.
                    constant.hideDialog();
                    noFeedbackText.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                // On a network failure the list keeps what it had; only the dialog, the spinner
                // and the empty-state text are updated.
                constant.hideDialog();
                noFeedbackText.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * It is public and takes a View so it can act as a click handler, and it simply defers to
     * normal back handling.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Reads feedbackList, database and constant from the enclosing activity, so it always shows
     * whatever list the field currently holds.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_feedback_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final FeedbackDetail feedbackDetail = feedbackList.get(position);
            String fullName = "" + feedbackDetail.getUserId();
            // The author's name comes from the local database, keyed by the row's user id as a
            // string.
            fullName = database.getFullName(fullName);
            // The message HTML is flattened to plain trimmed text, while the subject below keeps
            // its HTML styling.
            String feedback = Html.fromHtml(feedbackDetail.getMessage()).toString().trim();
            String status = constant.makeNullToEmpty(feedbackDetail.getStatus());
            holder.statusText.setText(status);
            holder.messageText.setText(feedback);
            holder.messageText.setMaxLines(3);
            holder.titleText.setText(Html.fromHtml(feedbackDetail.getSubject()));
            String createdAt = constant.changeDateOnCalendarEvent(feedbackDetail.getCreatedAt(), 1);
            // Shows the formatted creation date followed by the author's name in bold.
            holder.createText.setText(Html.fromHtml(createdAt + " By <b>" + fullName + "</b>"));
            String attachment = constant.makeNullToEmpty(feedbackDetail.getAttachment());
            // The attachment field is a comma-separated list of file names. A null or empty value
            // shows "No Attachments" and hides the icon strip.
            if (attachment.equalsIgnoreCase("")) {
                holder.attachmentText.setText("No Attachments");
                holder.attachmentText.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.GONE);
            } else {
                // Recycled holders still hold icons from an earlier row, so they are cleared
                // before this row's icons are added.
                holder.listLayout.removeAllViews();
                holder.attachmentText.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                // Example: "a.pdf, b.png" splits into two entries, which are trimmed to "a.pdf"
                // and "b.png", and each gets its own icon chosen by getParticularIcon.
                List<String> items = Arrays.asList(attachment.split(","));
                for (int i = 0; i < items.size(); i++) {
                    String fileName = items.get(i).trim();
                    final ImageView imageView = new ImageView(context);
                    imageView.setPadding(5, 5, 5, 5);
                    int resId = constant.getParticularIcon(fileName);
                    imageView.setImageResource(resId);
                    // The file name is stored as the tag so the click listener can read it back
                    // when tapped.
                    imageView.setTag(fileName);
                    holder.listLayout.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = Constant.URL;
                            url = url + context.getString(R.string.half_feedback_attachment_url);
                            // The link is built as the base URL, then the attachment path
                            // resource, then the file name, and it is opened in whatever app
                            // handles ACTION_VIEW.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + imageView.getTag().toString()));
                            startActivity(intent);
                        }
                    });
                }
            }
            // The footer is shown only under the last loaded row.
            if (holder.getAdapterPosition() == (feedbackList.size() - 1)) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time instead of using the bound one,
                    // because later resets and appends can move rows after binding.
                    final FeedbackDetail feedbackDetail = feedbackList.get(holder.getAdapterPosition());
                    Gson noteDetail = new Gson();
                    // The whole row is serialized with Gson and passed under the "note_detail"
                    // extra for the detail screen to read.
                    String noteInfo = noteDetail.toJson(feedbackDetail);
                    startActivity(new Intent(context, SuggestionDetailScreen.class).
                            putExtra("note_detail", noteInfo));
                }
            });
        }

        @Override
        public int getItemCount() {
            return feedbackList.size();
        }

        /**
         * Looks up each row's child views once at inflation, so binding only has to fill them in.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            View footerView = null;
            PredicateLayout listLayout = null;
            TextView attachmentText = null;
            TextView createText = null;
            TextView titleText = null;
            TextView messageText = null;
            TextView statusText = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                footerView = itemView.findViewById(R.id.footerView);
                listLayout = itemView.findViewById(R.id.listLayout);
                createText = itemView.findViewById(R.id.createdDate);
                titleText = itemView.findViewById(R.id.titleText);
                messageText = itemView.findViewById(R.id.messageText);
                attachmentText = itemView.findViewById(R.id.attachmentText);
                statusText = itemView.findViewById(R.id.statusText);
            }
        }
    }
}
