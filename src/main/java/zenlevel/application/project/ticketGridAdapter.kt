/*
 * Binds a list of tickets to cards in a RecyclerView. Each card shows the title, code, age, a
 * coloured status badge, a priority rank, a week label, logged versus total time, and lock and
 * star marks. A tap reports a single click. After a long press, taps instead toggle the row in the
 * shared `list` of selected positions and report the whole selection. Tapping the badge works out
 * the user's rights from the ticket's developers and project roles, then opens a dialog whose
 * spinner offers the allowed statuses. Its share button sends the pick through TicketStatusApi,
 * passing this adapter. updateGridStatus writes a new status into one row.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.gridProjectPojo
import zenlevel.application.responses.login.ticket.ticketGridPojo
import zenlevel.application.web_apis.TicketStatusApi
import zenlevel.application.web_apis.getGroupWallApi

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ticketGridAdapter(
    context: Context,
    arrayList: ArrayList<ticketGridPojo.Ticket>,
    clickLisnetrs: clickListner? = null,

    ) :
    RecyclerView.Adapter<ticketGridAdapter.ViewHolder>() {

    /**
     * Turned on by a long click. While true, a tap toggles selection instead of calling
     * singleClick. It turns off again when the last selected position is removed.
     */
    var multiClickMode = false
    /**
     * Adapter positions currently selected. These rows get the unview_alert background. The same
     * list object is handed to selectedPostion, so the listener holds a live reference.
     */
    var list: ArrayList<Int>? = ArrayList<Int>()
    internal var context: Context? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    internal var constant: Constant? = null
    internal var arrayList: ArrayList<ticketGridPojo.Ticket>? = null
    internal var clickLisnetrs: clickListner? = null
    internal var myPreferences: MyPreferences? = null
    /**
     * Created only in onItemSelected after the spinner was touched. Until then it is null and the
     * share button's ?. call sends nothing.
     */
    var updateStatusApi: TicketStatusApi? = null
    /**
     * Reset to false whenever a dialog opens and set true on the first spinner touch. Selection
     * events before any touch only restyle the spinner.
     */
    var statusUpdateTouch: Boolean? = false
    /**
     * Lower-case status names matched in onBindViewHolder: yellow ones get event_circle_color and
     * black ones task_text_color, both with white text.
     */
    var yellow: ArrayList<String>? = ArrayList()
    var black: ArrayList<String>? = ArrayList()

    /**
     * Database, Constant and MyPreferences are all built from the same context given to the
     * constructor.
     */
    init {
        this.context = context
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        this.arrayList = arrayList
        this.clickLisnetrs = clickLisnetrs
        this.myPreferences = MyPreferences(context)
        yellow?.add("recheck")
        yellow?.add("reopen")
        yellow?.add("on hold")
        black?.add("published")
        black?.add("closed")

    }


    /**
     * Appends rather than replaces, so passing the same page twice shows those tickets twice.
     * Every row is redrawn.
     */
    fun updateAdapter(list: ArrayList<ticketGridPojo.Ticket>) {
        arrayList?.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * Returns the backing list itself, so a caller's changes show up in the rows after the next
     * notify.
     */
    fun getListTicket(): ArrayList<ticketGridPojo.Ticket> {
        return arrayList!!
    }

    fun getListCount(): Int {
        return arrayList?.size!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val itemView = layoutInflater!!.inflate(R.layout.item_single_ticket, viewGroup, false)
        return ViewHolder(itemView)
    }

    /**
     * Caches the child views of item_single_ticket, so binding doesn't search the layout again.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var view: View? = null
        var priority: TextView? = null
        var ticket_id: TextView? = null
        var ticket_timer: TextView? = null
        var attchment_count: TextView? = null
        var ticket_weektime: TextView? = null
        var ticketname_name: TextView? = null
        var tickettimetime_txt: TextView? = null
        var comment_count: TextView? = null
        var ticket_status: TextView? = null
        var ticket_done_txt: ImageView? = null
        var mainLayout: RelativeLayout? = null
        var crossImage: ImageView? = null
        var fav_ll: View? = null
        var privatelock: ImageView? = null

        /**
         * The first six lookups cast to non-null types and throw if the id is missing. The rest
         * cast to nullable types, and binding skips them through ?. calls.
         */
        constructor(convertView: View) : super(convertView) {
            view = convertView
            priority = convertView.findViewById(R.id.priority) as TextView
            ticket_id = convertView.findViewById(R.id.ticket_id) as TextView
            ticket_timer = convertView.findViewById(R.id.ticket_timer) as TextView
            attchment_count = convertView.findViewById(R.id.attchment_count) as TextView
            ticket_weektime = convertView.findViewById(R.id.ticket_weektime) as TextView
            ticketname_name = convertView.findViewById(R.id.ticketname_name) as TextView
            tickettimetime_txt = convertView.findViewById(R.id.tickettimetime_txt) as TextView?
            comment_count = convertView.findViewById(R.id.comment_count) as TextView?
            ticket_status = convertView.findViewById(R.id.ticket_status) as TextView?
            ticket_done_txt = convertView.findViewById(R.id.ticket_done_txt) as ImageView?
            mainLayout = convertView.findViewById(R.id.mainLayout) as RelativeLayout?
            crossImage = convertView.findViewById(R.id.crossImage) as ImageView?
            fav_ll = convertView.findViewById(R.id.fav_ll)
            privatelock = convertView.findViewById(R.id.ticket_private_txt) as ImageView?
        }
    }

    /**
     * Every listener is re-set on each bind. They read the row index from the view tag at click
     * time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList!![position]
        holder.ticketname_name?.text = item.title
        holder.ticket_id?.setText(item.ticketCode)
        // updatedAt becomes milliseconds, then relative text wrapped in parentheses. The !! throws
        // if the conversion gives null.
        holder.tickettimetime_txt?.setText("(" + constant?.getTaskAgoTime(constant?.getMillisecondUsingDate(item.updatedAt)!!) + ")")
        holder.view?.tag = position
        if (list?.contains(position)!!) {
            holder.mainLayout?.setBackgroundColor(context?.resources?.getColor(R.color.unview_alert)!!)
        } else {
            holder.mainLayout?.setBackgroundResource(R.drawable.cell_back)
        }
        //this check for selection and single click
        holder.view?.setOnClickListener { v ->
            if (clickLisnetrs != null) {
                // With no listener, taps do nothing. Example: selection [3, 5]; tapping row 5
                // leaves [3], and tapping row 3 empties it and ends multi-select. Every change is
                // reported and all rows are redrawn so highlights follow.
                if (!multiClickMode) {
                    clickLisnetrs?.singleClick(v.tag as Int);
                } else {
                    // remove here takes the Int as an element value, not as an index.
                    if (list?.contains(v.tag as Int) as Boolean) {
                        list?.remove((v.tag as Int))
                        if (list?.size == 0) {
                            multiClickMode = false
                        }
                    } else {
                        list?.add((v.tag as Int))
                    }
                clickLisnetrs?.selectedPostion(list!!)
                    notifyDataSetChanged()
                }
            }
        }

        // Enters multi-select and adds the row once. It then reports the long click and the
        // selection. Returning true consumes the press, so no tap fires as well.
        holder.view?.setOnLongClickListener { v ->
            if (clickLisnetrs != null) {
                multiClickMode = true
                if (list?.contains(v.tag as Int) != true) list?.add(v.tag as Int)
                clickLisnetrs?.itemLongClick(v.tag as Int);
                clickLisnetrs?.selectedPostion(list!!)
                notifyDataSetChanged()
            }
            true
        }

        // Only the label is rewritten. The colour checks below still see "on going", which is in
        // neither list, so it gets the bordered default.
        if (item.strStatus.equals("On Going")) {
            holder.ticket_status?.setText("Ongoing")
        } else {
            holder.ticket_status?.setText(item.strStatus)
        }
        // Example: "Reopen" lower-cases to "reopen", which is in yellow. "Closed" lower-cases to
        // "closed", which is in black. Any other status gets black_border_btn with
        // black_like_color text.
        if (yellow?.contains(item.strStatus.lowercase(Locale.getDefault())) as Boolean) {
            holder.ticket_status?.setBackgroundColor(context!!.resources.getColor(R.color.event_circle_color))
            holder.ticket_status?.setTextColor(context!!.resources.getColor(R.color.white))
        } else if (black?.contains(item.strStatus.lowercase(Locale.getDefault())) as Boolean) {
            holder.ticket_status?.setBackgroundColor(context!!.resources.getColor(R.color.task_text_color))
            holder.ticket_status?.setTextColor(context!!.resources.getColor(R.color.white))
        } else {
            holder.ticket_status?.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.black_border_btn))
            holder.ticket_status?.setTextColor(context!!.resources.getColor(R.color.black_like_color))
        }

        holder.ticket_status?.tag = position
        holder.ticket_status?.setOnClickListener {
            var assign = false
            // assign becomes true if the current user id matches any ticket developer.
            for ((_, developer) in arrayList!![it.tag as Int]?.ticket_developers?.withIndex()!!) {
                if (constant?.getUserId() == developer?.id) {
                    assign = true
                }
            }
            var userrole: Int? = null
            // userrole takes the role of the matching project user. With several matches the last
            // one wins; with none it stays null.
            for ((_, projectUser) in arrayList!![it.tag as Int]?.project?.pivotProjectUsers?.withIndex()!!) {
                if (constant?.getUserId() == projectUser?.userId) {
                    userrole = projectUser?.role
                }
            }
            Log.e("userrole in project--->", userrole.toString())

            // project role 2 limits submitting when assigned and editing when not assigned
            var issubmaitable = !(userrole == 2 && assign)
            // Role 2 and assigned gives issubmaitable false and edittable true. Role 2 and not
            // assigned gives the reverse. Any other role, or null, leaves both true.
            var edittable = !(userrole == 2 && !assign)

            // A super-admin role name in preferences overrides both flags.
            if (myPreferences?.getStringValue(myPreferences?.roleName).equals("super-admin")) {
                issubmaitable = true
                edittable = true
            }

            // The project's meta is forced non-null here and throws if absent.
            showStatusChangeDialog(
                arrayList!![it.tag as Int].id.toString(),
                arrayList!![it.tag as Int].strStatus,
                it.tag as Int,
                arrayList!![it.tag as Int].project.projectType,
                arrayList!![it.tag as Int].project?.meta!!,
                issubmaitable,
                edittable
            )
        }



        // Type checks ignore case. Bug and issue share an icon, and any other type gets the change
        // icon.
        if (item.type.equals("bug", true) || item.type.equals("issue", true)) {
            holder.ticket_done_txt?.setImageResource(R.drawable.bug)
        } else if (item.type.equals("suggestion", true)) {
            holder.ticket_done_txt?.setImageResource(R.drawable.suggest)
        } else {
            holder.ticket_done_txt?.setImageResource(R.drawable.change)
        }

        if (item.isPrivate == 1) {
            holder.privatelock?.visibility = View.VISIBLE
        } else {
            holder.privatelock?.visibility = View.GONE
        }


        // Critical to superlow become 1st to 5th. Any other text is shown unchanged.
        holder.priority?.text = checkMessage(item.strPriority)

        holder.attchment_count?.text = item.attachmentCount.toString()
        holder.comment_count?.text = item.comments.toString()
        // Example: week_no "7" with a four-digit year_no shows "W7(" plus the two-digit year plus
        // ")". A missing or empty value shows "-".
        if (item.week_no != null && item.year_no != null && item.week_no.length > 0 && item.year_no.length > 0) {
            holder.ticket_weektime?.text =
                "W" + item.week_no + "(" + constant?.convertdateFormat(item.year_no, "yyyy", "yy") + ")"
        } else {
            holder.ticket_weektime?.text = "-"
        }
        if (clickLisnetrs == null) {
            holder.crossImage?.visibility=View.GONE
        } else {
            holder.crossImage?.visibility=View.GONE
        }


        // Sums each log entry's "H:M" timerTime as minutes: "1:30" and "0:45" give 90 + 45 = 135.
        // An entry without ":" or with non-numeric parts throws.
        var mint = 0
        item.logHous.forEach {
            mint += it.timerTime.split(":")[0].toInt() * 60 + it.timerTime.split(":")[1].toInt()
        }

        // ticketTotalTime is in minutes and is split into hours and remainder, so 135 gives 2 and
        // 15.
        var time_in_h_in=item.ticketTotalTime?.div(60)
        var time_in_m_in=item.ticketTotalTime?.rem(60)
        // Both parts present shows "logged/total". Only total shows "0/total". Only logged shows
        // logged alone. Neither clears the text.
        if(constant?.convertMintoHoursColon(mint)?.length!! > 0 && constant?.convertTimeIn(time_in_h_in!!,time_in_m_in!!)?.length!! > 0) {
            holder.ticket_timer?.setText(
                constant?.convertMintoHoursColon(mint).toString() + "/" + constant?.convertTimeIn(
                    time_in_h_in!!,
                    time_in_m_in!!
                )
            )
        }else if(constant?.convertMintoHoursColon(mint)?.length!! == 0 && constant?.convertTimeIn(time_in_h_in!!,time_in_m_in!!)?.length!! > 0) {
            holder.ticket_timer?.setText(
                "0"+ "/" + constant?.convertTimeIn(
                    time_in_h_in!!,
                    time_in_m_in!!
                )
            )
        }else if(constant?.convertMintoHoursColon(mint)?.length!! > 0 && constant?.convertTimeIn(time_in_h_in!!,time_in_m_in!!)?.length!! == 0) {
            holder.ticket_timer?.setText(
                constant?.convertMintoHoursColon(mint)
            )
        } else {
            holder.ticket_timer?.setText("")
        }


        // The star container shows only when isStarred is exactly 1.
        if (item.isStarred == 1) {
            holder.fav_ll?.visibility = View.VISIBLE
        } else {
            holder.fav_ll?.visibility = View.GONE
        }
    }

    /**
     * The "mm" pattern parses leniently, so "75" rolls over to 01:15 and returns "01.15". If
     * parsing fails, "0" is returned.
     */
    fun convert(min: String): String{
        var  format: SimpleDateFormat? = SimpleDateFormat("mm");
        var convertedTime = "0";
        var originalMinutes = min.toString()
        try {
            var originalDate: Date  = format!!.parse(originalMinutes)
            var hour: SimpleDateFormat = SimpleDateFormat("HH:mm")
            convertedTime = hour.format(originalDate)

            println(hour.format(originalDate))
        } catch (e: ParseException) {
           e.printStackTrace()
        }

        return convertedTime.replace(":", ".");
    }

    /**
     * Matching ignores case, so "HIGH" gives "2nd".
     */
    fun checkMessage(priority: String): String {
        var priyority = priority
        if(priority.equals("critical",true)){
            priyority = "1st"
        }else if(priority.equals("high",true)){
            priyority = "2nd"
        }else if(priority.equals("medium",true)){
            priyority = "3rd"
        }else if(priority.equals("low",true)){
            priyority = "4th"
        }else if(priority.equals("superlow",true)){
            priyority = "5th"
        }
        return priyority;
    }

    /**
     * Returns the absolute gap in whole hours, modulo 24. Times 26 h 30 min apart give 26,
     * returned as "2". Either string not in the pattern throws ParseException.
     */
    @Throws(ParseException::class)
    fun differennceInHoursMethod(date1: String, date2: String): String {
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val firstDate = formatter.parse(date1)
        val secondDate = formatter.parse(date2)
        val diffInMillisec = Math.abs(secondDate.time - firstDate.time)
        val diffInHours = diffInMillisec / (60 * 60 * 1000) % 24
        return java.lang.String.valueOf(diffInHours)

    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * singleClick and itemLongClick receive adapter positions. selectedPostion receives the shared
     * selection list.
     */
    interface clickListner {
        fun singleClick(singleClick: Int)
        fun itemLongClick(longclick: Int)
        fun selectedPostion(selectedPositions: ArrayList<Int>)
    }


    fun showStatusChangeDialog(
        ticketId: String,
        status: String,
        indexUpdate: Int,
        projectType: String,
        showdone: List<gridProjectPojo.Metum_>,
        caneditTbt: Boolean,
        userStatusEdit: Boolean,
    ) {
        Log.e("StatusChangeDialog-->", "callll---")
        // The dialog is 80% of screen width: 1080 gives 1080 - 216 = 864.
        val width = (constant!!.getScreenWidth() - constant!!.getScreenWidth() * 20 / 100)
        getGroupWallApi(context)

        val dialog = Dialog(context!!)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_update_status)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setDimAmount(0.8f)
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        val titleText = dialog.findViewById<TextView>(R.id.titleText)
        val shareBtn = dialog.findViewById<TextView>(R.id.shareBtn)
        titleText.setText(status)
        val statusSpinnerTicket = dialog.findViewById<Spinner>(R.id.statusSpinner_ticket)
        val spinnerLL = dialog.findViewById<LinearLayout>(R.id.share_drop_ll)
        var comments = ""
        // Clears the hold type, touch flag and API object, so an earlier dialog's choices don't
        // carry into this one.
        onholdtype = -1
        statusUpdateTouch = false
        updateStatusApi = null

        // The same getTicketStatusAsperRole call is repeated in onItemSelected and at share time
        // with the same arguments. Spinner positions index into those lists.
        var spinadap = TicketStatusSpinnerAdapter(
            context, constant?.getTicketStatusAsperRole(
                status, projectType, showdone, caneditTbt, userStatusEdit
            ), false
        )
        statusSpinnerTicket.adapter = spinadap
        // Returning false lets the spinner still open. The touch records the position held before
        // the user changes it.
        statusSpinnerTicket?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                statusUpdateTouch = true
                onholdtype = -1
                comments = ""
                selectedOldValue = statusSpinnerTicket.selectedItemPosition
                return false
            }
        })
        selectedOldValue = statusSpinnerTicket.selectedItemPosition
        statusSpinnerTicket?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // Runs for every selection, including the one set when the adapter is attached. Only
            // after a touch does it create the API object and check the status.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                Log.e("item selected--->", selectedOldValue.toString() + "----current---" + position)
                if (statusUpdateTouch!!) {
                    updateStatusApi = TicketStatusApi(context)
                    var pojo = constant?.getTicketStatusAsperRole(status, projectType, showdone, caneditTbt, userStatusEdit)?.get(position)
                    Log.e("status isss->", pojo?.statusname.toString() + "------" + pojo?.commentMandatory)
                    // A status needing a comment opens the comment dialog, which gets the new and
                    // old positions and the status name. A status without one clears any earlier
                    // comment and hold type.
                    if (pojo?.commentMandatory!!) {
                        comments = ""
                        onholdtype = -1
                        constant?.showCommentDialog(
                            projectType,
                            "Add Ticket status",
                            object : infoAdapter.selectionListner {
                                // The dialog returns the position to keep, the hold type and the
                                // comment text. Those are stored for the share button.
                                override fun selectedValue(value: Int, oldvalue: Int, comment: String, holdype: Int) {
                                    Log.e("selected value--->", value.toString() + "----old value---" + oldvalue)
                                    if (statusSpinnerTicket != null) {
                                        statusSpinnerTicket!!.setSelection(value)
                                    }
                                    selectedOldValue = value
                                    onholdtype = holdype
                                    spinadap.changeSelectedPosition(position)
                                    setSpinerBackgorund(spinnerLL as LinearLayout, position)
                                    comments = comment
                                }
                            }, position, selectedOldValue,
                            pojo?.statusname
                        )
                    } else {
                        comments = ""
                        onholdtype = -1
                    }
                }
                // Position 0 gets blue_border_btn and any other position gets blue_btn.
                spinadap.changeSelectedPosition(position)
                setSpinerBackgorund(spinnerLL as LinearLayout, position)
            }
        }
        // An "Approved" pick is sent with the name "Open" but keeps its own statusId. The dialog
        // closes whether or not an update was sent.
        shareBtn.setOnClickListener {
            var statusname =
                constant?.getTicketStatusAsperRole(status, projectType, showdone, caneditTbt, userStatusEdit)?.get(statusSpinnerTicket!!.selectedItemPosition)?.statusname
            if (statusname.equals("Approved", true)) {
                statusname = "Open"
            }
            updateStatusApi?.updateStatus(
                this,
                constant?.getTicketStatusAsperRole(status, projectType, showdone, caneditTbt, userStatusEdit)?.get(statusSpinnerTicket!!.selectedItemPosition)?.statusId,
                ticketId, comments, onholdtype, statusname, indexUpdate
            )
            dialog.dismiss()
        }
        val addcategory = dialog.findViewById<TextView>(R.id.addcategory)
        addcategory.visibility = View.GONE
        addcategory.setOnClickListener {
            dialog.dismiss()
            constant?.addCategoryDialog(this, -1)
        }

        val closeIcon = dialog.findViewById<ImageView>(R.id.closeIcon)
        closeIcon.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Replaces only the status string and rebinds that one row. An index out of range throws.
     */
    fun updateGridStatus(statusUpdateis: String, indexUpdate: Int) {
        arrayList?.get(indexUpdate)?.strStatus = statusUpdateis
        notifyItemChanged(indexUpdate)
    }

    /**
     * -1 is the value restored whenever no hold type has come back from the comment dialog.
     */
    internal var onholdtype = -1
    internal var selectedOldValue = 0
    /**
     * Position 0 gets the bordered style and every other position gets the filled style.
     */
    internal fun setSpinerBackgorund(spiner: LinearLayout, position: Int) {
        if (position == 0) {
            spiner.setBackground(context?.getResources()?.getDrawable(R.drawable.blue_border_btn))
        } else {
            spiner.setBackground(context?.getResources()?.getDrawable(R.drawable.blue_btn))
        }
    }

}
