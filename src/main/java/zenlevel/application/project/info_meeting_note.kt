/*
 * Shows the details of one note or meeting, read-only, in a fragment. The data comes from a
 * serialized MeetingNoteResponseNew passed in the arguments under "data". init() runs once, right
 * after inflation, and copies fields from its notes object into text views. Participant and
 * moderator ids are turned into full names through Database.getFullName. At most two names are
 * shown, followed by a "(n+)" counter that opens the full list through Constant.showPersonsList.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew
import zenlevel.application.view.TvMedium
import zenlevel.application.view.TvNormal
import zenlevel.application.view.TvSemibold

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

/**
 * Everything is bound once in onCreateView; nothing is read from savedInstanceState, so the view
 * is rebuilt from the arguments each time it is created.
 */
class info_meeting_note : Fragment() {
    /**
     * Assigned in onCreateView before init() runs, because init finds every view through it.
     */
    lateinit var mainView: View
    var responseMeeting: MeetingNoteResponseNew? = null
    var listFilter: ArrayList<filterDynamicPojo> = ArrayList()
    var constant: Constant? = null
    internal var database: Database? = null
    /**
     * The layout is inflated with attachToRoot false, since the fragment manager attaches the
     * returned view. init() has to follow so that mainView exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.meeting_note_info, container, false)
        init()
        return mainView
    }

    fun init(){
        // Database and Constant are both built from the fragment's context, and the note is
        // deserialized from the "data" argument.
        database = Database(context)
        responseMeeting = this.arguments?.getSerializable("data") as MeetingNoteResponseNew
        constant = Constant(context)
        val tvMedium = mainView.findViewById(R.id.note_Name) as TvMedium
        tvMedium.setText(responseMeeting?.getNotes()?.noteName)
        val status = mainView.findViewById(R.id.status) as TvNormal
        // The status label comes from Constant.setStatus, which is given the note's is_running
        // value.
        status.setText(constant?.setStatus(responseMeeting?.getNotes()?.is_running))
        val authorName = mainView.findViewById(R.id.note_time) as TvNormal
        // updated_at is turned into milliseconds, then into a relative "ago" text by
        // getTaskAgoTime, and shown inside parentheses.
        authorName.setText("(" + constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.getNotes()?.getUpdated_at())!!)+ ")")
        // The note type maps to a label: "pmeeting" gives Project, "meeting" gives Meeting, and
        // any other value, including null, gives Note.
        if (responseMeeting?.getNotes()?.getNoteType() == "pmeeting") {
            (mainView.findViewById(R.id.noteType) as TvSemibold).setText("Project")
        }else if (responseMeeting?.getNotes()?.getNoteType() == "meeting") {
            (mainView.findViewById(R.id.noteType) as TvSemibold).setText("Meeting")
        }else{
            (mainView.findViewById(R.id.noteType) as TvSemibold).setText("Note")
        }
        // The meeting type is lowercased first. "random" and "unschedule" both show as
        // "Unscheduled", and any other value is shown lowercased, so "Weekly" appears as "weekly".
        val meetingType = responseMeeting?.getNotes()?.getNote_dependency()?.getMeeting_type()?.lowercase()!!
        if (meetingType.equals("random", true) || meetingType
                .equals("unschedule", true)
        ) {
            (mainView.findViewById(R.id.meetingType) as TvSemibold).setText(
                "Unscheduled"
            )
        } else {
                (mainView.findViewById(R.id.meetingType) as TvSemibold).setText(meetingType)
        }

        // The meeting date is reformatted from the yyyy-MM-dd pattern to dd-MM-yyyy by
        // Constant.convertdateFormat.
        val tvHolidayDate = mainView.findViewById(R.id.meetingDate) as TvSemibold
        tvHolidayDate.text = constant?.convertdateFormat(responseMeeting?.getNotes()?.getMeeting_date(), "yyyy-MM-dd", "dd-MM-yyyy")

        // Each events view is checked for null before use, so the same code also works with a
        // layout that lacks these views.
        if (mainView?.findViewById<TvSemibold>(R.id.events_info) != null) (mainView?.findViewById(R.id.events_info) as TvSemibold).text = responseMeeting?.getNotes()?.event_Name
        // the event row is shown for every note type except project meetings
        if (responseMeeting?.getNotes()?.getNoteType()!="pmeeting"){
            if (mainView?.findViewById<TvSemibold>(R.id.events_info) != null) (mainView?.findViewById(R.id.events_info) as TvSemibold).visibility =
                View.VISIBLE
            if (mainView?.findViewById<TvNormal>(R.id.event_label) != null) (mainView?.findViewById(R.id.event_label) as TvNormal).visibility =
                View.VISIBLE
            if (mainView?.findViewById<TvSemibold>(R.id.events_info) != null) (mainView?.findViewById(R.id.events_info) as TvSemibold).text = responseMeeting?.getNotes()?.event_Name

        }else{
            if (mainView?.findViewById<TvSemibold>(R.id.events_info) != null) (mainView?.findViewById(R.id.events_info) as TvSemibold).visibility =
                View.GONE
            if (mainView?.findViewById<TvNormal>(R.id.event_label) != null) (mainView?.findViewById(R.id.event_label) as TvNormal).visibility =
                View.GONE

        }
        (mainView.findViewById(R.id.meetingWeek) as TvSemibold).setText(responseMeeting?.getNotes()?.getWeekno())

        (mainView.findViewById(R.id.category) as TvSemibold).setText(responseMeeting?.getNotes()?.getNote_dependency()?.getTask_category())
        (mainView.findViewById(R.id.subcategory) as TvSemibold).setText(responseMeeting?.getNotes()?.getNote_dependency()?.getTask_sub_category())
        (mainView.findViewById(R.id.hashTag) as TvSemibold).setText(responseMeeting?.getNotes()?.getHash_tag())
        (mainView.findViewById(R.id.participants) as TvNormal).setText(responseMeeting?.getNotes()?.participant)
        (mainView.findViewById(R.id.moderators) as TvNormal).setText("-")
        // Holds the participants parsed from the comma-separated id string in note_dependency.
        val list: MutableList<listSelectionpojo> = ArrayList()
        // This block runs only when the dependency exists and its participant string is non-empty.
        // Otherwise the participants view keeps the plain participant text set just above.
        if (responseMeeting?.getNotes()?.getNote_dependency() != null  && (responseMeeting?.getNotes()?.getNote_dependency()!!.getParticipant()!= null && responseMeeting?.getNotes()?.getNote_dependency()?.getParticipant()!!.isNotEmpty()) ) {
            var strList: MutableList<String>? = null
            Log.e("participants--->",
                responseMeeting?.getNotes()?.getNote_dependency()?.getParticipant().toString()
            )


                // Splitting on commas turns "3,7,9" into three ids. Whitespace around the ids is
                // not trimmed.
                strList = responseMeeting?.getNotes()?.getNote_dependency()?.getParticipant()
                        ?.split(",".toRegex())?.toMutableList()

            for (i in 0 until strList!!.size) {
                val selectionpojo = listSelectionpojo()
                // The display name is looked up in the local database by id. The raw id is kept so
                // the full list can be opened later.
                selectionpojo.name = database!!.getFullName(strList[i])
                selectionpojo.id = strList[i]
                selectionpojo.isSelect = false
                list.add(selectionpojo)
            }
            // One entry shows one name, and two or more show the first two joined by a comma. With
            // more than two, the counter shows the remainder, so five ids give "(3+)".
            if (list.size > 0) {
                if (list.size < 2) (mainView.findViewById(R.id.participants) as TvNormal).setText(
                    list[0]?.name
                )
                else (mainView.findViewById(R.id.participants) as TvNormal).setText(
                    list[0]?.name.toString() + ", " + list[1]?.name.toString()
                )

                if (list.size > 2) {
                    (mainView.findViewById(R.id.count) as TvNormal).setVisibility(View.VISIBLE)
                    (mainView.findViewById(R.id.count) as TvNormal).setText("(" + (list.size - 2) + "+)")
                } else {
                    (mainView.findViewById(R.id.count) as TvNormal).setVisibility(View.GONE)
                }
            } else {
                (mainView.findViewById(R.id.participants) as TvNormal).setText("-")
                (mainView.findViewById(R.id.count) as TvNormal).setVisibility(View.GONE)
            }
            (mainView.findViewById(R.id.count) as TvNormal).setOnClickListener {
                // On a counter tap, the ids of all parsed participants are collected in order and
                // passed to showPersonsList with 0.
                val idList = mutableListOf<String>()
                for (selectionpojo in list) {
                    idList.add(selectionpojo.id!!)
                }
                Log.e("list----->", idList.toString())
                constant?.showPersonsList(idList, 0)
            }
        }
        // Collects moderators, meaning the sharing entries whose moderator flag equals 1. Every
        // other entry is skipped.
        val list1 = mutableListOf<listSelectionpojo>()
        Log.e("getSharing---->", responseMeeting?.getNotes()?.getSharing()?.size.toString() + "")
        // Goes through every index of the sharing list, logging each entry's moderator flag before
        // testing it.
        for (i in responseMeeting?.getNotes()?.getSharing()?.indices!!) {
            Log.e(
                "sharing moderator---->",
                responseMeeting?.getNotes()?.getSharing()?.get(i)?.getModerator().toString() + ""
            )
            if (responseMeeting?.getNotes()?.getSharing()?.get(i)?.getModerator()== 1) {
                val selectionpojo = listSelectionpojo()
                // The permitted user's id, as a string, serves both as the key for the name lookup
                // and as the stored id.
                selectionpojo.name =
                    database!!.getFullName(responseMeeting?.getNotes()?.getSharing()?.get(i)?.getPermitUser().toString() + "")
                selectionpojo.id =
                    responseMeeting?.getNotes()?.getSharing()?.get(i)?.getPermitUser().toString() + ""
                selectionpojo.isSelect = false
                list1.add(selectionpojo)
            }
        }
        // Moderators follow the same two-names-plus-counter rule as participants, but use the
        // moderators and count2 views. With no moderators, "-" stays and the counter is hidden.
        if (list1.size > 0) {
            if (list1.size < 2) (mainView.findViewById(R.id.moderators) as TvNormal).setText(list1[0]?.name)
            else (mainView.findViewById(R.id.moderators) as TvNormal).setText(
                list1[0]?.name.toString() + ", " + list1[1]?.name.toString()
            )

            if (list1.size > 2) {
                (mainView.findViewById(R.id.count2) as TvNormal).setVisibility(View.VISIBLE)
                (mainView.findViewById(R.id.count2) as TvNormal).setText("(" + (list1.size - 2) + "+)")
            } else {
                (mainView.findViewById(R.id.count2) as TvNormal).setVisibility(View.GONE)
            }
            (mainView.findViewById(R.id.count2) as TvNormal).setOnClickListener {
                // This local list shadows the outer participants list inside the listener; it only
                // gathers the moderator ids for showPersonsList.
                val list = mutableListOf<String>()
                for (i in list1.indices) {
                    list.add(list1[i].id!!)
                }
                Log.e("list----->", list.toString())
                constant?.showPersonsList(list, 0)
            }
        } else {
            (mainView.findViewById(R.id.moderators) as TvNormal).setText("-")
            (mainView.findViewById(R.id.count2) as TvNormal).setVisibility(View.GONE)
        }

    }
}
