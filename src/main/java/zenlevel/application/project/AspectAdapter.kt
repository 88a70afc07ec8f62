/*
 * Shows a vertical list of collapsible sections, each described by a filterDynamicPojo whose
 * fieldtype decides how it renders. Every row shows a title and a count. The one row whose index
 * matches selected is expanded in onBindViewHolder, either as HTML answer text or as a nested
 * RecyclerView. That nested list is driven by another adapter for documents, tickets, tasks,
 * sharing, time logs or timeline entries. Tapping a row changes selected and rebinds the whole
 * list, so expansion state lives in that single field, and association rows open a dialog built by
 * showStatusChangeDialog.
 */
package zenlevel.application.project

import zenlevel.application.adapters.ShareAdapter
import zenlevel.application.adapters.TaskGridAdapter
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.web_apis.getGroupWallApi

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.util.ArrayList

class AspectAdapter(context: Context, arrayList: ArrayList<filterDynamicPojo>, typeModule: String) : RecyclerView.Adapter<AspectAdapter.ViewHolder?>() {

    /**
     * All fields are set once in init from the constructor arguments, so the later !! on context,
     * arrayList and constant hold as long as nothing assigns null to them afterwards.
     */
    internal var context: Context?
    internal var database: Database?
    internal var layoutInflater: LayoutInflater?
    internal var constant: Constant?
    internal var arrayList: ArrayList<filterDynamicPojo>?
    internal var myPreferences: MyPreferences?
    var selected = -1
    /**
     * Only read when a "doc" row is expanded, where it is forwarded unchanged to
     * DocumentAdapterTicket; the !! there throws if it has been set to null.
     */
    var typeModule: String? = "";

