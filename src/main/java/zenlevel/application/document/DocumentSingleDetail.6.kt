package zenlevel.application.document

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.DocumentTimeline
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.view.EtLight
import zenlevel.application.view.TvSemibold
import zenlevel.application.web_apis.DocumentApis

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.util.Patterns
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

class DocumentSingleDetail : Fragment() {


    var dialognew: Dialog? = null
    var api: DocumentApis? = null
    var constant: Constant? = null

    /**
     * Builds one JSON object per active filter. An empty list gives an empty array, and any
     * exception stops the loop and returns the entries added so far.
     */
    fun getFilterApplied(listSelection: ArrayList<filterDynamicPojo>): JSONArray {

        val sort = JSONArray()

        try {

            for (i in listSelection.indices) {

                var data = listSelection.get(i)

                var ss: ArrayList<String> = arrayListOf()

                // A blank answer adds nothing. An entry with an answer and dates can add two
                // objects, one from here and one from the date blocks.
                if (data.answer.isNotEmpty()) {

                    var arr = JSONObject()
                    if (data.id == "create") {
                        arr.put("created_by", data.answer)
                    } else if (data.id == "favorite" && data.answer == "is_fav") {
                        arr.put("favourite", "1")
                    } else {
                        arr.put(data.id, data.answer)
                    }
                    sort.put(arr)
                }

                // A range is added only when both ends are set. A single date is built into the
                // object but dropped. Slashes become dashes, so "a/b/c" is sent as "a-b-c".
                if (data.id == "lastmodified") {

                    var arr = JSONObject()

                    if (data.fromdate.isNotEmpty()) {
                        arr.put("updated_from", data.fromdate.replace("/", "-"))
                    }
                    if (data.todate.isNotEmpty()) {
                        arr.put("updated_to", data.todate.replace("/", "-"))
                    }

                    if (data.fromdate.isNotEmpty() && data.todate.isNotEmpty()) {
                        sort.put(arr)
                    }

                }


                if (data.id == "created") {

                    var arr = JSONObject()

                    if (data.fromdate.isNotEmpty()) {
                        arr.put("created_from", data.fromdate.replace("/", "-"))
                    }
                    if (data.todate.isNotEmpty()) {
                        arr.put("created_to", data.todate.replace("/", "-"))
                    }

                    if (data.fromdate.isNotEmpty() && data.todate.isNotEmpty()) {
                        sort.put(arr)
                    }

                }

            }

        } catch (e: Exception) {
            // The exception is swallowed, so callers cannot tell a partial result from a full one.
            e.localizedMessage
        }

        return sort
    }


    private fun showBottomSheetDialog(
        timeline: ArrayList<DocumentTimeline.SingleTimeline>?,
        docname: String
    ) {

        val bottomSheetDialog = BottomSheetDialog(this.context!!)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog)

        var height = constant?.screenHeight
        var tl = bottomSheetDialog.findViewById<RecyclerView>(R.id.timline_rv)!!
        var parent = bottomSheetDialog.findViewById<RelativeLayout>(R.id.parentll)!!
        // Keeps three quarters of the screen height with integer division, so 2000 gives 1500.
        height = height!! - (height / 4)
        parent.setMinimumHeight(height);
        var title = bottomSheetDialog.findViewById<TextView>(R.id.doc_view)!!
        title.text = docname

        // Throws if timeline is null. An empty list still opens the sheet.
        val addresses = AdapterMainGrid(this, this.context, timeline!!)
        tl.layoutManager = LinearLayoutManager(this.context!!, LinearLayoutManager.VERTICAL, false)
        tl.adapter = addresses

        bottomSheetDialog.show()
    }


    fun addLinkDialog() {


        // This width string is used only for logging.
        var width = constant?.screenWidth.toString()
        Log.e(
            "width----->",
            width + "----------" + constant?.screenWidth!! * 20 / 100
        )


        dialognew = Dialog(this.context!!, R.style.DimBackgound)
        dialognew?.setContentView(R.layout.dialog_add_link)
        val title_txt = dialognew?.findViewById<TvSemibold>(R.id.title_txt)

        title_txt!!.text = constant?.addMandatoryFields(
            dialognew?.findViewById<TvSemibold>(R.id.title_txt)!!
        )

        dialognew?.findViewById<TvSemibold>(R.id.link_txt)?.let {
            // The trailing !! throws if the layout has no link_txt view.
            it.text = constant?.addMandatoryFields(dialognew?.findViewById(R.id.link_txt)!!)
        }!!

        // Sets the dialog to 80% of the screen width, so 1080 gives 1080 - 216 = 864.
        dialognew!!.window!!.setLayout(
            constant?.screenWidth!! - (constant?.screenWidth!! * 20 / 100),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialognew!!.show()

        dialognew?.findViewById<Button>(R.id.save_btn)?.setOnClickListener {

            if (dialognew?.findViewById<EtLight>(R.id.title_et)?.text.toString().trim().isEmpty()) {

                Toast.makeText(
                    this.context!!,
                    "Please add title",
                    Toast.LENGTH_SHORT
                ).show()

            } else if (dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString().trim()
                    .isEmpty()
            ) {

                Toast.makeText(
                    this.context!!,
                    "Please add link",
                    Toast.LENGTH_SHORT
                ).show()

            } else if (!IsValidUrl(
                    dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString().trim()
                )
            ) {

                Toast.makeText(
                    this.context!!,
                    "Please add valid link",
                    Toast.LENGTH_SHORT
                ).show()

            } else {

                // Throws if the fragment was created without the document id argument.
                val id = arguments?.getString(constant?.documentid)!!

                api?.addUrl(
                    this,
                    dialognew?.findViewById<EtLight>(R.id.title_et)?.text.toString(),
                    dialognew?.findViewById<EtLight>(R.id.link_et)?.text.toString(),
                    id

                )
                // Closes the dialog right after starting the request, without waiting for its
                // result.
                dialognew?.dismiss()
            }
        }

        dialognew?.findViewById<ImageView>(R.id.iv_cross)?.setOnClickListener {
            dialognew?.dismiss()
        }

    }


    /**
     * A null or unknown-protocol string makes the URL constructor throw, which returns false.
     * Otherwise both URLUtil and the WEB_URL pattern must accept the string.
     */
    fun IsValidUrl(urlString: String?): Boolean {
        try {
            val url = URL(urlString)
            return URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches()
        } catch (e: MalformedURLException) {
            return false
        }
    }


    fun fetchFileMethod() {
        if (!constant?.StoragePermissionCheck()!!) {
            // The rationale dialog appears only when the platform reports that an earlier request
            // was denied. Otherwise the permission is requested directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this.activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val builder8 = AlertDialog.Builder(this.context!!)
                builder8.setTitle("Need Storage Permission")
                builder8.setMessage(constant!!.getStringValue(R.string.app_needs_permission))
                builder8.setPositiveButton("Grant")
                { dialog, which ->
                    dialog.cancel()
                    // Request code 10 identifies this request in the permission result callback.
                    ActivityCompat.requestPermissions(
                        activity!!,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10
                    )

                }
                builder8.setNegativeButton("Cancel")
                { dialog, which ->
                    dialog.cancel()
                }
                builder8.show()
            } else {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10
                )
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.type = "*/*";
            // Request code 12 identifies the picked file in onActivityResult.
            startActivityForResult(intent, 12)
        }
    }


}
