/*
 * Drives a filter screen in which each row is one filterDynamicPojo, shown in a single shared row
 * layout whose sections onBindViewHolder switches on or off by fieldtype. Checkbox rows and chip
 * rows edit the pojo's option list and answer string in place, so the list returned by getList
 * always holds the current filter state. Tapping a chip row calls checkEmptySetClick, which starts
 * a picker activity with a request code chosen from the row id. The host must forward the result
 * to onActivityResult, which matches that code and writes the returned options and answer back
 * onto the row before rebinding. projectUserAre and setSubCategoryValues feed in project members
 * and category lists; the members also become the user set passed to the pickers.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.web_apis.GetProjectDetailApi
import zenlevel.application.web_apis.GetSubCategoryApi
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R
import zenlevel.application.helpers.PredicateLayout
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.view.StrechNewLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.os.Build
import androidx.core.content.ContextCompat
import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import zenlevel.application.pojo.gridProjectPojo
import zenlevel.application.responses.login.category.CategoryDetail
import java.util.ArrayList
import java.util.HashSet

/**
 * Renders each filterDynamicPojo in one shared row layout. fieldtype selects which section is
 * shown and the others are hidden. An unrecognised fieldtype leaves visibilities as inflated.
 *
 * Rows are built from arrayList, which must be set before the adapter is attached, since
 * getItemCount and getList dereference it with !!.
 *
 * Adapter for the dynamic filter items. It handles the result of the option-picker screens,
 * fills the chosen options and answers of the matching filter items, and shows the
 * empty-selection hint on a predicate layout.
 *
 * context must be an Activity, because every click path casts it to start a dialog for a result.
 *
 * While arrayList is null, both setters below change no options and only trigger a refresh.
 */
class filterDynamicAdapter(context: Context, arrayList: ArrayList<filterDynamicPojo>, ediatble: Boolean, projectid: String) : RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {
    /**
     * Kept for resource lookups and ContextCompat colours, and cast to Activity whenever a picker
     * is started.
     */
    internal var context: Context? = null

    internal var myPreferences: MyPreferences? = null
    /**
     * Turns stored ids back into display names: getUserName when chips are rebuilt from an answer,
     * getFullName when a people picker returns.
     */
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    /**
     * Supplies the intent extra keys (selectedData, QaSet and the rest) used both when a picker is
     * started and when its result is read, plus the toast and date-dialog helpers.
     */
    internal var constant: Constant? = null
    /**
     * Shared by binding, click handlers and result handling, which all change the same pojo
     * objects rather than copies, so edits show up in getList at once.
     */
    internal var arrayList: ArrayList<filterDynamicPojo>? = null

    /**
     * Read with !! on every bind; the constructor always sets it.
     */
    internal var editable :Boolean ?= null

    var getSubCategoryApi: GetSubCategoryApi? = null
    var detailProject: GetProjectDetailApi? = null
    var projectid: String = ""
    /**
     * Stays null until projectUserAre runs; Gson serialises null as the text "null", so pickers
     * started before then get that text as their user set.
     */
    var userInProjectsSet: java.util.HashSet<String>? = null

    init {
        this.context =context
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        // arrayList and projectid are assigned before the two API objects below are created, so
        // any call they make back into this adapter already finds the rows and the project id.
        this.arrayList = arrayList
        this.editable = ediatble
        this.projectid = projectid
        // Request the details of this project as soon as the adapter is created
        val api = GetProjectDetailApi(context)
        detailProject = api
        if (api != null) {
            api.getProjectList(this, projectid)
        }
        getSubCategoryApi = GetSubCategoryApi(context, this)
        this.myPreferences = MyPreferences(context)


    }

    /**
     * Stores the given list itself, not a copy, so this adapter's later edits land in the caller's
     * list; every row is then rebound.
     */
    public fun updateAdapter( list: ArrayList<filterDynamicPojo>){
        this.arrayList = list
        notifyDataSetChanged()
    }


