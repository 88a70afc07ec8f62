/*
 * Edits a list of per-user hour and minute entries (userTicketTimepojo), one row per entry. Each
 * row shows the user's name, branch and company, all looked up from Database. The two spinners in
 * a row write the chosen values straight into that row's list item, so getListTimeAdded returns
 * the edited entries without a separate save step. The close button rebuilds the list without that
 * row. When the list becomes empty and the owner is an AddTicketScreen, the adapter calls emptyQa
 * or emptyResposible depending on type. Callers swap the data through updateAdapter, which rebinds
 * every row.
 */
package zenlevel.application.project

import zenlevel.application.activities.AddTicketScreen
import zenlevel.application.adapters.timeSpinnerAdapter
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.userTicketTimepojo

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class addTimeAdapter(
    cllasName: Any,
    context: Context,
    type: String,
    arrayList: ArrayList<userTicketTimepojo>,
    hour: Array<String>,
    min: Array<String>
) :
    RecyclerView.Adapter<addTimeAdapter.ViewHolder>() {
    internal var database: Database? = null
    internal var constant: Constant
    internal var context: Context
    /**
     * Compared with "qa" only when the last row is removed, to choose which AddTicketScreen
     * callback runs.
     */
    var type: String? = ""
    internal var layoutInflater: LayoutInflater?
    lateinit var classname: Any
    internal var hourArray: Array<String>?
    internal var minArray: Array<String>?
    internal var arrayList: ArrayList<userTicketTimepojo>?
    internal var myPreferences: MyPreferences? = null
    var selectPost = -1
    var hourTouch:Boolean?=false
    var minTouch:Boolean?=false





    init {
        this.database = Database(context)
        this.context = context
        this.layoutInflater = LayoutInflater.from(context)
        this.constant = Constant(context)
        this.classname = cllasName
        this.arrayList = arrayList
        this.minArray = min
        this.hourArray = hour
        this.type=type
        this.myPreferences = MyPreferences(context)
    }

    /**
     * Keeps the passed list itself, not a copy, so later spinner edits are written into that same
     * list.
     */
    fun updateAdapter(list:ArrayList<userTicketTimepojo>) {
        arrayList = list
        notifyDataSetChanged()

    }

    /**
     * Returns the live list that the spinner listeners have already written into.
     */
    fun getListTimeAdded():ArrayList<userTicketTimepojo>
    {
        return arrayList!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val vie = layoutInflater!!.inflate(
            R.layout.item_ticket_add_time,
            viewGroup,
            false
        )
        return ViewHolder(vie)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pojo = arrayList!![position]
        // Label is full name, " - ", branch, then makeCompanyName applied to the company value,
        // joined by string concatenation; with name N, branch B and company text C it reads "N -
        // BC".
        val responsibleName =
            (database?.getFullName(pojo.id.toString())) +
                    " - " +
                    (database?.getAnything(pojo.id.toString(), database?.USER_BRANCH)) +
                    (if (database != null) database?.makeCompanyName(
                        database?.getAnything(
                            pojo.id.toString(), database?.USER_COMPANY
                        )
                    ) else null)
            if (holder.username != null) {
                holder.username?.text = responsibleName
            }

            if (holder.hour != null) {
                val responsibleAdapter =
                    timeSpinnerAdapter(context, R.layout.single_time_spinner, hourArray, 0)
                holder.hour?.adapter = responsibleAdapter
                // indexOf gives -1 when the stored hours value is not in hourArray, and the elvis
                // gives -1 when hourArray is null; in both cases no selection is set. The false
                // argument selects without animation.
                val hourIndex = hourArray?.indexOf(pojo.hours) ?: -1
                if (hourIndex >= 0) holder.hour?.setSelection(hourIndex, false)
            }

            if(holder.hour != null)
            {
                holder.hour?.tag = position
            }

            if(holder.hour != null)
            {
                holder.hour?.setOnTouchListener(object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // Records that the hour spinner was touched; returning false lets the
                        // spinner still handle the touch and open.
                        hourTouch=true
                        return false
                    }
                })
            }


            if (holder.hour != null) {
                holder.hour?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {

                            // The lambda's position is the spinner item index and shadows the row
                            // position. The row is taken from holder.adapterPosition at selection
                            // time, so the write goes to the row's current index. For example,
                            // picking the third hour item stores hourArray[2] in that row's hours.
                            arrayList!![holder.adapterPosition].hours = hourArray?.get(position)

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
            }



            if(holder.minute != null)
            {
                holder.minute?.setOnTouchListener(object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        minTouch=true
                        return false
                    }
                })
            }


            if (holder.minute != null) {
                val responsibleAdapter =
                    timeSpinnerAdapter(context, R.layout.single_time_spinner, minArray, 0)
                holder.minute?.adapter = responsibleAdapter
                // minustes holds the minute string; the not-found rule is the same as for hours.
                val minIndex = minArray?.indexOf(pojo.minustes) ?: -1
                if (minIndex >= 0) holder.minute?.setSelection(minIndex, false)
            }


            if(holder.minute != null)
            {
                holder.minute?.tag = position
            }

            if (holder.minute != null) {
                holder.minute?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                            // Same row lookup as the hour listener, writing the chosen minute
                            // string into minustes.
                            arrayList!![holder.adapterPosition].minustes = minArray?.get(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
            }


            if (holder.mainLayout != null) {
                holder.mainLayout?.tag = position
            }


            if(holder.closeBtn != null)
            {
                holder.closeBtn?.tag = position
            }

            if(holder.closeBtn != null)
            {
                holder.closeBtn?.setOnClickListener { v ->
                // Keep every row except the one whose index is stored in the clicked button's tag
                val list = ArrayList<userTicketTimepojo>()
                // The row to drop is identified by the tag set at bind time. With three rows,
                // closing row 1 leaves rows 0 and 2 as a new two-item list. The full rebind then
                // gives the remaining rows tags 0 and 1, so later taps still match.
                for(i in arrayList?.indices!!)
                {
                    if (v?.tag is Int && i == v?.tag as Int) {
                    }
                    else
                    {
                        list.add(arrayList?.get(i)!!)
                    }
                }
                // After this, arrayList is a fresh ArrayList. A list obtained earlier from
                // getListTimeAdded or passed to updateAdapter no longer matches the rows shown.
                updateAdapter(list)
                    // The owner is told only when the last row goes: type "qa" calls emptyQa, and
                    // any other type calls emptyResposible.
                    if(list.size==0&&classname is AddTicketScreen){
                        if(type=="qa"){
                            (classname as AddTicketScreen).emptyQa()
                        }
                        else{
                            (classname as AddTicketScreen).emptyResposible()
                        }
                    }
                }
            }

    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View?
        var username: TextView?
        var hour: Spinner? = null
        var minute: Spinner? = null
        var mainLayout: LinearLayout? = null
        var closeBtn: ImageView? = null

        init {
            this.view = convertView
            // The layout must contain R.id.username, because this non-null cast fails without it.
            // The other views use nullable casts, and onBindViewHolder skips their setup when they
            // are absent.
            this.username = convertView.findViewById<View>(R.id.username) as TextView
            this.hour = convertView.findViewById<View>(R.id.hour) as Spinner?
            this.minute = convertView.findViewById<View>(R.id.minute) as Spinner?
            this.mainLayout = convertView.findViewById<View>(R.id.mainLayout) as LinearLayout?
            this.closeBtn = convertView.findViewById<View>(R.id.closeBtn) as ImageView?



        }
    }
}
