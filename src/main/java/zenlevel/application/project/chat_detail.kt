/*
 * Fragment that inflates the comment layout, keeps the root in mainView and returns it; it binds
 * no data and handles no input.
 */
package zenlevel.application.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R

class chat_detail : Fragment() {

    lateinit var mainView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.inflate_comment_layout, container, false)
        mainView = view

        return mainView
    }

}
