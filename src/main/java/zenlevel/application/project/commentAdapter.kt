/*
 * Binds a list of ticket comments into RecyclerView rows inflated from ticket_comments, showing
 * the author, HTML-rendered text, a formatted date and a profile image. The constructor builds the
 * Database, Constant and MyPreferences helpers that binding later reads. The same list is used
 * until commentAdapter(list) swaps it and calls notifyDataSetChanged. Each bind sets the
 * more-options icon and the edited and reply labels, and loads the author's image, looked up in
 * the database, through Glide. It also wires the icon to a popup menu anchored beneath it.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.responses.login.ticket.SingleTicketDetail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class commentAdapter : RecyclerView.Adapter<commentAdapter.ViewHolder> {
     internal var context: Context? = null
    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
     internal var constant: Constant? = null
     internal var myPreferences: MyPreferences? = null
     internal var arrayList: ArrayList<SingleTicketDetail.Comment>? = null
    /**
     * Every helper is created here from the context, so the nullable fields are set before any row
     * is bound through an adapter built this way.
     */
    constructor(context: Context, arrayList: ArrayList<SingleTicketDetail.Comment>) : super() {
        this.context = context
        database = Database(context)
        constant = Constant(context)
        this.arrayList = arrayList
        this.layoutInflater = LayoutInflater.from(context)
        myPreferences = MyPreferences(context)
    }

    /**
     * Replaces the list reference itself, not its contents, then redraws every row; the old list
     * is no longer read.
     */
    fun commentAdapter(arrayList: ArrayList<SingleTicketDetail.Comment>){
        this.arrayList = arrayList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = layoutInflater!!.inflate(R.layout.ticket_comments,viewGroup,false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sPos = arrayList!!.get(position)
        holder.userName?.text = sPos.by
        val text = sPos.comment.removePrefix("\n").replace("\n", "<br/>")
        Log.e("text iss---->", text)
        holder.commentText?.text = constant?.fromHtml(text)
        holder.dateText?.text = constant?.changeDateOnComments(sPos.createAt)

        // The icon shows only when the comment's meta userId equals the current userId as a string
        // and isStatic is exactly "1"; otherwise it is hidden so a recycled row does not keep it.
        if (sPos.meta.userId == constant?.userId?.toString() && sPos.meta.isStatic.equals("1")){
            holder.more_option?.visibility = View.VISIBLE
        }else{
            holder.more_option?.visibility = View.GONE
        }
        // Recycled rows keep their last visibility, so rows other than 1 hide the labels again.
        if (position == 1){
            holder.editedtxt?.visibility = View.VISIBLE
            holder.reply_txt?.visibility = View.VISIBLE
            holder.more_option?.visibility = View.VISIBLE
        }else{
            holder.editedtxt?.visibility = View.GONE
            holder.reply_txt?.visibility = View.GONE
        }
        // A null or empty image name skips loading entirely; the row is reset to profile_pic first.
        Glide.with(context!!).clear(holder.userImg!!)
        holder.userImg?.setImageResource(R.drawable.profile_pic)
        val tempImg = database?.getUserImage(sPos.meta.userId)
        if(tempImg != null){
            if (!tempImg.equals("")) {
                // The URL is a plain concatenation of ImageURL, the half_img_url string resource
                // and the stored file name, with no separator added.
                Glide.with(context!!).load(Constant.ImageURL + constant?.getStringValue(R.string.half_img_url) + tempImg).into(holder.userImg!!)
            }
        }
        // Each bind sets a fresh listener on the icon, replacing the one left from the holder's
        // previous row.
        holder.more_option?.setOnClickListener {
            ticketMoreOptionMenu(holder.more_option!!)
        }
    }

    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }

    override fun getItemCount(): Int {
        // Assumes the list is non-null; the constructor guarantees that unless arrayList is later
        // set to null, which would make this throw.
        return arrayList!!.size
    }

    fun ticketMoreOptionMenu(view: View) {
        val window = PopupWindow(context!!)
        val inflater = LayoutInflater.from(context!!)
        // Popup width is three quarters of the screen width using integer division, e.g. 1080 px
        // gives 540 + 270 = 810.
        val half_width = constant!!.screenWidth / 2
        val widthLayout = half_width + constant!!.screenWidth/4
        // Inflated with no parent, so the layout root's own size params are ignored and the
        // window's height and width below apply instead.
        val popupView = inflater.inflate(R.layout.ticket_comment_more, null)

        window.contentView = popupView
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.width = widthLayout
        window.isOutsideTouchable = true
        window.isClippingEnabled = true
        // Focusable lets the popup take touch and key input, so back press closes it as well as an
        // outside touch.
        window.isFocusable = true
        // 1x1 transparent bitmap so outside touches dismiss the popup
        window.setBackgroundDrawable(BitmapDrawable(context?.resources,     Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        // Shown directly below the tapped icon, aligned to its left edge.
        window.showAsDropDown(view)
    }

    /**
     * Looks up each child view once per holder; every id must exist in ticket_comments with the
     * cast type, or creating the holder throws.
     */
    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        var view: View? = null
        var userName: TextView? = null
        var commentText: TextView? = null
        var dateText: TextView? = null
        var more_option: ImageView? = null
        var editedtxt: TextView? = null
        var reply_txt: TextView? = null
        var userImg: CircleImageView? = null
        init {
            view = v
            userName = v.findViewById<View>(R.id.userName) as TextView
            commentText = v.findViewById<View>(R.id.commentText) as TextView
            dateText = v.findViewById<View>(R.id.dateText) as TextView
            more_option = v.findViewById<View>(R.id.more_option) as ImageView
            editedtxt = v.findViewById<View>(R.id.editedtxt) as TextView
            reply_txt = v.findViewById<View>(R.id.repliedtxt) as TextView
            userImg = v.findViewById<View>(R.id.userImage) as CircleImageView
        }
    }
}
