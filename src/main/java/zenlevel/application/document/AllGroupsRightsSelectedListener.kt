/*
 * Reacts to a pick in a group rights spinner. It always moves the rights adapter's marked
 * position, if that adapter is non-null. Only after a user touch, flagged in detail.touchRights,
 * does it write "view", "edit" or "trash" for positions 0 to 2 into the row and copy that right to
 * detail.allGroupRight.
 */
package zenlevel.application.document

import zenlevel.application.adapters.userRightAdapter
import zenlevel.application.pojo.ListDataNew

import android.view.View
import android.widget.AdapterView

/**
 * If the adapter is null, the position update is skipped.
 */
class AllGroupsRightsSelectedListener(private val adapterstagetask:userRightAdapter?,private val detail:DocumentSingleDetail,private val currentCard:ListDataNew): AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View, i: Int, l: Long) {
        adapterstagetask?.changeSelectedPosition(i)
        // Clearing the flag afterwards means selections made later by code leave rights alone.
        if (detail.touchRights) {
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
            detail.allGroupRight = currentCard.rights
            detail.touchRights = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
