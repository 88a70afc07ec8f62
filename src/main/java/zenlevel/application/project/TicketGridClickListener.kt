/*
 * Forwards a grid cell's click to ticketGridAdapter.handleClick. Every argument is captured when
 * the listener is built: the cell position, the optional spinner and dialog, and a shared
 * Ref.ObjectRef box. They are passed on unchanged along with the clicked view.
 */
package zenlevel.application.project

import android.app.Dialog
import android.view.View
import android.widget.Spinner

import kotlin.jvm.internal.Ref

class TicketGridClickListener(
    private val adapter: ticketGridAdapter,
    private val manhours: String?,
    private val idName: String?,
    private val menuItems: List<*>,
    private val multipleSelect: Boolean,
    private val isMultSelect: Boolean,
    private val spinnerMenu: Spinner?,
    private val selectedId: String?,
    private val selectedItemObj: Ref.ObjectRef<Any?>,
    private val position: Int,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The values are fixed at construction, so a click reports what was captured then, not the
        // adapter's current state.
        adapter.handleClick(
            manhours,
            idName,
            menuItems,
            multipleSelect,
            isMultSelect,
            spinnerMenu,
            selectedId,
            selectedItemObj,
            position,
            dialog,
            v
        )
    }
}
