/*
 * Shows each user with a rights spinner over the user_rights entries and keeps the row's rights,
 * and the recorded owner, in step with it. onBindData clears detail.touchRights, selects the index
 * for data.rights, tags the spinner with the row, then attaches UserRightsTouchListener and
 * UserRightsSelectedListener. The touch listener raises the shared flag on press. The selection
 * listener acts only while that flag is up and reads the row back from the spinner tag.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.adapters.userRightAdapter
import zenlevel.application.pojo.ListDataNew

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

/**
 * Binds one user per row: name, e-mail and a rights spinner whose fourth entry makes the user the
 * owner. The row itself is the spinner's tag, which the selection listener reads back.
 */
class UserRightsAdapter(private val detail: DocumentSingleDetail, context: Context?, dataList: List<ListDataNew>) : GenericAdapter<ListDataNew>(context, dataList) {

    override fun onBindData(holder1: RecyclerView.ViewHolder, data: ListDataNew) {
        val holder = holder1 as ViewHolder
        holder.username?.text = data.name
        holder.useremail?.text = data.email
        // A fresh userRightAdapter is built on each bind, including each rebind after
        // notifyDataSetChanged.
        val adapterstagetask = userRightAdapter(
            detail.context,
            detail.context?.resources?.getStringArray(R.array.user_rights)
        )
        holder.user_view_right?.adapter = adapterstagetask
        // "view", "edit", "trash" and "owner" map to spinner indexes 0 to 3.
        detail.touchRights = false
        // A rights value other than these four skips setSelection.
        if (data.rights == "view") {
            holder.user_view_right.setSelection(0, true)
        } else if (data.rights == "edit") {
            holder.user_view_right.setSelection(1, true)
        } else if (data.rights == "trash") {
            holder.user_view_right.setSelection(2, true)
        } else if (data.rights == "owner") {
            holder.user_view_right.setSelection(3, true)
        }
        // UserRightsSelectedListener casts parent.tag to ListDataNew, so the tag has to be set on
        // every bind.
        holder.user_view_right?.tag = data
        holder.user_view_right?.setOnTouchListener(UserRightsTouchListener(detail))
        // data goes in twice: once as the row whose id becomes owner on index 3, and once as the
        // card whose rights change. For example, index 2 on another user's row sets "trash", calls
        // checkChangeOwnerRight with that id and rebinds all rows.
        holder.user_view_right?.onItemSelectedListener =
            UserRightsSelectedListener(adapterstagetask, detail, data, data, this)
    }

    /**
     * Clicking a row only logs its position.
     */
    override fun onGetRecyclerItemClickListener(): OnRecyclerItemClicked {
        return UserRightsClickListener()
    }

    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_doc_create_user, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }
}
