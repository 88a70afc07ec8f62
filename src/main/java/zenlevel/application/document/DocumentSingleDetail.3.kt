package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.adapters.StatusSpinnerAdapterSelection
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.web_apis.FavoriteApi
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import java.util.ArrayList

/**
 * Shows one folder's contents as either folders or files, in a list or a grid. It also builds the
 * options popup for a single folder or file.
 */
class DocumentSingleDetail : Fragment() {

    var mainView: View? = null
    private var gridmager: GridLayoutManager?=null
    private var linearManager: LinearLayoutManager?=null
    var adapterstagetask: StatusSpinnerAdapterSelection? = null
    /**
     * "list" selects the linear layout; any other value selects the grid.
     */
    private var typegrid="list"
    private var gridAdapter: GenericAdapter<DocumentGridPojo.Folder>?=null
    private var listAdapter: GenericAdapter<DocumentGridPojo.Folder>?=null
    private var list = ArrayList<DocumentGridPojo.Folder>()
    private var listFiles = ArrayList<DocumentGridPojo.Files>()
    private var gridAdapterFiles: GenericAdapter<DocumentGridPojo.Files>?=null
    private var listAdapterFiles: GenericAdapter<DocumentGridPojo.Files>?=null
    var popupWindow: PopupWindow?=null
    /**
     * Holds "folder", "file" or "link", as set by the type spinner.
     */
    private var doctype="folder"
    private var bg: LinearLayout? = null

