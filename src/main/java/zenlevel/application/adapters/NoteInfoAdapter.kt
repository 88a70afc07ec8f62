/*
 * Renders form fields as rows with a title and an answer area chosen by the field type. "select"
 * fields show the stored answer text. "checkbox" fields show up to two option names plus a "(+n)"
 * label for the remaining options. Tapping that label collects the ids of every option for that
 * row and passes them to Constant.showPersonsList. infoAdapter replaces the whole list and
 * redraws, and the Database, preferences and Constant helpers are built once in init from the
 * given context.
 */
package zenlevel.application.adapters

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.helpers.constantKT
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class NoteInfoAdapter(context: Context, arrayList: ArrayList<filterDynamicPojo>) : RecyclerView.Adapter<NoteInfoAdapter.ViewHolder>() {
    internal var context: Context
    internal var layoutInflater: LayoutInflater
    internal var database: Database
    internal var myPreferences: MyPreferences? = null
    internal var arrayList: ArrayList<filterDynamicPojo> ?=null
    internal var selectedOldValue:Int= 0
    internal var constant: Constant
    var kt=constantKT()

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    init {
        this.context = context
        this.database = Database(context)
        this.layoutInflater = LayoutInflater.from(context)
        this.constant= Constant(context)
        this.arrayList = arrayList
        myPreferences= MyPreferences(context)
    }
    /**
     * Replaces the list reference instead of appending, so afterwards the adapter shows exactly
     * the given list.
     */
    fun infoAdapter(list: ArrayList<filterDynamicPojo>){
        arrayList = list
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_info_note, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var pojo = arrayList!!.get(position)
        holder.titleTxt.text=pojo.titleType
        // fieldtype must be non-null, because a null value reaches the !! operator and throws.
        // Types other than select and checkbox hide the answer field and clear the row.
        if (pojo.fieldtype?.equals("select")!!){
            holder.edittextField.visibility= View.VISIBLE
            holder.edittextField.tag=position
            // Select rows hide the count and edit icon, so a holder recycled from a checkbox row
            // does not keep showing them.
            holder.count?.setVisibility(View.GONE)
            holder.editicon?.setVisibility(View.GONE)
            Log.e("answer--->",pojo.answer + "-----" + pojo.titleType)
            holder.answer.text=pojo.answer
        }
        else if(pojo.fieldtype?.equals("checkbox")!!){
            holder.edittextField.visibility= View.VISIBLE
            var list: ArrayList<listSelectionpojo> = pojo.option!!
            // The label depends on the option count: one option shows "A", two show "A, B", and
            // four show "A, B" with the count label "(+2)".
            list.size.let {
                if (it > 0) {
                    if (it < 2) {
                        list.get(0).name.let {
                            holder.answer?.setText(it)
                        }
                    }else{
                        holder.answer?.setText(list.get(0).name + ", "+list.get(1).name)
                    }
                    if (it > 2) {
                        holder.count?.visibility = View.VISIBLE
                        holder.count?.setText("(+${it - 2})")

                    }else{
                        holder.count?.visibility = View.GONE

                    }


                } else {
                    // With no options the answer shows "-" and the count label is hidden.
                    holder.answer.setText("-")
                    holder.count?.visibility = View.GONE

                }

            }
            // A new listener is set on each bind. At click time it reads the options from
            // arrayList at the bound position, so it uses whatever list the adapter holds then.
            // Each option id must be non-null for the !! to pass, and 0 is passed as
            // showPersonsList's second argument.
            holder.count?.setOnClickListener(View.OnClickListener {

                val list4 = ArrayList<String>()
                for (lf2 in arrayList!!.get(position).option!!) {
                    list4.add(lf2.id!!)
                }
                Log.e("list----->", list4.toString())
                this.constant!!.showPersonsList(list4,0)
            })

        }
        else{
            // Any other type hides the answer area, clears the text and hides the count, so a
            // recycled holder shows nothing from its previous row.
            holder.edittextField.visibility= View.GONE
            holder.answer.text=""
            holder.count?.visibility = View.GONE
        }
    }
    fun isKitkatOrBelow(): Boolean {
        // Checks if device version is Kitkat or lower.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }


    /**
     * titleTxt, answer and edittextField are typed non-null and used without checks, so the
     * inflated layout must contain those ids. count and editicon are nullable and are reached only
     * through ?.
     */
    inner class ViewHolder(convertView:View):RecyclerView.ViewHolder(convertView){
        var view: View
        var titleTxt: TextView
        var answer:TextView
        var edittextField: RelativeLayout
        var count: TextView?=null
        var editicon: ImageView?=null

        init {
            this.view = convertView
            this.titleTxt = view.findViewById(R.id.titleTxt)
            this.answer = view.findViewById(R.id.answer)
            this.edittextField = view.findViewById(R.id.edittextField)
            this.count = view.findViewById(com.zenlevel.workdesk.R.id.count)
            this.editicon = view.findViewById(R.id.editicon)
        }
    }

    interface selectionListner {
        fun selectedValue(value: Int, oldvalue: Int, commentAdded: String, typehold:Int)
    }
}