    /**
     * Builds the Database, Constant and MyPreferences helpers from the same context once per
     * adapter, and keeps a reference to the caller's list rather than a copy.
     */
    init {
        this.context = context;
        database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        this.arrayList = arrayList
        this.typeModule = typeModule;
        myPreferences = MyPreferences(context)
    }
   /**
    * Swaps in a new list and rebinds every row. selected is left as it was, so the row at the same
    * index in the new list comes up expanded; e.g. selected 2 stays 2 even though index 2 now
    * holds a different item, and if the new list has only two items no row matches and nothing is
    * expanded.
    */
   public fun updateAspectAdapter(list: ArrayList<filterDynamicPojo>){
       arrayList=list
       notifyDataSetChanged()

   }
    /**
     * Looks up each child view once when the holder is created; the casts assume aspect_header_ll
     * contains every id with the matching widget type, so a missing id or different type fails
     * here at creation time rather than during binding.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var view: View? = null
        var titleTxt: TextView? = null
        var relatedRv: RecyclerView? = null
        var pulsicon: ImageView? = null
        var descriptionTxt: TextView? = null
        var desc_liner: LinearLayout? = null
        var addAsso_ll: LinearLayout? = null
        var addDoc: TextView? = null
        var associate: TextView? = null
        var expndTXT: TextView? = null
        var divider: View? = null
        var countxt: TextView? = null
        var expnd_ll: LinearLayout? = null

        init {
            view = convertView
            titleTxt = convertView.findViewById<View>(R.id.fieldName) as TextView
            relatedRv = convertView.findViewById<View>(R.id.relatedRv) as RecyclerView
            pulsicon = convertView.findViewById<View>(R.id.pulsicon) as ImageView
            descriptionTxt = convertView.findViewById<View>(R.id.descriptionTxt) as TextView
            desc_liner = convertView.findViewById<View>(R.id.desc_liner) as LinearLayout
            addAsso_ll = convertView.findViewById<View>(R.id.addAsso_ll) as LinearLayout
            addDoc = convertView.findViewById<View>(R.id.addDoc) as TextView
            associate = convertView.findViewById<View>(R.id.associate) as TextView
            expndTXT = convertView.findViewById<View>(R.id.expndTXT) as TextView
            divider = convertView.findViewById<View>(R.id.divider)
            countxt = convertView.findViewById<View>(com.zenlevel.workdesk.R.id.count) as TextView
            expnd_ll = convertView.findViewById<View>(R.id.expnd_ll) as LinearLayout
        }

    }

    /**
     * Every row uses the same layout whatever its fieldtype, so viewType is ignored and all
     * variation happens in onBindViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val vv = layoutInflater!!.inflate(R.layout.aspect_header_ll, viewGroup, false)
        return ViewHolder(vv)
    }

    /**
     * Binds in two passes: first the collapsed header state chosen by fieldtype, then either
     * expanded content for the selected position or, in the final else, hidden expansion views.
     * Because holders are recycled, each branch has to set visibility explicitly or a previous
     * row's expanded state would leak into this one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pojo = arrayList!![position]
        holder.titleTxt?.text = pojo.titleType
        holder.countxt?.text = pojo.count
        // Text rows show an "Expand" label with a left arrow, but the whole expand strip is hidden
        // when answer is empty since there is nothing to reveal; every other field type keeps the
        // strip visible with the expand_ticket icon.
        if (pojo.fieldtype.equals("text")) {
            holder.pulsicon?.visibility = View.VISIBLE
            holder.pulsicon?.setImageResource(R.drawable.arrow_left)
            holder.expndTXT?.visibility = View.VISIBLE
            holder.expndTXT?.text = "Expand"
            if (pojo.answer.length == 0) {
                holder.expnd_ll?.visibility = View.GONE
            } else {
                holder.expnd_ll?.visibility = View.VISIBLE
            }
        } else {
            holder.pulsicon?.visibility = View.VISIBLE
            holder.expndTXT?.visibility = View.GONE
            holder.expnd_ll?.visibility = View.VISIBLE
            holder.pulsicon?.setImageResource(R.drawable.expand_ticket)
        }
        // selected holds the one expanded index, or -1 when none is; -1 never equals a valid
        // position, so with selected at -1 every row falls through to the collapsed branch.
        if (selected == position) {
            Log.e("type selected----->", pojo.fieldtype + "---selected---" + selected)
            if (pojo.fieldtype.equals("text")) {
                // An expanded text row with a non-empty answer flips to a down arrow and
                // "Collapse" and shows the answer instead of the nested list. An empty answer
                // instead hides the icon, label and strip, leaving only title and count.
                if (pojo.answer.length > 0) {
                    holder.pulsicon?.setImageResource(R.drawable.arrow_down)
                    holder.divider?.visibility = View.GONE
                    holder.expndTXT?.visibility = View.VISIBLE
                    holder.expndTXT?.text = "Collapse"
                    holder.desc_liner?.visibility = View.VISIBLE
                    holder.descriptionTxt?.text = "ABC"
                    // Newlines become <br/> before HTML parsing because HTML collapses plain line
                    // breaks into spaces; "Line one\nLine two" becomes "Line one<br/>Line two" and
                    // renders on two lines.
                    holder.descriptionTxt?.text = Html.fromHtml(pojo.answer.replace("\n", "<br/>"))
                    holder.descriptionTxt?.visibility = View.VISIBLE
                    holder.relatedRv?.visibility = View.GONE
                    holder.addAsso_ll?.visibility = View.GONE
                    holder.expnd_ll?.visibility = View.VISIBLE
                } else {
                    holder.descriptionTxt?.visibility = View.GONE
                    holder.expndTXT?.visibility = View.GONE
                    holder.pulsicon?.visibility = View.GONE
                    holder.expnd_ll?.visibility = View.GONE
                }

            }
//---------------------------------------------DOCUMENT ------------------------------------------------
            else if (pojo.fieldtype.equals("doc")) {
                // Document rows list the row's document entries in the nested RecyclerView,
                // creating a new adapter and layout manager on each bind of the expanded row; the
                // !! on document throws if that list is null.
                holder.divider?.visibility = View.GONE
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE
                var ticket = DocumentAdapterTicket(context!!, arrayList?.get(position)?.document!!, typeModule!!)
                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = ticket
                holder.addAsso_ll?.visibility = View.GONE
                holder.addDoc?.text = "Add"
                holder.associate?.text = "Associate"
                holder.associate?.setOnClickListener {

                    showStatusChangeDialog("Associate Document")
                }

            }
//-------------------------------------------TICKET ASSO----------------------------------------------
            else if (pojo.fieldtype.equals("ticket_asso") || pojo.fieldtype.equals("ticket_b") || pojo.fieldtype.equals("ticket_tree")) {
                // Three ticket-like field types share this branch: each shows associatedTickets
                // through ticketGridAdapter and differs only in the add and associate labels, e.g.
                // "ticket_b" gets "Add Bugs" and "Associate Bugs". associatedTickets must be
                // non-null because of the !!.
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.divider?.visibility = View.GONE
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE

                if (pojo.fieldtype.equals("ticket_asso")) {
                    holder.addDoc?.text = "Add Ticket"
                    holder.associate?.text = "Associate Ticket"
                }
                else if (pojo.fieldtype.equals("ticket_b")){
                    holder.addDoc?.text = "Add Bugs"
                    holder.associate?.text = "Associate Bugs"
                }
                else if (pojo.fieldtype.equals("ticket_tree")){
                    holder.addDoc?.text = "Add Sub Task"
                    holder.associate?.text = "Associate Sub Task"
                }

                var adapterticket = ticketGridAdapter(context!!, arrayList?.get(position)?.associatedTickets!!)
                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = adapterticket
                holder.addAsso_ll?.visibility = View.GONE
                holder.associate?.setOnClickListener {
                    showStatusChangeDialog("Associate Ticket")
                }
                if (pojo.fieldtype.equals("ticket_b")){
                    holder.addDoc?.text = "Add Bugs"
                    holder.associate?.text = "Associate Bugs"
                }
                if (pojo.fieldtype.equals("ticket_tree")){
                    holder.addDoc?.text = "Add Sub Task"
                    holder.associate?.text = "Associate Sub Task"
                }

                if (pojo.fieldtype.equals("ticket_asso")){
                    holder.addDoc?.text = "Add Ticket"
                    holder.associate?.text = "Associate Ticket"
                }

            }
//--------------------------------------------TASK ASSO-------------------------------------------------
            else if (pojo.fieldtype.equals("task_asso")) {
                // Task rows pass associatedTasks through constant.addAssignedUserName and hand the
                // result to TaskGridAdapter with two fixed boolean flags; associatedTasks must be
                // non-null, and the associate click opens the dialog titled "Associate Ticket".
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.divider?.visibility = View.GONE
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE

                if (pojo.fieldtype.equals("task_asso")){
                    holder.addDoc?.text = "Add Task"
                    holder.associate?.text = "Associate Task"
                }

                var adapter = TaskGridAdapter(context, constant?.addAssignedUserName(arrayList?.get(position)?.associatedTasks!!),true,false)
                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = adapter
                holder.addAsso_ll?.visibility = View.GONE
                holder.associate?.setOnClickListener {
                    showStatusChangeDialog("Associate Ticket")
                }
                if (pojo.fieldtype.equals("ticket_b")){
                    holder.addDoc?.text = "Add Bugs"
                    holder.associate?.text = "Associate Bugs"
                }
                if (pojo.fieldtype.equals("ticket_tree")){
                    holder.addDoc?.text = "Add Sub Task"
                    holder.associate?.text = "Associate Sub Task"
                }
                if (pojo.fieldtype.equals("ticket_asso")){
                    holder.addDoc?.text = "Add Bugs"
                    holder.associate?.text = "Associate Bugs"
                }
            }
            else if(pojo.fieldtype.equals("shared_with")){
                // Sharing rows pass shared without !!, so a null list reaches ShareAdapter instead
                // of throwing here; its size is logged before the adapter is attached.
                holder.divider?.visibility = View.GONE
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE

                val sharingListSize = arrayList?.get(position)?.shared?.size
                Log.e("set adpater----->",sharingListSize.toString())
                var adapter = ShareAdapter(context!!, arrayList?.get(position)?.shared)

                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = adapter

                holder.addAsso_ll?.visibility = View.GONE
                holder.addDoc?.text="Add"
                holder.associate?.text="Associate"

                holder.associate?.setOnClickListener { showStatusChangeDialog("Associate Document") }
            }
            else if (pojo.fieldtype.equals("timelog")){
                // Time log and timeline rows only show their nested lists and set no add or
                // associate labels or click handlers; timlog and timeline must be non-null because
                // of the !!.
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.divider?.visibility = View.GONE
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE

              var adapter = timelogAdapter(context!!, arrayList?.get(position)?.timlog!!)
                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = adapter
                holder.addAsso_ll?.visibility = View.GONE
            }
            else if (pojo.fieldtype.equals("timeline")) {
                Log.e("timline is---->",pojo.fieldtype+"--------------"+arrayList?.get(position)?.timeline?.size)
                holder.pulsicon?.setImageResource(R.drawable.collapse_ticket)
                holder.divider?.visibility = View.GONE
                holder.relatedRv?.visibility = View.VISIBLE
                holder.descriptionTxt?.visibility = View.GONE
                holder.desc_liner?.visibility = View.GONE

                var adapter = timlineAdapter(context!!, arrayList?.get(position)?.timeline!!)
                holder.relatedRv?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                holder.relatedRv?.adapter = adapter
                holder.addAsso_ll?.visibility = View.GONE

            }
        } else {

            // Collapsed rows show the divider and hide the nested list, description and
            // association area, undoing whatever an earlier expanded bind left on this recycled
            // holder.
            holder.divider?.visibility = View.VISIBLE
            holder.relatedRv?.visibility = View.GONE
            holder.descriptionTxt?.visibility = View.GONE
            holder.desc_liner?.visibility = View.GONE
            holder.addAsso_ll?.visibility = View.GONE
        }

        // Tapping a row expands it, tapping the expanded row again collapses it
        holder.view?.setOnClickListener {
            // Reads adapterPosition at click time because the position captured at bind time can
            // be stale once items shift. Example: with selected at -1, tapping row 3 sets 3;
            // tapping row 3 again resets to -1; tapping row 5 while 3 is open sets 5, so opening
            // one row closes the other. notifyDataSetChanged then rebinds all rows so the old one
            // collapses.
            if (selected != holder.adapterPosition) {
                selected = holder.adapterPosition
            } else {
                selected = -1
            }
            notifyDataSetChanged()
        }

    }

    /**
     * Returns true on API level 19 (KitKat) and below.
     */
    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The count comes straight from arrayList, so a null list throws here, while an empty list
     * gives zero rows and no binding.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Sizes the dialog to 80 percent of the screen width in integer arithmetic: 1080 pixels gives
     * 1080 - 216 = 864, and 1081 gives 1081 - 216 = 865 because 21620 / 100 truncates to 216.
     * getGroupWallApi(context) is called before the dialog is built, and nothing it returns is
     * used here.
     */
    fun showStatusChangeDialog(title: String) {
        Log.e("StatusChangeDialog-->", "callll---")

        val width: Int = constant?.getScreenWidth()!!
        val newwidth: Int = width - width * 20 / 100
        getGroupWallApi(context)
        // The no-title feature has to be requested before setContentView, and the size is applied
        // through the window afterwards; the transparent background lets the layout's own
        // background show, and 0.8 dim darkens the screen behind. Being cancelable lets the back
        // button close it.
        val dialog = Dialog(context!!)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_associate)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.8F)
        window!!.setLayout(newwidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        // Title and close button are looked up after the content view is set and the dialog shown;
        // the close icon only dismisses, and nothing else in the dialog is wired here.
        val titleText = dialog.findViewById<TextView>(R.id.titleText)
        titleText.text = title
        val closeIcon = dialog.findViewById<ImageView>(R.id.closeIcon)
        closeIcon.setOnClickListener { dialog.dismiss() }

    }

}
