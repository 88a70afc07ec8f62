/*
 * Shows a note or meeting note's header and its comment thread, and lets the user post a new
 * comment with @mentions. onCreateView reads the serialized MeetingNoteResponseNew from the "data"
 * argument, fills the header by noteType, then calls CommentInit to wire the RecyclerView, the
 * mention list and the send button. makeAllSet builds the mention candidates and reads sharing, so
 * it can only run after CommentInit has set that field. Picked ids collect in mentionUserSet and
 * are pruned at send time to those whose names still appear in the comment HTML.
 */
package zenlevel.application.fragments

import zenlevel.application.activities.MeetingViewScreen
import zenlevel.application.adapters.CommentAdapter
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.project.ViewNoteDetail
import zenlevel.application.project.notesDetail
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew
import zenlevel.application.responses.login.note_response.Sharing
import zenlevel.application.responses.login.task_view.CommentItem
import zenlevel.application.view.TvMedium
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.AddNoteComment
import zenlevel.application.web_apis.UserSuggestions

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.util.ArrayList
import java.util.HashSet

class CommentMeeting : Fragment() {
    /**
     * User ids picked from the suggestion list; an id stays here even if its name is later deleted
     * from the text, which is why the send handler filters it.
     */
    private var mentionUserSet: MutableSet<String> = HashSet()
    lateinit var mainView: View
    var userSuggestions: UserSuggestions? = null
    var responseMeeting: MeetingNoteResponseNew? = null
    var commentAdapter: CommentAdapter? = null

    var myPreferences: MyPreferences? = null
    var constant: Constant? = null
    private var commentList: ArrayList<CommentItem>? = null
    private var sharing: ArrayList<Sharing>? = null
    var noCommentText: TextView? = null
    var userLay: RelativeLayout? = null
    var commentRecyclerView: RecyclerView? = null
    private var database: Database? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mainView=  inflater!!.inflate(R.layout.inflate_comment_meeting, container, false)
        // The cast to a non-null type throws if the "data" argument is missing.
        responseMeeting= arguments?.getSerializable("data") as MeetingNoteResponseNew
        constant = Constant(context)
        myPreferences = MyPreferences(context)
        database = Database(context)
        userSuggestions = UserSuggestions(context)

        // A null noteType makes this equals false, so such notes take the meeting-notes branch.
        if (responseMeeting?.notes?.noteType.equals("note", ignoreCase = true)) {
            mainView.findViewById<TvNormal>(R.id.meeting_note)?.text="Notes"
            mainView.findViewById<TvMedium>(R.id.ticketname)?.text=responseMeeting?.notes?.noteName
            // The status view is reused for the author line here, so its status background is
            // cleared.
            mainView.findViewById<TvNormal>(R.id.statusMeeting)?.background=null

            mainView.findViewById<TvNormal>(R.id.statusMeeting)?.
            text="By ${database?.getFullName(responseMeeting?.notes?.userId.toString())}"

            // The !! throws if changeTimeToMilliseconds returns null for updated_at.
            mainView.findViewById<TvNormal>(R.id.ticket_time)?.
            text="(${constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.notes?.updated_at)!!)})"

        }
        else {
            mainView.findViewById<TvNormal>(R.id.meeting_note)?.text="Meeting Notes"
            mainView.findViewById<TvMedium>(R.id.ticketname)?.text=responseMeeting?.notes?.noteName
            mainView.findViewById<TvNormal>(R.id.statusMeeting).text= constant?.setStatus(responseMeeting?.notes?.is_running)
            mainView.findViewById<TvNormal>(R.id.ticket_time)?.
            text="(${constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.notes?.updated_at)!!)})"

        }
        CommentInit(mainView)

