/*
 * Lists a task's attachments, showing each one's title, formatted time and a thumbnail or icon.
 * Tapping a title opens the copy in Downloads/WorkDesk when its size matches the recorded size,
 * and otherwise builds a server URL from the attachment type and starts a background DownloadFile
 * task. The per-row popup picks Download or View from the local file and the progress stored on
 * each Attachments entry. DownloadFile writes that progress into the shared list as bytes arrive.
 * At 100 it sets checkNotifyAdapter, redraws every row and tries to open the file, so both the
 * list entries and that flag are state shared between the popup and the task.
 */
package zenlevel.application.project

import zenlevel.application.activities.TaskViewScreen
import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.responses.login.task_view.Attachments
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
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
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/**
 * Takes the context used for helpers, inflation and Glide, the attachment list to show, and a type
 * string kept in typeModule.
 */
class DocumentAdapterTicket
//This Part is Constructor
    (
        context: Context, arrayList: ArrayList<Attachments>,
        type: String
) :
        RecyclerView.Adapter<DocumentAdapterTicket.ViewHolder>() {
    internal var context: Context? = context
    internal var database: Database?
    internal var layoutInflater: LayoutInflater?
    internal var constant: Constant? = null
    // Source of rows and also the store of each entry's download progress, indexed by adapter
    // position by both documentmore and DownloadFile.
    internal var arrayList: ArrayList<Attachments>? = arrayList
    internal var myPreferences: MyPreferences?
    internal var checkNotifyAdapter = false
    var typeModule: String? = ""

    // Every helper is built from the constructor's context, so the context must be valid before
    // any row is bound.
    init {
        database = Database(context)
        layoutInflater = LayoutInflater.from(context)
        constant = Constant(context)
        typeModule = type
        myPreferences = MyPreferences(context)
    }

    // Swaps the list reference and redraws all rows; a running DownloadFile looks up arrayList at
    // each write, so it writes progress into whichever list is current at that index.
    fun updateDocumentAdapter(list: ArrayList<Attachments>) {
        this.arrayList = list
        notifyDataSetChanged()
    }

    //this is holder part
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = layoutInflater!!.inflate(R.layout.item_document_ticket, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list must be non-null here, as the !! throws otherwise.
        val pojo = arrayList!![position]

        if (holder.titleTxt != null) {
            holder.titleTxt!!.text = pojo.attachmentTitle
        }

        if (holder.time != null) {
            // The raw createdAt value is passed through Constant for display; a null constant
            // leaves the text null.
            holder.time!!.text = constant?.changeDateOnComments(pojo.createdAt)
        }

        if (holder.titleTxt != null) {
            holder.titleTxt!!.setOnClickListener {
                val attachment = pojo.attachmentTitle
                // The local copy is looked up by attachment title inside Downloads/WorkDesk, the
                // same place DownloadFile writes to.
                val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WorkDesk", attachment)
                // "1" when the attachment has already been downloaded in full
                val fileSize = if (file.exists() && (pojo.fromDevice || file.length() == pojo.fileSize)) "1" else "0"

                Log.e("get File---atach--", pojo.attachmentUrl + "----type----" + pojo.type)
                val fileType: String
                // The extension is the text after the last dot: "report.final.xlsx" splits into
                // report, final, xlsx and gives "xlsx"; "a.b." gives "b" because trailing empty
                // parts are dropped; a URL with no dot gives the whole string.
                if (pojo.attachmentUrl.isEmpty()) {
                    fileType = ""
                } else {
                    val input = pojo.attachmentUrl
                    val regex = "\\."
                    val parts = input.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    fileType = parts[parts.size - 1]
                }
                // A complete local copy is opened directly, and a ClassNotFoundException from
                // opening it is turned into a toast.
                if(fileSize. equals("1", ignoreCase = true)){
                    try {
                        constant?.readFileAndOpen(pojo.attachmentTitle);
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace();
                        val newEndangerData = Constant(context);
                        newEndangerData.showLongToast("There is no app to handle this type of file.")
                    }
                }else {
                    // Both branches build the URL and start the download the same way, so the
                    // extension does not change the outcome.
                    if (fileType == "xlsx" || fileType == "xls" || fileType == "docx") {
                        var url = ""
                        // The base is ImageURL plus a path chosen by type, and project_docs also
                        // adds the uploader's username and a slash. For example, type
                        // project_docs, username u1 and attachmentUrl plan.pdf give ImageURL +
                        // project path + "u1/plan.pdf".
                        url = if (pojo.type.equals("note") || pojo.type.equals("meeting_note")) {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_note_attachment_url_2)
                        } else if (pojo.type.equals("project_docs")) {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_project_url) + pojo.uploaded_by.username + "/"
                        } else {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_ticket_attachment_url)
                        }
                        url = url + pojo.attachmentUrl
                        println("The Download Url Will be like this -> $url")
                        // The argument order is fixed: position as text, URL, then file name,
                        // which doInBackground reads as params[0], [1] and [2].
                        DownloadFile().execute(position.toString() + "", url, pojo.attachmentTitle)
                    } else {
                        var url = ""
                        url = if (pojo.type.equals("note") || pojo.type.equals("meeting_note")) {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_note_attachment_url_2)
                        } else if (pojo.type.equals("project_docs")) {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_project_url) + pojo.uploaded_by.username + "/"
                        } else {
                            Constant.ImageURL + constant?.getStringValue(R.string.half_ticket_attachment_url)
                        }
                        url = url + pojo.attachmentUrl
                        println("The Download Url Will be like this -> $url")
                        DownloadFile().execute(position.toString() + "", url, pojo.attachmentTitle)
                    }
                }
            }
        }
        // Thumbnails use the same per-type base paths as the download URL, with profile_pic shown
        // if Glide fails to load.
        if (pojo.attachmentUrl != null) {
            if (pojo.type.equals("note") || pojo.type.equals("meeting_note")) {
                Glide.with(context!!).load(Constant.ImageURL+constant?.getStringValue(R.string.half_note_attachment_url_2)+pojo.attachmentUrl + "")
                        .error(R.drawable.profile_pic).into(holder.fileImg!!)
            } else if (pojo.type.equals("project_docs")) {
                    Log.e("name url-------->",pojo.type+"---------------");
                val url_path = Constant.ImageURL + constant?.getStringValue(R.string.half_project_url) + pojo.uploaded_by.username + "/"
                Log.e("name url-------->",url_path);
                // For project_docs, Constant decides from the file name whether to load the image
                // or show a fixed icon resource; a null result throws on !!.
                if(constant?.getParticularImage(pojo.attachmentUrl)!!) {
                    Glide.with(context!!).load(url_path+pojo.attachmentUrl)
                            .error(R.drawable.profile_pic).into(holder.fileImg!!)
                } else {
                    holder.fileImg?.setImageResource(constant?.getParticularIcon(pojo.attachmentUrl)!!)

                }
            } else {
                Glide.with(context!!).load(Constant.ImageURL+ constant?.getStringValue(R.string.half_ticket_attachment_url)+pojo.attachmentUrl+"")
                        .error(R.drawable.profile_pic).into(holder.fileImg!!)
            }
        }

        if (holder.more_doc_opt != null) {
            // The row position is stored as a tag so the popup's trash item can read it back as an
            // Int.
            holder.more_doc_opt!!.tag = position
        }

        if (holder.more_doc_opt != null) {
            holder.more_doc_opt!!.setOnClickListener { view ->
                val position_tag = holder.adapterPosition
                documentmore(view, pojo, position_tag)
            }
        }
    }

    /**
     * Whether the current Android is Android 4.4 (inclusive) or below
     */
    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }

    override fun getItemCount(): Int {
        // The list must be non-null, as with binding.
        return arrayList!!.size
    }

    // Accepts only paths that resolve strictly below the WorkDesk folder. A name containing "../"
    // that resolves elsewhere gives false, and so does the folder itself, because a separator is
    // appended to the base. A failure to resolve also gives false.
    private fun isInsideWorkDesk(file: File): Boolean {
        val base = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WorkDesk")
        return try {
            file.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    // Builds and shows the per-row popup, first syncing the entry's progress with the file on disk
    // so the Download/View item reflects the real state.
    fun documentmore(view: View, attachment: Attachments, position: Int) {
        val moreOptionPopUp = PopupWindow(context!!)
        var popup_ticket_doc_more: View
        val layoutInflater: LayoutInflater
        layoutInflater = LayoutInflater.from(context!!)
        popup_ticket_doc_more = layoutInflater.inflate(R.layout.popup_ticket_doc_more, null)
        // Three quarters of the screen width: 1080 gives 540 + 270 = 810. A null constant makes
        // width null, and the !! below then throws.
        val width = constant?.screenWidth?.div(2)?.plus(constant?.screenWidth!!.div(4))
        moreOptionPopUp.contentView = popup_ticket_doc_more
        moreOptionPopUp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        moreOptionPopUp.width = width!!
        moreOptionPopUp.isOutsideTouchable = true
        moreOptionPopUp.isClippingEnabled = true
        moreOptionPopUp.isFocusable = true
        val download = popup_ticket_doc_more.findViewById<TextView>(R.id.download)
        val rename = popup_ticket_doc_more.findViewById<TextView>(R.id.rename)
        val trash = popup_ticket_doc_more.findViewById<TextView>(R.id.trash)
        // The file is found by title at the given position, while its size is compared against the
        // attachment passed in.
        val pathSD = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WorkDesk", arrayList?.get(position)?.attachmentTitle)
        if (pathSD.exists()) {
            val file = arrayList?.get(position)?.attachmentTitle
            val fileSize = pathSD.length()
            // A size mismatch means a partial or stale copy. Unless the attachment came from the
            // device, the copy is reset to Download and deleted, but only when its path stays
            // inside WorkDesk.
            if(fileSize!=attachment.fileSize) {
                println("WD file sizes are not same " + attachment.attachmentTitle)
                if (!attachment.fromDevice) {
                    download.tag = "0"
                    // While checkNotifyAdapter is true, the progress stored by a running download
                    // is left as it is.
                    if (!checkNotifyAdapter || (arrayList?.get(position)?.progress ?: 0) >= 100) {
                        arrayList?.get(position)?.progress = 0
                    }
                    if (isInsideWorkDesk(pathSD)) {
                        pathSD.delete()
                    }
                }
            } else{
                println("The Saved File " + file + " <><> " + fileSize)
                if (!checkNotifyAdapter) {
                    arrayList?.get(position)?.progress = 100
                }
                download.tag = "1"
            }
        } else {
            // With no local file there is nothing to view, so progress restarts at 0.
            download.tag = "0"
            arrayList?.get(position)?.progress = 0
            download.text = "Download"
        }

        // A null progress, for example with a null list, passes the first check and then throws on
        // !! in the second.
        val getProgress = arrayList?.get(position)?.progress

        println("Adapter Progress Value " + getProgress)
        // 0 offers Download, 1 to 99 hides the item while a download is still running, and 100 or
        // more offers View. Each case overrides the tag set above.
        if (getProgress == 0) {
            download.visibility = View.VISIBLE
            download.text = "Download"
            download.tag = "0"
        } else if (getProgress!! < 100) {
            download.visibility = View.INVISIBLE
        } else {
            download.visibility = View.VISIBLE
            download.text = "View"
            download.tag = "1"
        }

        download.setOnClickListener {
            moreOptionPopUp.dismiss()

            // The tag chosen above decides the action: "1" opens the local copy, and anything else
            // downloads it again.
            val tag = download.tag.toString().trim { it <= ' ' }
            val url = attachment.attachmentUrl
            Log.e("get File---atach--", url + "----type----" + attachment.type)
            val fileType: String
            if (url.isEmpty()) {
                fileType = ""
            } else {
                val input = url
                val regex = "\\."
                val parts = input.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                fileType = parts[parts.size - 1]
            }
            if(tag. equals("1", ignoreCase = true)){
                try {
                    constant?.readFileAndOpen(attachment.attachmentTitle);
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace();
                    val newEndangerData = Constant(context);
                    newEndangerData.showLongToast("There is no app to handle this type of file.")
                }
            }else {
                // This download path builds the URL exactly as the row title click does, again
                // with identical branches.
                if (fileType == "xlsx" || fileType == "xls" || fileType == "docx") {
                    var url = ""
                    url = if (attachment.type.equals("note") || attachment.type.equals("meeting_note")) {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_note_attachment_url_2)
                    } else if (attachment.type.equals("project_docs")) {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_project_url) + attachment.uploaded_by.username + "/"
                    } else {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_ticket_attachment_url)
                    }
                    url = url + attachment.attachmentUrl
                    println("The Download Url Will be like this -> $url")
                    DownloadFile().execute(position.toString() + "", url, attachment.attachmentTitle)
                } else {
                    var url = ""
                    url = if (attachment.type.equals("note") || attachment.type.equals("meeting_note")) {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_note_attachment_url_2)
                    } else if (attachment.type.equals("project_docs")) {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_project_url) + attachment.uploaded_by.username + "/"
                    } else {
                        Constant.ImageURL + constant?.getStringValue(R.string.half_ticket_attachment_url)
                    }
                    url = url + attachment.attachmentUrl
                    println("The Download Url Will be like this -> $url")
                    DownloadFile().execute(position.toString() + "", url, attachment.attachmentTitle)
                }
            }
        }
        rename.setOnClickListener {
        }
        // Declared before the listener so the callback passed to confirmatioAlert can dismiss the
        // dialog that the call returns.
        var dialog: Dialog? = null
        // Copies the row position from the anchor's tag, set in onBindViewHolder; the listener
        // casts it to Int, so the anchor must carry that tag.
        trash.tag = view.tag
        trash.setOnClickListener { view ->
            dialog = constant?.confirmatioAlert(view.tag as Int, "Are you sure to delete this Attachment?") { dialog?.dismiss() }
        }
        val resources = context?.resources
        // A 1x1 bitmap serves as the popup's background drawable.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val bd = BitmapDrawable(resources, bitmap)
        moreOptionPopUp.setBackgroundDrawable(bd)
        // Shows the popup anchored below the tapped options icon.
        moreOptionPopUp.showAsDropDown(view)
    }

    // Each view is cast with as, so a layout missing one of these IDs throws when the holder is
    // created.
    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var view: View? = convertView
        var titleTxt: TextView?
        var time: TextView?
        var fileImg: ImageView?
        var more_doc_opt: ImageView?
        init {
            titleTxt = convertView.findViewById<View>(R.id.file_name) as TextView
            time = convertView.findViewById<View>(R.id.timeis) as TextView
            fileImg = convertView.findViewById<View>(R.id.fileImg) as ImageView
            more_doc_opt = convertView.findViewById<View>(R.id.more_doc_opt) as ImageView
        }
    }

    // Params are position, URL and file name. Downloading runs off the main thread, and progress
    // updates arrive on the main thread through onProgressUpdate.
    private inner class DownloadFile : AsyncTask<String, String, String>() {
        internal var fileName: String = ""

        override fun doInBackground(vararg params: String): String? {
            // Kept in a field so onProgressUpdate can open the finished file by name.
            fileName = params[2]
            // Creates the WorkDesk folder on first use so the output stream below can be opened.
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            try {
                val url = URL(params[1])
                val connection = url.openConnection()
                connection.connect()
                // URLConnection reports -1 when the server sends no length, which the progress
                // formula below handles.
                val lengthOfFile = connection.contentLength
                val input = BufferedInputStream(connection.getInputStream())
                val filePath: File
                filePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WorkDesk", fileName)
                // Rejects names that would resolve outside WorkDesk before anything is written,
                // and the thrown IOException takes the same toast path as network errors.
                if (!isInsideWorkDesk(filePath)) {
                    input.close()
                    throw IOException("Invalid file name: $fileName")
                }
                val output = FileOutputStream(filePath)
                try {
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    val data = ByteArray(1024)
                    var total: Long = 0
                    var count = input.read(data)
                    while (count != -1) {
                        println("count : $count")
                        output.write(data, 0, count)
                        total += count.toLong()
                        // Percent of the advertised length, e.g. 512 bytes read of 2048 gives 25. It
                        // is written into the list entry so documentmore can show the state of a
                        // download that is still running. With no advertised length it stays 0.
                        val aaa = if (lengthOfFile > 0) (total * 100 / lengthOfFile).toInt() else 0
                        println("Progress : $aaa")
                        // Written from the background thread into the shared list that
                        // documentmore reads.
                        arrayList?.get(Integer.parseInt(params[0]))?.progress = aaa
                        publishProgress(aaa.toString() + "")
                        count = input.read(data)
                    }
                    output.flush()
                    // With an unknown length progress stayed 0, so it is set to 100 after the copy
                    // to mark the download finished.
                    if (lengthOfFile <= 0) {
                        arrayList?.get(Integer.parseInt(params[0]))?.progress = 100
                        publishProgress("100")
                    }
                } finally {
                    // Both streams are closed whether or not the copy loop throws.
                    output.close()
                    input.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A toast needs the main thread, so the error is shown there.
                (context as Activity).runOnUiThread { constant?.showLongToast("Server error, Please try again after some time.") }
            }

            // The result is not used, since no onPostExecute is defined.
            return null
        }

        override fun onProgressUpdate(vararg values: String) {
            super.onProgressUpdate(*values)
            println("Progress Update: " + values[0])


            // Reaching 100 or more counts as finished. For a known length this happens when the
            // total equals the length, for example 2048 of 2048.
            if (Integer.parseInt(values[0]) >= 100) {
                // Once set, this flag is never cleared in this class, so documentmore stops
                // overwriting stored progress from then on.
                checkNotifyAdapter = true
                // Redraws every row so the finished state shows.
                notifyDataSetChanged()
                constant?.ShowSnackBar(TaskViewScreen.mainLayout, "File downloaded successfully.")

                try {
                    // Opens the finished file by the name passed as params[2].
                    constant?.readFileAndOpen(fileName);
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace();
                    val newEndangerData = Constant(context);
                    newEndangerData.showLongToast("There is no app to handle this type of file.")
                }
            }
        }
    }
}
