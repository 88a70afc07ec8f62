package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import zenlevel.application.view.StrechNewLayout
import zenlevel.application.web_apis.GetSubCategoryApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R

/**
 * Lists filter fields. Each entry is either a free-text field or an option list, and edits are
 * written back into that entry's answer.
 */
class filterDynamicAdapter
(context: Context,
 arrayList: ArrayList<filterDynamicPojo>,
 projectId: String) :
    RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {


    internal var context: Context? = null
    internal var arrayList: ArrayList<filterDynamicPojo>? = null
    var projectid: String? = null
    internal var constant: Constant? = null
    var getSubCategoryApi: GetSubCategoryApi? = null

    init {
        this.context = context
        this.arrayList = arrayList
        this.projectid = projectId
        constant = Constant(context)
        getSubCategoryApi = GetSubCategoryApi(this, context)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.filter_dynamic_adapter_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val projectname = arrayList!![position]
        holder.filter_name_tv!!.text = projectname.caption
        holder.filter_os!!.text = projectname.answer


        // Both tags hold the adapter position. Click handlers read it back to pick the entry and
        // the item to refresh.
        holder.fl!!.tag = position
        holder.strech_layout_ll!!.tag = position
        holder.filter_name_tv!!.setOnClickListener {
            // Tapping the caption expands or collapses the body without touching isshown, so the
            // next bind resets it from isshown.
            if (holder.ll_layout!!.getVisibility() == View.VISIBLE) {
                AnimationUtils.collapse(holder.ll_layout)
                holder.iv_arrow!!.setImageResource(R.drawable.ic_arrow_down)
            } else {
                AnimationUtils.expand(holder.ll_layout)
                holder.iv_arrow!!.setImageResource(R.drawable.ic_arrow_up)
            }
        }
        if (projectname.isshown)
            holder.ll_layout!!.visibility = View.VISIBLE
        else
            holder.ll_layout!!.visibility = View.GONE


        if (projectname.fieldtype.equals("text")) {
            holder.edt_ll!!.visibility = View.VISIBLE
            holder.linear_ll!!.visibility = View.GONE

            holder.editText!!.setText(projectname.answer)
            holder.editText!!.tag = position
            holder.editText!!.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus)
                    // Blank text is never written back, so clearing the field keeps the previous
                    // answer.
                    if (holder.editText!!.text.toString().length > 0)
                        arrayList!![position].answer = holder.editText!!.text.toString()
            }
            holder.editText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    var handled = false
                    // Only the send action stores text. Any other action returns false and falls
                    // through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        handled = true
                        if (holder.editText!!.text.toString().length > 0)
                            arrayList!![position].answer = holder.editText!!.text.toString()
                    }
                    return handled
                }
            })


            // Runs on every bind. A null answer becomes "" because the field was just filled from
            // it.
            arrayList!![position].answer = holder.editText!!.text.toString()

        } else {
            holder.edt_ll!!.visibility = View.GONE
            holder.linear_ll!!.visibility = View.VISIBLE

            // ids of the currently selected options
            val checkArray: MutableSet<String> = HashSet()
            // The answer is a comma list of ids, lowercased to match the lowercased item ids
            // compared below, e.g. "Open,Closed" gives {"open","closed"}.
            val answer = projectname.answer
            if (!answer.isNullOrEmpty()) {
                for (a in answer.split(",")) {
                    checkArray.add(a.toLowerCase())
                }
            }

            // Holders are recycled, so old option rows are removed before rebuilding from each
            // option's isSelect.
            holder.strech_layout_ll!!.removeAllViews()
            projectname.option!!.forEachIndexed { i, item ->
                val row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                val checkView = ImageView(context)
                checkView.setImageResource(
                    if (item.isSelect == true) R.drawable.check_box_checked else R.drawable.check_box_uncheck
                )
                val nameView = TextView(context)
                nameView.text = item.name
                row.addView(checkView)
                row.addView(nameView)

                row.setOnClickListener {
                    // The "All" row toggles every option, except in single-choice fields where it
                    // acts as an ordinary option.
                    if (item.name.equals("All", true) && !projectname.fieldtype.equals("checkbox_single")) {
                        Log.e("all-->", "---")
                        if (!item.isSelect!!) {
                            // select every option
                            checkArray.clear()
                            projectname.option!!.forEachIndexed { index, option ->
                                option.isSelect = true
                                checkArray.add(option.id!!)
                                projectname.option!![index].isSelect = true
                                // Rebinding this entry redraws every checkbox from the updated
                                // isSelect flags.
                                notifyItemChanged(holder.strech_layout_ll?.tag as Int)
                            }
                        } else {
                            // clear every option
                            checkArray.clear()
                            projectname.option!!.forEachIndexed { index, option ->
                                option.isSelect = false
                                projectname.option!![index].isSelect = false
                                if (projectname.option?.get(0)?.name.equals("All")) {
                                    projectname.option?.get(0)?.isSelect = false
                                }
                                notifyItemChanged(holder.strech_layout_ll?.tag as Int)
                            }
                        }
                    } else {
                        Log.e("all not--->", "---------" + projectname.option?.get(0)?.name)
                        if (checkArray.contains(item.id?.toLowerCase())) {
                            Log.e(" array contain--->", "---------" + checkArray)
                            checkArray.remove(item.id?.toLowerCase())
                            projectname.option!![i].isSelect = false
                            checkView.setImageResource(R.drawable.check_box_uncheck)
                            // Deselecting "On Hold" hides the "hold_type" entry. Selecting it
                            // shows that entry again.
                            if (item.name.equals("On Hold")) {
                                arrayList?.find { it.id == "hold_type" }?.isshown = false
                                updateAdapter(arrayList!!)
                            }
                            // The first option is treated as "All" and is unticked once any option
                            // is cleared.
                            if (projectname.option?.get(0)?.name.equals("All", true)) {
                                projectname.option?.get(0)?.isSelect = false
                            }
                        } else {
                            // In single-choice fields every option is cleared first, so only the
                            // tapped one stays selected.
                            if (projectname.fieldtype.equals("checkbox_single")) {
                                // only one option may stay selected
                                projectname.option!!.forEachIndexed { index, _ ->
                                    projectname.option!![index].isSelect = false
                                    checkView.setImageResource(R.drawable.check_box_uncheck)
                                    notifyItemChanged(holder.strech_layout_ll?.tag as Int)
                                }
                                checkArray.clear()
                            }
                            projectname.option!![i].isSelect = true
                            checkArray.add(item.id?.toLowerCase()!!)
                            checkView.setImageResource(R.drawable.check_box_checked)
                            // Ticks the leading "All" option once every option after it is
                            // selected.
                            if (checkAllOptionSelected(projectname.option!!)) {
                                projectname.option?.get(0)?.isSelect = true
                            }
                            if (item.name.equals("On Hold")) {
                                arrayList?.find { it.id == "hold_type" }?.isshown = true
                                updateAdapter(arrayList!!)
                            }
                        }
                    }

                    // The order follows HashSet iteration, not tap order.
                    val list = checkArray.distinct()
                    Log.e("chec arrra--->", list.toString())
                    var s = ""
                    for (s1 in list) {
                        // Ids are lowercased for every field except "status", which keeps them as
                        // stored, e.g. {"a","b"} gives "a,b".
                        if (!projectname.id.equals("status")) {
                            if (s.length > 0)
                                s = "$s,${s1.toLowerCase()}"
                            else
                                s = s1.toLowerCase()
                        } else {
                            if (s.length > 0)
                                s = s + "," + s1
                            else
                                s = s1
                        }
                    }

                    // Changing categories reloads subcategories for the comma-joined ids. With
                    // none left, the subcategory answer and options are emptied and the whole list
                    // is refreshed.
                    if (projectname.id == "ticket_category") {
                        if (s.isEmpty()) {
                            // no category left, so the subcategories are cleared
                            Log.e("emty categor-->", "")
                            val emptyOptions = ArrayList<listSelectionpojo>()
                            arrayList?.find { it.id == "ticket_subcategory" }?.answer = ""
                            arrayList?.find { it.id == "ticket_subcategory" }?.option = emptyOptions
                            notifyDataSetChanged()
                        } else {
                            getSubCategoryApi?.getSubCategory(s, "project")
                        }
                    }
                    // Stores the joined ids as this entry's answer, then rebinds the entry.
                    projectname.answer = s.removePrefix(",")
                    notifyItemChanged(holder.strech_layout_ll?.tag as Int)
                }

                holder.strech_layout_ll!!.addView(row)
            }
        }

        // This decides the text field's final visibility and overrides the earlier setting: it
        // shows only for text fields whose isshown is true.
        if (projectname.fieldtype.equals("text") && projectname.isshown) {
            holder.edt_ll!!.visibility = View.VISIBLE
        } else {
            holder.edt_ll!!.visibility = View.GONE
        }


        // The full-list screen opens only when the "type" entry has a non-empty answer. The `!!`
        // throws if no "type" entry exists or its answer is null.
        holder.fl!!.setOnClickListener { view ->
            val type = arrayList?.find { it.id == "type" }?.answer

            // Request code 205 is sent both as the request code and as an extra, so the result can
            // be matched either way.
            if (type?.length!! > 0) {

                (context as Activity).startActivityForResult(
                    Intent(
                        context,
                        DialogFullList::class.java
                    ).putExtra(
                        "projectid",
                        projectid
                    ).putExtra(
                        constant?.selectedDataName,
                        arrayList?.get(view.tag as Int)?.answer
                    )
                        .putExtra(
                            constant?.selectedData,
                            arrayList?.get(view.tag as Int)?.answer
                        )
                        .putExtra(
                            "ticket_type",
                            type
                        )
                        .putExtra(constant?.from, "addticket")
                        .putExtra("requestcode", 205),
                    205
                )
            }
        }


    }

    // Swaps in the list and redraws every entry.
    fun updateAdapter(list: ArrayList<filterDynamicPojo>) {
        arrayList = list
        notifyDataSetChanged()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {


        internal var linear_ll: LinearLayout? = null
        internal var ll_layout:LinearLayout?=null
        internal var edt_ll: LinearLayout? = null
        internal var fl: FrameLayout? = null
        internal var filter_name_tv: TextView? = null
        internal var filter_os: TextView? = null
        var strech_layout_ll: StrechNewLayout? = null
        internal var iv_arrow: ImageView? = null
        internal var editText: EditText? = null

        init {

            fl=v.findViewById(R.id.fl)
            edt_ll = v.findViewById(R.id.edt_ll)
            filter_name_tv = v.findViewById(R.id.filter_name_tv)
            filter_os = v.findViewById(R.id.filter_os)
            iv_arrow = v.findViewById(R.id.iv_arrow)
            editText = v.findViewById(R.id.edt)
            // Sets the done action on the keyboard. The listener above acts only on the send
            // action.
            editText!!.setImeOptions(EditorInfo.IME_ACTION_DONE)
            strech_layout_ll = v.findViewById(R.id.strech_layout_ll)
            linear_ll = v.findViewById(R.id.linear_ll)
            ll_layout = v.findViewById(R.id.ll_layout)

        }
    }

    // true when every option after the leading "All" entry is selected
    private fun checkAllOptionSelected(optionArray2: ArrayList<listSelectionpojo>): Boolean {
        // Works on a copy so the caller's list keeps its first entry. The list must not be empty,
        // or removeAt(0) throws.
        val optionArray = ArrayList(optionArray2)
        optionArray.removeAt(0)
        // Stays false when only the "All" entry exists, and stops at the first unselected option.
        var checkSelect = false
        for (e in optionArray) {
            checkSelect = e.isSelect!!
            if (!checkSelect)
                break
        }
        return checkSelect
    }



}
