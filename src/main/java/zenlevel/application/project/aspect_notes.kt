/*
 * Displays one meeting note: onCreateView inflates the layout and calls init, which reads a
 * MeetingNoteResponseNew from the "data" argument and fills the header with the note name, the
 * author's full name from the local Database and a relative update time from Constant. init then
 * builds four filterDynamicPojo rows (description, shared users, documents and timeline) and gives
 * them to AspectAdapter in "note" mode inside a vertical RecyclerView. updateTimeline later swaps
 * the timeline list on the row that init built.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew
import zenlevel.application.responses.login.task_view.Attachments
import zenlevel.application.responses.login.ticket.SingleTicketDetail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class aspect_notes : Fragment() {

    lateinit var mainView: View
    internal var database: Database? = null
    var constant: Constant? = null
    var priority_ticket: TextView? = null
    var ticketid: TextView? = null
    var apsect_ticket: androidx.recyclerview.widget.RecyclerView? = null
    var ticket_time: TextView? = null
    var ticket_type: ImageView? = null
    var ticketname: TextView? = null
    var status: TextView? = null
    var meeting_note: TextView? = null
    var weekTicket: TextView? = null

    var listFilter: ArrayList<filterDynamicPojo> = ArrayList()
    var responseMeeting: MeetingNoteResponseNew? = null
    var listpendingStatus: ArrayList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.meeting_aspects, container, false)
        // mainView must be assigned before init runs, because every findViewById call in init goes
        // through it.
        mainView = view

        init()

        return mainView
    }

    fun init() {

        database = Database(context)
        constant = Constant(activity)

        apsect_ticket = mainView.findViewById(R.id.apsect_ticket)
        ticketid = mainView.findViewById(R.id.ticketid)
        priority_ticket = mainView.findViewById(R.id.priority_ticket)
        weekTicket = mainView.findViewById(R.id.weekTicket)
        ticket_time = mainView.findViewById(com.zenlevel.workdesk.R.id.ticket_time)
        ticket_type = mainView.findViewById(R.id.ticket_type)
        ticketname = mainView.findViewById(com.zenlevel.workdesk.R.id.ticketname)
        status = mainView.findViewById(com.zenlevel.workdesk.R.id.status)
        meeting_note = mainView.findViewById(com.zenlevel.workdesk.R.id.meeting_note)
        meeting_note?.text = "Notes"


        // The cast is non-null, so a missing "data" argument, or one of another type, makes this
        // line throw.
        responseMeeting = arguments?.getSerializable("data") as MeetingNoteResponseNew


        ticketname?.text = responseMeeting?.notes?.noteName
        status?.background = null
        status?.text = "By " + database?.getFullName(responseMeeting?.notes?.userId.toString())
        // The updated_at text is converted to milliseconds and then to an "ago" phrase, which is
        // shown in parentheses; a null millisecond result throws here because of the !!.
        ticket_time?.text = "(" + constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.notes?.updated_at)!!) + ")"

        // Ten status names are added in this fixed order.
        listpendingStatus.add("open")
        listpendingStatus.add("ongoing")
        listpendingStatus.add("time pending")
        listpendingStatus.add("to be tested")
        listpendingStatus.add("testing")
        listpendingStatus.add("on hold")
        listpendingStatus.add("recheck")
        listpendingStatus.add("reopen")
        listpendingStatus.add("done")
        listpendingStatus.add("unassigned")




        // The list is rebuilt from empty, so the adapter gets exactly four rows, in this order:
        // description, shared users, docs and timeline.
        listFilter = ArrayList()
        var pojo = filterDynamicPojo()
        pojo.fieldtype = "text"
        pojo.titleType = "Description"
        // A note with null content throws here.
        pojo.answer = responseMeeting?.notes?.noteContent!!
        listFilter.add(pojo)

        pojo = filterDynamicPojo()
        pojo.fieldtype = "shared_with"
        // The title count is the size of the sharing list, so three sharers give "Shared User(3)".
        pojo.titleType = "Shared User(${responseMeeting?.notes?.sharing?.size})"
        pojo.answer = "-"
        pojo.count = ""
        pojo.shared = responseMeeting?.notes?.sharing
        listFilter.add(pojo)

        pojo = filterDynamicPojo()
        var list1 = ArrayList<Attachments>()

        // The note's own attachments come first and its associated docs follow; if either list is
        // null, the !! throws.
        list1.addAll(responseMeeting?.notes?.attachments!!)
        list1.addAll(responseMeeting?.notes?.associated_attachments_docs!!)
        Log.e("total attachment--->", "${list1.size}-----attac-----${responseMeeting?.notes?.attachments?.size!!}--ass attch--${responseMeeting?.notes?.associated_attachments_docs?.size!!}")

        pojo.fieldtype = "doc"
        // The title repeats the sum of the two list sizes, so 2 attachments and 3 associated docs
        // give "Docs (5)".
        pojo.titleType = "Docs (${responseMeeting?.notes?.attachments?.size?.plus(responseMeeting?.notes?.associated_attachments_docs?.size!!)})"
        pojo.answer = "-"
        pojo.document = list1
        listFilter.add(pojo)

        pojo = filterDynamicPojo()
        pojo.fieldtype = "timeline"
        pojo.titleType = "Timeline"
        pojo.answer = "-"
        pojo.timeline = responseMeeting?.activity_log
        listFilter.add(pojo)

        // The adapter gets the same listFilter instance, so the row objects that updateTimeline
        // changes are the ones the adapter holds. activity!! throws if the fragment is detached.
        val adapter = AspectAdapter(activity!!, listFilter, "note")
        apsect_ticket?.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        apsect_ticket?.adapter = adapter

    }


    /**
     * Maps a priority name to a rank without regard to case, so "HIGH" gives "2nd". Any other
     * value is returned unchanged.
     */
    fun checkMessage(priority: String): String {
        var priorityStr = priority
        if (priority.equals("critical", true)) {
            priorityStr = "1st"

        } else if (priority.equals("high", true)) {
            priorityStr = "2nd"

        } else if (priority.equals("medium", true)) {
            priorityStr = "3rd"

        } else if (priority.equals("low", true)) {
            priorityStr = "4th"

        } else if (priority.equals("superlow", true)) {
            priorityStr = "5th"

        }

        return priorityStr

    }

    /**
     * Only the first row whose fieldtype is "timeline" is changed. If init has not built that row,
     * firstOrNull returns null and nothing happens.
     */
    fun updateTimeline(timeline: ArrayList<SingleTicketDetail.ActivityLog>) {
        Log.e("timeline update----->", "------")
        var pojo = listFilter.firstOrNull { it.fieldtype == "timeline" }
        pojo?.timeline = timeline


    }
}
