/*
 * Handles clicks in the group rights list by only logging the clicked position at error level.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter

import android.util.Log
import android.view.View

class AllGroupsRightsClickListener:GenericAdapter.OnRecyclerItemClicked{
    override fun onItemClicked(view: View?, position: Int) {
        Log.e("position--->?", position.toString())
    }

}
