/*
 * Lists project groups, each row showing the group's name above a nested vertical list of that
 * group's projects, with an arrow that opens or closes the list. The adapter keeps the list it was
 * given and renders from it; updateAdapter appends to that same list and redraws every row. Each
 * bind builds a fresh nested adapter and resets the open state, so only the first group starts
 * open.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.gridProjectPojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.util.ArrayList

class projectGroupByAdpter(context: Context, list: java.util.ArrayList<gridProjectPojo.Group>) : RecyclerView.Adapter<projectGroupByAdpter.ViewHolder>() {
    internal var arrayList: java.util.ArrayList<gridProjectPojo.Group>? = null
    internal var context: Context? = null
    internal var myPreferences: MyPreferences? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    internal var constant: Constant? = null


    init {
        this.context = context
        myPreferences = MyPreferences(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        arrayList = list
        database = Database(context)


    }

    /**
     * Appends rather than replaces, so passing the current items again duplicates every group;
     * because arrayList is the constructor's list, the caller's list grows too.
     */
    fun updateAdapter(list: java.util.ArrayList<gridProjectPojo.Group>) {
        arrayList?.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = layoutInflater!!.inflate(R.layout.item_project_group_by, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val peoplePojo: gridProjectPojo.Group = arrayList!!.get(position)
        holder.group_by_header!!.setText(peoplePojo.name)
         // A new nested adapter and layout manager are made on every bind, so a recycled holder
         // never shows a previous group's projects.
         val  adpter = project_grid_adapter(context!!, peoplePojo.project)
           val layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
            holder.taskList?.layoutManager = layoutManager
            holder.taskList?.adapter = adpter
            holder.dropdown_menu!!.setImageResource(R.drawable.right_arrow)



        // The tap reads the nested list's own visibility: GONE opens it with a down arrow, and any
        // other state closes it with a right arrow.
        holder.title.setOnClickListener(View.OnClickListener {
            if (holder.taskList!!.getVisibility() == View.GONE) {
                holder.taskList!!.setVisibility(View.VISIBLE)
                holder.dropdown_menu!!.setImageResource(R.drawable.down_arrow_black)
            } else {
                holder.taskList!!.setVisibility(View.GONE)
                holder.dropdown_menu!!.setImageResource(R.drawable.right_arrow)
            }
        })

        // Runs on every bind and overrides any earlier tap, so a group scrolled away and back
        // returns to open at position 0 and closed elsewhere; for example, an opened third group
        // shows closed again.
        if (position == 0) {
            holder.taskList!!.setVisibility(View.VISIBLE)
            holder.dropdown_menu!!.setImageResource(R.drawable.down_arrow_black)
        } else {
            holder.taskList!!.setVisibility(View.GONE)
            holder.dropdown_menu!!.setImageResource(R.drawable.right_arrow);
        }

    }

    override fun getItemCount(): Int {
        // Never null here, because init always assigns the constructor's list.
        return arrayList!!.size
    }

    /**
     * Holds the row's views, found once for each inflated row; the arrow image is looked up under
     * the id birthdayImg.
     */
    class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View?
        var group_by_header: TextView?
        var eve_line: View
        var taskList: RecyclerView?
        var dropdown_menu: ImageView?
        var title: RelativeLayout

        init {
            view = convertView
            this.group_by_header = view!!.findViewById<View>(R.id.group_by_header) as TextView
            this.taskList = view!!.findViewById<View>(R.id.taskList) as RecyclerView
            this.eve_line = view!!.findViewById(R.id.eve_line)
            this.dropdown_menu = view!!.findViewById(R.id.birthdayImg)
            this.title = view!!.findViewById(R.id.title)

        }
    }


}
