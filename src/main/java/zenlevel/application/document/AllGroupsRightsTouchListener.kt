/*
 * Sets detail.touchRights on finger-down so the next spinner pick counts as the user's; returning
 * false lets the spinner still open.
 */
package zenlevel.application.document

import android.view.MotionEvent
import android.view.View

class AllGroupsRightsTouchListener(private val detail:DocumentSingleDetail): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            detail.touchRights = true
        }
        return false
    }

}
