/*
 * Lists named options where each tap toggles that row's selection mark and leaves the other rows
 * unchanged, so several rows can be selected at once. RecyclerView inflates item_selection into a
 * ViewHolder, and onBindViewHolder sets the label and shows the check icon according to the item's
 * isSelect flag. Selection state lives in the items themselves, so the caller's list reflects
 * every toggle.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.listSelectionpojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class selectionApter(context: Context, arrayList: ArrayList<listSelectionpojo>)
    : RecyclerView.Adapter<selectionApter.ViewHolder>() {

    internal var context: Context? = context
    internal var database: Database = Database(context)
    internal var layoutInflater: LayoutInflater? = LayoutInflater.from(context)
    internal var constant = Constant(context)
    internal var arrayList: ArrayList<listSelectionpojo>? = arrayList
    internal var myPreferences = MyPreferences(context)

    var selectPost : Int = -1;

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var titleTxt: TextView? = convertView.findViewById<View>(R.id.tvCheckBox) as TextView
        var ic_select: ImageView? = convertView.findViewById(R.id.ic_select)
        var mainLayout: LinearLayout? = convertView.findViewById(R.id.mainLayout)

    }

    /**
     * Swaps in the given list reference without copying it, then redraws every row.
     */
    fun updateAdapter(list: ArrayList<listSelectionpojo>) {
        arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

        val view = layoutInflater!!.inflate(R.layout.item_selection, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var selectionpojo = arrayList!![position]
        holder.titleTxt?.text = selectionpojo.name


        // A null isSelect makes the !! throw, so every item must carry a flag before it is bound.
        if (selectionpojo.isSelect!!) {
            holder.ic_select?.visibility = View.VISIBLE
        } else {
            holder.ic_select?.visibility = View.GONE
        }


        // The position is stored on the row so the listener finds the item from the tapped view
        // when it fires.
        holder.mainLayout?.tag = position

        // Toggle the selection of the tapped item
        holder.mainLayout?.setOnClickListener {
            if (arrayList?.get(it.tag as Int)?.isSelect!!) {
                arrayList?.get(it.tag as Int)?.isSelect = false;
            } else {
                arrayList?.get(it.tag as Int)?.isSelect = true;
            }
            // Redraws all rows so the toggled row's icon follows its new flag.
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {

        return arrayList!!.size

    }

}
