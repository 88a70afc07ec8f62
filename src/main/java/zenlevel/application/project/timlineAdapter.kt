/*
 * Turns a ticket's activity log into RecyclerView rows with the author, an HTML message, a
 * relative time and the author's picture. Each bind cleans the message, picks whose image to show,
 * and loads or clears it with Glide. updatetimlineAdapter replaces the whole list by reference and
 * redraws every row.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.responses.login.ticket.SingleTicketDetail

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

class timlineAdapter(context: Context, arrayList: ArrayList<SingleTicketDetail.ActivityLog>) : RecyclerView.Adapter<timlineAdapter.ViewHolder>() {

    internal var context: Context? = context
    internal var database: Database?
    internal var layoutInflater: LayoutInflater?
    internal var constant: Constant?
    internal var arrayList: ArrayList<SingleTicketDetail.ActivityLog>? = arrayList
    internal var myPreferences: MyPreferences?

    init {
        this.database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        myPreferences = MyPreferences(context)
    }

    fun updatetimlineAdapter(list: ArrayList<SingleTicketDetail.ActivityLog>) {
        this.arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): timlineAdapter.ViewHolder {
        val view: View = layoutInflater!!.inflate(R.layout.item_timeline_ticket, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: timlineAdapter.ViewHolder, position: Int) {


       val role = arrayList!!.get(position)
        holder.usrname?.text = role.by
        var msg = ""
        // note entries show only the message, other entries are prefixed with their title
        if(role.title.contains("Meeting note created",true) || role.title.contains("Note created",true)){
            // The message loses one leading newline and every <p> and </p> tag before it is
            // wrapped in a grey font tag; the title checks ignore case.
            msg = "<font color=#494850> ${role.message.removePrefix("\n").replace("<p>","").replace("</p>","")}</font"
        }else{
            // A title "Status changed" with the message "<p>Open</p>" yields "Status changed"
            // followed by " Open" in grey.
            msg = role.title + "<font color=#494850> ${role.message.removePrefix("\n").replace("<p>","").replace("</p>","")}</font"
        }
        // Parsing as HTML is what turns the font tag into colour; any other markup left in the
        // message is parsed as well.
        holder.titleTxt?.text = Html.fromHtml(msg)
        holder.time?.text = constant?.changeDateOnComments(role.createAt)

        // When meta is present, its userId picks the picture; otherwise the entry's own user_id
        // does.
        val userImage = if (role.meta != null) {
            database?.getUserImage(role.meta?.userId)
        } else {
            database?.getUserImage(role.user_id)

        }
        // A null or blank image name skips loading and clears a recycled row's picture.
        if (userImage != null && !userImage.equals("",true)) {
            // The address joins Constant.ImageURL, the half_img_url string resource and the image
            // name; a failed load shows profile_pic instead.
            Glide.with(context!!).load(Constant.ImageURL + constant?.getStringValue(R.string.half_img_url) + userImage).error(R.drawable.profile_pic)
                .into(holder.userdp!!)
        } else {
            Glide.with(context!!).clear(holder.userdp!!)
        }
    }

    val isKitkatOrBelow: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT

    /**
     * arrayList stays non-null because the constructor and updatetimlineAdapter take only non-null
     * lists.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    /**
     * Each inflated row resolves its four views once; the casts require these ids in
     * item_timeline_ticket.
     */
    inner class ViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var titleTxt: TextView?
        var usrname: TextView?
        var time: TextView?
        var userdp: ImageView?

        init {
            this.titleTxt = convertView.findViewById<View>(R.id.message_timeline) as TextView
            this.usrname = convertView.findViewById<View>(R.id.usrname) as TextView
            this.time = convertView.findViewById<View>(R.id.time) as TextView
            this.userdp = convertView.findViewById<View>(R.id.userdp) as ImageView
        }

    }
}
