/*
 * Runs a ticket's comment screen: it fills the ticket header from the fragment's "data" argument,
 * lists comments in a bottom-anchored list, and opens a dialog for writing a comment with
 * @-mentions and an optional file. onCreateView asks GetProjectDetailApi for the ticket, and
 * getTicketDetail and getComments receive the results and rebuild the list adapter.
 * getTicketDetail also stores data and, through getalluser, fills usersList. When a mention is
 * picked, removeDeletedUser prunes stale ids and setTaglist splices the name into the text. On OK,
 * makeValuesBold turns the tagged names into HTML and addComment sends the comment with the tagged
 * ids.
 */
package zenlevel.application.project

import zenlevel.application.activities.TaskViewScreen
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.FilePath
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.SingleUser
import zenlevel.application.responses.login.ticket.SingleTicketDetail.Comment
import zenlevel.application.responses.login.ticket.SingleTicketDetail.Data
import zenlevel.application.responses.login.ticket.ticketGridPojo
import zenlevel.application.web_apis.GetProjectDetailApi
import zenlevel.application.web_apis.UserSuggestions
import zenlevel.application.web_apis.updateComments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

import java.io.File
import java.util.HashSet
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray

/**
 * Implements updateComments so that updateCommentMethod can be called to reload the ticket after a
 * comment changes.
 */
class CommentTicket : Fragment(), updateComments {
    /**
     * Assigned in onCreateView before iniT runs; every view lookup in iniT reads it, so iniT must
     * never be called before inflation.
     */
    lateinit var mainView : View
    var userAdapter:UserAdapter?= null
    var constant: Constant?= null
    internal var myPreferences: MyPreferences?= null
    private var database: Database?= null
    /**
     * Replaced as a whole by getTicketDetail or getComments, and each time a new commentAdapter is
     * built on it.
     */
    var commentList : ArrayList<Comment>?= null
    var recyclerView : RecyclerView?= null
    var ticketdetailApi : GetProjectDetailApi?= null
    /**
     * Null until getTicketDetail runs; makeAllSet, getalluser and the OK handler read ticket
     * fields from it, and the !! on the ticket lists throws while it is still null.
     */
    var data : Data? = null
    internal var mentionUserSet: Set<String>?= null
    /**
     * Ids of tagged users, in tagging order; onSelectionClick adds to it, removeDeletedUser drops
     * ids whose text has vanished, and makeValuesBold and the OK handler read it.
     */
    private var selectedUserList: MutableList<String>? = ArrayList()
    /**
     * Candidate users, distinct by id, built by getalluser; makeValuesBold and removeDeletedUser
     * look up each selected id here to get its label.
     */
    private var usersList : List<SingleUser>? = ArrayList()
    /**
     * onSelectionClick indexes this list by adapter position, so its order must match the rows
     * userAdapter shows.
     */
    var filteredList : List<SingleUser>? = ArrayList()
    var userSuggestions : UserSuggestions ?= null
    /**
     * Holds the latest comment dialog so that the cancel and OK handlers can dismiss it.
     */
    var dialog : Dialog ?= null
    var fileLay : RelativeLayout?= null
    var deleteIcon : ImageView ?= null
    var fileIcon : ImageView ?= null
    var fileName : TextView ?= null
    var userLay : RelativeLayout?= null
//    for Ticket
    var ticketid: TextView? = null
    var priority_ticket: TextView? = null
    var ticket_title_ll: LinearLayout? = null
    var ticket_detail_ll: LinearLayout? = null
    var weekTicket: TextView? = null
    var ticket_time: TextView? = null
    var ticket_type: ImageView? = null
    var ticketname: TextView? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mainView =
                inflater.inflate(R.layout.inflate_ticket_comment_layout, container, false)
        recyclerView = mainView.findViewById(R.id.recyclerView)

        // The API object is created before iniT and gets this fragment as its callback target.
        ticketdetailApi=GetProjectDetailApi(context)
        // The host activity's "single" intent extra selects the ticket; updateCommentMethod
        // repeats this same call to refresh.
        ticketdetailApi?.getTicketSingleView(
                this,activity?.intent?.getStringExtra("single")
        )

