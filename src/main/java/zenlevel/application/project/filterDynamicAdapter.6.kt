package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.filterDynamicPojo
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

/**
 * context must be an Activity, because every click path casts it to start a dialog for a result.
 */
class filterDynamicAdapter(internal val context: Context?, internal val arrayList: ArrayList<filterDynamicPojo>?) : RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>() {
    /**
     * Every toast and extra key goes through constant?, so toasts are skipped while it is null.
     */
    internal var constant:Constant? = null
    /**
     * Sent as JSON to the user-list dialogs whenever projectid is not "fav".
     */
    var userInProjectsSet : HashSet<String> = HashSet()
    /**
     * "fav" switches the user-list rows to a mode that sends no member set. An empty value counts
     * as not "fav" in those checks.
     */
    var projectid:String = ""

    // Opens the selection dialog that matches the clicked filter row.
    private fun checkEmptySetClick(view:View){
        var userInprojects : String = ""
        // The view's tag must hold this row's position as an Int, or the cast throws
        // ClassCastException. A null arrayList makes the !! below throw.
        val pojo = arrayList?.get(view.tag as Int)
        // Joins the option names with commas, e.g. names "Open" and "Closed" give "Open,Closed".
        // The option list and the first name must be non-null.
        pojo!!.option!!.forEachIndexed { _, s ->
            if (userInprojects.isEmpty()) {
                userInprojects = s.name!!
            } else {
                userInprojects += "," + s.name
            }
        }
        Log.e("---","----------No opinion---"+pojo.id+"-- anser---"+pojo!!.answer)
        var mArraydata: String =""
        var mArrayListData:ArrayList<String> = ArrayList()
        // An answer of "a,b" becomes ["a","b"]. Split does not trim, so "a, b" keeps " b" with its
        // space. An empty answer goes to the else branch and gives "[]", so receivers always get a
        // JSON array.
        if(pojo!!.answer.length > 0)
        {

            val user =  pojo!!.answer.split(",")
            mArrayListData.addAll(user)
            mArraydata =  Gson().toJson(mArrayListData)
        }else{
            mArraydata =  Gson().toJson(HashSet<String>())
        }
        if(pojo!!.id == "classification")
        {
            // String.replace with a String argument matches literally, not as a regex, so this
            // removes only the exact text \[\]. The next line strips single brackets, e.g.
            // "[bug,change]" becomes "bug,change".
            var type:String? = arrayList?.firstOrNull { it.id == "type" }?.answer?.replace("\\[\\]","")
            var type_new =  type.toString().replace("[","").replace("]","")
            Log.e("type------->",  type+ "---typeis---" +type_new)
            // This throws if no row has id "type" or if that row's answer is null. The length
            // check is on the unstripped value, so "[]" passes here, then fails the contains check
            // and reaches the toast.
            if(type!!.length > 0)
            {
                val chars: Array<String> = type_new.split(",").toTypedArray()
                // Each element must match exactly, so a value with spaces around it, such as "
                // bug", is not found.
                if(chars.contains("bug"))
                {
                    // The request code is sent both as the "requestcode" extra and as the
                    // startActivityForResult code. Keep the two equal.
                    var mintent = Intent(context, DialogFullList::class.java).putExtra(
                            "projectid",
                            projectid.toString()
                    ).putExtra(
                            constant?.selectedDataName,
                            userInprojects
                    ).putExtra(constant?.selectedData, pojo!!.answer)
                            .putExtra("ticket_type", "bug")

                    (context as Activity).startActivityForResult(
                            mintent.putExtra(
                                    constant?.from,
                                    "filter"
                            ).putExtra("requestcode", 205), 205
                    )
                }
                else{
                    // Shown when the type row has values but none of them is "bug".
                    constant?.showLongToast("Please select Ticket Type to bug")
                }
            }
            else{
                constant?.showLongToast("Please select Ticket Type to bug")
            }

        }
        else if(pojo!!.id == "task_classification")
        {
            var type:String? = arrayList?.firstOrNull { it.id == "type" }?.answer?.replace("\\[\\]","")
            var type_new =  type.toString().replace("[","").replace("]","")
            // Same parsing as the classification branch, but it requires "change" among the
            // selected types and uses request code 209.
            if(type!!.length > 0)
            {
                val chars: Array<String> = type_new.split(",").toTypedArray()
                if(chars.contains("change"))
                {
                    var mintent = Intent(context, DialogFullList::class.java).putExtra(
                            "projectid",
                            projectid.toString()
                    ).putExtra(
                            constant?.selectedDataName,
                            userInprojects
                    ).putExtra(constant?.selectedData, pojo!!.answer)
                            .putExtra("ticket_type", "change")
                    (context as Activity).startActivityForResult(
                            mintent.putExtra(
                                    constant?.from,
                                    "filter"
                            ).putExtra("requestcode", 209), 209
                    )
                }
                else{
                    constant?.showLongToast("Please select Ticket Type to feature")
                }
            }
            else{
                constant?.showLongToast("Please select Ticket Type to feature")
            }

        }
        else if (pojo!!.id == "ticket_week"||pojo!!.id == "weekno") {
            // Week and year rows carry a fixed "year" extra. Week rows return under 208, year rows
            // under 207.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("year","2021")
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 208), 208
            )
        }
        else if (pojo!!.id == "year"||pojo!!.id == "year_mom") {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("year","2021")
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 207), 207
            )
        }
        else if(pojo!!.id =="project-module")
        {
            // These project-scoped lists pass the current projectid. Module, milestone and meeting
            // return under 201, 202 and 203.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 201), 201
            )
        }
        else if(pojo!!.id =="milestone")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 202), 202
            )
        }
        else if(pojo!!.id =="project-meeting")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    projectid.toString()
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 203), 203
            )
        }
        else if(pojo!!.id == "qa")
        {
            // In "fav" mode no member set is passed, so the dialog gets only the current
            // selection. Otherwise userInProjectsSet is sent too, as JSON. Check 7 and request
            // code 107 go together.
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.QaSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                7
                        ), 107
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        Gson().toJson(userInProjectsSet)
                ).putExtra(
                        constant?.QaSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                7
                        ), 107
                )
            }
        }
        else if(pojo!!.id == "responsible" || pojo!!.id == "users")
        {
            // Both ids share Check 0 and request code 100, so the result handler cannot tell them
            // apart by code.
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.ResponsibleSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                0
                        ), 100
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        Gson().toJson(userInProjectsSet)
                ).putExtra(
                        constant?.ResponsibleSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                0
                        ), 100
                )
            }
        }
        else if (pojo!!.id =="created_by") {
            // The member JSON is built and logged in both modes, but it is sent only when
            // projectid is not "fav".
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                // ListDialogFull intents use the literal key "from" with "filters". DialogFullList
                // intents use the constant?.from key with "filter" instead.
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ModeratorSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                3
                        ), 103
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ModeratorSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                3
                        ), 103
                )
            }
        }
        else if (pojo!!.id =="project_users") {
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ParticipateSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                2
                        ), 102
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        "from",
                        "filters"
                ).putExtra(
                        constant?.ParticipateSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                2
                        ), 102
                )
            }
        }
        else if (pojo!!.id =="follower") {
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            if(projectid == "fav")
            {
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.FollowerSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                1
                        ), 101
                )
            }else{
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.userInprojects,
                        data
                ).putExtra(
                        constant?.FollowerSet,
                        mArraydata.toString()
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                1
                        ), 101
                )
            }
        }

        else if(pojo!!.id =="suggested_by")
        {
            // Unlike the other list rows, this branch builds its own JSON from the answer and
            // marks the source as "ticketweek". An empty answer sends "[]". The result returns
            // under 110.
            if(pojo!!.answer.length > 0)
            {

                val user =  pojo!!.answer.split(",")
                var muserSetdata = Gson().toJson(user)
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.OwnerSet,
                        muserSetdata.toString()
                ).putExtra(
                        constant?.from,
                        "ticketweek"
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                10
                        ), 110
                )
            }else{
                var mArrayListData:ArrayList<String> = ArrayList()
                var muserSetdata = Gson().toJson(mArrayListData)
                var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                        constant?.OwnerSet,
                        muserSetdata.toString()
                ).putExtra(
                        constant?.from,
                        "ticketweek"
                )
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.Check,
                                10
                        ), 110
                )
            }

        }
        else if(pojo!!.id =="fav_category")
        {
            // These rows always send "fav" as projectid, whatever the current projectid is.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 210), 210
            )
        }
        else if(pojo!!.id =="project" || pojo!!.id =="project_name")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 211), 211
            )
        }
        else if(pojo!!.id =="project-group-fav" || pojo!!.id =="project-group")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 212), 212
            )
        }

        else if(pojo!!.id =="project-tech")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 213), 213
            )
        }
        else if(pojo!!.id =="ticket_change_type")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 213), 213
            )
        }
        else if(pojo!!.id =="project-account")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 214), 214
            )
        }
        else if(pojo!!.id =="project-city")
        {
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 215), 215
            )
        }
        else if(pojo!!.id =="htags")
        {
            var id:String = "fav"
            if(projectid.length > 0)
            {
                if(projectid != "fav")
                {
                    id = projectid
                    Log.e("project id----216--->",id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 216), 216
            )
        }
        else if(pojo!!.id =="event_id")
        {
            var id:String = "fav"
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 217), 217
            )
        }
        else if(pojo!!.id =="task_category")
        {
            var id:String = "fav"
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    "projectid",
                    "fav"
            ).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 218), 218
            )
        }
        else if(pojo!!.id =="task_subcategory")
        {
            // id falls back to "fav" when projectid is empty or "fav". It is sent only when
            // task_category has no options.
            var id:String = "fav"
            var subcat:String? = ""
            if(projectid.length > 0) {
                if (projectid != "fav") {
                    id = projectid
                    Log.e("project id----216--->", id)
                }
            }
            // This throws if there is no task_category row or if its option list is null.
            var catid = arrayList?.firstOrNull { it.id == "task_category" }?.option?.size
            if(catid!! > 0)
            {
                var Arraydata = arrayList?.firstOrNull { it.id == "task_category" }?.option
                // Joins the option ids of the task_category row with commas, e.g. ids "4" and "9"
                // give "4,9". The result is sent as the subcatid extra.
                Arraydata!!.forEachIndexed { _, s ->
                    if (subcat!!.length > 0) {
                        subcat = subcat + "," + s.id
                    } else {
                        subcat = s.id
                    }
                }
                Log.e("subcat idddd----->",subcat.toString())
                var mintent = Intent(context, DialogFullList::class.java).putExtra(
                        "projectid",
                        "fav"
                ).putExtra(
                        constant?.selectedDataName,
                        userInprojects
                ).putExtra(constant?.selectedData, pojo!!.answer)
                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.from,
                                "filter"
                        ).putExtra(
                                constant?.subcatid,
                                subcat
                        ).putExtra("requestcode", 219), 219
                )
            }
            else {
                // With no category options, projectid carries id and subcatid is sent empty.
                var mintent = Intent(context, DialogFullList::class.java).putExtra(
                        "projectid",
                        id
                ).putExtra(
                        constant?.selectedDataName,
                        userInprojects
                ).putExtra(constant?.selectedData, pojo!!.answer)

                (context as Activity).startActivityForResult(
                        mintent.putExtra(
                                constant?.from,
                                "filter"
                        ).putExtra(
                                constant?.subcatid,
                                ""
                        ).putExtra("requestcode", 219), 219
                )
            }
        }
        else if (pojo!!.id =="moderator") {
            // Moderator reuses the participant key, Check 2 and request code 102, so its result
            // arrives the same way as a project_users result.
            var data= Gson().toJson(userInProjectsSet)
            Log.e("user in projects---->",data)
            var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                    "from",
                    "filters"
            ).putExtra(
                    constant?.ParticipateSet,
                    mArraydata.toString()
            )
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.Check,
                            2
                    ), 102
            )
        }
        else if(pojo!!.id =="groups" || pojo!!.id =="document_type")
        {
            // No projectid is sent here. updateid and title tell the dialog which row it serves,
            // and the result returns under 2022.
            var mintent = Intent(context, DialogFullList::class.java).putExtra(
                    constant?.selectedDataName,
                    userInprojects
            ).putExtra(constant?.selectedData, pojo!!.answer).putExtra("updateid",pojo!!.id).putExtra("title",pojo!!.titleType)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.from,
                            "filter"
                    ).putExtra("requestcode", 2022), 2022
            )
        }
        else {
            // Any other id goes to the generic user list. updateid carries the row id, so a result
            // under 112 can be matched back to this row.
            Log.e("update od-------->",pojo!!.id)
            var mintent = Intent(context, ListDialogFull::class.java).putExtra(
                    "from",
                    "filters"
            ).putExtra(
                    constant?.userSet,
                    mArraydata.toString()
            ).putExtra("updateid",pojo!!.id).putExtra("title",pojo!!.titleType)
            (context as Activity).startActivityForResult(
                    mintent.putExtra(
                            constant?.Check,
                            12
                    ), 112
            )
        }
    }
}
