/*
 * Turns a list of ticket time-log entries into RecyclerView rows showing who logged the time, the
 * timer duration, the date, the start-to-end span, the billing type and a week label. Helpers are
 * built once in init from the constructor context and shared by every bind. updatetimlineAdapter
 * swaps in a new list and redraws all rows.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.responses.login.ticket.ticketGridPojo

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class timelogAdapter(
    context: Context,
    arrayList: ArrayList<ticketGridPojo.LogHou>
) : RecyclerView.Adapter<timelogAdapter.ViewHolder>() {

    internal var context: Context? = context
    internal var database: Database?
    internal var layoutInflater: LayoutInflater?
    internal var constant: Constant?
    internal var arrayList: ArrayList<ticketGridPojo.LogHou>? = arrayList
    internal var myPreferences: MyPreferences?

    init {
        this.database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        myPreferences = MyPreferences(context)
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it appear only when
     * rows are next bound.
     */
    fun updatetimlineAdapter(list: ArrayList<ticketGridPojo.LogHou>) {
        this.arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): timelogAdapter.ViewHolder {
        val view: View = layoutInflater!!.inflate(R.layout.item_time_log_adapter, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: timelogAdapter.ViewHolder, position: Int) {


        // The name comes from the local Database, looked up by the entry's userId converted to a
        // string.
        val role = arrayList!!.get(position)
        holder.titleTxt?.text = database?.getFullName(role.userId.toString() + "")
        // drop the trailing seconds part
        val timits = role.timerTime
            .removeRange(role.timerTime.length-3,role.timerTime.length).toString()
        // Trimming removes the last three characters, so "01:25:40" becomes "Timer Time: 01:25";
        // timerTime therefore needs at least three characters.
        holder.time_spent?.text = "Timer Time: "+timits
        holder.dateIs?.text =
            constant?.convertdateFormat(role.startDate, "yyyy-MM-dd", "dd/MM/yyyy")
        // Start and end times arrive in "HH:mm:ss" form and are shown as "HH:mm" through Constant.
        holder.timer_run?.text =
            "${constant?.convertdateFormat(role.startTime, "HH:mm:ss", "HH:mm")} to ${constant?.convertdateFormat(
                role.endTime,
                "HH:mm:ss",
                "HH:mm"
            )}"


        // Only an isBillable that is present and equal to 0 counts as non-billable; a null value
        // falls through to "Billable".
        if(role.isBillable != null && role.isBillable.toInt() == 0)
        {
            holder.time_type?.text = "Non Billable"
        }else{
            holder.time_type?.text = "Billable"

        }

        // The week number comes from createdAt but the two-digit year comes from startDate, so
        // week 7 reads "W7" followed by that year in parentheses.
        holder.weekis?.text = "W" + constant?.getweek(role.createdAt) +"("+constant?.convertdateFormat(
            role.startDate,
            "yyyy-MM-dd",
            "yy"
        ) +")"

        Log.e("week no--->",constant?.getweek(role.createdAt).toString())

    }

    val isKitkatOrBelow: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT

    /**
     * The !! relies on arrayList staying non-null, which the constructor and updatetimlineAdapter
     * keep because they only accept non-null lists.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Looks up the six text views once per inflated row so each bind only sets text; the casts
     * require those ids in item_time_log_adapter.
     */
    inner class ViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var titleTxt: TextView?
        var dateIs: TextView?
        var timer_run: TextView?
        var weekis: TextView?
        var time_spent: TextView?
        var time_type: TextView?

        init {
            this.titleTxt = convertView.findViewById<View>(R.id.username) as TextView
            this.dateIs = convertView.findViewById<View>(R.id.dateIs) as TextView
            this.timer_run = convertView.findViewById<View>(R.id.timer_run) as TextView
            this.weekis = convertView.findViewById<View>(R.id.weekis) as TextView
            this.time_spent = convertView.findViewById<View>(R.id.time_spent) as TextView
            this.time_type = convertView.findViewById<View>(R.id.time_type) as TextView
        }

    }
}
