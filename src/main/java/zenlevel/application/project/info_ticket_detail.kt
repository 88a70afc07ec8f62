/*
 * Shows one ticket's details in a fragment: a header (code, title, priority, week, last update,
 * type icon) and a vertical list of labelled rows built from the ticket. The ticket comes in as
 * the serializable "data" argument, and init fills the header. initFilterList then turns the
 * ticket into filterDynamicPojo rows in listFilter and hands them to a new infoAdapter on the
 * RecyclerView. updateInfoMethod swaps in another ticket and rebuilds only the rows. Which rows
 * appear depends on whether the project type is "1", and the adapter's two permission flags come
 * from the user's project role and preferences.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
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

class info_ticket_detail : Fragment() {
    /**
     * Assigned in onCreateView before init runs, because every findViewById in init reads from it.
     */
    lateinit var mainView: View

    var project_info: RecyclerView? = null
    var ticket_type: ImageView? = null
    var ticketid: TextView? = null
    var priority_ticket: TextView? = null
    var weekTicket: TextView? = null
    var ticket_time: TextView? = null
    var ticketname: TextView? = null
    /**
     * The ticket being shown; set from the fragment arguments in init and replaced by
     * updateInfoMethod.
     */
    var getDetail: ticketGridPojo.Ticket? = null
    /**
     * Rows for the adapter, in display order; initFilterList only appends, so the list must be
     * empty before each rebuild.
     */
    var listFilter = ArrayList<filterDynamicPojo>()
    var constant: Constant? = null
    internal var myPreferences: MyPreferences? = null
    internal var database: Database? = null
    /**
     * Inflation must come first, since init looks up all views inside mainView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.ticket_info, container, false)
        init()
        return mainView
    }

    /**
     * Must be called after onCreateView, because initFilterList dereferences constant, database
     * and activity with !!. Clearing first keeps the old ticket's rows from doubling up. A fresh
     * adapter is then built, but the header views set in init keep showing the previous ticket.
     */
    fun updateInfoMethod(detail: ticketGridPojo.Ticket) {
        Log.e("comment update----->", "------")

        getDetail = detail

        listFilter.clear()
        initFilterList()

    }

    /**
     * Creates the helpers, binds the header views, reads the ticket, fills the header and then
     * builds the row list; the helpers must exist before initFilterList uses them.
     */
    fun init() {
        database = Database(context)
        constant = Constant(context)
        myPreferences = MyPreferences(context)


        ticketid = mainView.findViewById(R.id.ticketid)
        priority_ticket = mainView.findViewById(R.id.priority_ticket)
        weekTicket = mainView.findViewById(R.id.weekTicket)
        ticket_time = mainView.findViewById(com.zenlevel.workdesk.R.id.ticket_time)
        ticket_type = mainView.findViewById(R.id.ticket_type)
        ticketname = mainView.findViewById(com.zenlevel.workdesk.R.id.ticketname)
        project_info = mainView.findViewById(R.id.ticket_info)
        // The non-null cast throws if the fragment was created without a "data" argument holding a
        // ticketGridPojo.Ticket.
        getDetail = arguments?.getSerializable("data") as ticketGridPojo.Ticket
        // Both week_no and year_no must be non-null, because of the !!; the week label is shown
        // only when both are non-empty, otherwise a dash.
        if (getDetail?.week_no?.length!! > 0 && getDetail?.year_no?.length!! > 0) {
            // The label is "W", the week number, then the year in brackets after convertdateFormat
            // turns it from pattern yyyy into yy.
            weekTicket?.setText(
                "W" + getDetail?.week_no + "(" + constant?.convertdateFormat(
                    getDetail?.year_no,
                    "yyyy",
                    "yy"
                ) + ")"
            )
        } else {
            weekTicket?.setText("-")
        }
        ticketid?.setText(getDetail?.ticketCode)
        priority_ticket?.setText(constant?.checkMessage(getDetail?.strPriority))
        // updatedAt must be non-null; it is turned into milliseconds and then into a relative
        // "ago" text wrapped in brackets.
        ticket_time?.setText(
            "(" + constant?.getTaskAgoTime(
                constant?.getMillisecondUsingDate(
                    getDetail?.updatedAt!!
                )!!
            ) + ")"
        )
        ticketname?.setText(getDetail?.title)

        // Case-insensitive match: "Bug" or "issue" get the bug icon, "suggestion" gets the suggest
        // icon, and any other type, including "mfeature" or null, gets the change icon.
        if (getDetail?.type.equals("bug", true) || getDetail?.type.equals(
                "issue",
                true
            )
        ) {
            ticket_type?.setImageResource(R.drawable.bug)
        } else if (getDetail?.type.equals("suggestion", true)) {
            ticket_type?.setImageResource(R.drawable.suggest)
        } else {
            ticket_type?.setImageResource(R.drawable.change)
        }

        initFilterList()
    }

    /**
     * Appends the rows in a fixed order. Each row carries a fieldtype for the adapter, a label in
     * titleType, a display answer and, for list rows, an option list. The project type "1" checks
     * use !!, so project and projectType must be non-null.
     */
    fun initFilterList() {
        var filter = filterDynamicPojo()
        filter.fieldtype = "drop_status"
        filter.titleType = "Status"
        // strStatus must be non-null here, because of the !! in the log call.
        Log.e("status---->", getDetail?.strStatus!!)
        filter.answer = constant?.checkMessage(constant?.makeNullToEmpty(getDetail?.strStatus))!!
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Private"
        // Only the value 1 counts as private; any other value, including null, shows "No".
        if (getDetail?.isPrivate == 1) {
            filter.answer = "Yes"
        } else {
            filter.answer = "No"
        }
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "RCA"
        if (getDetail?.isRca == 1) {
            filter.answer = "Yes"
        } else {
            filter.answer = "No"
        }
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Ticket Type"
        Log.e("type is------>", getDetail?.type.toString())
        // "mfeature" and "change" are both shown as Feature; any other type is shown with its
        // first letter capitalised, so "suggestion" becomes "Suggestion". type must be non-null
        // for the !!.
        if (getDetail?.type.equals("mfeature", true) || getDetail?.type.equals("change", true)) {
            filter.answer = "Feature"
        } else {
            filter.answer = capitalizeString(getDetail?.type!!)
        }

        listFilter.add(filter)

        Log.e("ticket type is-------->", getDetail?.ticket_type.toString())

        // Ticket size is shown only for project type "1"; any value other than a case-insensitive
        // "minor", null included, is shown as Major.
        if (getDetail?.project?.projectType?.equals("1")!!) {
            var ticket_size = "Major"
            if (getDetail?.ticketSize.equals("minor", true)) {
                ticket_size = "Minor"
            }

            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Ticket Size"
            filter.answer = ticket_size
            listFilter.add(filter)
        }

        val party_Liste = ArrayList<listSelectionpojo>()
        // Becomes true when the current user is one of the ticket's developers; it feeds the
        // permission flags passed to the adapter.
        var isUserR = false
        // Each developer becomes an unselected option named "first last", with the id as a string;
        // the row answer stays "-" and the names travel in option.
        for (user in getDetail?.ticket_developers?.withIndex()!!) {
            val pd = user.value
            val postData = listSelectionpojo()
            postData.name = pd.firstName + " " + pd.lastName
            if (constant?.userId == pd?.id) {
                isUserR = true
            }
            postData.id = pd.id.toString()
            postData.isSelect = false
            party_Liste.add(postData)
        }
        filter = filterDynamicPojo()
        filter.fieldtype = "checkbox"
        filter.titleType = "Responsible"
        filter.answer = "-"
        filter.option = party_Liste
        listFilter.add(filter)

        val party_Liste1 = ArrayList<listSelectionpojo>()

        for (user in getDetail?.ticket_followers?.withIndex()!!) {
            val pd = user.value
            val postData = listSelectionpojo()
            postData.name = pd.firstName + " " + pd.lastName
            postData.id = pd.id.toString()
            postData.isSelect = false
            party_Liste1.add(postData)
        }
        filter = filterDynamicPojo()
        filter.fieldtype = "checkbox"
        filter.titleType = "Followers"
        filter.answer = "-"
        filter.option = party_Liste1
        listFilter.add(filter)

        val party_Liste2 = ArrayList<listSelectionpojo>()

        // The QA option list is always built, but it is added as a row only for project type "1".
        for (user in getDetail?.ticket_qas?.withIndex()!!) {
            val pd = user.value
            val postData = listSelectionpojo()
            postData.name = pd.firstName + " " + pd.lastName
            postData.id = pd.id.toString()
            postData.isSelect = false
            party_Liste2.add(postData)
        }
        if (getDetail?.project?.projectType?.equals("1")!!) {
            filter = filterDynamicPojo()
            filter.fieldtype = "checkbox"
            filter.titleType = "QA"
            filter.answer = "-"
            filter.option = party_Liste2
            listFilter.add(filter)
        }

        filter = filterDynamicPojo()
        filter.fieldtype = "select_edit"
        filter.titleType = "Time Estimate"
        // Total time is converted from minutes through convertMintoHours after makeNullToZero;
        // unlike the other time fields it goes through toString first.
        filter.answer = constant?.convertMintoHours(
            constant?.makeNullToZero(getDetail?.ticketTotalTime.toString())!!
        )!!
        listFilter.add(filter)

        if (getDetail?.project?.projectType?.equals("1")!!) {
            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Dev"
            // Dev and QA estimates share one row, joined by "  QA  "; other project types show
            // only the developer estimate under "Responsible Time".
            filter.answer = constant?.convertMintoHours(
                constant?.makeNullToZero(getDetail?.timeEstimate)!!
            )!! + "  QA  " + constant?.convertMintoHours(
                constant?.makeNullToZero(
                    getDetail?.qaTimeEstimate
                )!!
            )!!
            listFilter.add(filter)

        } else {
            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Responsible Time"
            filter.answer = constant?.convertMintoHours(
                constant?.makeNullToZero(getDetail?.timeEstimate)!!
            )!!
            listFilter.add(filter)

        }
        filter = filterDynamicPojo()
        filter.fieldtype = "drop_week_year"
        filter.titleType = "Week"
        // Week and year are joined with a dash, so week "7" gives "7-" followed by the year.
        filter.answer = getDetail?.week_no + "-" + getDetail?.year_no
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Updated"
        filter.answer = constant?.getTaskAgoTime(
            constant?.getMillisecondUsingDate(
                getDetail?.updatedAt!!
            )!!
        )!!
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Start Date"
        Log.e(
            "answer start date---->",
            constant!!.convertdateFormat(
                constant?.makeNullToEmpty(
                    getDetail?.startDate
                ), "yyyy-MM-dd", "dd/MMM/yyyy"
            )
        )
        // Dates are reformatted from yyyy-MM-dd to dd/MMM/yyyy; makeNullToEmpty runs before
        // convertdateFormat, and the log call above does the same conversion a second time.
        filter.answer = constant!!.convertdateFormat(
            constant?.makeNullToEmpty(
                getDetail?.startDate
            ), "yyyy-MM-dd", "dd/MMM/yyyy"
        )
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Due Date"
        filter.answer = constant!!.convertdateFormat(
            constant?.makeNullToEmpty(
                getDetail?.dueDate
            ), "yyyy-MM-dd", "dd/MMM/yyyy"
        )
        listFilter.add(filter)

        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Milestone"
        filter.answer = constant?.makeNullToEmpty(getDetail?.milestone?.title)!!
        listFilter.add(filter)

        if (getDetail?.project?.projectType?.equals("1")!!) {
            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Module"
            // With no module the row shows "-"; a present module must have a non-null module_name.
            if (getDetail?.module != null) {
                filter.answer = getDetail?.module?.module_name!!
            } else {
                filter.answer = "-"
            }
            listFilter.add(filter)
        }
        Log.e("project type------>", getDetail?.project?.projectType.toString())
        // Project type "1" takes its category from ticket_type. Other types read ticketCategories
        // and ticketSubCategories and show an empty answer, not "-", when either is missing.
        if (getDetail?.project?.projectType?.equals("1")!!) {

            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Category"
            filter.answer = constant?.MakeFirstLetterCapital(
                constant?.makeNullToEmpty(
                    getDetail?.ticket_type
                )
            )!!
            listFilter.add(filter)
        } else {

            if (getDetail?.ticketCategories != null) {
                filter = filterDynamicPojo()
                filter.fieldtype = "select"
                filter.titleType = "Category"
                filter.answer = constant?.MakeFirstLetterCapital(
                    constant?.makeNullToEmpty(
                        getDetail?.ticketCategories?.category
                    )
                )!!
                listFilter.add(filter)
            } else {
                filter = filterDynamicPojo()
                filter.fieldtype = "select"
                filter.titleType = "Category"
                filter.answer = ""
                listFilter.add(filter)
            }
            if (getDetail?.ticketSubCategories != null) {
                filter = filterDynamicPojo()
                filter.fieldtype = "select"
                filter.titleType = "Sub Category"
                filter.answer = constant?.MakeFirstLetterCapital(
                    constant?.makeNullToEmpty(
                        getDetail?.ticketSubCategories?.category
                    )
                )!!
                listFilter.add(filter)
            } else {
                filter = filterDynamicPojo()
                filter.fieldtype = "select"
                filter.titleType = "Sub Category"
                filter.answer = ""
                listFilter.add(filter)
            }
        }

        if (getDetail?.project?.projectType?.equals("1")!!) {
            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Classification"
            filter.answer = constant?.makeNullToEmpty(
                getDetail?.bugClassification
            )!!
            listFilter.add(filter)
        }

        val party_Liste3 = ArrayList<listSelectionpojo>()

        // Associated meeting notes become options named by note_name, listed under an editable
        // row.
        for (user in getDetail?.ticket_note_associated?.withIndex()!!) {
            val pd = user.value
            val postData = listSelectionpojo()
            postData.name = pd.note_name
            postData.id = pd.id.toString()
            postData.isSelect = false
            party_Liste3.add(postData)
        }
        filter = filterDynamicPojo()
        filter.fieldtype = "select_edit"
        filter.titleType = "Meeting Note"
        filter.answer = "-"
        filter.option = party_Liste3
        listFilter.add(filter)


        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Created on"
        filter.answer = constant!!.convertdateFormat(
            constant?.makeNullToEmpty(
                getDetail?.createdAt
            ), "yyyy-MM-dd", "dd/MMM/yyyy"
        )
        listFilter.add(filter)
        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Created By"
        // The creator's id is resolved to a name through the local Database; the !! requires a
        // non-null result.
        filter.answer = database?.getFullName(getDetail?.createdBy)!!

        listFilter.add(filter)


        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Suggested By"
        // A suggester is looked up only when suggestedBy is non-empty after makeNullToEmpty;
        // otherwise the row shows "-".
        if (constant?.makeNullToEmpty(getDetail?.suggestedBy)!!.length > 0) {
            filter.answer = database?.getFullName(getDetail?.suggestedBy)!!
        } else {
            filter.answer = "-"
        }
        listFilter.add(filter)
        // The "Approved By" row appears only for projects whose type is not "1".
        if (!getDetail?.project?.projectType?.equals("1")!!) {
            filter = filterDynamicPojo()
            filter.fieldtype = "select"
            filter.titleType = "Approved By"
            filter.answer = database?.getFullName(getDetail?.approved_user_id.toString())!!
            listFilter.add(filter)
        }
        filter = filterDynamicPojo()
        filter.fieldtype = "select"
        filter.titleType = "Approval Needed from"
        // When approval_user_id is 0, the row is left out entirely instead of showing a dash.
        if (getDetail?.approval_user_id != 0) {
            filter.answer =
                database?.getFullName(getDetail?.approval_user_id.toString())!!
            listFilter.add(filter)
        }

        var role: Int? = null
        // Finds the current user's role in this project; if the user is listed more than once, the
        // last match wins, and if not listed, role stays null.
        for (c in getDetail?.project?.pivotProjectUsers?.withIndex()!!) {
            val ch = c.value
            if (constant?.userId == ch?.userId) {
                role = ch?.role
            }
        }

        val roleName = myPreferences?.getStringValue(myPreferences?.roleName)
        Log.e("useredit tbt-->", roleName + "--role in project---" + role + "-- cureent resp--" +isUserR)
        // Only a role-2 member is restricted. Role 2 and responsible gives changeStatus false and
        // useredit true; role 2 and not responsible gives changeStatus true and useredit false.
        // Any other or missing role gives both true, and a super-admin role name forces both true.
        var changeStatus: Boolean = role == null || role != 2 || !isUserR
        var useredit: Boolean = role == null || role != 2 || isUserR
        if (roleName.equals("super-admin")) {
            changeStatus = true
            useredit = true
        }
        Log.e("useredit tbt-->", changeStatus.toString())
        // Counts go through toString then makeNullToZero. project.meta must be non-null and the
        // fragment must be attached, because of the !! on activity.
        val adapter = infoAdapter(
            activity!!, listFilter, false,
            constant?.makeNullToZero(getDetail?.recheckCount.toString())!!,
            constant?.makeNullToZero(getDetail?.reopenCount.toString())!!,
            constant?.makeNullToZero(getDetail?.rescheduleCount.toString())!!,
            getDetail?.id.toString(),
            getDetail?.project?.projectType.toString(),
            getDetail?.project?.meta!!,
            changeStatus,
            useredit
        )
        // A vertical layout, not reversed, so rows show in the order initFilterList added them.
        val mLayoutManager = LinearLayoutManager(
            activity!!,
            LinearLayoutManager.VERTICAL,
            false
        )
        project_info?.layoutManager = mLayoutManager
        project_info?.adapter = adapter
    }

    /**
     * Upper-cases the first character with the default locale, so "bug" becomes "Bug". On an empty
     * string substring throws, the exception is swallowed, and the input comes back unchanged.
     */
    fun capitalizeString(str: String): String {
        var retStr = str
        try { // substring throws on an empty string
            retStr = str.substring(0, 1).uppercase(Locale.getDefault()) + str.substring(1)
        } catch (e: Exception) {
        }
        return retStr
    }

}
