/*
 * Applies a rights spinner selection to a group card, but only when the selection follows a touch
 * that GroupRightsTouchListener has flagged in detail.
 */
package zenlevel.application.document

import zenlevel.application.adapters.userRightAdapter
import zenlevel.application.pojo.ListDataNew

import android.view.View
import android.widget.AdapterView

class GroupRightsSelectedListener(
    private val adapterstagetask: userRightAdapter,
    private val detail: DocumentSingleDetail,
    private val currentCard: ListDataNew,
    private val groups: GroupRightsAdapter
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // Runs on every selection, touched or not, so the rights adapter always tracks the chosen
        // row.
        adapterstagetask.changeSelectedPosition(position)

        // Only a selection made by touch changes the rights
        if (detail.touchGroupsRights) {
            // Positions 0, 1 and 2 map to view, edit and trash, and any other position leaves
            // rights unchanged. Clearing the flag means the next selection needs a new touch
            // before it can change rights.
            when (position) {
                0 -> currentCard.rights = "view"
                1 -> currentCard.rights = "edit"
                2 -> currentCard.rights = "trash"
            }
            detail.touchGroupsRights = false
            groups.notifyDataSetChanged()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        // doNothing
    }
}
