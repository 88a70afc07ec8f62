package zenlevel.application.document

import zenlevel.application.adapters.StatusSpinnerAdapterSelection

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

/**
 * Category spinner of the add-to-favorites dialog: the picked row is highlighted in the drop-down
 * and the spinner's frame is restyled for it.
 */
class FavoriteSpinnerListener(
    private val adapter: StatusSpinnerAdapterSelection,
    private val detail: DocumentSingleDetail,
    private val spinnerLL: LinearLayout?
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        adapter.changeSelectedPosition(pos)
        detail.constant?.setSpinerBackgorund(spinnerLL, pos)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
