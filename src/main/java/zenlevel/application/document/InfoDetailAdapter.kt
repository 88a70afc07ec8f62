/*
 * Displays label and value pairs: getItemCount sizes the list from arrayList, onCreateViewHolder
 * inflates one item_info_note row per holder, and onBindViewHolder copies the entry's name and
 * value into that row.
 */
package zenlevel.application.document

import zenlevel.application.pojo.ListDataNew

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Read-only rows of the folder or document details dialog: each row shows its label and value,
 * in list order.
 */
class InfoDetailAdapter(
    private val detail: DocumentSingleDetail,
    private val arrayList: ArrayList<ListDataNew>,
    context: Context?
) : RecyclerView.Adapter<InfoDetailAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // The inflater comes from detail.context, not from the parent view's context.
        return ViewHolder(LayoutInflater.from(detail.context).inflate(R.layout.item_info_note, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = arrayList[position]
        holder.titleTxt?.text = row.name
        holder.answer?.text = row.value
    }

    /**
     * Both views are looked up once per holder and reused on every rebind. An id missing from the
     * layout leaves that field null, and the ?. calls then skip its text.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var titleTxt: TextView? = convertView.findViewById(R.id.titleTxt)
        var answer: TextView? = convertView.findViewById(R.id.answer)
    }
}
