/*
 * Binds each ListDataNew group row to a name label and a rights spinner, and writes the right the
 * user picks back to the row and to detail.allGroupRight. Binding sets the spinner from the row's
 * rights while detail.touchRights is false. A touch then sets that flag, and the selection
 * callback changes rights only while the flag is set, clearing it afterwards.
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

class AllGroupsRightsAdapter(private val detail: DocumentSingleDetail, users: ArrayList<ListDataNew>, context: Context?) : GenericAdapter<ListDataNew>(context, users) {

    override fun onBindData(holder1: RecyclerView.ViewHolder, data: ListDataNew?) {
        // A null item throws here; every later read uses this non-null reference.
        val currentCard = data!!
        // Holders come from setViewHolder below, so this cast to the generic ViewHolder holds.
        val holder = holder1 as ViewHolder
        holder.username?.text = data.name
        // Group rows show only a name, so the email field is hidden.
        holder.useremail?.visibility = View.GONE
        var adapterstagetask = userRightAdapter(
            detail.context,
            detail.context?.resources?.getStringArray(R.array.group_rights)
        )
        holder.user_view_right?.adapter = adapterstagetask
        val type: String = currentCard.type
        if (type.length > 0) {
        }
        holder.user_view_right?.tag = data
        // The selection listener reads this var when it fires, so it updates the adapter attached
        // on the next line, not the first one.
        adapterstagetask = userRightAdapter(
            detail.context,
            detail.context?.resources?.getStringArray(R.array.group_rights)
        )
        holder.user_view_right?.adapter = adapterstagetask
        // Cleared before setSelection so that the selection callback this bind causes is not taken
        // as a user choice; the flag is shared by every row through detail.
        detail.touchRights = false
        // Rights map to positions: "edit" gives 1, "trash" gives 2, and "view", an empty string or
        // any other value gives 0.
        holder.user_view_right?.setSelection(
            when (currentCard.rights) {
                "edit" -> 1
                "trash" -> 2
                else -> 0
            }
        )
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
                            // Positions above 2 leave rights as they were, but that value is still
                            // copied to detail below.
                            when (i) {
                                0 -> {
                                    currentCard.rights = "view"
                                }
                                1 -> {
                                    currentCard.rights = "edit"
                                }
                                2 -> {
                                    currentCard.rights = "trash"
                                }
                            }
                            // The row the user changed last sets the single group-wide right;
                            // clearing the flag means the next change needs a new touch.
                            detail.allGroupRight = currentCard.rights
                            detail.touchRights = false
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
    }

    override fun onGetRecyclerItemClickListener(): OnRecyclerItemClicked {
        // Row clicks are only logged with their position.
        return OnRecyclerItemClicked { view: View?, position: Int ->
            Log.e("position--->?", position.toString())
        }
    }

    override fun setViewHolder(
        parent: ViewGroup?,
        onRecyclerItemClicked: OnRecyclerItemClicked?
    ): RecyclerView.ViewHolder {
        // Inflating with parent and attachToRoot false gives the row the list's layout params
        // without adding it; detail.context is used rather than the constructor's context.
        val view: View =
            LayoutInflater.from(detail.context).inflate(R.layout.item_doc_create_user, parent, false)
        return ViewHolder(detail.context, view, onRecyclerItemClicked)
    }


}
