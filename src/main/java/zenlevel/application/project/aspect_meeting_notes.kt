/*
 * Shows a meeting note, passed in the fragment arguments under "data", as a header plus a vertical
 * list of sections. onCreateView inflates the layout and calls init. init binds the header views
 * and fills them from the note. It then builds listFilter with five filterDynamicPojo entries in a
 * fixed order (description, tickets, tasks, docs, timeline), which AspectAdapter renders in
 * "meeting_note" mode. updateTimeline later swaps the timeline data inside that same list, so it
 * changes nothing until init has filled it.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew
import zenlevel.application.responses.login.task_view.Attachments
import zenlevel.application.responses.login.ticket.SingleTicketDetail

import android.content.Context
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

import java.util.ArrayList

class aspect_meeting_notes : Fragment(){


    /**
     * Assigned in onCreateView before init runs; init reads it, so calling init earlier throws an
     * uninitialized-property exception.
     */
    lateinit var mainView : View
    var apsect_ticket : RecyclerView? = null
    var ticketid : TextView? = null
    var weekTicket : TextView? = null
    var priority_ticket : TextView? = null
    var ticket_type : ImageView? = null
    var ticketname : TextView?=null
    var status :TextView?=null
    var meeting_note : TextView?=null
    var ticket_time: TextView?=null
    var listFilter: ArrayList<filterDynamicPojo> = arrayListOf()
    var listpendingStatus: ArrayList<String> = arrayListOf()
    var responseMeeting : MeetingNoteResponseNew? = null
    internal var database: Database? = null
    var constant: Constant? = null





    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.meeting_aspects, container, false)
        init()

        return mainView
    }

    /**
     * Needs the arguments to hold a MeetingNoteResponseNew under "data"; if the bundle or entry is
     * missing, the cast of null to a non-null type throws.
     */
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
        status =  mainView.findViewById(com.zenlevel.workdesk.R.id.status)

        val bundle = this.arguments

        responseMeeting = bundle?.getSerializable("data") as MeetingNoteResponseNew

        ticketname?.setText(responseMeeting?.notes?.noteName)
        meeting_note?.setText(responseMeeting?.notes?.noteType)

        status?.background = null

        status?.setText("By ${database?.getFullName("${responseMeeting?.notes?.userId}")}")
        // updated_at is converted to milliseconds and then to a relative "ago" text wrapped in
        // parentheses; the !! throws if the conversion yields null.
        ticket_time?.setText("(${constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.notes?.updated_at)!!)})")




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

        listFilter = arrayListOf()
        var pojo1: filterDynamicPojo = filterDynamicPojo()
        pojo1.fieldtype = "text"
        pojo1.titleType = "Description"
        // noteContent must be non-null here, otherwise !! throws before any section is added.
        pojo1.answer = responseMeeting?.notes?.noteContent!!
        listFilter.add(pojo1)


        var pojo33 = filterDynamicPojo()
        pojo33.fieldtype="ticket_asso"
        pojo33.titleType = "Tickets"
        pojo33.answer = "-"
        // Counts tickets whose strStatus equals "Closed" ignoring case, so 2 closed out of 5 gives
        // "(2/5 closed)"; when tickets is null, both numbers print as null.
        pojo33.count = "(${responseMeeting?.tickets?.filter { it.strStatus.equals("Closed",true) }?.size ?: null}/${responseMeeting?.tickets?.size}"+" closed)"
        pojo33.associatedTickets = responseMeeting?.tickets
        listFilter.add(pojo33)

        var pojo21 = filterDynamicPojo()
        pojo21.fieldtype="task_asso"
        pojo21.titleType = "Tasks"
        pojo21.answer = "-"
        // Same count for tasks using their status field, but formatted as "(2/5) closed".
        pojo21.count = "(${responseMeeting?.tasks?.filter { it.status.equals("Closed",true) }?.size ?: null}/${responseMeeting?.tasks?.size}) closed"
        pojo21.associatedTasks = responseMeeting?.tasks
        listFilter.add(pojo21)



         var pojo = filterDynamicPojo()
        // Merges the note's own attachments first and its associated docs after them; both lists
        // must be non-null or !! throws.
        var listOfDocAtt: ArrayList<Attachments> = ArrayList()
        listOfDocAtt.addAll(responseMeeting?.notes?.attachments!!)
        listOfDocAtt.addAll(responseMeeting?.notes?.associated_attachments_docs!!)
        Log.e("total attachment--->","${listOfDocAtt.size}"+"----------"+"${responseMeeting?.notes?.attachments?.size!!}"+"----"+"${responseMeeting?.notes?.associated_attachments_docs?.size!!}")

        pojo.fieldtype = "doc"
        // The title shows the sum of both list sizes, e.g. 3 attachments plus 2 associated docs
        // gives "Docs (5)".
        pojo.titleType = "Docs (${responseMeeting?.notes?.attachments?.size?.plus(responseMeeting?.notes?.associated_attachments_docs?.size!!)})"
        pojo.answer = "-"
        pojo.document = listOfDocAtt
        listFilter.add(pojo)

        var pojo2 = filterDynamicPojo()
        pojo2.fieldtype = "timeline"
        pojo2.titleType = "Timeline"
        pojo2.answer = "-"
        pojo2.timeline = responseMeeting?.activity_log
        listFilter.add(pojo2)

        // activity!! throws if the fragment is not attached to an activity when init runs.
        val ticketsAdapter = AspectAdapter(activity!!, listFilter,"meeting_note")
        val layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        apsect_ticket?.layoutManager = layoutManager
        apsect_ticket?.adapter = ticketsAdapter

    }

    /**
     * Maps priority names, ignoring case, to ordinal ranks: "High" gives "2nd" and "SuperLow"
     * gives "5th"; any other value is returned unchanged.
     */
    fun checkMessage(priority: String): String {
        var priorty = priority

        if (priorty.equals("critical", true)) {
            priorty = "1st"
        } else if (priorty.equals("high", true)) {
            priorty = "2nd"
        } else if (priorty.equals("medium", true)) {
            priorty = "3rd"
        } else if (priorty.equals("low", true)) {
            priorty = "4th"
        } else if (priorty.equals("superlow", true)) {
            priorty = "5th"
        }
        return priorty
    }

    /**
     * Replaces the timeline of the first entry whose fieldtype is "timeline"; if listFilter has no
     * such entry, the call changes nothing.
     */
    fun updateTimeline(timeline:ArrayList<SingleTicketDetail.ActivityLog>){
        Log.e("timeline update----->","------")
        val temp = listFilter.find { it.fieldtype=="timeline" }
        temp?.timeline = timeline
    }
}
