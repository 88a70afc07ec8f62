/*
 * Binds file items for the document list. Each row gets its title, a created or modified
 * timestamp, a type icon, a star toggle and a menu button. The timestamp follows the sort spinner
 * found in detail.mainView, which is read again on every bind. Star taps call FavoriteApi. Menu
 * taps call detail.popWindow with false and then detail.showPopup with the star view. Item taps
 * are routed to FileListClickListener.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.web_apis.FavoriteApi

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class FileListAdapter(
    private val detail: DocumentSingleDetail,
    context: Context,
    list: ArrayList<DocumentGridPojo.Files>
) : GenericAdapter<DocumentGridPojo.Files>(context, list) {

    override fun onBindData(
        viewHolder: RecyclerView.ViewHolder,
        data: DocumentGridPojo.Files
    ) {
        val holder = viewHolder as ViewHolder
        holder.doc_name?.text = data.attachment_title
        Log.e("type issss---->", data.type)
        // The sort spinner decides whether the created or the modified date is shown
        var sortBy: String? = null
        val stringArray: Array<String>? = detail.context?.resources?.getStringArray(R.array.sort_by)
        if (stringArray != null) {
            sortBy = stringArray[(detail.mainView?.findViewById<View>(R.id.sort_by_spn) as Spinner?)?.selectedItemPosition!!]
        }
        // If the string array cannot be read, sortBy stays null, equals returns false and the
        // modified date is shown. Any label other than "Created", in any letter case, also gives
        // the modified date.
        if (sortBy.equals("Created", ignoreCase = true)) {
            // Both dates use a 12-hour clock with an AM/PM marker and are formatted by
            // detail.constant.
            holder.created_at?.text =
                "Created:" + detail.constant!!.getDateFormat(
                    data.created_at,
                    "dd/MM/yy hh:mm a"
                )
        } else {
            holder.created_at?.text =
                "Modified:" + detail.constant!!.getDateFormat(
                    data.updated_at,
                    "dd/MM/yy hh:mm a"
                )
        }
        // Links get a fixed icon. Other files are iconed by the text after the last dot of the
        // URL's final path segment, so "a.pdf" gives "pdf".
        if (data.attachment_type == "link") {
            holder.folder_img?.setImageResource(R.drawable.ic_url)
        } else {
            val extension = data.attachment_url.substringAfterLast('/').substringAfterLast('.', "")
            Log.e("extension  is1------>", extension)
            holder.folder_img?.setImageResource(detail.getParticularImage(extension))
        }
        // A value of 0 means unstarred, and any other value shows the filled star.
        if (data.is_starred == 0) {
            holder.favorite_doc.setImageResource(R.drawable.task_star_disable)
        } else {
            holder.favorite_doc.setImageResource(R.drawable.task_star)
        }
        // A new FavoriteApi is built on each tap. is_starred is read from the item captured at
        // bind time. The starred branch looks the file up again in detail.listFiles at the current
        // adapterPosition and passes it along with the kind "file".
        holder.favorite_doc?.setOnClickListener { v: View ->
            val favoriteApi =
                FavoriteApi(detail.context)
            if (data.is_starred == 0) {
                favoriteApi.getAllCategoryDocuments(detail, viewHolder.getAdapterPosition())
            } else {
                favoriteApi.addOrRemoveMyDay(
                    detail,
                    viewHolder.getAdapterPosition(),
                    null,
                    detail.listFiles[viewHolder.getAdapterPosition()] as DocumentGridPojo.Files?,
                    "file"
                )
            }
        }
        // The menu reads its item from the tag and uses the adapterPosition at tap time. This
        // adapter passes false where the grid adapters pass true.
        holder.dot_doc?.tag = data
        holder.dot_doc?.setOnClickListener { v: View ->
            detail.popWindow(
                null,
                v.tag as DocumentGridPojo.Files,
                false, viewHolder.adapterPosition
            )
            detail.showPopup(holder.favorite_doc)
        }
    }


    /**
     * Inflated with attachToRoot set to false because RecyclerView attaches item views itself.
     */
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
        return FileListClickListener()
    }
}
