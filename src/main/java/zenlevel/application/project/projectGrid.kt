/*
 * Shows a paged list of projects, either flat or grouped, fetched from a Retrofit API with the
 * user's saved filters applied. onCreateView inflates the view once and calls init. init binds the
 * views, wires the toggle between "project" and "group" modes, requests page 1 and installs a
 * scroll listener that asks for more pages. getprojectsList builds a form map from the paging
 * state, the status dropdown and the JSON from getFilterApplied. When a status-200 reply arrives,
 * it builds or updates the status spinner and either the grid adapter or the group adapter, then
 * sets isLoadMore by comparing the server's totals with the rows shown. The mutable fields start,
 * selectedSection, dropDownStatus, isLoadMore and groupslist are shared by every path, so callers
 * reset start to 1 and drop the relevant adapter before a fresh request; the reply then builds new
 * adapters instead of appending.
 */
package zenlevel.application.project

import zenlevel.application.adapters.TicketStatusAdapter
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.helpers.OnSingleClickListener
import zenlevel.application.interfaces.Api
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.gridProjectPojo

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Expects a host activity that implements TopBarControls, because init casts context to it. The
 * activity's application must be MyApplication, because env casts to it; otherwise either cast
 * throws ClassCastException.
 */
class projectGrid : Fragment() {

    /**
     * Cached across onCreateView calls, so the layout is inflated and init runs once per fragment
     * instance; later calls reuse the same view tree and only refresh the top bar.
     */
    private var mainView: View? = null
    var dropdown_fields: LinearLayout? = null
    var project_grid_ui_type_ll: LinearLayout? = null
    var task_types_ll: LinearLayout? = null
    var task_stages_ll: LinearLayout? = null
    var filterRecyclerView: RecyclerView? = null
    var api: Api? = null
    internal var topBarControls: TopBarControls? = null
    var constant: Constant? = null
    /**
     * A null groupbyadapre, gridAdap or adapterstagetask means the next reply builds a fresh
     * adapter; a non-null one means the reply updates or appends to it.
     */
    var groupbyadapre: projectGroupByAdpter? = null
    var gridAdap: project_grid_adapter? = null
    var adapterstagetask: TicketStatusAdapter? = null
    internal var totalGroups: Int = 0
    var project_group_by_option: ImageView? = null
    /**
     * Holds either "project" or "group". It picks the group_view request parameter and which
     * branch of the reply handling runs.
     */
    var selectedSection = "project"
    /**
     * Set after each reply and cleared before a next-page request, so repeated scroll events
     * cannot enqueue the same page twice.
     */
    var isLoadMore = false
    /**
     * Set to true only by the spinner's touch listener. A selection caused by assigning an adapter
     * in code therefore does not trigger a reload; only a user's pick does.
     */
    var isselectedValue = false
    var task_stages: Spinner? = null
    /**
     * A 1-based page number sent as "page", with perPage rows per page. Load-more increments it,
     * and every fresh load resets it to 1.
     */
    internal var start = 1
    internal var perPage = 20
    var myPreferences: MyPreferences? = null
    var noProjects: TextView? = null
    var database: Database? = null
    /**
     * In group mode this holds a synthetic "Recent Accessed Projects" group at index 0, followed
     * by the server groups accumulated over all loaded pages.
     */
    var groupslist: ArrayList<gridProjectPojo.Group> = ArrayList<gridProjectPojo.Group>()
    /**
     * The id of the chosen spinner tab, sent as "dropdown-filter". It starts as "all" and goes
     * back to "all" whenever the mode is toggled.
     */
    var dropDownStatus: String? = "all"

