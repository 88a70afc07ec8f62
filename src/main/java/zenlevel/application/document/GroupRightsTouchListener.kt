/*
 * Sets detail.touchGroupsRights on each finger-down so the next spinner selection counts as made
 * by touch. Returning false leaves the touch unconsumed, so the view still handles it.
 */
package zenlevel.application.document

import android.view.MotionEvent
import android.view.View

class GroupRightsTouchListener(private val detail: DocumentSingleDetail) : View.OnTouchListener {
    override fun onTouch(
        view: View?,
        motionEvent: MotionEvent
    ): Boolean {

        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            detail.touchGroupsRights = true
        }
        return false
    }
}
