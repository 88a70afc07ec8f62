/*
 * Each DocumentTimeline.SingleTimeline becomes one item_timeline_ticket row. The title and message
 * are joined by a space, and the creation time is formatted through detail.constant. The list is
 * held by reference and only read here.
 */
package zenlevel.application.document

import zenlevel.application.pojo.DocumentTimeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Rows of a folder's or file's timeline sheet: who acted, what happened and when, in list order.
 * docname is the name of the folder or file the timeline belongs to.
 */
class DocumentTimelineAdapter(
    private val arrayList: ArrayList<DocumentTimeline.SingleTimeline>,
    docname: String,
    private val detail: DocumentSingleDetail
) : RecyclerView.Adapter<DocumentTimelineAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(detail.context).inflate(R.layout.item_timeline_ticket, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val log = arrayList[position]
        holder.usrname?.text = log.by
        holder.titleTxt?.text = "${log.title} ${log.message}"
        // The pattern gives a two-digit day, month and year, then a 12-hour time with an AM/PM
        // marker. If detail.constant is null, the text is set to null and the view shows nothing.
        holder.time?.text = detail.constant?.getDateFormat(log.createdAt, "dd/MM/yy hh:mm a")
    }

    /**
     * Each view is looked up once per holder. The casts throw if an id is missing from the layout,
     * so these fields are not null after construction.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var titleTxt: TextView? = convertView.findViewById<View>(R.id.message_timeline) as TextView
        var usrname: TextView? = convertView.findViewById<View>(R.id.usrname) as TextView
        var time: TextView? = convertView.findViewById<View>(R.id.time) as TextView
    }
}
