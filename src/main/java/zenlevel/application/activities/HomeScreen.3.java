package zenlevel.application.activities;

import zenlevel.application.Genericrecycle.GenericAdapter;
import zenlevel.application.WallModule.PageFragment;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.DocumentData;
import zenlevel.application.pojo.SearchMasterPojo;
import zenlevel.application.project.ViewNoteDetail;
import zenlevel.application.project.notesDetail;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.master_search.MasterSearchData;
import zenlevel.application.responses.login.master_search.NoteData;
import zenlevel.application.responses.login.master_search.SearchProjects;
import zenlevel.application.responses.login.master_search.SearchTask;
import zenlevel.application.responses.login.master_search.SearchTicket;
import zenlevel.application.responses.login.master_search.SearchUser;
import zenlevel.application.web_apis.GetSearchResults;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.SearchSuggestions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import java.util.ArrayList;
import java.util.List;

/**
 * The home activity hosts the section fragments and a shared search bar. The search icon's tag
 * names the current section, which decides where a search is sent.
 */
public class HomeScreen

        extends MyActivity

        implements TopBarControls {


    /**
     * Static so other screens can reach the drawer. It is also the anchor for every snackbar shown
     * here.
     */
    public static DrawerLayout drawer_layout;
    public LinearLayout option_home;
    Context context = null;
    Api api = null;
    TextView pageapplyTextTicket;
    TextView pageclearTextTicket;
    Constant constant = null;
    Database database = null;
    LinearLayout suggestionLayout = null;
    TextView ticket = null;
    SearchSuggestions searchSuggestions = null;
    EditText searchEditText = null;
    GetSearchResults getSearchResults = null;
    public RecyclerView searchRecyclerView = null;
    ListView suggestListView = null;
    PageWallApi pageapi = null;
    ImageView searchIcon = null;
    ImageView searchBackBtn = null;
    public RelativeLayout searchLayout = null;
    /**
     * The text watcher keeps this in sync with the search box, and the search actions and page
     * filters read it.
     */
    String getSearchText = "";
    String getType = "";
    LinearLayout bottom_project = null;

    InputMethodManager inputMethodManager = null;
    /**
     * 0 means no category or subcategory filter is selected.
     */
    int catePageId = 0;
    int SubcatePageid = 0;


    private void clickListeners() {

        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // getCurrentFocus() can be null when no view has focus. The exception is
                    // caught so the rest of the back handling still runs.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (NullPointerException npe) {
                    System.out.println("On Back Null Pointer Exception " + npe.getMessage());
                }


                searchLayout.setVisibility(View.GONE);
                option_home.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
                searchEditText.setText("");

                // The search icon's tag holds the current section. Leaving search from the task
                // section calls filterTask(true) after the text has been cleared.
                if (searchIcon.getTag().toString().equalsIgnoreCase("task")) {
                    filterTask(true);
                }


            }
        });


        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        getSearchText = s.toString();
                        String type = searchIcon.getTag().toString();
                        System.out.println("Tag is : " + type);

                        Log.e("getSearchText---->", getSearchText);
                        // Suggestions come from the local database on every keystroke, keyed by
                        // the typed text and the section tag.
                        List suggestionList = database.getSearchList(getSearchText, type);
                        Log.e("suggestionList---->", "" + suggestionList.size());

                        if (suggestionList.size() > 0) {
                            // The list is only expanded when it is GONE, so the expand is not
                            // repeated while it is already shown.
                            if (suggestListView.getVisibility() == View.GONE) {
                                constant.expand(suggestListView);
                            }

                            searchSuggestions.setListAdapter(suggestionList);

                        } else {

                            // With no suggestions, the project and activity sections bring the
                            // bottom_project view back.
                            if (type.equals("project") || type.equals("activity")) {
                                bottom_project.setVisibility(View.VISIBLE);
                            }
                            suggestionLayout.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                System.out.println("The Action id is " + actionId);


                // The keyboard's search action and a hardware Enter key below run the same search.
                // Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    suggestionLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    // Empty or whitespace-only text shows a hint and sends no request.
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(drawer_layout, "Enter any keyword to Search");
                    } else {
                        String selectedFragment = searchIcon.getTag().toString();

                        if (selectedFragment.equalsIgnoreCase("ticket")) {
                            getSearchResults.fetchTicketList(getSearchText);
                        } else if (selectedFragment.equalsIgnoreCase("page_filter")) {

                            PageWallApi page = new PageWallApi(context);


                            // The last fragment in the manager's list is taken as the one on
                            // screen. At least one fragment must be attached, and the page search
                            // runs only when that fragment is a PageFragment.
                            if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                                PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                                // A free-text page search sends empty category and subcategory
                                // ids, starts at page 1 and passes the search text in both text
                                // slots.
                                page.getpagesList(pframent, "", "", getSearchText, 1, true, getSearchText);
                            }

                        } else {

                            Log.e("hit api--->", "------");
                            getSearchResults.callMasterSearchService(getSearchText);
                        }

                    }
                    return true;
                } else {
                    // Hardware enter key press; the key event may be absent for other IME actions
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        suggestionLayout.setVisibility(View.GONE);
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                        if (getSearchText.trim().equalsIgnoreCase("")) {
                            constant.ShowSnackBar(drawer_layout, "Enter any keyword to Search");
                        } else {

                            String selectedFragment = searchIcon.getTag().toString();
                            if (selectedFragment.equalsIgnoreCase("ticket")) {
                                getSearchResults.fetchTicketList(getSearchText);
                            } else if (selectedFragment.equalsIgnoreCase("page_filter")) {

                                PageWallApi page = new PageWallApi(context);
                                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                                    page.getpagesList(pframent, "", "", getSearchText, 1, true, getSearchText);
                                }
                            } else {
                                Log.e("hit api--->", "------" + getSearchText);
                                getSearchResults.callMasterSearchService(getSearchText);
                            }

                        }
                        return true;
                    }
                    // Other actions are not consumed, which leaves them to the default handling.
                    return false;
                }

            }
        });



        pageapplyTextTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(GravityCompat.END);
                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

                    // An id of 0 means no category chosen and is sent as an empty string, e.g.
                    // catePageId 7 gives "7" and 0 gives "".
                    String mcategory_id = catePageId > 0 ? catePageId + "" : "";

                    String msubcategory_id = SubcatePageid > 0 ? SubcatePageid + "" : "";
                    pageapi.getpagesList(pframent, mcategory_id, msubcategory_id, getSearchText, 1, true, "");
                }


            }
        });

        pageclearTextTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                drawer_layout.closeDrawer(GravityCompat.END);
                PageWallApi page = new PageWallApi(context);
                // Both filter ids are reset before reloading, so the next Apply starts unfiltered.
                // The current search text is still kept.
                catePageId = 0;
                SubcatePageid = 0;

                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {

                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                    page.getpagesList(pframent, "", "", getSearchText, 1, true, "");
                }
            }
        });


    }


    /**
     * type 1 means object is a task list and type 2 a ticket list. Any other value is a master
     * search, where object sets visibility and array fills the grouped adapter.
     */
    public void getSearchResponse(int type, Object object, ArrayList<SearchMasterPojo> array) {

        Log.e("type Home value---->", type + "----" + array.size());

        if (suggestionLayout.getVisibility() == View.VISIBLE) {
            suggestionLayout.setVisibility(View.GONE);
        }

        // A new layout manager is set on each response, since results for different types go into
        // the same RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(manager);


        if (type == 1) {

            ArrayList taskList = (ArrayList) object;

            if (taskList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
                bottom_project.setVisibility(View.VISIBLE);
            }

            // The adapter is set even for an empty list, so an empty result replaces the previous
            // results instead of leaving them on screen.
            searchRecyclerView.setAdapter(new TaskAdapter(context, taskList, false, true));

        } else if (type == 2) {

            ArrayList ticketList = (ArrayList) object;

            if (ticketList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
                bottom_project.setVisibility(View.VISIBLE);
            }

            searchRecyclerView.setAdapter(new TicketAdapter(context, ticketList, true));


        } else {

            ArrayList mSearchList = new ArrayList<>();

            System.out.println("The Master Search " + mSearchList.size());
            mSearchList = (ArrayList) object;


            // Only the master search branch makes the search layout visible. The task and ticket
            // branches leave it as it is.
            searchLayout.setVisibility(View.VISIBLE);

            if (mSearchList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                bottom_project.setVisibility(View.VISIBLE);
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
            }


            // Groups come from array, while emptiness above is judged from object. The two are
            // expected to describe the same result.
            setSearchGenericadapter(array);

        }

    }


    public void setSearchGenericadapter(ArrayList<SearchMasterPojo> array) {

        GenericAdapter globalSearchAdapter = new GenericAdapter<SearchMasterPojo>(HomeScreen.this, array) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClicked) {
                View view = LayoutInflater.from(context).inflate(R.layout.gloabal_search_by, parent, false);
                return new zenlevel.application.Genericrecycle.ViewHolder(context, view, itemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, SearchMasterPojo item) {

                zenlevel.application.Genericrecycle.ViewHolder holder = (zenlevel.application.Genericrecycle.ViewHolder) viewHolder;
                // Title case for the group header, e.g. "TASKS" becomes "Tasks". The title must be
                // at least one character long, or substring(0, 1) throws.
                String title = item.getTitle().substring(0, 1).toUpperCase() + item.getTitle().substring(1).toLowerCase();
                holder.tvHeader.setText(title);

                // Each group binds its own nested adapter over that group's items. Item types are
                // told apart with instanceof below.
                GenericAdapter globalChildAdapter = new GenericAdapter<Object>(context, item.getArrayList()) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClicked) {
                        View view = LayoutInflater.from(context).inflate(R.layout.global_child_layout, parent, false);
                        return new zenlevel.application.Genericrecycle.ViewHolder(context, view, itemClicked);
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder viewHolder, Object item) {

                        zenlevel.application.Genericrecycle.ViewHolder holder = (zenlevel.application.Genericrecycle.ViewHolder) viewHolder;

                        String name = "";

                        // Row tags are stored as "type:id:title:extra" and parsed on click
                        if (item instanceof SearchUser) {


                            SearchUser user = (SearchUser) item;
                            // The display name is "first last", and the same string is placed in
                            // the tag's title field.
                            String fname = user.getFirstName() + " " + user.getLastName();

                            holder.parentViewRL.setTag(user.getListType() + ":" + user.getId() + ":" + fname + ":" + user.getEmail());
                            name = user.getFirstName() + " " + user.getLastName();

                        } else if (item instanceof SearchTask) {

                            SearchTask user = (SearchTask) item;
                            holder.parentViewRL.setTag(user.getListType() + ":" + user.getId() + ":" + user.getTaskTitle() + ":" + user.getTaskPriority());
                            name = constant.MakeFirstLetterCapital(user.getTaskTitle());

                        } else if (item instanceof SearchTicket) {
                            SearchTicket searchTicket = (SearchTicket) item;
                            holder.parentViewRL.setTag(searchTicket.getListType() + ":" + searchTicket.getId() + ":" + searchTicket.getTitle() + ":" + searchTicket.getType());
                            name = constant.MakeFirstLetterCapital(searchTicket.getTitle());


                        } else if (item instanceof SearchProjects) {

                            SearchProjects searchProjects = (SearchProjects) item;

                            // The type is the literal "projects", not the item's list type, so a
                            // click on this row always opens projectDetail.
                            holder.parentViewRL.setTag("projects" + ":" + searchProjects.getId() + ":" + searchProjects.getTitle() + ":" + searchProjects.getTemp_code());
                            name = constant.MakeFirstLetterCapital(searchProjects.getTitle());

                        } else if (item instanceof DocumentData) {
                            DocumentData data = (DocumentData) item;
                            name = constant.MakeFirstLetterCapital(data.getTitle());
                            // The literal "folders" type routes a click to the in-app
                            // DocumentSingleDetail fragment instead of a new activity.
                            holder.parentViewRL.setTag("folders" + ":" + data.getId() + ":" + data.getTitle() + ":" + data.getType());

                        } else if (item instanceof NoteData) {
                            NoteData data = (NoteData) item;
                            name = data.getTitle();
                            // Notes put their type in both the first and the last tag fields.
                            holder.parentViewRL.setTag(data.getType() + ":" + data.getId() + ":" + data.getTitle() + ":" + data.getType());

                        } else if (item instanceof MasterSearchData.Files) {
                            MasterSearchData.Files data = (MasterSearchData.Files) item;
                            name = data.getAttachment_title();
                            // File rows carry the folder id, not a file id, in the id field.
                            holder.parentViewRL.setTag("files:" + data.getFolder_id() + ":" + data.getAttachment_title() + ":" + data.getType());

                        }



                        holder.nameText.setText(name);

                        holder.parentViewRL.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {


                                // Fields are read by position from the "type:id:title:extra" tag,
                                // so the title must not contain ':'. One that did would shift the
                                // later fields, and a tag with fewer than four parts throws here.
                                String type = view.getTag().toString().split(":")[0];
                                String id = view.getTag().toString().split(":")[1];
                                String name = view.getTag().toString().split(":")[2];
                                String submit = view.getTag().toString().split(":")[3];

                                Log.e("type---->", type + "---id----->" + id);

                                // The history row stores the tag fields in the order name, id,
                                // type, extra, which is not the order they have in the tag.
                                String data[] = {name, id, type, submit};

                                // Types match case-insensitively, and any type not listed below
                                // falls through to TicketViewScreen.
                                if (type.equalsIgnoreCase("user")) {
                                    context.startActivity(new Intent(context, ProfileScreen.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .putExtra(constant.User_id, id));
                                } else if (type.equalsIgnoreCase("task")) {
                                    context.startActivity(new Intent(context, TaskViewScreen.class)
                                            .putExtra(constant.TaskId, id));
                                } else if (type.equalsIgnoreCase("note")) {
                                    context.startActivity(new Intent(context, ViewNoteDetail.class)
                                            .putExtra(constant.NoteId, "" + id)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else if (type.equalsIgnoreCase("meeting") || type.equalsIgnoreCase("pmeeting")) {
                                    context.startActivity(new Intent(context, notesDetail.class)
                                            .putExtra("project_id", "" + id)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else if (type.equalsIgnoreCase("projects")) {
                                    context.startActivity(new Intent(context, projectDetail.class)
                                            .putExtra(constant.ProjectId, id));
                                } else if (type.equalsIgnoreCase("ticket")) {

                                    context.startActivity(new Intent(context, ticket_detail.class).putExtra("single", id));

                                } else if (type.equalsIgnoreCase("folders")) {
                                    ((HomeScreen) context).searchRecyclerView.setVisibility(View.GONE);
                                    ((HomeScreen) context).searchLayout.setVisibility(View.GONE);
                                    ((HomeScreen) context).option_home.setVisibility(View.VISIBLE);
                                    // The search views have already been hidden and the home
                                    // options shown, so the document fragment replaces the search
                                    // screen rather than sitting under it.
                                    Bundle args = new Bundle();
                                    args.putString(constant.documentid, id);
                                    args.putString(constant.document_name, name);
                                    args.putString("from", "subfolder");
                                    Fragment fragment = new DocumentSingleDetail();
                                    fragment.setArguments(args);
                                    ((HomeScreen) context).changeFragment(fragment, "doc", 2);
                                } else {
                                    context.startActivity(new Intent(context, TicketViewScreen.class)
                                            .putExtra(constant.TicketId, id));
                                }

                                // Every clicked result is saved to the local search history,
                                // whichever branch handled it.
                                database.saveSearchData(data);

                            }
                        });


                    }

                    @Override
                    public OnRecyclerItemClicked onGetRecyclerItemClickListener() {

                        // Clicks are handled by the listener set on each row's parentViewRL, so
                        // this callback does nothing.
                        return new OnRecyclerItemClicked() {
                            @Override
                            public void onItemClicked(View v, int position) {

                            }
                        };
                    }
                };


                LinearLayoutManager childManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.child_search.setLayoutManager(childManager);
                holder.child_search.setAdapter(globalChildAdapter);


                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The header toggles its group's child list. The arrow is rotated 90
                        // degrees while the list is open and 0 while it is closed.
                        if (holder.child_search.getVisibility() == View.GONE) {
                            holder.child_search.setVisibility(View.VISIBLE);
                            holder.drop_icn.setRotation(90);
                        } else {
                            holder.child_search.setVisibility(View.GONE);
                            holder.drop_icn.setRotation(0);
                        }
                    }
                });


            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {

                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }
        };

        // Setting a new adapter replaces whatever task, ticket or earlier master results were
        // shown.
        searchRecyclerView.setAdapter(globalSearchAdapter);


    }


}
