/*
 * Switches an edit-user screen between two tabs, rights and permissions. Each tab click shows its
 * own indicator view and hides the other tab's indicator. It also colours its own label with
 * colorPrimary and the other label with floating_button_text_color. Apart from view visibility and
 * colours, the screen keeps no state, so its starting tab is whatever the layout declares.
 */
package zenlevel.application.people

import zenlevel.application.view.TvNormal

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.zenlevel.workdek.R

class editPeople : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edituser_layout)


        // Here the non-null lookup throws if the layout lacks the rights view, while the
        // permissions listener below is simply skipped in that case.
        findViewById<LinearLayout>(R.id.rights).setOnClickListener {
            findViewById<View>(R.id.right_view).visibility = View.VISIBLE
            findViewById<View>(R.id.permission_view).visibility = View.GONE
            findViewById<TvNormal>(R.id.one)?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            // The indicator's colour is set again on every click, not only in the layout.
            findViewById<View>(R.id.right_view).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            findViewById<TvNormal>(R.id.two)?.setTextColor(ContextCompat.getColor(this, R.color.floating_button_text_color))

        }


        findViewById<LinearLayout>(R.id.permissions)?.setOnClickListener {
            findViewById<View>(R.id.right_view).visibility = View.GONE
            findViewById<View>(R.id.permission_view).visibility = View.VISIBLE
            findViewById<TvNormal>(R.id.two)?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            findViewById<View>(R.id.permission_view).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            findViewById<TvNormal>(R.id.one)?.setTextColor(ContextCompat.getColor(this, R.color.floating_button_text_color))
        }


    }
}
