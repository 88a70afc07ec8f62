package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.PredicateLayout
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.view.StrechNewLayout
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Renders each filterDynamicPojo in one shared row layout. fieldtype selects which section is
 * shown and the others are hidden. An unrecognised fieldtype leaves visibilities as inflated.
 */
class filterDynamicAdapter(
    internal var context: Context?,
    internal var arrayList: ArrayList<filterDynamicPojo>?,
    internal var editable: Boolean?
) : androidx.recyclerview.widget.RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {

    internal var layoutInflater: LayoutInflater? = null
    private var database: Database? = null


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        try {
            // Kept in a field because onBindViewHolder inflates each checkbox option with it, so
            // binding relies on this having run first.
            layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return ViewHolder(layoutInflater!!.inflate(R.layout.inflate_editext_dynamic, viewGroup, false))
        } catch (e: android.content.res.Resources.NotFoundException) {
            actionBugAlert().actionBugAlert(121, e.toString())
        }

        // Reached only after inflation threw Resources.NotFoundException and the alert was raised.
        // `null!!` then throws a NullPointerException, since a ViewHolder cannot be returned.
        return null!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pojo = arrayList!!.get(position)
        holder.titleTxt?.text = pojo.titleType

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

            if (pojo.isshown) {
                Log.e(pojo.id + "--option------>", pojo.answer + "---ans ----size---" + pojo.option?.size)
                holder.outll?.visibility = View.VISIBLE
                holder.date_to_from_ll?.visibility = View.GONE
                holder.edittextField?.visibility = View.GONE
                holder.strech_layout_ll?.visibility = View.VISIBLE
                holder.select_list_cross?.visibility = View.GONE
                var selectedvalue = mutableSetOf<String>()
                // The stored answer looks like "[a, b]". The brackets are stripped before
                // splitting, and the length check keeps an empty answer from adding "" to the set.
                var checkboxValue = pojo.answer.replace("[", "").replace("]", "")
                Log.e("type------->","---typeis---"+ checkboxValue)
                if (checkboxValue.length > 0) {
                    selectedvalue.addAll(pojo.answer.replace("[", "").replace("]", "").split(","))
                }
                Log.e("size--->", "$selectedvalue\n option are ${pojo.option?.size}")

                // 1- Textview , 2- Checkedbox, 3- Layout
                holder.strech_layout_ll?.removeAllViews()
                // Cleared first so a rebind does not add a second copy of every option view.
                holder.strech_layout_ll?.tag = position
                var counts = 0

                for (currentChild in pojo.option!!) {
                    val v = layoutInflater!!.inflate(R.layout.inflate_check_box_filter, null)
                    val tvCheckBox = v!!.findViewById<TextView>(R.id.tvCheckBox)
                    val ivCheckBox = v.findViewById<ImageView>(R.id.ivCheckBox)
                    val layoutCheckBox = v.findViewById<LinearLayout>(R.id.layoutCheckBox)
                    // The tag is the option's index in pojo.option. counts is incremented even for
                    // options that get no view.
                    tvCheckBox.tag = counts

                    // Options named in the stored answer are marked selected. Nothing here clears
                    // an option that is already selected.
                    if(selectedvalue.contains(currentChild.id)) {
                        currentChild.isSelect = true
                    }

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
                    // An option with an empty name is neither shown nor given a click listener.
                    if (currentChild.name?.length != 0) {
                        tvCheckBox.text = currentChild.name
                        holder.strech_layout_ll?.addView(v)
                        layoutCheckBox.setOnClickListener {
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
                                // Cleared because the single choice replaces any earlier one. The
                                // answer is rebuilt from selectedvalue below.
                                pojo.answer = ""
                                if (isChecked == true) {
                                    currentChild.isSelect = true
                                    selectedvalue.add(currentChild.id!!)
                                } else {
                                    selectedvalue.remove(currentChild.id)
                                }
                            }
                            // Requests a rebind of every row, which redraws each option's image
                            // from its isSelect flag.
                            notifyDataSetChanged()
                            var mstr = StringBuilder()
                            if (selectedvalue.isNotEmpty()) {
                                for (i in selectedvalue) {
                                    mstr.append(",").append(i)
                                }
                                // Drops the leading comma added before the first value, e.g.
                                // ",3,7" becomes "3,7".
                                mstr.replace(0, 1, "")
                            }

                            // Example: selected {"3", "7"} gives mstr "3,7" and answer "[3, 7]".
                            // An empty set gives mstr "", which splits to [""], so the answer is
                            // "[]".
                            pojo.answer = mstr.toString().split(",").joinToString(prefix = "[", postfix = "]")
                            Log.e("value in 1 adapter", pojo.answer + " selectedvalue--- " + selectedvalue)
                        }
                    }
                    counts++

                }


            } else {
                holder.outll?.visibility = View.GONE
                // A hidden checkbox row is collapsed to 0x0 as well as GONE so it takes no space
                // in the list. Because view types are per position, only this same row is rebound
                // with these params.
                holder.outll?.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        } else if (pojo.fieldtype == "date_to_from") {
            holder.date_to_from_ll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE
            holder.fromdate?.tag = position
            holder.sortRG?.visibility = View.GONE
            // A start/end range gets its own hints; any other title falls back to "From"/"To".
            if (pojo.titleType == "Start Date") {
                holder.fromdate?.hint = "Start Date"
                holder.todate?.hint = "End Date"

            } else {
                holder.todate?.hint = "To"
                holder.fromdate?.hint = "From"
            }

            holder.fromdate?.text = pojo.fromdate
            holder.fromdate?.setOnClickListener {
            }
            holder.todate?.tag = position
            holder.todate?.text = pojo.todate
            holder.todate?.setOnClickListener {
            }


        } else if (pojo.fieldtype == "date") {

            holder.date_to_from_ll?.visibility = View.VISIBLE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.select_list_cross?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE
            holder.fromdate?.tag = position
            holder.sortRG?.visibility = View.GONE
            holder.fromdate?.visibility = View.VISIBLE
            holder.todate?.visibility = View.GONE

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
            holder.sortRG?.visibility = View.VISIBLE


            Log.e("result is--->", "--------------" + pojo.sortRadio)
            if (pojo.sortRadio == "activity_update") {
                // "activity_update" checks the first radio child; any other value, including an
                // unset one, checks the second.
                holder.sortRG?.check(holder.sortRG?.getChildAt(0)?.id!!)
            } else {
                holder.sortRG?.check(holder.sortRG?.getChildAt(1)?.id!!)
            }

            holder.sortRG?.setOnCheckedChangeListener { group, checkedId ->
                val rb = group?.findViewById<RadioButton>(checkedId)
                if (checkedId == rb?.id) {
                    pojo.sortRadio =  if (checkedId == 0) "activity_update" else "created_on"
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
            holder.select_list_cross?.visibility = View.VISIBLE
            holder.date_to_from_ll?.visibility = View.GONE
            holder.edittextField?.visibility = View.GONE
            holder.strech_layout_ll?.visibility = View.GONE
            holder.outll?.visibility = View.VISIBLE

            // Rebuild the options from the stored answer when none are loaded yet
            if (pojo.option?.size == 0 && pojo.answer.isNotEmpty()) {
                // These ids store a single value, so the whole answer becomes one selected option.
                if (pojo.id == "ticket_week" || pojo.id == "year") {
                    var item = listSelectionpojo()
                    item.name = pojo.answer
                    item.id = pojo.answer
                    item.isSelect = true
                    pojo.option?.add(item)
                } else {
                    // Other ids store a comma-separated answer, and each entry becomes one
                    // selected chip named via the database.
                    var str: List<String> = pojo.answer.split(",")
                    for (k in str.indices) {
                        var item = listSelectionpojo()
                        item.name = database?.getUserName(str.get(k))
                        item.id = pojo.answer
                        item.isSelect = true
                        pojo.option?.add(item)
                    }
                }
            }

            // Throws if option is null. The chip area shows when there is at least one option;
            // otherwise the empty-value text shows.
            if (pojo.option?.size!! > 0) {
                holder.select_Options?.visibility = View.VISIBLE
                holder.noSelectvalue?.visibility = View.GONE
            } else {
                holder.select_Options?.visibility = View.GONE
                holder.noSelectvalue?.visibility = View.VISIBLE
            }
            holder.noSelectvalue?.tag = position
            holder.select_Options?.tag = position

            MakeChipsFromSet(pojo.option!!, holder.select_Options!!, holder.noSelectvalue!!)

            holder.edittextField?.setOnClickListener({
            })


        }

        // Throws if editable was passed as null. The background marks the field as editable or
        // disabled for every field type.
        if (editable!!) {
            holder.edittextField?.background = context?.resources?.getDrawable(R.drawable.desc_box)
        } else {
            holder.edittextField?.background = context?.resources?.getDrawable(R.drawable.disable_bg_box)
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever rebound
     * to the same position. The visibility and layout-param changes made for one field type never
     * carry over to a row of another type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Each lookup is cast to a non-null type, so inflate_editext_dynamic must contain every one of
     * these ids or construction throws.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var date_to_from_ll: LinearLayout? = null
        var strech_layout_ll: StrechNewLayout? = null
        var titleTxt: TextView? = null
        var fromdate: TextView? = null
        var todate: TextView? = null
        var outll: LinearLayout? = null
        var edittextField: LinearLayout? = null
        var sortRG: RadioGroup? = null
        var select_list_cross: LinearLayout?
        var select_Options: PredicateLayout?
        var noSelectvalue: TextView?

        init {
            titleTxt = view.findViewById(R.id.titleTxt) as TextView
            fromdate = view.findViewById(R.id.fromdate) as TextView
            todate = view.findViewById(R.id.todate) as TextView
            sortRG = view.findViewById(R.id.sortRG) as RadioGroup
            edittextField = view.findViewById(R.id.edittextField) as LinearLayout
            strech_layout_ll = view.findViewById(R.id.strech_layout_ll) as StrechNewLayout
            date_to_from_ll = view.findViewById(R.id.date_to_from_ll) as LinearLayout
            outll = view.findViewById(R.id.outll) as LinearLayout
            select_list_cross = view.findViewById(R.id.select_list_cross) as LinearLayout
            select_Options = view.findViewById(R.id.select_Options) as PredicateLayout
            noSelectvalue = view.findViewById(R.id.noSelectvalue) as TextView
        }
    }


}
