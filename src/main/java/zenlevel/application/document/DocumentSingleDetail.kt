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

class DocumentSingleDetail : Fragment() {
    var adapterGroups: GenericAdapter<ListDataNew>? = null
    var adapterNewUser: GenericAdapter<ListDataNew>? = null
    var adapterstagetask: StatusSpinnerAdapterSelection? = null
    @JvmField
    var allgroups = false
    @JvmField
    var alluser = false
    var api: DocumentApis? = null
    var bg: LinearLayout? = null
    var constant: Constant? = null
    var database: Database? = null
    private var dialog: Dialog? = null
    private var dialogInfoDetail: Dialog? = null
    private var dialognew: Dialog? = null
    var gridAdapter: GenericAdapter<DocumentGridPojo.Folder>? = null
    var gridAdapterFiles: GenericAdapter<DocumentGridPojo.Files>? = null
    var gridmager: GridLayoutManager? = null
    var linearManager: LinearLayoutManager? = null
    var listAdapter: GenericAdapter<DocumentGridPojo.Folder>? = null
    var listAdapterFiles: GenericAdapter<DocumentGridPojo.Files>? = null
    var mainView: View? = null
    var myPreferences: MyPreferences? = null
    private var popupWindow: PopupWindow? = null
    var topBarControls: TopBarControls? = null
    var touchGroupsRights = false
    var touchRights = false
    var typegrid: String? = "list"
    var list: ArrayList<DocumentGridPojo.Folder> = ArrayList()
    var listFiles: ArrayList<DocumentGridPojo.Files> = ArrayList()
    var sub_type: String? = "all"
    var doctype: String? = "folder"
    var sortby: String? = "created"
    var onTouchsort: Boolean? = false
    var onTouchDropDown: Boolean? = false
    var filteredList: ArrayList<filterDynamicPojo> = ArrayList()
    var uploadFolderId: String? = ""
    var alluserRight: String? = "view"
    var allGroupRight: String? = "view"
    var listuser: ArrayList<ListDataNew> = ArrayList()
    var listGroups: ArrayList<ListDataNew> = ArrayList()
    @JvmField
    var ownerPostition: String = ""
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
            // Inflation and initData run only on the first call, so the listeners and the first
            // fetch are not repeated when the fragment's view is recreated.
            mainView = inflater.inflate(R.layout.fragment_document_detail, container, false)
            initData()
        }
        return mainView
    }

    /**
     * Fetches list of folders and files based on selection
     * */
    fun initData(){
        // The hosting context must implement TopBarControls, or this cast throws
        // ClassCastException.
        topBarControls = context as TopBarControls
        constant = Constant(context)
        topBarControls!!.showSearchIcon(View.GONE, "")
        myPreferences = MyPreferences(context)
        topBarControls!!.setTopBarTitle(arguments?.getString(constant?.document_name))
        api = DocumentApis(context)
        database = Database(context)
        Log.e("notes resume---?", "----")
        // The saved filters and the filter icon share the key "document_filters", so both act on
        // the same filter set.
        filteredList = constant!!.getTicketFilter(activity, "document_filters")
        topBarControls!!.showSearchIcon(View.VISIBLE, "")
        topBarControls!!.showFloatingButton(View.GONE, "")
        topBarControls!!.showAddTaskIcon(View.GONE)
        topBarControls!!.showAlertsLay(View.VISIBLE)
        topBarControls!!.showFilterIcon(View.VISIBLE, "document_filters")
        topBarControls!!.changeMenuIcon(R.drawable.back_arrow, "back")
        // Throws if the fragment has no arguments bundle.
        val showAdd = arguments!!.getBoolean(constant!!.show_add)
        if (showAdd) {
            // Any value under "from" switches the floating button to "subdoc" mode; without it the
            // mode is "doc".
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
        // An empty stored view mode falls back to "list", so list is the default when nothing has
        // been chosen yet.
        typegrid = myPreferences?.getStringValue("viewmode")
        if (typegrid!!.isEmpty())
            typegrid = "list"
        // The document id argument is required here; a missing id throws before any fetch.
        uploadFolderId = arguments?.getString(constant?.documentid)!!
        linearManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        // Grid mode lays items out in three columns.
        gridmager = GridLayoutManager(context, 3)
        Log.e("init tileview is---->", typegrid.toString())
        if (typegrid!! == "list") {
            mainView?.findViewById<ImageView>(R.id.gridView)
                ?.setImageResource(R.drawable.grid_view)
        } else {
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid)
        }
        mainView?.findViewById<ImageView>(R.id.gridView)?.setOnClickListener {
            // Only "grid" switches back to "list"; any other value moves to "grid", and the choice
            // is saved for later visits.
            typegrid = if (typegrid!! == "grid") {
                myPreferences!!.setStringValue("viewmode","list")

                "list"
            } else {
                myPreferences!!.setStringValue("viewmode","grid")
                "grid"

            }
            refreshMethods()
            hideProgress()
        }

        refreshMethods()
        setsortByDropDown()
        setDocTypeDropDown()


        // The folders and files tabs set doctype to "folder" or "files", which refreshMethods and
        // getGrid then use.
        mainView?.findViewById<TvNormal>(R.id.folders)?.setOnClickListener {
            doctype = "folder"
            refreshMethods()
        }
        mainView?.findViewById<TvNormal>(R.id.files)?.setOnClickListener {
            doctype = "files"
            refreshMethods()
        }

        mainView?.findViewById<LinearLayout>(R.id.bg)?.setOnClickListener {
            Log.e("OK826", "INI")
        }

        api?.getGrid(
            this,
            arguments?.getString(constant?.documentid),
            doctype,
            "all",
            context?.resources?.getStringArray(R.array.sort_by)?.let {
                // The spinner's selected position indexes the sort_by array, so position 0 sends
                // the first entry; a missing spinner throws here.
                it[mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!]
            },
            getFilterApplied(filteredList)
        )

    }

}
