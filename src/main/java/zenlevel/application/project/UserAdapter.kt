/*
 * Shows SingleUser labels in a RecyclerView and reports taps through SelectionClickListener.
 * Callers replace the whole list with updateList, and each call rebinds every row. The
 * two-argument updateList also sets a tag value that every later tap passes back along with the
 * row index. The row layout is shared with other search options, and its checkbox is hidden here.
 */
package zenlevel.application.project

import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.SingleUser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class UserAdapter(context: Context,listener: SelectionClickListener) : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

    internal var context: Context
    private var activity: AppCompatActivity
    private var userList: List<SingleUser>? = ArrayList()
    private var layoutInflater: LayoutInflater?
    private var myPreferences: MyPreferences
    private var onclickListener: SelectionClickListener? =null
    /**
     * Tag handed back with each tap; it starts at 0 and changes only through the two-argument
     * updateList.
     */
    private var listSelection: Int? = 0

    init {
        this.context = context
        this.myPreferences = MyPreferences(context)
        this.layoutInflater = LayoutInflater.from(context)
        // The cast throws if the context is not an AppCompatActivity, so the adapter must be built
        // from an activity.
        this.activity = context as AppCompatActivity
        this.onclickListener = listener
    }

    fun updateList(list: List<SingleUser>) {
        userList = list
        notifyDataSetChanged()
    }
    fun updateList(list: List<SingleUser>,tagPos:Int) {
        userList = list
        listSelection = tagPos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(layoutInflater!!.inflate(R.layout.inflate_search_option, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val singleUser = userList!![position]
        holder.tvLabel!!.text = singleUser.label

        if(holder.tvLabel != null) {
            holder.tvLabel?.setOnClickListener {
                if (onclickListener != null) {
                    // The row index is the one captured at bind time, while listSelection is read
                    // at tap time.
                    onclickListener?.onSelectionClick(position,listSelection!!)

                }
            }
        }



    }

    override fun getItemCount(): Int {
        return userList!!.size
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View?
        var checkBox: AppCompatCheckBox? = null
        var tvLabel: TextView?

        init {
            view = convertView
            tvLabel = convertView.findViewById(R.id.tvLabel)
            checkBox = convertView.findViewById<View>(R.id.checkBox) as AppCompatCheckBox?

            if (checkBox != null) {
                // Hidden so rows show only the label.
                checkBox!!.visibility = View.GONE
            }

        }
    }
}
