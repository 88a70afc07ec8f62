package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.pojo.DocumentGridPojo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Binds folders into the list layout with name, date and folder icon. The overflow icon opens the
 * folder popup, and a tap on the row opens the folder.
 */
class FolderListAdapter(
    private val detail: DocumentSingleDetail,
    context: Context,
    list: ArrayList<DocumentGridPojo.Folder>
) : GenericAdapter<DocumentGridPojo.Folder>(context, list) {

    override fun onBindData(viewHolder: RecyclerView.ViewHolder, data: DocumentGridPojo.Folder) {
        val holder = viewHolder as ViewHolder
        holder.doc_name?.text = data.folderName
        // The sort spinner decides whether the created or the modified date is shown, as in the
        // file list.
        var sortBy: String? = null
        val stringArray: Array<String>? = detail.context?.resources?.getStringArray(R.array.sort_by)
        if (stringArray != null) {
            sortBy = stringArray[(detail.mainView?.findViewById<View>(R.id.sort_by_spn) as Spinner?)?.selectedItemPosition!!]
        }
        if (sortBy.equals("Created", ignoreCase = true)) {
            holder.created_at?.text =
                "Created:" + detail.constant!!.getDateFormat(
                    data.createdAt,
                    "dd/MM/yy hh:mm a"
                )
        } else {
            holder.created_at?.text =
                "Modified:" + detail.constant!!.getDateFormat(
                    data.updatedAt,
                    "dd/MM/yy hh:mm a"
                )
        }
        // A folder counts as non-empty when it holds any files, subfolders or links
        if (data.filesCount + data.foldersCount + data.linksCount > 0) {
            holder.folder_img?.setImageResource(R.drawable.ic_folder_cust)
        } else {
            holder.folder_img?.setImageResource(R.drawable.ic_folder_empty)
        }
        holder.dot_doc?.tag = data
        // Like the file list, the popup is anchored on the star icon.
        holder.dot_doc?.setOnClickListener { v: View ->
            detail.popWindow(
                v.tag as DocumentGridPojo.Folder,
                null,
                false, viewHolder.adapterPosition
            )
            detail.showPopup(holder.favorite_doc)
        }
    }

    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: GenericAdapter.OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_document_single_detail, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }

    override fun onGetRecyclerItemClickListener(): GenericAdapter.OnRecyclerItemClicked {
        // A tap on a folder row opens it, as in the folder grid.
        return OpenFolderClickListener(detail)
    }
}
