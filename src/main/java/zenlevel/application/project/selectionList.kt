/*
 * Shows a vertical list of items handed over by the launching intent, under a title built from the
 * intent's "type" extra. onCreate binds the views, reads the list and then hands it to the
 * adapter, and both top-bar buttons just close the screen.
 */
package zenlevel.application.project

import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class selectionList : AppCompatActivity() {

    var filterListRV: RecyclerView? = null
    var backBtn_s: ImageView? = null
    var doneBtn_s: ImageView? = null
    var topBarTitle: TextView? = null
    var list: ArrayList<listSelectionpojo> = ArrayList()
    var listFilter: ArrayList<filterDynamicPojo> = ArrayList()

    val checkArray = mutableSetOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selection_list)
        // The portrait lock applies only where the portrait_only resource is true; other
        // configurations keep the default orientation.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        filterListRV = findViewById(R.id.filterListRV)
        topBarTitle = findViewById(R.id.topBarTitle)
        backBtn_s = findViewById(R.id.backBtn_s)
        doneBtn_s = findViewById(R.id.doneBtn_s)
        // A "type" extra of "Open" gives the title "Open(Projects)".
        topBarTitle?.text = intent.getStringExtra("type")+"(Projects)"

        // The launching intent must carry a serializable "list" extra, which the unchecked cast
        // takes as is.
        list =
            intent.getSerializableExtra("list") as ArrayList<listSelectionpojo>


        // Must run after list is assigned, because the adapter is built from the list held at that
        // moment.
        initFilterList()

        doneBtn_s?.setOnClickListener {
            backclickBtnsearch()
        }

        backBtn_s?.setOnClickListener {
            backclickBtnsearch()
        }

    }


    fun initFilterList() {

        val adapter = selectionApter(this, list)
        val llm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        filterListRV?.setLayoutManager(llm)
        filterListRV?.adapter = adapter
    }


    fun backclickBtnsearch() {

        onBackPressed()


    }



    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }
}