        // Runs after mainView is assigned, because every lookup in iniT depends on it.
        iniT()

        return mainView
    }

    fun iniT(){
        // Set to an empty set here, so it is never null after iniT.
        mentionUserSet = HashSet()
        constant= Constant(activity)
        myPreferences= MyPreferences(context)
        database= Database(context)
        userSuggestions= UserSuggestions(context!!)

        ticketid = mainView.findViewById(R.id.ticketid)
        priority_ticket = mainView.findViewById(R.id.priority_ticket)
        weekTicket = mainView.findViewById(R.id.weekTicket)
        ticket_time = mainView.findViewById(com.zenlevel.workdesk.R.id.ticket_time)
        ticket_type = mainView.findViewById(R.id.ticket_type)
        ticketname = mainView.findViewById(com.zenlevel.workdesk.R.id.ticketname)


        ticketid = mainView.findViewById(R.id.ticketid)
        priority_ticket = mainView.findViewById(R.id.priority_ticket)
        weekTicket = mainView.findViewById(R.id.weekTicket)
        ticket_time = mainView.findViewById(com.zenlevel.workdesk.R.id.ticket_time)
        ticket_type = mainView.findViewById(R.id.ticket_type)
        ticketname = mainView.findViewById(com.zenlevel.workdesk.R.id.ticketname)
        ticket_title_ll = mainView.findViewById(R.id.ticket_title_ll)
        ticket_detail_ll = mainView.findViewById(R.id.ticket_detail_ll)

        ticket_detail_ll?.visibility = View.VISIBLE
        ticket_title_ll?.visibility = View.VISIBLE
        // get Bundle Data
        val dataBundle = arguments
        // Precondition: the arguments must hold a serializable Ticket under "data"; casting a
        // missing value or a value of another type throws here.
        val ticketlist = dataBundle?.getSerializable("data") as ticketGridPojo.Ticket
        // If either the week or the year is empty, "-" is shown; otherwise the text is "W", the
        // week number and the year in parentheses, reformatted through convertdateFormat from
        // "yyyy" to "yy".
        if (ticketlist.week_no.isEmpty() || ticketlist.year_no.isEmpty()) {
            weekTicket?.text = "-"
        } else {
            weekTicket?.text = "W" + ticketlist.week_no + '(' + constant?.convertdateFormat(ticketlist.year_no, "yyyy", "yy") + ')'
        }
        ticketid?.text = ticketlist.ticketCode
        priority_ticket?.text = constant?.checkMessage(ticketlist.strPriority)
        // updatedAt is turned into milliseconds, then into relative "ago" text, and wrapped in
        // parentheses.
        ticket_time?.text = "(" + constant?.getTaskAgoTime(constant?.getMillisecondUsingDate(ticketlist.updatedAt)!!) + ")"
        ticketname?.text = ticketlist.title
        // The match ignores case, so "Bug" or "BUG" gets the bug icon; any other type, the empty
        // string included, gets the change icon.
        if (ticketlist.type.equals("bug", true)) {
            ticket_type?.setImageResource(R.drawable.bug)
        } else {
            ticket_type?.setImageResource(R.drawable.change)
        }

        val edtxt = mainView.findViewById<View>(R.id.ediText) as TextView
        // The field in the main layout only opens the comment dialog; the text is typed in the
        // dialog's own EditText.
        edtxt.setOnClickListener {
            openCommentBoxForActivityStatus(this)
        }
        val sendBtn = mainView.findViewById<View>(R.id.sendBtn) as ImageView

        val attachBtn = mainView.findViewById<View>(R.id.attachBtn) as ImageView
        userLay = mainView.findViewById<View>(R.id.userLay) as RelativeLayout
        fileIcon = mainView.findViewById<View>(R.id.fileIcon) as ImageView
        fileName = mainView.findViewById<View>(R.id.name) as TextView
        deleteIcon = mainView.findViewById<View>(R.id.deleteIcon) as ImageView
        fileLay = mainView.findViewById<View>(R.id.fileLay) as RelativeLayout
        val userList = mainView.findViewById<View>(R.id.userList) as ListView
        attachBtn.setOnClickListener {
            // Request code 12 is the one onActivityResult handles as a comment attachment and
            // shows in fileLay.
            fetchFileMethod(12)
        }
        sendBtn.setOnClickListener {
        }
        // Deleting only clears the stored path and hides the preview row; the chosen file itself
        // is left untouched.
        deleteIcon?.setOnClickListener {
            myPreferences?.saveString(myPreferences?.CommentFileName, "")
            fileLay?.visibility = View.GONE
            constant?.ShowSnackBar(
                TaskViewScreen.mainLayout,
                "File Successfully deleted."
            )
        }
    }

    /**
     * On API 24 and later, the flag form with FROM_HTML_MODE_LEGACY is used; older devices use the
     * single-argument form.
     */
    fun fromHtml(str: String): Spanned {
        val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(str)
        }
        return result
    }

    /**
     * Collects the ids of followers, QAs, developers, creator and suggester as strings, with
     * duplicates removed in first-seen order.
     */
    private fun makeAllSet(): List<String> {
        val mainset = ArrayList<String>()
        val filteredSet = ArrayList<String>()

        // for ticket followers
        data?.ticket?.ticket_followers!!.forEach {
            mainset.add("" + it.id.toString())
        }
        data?.ticket?.ticket_qas!!.forEach {
            mainset.add("" + it.id.toString())
        }
        data?.ticket?.ticket_developers!!.forEach {
            mainset.add("" + it.id.toString())
        }
        data?.ticket?.createdBy!!.forEach {
            mainset.add("" + it)
        }
        data?.ticket?.suggestedBy!!.forEach {
            mainset.add("" + it)
        }
        // Keeps the first occurrence of each id; for example, ["5","7","5"] becomes ["5","7"].
        for (i in 0..(mainset.size - 1)) {
            if (!filteredSet.contains(mainset.get(i))) {
                filteredSet.add(mainset.get(i))
            }
        }

        println("main Set Before Filteration ->  $filteredSet")
        // After the dedupe there can be at most one empty entry, so a single remove clears it.
        if (filteredSet.contains("")) filteredSet.remove("")
        println("main Set After Filteration->  $filteredSet")

        return filteredSet
    }

    /**
     * Returns the ticket people and project members whose first name starts with text, ignoring
     * case, labelled "First Last"; for example, "jo" matches both "John" and "Joanna".
     */
    internal fun makeAllSet(text: String): List<SingleUser> {
        val filtermap = ArrayList<SingleUser>()
        var filteredSet: List<SingleUser> = emptyList()
        // for ticket followers

        data?.ticket?.ticket_followers!!.forEach {

            if (it.firstName.toLowerCase().startsWith(text.toLowerCase())) {
                val user = SingleUser()
                user.id = it.id.toString()
                user.label = it.firstName + " " + it.lastName
                filtermap.add(user)
            }
        }
        data?.ticket?.ticket_qas!!.forEach {

            if (it.firstName.toLowerCase().startsWith(text.toLowerCase())) {
                val user = SingleUser()
                user.id = it.id.toString()
                user.label = it.firstName + " " + it.lastName
                filtermap.add(user)
            }
        }
        data?.ticket?.ticket_developers!!.forEach {

            if (it.firstName.toLowerCase().startsWith(text.toLowerCase())) {
                val user = SingleUser()
                user.id = it.id.toString()
                user.label = it.firstName + " " + it.lastName
                filtermap.add(user)
            }
        }
        data?.ticket?.createdBy?.let {
            // The creator's and suggester's names come from the local database; the !! throws if
            // no first name is stored for that id.
            if (database?.getFIRST_NAME(data?.ticket?.createdBy.toString())?.toLowerCase()
                    ?.startsWith(text.toLowerCase())!!
            ) {
                val user = SingleUser()
                user.id = data?.ticket?.createdBy.toString()
                user.label = database?.getFullName(data?.ticket?.createdBy.toString())
                filtermap.add(user)
            }
        }
        data?.ticket?.suggestedBy?.let {
            if (database?.getFIRST_NAME(data?.ticket?.suggestedBy.toString())?.toLowerCase()
                    ?.startsWith(text.toLowerCase())!!
            ) {
                val user = SingleUser()
                user.id = data?.ticket?.suggestedBy.toString()
                user.label = database?.getFullName(data?.ticket?.suggestedBy.toString())
                filtermap.add(user)
            }
        }
        data?.ticket?.project?.pivotProjectUsers!!.forEach {

            if (it.users.firstName.toLowerCase().startsWith(text.toLowerCase())) {
                val user = SingleUser()
                user.id = it.userId.toString()
                user.label = it.users.firstName + " " + it.users.lastName
                filtermap.add(user)
            }
        }

        // distinctBy keeps the first entry per id, so a user who is both a follower and a
        // developer appears once, with the follower entry's label.
        filteredSet = filtermap.distinctBy { it.id }

        println("main Set After Filteration->  $filteredSet")

        return filteredSet
    }

    /**
     * Builds every ticket person and project member as a SingleUser and stores the distinct-by-id
     * list in usersList; the value it returns is always the empty list, so callers use the field
     * and not the return value.
     */
    private fun getalluser(): List<SingleUser> {
        // for assigned users
        val filtermap = ArrayList<SingleUser>()

        val filteredSet: List<SingleUser> = emptyList()
        // for ticket followers
        data?.ticket?.ticket_followers!!.forEach {

            val user = SingleUser()
            user.id = it.id.toString()
            user.label = it.firstName + " " + it.lastName
            filtermap.add(user)
        }
        data?.ticket?.ticket_qas!!.forEach {

            val user = SingleUser()
            user.id = it.id.toString()
            user.label = it.firstName + " " + it.lastName
            filtermap.add(user)
        }
        data?.ticket?.ticket_developers!!.forEach {

            val user = SingleUser()
            user.id = it.id.toString()
            user.label = it.firstName + " " + it.lastName
            filtermap.add(user)
        }
        data?.ticket?.createdBy?.let {
            val nameIs = database?.getFIRST_NAME(data?.ticket?.createdBy.toString())
            val user = SingleUser()
            user.id = data?.ticket?.createdBy.toString()
            user.label = database?.getFullName(data?.ticket?.createdBy.toString())
            filtermap.add(user)
        }
        data?.ticket?.suggestedBy?.let {
            val nameIs = database?.getFIRST_NAME(data?.ticket?.suggestedBy.toString())
            val user = SingleUser()
            user.id = data?.ticket?.suggestedBy.toString()
            user.label = database?.getFullName(data?.ticket?.suggestedBy.toString())
            filtermap.add(user)
        }
        data?.ticket?.project?.pivotProjectUsers!!.forEach {

            val user = SingleUser()
            user.id = it.userId.toString()
            user.label = it.users.firstName + " " + it.users.lastName
            filtermap.add(user)
        }

        // Distinct by id in first-seen order; this assignment is the method's only lasting effect.
        usersList = filtermap.distinctBy { it.id }
        println("main Set After Filteration->  $filteredSet")

        return filteredSet
    }

    /**
     * The context must be an Activity, because it is cast for both the permission request and the
     * picker launch.
     */
    private fun fetchFileMethod(requestCode: Int) {
        if (!constant?.StoragePermissionCheck()!!) {
            // When Android says a rationale should be shown, an explanation dialog comes first;
            // its Grant button requests with code 10 instead of requestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                            context as Activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
            ) {
                val alertbox = AlertDialog.Builder(context!!)
                alertbox.setTitle("Need Permission")
                alertbox.setMessage(
                        "This app needs storage permission. if you " +
                                "Deny then you will never attach any file or document."
                )
                alertbox.setPositiveButton("Grant") { arg0, _ ->
                    arg0.cancel()
                    ActivityCompat.requestPermissions(
                            context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10
                    )
                }

                alertbox.setNegativeButton("Cancel") { arg0, _ -> arg0.cancel() }
                alertbox.show()
            } else {
                // With no rationale needed, the request uses the caller's code directly.
                ActivityCompat.requestPermissions(
                        context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode
                )
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Callback with the loaded ticket: stores the comments and data, refreshes usersList, and
     * rebuilds the list.
     */
    fun getTicketDetail(datais: Data) {
        commentList = datais.comments
        data = datais
        // getalluser fills usersList itself; this expression only compares, and its Boolean result
        // is unused.
        usersList == getalluser()
        Log.e("commet size---?", "" + commentList?.size)
        val adapter= commentAdapter(context!!, commentList!!)
        val mLayoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        recyclerView?.setLayoutManager(mLayoutManager)
        // stackFromEnd anchors the items to the bottom, so the last comments are the ones visible
        // first.
        mLayoutManager.stackFromEnd = true
        recyclerView?.adapter = adapter
    }
    /**
     * Shows a new comment list without touching data or usersList.
     */
    fun getComments(datais:ArrayList<Comment>) {
        commentList=datais
        Log.e("commet size---?", "" + datais.size)
        val adapter= commentAdapter(context!!, commentList!!)
        val mLayoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        recyclerView?.setLayoutManager(mLayoutManager)
        mLayoutManager.stackFromEnd = true
        recyclerView?.adapter = adapter
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Log.e("response code com----->", "" + requestCode)
        // Cancelled pickers are ignored; checks happen in order: empty path, zero bytes, then
        // size.
        if (resultCode == Activity.RESULT_OK) {
            val imageUri = intent?.data
            val imagePath = FilePath.getPath(activity, imageUri)
            val file = File(imagePath)
            println("The req is $requestCode")
            println("The Uri is $imageUri   and File is   $file")
            // Sizes are compared in whole KiB (bytes / 1024, rounded down). 20480 KiB is the 20 MB
            // limit; emptiness is checked in bytes.
            val currentSize = (file.length() / 1024).toString().toInt()

            if (imagePath.equals("", ignoreCase = true)) {
                constant?.ShowSnackBar(userLay, "File not found or is corrupt")
                return
            } else if (file.length() <= 0) {
                constant?.ShowSnackBar(userLay, "File is empty")
                return
            } else if (currentSize > 20480) {
                constant?.ShowSnackBar(
                        userLay,
                        "File size is too large! Please upload file up to 20 MB"
                )
                return
            }

            println("File Path $imagePath")
            if (imagePath.equals("", ignoreCase = true)) {
                constant?.ShowSnackBar(userLay, "File was empty or is corrupt")
                return
            }


            // Code 11 stores the path under AttachedFileName and shows a progress dialog only when
            // there is a connection.
            if (requestCode == 11) {
                Log.e("-----REQUEST 11------", "" + requestCode)
                myPreferences?.saveString(myPreferences?.AttachedFileName, imagePath)
                constant?.ShowSnackBar(userLay, "Please Wait")
                if (constant?.isInternetConnected()!!) {
                    constant?.showProgressDialog()
                } else {
                    constant?.noInternetConnectionMsg()
                }
            } else if (requestCode == 12) {
                // Code 12, from the attach button, stores the path under CommentFileName and shows
                // its name and type icon in fileLay.
                Log.e("-----REQUEST 12------", "" + requestCode)
                myPreferences?.saveString(myPreferences?.CommentFileName, imagePath)
                fileLay?.visibility = View.VISIBLE
                fileName?.text = File(imagePath).name
                fileIcon?.setImageResource(constant?.getParticularIcon(imagePath)!!)
            }
        }
    }
    /**
     * classname is passed on to addComment as the callback target.
     */
    fun openCommentBoxForActivityStatus(classname:CommentTicket) {
        Log.e("pop commet--->","--------")
        val screenWidth = constant?.getScreenWidth()!!
        // Integer arithmetic removes 20 percent; a 1080-pixel screen gives 1080 - 216 = 864.
        val dialogWidth = screenWidth - screenWidth * 20 / 100
        dialog = Dialog(context!!, R.style.AppDialogTheme)

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog cannot be cancelled, only IVCancel or tvOk close it.
        dialog?.setCancelable(false)
        dialog!!.setContentView(R.layout.add_comment_dialog)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

        dialog!!.show()
        val userRecyclerView =
                dialog?.findViewById<RecyclerView>(R.id.userRecyclerView)
        val relativeLayout =  dialog?.findViewById<RelativeLayout>(R.id.topBar)
        val ivCancel = dialog?.findViewById<ImageView>(R.id.IVCancel)
        val tvOk = dialog?.findViewById<TextView>(R.id.tvOk)
        val etDescription = dialog?.findViewById<EditText>(R.id.etDescription)
        val commetTitle = dialog?.findViewById<TextView>(R.id.commetTitle)
        val recyclerCardView = dialog?.findViewById<CardView>(R.id.recyclerCardView)
        val userSuggestions = UserSuggestions(context!!)

        commetTitle?.text = constant?.addMandatoryFields(commetTitle!!)
        commetTitle?.visibility = View.GONE
        // Builds userAdapter bound to this dialog's EditText before it is set on the recycler
        // below.
        addUserAdapter(etDescription!!)
        userRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        userRecyclerView?.adapter = userAdapter


        ivCancel?.setOnClickListener {
            dialog?.dismiss()
        }

        tvOk?.setOnClickListener {
            JSONArray()
            var comment_string = etDescription?.text.toString().trim()
            dialog?.dismiss()
            // A list ["12", "7"] prints as "[12, 7]"; the removePrefix and removeSuffix in the
            // call strip the brackets, so "12, 7" is sent.
            var convStr = selectedUserList.toString()
            convStr = convStr.replace("""\[|\]""", "")
            // Tagged names become styled HTML and URLs become anchors before sending.
            comment_string = makeValuesBold(comment_string)
            ticketdetailApi?.addComment(
                    classname,comment_string, convStr.removeSuffix("]").removePrefix("["),
                    data?.ticket?.id.toString()
            )
        }

        // LinkMovementMethod makes link spans in the text clickable.
        etDescription?.movementMethod = LinkMovementMethod.getInstance()


        // The watcher receives the suggestion card, this fragment and the field on each text
        // change.
        etDescription?.addTextChangedListener(MentionTextWatcher(recyclerCardView, this, etDescription))
    }

    private fun addUserAdapter(edittext: EditText) {
        userAdapter = UserAdapter(context!!, object : SelectionClickListener {

            // Stale tags are pruned first, so a name the user has erased can be tagged again.
            override fun onSelectionClick(position: Int, splitis: Int) {
                removeDeletedUser(edittext)
                val user = filteredList?.get(position)
                // Re-picking a user whose id is still selected only shows a toast and leaves the
                // text unchanged.
                if (selectedUserList?.contains(user?.id!!)!!) {
                    constant?.showLongToast("user already tagged")
                } else {
                    selectedUserList?.add(user?.id!!)
                    setTaglist(edittext, user!!, splitis)
                }
            }
        })
    }

    /**
     * splitis is the index scanned back from. The method finds the '@' word that ends there and
     * replaces it with the user's label, keeping the text before and after.
     */
    fun setTaglist(edittext: EditText, singleUser: SingleUser, splitis: Int) {
        var position = splitis
        val et_desc = edittext.text.toString()
        val textName = singleUser.label

        val resutedUSerString = textName


        // i to check backword
        var i = 0

        var copiedArray = et_desc

        var wordStopper = "@"
        var Word = ""
        var wordRemover = ""

        // This branch runs only when position is the last index, the text has no space or newline,
        // and it contains the literal two characters backslash and s; the whole text then becomes
        // Word.
        if (position == et_desc.length - 1 && !et_desc.contains("\n") && !et_desc.contains(" ") && et_desc.contains(
                        "\\s"
                )
        ) {
            Word = copiedArray
            copiedArray = copiedArray.replace(copiedArray, "")
            position = 0
        } else {
            // Step 0 iterate backwards over the string to find the '@' mention
            var k = position
            // k stops at 1, so an '@' at index 0 is never found and i stays 0.
            while (k >= 1) {

                if (et_desc.length > k && et_desc[k].toString() == "@") {
                    i = k
                    break
                }

                k--

            }
            // Step 1 Check if wordStopper is found
            if (i < position + 1) {
                // Step 3 find word after wordStopper '@' and till position

                val end = position + 1
                var j = i
                while (j < end) {
                    if (et_desc.length > j) {
                        Word += et_desc[j]
                        position -= Word.length
                    }
                    j++
                }
            }

            //Step 4: Check for beyond  Spaces and word wordStopper
            if (position < 0 && i == 0 && Word.length > 0 && et_desc.startsWith(Word)) {
                i = Word.length
                position = 0
            }

            // Step 5: Now remove the word on i to position Range
            if (i > position) {
                try {
                    wordRemover = et_desc.removeRange(position, i).toString()
                } catch (e: IndexOutOfBoundsException) {
                }

            }

        }
        var BeforeResutedUserString: String

        var Description = ""

        // For "hi @jo": before="hi " and Description="" after Word is removed. For "jo":
        // before="jo", which equals Word without '@', so it becomes "".
        if (i > 0) {
            BeforeResutedUserString = copiedArray.substring(0, i)
            Description = copiedArray.substring(i, copiedArray.length)
            Description = Description.removePrefix(Word)
            if (BeforeResutedUserString.equals(Word.removePrefix(wordStopper), true)) {
                BeforeResutedUserString = ""
            }
        } else {
            if (position > 0) {

                BeforeResutedUserString = copiedArray.substring(0, position)
            } else {
                BeforeResutedUserString = ""

                position = 0
            }
            Description = copiedArray.substring(position, copiedArray.length)

        }

        // Strips a trailing Word so the typed fragment is not kept next to the inserted name.
        BeforeResutedUserString = BeforeResutedUserString.removeSuffix(Word)
        BeforeResutedUserString = BeforeResutedUserString.removeSuffix("\\s$Word")
        // A Word right after a newline is removed, and the line break is kept with a leading
        // space.
        if (Description.startsWith("\n$Word")) {
            Description = Description.removePrefix("\n$Word")
            Description = "\n $Description"
        }
        Description = Description.removePrefix(Word)

        if (i > 0) Description = Description.removeSuffix(Word)

        // The spliced text ("hi " + " " + "John Doe") goes through makeValuesBold, and newlines
        // become <br/> so that fromHtml keeps them.
        edittext.setText(fromHtml(makeValuesBold(BeforeResutedUserString + " " + textName + Description).replace("\n", "<br/>").removeSuffix("@")))
        println("SELECTED MAP IS $selectedUserList")

        // Step 8: Reset Cursor
        try {
            // The cursor is put just after the inserted name, or at the end if the styled text is
            // shorter.
            val currentPOsition = (BeforeResutedUserString + " " + resutedUSerString).length
            if (edittext.text.length > currentPOsition) {
                edittext.setSelection(currentPOsition)
            } else {
                edittext.setSelection(edittext.text.length)
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Drops from selectedUserList each id whose label no longer appears in the text. Any
     * exception, such as an id missing from usersList, ends the pruning quietly.
     */
    internal fun removeDeletedUser(edittext: EditText) {
        try {
            if (selectedUserList!= null && selectedUserList?.isNotEmpty()!! && edittext.text.toString().length > 0) {

                var AlreadyDescription = edittext.text.toString()

                var userdetail = arrayListOf<SingleUser>()
                for (i in selectedUserList!!.indices) {

                    var Id= selectedUserList!![i]

                    if (usersList != null) {
                        var users=usersList?.find { it.id==Id }

                        userdetail.add(users!!)
                    }
                }
                if(!userdetail.isEmpty()){
                    // Labels are sorted descending, so "John Doe" comes before "John" and is
                    // replaced first, before the shorter label can match inside it.
                    userdetail.sortByDescending { it.label!! }
                }
                // replace each tagged name by its user id
                for (i in 0..userdetail.size-1) {

                    val matcher = userdetail.get(i)?.label?.trim()

                    // The gate ignores case, but the pattern and replace are exact-case, so only
                    // exact-case occurrences become ids.
                    if (AlreadyDescription.contains(matcher!!,ignoreCase = true)) {
                        val m: Matcher? = Pattern.compile(Pattern.quote(matcher)).matcher(AlreadyDescription)

                        while (m?.find() == true) {
                            var preIndex = m.start() - 1
                            var PreviousChar = " "

                            // A match at index 0 or 1 keeps the default " " and so counts as
                            // starting a word, as with "@John Doe".
                            if (preIndex > 0) {
                                if (AlreadyDescription.length > preIndex) {

                                    PreviousChar = AlreadyDescription[preIndex].toString()

                                }
                            }
                            if (PreviousChar.equals(" ") || PreviousChar.equals("\n")) {

                                // replace changes every exact occurrence of the label in the
                                // working copy, while the matcher keeps scanning the original
                                // text.
                                AlreadyDescription = AlreadyDescription.replace(matcher, "" + userdetail[i].id!!)
                            }
                        }
                    }
                }


                //delete users
                for (s in selectedUserList!!.toList()) {
                    // s is user id.

                    if (!AlreadyDescription.contains(s.trim(), true)) {
                        // The loop runs over a toList copy, so removing from selectedUserList
                        // inside it is allowed.
                        selectedUserList?.remove(s)
                    }
                }
            }
        }catch ( e : Exception){

        }
    }

    /**
     * Turns each tagged name preceded by a space or newline into the user's id, each id into
     * styled HTML, and each URL into an anchor. For "hi John Doe" with id 12 the result is "hi
     * <u><font color='#368DF7'> John Doe</font></u>".
     */
    fun makeValuesBold(value: String): String {
        var shallow_s = value
        Log.e("selectedUserList---->",""+selectedUserList)
        var userdetail = arrayListOf<SingleUser>()
        // An empty selection gives the range 0..-1, so no tags are processed and only links are
        // changed.
        for (k in 0..selectedUserList?.size!!-1) {
            var Id= ""+selectedUserList?.get(k)

            var users=usersList?.find { it.id==Id }

            // Every selected id must be in usersList; otherwise this !! throws, and unlike in
            // removeDeletedUser nothing catches it.
            userdetail.add(users!!)
        }
        if(!userdetail.isEmpty()){
            userdetail.sortByDescending { it.label!! }
        }

        // remove custom formating
        for (i in 0..userdetail.size-1) {

            val matcher = userdetail.get(i)?.label?.trim()

            if (shallow_s.contains(matcher!!,ignoreCase = true)) {
                val m: Matcher? = Pattern.compile(Pattern.quote(matcher)).matcher(shallow_s)

                while (m?.find() == true) {
                    var preIndex = m.start() - 1
                    var PreviousChar = " "

                    if (preIndex > 0) {
                        if (shallow_s.length > preIndex) {

                            PreviousChar = shallow_s[preIndex].toString()

                        }
                    }
                    if (PreviousChar.equals(" ") || PreviousChar.equals("\n")) {
                        val id = userdetail[i]?.id!!
                        shallow_s = shallow_s.replace(matcher, "" + id)

                    }
                }
            }
        }

        // create format for bold and blue text
        for (i in 0..userdetail.size-1) {

            // The second pass replaces each id string with its styled label, so ids placed in the
            // first pass leave the outgoing text.
            var matcher = "" + userdetail[i].id

            if (shallow_s.contains(matcher)) {
                shallow_s = shallow_s.replace(matcher, addHrefTag(userdetail[i].id!!,userdetail[i].label?.trim()!!))
            }
        }

        // Each URL found is replaced by an anchor around itself.
        for (i in pullLinks(shallow_s)) {
            shallow_s = shallow_s.replace(i, addHrefTagLink(i))

        }

        println("The Sending String value is $shallow_s")

        return shallow_s
    }
    fun pullLinks(text: String): ArrayList<String> {
        val links = ArrayList<String>()

        val regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"

        val p = Pattern.compile(regex)
        val m = p.matcher(text)
        while (m.find()) {
            var urlStr = m.group()
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length - 1)
            }
            links.add(urlStr)
        }
        return links
    }

    /**
     * The link text is used as both the href and the visible text.
     */
    private fun addHrefTagLink(link: String): String {
        return """<a href='$link'>$link</a>"""
    }

    /**
     * The output holds only the trimmed name with a leading space, underlined and coloured; value
     * does not appear in it.
     */
    fun addHrefTag(value: String, name: String): String {

        return "<u><font color='#368DF7'> ${name.trim()}</font></u>"
    }

    /**
     * Reloads the ticket with the same request onCreateView makes.
     */
    override fun updateCommentMethod() {
        Log.e("comment update----->","------")

        ticketdetailApi?.getTicketSingleView(
                this,activity?.intent?.getStringExtra("single")
        )


    }

}
