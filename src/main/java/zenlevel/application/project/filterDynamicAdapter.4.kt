package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.PredicateLayout
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R

/**
 * Rows are built from arrayList, which must be set before the adapter is attached, since
 * getItemCount and getList dereference it with !!.
 */
class filterDynamicAdapter : RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {
    private var context: Context? = null
    internal var arrayList: ArrayList<filterDynamicPojo>? = null

    private fun onFromDateClick3(holder: ViewHolder, view: View) {
        // The from-date picker uses 0L as its lower bound and also receives the to-date view.
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, OnBindViewHolderDateListener3(view)
        )
    }

    // The to-date picker starts from the currently selected from-date
    private fun onToDateClick4(holder: ViewHolder, view: View) {
        // Turns the shown from-date text into milliseconds for the to-date picker's lower bound;
        // the !! below throws if constant or this conversion yields null.
        val fromMillis = constant?.changeTimeToMilliseconds(
            constant?.changeDateAddTask(holder.fromdate?.text.toString())
        )
        // Null is passed where the from-date pickers pass the to-date view.
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.todate, fromMillis!!, null, OnBindViewHolderDateListener4(view)
        )
    }

    private fun onFromDateClick5(holder: ViewHolder, view: View) {
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, OnBindViewHolderDateListener5(view)
        )
    }

    private fun onActivityUpdateChanged(projectname: filterDynamicPojo, group: RadioGroup, checkedId: Int) {
        // Any checked id other than updatedRB, including a cleared group, is stored as
        // "activity_update_not".
        if (checkedId == R.id.updatedRB) {
            projectname.sortRadio = "activity_update"
        } else {
            projectname.sortRadio = "activity_update_not"
        }
    }

    private fun onFromDateClick7(holder: ViewHolder, view: View) {
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, OnBindViewHolderDateListener7(view)
        )
    }

    // The to-date picker starts from the currently selected from-date
    private fun onToDateClick8(holder: ViewHolder, view: View) {
        val fromMillis = constant?.changeTimeToMilliseconds(
            constant?.changeDateAddTask(holder.fromdate?.text.toString())
        )
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.todate, fromMillis!!, null, OnBindViewHolderDateListener8(view)
        )
    }

    private fun onEditFieldClick(view: View) {
        Log.e("click------->", "<------edit field------->")
    }

    fun isKitkatOrBelow(): Boolean {
        // True on API 19 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    // The first option is not taken into account
    private fun checkAllOptionSelected(list: java.util.ArrayList<listSelectionpojo>): Boolean {
        var isAllSelcted = true
        // Index 0 is skipped, so an empty or one-element list counts as all selected; a null
        // isSelect also counts as selected.
        for (i in 1 until list.size) {
            isAllSelcted = isAllSelcted && list[i].isSelect != false
        }
        return isAllSelcted
    }



   private fun MakeChipsFromSet(
       option: ArrayList<listSelectionpojo>,
       predicatelay: PredicateLayout,
       noOpion: TextView
   ) {
       checkEmptySet(option, predicatelay, noOpion)

       // Old chips are removed first so a rebind does not add duplicates.
       predicatelay.removeAllViews()
       for (s in option) {
           val chip = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null)
           val tv = chip.findViewById<View>(R.id.text) as TextView
           tv.setBackgroundResource(R.drawable.chips_back)
           val imageView = chip.findViewById<View>(R.id.image) as ImageView
           imageView.visibility = View.GONE
           val closeBtn = chip.findViewById<View>(R.id.closeBtn) as ImageView
           // The tag holds the exact pojo so the close handler removes that entry from option.
           closeBtn.tag = s
           tv.text = s.name
           tv.setTextColor(
               ContextCompat.getColor(
                   context!!,
                   R.color.black_like_color
               )
           )
           closeBtn.setOnClickListener() {
               // predicatelay.tag must hold this row's Int position in arrayList.
               val indextoremove = predicatelay.indexOfChild(chip)
               val totalChips = predicatelay.childCount
               var ans = ""
               // Removing the last chip clears the options, empties the answer and shows the
               // no-option text.
               if (totalChips == 1) {
                   predicatelay.removeAllViews()
                   option.clear()
                   arrayList!![predicatelay.tag as Int].answer = ""
                   checkEmptySet(option, predicatelay, noOpion)
                   predicatelay.visibility = View.GONE
                   noOpion.visibility = View.VISIBLE
               } else {
                   predicatelay.removeViewAt(indextoremove)

                   option.remove(closeBtn.tag as listSelectionpojo)
                   // The answer is rebuilt as comma-joined ids of the remaining options, e.g. ids
                   // "3" and "7" give "3,7".
                   for (ss in arrayList!![predicatelay.tag as Int].option!!) {
                       if (ans.isNotEmpty()) {
                           ans = ans + "," + ss.id as String
                       } else ans = ss.id as String
                   }
                   arrayList!![predicatelay.tag as Int].answer = ans.removePrefix(",")
               }

           }
           predicatelay.addView(chip)
       }


    }

    fun getList(): ArrayList<filterDynamicPojo> {
        return arrayList!!
    }

    /**
     * view.tag must be the row's Int position; the row is rebound so the chosen date is shown.
     */
    private fun OnBindViewHolderDateListener3(view: View) = object : Constant.dateSelectionListner {
        override fun onDateSelected(isUpdated: Boolean) {
            notifyItemChanged(view.tag as Int)
        }
    }

    private fun OnBindViewHolderDateListener4(view: View) = object : Constant.dateSelectionListner {
        override fun onDateSelected(isUpdated: Boolean) {
            notifyItemChanged(view.tag as Int)
        }
    }

    private fun OnBindViewHolderDateListener5(view: View) = object : Constant.dateSelectionListner {
        override fun onDateSelected(isUpdated: Boolean) {
            notifyItemChanged(view.tag as Int)
        }
    }

    private fun OnBindViewHolderDateListener7(view: View) = object : Constant.dateSelectionListner {
        override fun onDateSelected(isUpdated: Boolean) {
            notifyItemChanged(view.tag as Int)
        }
    }

    private fun OnBindViewHolderDateListener8(view: View) = object : Constant.dateSelectionListner {
        override fun onDateSelected(isUpdated: Boolean) {
            notifyItemChanged(view.tag as Int)
        }
    }

}
