/*
 * Shows one activity-stream post with its like and comment counts and its comments, and lets the
 * user like the post or add a comment. onCreateView inflates the layout once and calls init, which
 * binds the views, reads the "id" and "projectid" arguments, loads the post through
 * getActivityDetail and wires the send button to addComment. On status 200, likeActivity and
 * addComment both call getActivityDetail again, so the screen is rebuilt from the server's reply
 * rather than edited in place. All requests are asynchronous Retrofit calls whose callbacks write
 * straight into the view fields that init assigned.
 */
package zenlevel.application.project

import zenlevel.application.adapters.CommentAdapActivity
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.helpers.OnSingleClickListener
import zenlevel.application.interfaces.Api
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.ActicityStreamPojo
import zenlevel.application.pojo.commentDataPojo
import zenlevel.application.pojo.likeActPojo
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R
import com.bumptech.glide.Glide
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityCommentFragment : Fragment() {

    /**
     * Kept across onCreateView calls, so views and listeners are built only once; when the
     * fragment comes back, the same view is returned and only the top bar is set up again.
     */
    private var mainView: View? = null
    internal var topBarControls: TopBarControls? = null
    var database: Database? = null
    var api: Api? = null
    var constant: Constant? = null
    var myPreferences: MyPreferences? = null

    var comment_rv: RecyclerView? = null

    /**
     * activity!! throws if the fragment is detached, so read this only while attached, as init
     * does.
     */
    internal val env: MyApplication
        get() {
            val application = activity!!.application
            return application as MyApplication
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.project_comment_fragment, container, false)
            init()
        }
        // Runs on every onCreateView, including when the cached view is reused, so the top bar is
        // reset each time this screen shows.
        settopHeader()
        return mainView
    }

    var dateTxt: RelativeLayout? = null
    var userPic: ImageView? = null
    var like_ll: LinearLayout? = null
    var comment_ll: LinearLayout? = null
    var project_name: TextView? = null
    var commentCount: TextView? = null
    var likeCount: TextView? = null
    var project_desc: TextView? = null
    var project_title: TextView? = null
    var time_txt: TextView? = null
    var like_img: TextView? = null
    var comment_txt: EditText? = null
    var sendBtn: ImageView? = null

    fun init() {
        // The host context must implement TopBarControls, or this cast throws ClassCastException.
        topBarControls = context as TopBarControls
        constant = Constant(context)
        database = Database(context)
        api = env.retrofit
        myPreferences = MyPreferences(context)

        dateTxt = mainView?.findViewById<RelativeLayout>(R.id.dateText)
        userPic = mainView?.findViewById<ImageView>(R.id.userPic)
        like_ll = mainView?.findViewById<LinearLayout>(R.id.like_ll)
        comment_ll = mainView?.findViewById<LinearLayout>(R.id.comment_ll)
        project_name = mainView?.findViewById<TextView>(R.id.project_name)
        commentCount = mainView?.findViewById<TextView>(R.id.commentCount)
        likeCount = mainView?.findViewById<TextView>(R.id.likeCount)
        project_desc = mainView?.findViewById<TextView>(R.id.project_desc)
        project_title = mainView?.findViewById<TextView>(R.id.project_title)
        comment_rv = mainView?.findViewById<RecyclerView>(R.id.comment_rv)
        time_txt = mainView?.findViewById<TextView>(R.id.time_txt)
        like_img = mainView?.findViewById<TextView>(R.id.like_img)
        // Either argument may be null; toString() then gives the text "null", which the
        // toInt/toLong conversion in getActivityDetail cannot parse.
        var id = arguments?.getString("id")
        var projectid = arguments?.getString("projectid")
        comment_txt = mainView?.findViewById<EditText>(R.id.comment_txt)
        sendBtn = mainView?.findViewById<ImageView>(R.id.sendBtn)

        Log.e("id--->", id + "----projectid---" + projectid)
        getActivityDetail(projectid.toString(), id.toString())
        sendBtn?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                var msg = comment_txt?.text.toString()
                Log.e("msg---->", "-----------" + msg.trim())
                // Whitespace-only input sends nothing; otherwise the trimmed text is posted, so "
                // hi " goes out as "hi".
                if (comment_txt?.text.toString().trim().length > 0) {
                    addComment(projectid.toString(), id.toString(), comment_txt?.text.toString().trim())
                }
            }
        })
    }


    /**
     * Hides search, add-task, floating button, alerts and filter, titles the bar "Comments" and
     * turns the menu icon into a back arrow.
     */
    fun settopHeader() {
        topBarControls?.showSearchIcon(View.GONE, "activity")
        topBarControls?.setTopBarTitle("Comments")
        topBarControls?.showAddTaskIcon(View.GONE)
        topBarControls?.changeMenuIcon(R.drawable.back_arrow, "back")
        topBarControls?.showFloatingButton(View.GONE, "activity")
        topBarControls?.showAlertsLay(View.GONE)
        topBarControls?.setPaddingFloatingButton(resources.getInteger(R.integer.fab_dynamic_margin))
        topBarControls?.showFilterIcon(View.GONE, "-")
        topBarControls?.setBottomButtonVisible("0")

    }

    fun getActivityDetail(projectid: String, postid: String) {
        val map = HashMap<String, String>()
        map["project_id"] = projectid
        map["post_id"] = "" + postid
        map["user_id"] = "" + constant!!.userId
        map["_token"] = constant!!.token
        // map - "_token" builds a copy without the token, so the printed map never shows it; this
        // map is only printed, because the request below passes the values directly.
        println("Getting Map From Broadcast --->>  ${map - "_token"}")

        // toInt and toLong run before enqueue and outside the try, so non-numeric text throws
        // NumberFormatException here; "12" and "345" become 12 and 345L.
        val call = api?.getSingleDetailStram(projectid.toInt(), postid.toLong(), "" + constant!!.userId, constant!!.token)
        call!!.enqueue(object : Callback<commentDataPojo> {
            override fun onResponse(call: Call<commentDataPojo>, response: Response<commentDataPojo>) {
                try {
                    Log.e("Like  CATEGORY---->", call.request().url().toString())
                    val result: commentDataPojo? = response.body()
                    // Only the first element of data is used; an empty list makes get(0) throw,
                    // the catch below takes it and the views stay as they were.
                    var activityObject = result?.data?.get(0)

                    // The message is rendered as HTML rather than shown as raw text.
                    project_desc?.setText(Html.fromHtml(activityObject?.notifications?.message))
                    project_title?.setText(activityObject?.notifications?.title)

                    // likes holds groups; the count is the size of the first group's likes, so
                    // three entries there show "(3)", and a null or empty list clears the text.
                    if (activityObject?.likes != null && activityObject?.likes?.size!! > 0)
                        likeCount?.setText("(" + activityObject?.likes?.get(0)?.likes!!.size + ")")
                    else
                        likeCount?.setText("")


                    // A null comments list makes size!! throw, which skips every later update in
                    // this callback; otherwise the count is taken from the first group, as for
                    // likes.
                    if (activityObject?.comments?.size!! > 0) {
                        commentCount?.setText("(" + activityObject?.comments?.get(0)?.comments!!.size + ")")
                    } else
                        commentCount?.setText("")



                    if (isLikedUser(activityObject!!)) {
                        like_img?.setCompoundDrawablesWithIntrinsicBounds(context!!.resources.getDrawable(R.drawable.like_blue), null, null, null)
                    } else {
                        like_img?.setCompoundDrawablesWithIntrinsicBounds(context!!.resources.getDrawable(R.drawable.like_grey), null, null, null)
                    }

                    // Reformats createdDate from the pattern "yyyy-MM-dd HH:mm:ss" to "hh:mm a",
                    // so only the time of day is shown.
                    time_txt?.setText(constant?.convertdateFormat(activityObject.createdDate, "yyyy-MM-dd HH:mm:ss", "hh:mm a").toString())

                    project_name?.setText(activityObject.notifications!!.projectName)

                    // The picture is the current user's image from the local Database, not the
                    // post author's; a null or empty name falls back to profile_pic, and a found
                    // name is joined to ImageURL and the half_img_url string.
                    var userPicStr = database!!.getUserImage("" + constant!!.userId)
                    if (userPicStr != null && !userPicStr.equals("", ignoreCase = true)) {
                        Glide.with(context!!).load(Constant.ImageURL + constant!!.getStringValue(R.string.half_img_url) + userPicStr).into(userPic!!)
                    } else {
                        userPic?.setImageResource(R.drawable.profile_pic)
                    }

                    if (activityObject?.comments?.size!! > 0) {
                        // When there are no comments, this block is skipped and any adapter from
                        // an earlier load stays on the list.
                        var activityCommentAdapter = CommentAdapActivity(context!!, activityObject?.comments!!.get(0)?.comments!!, this@ActivityCommentFragment)
                        var layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                        // stackFromEnd plus the scroll to the last index keeps the newest, last
                        // comments in view.
                        layoutManager.stackFromEnd = true
                        comment_rv?.layoutManager = layoutManager

                        comment_rv?.scrollToPosition(activityCommentAdapter.arrayList.size - 1)
                        comment_rv?.adapter = activityCommentAdapter
                    }

                    // Set again on every load, so the listener always uses the latest post; it
                    // sends the ids from notifications, not the fragment arguments.
                    like_img?.setOnClickListener({ v ->
                        likeActivity(activityObject?.notifications!!.projectId!!, activityObject?.notifications!!.id.toString())
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<commentDataPojo>, t: Throwable) {
                t.message
            }
        })
    }

    // True when the current user's entry among the likes is marked as liked
    fun isLikedUser(activity: ActicityStreamPojo.Activity): Boolean {
        // The scan covers every group; break leaves only the inner loop at the user's first entry
        // in that group, so a later group can still set true, and a true result is never reset.
        // With userId 5, groups [[by 5, isLike false]] and [[by 5, isLike true]] give true. A
        // non-numeric by, or a null isLike on the matching entry, throws.
        var isLiked = false
        for (j in 0..activity.likes?.size!! - 1) {
            for (k in 0..activity.likes?.get(j)?.likes!!.size - 1) {
                if (activity.likes?.get(j)?.likes?.get(k)?.by?.toInt() == constant?.userId) {
                    if (activity.likes?.get(j)?.likes?.get(k)?.isLike!!) {
                        isLiked = true
                    }
                    break
                }
            }
        }

        return isLiked
    }

    fun likeActivity(id: String, postid: String) {
        val map = HashMap<String, String>()
        map["project_id"] = id
        map["post_id"] = "" + postid
        map["user_id"] = "" + constant!!.userId
        map["_token"] = constant!!.token
        println("Getting Map From Broadcast --->>  ${map - "_token"}")

        // Unlike the detail call, this request sends the map itself, token included.
        val call = api?.setLikeTicketPost(map)
        call!!.enqueue(object : Callback<likeActPojo> {
            override fun onResponse(call: Call<likeActPojo>, response: Response<likeActPojo>) {
                try {
                    Log.e("Like  CATEGORY---->", call.request().url().toString())
                    val result: likeActPojo? = response.body()
                    val responseStatus = result?.status
                    Log.e("status--->", responseStatus.toString())


                    if (responseStatus == 200) {
                        val isLike = result?.isLike
                        // A 200 reloads the post, so the like count and icon show the server's
                        // state after the change.
                        getActivityDetail(id, postid)

                    } else if (responseStatus == 300) {
                        // Status 300 means the session ended and is passed to Constant's
                        // session-expiry handling; any other status shows a toast.
                        constant!!.SessionExpireFunction()
                    } else {
                        constant!!.showLongToast("Some thing went wrong,Please try later.")

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<likeActPojo>, t: Throwable) {
                t.message
            }
        })
    }

    fun addComment(projectid: String, postid: String, comment: String) {
        val map = HashMap<String, String>()
        map["project_id"] = projectid
        map["post_id"] = "" + postid
        map["user_id"] = "" + constant!!.userId
        map["_token"] = constant!!.token
        map["comment"] = comment
        println("Getting Map From Broadcast --->>  ${map - "_token"}")

        val call = api?.addCommentActivity(map)
        call!!.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    Log.e("New Comment Added>", call.request().url().toString())
                    // A null body gives a null string, JSONObject then throws and the catch takes
                    // it; a missing "status" reads as 0 and reaches the generic toast.
                    val result = response.body()?.string()
                    val jsonObject = JSONObject(result)

                    val responseStatus = jsonObject.optInt("status")

                    if (responseStatus == 200) {
                        comment_txt?.setText("")
                        constant?.hideSoftKeyboard(activity)
                        // Stores "yes" in preferences under RefreshTicket; nothing in this class
                        // reads it.
                        myPreferences?.saveString(constant?.RefreshTicket, "yes")

                        // Reloads with the "id" argument, which equals postid whenever the call
                        // came from init's send button; a missing argument throws inside the try.
                        getActivityDetail(projectid, arguments?.getString("id")!!)
                    } else if (responseStatus == 300) {
                        constant!!.SessionExpireFunction()
                    } else if (responseStatus == 404) {
                        // For 404 the server's own "message" text is shown.
                        constant!!.showLongToast(jsonObject.optString("message"))

                    } else {
                        constant!!.showLongToast("Something went wrong, Please try again.")
                    }


                    Log.e("result is------->", result.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.message
                // Failures in transport, not status codes, land here and show the generic toast.
                constant?.showLongToast("Something went wrong, Please try again.")
            }
        })
    }

}
