package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.adapters.StatusSpinnerAdapterSelection
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.ListDataNew
import zenlevel.application.pojo.groupPojo
import zenlevel.application.responses.login.category.CategoryDetail
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.FavoriteApi
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R

class DocumentSingleDetail: Fragment() {
    var myPreferences: MyPreferences? = null
    var constant: Constant? = null
    private var adapterNewUser: GenericAdapter<ListDataNew>?=null
    private var adapterGroups: GenericAdapter<ListDataNew>?=null
    var list = ArrayList<DocumentGridPojo.Folder>()
    var listFiles = ArrayList<DocumentGridPojo.Files>()
    var doctype: String? = "folder"
    private var listuser= ArrayList<ListDataNew>()
    private var listGroups= ArrayList<ListDataNew>()
    var ownerPostition: String? = ""
    private var dialog: Dialog? = null
    private var listAdapter: GenericAdapter<DocumentGridPojo.Folder>? = null
    private var listAdapterFiles: GenericAdapter<DocumentGridPojo.Files>? = null
    fun setGroups() {
        // In all-groups mode a single "All Groups" row replaces listGroups, and select_user is
        // disabled so single groups cannot be picked.
        if (allgroups){
            var groups = ArrayList<ListDataNew>()
            groups.add(ListDataNew("All Groups","","","","view"))
            adapterGroups = AllGroupsAdapter(this@DocumentSingleDetail,groups,context)
            val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
            dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
            dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterGroups)
            dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(false)
            dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(false)
        }else {
            adapterGroups = GroupsAdapter(this@DocumentSingleDetail, context, listGroups)
            try {
                val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterGroups)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(true)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("exception--->",Unit.toString())
            }
        }

    }

    var alluser=false
    var allgroups=false
    fun setUser() {
        Log.e("user alllll---->",allgroups.toString()+"-----------"+listuser.size)
        // In all-users mode the dialog shows just "Me" and "All User" (id "-1"), and select_user
        // is disabled so single users cannot be picked.
        if (alluser){
                var list = ArrayList<ListDataNew>()
                list.add(ListDataNew("Me",constant?.userIdString,myPreferences!!.getStringValue(myPreferences!!.UserPic),myPreferences!!.getStringValue(myPreferences!!.UserEmail),"owner"))
                list.add(ListDataNew("All User","-1","","","view"))
                adapterNewUser = AllUserAdapter(this@DocumentSingleDetail,list, context)
                val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterNewUser)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(false)
                dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(false)
            } else {
            // Move the current user's entry to the top of the list
            val mymodel = listuser.filter { it.id == constant?.userIdString }
            // If the current user is not in listuser, the order stays unchanged. Only the first
            // entry with a matching id is moved.
            if (mymodel.size > 0) {
                listuser.removeAt(listuser.indexOf(mymodel[0]))
                listuser.add(0, mymodel[0])
            }
            adapterNewUser = UserAdapter(this@DocumentSingleDetail, context, listuser.distinctBy { it.id })
                try {
                    val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                    dialog?.findViewById<RecyclerView>(R.id.user_group)?.setLayoutManager(layoutManager)
                    dialog?.findViewById<RecyclerView>(R.id.user_group)?.setAdapter(adapterNewUser)
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.setClickable(true)
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.setEnabled(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("exxception--->",Unit.toString())
                }
            }

    }
    fun checkChangeOwnerRight(id: String) {
        // If the removed id held ownership, ownership falls back to the current user.
        if (id==ownerPostition) {
            ownerPostition = constant?.userIdString
        }

    }
    /**
     * doctype decides whether pos indexes list or listFiles. The other list is not touched.
     */
    fun deleteFolder(position: DocumentGridPojo.Folder?, positionFile: DocumentGridPojo.Files?, pos: Int) {
        if(doctype=="folder") {
            list.removeAt(pos)
            listAdapter?.notifyDataSetChanged()
        }else {
            listFiles.removeAt(pos)
            listAdapterFiles?.notifyDataSetChanged()

        }
    }

    /**
     * This swaps in the refreshed object at the same pos. position must be non-null for folders
     * and positionFile for files, or the !! throws.
     */
    fun getFavoriteRefresh(position: DocumentGridPojo.Folder?, positionFile: DocumentGridPojo.Files?, pos: Int) {
        if(doctype=="folder") {
            list.removeAt(pos)
            list.add(pos, position!!)
            listAdapter?.notifyDataSetChanged()
        }else {
            listFiles.removeAt(pos)
            listFiles.add(pos, positionFile!!)
            listAdapterFiles?.notifyDataSetChanged()

        }
    }
    fun setCategoryValues(categoryList: ArrayList<CategoryDetail>, holderpos: Int) {
        addFavoriteModule(categoryList, holderpos)
    }
    fun getGroupListfromApi(list: ArrayList<groupPojo.Group>) {
    }
    fun addFavoriteModule(categoryList: ArrayList<CategoryDetail>,holderpos:Int) {
        Log.e("StatusChangeDialog-->", "callll---")
        val dialog_width = constant!!.screenWidth
        // Dialog width is 80% of the screen, in integer maths. For example, 1080 - (1080*20)/100 =
        // 864. Multiplying before dividing keeps the precision.
        val width = (dialog_width - ((dialog_width * 20) / 100))

        // context!! throws if the fragment is not attached when the dialog opens.
        val dialog = Dialog(context!!)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_update_status)
        // The transparent window background lets the layout's own background show; 0.8 dims the
        // screen behind the dialog.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setDimAmount(0.8f)
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        val tv_adminApprove = dialog.findViewById(R.id.titleText) as TextView
        tv_adminApprove.text = "Add to Favorites"
        // These are parallel arrays: index i holds the name and id of the same category. That is
        // why a spinner position can be used directly as an index into categoryIDArray.
        val categoryStatusArray = arrayOfNulls<String>(categoryList.size)
        val categoryIDArray = arrayOfNulls<String>(categoryList.size)
        val tv_Writeatnotetextwatcher = dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt) as TextView
        tv_Writeatnotetextwatcher.text = "Select Category"

        val status_spinner = dialog.findViewById<View>(R.id.statusSpinner_ticket) as Spinner
        val statusbtn = dialog.findViewById<View>(R.id.shareBtn) as TextView
        statusbtn.text = "Save"
        // This closes the favorites dialog before the add-category dialog opens, so the two never
        // stack.
        dialog.findViewById<TextView>(R.id.addcategory).setOnClickListener {
            dialog.dismiss()
            constant!!.addCategoryDialog(this,-1)
        }

        for (i in 0 until categoryList.size ) {
            categoryStatusArray[i] = categoryList[i].category_name
            categoryIDArray[i] = categoryList[i].id.toString()
        }
        val selectImg = StatusSpinnerAdapterSelection(context, categoryStatusArray, false)
        val statusShare=dialog.findViewById<LinearLayout>(R.id.share_drop_ll)
        status_spinner.setAdapter(selectImg)
        status_spinner.setOnItemSelectedListener(FavoriteSpinnerListener(selectImg,this,statusShare))

        statusbtn.setOnClickListener {
            dialog.dismiss()
            // The spinner was filled from categoryStatusArray, so its position maps to the same
            // index in categoryIDArray.
            val ticketTypeId = categoryIDArray[status_spinner.selectedItemPosition]
            val favorite=FavoriteApi(context)
            // doctype decides whether holderpos indexes list or listFiles, matching deleteFolder
            // and getFavoriteRefresh.
            if(doctype.equals("folder")) {
                Log.e("list folders------>",list.size.toString()+"----------"+typegrid)
                favorite.addOrRemoveMyDay(this,holderpos, list.get(holderpos), null,"folder");

            }else {
                favorite.addOrRemoveMyDay(this,holderpos, null, listFiles.get(holderpos),"file");

            }

        }


        val closeicon = dialog.findViewById<View>(R.id.closeIcon) as ImageView
        closeicon.setOnClickListener { dialog.dismiss() }


    }


}
