/*
 * Binds file items for the document grid. Each DocumentGridPojo.Files row gets its title, a
 * preview chosen by kind, and a menu button. Links show their meta image. Files whose extension
 * passes detail.checkImageIsnotImage show their stored image, and all other files show a type
 * icon. Images, colors and backgrounds all come through the DocumentSingleDetail passed in, which
 * also opens the menu through popWindow and then showPopupImage. Item taps are routed to
 * FileGridClickListener.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.DocumentGridPojo

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.bumptech.glide.Glide

class FileGridAdapter(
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
        // Splits the URL at its last dot, and only index 1, the suffix, is read below. For
        // "files/report.pdf" it holds "files/report" and "pdf". With no dot, the suffix is empty.
        val extension = arrayOf(
            data.attachment_url.substringBeforeLast("."),
            data.attachment_url.substringAfterLast(".", "")
        )
        Log.e(
            "extension2------>",
            extension[1] + "-----Typeeee-------" + data.attachment_type
        )
        // Holders are recycled, so each bind resets the grid container, and every branch below
        // sets all three image views, the background and the text color. Any setting left out
        // would keep the previous item's look.
        holder.grid_bg.visibility = View.VISIBLE
        holder.grid_ll.visibility = View.GONE
        // Links get the accent color and their meta image, cropped to fill, with R.drawable.ic_url
        // shown if loading fails.
        if (data.attachment_type == "link") {
            holder.bg_doc_file.setBackground(null)
            holder.folder_img_dp.visibility = View.VISIBLE
            holder.folder_img.visibility = View.GONE
            holder.folder_icn_img.visibility = View.GONE
            holder.folder_img_dp.scaleType = ImageView.ScaleType.CENTER_CROP
            if (data.meta_image != null) {
                Log.e("url is---->", data.meta_image)
                Glide.with(detail.context!!).load(data.meta_image).error(R.drawable.ic_url)
                    .into(holder.folder_img_dp)
            } else {
                Glide.with(detail.context!!).load("").error(R.drawable.ic_url)
                    .into(holder.folder_img_dp)
            }
            holder.doc_name?.setTextColor(detail.resources.getColor(R.color.colorAccent))
        } else {
            holder.doc_name?.setTextColor(detail.resources.getColor(R.color.black_like_color))
            // Files accepted by checkImageIsnotImage load from Constant.ImageURL plus disk_path,
            // not from attachment_url. Others get the larger type icon for the suffix on the
            // view_bg frame.
            if (detail.checkImageIsnotImage(extension[1])) {
                holder.bg_doc_file.setBackground(null)
                holder.folder_img_dp.visibility = View.VISIBLE
                holder.folder_img.visibility = View.GONE
                holder.folder_icn_img.visibility = View.GONE
                holder.folder_img_dp.scaleType = ImageView.ScaleType.CENTER_CROP
                if (data.attachment_url != null) {
                    Glide.with(detail.context!!).load(Constant.ImageURL + data.disk_path)
                        .error(R.drawable.profile_pic)
                        .into(holder.folder_img_dp)
                }
            } else {
                holder.folder_img_dp.visibility = View.GONE
                holder.folder_img.visibility = View.GONE
                holder.folder_icn_img.visibility = View.VISIBLE
                holder.folder_img_dp.scaleType = ImageView.ScaleType.FIT_CENTER
                holder.bg_doc_file.setBackground(detail.resources.getDrawable(R.drawable.view_bg))
                holder.folder_icn_img?.setImageResource(
                    detail.getParticularImageBig(
                        extension[1]
                    )
                )
            }
        }
        // The tap handler reads the item back from the tag and takes adapterPosition at tap time,
        // so it gets the row's current index. Rotation is reset so that a recycled holder starts
        // upright.
        holder.dot_doc.tag = data
        holder.dot_doc.rotation = 0f
        holder.dot_doc?.setOnClickListener { v: View ->
            detail.popWindow(
                null,
                v.tag as DocumentGridPojo.Files,
                true, viewHolder.adapterPosition
            )
            detail.showPopupImage()
        }
    }


    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: GenericAdapter.OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot set to false because RecyclerView attaches item views itself.
        val view =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_document_single_grid, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }

    override fun onGetRecyclerItemClickListener(): GenericAdapter.OnRecyclerItemClicked {
        return FileGridClickListener()
    }
}
