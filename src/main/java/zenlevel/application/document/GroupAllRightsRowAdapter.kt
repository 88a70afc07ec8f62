/*
 * Binds each ListDataNew group row to a name label and a rights spinner, and copies the right the
 * user picks into the row and into detail.allGroupRight. It uses the same guard as the other group
 * adapter: detail.touchRights is cleared before the spinner is set from data.rights, a touch sets
 * the flag, and the selection listener acts only while the flag is set. Here the spinner's tag is
 * the row id, and the adapter instance is fixed.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.adapters.userRightAdapter
import zenlevel.application.pojo.ListDataNew

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class GroupAllRightsRowAdapter(private val detail: DocumentSingleDetail, context: Context?, dataList: ArrayList<ListDataNew>) : GenericAdapter<ListDataNew>(context, dataList) {

    override fun onBindData(holder1: RecyclerView.ViewHolder, data: ListDataNew) {
        // Holders come from setViewHolder below, so this cast holds.
        val holder = holder1 as ViewHolder
        holder.username?.text = data.name
        // Rows list groups by name only, so the email field is hidden.
        holder.useremail?.visibility = View.GONE
        val adapterstagetask = userRightAdapter(
            detail.context,
            detail.context?.resources?.getStringArray(R.array.group_rights)
        )
        holder.user_view_right?.adapter = adapterstagetask

        // Cleared first so that the selection callback set off by the setSelection calls below is
        // not taken as a user choice; the flag is shared with every row of detail.
        detail.touchRights = false
        // Only the three known rights move the spinner, for example "edit" selects 1; any other
        // value, including an empty one, leaves the position the spinner already has.
        if (data.rights == "view") {
            holder.user_view_right.setSelection(0, true)
        } else if (data.rights == "edit") {
            holder.user_view_right.setSelection(1, true)
        } else if (data.rights == "trash") {
            holder.user_view_right.setSelection(2, true)
        }
        // The tag is the row's id here, not the ListDataNew object that UserRightsSelectedListener
        // casts its parent's tag to.
        holder.user_view_right.tag = data.id
        // Returning false leaves the touch to the spinner, so its list still opens.
        holder.user_view_right?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                detail.touchRights = true
            }
            false
        }
        holder.user_view_right?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View,
                        i: Int,
                        l: Long
                    ) {
                        // Runs on every selection, so the adapter's marked item follows the
                        // spinner even when code made the pick.
                        adapterstagetask.changeSelectedPosition(i)
                        // Only react to selections the user made by touching the spinner
                        if (detail.touchRights) {
                            // Position 1 gives "edit"; positions past 2 leave data.rights
                            // unchanged, yet that value is still copied to detail.
                            when (i) {
                                0 -> {
                                    data.rights = "view"
                                }
                                1 -> {
                                    data.rights = "edit"
                                }
                                2 -> {
                                    data.rights = "trash"
                                }
                            }
                            // The row changed most recently decides the single group-wide right;
                            // resetting the flag makes the next change need a new touch.
                            detail.allGroupRight = data.rights
                            detail.touchRights = false
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
    }

    override fun onGetRecyclerItemClickListener(): OnRecyclerItemClicked {
        // Clicks on a row are only logged.
        return OnRecyclerItemClicked { view: View?, position: Int ->
            Log.e("position--->?", position.toString())
        }
    }



    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        // With attachToRoot false, the row takes the list's layout params without being added to
        // it here.
        val view: View =
            LayoutInflater.from(detail.context)
                .inflate(R.layout.item_doc_create_user, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }
}
