/*
 * Binds date-grouped activity records to expandable rows, each showing a reformatted date, a count
 * label and a nested vertical list of that group's activities. Tapping a row's header toggles its
 * nested list and records the open position in openPosition. onBindViewHolder reads openPosition
 * to decide each row's expanded state whenever a row is bound or rebound. Every bind builds a new
 * activity_streamAdap for the nested list from the group's activities and the shared fragment
 * manager. updateActivityGroupAdapter appends further groups and refreshes every row.
 */
package zenlevel.application.adapters

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.ActicityStreamPojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class ActivityGroupAdapter(context: Context, arrayList: ArrayList<ActicityStreamPojo.Datum>, fragmentManager: FragmentManager) : RecyclerView.Adapter<ActivityGroupAdapter.ViewHolder>() {

    internal var context: Context
    internal var layoutInflater: LayoutInflater
    internal var database: Database
    internal var myPreferences: MyPreferences? = null
    internal var arrayList: ArrayList<ActicityStreamPojo.Datum>?
    internal var constant: Constant
    internal var fragmentManager:FragmentManager?=null
    /**
     * Position whose nested list is expanded on bind; starting at 0 opens the first group, and -1
     * matches no position.
     */
    var openPosition: Int = 0
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    init {
        this.context = context
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant=Constant(context)
        this.arrayList = arrayList
        this.fragmentManager=fragmentManager
        myPreferences= MyPreferences(context)
    }
    /**
     * Appends rather than replaces, so a list of 10 followed by a page of 10 holds 20;
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun updateActivityGroupAdapter(list: ArrayList<ActicityStreamPojo.Datum>)
    {
        this.arrayList?.addAll(list)
        notifyDataSetChanged()
    }
    fun getListCount():Int
    {
        return arrayList!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ActivityGroupAdapter.ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_activity_stream, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ActivityGroupAdapter.ViewHolder, position: Int) {
        val pojo = arrayList!!.get(position)
        if(holder.dateTxt!=null)
            // Rewrites the date from the dd-MM-yyyy pattern into dd MMM, yyyy, which shows the
            // month as a short name.
            holder.dateTxt!!.text = constant?.convertdateFormat(pojo.date,"dd-MM-yyyy","dd MMM, yyyy")

        // Two or more activities use the plural label; one or zero use the singular, so an empty
        // group reads " Activity (0)".
        if(pojo.activities.size>1)
        {
            if(holder.activityCount!=null)
            holder.activityCount!!.text=" Activities (${pojo.activities.size})"
        }
        else
        {
            if(holder.activityCount!=null)
            holder.activityCount!!.text=" Activity (${pojo.activities.size})"
        }
        // Expanded state comes from openPosition rather than the holder's current views, because a
        // recycled holder still has the visibility of the row it showed before.
        if (openPosition == position) {
            holder.activityList!!.visibility = View.VISIBLE
            holder.dropdown_menu!!.setImageResource(R.drawable.arrow_act)

        } else {
            holder.activityList!!.visibility = View.GONE
            holder.dropdown_menu!!.setImageResource(R.drawable.arrow_down_act)
        }
        if (holder.title != null) {
            // The bound position is stored as a tag so the click handler can read which row it
            // belongs to.
            holder.title!!.tag = position
            holder.title!!.setOnClickListener {v->
                if (holder.activityList!!.visibility == View.GONE) {
                    holder.activityList!!.visibility = View.VISIBLE
                    // Only this row's views change here; other rows pick up the new openPosition
                    // when they are next bound.
                    openPosition = v.tag as Int
                    holder.dropdown_menu!!.setImageResource(R.drawable.arrow_act)
                } else {
                    holder.activityList!!.visibility = View.GONE
                    openPosition = -1
                    holder.dropdown_menu!!.setImageResource(R.drawable.arrow_down_act)
                }
            }
        }
            // A fresh nested adapter and layout manager are set on every bind, so a recycled
            // holder shows the current group's activities instead of the previous group's.
            val adap=activity_streamAdap(context,pojo.activities!!,fragmentManager!!)
            val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            holder.activityList!!.layoutManager = manager

            holder.activityList!!.adapter=adap

    }

    inner class ViewHolder(convertView:View):RecyclerView.ViewHolder(convertView)
    {
        var view: View
        var title: RelativeLayout?=null
        var activityList: RecyclerView?=null
        var dateTxt: TextView? = null
        var dropdown_menu: ImageView? = null
        var activityCount: TextView? = null
        /**
         * Views are looked up once per inflated row; the fields stay null if the layout lacks an
         * id, which is why dateTxt, activityCount and title are null-checked before use.
         */
        init {
            this.view = convertView
            activityList=view.findViewById(R.id.activityList)
            dateTxt = view.findViewById(R.id.dateTxt)
            activityCount = view.findViewById(R.id.activityCount)
            title = view.findViewById(R.id.title)
            dropdown_menu = view.findViewById(R.id.dropdown_menu)
        }

    }
}
