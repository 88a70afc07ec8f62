package zenlevel.application.document

import zenlevel.application.adapters.StatusSpinnerAdapterSelection
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.DocumentApis
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenlevel.workdek.R

class DocumentSingleDetail : Fragment() {

    var api: DocumentApis? = null

    var doctype: String = "folder"

    var myPreferences: MyPreferences? = null
    var constant: Constant? = null
    var mainView: View? = null
    var filteredList: ArrayList<filterDynamicPojo> = ArrayList()

    var popupWindow: PopupWindow? = null
    private var bg: LinearLayout? = null

    private var topBarControls: TopBarControls? = null

    // Toggles between grid and list mode and reloads the documents
    private fun onGridViewClick(view: View) {
        // Only "list" switches to grid. Any other value, including the empty string the sort
        // listener sets, switches to list.
        if (typegrid.equals("list")) {
            // The adapters are dropped so the next load builds new ones for the chosen mode.
            gridAdapter = null
            listAdapter = null
            typegrid = "grid"
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid_view)
        } else {
            gridAdapter = null
            listAdapter = null
            typegrid = "list"
            mainView?.findViewById<ImageView>(R.id.gridView)?.setImageResource(R.drawable.grid)
        }
        // The mode is saved under "viewmode".
        myPreferences?.saveString("viewmode", typegrid)
        // The spinner positions index straight into doc_type_array_drawer_id and sort_by, so the
        // spinner items must keep the same order as those arrays.
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    private fun onFoldersClick(view: View) {
        //==============set folders tab==============//
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        //===============reset files tabs colors==========================//
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.black_like_color))
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        // doctype is set before the dropdown is rebuilt and before getGrid, which receives it.
        doctype = "folder"
        setDocTypeDropDown()
        // Both lists are emptied and the adapters dropped so the folder results do not mix with
        // what was shown before.
        list.clear()
        listFiles.clear()
        gridAdapter = null
        listAdapter = null
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    private fun onFilesClick(view: View) {
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        mainView?.findViewById<TvNormal>(R.id.files)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        //===============reset folders tabs colors==========================//
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setTextColor(ContextCompat.getColor(context!!, R.color.black_like_color))
        mainView?.findViewById<TvNormal>(R.id.folders)
            ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))

        //select files
        doctype = "files"
        // The dropdown is rebuilt only after doctype changes to "files".
        setDocTypeDropDown()
        //clear pojo list
        list.clear()
        // The lists and adapters are reset as in onFoldersClick, so the file results start empty.
        listFiles.clear()
        gridAdapter = null
        listAdapter = null
        api?.getGrid(
            this@DocumentSingleDetail,
            arguments?.getString(constant?.documentid),
            doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )
    }

    // Hides the dimmed background and closes the popup if it is showing
    private fun onBgClick(view: View) {
        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.GONE
        if (popupWindow != null) {
            if (popupWindow?.isShowing!!) {
                popupWindow?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Filters are read again on every resume, so changes made while this fragment was paused
        // are picked up.
        filteredList = constant!!.getTicketFilter(
            activity,
            "document_filters"
        )
        // When show_add is set, a "from" argument chooses the "subdoc" button variant.
        if (arguments?.getBoolean(constant?.show_add)!!) {
            if (arguments?.getString("from") != null)
                topBarControls!!.showFloatingButton(View.VISIBLE, "subdoc")
            else
                topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
        } else {
            topBarControls!!.showFloatingButton(View.GONE, "doc")
        }
        // change Topbar Title
        topBarControls!!.setTopBarTitle(arguments?.getString(constant?.document_name))
        // change filter icon
        if (checkFilterApplied(filteredList)) {
            topBarControls!!.changeFilterIcon(R.drawable.filter_white_filled, "document_filters")
        } else {
            topBarControls!!.changeFilterIcon(R.drawable.filter, "document_filters")
        }

        // The flag is compared without case and set back to "no" before loading, so one "yes"
        // causes only one reload.
        if (myPreferences!!.getStringValue(constant!!.RefreshTicket).equals(
                "yes",
                true
            )
        ) {
            myPreferences!!.saveString(constant!!.RefreshTicket, "no")
            Log.e("applied filter is--->", getFilterApplied(filteredList).toString())
            // This reload passes "all" as the document type, not the dropdown selection.
            api?.getGrid(
                this@DocumentSingleDetail,
                arguments?.getString(constant?.documentid),
                doctype,
                "all",
                context?.resources?.getStringArray(R.array.sort_by)
                    ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
                getFilterApplied(filteredList)
            )
        }
    }

    internal fun showPopupImage() {
        var screenHeight = constant?.screenHeight

        mainView?.findViewById<LinearLayout>(R.id.bg)?.visibility = View.VISIBLE
        // The dim background is shown even when no popup exists to show over it.
        if (popupWindow != null)
            // The popup sits 150 px left of imgbottom and a third of the screen height up. For
            // example, a height of 1800 gives a y offset of -600.
            popupWindow?.showAsDropDown(
                mainView?.findViewById<ImageView>(R.id.imgbottom),
                -150,
                -(screenHeight!! / 3)
            )
    }

    /**
     * Returns true if any entry has a non-empty answer, fromdate or todate. An empty list gives
     * false.
     */
    fun checkFilterApplied(listSelection: ArrayList<filterDynamicPojo>): Boolean {
        var isFilterApplied = false
        if (listSelection.size > 0)
            for (i in 0..listSelection.size - 1) {
                val filterDynamicPojo = listSelection[i]
                if (filterDynamicPojo.answer.length > 0)
                    isFilterApplied = true
                if (filterDynamicPojo.fromdate.length > 0)
                    isFilterApplied = true
                if (filterDynamicPojo.todate.length > 0)
                    isFilterApplied = true
            }
        return isFilterApplied
    }

    //===================== to set the sort by drop down ==========================//
    fun setsortByDropDown() {
        mainView?.findViewById<Spinner>(R.id.sort_by_spn)
            ?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // A touch release resets sortByPos, so the guard in onItemSelected swallows
                    // the next selection callback.
                    if (event.action == MotionEvent.ACTION_UP) {
                        sortByPos = 0
                    }
                    // Returning false lets the spinner still handle the touch and open.
                    return false
                }
            })
        var adapter = StatusSpinnerAdapterSelection(
            context,
            context?.resources?.getStringArray(R.array.sort_by),
            false
        )
        adapter.disablewhite(false)
        mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.adapter = adapter

        mainView?.findViewById<Spinner>(R.id.sort_by_spn)
            ?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                // While sortByPos is 0, the callback only increments it and does not reload.
                if (sortByPos == 0) {
                    sortByPos = sortByPos + 1
                    return
                }
                // Clearing typegrid makes the next grid toggle pick list mode.
                typegrid = ""
                if (adapter.isMainClicked()) {
                    // Position 0 never triggers a reload.
                    if (pos != 0) {
                        api?.getGrid(
                            this@DocumentSingleDetail,
                            arguments?.getString(constant?.documentid),
                            doctype,
                            resources?.getStringArray(R.array.doc_type_array_drawer_id)
                                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
                            resources?.getStringArray(R.array.sort_by)?.get(pos),
                            getFilterApplied(filteredList)
                        )
                    }
                }
                // mainClicked runs after every callback that passes the guard, whether or not a
                // reload happened.
                adapter.mainClicked()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

    }

}
