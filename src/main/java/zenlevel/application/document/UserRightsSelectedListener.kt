/*
 * Applies a pick in a per-user rights spinner, and acts only after a touch has set
 * detail.touchRights. The spinner's tag must be a ListDataNew, or the cast throws. The row whose
 * id matches detail.constant?.userIdString keeps its rights and is recorded as owner. Other rows
 * get "view", "edit" or "trash" for positions 0 to 2 and become owner at 3. It then clears the
 * flag and has adapter bind its rows again.
 */
package zenlevel.application.document

import zenlevel.application.adapters.userRightAdapter
import zenlevel.application.pojo.ListDataNew

import android.util.Log
import android.view.View
import android.widget.AdapterView

class UserRightsSelectedListener(private val adapterstagetask:userRightAdapter,private val detail:DocumentSingleDetail,private val data:ListDataNew,private val currentCard:ListDataNew,private val adapter:UserRightsAdapter): AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View, i: Int, l: Long) {
        adapterstagetask.changeSelectedPosition(i)
        if (detail.touchRights) {
            Log.e("user is----->", (parent?.tag as ListDataNew).id.toString())
            // The current user keeps ownership of their own entry
            if ((parent?.tag as ListDataNew).id.toString().equals(
                    detail.constant?.userIdString
                )
            ) {
                detail.ownerPostition = detail.constant?.userIdString
            } else {
                // Only position 3 moves ownership to data's id; higher positions still set "owner"
                // rights below.
                if (i == 3) {
                    detail.ownerPostition = data.id.toString()
                }
                when (i) {
                    0 -> {
                        currentCard.rights = "view"
                        detail.checkChangeOwnerRight(currentCard.id)
                    }
                    1 -> {
                        currentCard.rights = "edit"
                        detail.checkChangeOwnerRight(currentCard.id)
                    }
                    2 -> {
                        currentCard.rights = "trash"
                        detail.checkChangeOwnerRight(currentCard.id)
                    }
                    else -> currentCard.rights = "owner"
                }
            }
            // ownerPostition must be non-null by now, or the !! throws.
            Log.e("owner", detail.ownerPostition!!)
            detail.touchRights = false
            // Every row is bound again, not just this one.
            adapter.notifyDataSetChanged()
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


}
