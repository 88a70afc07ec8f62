/*
 * Shows a paged, pull-to-refresh list of meeting notes fetched from the server, narrowed to one
 * project when the fragment's arguments carry a "projectid". callMeetingNotesService is the single
 * loader. Creation, resume, swipe refresh, scrolling to the bottom, sort changes and a returning
 * add screen all reset or advance pageNo and then call it. Its response replaces or extends
 * noteList, which the inner adapter renders. Row actions work out the current user's edit, view
 * and delete rights from ownership and the note's sharing entries, and store them in shared fields
 * that the popup's click handlers read later; starring, deleting and sharing each send their own
 * request and then patch noteList in place instead of reloading.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.AddMeetingNoteNew;
import zenlevel.application.activities.AddUserPermission;
import zenlevel.application.activities.EditMeetingNote;
import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.PermissionPojo;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.project.notesDetail;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.note_response.NoteResponse;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.web_apis.FavoriteApi;
import zenlevel.application.web_apis.SettingsApi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingNoteFragment extends Fragment {
    View view = null;
    Constant constant = null;
    public Context context = null;
    TopBarControls topBarControls = null;
    Api api = null;
    /**
     * Empty until callMeetingNotesService reads "projectid" from the arguments; it is then passed
     * to the filter builder and to the add-note screen.
     */
    String projectId = "";
    Database database = null;
    MyPreferences myPreferences = null;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    RelativeLayout loadMoreBar = null;
    RelativeLayout mainLayout = null;
    LayoutInflater layoutInflater = null;
    /**
     * Backing list of the adapter. Every reload of page 1 replaces or clears it, and later pages
     * append to it, so its size is the number of notes loaded so far.
     */
    ArrayList<Notes> noteList = null;
    NotesAdapter notesAdapter = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    ImageView addNote = null;
    TextView noMeetingNoteText = null;
    String userRole = null;
    /**
     * pageNo is the 1-based page requested next and totalNotes is the server's total count.
     * listPosition remembers which row a share request belongs to, because the share result only
     * arrives later in onActivityResult.
     */
    int pageNo = 1, totalNotes = 0, listPosition = 0;
    /**
     * Scroll metrics, refreshed on each downward scroll in loadMoreList.
     */
    int pastVisibleItems;
    int visibleItemCount;
    int totalItemCount;
    /**
     * Permission flags, 1 for allowed and 0 for not, filled by intentMethod and OptionPopUpMenu
     * for the row last acted on. The popup's edit and share handlers read isEdit only when
     * clicked, so they rely on these fields still holding that row's values.
     */
    int isEdit = 0, isDelete = 0, isView = 0;

    /**
     * True only while the server reports more notes than are loaded. It is cleared before each
     * next-page request, so repeated scroll events cannot fire the same page twice.
     */
    private boolean isLoadMore = false;
    /**
     * Sort key without its suffix; callMeetingNotesService lowercases it and appends "_at", so
     * "updated" is sent as "updated_at".
     */
    String sortby = "updated";
    /**
     * Sharing payload decoded from the AddUserPermission result and posted by ShareNote.
     */
    private ArrayList<PermissionPojo> permissionList = null;

    @Override
    public void onResume() {
        super.onResume();

        Log.e("on resume--------->", "-------MEETING------");

        // topBarControls stays null when the host activity does not implement TopBarControls,
        // because Init swallows the failed cast; this check keeps resume working in that case.
        if (topBarControls != null) {
            topBarControls.showSearchIcon(View.GONE, "");
            topBarControls.setTopBarTitle("Meeting Notes");
            topBarControls.showSearchIcon(View.GONE, "");
            topBarControls.showFloatingButton(View.GONE, "");
            topBarControls.showAddTaskIcon(View.INVISIBLE);

            topBarControls.changeAlertIcon(R.drawable.alert, "buzz");
            topBarControls.showAlertsLay(View.VISIBLE);
            topBarControls.showFilterIcon(View.INVISIBLE, "user_list");

            topBarControls.changeMenuIcon(R.drawable.menu, "menu");

        }

        // This reload starts without the progress dialog, and callMeetingNotesService hides any
        // dialog when it finishes. The flag is set to "no" straight away, and a later successful
        // load stores "yes" again.
        if (myPreferences.getStringValue(myPreferences.MeetingRefreshList).equalsIgnoreCase("yes")) {
            pageNo = 1;

            noteList = new ArrayList<>();
            callMeetingNotesService();
            myPreferences.saveString(myPreferences.MeetingRefreshList, "no");
            System.out.println("Inside the Meeting List In Resume Methods ");
        }
    }

    /**
     * Inflates the list layout and wires it up in Init before returning it. Init needs the
     * inflated view because it finds every widget through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_notes_list, container, false);
        Init();
        return view;
    }

    /**
     * Builds helpers from the host activity, binds the widgets and attaches the adapter to the
     * still-empty noteList. It then shows the progress dialog, fires the first page request and
     * installs the click and scroll listeners. The adapter has to be attached before the request,
     * because the response only notifies it.
     */
    private void Init() {

        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        try {
            // A host that is not a TopBarControls only logs the cast failure, leaving
            // topBarControls null.
            topBarControls = (TopBarControls) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        myPreferences = new MyPreferences(context);
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        noteList = new ArrayList<>();
        noMeetingNoteText = (TextView) view.findViewById(R.id.noNoteText);
        noMeetingNoteText.setText("No Meeting Notes Found.");
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        loadMoreBar = (RelativeLayout) view.findViewById(R.id.loadMoreBar);
        addNote = (ImageView) view.findViewById(R.id.addNote);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        userRole = myPreferences.getStringValue(myPreferences.roleName);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        notesAdapter = new NotesAdapter();
        recyclerView.setAdapter(notesAdapter);
        // Shown for the first load only; the response or failure callback hides it.
        constant.showProgressDialog();
        callMeetingNotesService();
        clickListeners();

        loadMoreList();
    }

    /**
     * Wires two controls. The add button opens AddMeetingNoteNew with request code 1 and the
     * current projectId; swipe refresh reloads from page 1.
     */
    private void clickListeners() {
        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("projectid---->", projectId);

                // The add screen opens only when database.checkViewPermission returns true for
                // "add" on "meetingnotes"; otherwise the tap does nothing here.
                if (database.checkViewPermission("meetingnotes", "", "add", true)) {
                    startActivityForResult(new Intent(context, AddMeetingNoteNew.class).putExtra("projectid", projectId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;

                // A fresh list is assigned and the adapter notified first, so the old rows
                // disappear while the request runs. The response's page-1 branch clears the list
                // again before adding.
                noteList = new ArrayList<>();
                notesAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(true);
                callMeetingNotesService();
            }
        });
    }

    /**
     * Loads more notes when the user scrolls down to the last row: the end is reached when the
     * visible count plus the first visible index reaches the item count. For example, 5 rows on
     * screen, the first at index 15 and 20 loaded gives 5 + 15 >= 20, which requests page pageNo +
     * 1.
     */
    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls and layout passes with dy of 0 never trigger loading.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // isLoadMore is cleared before the call and only the response sets it
                        // again, so further scroll events while this page is in flight are
                        // ignored.
                        if (isLoadMore) {
                            isLoadMore = false;
                            pageNo++;
                            callMeetingNotesService();
                        }
                    }
                }

            }
        });
    }

    /**
     * Pops the fragment back stack; the View argument is not used.
     */
    public void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }


    /**
     * Branches on resultCode, not requestCode. Result 1 reloads the list from page 1. Result 2
     * takes the sharing payload from the "data" extra and posts it through ShareNote. Any other
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            noteList = new ArrayList<>();
            pageNo = 1;
            callMeetingNotesService();
        } else if (resultCode == 2) {
            permissionList = new ArrayList<>();
            permissionList = new Gson().fromJson(data.getStringExtra("data"), ArrayList.class);

            ShareNote();
        }
    }

    /**
     * The Retrofit API comes from the application object, so this works only while the fragment is
     * attached to an activity.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

    /**
     * Renders noteList rows. getItemCount reads the field on each call, so replacing noteList and
     * then calling notifyDataSetChanged is enough to show the new contents.
     */
    private class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_notes_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Fills one row from noteList and sets all of its click handlers. Everything is rebound on
         * each call because views are recycled between notes.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Notes noteDetail = noteList.get(position);
            holder.noteName.setText(noteDetail.getNoteName());

            // A null content becomes "", so the description view is hidden instead of showing an
            // empty block.
            String noteDesc = constant.makeNullToEmpty(noteDetail.getNoteContent());
            if (noteDesc.equalsIgnoreCase("")) {
                holder.noteDesc.setVisibility(View.GONE);
            } else {
                holder.noteDesc.setVisibility(View.VISIBLE);
            }
            holder.noteDesc.setHasTransientState(true);
            holder.noteDesc.setHtml(constant.htmlRemoveSpacing(noteDesc));
            // The meeting date is reformatted through the helper with the "dd/MM/yyyy" pattern.
            holder.dateText.setText(constant.changeDateOnProjectt(noteDetail.getMeeting_date(), 1, "dd/MM/yyyy"));
            holder.attachCount.setText(noteDetail.getAttachment_count());

            holder.projectname.setText(noteDetail.getProject_name());
            holder.userCount.setText("" + noteDetail.getComments().size());
            holder.percentage.setText("" + noteDetail.getPercentage() + "%");
            holder.ticket_status.setText(constant.setStatus(noteDetail.getIs_running()));
            Log.e("meetinf star----->", noteDetail.getIs_starred() + "--meetingname-----" + noteDetail.getNoteName());
            // The star flag is compared as text, so "1" shows the filled star and any other value
            // shows the empty one.
            if (constant.makeNullToEmpty("" + noteDetail.getIs_starred()).equalsIgnoreCase("1")) {
                holder.ivStar.setImageResource(R.drawable.task_star);
            } else {
                holder.ivStar.setImageResource(R.drawable.task_star_disable);
            }

            holder.userLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the user area lists everyone the note is shared with; an empty
                    // sharing list only shows a snackbar.
                    ArrayList<Sharing> sharingArrayList = noteDetail.getSharing();
                    if (sharingArrayList.size() == 0) {
                        constant.ShowSnackBar(mainLayout, "Meeting Note not shared with any User");
                        return;
                    }
                    // Each Sharing entry contributes the person from getUser_permit_by(), in the
                    // same order, to the list handed to showPersonsListUser.
                    ArrayList<PostedBy_> postedByList = new ArrayList<>();
                    for (int i = 0; i < sharingArrayList.size(); i++) {
                        postedByList.add(sharingArrayList.get(i).getUser_permit_by());
                    }
                    constant.showPersonsListUser(postedByList, 0);
                }
            });

            holder.dotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the popup acts on the row's
                    // current index even if rows have shifted since binding.
                    OptionPopUpMenu(holder.dotImage, holder.getAdapterPosition());
                }
            });

            holder.ivStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A starred note is unstarred directly, with no category. An unstarred note
                    // goes through FavoriteApi.getAllCategory with the row position instead.
                    if ("1".equals(noteList.get(position).getIs_starred())) {
                        addOrRemoveMyDay(position, "");

                    } else {
                        new FavoriteApi(MeetingNoteFragment.this).getAllCategory(holder.getAdapterPosition());

                    }
                }
            });
            // Tapping the row or its description opens the note detail, subject to the view check
            // in intentMethod.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intentMethod(noteDetail);
                }
            });
            holder.noteDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intentMethod(noteDetail);
                }
            });
            String commentSize = constant.makeNullToEmpty("" + noteDetail.getComments().size());
            if (!commentSize.equalsIgnoreCase(""))
                holder.taskCount.setText("" + commentSize);
            else holder.taskCount.setText("0");

            //On Last Adapter Position
            if (holder.getAdapterPosition() == noteList.size() - 1)
                holder.footerView.setVisibility(View.VISIBLE);
            else holder.footerView.setVisibility(View.GONE);


            // The row index is stored in the tag, so the info click looks the note up in noteList
            // at tap time instead of holding the bound object.
            holder.inforImg.setTag(position);
            holder.inforImg.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {


                    constant.addNotesInfoDialog(getActivity(), context, noteList.get((Integer) v.getTag()));
                }
            });

        }

        /**
         * The count follows whichever list noteList currently refers to.
         */
        @Override
        public int getItemCount() {
            return noteList.size();
        }

        /**
         * Caches the row's views once per inflated layout, so binding avoids repeated findViewById
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null, footerView = null;
            ImageView dotImage = null, ivStar = null;
            LinearLayout userLay = null;
            HtmlTextView noteDesc = null;
            TextView noteName = null, dateText = null, projectname = null, attachCount = null, ticket_status = null, userCount = null, taskCount = null, percentage = null;
            ImageView inforImg;


            ViewHolder(View view) {
                super(view);
                this.view = view;
                footerView = view.findViewById(R.id.footerView);
                noteName = (TextView) view.findViewById(R.id.noteName);
                dateText = (TextView) view.findViewById(R.id.dateText);
                noteDesc = (HtmlTextView) view.findViewById(R.id.noteDesc);
                attachCount = (TextView) view.findViewById(R.id.attachCount);
                projectname = (TextView) view.findViewById(R.id.projectname);
                userCount = (TextView) view.findViewById(R.id.userCount);
                taskCount = (TextView) view.findViewById(R.id.taskCount);
                dotImage = (ImageView) view.findViewById(R.id.dot);
                userLay = view.findViewById(R.id.userLay);
                ivStar = view.findViewById(R.id.ivStar);
                inforImg = view.findViewById(R.id.inforImg);
                percentage = view.findViewById(R.id.percentage);
                ticket_status = view.findViewById(R.id.ticket_status);
            }
        }
    }

    /**
     * Requests page pageNo of meeting notes with the current sort and filter. On success it
     * replaces noteList for page 1 or extends it for later pages, and updates the paging and
     * empty-state views. Status 300 goes to the session-expiry handler; other statuses, an empty
     * body or an exception show the empty text.
     */
    private void callMeetingNotesService() {
        // The footer progress bar is shown only for later pages; page 1 relies on the dialog or
        // the swipe indicator.
        if (pageNo > 1) {
            loadMoreBar.setVisibility(View.VISIBLE);
        }

        ArrayList<filterDynamicPojo> filterlist = new ArrayList<>();
        // projectId and the filter set are chosen on every call. With a "projectid" argument the
        // "project-meeting-notes" filter is used; otherwise "meeting-notes" is used and projectId
        // keeps its previous value.
        if (getArguments() != null && getArguments().getString("projectid") != null) {
            projectId = getArguments().getString("projectid");
            filterlist = constant.getTicketFilter(getContext(), "project-meeting-notes");

        } else {
            filterlist = constant.getTicketFilter(getContext(), "meeting-notes");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // For example, a sortby of "Created" is sent as "created_at".
        hashMap.put("sort_by", sortby.toLowerCase() + "_at");
        // The filter text is built from the chosen filter list and projectId; the log line below
        // builds it a second time.
        hashMap.put("filter", constant.getFilterApplied(filterlist, projectId).toString());
        Log.e("filter meeting--->", constant.getFilterApplied(filterlist, projectId).toString());

        System.out.println("hashmap meetings------>" + hashMap);

        // The page number, user id and token are sent as call arguments alongside the sort and
        // filter map.
        Call<NoteResponse> meetingsCall = api.getAllMeetings(pageNo, "" + constant.getUserId(), constant.getToken(), hashMap);
        System.out.println("Meeting Note link : " + meetingsCall.request().url());
        meetingsCall.enqueue(new Callback<NoteResponse>() {
            @Override
            public void onResponse(Call<NoteResponse> call, Response<NoteResponse> response) {
                try {
                    // The swipe indicator is stopped first on every response, whatever its status.
                    swipeRefreshLayout.setRefreshing(false);
                    NoteResponse notesResponse = response.body();
                    if (notesResponse != null) {
                        int status = notesResponse.getStatus();
                        if (status == 200) {
                            loadMoreBar.setVisibility(View.GONE);
                            // Page 1 replaces the list here; every later page appends after the
                            // rows already loaded.
                            if (pageNo == 1) {
                                noteList.clear();
                            }
                            noteList.addAll(notesResponse.getData().getNotes());
                            notesAdapter.notifyDataSetChanged();
                            totalNotes = notesResponse.getData().getCount();
                            // More pages remain while the server total exceeds the loaded count.
                            // With a total of 45 and 20 loaded this is true; once all 45 are
                            // loaded it becomes false, and scrolling stops requesting pages.
                            isLoadMore = totalNotes > noteList.size();

                            // A successful load stores "yes", which the next onResume reads to
                            // decide on a reload from page 1.
                            myPreferences.saveString(myPreferences.MeetingRefreshList, "yes");
                            // The empty-state text replaces the list only when nothing at all is
                            // loaded.
                            if (noteList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noMeetingNoteText.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noMeetingNoteText.setVisibility(View.GONE);
                            }
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            noMeetingNoteText.setVisibility(View.VISIBLE);
                            constant.showLongToast("Something went wrong, Please try again.");
                        }
                    } else {
                        noMeetingNoteText.setVisibility(View.VISIBLE);
                        constant.showLongToast("Something went wrong, Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    noMeetingNoteText.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }

            }

            // On a network failure every progress indicator is cleared and the empty text shown;
            // noteList and pageNo are left unchanged.
            @Override
            public void onFailure(Call<NoteResponse> call, Throwable t) {
                constant.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                loadMoreBar.setVisibility(View.GONE);
                noMeetingNoteText.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Public entry for changing the sort key. It clears the list right away and reloads from page
     * 1 with the new key.
     */
    public void updateSortMeetingsNotes(String sort) {
        Log.e("meeting sorting--->", sort);


        sortby = sort;
        pageNo = 1;
        noteList.clear();
        notesAdapter.notifyDataSetChanged();
        callMeetingNotesService();

    }

    /**
     * Starts the category fetch for the row at pos, the same call the star icon makes for an
     * unstarred note.
     */
    public void showFavoriteIconModule(int pos) {
        new FavoriteApi(this).getAllCategory(pos);

    }

    /**
     * Takes the favourite categories for row pos and opens the picker dialog with them.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> data, int pos) {
        addFavoriteModule(data, pos);

    }

    /**
     * Dialog for picking a favourite category for the note at position. Save stars the note with
     * the chosen category id. "Add category" closes the dialog and opens the category-creation
     * dialog for the same position.
     */
    public void addFavoriteModule(ArrayList<CategoryDetail> data, int position) {

        int width = constant.getScreenWidth();
        // The dialog takes 80% of the screen width, and integer division truncates. A 1080 px
        // screen gives 1080 - 216 = 864; a 1079 px screen gives 1079 - 215 = 864.
        int dialogWidth = width - (width * 20 / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_status);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView title = dialog.findViewById(R.id.titleText);
        title.setText("Add to Favorites");
        // Parallel arrays: index i holds the name shown in the spinner and the id sent on Save, so
        // the spinner position selects the id directly.
        final String[] categoryNames = new String[data.size()];
        final String[] categoryFAVIDArray = new String[data.size()];
        final TextView title_txt = dialog.findViewById(R.id.title_txt);
        title_txt.setText("Select Category");
        final Spinner statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
        final TextView shareBtn = dialog.findViewById(R.id.shareBtn);
        shareBtn.setText("Save");

        TextView addcategory = dialog.findViewById(R.id.addcategory);
        addcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                constant.addCategoryDialog(MeetingNoteFragment.this, position);
            }
        });


        for (int i = 0; i < data.size(); i++) {
            categoryNames[i] = data.get(i).getCategory_name();
            categoryFAVIDArray[i] = data.get(i).getId() + "";

        }
        final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryNames, false);

        final LinearLayout spinnerLL = dialog.findViewById(R.id.share_drop_ll);

        statusSpinner_ticket.setAdapter(adapter);

        // Keeps the adapter's highlighted row and the spinner background in step with the current
        // selection.
        statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                adapter.changeSelectedPosition(pos);

                constant.setSpinerBackgorund(spinnerLL, pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no categories the spinner has no selection, so Save leaves the dialog open.
                if (statusSpinner_ticket.getSelectedItemPosition() < 0) {
                    return;
                }
                dialog.dismiss();
                // The id is read at the same index as the selected name; picking the second
                // category sends categoryFAVIDArray[1].
                String cateId = categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
                addOrRemoveMyDay(position, cateId);


            }
        });
        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Opens the note detail screen only if the user may view the note. The owner always may.
     * Another user takes isView from the sharing entry whose permitted user matches, and anyone
     * listed in the note's participant ids is allowed too. Anyone else gets a snackbar refusal.
     */
    private void intentMethod(Notes noteDetail) {

        // Reset so that rights worked out for a previously handled note do not carry over.
        isEdit = 0;
        isView = 0;
        ArrayList<String> participantList = new ArrayList<>();
        String participants = constant.makeNullToEmpty(noteDetail.getNote_dependency().getParticipant());
        // Participants arrive as comma-separated user ids, so "12,7" becomes ["12", "7"]. An empty
        // string yields [""], which matches no user id.
        String[] strs = participants.split(",");
        participantList = new ArrayList<String>(Arrays.asList(strs));
        // check owner or not
        if (noteDetail.getUserId() != constant.getUserId()) {
            // The first sharing entry for the current user wins; if none matches, the flags stay
            // 0.
            ArrayList<Sharing> sharing = noteDetail.getSharing();
            // check sharing permissions


            for (int j = 0; j < sharing.size(); j++) {
                if (sharing.get(j).getPermitUser() == constant.getUserId()) {
                    isEdit = sharing.get(j).getIsEdit();
                    isView = sharing.get(j).getIsView();
                    isDelete = sharing.get(j).getIsDelete();
                    break;
                }
            }
        } else {
            isView = 1;
        }
        // Participant fallback: user 7, with participants "12,7" and no sharing entry, still gains
        // the view right.
        if (isView == 0) {
            if (participantList.contains("" + constant.getUserId())) {
                isView = 1;
            }
        }

        if (isView == 0) {
            constant.ShowSnackBar(mainLayout, "You don't have permission to view this Note");
            return;

        }

        // The note's id is sent in the extra named "project_id".
        startActivity(new Intent(context, notesDetail.class)
                .putExtra("project_id", "" + noteDetail.getId())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Builds the options popup for one row, anchored at its dots icon. Delete shows only when both
     * the note-level isDelete and the local "delete" permission allow it; edit and share show only
     * when isEdit and the local "edit" permission allow it. Owners get every note-level right,
     * while other users take theirs from their sharing entry.
     */
    private void OptionPopUpMenu(View anchor, int pos) {

        isEdit = 0;
        isDelete = 0;
        final PopupWindow popup = new PopupWindow(context);
        final View popupView = layoutInflater.inflate(R.layout.inflate_note_options, null);
        popup.setContentView(popupView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The 1×1 bitmap gives the popup a non-null background drawable, which PopupWindow uses
        // for dismissing on outside touches.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popup.showAsDropDown(anchor);
        final TextView editBtn = popupView.findViewById(R.id.edit);
        final TextView shareBtn = popupView.findViewById(R.id.share);
        final TextView deleteBtn = popupView.findViewById(R.id.delete);
        final View shareLine = popupView.findViewById(R.id.shareLine);
        final View editLay = popupView.findViewById(R.id.edit_ll);

        // Share, delete and the divider start hidden; the checks below reveal them only when
        // rights allow.
        shareBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        shareLine.setVisibility(View.GONE);


        // pos is the adapter position read at click time, and the edit, share and delete handlers
        // below capture the same value.
        final Notes noteDetail = noteList.get(pos);
        // check owner or not
        if (noteDetail.getUserId() != constant.getUserId()) {
            ArrayList<Sharing> sharing = noteDetail.getSharing();
            // check sharing permissions
            for (int j = 0; j < sharing.size(); j++) {
                if (sharing.get(j).getPermitUser() == constant.getUserId()) {
                    isEdit = sharing.get(j).getIsEdit();
                    isView = sharing.get(j).getIsView();
                    isDelete = sharing.get(j).getIsDelete();
                    break;
                }
            }
        } else {
            isEdit = 1;
            isView = 1;
            isDelete = 1;
        }
        // Both checks must pass: a sharing entry that grants delete still shows nothing if the
        // local permission check refuses it.
        if (isDelete == 1 && database.checkViewPermission("meetingnotes", "", "delete", false)) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        if (isEdit == 1 && database.checkViewPermission("meetingnotes", "", "edit", false)) {
            editBtn.setVisibility(View.VISIBLE);
            editLay.setVisibility(View.VISIBLE);
            shareLine.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
            editLay.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            // Whenever edit is not allowed, this snackbar appears as soon as the popup opens, even
            // when delete is available.
            constant.ShowSnackBar(mainLayout, "You don't have permission to edit this Note");

        }
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Reads the shared isEdit field at click time rather than a value captured when
                // the popup opened.
                if (isEdit == 0) {
                    constant.ShowSnackBar(mainLayout, "You don't have permission to edit this Note");
                    return;
                }
                startActivity(new Intent(context, EditMeetingNote.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(constant.MeetingNoteId, "" + noteList.get(pos).getId()));
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that ShareNote can update this row's sharing once
                // AddUserPermission returns with result code 2.
                listPosition = pos;
                popup.dismiss();
                if (isEdit == 0) {
                    constant.ShowSnackBar(mainLayout, "You don't have permission to edit this Note");
                    return;
                }
                // The note's current sharing entries are serialized with a TypeToken, so
                // AddUserPermission receives them as a JSON array of Sharing along with the note
                // id, under request code 2.
                ArrayList<Sharing> holder = noteList.get(pos).getSharing();
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Sharing>>() {
                }.getType();
                String sharing = gson.toJson(holder, type);
                startActivityForResult(new Intent(context, AddUserPermission.class)
                        .putExtra(constant.meetingShareList, sharing)
                        .putExtra(constant.MeetingNoteId, "" + noteList.get(pos).getId()), 2);

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                DeleteAttachmentConfirmation(pos);
            }
        });
    }

    /**
     * Deletes the note at pos on the server and, on status 200, removes that index from noteList.
     * pos was captured when the popup opened, so it names the row tapped then.
     */
    private void DeleteNote(int pos) {
        constant.showProgressDialog();
        Call<BasicResponse> deleteSubTask = api.deleteNote("" + noteList.get(pos).getId(), "" + constant.getUserId(), constant.getToken());
        System.out.println("Delete Note URl : " + deleteSubTask.request().url());
        deleteSubTask.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        int status = basicResponse.getStatus();
                        if (status == 200) {
                            constant.showLongToast("" + basicResponse.getMessage());
                            // Only this one row is dropped; totalNotes and pageNo keep their
                            // values.
                            noteList.remove(pos);
                            notesAdapter.notifyDataSetChanged();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(basicResponse.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Posts permissionList and, on status 200, replaces the sharing entries of the row at
     * listPosition with the list the server returns. The row's user list and view rights then use
     * the new sharing without a reload.
     */
    private void ShareNote() {
        constant.showProgressDialog();
        Call<NoteResponse> devices = api.shareUserNote(permissionList);
        System.out.println("Delete Note URl : " + devices.request().url());
        devices.enqueue(new Callback<NoteResponse>() {
            @Override
            public void onResponse(Call<NoteResponse> call, Response<NoteResponse> response) {
                try {
                    NoteResponse response1 = response.body();
                    if (response1 != null) {
                        int status = response1.getStatus();
                        if (status == 200) {

                            // The new sharing entries come from getData().getPermission() of the
                            // response.
                            ArrayList<Sharing> list = response1.getData().getPermission();

                            noteList.get(listPosition).setSharing(list);
                            notesAdapter.notifyDataSetChanged();

                            constant.showLongToast("" + response1.getMessage());

                            constant.showProgressDialog();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(response1.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }

                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NoteResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Yes/no confirmation dialog, 80% of the screen width as in addFavoriteModule. Only Yes calls
     * DeleteNote; No or cancelling leaves the list untouched.
     */
    public void DeleteAttachmentConfirmation(final int pos) {

        int width = constant.getScreenWidth();
        int dialogWidth = width - (width * 20 / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = dialog.findViewById(R.id.text);
        textView.setText("" + "Are you sure. You want to delete this Meeting Note?");
        TextView titleBtn = dialog.findViewById(R.id.titleButton);
        titleBtn.setText("Delete Confirmation");


        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));

        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteNote(pos);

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
     * Stars or unstars the note at pos on the server. catid is a favourite category id, or "" to
     * send none. On status 200 the row's flag is set to the value sent and the list redrawn.
     */
    private void addOrRemoveMyDay(final int pos, String catid) {
        String startValue;
        // Toggles the starred state: "0" or a null flag becomes "1", and any other value becomes "0".
        if (noteList.get(pos).getIs_starred() == null || noteList.get(pos).getIs_starred().equals("0")) startValue = "1";
        else startValue = "0";

        // The token and user id travel inside the form map here instead of as separate call
        // arguments.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("_token", "" + constant.getToken());
        hashMap.put("user_id", "" + constant.getUserId());
        hashMap.put("type_id", "" + noteList.get(pos).getId());
        hashMap.put("type_name", "meeting");
        hashMap.put("is_starred", "" + startValue);
        // With "", which is what the unstar path passes, favcat_id is left out entirely.
        if (catid.length() > 0)
            hashMap.put("favcat_id", catid);

        Call<BasicResponse> starred = api.addRemoveDay("starred", hashMap);
        System.out.println("meeting map  : " + hashMap);
        System.out.println("Starred Link : " + starred.request().url());
        // Copied into an effectively final local so the anonymous callback can read it.
        String finalStartValue = startValue;
        starred.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse response1 = response.body();
                    if (response1 != null) {
                        int status = response1.getStatus();
                        if (status == 200) {
                            constant.showShortToast("Successfully updated.");
                            // The value sent is stored, so the star icon flips without refetching
                            // the list; a flag of "0" becomes "1".
                            noteList.get(pos).setIs_starred("" + finalStartValue);
                            new SettingsApi(context).getOfflineSAVE();
                            notesAdapter.notifyDataSetChanged();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }


}
