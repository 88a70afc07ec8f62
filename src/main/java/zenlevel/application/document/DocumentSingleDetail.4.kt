package zenlevel.application.document

import zenlevel.application.adapters.StatusSpinnerAdapterSelection
import zenlevel.application.helpers.Constant
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.DocumentTimeline
import zenlevel.application.view.TvMedium
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.DocumentApis
import zenlevel.application.web_apis.DownloadFilesApi
import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlevel.workdek.R
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.util.Objects

class DocumentSingleDetail : Fragment() {

    private val list = ArrayList<DocumentGridPojo.Folder?>()
    private var gridAdapterFolders: FileFolderGridAdapter? = null

    private var adapterstagetask: StatusSpinnerAdapterSelection? = null
    var api: DocumentApis? = null
    var constant: Constant? = null
    private var doctype: String? = "folder"

    /**
     * Hides the dimming background and closes any open popup so neither outlives the fragment's
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.GONE
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
    }

    var popupWindow: PopupWindow? = null
    private fun deleteFolderConfirmed(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        id: Int,
        it: DialogInterface
    ) {
        it.dismiss()
        fragment.popupWindow?.dismiss()
        fragment.api?.deleteFolder(fragment, "${data?.folderId}", data, null, id)
    }

    private fun confirmFileDeletion(
        fragment: DocumentSingleDetail,
        fileData: DocumentGridPojo.Files?,
        doctype: String,
        adapterPosition: Int,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        // The menu popup closes before asking, and the file is deleted only after the user
        // confirms.
        fragment.constant?.deleteConfirmation("Are you sure to delete?") { dialogInterface, _ ->
            dialogInterface.dismiss()
            fragment.popupWindow?.dismiss()
            fragment.api?.deleteFile(
                fragment, "${fileData?.attachment_id}", doctype,
                null, fileData, adapterPosition
            )
        }
    }

    private fun openTimeline(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        // A folder takes precedence, and the file is used only when no folder is given.
        if (data != null)
            fragment.api?.gettimelineApi(
                fragment,
                "folder",
                "${data.folderId}", data.folderName
            )
        else {

            fragment.api?.gettimelineApi(
                fragment,
                "file",
                "${fileData?.attachment_id}", fileData?.attachment_title
            )
        }
    }

    private fun openInfoDialog(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        fragment.InfoDetailDialog(data, fileData)
    }

    private fun downloadSelected(
        fragment: DocumentSingleDetail,
        data: DocumentGridPojo.Folder?,
        fileData: DocumentGridPojo.Files?,
        it: View
    ) {
        fragment.popupWindow?.dismiss()
        // Folder downloads are saved as the folder's name plus ".zip". User id and token are path
        // segments of the URL.
        if (data != null) {
            val pathFinalFolder =
                Constant.URL + "document/folder/download/${data.folderId}/${fragment.constant?.userId}/" + fragment.constant?.token
            Log.e("url become is---->", pathFinalFolder)
            DownloadFilesApi(
                fragment.context!!
            ).callForDownloadFile(pathFinalFolder, data.folderName!! + ".zip")
        } else if (fileData != null) {
            // The saved name's extension is the second dot-separated piece of attachment_url, so
            // "uploads/report.pdf" gives "<title>.pdf". A URL with no dot throws, and with more
            // dots only the piece after the first dot is used.
            val pathFinalFolder =
                Constant.URL + "document/file/download/${fileData.attachment_id}/${fragment.constant?.userId}/" + fragment.constant?.token
            Log.e(
                "url become is---->", pathFinalFolder + " ---url---" + "${fileData.attachment_title}."
                        + fileData.attachment_url!!.split(".").get(1)
            )
            DownloadFilesApi(fragment.context!!).callForDownloadFile(
                pathFinalFolder, fileData.attachment_title!! + "."
                        + fileData.attachment_url!!.split(".").get(1)
            )
        }
    }

    private var uploadFolderId = ""

    private var topBarControls: TopBarControls? = null
    fun setUploadFolderId(id: String) {
        uploadFolderId = id
    }

    /**
     * The folder id is stored before fetchFileMethod so the picked file is uploaded into this
     * folder. With no folder nothing happens.
     */
    private fun uploadToFolder(
        data: DocumentGridPojo.Folder?,
        fragment: DocumentSingleDetail,
        it: View
    ) {
        if (data != null) {
            fragment.popupWindow?.dismiss()
            fragment.setUploadFolderId("${data.folderId}")
            Log.e("upload to folder-->", "${data.folderId}")
            fragment.fetchFileMethod()
        }
    }