    /**
     * Scroll metrics shared with the listener in loadMoreList; they are recomputed on every
     * downward scroll.
     */
    internal var visibleItemCount = 0
    internal var totalItemCount = 0
    internal var pastVisibleItems = 0
    /**
     * Created only when a flat grid adapter is built. The group branch reuses whatever manager was
     * set here earlier.
     */
    var linearManager: LinearLayoutManager? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On a later onCreateView, such as returning from the back stack, the existing view is
        // returned without rebinding or refetching.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_main_projects, container, false)
            init()
        }

        // Runs on every view creation because the activity's top bar is shared, and other screens
        // may have reconfigured it.
        settopHeader()
        return mainView

    }

    /**
     * Order matters here: constant, database, api and myPreferences must be assigned before
     * getprojectsList runs, because that method reads all four.
     */
    fun init() {
        topBarControls = context as TopBarControls
        constant = Constant(context)
        database = Database(context)
        // The Retrofit service comes from the application object through env, so the fragment must
        // already be attached to an activity.
        api = env.getRetrofit()
        myPreferences = MyPreferences(context)
        project_grid_ui_type_ll = mainView?.findViewById<LinearLayout>(R.id.project_grid_ui_type_ll)
        project_group_by_option = mainView?.findViewById<ImageView>(R.id.project_group_by_option)
        filterRecyclerView = mainView?.findViewById<RecyclerView>(R.id.filterRecyclerView)
        dropdown_fields = mainView?.findViewById(R.id.dropdown_fields)
        task_stages = mainView?.findViewById(R.id.task_stages)
        noProjects = mainView?.findViewById(R.id.noProjects)
        task_types_ll = mainView?.findViewById(R.id.task_types_ll)
        task_stages_ll = mainView?.findViewById(R.id.task_stages_ll)

        dropdown_fields?.setBackgroundColor(resources.getColor(R.color.white))
        task_types_ll?.setBackgroundColor(resources.getColor(R.color.white))
        project_grid_ui_type_ll?.visibility = View.VISIBLE

        // On first creation the top bar is configured twice, here and again in onCreateView; both
        // calls set the same state.
        settopHeader()


        project_group_by_option?.setImageDrawable(resources.getDrawable(R.drawable.grouping_active))


        // First request for page 1 in the default "project" mode with the "all" status.
        getprojectsList(selectedSection, dropDownStatus!!)


        // The saved selections under "project-filter" decide the filter icon: it is filled when
        // any selection has an answer or a date, and outlined otherwise.
        val listSelection = constant!!.getTicketFilter(activity, "project-filter")
        if (checkFilterApplied(listSelection) == true) {
            topBarControls!!.changeFilterIcon(R.drawable.filter_white_filled, "project")
            topBarControls?.showFilterIcon(View.VISIBLE, "project")
        } else {
            topBarControls!!.changeFilterIcon(R.drawable.filter, "project")
            topBarControls?.showFilterIcon(View.VISIBLE, "project")
        }




        // Each toggle resets paging to 1 and discards the adapter of the mode being entered, so
        // the reply rebuilds the list instead of appending. It also discards the spinner adapter
        // so the new mode's tabs replace the old ones.
        project_group_by_option?.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(v: View) {
                if (selectedSection.equals("project")) {
                    start = 1
                    selectedSection = "group"
                    groupslist.clear()
                    dropDownStatus = "all"
                    groupbyadapre = null
                    getprojectsList(selectedSection, dropDownStatus!!)
                    // This is cleared after the request is enqueued, but the callback runs later,
                    // so by the time the reply is handled the spinner adapter is null and gets
                    // rebuilt with the group tabs.
                    adapterstagetask = null

                    project_group_by_option?.setImageDrawable(resources.getDrawable(R.drawable.grid_active))
                } else {
                    start = 1
                    gridAdap = null
                    project_group_by_option?.setImageDrawable(resources.getDrawable(R.drawable.grouping_active))


                    selectedSection = "project"
                    adapterstagetask = null
                    dropDownStatus = "all"
                    getprojectsList(selectedSection, dropDownStatus!!)
                }

            }
        })

        // Attaches the paging scroll listener; because init runs once per instance, only one
        // listener is added.
        loadMoreList()

    }

    /**
     * Returns true if at least one selection has a non-empty answer, fromdate or todate; an empty
     * list gives false. The !! operators require all three fields to be non-null, otherwise a
     * NullPointerException is thrown.
     */
    fun checkFilterApplied(listSelection: ArrayList<filterDynamicPojo>): Boolean {

        var isFilterApplied = false
        if (listSelection.size > 0) {
            for (k in 0 until listSelection.size) {
                val pojo = listSelection[k]
                if (pojo.answer!!.length > 0 || pojo.fromdate!!.length > 0 || pojo.todate!!.length > 0) {
                    isFilterApplied = true
                }
            }

        }

        return isFilterApplied

    }

    /**
     * Callers set start to 1 before calling this. In group mode the accumulated groups are cleared
     * and the adapter is notified before being dropped, so no stale rows remain visible. In
     * project mode only gridAdap is dropped, and the next reply replaces the RecyclerView's
     * adapter with a new one.
     */
    fun clearList() {
        if (selectedSection.equals("group")) {
            groupslist.clear()
            if (groupbyadapre != null) {
                groupbyadapre!!.notifyDataSetChanged()
            }
            groupbyadapre = null

        } else {
            gridAdap = null
        }
    }

    /**
     * Reloads only when the ProjectRefresh preference holds "yes". The flag is written back to
     * "no" first so the reload happens once per request for it. A null value fails the comparison
     * and does nothing.
     */
    override fun onResume() {
        super.onResume()
        val refresh = myPreferences?.getStringValue(myPreferences?.ProjectRefresh)
        if (refresh.equals("yes", ignoreCase = true)) {
            myPreferences?.saveString(myPreferences?.ProjectRefresh, "no")
            start = 1
            clearList()
            getprojectsList(selectedSection, dropDownStatus!!)

            val listSelection = constant!!.getTicketFilter(activity, "project-filter")
            if (checkFilterApplied(listSelection) == true) {
                topBarControls!!.changeFilterIcon(R.drawable.filter_white_filled, "project")
                topBarControls?.showFilterIcon(View.VISIBLE, "project")
            } else {
                topBarControls!!.changeFilterIcon(R.drawable.filter, "projectr")
                topBarControls?.showFilterIcon(View.VISIBLE, "project")
            }
        }
    }


    /**
     * activity!! throws if the fragment is detached, so this getter is read only while attached.
     */
    internal val env: MyApplication
        get() = activity!!.application as MyApplication

    /**
     * Builds and enqueues one page request using the current start, perPage and saved filters.
     * With no connection it hides noProjects and sends nothing. Without the posts/wall view
     * permission it shows noProjects instead.
     */
    fun getprojectsList(group_By: String, dropdwn: String) {


        if (constant?.isInternetConnected!!) {
            val constant_add = database?.checkViewPermission("posts", "wall", "view", true)
            if (constant_add!!) {
                // Every outcome of the request (status 200, other status, parse exception and
                // network failure) ends by hiding this progress dialog.
                constant?.showProgressDialog()
                val listSelection = constant!!.getTicketFilter(activity, "project-filter")
                Log.e("applied filter--->", "" + getFilterApplied(listSelection))
                val map = HashMap<String, String>()

                map["_token"] = constant!!.token

                map["user_id"] = "${constant!!.userId}"

                // For example, after two load-more scrolls start is 3, so the map carries page "3"
                // and perpage "20".
                map["page"] = start.toString() + ""

                map["perpage"] = perPage.toString() + ""

                map["dropdown-filter"] = dropdwn + ""

                map["sort_by"] = "created_at"

                // The filter JSONArray is sent as its string form, for example
                // [{"status":"OPEN"}], or [] when nothing is selected.
                map["filter"] = "${getFilterApplied(listSelection)}"

                if (group_By.equals("group")) {
                    map["group_view"] = "group"
                } else {
                    map["group_view"] = "project"

                }


                println("The Add Project Map is : $map")
                val call = api?.getprojectsList(map)
                // Retrofit on Android delivers these callbacks on the main thread, so touching
                // views and adapters directly here is permitted.
                call!!.enqueue(object : Callback<gridProjectPojo> {
                    override fun onResponse(call: Call<gridProjectPojo>, response: Response<gridProjectPojo>) {
                        try {
                            Log.e("url------>", call.request().url().toString())
                            // body() is null for a non-2xx reply; status is then null and control
                            // falls to the branch that only hides the dialog.
                            val pojo: gridProjectPojo? = response.body() as gridProjectPojo?

                            if (pojo?.status != null && pojo?.status == 200) {
                                // Project mode fills the spinner from projectTabs and the list
                                // from projects.
                                if (group_By.equals("project")) {
                                    if (adapterstagetask == null) {
                                        adapterstagetask = TicketStatusAdapter(context, pojo?.projectTabs)
                                        task_stages!!.adapter = adapterstagetask
                                    } else {
                                        adapterstagetask?.updateList(pojo?.projectTabs)
                                    }

                                    // Returning false leaves normal spinner touch handling in
                                    // place; the listener only marks the next selection as
                                    // user-driven.
                                    task_stages!!.setOnTouchListener { v, event ->
                                        isselectedValue = true
                                        false
                                    }
                                    // Reassigned on every reply so the closure reads the latest
                                    // pojo; the selected position indexes projectTabs to find the
                                    // tab id sent as the new dropdown filter.
                                    task_stages!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

                                            if (isselectedValue) {
                                                isselectedValue = false
                                                start = 1

                                                clearList()
                                                dropDownStatus = pojo?.projectTabs?.get(position)?.id!!
                                                Log.e("result----->", dropDownStatus.toString())
                                                getprojectsList(selectedSection, dropDownStatus!!)
                                            }

                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                    }




                                    // The first page builds the adapter and layout manager; later
                                    // pages are handed to updateAdapter on the existing adapter.
                                    if (gridAdap == null) {
                                        gridAdap = project_grid_adapter(context!!, pojo?.projects!!)
                                        linearManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                                        filterRecyclerView?.layoutManager = linearManager
                                        filterRecyclerView?.adapter = gridAdap

                                        // The selected tab's count string is parsed and compared
                                        // with the rows shown. For example, a count of "45" with
                                        // 20 rows gives true, and with 45 rows gives false. A
                                        // non-numeric count throws and lands in the catch below.
                                        isLoadMore = pojo?.projectTabs?.get(task_stages?.selectedItemPosition!!)?.count.let { Integer.parseInt(it!!) } > gridAdap!!.itemCount

                                        Log.e("isload more", "----" + isLoadMore)
                                    } else {
                                        gridAdap?.updateAdapter(pojo?.projects!!)
                                        isLoadMore = pojo?.projectTabs?.get(task_stages?.selectedItemPosition!!)?.count.let { Integer.parseInt(it!!) } > gridAdap!!.itemCount
                                    }


                                }else {
                                    // In group mode with the "all" tab and an active filter, the
                                    // reply is rendered as a flat project grid rather than as
                                    // groups. An existing adapter with start above 1 gets the new
                                    // page appended; otherwise a new adapter is built.
                                    if (dropDownStatus=="all" && getFilterApplied(listSelection).length()>0) {

                                        if (gridAdap != null && start!= 1) {
                                            gridAdap?.updateAdapter(pojo?.projects!!)
                                            isLoadMore = pojo?.projectTabs?.get(task_stages?.selectedItemPosition!!)?.count.let { Integer.parseInt(it!!) } > gridAdap!!.itemCount
                                        }else {

                                            gridAdap = project_grid_adapter(context!!, pojo?.projects!!)
                                            linearManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                                            filterRecyclerView?.layoutManager = linearManager
                                            filterRecyclerView?.adapter = gridAdap

                                            isLoadMore = pojo?.projectTabs?.get(task_stages?.selectedItemPosition!!)?.count.let { Integer.parseInt(it!!) } > gridAdap!!.itemCount

                                            Log.e("isload more", "----" + isLoadMore)
                                        }


                                    }
                                    else {
                                        // Plain group mode: the spinner is filled from groupTabs,
                                        // with the same touch-gated reload as in project mode.
                                        if (adapterstagetask == null) {
                                            adapterstagetask = TicketStatusAdapter(context, pojo?.groupTabs)
                                            task_stages!!.adapter = adapterstagetask
                                        } else {
                                            adapterstagetask?.updateList(pojo?.groupTabs)
                                        }

                                        task_stages!!.setOnTouchListener { v, event ->
                                            isselectedValue = true
                                            false
                                        }
                                        task_stages!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

                                                if (isselectedValue) {
                                                    isselectedValue = false
                                                    start = 1
                                                    clearList()
                                                    dropDownStatus = pojo?.groupTabs?.get(position)?.id!!
                                                    Log.e("result----->", dropDownStatus.toString())
                                                    getprojectsList(selectedSection, dropDownStatus!!)
                                                }

                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                        }




                                        // First group page: the synthetic recent group is
                                        // prepended before the server groups, so the list has one
                                        // more entry than the server reports.
                                        if (groupbyadapre == null) {

                                            Log.e("----groupbyadapre--->", "nulll")
                                            // Id -1 marks the synthetic entry, whose projects come
                                            // from wdprojectsrecent rather than from a server
                                            // group.
                                            val group = gridProjectPojo.Group()
                                            group.name = "Recent Accessed Projects"
                                            group.id = -1
                                            group.project = pojo?.wdprojectsrecent
                                            groupslist.add(group)
                                            groupslist.addAll(pojo?.getGroups()!!)
                                            Log.e("----groups size--->", "" + pojo?.getGroups()!!.size)
                                            Log.e("----size--->", "" + groupslist.size)

                                            groupbyadapre = projectGroupByAdpter(context!!, groupslist)
                                            filterRecyclerView?.layoutManager = linearManager
                                            filterRecyclerView?.adapter = groupbyadapre

                                            // the list holds one extra "recent" group on top of the real groups
                                            isLoadMore = pojo?.totalGroup!! > groupbyadapre?.itemCount!!.minus(1)


                                        } else {
                                            // Later pages append their groups to the shared
                                            // groupslist, and the whole list is passed to the
                                            // adapter again.
                                            groupslist.addAll(pojo?.getGroups()!!)
                                            groupbyadapre?.updateAdapter(groupslist)

                                            // For example, totalGroup 12 with 11 adapter rows (1
                                            // synthetic + 10 real) compares 12 > 10, so another
                                            // page is allowed.
                                            isLoadMore = pojo?.totalGroup!! > groupbyadapre!!.itemCount?.plus(-1)!!


                                        }
                                    }
                                }


                            } else {
                                // Status 300 is treated as an expired session and handed to
                                // SessionExpireFunction.
                                if (pojo?.status != null && pojo?.status == 300) {

                                    constant?.SessionExpireFunction()
                                    constant?.hideDialog()
                                } else {
                                    constant?.hideDialog()
                                }

                            }
                            // Hides the dialog after every status-200 branch as well.
                            constant?.hideDialog()


                        } catch (latitude: Exception) {
                            // Any exception while handling the reply, such as a failed parse or a
                            // null hit by !!, hides the dialog and is only printed; the list keeps
                            // its previous contents.
                            constant?.hideDialog()
                            latitude.printStackTrace()
                        }
                    }

                    // A network or conversion failure shows the empty-state text and hides the
                    // dialog without changing the loaded rows.
                    override fun onFailure(call: Call<gridProjectPojo>, t: Throwable) {
                        Log.e("failure----", "" + t.getLocalizedMessage())
                        Log.e("call----", call.request().url().toString())
                        noProjects?.visibility = View.VISIBLE
                        constant?.hideDialog()

                    }
                })


            } else {
                noProjects?.visibility = View.VISIBLE
            }

        } else {
            noProjects?.visibility = View.GONE
        }
    }

    /**
     * Position 0 gets the bordered button drawable; any other position gets the filled one.
     */
    internal fun setSpinerBackgorund(spiner: LinearLayout, position: Int) {
        if (position == 0) {
            spiner.background = resources.getDrawable(R.drawable.blue_border_btn)
        } else {
            spiner.background = resources.getDrawable(R.drawable.blue_btn)
        }
    }


    /**
     * Converts saved filter selections into a JSONArray of small objects. A selection with a
     * non-empty answer adds one object keyed by its id. Date-range ids add an object only when
     * both dates are set. An exception stops the loop, and the array built so far is returned.
     */
    fun getFilterApplied(listSelection: ArrayList<filterDynamicPojo>): JSONArray {
        val jsonArray = JSONArray()
        try {

            for (k in listSelection.indices) {
                val pojo = listSelection[k]
                val htag_rcaogs = ArrayList<Any?>()

                // strOption joins every option name with commas, selected or not. For example,
                // options A and B give "A,B".
                var strOption: String? = ""

                for (j in 0 until pojo.option!!.size) {
                    if (strOption!!.length > 0) {
                        strOption += "," + pojo.option!![j].name
                    } else {
                        strOption = pojo.option!![j].name
                    }
                }
                // For "otherstage", the ids of the selected options are collected in htag_rcaogs.
                if (pojo.id == "otherstage") {
                    val jsonObject = JSONObject()
                    for (jk in pojo.option!!.indices) {
                        if (pojo.option!![jk].isSelect!!) {
                            htag_rcaogs.add(pojo.option!![jk].id)
                        }
                        if (strOption!!.length > 0) {
                            strOption += "," + pojo.option!![jk].name
                        } else {
                            strOption = pojo.option!![jk].name
                        }
                    }

                }
                if (pojo.answer!!.length > 0) {
                    val answercustom = JSONObject()
                    // RCA and My Day become separate flags and are removed from the list, and the
                    // remaining ids are joined. For example, selected [RCA, 5, 7] yields
                    // {"is_rca":"1","otherstage":"5, 7"}, since the list's toString is stripped of
                    // its brackets.
                    if (pojo.id.equals("otherstage", ignoreCase = true) && (htag_rcaogs.contains("RCA") || htag_rcaogs.contains("My Day"))) {

                        if (htag_rcaogs.contains("RCA")) {
                            answercustom.put("is_rca", "1")
                            htag_rcaogs.remove("RCA")
                        }
                        if (htag_rcaogs.contains("My Day")) {
                            answercustom.put("is_myday", "1")
                            htag_rcaogs.remove("My Day")
                        }
                        if (htag_rcaogs.size > 0) {
                            answercustom.put(pojo.id, htag_rcaogs.toString().replace("]", "").replace("[", ""))
                        }

                    } else if (pojo.id == "project-city" || pojo.id == "htags") {
                        answercustom.put(pojo.id, strOption)
                    } else if (pojo.id == "is_draft" || pojo.answer == "draft") {
                        answercustom.put(pojo.id, "1")
                    } else if (pojo.id == "status") {
                        answercustom.put(pojo.id, pojo.answer!!.replace("]", "").replace("[", "").toUpperCase())

                    } else {
                        // Any other id sends its answer without brackets, so "[3,4]" becomes
                        // "3,4".
                        answercustom.put(pojo.id, pojo.answer!!.replace("]", "").replace("[", ""))
                    }
                    jsonArray.put(answercustom)
                }


                // Last-modified ranges are sent as last_activity_from/last_activity_to with
                // slashes turned into dashes, and only when both ends are filled.
                if (pojo.id == "lastmodified") {

                    val answercustom1 = JSONObject()
                    if (pojo.fromdate!!.length != 0) {

                        answercustom1.put("last_activity_from", pojo.fromdate!!.replace("/", "-"))
                    }

                    if (pojo.todate!!.length != 0) {

                        answercustom1.put("last_activity_to", pojo.todate!!.replace("/", "-"))
                    }

                    if (pojo.fromdate!!.length != 0 && pojo.todate!!.length != 0) {
                        jsonArray.put(answercustom1)

                    }
                }
                // A start-date range uses the start_date_task/end_date_task keys, with the same
                // both-ends rule.
                if (pojo.id == "startdate") {

                    val answercustom1 = JSONObject()
                    if (pojo.fromdate!!.length != 0) {

                        answercustom1.put("start_date_task", pojo.fromdate!!.replace("/", "-"))
                    }

                    if (pojo.todate!!.length != 0) {

                        answercustom1.put("end_date_task", pojo.todate!!.replace("/", "-"))
                    }

                    if (pojo.fromdate!!.length != 0 && pojo.todate!!.length != 0) {
                        jsonArray.put(answercustom1)

                    }
                }
                // An activity update carries the sortRadio choice together with the last-activity
                // range, but the object is dropped unless both dates are set.
                if (pojo.id == "activity_update") {
                    val answercustom1 = JSONObject()


                    answercustom1.put("activity_update", pojo.sortRadio)

                    if (pojo.fromdate!!.length != 0) {

                        answercustom1.put("last_activity_from", pojo.fromdate!!.replace("/", "-"))
                    }

                    if (pojo.todate!!.length != 0) {

                        answercustom1.put("last_activity_to", pojo.todate!!.replace("/", "-"))
                    }

                    if (pojo.fromdate!!.length != 0 && pojo.todate!!.length != 0) {
                        jsonArray.put(answercustom1)

                    }
                }
                // A due-date range uses date_from/date_to; the negated condition is the same
                // both-ends rule as the cases above.
                if (pojo.id == "datedue") {
                    val answercustom1 = JSONObject()
                    if (pojo.fromdate!!.length != 0) {

                        answercustom1.put("date_from", pojo.fromdate!!.replace("/", "-"))
                    }
                    if (pojo.todate!!.length != 0) {

                        answercustom1.put("date_to", pojo.todate!!.replace("/", "-"))
                    }
                    if (!(pojo.fromdate!!.length == 0 || pojo.todate!!.length == 0)) {
                        jsonArray.put(answercustom1)
                    }
                }


            }
        } catch (latitude: Exception) {
            latitude.localizedMessage
        }

        return jsonArray
    }

    /**
     * When a downward scroll reaches the last row and isLoadMore is set, the listener asks for the
     * next page. For example, with 20 rows, first visible index 14 and 6 visible, 14+6 >= 20
     * triggers the request.
     */
    private fun loadMoreList() {
        filterRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) { //check for scroll down

                    visibleItemCount = linearManager?.childCount!!
                    totalItemCount = linearManager?.itemCount!!
                    pastVisibleItems = linearManager?.findFirstVisibleItemPosition()!!

                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        Log.e("isLoadMore---", "${totalItemCount}----${isLoadMore}")
                        if (isLoadMore) {
                            // The page is incremented and isLoadMore cleared before the request,
                            // so further scroll events wait until the reply sets the flag again.
                            start++
                            isLoadMore = false
                            getprojectsList(selectedSection, dropDownStatus!!)
                        }
                    }
                }
            }
        })
    }

    /**
     * Configures the activity's shared top bar for this screen. The floating add button is shown
     * only when the stored role name is exactly "super-admin" or "admin", and hidden for every
     * other role or a missing one.
     */
    fun settopHeader() {
        topBarControls?.showSearchIcon(View.VISIBLE, "project")
        topBarControls?.setTopBarTitle("Projects")
        topBarControls?.showAddTaskIcon(View.GONE)
        topBarControls?.changeMenuIcon(R.drawable.menu, "menu")
        if (myPreferences?.getStringValue(myPreferences!!.roleName)
                .equals("super-admin") || myPreferences?.getStringValue(myPreferences!!.roleName)
                        .equals("admin")
        ) {
            topBarControls?.showFloatingButton(View.VISIBLE, "project")
        } else {
            topBarControls?.showFloatingButton(View.GONE, "project")
        }

        topBarControls?.setBottomButtonVisible("1")
        topBarControls?.changeAlertIcon(R.drawable.alert, "buzz")
        topBarControls?.showAlertsLay(View.VISIBLE)
        // The floating button padding comes from an integer resource; the !! throws if that lookup
        // yields null.
        topBarControls?.setPaddingFloatingButton(resources?.getInteger(R.integer.fab_dynamic_margin)!!)

    }


}
