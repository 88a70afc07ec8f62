package zenlevel.application.document

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.ListDataNew
import zenlevel.application.view.TvNormal
import android.app.ActionBar
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlevel.workdek.R
import java.text.DecimalFormat

class DocumentSingleDetail : Fragment() {
    var constant: Constant? = null
    // root view of this screen
    var mainView: View? = null
    private var database: Database? = null
    // a variable used for to show document type
    var doctype = "folder"
    // a variable used to show general document dialog
    var dialogInfoDetail: Dialog? = null
    /*swipe to refresh*/
    private fun refreshMethods() {
        // getting root view
        mainView?.let {
            val swipelayout = it.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            swipelayout?.let {
                // calling onRefresh method when refresh screen
                it.setOnRefreshListener {
                    //clear the list of this screen
                    list.clear()
                    // Re-requests the grid using the current spinner selections. The selected
                    // positions index straight into the doc_type_array_drawer_id and sort_by
                    // arrays, so those arrays must stay in the same order as the spinner entries.
                    api?.let {
                        //calling getGrid webservice
                        it.getGrid(this, arguments?.getString(constant?.documentid), doctype, context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!), context?.resources?.getStringArray(R.array.sort_by)?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!), getFilterApplied(filteredList))
                    }
                }
            }
        }
    }
    // show info dialog
    fun InfoDetailDialog(data: DocumentGridPojo.Folder?, fileData: DocumentGridPojo.Files?) {
        val dialogWidth = constant?.getScreenWidth()!! * 20 / 100
        // initializing dialog
        dialogInfoDetail = Dialog(context!!, R.style.DimBackgound)
        // The dialog cannot be closed by back or by an outside touch. Only the cross button below
        // dismisses it.
        dialogInfoDetail?.setCancelable(false)
        dialogInfoDetail?.setContentView(R.layout.dialog_document_info)
        dialogInfoDetail?.show()
        // a temporary array list
        val details = arrayListOf<ListDataNew>()
        // When a folder is passed, its details are shown and fileData is ignored. File details are
        // used only when data is null.
        if (data != null) {
            // add folder data which is retrieved from server in above set variable
            dialogInfoDetail?.findViewById<TvNormal>(R.id.tv_detail)?.setText("Folder Details")
            var sharedto = ""
            // A value of 1 means the folder is shared with every user, so the per-user permission
            // list is not read.
            if (data.isAllUser == 1) {
                sharedto = "All"
            } else {
                for (permissionsv2 in data.permissionsv2!!) {
                    // The first name is set without a separator, and each later name is appended
                    // after " | ", e.g. "A | B | C".
                    if (sharedto?.length == 0)
                        sharedto = database?.getUserName(permissionsv2.permitUser)!!
                    else
                        sharedto += " | ${database?.getUserName(permissionsv2.permitUser)}"
                }
            }
            var groupname = ""
            // Same rule as for users: 1 shows "All", otherwise group names are joined with " | ".
            if (data.isAllGroup == 1) {
                groupname = "All"
            } else {
                for (sharedgroups in data.folder_groups!!) {
                    if (groupname?.length == 0)
                        groupname = sharedgroups.group_name!!
                    else
                        groupname += " | ${sharedgroups.group_name!!}"
                }
            }
            details.add(ListDataNew("Name", "C-5", data.folderName))
            details.add(ListDataNew("Created By", "C-1", data?.createdBy?.username))
            details.add(ListDataNew("Created", "C-2", constant!!.getDateFormat(data?.createdAt, "dd/MM/yy hh:mm a")))
            details.add(ListDataNew("Updated", "C-4", constant!!.getDateFormat(data?.updatedAt, "dd/MM/yy hh:mm a")))
            // Only an empty size string takes this branch, since toFloat on "" would throw a
            // NumberFormatException.
            if (data?.folder_size?.length == 0) {
                details.add(ListDataNew("Size", "C-8", "0 KB"))
            } else {
                val size = (data?.folder_size?.toFloat()!! / 1024)
                // Divides the raw size by 1024 and rounds to at most two decimals. For example,
                // "1000" gives 0.9765625, shown as "0.98 KB", and "2048" gives "2.0 KB", because
                // Double.toString always keeps one decimal.
                details.add(ListDataNew("Size", "C-8", DecimalFormat("#.##").format(size).toDouble().toString() + " KB"))
            }
            // The two sharing rows are added only when the fragment was opened without a "from"
            // argument.
            if (arguments?.getString("from") == null) {
                details.add(ListDataNew("Shared with(Users)", "C-8", sharedto))
                details.add(ListDataNew("Shared with(Groups)", "C-8", groupname))
            }
        } else {
            // add document data which is retrieved from server in the above set variable
            dialogInfoDetail?.findViewById<TvNormal>(R.id.tv_detail)?.setText("Document Details")
            details.add(ListDataNew("Name", "C-5", fileData?.attachment_title))
            details.add(ListDataNew("Uploaded By", "C-1", fileData?.uploaded_by?.username))
            details.add(ListDataNew("Uploaded", "C-2", constant!!.getDateFormat(fileData?.created_at, "dd/MM/yy hh:mm a")))
            details.add(ListDataNew("Updated", "C-4", constant!!.getDateFormat(fileData?.updated_at, "dd/MM/yy hh:mm a")))
            // Same rule as the folder size: an empty string shows "0 KB", anything else is parsed
            // and divided by 1024.
            if (fileData?.file_size?.length == 0) {
                details.add(ListDataNew("Size", "C-8", "0 KB"))
            } else {
                val size = (fileData?.file_size?.toFloat()!! / 1024)
                details.add(ListDataNew("Size", "C-8", (DecimalFormat("#.##").format(size).toDouble().toString() + " KB")))
            }
        }
        // calling the dialog adapter
        var adapter = InfoDetailAdapter(this, details, context)
        // defining the layout manager
        var layoutmanager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        dialogInfoDetail?.findViewById<RecyclerView>(R.id.folder_rv)?.setLayoutManager(layoutmanager)
        dialogInfoDetail?.findViewById<RecyclerView>(R.id.folder_rv)?.setAdapter(adapter)
        /*cross button*/
        dialogInfoDetail?.findViewById<ImageView>(R.id.iv_cross)?.setOnClickListener {
            dialogInfoDetail?.dismiss()
        }
        // Sizes the dialog window to wrap its content.
        dialogInfoDetail?.window!!.setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT)
    }
    //if file is image than return true otherwise false
    fun checkImageIsnotImage(extension: String): Boolean {
        // The comparison ignores case, and only png, jpg and jpeg count as images. gif and every
        // other extension return false.
        return when (extension.toLowerCase()) {
            "png" -> true
            "jpg" -> true
            "jpeg" -> true
            else -> false
        }
    }
    //get respected image for mentioned extension
    fun getParticularImage(extension: String): Int =
        when (extension.toLowerCase()) {
            "3gp" -> R.drawable.ic_avi
            "jpeg" -> R.drawable.ic_jpg
            "jpg" -> R.drawable.ic_jpg
            "png" -> R.drawable.ic_png
            "gif" -> R.drawable.ic_gif
            "mp3" -> R.drawable.ic_mp3
            "mp4" -> R.drawable.ic_avi
            "doc" -> R.drawable.ic_doc_cust
            "docs" -> R.drawable.ic_doc_cust
            "docx" -> R.drawable.ic_doc_cust
            "xls" -> R.drawable.ic_xls
            "xlsx" -> R.drawable.ic_xls
            "xlsm" -> R.drawable.ic_xls
            "ppt" -> R.drawable.ic_ppt
            "pptx" -> R.drawable.ic_ppt
            "txt" -> R.drawable.ic_txt
            "pdf" -> R.drawable.ic_pdf_cust
            "csv" -> R.drawable.ic_csv
            "wav" -> R.drawable.ic_mp3
            "wma" -> R.drawable.ic_mp3
            "webm" -> R.drawable.ic_avi
            else -> R.drawable.ic_unknown
        }
    //get respected Big image for mentioned extension
    fun getParticularImageBig(extension: String): Int =
        when (extension.toLowerCase()) {
            "3gp" -> R.drawable.ic_avi
            "gif" -> R.drawable.gif_big
            "mp3" -> R.drawable.ic_mp3
            "mp4" -> R.drawable.ic_avi
            "doc" -> R.drawable.doc_big
            "docs" -> R.drawable.doc_big
            "docx" -> R.drawable.doc_big
            "xls" -> R.drawable.xls_big
            "xlsx" -> R.drawable.xls_big
            "ppt" -> R.drawable.ppt_big
            "pptx" -> R.drawable.ppt_big
            "txt" -> R.drawable.txt_big
            "pdf" -> R.drawable.pdf_big
            "csv" -> R.drawable.cvs_big
            "wav" -> R.drawable.ic_mp3
            "wma" -> R.drawable.ic_mp3
            "webm" -> R.drawable.ic_avi
            else -> R.drawable.ic_unknown
        }
}
