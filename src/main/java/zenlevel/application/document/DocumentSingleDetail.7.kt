package zenlevel.application.document

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.FilePath
import zenlevel.application.helpers.FileUtil
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.ListDataNew
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.DocumentApis
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenlevel.workdek.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.io.File

class DocumentSingleDetail : Fragment() {

    private var mainView: View? = null
    private var constant: Constant? = null
    private var myPreferences: MyPreferences? = null
    private var database: Database? = null
    // the variable to hold the api object from DocumentApis class
    private var api: DocumentApis? = null
    private var list = ArrayList<DocumentGridPojo.Folder>()
    private var doctype: String = "folder"
    private var filteredList = ArrayList<filterDynamicPojo>()
    private var uploadFolderId = ""

    var dialog: Dialog? = null
    private var listuser = ArrayList<ListDataNew>()
    private var listGroups = ArrayList<ListDataNew>()
    internal var allgroups: Boolean = false
    internal var alluser: Boolean = false
    internal var ownerPostition: String? = ""
    private var groupRoles = ""
    private var groupname = ""
    private var userRoles = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branches on resultCode, not requestCode, so the returning screen's result code
        // (RESULT_OK, 112 or 2022) alone picks the branch.
        when (resultCode) {

            Activity.RESULT_OK -> {
                var actualFile: File? = null
                val uri = data?.data
                var selectedPath = ""
                // If the path lookup throws, FileUtil.from builds a File from the URI instead and
                // its absolute path becomes selectedPath.
                try {
                    selectedPath = FilePath.getPath(context, uri)
                    actualFile = File(selectedPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    actualFile = FileUtil.from(context!!, uri)
                    selectedPath = actualFile!!.absolutePath


                }

                // Size is in whole KiB by integer division: 1,500 bytes gives 1, and anything
                // under 1,024 bytes gives 0 and is reported as empty.
                val file_size = Integer.parseInt((actualFile?.length()!! / 1024).toString());

                if (selectedPath.equals("", true)) {
                    constant!!.ShowSnackBar(mainView, "File not found or is corrupt")
                    return
                } else if (file_size <= 0) {

                    constant!!.ShowSnackBar(mainView, "File is empty")
                } else if (file_size > 1024 * 20) {
                    constant!!.ShowSnackBar(
                        mainView, "File size is too large! Please upload file up to 20 MB"
                    )
                } else {
                    Log.e("file path-------->", selectedPath)

                    // uploadFolderId is the document id stored by the last updateList call, so the
                    // upload goes to the folder currently listed.
                    api?.uploadFile(this, actualFile!!, uri, uploadFolderId);
                }


            }

            112 -> {

                var result = data?.getStringExtra("updateid")!!
                Log.e("result---->", result)
                result = data.getStringExtra("updateid")

                if (result == "shared_with") {


                    val gson = Gson()

                    var selectedUsers = ""

                    // The extra holds a JSON array of user ids. Blank ids are skipped.
                    val usrs = gson.fromJson(
                        data.getStringExtra(constant?.userSet), Set::class.java
                    ) as Set<String>

                    for (user in usrs) {
                        if (user.length > 0) {
                            if (selectedUsers.length > 0) selectedUsers += ",$user"
                            else selectedUsers = user

                            // listuser is not cleared here, so each result adds to the owner entry
                            // and to earlier picks. An id returned twice is listed twice.
                            listuser.add(
                                ListDataNew(
                                    database?.getFullName(user), user, "",
                                    database?.getAnything(user, database?.USER_EMAIL), "view"
                                )
                            )
                        }
                    }

                    setUser()

                }
            }
            2022 -> {

                // retrieve roles and details



                val selectedData = data?.getStringExtra(constant?.selectedData)
                val selectedDataName = data?.getStringExtra(constant?.selectedDataName)


                var result = data?.getStringExtra("updateid")
                Log.e("result---->", result!!)
                result = data?.getStringExtra("updateid")

                if (result == "groups") {
                    Log.e("selected data---->", selectedData!!)
                    Log.e("dataname----->", selectedDataName!!)

                    groupRoles = selectedData
                    groupname = selectedDataName


                    // Ids and names are paired by position: "3,7" with "Sales,Ops" gives (Sales,
                    // 3) and (Ops, 7). The names string needs at least as many entries as the ids
                    // string, or rolesList[i] throws.
                    val groupidlist = groupRoles.split(",")
                    val rolesList = groupname.split(",")


                    // Groups are replaced on every result, unlike users, which are appended.
                    listGroups.clear()
                    Log.e("size---->", groupidlist.size.toString())

                    if (groupidlist.size > 0) {
                        for (i in groupidlist.indices) {

                            // Blank ids, such as one left by a trailing comma, are skipped.
                            if (groupidlist[i].trim().length > 0) {
                                listGroups.add(
                                    ListDataNew(
                                        rolesList[i], groupidlist[i], "", "", "view"
                                    )
                                )
                            }
                        }
                    }

                    setGroups()

                }
            }

        }
    }

