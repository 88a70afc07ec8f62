/*
 * Handles taps on file list items by only logging the tapped position at error level.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter

import android.util.Log
import android.view.View

class FileListClickListener : GenericAdapter.OnRecyclerItemClicked {
    override fun onItemClicked(v: View, position: Int) {
        Log.e("position--->?", position.toString())
    }
}
