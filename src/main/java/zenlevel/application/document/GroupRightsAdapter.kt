/*
 * Shows each shared group as a row with a rights spinner and keeps that row's rights string in
 * step with it. onBindData sets the spinner from data.rights, then attaches a touch listener that
 * raises detail.touchGroupsRights on press and a selection listener that acts only while that flag
 * is up. When it acts, it writes the chosen index back as view, edit or trash, clears the flag and
 * rebinds the list.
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
 * Binds one shared group per row: the name plus its own rights spinner. A rights change made by
 * touch is written to that group's row only.
 */
class GroupRightsAdapter(private val detail: DocumentSingleDetail, context: Context?, dataList: ArrayList<ListDataNew>) : GenericAdapter<ListDataNew>(context, dataList) {

    override fun onBindData(holder1: RecyclerView.ViewHolder, data: ListDataNew) {
        val holder = holder1 as ViewHolder
        holder.username?.text = data.name
        holder.useremail?.visibility = View.GONE
        // A new userRightAdapter over the group_rights entries is built on every bind, so each
        // rebind gives the spinner a fresh adapter.
        val adapterstagetask = userRightAdapter(
            detail.context,
            detail.context?.resources?.getStringArray(R.array.group_rights)
        )
        holder.user_view_right?.adapter = adapterstagetask
        // The rights string maps to a spinner index: "view" to 0, "edit" to 1, "trash" to 2.
        if (data.rights == "view") {
            holder.user_view_right.setSelection(0, true)
        } else if (data.rights == "edit") {
            holder.user_view_right.setSelection(1, true)
        } else if (data.rights == "trash") {
            holder.user_view_right.setSelection(2, true)
        }
        // detail.touchGroupsRights is the flag that GroupRightsSelectedListener reads to tell a
        // user's pick from a selection made in code.
        holder.user_view_right?.setOnTouchListener(GroupRightsTouchListener(detail))
        // The listener holds this same data object, so a change is made to the list entry in
        // place: picking index 1 sets rights to "edit", then notifyDataSetChanged rebinds the
        // rows.
        holder.user_view_right?.onItemSelectedListener =
            GroupRightsSelectedListener(adapterstagetask, detail, data, this)
    }

    override fun onGetRecyclerItemClickListener(): OnRecyclerItemClicked {
        return GroupRightsClickListener()
    }

    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        // Group rows reuse the user-row layout; its e-mail field is hidden in onBindData.
        val view: View =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_doc_create_user, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }
}
