/*
 * RecyclerView adapter that lists selection entries by name. Each row is inflated from the
 * item_single_ticket layout, and its cross image is made visible. The list given to the
 * constructor, or later to updateAspectAssociateAdap, directly backs getItemCount and
 * onBindViewHolder, so rows follow that list by position. The init block builds a Database,
 * Constant, LayoutInflater and MyPreferences from the same context.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.listSelectionpojo

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class AspectAssociateAdap(context: Context, arrayList: java.util.ArrayList<listSelectionpojo>):
    RecyclerView.Adapter<AspectAssociateAdap.ViewHolder>() {
    internal var context: Context? = context
    internal var database: Database?
    internal var layoutInflater: LayoutInflater?
    internal var constant: Constant?
    internal var arrayList: java.util.ArrayList<listSelectionpojo>? = arrayList
    internal var myPreferences: MyPreferences?

    init {
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        this.myPreferences = MyPreferences(context)
    }

    /**
     * Swaps in the given list by reference and redraws every row; later edits to that list appear
     * only after another notify.
     */
    fun updateAspectAssociateAdap(list: java.util.ArrayList<listSelectionpojo>
    ) {
        this.arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {

            val convertView = layoutInflater!!.inflate(R.layout.item_single_ticket, viewGroup, false)
            return ViewHolder(convertView)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes straight into arrayList, so the list must not shrink without a matching
        // notify.
        val listSelectionpojo=arrayList!![position]
        holder.titleTxt?.text = listSelectionpojo.name
        holder.crossImage?.visibility = View.VISIBLE
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var titleTxt: TextView?
        var crossImage: ImageView?
        init {
            // The casts throw if the row layout lacks either view id.
            titleTxt = convertView.findViewById(R.id.ticket_status) as TextView
            crossImage  = convertView.findViewById(R.id.crossImage) as ImageView
        }

    }

    /**
     * Returns true on API level 19 or older, by comparing Build.VERSION.SDK_INT.
     */
    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }



    override fun getItemCount(): Int {
        return arrayList!!.size
    }

}
