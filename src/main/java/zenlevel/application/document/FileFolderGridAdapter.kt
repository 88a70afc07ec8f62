package zenlevel.application.document

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.DocumentGridPojo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

/**
 * GridView adapter for the folder grid and the file grid of the detail screen. Each cell is drawn
 * from its item's class: a Folder as a folder tile, a Files entry as a file tile with a preview or
 * a type icon. Taps on a cell are left to the GridView's item click listener; only the overflow
 * icon is handled here, and it opens the same popup as the RecyclerView grid adapters.
 *
 * doctype is the type the screen asked for ("folder", "file", ...); it is kept with the adapter
 * but does not change how a cell is drawn.
 */
class FileFolderGridAdapter(
    private val detail: DocumentSingleDetail,
    private val list: List<Any?>,
    private val doctype: String
) : BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(detail.context).inflate(R.layout.item_document_single_grid, parent, false)
        val item = list[position]
        if (item is DocumentGridPojo.Folder) {
            bindFolder(view, item, position)
        } else if (item is DocumentGridPojo.Files) {
            bindFile(view, item, position)
        }
        return view
    }

    /**
     * Same tile as FolderGridAdapter: the name, and the filled folder icon when the
     * folder holds any files, subfolders or links.
     */
    private fun bindFolder(view: View, data: DocumentGridPojo.Folder, position: Int) {
        // Cells are reused between positions, so the folder part is shown and the file part hidden
        // on every bind.
        view.findViewById<RelativeLayout>(R.id.grid_ll)?.visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.grid_bg)?.visibility = View.GONE
        view.findViewById<TextView>(R.id.doc_name_icon)?.text = data.folderName
        val folderIcon = view.findViewById<ImageView>(R.id.folder_img_icn)
        if (data.filesCount + data.foldersCount + data.linksCount > 0) {
            folderIcon?.setImageResource(R.drawable.ic_folder_cust)
        } else {
            folderIcon?.setImageResource(R.drawable.ic_folder_empty)
        }
        val dots = view.findViewById<ImageView>(R.id.dot_doc_icon)
        dots?.tag = data
        dots?.setOnClickListener { v: View ->
            detail.popWindow(v.tag as DocumentGridPojo.Folder, null, true, position)
            detail.showPopupImage()
        }
    }

    /**
     * Same tile as FileGridAdapter: links and images get a preview, other files a
     * large type icon on the framed background.
     */
    private fun bindFile(view: View, data: DocumentGridPojo.Files, position: Int) {
        view.findViewById<LinearLayout>(R.id.grid_bg)?.visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(R.id.grid_ll)?.visibility = View.GONE
        val docName = view.findViewById<TextView>(R.id.doc_name)
        val bgDocFile = view.findViewById<RelativeLayout>(R.id.bg_doc_file)
        val preview = view.findViewById<ImageView>(R.id.folder_img_dp)
        val smallIcon = view.findViewById<ImageView>(R.id.folder_img)
        val bigIcon = view.findViewById<ImageView>(R.id.folder_icn_img)
        docName?.text = data.attachment_title
        // The extension is the text after the last dot of the url's last segment, so "a.b.pdf" gives "pdf".
        val extension = data.attachment_url.substringAfterLast('/').substringAfterLast('.', "")
        if (data.attachment_type == "link") {
            bgDocFile?.setBackground(null)
            preview?.visibility = View.VISIBLE
            smallIcon?.visibility = View.GONE
            bigIcon?.visibility = View.GONE
            preview?.scaleType = ImageView.ScaleType.CENTER_CROP
            if (preview != null) {
                Glide.with(detail.context!!).load(if (data.meta_image != null) data.meta_image else "")
                    .error(R.drawable.ic_url)
                    .into(preview)
            }
            docName?.setTextColor(detail.resources.getColor(R.color.colorAccent))
        } else {
            docName?.setTextColor(detail.resources.getColor(R.color.black_like_color))
            if (detail.checkImageIsnotImage(extension)) {
                bgDocFile?.setBackground(null)
                preview?.visibility = View.VISIBLE
                smallIcon?.visibility = View.GONE
                bigIcon?.visibility = View.GONE
                preview?.scaleType = ImageView.ScaleType.CENTER_CROP
                if (preview != null) {
                    Glide.with(detail.context!!).load(Constant.ImageURL + data.disk_path)
                        .error(R.drawable.profile_pic)
                        .into(preview)
                }
            } else {
                preview?.visibility = View.GONE
                smallIcon?.visibility = View.GONE
                bigIcon?.visibility = View.VISIBLE
                preview?.scaleType = ImageView.ScaleType.FIT_CENTER
                bgDocFile?.setBackground(detail.resources.getDrawable(R.drawable.view_bg))
                bigIcon?.setImageResource(detail.getParticularImageBig(extension))
            }
        }
        val dots = view.findViewById<ImageView>(R.id.dot_doc)
        dots?.tag = data
        dots?.rotation = 0f
        dots?.setOnClickListener { v: View ->
            detail.popWindow(null, v.tag as DocumentGridPojo.Files, true, position)
            detail.showPopupImage()
        }
    }
}
