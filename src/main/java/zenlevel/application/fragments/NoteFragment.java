/*
 * Shows a paged, filterable list of notes fetched from a remote service, optionally scoped to one
 * project whose id comes from the fragment arguments. onCreateView inflates the layout, and Init
 * wires the views, adapter and listeners, then requests page 1. callNotesService builds the sort
 * and filter query, and each successful response appends its page to noteList and hands the list
 * to the adapter. Paging state is shared through pageNo, totalNotes and isLoadMore: a response
 * sets isLoadMore when the server count exceeds the notes held, and the scroll listener clears it
 * before asking for the next page. Swipe refresh, a pending refresh flag seen in onResume, a
 * result from the add screen and a sort change each restart from page 1.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.AddNoteScreen;
import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.responses.login.note_response.NoteResponse;
import zenlevel.application.responses.login.note_response.Notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteFragment extends Fragment {
    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    TopBarControls topBarControls = null;
    String projectId = "";
    Database database = null;
    LinearLayoutManager linearLayoutManager = null;
    /**
     * Sort key sent to the server after lowercasing and adding "_at", so the default "updated"
     * becomes "updated_at".
     */
    String sortby = "updated";

    RecyclerView recyclerView = null;
    RelativeLayout loadMoreBar = null;
    RelativeLayout mainLayout = null;
    LayoutInflater layoutInflater = null;
    ArrayList<Notes> noteList = null;
    NoteAdapter noteAdapter = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Scroll metrics refreshed on each downward scroll to detect when the last item is on screen.
     */
    int visibleItemCount, totalItemCount, pastVisibleItems;
    TextView noNoteText = null;
    ImageView addNote = null;
    /**
     * pageNo is 1-based; totalNotes holds the server's total count from the latest successful
     * response.
     */
    int pageNo = 1, totalNotes = 0;
    /**
     * True only while the server reports more notes than are held; guards the scroll listener from
     * requesting pages.
     */
    private boolean isLoadMore = false;


    @Override
    public void onResume() {
        super.onResume();
        Log.e("on resume--------->", "-------Notes------");
        ArrayList<filterDynamicPojo> filterDynamicPojoArrayList = new ArrayList<>();
        // A "projectid" argument switches the saved filter set from "notes" to "project-notes" and
        // scopes the query to that project.
        if (getArguments() != null && getArguments().getString("projectid") != null) {
            projectId = getArguments().getString("projectid");
            filterDynamicPojoArrayList = constant.getTicketFilter(getContext(), "project-notes");
        } else {
            filterDynamicPojoArrayList = constant.getTicketFilter(getContext(), "notes");
        }
        // The filter is built here only for logging; callNotesService rebuilds it for the actual
        // request.
        Log.e("filter notes--->", constant.getFilterApplied(filterDynamicPojoArrayList, projectId).toString());

        // Null when the host activity does not implement TopBarControls, because Init swallows the
        // failed cast.
        if (topBarControls != null) {
            topBarControls.showSearchIcon(View.GONE, "");

            topBarControls.setTopBarTitle("Notes");
            Log.e("notes resume---?", "----");
            topBarControls.showSearchIcon(View.GONE, "");
            topBarControls.showFloatingButton(View.GONE, "");
            topBarControls.showAddTaskIcon(View.INVISIBLE);
            topBarControls.changeAlertIcon(R.drawable.alert, "buzz");
            topBarControls.showAlertsLay(View.VISIBLE);
            topBarControls.showFilterIcon(View.INVISIBLE, "user_list");
            topBarControls.changeMenuIcon(R.drawable.menu, "menu");


        }


        // Any non-empty value stored under "NoteRefresh" forces a reload from page 1 when the
        // fragment becomes visible again.
        String refreshNote = myPreferences.getStringValue("NoteRefresh");
        Log.e("refresh note--->", refreshNote);
        if (!refreshNote.isEmpty()) {
            pageNo = 1;
            totalNotes = 0;
            noteList.clear();
            callNotesService();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_notes_list, container, false);
        Init();
        return view;
    }

    private void Init() {
        // The host activity serves as context; Init runs from onCreateView, so getActivity and
        // getEnv see the attached activity.
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        try {
            // The cast is wrapped so a host without TopBarControls leaves the field null instead
            // of crashing.
            topBarControls = (TopBarControls) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        noteList = new ArrayList<>();

        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        noNoteText = view.findViewById(R.id.noNoteText);
        noNoteText.setText("No Note's Found.");
        mainLayout = view.findViewById(R.id.mainLayout);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        addNote = view.findViewById(R.id.addNote);

        swipeRefreshLayout = view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Paging is reset and the adapter gets a fresh list before the first request.
        pageNo = 1;
        totalNotes = 0;
        noteList = new ArrayList<>();
        noteAdapter = new NoteAdapter(context, noteList);
        recyclerView.setAdapter(noteAdapter);
        // The dialog is shown only for the initial load; every response and failure path hides it.
        constant.showProgressDialog();
        callNotesService();

        clickListeners();
        loadMoreList();
    }

    private void clickListeners() {
        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add screen only if the local permission table allows adding notes; the
                // result returns through onActivityResult.
                boolean addlead = database.checkViewPermission("notes", "", "add",true);
                if (addlead) {
                    startActivityForResult(new Intent(context, AddNoteScreen.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
                }

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging; totalNotes is not reset here but is overwritten by the next
                // successful response.
                pageNo = 1;
                noteList = new ArrayList<>();
                swipeRefreshLayout.setRefreshing(true);
                callNotesService();
            }
        });
    }

    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading more.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: 5 visible children starting at position 15 with 20 items gives 20
                    // >= 20, so the next page is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            // Clearing the flag before the call stops further scroll events from
                            // requesting pages until a successful response sets it again.
                            isLoadMore = false;
                            pageNo = pageNo + 1;
                            callNotesService();
                        }
                    }
                }

            }
        });
    }

    private void callNotesService() {
        Log.e("pageno.----->", pageNo + "");
        // Page 1 always starts from a new list; later pages show the footer progress bar.
        if (pageNo == 1) {
            noteList = new ArrayList<>();
        }
        if (pageNo > 1) {
            loadMoreBar.setVisibility(View.VISIBLE);
        }

        ArrayList<filterDynamicPojo> filterDynamicPojoArrayList = new ArrayList<>();
        if (getArguments() != null && getArguments().getString("projectid") != null) {
            projectId = getArguments().getString("projectid");
            filterDynamicPojoArrayList = constant.getTicketFilter(getContext(), "project-notes");
        } else {
            filterDynamicPojoArrayList = constant.getTicketFilter(getContext(), "notes");
        }

        HashMap<String, String> hs = new HashMap<>();
        // For example, a sort of "Created" is sent as "created_at".
        hs.put("sort_by", sortby.toLowerCase() + "_at");
        // The applied filters, including the project id when present, are sent as the string form
        // of the object returned by getFilterApplied.
        hs.put("filter", constant.getFilterApplied(filterDynamicPojoArrayList, projectId).toString());
        System.out.println("hashmap------>"+hs);
        // The page number, user id and token go with the sort and filter map in one request.
        Call<NoteResponse> leadCall = api.getAllNotes(pageNo, constant.getUserId() + "", constant.getToken(), hs);
        System.out.println("Note fetch link : " + leadCall.request().url());

        // Retrofit runs enqueue asynchronously and, on Android, delivers callbacks on the main
        // thread, so views can be updated directly.
        leadCall.enqueue(new Callback<NoteResponse>() {
            @Override
            public void onResponse(Call<NoteResponse> call, Response<NoteResponse> response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    NoteResponse singleListResponse = response.body();
                    if (singleListResponse != null) {
                        int status = singleListResponse.getStatus();
                        // 200 means success, 300 means the session has expired, and any other
                        // status shows the empty text and an error toast.
                        if (status == 200) {
                            loadMoreBar.setVisibility(View.GONE);
                            // Page 1 replaces the list again on arrival, so the first page never
                            // appends to older notes.
                            if (pageNo == 1) {
                                noteList = new ArrayList<>();
                            }
                            noteList.addAll(singleListResponse.getData().getNotes());
                            noteAdapter.UpdateList(noteList);
                            totalNotes = singleListResponse.getData().getCount();
                            // Example: count 45 with 20 notes held makes isLoadMore true; once all
                            // 45 are held it becomes false.
                            isLoadMore = (totalNotes > noteList.size());
                            // The empty message is tied to the held list, not to the size of the
                            // last page.
                            if (noteList.size() == 0) {
                                noNoteText.setVisibility(View.VISIBLE);
                            } else {
                                noNoteText.setVisibility(View.GONE);
                            }
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            noNoteText.setVisibility(View.VISIBLE);
                            constant.showLongToast("Something went wrong, Please try again.");
                        }
                    } else {
                        noNoteText.setVisibility(View.VISIBLE);
                        constant.showLongToast("Something went wrong, Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    noNoteText.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NoteResponse> call, Throwable t) {
                noNoteText.setVisibility(View.VISIBLE);
                constant.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                loadMoreBar.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Leaves this fragment by popping the fragment back stack.
     */
    public void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The check is on resultCode, not requestCode: a result of 1 reloads from page 1, and any
        // other result is forwarded to the adapter.
        if (resultCode == 1) {
            noteList = new ArrayList<>();
            pageNo = 1;
            callNotesService();
        } else {
            noteAdapter.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Casts the Application to MyApplication to reach the shared Retrofit API, so it needs the
     * fragment to be attached.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

    /**
     * Public entry point for changing the sort; the list is emptied and pushed to the adapter so
     * stale order disappears before page 1 arrives.
     */
    public void updateSortNotes(String sort) {
        Log.e("notes sorting--->", sort);
        sortby = sort;
        pageNo = 1;
        totalNotes = 0;
        noteList.clear();
        noteAdapter.UpdateList(noteList);
        callNotesService();
    }
}
