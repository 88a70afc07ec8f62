/*
 * Shows a paged activity stream in a RecyclerView, narrowed by a project spinner, a time-span
 * spinner and saved filters. onCreateView inflates the layout once and runs init, which fills both
 * spinners, sends the first request and attaches the scroll listener. callSApiActivityStreamPojo
 * sends the saved filters and the two spinner choices as one JSON "filter" parameter, and its
 * callback builds, replaces or appends to the adapter. The callback branch depends on shared
 * state: groupbyadapre (null means start a new list), resume (replace the current contents) and
 * isLoadMore (the server reports more items). pageNo advances with each page and returns to 1
 * whenever the list restarts.
 */
package zenlevel.application.project

import zenlevel.application.adapters.ActivityGroupAdapter
import zenlevel.application.adapters.TicketStatusAdapter
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.Api
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.ActicityStreamPojo
import zenlevel.application.pojo.DatePojo
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.responses.login.projects.Tickets.SingleTab

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Locale

/**
 * Fragment for the activity stream screen. Its fields carry paging and selection state between the
 * spinner listeners, the scroll listener and the network callback.
 */
class ActivityFragent : Fragment() {
    /**
     * Cached so that a later onCreateView returns the same view and skips init. The spinners,
     * lists and listeners are therefore set up once per fragment instance.
     */
    private var mainView: View? = null
    var data: ArrayList<ActicityStreamPojo.Datum>? = null
    /**
     * When this is null, the next successful response builds a new adapter and layout manager. The
     * spinner handlers clear it so that a new selection replaces the list instead of adding to it.
     */
    var groupbyadapre: ActivityGroupAdapter? = null
    internal var topBarControls: TopBarControls? = null
    /**
     * The scroll listener refreshes these three counts on each downward scroll to decide whether
     * the end of the list has been reached.
     */
    internal var totalItemCount = 0
    internal var pastVisibleItems = 0
    internal var visibleItemCount = 0
    var api: Api? = null
    var noProjects: TextView? = null


    /**
     * Assigned only in the response callback, when a new adapter is built. The scroll listener
     * reads it from then on.
     */
    var linearManager: LinearLayoutManager? = null
    var filterRecyclerView: RecyclerView? = null
    /**
     * Entries for the project spinner. Position 0 is always "All Projects" with id "0".
     * getFilterApplied indexes this list by the spinner's selected position, so its order must
     * match the adapter's order.
     */
    var list: ArrayList<SingleTab> = ArrayList()
    /**
     * Entries for the time-span spinner, one for each string in R.array.project_filter.
     */
    var listtimespan: ArrayList<SingleTab> = ArrayList()
    var constant: Constant? = null
    /**
     * 1-based page number, sent as a string. It is reset to 1 by spinner selections and by a
     * pending refresh in onResume.
     */
    var pageNo: Int? = 1
    var database: Database? = null
    var adapterstagetask: TicketStatusAdapter? = null
    var adapterstagetype: TicketStatusAdapter? = null
    var task_stages: Spinner? = null
    var task_types: Spinner? = null
    var myPreferences: MyPreferences? = null
    /**
     * Set by onResume when a refresh is pending. The next response then clears the adapter's
     * contents and refills them instead of appending.
     */
    var resume = false
    /**
     * True when the server's totalCount is larger than the number of items loaded. It is set to
     * false just before a next-page request, so repeated scroll events cannot fire the same
     * request twice.
     */
    private var isLoadMore = false
    /**
     * Set by the touch listeners of both spinners and consumed by the first onItemSelected that
     * follows. Selection callbacks that no touch preceded, such as the one a Spinner reports after
     * its adapter is attached, do not reload.
     */
    private var isselectedValue = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and initialises only on the first call. Every call re-applies the top bar, so
        // the host shows this screen's controls each time the view is attached.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.goup_view_list, container, false)