    /**
     * Every view type inflates the same row layout; onBindViewHolder decides which of its sections
     * stay visible.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): filterDynamicAdapter.ViewHolder {
        val view = layoutInflater!!.inflate(R.layout.item_filter_project, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes arrayList directly, and the tags set below store this same index so
        // click handlers can find the row again.
        val pojo = arrayList!!.get(position)
        holder.titleTxt?.text = pojo.titleType

        // A select row shows only the edit-text box; the checkbox strip, date pair and chip area
        // are hidden.
        if (pojo.fieldtype == "select") {
            holder.outll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.VISIBLE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.date_to_from_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE

            holder.edittextField?.tag = position
            holder.edittextField?.setOnClickListener {
            }
        } else if (pojo.fieldtype == "checkbox" || pojo.fieldtype == "checkbox_single") {
            Log.e(pojo.id + "---is shown---->", pojo.isshown.toString())

            // Rows with isshown false are hidden, and their layout params are set to zero size so
            // they take no space in the list.
            if (pojo.isshown) {
                Log.e(pojo.id + "--option------>", pojo.answer + "---ans ----size---" + pojo.option?.size)
                holder.outll?.visibility = View.VISIBLE
                holder.date_to_from_ll?.visibility = View.GONE
                holder.edittextField?.visibility = View.GONE
                holder.strech_layout_ll?.visibility = View.VISIBLE
                holder.select_list_cross?.visibility = View.GONE
                // Rebuilt on each bind and captured by every option's click lambda, so between
                // binds all options of this row share one set of selected ids.
                var selectedvalue = mutableSetOf<String>()
                // The answer is stored as a bracketed list; for example "[3, 7]" becomes "3, 7",
                // and the split and trim below give the set {3, 7}. Stripping the brackets first
                // means "[]" counts as an empty answer.
                var checkboxValue = pojo.answer.replace("[", "").replace("]", "")
                Log.e("type------->","---typeis---"+ checkboxValue)
                if (checkboxValue.length > 0) {
                    selectedvalue.addAll(pojo.answer.replace("[", "").replace("]", "").split(",").map { it.trim() })
                }
                Log.e("size--->", "$selectedvalue\n option are ${pojo.option?.size}")

                // 1- Textview , 2- Checkedbox, 3- Layout
                holder.strech_layout_ll?.removeAllViews()
                // Tag is the row position, as with the other section views.
                holder.strech_layout_ll?.tag = position
                var counts = 0

                // option must be non-null for checkbox rows, otherwise the !! throws.
                for (currentChild in pojo.option!!) {
                    val v = layoutInflater!!.inflate(R.layout.inflate_check_box_filter, null)
                    val tvCheckBox = v!!.findViewById<TextView>(R.id.tvCheckBox)
                    val ivCheckBox = v.findViewById<ImageView>(R.id.ivCheckBox)
                    val layoutCheckBox = v.findViewById<LinearLayout>(R.id.layoutCheckBox)
                    tvCheckBox.tag = counts

                    // This only turns isSelect on; an option that is already selected stays
                    // selected even when its id is missing from the answer.
                    if(selectedvalue.contains(currentChild.id)) {
                        currentChild.isSelect = true
                    }

                    // Both branches pick the checked or unchecked icon from isSelect in the same
                    // way.
                    if (isKitkatOrBelow()) {
                        if (currentChild.isSelect == true)
                            ivCheckBox.setImageResource(R.drawable.check_box_checked)
                        else
                            ivCheckBox.setImageResource(R.drawable.check_box_uncheck)
                    } else {
                        if (currentChild.isSelect == true) {
                            ivCheckBox.setImageResource(R.drawable.check_box_checked)
                        } else {
                            ivCheckBox.setImageResource(R.drawable.check_box_uncheck)
                        }
                    }
                    // An option with an empty name gets no view and cannot be clicked, but counts
                    // still advances, so the tags on later options keep their index in the option
                    // list. A null name gives null != 0, so that option is still shown.
                    if (currentChild.name?.length != 0) {
                        tvCheckBox.text = currentChild.name
                        holder.strech_layout_ll?.addView(v)
                        layoutCheckBox.setOnClickListener {
                            // Multi-select toggles only the tapped option and adds or removes its
                            // id in the shared set.
                            if (pojo.fieldtype == "checkbox") {
                                currentChild.isSelect = currentChild.isSelect != true
                                if (currentChild.isSelect == true) {
                                    selectedvalue.add(currentChild.id!!)
                                } else {
                                    selectedvalue.remove(currentChild.id)
                                }
                            } else {
                                // Single choice: clear every option before applying the new state
                                var isChecked = currentChild.isSelect != true
                                pojo.option?.forEach { it ->
                                    it.isSelect = false
                                }
                                // The old answer is cleared, and a new one is built below from
                                // selectedvalue. Tapping the option that is already selected
                                // leaves every option unselected, and the answer becomes "[]".
                                pojo.answer = ""
                                selectedvalue.clear()
                                if (isChecked == true) {
                                    currentChild.isSelect = true
                                    selectedvalue.add(currentChild.id!!)
                                } else {
                                    selectedvalue.remove(currentChild.id)
                                }
                            }
                            // The rebind this requests runs after the handler returns, so it
                            // already sees the answer assigned below.
                            notifyDataSetChanged()
                            // Joins ids with a leading comma and then drops the first character;
                            // for example, {3, 7} gives ",3,7" and then "3,7". An empty set leaves
                            // the builder empty.
                            var mstr = StringBuilder()
                            if (selectedvalue.isNotEmpty()) {
                                for (i in selectedvalue) {
                                    mstr.append(",").append(i)
                                }
                                mstr.replace(0, 1, "")
                            }

                            // Re-splits and joins with ", " in brackets, so "3,7" becomes "[3,
                            // 7]", the same form parsed above; an empty builder splits to one
                            // empty string and gives "[]".
                            pojo.answer = mstr.toString().split(",").joinToString(prefix = "[", postfix = "]")
                            Log.e("value in 1 adapter", pojo.answer + " selectedvalue--- " + selectedvalue)
                        }
                    }
                    counts++

                }


            } else {
                // setting the params replaces any margins or size the layout gave this row.
                holder.outll?.visibility = View.GONE
                holder.outll?.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        } else if (pojo.fieldtype == "date_to_from") {
            // A date range row shows both date texts inside date_to_from_ll; the sort radio group
            // is hidden here.
            holder.date_to_from_ll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE
            holder.fromdate?.tag = position
            holder.sortRG?.visibility = View.GONE
            // The hint pair depends on the row title: "Start Date" gets Start/End, any other title
            // gets From/To.
            if (pojo.titleType == "Start Date") {
                holder.fromdate?.hint = "Start Date"
                holder.todate?.hint = "End Date"

            } else {
                holder.todate?.hint = "To"
                holder.fromdate?.hint = "From"
            }

            // The date texts show the stored fromdate and todate strings, which are only read
            // here.
            holder.fromdate?.text = pojo.fromdate
            holder.fromdate?.setOnClickListener {
            }
            holder.todate?.tag = position
            holder.todate?.text = pojo.todate
            holder.todate?.setOnClickListener {
            }


        } else if (pojo.fieldtype == "date") {

            // A single-date row uses the same container but hides todate and shows only fromdate.
            holder.date_to_from_ll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE
            holder.fromdate?.tag = position
            holder.sortRG?.visibility = View.GONE
            holder.fromdate?.visibility = View.VISIBLE
            holder.todate?.visibility = View.GONE

            // The extra hint is set only when the title is exactly "Date".
            if (pojo.titleType == "Date") {
                holder.fromdate?.hint = " Date"
            }

            holder.fromdate?.text = pojo.fromdate
            holder.fromdate?.setOnClickListener {
            }


        } else if (pojo.fieldtype == "date_to_from_toggle") {

            holder.date_to_from_ll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE
            holder.fromdate?.tag = position
            // Only the toggle variant shows the sort radio group, next to the date range.
            holder.sortRG?.visibility = View.VISIBLE


            Log.e("result is--->", "--------------" + pojo.sortRadio)
            // sortRadio "activity_update" checks the first radio child; any other value, including
            // an empty one, checks the second.
            if (pojo.sortRadio == "activity_update") {
                // getChildAt(0 or 1)?.id!! needs the group to have at least two children,
                // otherwise this throws.
                holder.sortRG?.check(holder.sortRG?.getChildAt(0)?.id!!)
            } else {
                holder.sortRG?.check(holder.sortRG?.getChildAt(1)?.id!!)
            }

            // Set after check(), so the initial check above does not reach this new listener;
            // later user changes write the choice back into the pojo.
            holder.sortRG?.setOnCheckedChangeListener { group, checkedId ->
                val rb = group?.findViewById<RadioButton>(checkedId)
                if (checkedId == rb?.id) {
                    // The first child maps to "activity_update" and any other child to
                    // "created_on".
                    pojo.sortRadio =  if (checkedId == group?.getChildAt(0)?.id) "activity_update" else "created_on"
                }
            }

            holder.fromdate?.text = pojo.fromdate
            holder.fromdate?.setOnClickListener {
            }
            holder.todate?.tag = position
            holder.todate?.text = pojo.todate
            holder.todate?.setOnClickListener {
            }


        } else if (pojo.fieldtype == "select_multiple") {
            // A multi-select row shows the chip area with its cross layout and hides the date and
            // checkbox sections.
            holder.select_list_cross?.visibility = View.VISIBLE
            holder.date_to_from_ll?.visibility = View.GONE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE

            // Rebuild the options from the stored answer when none are loaded yet
            if (pojo.option?.size == 0 && pojo.answer.isNotEmpty()) {
                // For week and year rows, the whole answer string becomes one selected option
                // whose name and id are that string.
                if (pojo.id == "ticket_week" || pojo.id == "year") {
                    var item = listSelectionpojo()
                    item.name = pojo.answer
                    item.id = pojo.answer
                    item.isSelect = true
                    pojo.option?.add(item)
                } else {
                    // Any other row treats the answer as comma-separated user ids; for example
                    // "12,15" gives two selected options, with ids 12 and 15 and names looked up
                    // in the database.
                    var str: List<String> = pojo.answer.split(",")
                    for (k in str.indices) {
                        var item = listSelectionpojo()
                        item.name = database?.getUserName(str.get(k))
                        item.id = str.get(k)
                        item.isSelect = true
                        pojo.option?.add(item)
                    }
                }
            }

            // option must be non-null here; whether chips or the empty hint is shown depends only
            // on the option count.
            if (pojo.option?.size!! > 0) {
                holder.select_Options?.visibility = View.VISIBLE
                holder.noSelectvalue?.visibility = View.GONE
            } else {
                holder.select_Options?.visibility = View.GONE
                holder.noSelectvalue?.visibility = View.VISIBLE
            }
            // Both views carry the position: checkEmptySetClick reads the hint's tag, and the chip
            // close handler reads the chip layout's tag.
            holder.noSelectvalue?.tag = position
            holder.select_Options?.tag = position

            // Chips are rebuilt from the row's own option list, so removing a chip also changes
            // that list.
            MakeChipsFromSet(pojo.option!!, holder.select_Options!!, holder.noSelectvalue!!)

            holder.edittextField?.setOnClickListener({
            })


        }

        // Only the edit-text background reflects editable; click handling does not depend on it.
        if (editable!!) {
            holder.edittextField?.background = context?.resources?.getDrawable(R.drawable.desc_box)
        } else {
            holder.edittextField?.background = context?.resources?.getDrawable(R.drawable.disable_bg_box)
        }
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the same position
     * and never gets another row's leftover visibilities or listeners.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Throws while arrayList is null, because of the !!.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Looks up every section view once per inflated row; onBindViewHolder then reads them through
     * the nullable-safe calls.
     */
    inner class ViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var view: View

