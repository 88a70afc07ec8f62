/*
 * Builds week and year pick-lists from a German-locale Calendar, assembles the ticket filter form,
 * and narrows task, project, note, ticket and meeting-note lists by the keys of a JSONObject. The
 * JSON-driven filters walk the keys one by one and skip keys whose value is empty. For each key
 * they refill a shared working list from the list that the earlier keys left, then drop repeated
 * ids, so every key narrows the previous result. getTicketFilter produces filterDynamicPojo
 * sections whose ids setfilterTicket later finds and updates, and checkFilterHasCurrentWeek reads
 * the ticket_week answer back out. getStatusName maps the stage ids from the same resource arrays
 * to the display names that filterlistTicket compares with.
 */
package zenlevel.application.helpers

import zenlevel.application.pojo.WeekPojo
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.gridProjectPojo.Project
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.responses.login.category.CategoryDetail
import zenlevel.application.responses.login.my_tasks.MyTaskList
import zenlevel.application.responses.login.note_response.Notes
import zenlevel.application.responses.login.ticket.ticketGridPojo.Ticket
import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.zenlevel.workdek.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

/**
 * Has no fields. Each method works only on its arguments, the device clock, app resources and
 * preferences, so an instance can be created per call or reused freely.
 */
class constantKT {

    /**
     * Returns week labels for a spinner: index 0 is the prompt and index i holds the text of week
     * i. The count comes from the chosen year's calendar under German week rules, so a year with
     * 53 weeks gives 54 entries and a year with 52 gives 53.
     */
    fun makeWeekLoop(year: Int): Array<String> {
        val cal = Calendar.getInstance(Locale.GERMANY)
        // Pinning the calendar to a day in early March of the requested year makes
        // getActualMaximum report on that year, instead of depending on today's date, whose week
        // could belong to a neighbouring year.
        cal[year, Calendar.MARCH] = 5
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_YEAR)
        // A year of -1 means that no year is chosen. The calendar work above still runs, but its
        // result is dropped and only the prompt is returned.
        return if (year == -1) arrayOf("Select week") else {
            // Size maxWeek + 1 leaves slot 0 for the prompt; the loop overwrites the empty-string
            // fill in every other slot.
            val weeks = Array(maxWeek + 1) { "" }
            weeks[0] = "Select week"
            for (i in 1..maxWeek) {
                weeks[i] = i.toString()
            }
            weeks

        }
    }

    /**
     * Returns the prompt followed by six consecutive years that start one year before the current
     * one. With current year Y the entries are the prompt, Y-1, Y, Y+1, Y+2, Y+3 and Y+4, seven in
     * all.
     */
    fun makeYearLoop(): Array<String> {
        val data: MutableList<String> = ArrayList<String>()
        val cal = Calendar.getInstance(Locale.GERMANY)
        val previousYears = 1
        val nextYears = 5
        var startIndex = cal[Calendar.YEAR] - previousYears
        data.add("Select year")
        // The range 1..6 only counts the passes; the year written comes from startIndex, which
        // moves up by one on each pass.
        for (i in previousYears..previousYears + nextYears) {
            data.add(startIndex.toString())
            startIndex++
        }
        return data.toTypedArray()
    }

    /**
     * Moving to Monday does not leave the current week, because the German locale starts weeks on
     * Monday. The result is therefore today's week number under German rules, where week 1 is the
     * first week that has at least four days in January.
     */
    fun getCurrentWeek(): Int {
        val cal = Calendar.getInstance(Locale.GERMANY)
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val week = cal[Calendar.WEEK_OF_YEAR]

        return week
    }

    /**
     * Narrows tasks by the filter keys in jsonObject. Each key works on the tasks left by the
     * earlier keys, so keys combine as AND, while comma-separated values inside one key combine as
     * OR. listnew itself is only read: list is replaced by a fresh ArrayList after each key that
     * has a value. If jsonObject is empty or all its values are empty, the input is returned
     * unchanged.
     */
    fun filterlist(
        listnew: ArrayList<MyTaskList>,
        jsonObject: JSONObject
    ): ArrayList<MyTaskList> {
        var list = listnew
        Log.e("jsonObject--->", jsonObject.toString())
        // Shared by all keys. Each branch that handles a key clears it before refilling it, so it
        // holds only the matches for the key being applied.
        val filterlist = ArrayList<MyTaskList>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            try {
                val key = iterator.next()
                // A JSONException raised while reading one key is caught at the bottom of the
                // loop, so that key is skipped and the later keys still apply.
                val value = jsonObject.getString(key)

                // An empty value means that this filter is not set, so the key leaves the working
                // list as it is.
                if (value.isNotEmpty()) {
                    // Splitting and trimming turns "High, Low" into "High" and "Low". A value
                    // without commas gives a one-element list.
                    val multiselectValueSeparatedWithComma = value.split(",").map { it.trim() }
                    // Status, priority and created_by compare one task field exactly and
                    // case-sensitively with each selected value, and add the matches for every
                    // value in turn.
                    if (key == "status") {
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            val selectedlist = list.filter { it.status == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "priority") {
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            val selectedlist = list.filter { it.task_priority == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "time") {
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            if (data == "overdue") {
                                // A null result from Constant.convertDateFormat leaves the task
                                // out. Otherwise the task counts as overdue when its parsed due
                                // date lies before the current instant.
                                val selectedlist = list.filter {
                                    val date: Date? =
                                        Constant.convertDateFormat(it.due_date, "yyyy-MM-dd")
                                    date != null && date.before(Date())
                                }
                                filterlist.addAll(selectedlist)
                            }
                            if (data == "last-month") {
                                // The due date is rendered again as MM/yyyy and compared as text
                                // with Constant.getLastMonth(), so both sides must use that same
                                // pattern to be equal.
                                val selectedlist = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.due_date,
                                        "yyyy-MM-dd",
                                        "MM/yyyy"
                                    )
                                    date == Constant.getLastMonth()
                                }
                                filterlist.addAll(selectedlist)
                            }
                            if (data == "last-week") {
                                // Last-week and next-7-days hand the whole current list to
                                // Constant helpers, and their results are appended without further
                                // checks.
                                val selectedlist = Constant.getLastweek(list)
                                filterlist.addAll(selectedlist)
                            }
                            if (data == "today") {
                                // Today and tomorrow compare the due date rendered as dd/MM/yyyy
                                // with the text from Constant.getTodayDate() or
                                // Constant.getTomorrowDate(), so only the calendar day decides the
                                // match.
                                val selectedlist = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.due_date,
                                        "yyyy-MM-dd",
                                        "dd/MM/yyyy"
                                    )
                                    date == Constant.getTodayDate()
                                }
                                filterlist.addAll(selectedlist)


                            }
                            if (data == "tomorrow") {

                                val c: Calendar = Calendar.getInstance()
                                c.add(Calendar.DAY_OF_YEAR, +1)
                                val tomorrow: Date = c.getTime()
                                val selectedlist = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.due_date,
                                        "yyyy-MM-dd",
                                        "dd/MM/yyyy"
                                    )
                                    date == Constant.getTomorrowDate()
                                }
                                filterlist.addAll(selectedlist)

                            }
                            if (data == "next-7-days") {

                                val selectedlist = Constant.getNextweek(list)
                                filterlist.addAll(selectedlist)


                            }
                        }
                    } else if (key == "users") {
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            // A task matches when one of its responsible users has an id whose
                            // text equals the value. For example, value "12" matches a task that
                            // lists users 5 and 12.
                            val selectedlist = list.filter {
                                val arryatype = ArrayList<String>()
                                for (i in it.task_responsible_users_array) {
                                    arryatype.add(i.id.toString())
                                }

                                arryatype.contains(data)

                            }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "created_by") {
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            val selectedlist = list.filter { it.user_id.toString() == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "start_date_task") {

                        // The dd-MM-yyyy bound is read from the JSON and parsed again inside the
                        // lambda, once for every task. The task's own start_date uses the server
                        // pattern yyyy-MM-dd.
                        val selectedlist = list.filter {
                            val calendar1 = Calendar.getInstance()
                            val calendar2 = Calendar.getInstance()
                            // calendar3 starts at the current time and is moved only when the task
                            // has a start date. In the range case, a task without a start date is
                            // therefore tested as if it started now.
                            val calendar3 = Calendar.getInstance()
                            val sdf: SimpleDateFormat =
                                SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

                            val sdfserver: SimpleDateFormat =
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            val parsedFrom: Date = sdf.parse(jsonObject.optString("start_date_task"))!!
                            calendar1.setTime(parsedFrom)

                            var CheckValue: Date? = null;
                            if (it.start_date != null && it.start_date.isNotEmpty()) {
                                CheckValue = sdfserver.parse(it.start_date)
                                calendar3.setTime(CheckValue)
                            }
                            // When end_date_task is present, the test is an inclusive range check
                            // from the start bound to the end bound. As a key on its own,
                            // end_date_task reaches the final else and leaves the list unchanged.
                            if (jsonObject.has("end_date_task")) {
                                val parsedTo: Date = sdf.parse(jsonObject.optString("end_date_task"))!!
                                calendar2.setTime(parsedTo)
                                val check=Constant.isDateInBetweenIncludingEndPoints(calendar1.time,calendar2.time,calendar3.time)
                                check
                            } else {
                                // Without an end date the test is exact Date equality. Both sides
                                // come from day-only patterns, so they are equal when the days
                                // match. A task with no start date gives null here and never
                                // matches.
                                parsedFrom == CheckValue
                            }


                        }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    } else if (key == "activity_update") {
                        // Both last_activity_from and last_activity_to are read here and must be
                        // present in dd-MM-yyyy form for the parse to succeed. They bound
                        // updated_at, which is parsed with the pattern yyyy-MM-dd hh:mm:ss.
                        if (value.isNotEmpty()) {

                            val selectedlist = list.filter {
                                val calendar1 = Calendar.getInstance()
                                val calendar2 = Calendar.getInstance()
                                val calendar3 = Calendar.getInstance()
                                val sdf: SimpleDateFormat =
                                    SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

                                val sdfserver: SimpleDateFormat =
                                    SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
                                val parsedFrom: Date =
                                    sdf.parse(jsonObject.optString("last_activity_from"))!!
                                calendar1.setTime(parsedFrom)
                                val parsedTo: Date =
                                    sdf.parse(jsonObject.optString("last_activity_to"))!!
                                calendar2.setTime(parsedTo)


                                var CheckValue: Date? = null;
                                if (it.updated_at != null && it.updated_at.isNotEmpty()) {
                                    CheckValue = sdfserver.parse(it.updated_at)
                                    calendar3.setTime(CheckValue)
                                }

                                Constant.isDateInBetweenIncludingEndPoints(
                                    calendar1.time,
                                    calendar2.time,
                                    calendar3.time
                                )


                            }
                            filterlist.clear()
                            filterlist.addAll(selectedlist)

                        }
                    } else if (key == "activity_update_not") {
                        // Uses the same inclusive range from last_activity_from and
                        // last_activity_to, but tests created_at. A task whose created_at is empty
                        // is tested against the current time.
                        if (value.isNotEmpty()) {

                            val selectedlist = list.filter {
                                val calendar1 = Calendar.getInstance()
                                val calendar2 = Calendar.getInstance()
                                val calendar3 = Calendar.getInstance()
                                val sdf: SimpleDateFormat =
                                    SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                val sdfserver: SimpleDateFormat =
                                    SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
                                val parsedFrom: Date =
                                    sdf.parse(jsonObject.optString("last_activity_from"))!!
                                calendar1.setTime(parsedFrom)
                                val parsedTo: Date =
                                    sdf.parse(jsonObject.optString("last_activity_to"))!!
                                calendar2.setTime(parsedTo)


                                var CheckValue: Date? = null;
                                if (it.created_at != null && it.created_at.isNotEmpty()) {
                                    CheckValue = sdfserver.parse(it.created_at)
                                    calendar3.setTime(CheckValue)
                                }

                                Constant.isDateInBetweenIncludingEndPoints(
                                    calendar1.time,
                                    calendar2.time,
                                    calendar3.time
                                )


                            }
                            filterlist.clear()
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "fav_category") {
                        // Compared with the whole value rather than the split parts, so this key
                        // takes a single category id.
                        val selectedlist = list.filter { it.favcat_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    } else {
                        // Keys without a branch of their own, such as end_date_task,
                        // last_activity_from and last_activity_to, copy the current list through
                        // unchanged.
                        filterlist.clear()
                        filterlist.addAll(list)
                    }



                    Log.e("filter listt--->", filterlist.size.toString())
                    // Keeps the first item for each id, in filterlist order, so the result is
                    // grouped by the order of the selected values. With priority "Low,High", every
                    // Low task comes before every High task. The narrowed copy then becomes the
                    // input for the next key.
                    val hashSet: HashSet<Any?> = HashSet<Any?>()
                    val newtablet = ArrayList<MyTaskList>()
                    for (item in filterlist) {
                        if (hashSet.add(item.id)) {
                            newtablet.add(item)
                        }
                    }
                    list = ArrayList(newtablet)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // list is reassigned only after a non-empty value. With no keys it still refers to
        // listnew, so in that case both branches return the same object.
        return if (jsonObject.keys().hasNext()) {
            list
        } else {
            listnew
        }
    }

    /**
     * Narrows projects with the same key-by-key scheme as the task filter, dropping repeated
     * projectIds after each key. The group, account, technology, city and favourite-category keys
     * compare the whole value with one project field as text. The external, AMC-status and
     * project-status keys accept comma-separated values.
     */
    fun filterlistProject(
        listnew: ArrayList<Project>,
        jsonObject: JSONObject
    ): ArrayList<Project> {
        var list = listnew
        Log.e("jsonObject--->", jsonObject.toString())
        val filterlist = ArrayList<Project>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            try {
                val key = iterator.next()
                val value = jsonObject.getString(key)

                if (value.isNotEmpty()) {
                    val multiselectValueSeparatedWithComma = value.split(",").map { it.trim() }
                    if (key == "project-group-fav") {
                        val selectedFavlist = list.filter {
                            // A null wdGroupId gives null from ?.toString() and so never equals a
                            // non-empty value. The same holds for technologyId and projectCity
                            // below.
                            it.wdGroupId?.toString() == value
                        }
                        filterlist.clear()
                        filterlist.addAll(selectedFavlist)

                    } else if (key == "project-account") {
                        val select_list = list.filter { it.companyId.toString() == value }
                        filterlist.clear()
                        filterlist.addAll(select_list)


                    } else if (key == "project-tech") {
                        val select_list = list.filter { it.technologyId?.toString() == value }
                        filterlist.clear()
                        filterlist.addAll(select_list)


                    } else if (key == "project-external") {
                        // select_list gathers the matches of all values, and filterlist is reset
                        // to it on every pass, so after the loop it holds their union.
                        val select_list = ArrayList<Project>()

                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]

                            // A project is internal when crmProjectId is null or empty and
                            // external otherwise. Each project falls in exactly one group, so
                            // choosing both internal and external keeps every project.
                            if (data == "internal") {
                                select_list.addAll(list.filter { it.crmProjectId.isNullOrEmpty() })

                            }
                            if (data == "external") {
                                select_list.addAll(list.filter { !it.crmProjectId.isNullOrEmpty() })

                            }


                            filterlist.clear()
                            filterlist.addAll(select_list)
                        }

                    } else if (key == "project-city") {
                        val select_list = list.filter { it.projectCity?.toString() == value }
                        filterlist.clear()
                        filterlist.addAll(select_list)


                    } else if (key == "project-amc-status") {
                        val select_list = ArrayList<Project>()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]

                            // The value none selects projects whose projectAmcStatus is null or
                            // empty, and any other value must match exactly. A value such as
                            // "none,X" keeps unset projects together with those whose status is X.
                            if (data == "none") {
                                select_list.addAll(list.filter { it.projectAmcStatus == null || it.projectAmcStatus?.isEmpty() == true })

                            } else {
                                select_list.addAll(list.filter { it.projectAmcStatus == data })

                            }
                            filterlist.clear()
                            filterlist.addAll(select_list)
                        }

                    } else if (key == "project-status") {
                        // Each status value adds the projects whose projectStatus equals it
                        // exactly.
                        filterlist.clear()
                        for (j in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[j]
                            val selectedlist = list.filter { it.projectStatus == data }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "fav_category") {
                        val selectedlist = list.filter { it.favcat_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }



                    Log.e("filter listt--->", filterlist.size.toString())
                    // Keeps one project per projectId, the first one met, and makes that copy the
                    // input for the next key.
                    val hashSet: HashSet<Any?> = HashSet<Any?>()
                    val newtablet = ArrayList<Project>()
                    for (item in filterlist) {
                        if (hashSet.add(item.projectId)) {
                            newtablet.add(item)
                        }
                    }
                    list = ArrayList(newtablet)

                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return if (jsonObject.keys().hasNext()) {
            list
        } else {
            listnew
        }
    }

    /**
     * Keeps only the categories whose id, turned into text, equals catid. It returns a new list,
     * so the caller's list is left untouched, and the result is empty when nothing matches.
     */
    fun filterCategoryList(listnew: ArrayList<CategoryDetail>, catid: String): ArrayList<CategoryDetail> {
        return ArrayList(listnew.filter { it.id.toString()==catid
        })
    }

    /**
     * Narrows notes by project, project type, hashtags, shared users and favourite category. Each
     * key filters what the earlier keys left, and repeated note ids are dropped after each key.
     */
    fun filterlistNotes(
        list: ArrayList<Notes>,
        jsonObject: JSONObject
    ): ArrayList<Notes> {
        // The local var shadows the parameter so that it can be reassigned to each narrowed copy
        // while the caller's list stays unchanged.
        var list = list
        Log.e("jsonObject--->", jsonObject.toString())
        val filterlist = ArrayList<Notes>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            try {
                val key = iterator.next()
                val value = jsonObject.getString(key)

                if (value.isNotEmpty()) {
                    val multiselectValueSeparatedWithComma = value.split(",").map { it.trim() }
                    if (key == "project") {
                        // A note without note_dependency is left out. Otherwise its
                        // meeting_project_id must equal the whole value.
                        val selectedlist = list.filter {
                            it.note_dependency != null && it.note_dependency.meeting_project_id == value
                        }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    } else if (key == "ftype") {

                        val selectedFavlist = ArrayList<Notes>()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            // Values are lowercased, so "Project" and "project" select the same
                            // notes. The project and non-project tests are complements, so
                            // choosing both keeps every note.
                            val data = multiselectValueSeparatedWithComma[i].lowercase()
                            if (data == "project") {


                                selectedFavlist.addAll(list.filter {
                                    it.note_dependency != null && !it.note_dependency.meeting_project_id.isNullOrEmpty()
                                })


                            }
                            if (data == "non-project") {
                                selectedFavlist.addAll(list.filter { it.note_dependency == null || it.note_dependency.meeting_project_id.isNullOrEmpty() })


                            }

                            filterlist.clear()
                            filterlist.addAll(selectedFavlist)
                        }

                    } else if (key == "htags") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // The note's hash_tag text is split on commas without trimming, so a
                            // tag matches only when it is stored with no space after the comma.
                            // Stored text "a,b" matches value b, but "a, b" yields " b" and does
                            // not.
                            val selectedlist = list.filter {
                                val arryatype = ArrayList<String>()

                                Log.e("hastag reslt-->", it.noteName + "---" + it.hash_tag)
                                if (it.hash_tag != null) {
                                    arryatype.addAll(it.hash_tag.split(","))
                                }
                                arryatype.contains(data)
                            }

                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "moderator") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // A note matches when any of its sharing entries has a permitUser
                            // whose text equals the value, whatever that entry's moderator flag
                            // says.
                            val selectedlist = list.filter {
                                var ismoder = false;
                                for (j in it.sharing) {
                                    if (j.permitUser.toString() == data) {
                                        ismoder = true;
                                    }
                                }
                                ismoder
                            }

                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "fav_category") {
                        val selectedlist = list.filter { it.favcat_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }

                    // Keeps the first note for each id, and that copy feeds the next key.
                    val hashSet: HashSet<Any?> = HashSet<Any?>()
                    val newtablet = ArrayList<Notes>()
                    for (item in filterlist) {
                        if (hashSet.add(item.id)) {
                            newtablet.add(item)
                        }
                    }
                    list = ArrayList(newtablet)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return if (jsonObject.keys().hasNext()) {
            list
        } else {
            list
        }
    }


    /**
     * Each multi-select key here clears filterlist once and then adds
     * the matches for every value. Values within one key are ORed and keys are ANDed. For example,
     * priority "high,low" keeps tickets of either priority, and a later type key narrows that set.
     */
    fun filterlistTicket(
        listnew: ArrayList<Ticket>,
        jsonObject: JSONObject,
        context: Context
    ): ArrayList<Ticket> {
        // The caller's list is only read. list is replaced by a new ArrayList, without repeated
        // ids, after each key that has a value.
        var list = listnew
        Log.e("jsonObject--->", jsonObject.toString())
        val filterlist = ArrayList<Ticket>()
        // Declared once and reused by most branches to hold the matches for one value before they
        // are appended to filterlist.
        var selectedlist: List<Ticket>
        val iterator = jsonObject.keys()

        while (iterator.hasNext()) {
            try {
                val key = iterator.next()
                val value = jsonObject.getString(key)
                if (value.isNotEmpty()) {
                    val multiselectValueSeparatedWithComma = value.split(",").map { it.trim() }
                    if (key == "stage") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // Stage values are ids. getStatusName turns each id into its display
                            // name from the resource arrays, and that name is compared with
                            // strStatus ignoring case. Every id must appear in
                            // ticket_status_filter_id; otherwise getStatusName throws a
                            // NullPointerException, which the JSONException catch below does not
                            // handle.
                            selectedlist = list.filter { it.strStatus.equals(getStatusName(context, data), ignoreCase = true) }
                            Log.e("filter stage--->$i<---->", "$data----${selectedlist.size}")
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "priority") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // Priority, ticket_change_type, type and size each compare one ticket
                            // field exactly with each selected value.
                            selectedlist = list.filter { it.ticketPriority == data }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "ticket_change_type") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            selectedlist = list.filter { it.ticket_type == data }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "type") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            selectedlist = list.filter { it.type == data }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "is_rca") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {

                            selectedlist = list.filter { it.isRca == 1 }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "size") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            selectedlist = list.filter { it.ticketSize == data }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "time") {
                        filterlist.clear()

                        // Each time choice collects its matches in a fresh selectedlist3 and
                        // appends them to filterlist. Overlaps between choices are removed only by
                        // the id check after the branches.
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            var selectedlist2: List<Ticket>
                            var selectedlist3 = ArrayList<Ticket>()
                            if (data == "overdue") {

                                // A null result from Constant.convertDateFormat leaves the ticket
                                // out. Otherwise the ticket is overdue when its dueDate lies
                                // before the current instant.
                                selectedlist2 = list.filter {


                                    var date: Date? =
                                        Constant.convertDateFormat(it.dueDate, "yyyy-MM-dd")
                                    date != null && date.before(Date())
                                }
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                            if (data == "last-month") {
                                selectedlist2 = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.dueDate,
                                        "yyyy-MM-dd",
                                        "MM/yyyy"
                                    )
                                    date == Constant.getLastMonth()
                                }
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                            if (data == "last-week") {
                                // Last-week and next-7-days use the ticket variants of the
                                // Constant helpers, which take the whole current list.
                                selectedlist2 = Constant.getLastweekTicket(list)
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                            if (data == "today") {
                                // Today and tomorrow compare dueDate rendered as dd/MM/yyyy with
                                // the text from the matching Constant helper.
                                selectedlist2 = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.dueDate,
                                        "yyyy-MM-dd",
                                        "dd/MM/yyyy"
                                    )
                                    date == Constant.getTodayDate()
                                }
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                            if (data == "tomorrow") {

                                val c: Calendar = Calendar.getInstance()
                                c.add(Calendar.DAY_OF_YEAR, +1)
                                val tomorrow: Date = c.getTime()
                                selectedlist2 = list.filter {
                                    val date: String? = Constant.convertDateFormatString(
                                        it.dueDate,
                                        "yyyy-MM-dd",
                                        "dd/MM/yyyy"
                                    )
                                    date == Constant.getTomorrowDate()
                                }
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                            if (data == "next-7-days") {

                                selectedlist2 = Constant.getNextweekTicket(list)
                                selectedlist3.addAll(selectedlist2)
                                filterlist.addAll(selectedlist3)
                            }
                        }
                    } else if (key == "qa") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // A ticket matches when one of its QA users has an id whose text
                            // equals the value.
                            selectedlist = list.filter {
                                val arryatype = ArrayList<String>()

                                for (i in it.ticket_qas!!) {
                                    arryatype.add(i.id.toString())
                                }
                                arryatype.contains(data)
                            }

                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "responsible") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            // A ticket matches when one of its developers has an id whose text
                            // equals the value.
                            selectedlist = list.filter {
                                val arryatype = ArrayList<String>()
                                for (i in it.ticket_developers) {
                                    arryatype.add(i.id.toString())
                                }

                                arryatype.contains(data)
                            }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "created_by") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // createdBy is compared directly with the value as a string.
                            selectedlist = list.filter { it.createdBy == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "project") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // projectId is turned into text, so the value must be in the same
                            // textual form to match.
                            selectedlist = list.filter { it.projectId.toString() == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "classification") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            selectedlist = list.filter { it.bugClassification == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "task_classification") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            selectedlist = list.filter { it.bugClassification == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "ticket_week") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // Week and year are compared as strings, so a value "5" does not match
                            // a stored "05".
                            selectedlist = list.filter { it.week_no == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "year") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            selectedlist = list.filter { it.year_no == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "project-group-fav") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // group_id is compared with each value exactly.
                            selectedlist = list.filter { it.group_id == data }
                            filterlist.addAll(selectedlist)
                        }
                    } else if (key == "fav_category") {
                        // Compared with the whole value, so this key takes a single category id.
                        selectedlist = list.filter { it.favcat_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    } else {
                        // Filter ids that getTicketFilter defines but that have no branch here,
                        // such as hold_type, otherstage, datedue, lastmodified, follower,
                        // suggested_by, milestone, project-meeting and project_users, copy the
                        // current list through and do not narrow it in this method.
                        filterlist.clear()
                        filterlist.addAll(list)
                    }



                    Log.e("filter listt--->", filterlist.size.toString())
                    // Keeps the first ticket for each id, in filterlist order, and that copy
                    // becomes the input for the next key.
                    val hashSet: HashSet<Any?> = HashSet<Any?>()
                    val newtablet = ArrayList<Ticket>()
                    for (item in filterlist) {
                        if (hashSet.add(item.id)) {
                            newtablet.add(item)
                        }
                    }
                    list = ArrayList(newtablet)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // With no keys, list still refers to listnew, so in that case both branches return the
        // input.
        return if (jsonObject.keys().hasNext()) {
            list
        } else {
            listnew
        }
    }

    /**
     * Narrows meeting notes with the same key-by-key scheme as filterlistNotes. It adds week,
     * year, category, event, meeting-type and draft keys, and an all choice for the project type.
     */
    fun filterlistMeetingNotes(
        listnew: ArrayList<Notes>,
        jsonObject: JSONObject
    ): ArrayList<Notes> {
        var list = listnew
        Log.e("jsonObject--->", jsonObject.toString())
        val filterlist = ArrayList<Notes>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            try {
                val key = iterator.next()
                val value = jsonObject.getString(key)

                if (value.isNotEmpty()) {
                    val multiselectValueSeparatedWithComma = value.split(",").map { it.trim() }
                    if (key == "project") {
                        // getprojectid() must equal the whole value, so this key takes a single
                        // project id.
                        val selectedlist = list.filter { it.getprojectid() == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    } else if (key == "ftype") {

                        var selectedFavlist = ArrayList<Notes>()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i].lowercase()
                            if (data == "project") {
                                selectedFavlist.addAll(list.filter { it.note_dependency!=null&&it.note_dependency.meeting_project_id?.length!!>0})

                            }
                            if (data == "non-project") {
                                selectedFavlist.addAll(list.filter { it.note_dependency  == null  || it.note_dependency.meeting_project_id?.isEmpty()!!})

                            }
                            // all replaces the gathered matches with a copy of every note, so any
                            // ftype set that contains all ends with the whole list. A value such
                            // as project that follows all only adds duplicates, which the id check
                            // removes.
                            if (data == "all") {
                                selectedFavlist = ArrayList(list)

                            }
                            filterlist.clear()
                            filterlist.addAll(selectedFavlist)
                        }

                    } else if (key == "htags") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            val selectedlist = list.filter {

                                val arryatype = ArrayList<String>()

                                Log.e("hastag reslt-->", it.noteName + "---" + it.hash_tag)
                                if (it.hash_tag!=null) {
                                    arryatype.addAll(it.hash_tag.split(","))
                                }
                                Log.e("addtags--->", "$arryatype--------$data")

                                arryatype.contains(data)
                            }
                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "moderator") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            val selectedlist = list.filter {
                                var modvalueismatch = false;
                                for (j in it.sharing) {
                                    // Unlike filterlistNotes, a sharing entry counts only when its
                                    // permitUser matches the value and its moderator flag equals
                                    // 1.
                                    if (j.permitUser.toString() == data && j.moderator == 1) {
                                        modvalueismatch = true;
                                    }
                                }
                                modvalueismatch
                            }

                            filterlist.addAll(selectedlist)
                        }

                    } else if (key == "fav_category") {
                        val selectedlist = list.filter { it.favcat_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }
                    else if (key == "weekno") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // weekno is compared with each value exactly as a string.
                            val selectedlist = list.filter { it.weekno == data }
                            filterlist.addAll(selectedlist)
                        }


                    }
                    else if (key == "year_mom") {
                        filterlist.clear()

                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]

                            // createdAt is rendered again with only its year, using
                            // Constant.convertDateFormatString, and compared as text, so the value
                            // must be a year written in full.
                            val selectedlist = list.filter { Constant.convertDateFormatString(it.createdAt,"yyyy-MM-dd hh:mm:ss","yyyy") == data }
                            filterlist.addAll(selectedlist)
                        }


                    }
                    else if (key == "task_category") {
                        // Notes without note_dependency are left out. Otherwise category_id must
                        // equal the whole value.
                        val selectedlist = list.filter { it.note_dependency  !=null&&it.note_dependency.category_id == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }
                    else if (key == "event_id") {
                        // event_id is turned into text and compared with the whole value.
                        val selectedlist = list.filter { it.event_id.toString() == value }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }

                    else if (key == "mtype") {
                        filterlist.clear()
                        for (i in multiselectValueSeparatedWithComma.indices) {
                            val data = multiselectValueSeparatedWithComma[i]
                            var selectedlist = emptyList<Notes>()

                            // Only the value scheduled narrows the list; any other value adds the
                            // whole list. For example, "scheduled,X" ends with every note once
                            // repeated ids are dropped.
                            selectedlist= if(data=="scheduled"){
                                list.filter { it.getprojectMeetingType() == "scheduled" }

                            }
                            else {
                                list.toList()
                            }
                            filterlist.addAll(selectedlist)
                        }
                    }
                    else if (key == "is_draft") {
                        // Any non-empty value keeps only drafts, meaning notes whose is_draft
                        // equals 1. The text of the value is not read.
                        val selectedlist = list.filter { it.is_draft == 1 }
                        filterlist.clear()
                        filterlist.addAll(selectedlist)
                    }
                    else {
                        // Keys without a branch copy the current list through unchanged.
                        filterlist.clear()
                        filterlist.addAll(list)
                    }

                    // Keeps the first note for each id, and that copy feeds the next key.
                    val hashSet: HashSet<Any?> = HashSet<Any?>()
                    val newlist = ArrayList<Notes>()
                    for (item in filterlist) {
                        if (hashSet.add(item.id)) {
                            newlist.add(item)
                        }
                    }
                    list = ArrayList(newlist)


                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return if (jsonObject.keys().hasNext()) {
            list
        } else {
            listnew
        }
    }


    /**
     * Pairs each name in ticket_status_filter with the id at the same position in
     * ticket_status_filter_id, then returns the name of the first pair whose id equals the
     * argument. The id array must be at least as long as the name array. An id with no pair makes
     * the !! throw a NullPointerException.
     */
    fun getStatusName(
        context: Context,
        id: String
    ): String {
        val items: ArrayList<listSelectionpojo> = ArrayList<listSelectionpojo>()
        val stageName = context.resources.getStringArray(R.array.ticket_status_filter)
        for (i in stageName.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = stageName[i]
            // The id array is fetched from resources again on every pass of the loop.
            selectionpojo.id = (context.resources.getStringArray(R.array.ticket_status_filter_id))[i]
            selectionpojo.isSelect = false
            items.add(selectionpojo)
        }

        val filteredIds=items.find { it.id == id }
        return filteredIds?.name!!
    }


    /**
     * Returns the year of the Monday that starts the current German week, not the year of today.
     * When a week begins in late December and today falls in early January, the earlier year is
     * returned.
     */
    fun getCurrentYear(): Int {
        val cal = Calendar.getInstance(Locale.GERMANY)
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val year = cal[Calendar.YEAR]

        return year
    }

    /**
     * Builds the ticket filter form as a list of filterDynamicPojo sections in display order. Each
     * section has a field type, a title, the id that filterlistTicket and setfilterTicket look up,
     * and an option list. Checkbox sections take their names and ids from paired resource arrays.
     * Week and year are preselected from preferences, and the user-based sections start empty for
     * the caller to fill.
     */
    fun getTicketFilter(context: Context, resources: Resources): java.util.ArrayList<filterDynamicPojo> {
        val list = java.util.ArrayList<filterDynamicPojo>()
        val myPreferences = MyPreferences(context)


        // priority_list and priority_list_id are read as parallel arrays. The id array is fetched
        // again on every pass and must be at least as long as the name array.
        val prioritylist = java.util.ArrayList<listSelectionpojo>()
        val items = resources.getStringArray(R.array.priority_list)
        for (i in items.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = items[i]
            selectionpojo.id = (resources.getStringArray(R.array.priority_list_id))[i]
            selectionpojo.isSelect = false
            prioritylist.add(selectionpojo)
        }
        val priority = filterDynamicPojo()
        priority.fieldtype = "checkbox"
        priority.titleType = "Priority"
        priority.id = "priority"
        priority.option = prioritylist
        list.add(priority)


        // The Due options are built here but added after the Category section, so Category comes
        // before Due in the result. Their ids come from filter_due_value_array and must equal the
        // time values that filterlistTicket recognises for this section to filter anything.
        val duelist = java.util.ArrayList<listSelectionpojo>()
        val cat = resources.getStringArray(R.array.ticket_Due_list)
        for (i in cat.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = cat[i]
            selectionpojo.id = (resources.getStringArray(R.array.filter_due_value_array))[i]
            selectionpojo.isSelect = false
            duelist.add(selectionpojo)
        }


        // Category and size ids are the option names lowercased with the default locale. When
        // these ids are passed as filter values, a ticket's ticket_type or ticketSize matches only
        // if it is stored in that lowercase form.
        val catlist = java.util.ArrayList<listSelectionpojo>()
        val cat1 = resources.getStringArray(R.array.ticket_cat_list)
        for (i in cat1) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = i
            selectionpojo.id = i.lowercase(Locale.getDefault())
            selectionpojo.isSelect = false
            catlist.add(selectionpojo)
        }
        val cat_pojo = filterDynamicPojo()
        cat_pojo.fieldtype = "checkbox"
        cat_pojo.titleType = "Category"
        cat_pojo.id = "ticket_change_type"
        cat_pojo.option = catlist
        list.add(cat_pojo)


        val due_pojo = filterDynamicPojo()
        due_pojo.fieldtype = "checkbox"
        due_pojo.titleType = "Due"
        due_pojo.id = "time"
        due_pojo.option = duelist
        list.add(due_pojo)




        val ticketypelist = java.util.ArrayList<listSelectionpojo>()
        // Ticket type options pair ticket_type_filter names with ticket_type_filter_id ids by
        // position, and the section uses the id type, which filterlistTicket compares with each
        // ticket's type field.
        val ticketype = resources.getStringArray(R.array.ticket_type_filter)
        for (i in ticketype.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = ticketype[i]
            selectionpojo.id = (resources.getStringArray(R.array.ticket_type_filter_id))[i]
            selectionpojo.isSelect = false
            ticketypelist.add(selectionpojo)
        }
        val tickettype = filterDynamicPojo()
        tickettype.fieldtype = "checkbox"
        tickettype.titleType = "Ticket Type"
        tickettype.id = "type"
        tickettype.option = ticketypelist
        list.add(tickettype)




        val ticketSize = java.util.ArrayList<listSelectionpojo>()
        val ticket_size = resources.getStringArray(R.array.ticket_size)
        for (i in ticket_size) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = i
            selectionpojo.id = i.lowercase(Locale.getDefault())
            selectionpojo.isSelect = false
            ticketSize.add(selectionpojo)
        }
        val ticketSizepojo = filterDynamicPojo()
        ticketSizepojo.fieldtype = "checkbox"
        ticketSizepojo.titleType = "Ticket Size"
        ticketSizepojo.option = ticketSize
        ticketSizepojo.id = "size"
        list.add(ticketSizepojo)

        val list2 = java.util.ArrayList<listSelectionpojo>()
        // These are the same name and id arrays that getStatusName pairs when filterlistTicket
        // handles the stage key.
        val stageName = resources.getStringArray(R.array.ticket_status_filter)
        for (i in stageName.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = stageName[i]
            selectionpojo.id =
                (resources.getStringArray(R.array.ticket_status_filter_id))[i]
            selectionpojo.isSelect = false
            list2.add(selectionpojo)
        }

        val tskStagepojo = filterDynamicPojo()
        tskStagepojo.fieldtype = "checkbox"
        tskStagepojo.titleType = "Ticket Status"
        tskStagepojo.option = list2
        tskStagepojo.id = "stage"
        list.add(tskStagepojo)



        val list6 = java.util.ArrayList<listSelectionpojo>()
        val holdstageName = resources.getStringArray(R.array.hold_status_reason)
        for (i in holdstageName.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = holdstageName[i]
            selectionpojo.id =
                (resources.getStringArray(R.array.hold_status_reason_id))[i]
            selectionpojo.isSelect = false
            list6.add(selectionpojo)
        }

        val tskStagepojo6 = filterDynamicPojo()
        tskStagepojo6.fieldtype = "checkbox"
        tskStagepojo6.titleType = "On Hold Stage"
        tskStagepojo6.option = list6
        // The on-hold section is built and added, but it is flagged with isshown false.
        tskStagepojo6.isshown = false
        tskStagepojo6.id = "hold_type"
        list.add(tskStagepojo6)

        val list4 = java.util.ArrayList<listSelectionpojo>()
        // These options are the ones setfilterTicket rebuilds for otherstage, is_myday and is_rca;
        // the last two look for option ids My Day and RCA.
        val ticketypeList = resources.getStringArray(R.array.ticket_others_filter)
        for (i in ticketypeList.indices) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = ticketypeList[i]
            selectionpojo.id = (resources.getStringArray(R.array.ticket_others_filter_id))[i]
            selectionpojo.isSelect = false
            list4.add(selectionpojo)
        }

        val tskStagepojo4 = filterDynamicPojo()
        tskStagepojo4.fieldtype = "checkbox"
        tskStagepojo4.titleType = "Others"
        tskStagepojo4.id = "otherstage"
        tskStagepojo4.option = list4

        list.add(tskStagepojo4)



        // Due Date and Last Modified are date_to_from sections that start with empty option lists,
        // under the ids datedue and lastmodified.
        val priority_start_date = filterDynamicPojo()
        priority_start_date.fieldtype = "date_to_from"
        priority_start_date.titleType = "Due Date"
        priority_start_date.option = ArrayList<listSelectionpojo>()
        priority_start_date.id = "datedue"
        list.add(priority_start_date)

        val priority_end_date = filterDynamicPojo()
        priority_end_date.fieldtype = "date_to_from"
        priority_end_date.titleType = "Last Modified"
        priority_end_date.option = ArrayList<listSelectionpojo>()
        priority_end_date.id = "lastmodified"
        list.add(priority_end_date)


        val listweek = java.util.ArrayList<listSelectionpojo>()
        val week = filterDynamicPojo()

        // getStringValue must not return null for currentweek, since the !! would throw. An empty
        // stored value leaves the Week section with no option and no answer.
        if (myPreferences.getStringValue("currentweek")!!.isNotEmpty()) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = myPreferences.getStringValue("currentweek")
            selectionpojo.isSelect = true
            listweek.add(selectionpojo)
            // answer holds the preselected week, which checkFilterHasCurrentWeek later splits on
            // commas.
            week.answer = myPreferences.getStringValue("currentweek")!!
        }
        week.fieldtype = "select_multiple"
        week.titleType = "Week"
        week.option = listweek
        week.id = "ticket_week"
        list.add(week)


        val listyear = java.util.ArrayList<listSelectionpojo>()
        val year = filterDynamicPojo()
        // Same rule as the week: a non-empty currentyear becomes one selected option and the
        // answer, and an empty one leaves the Year section blank.
        if (myPreferences.getStringValue("currentyear")!!.isNotEmpty()) {
            val selectionpojo = listSelectionpojo()
            selectionpojo.name = myPreferences.getStringValue("currentyear")
            selectionpojo.isSelect = true
            listyear.add(selectionpojo)
            year.answer = myPreferences.getStringValue("currentyear")!!
        }
        year.fieldtype = "select_multiple"
        year.titleType = "Year"
        year.id = "year"
        year.option = listyear
        list.add(year)


        // QA and Followers get no option list assigned here.
        val qa = filterDynamicPojo()
        qa.fieldtype = "select_multiple"
        qa.titleType = "QA"
        qa.id = "qa"
        list.add(qa)


        val listUser = java.util.ArrayList<listSelectionpojo>()
        val resposible = filterDynamicPojo()
        resposible.fieldtype = "select_multiple"
        resposible.titleType = "Responsible"
        resposible.option = listUser
        resposible.id = "responsible"
        list.add(resposible)

        // listUser1 is one ArrayList shared as the option list of Created By, Suggested By,
        // Milestone, Meeting, both classification sections and Users. Adding to it in place
        // changes all seven sections, whereas setfilterTicket assigns a new option list.
        val listUser1 = java.util.ArrayList<listSelectionpojo>()
        val createby = filterDynamicPojo()
        createby.fieldtype = "select_multiple"
        createby.titleType = "Created By"
        createby.option = listUser1
        createby.id = "created_by"
        list.add(createby)

        val listfollow = filterDynamicPojo()
        listfollow.fieldtype = "select_multiple"
        listfollow.titleType = "Followers"
        listfollow.id = "follower"
        list.add(listfollow)

        val listsaggestedby = filterDynamicPojo()
        listsaggestedby.fieldtype = "select_multiple"
        listsaggestedby.titleType = "Suggested By"
        listsaggestedby.option = listUser1
        listsaggestedby.id = "suggested_by"
        list.add(listsaggestedby)

        val milestone = filterDynamicPojo()
        milestone.fieldtype = "select_multiple"
        milestone.titleType = "Milestone"
        milestone.option = listUser1
        milestone.id = "milestone"
        list.add(milestone)

        val meetingpojo = filterDynamicPojo()
        meetingpojo.fieldtype = "select_multiple"
        meetingpojo.titleType = "Meeting"
        meetingpojo.option = listUser1
        meetingpojo.id = "project-meeting"
        list.add(meetingpojo)

        val tskClassificationpojo = filterDynamicPojo()
        tskClassificationpojo.fieldtype = "select_multiple"
        tskClassificationpojo.titleType = "Bug\nClassifications"
        tskClassificationpojo.option = listUser1
        tskClassificationpojo.id = "classification"
        list.add(tskClassificationpojo)

        val tskClassificationpojo1 = filterDynamicPojo()
        tskClassificationpojo1.fieldtype = "select_multiple"
        tskClassificationpojo1.titleType = "Feature\nClassifications"
        tskClassificationpojo1.id = "task_classification"
        tskClassificationpojo1.option = listUser1
        list.add(tskClassificationpojo1)

        val tskusers = filterDynamicPojo()
        tskusers.fieldtype = "select_multiple"
        tskusers.titleType = "Users"
        tskusers.option = listUser1
        tskusers.id = "project_users"
        list.add(tskusers)
        return list
    }

    /**
     * Returns the same year span as makeYearLoop, as unselected WeekPojo items headed by a Select
     * All year entry. With current year Y the years run from Y-1 to Y+4, seven entries in all.
     */
    fun makeYearLoopFilter(): java.util.ArrayList<WeekPojo> {
        val data: MutableList<WeekPojo> = java.util.ArrayList<WeekPojo>()
        val cal = Calendar.getInstance(Locale.GERMANY)
        val previousYears = 1
        val nextYears = 5
        var startIndex = cal[Calendar.YEAR] - previousYears


        val weekpojo = WeekPojo()
        weekpojo.weekYear = "Select All year"
        weekpojo.isSelect = false
        data.add(weekpojo)

        for (i in previousYears..previousYears + nextYears) {
            val weekpojo = WeekPojo()
            weekpojo.weekYear = startIndex.toString()
            weekpojo.isSelect = false
            data.add(weekpojo)
            startIndex++
        }
        // The cast succeeds because data was created as a java.util.ArrayList.
        return data as java.util.ArrayList<WeekPojo>
    }

    /**
     * Returns the Select All week entry followed by weeks 1 to 52, all unselected. until stops
     * before endWeek, so the list has 53 entries.
     */
    fun makeWeekLoopFilter(): java.util.ArrayList<WeekPojo> {
        val data: MutableList<WeekPojo> = java.util.ArrayList<WeekPojo>()


        val weekpojo = WeekPojo()
        weekpojo.weekYear = "Select All week"
        weekpojo.isSelect = false
        data.add(weekpojo)
        var startIndex = 1
        val firstWeek = 1
        val endWeek = 53
        for (i in firstWeek until endWeek) {
            val weekpojo = WeekPojo()
            weekpojo.weekYear = startIndex.toString()
            weekpojo.isSelect = false
            data.add(weekpojo)
            startIndex++
        }
        return data as java.util.ArrayList<WeekPojo>
    }

    /**
     * With both offsets 0 the range holds only the current year, so the result is the prompt and
     * that one year.
     */
    fun makeAddYearInTicket(): Array<String> {
        val data: MutableList<String> = ArrayList<String>()
        val cal = Calendar.getInstance(Locale.GERMANY)
        val previousYears = 0
        val nextYears = 0
        var startIndex = cal[Calendar.YEAR] - previousYears
        data.add("Select year")
        for (i in startIndex..startIndex + nextYears) {
            data.add(i.toString())
        }
        return data.toTypedArray()
    }

    /**
     * Like makeWeekLoop, but the weeks start at the current week and run to the last week of the
     * given year. For current week 50 in a 52-week year the result is the prompt, 50, 51 and 52.
     * When the current week is past that year's maximum, only the prompt remains.
     */
    fun makeWeekLoopInTicket(year: Int): Array<String> {
        val cal = Calendar.getInstance(Locale.GERMANY)
        cal[year, Calendar.MARCH] = 5
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_YEAR)
        return if (year == -1) arrayOf("Select week") else {
            val weeks = ArrayList<String>()
            weeks.add("Select week")
            var start = getCurrentWeek()
            // start is increased before each add and start - 1 is stored, so the current week is
            // written first and the loop ends after maxWeek.
            if (start < maxWeek+1) {
                    while (start < maxWeek + 1) {
                        start += 1
                        weeks.add((start - 1).toString())
                    }

            }
            // println writes the week list to standard output.
            println(weeks)


            weeks.toTypedArray()

        }


    }

    /**
     * Finds the ticket_week section and reports whether its comma-separated answer contains the
     * current week number as text. A missing section or a null answer gives false. The parts are
     * not trimmed, so the answer "4, 5" matches week 4 but not week 5.
     */
    fun checkFilterHasCurrentWeek(list:List<filterDynamicPojo>):Boolean{
        val filter_ticket_week=list.find { it.id=="ticket_week"}
        val filter_ticket_weeklist= filter_ticket_week?.answer?.split(",")

        return filter_ticket_weeklist!= null && filter_ticket_weeklist.contains(getCurrentWeek().toString())


    }
    /**
     * Writes a chosen filter value back into the form list from getTicketFilter and returns that
     * same list, changed in place. is_myday and is_rca select an option in the Others section.
     * milestone and project-meeting take a JSON array of id and name objects, the classification
     * keys and otherstage take comma lists, and any other id only sets the answer of the first
     * section with that id. A malformed array raises the declared JSONException.
     */
    @Throws(JSONException::class)
    fun setfilterTicket(list: java.util.ArrayList<filterDynamicPojo>, id: String, value: String): java.util.ArrayList<filterDynamicPojo> {

        if(id=="is_myday"){
            var selectedmilestone: java.util.ArrayList<listSelectionpojo> = java.util.ArrayList<listSelectionpojo>()
            // Needs an otherstage section, since [0] throws when there is none. The options are
            // copied into new pojos, which keep the earlier selections and also select My Day.
            for (p in list.filter { it.id == "otherstage" }[0]!!.option!!) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.name = p.name
                selectionpojo.id = p.id
                if (p.id == "My Day" || p.isSelect == true) {
                    selectionpojo.isSelect = true
                }
                selectedmilestone.add(selectionpojo)
            }

            // The label is appended to the existing answer after a comma, so an empty answer
            // becomes ",My Day".
            list.filter { it.id == "otherstage" }[0].answer =list.filter { it.id == "otherstage" }[0].answer+",My Day"
            list.filter { it.id == "otherstage" }[0].option = selectedmilestone


        }
        // This if is not joined to the else-if chain that follows. For is_myday the chain still
        // runs, and its final else sets the answer of any section whose id is is_myday.
        if(id=="is_rca"){
            var selectedmilestone: java.util.ArrayList<listSelectionpojo> = java.util.ArrayList<listSelectionpojo>()
            // As for is_myday, the otherstage options are copied with earlier selections kept and
            // the option id RCA selected, and ",RCA" is appended to the answer.
            for (p in list.filter { it.id == "otherstage" }[0]!!.option!!) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.name = p.name
                selectionpojo.id = p.id
                if (p.id == "RCA" || p.isSelect == true) {
                    selectionpojo.isSelect = true
                }
                selectedmilestone.add(selectionpojo)
            }

            list.filter { it.id == "otherstage" }[0].answer =list.filter { it.id == "otherstage" }[0].answer+",RCA"
            list.filter { it.id == "otherstage" }[0].option = selectedmilestone


        }
        else if(id=="milestone"){

            // value must be a JSON array of objects with id and name. Each object becomes a
            // selected option, and the names joined by commas become the answer: ids 7 and 9 named
            // A and B give the answer "A,B".
            val json = JSONArray(value)
            val selectedlist: java.util.ArrayList<listSelectionpojo> = java.util.ArrayList()
            var selectedname = ""

            for (i in 0 until json.length()) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.isSelect = true
                selectionpojo.id = json.optJSONObject(i).optString("id")
                selectionpojo.name = json.optJSONObject(i).optString("name")
                selectedname = if (selectedname.isEmpty()) json.optJSONObject(i).optString("name")
                else {
                    selectedname + "," + json.optJSONObject(i).optString("name")
                    }
                selectedlist.add(selectionpojo)
            }

            // When no section has this id, the parsed selection is dropped and the list stays as
            // it was.
            if (list.filter { it.id == id }.size> 0) {
                list.filter { it.id == id }[0].answer=selectedname
                list.filter { it.id == id }[0].option =selectedlist

            }
        }else if(id=="project-meeting"){

            // Parses the value the same way as milestone and writes the result to the
            // project-meeting section.
            val json = JSONArray(value)
            val selectedlist: java.util.ArrayList<listSelectionpojo> = java.util.ArrayList()
            var selectedname = ""

            for (i in 0 until json.length()) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.isSelect = true
                selectionpojo.id = json.optJSONObject(i).optString("id")
                selectionpojo.name = json.optJSONObject(i).optString("name")
                selectedname = if (selectedname.isEmpty()) json.optJSONObject(i).optString("name")
                else {
                    selectedname + "," + json.optJSONObject(i).optString("name")
                    }
                selectedlist.add(selectionpojo)
            }

            if (list.filter { it.id == id }.size> 0) {
                list.filter { it.id == id }[0].answer=selectedname
                list.filter { it.id == id }[0].option =selectedlist
            }
        }
        else if(id=="classification"||id=="task_classification"){


            // Each comma-separated part becomes a selected option whose id and name are both that
            // text, and the raw value is stored as the answer.
            val selectedlist1 = value.split(",")
            val selectedlist: java.util.ArrayList<listSelectionpojo> = java.util.ArrayList()

            for (i in selectedlist1.indices) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.isSelect = true
                selectionpojo.id = selectedlist1[i]
                selectionpojo.name = selectedlist1[i]
                selectedlist.add(selectionpojo)
            }

            if (list.filter { it.id == id }.size> 0) {
                list.filter { it.id == id }[0].answer=value
                list.filter { it.id == id }[0].option =selectedlist

            }
        }
        else if(id=="otherstage"){

            // Options are rebuilt with isSelect set to true only for ids found among the comma
            // parts. The parts are not trimmed, so "My Day,RCA" selects both options, but "My Day,
            // RCA" does not select RCA.
            val selectedlist1 = value.split(",")


            var selectedmilestone:java.util.ArrayList<listSelectionpojo> = java.util.ArrayList<listSelectionpojo>()
            for (p in list.filter { it.id == "otherstage" }[0]!!.option!!) {
                val selectionpojo = listSelectionpojo()
                selectionpojo.name = p.name
                selectionpojo.id = p.id
                if(p.id in selectedlist1){
                    selectionpojo.isSelect = true
                }
                selectedmilestone.add(selectionpojo)
            }

            if (list.filter { it.id == id }.size> 0) {
                list.filter { it.id == "otherstage" }[0].option=selectedmilestone
                list.filter { it.id == "otherstage" }[0].answer = value

            }
        }else{
            // Other ids only set the answer of the first matching section, and nothing changes
            // when no section has that id.
            if (list.filter { it.id == id }.size > 0) {
                list.filter { it.id == id }[0].answer = value

            }
        }
        // Returns the same list object that was passed in, now updated.
        return list
    }

}
