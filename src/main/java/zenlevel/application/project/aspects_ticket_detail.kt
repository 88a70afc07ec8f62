/*
 * Builds a ticket detail screen from the fragment arguments: it fills the header views with the
 * ticket's code, week, priority, age, title and type icon. It then assembles listFilter, an
 * ordered list of filterDynamicPojo sections. The sections are description, optional RCA,
 * documents, type-specific tree, bug and associated sections, then timelog and timeline. That list
 * goes to an AspectAdapter in a vertical RecyclerView. onCreateView must inflate mainView before
 * init runs. updateTimeline only finds its section after init has filled listFilter.
 */
package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.responses.login.task_view.Attachments
import zenlevel.application.responses.login.ticket.SingleTicketDetail
import zenlevel.application.responses.login.ticket.ticketGridPojo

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

import java.util.Locale

class aspects_ticket_detail : Fragment() {
    /**
     * Set in onCreateView before init is called, because init looks up every child view from it.
     */
    lateinit var mainView: View
    var apsect_ticket: RecyclerView? = null
    var ticket_time: TextView? = null
    var ticketname: TextView? = null
    var constant: Constant? = null
    var priority_ticket: TextView? = null
    var ticket_type: ImageView? = null
    var weekTicket: TextView? = null
    var ticketid: TextView? = null
    /**
     * Sections handed to the adapter, in the order they are added. It is cleared and rebuilt by
     * init, and updateTimeline looks up its "timeline" entry later.
     */
    var listFilter = ArrayList<filterDynamicPojo>()
    /**
     * Lower-case status names that count a bug or issue as open; each ticket's strStatus is
     * lower-cased before it is matched against these.
     */
    var listpendingStatus = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment returns the view itself and the
        // framework attaches it.
        mainView = inflater.inflate(R.layout.ticket_aspects, container, false)
        init()
        return mainView
    }

    /**
     * Reads every argument, fills the header and builds the sections. The branch on project type
     * and ticket type decides which sections appear between documents and timelog.
     */
    fun init() {
        constant = Constant(activity)
        apsect_ticket = mainView.findViewById(R.id.apsect_ticket)
        ticketid = mainView.findViewById(R.id.ticketid)
        priority_ticket = mainView.findViewById(R.id.priority_ticket)
        weekTicket = mainView.findViewById(R.id.weekTicket)
        ticket_time = mainView.findViewById(com.zenlevel.workdesk.R.id.ticket_time)
        ticket_type = mainView.findViewById(R.id.ticket_type)
        ticketname = mainView.findViewById(com.zenlevel.workdesk.R.id.ticketname)
        // Only "Closed" counts as closed further down, so "done" is tallied as open, and any
        // status in neither list is left out of both counts.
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
        // These are plain casts, not safe casts, so a missing key or a value of another type
        // throws here. The caller must supply data, log, attachments, associated, timelog, bugs
        // and sub_ticket.
        var data = arguments?.getSerializable("data") as ticketGridPojo.Ticket
        var listActivity =
            arguments?.getSerializable("log") as ArrayList<SingleTicketDetail.ActivityLog>
        var listattachments =
            arguments?.getSerializable("attachments") as ArrayList<Attachments>
        var listassociatedTicket =
            arguments?.getSerializable("associated") as ArrayList<ticketGridPojo.Ticket>
        var listtimelog =
            arguments?.getSerializable("timelog") as ArrayList<ticketGridPojo.LogHou>
        var bugs =
            arguments?.getSerializable("bugs") as ArrayList<ticketGridPojo.Ticket>
        var sub_ticket =
            arguments?.getSerializable("sub_ticket") as ArrayList<ticketGridPojo.Ticket>
        Log.e("size associated----->", listassociatedTicket.size.toString())
        // The week label needs both week and year to be non-empty. The year is reformatted from a
        // "yyyy" to a "yy" pattern by constant, and anything else shows a dash.
        if (data.week_no.isNotEmpty() && data.year_no.isNotEmpty()) {
            weekTicket?.setText("W" + data.week_no + "(" + constant?.convertdateFormat(data.year_no, "yyyy", "yy") + ")")
        } else {
            weekTicket?.setText("-")
        }
        ticketid?.setText(data.ticketCode)
        // Priority text goes through constant's checkMessage, not the method of the same name in
        // this class.
        priority_ticket?.text = constant?.checkMessage(data.strPriority)
        // The !! means a null result from getMillisecondUsingDate for updatedAt throws instead of
        // showing an empty age.
        ticket_time?.text =
            "(" + constant?.getTaskAgoTime(constant!!.getMillisecondUsingDate(data.updatedAt)!!) + ")"
        ticketname?.text = data.title
        // Bug and issue share the bug icon and suggestion has its own. Every other type, including
        // task and feature, falls through to the change icon.
        if (data.type.equals("bug", ignoreCase = true) || data.type.equals(
                "issue",
                ignoreCase = true
            )
        ) {
            ticket_type?.setImageResource(R.drawable.bug)
        } else if (data.type.equals("suggestion", ignoreCase = true)) {
            ticket_type?.setImageResource(R.drawable.suggest)
        } else {
            ticket_type?.setImageResource(R.drawable.change)
        }

        // Cleared first so a second call to init does not append a duplicate set of sections.
        listFilter.clear()
        var pojoSolution = filterDynamicPojo()
        pojoSolution.fieldtype = "text"
        pojoSolution.titleType = "Description"
        pojoSolution.answer = data.description
        listFilter.add(pojoSolution)
        // The RCA section appears only when isRca is exactly 1; null or any other value skips it.
        if (data.isRca != null && data.isRca == 1) {
            var rcareson = filterDynamicPojo()
            rcareson.fieldtype = "text"
            rcareson.titleType = "RCA"
            rcareson.answer = data.rcaReason
            listFilter.add(rcareson)
        }
        var pojoDoc = filterDynamicPojo()
        pojoDoc.fieldtype = "doc"
        // The count is the number of attachments passed in. For example, three attachments give
        // "Documents (3)", even when the list is empty and the answer is a dash.
        pojoDoc.titleType = "Documents (" + listattachments.size + ")"
        pojoDoc.answer = "-"
        pojoDoc.document = listattachments
        listFilter.add(pojoDoc)

        Log.e("test- type-------->", data.type + "--------")
        // A project type of "1" takes precedence over the ticket type, so none of the type
        // branches below run for such projects. If project or projectType is null, the chain
        // yields null and !! throws.
        if (data?.project?.projectType?.equals("1")!!) {
            var pojoFeature = filterDynamicPojo()
            ticketname?.text = data.title
            // A bug in such a project gets a "Feature" tree title and no bug-count section; other
            // types get a "Task Tree" plus a "Bugs" section placed before it.
            if (data.type.equals("bug", ignoreCase = true)) {
                ticket_type?.setImageResource(R.drawable.bug)
                pojoFeature.titleType = "Feature (" + sub_ticket!!.size + ")"
            } else {
                pojoFeature.titleType = "Task Tree (" + sub_ticket!!.size + ")"
                var listopenBugTicket = ArrayList<ticketGridPojo.Ticket>()
                for (i in bugs!!) {
                    var status = i.strStatus.lowercase(Locale.getDefault())
                    if (listpendingStatus!!.contains(status)) {
                        listopenBugTicket.add(i)
                    }
                }
                var listclosedticket = ArrayList<ticketGridPojo.Ticket>()
                for (i in bugs!!) {
                    if (i.strStatus.equals("Closed", ignoreCase = true)) {
                        listclosedticket.add(i)
                    }
                }
                var pojoTimelog = filterDynamicPojo()
                pojoTimelog.fieldtype = "ticket_b"
                // For example, bugs with statuses Open, Testing, Closed and Rejected give 2 open
                // and 1 closed, so the title reads "Bugs (2/1)". Rejected is in neither count.
                pojoTimelog.titleType =
                    "Bugs (" + listopenBugTicket!!.size + "/" + listclosedticket!!.size + ")"
                pojoTimelog.answer = "-"
                // The whole bugs list is attached, not just the tickets counted as open or closed.
                pojoTimelog.associatedTickets = bugs
                listFilter.add(pojoTimelog)
            }
            var listF =
                ArrayList<listSelectionpojo>()
            var status_array =
                this.resources.getStringArray(R.array.ticket_status_array)
            for (s in status_array) {
                var p = listSelectionpojo()
                p.name = s
                p.isSelect = false
                listF.add(p)
            }


            // The tree section is added after the bugs section, so non-bug tickets show bugs, then
            // the tree, then associated.
            pojoFeature.fieldtype = "ticket_tree"
            pojoFeature.answer = "-"
            pojoFeature.associatedTickets = sub_ticket
            listFilter.add(pojoFeature)


            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        } else if (data.type.equals("issue", ignoreCase = true)) {

            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        } else if (data.type.equals("task", ignoreCase = true)) {
            var pojoTaskTree = filterDynamicPojo()
            ticketname?.text = data.title
            pojoTaskTree.titleType = "Task Tree (" + sub_ticket!!.size + ")"
            var listF =
                ArrayList<listSelectionpojo>()
            var status_array =
                this.resources.getStringArray(R.array.ticket_status_array)
            for (s in status_array) {
                var p = listSelectionpojo()
                p.name = s
                p.isSelect = false
                listF.add(p)
            }

            pojoTaskTree.fieldtype = "ticket_tree"
            pojoTaskTree.answer = "-"
            pojoTaskTree.associatedTickets = sub_ticket
            listFilter.add(pojoTaskTree)

            var listopenBugTicket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                var status = i.strStatus.lowercase(Locale.getDefault())
                if (listpendingStatus!!.contains(status)) {
                    listopenBugTicket.add(i)
                }
            }
            var listclosedticket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                if (i.strStatus.equals("Closed", ignoreCase = true)) {
                    listclosedticket.add(i)
                }
            }
            var pojoTimelog = filterDynamicPojo()
            pojoTimelog.fieldtype = "ticket_b"
            // Same open/closed counting as the project-type branch, labelled "Issues" instead of
            // "Bugs".
            pojoTimelog.titleType =
                "Issues (" + listopenBugTicket!!.size + "/" + listclosedticket.size + ")"
            pojoTimelog.answer = "-"
            pojoTimelog.associatedTickets = bugs
            listFilter.add(pojoTimelog)


            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        } else if (data.type.equals("suggestion", ignoreCase = true)) {
            var listopenBugTicket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                var status = i.strStatus.lowercase(Locale.getDefault())
                if (listpendingStatus!!.contains(status)) {
                    listopenBugTicket.add(i)
                }
            }
            var listclosedticket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                if (i.strStatus.equals("Closed", ignoreCase = true)) {
                    listclosedticket.add(i)
                }
            }
            var pojoTimelog = filterDynamicPojo()
            pojoTimelog.fieldtype = "ticket_b"
            pojoTimelog.titleType =
                "Issues (" + listopenBugTicket!!.size + "/" + listclosedticket!!.size + ")"
            pojoTimelog.answer = "-"
            pojoTimelog.associatedTickets = bugs
            listFilter.add(pojoTimelog)
            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        } else if (data.type.equals("change", ignoreCase = true)) {
            var pojoTaskTree = filterDynamicPojo()
            ticketname?.text = data.title
            pojoTaskTree.titleType = "Feature Tree (" + sub_ticket!!.size + ")"
            var listF =
                ArrayList<listSelectionpojo>()
            var status_array =
                this.resources.getStringArray(R.array.ticket_status_array)
            for (s in status_array) {
                var p = listSelectionpojo()
                p.name = s
                p.isSelect = false
                listF.add(p)
            }

            pojoTaskTree.fieldtype = "ticket_tree"
            pojoTaskTree.answer = "-"
            pojoTaskTree.associatedTickets = sub_ticket
            listFilter.add(pojoTaskTree)

            var listopenBugTicket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                var status = i.strStatus.lowercase(Locale.getDefault())
                if (listpendingStatus!!.contains(status)) {
                    listopenBugTicket.add(i)
                }
            }
            var listclosedticket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                if (i.strStatus.equals("Closed", ignoreCase = true)) {
                    listclosedticket.add(i)
                }
            }
            var pojoTimelog = filterDynamicPojo()
            pojoTimelog.fieldtype = "ticket_b"
            pojoTimelog.titleType =
                "Issues (" + listopenBugTicket!!.size + "/" + listclosedticket!!.size + ")"
            pojoTimelog.answer = "-"
            pojoTimelog.associatedTickets = bugs
            listFilter.add(pojoTimelog)
            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        } else if (data.type.equals("feature", ignoreCase = true) || data.type.equals(
                "mfeature",
                ignoreCase = true
            )
        ) {
            var listopenBugTicket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                var status = i.strStatus.lowercase(Locale.getDefault())
                if (listpendingStatus!!.contains(status)) {
                    listopenBugTicket.add(i)
                }
            }
            var listclosedticket = ArrayList<ticketGridPojo.Ticket>()
            for (i in bugs!!) {
                if (i.strStatus.equals("Closed", ignoreCase = true)) {
                    listclosedticket.add(i)
                }
            }
            var pojoTimelog = filterDynamicPojo()
            pojoTimelog.fieldtype = "ticket_b"
            pojoTimelog.titleType =
                "Issues (" + listopenBugTicket!!.size + "/" + listclosedticket!!.size + ")"
            pojoTimelog.answer = "-"
            pojoTimelog.associatedTickets = bugs
            listFilter.add(pojoTimelog)
            var pojoasso = filterDynamicPojo()
            pojoasso.fieldtype = "ticket_asso"
            pojoasso.titleType = "Associated (" + listassociatedTicket.size + ")"
            pojoasso.answer = "-"
            pojoasso.associatedTickets = listassociatedTicket
            listFilter.add(pojoasso)
        }
        // The timelog and timeline sections are always added, and always last, whatever branch ran
        // above.
        var pojoTimelog = filterDynamicPojo()
        pojoTimelog.fieldtype = "timelog"
        pojoTimelog.answer = "-"
        var totalmin = 0
        // Each timerTime is read as hours:minutes. For example, "01:30" and "00:45" add 90 and 45
        // for a total of 135 minutes. A value without a colon or with non-numeric parts throws.
        for (i in listtimelog) {
            var hours = i.timerTime.split(":")[0]
            var min = i.timerTime.split(":")[1]
            var inms = hours.toInt() * 60 + min.toInt()
            totalmin += inms

        }
        // ticketTotalTime is split into whole hours and leftover minutes, so 135 gives 2 and 15.
        // If it is null, both values are null and the !! in convertTimeIn's arguments throws.
        var totalhours = data.ticketTotalTime?.div(60)

        var totalmins = data.ticketTotalTime?.rem(60)

        // The title reads logged time over total time. When the formatted logged time is empty,
        // "0" stands in for it, and when both are empty the title is "Timelog(0/0)".
        if (constant?.convertMintoHoursColon(totalmin)!!.isNotEmpty()) {
            pojoTimelog.titleType =
                "Timelog(" + constant?.convertMintoHoursColon(totalmin) + "/" +constant?.convertTimeIn(totalhours!!,totalmins!!)+ ")"
        } else {
            if (constant?.convertTimeIn(totalhours!!,totalmins!!)!!.isEmpty()) {
                pojoTimelog.titleType = "Timelog(0/0)"
            } else {
                pojoTimelog.titleType =
                    "Timelog(0/" + constant?.convertTimeIn(totalhours!!,totalmins!!) + ")"
            }
        }
        // The raw entries go to the section so the adapter can list them, not just the totals.
        pojoTimelog.timlog = listtimelog
        listFilter.add(pojoTimelog)


        // This is the entry updateTimeline later looks up by its "timeline" fieldtype.
        var pojoActivity = filterDynamicPojo()
        pojoActivity.fieldtype = "timeline"
        pojoActivity.titleType = "Timeline"
        pojoActivity.answer = "-"
        pojoActivity.timeline = listActivity
        listFilter.add(pojoActivity)



        // activity!! requires the fragment to be attached, which holds while onCreateView is
        // running. The "ticket" string is passed to the adapter along with the sections.
        var ticketAdapter = AspectAdapter(this.activity!!, listFilter, "ticket")
        var layoutManager = LinearLayoutManager(this.activity!!, RecyclerView.VERTICAL, false)
        apsect_ticket?.layoutManager = layoutManager
        apsect_ticket?.adapter = ticketAdapter
    }

    /**
     * Maps a priority word to a rank label, ignoring case, so "High" becomes "2nd" and "SuperLow"
     * becomes "5th". Any other value, including an empty string, is returned unchanged.
     */
    fun checkMessage(priority: String) :String{
        var message=priority
        if (message.equals("critical", ignoreCase = true)) {
            message = "1st"

        } else if (message.equals("high", ignoreCase = true)) {
            message = "2nd"
        } else if (message.equals("medium", ignoreCase = true)) {
            message = "3rd"
        } else if (message.equals("low", ignoreCase = true)) {
            message = "4th"
        } else if (message.equals("superlow", ignoreCase = true)) {
            message = "5th"
        }
        return message
    }
    /**
     * Replaces the activity list on the first section whose fieldtype is "timeline". Before init
     * has run there is no such entry, and the call does nothing.
     */
    fun updateTimeline(timeline : ArrayList<SingleTicketDetail.ActivityLog>){
        Log.e("timeline update----->","------")
        var p = listFilter.firstOrNull { it.fieldtype.equals("timeline") }
        p?.timeline =timeline
    }
}
