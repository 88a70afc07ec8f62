/*
 * Lists the latest updates for the signed-in user in a RecyclerView with pull-to-refresh.
 * callGetUpdates requests them over Retrofit and replaces the activity's updateList field, and the
 * inner UpdateAdapter reads that field directly for its count and rows, so each assignment is
 * followed by notifyDataSetChanged. Init shows the progress dialog for the first load only, while
 * later refreshes rely on the SwipeRefreshLayout spinner. The noNoteText view from the notes
 * layout is reused as the empty message.
 */
package zenlevel.application.activities;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.updates.SingleUpdate;
import zenlevel.application.responses.login.updates.UpdateList;

import android.content.Context;
import android.content.pm.ActivityInfo;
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUpdatesScreen extends AppCompatActivity {

    Api api = null;
    Context context = null;
    Constant constant = null;
    Database database = null;
    TextView topBarTitle = null;
    ImageView addNote = null;
    TextView noFeedbackText = null;
    MyPreferences myPreferences = null;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    LayoutInflater layoutInflater = null;
    /**
     * Backing data for UpdateAdapter. It is replaced, not edited, on each load, so the adapter
     * must be notified after every assignment.
     */
    ArrayList<SingleUpdate> updateList = null;
    UpdateAdapter updateAdapter = null;
    SwipeRefreshLayout swipeRefreshLayout = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    private void Init() {
        api = getEnv().getRetrofit();
        context = this;
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        updateList = new ArrayList<>();

        noFeedbackText = (TextView) findViewById(R.id.noNoteText);
        noFeedbackText.setText("No new updates");

        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        topBarTitle.setText("New Updates");

        addNote = (ImageView) findViewById(R.id.addNote);
        // The add button of the shared notes layout is hidden on this screen.
        addNote.setVisibility(View.GONE);

        // This id comes from com.zenlevel.workdesk.R, unlike the other views here.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.zenlevel.workdesk.R.id.swipeLayout);

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        updateAdapter = new UpdateAdapter();
        recyclerView.setAdapter(updateAdapter);

        // The dialog is shown only before this first load; callGetUpdates hides it on each
        // outcome.
        constant.showProgressDialog();
        callGetUpdates();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);

                // refresh
                callGetUpdates();
            }
        });
    }

    private void callGetUpdates() {
        // Clears the rows before the request so old updates are not shown while loading. A failed
        // request therefore leaves the list empty, with the empty message visible.
        updateList = new ArrayList<>();
        updateAdapter.notifyDataSetChanged();
        Call<UpdateList> feedbackListCall = api.callGetLatestUpdates(constant.getUserId(), constant.getToken());
        System.out.println("Feedback fetch link : " + feedbackListCall.request().url());
        feedbackListCall.enqueue(new Callback<UpdateList>() {
            @Override
            public void onResponse(Call<UpdateList> call, Response<UpdateList> response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    UpdateList updateListResponse = response.body();
                    // A null body, a status other than 200 or 300, and a thrown exception all show
                    // the empty message. Only the null body and an unknown status also show a
                    // toast.
                    if (updateListResponse != null) {
                        switch (updateListResponse.getStatus()) {
                            case 200:
                                // For example, 3 updates fill three rows and hide the empty text,
                                // while an empty array shows "No new updates".
                                updateList = updateListResponse.getData();
                                updateAdapter.notifyDataSetChanged();

                                if (updateList.size() == 0)
                                    noFeedbackText.setVisibility(View.VISIBLE);
                                else
                                    noFeedbackText.setVisibility(View.GONE);
                                break;

                            case 300:
                                constant.SessionExpireFunction();
                                break;

                            default:
                                noFeedbackText.setVisibility(View.VISIBLE);
                                constant.showLongToast("Something went wrong, Please try again.");
                                break;
                        }
                    } else {
                        noFeedbackText.setVisibility(View.VISIBLE);
                        constant.showLongToast("Something went wrong, Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    noFeedbackText.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UpdateList> call, Throwable t) {
                constant.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                noFeedbackText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Reads updateList and layoutInflater from the enclosing activity and keeps no list of its
     * own.
     */
    class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.ViewHolder> {
        @NonNull
        @Override
        public UpdateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.inflate_new_updates_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UpdateAdapter.ViewHolder viewHolder, int i) {
            SingleUpdate singleUpdate = updateList.get(i);

            // The description arrives as HTML. Html.fromHtml parses it and toString drops the
            // markup, leaving trimmed plain text.
            String desc = Html.fromHtml(singleUpdate.getDescription()).toString().trim();
            viewHolder.tvDescription.setText(desc);

            viewHolder.tvUpdate.setText(singleUpdate.getUpdation());
            viewHolder.tvTime.setText(constant.changeDateOnCalendarEvent(singleUpdate.getCreatedAt(), 1));
            viewHolder.tvAvailable.setText(constant.MakeFirstLetterCapital(singleUpdate.getUpdatedType()));
            // The first and last name are joined with a single space.
            viewHolder.tvApproved.setText(singleUpdate.getFirstName().concat(" ").concat(singleUpdate.getLastName()));

            // Only the last row shows footerView. With 3 updates, position 2 shows it and
            // positions 0 and 1 hide it; the else branch resets recycled holders.
            if (viewHolder.getAdapterPosition() == updateList.size() - 1) {
                viewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return updateList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does no further lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            View footerView = null;
            TextView tvUpdate = null;
            TextView tvAvailable = null;
            TextView tvApproved = null;
            TextView tvTime = null;
            TextView tvDescription = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                footerView = itemView.findViewById(R.id.footerView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvApproved = (TextView) itemView.findViewById(R.id.tvApproved);
                tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
                tvAvailable = (TextView) itemView.findViewById(R.id.tvAvailable);
                tvUpdate = (TextView) itemView.findViewById(R.id.tvUpdate);
            }
        }
    }
}
