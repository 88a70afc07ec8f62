/*
 * Shows a list of activity-stream entries, one row per notification, with title, HTML message,
 * project name, time, like and comment counts and the current user's picture. The adapter keeps
 * one shared list that the rows, the like helpers and the network callback all read and change.
 * Tapping a title opens a screen chosen from the alert type string. Tapping the like icon posts to
 * the API, and the reply then adds or removes the user's like in that list before every row is
 * redrawn. Tapping the comment area swaps in a comment fragment through the supplied fragment
 * manager.
 */
package zenlevel.application.adapters

import zenlevel.application.activities.EditEventScreen
import zenlevel.application.activities.MeetingViewScreen
import zenlevel.application.activities.TaskViewScreen
import zenlevel.application.activities.TicketViewScreen
import zenlevel.application.activities.ViewNoteScreen
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.Api
import zenlevel.application.pojo.ActicityStreamPojo
import zenlevel.application.pojo.likeActPojo
import zenlevel.application.project.ActivityCommentFragment
import zenlevel.application.project.projectDetail
import zenlevel.application.project.ticket_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor arguments are copied into the nullable fields below by the init block. The
 * context must be an Activity whose application is a MyApplication, because getEnv casts it both
 * ways.
 */
class activity_streamAdap(context: Context, arrayList: ArrayList<ActicityStreamPojo.Activity>, fragmentManager: FragmentManager) :
        RecyclerView.Adapter<activity_streamAdap.ViewHolder>() {

    internal var database: Database? = null
    internal var layoutInflater: LayoutInflater? = null
    /**
     * The same list object the caller passed in is stored, not a copy, so appends and like edits
     * here change the caller's list too.
     */
    internal var arrayList: ArrayList<ActicityStreamPojo.Activity>? = null
    internal var context: Context? = null
    internal var myPreferences: MyPreferences? = null
    private var api: Api? = null
    internal var constant: Constant? = null
    internal var fragmentManager: FragmentManager? = null


    /**
     * Appends a further page of entries to the existing list and redraws all rows; it is a plain
     * method that happens to share the class name.
     */
    fun activity_streamAdap(list: ArrayList<ActicityStreamPojo.Activity>) {
        this.arrayList?.addAll(list)
        notifyDataSetChanged()
    }

    fun getListCount(): Int {
        return arrayList!!.size
    }

    init {
        this.context = context
        // Runs during construction, so the context cast in getEnv must already succeed here or
        // construction throws.
        api = getEnv()?.getRetrofit()
        database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        this.fragmentManager = fragmentManager
        constant = Constant(context)
        this.arrayList = arrayList
        myPreferences = MyPreferences(context)
    }

    fun getEnv(): MyApplication {
        return (context as Activity).getApplication() as MyApplication
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater!!.inflate(R.layout.item_group_activity_stream, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Binds one row and sets its three click listeners anew on every bind, so a recycled view
     * never keeps listeners from an earlier position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val activity = arrayList!!.get(position)


        // The message is parsed as HTML, so tags in it render as formatting rather than as text.
        holder.project_desc?.setText(Html.fromHtml(activity.notifications.message))
        holder.project_title?.setText(activity.notifications.title)

        // The position is stored on the view so the click listener reads the row it was bound for
        // when it is pressed.
        holder.project_title?.setTag(position)
        holder.project_title?.setOnClickListener { view ->
            val pos = view.tag as Int

            val alert_type = arrayList!!.get(pos).notifications.alertType
            val stringArray = context!!.getResources().getStringArray(R.array.alert_type_array)
            Log.e("type alert---->", alert_type)

            // Branch order matters because the later tests use contains: "WPT2" matches exactly
            // and also asks the ticket screen to open comments, any other type containing "WPT"
            // opens the ticket without that extra, and only then are "P", "T", "J", "N1", "N2" and
            // "E" tried in that order, so a type containing both P and T goes to the project
            // screen.
            if (arrayList!!.get(pos).notifications.alertType == "WPT2") {

                val intent = Intent(context, ticket_detail::class.java)
                intent.putExtra("from", "notification")
                intent.putExtra("open", "comment")
                intent.putExtra("single", arrayList!!.get(pos).notifications.typeId.toString())
                context!!.startActivity(intent)

            } else

                if (arrayList!!.get(pos).notifications.alertType.contains("WPT")) {
                    val intent = Intent(context, ticket_detail::class.java)
                    intent.putExtra("from", "notification")

                    intent.putExtra("single", arrayList!!.get(pos).notifications.typeId.toString())
                    context!!.startActivity(intent)

                } else if (arrayList!!.get(pos).notifications.alertType.contains("P")) {
                    // The typeId is sent as a string under "project_id", with "from" set so the
                    // target screen knows it was opened from a notification.
                    val intent = Intent(context, projectDetail::class.java)
                    intent.putExtra("from", "notification")
                    intent.putExtra("project_id", arrayList!!.get(pos).notifications.typeId.toString())
                    context!!.startActivity(intent)
                } else if (alert_type.contains("T")) {
                    // Task screen; an exact "T2" adds the open-comments key and "T4" the
                    // open-attachments key, each with an empty value, so only the key's presence
                    // carries meaning.
                    val intent1 = Intent(context, TaskViewScreen::class.java)
                    intent1.putExtra(constant!!.TaskId, "" + arrayList!!.get(pos).notifications.typeId)
                    if (alert_type.equals("T2", ignoreCase = true)) {
                        intent1.putExtra(constant!!.OpenCommentSection, "")
                    } else if (alert_type.equals("T4", ignoreCase = true)) {
                        intent1.putExtra(constant!!.OpenAttachmentSection, "")
                    }
                    context!!.startActivity(intent1)
                } else if (alert_type.contains("J")) {

                    // Same pattern as tasks, with "J2" and "J4" choosing the comment or attachment
                    // section of the ticket view.
                    val intent1 = Intent(context, TicketViewScreen::class.java)
                    intent1.putExtra(constant!!.TicketId, "" + arrayList!!.get(pos).notifications.typeId)
                    if (alert_type.equals("J2", ignoreCase = true)) {
                        intent1.putExtra(constant!!.OpenCommentSection, "")
                    } else if (alert_type.equals("J4", ignoreCase = true)) {
                        intent1.putExtra(constant!!.OpenAttachmentSection, "")
                    }
                    context!!.startActivity(intent1)
                } else if (alert_type.contains("N1")) {
                    // "N1" is tested before "N2", so a type containing both opens the note screen.
                    val intent1 = Intent(context, ViewNoteScreen::class.java)
                    intent1.putExtra(constant!!.NoteId, "" + arrayList!!.get(pos).notifications.typeId)
                    context!!.startActivity(intent1)
                } else if (alert_type.contains("N2")) {
                    val intent1 = Intent(context, MeetingViewScreen::class.java)
                    intent1.putExtra(constant!!.MeetingNoteId, "" + arrayList!!.get(pos).notifications.typeId)
                    context!!.startActivity(intent1)
                } else if (alert_type.contains("E")) {
                    // A type matching none of the tests, such as one with no listed letter, starts
                    // no screen and the tap does nothing.
                    val intent = Intent(context, EditEventScreen::class.java)
                    intent.putExtra("event_id", "" + arrayList!!.get(pos).notifications.typeId)
                    context!!.startActivity(intent)
                }
        }


        // The count shown is the size of the first like group only; for example two groups holding
        // three and one likes show "(3)", and an empty or null list shows nothing.
        if (activity.getLikes() == null || activity.getLikes()!!.size <= 0) {
            holder.likeCount?.setText("")
        } else {
            val text = "(" + activity.getLikes()!!.get(0).getLikes().size + ")"
            holder.likeCount?.setText(text)
        }

        // Comments follow the same rule, counting only the first group's inner list.
        if (activity.getComments().size > 0) {
            val text = "(" + activity.getComments().get(0).getComments().size + ")"
            holder.commentCount?.setText(text)
        } else {
            holder.commentCount?.setText("")
        }

        // The icon is swapped between the blue and the plain drawable as a left compound drawable,
        // because like_img is a TextView.
        if (isLikedUser(position)) {

            holder.like_img?.setCompoundDrawablesWithIntrinsicBounds(context!!.getResources().getDrawable(R.drawable.like_blue), null, null, null)
        } else {

            holder.like_img?.setCompoundDrawablesWithIntrinsicBounds(context!!.getResources().getDrawable(R.drawable.like), null, null, null)

        }


        // The stored time uses the "yyyy-MM-dd HH:mm:ss" pattern and is shown with "hh:mm a", so
        // with standard pattern letters 14:05:00 would appear as 02:05 PM.
        holder.time_txt?.setText(constant?.convertdateFormat(activity.getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toString())
        holder.project_name?.setText(activity.notifications.projectName)

        // The picture is looked up for the logged-in user id, not for the entry's author, so every
        // row shows the same image.
        val profile_img = database!!.getUserImage("" + constant!!.getUserId())

        if (profile_img != null && !profile_img.equals("", ignoreCase = true)) {
            // The full URL is the base image URL, then the half-image path string resource, then
            // the stored file name.
            Glide.with(context!!).load(Constant.ImageURL + constant!!.getStringValue(R.string.half_img_url) + profile_img).into(holder.userPic!!)

        } else {
            holder.userPic?.setImageResource(R.drawable.profile_pic)
        }

        holder.like_img?.setTag(position)

        // The whole entry is stored as the tag so the listener can read its project id and
        // notification id.
        holder.comment_ll?.setTag(activity)
        holder.comment_ll?.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("projectid", (it.tag as ActicityStreamPojo.Activity).notifications?.projectId)
            bundle.putString("id", (it.tag as ActicityStreamPojo.Activity).notifications?.id)
            val fragment = ActivityCommentFragment()
            fragment.setArguments(bundle)
            // The comment fragment replaces whatever is in the R.id.fragment container, receiving
            // the project id under "projectid" and the notification id under "id".
            constant!!.changeFragment(fragmentManager, fragment, R.id.fragment)
        })

        holder.like_img?.setOnClickListener(View.OnClickListener {
            val pos = it.tag.toString()
            // The position goes over as a string and is turned back into an Int in the callback to
            // find the row to change.
            likeActivity(pos, activity.getNotifications().getProjectId(), activity.getNotifications().getId().toString())

        })


    }

    /**
     * Holds the row's views, each found once by id when the holder is created; a view missing from
     * the layout leaves its field null, and the safe calls in binding then skip it.
     */
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var view: View? = convertView
        var dateTxt: RelativeLayout? = null
        var userPic: ImageView? = null
        var like_ll: LinearLayout? = null
        var comment_ll: LinearLayout? = null
        var like_img: TextView? = null
        var project_name: TextView? = null

        var time_txt: TextView? = null
        var project_title: TextView? = null
        var project_desc: TextView? = null
        var likeCount: TextView? = null
        var commentCount: TextView? = null


        init {
            this.dateTxt = itemView.findViewById<RelativeLayout>(R.id.dateText)
            this.userPic = itemView.findViewById<ImageView>(R.id.userPic)
            this.like_ll = itemView.findViewById<LinearLayout>(R.id.like_ll)
            this.comment_ll = itemView.findViewById<LinearLayout>(R.id.comment_ll)
            this.project_name = itemView.findViewById<TextView>(R.id.project_name)
            this.commentCount = itemView.findViewById<TextView>(R.id.commentCount)
            this.likeCount = itemView.findViewById<TextView>(R.id.likeCount)
            this.project_desc = itemView.findViewById<TextView>(R.id.project_desc)
            this.project_title = itemView.findViewById<TextView>(R.id.project_title)
            this.time_txt = itemView.findViewById<TextView>(R.id.time_txt)
            this.like_img = itemView.findViewById<TextView>(R.id.like_img)

        }
    }

    /**
     * Scans every like group of the row for an entry by the current user and deletes that whole
     * group. The break leaves only the inner loop, so when several groups match, pos ends as the
     * last matching group index; with no match nothing is removed.
     */
    fun removedLikedUser(position: Int) {
        var pos = -1

        for (i in 0..arrayList?.get(position)?.getLikes()!!.size - 1) {
            for (j in 0..arrayList?.get(position)?.getLikes()!!.get(i)?.getLikes()!!.size - 1) {
                // The stored user id is a string and is converted with toInt before comparing to
                // the numeric id from Constant.
                if (arrayList?.get(position)?.getLikes()!!.get(i)?.getLikes()!!.get(j)?.getBy()?.toInt() == constant?.getUserId()) {
                    pos = i
                    break
                }
            }
        }
        if (pos >= 0) {
            arrayList?.get(position)?.getLikes()?.removeAt(pos)
        }

    }

    /**
     * Returns true if any group holds an entry by the current user whose isLike flag is set; an
     * entry by the user with the flag false stops only that group's inner scan and leaves the
     * result unchanged.
     */
    fun isLikedUser(position: Int): Boolean {
        var boo_like_user = false
        for (i in 0..arrayList?.get(position)?.getLikes()!!.size - 1) {
            for (j in 0..arrayList?.get(position)?.getLikes()!!.get(i)?.getLikes()!!.size - 1) {
                if (arrayList?.get(position)?.getLikes()!!.get(i)?.getLikes()!!.get(j)?.getBy()?.toInt() == constant?.getUserId()) {
                    if (arrayList?.get(position)?.getLikes()!!.get(i)?.getLikes()!!.get(j)?.getIsLike()!!) {
                        boo_like_user = true
                    }
                    break
                }
            }

        }
        return boo_like_user
    }

    /**
     * Sends the like toggle for one entry; id is the project id, postid the notification id, and
     * position the row index as a string used when the reply arrives.
     */
    fun likeActivity(position: String?, id: String, postid: String) {
        val map: HashMap<String, String> = HashMap()
        map.put("project_id", id)
        map.put("post_id", postid)
        map.put("user_id", "" + constant!!.getUserId())
        map.put("_token", constant!!.getToken())
        // The token is filtered out before the map is printed, so it does not reach the console.
        println("Getting Map From Broadcast --->>  ${map.filterKeys { it != "_token" }}")
        val call = api?.setLikeTicketPost(map)
        // The request runs asynchronously, and the list is changed only inside the callback, after
        // the server has answered.
        call!!.enqueue(object : Callback<likeActPojo> {
            override fun onResponse(call: Call<likeActPojo>, response: Response<likeActPojo>) {

                try {
                    Log.e("Like  CATEGORY---->", call.request().url().toString());

                    val status = response.body()?.getStatus()
                    Log.e("status--->", status.toString())
                    // A status of 200 applies the change locally, 300 hands over to the
                    // session-expiry routine, and any other value, including a missing body, shows
                    // a generic error toast.
                    when (status) {

                        200 -> {
                            val isLike = response.body()!!.getIsLike()
                            Log.e("like---->", isLike.toString())
                            // The server reports the new state, so a false value means the like
                            // was withdrawn and the user's group is removed from the row.
                            if (!isLike) {
                                removedLikedUser(position!!.toInt())
                            } else {
                                // A new group holding one like by the current user is appended,
                                // which is the shape that isLikedUser and the count display read.
                                val lm = ActicityStreamPojo.LikeMain()
                                val like = ActicityStreamPojo.Like()
                                like.setBy(constant?.getUserId().toString())
                                like.setIsLike(true)


                                var like_Array = ArrayList<ActicityStreamPojo.Like>()
                                like_Array.add(like)
                                lm.setLikes(like_Array)
                                arrayList?.get(position!!.toInt())?.getLikes()?.add(lm)
                                // The list passed back is the same one just appended to, so the
                                // row's likes are reassigned to themselves.
                                arrayList?.get(position!!.toInt())?.setLikes(arrayList?.get(position!!.toInt())?.getLikes())
                            }

                            // Redraws every row, which runs onBindViewHolder again and picks up
                            // the new icon and count.
                            notifyDataSetChanged()
                        }
                        300 ->
                            constant!!.SessionExpireFunction()
                        else -> constant!!.showLongToast("Some thing went wrong,Please try later.")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<likeActPojo>, t: Throwable) {
                // Only the message is read; a network failure leaves the row unchanged and shows
                // nothing to the user.
                t.message
            }

        })
    }

    /**
     * The shared list is read directly, so entries appended by the activity_streamAdap method are
     * counted at the next layout.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

}
