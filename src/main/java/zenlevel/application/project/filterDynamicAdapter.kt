package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.web_apis.GetProjectDetailApi
import zenlevel.application.web_apis.GetSubCategoryApi
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R

class filterDynamicAdapter(context: Context, arrayList: ArrayList<filterDynamicPojo>, ediatble: Boolean, projectid: String) : RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {
    internal var context: Context? = null

    internal var myPreferences: MyPreferences? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    internal var constant: Constant? = null
    internal var arrayList: ArrayList<filterDynamicPojo>? = null

    internal var editable :Boolean ?= null

    var getSubCategoryApi: GetSubCategoryApi? = null
    var detailProject: GetProjectDetailApi? = null
    var projectid: String = ""
    var userInProjectsSet: java.util.HashSet<String>? = null

    init {
        this.context =context
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        this.arrayList = arrayList
        this.editable = ediatble
        this.projectid = projectid
        // Request the details of this project as soon as the adapter is created
        val api = GetProjectDetailApi(context)
        detailProject = api
        if (api != null) {
            // Starts the detail request with this adapter as receiver while myPreferences is still
            // null, since it is assigned below.
            api.getProjectList(this, projectid)
        }
        getSubCategoryApi = GetSubCategoryApi(context, this)
        this.myPreferences = MyPreferences(context)


    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row; later edits to that list
     * show only after another notify.
     */
    public fun updateAdapter( list: ArrayList<filterDynamicPojo>){
        this.arrayList = list
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): filterDynamicAdapter.ViewHolder {
        // The parent is passed only so the row gets its layout params; attachToRoot stays false
        // because RecyclerView attaches the row itself.
        val view = layoutInflater!!.inflate(R.layout.item_filter_project, viewGroup, false)
        return filterDynamicAdapter.ViewHolder(view)
    }

}
