/*
 * Lists the signed-in user's document folders with their files, filters them by file type,
 * switches to a three-column grid of root folders and, for the "super admin" role, offers folder
 * creation and file upload. getAllDocuments fetches a DocumentModule through Retrofit into
 * documentData, and sortAllData then groups files under their folders into docList, which feeds
 * DocumentAdapter and the application object's docArrayList. The create-folder dialog gathers
 * groups and users into selectedGroup and selectedUser through PersonAdapter, and
 * CreateFolderOnServer sends those sets as multipart fields. Uploads run fetchFileMethod, then the
 * picker result in onActivityResult, then selectFolderPopUp, then AddFileOnServer, which reloads
 * the list when the server replies.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.DocumentAdapter;
import zenlevel.application.adapters.FolderAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.DocumentArrayList;
import zenlevel.application.responses.login.doc_response.Document;
import zenlevel.application.responses.login.doc_response.DocumentData;
import zenlevel.application.responses.login.doc_response.DocumentModule;
import zenlevel.application.responses.login.doc_response.Files;
import zenlevel.application.responses.login.doc_response.Groups;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main Screen to Show all Documents List...
 */

public class DocumentFragment extends Fragment {

    View view = null;
    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    MyPreferences myPreferences = null;
    /**
     * Absolute path of the picked file, set in onActivityResult and read later on the
     * AddFileOnServer background thread when the file part is attached.
     */
    String getFilePath = "";
    Dialog folderDialog = null, createFolderDialog = null;
    LayoutInflater layoutInflater = null;
    TopBarControls topBarControls = null;
    DocumentAdapter documentAdapter = null;
    TextView docText, presentText, spreadText, allFolderText, allFilesText, allText, imageText;
    RecyclerView recyclerView = null;
    ArrayList<Groups> groupList = null;
    ArrayList<AllUsers> usersList = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * selectedGroup holds "groupName|id" strings and selectedUser holds user ids as strings; the
     * picker, the chip rows and the create-folder request all read and write these same sets.
     */
    Set<String> selectedGroup = null, selectedUser = null;
    FloatingActionMenu floatingActionMenu = null;
    FloatingActionButton uploadFolder = null, uploadFile = null, createFolder;
    RelativeLayout folderListLay = null, filterLay = null;
    TextView typesName = null, filterText = null;
    /**
     * Stays null until a response with status 200 arrives; sortAllData and FolderSelectionAdapter
     * both read folders and files from it.
     */
    private DocumentData documentData = null;
    /**
     * Replaced with a new list on every sortAllData call, so anything holding the old reference
     * keeps the old contents.
     */
    ArrayList<DocumentArrayList> docList = new ArrayList<>();
    /**
     * These extension lists are matched by exact string equality against whatever
     * constant.getFileType returns for each attachment URL.
     */
    String[] imageSupportArray = new String[]{"jpg", "jpeg", "bmp", "png", "webp"};
    String[] docSupportArray = new String[]{"doc", "txt", "docx", "odt"};
    String[] presentationSupportArray = new String[]{"odp", "pptx", "ppt", "pptm", "xps", "ppsx"};
    String[] spreadSupportArray = new String[]{"xls", "xlsx", "xls", "csv"};

