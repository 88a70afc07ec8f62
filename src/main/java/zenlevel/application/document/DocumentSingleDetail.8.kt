package zenlevel.application.document

import zenlevel.application.database.Database
import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.DocumentGridPojo
import zenlevel.application.pojo.ListDataNew
import zenlevel.application.project.DialogFullList
import zenlevel.application.project.ListDialogFull
import zenlevel.application.view.EtNormal
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.DocumentApis

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.fragment.app.Fragment

import com.zenlevel.workdek.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONObject

/**
 * Creates folders in the document given by the arguments, with optional user and group sharing
 * chosen in a bottom-sheet dialog.
 */
class DocumentSingleDetail : Fragment() {
    var allgroups: Boolean = false
    var alluser: Boolean = false
    var api: DocumentApis? = null
    var constant: Constant? = null
    private var database: Database? = null
    var dialog: Dialog? = null
    var myPreferences: MyPreferences? = null
    private var list = ArrayList<DocumentGridPojo.Folder>()
    var listuser = ArrayList<ListDataNew>()
    var listGroups = ArrayList<ListDataNew>()
    var ownerPostition: String? = ""

    /**
     * Builds and shows the folder dialog and wires its buttons, the user/group picker and the
     * "all" checkbox. The flags and lists on this fragment carry the selection between those
     * handlers.
     */
    fun showDialog() {
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.folder_dialog, null)
        dialog = BottomSheetDialog(requireContext())
        dialog!!.setContentView(dialogView)
        // Back press and outside taps do not close the sheet, so only the buttons dismiss it.
        dialog!!.setCancelable(false)
        dialog!!.show()
        // The width and height are set after show().
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Creates the folder without any sharing settings
        dialogView.findViewById<Button>(R.id.button_create).setOnClickListener {
            // The emptiness check trims, but the name sent is the untrimmed text, so surrounding
            // spaces reach the API.
            if (dialog?.findViewById<EtNormal>(R.id.folder_et)?.text.toString().trim()
                    .isEmpty()
            ) {
                Toast.makeText(context!!, "Please add folder name", Toast.LENGTH_LONG)
                    .show()
            } else {
                // Role strings are reset so a previous selection does not carry into the next
                // folder.
                userRoles = ""
                groupRoles = ""
                groupname = ""
                dialog?.dismiss()
                if (api != null) {
                    // The "0"/"0" flags, empty JSON strings and false create the folder with no
                    // sharing.
                    api!!.createFolderApi(
                        this,
                        "0",
                        dialog?.findViewById<EtNormal>(R.id.folder_et)?.text?.toString(),
                        arguments?.getString(constant?.documentid),
                        "0",
                        "0",
                        "",
                        "",
                        false
                    )
                }
            }
        }
        // Creates the folder with the selected user and group permissions
        dialogView.findViewById<Button>(R.id.fileshare_create).setOnClickListener {
            if (dialog?.findViewById<EtNormal>(R.id.folder_et)?.text.toString().trim()
                    .isEmpty()
            ) {
                Toast.makeText(context!!, "Please add folder name", Toast.LENGTH_LONG)
                    .show()
            } else if (arguments?.getString("from") != null) {
                userRoles = ""
                groupRoles = ""
                groupname = ""
                dialog?.dismiss()
            } else {
                userRoles = ""
                groupRoles = ""
                groupname = ""
                Log.e(
                    "item result---->",
                    dialog?.findViewById<CheckBox>(R.id.check_all_list)?.text.toString()
                )
                var userJson = JSONArray()
                // Duplicate ids are dropped here, so each user appears at most once both in the
                // JSON and in userRoles.
                for (ldn in listuser.distinctBy { it.id }) {
                    val jsonObject = JSONObject()
                    // When alluser is set, the array built in this loop is replaced further down,
                    // so only userRoles from this loop reaches the request in that case.
                    if (alluser) {
                        if (ldn.id.equals(constant?.getUserIdString())) {
                            Log.e("alluser rights----->", alluserRight.toString())
                            jsonObject.put("user_id", ldn.id)
                            jsonObject.put("permission", "owner")
                        } else {
                            jsonObject.put("user_id", "All")
                            jsonObject.put("permission", alluserRight)
                        }
                    } else {
                        jsonObject.put("user_id", ldn.id)
                        jsonObject.put("permission", ldn.rights)
                    }
                    if (userRoles.isNotEmpty()) {
                        userRoles = "$userRoles,${ldn.id}"
                    } else {
                        userRoles = ldn.id
                    }
                    userJson.put(jsonObject)
                }
                var groupJson = JSONArray()
                for (ldn in listGroups) {
                    val jsonObject = JSONObject()
                    if (allgroups) {
                        jsonObject.put("group_id", ldn.id)
                        jsonObject.put("permission", allGroupRight)
                    } else {
                        jsonObject.put("group_id", ldn.id)
                        jsonObject.put("permission", ldn.rights)
                    }
                    if (groupRoles.isNotEmpty()) {
                        groupRoles = "$groupRoles,${ldn.id}"
                        groupname = "$groupname,${ldn.name}"
                    } else {
                        groupname = ldn.name
                    }
                    groupJson.put(jsonObject)
                }
                dialog?.dismiss()
                // With "all users" checked only the owner and an "All" entry are sent
                val allUserValue: String
                // Replaces the per-user entries with exactly two: the current user as owner and
                // one "All" entry.
                if (alluser) {
                    userJson = JSONArray()
                    val ownerObject = JSONObject()
                    ownerObject.put("user_id", constant?.getUserIdString())
                    ownerObject.put("permission", "owner")
                    userJson.put(ownerObject)
                    val allObject = JSONObject()
                    allObject.put("user_id", "All")
                    allObject.put("permission", alluserRight)
                    userJson.put(allObject)
                    allUserValue = "1"
                } else {
                    allUserValue = "0"
                }
                val allGroupValue: String
                // A single "All" entry replaces the per-group entries, and allGroupValue becomes
                // "1".
                if (allgroups) {
                    groupJson = JSONArray()
                    val allObject = JSONObject()
                    allObject.put("group_id", "All")
                    allObject.put("permission", allGroupRight)
                    groupJson.put(allObject)
                    allGroupValue = "1"
                } else {
                    allGroupValue = "0"
                }
                Log.e("user json become------>", userJson.toString())
                Log.e("gr_json become------>", groupJson.toString())
                if (api != null) {
                    api!!.createFolderApi(
                        this,
                        "0",
                        dialog?.findViewById<EtNormal>(R.id.folder_et)?.text?.toString(),
                        arguments?.getString(constant?.documentid),
                        allUserValue,
                        allGroupValue,
                        groupJson.toString(),
                        userJson.toString(),
                        true
                    )
                }
            }
        }
        dialogView.findViewById<Button>(R.id.fileshare_cancel).setOnClickListener {
            dialog?.dismiss()
        }
        dialogView.findViewById<TvNormal>(R.id.select_user).setOnClickListener {
            // Tab 0 picks users and any other tab picks groups.
            if (dialog?.findViewById<TabLayout>(R.id.simple_tab_layout)?.selectedTabPosition == 0) {
                userRoles = ""
                for (ldn in listuser) {
                    if (userRoles.isNotEmpty()) {
                        userRoles = "$userRoles,${ldn.id}"
                    } else {
                        userRoles = ldn.id
                    }
                }
                // An empty userRoles splits to a one-element list holding an empty string. Ids "3"
                // and "7" give "3,7", then the JSON ["3","7"].
                val myusers1 = userRoles.split(",")
                val myusers = Gson().toJson(myusers1)
                (context as Activity).startActivityForResult(
                    Intent(
                        context,
                        ListDialogFull::class.java
                    ).putExtra("from", "filters")
                        .putExtra(constant?.userSet, myusers)
                        .putExtra("updateid", "shared_with")
                        .putExtra("title", "Users")
                        .putExtra(constant?.Check, 12), 112
                )
            } else {
                (context as Activity).startActivityForResult(
                    Intent(
                        context,
                        DialogFullList::class.java
                    ).putExtra(constant?.selectedDataName, groupname)
                        .putExtra(constant?.selectedData, groupRoles)
                        .putExtra("updateid", "groups").putExtra("title", "Groups")
                        .putExtra(constant?.from, "filter")
                        .putExtra("requestcode", 2022), 2022
                )
            }
        }
        dialogView.findViewById<CheckBox>(R.id.check_all_list).setOnCheckedChangeListener { buttonView, isChecked ->
            if (dialog?.findViewById<CheckBox>(R.id.check_all_list)?.text?.contains("User")!!) {
                if (isChecked) {
                    alluser = true
                    ownerPostition = constant?.getUserIdString()
                    getallusers("user")
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = false
                } else {
                    // Only a list filled by "all users" is cleared, so a hand-picked list survives
                    // unchecking.
                    if (alluser) {
                        alluser = false
                        listuser.clear()
                        userRoles = ""
                    }
                    // Ensures the user list is never empty after unchecking: the current user is
                    // added back as "Me" with "owner" rights.
                    if (listuser.size == 0) {
                        listuser = ArrayList()
                        ownerPostition = constant?.getUserIdString()
                        listuser.add(
                            ListDataNew(
                                "Me",
                                constant?.getUserIdString(),
                                myPreferences!!.getStringValue(
                                    myPreferences!!.UserPic
                                ),
                                myPreferences!!.getStringValue(
                                    myPreferences!!.UserEmail
                                ),
                                "owner"
                            )
                        )
                    }
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = true
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = true
                    setUser()
                }
            } else {
                if (isChecked) {
                    allgroups = true
                    // In group mode, checking enables the picker and unchecking disables it, which
                    // is the reverse of user mode.
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = true
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = true
                    getallusers("groups")
                } else {
                    allgroups = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isEnabled = false
                    dialog?.findViewById<TvNormal>(R.id.select_user)?.isClickable = false
                    listGroups = ArrayList()
                    groupRoles = ""
                    groupname = ""
                    setGroups()
                }
            }
        }
    }

    /**
     * Any value other than "user" loads groups.
     */
    fun getallusers(user: String) {
        if (user == "user") {
            // Replaces the list rather than appending, and every user gets "view" rights,
            // including the current user. Owner rights come from the id match when the request is
            // built.
            listuser = ArrayList()
            for (users in database?.allUserListFromDatabase!!) {
                listuser.add(
                    ListDataNew(
                        users.name, users.userId.toString(), "", users.email,
                        "view"
                    )
                )
            }
            setUser()
        } else {
            // A new list is assigned, so a list handed out earlier keeps its old contents.
            listGroups = ArrayList()
            Log.e("groups size---->", listGroups.size.toString())
            for (groupList in Constant.getGroupList(context, false)) {
                Log.e("groups----->", groupList.id.toString())
                listGroups.add(
                    ListDataNew(
                        groupList.groupName,
                        groupList.id.toString(),
                        "",
                        "", "view"
                    )
                )
            }
            setGroups()
        }
    }
}