    private val listFiles = ArrayList<DocumentGridPojo.Files?>()
    private var gridAdapterFileFolders: FileFolderGridAdapter? = null
    /**
     * Both adapters are recreated over the same backing lists on every call, so list and listFiles
     * must already hold the new data.
     */
    public fun setGridAdapter(doctype: String) {
        gridAdapterFolders = FileFolderGridAdapter(this, list, doctype)
        gridAdapterFileFolders = FileFolderGridAdapter(this, listFiles, "file")
        mainView?.findViewById<GridView>(R.id.filesarray)?.adapter = gridAdapterFolders
        mainView?.findViewById<GridView>(R.id.filesarray)?.invalidateViews()
        mainView?.findViewById<GridView>(R.id.filesarrasy)?.adapter = gridAdapterFileFolders
        mainView?.findViewById<GridView>(R.id.filesarrasy)?.invalidateViews()

        // The position maps straight into list, which backs the folder grid's adapter.
        mainView?.findViewById<GridView>(R.id.filesarray)?.setOnItemClickListener { parent, view, position, id ->
            api?.getFileFolderDetails(
                this,
                list?.get(position)?.folderId.toString(),
                position,
                "folder"
            )

        }

        mainView?.findViewById<GridView>(R.id.filesarrasy)?.setOnItemClickListener { parent, view, position, id ->
            Log.e("----->", listFiles[position]?.attachment_type ?: "File")
            // Matching is exact and case-sensitive, so an item of any other type opens nothing.
            if (listFiles[position]?.attachment_type == "File") {
                FilePreviewDialog(this, listFiles[position]).show()
            }
            if (listFiles[position]?.attachment_type == "Image") {
                ImagePreviewDialog(this, listFiles[position]).show()
            }
            if (listFiles[position]?.attachment_type == "Link") {
                LinkPreviewDialog(this, listFiles[position]).show()
            }
        }


    }

    fun showPopup(objectStage: ImageView) {
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.VISIBLE
        popupWindow?.showAsDropDown(objectStage, -10, 0)
    }

