package zenlevel.application.project

import zenlevel.application.helpers.PredicateLayout
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.gridProjectPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.responses.login.category.CategoryDetail
import zenlevel.application.view.StrechNewLayout
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R
import java.util.ArrayList
import java.util.HashSet

/**
 * While arrayList is null, both setters below change no options and only trigger a refresh.
 */
class filterDynamicAdapter : RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {
    private var userInProjectsSet: HashSet<String>? = null
    private var arrayList: ArrayList<filterDynamicPojo>? = null

    fun projectUserAre(users: List<gridProjectPojo.PivotProjectUser_>, categoryArrayList: List<gridProjectPojo.ProjectCategories>) {

        Log.e("dynamic addap---->", "" + users.size)
        // The set is replaced on every call rather than merged, and duplicate user ids collapse to
        // one string entry.
        userInProjectsSet = HashSet()

        for (userId in users) {
            // A user with a null userId throws here and stops the whole update.
            userInProjectsSet?.add(userId.userId!!.toString())
        }


        val categoryArray = ArrayList<listSelectionpojo>()
        for (cat in categoryArrayList) {
            val getDynamic = listSelectionpojo()
            getDynamic.name = cat.category
            getDynamic.id = cat.id.toString()
            // Every option starts unselected, so earlier category choices are dropped when the
            // list is rebuilt.
            getDynamic.isSelect = false
            categoryArray.add(getDynamic)
        }
        // Only the row with id "ticket_category" receives the options; if no such row exists,
        // nothing changes but the refresh still runs.
        arrayList?.find { it.id == "ticket_category" }?.option = categoryArray

        notifyDataSetChanged()
    }

    fun setSubCategoryValues(subList: ArrayList<CategoryDetail>) {

        Log.e("sub cat find--->", "" + subList.size)

        val categoryArray = java.util.ArrayList<listSelectionpojo>()
        for (cat in subList) {
            val getDynamic = listSelectionpojo()
            getDynamic.name = cat.category
            getDynamic.id = cat.id.toString()
            getDynamic.isSelect = false
            categoryArray.add(getDynamic)
        }

        // The previous sub-category choice no longer fits the new options
        arrayList?.find { it.id == "ticket_subcategory" }?.answer = ""
        // If no "ticket_subcategory" row exists, both this and the clear above do nothing.
        arrayList?.find { it.id == "ticket_subcategory" }?.option = categoryArray

        notifyDataSetChanged()
    }


    inner class ViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var view: View

        var titleTxt: TextView
        var edittextField: LinearLayout
        var strech_layout_ll: StrechNewLayout
        var date_to_from_ll: LinearLayout?
        var select_list_cross: LinearLayout?
        var select_Options: PredicateLayout?
        var noSelectvalue: TextView?
        var fromdate: TextView?
        var outll: LinearLayout?
        var todate: TextView?
        var updatedRB: RadioButton?
        var updateNotBTN: RadioButton?
        var sortRG: RadioGroup?


        init {
            view = convertView
            // These three views must exist in every row layout, since assigning null to their
            // non-null properties throws; the rest may be absent.
            titleTxt = view.findViewById(R.id.titleTxt)
            edittextField = view.findViewById(R.id.edittextField)
            strech_layout_ll = view.findViewById(R.id.strech_layout_ll)
            date_to_from_ll = view.findViewById(R.id.date_to_from_ll)
            select_list_cross = view.findViewById(R.id.select_list_cross)
            select_Options = view.findViewById(R.id.select_Options)
            noSelectvalue = view.findViewById(R.id.noSelectvalue)
            fromdate = view.findViewById(R.id.fromdate)
            outll = view.findViewById(R.id.outll)
            todate = view.findViewById(R.id.todate)
            updatedRB = view.findViewById(R.id.updatedRB)
            sortRG = view.findViewById(R.id.sortRG)
            updateNotBTN = view.findViewById(R.id.updateNotBTN)

        }
    }
}