            init()
        }
        settopHeader()
        return mainView
    }


    fun init() {
        // The host activity must implement TopBarControls. Otherwise this cast throws.
        topBarControls = context as TopBarControls
        constant = Constant(context)
        database = Database(context)
        api = env.retrofit
        myPreferences = MyPreferences(context)

        filterRecyclerView = mainView?.findViewById(R.id.filterRecyclerView)
        task_types = mainView?.findViewById(R.id.task_types)
        task_stages = mainView?.findViewById(R.id.task_stages)
        noProjects = mainView?.findViewById(R.id.noHistoryText)
        // This local shadows the data field. It holds the cached filter data whose projects fill
        // the project spinner.
        val data = constant?.getFilterData(context)

        var tabStage = SingleTab()
        tabStage.name = "All Projects"
        tabStage.id = "0"
        tabStage.count = ""
        list.add(tabStage)

        val list2 = data?.projects
        // Requires getFilterData to return data with a non-null projects list, or this dereference
        // throws. An empty list gives lastIndex -1, which skips the loop and leaves only "All
        // Projects".
        val lastIndex = list2?.size!! - 1

        // Copies each project's name and stringified id into the spinner list after the "All
        // Projects" entry. With 3 projects, the list holds 4 entries.
        if (0 <= lastIndex) {
            var i = 0
            while (true) {
                val tabStage = SingleTab()
                tabStage.name = list2.get(i).name
                tabStage.id = list2.get(i).id.toString()
                tabStage.count = ""
                list.add(tabStage)
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }

        adapterstagetask = TicketStatusAdapter(context, list)
        // Counts are blank for every entry, so the adapter is told not to show them.
        adapterstagetask?.setShowCount(false)
        task_stages!!.adapter = adapterstagetask

        // Builds one time-span entry for each string in the resource array. The id replaces spaces
        // with hyphens, so "Last Week" gets the id "Last-Week".
        if (0 <= resources.getStringArray(R.array.project_filter).size - 1) {
            var i = 0
            while (true) {
                val tabStage = SingleTab()
                tabStage.name = resources.getStringArray(R.array.project_filter)[i]
                tabStage.id = resources.getStringArray(R.array.project_filter)[i].replace(" ", "-")
                tabStage.count = ""
                listtimespan.add(tabStage)
                if (i == resources.getStringArray(R.array.project_filter).size - 1) {
                    break
                }
                i++
            }
        }

        adapterstagetype = TicketStatusAdapter(context, listtimespan)
        adapterstagetype?.setShowCount(false)
        task_types!!.adapter = adapterstagetype

        // The first request shows the loader. The scroll listener is attached afterwards, but it
        // only acts once the callback has set linearManager and isLoadMore.
        callSApiActivityStreamPojo(true)
        loadMoreList()

        // Only selections made by touching the spinner reload the stream
        task_stages!!.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false leaves the touch to the Spinner, so its dropdown still opens
                // normally.
                isselectedValue = true
                return false
            }

        })
        task_stages!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                i: Int,
                l: Long
            ) {

                // On a touched selection, paging restarts at page 1 and the adapter is dropped.
                // The response then builds a new list for the chosen project.
                if (isselectedValue) {
                    isselectedValue = false
                    pageNo = 1
                    groupbyadapre = null
                    callSApiActivityStreamPojo(true)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }



        task_types!!.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                isselectedValue = true
                return false
            }

        })
        // Same reset as the project spinner, for the time-span choice. Both spinners share
        // isselectedValue, so a touch on either one allows the next selection from either to
        // reload.
        task_types!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                i: Int,
                l: Long
            ) {

                if (isselectedValue) {
                    isselectedValue = false
                    pageNo = 1
                    groupbyadapre = null
                    callSApiActivityStreamPojo(true)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

    }


    /**
     * Sets up the host's top bar for this screen. The filter icon is drawn filled when any saved
     * "activityStream-filter" entry has a value, and outlined otherwise.
     */
    fun settopHeader() {
        topBarControls?.showSearchIcon(View.VISIBLE, "activity")
        topBarControls?.setTopBarTitle("Activity Stream")
        topBarControls?.showAddTaskIcon(View.GONE)
        topBarControls?.changeMenuIcon(R.drawable.menu, "menu")
        topBarControls?.showFloatingButton(View.GONE, "activity")
        topBarControls?.changeAlertIcon(R.drawable.alert, "buzz")
        topBarControls?.showAlertsLay(View.VISIBLE)
        topBarControls?.setPaddingFloatingButton(resources?.getInteger(R.integer.fab_dynamic_margin)!!)

        topBarControls?.setBottomButtonVisible("1")
        var listSelection: ArrayList<filterDynamicPojo> =
            constant!!.getTicketFilter(activity, "activityStream-filter")
        if (checkFilterApplied(listSelection)) {
            topBarControls!!.changeFilterIcon(
                R.drawable.filter_white_filled,
                "activityStream"
            )
            topBarControls?.showFilterIcon(View.VISIBLE, "activityStream-filter")
        } else {
            topBarControls!!.changeFilterIcon(R.drawable.filter, "activityStream")
            topBarControls?.showFilterIcon(View.VISIBLE, "activityStream-filter")
        }
    }


    /**
     * Returns true if at least one entry has a non-empty answer, fromdate or todate. An empty list
     * returns false. The post-increment in the exit test compares the old index, so with 2 entries
     * both indexes 0 and 1 are checked before the loop stops.
     */
    fun checkFilterApplied(listSelection: ArrayList<filterDynamicPojo>): Boolean {
        var applied = false
        if (listSelection.size > 0) {
            if (0 <= listSelection.size - 1) {
                var i = 0
                while (true) {
                    val pojo: filterDynamicPojo = listSelection.get(i)
                    if (pojo.answer.isNotEmpty() || pojo.fromdate.isNotEmpty() || pojo.todate.isNotEmpty()) {
                        applied = true
                    }
                    if (i++ >= listSelection.size - 1) {
                        break
                    }
                }
            }

        }
        return applied
    }

    /**
     * Refreshes only when the RefreshTicket preference is "yes" in any letter case. A null value
     * compares false. The flag is set back to "no" before the request, so each signal triggers one
     * refresh. The filter icon is then re-evaluated, because the saved filters may have changed.
     */
    override fun onResume() {
        super.onResume()
        var isupdated = myPreferences?.getStringValue(constant?.RefreshTicket)
        if ("yes".equals(isupdated, ignoreCase = true)) {
            myPreferences?.saveString(constant?.RefreshTicket, "no")
            pageNo = 1
            // Makes the coming response replace the adapter's contents. If no adapter exists yet,
            // the new-adapter branch is taken instead.
            resume = true
            callSApiActivityStreamPojo(true)
            var listSelection: ArrayList<filterDynamicPojo> =
                constant!!.getTicketFilter(activity, "activityStream-filter")
            if (checkFilterApplied(listSelection)) {
                topBarControls!!.changeFilterIcon(
                    R.drawable.filter_white_filled,
                    "activityStream"
                )
                topBarControls?.showFilterIcon(View.VISIBLE, "activityStream-filter")
            } else {
                topBarControls!!.changeFilterIcon(R.drawable.filter, "activityStream")
                topBarControls?.showFilterIcon(View.VISIBLE, "activityStream-filter")
            }
        }
    }


    /**
     * Requires the fragment to be attached, because activity is asserted non-null.
     */
    internal val env: MyApplication
        get() = activity!!.application as MyApplication

    fun getListNotifications() {
        var list: ArrayList<DatePojo> = ArrayList()
        for (i in 1..6) {
            var pojo = DatePojo()
            pojo.date = "$i/7/2021"

            var list1: ArrayList<String> = ArrayList()
            list1.add("1")
            list1.add("2")
            list1.add("3")
            pojo.notification = list1
            list.add(pojo)
        }

    }


    //Load More logic

    private fun loadMoreList() {
        // Acts only on downward scrolls. The end counts as reached when the first visible position
        // plus the number of visible children is at least the item count. For example, 6 + 4 >= 10
        // with 10 items loaded.
        filterRecyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    visibleItemCount = linearManager?.childCount!!
                    totalItemCount = linearManager?.itemCount!!
                    pastVisibleItems = linearManager?.findFirstVisibleItemPosition()!!
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // isLoadMore is cleared before the request. Further scroll events then
                        // wait until a response recalculates it.
                        if (isLoadMore) {
                            pageNo = pageNo?.plus(1)
                            isLoadMore = false
                            callSApiActivityStreamPojo(true)
                        }
                    }
                }
            }
        })
    }


    /**
     * Shows the loader only when the device is online and showloader is true. Chained page fetches
     * pass false, so only one loader covers the sequence.
     */
    fun callSApiActivityStreamPojo(showloader: Boolean) {
        if (constant?.isInternetConnected!! && showloader) {
            constant?.showProgressDialog()
        }
        val listSelection: java.util.ArrayList<filterDynamicPojo> =
            constant!!.getTicketFilter(activity, "activityStream-filter")
        Log.e("applied filter--->", getFilterApplied(listSelection).toString())
        val pollMap = HashMap<String, String>()
        // The filter value is the string form of the JSONArray built from the saved filters and
        // the current spinner choices.
        pollMap["filter"] = "" + getFilterApplied(listSelection)
        println("Poll Map is : $pollMap")
        // Sends the user id, the token, the current page and the sort field "updated_at" along
        // with the filter map.
        val call = api!!.getActivityStream(
            constant!!.getUserId().toString(),
            constant!!.getToken(),
            pageNo.toString(),
            "updated_at",
            pollMap
        )
        call.enqueue(object : Callback<ActicityStreamPojo?> {
            override fun onResponse(
                call: Call<ActicityStreamPojo?>,
                response: Response<ActicityStreamPojo?>
            ) {
                Log.e("url is--->", call.request().url().toString())
                val successPojo: ActicityStreamPojo? = response.body()
                Log.e("size-->", successPojo?.data?.size.toString())
                // An empty data list shows the empty-state text. Processing continues, so an empty
                // first page still builds an empty adapter. A null body hides the empty-state text
                // and stops at the next check.
                if (successPojo != null && successPojo.data?.size == 0) {
                    constant?.hideDialog()
                    noProjects?.visibility = View.VISIBLE
                } else {
                    noProjects?.visibility = View.GONE
                }
                // Stops when the fragment has lost its context or there is no data, hiding the
                // loader without touching the list.
                if (context == null || successPojo?.data == null) {
                    constant?.hideDialog()
                    return
                }

                if (groupbyadapre == null) {
                    groupbyadapre = ActivityGroupAdapter(
                        context!!,
                        successPojo?.data!!,
                        fragmentManager!!
                    )
                    // The layout manager is created together with each new adapter, so the scroll
                    // listener always reads the manager of the list on screen.
                    linearManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                    filterRecyclerView?.layoutManager = linearManager
                    filterRecyclerView?.setAdapter(groupbyadapre)
                    // When the total exceeds the first page, the next page is fetched at once
                    // without a loader. That response takes the append branch, so the chain stops
                    // after two pages.
                    isLoadMore = successPojo?.totalCount!! >
                            groupbyadapre!!.itemCount
                    if (isLoadMore) {
                        pageNo = pageNo?.plus(1)
                        isLoadMore = false
                        callSApiActivityStreamPojo(false)
                    } else {
                        constant?.hideDialog()
                    }
                } else if (resume) {
                    // resume is cleared first, so the chained next-page response takes the append
                    // branch.
                    resume = false
                    // The old items are removed before the refreshed first page is passed to the
                    // adapter, so the list shows only the refreshed results.
                    groupbyadapre?.arrayList?.clear()
                    groupbyadapre?.updateActivityGroupAdapter(successPojo?.data!!)

                    isLoadMore = successPojo?.totalCount!! > groupbyadapre!!.itemCount
                    if (isLoadMore) {
                        pageNo = pageNo?.plus(1)
                        isLoadMore = false
                        callSApiActivityStreamPojo(false)
                    } else {
                        constant?.hideDialog()
                    }
                } else {
                    // Append branch, used by scroll-triggered pages and by chained fetches. It
                    // re-arms isLoadMore, so scrolling can fetch more. For example, totalCount 45
                    // with 40 items loaded gives true.
                    groupbyadapre?.updateActivityGroupAdapter(successPojo?.data!!)

                    Log.e("size----->", groupbyadapre?.arrayList?.size.toString())
                    isLoadMore = successPojo?.totalCount!! > groupbyadapre!!.itemCount
                    constant?.hideDialog()


                }
            }

            // Only hides the loader. isLoadMore is not restored here, so a failed page is not
            // requested again by scrolling until a later response sets it.
            override fun onFailure(call: Call<ActicityStreamPojo?>, t: Throwable) {
                Log.e("Error url is--->", call.request().url().toString())
                Log.e("Exception--->", "" + t.localizedMessage)
                constant?.hideDialog()
            }
        })
    }

    /**
     * Builds a JSON array with one object for each saved filter that has a value, followed by one
     * object holding the project and time-span spinner choices.
     */
    fun getFilterApplied(listSelection: ArrayList<filterDynamicPojo>): JSONArray {
        val json = JSONArray()
        try {
            if (0 <= listSelection.size - 1) {
                var j = 0
                while (true) {
                    val pojo: filterDynamicPojo = listSelection.get(j)
                    val otherlist: List<String> = java.util.ArrayList()
                    var selected: String? = ""
                    if (0 <= pojo.option!!.size - 1) {
                        var i = 0
                        while (true) {
                            if (selected!!.isNotEmpty()) {
                                selected =
                                    selected.toString() + "," + pojo.option!!.get(i).name
                            } else {
                                selected = pojo.option!!.get(i).name
                            }
                            if (i++ >= pojo.option!!.size - 1) {
                                break
                            }
                        }
                    }
                    Log.e("other list----->", otherlist.toString())
                    val obj = JSONObject()
                    // For "stage", brackets are removed and the value is upper-cased, so "[open,
                    // closed]" becomes "OPEN, CLOSED". Emptiness is tested before the brackets are
                    // removed here, so an answer of "[]" adds an empty stage value.
                    if (pojo.id.equals("stage")) {
                        if (pojo.answer.isNotEmpty()) {
                            obj.put(
                                pojo.id,
                                pojo.answer.replace("]", "")
                                    .replace("[", "").uppercase(Locale.getDefault())
                            )
                        }
                    } else if (pojo.id.equals("suggested_by")) {
                        // The "suggested_by" filter is sent under the key "project_members", with
                        // brackets removed.
                        if (pojo.answer.replace("]", "")
                                .replace("[", "").isNotEmpty()
                        ) {
                            obj.put(
                                "project_members",
                                pojo.answer.replace("]", "").replace("[", "")
                            )
                        }
                    } else if (pojo.id.equals("startdate")) {
                        // Only fromdate is sent for "startdate", as "post_date", with each "/"
                        // replaced by "-".
                        if (pojo.fromdate.isNotEmpty()) {
                            obj.put("post_date", pojo.fromdate.replace("/", "-"))
                        }
                    } else {
                        // Any other filter is sent under its own id, with brackets removed, when
                        // something remains after the brackets are gone.
                        if (pojo.answer.replace("]", "").replace("[", "").isNotEmpty()) {
                            obj.put(
                                pojo.id,
                                pojo.answer.replace("]", "").replace("[", "")
                            )
                        }
                    }
                    // Filters that produced no key are left out, so the array holds only entries
                    // that carry values.
                    if (obj.length() > 0)
                        json.put(obj)
                    if (j++ >= listSelection.size - 1) {
                        break
                    }
                }
            }

            val obj = JSONObject()

            // The selected spinner position indexes list directly. "All Projects" sends
            // feeds_project "0".
            if (list[task_stages?.selectedItemPosition!!].id.isNotEmpty()) {
                obj.put("feeds_project", list[task_stages?.selectedItemPosition!!].id)
            }
            // The time-span value is read again from the resource array, with spaces hyphenated
            // and the text lower-cased, so "Last Week" is sent as "last-week".
            if (resources.getStringArray(R.array.project_filter)[task_types?.selectedItemPosition!!].replace(
                    " ",
                    "-"
                ).lowercase(
                    Locale.getDefault()
                ).isNotEmpty()
            ) {
                obj.put(
                    "feeds_date",
                    resources.getStringArray(R.array.project_filter)[task_types?.selectedItemPosition!!].replace(
                        " ",
                        "-"
                    ).lowercase(Locale.getDefault())
                )
            }
            // The spinner object is appended last, after all saved-filter objects.
            json.put(obj)
        } catch (e: Exception) {
            // Any exception, for example from a null option list, ends the building early. The
            // array is returned with the objects added so far and without the spinner object.
            e.localizedMessage
        }
        return json
    }

}
