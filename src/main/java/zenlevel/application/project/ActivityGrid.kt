/*
 * Fragment showing the fragment_main_projects layout, inflating it once and keeping the view in
 * mainView.
 */
package zenlevel.application.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

class ActivityGrid : Fragment() {

    private var mainView: View?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        // Later calls return the cached view instead of inflating again.
        if(mainView==null){
            mainView=inflater.inflate(R.layout.fragment_main_projects,container,false)
        }
        return mainView
    }
}
