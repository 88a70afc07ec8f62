package zenlevel.application.project

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.PredicateLayout
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R
import com.google.gson.Gson

/**
 * Adapter for the dynamic filter items. It handles the result of the option-picker screens,
 * fills the chosen options and answers of the matching filter items, and shows the
 * empty-selection hint on a predicate layout.
 */
class filterDynamicAdapter(private val sample: ArrayList<filterDynamicPojo>) :
    RecyclerView.Adapter<filterDynamicAdapter.ViewHolder>(){

    private var context: Context?=null
    internal var database: Database? = null
    internal var constant: Constant? = null
    fun onActivityResult(req: Int, result: Int, data: Intent) {
        Log.e("reslt- is--->","-----------$result<--------->$req")
        val selectedimage: Uri? = data.data

        val gson = Gson()
        var selectedString = data.getStringExtra(constant?.selectedData)
        var selectedNameString = data.getStringExtra(constant?.selectedDataName)
        var nameList  = selectedNameString?.split(",")
        var selectSet = ArrayList<listSelectionpojo>()

        Log.e("selected data--->","-------->$req")
        // Removes one leading "[" and one trailing "]", so an empty selection sent as "" or "[]"
        // makes the whole method do nothing, and no rows are refreshed.
        if(selectedString.toString().removePrefix("[").removeSuffix("]").length>0){

            when(req){
                // Pairs each name with the id at the same index. For example, names "A,B" and ids
                // "7,9" give {A,7} and {B,9}. The name extra must be present, and the id string
                // must have at least as many comma-separated entries as the names, or this throws.
                201, 202, 203, 205, 204, 203, 206, 207, 208, 209, 210, 212, 211, 213, 214, 215, 216, 217, 218, 219, 2022 ->{
                    for ((index , value) in nameList!!.withIndex()){
                        var select_object = listSelectionpojo()
                        select_object.name = value
                        select_object.select = true
                        select_object.id = selectedString?.split(",")?.get(index)
                        selectSet.add(select_object)
                    }
                }
            }

            Log.e("request------->",data.getStringExtra("updateid").toString())
            // Each people-picker branch runs only when the request code and the result code are
            // the same number. Any other pair falls through to the second `when` below.
            if(req== 107 && result == 107) {
                // The extra must hold a JSON array of strings. A missing extra decodes to null and
                // fails at toTypedArray. A non-string element fails the `as String` cast. Decoding
                // into a Set drops duplicate ids.
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.QaSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    // The display name is looked up per id. While database is null, the name stays
                    // null but the id is still kept.
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    // Builds a comma-joined id list with no leading comma. For example, ids "u1"
                    // then "u2" give "u1,u2".
                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                // Only the first item with this id is changed. If there is none, the selection is
                // dropped without notice.
                getArrayList()?.firstOrNull { it.id == "qa" }?.let {
                    it.option = selectSet
                }

                getArrayList()?.firstOrNull { it.id == "qa" }?.let {
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 102 && result == 102){
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.ParticipateSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                // The lambda ends in an assignment and so yields Unit, never null. Because of
                // that, "moderator" is filled only when no "project_users" item exists. The same
                // holds for every `?:` fallback below.
                getArrayList()?.firstOrNull { it.id == "project_users" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                } ?: getArrayList()?.firstOrNull { it.id == "moderator" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 103 && result == 103){

                var ownerlist = gson.fromJson(data.getStringExtra(constant?.ModeratorSet), Set::class.java)



                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                getArrayList()?.firstOrNull { it.id == "created_by" }?.let {
                    it.option = selectSet
                }

                getArrayList()?.firstOrNull { it.id == "created_by" }?.let {
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 100 && result == 100) {

                var ownerlist = gson.fromJson(
                    data.getStringExtra(constant?.ResponsibleSet),
                    Set::class.java
                )

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                // "users" is filled only when no "responsible" item exists.
                getArrayList()?.firstOrNull { it.id == "responsible" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                } ?: getArrayList()?.firstOrNull { it.id == "users" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }

            }else if(req== 101 && result == 101){
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.FollowerSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                getArrayList()?.firstOrNull { it.id == "follower" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }else if(req== 110  && result == 110){
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.OwnerSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                Log.e("selected qa---->",selected)

                getArrayList()?.firstOrNull { it.id == "suggested_by" }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }else if(req== 112 && result == 112){
                var ownerlist = gson.fromJson(data.getStringExtra(constant?.userSet), Set::class.java)

                var selected = ""
                for (value in ownerlist.toTypedArray()){
                    var select_object = listSelectionpojo()
                    select_object.name = database?.getFullName(value as String)
                    select_object.select = true
                    select_object.id = value as String
                    selectSet.add(select_object)


                    if(selected.length>0){
                        selected += ","+value
                    }else{
                        selected = value
                    }
                }
                // For this code the item to fill is chosen by the "updateid" extra rather than a
                // fixed id.
                Log.e("$req-selected qa---->","$selected------${data.getStringExtra("updateid")}")

                // If "updateid" is missing or matches no item, nothing is changed.
                getArrayList()?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                    it.option = selectSet
                    it.answer = selected.removePrefix(",")
                }


            }


            // Runs after the people branches. It reuses selectSet, which for these codes was built
            // from the name and id pairs above. A matching result code is still required.
            when(req){
                201 -> {
                    if (result == 201) {
                        getArrayList()?.firstOrNull { it.id == "project-module" }?.let {
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id == "project-module" }?.let {
                            // The answer stores the raw id string as returned, brackets included
                            // if present.
                            it.answer = selectedString!!
                        }
                    }
                }
                202 -> {
                    if (result == 202) {
                        getArrayList()?.firstOrNull { it.id == "milestone" }?.let {
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id == "milestone" }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }
                203 -> {
                    if (result == 203) {
                        getArrayList()?.firstOrNull { it.id == "project-meeting" }?.let {
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id == "project-meeting" }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }

                205 -> {
                    if (result == 205) {
                        getArrayList()?.firstOrNull { it.id =="classification"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="classification"}?.let{
                            // Unlike most codes, the answer here holds the comma-joined names
                            // rather than the ids.
                            it.answer = selectedNameString!!
                        }
                    }
                }

                209 -> {
                    if (result == 209) {
                        getArrayList()?.firstOrNull { it.id =="task_classification"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="task_classification"}?.let{
                            // Like 205, the answer holds the names rather than the ids.
                            it.answer = selectedNameString!!
                        }
                    }
                }

                208 -> {
                    if (result == 208) {
                        getArrayList()?.firstOrNull { it.id =="ticket_week"}?.let{
                            // "weekno" is used only when no "ticket_week" item exists.
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: getArrayList()?.firstOrNull { it.id =="weekno"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                207 -> {
                    if (result == 207) {
                        getArrayList()?.firstOrNull { it.id =="year"}?.let{
                            // "year_mom" is used only when no "year" item exists.
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: getArrayList()?.firstOrNull { it.id =="year_mom"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                210 -> {
                    if (result == 210) {
                        getArrayList()?.firstOrNull { it.id =="fav_category"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="fav_category"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                211 -> {
                    if (result == 211) {
                        getArrayList()?.firstOrNull { it.id =="project"}?.let{
                            // "project_name" is used only when no "project" item exists.
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: getArrayList()?.firstOrNull { it.id =="project_name"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                212 -> {
                    if (result == 212) {
                        getArrayList()?.firstOrNull { it.id =="project-group-fav"}?.let{
                            // "project-group" is used only when no "project-group-fav" item
                            // exists.
                            it.option = selectSet
                            it.answer = selectedString!!
                        } ?: getArrayList()?.firstOrNull { it.id =="project-group"}?.let{
                            it.option = selectSet
                            it.answer = selectedString!!
                        }
                    }
                }

                213 -> {
                    if (result == 213) {
                        getArrayList()?.firstOrNull { it.id =="project-tech"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="project-tech"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                214 -> {
                    if (result == 214) {
                        getArrayList()?.firstOrNull { it.id =="project-account"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="project-account"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                215 -> {
                    if (result == 215) {
                        getArrayList()?.firstOrNull { it.id =="project-city"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="project-city"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                216 -> {
                    if (result == 216) {
                        getArrayList()?.firstOrNull { it.id =="htags"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="htags"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                218 -> {
                    if (result == 218) {
                        getArrayList()?.firstOrNull { it.id =="task_category"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="task_category"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                217 -> {
                    if (result == 217) {
                        getArrayList()?.firstOrNull { it.id =="event_id"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="event_id"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                219 -> {
                    if (result == 219) {
                        getArrayList()?.firstOrNull { it.id =="task_subcategory"}?.let{
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id =="task_subcategory"}?.let{
                            it.answer = selectedString!!
                        }
                    }
                }

                2022 ->{
                    if (result == 2022) {
                        // The target item is named by the "updateid" extra, so one code serves any
                        // item that sets it.
                        getArrayList()?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                            it.option = selectSet
                        }
                        getArrayList()?.firstOrNull { it.id == data.getStringExtra("updateid") }?.let {
                            it.answer = selectedString!!
                        }
                    }
                }
            }

            // One full refresh after all updates, because any item in the list may have changed.
            notifyDataSetChanged()
        }
    }

    /**
     * Shows the option chips, or a grey hint when the item has no options. Both views end up
     * opening the same handler. context must be set before this runs, since it is dereferenced
     * with `!!`.
     */
    fun checkEmptySet(option: ArrayList<listSelectionpojo>, predicatelay: PredicateLayout, noOpion: TextView) {
        if(option.size==0)   {
            // Hidden with GONE so the empty chip area takes no space and the hint stands alone.
            predicatelay.visibility = View.GONE
            noOpion.text = "Select Some Options"
            noOpion.setTextColor(ContextCompat.getColor(context!!, R.color.tab_unsel_color));
        } else{
            predicatelay.visibility = View.VISIBLE
        }
        // The listener is set on every call, whether or not options exist, so the user can always
        // reopen the picker.
        noOpion.setOnClickListener {
            onNoOptionClick(it)
        }

        // A tap on the chip area is forwarded to the hint view, so both run onNoOptionClick with
        // the same view.
        predicatelay.setOnClickListener {
            noOpion.performClick()
        }
    }

    /**
     * Holds every view a filter row may need. Each id must exist in the row layout, because a null
     * lookup assigned to these non-null properties throws when the holder is created.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val text_title:TextView = itemView.findViewById(R.id.text_title)
        val text_input_layout:TextView = itemView.findViewById(R.id.text_input_layout)
        val text_text_input_edit_text1:EditText = itemView.findViewById(R.id.text_text_input_edit_text1)
        val text_text_input_edit_text2:EditText = itemView.findViewById(R.id.text_text_input_edit_text2)
        val key_input_layout:ConstraintLayout  = itemView.findViewById(R.id.key_input_layout)
        val predicate_menu_two:RecyclerView  = itemView.findViewById(R.id.predicate_menu_two)
        val keypairlayout:LinearLayout  = itemView.findViewById(R.id.keypairlayout)
        var main_layout: LinearLayout = itemView.findViewById(R.id.main_layout)
        var key_query_layout:LinearLayout = itemView.findViewById(R.id.key_query_layout)
        var select_layout:LinearLayout = itemView.findViewById(R.id.select_layout)
        var no_option:TextView = itemView.findViewById(R.id.no_option)
        val row_index_text:TextView = itemView.findViewById(R.id.row_index_text)
        val selection_keypair_name:TextView = itemView.findViewById(R.id.selection_keypair_name)
        val linear_choice_number:TextView  = itemView.findViewById(R.id.linear_choice_number)
        val custom_checkbox:ImageView  = itemView.findViewById(R.id.custom_checkbox)
        val predicatelay: PredicateLayout    = itemView.findViewById(R.id.predicatelay)
        val multiselectionrow:LinearLayout    = itemView.findViewById(R.id.multiselectionrow)
        val select_multilayout:LinearLayout    = itemView.findViewById(R.id.select_multilayout)
        val checkbox_predicatelay: PredicateLayout    = itemView.findViewById(R.id.checkbox_predicatelay)
        val from_layout: View    = itemView.findViewById(R.id.from_layout)
        val from_txt_input_layout: TextView    = itemView.findViewById(R.id.from_txt_input_layout)
        val from_date_text_input_edit_text1: EditText    = itemView.findViewById(R.id.from_date_text_input_edit_text1)
        val to_txt_input_layout: TextView    = itemView.findViewById(R.id.to_txt_input_layout)
        val to_date_text_input_edit_text1: EditText    = itemView.findViewById(R.id.to_date_text_input_edit_text1)
    }

    /**
     * One row per entry in sample.
     */
    override fun getItemCount(): Int {
        return sample.size
    }
}