    /**
     * Only runs the cleanup when Init has built the preferences, because myPreferences stays null
     * until onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myPreferences != null) {

            //Clear File Cut Copy String when the fragment is destroyed
            myPreferences.saveString(constant.fileCutCopy, "");
        }
    }

    /**
     * topBarControls is the host activity cast in Init; onCreateView runs before onResume, so it
     * is already set here.
     */
    @Override
    public void onResume() {
        super.onResume();

        topBarControls.showSearchIcon(View.GONE, "");

        //Change Top Bar Title
        topBarControls.setTopBarTitle("Documents");

        topBarControls.showSearchIcon(View.GONE, "");  //Config Menu and Search Icon Visibility

        topBarControls.showAddTaskIcon(View.GONE);  //Config Add Task Button

        topBarControls.showAlertsLay(View.GONE);  //Config Alerts Button

        topBarControls.showFilterIcon(View.GONE, "user_list");  //Config Filter Icon Visibility

        // The menu icon becomes a back arrow with the action key "back", which the host activity
        // handles.
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back"); // We can Change Menu Icon Using this

        topBarControls.showFloatingButton(View.GONE, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before Init, because Init finds every widget through this
        // view.
        view = inflater.inflate(R.layout.fragment_document_screen, container, false);
        Init();
        return view;
    }

    /**
     * Order matters here: the widgets and swipeRefreshLayout must exist before ClickListeners and
     * getAllDocuments, since getAllDocuments checks isRefreshing on that layout.
     */
    private void Init() {
        context = getActivity();
        docList = new ArrayList<>();
        groupList = new ArrayList<>();
        selectedGroup = new HashSet<>();
        selectedUser = new HashSet<>();
        usersList = new ArrayList<>();
        myPreferences = new MyPreferences(context);
        api = getEnv().getRetrofit();  //Get API object using Application class
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);  //Layout Inflater for Showing Popups
        constant = new Constant(context);
        // The host activity must implement TopBarControls, or this cast throws ClassCastException.
        topBarControls = (TopBarControls) context;
        // Replaces the empty list set above with the users stored in the local database;
        // PersonAdapter lists these in the user picker.
        usersList = database.getAllUserListFromDatabase();
        swipeRefreshLayout = view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);      // Init Swipe Refresh Layout
        floatingActionMenu = view.findViewById(R.id.floatingButtonLayout);
        // The adapter starts with the empty docList; later data reaches it through UpdateList in
        // sortAllData.
        documentAdapter = new DocumentAdapter(context, docList);    // Pass Document List to Document Adapter
        recyclerView = view.findViewById(R.id.recyclerView);                //recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(documentAdapter);
        folderListLay = view.findViewById(R.id.folderListLay);
        filterLay = view.findViewById(R.id.filterLay);
        typesName = view.findViewById(R.id.typesName);
        allFolderText = view.findViewById(R.id.allFolderText);
        allFilesText = view.findViewById(R.id.allFilesText);
        filterText = view.findViewById(R.id.filterText);
        allText = view.findViewById(R.id.allText);
        imageText = view.findViewById(R.id.imageText);
        docText = view.findViewById(R.id.docText);
        spreadText = view.findViewById(R.id.spreadText);
        presentText = view.findViewById(R.id.presentText);
        ClickListeners();
        if (constant.isInternetConnected())      //Check Internet Connection....
        {
            getAllDocuments();           // to get all documents call getAllDocuments method
        } else {
            constant.noInternetConnectionMsg();  // show user msg if there is no Internet Connection
        }
        // Floating Button Work Start
        if (!myPreferences.getStringValue(myPreferences.roleName).equalsIgnoreCase("super admin")) {
            floatingActionMenu.setVisibility(View.GONE);
        } else {
            addFloatingButtons();
            floatingActionMenu.setVisibility(View.VISIBLE);
        }
        // Floating Button Work End
    }


    /**
     * Two panels, the folder-type list and the file-type filter, are toggled here; each toggle
     * collapses the other panel, so at most one stays expanded after a header tap.
     */
    private void ClickListeners() {
        // Swipe Refresh Layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getAllDocuments sees this refreshing state and skips its progress dialog.
                swipeRefreshLayout.setRefreshing(true);  // start refreshing....
                getAllDocuments();           // to get all documents call getAllDocuments method
            }
        });
        // Swipe Refresh Layout

        typesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderListLay.getVisibility() == View.VISIBLE) {
                    constant.collapse(folderListLay);
                } else {
                    constant.expand(folderListLay);
                }
                if (filterLay.getVisibility() == View.VISIBLE) {
                    constant.collapse(filterLay);
                }
            }
        });

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterLay.getVisibility() == View.GONE) {
                    constant.expand(filterLay);
                } else {
                    constant.collapse(filterLay);
                }
                if (folderListLay.getVisibility() == View.VISIBLE) {
                    constant.collapse(folderListLay);
                }
            }
        });

        // Tapping the panel's own background closes it without changing the selection.
        filterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(filterLay);
            }
        });

        folderListLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(folderListLay);
            }
        });

        // "All Folders" switches the list to the root-folder grid (type 1) and highlights its
        // label.
        allFolderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(folderListLay);
                typesName.setText("All Folders");
                allFilesText.setTextColor(ContextCompat.getColor(context, R.color.black));
                allFolderText.setTextColor(ContextCompat.getColor(context, R.color.top_bar_background));
                changeAdapterType(1);
            }
        });

        // "All Files" restores the linear list of folders with files (type 0).
        allFilesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(folderListLay);
                typesName.setText("All Files");
                changeAdapterType(0);
                allFolderText.setTextColor(ContextCompat.getColor(context, R.color.black));
                allFilesText.setTextColor(ContextCompat.getColor(context, R.color.top_bar_background));
            }
        });

        // The filter codes 0 to 4 match the branches in sortAllData: 0 all files, 1 images, 2
        // documents, 3 spreadsheets, 4 presentations.
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColors(allText);
                constant.collapse(filterLay);
                sortAllData(0);
            }
        });

        imageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColors(imageText);
                constant.collapse(filterLay);
                sortAllData(1);
            }
        });

        docText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColors(docText);
                constant.collapse(filterLay);
                sortAllData(2);
            }
        });

        spreadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColors(spreadText);
                constant.collapse(filterLay);
                sortAllData(3);
            }
        });

        presentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColors(presentText);
                constant.collapse(filterLay);
                sortAllData(4);
            }
        });
    }

    /**
     * Resets all five filter labels to black, highlights the chosen one, and copies its trimmed
     * text into filterText so the header shows the active filter.
     */
    private void setTextColors(TextView selected) {
        allText.setTextColor(ContextCompat.getColor(context, R.color.black));
        imageText.setTextColor(ContextCompat.getColor(context, R.color.black));
        docText.setTextColor(ContextCompat.getColor(context, R.color.black));
        spreadText.setTextColor(ContextCompat.getColor(context, R.color.black));
        presentText.setTextColor(ContextCompat.getColor(context, R.color.black));
        selected.setTextColor(ContextCompat.getColor(context, R.color.top_bar_background));
        filterText.setText(selected.getText().toString().trim());

    }

    /**
     * Type 0 re-attaches DocumentAdapter in a vertical list with the current docList; any other
     * value builds a three-column grid of root folders only (parentId 0), e.g. folders with parent
     * ids 0, 0 and 5 give a grid of two.
     */
    private void changeAdapterType(int type) {
        if (type == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(documentAdapter);
            documentAdapter.UpdateList(docList);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            ArrayList<DocumentArrayList> docArray = new ArrayList<>();
            for (int i = 0; i < docList.size(); i++) {
                DocumentArrayList singleData = docList.get(i);
                if (singleData.getAllDocuments().getParentId() == 0)    // Only root level folders are shown
                {
                    docArray.add(singleData);
                }
            }
            // The grid uses its own FolderAdapter over the filtered copy, so DocumentAdapter is
            // detached while the grid is shown.
            FolderAdapter folderAdapter = new FolderAdapter(context, docArray, new FolderAdapter.onDocClickListener() {
                @Override
                public void onItemClick(String data) {

                    if (folderListLay.getVisibility() == View.VISIBLE) {
                        constant.collapse(folderListLay);
                    }
                    new Gson().toJson(data);
                    // The clicked folder's string data is passed to FolderDetailFragment under the
                    // "files" key, and the fragment is pushed with the tag "folder_detail".
                    Bundle bundle = new Bundle();
                    bundle.putString("files", data);
                    FolderDetailFragment folderDetailFragment = new FolderDetailFragment();
                    folderDetailFragment.setArguments(bundle);
                    changeFragment(folderDetailFragment, "folder_detail");
                }
            });

            recyclerView.setAdapter(folderAdapter);
        }
    }


    //Api Call

    /**
     * Method to Get All the Documents List
     */
    private void getAllDocuments() {
        // If User Swipe to Refresh Page then No Loading Dialog Start
        if (!swipeRefreshLayout.isRefreshing()) {
            // A swipe refresh already shows its own spinner, so the blocking progress dialog
            // appears only for loads started in code.
            constant.showProgressDialog();   // show progress dialog
        }

        // The user id and token go into the request as strings; the URL is printed for logging
        // before the asynchronous enqueue.
        Call<DocumentModule> allLeaveCall = api.getDocuments("" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Get Document Link : " + allLeaveCall.request().url());

        allLeaveCall.enqueue(new Callback<DocumentModule>() {
            @Override
            public void onResponse(Call<DocumentModule> call, Response<DocumentModule> response) {

                try {
                    // The refreshing flag is read before it is cleared, so the snackbar appears
                    // only when the user pulled to refresh.
                    if (swipeRefreshLayout.isRefreshing()) {  // If Refresh then Show Completion SnackBar

                        // Refreshing Message
                        constant.ShowSnackBar(HomeScreen.drawer_layout, "All Documents updated.");
                    }

                    // Stop All Refreshing
                    swipeRefreshLayout.setRefreshing(false);

                    DocumentModule allLeavesMainResponse = response.body();

                    if (allLeavesMainResponse != null) {
                        int statusCode = allLeavesMainResponse.getStatus();

                        // The status code comes from the response body, not HTTP: 200 loads the
                        // data, 300 ends the session, and anything else shows the server's
                        // message.
                        if (statusCode == 200) {
                            documentData = allLeavesMainResponse.getData();
                            // No hideDialog call is needed on success, because sortAllData hides
                            // the dialog; the filter is also reset to "All".
                            setTextColors(allText);
                            sortAllData(0);
                            // groupList feeds the group picker; until the first successful load it
                            // is the empty list from Init.
                            groupList = documentData.getGroup();
                        } else if (statusCode == 300) {
                            constant.SessionExpireFunction(); // Session Expire
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(allLeavesMainResponse.getMessage());
                            constant.hideDialog();
                        }
                    } else {
                        //Error While getting Response
                        constant.hideDialog();
                        constant.showLongToast("Something went wrong. Please try after some time.");
                    }
                } catch (Exception ex) {
                    ex.getMessage();

                    // Stop Swipe to Refreshing  if it was started
                    swipeRefreshLayout.setRefreshing(false);

                    constant.hideDialog(); //To  Hide Progress Dialog
                    System.out.println("The Error in Catch Condition while fetching all documents list");


                }


            }


            // Network errors and body parse failures end here; the screen keeps its previous list
            // and only a log line is written.
            @Override
            public void onFailure(Call<DocumentModule> call, Throwable t) {
                // Stop Swipe to Refreshing  if it was started
                swipeRefreshLayout.setRefreshing(false);
                constant.hideDialog(); //To  Hide Progress Dialog

                System.out.println("The Error in failure Condition while fetching all documents list");

            }
        });


    }
    //Api Call

    //Method to Sort Data Folder Wise

    private void sortAllData(int type) {
        // The list is replaced before the null check, so with no data docList is empty while the
        // adapter keeps showing what it had before.
        docList = new ArrayList<>();
        if (documentData == null) {
            constant.showLongToast("No Document Found.");
            return;
        }

        ArrayList<Document> folders = documentData.getDocuments();
        ArrayList<Files> files = documentData.getFiles();
        // Each folder gets a DocumentArrayList holding the files whose folderId equals its own,
        // found by scanning every file for every folder. Folders are added even when no file
        // matches, so a filtered view still lists empty folders. Example: folders 1 and 2, with
        // a.png in 1 and b.csv in 2, under type 1 give folder 1 with [a.png] and folder 2 with [].
        for (int i = 0; i < folders.size(); i++) {
            int folderId = folders.get(i).getFolderId();
            String isDownload = "" + folders.get(i).getIsDownload();
            DocumentArrayList docArray = new DocumentArrayList();
            ArrayList<Files> fileData = new ArrayList<>();
            for (int j = 0; j < files.size(); j++) {
                if (folderId == files.get(j).getFolderId()) {
                    String url = files.get(j).getAttachmentUrl();
                    String fileType = constant.getFileType(url);
                    Files oneData = files.get(j);
                    // This writes the folder's download flag onto the shared Files object inside
                    // documentData, so the flag stays on the file across later sorts.
                    oneData.setIsFolderDownload(isDownload);
                    // Type 0 keeps every file whatever its extension; types 1 to 4 keep only files
                    // whose extension is in the matching list, and any other type keeps none.
                    if (type == 1 && Arrays.asList(imageSupportArray).contains(fileType)) {
                        fileData.add(oneData);
                    } else if (type == 2 && Arrays.asList(docSupportArray).contains(fileType)) {
                        fileData.add(oneData);
                    } else if (type == 3 && Arrays.asList(spreadSupportArray).contains(fileType)) {
                        fileData.add(oneData);
                    } else if (type == 4 && Arrays.asList(presentationSupportArray).contains(fileType)) {
                        fileData.add(oneData);
                    } else if (type == 0) {
                        fileData.add(oneData);
                    }
                }
            }
            docArray.setFileList(fileData);
            docArray.setAllDocument(folders.get(i));
            docList.add(docArray);
        }
        // Closes the progress dialog opened by getAllDocuments on a successful load.
        constant.hideDialog();
        // Publishes the grouped list on the application object so other screens can read the same
        // data.
        getEnv().docArrayList = docList;
        documentAdapter.UpdateList(docList);
    }

    /**
     * Needs the fragment to be attached, because getActivity returns null otherwise.
     */
    private MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

    // Change Fragment
    public void changeFragment(Fragment targetFragment, String tag) {
        //Dont Load Same Screen Again
        //findFragmentByTag returns null if no Fragment With Specified Tag Exists in Stack Yet
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            if (fragment.isVisible()) {
                return;   //If Fragment Is already visible at Top then it wont be re added
            }
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The target replaces the content of R.id.fragment and is added to the back stack under
        // its class name, so Back returns to this list.
        fragmentTransaction.replace(R.id.fragment, targetFragment, tag);
        fragmentTransaction.addToBackStack(targetFragment.getClass().getName());
        fragmentTransaction.commit();
    }
    // Change Fragment

    // Floating Menu work Start
    private void addFloatingButtons() {
        // Three mini buttons share the same size and colours; each click handler closes the menu
        // with animation before acting.
        floatingActionMenu.setClosedOnTouchOutside(true);
        uploadFolder = new FloatingActionButton(context);
        uploadFolder.setButtonSize(FloatingActionButton.SIZE_MINI);
        uploadFolder.setLabelText("Upload Folder");
        uploadFolder.setImageResource(R.drawable.add_folder);
        uploadFolder.setColorNormal(ContextCompat.getColor(context,
                R.color.fab_white_color));
        uploadFolder.setColorPressed(ContextCompat.getColor(context,
                R.color.fab_icon_normal_color));


        uploadFile = new FloatingActionButton(context);
        uploadFile.setButtonSize(FloatingActionButton.SIZE_MINI);
        uploadFile.setLabelText("Upload File");
        uploadFile.setImageResource(R.drawable.add_file);
        uploadFile.setColorNormal(ContextCompat.getColor(context,
                R.color.fab_white_color));
        uploadFile.setColorPressed(ContextCompat.getColor(context,
                R.color.fab_icon_normal_color));
        floatingActionMenu.addMenuButton(uploadFile);

        createFolder = new FloatingActionButton(context);
        createFolder.setButtonSize(FloatingActionButton.SIZE_MINI);
        createFolder.setLabelText("Create Folder");
        createFolder.setImageResource(R.drawable.new_folder);
        createFolder.setColorNormal(ContextCompat.getColor(context,
                R.color.fab_white_color));
        createFolder.setColorPressed(ContextCompat.getColor(context,
                R.color.fab_icon_normal_color));
        floatingActionMenu.addMenuButton(createFolder);


        uploadFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                constant.showLongToast("Work in progress.");
            }
        });

        uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                fetchFileMethod();
            }
        });

        createFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                CreateFolder();
            }
        });
    }
    // Floating Menu work End

    public void CreateFolder() {

        // Only the group selection is cleared for a new dialog; selectedUser keeps picks from an
        // earlier dialog unless the "me" option is saved.
        selectedGroup = new HashSet<>();
        // initialize width and height variable of popUp
        int width = constant.getScreenWidth();
        int popUpWidth = 0;
        // The dialog is 90% of the screen width, e.g. 1080 - (1080*10)/100 = 972 pixels wide.
        popUpWidth = width - ((width * 10) / 100);

        // create a popUp object
        createFolderDialog = new Dialog(context);
        createFolderDialog.setCancelable(true);
        createFolderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createFolderDialog.setContentView(R.layout.inflate_create_folder);

        // Background Color of pop up is Transparent Now
        createFolderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Change Opacity Of Background Now
        createFolderDialog.getWindow().setDimAmount((float) 0.8);

        // set layout dimensions
        createFolderDialog.getWindow().setLayout(popUpWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // display dialog
        createFolderDialog.show();

        final LinearLayout otherLay = createFolderDialog.findViewById(R.id.otherLay);
        final RadioGroup radioGroup = createFolderDialog.findViewById(R.id.radioGroup);
        final TextView saveBtn = createFolderDialog.findViewById(R.id.saveBtn);
        TextView cancelBtn = createFolderDialog.findViewById(R.id.cancelBtn);
        final PredicateLayout gpLayout = createFolderDialog.findViewById(R.id.groupsLayout);
        final TextView noGroups = createFolderDialog.findViewById(R.id.noGroups);
        final PredicateLayout usersLayout = createFolderDialog.findViewById(R.id.usersLayout);
        final TextView noUsers = createFolderDialog.findViewById(R.id.noUsers);
        final EditText folderName = createFolderDialog.findViewById(R.id.folderName);
        final AppCompatCheckBox editBox = createFolderDialog.findViewById(R.id.edit);
        final AppCompatCheckBox downloadBox = createFolderDialog.findViewById(R.id.download);
        final AppCompatCheckBox viewBox = createFolderDialog.findViewById(R.id.viewBox);

        // Choosing the "me" radio hides the sharing section with groups, users and permission
        // boxes; any other choice shows it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.meRadio) {
                    otherLay.setVisibility(View.GONE);
                } else {
                    otherLay.setVisibility(View.VISIBLE);
                }
            }
        });


        // Tapping either the chip row or its placeholder opens the picker; 0 selects the group
        // list and 1 the user list.
        gpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroups(gpLayout, noGroups, 0);
            }
        });

        noGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroups(gpLayout, noGroups, 0);
            }
        });


        usersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroups(usersLayout, noUsers, 1);
            }
        });

        noUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroups(usersLayout, noUsers, 1);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String foldername = folderName.getText().toString().trim();
                // Each permission box becomes "1" when checked and "0" otherwise.
                String editAllow = editBox.isChecked() ? "1" : "0";
                String viewAllow = viewBox.isChecked() ? "1" : "0";
                String downloadAllow = downloadBox.isChecked() ? "1" : "0";
                // An empty trimmed name only shows a toast and leaves the dialog open.
                if (foldername.equalsIgnoreCase("")) {
                    constant.showLongToast("Please enter folder name first.");
                } else {
                    // For the "me" option both selections are emptied and the permissions are sent
                    // as empty strings, so the folder is created with no groups or users.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.meRadio) {
                        selectedGroup = new HashSet<>();
                        selectedUser = new HashSet<>();
                        editAllow = "";
                        viewAllow = "";
                        downloadAllow = "";
                    }

                    // This progress dialog is closed in CreateFolderOnServer.onPostExecute.
                    constant.showProgressDialog();
                    createFolderDialog.dismiss();
                    // The argument order, name then edit then view then download, must match
                    // strings[0] to strings[3] in CreateFolderOnServer.
                    new CreateFolderOnServer().execute(foldername, editAllow, viewAllow, downloadAllow);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFolderDialog.dismiss();
            }
        });
    }

    /**
     * The picker dialog is 90% of the screen width and 80% of its height, e.g. 1920 -
     * (1920*20)/100 = 1536 pixels tall.
     */
    private void showGroups(final PredicateLayout gpLayout, final TextView noGroups, final int check) {
        // initialize width and height variable of popUp
        int width = constant.getScreenWidth();
        int height = constant.getScreenHeight();
        int popUpWidth = 0;
        int popUpHeight = 0;
        popUpWidth = width - ((width * 10) / 100);
        popUpHeight = height - ((height * 20) / 100);

        // create a popUp object
        final Dialog mDialog = new Dialog(context);
        mDialog.setCancelable(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.inflate_persons_layout);

        // Background Color of pop up is Transparent Now
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Change Opacity Of Background Now
        mDialog.getWindow().setDimAmount((float) 0.8);

        // set layout dimensions
        mDialog.getWindow().setLayout(popUpWidth, popUpHeight);

        // display dialog
        mDialog.show();

        TextView yesBtn = mDialog.findViewById(R.id.yesBtn);
        TextView noBtn = mDialog.findViewById(R.id.noBtn);

        // Closing with this button does not undo checkbox changes, since PersonAdapter edits
        // selectedGroup and selectedUser as soon as a box toggles.
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Confirming rebuilds the chip row from the current set, groups for check 0 and users
        // otherwise.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (check == 0) {
                    addDynamicGroups(gpLayout, noGroups);
                } else {
                    addDynamicUsers(gpLayout, noGroups);
                }
            }
        });


        RecyclerView recyclerView = mDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);   //Show Recycler view
        PersonAdapter recyclerViewAdapter = new PersonAdapter(check);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerViewAdapter);

    }

    /**
     * Rebuilds the whole chip row from selectedGroup; each chip shows the part of the entry before
     * "|" and keeps the full entry as the close button's tag.
     */
    private void addDynamicGroups(final PredicateLayout layout, final TextView noGroups) {
        layout.removeAllViews();
        Iterator itr = selectedGroup.iterator();
        while (itr.hasNext()) {
            View chip = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            final TextView title = chip.findViewById(androidx.emoji.R.id.text);
            title.setBackgroundResource(R.drawable.chips_back);
            ImageView imageView = chip.findViewById(R.id.image);
            imageView.setVisibility(View.GONE);
            ImageView closeBtn = chip.findViewById(R.id.closeBtn);
            String details = (String) itr.next();
            closeBtn.setTag(details);
            String name = details.split("\\|")[0];
            title.setText(name);
            title.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time because earlier removals shift the
                    // positions of the chips that remain.
                    int position = layout.indexOfChild(chip);
                    // Removing the last chip resets the set and shows the placeholder again;
                    // otherwise only that view and its set entry are removed.
                    if (layout.getChildCount() == 1) {
                        layout.removeAllViews();
                        selectedGroup = new HashSet<>();
                        noGroups.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.removeViewAt(position);
                        selectedGroup.remove(closeBtn.getTag());
                    }
                }
            });
            layout.addView(chip);
        }

        // With no selected groups the placeholder text is shown instead of an empty chip row.
        if (layout.getChildCount() == 0) {
            noGroups.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            noGroups.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same chip building as addDynamicGroups, but entries are user ids from selectedUser and the
     * shown text is the full name looked up in the local database.
     */
    private void addDynamicUsers(final PredicateLayout layout, final TextView noGroups) {
        layout.removeAllViews();
        Iterator itr = selectedUser.iterator();
        while (itr.hasNext()) {
            View chip = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            final TextView title = chip.findViewById(androidx.emoji.R.id.text);
            title.setBackgroundResource(R.drawable.chips_back);
            ImageView imageView = chip.findViewById(R.id.image);
            imageView.setVisibility(View.GONE);
            ImageView closeBtn = chip.findViewById(R.id.closeBtn);
            String details = (String) itr.next();
            closeBtn.setTag(details);
            title.setText(database.getFullName(details));
            title.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time, as chips before it may already have been
                    // removed.
                    int position = layout.indexOfChild(chip);
                    if (layout.getChildCount() == 1) {
                        layout.removeAllViews();
                        selectedUser = new HashSet<>();
                        noGroups.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.removeViewAt(position);
                        selectedUser.remove(closeBtn.getTag());
                    }
                }
            });
            layout.addView(chip);
        }

        // With no selected users the placeholder text is shown instead of an empty row.
        if (layout.getChildCount() == 0) {
            noGroups.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            noGroups.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to pick a file for upload
     */
    private void fetchFileMethod() {

        // Without storage permission the system rationale decides between an explanatory dialog
        // and a direct request; both use request code 10, which onRequestPermissionsResult checks.
        if (!constant.StoragePermissionCheck()) { // If Permission is not granted yet

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Need Storage Permission");
                dialog.setMessage("This app needs storage permission." +
                        " if you Deny then you will never attach any file or document.");
                dialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(
                                getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });

                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();

            } else {
                // Generally Permission will be directly asked with Dialog
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {

            // With permission granted, any file type can be picked; request code 12 is handled in
            // onActivityResult.
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            startActivityForResult(getContentIntent, 12);
        } // If Permission is Already True then Show the File Picker

    }

    /**
     * Method to Handle Permission Result After User Selects either Allow or Deny in the Permission Question PopUp
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*
         requestCode=10 is the storage permission request
         */
        if (requestCode == 10) {
            // On a grant, fetchFileMethod runs again and now goes straight to the file picker.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) { //If Permission Is Accepted

                fetchFileMethod(); // Again Call the Method to Show File Choose

            } else {
                constant.showLongToast("Storage permission is required to attach a file.");
            }
        }
    }

    /**
     * Result of Selection
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            // A picker closed without a choice returns null data, and nothing further happens.
            if (data == null) {
                //no data present
                return;
            }
            Uri selectedFileUri = data.getData();
            // The content URI is turned into a file path and kept in getFilePath until the user
            // chooses a target folder.
            getFilePath = FilePath.getPath(context, selectedFileUri);
            selectFolderPopUp();

        } else {
            constant.showLongToast("on OK Else Condition");
        }
    }

    /**
     * Shows every folder from documentData, at any nesting level, in a dialog 90% of the screen
     * wide; tapping one starts the upload into that folder.
     */
    private void selectFolderPopUp() {
        // initialize width and height variable of popUp
        int width = constant.getScreenWidth();
        int popUpWidth = 0;
        popUpWidth = width - ((width * 10) / 100);

        // create a popUp object
        folderDialog = new Dialog(context);
        folderDialog.setCancelable(true);
        folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        folderDialog.setContentView(R.layout.inflate_folder_layout);

        // Background Color of pop up is Transparent Now
        folderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Change Opacity Of Background Now
        folderDialog.getWindow().setDimAmount((float) 0.8);

        // set layout dimensions
        folderDialog.getWindow().setLayout(popUpWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // display dialog
        folderDialog.show();

        RecyclerView recyclerView = folderDialog.findViewById(R.id.recyclerView);

        FolderSelectionAdapter adapter = new FolderSelectionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Rows come straight from documentData.getDocuments(), so this adapter needs a loaded
     * documentData.
     */
    private class FolderSelectionAdapter extends RecyclerView.Adapter<FolderSelectionAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.name.setText(documentData.getDocuments().get(position).getFolderName());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so a recycled row still
                    // uploads into the folder it currently shows.
                    final String folderId = "" + documentData.getDocuments().get(holder.getAdapterPosition()).getFolderId();
                    new AddFileOnServer().execute(folderId);
                    if (folderDialog != null) {
                        folderDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return documentData.getDocuments().size();
        }

        /**
         * Reuses the person row layout with its checkbox and avatar hidden, so only the folder
         * name is visible.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                name = view.findViewById(R.id.name);
                checkBox = this.view.findViewById(R.id.checkBox);
                checkBox.setVisibility(View.GONE);
                imageView = this.view.findViewById(R.id.userImg);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the picked file as multipart form data to Constant.URL + "document/upload" and returns
     * the last line of the server reply.
     */
    private class AddFileOnServer extends AsyncTask<String, Void, String> {
        String result = "", errorMsg = "";

        @Override
        protected String doInBackground(String... strings) {

            try {
                //Creating Connection
                String urlString = Constant.URL + "document/upload";
                //Create Multipart utility variable
                try {
                    MultipartUtility multipart = new MultipartUtility(urlString, "UTF-8");

                    //adding form fields
                    multipart.addFormField("_token", constant.getToken());
                    // doc_id carries the id of the folder chosen in selectFolderPopUp.
                    multipart.addFormField("doc_id", strings[0]);
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("count", "1");

                    //adding file to be uploaded

                    try {
                        // If attaching the file fails, the error is reported and the request is
                        // still sent with only the form fields.
                        multipart.addFilePart("file", new File(getFilePath));
                    } catch (Exception e) {
                        constant.ShowSnackBar(HomeScreen.drawer_layout, e.getMessage());
                        e.printStackTrace();
                    }

                    //getting response from server
                    for (String line : multipart.finish()) {
                        result = line;
                    }

                } catch (IOException e) {
                    errorMsg = e.getMessage();
                    System.out.println(errorMsg);
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
                return "";
            }

            return result;
        }


        /**
         * Shows the "message" field of the JSON reply and reloads the documents so the new file
         * appears; a reply that is not valid JSON shows the exception text instead.
         */
        @Override
        protected void onPostExecute(String response) {
            //getting response from server
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("message");
                constant.showLongToast(msg);
                constant.hideDialog();
                getAllDocuments();

            } catch (Exception e) {
                constant.hideDialog();
                errorMsg = e.getMessage();
                constant.showLongToast("" + e);
            }
            System.out.println("Add Ticket Result is  : " + response);

        }
    }

    /**
     * Sends the folder name, permissions, selected groups and users as multipart fields to
     * Constant.URL + "document" and returns the last reply line.
     */
    private class CreateFolderOnServer extends AsyncTask<String, Void, String> {
        String result = "", errorMsg = "";

        @Override
        protected String doInBackground(String... strings) {

            try {
                //Creating Connection
                String urlString = Constant.URL + "document";

                // Group ids are taken from the part after "|" in each entry and joined with
                // commas, e.g. {"Sales|4", "HR|9"} gives "4,9"; the order follows HashSet
                // iteration.
                Iterator itr = selectedGroup.iterator();
                String groupIds = "";
                while (itr.hasNext()) {
                    String details = (String) itr.next();
                    groupIds += details.split("\\|")[1] + ",";
                }
                // Remove the trailing comma
                if (groupIds.length() > 0) {
                    if (groupIds.charAt(groupIds.length() - 1) == ',') {
                        groupIds = groupIds.substring(0, groupIds.length() - 1);
                    }
                }

                //Create Multipart utility variable
                try {
                    MultipartUtility multipart = new MultipartUtility(urlString, "UTF-8");

                    //adding form fields
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    // strings[0] to strings[3] are the name, edit, view and download values passed
                    // in that order by the save button.
                    multipart.addFormField("folder_name", strings[0]);
                    multipart.addFormField("groups", groupIds);
                    multipart.addFormField("edit", strings[1]);
                    multipart.addFormField("view", strings[2]);
                    multipart.addFormField("permit_user", constant.makeStringToSet(selectedUser));
                    multipart.addFormField("fid", "0");
                    multipart.addFormField("download", strings[3]);

                    //getting response from server
                    for (String line : multipart.finish()) {
                        result = line;
                    }
                } catch (IOException e) {
                    errorMsg = e.getMessage();
                    System.out.println(errorMsg);
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
                return "";
            }

            return result;
        }

        /**
         * Shows the server's "message" and closes the progress dialog from CreateFolder; a reply
         * that is not valid JSON shows the exception text instead.
         */
        @Override
        protected void onPostExecute(String response) {
            //getting response from server
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("message");
                constant.showLongToast(msg);
                constant.hideDialog();
            } catch (Exception e) {
                constant.hideDialog();
                errorMsg = e.getMessage();
                constant.showLongToast("" + e);
            }
            System.out.println("Add Ticket Result is  : " + response);

        }
    }

    /**
     * One adapter serves both pickers: check 0 lists groupList with "name|id" keys, and any other
     * value lists usersList keyed by user id strings.
     */
    private class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        int check = 0;

        private PersonAdapter(int check) {
            this.check = check;
        }

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
            return new PersonAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PersonAdapter.ViewHolder holder, int position) {
            if (check == 0) {
                Groups info = groupList.get(position);
                holder.name.setText(constant.makeNullToEmpty(info.getGroupName()));
                String details = info.getGroupName() + "|" + info.getId();
                if (selectedGroup.contains(details)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // Inactive users still count in getItemCount but are bound as blank, unchecked
                // rows; the listener is cleared first so a recycled row's old listener cannot
                // change the selection.
                if (usersList.get(position).getIsActive() == 0) {
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(false);
                    holder.name.setText("");
                    return;
                }
                String details = "" + usersList.get(position).getUserId();
                holder.name.setText(database.getFullName(details));
                // The checked state is set before the new listener is attached, so binding a row
                // does not add or remove anything.
                if (selectedUser.contains(details)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (check == 0) {
                        // The item is looked up by its current adapter position at toggle time,
                        // and the matching key is added or removed from the shared set.
                        Groups info = groupList.get(holder.getAdapterPosition());
                        if (isChecked) {
                            selectedGroup.add(info.getGroupName() + "|" + info.getId());
                        } else {
                            selectedGroup.remove(info.getGroupName() + "|" + info.getId());
                        }
                    } else {
                        if (isChecked) {
                            selectedUser.add("" + usersList.get(holder.getAdapterPosition()).getUserId());
                        } else {
                            selectedUser.remove("" + usersList.get(holder.getAdapterPosition()).getUserId());
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            if (check == 0) {
                return groupList.size();
            } else {
                return usersList.size();
            }
        }

        /**
         * Unlike the folder row, this holder keeps the checkbox visible and hides only the avatar.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                name = view.findViewById(R.id.name);
                checkBox = this.view.findViewById(R.id.checkBox);
                imageView = this.view.findViewById(R.id.userImg);
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
