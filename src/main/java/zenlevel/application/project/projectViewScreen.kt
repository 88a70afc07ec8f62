/*
 * Builds a three-tab bottom bar view and highlights one tab at a time. onCreateView inflates the
 * layout only on its first call and caches the root in mainView. Later calls return that same
 * view, so the view lookups and the initial "project" highlight run once. setbottomButton first
 * resets every tab to black on white, then paints the matching tab white on the accent colour.
 */
package zenlevel.application.project

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

class projectViewScreen : Fragment() {
    private var project: TextView? = null
    private var ticket: TextView? = null
    private var activityStream: TextView? = null
    private var viewFragment: FrameLayout? = null
    private var mainView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls reuse the cached root, so a tab highlighted by setbottomButton stays
        // highlighted instead of being reset to "project".
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.activity_bottom_screen, container, false)
            project = mainView?.findViewById(R.id.projects) as TextView?
            ticket = mainView?.findViewById(R.id.tickets) as TextView?
            activityStream = mainView?.findViewById(R.id.activity_stream) as TextView?
            viewFragment = mainView?.findViewById(R.id.viewFragment) as FrameLayout?
            setbottomButton("project")
        }
        return mainView

    }

    /**
     * requireContext throws if the fragment is not attached, so this must only be called between
     * attach and detach, as onCreateView does.
     */
    fun setbottomButton(text: String) {
        activityStream?.setTextColor(Color.BLACK)
        activityStream?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        project?.setTextColor(Color.BLACK)
        project?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        ticket?.setTextColor(Color.BLACK)
        ticket?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        // The match is exact and case-sensitive; for example "Project" or "tickets" matches no
        // branch, leaving all three tabs unhighlighted after the reset above.
        if (text.equals("project")) {
            project?.setTextColor(Color.WHITE)
            project?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        } else if (text.equals("ticket")) {
            ticket?.setTextColor(Color.WHITE)
            ticket?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        } else if (text.equals("activity_stream")) {
            activityStream?.setTextColor(Color.WHITE)
            activityStream?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }
    }
}
