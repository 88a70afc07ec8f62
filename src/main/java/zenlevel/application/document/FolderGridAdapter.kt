/*
 * Binds folder items for the document grid. It shares the grid item layout with file items but
 * fills that layout's icon views. Each folder shows its name, a filled or empty folder icon, and a
 * menu button. The button calls detail.popWindow with the folder in the first slot and then calls
 * showPopupImage. Item taps go to an OpenFolderClickListener built over detail.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.pojo.DocumentGridPojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class FolderGridAdapter(
    private val detail: DocumentSingleDetail,
    context: Context,
    list: ArrayList<DocumentGridPojo.Folder>
) : GenericAdapter<DocumentGridPojo.Folder>(context, list) {
    override fun onBindData(viewHolder: RecyclerView.ViewHolder, data: DocumentGridPojo.Folder) {
        val holder = viewHolder as ViewHolder
        holder.doc_name_icon?.text = data.folderName
        // A folder counts as non-empty when it holds any files, subfolders or links
        if (data.filesCount + data.foldersCount + data.linksCount > 0) {
            holder.folder_img_icn.setImageResource(R.drawable.ic_folder_cust)
        } else {
            holder.folder_img_icn.setImageResource(R.drawable.ic_folder_empty)
        }
        // The tag and the adapterPosition at tap time let the handler act on the folder that is in
        // this row at that moment.
        holder.dot_doc_icon.tag = data
        holder.dot_doc_icon?.setOnClickListener { v: View ->
            detail.popWindow(
                v.tag as DocumentGridPojo.Folder,
                null,
                true, viewHolder.adapterPosition
            )
            detail.showPopupImage()
        }
    }

    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: GenericAdapter.OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_document_single_grid, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }

    override fun onGetRecyclerItemClickListener(): GenericAdapter.OnRecyclerItemClicked {
        return OpenFolderClickListener(detail)
    }
}
