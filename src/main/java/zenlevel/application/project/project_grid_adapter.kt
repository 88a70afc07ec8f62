/*
 * Binds each project in a list to a grid card that shows its status, code, owner, ticket counts,
 * percentage, age and star marker, and opens the detail screen when the card is tapped.
 * RecyclerView calls onCreateViewHolder to inflate item_project_grid into a ViewHolder that caches
 * the card's views, then calls onBindViewHolder to fill them from the item at that position. The
 * list is shared state: updateAdapter appends to it, and getItemCount reports its size.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.gridProjectPojo

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import kotlin.math.roundToInt

class project_grid_adapter(context: Context, arrayList: ArrayList<gridProjectPojo.Project>)
    : RecyclerView.Adapter<project_grid_adapter.ViewHolder>() {

    internal var context: Context? = context
    internal var database: Database = Database(context)
    internal var layoutInflater: LayoutInflater? = LayoutInflater.from(context)
    internal var constant: Constant? = Constant(context)
    internal var arrayList: ArrayList<gridProjectPojo.Project>? = arrayList
    internal var myPreferences = MyPreferences(context)

    /**
     * Finds each card view once, when the holder is created, so binding only sets values.
     * replyIcon is never looked up and stays null.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var ticket_done_txt: TextView? = convertView.findViewById<View>(R.id.ticket_done_txt) as TextView
        var project_id: TextView? = convertView.findViewById<View>(R.id.project_id) as TextView
        var project_status: TextView? = convertView.findViewById<View>(R.id.project_status) as TextView
        var prject_owner: TextView? = convertView.findViewById<View>(R.id.prject_owner) as TextView
        var complete_percent: TextView? = convertView.findViewById<View>(R.id.complete_percent) as TextView
        var project_name: TextView? = convertView.findViewById<View>(R.id.project_name) as TextView
        var time_txt: TextView? = convertView.findViewById(R.id.time_txt)
        var replyIcon: ImageView? = null
        var starline: View? = convertView.findViewById(R.id.fav_ll)

    }

    /**
     * Appends rather than replaces, so passing the same page twice lists those projects twice.
     * notifyDataSetChanged then rebinds every visible card.
     */
    fun updateAdapter(list: ArrayList<gridProjectPojo.Project>) {
        arrayList?.addAll(list)
        notifyDataSetChanged()
    }

    fun getListCount(): Int {
        return arrayList?.size!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

        val view = layoutInflater!!.inflate(R.layout.item_project_grid, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Every branch below sets or clears its view because holders are reused for other positions. A
     * skipped reset would keep the previous project's owner, time or star.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var project = arrayList!![position]
        holder.project_status?.text = project.projectStatus
        holder.project_id?.text = project.code.toString()

        // The owner is the first project user with role 5
        if (project.pivotProjectUsers != null && project.pivotProjectUsers!!.filter { it.role == 5 }.size > 0) {
            holder.prject_owner?.let {
                val firstName: String? = project.pivotProjectUsers?.filter { it.role == 5 }?.get(0)?.users?.firstName.toString() + " " +
                        project.pivotProjectUsers?.filter { it.role == 5 }?.get(0)?.users?.lastName.toString()
                it.text = firstName
            }
        } else {
            holder.prject_owner?.text = ""
        }
        // Shows the open count over the total, both rounded, with the open count wrapped in a font
        // tag so Html.fromHtml draws it in its own color. For example, 2.0 and 5.0 give 2/5.
        val ticket_done: String? = "<font color='#3a71cc'>${project.openTicketsCount.roundToInt()}</font>/${project.totalTicketsCount.roundToInt()}"
        holder.ticket_done_txt?.text = Html.fromHtml(ticket_done)

        // This is the share of tickets still open: 3 open of 4 gives 75. A total of zero yields 0
        // instead of dividing by zero.
        val percentage: Int = if (project.totalTicketsCount > 0f) ((project.openTicketsCount / project.totalTicketsCount) * 100).roundToInt() else 0
        holder.project_name?.text = project.projectName
        if (!project.createdAt.isNullOrEmpty()) {
            holder.time_txt?.text = "(" + constant?.getTaskAgoTime(constant?.getMillisecondUsingDate(project.createdAt)!!) + ")"

        } else {
            holder.time_txt?.text = ""
        }


        // Shows the share that is not open, so the 3-of-4 example shows 25% and a project with no
        // tickets shows 100%.
        holder.complete_percent?.text = "${100 - percentage}%"

        // The id is stored on the view so the click listener can read it back from whichever view
        // was tapped.
        holder.view?.tag = "${project.projectId}"

        if (project.is_starred == 1) {
            holder.starline?.visibility = View.VISIBLE

        } else {
            holder.starline?.visibility = View.GONE

        }


        holder.view?.setOnClickListener {
            // Navigates only when connected. Otherwise it shows the helper's no-connection message
            // and stays on this screen.
            if (constant?.isInternetConnected()!!) {
                val intent = Intent(context, projectDetail::class.java)
                intent.putExtra("project_id", (it.tag as String))
                context?.startActivity(intent)
            } else {
                constant?.noInternetConnectionMsg()
            }
        }

    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

}