        var titleTxt: TextView
        var edittextField: LinearLayout
        var strech_layout_ll: StrechNewLayout
        var date_to_from_ll: LinearLayout?
        var select_list_cross: LinearLayout?
        var select_Options: PredicateLayout?
        var noSelectvalue: TextView?
        var fromdate: TextView?
        var outll: LinearLayout?
        var todate: TextView?
        var updatedRB: RadioButton?
        var updateNotBTN: RadioButton?
        var sortRG: RadioGroup?


        init {
            view = convertView
            titleTxt = view.findViewById(R.id.titleTxt)
            edittextField = view.findViewById(R.id.edittextField)
            strech_layout_ll = view.findViewById(R.id.strech_layout_ll)
            date_to_from_ll = view.findViewById(R.id.date_to_from_ll)
            select_list_cross = view.findViewById(R.id.select_list_cross)
            select_Options = view.findViewById(R.id.select_Options)
            noSelectvalue = view.findViewById(R.id.noSelectvalue)
            fromdate = view.findViewById(R.id.fromdate)
            outll = view.findViewById(R.id.outll)
            todate = view.findViewById(R.id.todate)
            updatedRB = view.findViewById(R.id.updatedRB)
            sortRG = view.findViewById(R.id.sortRG)
            updateNotBTN = view.findViewById(R.id.updateNotBTN)

        }
    }

    // true when every option after the leading "All" entry is selected
    private fun checkAllOptionSelected(optionArray2: ArrayList<listSelectionpojo>): Boolean {
        // Works on a copy, so dropping the leading entry leaves the caller's list unchanged. A
        // one-element list leaves nothing to check and returns false; an empty list makes
        // removeAt(0) throw.
        val optionArray = ArrayList(optionArray2)
        optionArray.removeAt(0)
        var checkSelect = false
        for (e in optionArray) {
            // Stops at the first unselected option; for example, selections [All, true, false]
            // return false. A null isSelect throws here.
            checkSelect = e.isSelect!!
            if (!checkSelect)
                break
        }
        return checkSelect
    }

    /**
     * Opens the constant's date dialog on fromdate with 0L as the millisecond argument, handing
     * over todate and a FromDateListener built from this adapter and the clicked view.
     */
    private fun onFromDateClick(holder: ViewHolder, view: View) {
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, FromDateListener(this, view)
        )
    }

    // The to-date picker starts from the currently selected from-date
    private fun onToDateClick(holder: ViewHolder, view: View) {
        // Turns the displayed from-date text into milliseconds through the constant's two
        // conversions; the text must be in a form changeDateAddTask accepts, and the !! below
        // throws if the result is null.
        val fromMillis = constant?.changeTimeToMilliseconds(
            constant?.changeDateAddTask(holder.fromdate?.text.toString())
        )
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.todate, fromMillis!!, null, ToDateListener(this, view)
        )
    }

    /**
     * Uses the same dialog call and listener as the from-date of a range.
     */
    private fun onSingleDateClick(holder: ViewHolder, view: View) {
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, FromDateListener(this, view)
        )
    }

    /**
     * updatedRB maps to "activity_update"; any other checked id maps to "activity_update_not".
     */
    private fun onActivityUpdateChanged(projectname: filterDynamicPojo, group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.updatedRB) {
            projectname.sortRadio = "activity_update"
        } else {
            projectname.sortRadio = "activity_update_not"
        }
    }

    /**
     * Same call as onFromDateClick, for the toggle variant of the date range.
     */
    private fun onToggleFromDateClick(holder: ViewHolder, view: View) {
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.fromdate, 0L, holder.todate, FromDateListener(this, view)
        )
    }

    // The to-date picker starts from the currently selected from-date
    private fun onToggleToDateClick(holder: ViewHolder, view: View) {
        // Same millisecond conversion as onToDateClick; the to-date dialog gets the from-date
        // value and no second view.
        val fromMillis = constant?.changeTimeToMilliseconds(
            constant?.changeDateAddTask(holder.fromdate?.text.toString())
        )
        constant?.showDateDialogUPdateNotUpdatedListner(
            holder.todate, fromMillis!!, null, ToDateListener(this, view)
        )
    }

    /**
     * Only writes a log line.
     */
    private fun onEditFieldClick(view: View) {
        Log.e("click------->", "<------edit field------->")
    }

    /**
     * True on API level 19 and below.
     */
    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }

   private fun MakeChipsFromSet(
       option: ArrayList<listSelectionpojo>,
       predicatelay: PredicateLayout,
       noOpion: TextView
   ) {
       // Sets the chip area's visibility, the hint text and both click listeners before any chips
       // are added.
       checkEmptySet(option, predicatelay, noOpion)

       // Cleared first because this runs on every bind, and each bind would otherwise add a second
       // set of chips.
       predicatelay.removeAllViews()
       for (s in option) {
           // One chip per option, showing only the name; the chip image is hidden.
           val chip = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null)
           val tv = chip.findViewById<View>(R.id.text) as TextView
           tv.setBackgroundResource(R.drawable.chips_back)
           val imageView = chip.findViewById<View>(R.id.image) as ImageView
           imageView.visibility = View.GONE
           val closeBtn = chip.findViewById<View>(R.id.closeBtn) as ImageView
           // The option object rides on the close button, so the handler removes exactly the
           // option this chip was built from.
           closeBtn.tag = s
           tv.text = s.name
           tv.setTextColor(
               ContextCompat.getColor(
                   context!!,
                   R.color.black_like_color
               )
           )
           closeBtn.setOnClickListener() {
               // Index and count are read at click time, because earlier removals shift the
               // positions of the remaining chips.
               val indextoremove = predicatelay.indexOfChild(chip)
               val totalChips = predicatelay.childCount
               var ans = ""
               // Removing the last chip empties the options and answer and switches back to the
               // hint.
               if (totalChips == 1) {
                   predicatelay.removeAllViews()
                   option.clear()
                   // predicatelay.tag must hold the row position set during bind, otherwise this
                   // cast fails.
                   arrayList!![predicatelay.tag as Int].answer = ""
                   checkEmptySet(option, predicatelay, noOpion)
                   predicatelay.visibility = View.GONE
                   noOpion.visibility = View.VISIBLE
               } else {
                   predicatelay.removeViewAt(indextoremove)

                   // ArrayList.remove deletes the first element equal to the tagged option.
                   option.remove(closeBtn.tag as listSelectionpojo)
                   // This is the same list passed in as option during bind, so the entry removed
                   // above is already gone; for example, options with ids 4, 9 and 11 with 9
                   // closed give the answer "4,11".
                   for (ss in arrayList!![predicatelay.tag as Int].option!!) {
                       if (ans.isNotEmpty()) {
                           // An option with a null id throws at this cast.
                           ans = ans + "," + ss.id as String
                       } else ans = ss.id as String
                   }
                   // Nothing is rebound here; the chip view was removed directly, and the answer
                   // alone is updated.
                   arrayList!![predicatelay.tag as Int].answer = ans.removePrefix(",")
               }

           }
           predicatelay.addView(chip)
       }


    }

    /**
     * Returns the live list, not a copy; it throws while arrayList is null.
     */
    fun getList(): ArrayList<filterDynamicPojo> {
        return arrayList!!
    }

    /**
     * Must be called by the host with every picker result. It reads the chosen ids and names,
     * builds selected option objects, and then stores them on the rows picked by the request code.
     * The result code has to equal the request code for any row to change.
     */
    fun onActivityResult(req: Int, result: Int, data: Intent) {
        Log.e("reslt- is--->","-----------$result<--------->$req")
        val selectedimage: Uri? = data.data

        val gson = Gson()
        // Both extras are read with the constant's keys, the same keys used when the pickers are
        // started in checkEmptySetClick.
        var selectedString = data.getStringExtra(constant?.selectedData)
        var selectedNameString = data.getStringExtra(constant?.selectedDataName)
        var nameList  = selectedNameString?.split(",")
        var selectSet = ArrayList<listSelectionpojo>()

        Log.e("selected data--->","-------->$req")
        // Runs only when the id extra is non-empty once its brackets are removed, so a picker that
        // returns "[]" leaves every row as it was. A missing extra becomes the text "null", which
        // still passes this check.
        if(selectedString.toString().removePrefix("[").removeSuffix("]").length>0){

            when(req){
                // For the list pickers, the i-th name is paired with the i-th comma-separated id;
                // for example, names "Alpha,Beta" and ids "4,9" give Alpha/4 and Beta/9. nameList
                // must be non-null, and there must be at least as many ids as names, or get(index)
                // throws.
                201, 202, 203, 205, 204, 203, 206, 207, 208, 209, 210, 212, 211, 213, 214, 215, 216, 217, 218, 219, 2022 ->{
                    for ((index , value) in nameList!!.withIndex()){
                        var select_object = listSelectionpojo()
                        select_object.name = value
                        select_object.isSelect = true
                        select_object.id = selectedString?.split(",")?.get(index)
                        selectSet.add(select_object)
                    }
                }
            }

            Log.e("request------->",data.getStringExtra("updateid").toString())
            if(req== 107 && result == 107) {
                // The people pickers return a JSON array; Gson reads it as an untyped Set, and
                // each element is cast to String below, so any element that is not a string
                // throws.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.QaSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    // Names come from the local database by user id, and the ids are also joined
                    // into a comma list for the answer.
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    // Builds "a,b,c" with no leading comma; the removePrefix below only matters if
                    // the text starts with one anyway.
                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                // Only the first row with id "qa" is updated.
                arrayList?.firstOrNull { it.id == "qa" }?.let {
                    it.option = selectSet
                }

                arrayList?.firstOrNull { it.id == "qa" }?.let {
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 102 && result == 102){
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.ParticipateSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                // The let returns Unit once it runs, so the moderator row is used only when there
                // is no project_users row.
                arrayList?.firstOrNull { it.id == "project_users" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                } ?: arrayList?.firstOrNull { it.id == "moderator" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 103 && result == 103){

                // Moderator-set results are stored on the created_by row, matching the request
                // code used when that row is tapped.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.ModeratorSet), Set::class.java)



                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                arrayList?.firstOrNull { it.id == "created_by" }?.let {
                    it.option = selectSet
                }

                arrayList?.firstOrNull { it.id == "created_by" }?.let {
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 100 && result == 100) {

                // Responsible-set results go to the responsible row, or to the users row when
                // there is no responsible row.
                var ownerlist = gson.fromJson(
                    data.getStringExtra(constant?.ResponsibleSet),
                    Set::class.java
                )

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                arrayList?.firstOrNull { it.id == "responsible" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                } ?: arrayList?.firstOrNull { it.id == "users" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 101 && result == 101){
                // Follower results update only the follower row.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.FollowerSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                arrayList?.firstOrNull { it.id == "follower" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }else if(req== 110  && result == 110){
                // Owner-set results, from the suggested_by picker, go to the suggested_by row.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.OwnerSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                arrayList?.firstOrNull { it.id == "suggested_by" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }else if(req== 112 && result == 112){
                // Code 112 comes from the generic people picker; the target row is the one whose
                // id was sent out as updateid.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.userSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.isSelect = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("$req-selected qa---->","$selected------${data.getStringExtra("updateid")}")

                arrayList?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }


            // Stores the list picker results; each code matches the request code started for a
            // specific row id. The answer is the raw returned string, except for 205 and 209,
            // which store the returned names.
            when(req){
                201 -> {
                    if (result == 201) {
                        arrayList?.firstOrNull { it.id == "project-module" }?.let {
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id == "project-module" }?.let {
                            // selectedString is non-null on this path; the !! only rules out the
                            // case where no id extra was present.
                            it.answer = selectedString!!
                        }
                    }
                }
                202 -> {
                    if (result == 202) {
                        arrayList?.firstOrNull { it.id == "milestone" }?.let {
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id == "milestone" }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }
                203 -> {
                    if (result == 203) {
                        arrayList?.firstOrNull { it.id == "project-meeting" }?.let {
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id == "project-meeting" }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }

                205 -> {
                    if (result == 205) {
                        arrayList?.firstOrNull { it.id =="classification"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="classification"}?.let{
                            // Classification rows keep names rather than ids in their answer.
                            it.answer = selectedNameString!!
                        }
                    }
                }

                209 -> {
                    if (result == 209) {
                        arrayList?.firstOrNull { it.id =="task_classification"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="task_classification"}?.let{
                            it.answer = selectedNameString!!
                        }
                    }
                }

                208 -> {
                    if (result == 208) {
                        // A week result goes to ticket_week, or to weekno when there is no
                        // ticket_week row; 207, 211 and 212 below use the same fallback pattern.
                        arrayList?.firstOrNull { it.id =="ticket_week"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: arrayList?.firstOrNull { it.id =="weekno"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                207 -> {
                    if (result == 207) {
                        arrayList?.firstOrNull { it.id =="year"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: arrayList?.firstOrNull { it.id =="year_mom"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                210 -> {
                    if (result == 210) {
                        arrayList?.firstOrNull { it.id =="fav_category"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="fav_category"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                211 -> {
                    if (result == 211) {
                        arrayList?.firstOrNull { it.id =="project"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: arrayList?.firstOrNull { it.id =="project_name"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                212 -> {
                    if (result == 212) {
                        arrayList?.firstOrNull { it.id =="project-group-fav"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: arrayList?.firstOrNull { it.id =="project-group"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                213 -> {
                    if (result == 213) {
                        arrayList?.firstOrNull { it.id =="project-tech"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="project-tech"}?.let{
                            it.answer = selectedString!!
                        }
                        // The ticket filter's change type row picks with the same code.
                        arrayList?.firstOrNull { it.id =="ticket_change_type"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                214 -> {
                    if (result == 214) {
                        arrayList?.firstOrNull { it.id =="project-account"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="project-account"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                215 -> {
                    if (result == 215) {
                        arrayList?.firstOrNull { it.id =="project-city"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="project-city"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                216 -> {
                    if (result == 216) {
                        arrayList?.firstOrNull { it.id =="htags"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="htags"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                218 -> {
                    if (result == 218) {
                        arrayList?.firstOrNull { it.id =="task_category"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="task_category"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                217 -> {
                    if (result == 217) {
                        arrayList?.firstOrNull { it.id =="event_id"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="event_id"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                219 -> {
                    if (result == 219) {
                        arrayList?.firstOrNull { it.id =="task_subcategory"}?.let{
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id =="task_subcategory"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                2022 ->{
                    if (result == 2022) {
                        // The row is found by the updateid extra, which the picker returns as sent
                        // by checkEmptySetClick for groups and document_type.
                        arrayList?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                            it.option = selectSet
                        }
                        arrayList?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }
            }

            // Rebinds so the chips and hints show the new options; nothing is refreshed when the
            // selection came back empty.
            notifyDataSetChanged()
        }
    }

    /**
     * On an empty list, the chip area is hidden and the hint gets its prompt text and grey colour;
     * on a non-empty list only the chip area is shown, and the hint's visibility is left to the
     * bind code.
     */
    fun checkEmptySet(option: ArrayList<listSelectionpojo>, predicatelay: PredicateLayout, noOpion: TextView) {
        if(option.size==0)   {
            predicatelay.visibility = View.GONE
            noOpion.text = "Select Some Options"
            noOpion.setTextColor(ContextCompat.getColor(context!!, R.color.tab_unsel_color));
        } else{
            predicatelay.visibility = View.VISIBLE
        }
        // Re-set on each bind, replacing the previous listener, so a tap always uses the current
        // tag.
        noOpion.setOnClickListener {
            checkEmptySetClick(it)
        }

        // A tap on the chip area is forwarded to the hint view, so both run checkEmptySetClick with
        // the same view.
        predicatelay.setOnClickListener {
            noOpion.performClick()
        }
    }

    // Opens the selection dialog that matches the clicked filter row.
    private fun checkEmptySetClick(view:View){
        // Builds the picker intent for the tapped row. The row id chooses the picker class,
        // request code and extras, and the current option names and answer are sent along so the
        // picker can show them as preselected.
        var userInprojects : String = ""
        // view.tag must be the row position, set on noSelectvalue during bind; taps on the chip
        // area arrive here as the same view through performClick.
        val pojo = arrayList?.get(view.tag as Int)
        // Joins option names with commas; for example, options named Ann and Raj give "Ann,Raj",
        // and an empty option list gives an empty string. A null name throws.
        pojo!!.option!!.forEachIndexed { _, s ->
            if (userInprojects.isEmpty()) {
                userInprojects = s.name!!
            } else {
                userInprojects += "," + s.name
            }
        }
        Log.e("---","----------No opinion---"+pojo.id+"-- anser---"+pojo!!.answer)
        var mArraydata: String =""
        var mArrayListData:ArrayList<String> = ArrayList()
        // The comma answer is sent as a JSON array; for example, "5,8" becomes ["5","8"], and an
        // empty answer becomes [] from the empty HashSet.
        if(pojo!!.answer.length > 0)
        {

            val user =  pojo!!.answer.split(",")
            mArrayListData.addAll(user)
            mArraydata =  Gson().toJson(mArrayListData)
        }else{
            mArraydata =  Gson().toJson(HashSet<String>())
        }
        if(pojo!!.id == "classification")
        {
            // A row with id "type" must exist, or type is null and the !! below throws. Its
            // checkbox answer, such as "[bug, change]", becomes the trimmed list bug, change.
            var type:String? = arrayList?.firstOrNull { it.id == "type" }?.answer?.replace("\\[\\]","")
            var type_new =  type.toString().replace("[","").replace("]","")
            Log.e("type------->",  type+ "---typeis---" +type_new)
            // An answer of "[]" still has length 2, so it passes this check; the split then yields
            // one empty element, no "bug" is found, and the toast is shown.
            if(type!!.length > 0)
            {
                val chars: Array<String> = type_new.split(",").map { it.trim() }.toTypedArray()
                // Elements are trimmed, since the checkbox answer joins ids with ", ".
                if(chars.contains("bug"))
                {
                    // The picker gets the project id, current names and ids, and the ticket type,
                    // and returns with code 205, which onActivityResult stores on the
                    // classification row.
                    var mintent = Intent(context, DialogFullList::class.java).putExtra(
                            "projectid",
                            projectid.toString()
                    ).putExtra(
                            constant?.selectedDataName,
                            userInprojects
                    ).putExtra(constant?.selectedData, pojo!!.answer)
                            .putExtra("ticket_type", "bug")

                    (context as Activity).startActivityForResult(
                            mintent.putExtra(
                                    constant?.from,
                                    "filter"
                            ).putExtra("requestcode", 205), 205
                    )
                }
                else{
                    constant?.showLongToast("Please select Ticket Type to bug")
                }
            }
            else{
                constant?.showLongToast("Please select Ticket Type to bug")
            }

        }
        else if(pojo!!.id == "task_classification")
        {
            var type:String? = arrayList?.firstOrNull { it.id == "type" }?.answer?.replace("\\[\\]","")
            var type_new =  type.toString().replace("[","").replace("]","")
            if(type!!.length > 0)
            {
                val chars: Array<String> = type_new.split(",").map { it.trim() }.toTypedArray()
                // Same check as for classification, but it needs "change" and uses code 209.
                if(chars.contains("change"))
                {
                    var mintent = Intent(context, DialogFullList::class.java).putExtra(
                            "projectid",
                            projectid.toString()
                    ).putExtra(
                            constant?.selectedDataName,
                            userInprojects
                    ).putExtra(constant?.selectedData, pojo!!.answer)
                            .putExtra("ticket_type", "change")
                    (context as Activity).startActivityForResult(
                            mintent.putExtra(
                                    constant?.from,
                                    "filter"
                            ).putExtra("requestcode", 209), 209
                    )
                }
                else{
                    constant?.showLongToast("Please select Ticket Type to feature")
                }
            }
            else{
                constant?.showLongToast("Please select Ticket Type to feature")
            }

        }
        else if (pojo!!.id == "ticket_week"||pojo!!.id == "weekno") {
            // Week and year rows share one picker and differ only in request code, 208 or 207,
            // with a fixed year extra.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("year","2021")
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 208), 208
            )
        }
        else if (pojo!!.id == "year"||pojo!!.id == "year_mom") {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("year","2021")
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 207), 207
            )
        }
        else if(pojo!!.id =="project-module")
        {
            // Project-scoped list pickers send the adapter's projectid; the code sent back picks
            // the row in onActivityResult.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 201), 201
            )
        }
        else if(pojo!!.id =="milestone")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 202), 202
            )
        }
        else if(pojo!!.id =="project-meeting")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 203), 203
            )
        }
        else if(pojo!!.id == "qa")
        {
            // With projectid "fav" no member set is sent; otherwise the project members from
            // projectUserAre go along as JSON.
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.QaSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                7
                        ), 107
                )
            }else{
                // In every ListDialogFull call, the Check value plus 100 equals the request code:
                // 7 goes with 107, 0 with 100, 3 with 103, 2 with 102, 1 with 101, 10 with 110 and
                // 12 with 112.
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        Gson().toJson(userInProjectsSet)
                ).putExtra(
                        constant?.QaSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                7
                        ), 107
                )
            }
        }
        else if(pojo!!.id == "responsible" || pojo!!.id == "users")
        {
            // Both responsible and users open the same picker with code 100; onActivityResult then
            // prefers the responsible row.
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.ResponsibleSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                0
                        ), 100
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        Gson().toJson(userInProjectsSet)
                ).putExtra(
                        constant?.ResponsibleSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                0
                        ), 100
                )
            }
        }
        else if (pojo!!.id =="created_by") {
            // Members are serialised once and sent only in the project case; in the fav case data
            // is only logged.
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ModeratorSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                3
                        ), 103
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ModeratorSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                3
                        ), 103
                )
            }
        }
        else if (pojo!!.id =="project_users") {
            // The participant picker uses code 102; the moderator row below shares it, and the
            // result goes to project_users first.
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ParticipateSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                2
                        ), 102
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ParticipateSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                2
                        ), 102
                )
            }
        }
        else if (pojo!!.id =="follower") {
            // Follower picking uses Check 1 and code 101, with members sent only outside the fav
            // case.
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.FollowerSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                1
                        ), 101
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        constant?.FollowerSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                1
                        ), 101
                )
            }
        }

        else if(pojo!!.id =="suggested_by")
        {
            // The current answer goes out as a JSON list of ids, or as [] when it is empty, with
            // from set to "ticketweek".
            if(pojo!!.answer.length > 0)
            {

                val user =  pojo!!.answer.split(",")
                var muserSetdata = Gson().toJson(user)
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.OwnerSet,
                        muserSetdata.toString()
                ).putExtra(
                        constant?.from,
                        "ticketweek"
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                10
                        ), 110
                )
            }else{
                var mArrayListData:ArrayList<String> = ArrayList()
                var muserSetdata = Gson().toJson(mArrayListData)
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.OwnerSet,
                        muserSetdata.toString()
                ).putExtra(
                        constant?.from,
                        "ticketweek"
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                10
                        ), 110
                )
            }

        }
        else if(pojo!!.id =="fav_category")
        {
            // Every row from here on sends projectid "fav" no matter what this adapter's projectid
            // is.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 210), 210
            )
        }
        else if(pojo!!.id =="project" || pojo!!.id =="project_name")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 211), 211
            )
        }
        else if(pojo!!.id =="project-group-fav" || pojo!!.id =="project-group")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 212), 212
            )
        }

        else if(pojo!!.id =="project-tech")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 213), 213
            )
        }
        else if(pojo!!.id =="ticket_change_type")
        {
            // Shares code 213 with project-tech, so onActivityResult writes the result to
            // whichever of the two rows exist.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 213), 213
            )
        }
        else if(pojo!!.id =="project-account")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 214), 214
            )
        }
        else if(pojo!!.id =="project-city")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 215), 215
            )
        }
        else if(pojo!!.id =="htags")
        {
            // The id worked out here is only logged; the intent still carries "fav".
            var id:String = "fav"
            if(projectid.length > 0)
            {
                if(projectid != "fav")
                {
                    id = projectid
                    Log.e("project id----216--->",id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 216), 216
            )
        }
        else if(pojo!!.id =="event_id")
        {
            var id:String = "fav"
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 217), 217
            )
        }
        else if(pojo!!.id =="task_category")
        {
            var id:String = "fav"
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 218), 218
            )
        }
        else if(pojo!!.id =="task_subcategory")
        {
            var id:String = "fav"
            var subcat:String? = ""
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            // A row with id "task_category" and a non-null option list must exist, or the !!
            // throws.
            var catid = arrayList?.firstOrNull { it.id == "task_category" }?.option?.size
            if(catid!! > 0)
            {
                var Arraydata = arrayList?.firstOrNull { it.id == "task_category" }?.option
                // Joins the ids of every option stored on the category row; for example, ids 3 and
                // 6 give "3,6", sent as subcatid.
                Arraydata!!.forEachIndexed { _, s ->
                    if (subcat!!.length > 0) {
                        subcat = subcat + "," + s.id
                    } else {
                        subcat = s.id
                    }
                }
                Log.e("subcat idddd----->",subcat.toString())
                var mintent = Intent(context, DialogFullList::class.java).putExtra(
                        "projectid",
                        "fav"
                ).putExtra(
                        constant?.selectedDataName,
                        userInprojects
                ).putExtra(constant?.selectedData, pojo!!.answer)
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.from,
                                "filter"
                        ).putExtra(
                                constant?.subcatid,
                                subcat
                        ).putExtra("requestcode", 219), 219
                )
            }
            else {
                // With no categories chosen, the picker gets this adapter's project id, or "fav"
                // when projectid is empty or "fav", and an empty subcatid.
                var mintent = Intent(context, DialogFullList::class.java).putExtra(
                        "projectid",
                        id
                ).putExtra(
                        constant?.selectedDataName,
                        userInprojects
                ).putExtra(constant?.selectedData, pojo!!.answer)

                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.from,
                                "filter"
                        ).putExtra(
                                constant?.subcatid,
                                ""
                        ).putExtra("requestcode", 219), 219
                )
            }
        }
        else if (pojo!!.id =="moderator") {
            // Always sends only the current answer, never the member set, and shares code 102, so
            // the result lands on the moderator row only when there is no project_users row.
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                    "from",
                    "filters"
            ).putExtra(
                    constant?.ParticipateSet,
                    mArraydata.toString()
            )
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.Check,
                            2
                    ), 102
            )
        }
        else if(pojo!!.id =="groups" || pojo!!.id =="document_type")
        {
            // Sends the row id as updateid, and the picker must return it so code 2022 finds the
            // same row again.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("updateid",pojo!!.id).putExtra("title",pojo!!.titleType)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 2022), 2022
            )
        }
        else {
            Log.e("update od-------->",pojo!!.id)
            // Any other row id opens the generic people picker with code 112, and updateid again
            // names the target row.
            var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                    "from",
                    "filters"
            ).putExtra(
                    constant?.userSet,
                    mArraydata.toString()
            ).putExtra("updateid",pojo!!.id).putExtra("title",pojo!!.titleType)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.Check,
                            12
                    ), 112
            )
        }
    }

    /**
     * Replaces userInProjectsSet with the ids of the given members and gives the ticket_category
     * row a fresh, fully unselected option list from the given categories, then rebinds every row.
     */
    fun projectUserAre(users: List<gridProjectPojo.PivotProjectUser_>, categoryArrayList: List<gridProjectPojo.ProjectCategories>) {

        Log.e("dynamic addap---->", "" + users.size)
        userInProjectsSet = HashSet()

        for (userId in users) {
            // A member with a null userId throws here.
            userInProjectsSet?.add(userId.userId!!.toString())
        }


        val categoryArray = ArrayList<listSelectionpojo>()
        for (cat in categoryArrayList) {
            val getDynamic = listSelectionpojo()
            getDynamic.name = cat.category
            getDynamic.id = cat.id.toString()
            getDynamic.isSelect = false
            categoryArray.add(getDynamic)
        }
        // Only the first ticket_category row gets the options; its answer is left as it was.
        arrayList?.find { it.id == "ticket_category" }?.option = categoryArray

        notifyDataSetChanged()
    }

    /**
     * Builds unselected options from the given sub-categories, keeping each name and id as text,
     * and installs them on the first ticket_subcategory row.
     */
    fun setSubCategoryValues(subList: ArrayList<CategoryDetail>) {

        Log.e("sub cat find--->", "" + subList.size)

        val categoryArray = java.util.ArrayList<listSelectionpojo>()
        for (cat in subList) {
            val getDynamic = listSelectionpojo()
            getDynamic.name = cat.category
            getDynamic.id = cat.id.toString()
            getDynamic.isSelect = false
            categoryArray.add(getDynamic)
        }

        // The previous sub-category choice no longer fits the new options
        arrayList?.find { it.id == "ticket_subcategory" }?.answer = ""
        // The answer is cleared before the new options are installed, so no stale ids are left on
        // the row when it rebinds.
        arrayList?.find { it.id == "ticket_subcategory" }?.option = categoryArray

        notifyDataSetChanged()
    }

}