    return mainView
    }

    /**
     * Builds the ordered, duplicate-free mention candidates with the owner first. Example:
     * participant "5,7,", permitUser values 7 and 9, owner 3 gives [5,7,"",7,9], then [5,7,"",9],
     * then [5,7,9], then [3,5,7,9].
     */
    fun makeAllSet(): List<String> {
        val allSet = ArrayList<String>()
        val set: MutableList<String> = java.util.ArrayList()
        val visible_to_sharedSet:MutableList<String> = java.util.ArrayList()

        val participantSet = constant!!.makeNullToEmpty(responseMeeting!!.notes.participant).split(",".toRegex())
            .toTypedArray()
        // The !! throws if sharing is null; a null permitUser becomes the string "null".
        for(i in sharing?.indices!!) visible_to_sharedSet.add(sharing?.get(i)?.permitUser.toString()+"")

        allSet.addAll(participantSet)
        allSet.addAll(visible_to_sharedSet)
        // Keeps the first occurrence of each id, so participant order wins over sharing order.
        for(i in 0..allSet.size-1) if (!set.contains(allSet[i])) set.add(allSet[i]) // removes all duplicated participants
        println("main Set Before Filteration ->  $set")
        // After deduplication at most one empty entry remains, so a single remove is enough.
        if(set.contains("")) set.remove("") // remove empty element if exist
        if(!set.contains(responseMeeting?.notes?.userId.toString())){
            set.add(0, responseMeeting?.notes?.userId.toString()) // add the note owner's id first
        }
        println("main Set After Filteration->  $set")
        return set
    }

    private fun CommentInit(view: View) {
        noCommentText=view.findViewById<View>(R.id.noAttachText) as TextView
        commentList = responseMeeting?.notes?.comments
        sharing= responseMeeting?.notes?.sharing
        commentRecyclerView=view.findViewById<View>(R.id.recyclerView) as RecyclerView
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        commentRecyclerView?.layoutManager = layoutManager
        commentAdapter= CommentAdapter(context,commentList,"",null,this)
        commentRecyclerView?.adapter = commentAdapter
        // Scrolls only when there are at least two comments (itemCount - 1 > 0).
        if (commentAdapter?.itemCount !!- 1 > 0) commentRecyclerView!!.smoothScrollToPosition(
            commentAdapter!!.itemCount - 1)

        val text =view.findViewById<View>(R.id.ediText) as EditText
        val submit=view.findViewById<View>(R.id.sendBtnTask) as ImageView
        val attach=view.findViewById<View>(R.id.attachBtn) as ImageView
        userLay = view.findViewById<View>(R.id.userLay) as RelativeLayout
        val list= view.findViewById<View>(R.id.userList) as ListView

        // position indexes a freshly rebuilt makeAllSet(), which matches the list shown as long as
        // participants and sharing have not changed since the '@' was typed.
        list.setOnItemClickListener(OnItemClickListener { parent: AdapterView<*>?, view12: View?, position: Int, id: Long ->
            userLay?.visibility = View.GONE
            var htmlString = Html.toHtml(text.text)
            // Removes every '@' in the text, not just the one that opened the list, before the
            // bold name is appended.
            htmlString = htmlString.replace("@", "")
            // The current user is inserted as their stored user name plus "(ME)"; any other id is
            // looked up as a full name in the local database.
            htmlString =
                htmlString + "<b>" + (if (makeAllSet()[position].equals(constant?.userId.toString() + "", ignoreCase = true)) (myPreferences?.getStringValue(myPreferences?.UserName) + "(ME)") else database?.getFullName(
                    makeAllSet()[position])!!) + "</b> "
            text.setText(Html.fromHtml(htmlString))
            // Moves the cursor to the end so typing continues after the inserted name.
            text.setSelection(text.text.toString().length)
            mentionUserSet.add(makeAllSet()[position])
        })

        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // The list opens only when the last character is '@'; any other last character, or an
            // empty field, hides it.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val `val` = text.text.toString()
                if (`val`.length == 0) userLay?.visibility = View.GONE else if (`val`[`val`.length - 1] == '@') {
                    constant?.expand(userLay)
                    userLay?.visibility = View.VISIBLE

                    userSuggestions?.setListAdapter(list, makeAllSet())
                } else {
                    userLay?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        submit.setOnClickListener {
            // Trimming every char <= ' ' counts text made only of spaces or control characters as
            // empty.
            if(text.text.toString().trim { it <= ' ' }=="")
                constant?.ShowSnackBar(MeetingViewScreen.mainLayout,"Please enter comment.")
            else
            {
                constant?.showProgressDialog()

                val html = Html.toHtml(text.text)
                val finalSet: MutableSet<String> = HashSet<String>()
                // An id is kept only if its display text still appears in the HTML: the "(ME)"
                // form for the current user, or the full name for anyone, so either match keeps
                // the current user.
                for (`val` in mentionUserSet) {
                    if (`val` == constant?.userId.toString() + "") if (html.contains(myPreferences?.getStringValue(myPreferences?.UserName) + "(ME)")) finalSet.add(
                        `val`
                    )
                    if (html.contains(database?.getFullName(`val`)!!)) finalSet.add(`val`)
                }
                mentionUserSet = finalSet

                // Sends user id, note id, token, the pruned mention ids joined by makeStringToSet,
                // and the HTML body; the result arrives through the updateComment callback.
                val addNoteComment = AddNoteComment(
                    activity,
                    constant?.userId.toString(),
                    responseMeeting?.notes?.id?.toString(),
                    constant?.token,
                    constant?.makeStringToSet(mentionUserSet),
                    html, object : AddNoteComment.updateComment {
                        // On success the returned item is appended to the adapter's list and the
                        // adapter refreshed, so the empty-state text is hidden.
                        override fun updtateCommentNotes(item: CommentItem?) {
                            constant?.hideDialog()
                            commentAdapter?.comment?.add(item)
                            commentAdapter?.updateCommentAdapter(commentAdapter?.comment)
                            noCommentText?.visibility = View.GONE

                            // These static pagers belong to other screens and are null when those
                            // screens are not open; when present they receive the new comment
                            // count.
                            if (notesDetail.pager != null) {
                                Log.e("meet pager is ", "----not null")
                                notesDetail.pager!!.updateArray(commentAdapter?.comment?.size!!)
                            } else {
                                Log.e("meet pager is ", "----null")
                            }
                            if (ViewNoteDetail.notePager != null) {
                                Log.e("note pager is ", "----not null")
                                ViewNoteDetail.notePager!!.updateArray(commentAdapter?.comment?.size!!)
                            } else {
                                Log.e("note pager is ", "----null")
                            }

                            // Same two-item rule as the initial scroll, now applied to the list
                            // with the new comment.
                            if (commentAdapter?.itemCount !!- 1 > 0) commentRecyclerView !!.smoothScrollToPosition(
                                commentAdapter!!.itemCount - 1)
                        }

                        // On failure only the progress dialog is closed; the typed text has
                        // already been cleared.
                        override fun errorComment() {
                            constant?.hideDialog()
                        }
                    })
                addNoteComment.execute()
                // Clears the input right after starting the request, without waiting for the
                // callback.
                text.setText("")
            }
        }

        noCommentText?.text="No Comments Found."
        // Only a list of size zero shows the empty text; a null comment list leaves it hidden.
        if (commentList?.size == 0) noCommentText?.visibility = View.VISIBLE
        else noCommentText?.visibility = View.GONE
    }

}