    internal inner class DocTypeTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            if (doctype=="folder"){
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(false)
                adapterstagetask = StatusSpinnerAdapterSelection(
                    context,
                    context?.getResources()?.getStringArray(R.array.doc_type_array_drawer_folder),
                    false
                )
                adapterstagetask?.disablewhite(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
            }
            else{
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(true)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(true)
                adapterstagetask = StatusSpinnerAdapterSelection(
                    context,
                    context?.getResources()?.getStringArray(R.array.doc_type_array_drawer),
                    false
                )
                adapterstagetask?.disablewhite(false)
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
            }

            // Returning false leaves the touch unconsumed, so the Spinner still handles it after
            // the adapter is rebuilt.
            return false
        }
    }

    internal inner class DocTypeItemSelectedListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            view.let {
                // Positions 0, 1 and 2 must match the item order of the string arrays given to the
                // spinner adapter.
                when (position) {
                    0 -> {
                        doctype = "folder"
                        setGridAdapter(doctype)
                    }

                    1 -> {
                        doctype = "file"
                        setGridAdapter(doctype)
                    }
                    2 -> {
                        // Only records the type; the RecyclerView keeps the adapter it already
                        // had.
                        doctype = "link"
                    }

                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /************* Set and initialise for document type  */
    fun setDocTypeDropDown() {
        Log.e("selected----->",doctype)
        mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setOnTouchListener(DocTypeTouchListener())
        if (doctype=="folder"){
            // In folder mode the spinner is disabled and shows the folder-only item array.
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(false)
            adapterstagetask = StatusSpinnerAdapterSelection(
                context,
                context?.getResources()?.getStringArray(R.array.doc_type_array_drawer_folder),
                false
            )
            adapterstagetask?.disablewhite(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
        }
        else{
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setClickable(true)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setEnabled(true)
            adapterstagetask = StatusSpinnerAdapterSelection(
                context,
                context?.getResources()?.getStringArray(R.array.doc_type_array_drawer),
                false
            )
            adapterstagetask?.disablewhite(false)
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.adapter = adapterstagetask
        }

        mainView?.findViewById<Spinner>(R.id.document_type_spn)?.setOnItemSelectedListener(
            DocTypeItemSelectedListener()
        )
    }

    /********** set two adapters recycler view (GRID and LIST)*/
    fun setGridAdapter(doctype: String) {
        Log.e("grid type is------->",doctype)
        // Any type other than "folder", including "link", shows the file adapters built from
        // listFiles.
        if (doctype=="folder") {
            Log.e("list folders------>","${list.size}----------$typegrid")
            if (typegrid=="list"){
                listAdapter =
                    FolderListAdapter(this,context, this.list)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    linearManager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    listAdapter
            }
            else{
                gridAdapter =
                    FolderGridAdapter(this,context, this.list)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    gridmager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    gridAdapter
            }
        }
        else {
            Log.e("list files------>", listFiles.size.toString())
            if (typegrid=="list"){
                listAdapterFiles =
                    FileListAdapter(this,context, listFiles)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    linearManager
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    listAdapterFiles
            }
            else{
                gridAdapterFiles =
                    FileGridAdapter(this,context, listFiles)
                // The file grid builds a new two-column manager each time, while the folder grid
                // reuses gridmager.
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.layoutManager =
                    GridLayoutManager(context,2)
                mainView?.findViewById<RecyclerView>(R.id.doc_file_rv)?.adapter =
                    gridAdapterFiles
            }
        }
    }

    /********///popp up window for folder/file pop menu*/
    fun popWindow(
        data: DocumentGridPojo.Folder?,
        datafile: DocumentGridPojo.Files?,
        showTitl: Boolean,
        position: Int
    ) {
//get layout for pop
        val inflater = context?.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view1 = inflater.inflate(R.layout.inflate_doc_option, null)
        popupWindow?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black)))
        popupWindow = PopupWindow(
            view1,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Hides the bg overlay whenever the popup closes, whichever option closed it.
        popupWindow?.setOnDismissListener {
            mainView?.findViewById<LinearLayout>(R.id.bg)?.setVisibility(View.GONE)
        }
        val title_ll = view1.findViewById<LinearLayout>(R.id.title_ll)
        val upload_ll = view1.findViewById<LinearLayout>(R.id.upload_ll)
        val meetingIcn = view1.findViewById<ImageView>(R.id.meetingIcn)
        val pop_title = view1.findViewById<TextView>(R.id.pop_title)

        val fav_ll = view1.findViewById<LinearLayout>(R.id.favLL)
        val favText = view1.findViewById<TextView>(R.id.favText)
        val trash_ll = view1.findViewById<LinearLayout>(R.id.trash_ll)

        // A null is_starred counts as not starred, so the label reads "Favorite".
        if (data != null) {
            if (data.is_starred!=null && data.is_starred == 1) {
                favText.setText("Unfavorite")
            } else {
                favText.setText("Favorite")
            }
        }
        // When both items are given, this label wins because it is set last.
        if (datafile != null) {
            if (datafile.is_starred == 1) {
                favText.setText("Unfavorite")
            } else {
                favText.setText("Favorite")
            }
        }
        // The popup is dismissed before the favorite call starts.
        fav_ll?.setOnClickListener {
            popupWindow?.dismiss()
            val api = FavoriteApi(context)
            if (data!=null) {
                // Only an explicit 0 goes to getAllCategoryDocuments; a null is_starred takes the
                // addOrRemoveMyDay branch.
                if (data.is_starred!=null && data.is_starred == 0) {
                    api.getAllCategoryDocuments(this, position)
                } else {
                    api.addOrRemoveMyDay(this, position, data, datafile,"file")
                }
            } else if (datafile != null) {
                if (datafile.is_starred == 0) {
                    api.getAllCategoryDocuments(this, position)
                } else {
                    api.addOrRemoveMyDay(this, position, data, datafile, "file")
                }
            }
        }


        if (showTitl) {
            title_ll.setVisibility(View.VISIBLE)
        } else {
            title_ll.setVisibility(View.GONE)
        }
        if (data != null) {
         Log.e("---pop data---->","${data?.folderPermission?.isOwner?.toString()}--edi---${data?.folderPermission?.isFolderEdit?.toString()}---dele--${data.folderPermission?.isFolderDelete?.toString()}")
            // Upload is offered to the owner or to a user with folder edit rights. A null flag
            // counts as no permission.
            if (data.folderPermission.isOwner != null && data.folderPermission.isOwner!! == 1) {
                upload_ll?.setVisibility(View.VISIBLE)
            }
            else if (data?.folderPermission?.isFolderEdit != null && data?.folderPermission?.isFolderEdit!! == 1){
                upload_ll?.setVisibility(View.VISIBLE)
            }
            else{
                upload_ll?.setVisibility(View.GONE)
            }
            // Delete is shown only when isFolderDelete is exactly 1.
            if( data.folderPermission.isFolderDelete != null && data.folderPermission.isFolderDelete!! ==1){
                trash_ll.setVisibility(View.VISIBLE)
            }
            else{
                trash_ll.setVisibility(View.GONE)
            }
            // The !! operators throw if foldersCount or linksCount is null. For example, 0 files,
            // 0 folders and 2 links give 2 > 0, so the filled folder icon is used.
            if ((data.filesCount.plus(data.foldersCount!!).plus(
                    data.linksCount!!
                )) > 0
            ) {
                meetingIcn.setImageResource(R.drawable.ic_folder_cust)
            } else {
                meetingIcn.setImageResource(R.drawable.ic_folder_empty)
            }
            pop_title.setText(data.folderName)

            trash_ll.setOnClickListener {
                constant?.deleteConfirmation("Are you sure to delete this folder?"){di, which->
                    onDeleteFolderConfirmed(data,position,di,which)
                }
            }

            /**** For Documents  opt*/
        } else if (datafile != null) {
            Log.e("---pop datafile---->","${datafile?.folder_permission?.isOwner?.toString()}--edi---${datafile?.folder_permission?.isFolderEdit?.toString()}---dele--${datafile.folder_permission?.isFolderDelete?.toString()}")
            // Upload never applies to a single file.
            upload_ll?.setVisibility(View.GONE)

            pop_title.setText(datafile.attachment_title)
            // This icon is replaced at once by the extension-based icon below.
            meetingIcn.setImageResource(R.drawable.ic_folder_cust)
            // The extension is the part after the last dot of the attachment url
            meetingIcn.setImageResource(getParticularImageBig(datafile.attachment_url.split(".").last()))
            if( datafile.folder_permission.isFolderDelete != null && datafile.folder_permission.isFolderDelete!! ==1){
                trash_ll.setVisibility(View.VISIBLE)
            }
            else{
                trash_ll.setVisibility(View.GONE)
            }
            // This local shadows the class field, so the spinner state is left unchanged. Any
            // non-null attachment_type marks the item as a link.
            var doctype="file"
            if (datafile.attachment_type!=null){
                doctype="link"
            }

            trash_ll.setOnClickListener {
                onDeleteFileClicked(datafile,doctype,position,it)
            }
        }

        val timeline_ll = view1.findViewById<LinearLayout>(R.id.timeline_ll)
        // Visibility changes only when datafile has an attachment_type. Otherwise the row keeps
        // the visibility set by the inflated layout.
        if (datafile!=null && datafile?.attachment_type != null) {
            if (datafile?.attachment_type != "link") {
                timeline_ll.setVisibility(View.VISIBLE)
            } else {
                timeline_ll.setVisibility(View.GONE)
            }
        }
        // The timeline click handler is attached even when the row is hidden.
        timeline_ll.setOnClickListener {
            onTimelineClicked(data,datafile,it)
        }

        val info_ll = view1.findViewById<LinearLayout>(R.id.info_ll)
            info_ll.setOnClickListener {
            onInfoClicked(data,datafile,it)
        }


        val download_ll = view1.findViewById<LinearLayout>(R.id.download_ll)
        download_ll.setOnClickListener {
        onDownloadClicked(data,datafile,it)
            }

        upload_ll?.setOnClickListener {
            onUploadClicked(data,it)
        }
    }

   }