    private var mainView: View? = null
    /**
     * Both lists are emptied first so a refresh replaces rather than appends. The pull-to-refresh
     * spinner stops once data arrives.
     */
    fun setGridData(griddata: DocumentGridPojo.DocumentGrid) {
        list.clear()
        listFiles.clear()
        mainView?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
        Log.e("response----->", "grid type------>")

        Log.e(
            "------",
            "${
                context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
                    mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
                )
            }"
        )
        // The spinner position indexes doc_type_array_drawer_id, so that array must stay aligned
        // with the spinner's entries. An id not listed here leaves both headers unchanged, and a
        // missing spinner throws.
        when (context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
            mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
        ).toString()) {
            "all" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders (" + griddata.foldersCount + ")"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.filesCount + griddata.linksCount!!) + ")"
            }
            "images" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.imagesCount) + ")"

            }
            "doc" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.documentCount) + ")"


            }
            "xls" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.spreadsheetCount) + ")"


            }
            "ppt" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.presentationCount) + ")"

            }
            "link" -> {
                mainView?.findViewById<TvNormal>(R.id.folders)?.text =
                    "All Folders"
                mainView?.findViewById<TvNormal>(R.id.files)?.text =
                    "All Files (" + (griddata.linksCount) + ")"

            }
        }
        // Append the per-type counts to the document type spinner labels
        val boxesArrtagetask = context?.resources?.getStringArray(R.array.doc_type_array_drawer)
        // Labels are rebuilt from the resource array on each response, not from the adapter's
        // current labels, so counts never stack on repeated refreshes. Index 0 keeps its plain
        // label, and a label L with 4 images becomes "L(4)", with no space.
        boxesArrtagetask?.set(1, "${boxesArrtagetask?.get(1)}" + "(${griddata.imagesCount})")
        boxesArrtagetask?.set(2, "${boxesArrtagetask?.get(2)}" + "(${griddata.documentCount})")
        boxesArrtagetask?.set(3, "${boxesArrtagetask?.get(3)}" + "(${griddata.spreadsheetCount})")
        boxesArrtagetask?.set(4, "${boxesArrtagetask?.get(4)}" + "(${griddata.presentationCount})")
        boxesArrtagetask?.set(5, "${boxesArrtagetask?.get(5)}" + "(${griddata.linksCount})")


        adapterstagetask?.updateAdapter(boxesArrtagetask)


        // Files go before links in listFiles, so the file grid shows all files first and then
        // links. Click positions index this combined order.
        list.addAll(griddata.folders)
        listFiles.addAll(griddata.files)
        listFiles.addAll(griddata.links)
        // Only the "all" type gives the folder grid the fragment's doctype. Every filtered type
        // renders folders with "file".
        setGridAdapter(doctype = (if (
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)?.get(
                mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!
            ) == "all"
        )
            doctype else "file")!!)

        // The empty-state text shows only when there are no folders, no files and no links.
        if (list.size == 0 && listFiles?.size == 0)
            mainView?.findViewById<TvMedium>(R.id.no_data)?.visibility = View.VISIBLE
        else
            mainView?.findViewById<TvMedium>(R.id.no_data)?.visibility = View.GONE


        // Without a folderPermission the floating button keeps its previous state. Owner or edit
        // rights show it, with "subdoc" when the fragment has a "from" argument. topBarControls
        // must be set before such a response arrives.
        if (griddata.folderPermission != null) {
            if (griddata.folderPermission?.isOwner == 1 || griddata.folderPermission?.isFolderEdit == 1) {
                if (arguments?.getString("from") != null) {
                    topBarControls!!.showFloatingButton(View.VISIBLE, "subdoc")
                } else {
                    topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
                }
            } else {
                topBarControls!!.showFloatingButton(View.GONE, "doc")
            }
        }
    }

    fun InfoDetailDialog(data: DocumentGridPojo.Folder?, fileData: DocumentGridPojo.Files?) {
        val dialog = ProjectDialogs.createTransparentDialog(activity)
        dialog.setContentView(R.layout.dialog_item_view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = lp
        dialog.findViewById<View>(R.id.progressBarlayout).visibility = View.GONE
        dialog.findViewById<ImageView>(R.id.ok).visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.ok).setOnClickListener {
            dialog.dismiss()
        }


        dialog.findViewById<TextView>(R.id.info_from).text =
            arguments?.getString("from").toString()
        if (data != null) {
            dialog.findViewById<ImageView>(R.id.fileImg)
                .setImageResource(R.drawable.folder_selected)
            Log.e("info_type-->", "${data.folderType}")
            dialog.findViewById<TextView>(R.id.info_type).text = "${data.folderType}"
            dialog.findViewById<TextView>(R.id.name).text = "${data.folderName}"
            dialog.findViewById<TextView>(R.id.title_txt).text = "Date Added"
            dialog.findViewById<TextView>(R.id.date).text = "${data.dateAdded}"
            // One chip is added per tag, and the chip row is hidden when the item has no tags.
            if (data.folderTags?.size != 0) {
                for (i in 0 until data.folderTags?.size!!) {
                    val tv = LayoutInflater.from(dialog.context)
                        .inflate(R.layout.chip, (dialog.findViewById(R.id.chip_layout)), false)
                            as TextView
                    // Each folder tag is a map read by its "name" key.
                    tv.text = "# ${data.folderTags[i]["name"]}"
                    dialog.findViewById<FlexboxLayout>(R.id.chip_layout).addView(tv)
                }
            } else {
                dialog.findViewById<ConstraintLayout>(R.id.layout_chip).visibility = View.GONE
            }
        } else if (fileData != null) {
            dialog.findViewById<TextView>(R.id.title_txt).text = "Publisher"
            dialog.findViewById<ImageView>(R.id.fileImg)?.loadUrl(
                fileData
                    .attachment_type
            )
            dialog.findViewById<TextView>(R.id.info_type).text =
                "${fileData.attachment_category_name}"
            dialog.findViewById<TextView>(R.id.name).text = "${fileData.attachment_title}"
            dialog.findViewById<TextView>(R.id.date).text = "${fileData.publisherName}"
            if (fileData.tags.size != 0) {
                for (i in 0 until fileData.tags.size) {
                    val tv = LayoutInflater.from(dialog.context)
                        .inflate(R.layout.chip, (dialog.findViewById(R.id.chip_layout)), false)
                            as TextView
                    tv.text = "# ${fileData.tags?.get(i)?.tags_name}"
                    dialog.findViewById<FlexboxLayout>(R.id.chip_layout).addView(tv)
                }
            } else {
                dialog.findViewById<ConstraintLayout>(R.id.layout_chip).visibility = View.GONE
            }
        }

        dialog.findViewById<View>(R.id.info).visibility = View.VISIBLE

        dialog.show()
        dialog.window!!.attributes = lp


    }

    fun settimeline(arra: ArrayList<DocumentTimeline.SingleTimeline>, docname: String) {
        showBottomSheetDialog(arra, docname)
    }

    private fun showBottomSheetDialog(
        arra: ArrayList<DocumentTimeline.SingleTimeline>,
        docname: String
    ) {

        val layoutInflater = requireActivity().layoutInflater

        @SuppressLint("InflateParams") val view =
            layoutInflater.inflate(R.layout.document_timeline, null)
        val dialogs = BottomSheetDialog(requireActivity())
        dialogs.setContentView(view)
        // The view was inflated without a parent, so it only has layout params once setContentView
        // attaches it. This cast must stay after that call.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        view.layoutParams = layoutParams
        Objects.requireNonNull(dialogs.window)
            ?.setBackgroundDrawableResource(R.drawable.transparent)
        view.findViewById<RecyclerView>(R.id.logRecycle).adapter =
            DocumentTimelineAdapter(arra, docname, this)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialogs.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The sheet spans the full width, and its height follows the timeline content.
        lp.height = (WindowManager.LayoutParams.WRAP_CONTENT)
        dialogs.window!!.attributes = lp
        dialogs.show()


    }

    fun fetchFileMethod() {
        justifyActivity(activity!!)
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The picker opens only when both storage permissions are granted. A permanent
                    // denial sends the user to settings instead, since the prompt cannot be shown
                    // again.
                    if (report.areAllPermissionsGranted()) {
                        getCameraDialog()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        constant?.openSettings()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // The request resumes at once, so no custom rationale is shown before the
                    // system prompt.
                    token.continuePermissionRequest()

                }
            }).onSameThread()
            .check()

    }

    private fun getCameraDialog() {
        val view = layoutInflater.inflate(R.layout.camera_dialog_view, null)
        val dialogs = BottomSheetDialog(activity!!)
        dialogs.setContentView(view)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        view.layoutParams = layoutParams
        Objects.requireNonNull(dialogs.window)
            ?.setBackgroundDrawableResource(R.drawable.transparent)
        // Both choices close the sheet before launching, and both pass the same "advance" tag.
        view.findViewById<View>(R.id.tv_select_image).setOnClickListener {
            dialogs.dismiss()
            constant?.getImageFromMedia("advance")
        }

        view.findViewById<View>(R.id.tv_capture_image).setOnClickListener {
            dialogs.dismiss()
            constant?.goTOCamera("advance")
        }
        dialogs.show()

    }
}