    // the method to trigger update list method
    fun updateList() {
        uploadFolderId = arguments?.getString(constant?.documentid)!!
        Log.e("update lis---->", "----")
        // Spinner positions index straight into the string arrays, so each array must list its
        // entries in the same order as its spinner.
        api?.getGrid(
            this, arguments?.getString(constant?.documentid), doctype,
            context?.resources?.getStringArray(R.array.doc_type_array_drawer_id)
                ?.get(mainView?.findViewById<Spinner>(R.id.document_type_spn)?.selectedItemPosition!!),
            context?.resources?.getStringArray(R.array.sort_by)
                ?.get(mainView?.findViewById<Spinner>(R.id.sort_by_spn)?.selectedItemPosition!!),
            getFilterApplied(filteredList)
        )


    }


    fun showDialog() {
        val screenWidth = constant?.getScreenWidth()!!
        // 80% of the screen width: 1080 px gives 1080 - 216 = 864 px.
        val dialogWidth = screenWidth - ((screenWidth * 20) / 100)


        // With a "from" argument this is the compact sub-folder dialog. Without it, it is the
        // full-screen folder dialog with user and group tabs.
        if (arguments?.getString("from") != null) {

            dialog = Dialog(context!!, R.style.DimBackgound)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.diallognew_create_folder)
            dialog!!.window!!
                .setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT)

            dialog?.findViewById<LinearLayout>(R.id.create_ll)?.visibility = View.GONE
            dialog?.findViewById<TvNormal>(R.id.tvTitle)?.text = "Create Sub folder"
            dialog?.findViewById<ImageView>(R.id.back_btn)?.visibility = View.GONE
            dialog?.findViewById<ImageView>(R.id.iv_cancel)
                ?.setImageResource(R.drawable.black_cross)
            dialog?.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
                dialog?.dismiss()
            }


            dialog?.findViewById<AppCompatButton>(R.id.create_doc_btn)?.visibility = View.VISIBLE
            dialog?.findViewById<AppCompatButton>(R.id.create_doc_btn)?.setOnClickListener {
                showDialogLambda21(this, it)
            }
        } else {

            dialog = Dialog(context!!, R.style.no_title_theme)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.diallognew_create_folder)
            dialog!!.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            )
            dialog?.findViewById<LinearLayout>(R.id.create_ll)?.visibility = View.VISIBLE
            dialog?.findViewById<TvNormal>(R.id.tvTitle)?.text = "Create Folder"
            dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.newTab()?.setText("Add Users")
                ?.let { dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.addTab(it) }
            dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.newTab()?.setText("Add Groups")
                ?.let {
                    dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.addTab(it)
                }
            dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.setBackgroundColor(
                ContextCompat.getColor(
                    context!!, R.color.white
                )
            )



            // Sharing state is reset so a new folder starts from nothing picked and the current
            // user as owner.
            Log.e("clear user--->", "-----3")
            listuser.clear()
            listGroups.clear()
            ownerPostition = constant?.getUserIdString()
            userRoles = ""
            groupname = ""
            groupRoles = ""
            allgroups = false
            alluser = false

            dialog?.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
                dialog?.dismiss()
            }
            dialog?.findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
                dialog?.dismiss()
            }

        }
        dialog!!.show()


        // set on click listener

        dialog?.findViewById<TvNormal>(R.id.select_user)?.setOnClickListener {
            showDialogLambda25(this, it)
        }



        dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)
            ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab 0 is "Add Users" because it is added first. Any other position shows the
                    // groups layout.
                    if (tab.position == 0) {
                        dialog?.findViewById<LinearLayout>(R.id.add_users_layout)?.visibility =
                            View.VISIBLE
                        dialog?.findViewById<LinearLayout>(R.id.add_groups_layout)?.visibility =
                            View.GONE
                    } else {
                        dialog?.findViewById<LinearLayout>(R.id.add_users_layout)?.visibility =
                            View.GONE
                        dialog?.findViewById<LinearLayout>(R.id.add_groups_layout)?.visibility =
                            View.VISIBLE


                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }


            })


        Log.e("clear user--->", "-----4")
        // A fresh list on every open means the "Me" owner entry is always first, in both dialog
        // variants.
        listuser = ArrayList<ListDataNew>()


        listuser.add(
            ListDataNew(
                "Me", constant?.getUserIdString(), myPreferences!!.getStringValue(
                    myPreferences!!.UserPic
                ),
                myPreferences!!.getStringValue(myPreferences!!.UserEmail), "owner"
            )
        )


        setUser()


        // Listeners are attached after show(). The views already exist from setContentView, so
        // they take effect as soon as the dialog is visible.
        dialog?.findViewById<CheckBox>(R.id.check_all_list)
            ?.setOnCheckedChangeListener { buttonView, isChecked ->
                showDialogLambda26(this, buttonView, isChecked)
            }


    }
}
