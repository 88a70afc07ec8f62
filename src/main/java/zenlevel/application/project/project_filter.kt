/*
 * Lets the user edit the project filter sections and store them under the "project-filter" key.
 * onCreate loads the saved sections; an empty result makes initFilterList build the default
 * sections, and otherwise the saved ones are shown with their earlier selections. Both paths put a
 * filterDynamicAdapter on the RecyclerView and wire Done to save the adapter's list and set
 * ProjectRefresh to "yes" before closing. Reset saves an empty list, blanks the stored week and
 * year, sets the refresh flag and closes. Results from activities started for this screen go to
 * the adapter unless they were cancelled.
 */
package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class project_filter : AppCompatActivity() {
    internal var myPreferences: MyPreferences? = null
    var constant: Constant? = null
    var doneBtn: ImageView? = null
    var backBtn: ImageView? = null

    var filteradap: filterDynamicAdapter? = null
    var listFilter = ArrayList<filterDynamicPojo>()
    var filterListRV: RecyclerView? = null
    var tvReset: TextView? = null
    var list = ArrayList<listSelectionpojo>()
    val checkArray: MutableSet<String> = LinkedHashSet()
    var topBarTitle: TextView? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project_list)
        // The portrait lock applies only where the portrait_only resource is true, so it can
        // differ by device configuration.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // set Potrait mode
        }
        myPreferences = MyPreferences(this)
        filterListRV = findViewById(R.id.filterListRV)
        constant = Constant(this)
        tvReset = findViewById(R.id.tvReset)
        backBtn = findViewById(R.id.backBtn)
        doneBtn = findViewById(R.id.doneBtn)

        // Saving the cleared list means the next open reads size 0 and rebuilds the default
        // sections, which drops every earlier selection.
        tvReset?.setOnClickListener {
            listFilter.clear()

            constant?.saveFilter(this, listFilter, "project-filter")
            myPreferences?.saveString("currentweek", "")
            myPreferences?.saveString("currentyear", "")
            myPreferences?.saveString(myPreferences?.ProjectRefresh, "yes")
            onBackPressed()
        }


        // These entries carry names only and no ids, unlike the AMC Status options built in
        // initFilterList.
        val typeStatusArr = resources.getStringArray(R.array.amc_status)
        for (i in typeStatusArr.indices) {
            val listSlectionpojo = listSelectionpojo()
            listSlectionpojo.name = typeStatusArr[i]
            listSlectionpojo.isSelect = false
            list.add(listSlectionpojo)
        }


        val oldData = constant?.getTicketFilter(this, "project-filter")
        Log.e("size----->", oldData?.size.toString())
        // A saved list of size 0 counts as "no filter yet", so a reset leads straight back to the
        // defaults here.
        if (oldData?.size == 0) {
            initFilterList()
        } else {
            listFilter = oldData!!
            // The saved sections go to the adapter as stored, so their options and isSelect flags
            // come back exactly as last saved.
            filteradap = filterDynamicAdapter(this, listFilter, true, "")

            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            filterListRV?.layoutManager = layoutManager
            filterListRV?.adapter = filteradap

            // initFilterList wires an identical Done listener on the default path, so Done saves
            // and closes on both paths.
            doneBtn?.setOnClickListener {
                constant?.saveFilter(this, filteradap?.getList(), "project-filter")
                myPreferences?.saveString(myPreferences?.ProjectRefresh, "yes")
                onBackPressed()
            }
        }
        // Back closes without saving, so adapter changes made since opening are dropped.
        backBtn?.setOnClickListener { onBackPressed() }
    }


    /**
     * Adds eight sections in a fixed order. First come four select_multiple sections with empty
     * option lists: Project Group, Account, Technology and City. Then come Type (checkbox_single),
     * AMC Status, Project Type and Project Status (checkbox). Because items are appended to
     * listFilter, the list is expected to be empty when this runs, as onCreate ensures.
     */
    fun initFilterList() {

        var filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "select_multiple"
        filterDynamicPojo.titleType = "Project Group"
        filterDynamicPojo.option = ArrayList()
        filterDynamicPojo.id = "project-group"
        listFilter.add(filterDynamicPojo)

        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "select_multiple"
        filterDynamicPojo.titleType = "Account"
        filterDynamicPojo.option = ArrayList()
        filterDynamicPojo.id = "project-account"
        listFilter.add(filterDynamicPojo)

        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "select_multiple"
        filterDynamicPojo.titleType = "Technology"
        filterDynamicPojo.option = ArrayList()
        filterDynamicPojo.id = "project-tech"
        listFilter.add(filterDynamicPojo)

        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "select_multiple"
        filterDynamicPojo.titleType = "City"
        filterDynamicPojo.option = ArrayList()
        filterDynamicPojo.id = "project-city"
        listFilter.add(filterDynamicPojo)

        val allTypes = resources
                .getStringArray(R.array.types)
        val allTypesArrayId = resources
                .getStringArray(R.array.typesid)
        val allTypesList = ArrayList<listSelectionpojo>()
        // Names and ids are paired by index, for example types[0] with typesid[0], so each id
        // array must be at least as long as its name array or the lookup throws.
        for (i in allTypes.indices) {
            val listSlectionpojo = listSelectionpojo()
            listSlectionpojo.name = allTypes[i]
            listSlectionpojo.id = allTypesArrayId[i]
            listSlectionpojo.isSelect = false
            allTypesList.add(listSlectionpojo)
        }

        filterDynamicPojo = filterDynamicPojo()
        // Type uses checkbox_single while the later option sections use checkbox, so how many
        // options can be picked is set by this fieldtype string.
        filterDynamicPojo.fieldtype = "checkbox_single"
        filterDynamicPojo.titleType = "Type"
        filterDynamicPojo.option = allTypesList
        filterDynamicPojo.id = "project-external"
        listFilter.add(filterDynamicPojo)


        val typeArr = resources.getStringArray(R.array.amc_status)
        val typeArrId = resources.getStringArray(R.array.amc_status_id)
        val amc_statusList = ArrayList<listSelectionpojo>()
        for (i in typeArr.indices) {
            val listSlectionpojo = listSelectionpojo()
            listSlectionpojo.name = typeArr[i]
            listSlectionpojo.id = typeArrId[i]
            listSlectionpojo.isSelect = false
            amc_statusList.add(listSlectionpojo)
        }

        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "checkbox"
        filterDynamicPojo.titleType = "AMC Status"
        filterDynamicPojo.id = "project-amc-status"


        filterDynamicPojo.option = amc_statusList

        listFilter.add(filterDynamicPojo)


        val typeArr1 = resources.getStringArray(R.array.project_type_array)
        val typeArrId1 = resources.getStringArray(R.array.project_type_array_id)
        val projectTypeList = ArrayList<listSelectionpojo>()

        for (i in typeArr1.indices) {
            val listSlectionpojo = listSelectionpojo()
            listSlectionpojo.name = typeArr1[i]
            listSlectionpojo.id = typeArrId1[i]
            listSlectionpojo.isSelect = false
            projectTypeList.add(listSlectionpojo)
        }

        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "checkbox"
        filterDynamicPojo.titleType = "Project Type"
        filterDynamicPojo.id = "project-type"

        filterDynamicPojo.option = projectTypeList

        listFilter.add(filterDynamicPojo)


        val statusArr = resources.getStringArray(R.array.project_status_array)
        val typeStatusArrId = resources.getStringArray(R.array.project_status_array_id)
        // This local list shadows the field list, so the status options go into a new list and the
        // field keeps its onCreate entries.
        val list = ArrayList<listSelectionpojo>()
        for (i in statusArr.indices) {
            val listSlectionpojo = listSelectionpojo()
            listSlectionpojo.name = statusArr[i]
            listSlectionpojo.id = typeStatusArrId[i]
            listSlectionpojo.isSelect = false
            list.add(listSlectionpojo)
        }


        filterDynamicPojo = filterDynamicPojo()
        filterDynamicPojo.fieldtype = "checkbox"
        filterDynamicPojo.titleType = "Project Status"
        filterDynamicPojo.id = "project-status"
        filterDynamicPojo.option = list
        listFilter.add(filterDynamicPojo)


        // The adapter takes listFilter itself, and on Done its getList result is what gets saved.
        filteradap = filterDynamicAdapter(this, listFilter, true, "")

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        filterListRV?.layoutManager = layoutManager
        filterListRV?.adapter = filteradap

        doneBtn?.setOnClickListener {
            constant?.saveFilter(this@project_filter, filteradap?.getList(), "project-filter")
            myPreferences?.saveString(myPreferences?.ProjectRefresh, "yes")

            onBackPressed()
        }

    }

    /**
     * Cancelled results are ignored. Any other result code hands data to the adapter with data!!,
     * which expects the returned Intent to be non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_CANCELED != resultCode) {
            filteradap?.onActivityResult(requestCode, resultCode, data!!)
        }
    }

    /**
     * True on API 19 (KitKat) and every lower version.
     */
    val isKitkatOrBelow: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
}
