package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.gridProjectPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.web_apis.TicketStatusApi

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Read-only info rows of a project or a ticket, one filterDynamicPojo per row, in list order.
 * fieldtype picks how the answer is shown. A "drop_status" row also lets the user move the ticket
 * to another status, using the statuses getTicketStatusAsperRole allows for projectType, meta,
 * changeStatus and useredit.
 *
 * isEdit and the recheck, reopen and reschedule counts are accepted from the callers but are not
 * shown by any row.
 */
class infoAdapter(
    context: Context,
    arrayList: ArrayList<filterDynamicPojo>,
    isEdit: Boolean,
    recheckCount: Int,
    reopenCount: Int,
    rescheduleCount: Int,
    ticketId: String,
    projectType: String,
    meta: List<gridProjectPojo.Metum_>,
    changeStatus: Boolean,
    useredit: Boolean
) : RecyclerView.Adapter<infoAdapter.ViewHolder>() {
    internal var context: Context
    internal var layoutInflater: LayoutInflater
    internal var constant: Constant
    internal var arrayList: ArrayList<filterDynamicPojo>
    internal var isEdit: Boolean
    internal var recheckCount: Int
    internal var reopenCount: Int
    internal var rescheduleCount: Int
    internal var ticketId: String
    internal var projectType: String
    internal var meta: List<gridProjectPojo.Metum_>
    internal var changeStatus: Boolean
    internal var useredit: Boolean

    init {
        this.context = context
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        this.arrayList = arrayList
        this.isEdit = isEdit
        this.recheckCount = recheckCount
        this.reopenCount = reopenCount
        this.rescheduleCount = rescheduleCount
        this.ticketId = ticketId
        this.projectType = projectType
        this.meta = meta
        this.changeStatus = changeStatus
        this.useredit = useredit
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_info_note, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pojo = arrayList[position]
        holder.titleTxt?.text = pojo.titleType
        // Rows are recycled, so the badge, the edit icon and both click handlers are reset first.
        holder.count?.visibility = View.GONE
        holder.editicon?.visibility = View.GONE
        holder.count?.setOnClickListener(null)
        holder.edittextField?.setOnClickListener(null)

        when (pojo.fieldtype) {
            "checkbox" -> {
                // People rows: at most two names, the rest as a "(+n)" badge that opens the full
                // list of people.
                showNames(holder, pojo.option)
                holder.count?.setOnClickListener {
                    val ids = ArrayList<String>()
                    for (option in pojo.option!!) {
                        ids.add(option.id!!)
                    }
                    constant.showPersonsList(ids, 0)
                }
            }
            "document" -> {
                // Every attachment title, one per line; "-" when there is none.
                val names = pojo.option?.map { it.name }?.joinToString("\n")
                holder.answer?.text = if (names.isNullOrEmpty()) "-" else names
            }
            "select_edit" -> {
                // Rows with options (the meeting notes) list their names; the others show the
                // answer text.
                if (pojo.option != null && pojo.option!!.size > 0) {
                    showNames(holder, pojo.option)
                } else {
                    holder.answer?.text = pojo.answer
                }
            }
            "drop_status" -> {
                holder.answer?.text = pojo.answer
                val statuses = constant.getTicketStatusAsperRole(pojo.answer, projectType, meta, changeStatus, useredit)
                // The status can only be changed when there is another status to move to.
                if (statuses.size > 1) {
                    holder.editicon?.visibility = View.VISIBLE
                    holder.edittextField?.setOnClickListener {
                        showStatusList(pojo.answer, position)
                    }
                }
            }
            else -> {
                holder.answer?.text = pojo.answer
            }
        }
    }

    /**
     * One name, two names joined by ", ", or "-" for none. More than two add a "(+n)" badge.
     */
    private fun showNames(holder: ViewHolder, list: ArrayList<listSelectionpojo>?) {
        val size = list?.size ?: 0
        if (size == 0) {
            holder.answer?.text = "-"
        } else if (size < 2) {
            holder.answer?.text = list!![0].name
        } else {
            holder.answer?.text = list!![0].name + ", " + list[1].name
        }
        if (size > 2) {
            holder.count?.visibility = View.VISIBLE
            holder.count?.text = "(+${size - 2})"
        }
    }

    /**
     * Lists the statuses the ticket may move to. Picking the current one does nothing. A status
     * that needs a comment asks for it first, and closing that dialog with cancel sends nothing.
     * The change goes to the server through TicketStatusApi, which refreshes the open ticket
     * detail screen on success.
     */
    private fun showStatusList(currentStatus: String, position: Int) {
        val statuses = constant.getTicketStatusAsperRole(currentStatus, projectType, meta, changeStatus, useredit)
        val names = arrayOfNulls<String>(statuses.size)
        var currentIndex = -1
        for (i in statuses.indices) {
            names[i] = statuses[i].statusname
            if (statuses[i].statusname.equals(currentStatus, true)) {
                currentIndex = i
            }
        }
        AlertDialog.Builder(context)
            .setTitle(currentStatus)
            .setItems(names) { dialog, which ->
                dialog.dismiss()
                if (which == currentIndex) {
                    return@setItems
                }
                val selected = statuses[which]
                if (selected.commentMandatory) {
                    constant.showCommentDialog(
                        projectType,
                        "Add Ticket status",
                        object : selectionListner {
                            override fun selectedValue(value: Int, oldvalue: Int, commentAdded: String, typehold: Int) {
                                // Cancel reports the old value as the new one.
                                if (value != oldvalue) {
                                    TicketStatusApi(context).updateStatus(
                                        this@infoAdapter, selected.statusId, ticketId,
                                        commentAdded, typehold, selected.statusname, position
                                    )
                                }
                            }
                        }, which, currentIndex, selected.statusname
                    )
                } else {
                    TicketStatusApi(context).updateStatus(
                        this@infoAdapter, selected.statusId, ticketId, "", -1, selected.statusname, position
                    )
                }
            }
            .show()
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View
        var titleTxt: TextView? = null
        var answer: TextView? = null
        var edittextField: RelativeLayout? = null
        var count: TextView? = null
        var editicon: ImageView? = null

        init {
            this.view = convertView
            this.titleTxt = view.findViewById(R.id.titleTxt)
            this.answer = view.findViewById(R.id.answer)
            this.edittextField = view.findViewById(R.id.edittextField)
            this.count = view.findViewById(com.zenlevel.workdesk.R.id.count)
            this.editicon = view.findViewById(R.id.editicon)
        }
    }

    interface selectionListner {
        fun selectedValue(value: Int, oldvalue: Int, commentAdded: String, typehold: Int)
    }
}
