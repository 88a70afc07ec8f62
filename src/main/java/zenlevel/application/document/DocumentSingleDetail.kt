/*
 * Shows one document folder's subfolders or its files and links in a list or grid, with per-item
 * actions and a folder-creation sheet. Each reload calls DocumentApis.getGrid with the document
 * id, doctype, the spinners' type id and sort key, and the filters from getFilterApplied;
 * setGridData takes the response, refills list and listFiles and lets setGridAdapter choose an
 * adapter. Popup actions pass this fragment and the row position to the API classes, and public
 * methods such as deleteFolder and getFavoriteRefresh take a position back to update one row. The
 * creation sheet shares listuser, listGroups and the all-users and all-groups flags with
 * onActivityResult, which fills them from picker screens. initData must run first, since it
 * creates constant, api and the spinner adapters that each reload reads.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.adapters.StatusSpinnerAdapterSelection
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.ListDataNew
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.DocumentApis
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlevel.workdek.R
import android.view.MotionEvent
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import zenlevel.application.web_apis.FavoriteApi
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import zenlevel.application.pojo.DocumentTimeline
import zenlevel.application.view.TvMedium
import zenlevel.application.web_apis.DownloadFilesApi
import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.view.WindowManager
import android.widget.GridView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.util.Objects
import android.app.ActionBar
import java.text.DecimalFormat
import zenlevel.application.view.EtLight
import zenlevel.application.view.TvSemibold
import android.content.Intent
import android.util.Patterns
import android.webkit.URLUtil
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import zenlevel.application.helpers.FilePath
import zenlevel.application.helpers.FileUtil
import android.app.Activity
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.io.File
import zenlevel.application.project.DialogFullList
import zenlevel.application.project.ListDialogFull
import zenlevel.application.view.EtNormal
import zenlevel.application.pojo.groupPojo
import zenlevel.application.responses.login.category.CategoryDetail
import android.view.Window

/**
 * Shows one folder's contents as either folders or files, in a list or a grid. It also builds the
 * options popup for a single folder or file.
 *
 * Creates folders in the document given by the arguments, with optional user and group sharing
 * chosen in a bottom-sheet dialog.
 */
