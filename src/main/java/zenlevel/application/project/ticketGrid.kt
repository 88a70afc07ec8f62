/*
 * Shows a paged list of projects fetched from the server, either flat or grouped, inside a
 * fragment whose top bar is set up for tickets. onCreateView inflates the layout and calls init,
 * which finds the views, sets the header, requests the first page, and attaches pull-to-refresh
 * and a scroll listener. getprojectsList builds the request from start and perPage. On response it
 * either creates the adapter for the section or hands the page to the existing one, then sets
 * isLoadMore by comparing the server total with the adapter's item count. The scroll listener
 * requests the next page only while isLoadMore is true, and refresh paths reset start to 1 and
 * drop the adapter so it is rebuilt.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.Api
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.gridProjectPojo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlevel.workdek.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The hosting context must implement TopBarControls, because init casts it unconditionally and a
 * plain activity would throw ClassCastException.
 */
class ticketGrid : Fragment() {
    private var mainView: View? = null
    var filterRecyclerView: RecyclerView? = null
    var gridAdap: project_grid_adapter? = null
    internal var topBarControls: TopBarControls? = null
    internal var totalGroups = 0
    var groupbyadapre: projectGroupByAdpter? = null
    var linearManager: LinearLayoutManager? = null
    var project_grid_ui_type_ll: LinearLayout? = null
    var dropdown_fields: LinearLayout? = null
    var noProjects: TextView? = null
    /**
     * Scroll metrics written by the scroll listener on each downward scroll and read only there.
     */
    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0
    internal var pastVisibleItems: Int = 0
    /**
     * True only while the server total exceeds what the adapter shows; the scroll listener clears
     * it before each paged request, so one fling cannot start several requests.
     */
    var isLoadMore = false
    var api: Api? = null
    var myPreferences: MyPreferences? = null
    var database: Database? = null
    var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Either "project" or "group"; it selects the group_view parameter and which adapter the
     * response fills.
     */
    var selectedSection = "project"
    /**
     * One-based page number sent as "page"; after two scroll loads it is 3.
     */
    internal var start = 1
    internal var perPage = 10
    /**
     * Backing list of the group adapter; its first entry is the pseudo group with id -1, so the
     * count of real groups is size minus one.
     */
    var groupslist = ArrayList<gridProjectPojo.Group>()
    var constant: Constant? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_main_projects, container, false)
        init()
        return mainView
    }


    /**
     * Order matters: mainView must be inflated before the lookups, and refreshLayout must be found
     * before getprojectsList, which resets its spinner.
     */
    fun init() {
        topBarControls = context as TopBarControls
        constant = Constant(context!!)
        database = Database(context!!)
        api = getEnv().retrofit
        myPreferences = MyPreferences(context!!)
        project_grid_ui_type_ll = mainView?.findViewById(R.id.project_grid_ui_type_ll)
        filterRecyclerView = mainView?.findViewById(R.id.filterRecyclerView)
        dropdown_fields = mainView?.findViewById(R.id.dropdown_fields)
        dropdown_fields?.visibility = View.GONE
        noProjects = mainView?.findViewById(R.id.noProjects)
        dropdown_fields?.setBackgroundColor(resources.getColor(R.color.white))
        project_grid_ui_type_ll?.visibility = View.VISIBLE
        settopHeader()
        refreshLayout = mainView?.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout?
        getprojectsList(selectedSection)
        // Pull-to-refresh restarts at page 1 and discards the adapter, so the next response builds
        // a fresh list instead of adding to the old one.
        refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            start = 1
            clearList()
            getprojectsList(selectedSection)
        })
        loadMoreList()


    }

    /**
     * Another screen can set the ProjectRefresh flag to "yes" (case ignored); it is reset to "no"
     * before reloading, so each flag set causes one reload.
     */
    override fun onResume() {
        super.onResume()
        if (myPreferences?.getStringValue(myPreferences?.ProjectRefresh).equals("yes", true)) {
            myPreferences?.saveString(myPreferences?.ProjectRefresh, "no")
            start = 1
            clearList()
            getprojectsList(selectedSection)
        }
    }

    /**
     * Group mode empties the shared list as well as dropping the adapter; project mode only drops
     * the adapter, and the next response recreates it from that page.
     */
    fun clearList() {
        if (selectedSection == "group") {
            groupslist.clear()
            groupbyadapre?.notifyDataSetChanged()
            groupbyadapre = null
        } else {
            gridAdap = null
        }
    }

    internal fun getEnv(): MyApplication {
        return activity!!.application as MyApplication
    }


    /**
     * The request sends group_view "group" only for "group", but the response treats any value
     * other than "project" as grouped.
     */
    fun getprojectsList(group_By: String) {
        var call: Call<gridProjectPojo>? = null
        refreshLayout?.isRefreshing = false
        // When offline, no request is made and the empty message is hidden.
        if (constant?.isInternetConnected!!) {
            // Without view permission on posts/wall, the empty message is shown and the method
            // returns before the progress dialog appears.
            if (!database?.checkViewPermission("posts", "wall", "view", true)!!) {
                noProjects?.visibility = View.VISIBLE
                return
            }
            constant?.showProgressDialog()
            val s = refreshLayout?.isRefreshing!!
            if (s) {
                refreshLayout?.isRefreshing = false
            }
            val map = HashMap<String, String>()
            val token = constant!!.token
            map.put("_token", token)
            map.put("user_id", "" + constant!!.userId)
            map.put("project-status", "open")
            map.put("page", "" + start)
            map.put("per_page", "" + perPage)
            map.put("dropdown-filter", "owner")
            map.put("sort_by", "created_at")
            if (group_By == "group") {
                map.put("group_view", "group")
            } else {
                map.put("group_view", "project")
            }
            if (api != null) {
                call = api!!.getprojectsList(map)
            }

            // The call runs asynchronously; Retrofit on Android delivers both callbacks on the
            // main thread, so they can touch views directly.
            call!!.enqueue(object : Callback<gridProjectPojo> {
                override fun onResponse(call: Call<gridProjectPojo>, response: Response<gridProjectPojo>) {

                    // A null body or missing list fails a !! and lands in the catch, which hides
                    // the dialog and leaves the list unchanged; isLoadMore stays false, so
                    // scrolling stops paging.
                    try {
                        val pojo = response.body()
                        Log.e("url--->", "" + call.request().url().toString())

                        if (group_By == "project") {
                            if (gridAdap == null) {
                                gridAdap =
                                        project_grid_adapter(context!!, pojo?.projects!!)
                                linearManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                                filterRecyclerView?.setLayoutManager(linearManager)
                                filterRecyclerView?.setAdapter(gridAdap)
                                // With total_projects 25 and a first page of 10, isLoadMore
                                // becomes true; once the adapter holds 25 it becomes false.
                                isLoadMore = pojo!!.total_projects > gridAdap!!.itemCount
                                Log.e("isload more", "----" + isLoadMore)
                            } else {
                                if (gridAdap != null)
                                    // The new page goes to the existing adapter, and its resulting
                                    // item count decides whether more pages remain.
                                    gridAdap?.updateAdapter(pojo?.projects!!)
                                isLoadMore = pojo?.total_projects!! > gridAdap!!.itemCount
                            }
                        } else {
                            if (groupbyadapre == null) {
                                Log.e("----groupbyadapre--->", "nulll")

                                // Pseudo group holding the recently accessed projects, shown first
                                val group = gridProjectPojo.Group()
                                group.name = "Recent Accessed Projects"
                                // The id -1 sets this entry apart from server groups.
                                group.id = -1
                                group.project = pojo?.wdprojectsrecent
                                groupslist.add(group);
                                groupslist.addAll(pojo?.groups!!)
                                Log.e("----size--->", "" + groupslist.size)

                                groupbyadapre = projectGroupByAdpter(context!!, groupslist)
                                filterRecyclerView?.setLayoutManager(linearManager)
                                filterRecyclerView?.setAdapter(groupbyadapre)
                                // One is subtracted to leave out the pseudo group: with totalGroup
                                // 12 and 10 groups received, the adapter has 11 items and 12 > 10
                                // keeps paging on.
                                isLoadMore = pojo?.totalGroup!! > groupbyadapre?.getItemCount()!! - 1
                            } else {

                                // New groups are added to the shared list, and the adapter is
                                // given that same list.
                                groupslist.addAll(pojo?.groups!!)
                                groupbyadapre?.updateAdapter(groupslist)
                                isLoadMore = pojo?.totalGroup!! > groupbyadapre?.getItemCount()!! - 1
                            }
                        }
                        constant?.hideDialog()
                    } catch (e: Exception) {
                        constant?.hideDialog()
                        e.printStackTrace()
                    }

                }

                // On network failure the empty message is shown and isLoadMore is left as it was,
                // so no further page is requested by scrolling.
                override fun onFailure(call: Call<gridProjectPojo>, t: Throwable) {
                    noProjects?.visibility = View.VISIBLE
                    constant?.hideDialog()

                }
            })


        } else {

            noProjects?.visibility = View.GONE
        }


    }

    /**
     * Position 0 gets the bordered background and every other position the filled one.
     */
    internal fun setSpinerBackgorund(spiner: LinearLayout, position: Int) {
        if (position == 0) {
            spiner.background = resources.getDrawable(R.drawable.blue_border_btn)
        } else {
            spiner.background = resources.getDrawable(R.drawable.blue_btn)
        }
    }

    /**
     * Only downward scrolls are checked; loading starts when the last item is visible, e.g. first
     * visible 4 plus 6 children reaches a total of 10.
     */
    private fun loadMoreList() {
        filterRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    visibleItemCount = linearManager!!.getChildCount()
                    totalItemCount = linearManager!!.getItemCount()
                    pastVisibleItems = linearManager!!.findFirstVisibleItemPosition()
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        Log.e("isLoadMore---", "${totalItemCount}----${isLoadMore}")
                        if (isLoadMore) {
                            start += 1
                            isLoadMore = false
                            //Do pagination.. i.e. fetch new data
                            getprojectsList(selectedSection)
                        }
                    }
                }
            }
        })
    }


    /**
     * Sets up the shared top bar for the ticket section; the floating button padding comes from an
     * integer resource.
     */
    fun settopHeader() {
        topBarControls?.showSearchIcon(View.VISIBLE, "ticket");
        topBarControls?.setTopBarTitle("Tickets");
        topBarControls?.showAddTaskIcon(View.VISIBLE);
        topBarControls?.showFilterIcon(View.VISIBLE, "ticket");
        topBarControls?.changeMenuIcon(R.drawable.back_arrow, "back");
        topBarControls?.showFloatingButton(View.VISIBLE, "ticket");
        topBarControls?.changeAlertIcon(R.drawable.alert, "buzz");
        topBarControls?.showAlertsLay(View.VISIBLE);
        topBarControls?.setPaddingFloatingButton(resources.getInteger(R.integer.fab_dynamic_margin))
    }

}
