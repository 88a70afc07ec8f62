/*
 * Shows the read-only details of one project, which arrive as a serialized "data" argument, as
 * rows of a vertical RecyclerView. onCreateView inflates the layout, and init then loads the
 * project, Constant and Database and finds the RecyclerView before calling initFilterList.
 * initFilterList turns each project field into a filterDynamicPojo row of type "select",
 * "checkbox" or "document" and hands the finished list to infoAdapter. When the project type code
 * is "1", extra rows appear: City, Technology, Quality Analysts and Billing Status.
 */
package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.ProjectDetail
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class info_project_detail : Fragment() {
    lateinit var mainView: View
    var project_info: RecyclerView?=null
     /**
      * Null until init reads it from the arguments; every row in initFilterList takes its value
      * from this object.
      */
     var getDetail : ProjectDetail.ProjectInsideData? =null
    internal var database: Database? = null
    var constant: Constant? = null
    /**
     * One entry per displayed row, in display order; it is cleared at the start of each rebuild so
     * rows are not duplicated.
     */
    var listFilter=ArrayList<filterDynamicPojo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mainView must be assigned before init runs, because init looks up project_info inside
        // it.
        mainView = inflater.inflate(R.layout.project_detail_info, container, false)
        init()
        return mainView
    }

    fun init() {
        database = Database(context)
        // Because the cast is to a nullable type, a missing "data" argument yields null rather
        // than a cast failure.
        getDetail =arguments?.getSerializable("data") as ProjectDetail.ProjectInsideData?
        constant = Constant(context)

        project_info =mainView.findViewById(R.id.project_info)
        // This must run after constant, database and project_info are set, since it reads all
        // three.
        initFilterList()

    }

    fun initFilterList() {
        listFilter.clear()
        var filter = filterDynamicPojo()
        filter.fieldtype="select"
        filter.titleType = "Project Name"
        filter.answer = constant?.makeNullToEmpty(getDetail?.projectName)!!
        listFilter.add(filter)

        var filter2 =filterDynamicPojo()
        filter2.fieldtype = "select"
        filter2.titleType = "Project Type"
        // The raw type code is kept separately because it drives both the label mapping below and
        // the later type-"1"-only rows.
        val  pType=constant?.makeNullToEmpty(getDetail?.projectType)
        var proTypw = ""
        // Maps codes to labels, for example "2" becomes "Department"; any other code, including an
        // empty one, gives an empty answer.
        if (pType == "1"){
            proTypw = "Software Project"
        }else if (pType == "2"){
            proTypw = "Department"
        }else if (pType == "3"){
            proTypw = "Medical Device"
        }else{
            proTypw=""
        }
        filter2.answer = constant?.makeNullToEmpty(proTypw)!!
        listFilter.add(filter2)

        var filter3 =filterDynamicPojo()
        filter3.fieldtype = "select"
        filter3.titleType = "Account"
        filter3.answer = constant?.makeNullToEmpty(getDetail?.accountName)!!
        listFilter.add(filter3)

        var filter4 =filterDynamicPojo()
        filter4.fieldtype = "select"
        filter4.titleType = "Start Date"
        // The start date goes through makeNullToEmpty and is then reformatted by
        // changeDateOnProjectt with the pattern "dd/MMM/yyyy".
        filter4.answer = constant?.changeDateOnProjectt(constant?.makeNullToEmpty(getDetail?.startDate)!!,1,"dd/MMM/yyyy")!!
        listFilter.add(filter4)



        var filter5 =filterDynamicPojo()
        filter5.fieldtype = "select"
        filter5.titleType = "End Date"
        filter5.answer = constant?.changeDateOnProjectt(constant?.makeNullToEmpty(getDetail?.endDate)!!,1,"dd/MMM/yyyy")!!
        listFilter.add(filter5)
        // The City row is added only for projects of type "1".
        if (pType == "1"){
        var filter9 =filterDynamicPojo()
        filter9.fieldtype = "select"
        filter9.titleType = "City"
        filter9.answer = constant?.makeNullToEmpty(getDetail?.projectCity)!!
        listFilter.add(filter9)
        }

        var filter6 =filterDynamicPojo()
        filter6.fieldtype = "select"
        filter6.titleType = "Status"
        // Unlike the other rows, the status is not passed through makeNullToEmpty, so
        // projectStatus must be non-null here.
        filter6.answer = getDetail?.projectStatus!!
        listFilter.add(filter6)

        var filter7 =filterDynamicPojo()
        filter7.fieldtype = "select"
        filter7.titleType = "Group"
        filter7.answer = constant?.makeNullToEmpty(getDetail?.projectGroup?.groupName)!!
        listFilter.add(filter7)


        if (pType == "1"){
            var filter8 =filterDynamicPojo()
            filter8.fieldtype = "select"
            filter8.titleType = "Technology"
            var techList = ""
            // Joins the technology names with ", ", so names A, B and C give "A, B, C"; the
            // isEmpty check stops a leading separator, and an empty list leaves the answer "".
            for (i in 0..getDetail?.technology?.size!!-1){
                if (techList.isEmpty()){
                    techList = getDetail?.technology?.get(i)?.name!!
                }else {
                    techList = "$techList, ${getDetail?.technology?.get(i)?.name!!}"
                }
            }
            filter8.answer = constant?.makeNullToEmpty(techList)!!
            listFilter.add(filter8)
        }

        var filter10 = filterDynamicPojo()
        filter10.fieldtype = "select"
        filter10.titleType = "Project Owner"
        val pivotProject = getDetail?.pivotProjectUsers
        if (pivotProject!= null){
            // role 5 marks the project owner
            val ownerProject = pivotProject.filter { it.role == 5 }
            // Only the first user with role 5 is shown; if there is none, or pivotProjectUsers is
            // null, the row is still added with its answer unset.
            if (ownerProject.isNotEmpty()){
                // Builds the displayed name as the first name, a space, then the last name.
                var ownerName = ownerProject[0].users?.firstName!!.plus(" ").plus(ownerProject[0].users?.lastName!!)
                filter10.answer = ownerName
            }

        }
        listFilter.add(filter10)

        var manager :ArrayList<listSelectionpojo> = ArrayList()
        // The size is only logged, but reading it already requires projectManagers to be non-null.
        var mnagerSize = getDetail?.projectManagers?.size!!
        Log.e("managers---->",mnagerSize.toString())
        getDetail?.projectManagers!!.forEach {
            var listSelectionpojo= listSelectionpojo()
            // Display names are looked up by id in the local Database rather than taken from the
            // project payload.
            var fullname = database?.getFullName(it?.id?.toString())
            listSelectionpojo.name = fullname
            listSelectionpojo.id = it.id.toString()
            listSelectionpojo.isSelect = false
            manager.add(listSelectionpojo)
        }
        var filter11 =filterDynamicPojo()
        // Checkbox rows carry their people in option, with isSelect false and "-" as the answer
        // text.
        filter11.fieldtype = "checkbox"
        filter11.titleType = "Manager"
        filter11.answer = "-"
        filter11.option = manager
        listFilter.add(filter11)


       if (pType == "1"){
           var qualityAnalyst=ArrayList<listSelectionpojo>()
           // Quality analysts are listed only for type "1" projects, and are built the same way as
           // managers.
           getDetail?.projectQas!!.forEach {
               var listSelectionpojo= listSelectionpojo()
               var fullname = database?.getFullName(it?.id?.toString())
               listSelectionpojo.name = fullname
               listSelectionpojo.isSelect = false
               listSelectionpojo.id = it.id.toString()
               qualityAnalyst.add(listSelectionpojo)
           }
           var filter12 =filterDynamicPojo()
           filter12.fieldtype = "checkbox"
           filter12.titleType = "Quality Analysts"
           filter12.answer = "-"
           filter12.option = qualityAnalyst

           listFilter.add(filter12)
       }

        var Developers=ArrayList<listSelectionpojo>()
        // Developers are listed for every project type, under the title "Employees".
        getDetail?.projectDevelopers!!.forEach {
            var listSelectionpojo= listSelectionpojo()
            var fullname = database?.getFullName(it?.id?.toString())
            listSelectionpojo.name = fullname
            listSelectionpojo.id = it.id.toString()
            listSelectionpojo.isSelect = false
            Developers.add(listSelectionpojo)
        }
        var filter13 =filterDynamicPojo()
        filter13.fieldtype = "checkbox"
        filter13.titleType = "Employees"
        filter13.answer = "-"
        filter13.option = Developers
        listFilter.add(filter13)

        if (pType == "1") {
            Log.e("billing status--->",getDetail?.billingStatus.toString())
         var  filter14=filterDynamicPojo()
            filter14.fieldtype = "select"
            filter14.titleType = "Billing Status"
            // The value is compared as a string, so a billingStatus of "1" or 1 gives "Billable";
            // anything else, including null (which becomes "null"), gives "Non Billable".
            if (getDetail?.billingStatus.toString() =="1"){
                filter14.answer = "Billable"
            }else{
                filter14.answer = "Non Billable"
            }
            listFilter.add(filter14)
        }

        var  attachmets=ArrayList<listSelectionpojo>()
        // Each attachment becomes an option holding only its title and URL.
        getDetail?.attachment!!.forEach {
            var listSelectionpojo= listSelectionpojo()
            listSelectionpojo.name = it.attachmentTitle
            listSelectionpojo.url = it.attachmentUrl
            listSelectionpojo.isSelect = false
            attachmets.add(listSelectionpojo)
        }
        var filter14 =filterDynamicPojo()
        // The document row carries the attachments twice: as simplified options and as the raw
        // list in document. Its id is the project name, which becomes "null" when the name is
        // missing.
        filter14.fieldtype = "document"
        filter14.titleType = "Project Documents"
        filter14.answer = "-"
        filter14.option = attachmets
        filter14.document = getDetail?.attachment!!
        filter14.id = getDetail?.projectName.toString()
        listFilter.add(filter14)

        // The adapter receives the finished listFilter and the project type code, so it can tell
        // which project type it is rendering.
        var projectInfoAdapter =
            infoAdapter(activity!!,listFilter!!,false,0,0,0,"-1",pType!!, ArrayList(),
                false
                              ,false)
        // A vertical, non-reversed layout, so rows appear in the order they were added to
        // listFilter.
        project_info?.setLayoutManager(LinearLayoutManager(activity!!, RecyclerView.VERTICAL,false))
        project_info?.setAdapter(projectInfoAdapter)

    }
}
