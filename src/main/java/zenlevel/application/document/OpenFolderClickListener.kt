package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter

import android.os.Bundle
import android.util.Log
import android.view.View

import com.zenlevel.workdek.R

/**
 * Opens the tapped folder of detail.list in a new detail screen, as a subfolder: the "from"
 * argument marks it, as the search and notification entries do.
 */
class OpenFolderClickListener(private val detail: DocumentSingleDetail) : GenericAdapter.OnRecyclerItemClicked {
    override fun onItemClicked(v: View, position: Int) {
        Log.e("position--->?", position.toString())
        val folder = detail.list[position]
        val bundle = Bundle()
        bundle.putString(detail.constant?.documentid, "${folder.folderId}")
        bundle.putString(detail.constant?.document_name, folder.folderName)
        bundle.putString("from", "subfolder")
        val document = DocumentSingleDetail()
        document.arguments = bundle
        detail.constant?.changeFragment(detail.fragmentManager, document, R.id.fragment)
    }
}
