/*
 * Shows the details of one meeting note passed to this fragment as a serialized
 * MeetingNoteResponseNew under the "data" argument. onCreateView inflates the note_info layout
 * into mainView and then calls init, which reads the argument and fills the name, author, relative
 * update time, type, project and hashtag views; mainView must be set before init runs.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew
import zenlevel.application.view.TvMedium
import zenlevel.application.view.TvNormal
import zenlevel.application.view.TvSemibold

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

import java.util.ArrayList

class info_notes : Fragment() {

    lateinit var mainView: View
    var constant: Constant? = null
    var listFilter: ArrayList<filterDynamicPojo> = ArrayList()
    var responseMeeting:  MeetingNoteResponseNew? = null
    internal var database: Database? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        mainView = inflater.inflate(R.layout.note_info, container, false)
        init()
       return  mainView
    }

    fun init() {
        database = Database(context)
        responseMeeting = arguments?.getSerializable("data") as MeetingNoteResponseNew
        constant = Constant(context)
        val noteName = mainView.findViewById<TvMedium>(R.id.note_Name)
        noteName.text = responseMeeting?.notes?.noteName
        val noteBy = mainView.findViewById<TvNormal>(R.id.note_by)
        // The author's name is looked up in the local Database by the note's userId rather than
        // read from the response.
        noteBy.text = "By " + database?.getFullName(responseMeeting?.notes?.userId.toString())
        val noteTime = mainView.findViewById<TvNormal>(R.id.note_time)
        // The update timestamp is converted to milliseconds first, then formatted by Constant as
        // an "ago" string and wrapped in parentheses.
        noteTime.text =
            "(" + constant?.getTaskAgoTime(constant?.changeTimeToMilliseconds(responseMeeting?.notes?.updated_at)!!) + ")";
        // The comparison ignores case, so "note" or "NOTE" also displays as "Notes", while any
        // other type is shown exactly as received.
        if (responseMeeting?.notes?.noteType.equals("Note",true)){
            val typeNotes = mainView.findViewById<TvSemibold>(R.id.typeNote)
            typeNotes.text = "Notes"
        }else{
            val typeNotes = mainView.findViewById<TvSemibold>(R.id.typeNote)
            typeNotes.text = responseMeeting?.notes?.noteType
        }
        val noteProNotes = mainView.findViewById<TvSemibold>(R.id.noteProjectName)
        noteProNotes.text = responseMeeting?.notes?.project_name
        val hashTagNotes = mainView.findViewById<TvSemibold>(R.id.hashtag)
        hashTagNotes.text = responseMeeting?.notes?.hash_tag
    }
}
