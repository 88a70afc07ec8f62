/*
 * Binds one row per user role, where the role supplies only an id, and the name, e-mail, company,
 * department and picture file are looked up in the local Database by that id. The picture loads
 * through Glide from a URL joined from Constant.ImageURL, a string resource and the stored file
 * name, with a default drawable when no file is stored. The edit icon's visibility depends on the
 * stored role name and on the group index passed in as type, and tapping it opens the editPeople
 * screen. The context must be an Activity whose application is MyApplication, because construction
 * reads retrofit through env.
 */
package zenlevel.application.people

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.Api
import zenlevel.application.pojo.ProjectDetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * Lists the users of one group with their name, e-mail, company, department and picture.
 */
class peopleUserAdapter(context: Context, arrayList: ArrayList<ProjectDetail.ProjectUserRole>,type:String) :
    RecyclerView.Adapter<peopleUserAdapter.ViewHolder>() {

    internal var context: Context? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    internal var constant: Constant? = null
    internal var arrayList: ArrayList<ProjectDetail.ProjectUserRole>? = null
    internal var myPreferences: MyPreferences? = null
    private var api: Api? = null
    /**
     * Group index as a string; "0" marks the first group.
     */
    private var type: String = ""
    init {
        this.context = context
        database = Database(context)
        api = env.retrofit
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        this.arrayList = arrayList
        this.type=type
        myPreferences = MyPreferences(context)
    }
    /**
     * Appends to the current list and never replaces it, then rebinds every row.
     */
    fun updatepeopleUserAdapter(list: ArrayList<ProjectDetail.ProjectUserRole>){
        arrayList?.addAll(list)
        notifyDataSetChanged()
    }
    fun getListCount():Int{
        return arrayList?.size!!
    }
    /**
     * The getter has no backing field, so init can read it before this declaration; a context that
     * is not an Activity, or an application of another class, throws ClassCastException.
     */
    val env: MyApplication
        get() = (context as Activity).application as MyApplication
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): peopleUserAdapter.ViewHolder {
        val view = layoutInflater!!.inflate(R.layout.item_people, viewGroup, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: peopleUserAdapter.ViewHolder, position: Int) {
        val pojo=arrayList!![position]

        holder.userName?.text=database?.getFullName(pojo.id.toString())
        holder.user_email?.text=database?.getAnything(pojo.id.toString(), database?.USER_EMAIL)
        // Company and department are joined as "company(department)".
        holder.comapny_department?.text=database?.getAnything(pojo.id.toString(), database?.USER_COMPANY) + "(" + database?.getAnything(pojo.id.toString(), database?.USER_DEPARTMENT) + ")"
        var userImage = database!!.getUserImage("" + pojo.id)
        // Only super admins, or the first group, may edit users
        if(myPreferences?.getStringValue(myPreferences?.roleName).equals("super-admin") || (type.equals("0"))){
            holder.editUser?.visibility=View.VISIBLE
        }else{
            holder.editUser?.visibility=View.GONE
        }
        // A null or empty file name falls back to the bundled profile picture.
        if (userImage != null && !userImage.equals("", ignoreCase = true)) {
            Glide.with(context!!).load(Constant.ImageURL + constant!!.getStringValue(R.string.half_img_url) + userImage).into(holder.userPic!!)
        } else {
            holder.userPic?.setImageResource(R.drawable.profile_pic)
        }
        // Hides the divider under the last row only, e.g. with 3 users the row at position 2 shows
        // no divider.
        if (position == arrayList?.size?.minus(1)) {
            holder.view_single?.visibility = View.GONE
        } else {
            holder.view_single?.visibility = View.VISIBLE
        }
        // The intent carries no extras, so nothing about the tapped user is passed from here.
        holder.editUser?.setOnClickListener {
            var intent=Intent(context,editPeople::class.java)
            context?.startActivity(intent)
        }
    }
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Looks up the row views once per holder so binds reuse them.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = null
        var userPic: ImageView? = null
        var userName: TextView? = null
        var user_email: TextView? = null
        var comapny_department: TextView? = null
        var editUser: ImageView? = null
        var view_single: View? = null
        init {
            view = convertView
            userPic = view?.findViewById(R.id.userPic)
            userName = view?.findViewById(R.id.userName)
            user_email = view?.findViewById(R.id.user_email)
            comapny_department = view?.findViewById(R.id.comapny_department)
            editUser = view?.findViewById(R.id.editUser)
            view_single = view?.findViewById(R.id.view_single)

         }
    }

}
