/*
 * Shows one expandable row per group: each row's header shows the header text and the number of
 * users, and tapping the header shows or hides a nested vertical list of that group's users, built
 * by peopleUserAdapter. openPosition holds the index of the expanded row and is checked on every
 * bind, so the expanded state is restored when rows are recycled. Each bind builds a fresh nested
 * adapter and passes it the row position as a string, which that adapter uses to decide whether
 * edit icons show. New groups are appended through updateActivityGroupAdapter, which redraws the
 * whole list.
 */
package zenlevel.application.people

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.peoplePojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.util.ArrayList

/**
 * Lists user groups; each group expands into its own list of users.
 */
class peopleGridAdapter(context: Context, arrayList: ArrayList<peoplePojo>) :
    RecyclerView.Adapter<peopleGridAdapter.ViewHolder>() {

    internal var context: Context? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    internal var constant: Constant? = null
    internal var arrayList: ArrayList<peoplePojo>? = null
    internal var myPreferences: MyPreferences? = null
    /**
     * Index of the expanded row, where -1 means none is expanded; starting at 0 makes the first
     * group open expanded.
     */
    var openPosition: Int = 0
    init {
        this.context = context
        database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        this.arrayList = arrayList
        myPreferences = MyPreferences(context)
    }

    /**
     * Appends to the current list and never replaces it, then rebinds every row.
     */
    fun updateActivityGroupAdapter(list: ArrayList<peoplePojo>) {
        arrayList?.addAll(list)
        notifyDataSetChanged()
    }

    fun getListCount(): Int {
        return arrayList?.size!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): peopleGridAdapter.ViewHolder {
        val view = layoutInflater!!.inflate(R.layout.item_people_grid, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Header text is the header plus the user count, e.g. a group with 4 users shows "header(4)".
     */
    override fun onBindViewHolder(holder: peopleGridAdapter.ViewHolder, position: Int) {
        val pojo = arrayList!![position]
        holder.userType?.text = pojo.header + "(" + pojo.userList.size + ")"
        if(openPosition.equals(position)){
            holder.userList!!.visibility=View.VISIBLE
            holder.dropdown_menu!!.setImageResource(R.drawable.arrow_act)
        }else{
            holder.userList!!.visibility=View.GONE
            holder.dropdown_menu!!.setImageResource(R.drawable.arrow_down_act)
        }
        // The tag keeps the position this holder was bound for, so the click handler records the
        // row that was actually tapped.
        holder.title?.tag=position
        holder.title?.setOnClickListener {
            // Toggling changes only this holder's views and openPosition, which later binds read
            // to restore the state.
            if(holder.userList!!.visibility==View.GONE){
                holder.userList!!.visibility=View.VISIBLE
                openPosition = it.tag as Int
                holder.dropdown_menu!!.setImageResource(R.drawable.arrow_act)
            }else{
                holder.userList!!.visibility=View.GONE
                openPosition =-1
                holder.dropdown_menu!!.setImageResource(R.drawable.arrow_down_act)
            }
        }

        // The position string drives edit rights in the nested adapter, e.g. the third row passes
        // "2", and only "0" shows edit icons to users who are not super-admin.
        val userAdapter = peopleUserAdapter(context!!, pojo.userList!!, position.toString())
        val linearLayoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        holder.userList?.layoutManager = linearLayoutManager
        holder.userList?.adapter = userAdapter

    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Looks up the row views once per holder so binds reuse them.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = null
        var userList: RecyclerView? = null
        var userType: TextView? = null
        var title: RelativeLayout? = null
        var dropdown_menu: ImageView? = null
        var eve_line: View? = null
        init {
            view = convertView
            eve_line = convertView.findViewById(R.id.eve_line)
            userList = view?.findViewById(R.id.userList)
            userType = view?.findViewById(R.id.userType)
            title = view?.findViewById(R.id.title)
            dropdown_menu = view?.findViewById(R.id.dropdown_menu)
        }
    }

}