class DocumentSingleDetail : Fragment() {
    /**
     * Adapter of the group-permission rows in the folder-creation sheet. setGroups replaces it
     * with a one-row "All Groups" adapter or a per-group adapter over listGroups, depending on
     * allgroups.
     */
    var adapterGroups: GenericAdapter<ListDataNew>? = null
    /**
     * Adapter of the user-permission rows in the folder-creation sheet. setUser builds it either
     * over a fixed two-row list (the current user as owner plus "All User") or over listuser with
     * duplicate ids removed.
     */
    var adapterNewUser: GenericAdapter<ListDataNew>? = null
    /**
     * The adapter currently set on document_type_spn. It is rebuilt from a resource array by
     * setDocTypeDropDown and DocTypeTouchListener, and setGridData pushes count-suffixed labels
     * into it through updateAdapter.
     */
    var adapterstagetask: StatusSpinnerAdapterSelection? = null
    @JvmField
    var allgroups = false
    /**
     * True while the "all users" box is checked. showDialog then sends only the current user as
     * owner plus one "All" entry carrying alluserRight, and allUserValue "1".
     */
    @JvmField
    var alluser = false
    // the variable to hold the api object from DocumentApis class
    var api: DocumentApis? = null
    var bg: LinearLayout? = null
    var constant: Constant? = null
    var database: Database? = null
    /**
     * The folder-creation bottom sheet from showDialog. setUser and setGroups look up user_group
     * and select_user inside it with ?., so before showDialog has run they build adapters but
     * attach them to nothing.
     */
    private var dialog: Dialog? = null
    // a variable used to show general document dialog
    private var dialogInfoDetail: Dialog? = null
    /**
     * The add-link dialog created by addLinkDialog. A new Dialog is made on each call, and its own
     * buttons dismiss it.
     */
    private var dialognew: Dialog? = null
    /**
     * Folder adapters for grid and list mode. Both are set to null before every reload.
     * deleteFolder and getFavoriteRefresh notify whichever one is non-null after changing list.
     */
    var gridAdapter: GenericAdapter<DocumentGridPojo.Folder>? = null
    var gridAdapterFiles: GenericAdapter<DocumentGridPojo.Files>? = null
    /**
     * Three-column manager used only for folders in grid mode. Files in grid mode get a new
     * two-column manager each time in setGridAdapter.
     */
    var gridmager: GridLayoutManager? = null
    /**
     * Shared by folder and file list mode. It is reused across adapter swaps because there is only
     * the one doc_file_rv to attach it to.
     */
    var linearManager: LinearLayoutManager? = null
    var listAdapter: GenericAdapter<DocumentGridPojo.Folder>? = null
    var listAdapterFiles: GenericAdapter<DocumentGridPojo.Files>? = null
    // root view of this screen
    var mainView: View? = null
    var myPreferences: MyPreferences? = null
    /**
     * Options popup for one folder or file. popWindow replaces it on each call without dismissing
     * the old one. showPopup and showPopupImage show whatever instance it holds, and onBgClick and
     * onDestroyView dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    var topBarControls: TopBarControls? = null
    var touchGroupsRights = false
    var touchRights = false
    /**
     * View mode, either "list" or "grid". It is stored in MyPreferences under "viewmode".
     * setGridAdapter treats any value other than "list" as grid.
     */
    var typegrid: String? = "list"
    /**
     * Folders from the last getGrid response. Adapters hand back positions that index straight
     * into this list, so it must not be reordered while those positions are in use.
     */
    var list: ArrayList<DocumentGridPojo.Folder> = ArrayList()
    /**
     * Files followed by links from the last response, in that order, so a row position from a file
     * adapter indexes this combined list.
     */
    var listFiles: ArrayList<DocumentGridPojo.Files> = ArrayList()
    var sub_type: String? = "all"
    // a variable used for to show document type
    var doctype: String = "folder"
    var sortby: String? = "created"
    var onTouchsort: Boolean? = false
    var onTouchDropDown: Boolean? = false
    // 0 until the sort spinner's first selection callback has been swallowed
    var sortByPos = 0
    /**
     * Document filter rows loaded from Constant under the key "document_filters". They are
     * reloaded in initData and on every onResume, so changes made on the filter screen apply on
     * return. getFilterApplied turns them into the request JSON.
     */
    var filteredList: ArrayList<filterDynamicPojo> = ArrayList()
    /**
     * Folder id that onActivityResult uploads a picked file into. It starts as the shown
     * document's id, uploadToFolder points it at a subfolder, and updateList resets it to the
     * shown document.
     */
    private var uploadFolderId = ""
    /**
     * Permission string sent with the "All" user entry when alluser is set. Its default is "view".
     * allGroupRight plays the same part for the "All" group entry.
     */
    var alluserRight: String? = "view"
    var allGroupRight: String? = "view"
    /**
     * Users chosen for sharing in the creation sheet, each carrying an id and rights. Entries can
     * repeat after picker results are appended, which is why setUser and showDialog deduplicate by
     * id and keep the first occurrence.
     */
    var listuser: ArrayList<ListDataNew> = ArrayList()
    var listGroups: ArrayList<ListDataNew> = ArrayList()
    /**
     * Id of the user shown as owner. It is set to the current user whenever the "all users" box
     * changes, and checkChangeOwnerRight returns it to the current user.
     */
    var ownerPostition: String? = ""
    /**
     * Comma-joined group ids. groupname holds the matching names in the same order, and userRoles
     * holds comma-joined user ids. showDialog rebuilds them from the lists, and the group picker
     * receives groupname and groupRoles as its current selection.
     */
    var groupRoles: String = ""
    var groupname: String? = ""
    var userRoles: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and initialised only once and reused afterwards
        if (mainView == null) {
            // initData only runs here. A fragment coming back from the back stack therefore keeps
            // its listeners, lists and spinner positions, and anything that must refresh on return
            // is redone in onResume.
            mainView = inflater.inflate(R.layout.fragment_document_detail, container, false)
            initData()
        }
        return mainView
    }

    /**
     * Fetches list of folders and files based on selection
     * */
    fun initData(){
        // The cast requires the host activity to implement TopBarControls. Any other host fails
        // here with a ClassCastException before any view setup.
        topBarControls = context as TopBarControls
        constant = Constant(context)
        topBarControls!!.showSearchIcon(View.GONE, "")
        myPreferences = MyPreferences(context)
        topBarControls!!.setTopBarTitle(arguments?.getString(constant?.document_name))
        api = DocumentApis(context)
        database = Database(context)
        Log.e("notes resume---?", "----")
        // The filters are read before the first getGrid so the initial request already carries
        // them.
        filteredList = constant!!.getTicketFilter(activity, "document_filters")
        topBarControls!!.showSearchIcon(View.VISIBLE, "")
        topBarControls!!.showFloatingButton(View.GONE, "")
        topBarControls!!.showAddTaskIcon(View.GONE)
        topBarControls!!.showAlertsLay(View.VISIBLE)
        topBarControls!!.showFilterIcon(View.VISIBLE, "document_filters")
        topBarControls!!.changeMenuIcon(R.drawable.back_arrow, "back")
        // arguments!! makes the arguments bundle mandatory. show_add decides whether the floating
        // button appears, and a non-null "from" argument selects the "subdoc" button mode instead
        // of "doc".
        val showAdd = arguments!!.getBoolean(constant!!.show_add)
        if (showAdd) {
            if(arguments!!.getString("from")!=null){
                topBarControls!!.showFloatingButton(View.VISIBLE, "subdoc")
            }else
            topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
        } else {
            topBarControls!!.showFloatingButton(View.GONE, "doc")
        }
        topBarControls?.setPaddingFloatingButton(
            resources.getInteger(
                R.integer
                    .fab_dynamic_margin
            )
        )
        // An empty stored mode falls back to "list", so a fresh install opens in list mode.
        typegrid = myPreferences?.getStringValue("viewmode")
        if (typegrid!!.isEmpty())
            typegrid = "list"
        // The documentid argument is required here. Its !! throws if it is missing, and the same
        // id is the default upload target.
        uploadFolderId = arguments?.getString(constant?.documentid)!!
        // Both managers are created once and reused by setGridAdapter each time the adapters are
        // swapped.
        linearManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        gridmager = GridLayoutManager(context, 3)
        Log.e("init tileview is---->", typegrid.toString())
        // List mode shows the grid_view image and grid mode shows the grid image, the same pairing
        // onGridViewClick sets when it toggles.
        if (typegrid!! == "list") {
            mainView?.findViewById<ImageView>(R.id.gridView)
                ?.setImageResource(R.drawable.grid_view)
        } else {
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid)
        }
        mainView?.findViewById<ImageView>(R.id.gridView)?.setOnClickListener {
            onGridViewClick(it)
        }

        // Order matters. The sort spinner needs its adapter before the getGrid below reads its
        // selectedItemPosition. On a spinner without an adapter that position is -1, and indexing
        // sort_by with it would throw.
        refreshMethods()
        setsortByDropDown()
        setDocTypeDropDown()


        // The folders and files tabs set doctype to "folder" or "files" and reload with it.
        mainView?.findViewById<TvNormal>(R.id.folders)?.setOnClickListener {
            onFoldersClick(it)
        }
        mainView?.findViewById<TvNormal>(R.id.files)?.setOnClickListener {
            onFilesClick(it)
        }

        mainView?.findViewById<LinearLayout>(R.id.bg)?.setOnClickListener {
            Log.e("OK826", "INI")
        }

        // The first load passes "all" as the type id no matter what the type spinner shows, and
        // the sort key is taken from sort_by at the sort spinner's current position.
        api?.getGrid(
            this,
            arguments?.getString(constant?.documentid),
            doctype,
            "all",
            context?.resources?.getStringArray(R.array.sort_by)?.let {
                it[mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!]
            },
            getFilterApplied(filteredList)
        )

    }

    // Toggles between grid and list mode and reloads the documents
    private fun onGridViewClick(view: View) {
        // Only "list" switches to grid. Any other value switches to list.
        if (typegrid.equals("list")) {
            // Clearing the adapters does not redraw anything. The new layout appears only when the
            // reload below reaches setGridData, which builds fresh adapters for the saved mode.
            gridAdapter = null
            listAdapter = null
            typegrid = "grid"
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid)
        } else {
            gridAdapter = null
            listAdapter = null
            typegrid = "list"
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid_view)
        }
        // Saving before the reload means the next initData, on a new instance, opens in the same
        // mode.
        myPreferences?.saveString("viewmode", typegrid)
        // The type id comes from doc_type_array_drawer_id and the sort key from sort_by, each
        // indexed by its spinner's position. The id arrays must stay in the same order as the
        // label arrays the spinners show.
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    private fun onFoldersClick(view: View) {
        //==============set folders tab==============//
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        //===============reset files tabs colors==========================//
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.black_like_color))
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        // Setting doctype before setDocTypeDropDown makes it build the folder label array and
        // disable the type spinner, so on this tab only the tabs change what is listed.
        doctype = "folder"
        setDocTypeDropDown()
        // Both lists are emptied before the request so a row cannot point at stale data while the
        // response is pending.
        list.clear()
        listFiles.clear()
        gridAdapter = null
        listAdapter = null
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    private fun onFilesClick(view: View) {
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        //===============reset folders tabs colors==========================//
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.black_like_color))
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))

        //select files
        doctype = "files"
        setDocTypeDropDown()
        //clear pojo list
        list.clear()
        listFiles.clear()
        gridAdapter = null
        listAdapter = null
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    // Hides the dimmed background and closes the popup if it is showing
    private fun onBgClick(view: View) {
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.GONE
        if (popupWindow != null) {
            if (popupWindow?.isShowing!!) {
                popupWindow?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so a filter edited on another screen changes both the filter
        // icon and the next request.
        filteredList = constant!!.getTicketFilter(
            activity,
            "document_filters"
        )
        // The !! throws if the fragment has no arguments. The button logic matches initData, and
        // setGridData may later override it from the folder's permissions.
        if (arguments?.getBoolean(constant?.show_add)!!) {
            if (arguments?.getString("from") != null)
                topBarControls!!.showFloatingButton(View.VISIBLE, "subdoc")
            else
                topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
        } else {
            topBarControls!!.showFloatingButton(View.GONE, "doc")
        }
        // change Topbar Title
        topBarControls!!.setTopBarTitle(arguments?.getString(constant?.document_name))
        // change filter icon
        if (checkFilterApplied(filteredList)) {
            topBarControls!!.changeFilterIcon(R.drawable.filter_white_filled, "document_filters")
        } else {
            topBarControls!!.changeFilterIcon(R.drawable.filter, "document_filters")
        }

        // The comparison ignores case, so "YES" also triggers the reload. The flag is reset to
        // "no" before the request, so only the first resume after another screen sets it reloads.
        if (myPreferences!!.getStringValue(constant!!.RefreshTicket).equals(
                "yes",
                true
            )
        ) {
            myPreferences!!.saveString(constant!!.RefreshTicket, "no")
            Log.e("applied filter is--->", getFilterApplied(filteredList).toString())
            // Like initData, this reload sends "all" as the type id instead of the type spinner's
            // selection.
            api?.getGrid(
                this@DocumentSingleDetail,
                arguments?.getString(constant?.documentid),
                doctype,
                "all",
                context?.resources?.getStringArray(R.array.sort_by)
                    ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
                getFilterApplied(filteredList)
            )
        }
    }

    internal fun showPopupImage() {
        // The popup is placed 150 px left of imgbottom and a third of the screen height above it.
        // For example, a screenHeight of 1920 gives a y-offset of -640.
        var screenHeight = constant?.screenHeight

        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.VISIBLE
        // The dimmed bg is shown even when no popup has been built yet. In that case nothing
        // appears over it, and nothing here hides it again.
        if (popupWindow != null)
            popupWindow?.showAsDropDown(
                mainView?.findViewById<ImageView>(R.id.imgbottom),
                -150,
                -(screenHeight!! / 3)
            )
    }

    /**
     * Returns true if any row has a non-empty answer, fromdate or todate, and false for an empty
     * list. A row with only a from date counts here, although getFilterApplied sends a date range
     * only when both dates are present.
     */
    fun checkFilterApplied(listSelection: ArrayList<filterDynamicPojo>): Boolean {
        var isFilterApplied = false
        if (listSelection.size > 0)
            for (i in 0..listSelection.size - 1) {
                val filterDynamicPojo = listSelection[i]
                if (filterDynamicPojo.answer.length > 0)
                    isFilterApplied = true
                if (filterDynamicPojo.fromdate.length > 0)
                    isFilterApplied = true
                if (filterDynamicPojo.todate.length > 0)
                    isFilterApplied = true
            }
        return isFilterApplied
    }

    //===================== to set the sort by drop down ==========================//
    fun setsortByDropDown() {
        // The touch listener returns false, so the spinner still opens normally. It only marks
        // that a real touch happened.
        mainView?.findViewById<Spinner>(R.id.sort_by_spn)
            ?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // A touch release marks the first callback as passed, so the guard in
                    // onItemSelected lets the user's selection through.
                    if (event.action == MotionEvent.ACTION_UP) {
                        sortByPos = 1
                    }
                    return false
                }
            })
        // The adapter's mainClicked/isMainClicked pair is a second guard next to sortByPos. A
        // reload needs both to pass.
        var adapter = StatusSpinnerAdapterSelection(
            context,
            context?.resources?.getStringArray(R.array.sort_by),
            false
        )
        adapter.disablewhite(false)
        mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.adapter = adapter

        mainView?.findViewById<Spinner>(R.id.sort_by_spn)
            ?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                // The first callback, fired when the adapter is attached, is consumed here, so
                // building the screen does not send a second request.
                if (sortByPos == 0) {
                    sortByPos = sortByPos + 1
                    // This is the spinner's own pass, so the adapter's guard need not swallow another.
                    adapter.mainClicked()
                    return
                }
                if (adapter.isMainClicked()) {
                    // Position 0 never reloads. Going back to the first sort entry keeps the
                    // current list until something else reloads. For example, choosing position 2
                    // sends sort_by[2] along with the type spinner's id.
                    if (pos != 0) {
                        api?.getGrid(
                            this@DocumentSingleDetail,
                            arguments?.getString(constant?.documentid),
                            doctype,
                            resources?.getStringArray(R.array.doc_type_array_drawer_id)
                                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
                            resources?.getStringArray(R.array.sort_by)?.get(pos),
                            getFilterApplied(filteredList)
                        )
                    }
                }
                adapter.mainClicked()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

    }

    /**
     * Runs on every touch of the type spinner, before it opens, and rebuilds its adapter for the
     * current doctype. The new adapter uses the plain resource array, so it lacks the "(n)" counts
     * that setGridData appended to the labels.
     */
    internal inner class DocTypeTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // This flag is what lets DocTypeItemSelectedListener act. It is never set back to
            // false, so after the first touch every later selection callback is acted on.
            onTouchDropDown = true
            if (doctype=="folder"){
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(false)
                adapterstagetask = StatusSpinnerAdapterSelection(
                    context,
                    context?.getResources()?.getStringArray(R.array.doc_type_array_drawer_folder),
                    false
                )
                adapterstagetask?.disablewhite(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
            }
            else{
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(true)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(true)
                adapterstagetask = StatusSpinnerAdapterSelection(
                    context,
                    context?.getResources()?.getStringArray(R.array.doc_type_array_drawer),
                    false
                )
                adapterstagetask?.disablewhite(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
            }

            // Returning false lets the spinner handle the touch as usual.
            return false
        }
    }

    internal inner class DocTypeItemSelectedListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Only a choice the user touched the spinner for; the selection the spinner reports
            // for each new adapter (setDocTypeDropDown) leaves doctype as the tabs set it.
            if (onTouchDropDown != true) return
            view.let {
                // Position 0 gives "folder" and 1 gives "file", and each rebinds the already
                // loaded list without a request. Position 2 only records "link" and redraws
                // nothing. Higher positions change nothing here.
                when (position) {
                    0 -> {
                        doctype = "folder"
                        setGridAdapter(doctype)
                    }

                    1 -> {
                        doctype = "file"
                        setGridAdapter(doctype)
                    }
                    2 -> {
                        doctype = "link"
                    }

                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /************* Set and initialise for document type  */
    fun setDocTypeDropDown() {
        // Called from initData and from both tabs. It re-attaches both listeners each time, and
        // the folder-mode spinner is disabled so the files-only type entries cannot be chosen on
        // the folders tab.
        Log.e("selected----->",doctype)
        mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setOnTouchListener(DocTypeTouchListener())
        if (doctype=="folder"){
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(false)
            adapterstagetask = StatusSpinnerAdapterSelection(
                context,
                context?.getResources()?.getStringArray(R.array.doc_type_array_drawer_folder),
                false
            )
            adapterstagetask?.disablewhite(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
        }
        else{
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(true)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(true)
            adapterstagetask = StatusSpinnerAdapterSelection(
                context,
                context?.getResources()?.getStringArray(R.array.doc_type_array_drawer),
                false
            )
            adapterstagetask?.disablewhite(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
        }

        mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setOnItemSelectedListener(
            DocTypeItemSelectedListener()
        )
    }

    /********** set two adapters recycler view (GRID and LIST)*/
    fun setGridAdapter(doctype: String) {
        // The doctype parameter shadows the field, so setGridData can show the files side without
        // changing the field. For example, typegrid "grid" with doctype "link" gives a
        // FileGridAdapter on a two-column grid.
        Log.e("grid type is------->",doctype)
        if (doctype=="folder") {
            Log.e("list folders------>","${list.size}----------$typegrid")
            if (typegrid=="list"){
                // Adapters receive the list objects themselves, so the later clear and addAll
                // calls in setGridData change what they show. A notify is still needed before the
                // RecyclerView redraws.
                listAdapter =
                    FolderListAdapter(this,context!!, this.list)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    linearManager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    listAdapter
            }
            else{
                gridAdapter =
                    FolderGridAdapter(this,context!!, this.list)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    gridmager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    gridAdapter
            }
        }
        else {
            Log.e("list files------>", listFiles.size.toString())
            if (typegrid=="list"){
                listAdapterFiles =
                    FileListAdapter(this,context!!, listFiles)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    linearManager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    listAdapterFiles
            }
            else{
                gridAdapterFiles =
                    FileGridAdapter(this,context!!, listFiles)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    GridLayoutManager(context,2)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    gridAdapterFiles
            }
        }
    }

    /********///popp up window for folder/file pop menu*/
    fun popWindow(
        data: DocumentGridPojo.Folder?,
        datafile: DocumentGridPojo.Files?,
        showTitl: Boolean,
        position: Int
    ) {
//get layout for pop
        val inflater = context?.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Builds the popup for whichever of data or datafile is non-null, but does not show it.
        // The row adapter shows it afterwards with showPopup or showPopupImage. position is the
        // row index that deletion and favourite results use to update the list.
        val view1 = inflater.inflate(R.layout.inflate_doc_option, null)
        popupWindow?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black)))
        // A fresh PopupWindow replaces the field without dismissing the one it held.
        popupWindow = PopupWindow(
            view1,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The dismiss listener is how bg gets hidden after any action or an outside tap.
        popupWindow?.setOnDismissListener {
            mainView?.findViewById<LinearLayout>(R.id.bg)?.setVisibility(View.GONE)
        }
        val title_ll = view1.findViewById<LinearLayout>(R.id.title_ll)
        val upload_ll = view1.findViewById<LinearLayout>(R.id.upload_ll)
        val meetingIcn = view1.findViewById<ImageView>(R.id.meetingIcn)
        val pop_title = view1.findViewById<TextView>(R.id.pop_title)

        val fav_ll = view1.findViewById<LinearLayout>(R.id.favLL)
        val favText = view1.findViewById<TextView>(R.id.favText)
        val trash_ll = view1.findViewById<LinearLayout>(R.id.trash_ll)

        // is_starred equal to 1 shows "Unfavorite", and anything else shows "Favorite". If both
        // arguments were given, the file's check runs last and decides the text.
        if (data != null) {
            if (data.is_starred!=null && data.is_starred == 1) {
                favText.setText("Unfavorite")
            } else {
                favText.setText("Favorite")
            }
        }
        if (datafile != null) {
            if (datafile.is_starred == 1) {
                favText.setText("Unfavorite")
            } else {
                favText.setText("Favorite")
            }
        }
        // An item with is_starred 0 first asks FavoriteApi for categories, so a category can be
        // chosen before starring. Any other value, including null for a folder, calls
        // addOrRemoveMyDay directly.
        fav_ll?.setOnClickListener {
            popupWindow?.dismiss()
            val api = FavoriteApi(context)
            if (data!=null) {
                if (data.is_starred!=null && data.is_starred == 0) {
                    api.getAllCategoryDocuments(this, position)
                } else {
                    api.addOrRemoveMyDay(this, position, data, datafile,"folder")
                }
            } else if (datafile != null) {
                if (datafile.is_starred == 0) {
                    api.getAllCategoryDocuments(this, position)
                } else {
                    api.addOrRemoveMyDay(this, position, data, datafile, "file")
                }
            }
        }


        // showTitl only switches the header row holding the icon and name.
        if (showTitl) {
            title_ll.setVisibility(View.VISIBLE)
        } else {
            title_ll.setVisibility(View.GONE)
        }
        if (data != null) {
         Log.e("---pop data---->","${data?.folderPermission?.isOwner?.toString()}--edi---${data?.folderPermission?.isFolderEdit?.toString()}---dele--${data.folderPermission?.isFolderDelete?.toString()}")
            // Upload shows for owners (isOwner 1) or editors (isFolderEdit 1), and a null
            // permission value counts as no. folderPermission itself is read without ?., so it
            // must be present on every folder.
            if (data.folderPermission.isOwner != null && data.folderPermission.isOwner!! == 1) {
                upload_ll?.setVisibility(View.VISIBLE)
            }
            else if (data?.folderPermission?.isFolderEdit != null && data?.folderPermission?.isFolderEdit!! == 1){
                upload_ll?.setVisibility(View.VISIBLE)
            }
            else{
                upload_ll?.setVisibility(View.GONE)
            }
            if( data.folderPermission.isFolderDelete != null && data.folderPermission.isFolderDelete!! ==1){
                trash_ll.setVisibility(View.VISIBLE)
            }
            else{
                trash_ll.setVisibility(View.GONE)
            }
            // The folder icon is the filled one when files, folders and links add up to more than
            // zero. For example, 0 + 0 + 2 gives ic_folder_cust. foldersCount and linksCount are
            // asserted non-null.
            if ((data.filesCount.plus(data.foldersCount!!).plus(
                    data.linksCount!!
                )) > 0
            ) {
                meetingIcn.setImageResource(R.drawable.ic_folder_cust)
            } else {
                meetingIcn.setImageResource(R.drawable.ic_folder_empty)
            }
            pop_title.setText(data.folderName)

            // Deletion goes through a confirmation first. Its positive callback hands the dialog
            // to deleteFolderConfirmed so it can be closed there.
            trash_ll.setOnClickListener {
                constant?.deleteConfirmation("Are you sure to delete this folder?"){di, which->
                    deleteFolderConfirmed(this,data,position,di)
                }
            }

            /**** For Documents  opt*/
        } else if (datafile != null) {
            Log.e("---pop datafile---->","${datafile?.folder_permission?.isOwner?.toString()}--edi---${datafile?.folder_permission?.isFolderEdit?.toString()}---dele--${datafile.folder_permission?.isFolderDelete?.toString()}")
            // Uploading into a file makes no sense, so the upload row is hidden for files.
            upload_ll?.setVisibility(View.GONE)

            pop_title.setText(datafile.attachment_title)
            // This generic icon is replaced on the next line. The extension is whatever follows
            // the last dot of the whole url: "uploads/report.PDF" gives "PDF", which lowercases to
            // pdf_big, and a url with no dot passes the whole string and gets ic_unknown.
            meetingIcn.setImageResource(R.drawable.ic_folder_cust)
            // The extension is the part after the last dot of the attachment url
            meetingIcn.setImageResource(getParticularImageBig(datafile.attachment_url.split(".").last()))
            if( datafile.folder_permission.isFolderDelete != null && datafile.folder_permission.isFolderDelete!! ==1){
                trash_ll.setVisibility(View.VISIBLE)
            }
            else{
                trash_ll.setVisibility(View.GONE)
            }
            // Local and separate from the field. Any non-null attachment_type makes the item count
            // as a link for deleteFile, and otherwise it is a file.
            var doctype="file"
            if (datafile.attachment_type!=null){
                doctype="link"
            }

            trash_ll.setOnClickListener {
                confirmFileDeletion(this,datafile,doctype,position,it)
            }
        }

        val timeline_ll = view1.findViewById<LinearLayout>(R.id.timeline_ll)
        // The timeline row is switched only for items with an attachment_type: shown unless that
        // type is "link". For folders and untyped files the layout's own visibility is left as is.
        if (datafile!=null && datafile?.attachment_type != null) {
            if (datafile?.attachment_type != "link") {
                timeline_ll.setVisibility(View.VISIBLE)
            } else {
                timeline_ll.setVisibility(View.GONE)
            }
        }
        // Each handler receives this fragment explicitly and closes the popup itself before
        // acting.
        timeline_ll.setOnClickListener {
            openTimeline(this,data,datafile,it)
        }

        val info_ll = view1.findViewById<LinearLayout>(R.id.info_ll)
            info_ll.setOnClickListener {
            openInfoDialog(this,data,datafile,it)
        }


        val download_ll = view1.findViewById<LinearLayout>(R.id.download_ll)
        download_ll.setOnClickListener {
        downloadSelected(this,data,datafile,it)
            }

        upload_ll?.setOnClickListener {
            uploadToFolder(data,this,it)
        }
    }

    private var gridAdapterFolders: FileFolderGridAdapter? = null

    /**
     * Only the popup and overlay are cleaned up. mainView survives, so the next onCreateView
     * reuses it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.GONE
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
    }

    private fun deleteFolderConfirmed(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        id: Int,
        it: DialogInterface
    ) {
        // Both the confirmation and the popup are closed before the request. The position is
        // passed on so the result can remove the row at that index.
        it.dismiss()
        fragment.popupWindow?.dismiss()
        // The id goes into a string template, so a null folder would be sent as the text "null".
        fragment.api?.deleteFolder(fragment, "${data?.folderId}", data, null, id)
    }

    private fun confirmFileDeletion(
        fragment: DocumentSingleDetail,
        fileData: DocumentGridPojo.Files?,
        doctype: String,
        adapterPosition: Int,
        it: View
    ) {
        // The popup is closed before the confirmation appears. The id and the "file" or "link"
        // kind go to deleteFile only after the user confirms.
        fragment.popupWindow?.dismiss()
        fragment.constant?.deleteConfirmation("Are you sure to delete?") { dialogInterface, _ ->
            dialogInterface.dismiss()
            fragment.popupWindow?.dismiss()
            fragment.api?.deleteFile(
                fragment, "${fileData?.attachment_id}", doctype,
                null, fileData, adapterPosition
            )
        }
    }

    private fun openTimeline(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        // A folder takes priority. The kind string sent is "folder" or "file", followed by the
        // item's id and its name for display. settimeline below shows a timeline list in a bottom
        // sheet.
        if (data != null)
            fragment.api?.gettimelineApi(
                fragment,
                "folder",
                "${data.folderId}", data.folderName
            )
        else {

            fragment.api?.gettimelineApi(
                fragment,
                "file",
                "${fileData?.attachment_id}", fileData?.attachment_title
            )
        }
    }

    private fun openInfoDialog(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        fragment.InfoDetailDialog(data, fileData)
    }

    private fun downloadSelected(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        // A folder downloads as an archive named after it, so a folder called Reports is saved as
        // "Reports.zip". The url is Constant.URL, a download path, the id, the user id and the
        // session token.
        if (data != null) {
            val pathFinalFolder =
                Constant.URL + "document/folder/download/${data.folderId}/${fragment.constant?.userId}/" + fragment.constant?.token
            Log.e("url become is---->", pathFinalFolder)
            DownloadFilesApi(
                fragment.context!!
            ).callForDownloadFile(pathFinalFolder, data.folderName!! + ".zip")
        } else if (fileData != null) {
            // The saved name's extension is the text after the last dot of attachment_url's last
            // segment, so "uploads/report.v2.pdf" gives "<title>.pdf".
            val pathFinalFolder =
                Constant.URL + "document/file/download/${fileData.attachment_id}/${fragment.constant?.userId}/" + fragment.constant?.token
            Log.e(
                "url become is---->", pathFinalFolder + " ---url---" + "${fileData.attachment_title}."
                        + fileData.attachment_url!!.substringAfterLast('/').substringAfterLast('.', "")
            )
            DownloadFilesApi(fragment.context!!).callForDownloadFile(
                pathFinalFolder, fileData.attachment_title!! + "."
                        + fileData.attachment_url!!.substringAfterLast('/').substringAfterLast('.', "")
            )
        }
    }

    fun setUploadFolderId(id: String) {
        // Called by uploadToFolder. The value stays until updateList or another call changes it.
        uploadFolderId = id
    }

    private fun uploadToFolder(
        data: DocumentGridPojo.Folder?,
        fragment: DocumentSingleDetail,
        it: View
    ) {
        // Only folders accept uploads. The id is stored before the picker starts, because
        // onActivityResult reads uploadFolderId later, when the picked file arrives.
        if (data != null) {
            fragment.popupWindow?.dismiss()
            fragment.setUploadFolderId("${data.folderId}")
            Log.e("upload to folder-->", "${data.folderId}")
            fragment.fetchFileMethod()
        }
    }

    private var gridAdapterFileFolders: FileFolderGridAdapter? = null
    fun showPopup(objectStage: ImageView) {
        // Anchored at the tapped icon, shifted 10 px left. The popup must already be built by
        // popWindow, or the overlay appears with nothing on it.
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.VISIBLE
        popupWindow?.showAsDropDown(objectStage, -10, 0)
    }

    fun setGridData(griddata: DocumentGridPojo.DocumentGrid) {
        // Clearing first means a response replaces the lists rather than adding to them, and
        // stopping the refresh indicator here ends a pull-to-refresh.
        list.clear()
        listFiles.clear()
        mainView?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
        Log.e("response----->", "grid type------>")

        Log.e(
            "------",
            "${
                context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
                    mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
                )
            }"
        )
        // Tab labels follow the selected type id. With "all", for example 3 folders, 5 files and 2
        // links give "All Folders (3)" and "All Files (7)". Any specific type shows only that
        // type's count on the files tab.
        when (context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
        ).toString()) {
            "all" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders (" + griddata.foldersCount + ")"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.filesCount + griddata.linksCount!!) + ")"
            }
            "images" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.imagesCount) + ")"

            }
            "doc" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.documentCount) + ")"


            }
            "xls" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.spreadsheetCount) + ")"


            }
            "ppt" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.presentationCount) + ")"

            }
            "link" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.linksCount) + ")"

            }
        }
        // Append the per-type counts to the document type spinner labels
        val boxesArrtagetask = context?.resources?.getStringArray(R.array.doc_type_array_drawer)
        // Positions 1 to 5 of doc_type_array_drawer get the matching counts, so that array needs
        // at least six entries. For example, an images label with imagesCount 4 gets "(4)"
        // appended.
        boxesArrtagetask?.set(1, "${boxesArrtagetask?.get(1)}" + "(${griddata.imagesCount})")
        boxesArrtagetask?.set(2, "${boxesArrtagetask?.get(2)}" + "(${griddata.documentCount})")
        boxesArrtagetask?.set(3, "${boxesArrtagetask?.get(3)}" + "(${griddata.spreadsheetCount})")
        boxesArrtagetask?.set(4, "${boxesArrtagetask?.get(4)}" + "(${griddata.presentationCount})")
        boxesArrtagetask?.set(5, "${boxesArrtagetask?.get(5)}" + "(${griddata.linksCount})")


        adapterstagetask?.updateAdapter(boxesArrtagetask)


        // Files are added before links, which fixes the positions that file adapters report back.
        list.addAll(griddata.folders)
        listFiles.addAll(griddata.files)
        listFiles.addAll(griddata.links)
        // With the "all" type id the current tab's doctype decides. With any specific type the
        // files side is shown, even on the folders tab, and the doctype field itself is left
        // unchanged.
        setGridAdapter(doctype = (if (
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
            ) == "all"
        )
            doctype else "file")!!)

        // The empty-state text appears only when both folders and files are empty, whichever side
        // is displayed.
        if (list.size == 0 && listFiles?.size == 0)
            mainView?.findViewById<TvMedium>(R.id.no_data)?.visibility = View.VISIBLE
        else
            mainView?.findViewById<TvMedium>(R.id.no_data)?.visibility = View.GONE


        // When the response carries folder permissions, the add button follows them: owner or
        // editor shows it in "subdoc" or "doc" mode, and anyone else hides it. Without
        // permissions, the state set in initData or onResume stays.
        if (griddata.folderPermission != null) {
            if (griddata.folderPermission?.isOwner == 1 || griddata.folderPermission?.isFolderEdit == 1) {
                if (arguments?.getString("from") != null) {
                    topBarControls!!.showFloatingButton(View.VISIBLE, "subdoc")
                } else {
                    topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
                }
            } else {
                topBarControls!!.showFloatingButton(View.GONE, "doc")
            }
        }
    }

    // show info dialog
    fun InfoDetailDialog(data: DocumentGridPojo.Folder?, fileData: DocumentGridPojo.Files?) {
        val dialogWidth = constant?.getScreenWidth()!! * 20 / 100
        // initializing dialog
        dialogInfoDetail = Dialog(context!!, R.style.DimBackgound)
        dialogInfoDetail?.setCancelable(false)
        dialogInfoDetail?.setContentView(R.layout.dialog_document_info)
        dialogInfoDetail?.show()
        // a temporary array list
        val details = arrayListOf<ListDataNew>()
        if (data != null) {
            // add folder data which is retrieved from server in above set variable
            dialogInfoDetail?.findViewById<TvNormal>(R.id.tv_detail)?.setText("Folder Details")
            var sharedto = ""
            // isAllUser 1 shows "All". Otherwise each permitUser's name is looked up in the local
            // Database and joined with " | ". permissionsv2 is asserted non-null in that case.
            if (data.isAllUser == 1) {
                sharedto = "All"
            } else {
                for (permissionsv2 in data.permissionsv2!!) {
                    if (sharedto?.length == 0)
                        sharedto = database?.getUserName(permissionsv2.permitUser)!!
                    else
                        sharedto += " | ${database?.getUserName(permissionsv2.permitUser)}"
                }
            }
            var groupname = ""
            // Group names are joined the same way from folder_groups, which must be non-null
            // unless isAllGroup is 1.
            if (data.isAllGroup == 1) {
                groupname = "All"
            } else {
                for (sharedgroups in data.folder_groups!!) {
                    if (groupname?.length == 0)
                        groupname = sharedgroups.group_name!!
                    else
                        groupname += " | ${sharedgroups.group_name!!}"
                }
            }
            details.add(ListDataNew("Name", "C-5", data.folderName))
            details.add(ListDataNew("Created By", "C-1", data?.createdBy?.username))
            details.add(ListDataNew("Created", "C-2", constant!!.getDateFormat(data?.createdAt, "dd/MM/yy hh:mm a")))
            details.add(ListDataNew("Updated", "C-4", constant!!.getDateFormat(data?.updatedAt, "dd/MM/yy hh:mm a")))
            // folder_size is a byte count in a string, and an empty value shows "0 KB". Otherwise
            // bytes / 1024 is rounded to two places and printed as a Double: "1536" gives "1.5 KB"
            // and "2048" gives "2.0 KB".
            if (data?.folder_size?.length == 0) {
                details.add(ListDataNew("Size", "C-8", "0 KB"))
            } else {
                val size = (data?.folder_size?.toFloat()!! / 1024)
                details.add(ListDataNew("Size", "C-8", DecimalFormat("#.##").format(size).toDouble().toString() + " KB"))
            }
            // The sharing rows are left out when the fragment was opened with a "from" argument.
            if (arguments?.getString("from") == null) {
                details.add(ListDataNew("Shared with(Users)", "C-8", sharedto))
                details.add(ListDataNew("Shared with(Groups)", "C-8", groupname))
            }
        } else {
            // add document data which is retrieved from server in the above set variable
            dialogInfoDetail?.findViewById<TvNormal>(R.id.tv_detail)?.setText("Document Details")
            details.add(ListDataNew("Name", "C-5", fileData?.attachment_title))
            details.add(ListDataNew("Uploaded By", "C-1", fileData?.uploaded_by?.username))
            details.add(ListDataNew("Uploaded", "C-2", constant!!.getDateFormat(fileData?.created_at, "dd/MM/yy hh:mm a")))
            details.add(ListDataNew("Updated", "C-4", constant!!.getDateFormat(fileData?.updated_at, "dd/MM/yy hh:mm a")))
            if (fileData?.file_size?.length == 0) {
                details.add(ListDataNew("Size", "C-8", "0 KB"))
            } else {
                // Same conversion as for folders: a file_size of "3072" gives "3.0 KB".
                val size = (fileData?.file_size?.toFloat()!! / 1024)
                details.add(ListDataNew("Size", "C-8", (DecimalFormat("#.##").format(size).toDouble().toString() + " KB")))
            }
        }
        // calling the dialog adapter
        var adapter = InfoDetailAdapter(this, details, context)
        // defining the layout manager
        var layoutmanager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        dialogInfoDetail?.findViewById<RecyclerView>(R.id.folder_rv)?.setLayoutManager(layoutmanager)
        dialogInfoDetail?.findViewById<RecyclerView>(R.id.folder_rv)?.setAdapter(adapter)
        /*cross button*/
        dialogInfoDetail?.findViewById<ImageView>(R.id.iv_cross)?.setOnClickListener {
            dialogInfoDetail?.dismiss()
        }
        // The window is sized after setContentView and show, so the wrap-content layout takes
        // effect on the shown dialog.
        dialogInfoDetail?.window!!.setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT)
    }

    fun settimeline(arra: ArrayList<DocumentTimeline.SingleTimeline>, docname: String) {
        // Entry point for timeline results. It only forwards the entries and the document name to
        // the bottom sheet.
        showBottomSheetDialog(arra, docname)
    }

    private fun showBottomSheetDialog(
        arra: ArrayList<DocumentTimeline.SingleTimeline>,
        docname: String
    ) {

        val layoutInflater = requireActivity().layoutInflater

        @SuppressLint("InflateParams") val view =
            layoutInflater.inflate(R.layout.document_timeline, null)
        val dialogs = BottomSheetDialog(requireActivity())
        dialogs.setContentView(view)
        // The layout params are read after setContentView, which has placed the view inside the
        // sheet. Zero margins and a transparent window let the layout's own background show edge
        // to edge.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        view.layoutParams = layoutParams
        Objects.requireNonNull(dialogs.window)
            ?.setBackgroundDrawableResource(R.drawable.transparent)
        view.findViewById<RecyclerView>(R.id.logRecycle).adapter =
            DocumentTimelineAdapter(arra, docname, this)
        val lp = WindowManager.LayoutParams()
        // The window's current attributes are copied, then only width and height are overridden,
        // so the sheet spans the full screen width.
        lp.copyFrom(dialogs.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = (WindowManager.LayoutParams.WRAP_CONTENT)
        dialogs.window!!.attributes = lp
        dialogs.show()


    }

    fun fetchFileMethod() {
        // Without storage permission no picker opens. The user either sees a rationale dialog
        // whose Grant button requests it, or is asked directly, both with request code 10. Either
        // way the picker is not started in this call.
        if (!constant?.StoragePermissionCheck()!!) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this.activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val builder = AlertDialog.Builder(this.context!!)
                builder.setTitle("Need Storage Permission")
                builder.setMessage(constant!!.getStringValue(R.string.app_needs_permission))
                builder.setPositiveButton("Grant")
                { dialog, which ->
                    dialog.cancel()
                    ActivityCompat.requestPermissions(
                        activity!!,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10
                    )

                }
                builder.setNegativeButton("Cancel")
                { dialog, which ->
                    dialog.cancel()
                }
                builder.show()
            } else {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10
                )
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.type = "*/*";
            // Request code 12 identifies the picked file in onActivityResult. Started from the
            // activity, which hands its results to this fragment once (HomeScreen.onActivityResult).
            activity!!.startActivityForResult(intent, 12)
        }
    }

    private fun getCameraDialog() {
        // A bottom sheet with two choices, pick from media or capture with the camera. Each
        // dismisses the sheet and passes "advance" to the matching Constant helper.
        val view = layoutInflater.inflate(R.layout.camera_dialog_view, null)
        val dialogs = BottomSheetDialog(activity!!)
        dialogs.setContentView(view)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        view.layoutParams = layoutParams
        Objects.requireNonNull(dialogs.window)
            ?.setBackgroundDrawableResource(R.drawable.transparent)
        view.findViewById<View>(R.id.tv_select_image).setOnClickListener {
            dialogs.dismiss()
            constant?.getImageFromMedia("advance")
        }

        view.findViewById<View>(R.id.tv_capture_image).setOnClickListener {
            dialogs.dismiss()
            constant?.goTOCamera("advance")
        }
        dialogs.show()

    }

    /*swipe to refresh*/
    private fun refreshMethods() {
        // getting root view
        mainView?.let {
            // Pull-to-refresh clears only the folders list before the request. listFiles stays
            // until setGridData replaces both, and the indicator stops in setGridData or
            // hideProgress.
            val swipelayout = it.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            swipelayout?.let {
                // calling onRefresh method when refresh screen
                it.setOnRefreshListener {
                    //clear the list of this screen
                    list.clear()
                    api?.let {
                        //calling getGrid webservice
                        it.getGrid(this, arguments?.getString(constant?.documentid), doctype, context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!), context?.resources?.getStringArray(R.array.sort_by)?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!), getFilterApplied(filteredList))
                    }
                }
            }
        }
    }
    // stops the pull-to-refresh spinner of this screen
    fun hideProgress() {
        mainView?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
    }
    //if file is image than return true otherwise false
    fun checkImageIsnotImage(extension: String): Boolean {
        return when (extension.toLowerCase()) {
            "png" -> true
            "jpg" -> true
            "jpeg" -> true
            else -> false
        }
    }
    //get respected image for mentioned extension
    fun getParticularImage(extension: String): Int =
        when (extension.toLowerCase()) {
            "3gp" -> R.drawable.ic_avi
            "jpeg" -> R.drawable.ic_jpg
            "jpg" -> R.drawable.ic_jpg
            "png" -> R.drawable.ic_png
            "gif" -> R.drawable.ic_gif
            "mp3" -> R.drawable.ic_mp3
            "mp4" -> R.drawable.ic_avi
            "doc" -> R.drawable.ic_doc_cust
            "docs" -> R.drawable.ic_doc_cust
            "docx" -> R.drawable.ic_doc_cust
            "xls" -> R.drawable.ic_xls
            "xlsx" -> R.drawable.ic_xls
            "xlsm" -> R.drawable.ic_xls
            "ppt" -> R.drawable.ic_ppt
            "pptx" -> R.drawable.ic_ppt
            "txt" -> R.drawable.ic_txt
            "pdf" -> R.drawable.ic_pdf_cust
            "csv" -> R.drawable.ic_csv
            "wav" -> R.drawable.ic_mp3
            "wma" -> R.drawable.ic_mp3
            "webm" -> R.drawable.ic_avi
            else -> R.drawable.ic_unknown
        }
    //get respected Big image for mentioned extension
    fun getParticularImageBig(extension: String): Int =
        when (extension.toLowerCase()) {
            "3gp" -> R.drawable.ic_avi
            "gif" -> R.drawable.gif_big
            "mp3" -> R.drawable.ic_mp3
            "mp4" -> R.drawable.ic_avi
            "doc" -> R.drawable.doc_big
            "docs" -> R.drawable.doc_big
            "docx" -> R.drawable.doc_big
            "xls" -> R.drawable.xls_big
            "xlsx" -> R.drawable.xls_big
            "ppt" -> R.drawable.ppt_big
            "pptx" -> R.drawable.ppt_big
            "txt" -> R.drawable.txt_big
            "pdf" -> R.drawable.pdf_big
            "csv" -> R.drawable.cvs_big
            "wav" -> R.drawable.ic_mp3
            "wma" -> R.drawable.ic_mp3
            "webm" -> R.drawable.ic_avi
            else -> R.drawable.ic_unknown
        }

    fun getFilterApplied(listSelection: ArrayList<filterDynamicPojo>): JSONArray {

        // Each filter row becomes one or more single-key objects in this array. Rows with nothing
        // set add nothing, so no filters give an empty array.
        val sort = JSONArray()

        try {

            for (i in listSelection.indices) {

                var data = listSelection.get(i)

                var ss: ArrayList<String> = arrayListOf()

                if (data.answer.isNotEmpty()) {

                    var arr = JSONObject()
                    // "create" is sent as created_by, and "favorite" with the answer "is_fav"
                    // becomes favourite "1". Any other id is sent under its own name, including
                    // "favorite" with another answer.
                    if (data.id == "create") {
                        arr.put("created_by", data.answer)
                    } else if (data.id == "favorite" && data.answer == "is_fav") {
                        arr.put("favourite", "1")
                    } else {
                        arr.put(data.id, data.answer)
                    }
                    sort.put(arr)
                }

                // A date range is sent only when both ends are set, with slashes turned into
                // dashes, so dd/MM/yyyy goes out as dd-MM-yyyy. A row with an answer and a
                // matching id adds two objects.
                if (data.id == "lastmodified") {

                    var arr = JSONObject()

                    if (data.fromdate.isNotEmpty()) {
                        arr.put("updated_from", data.fromdate.replace("/", "-"))
                    }
                    if (data.todate.isNotEmpty()) {
                        arr.put("updated_to", data.todate.replace("/", "-"))
                    }

                    if (data.fromdate.isNotEmpty() && data.todate.isNotEmpty()) {
                        sort.put(arr)
                    }

                }


                if (data.id == "created") {

                    var arr = JSONObject()

                    if (data.fromdate.isNotEmpty()) {
                        arr.put("created_from", data.fromdate.replace("/", "-"))
                    }
                    if (data.todate.isNotEmpty()) {
                        arr.put("created_to", data.todate.replace("/", "-"))
                    }

                    if (data.fromdate.isNotEmpty() && data.todate.isNotEmpty()) {
                        sort.put(arr)
                    }

                }

            }

        } catch (e: Exception) {
            // An exception stops the loop, and the objects built so far are still returned.
            e.localizedMessage
        }

        return sort
    }


    fun addLinkDialog() {


        var width = constant?.screenWidth.toString()
        Log.e(
            "width----->",
            width + "----------" + constant?.screenWidth!! * 20 / 100
        )


        // The dialog is 80% of the screen width: a width of 1080 leaves 1080 − 216 = 864.
        dialognew = Dialog(this.context!!, R.style.DimBackgound)
        dialognew?.setContentView(R.layout.dialog_add_link)
        val title_txt = dialognew?.findViewById<TvSemibold>(R.id.title_txt)

        // Both labels get Constant's mandatory-field marking. The !! after let throws if link_txt
        // is missing from the layout.
        title_txt!!.text = constant?.addMandatoryFields(
            dialognew?.findViewById<TvSemibold>(R.id.title_txt)!!
        )

        dialognew?.findViewById<TvSemibold>(R.id.link_txt)?.let {
            it.text = constant?.addMandatoryFields(dialognew?.findViewById(R.id.link_txt)!!)
        }!!

        dialognew!!.window!!.setLayout(
            constant?.screenWidth!! - (constant?.screenWidth!! * 20 / 100),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialognew!!.show()

        dialognew?.findViewById<Button>(R.id.save_btn)?.setOnClickListener {

            // Checks run in order (title, link, then url validity), and only the first failing one
            // shows a toast. The dialog stays open until all pass.
            if (dialognew?.findViewById<EtLight>(R.id.title_et)?.text.toString().trim().isEmpty()) {

                Toast.makeText(
                    this.context!!,
                    "Please add title",
                    Toast.LENGTH_SHORT
                ).show()

            } else if (dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString().trim()
                    .isEmpty()
            ) {

                Toast.makeText(
                    this.context!!,
                    "Please add link",
                    Toast.LENGTH_SHORT
                ).show()

            } else if (!IsValidUrl(
                    dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString().trim()
                )
            ) {

                Toast.makeText(
                    this.context!!,
                    "Please add valid link",
                    Toast.LENGTH_SHORT
                ).show()

            } else {

                // The link is added to the shown document, not to uploadFolderId. Validation trims
                // the fields, but addUrl receives the text as typed.
                val id = arguments?.getString(constant?.documentid)!!

                api?.addUrl(
                    this,
                    dialognew?.findViewById<EtLight>(R.id.title_et)?.text.toString(),
                    dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString(),
                    id

                )
                dialognew?.dismiss()
            }
        }

        dialognew?.findViewById<ImageView>(R.id.iv_cross)?.setOnClickListener {
            dialognew?.dismiss()
        }

    }


    fun IsValidUrl(urlString: String?): Boolean {
        try {
            val url = URL(urlString)
            return URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches()
        } catch (e: MalformedURLException) {
            return false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The branches test the result code: RESULT_OK handles a picked file, 112 handles the user
        // picker's data and 2022 handles the group picker's data.
        when (resultCode) {

            Activity.RESULT_OK -> {
                var actualFile: File? = null
                val uri = data?.data
                var selectedPath = ""
                try {
                    // If FilePath cannot resolve the uri to a path, FileUtil.from produces a File
                    // from the uri instead, and its absolute path is used.
                    selectedPath = FilePath.getPath(context, uri)
                    actualFile = File(selectedPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    actualFile = FileUtil.from(context!!, uri)
                    selectedPath = actualFile!!.absolutePath


                }

                // Size is in whole KiB by integer division: 1,500 bytes gives 1. Emptiness is
                // judged on the byte length.
                val file_size = Integer.parseInt((actualFile?.length()!! / 1024).toString());

                // Checks run in order. An empty path stops with a snackbar, a zero-length file is
                // reported as empty, and more than 20 × 1024 KiB is refused. For example,
                // 26,214,400 bytes is 25,600 KiB and is refused, while exactly 20,480 KiB is
                // uploaded.
                if (selectedPath.equals("", true)) {
                    constant!!.ShowSnackBar(mainView, "File not found or is corrupt")
                    return
                } else if (actualFile?.length()!! <= 0) {

                    constant!!.ShowSnackBar(mainView, "File is empty")
                } else if (file_size > 1024 * 20) {
                    constant!!.ShowSnackBar(
                        mainView, "File size is too large! Please upload file up to 20 MB"
                    )
                } else {
                    Log.e("file path-------->", selectedPath)

                    // The upload goes to uploadFolderId, which is the shown document unless
                    // uploadToFolder pointed it at a subfolder.
                    api?.uploadFile(this, actualFile!!, uri, uploadFolderId);
                }


            }

            112 -> {

                var result = data?.getStringExtra("updateid")!!
                Log.e("result---->", result)
                result = data.getStringExtra("updateid")

                // Only results tagged "shared_with" are used. The user ids arrive as a
                // Gson-encoded set.
                if (result == "shared_with") {


                    val gson = Gson()

                    var selectedUsers = ""

                    val usrs = gson.fromJson(
                        data.getStringExtra(constant?.userSet), Set::class.java
                    ) as Set<String>

                    // Ids are appended without clearing listuser, so an id chosen again is stored
                    // twice. setUser shows, and showDialog sends, only the first entry for each
                    // id. Each new entry starts with "view" rights and takes its name and email
                    // from the local Database.
                    for (user in usrs) {
                        if (user.length > 0) {
                            if (selectedUsers.length > 0) selectedUsers += ",$user"
                            else selectedUsers = user

                            listuser.add(
                                ListDataNew(
                                    database?.getFullName(user), user, "",
                                    database?.getAnything(user, database?.USER_EMAIL), "view"
                                )
                            )
                        }
                    }

                    setUser()

                }
            }
            2022 -> {

                // retrieve roles and details



                val selectedData = data?.getStringExtra(constant?.selectedData)
                val selectedDataName = data?.getStringExtra(constant?.selectedDataName)


                var result = data?.getStringExtra("updateid")
                Log.e("result---->", result!!)
                result = data?.getStringExtra("updateid")

                // Ids and names arrive as parallel comma lists and are paired by index. For
                // example, ids "4,,9" with names "A,,B" give (A, 4) and (B, 9), because blank ids
                // are skipped. The names list needs at least as many entries as the ids list.
                if (result == "groups") {
                    Log.e("selected data---->", selectedData!!)
                    Log.e("dataname----->", selectedDataName!!)

                    groupRoles = selectedData
                    groupname = selectedDataName


                    val groupidlist = groupRoles.split(",")
                    val rolesList = groupname!!.split(",")


                    // Unlike the user branch, this replaces the group list, and each group starts
                    // with "view" rights.
                    listGroups.clear()
                    Log.e("size---->", groupidlist.size.toString())

                    if (groupidlist.size > 0) {
                        for (i in groupidlist.indices) {

                            if (groupidlist[i].trim().length > 0) {
                                listGroups.add(
                                    ListDataNew(
                                        rolesList[i], groupidlist[i], "", "", "view"
                                    )
                                )
                            }
                        }
                    }

                    setGroups()

                }
            }

        }
    }

    // the method to trigger update list method
    fun updateList() {
        // Resets the upload target to the shown document before reloading with the spinners'
        // current type and sort.
        uploadFolderId = arguments?.getString(constant?.documentid)!!
        Log.e("update lis---->", "----")
        api?.getGrid(
            this, arguments?.getString(constant?.documentid), doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )


    }


    fun showDialog() {
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.folder_dialog, null)
        // The sheet cannot be cancelled. Only its buttons close it, and nothing here clears
        // listuser or listGroups, so selections carry over to the next time showDialog runs.
        dialog = BottomSheetDialog(requireContext())
        dialog!!.setContentView(dialogView)
        dialog!!.setCancelable(false)
        dialog!!.show()
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Creates the folder without any sharing settings
        fun createFolderWithoutSharing() {
            // Roles are cleared so no earlier selection leaks into this request. The sharing
            // arguments are "0", "0" and two empty strings, and the last argument is false.
            userRoles = ""
            groupRoles = ""
            groupname = ""
            dialog?.dismiss()
            if (api != null) {
                api!!.createFolderApi(
                    this,
                    "0",
                    dialog?.findViewById<EtNormal>(R.id.folder_et)?.text?.toString(),
                    arguments?.getString(constant?.documentid),
                    "0",
                    "0",
                    "",
                    "",
                    false
                )
            }
        }
        // A blank name after trimming only shows a toast and keeps the sheet open.
        dialogView.findViewById<Button>(R.id.button_create).setOnClickListener {
            if (dialog?.findViewById<EtNormal>(R.id.folder_et)?.text.toString().trim()
                    .isEmpty()
            ) {
                Toast.makeText(context!!, "Please add folder name", Toast.LENGTH_LONG)
                    .show()
            } else {
                createFolderWithoutSharing()
            }
        }
        // Creates the folder with the selected user and group permissions
        dialogView.findViewById<Button>(R.id.fileshare_create).setOnClickListener {
            if (dialog?.findViewById<EtNormal>(R.id.folder_et)?.text.toString().trim()
                    .isEmpty()
            ) {
                Toast.makeText(context!!, "Please add folder name", Toast.LENGTH_LONG)
                    .show()
            } else if (arguments?.getString("from") != null) {
                createFolderWithoutSharing()
            } else {
                userRoles = ""
                groupRoles = ""
                groupname = ""
                Log.e(
                    "item result---->",
                    dialog?.findViewById<CheckBox>(R.id.check_all_list)?.text.toString()
                )
                var userJson = JSONArray()
                // Builds one entry per distinct user id with its own rights. For example, the
                // current user as owner and user 7 with view give [{"user_id":"<current
                // id>","permission":"owner"},{"user_id":"7","permission":"view"}]. When alluser is
                // set, this array is replaced further down.
                for (ldn in listuser.distinctBy { it.id }) {
                    val jsonObject = JSONObject()
                    if (alluser) {
                        if (ldn.id.equals(constant?.getUserIdString())) {
                            Log.e("alluser rights----->", alluserRight.toString())
                            jsonObject.put("user_id", ldn.id)
                            jsonObject.put("permission", "owner")
                        } else {
                            jsonObject.put("user_id", "All")
                            jsonObject.put("permission", alluserRight)
                        }
                    } else {
                        jsonObject.put("user_id", ldn.id)
                        jsonObject.put("permission", ldn.rights)
                    }
                    if (userRoles.isNotEmpty()) {
                        userRoles = "$userRoles,${ldn.id}"
                    } else {
                        userRoles = ldn.id
                    }
                    userJson.put(jsonObject)
                }
                var groupJson = JSONArray()
                // Groups are not deduplicated here. groupRoles and groupname are rebuilt in the
                // same order as the entries.
                for (ldn in listGroups) {
                    val jsonObject = JSONObject()
                    if (allgroups) {
                        jsonObject.put("group_id", ldn.id)
                        jsonObject.put("permission", allGroupRight)
                    } else {
                        jsonObject.put("group_id", ldn.id)
                        jsonObject.put("permission", ldn.rights)
                    }
                    if (groupRoles.isNotEmpty()) {
                        groupRoles = "$groupRoles,${ldn.id}"
                        groupname = "$groupname,${ldn.name}"
                    } else {
                        groupRoles = ldn.id
                        groupname = ldn.name
                    }
                    groupJson.put(jsonObject)
                }
                dialog?.dismiss()
                // With "all users" checked only the owner and an "All" entry are sent
                val allUserValue: String
                // With alluser set, the per-user array is thrown away and exactly two entries are
                // sent: the current user as owner and "All" with alluserRight.
                if (alluser) {
                    userJson = JSONArray()
                    val ownerObject = JSONObject()
                    ownerObject.put("user_id", constant?.getUserIdString())
                    ownerObject.put("permission", "owner")
                    userJson.put(ownerObject)
                    val allObject = JSONObject()
                    allObject.put("user_id", "All")
                    allObject.put("permission", alluserRight)
                    userJson.put(allObject)
                    allUserValue = "1"
                } else {
                    allUserValue = "0"
                }
                val allGroupValue: String
                // With allgroups set, a single "All" entry with allGroupRight replaces the
                // per-group array.
                if (allgroups) {
                    groupJson = JSONArray()
                    val allObject = JSONObject()
                    allObject.put("group_id", "All")
                    allObject.put("permission", allGroupRight)
                    groupJson.put(allObject)
                    allGroupValue = "1"
                } else {
                    allGroupValue = "0"
                }
                Log.e("user json become------>", userJson.toString())
                Log.e("gr_json become------>", groupJson.toString())
                // The last argument is true on this path and false on the no-sharing path.
                if (api != null) {
                    api!!.createFolderApi(
                        this,
                        "0",
                        dialog?.findViewById<EtNormal>(R.id.folder_et)?.text?.toString(),
                        arguments?.getString(constant?.documentid),
                        allUserValue,
                        allGroupValue,
                        groupJson.toString(),
                        userJson.toString(),
                        true
                    )
                }
            }
        }
        // Cancel only closes the sheet. Selections stay in the fragment fields.
        dialogView.findViewById<Button>(R.id.fileshare_cancel).setOnClickListener {
            dialog?.dismiss()
        }
        dialogView.findViewById<TvNormal>(R.id.select_user).setOnClickListener {
            // The users tab (position 0) sends the current ids as a JSON array to the user picker,
            // with code 112. For example, ids 3 and 7 become ["3","7"], and an empty list sends
            // [""]. The groups tab sends groupname and groupRoles to the group picker with code
            // 2022. Both are started from the host activity, which must be an Activity.
            if (dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.selectedTabPosition == 0) {
                userRoles = ""
                for (ldn in listuser) {
                    if (userRoles.isNotEmpty()) {
                        userRoles = "$userRoles,${ldn.id}"
                    } else {
                        userRoles = ldn.id
                    }
                }
                val myusers1 = userRoles.split(",")
                val myusers = Gson().toJson(myusers1)
                (context as Activity).startActivityForResult(
                    Intent(
                        context,
                        ListDialogFull::class.java
                    ).putExtra("from", "filters")
                        .putExtra(constant?.userSet, myusers)
                        .putExtra("updateid", "shared_with")
                        .putExtra("title", "Users")
                        .putExtra(constant?.Check, 12), 112
                )
            } else {
                (context as Activity).startActivityForResult(
                    Intent(
                        context,
                        DialogFullList::class.java
                    ).putExtra(constant?.selectedDataName, groupname)
                        .putExtra(constant?.selectedData, groupRoles)
                        .putExtra("updateid", "groups").putExtra("title", "Groups")
                        .putExtra(constant?.from, "filter")
                        .putExtra("requestcode", 2022), 2022
                )
            }
        }
        // Whether the box means users or groups is decided by its label containing "User".
        dialogView.findViewById<CheckBox>(R.id.check_all_list).setOnCheckedChangeListener { buttonView, isChecked ->
            if (dialog?.findViewById<CheckBox>(R.id.check_all_list)?.text?.contains("User")!!) {
                // Checking "all users" fills listuser from the database and locks the picker.
                if (isChecked) {
                    alluser = true
                    ownerPostition = constant?.getUserIdString()
                    getallusers("user")
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = false
                } else {
                    // Unchecking after "all users" clears that list, and an empty list is given
                    // the current user as owner so the folder is never created without an owner
                    // entry.
                    if (alluser) {
                        alluser = false
                        listuser.clear()
                        userRoles = ""
                    }
                    if (listuser.size == 0) {
                        listuser = ArrayList()
                        ownerPostition = constant?.getUserIdString()
                        listuser.add(
                            ListDataNew(
                                "Me",
                                constant?.getUserIdString(),
                                myPreferences!!.getStringValue(
                                    myPreferences!!.UserPic
                                ),
                                myPreferences!!.getStringValue(
                                    myPreferences!!.UserEmail
                                ),
                                "owner"
                            )
                        )
                    }
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = true
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = true
                    setUser()
                }
            } else {
                // For groups, setGroups runs last and sets the picker's final state. It ends
                // disabled when allgroups is checked and enabled after it is unchecked, whatever
                // the lines just above set.
                if (isChecked) {
                    allgroups = true
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = true
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = true
                    getallusers("groups")
                } else {
                    allgroups = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = false
                    listGroups = ArrayList()
                    groupRoles = ""
                    groupname = ""
                    setGroups()
                }
            }
        }
    }

    fun getallusers(user: String) {
        // "user" fills listuser from every user in the local database with "view" rights. Any
        // other value fills listGroups from Constant.getGroupList. Both replace the list object,
        // so the rights adapters see the change only after setUser or setGroups rebuild them.
        if (user == "user") {
            listuser = ArrayList()
            for (users in database?.allUserListFromDatabase!!) {
                listuser.add(
                    ListDataNew(
                        users.name, users.userId.toString(), "", users.email,
                        "view"
                    )
                )
            }
            setUser()
        } else {
            listGroups = ArrayList()
            Log.e("groups size---->", listGroups.size.toString())
            for (groupList in Constant.getGroupList(context, false)) {
                Log.e("groups----->", groupList.id.toString())
                listGroups.add(
                    ListDataNew(
                        groupList.groupName,
                        groupList.id.toString(),
                        "",
                        "", "view"
                    )
                )
            }
            setGroups()
        }
    }

    fun setGroups() {
        // setGroups and setUser share the user_group RecyclerView, so whichever ran last decides
        // what the sheet shows. With all groups checked it shows one "All Groups" row with an
        // empty id and locks the picker.
        if (allgroups){
            var groups = ArrayList<ListDataNew>()
            groups.add(ListDataNew("All Groups","","","","view"))
            adapterGroups = AllGroupsRightsAdapter(this@DocumentSingleDetail,groups,context)
            val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
            dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
            dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterGroups)
            dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(false)
            dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(false)
        }else {
            adapterGroups = GroupRightsAdapter(this@DocumentSingleDetail, context, listGroups)
            try {
                val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterGroups)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(true)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("exception--->",Unit.toString())
            }
        }

    }

    fun setUser() {
        Log.e("user alllll---->",allgroups.toString()+"-----------"+listuser.size)
        // With all users checked the rows are fixed: the current user as owner, and "All User"
        // with id "-1" and view rights.
        if (alluser){
                var list = ArrayList<ListDataNew>()
                list.add(ListDataNew("Me",constant?.userIdString,myPreferences!!.getStringValue(myPreferences!!.UserPic),myPreferences!!.getStringValue(myPreferences!!.UserEmail),"owner"))
                list.add(ListDataNew("All User","-1","","","view"))
                adapterNewUser = UserRightsAdapter(this@DocumentSingleDetail, context, list)
                val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterNewUser)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(false)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(false)
            } else {
            // Move the current user's entry to the top of the list
            val mymodel = listuser.filter { it.id == constant?.userIdString }
            if (mymodel.size > 0) {
                listuser.removeAt(listuser.indexOf(mymodel[0]))
                listuser.add(0, mymodel[0])
            }
            adapterNewUser = UserRightsAdapter(this@DocumentSingleDetail, context, listuser.distinctBy { it.id })
                try {
                    val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                    dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                    dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterNewUser)
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(true)
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("exxception--->",Unit.toString())
                }
            }

    }
    fun checkChangeOwnerRight(id: String) {
        // If the given id is the owner's id, ownership goes back to the current user. Any other id
        // leaves it unchanged.
        if (id==ownerPostition) {
            ownerPostition = constant?.userIdString
        }

    }
    fun deleteFolder(position: DocumentGridPojo.Folder?, positionFile: DocumentGridPojo.Files?, pos: Int) {
        // Removes by position from list or listFiles according to the doctype field. The passed
        // objects are not used, and pos must be a valid index in that list.
        if(doctype=="folder") {
            list.removeAt(pos)
            listAdapter?.notifyDataSetChanged()
            gridAdapter?.notifyDataSetChanged()
        }else {
            listFiles.removeAt(pos)
            listAdapterFiles?.notifyDataSetChanged()
            gridAdapterFiles?.notifyDataSetChanged()

        }
    }

    fun getFavoriteRefresh(position: DocumentGridPojo.Folder?, positionFile: DocumentGridPojo.Files?, pos: Int) {
        // Puts the updated object at the same position, which refreshes its favourite state. The
        // object for the chosen side must be non-null, and only the list-mode adapters are
        // notified.
        if(doctype=="folder") {
            list.removeAt(pos)
            list.add(pos, position!!)
            listAdapter?.notifyDataSetChanged()
        }else {
            listFiles.removeAt(pos)
            listFiles.add(pos, positionFile!!)
            listAdapterFiles?.notifyDataSetChanged()

        }
    }
    fun setCategoryValues(categoryList: ArrayList<CategoryDetail>, holderpos: Int) {
        // Hands the fetched categories and the row position straight to addFavoriteModule.
        addFavoriteModule(categoryList, holderpos)
    }
    fun getGroupListfromApi(list: ArrayList<groupPojo.Group>) {
    }
    fun addFavoriteModule(categoryList: ArrayList<CategoryDetail>,holderpos:Int) {
        Log.e("StatusChangeDialog-->", "callll---")
        // The dialog is 80% of the screen width, the same calculation addLinkDialog uses.
        val dialog_width = constant!!.screenWidth
        val width = (dialog_width - ((dialog_width * 20) / 100))

        val dialog = Dialog(context!!)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_update_status)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setDimAmount(0.8f)
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        val tv_adminApprove = dialog.findViewById(R.id.titleText) as TextView
        tv_adminApprove.text = "Add to Favorites"
        // Names and ids are filled into two arrays at the same indexes, so the spinner position
        // picks the matching id. For example, choosing position 1 reads categoryIDArray[1].
        val categoryStatusArray = arrayOfNulls<String>(categoryList.size)
        val categoryIDArray = arrayOfNulls<String>(categoryList.size)
        val tv_Writeatnotetextwatcher = dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt) as TextView
        tv_Writeatnotetextwatcher.text = "Select Category"

        val status_spinner = dialog.findViewById<View>(R.id.statusSpinner_ticket) as Spinner
        val statusbtn = dialog.findViewById<View>(R.id.shareBtn) as TextView
        statusbtn.text = "Save"
        // "Add category" closes this dialog and opens Constant's category dialog with -1.
        dialog.findViewById<TextView>(R.id.addcategory).setOnClickListener {
            dialog.dismiss()
            constant!!.addCategoryDialog(this,-1)
        }

        for (i in 0 until categoryList.size ) {
            categoryStatusArray[i] = categoryList[i].category_name
            categoryIDArray[i] = categoryList[i].id.toString()
        }
        val selectImg = StatusSpinnerAdapterSelection(context, categoryStatusArray, false)
        val statusShare=dialog.findViewById<LinearLayout>(R.id.share_drop_ll)
        status_spinner.setAdapter(selectImg)
        status_spinner.setOnItemSelectedListener(FavoriteSpinnerListener(selectImg,this,statusShare))

        statusbtn.setOnClickListener {
            // With no categories the spinner has no selection, so Save leaves the dialog open.
            if (status_spinner.selectedItemPosition < 0) return@setOnClickListener
            dialog.dismiss()
            val ticketTypeId = categoryIDArray[status_spinner.selectedItemPosition]
            val favorite=FavoriteApi(context)
            // The starred item is read from list or listFiles at holderpos according to doctype,
            // so the lists must not have changed since the category dialog opened.
            if(doctype.equals("folder")) {
                Log.e("list folders------>",list.size.toString()+"----------"+typegrid)
                favorite.addOrRemoveMyDay(this,holderpos, list.get(holderpos), null,"folder");

            }else {
                favorite.addOrRemoveMyDay(this,holderpos, null, listFiles.get(holderpos),"file");

            }

        }


        val closeicon = dialog.findViewById<View>(R.id.closeIcon) as ImageView
        // Closing only dismisses the dialog, and nothing is starred.
        closeicon.setOnClickListener { dialog.dismiss() }


    }

}
