/*
 * Shows one project's detail screen from projectDetail.inside, which is read directly rather than
 * from the fragment's arguments. The fragment inflates its layout and then looks up and fills its
 * views. A tap on the header row collapses or expands the description, and ticket and note/meeting
 * counts appear as "a/b" pairs. Taps on the people and ticket rows start other activities, passing
 * the project object or its ids as extras.
 */
package zenlevel.application.project

import zenlevel.application.people.peopleGrid
import zenlevel.application.pojo.ProjectDetail

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

import java.io.Serializable

class module_project_detail : Fragment() {
    var mainView: View? = null
    var project_des_txt: TextView? = null
    var expandCollpse: TextView? = null
    var noteCount: TextView? = null
    var note_meeting_project_rl: RelativeLayout? = null
    var project_rl: RelativeLayout? = null
    var ticketCount: TextView? = null
    var people_project_rl: RelativeLayout? = null
    var ticketRL: RelativeLayout? = null
    /**
     * Builds and returns a new instance carrying the given bundle; the fragment it is called on is
     * left unchanged.
     */
    fun updateFragment(newbundle: Bundle): Fragment {
        Log.e("call fragment inst---->", "-------")
        val fragInfo = module_project_detail()
        fragInfo.setArguments(newbundle)
        return fragInfo
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.project_detail_module, container, false)
        // Must come after the inflate above: every lookup goes through mainView, and while it is
        // null each view stays null and every safe call silently does nothing.
        setclickListner()
        return mainView
    }

    fun setclickListner() {
        project_des_txt = mainView?.findViewById(R.id.project_des_txt)
        project_rl = mainView?.findViewById(R.id.project_rl)
        ticketRL = mainView?.findViewById(R.id.ticketRL)
        ticketCount = mainView?.findViewById(R.id.ticketCount)
        noteCount = mainView?.findViewById(R.id.noteCount)


        Log.e("initialse detail---->","-------")
        expandCollpse = mainView?.findViewById(R.id.expandCollpse)
        note_meeting_project_rl = mainView?.findViewById(R.id.note_meeting_project_rl)
        if (projectDetail.inside?.projectDescription != null) {
            project_des_txt?.setText(Html.fromHtml(projectDetail.inside?.projectDescription))
        }
        people_project_rl = mainView?.findViewById(R.id.people_project_rl)

        // A null or empty description counts as length 0, which hides the toggle and leaves the
        // header row with no click handler.
        if ((projectDetail.inside?.projectDescription?.length ?: 0) > 0) {
            expandCollpse?.visibility = View.VISIBLE
            project_rl?.setOnClickListener {
                // The description's current visibility is the only toggle state, so the first tap
                // collapses it if the layout starts it visible.
                if (project_des_txt?.visibility == View.VISIBLE) {
                    expandCollpse?.text = "Expand"
                    expandCollpse?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0)
                    project_des_txt?.visibility = View.GONE
                } else {
                    expandCollpse?.text = "Collapse"
                    project_des_txt?.visibility = View.VISIBLE
                    expandCollpse?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_arrow_black, 0)
                }
            }
        } else {
            expandCollpse?.visibility = View.GONE
        }
        // Counts are truncated to Int, so 3 open of 10 total shows "3/10"; a null field is
        // concatenated as the text "null".
        ticketCount?.setText("" + projectDetail.inside?.openTicketsCount?.toInt() + "/" + projectDetail.inside?.totalTicketsCount?.toInt())
        noteCount?.setText("" + projectDetail.inside?.notes + "/" + projectDetail.inside?.meetings)


        people_project_rl?.setOnClickListener {
            Log.e("onclick----","=="+"-=="+projectDetail.inside?.is_starred)

            val intent = Intent(context, peopleGrid::class.java)
            // The cast needs inside to be Serializable; the people screen reads it under the
            // "data" key.
            intent.putExtra("data", (projectDetail.inside as Serializable?))

            context?.startActivity(intent)
        }
        ticketRL?.setOnClickListener {

            val intent = Intent(context, TicketActivity::class.java)
            // Ids travel as strings, so a null id arrives as "null".
            intent.putExtra("projectid", "" + projectDetail.inside?.projectId)
            intent.putExtra("project_type", "" + projectDetail.inside?.projectType)
            context?.startActivity(intent)
        }
        note_meeting_project_rl?.setOnClickListener {
        }
    }

}
