/*
 * Shows the top-level list of documents and opens a detail screen for the one the user taps. When
 * the view is created, initData sets up the top bar of the host activity, which must implement
 * TopBarControls. It then asks DocumentApis for the landing data, passing this fragment.
 * updateList takes a list of landing documents and shows each one as a row in the RecyclerView.
 * Tapping a row opens DocumentSingleDetail with that row's id, name and show_add flag as its
 * arguments. updateList reads mainView, so it must run only after onCreateView.
 */
package zenlevel.application.document

import zenlevel.application.Genericrecycle.GenericAdapter
import zenlevel.application.Genericrecycle.ViewHolder
import zenlevel.application.helpers.Constant
import zenlevel.application.interfaces.TopBarControls
import zenlevel.application.pojo.DocLandingPojo
import zenlevel.application.web_apis.DocumentApis

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlevel.workdek.R

class DocumentHome : Fragment() {


    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mainView: View
    var api: DocumentApis? = null
    var constant: Constant? = null
    var topBarControls: TopBarControls? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        mainView = inflater.inflate(R.layout.fragment_document, container, false)
        initData()
        return mainView
    }

    fun initData() {

        // Throws if the fragment is not attached or if its host does not implement TopBarControls.
        topBarControls = context as TopBarControls
        constant = Constant(context)
        api = DocumentApis(context)

        topBarControls!!.showSearchIcon(View.GONE, "")
        topBarControls!!.setTopBarTitle("Documents")

        Log.e("notes resume---?", "----")


        topBarControls!!.showSearchIcon(View.GONE,"")

        topBarControls!!.showFloatingButton(View.VISIBLE, "doc")
        topBarControls!!.showAddTaskIcon(View.INVISIBLE)

        topBarControls!!.changeAlertIcon(R.drawable.alert, "buzz")
        topBarControls!!.showAlertsLay(View.VISIBLE)
        topBarControls!!.showFilterIcon(View.INVISIBLE, "user_list")
        topBarControls!!.changeMenuIcon(R.drawable.menu, "menu")
        // This runs after the VISIBLE call above, so the floating button ends up hidden.
        topBarControls?.showFloatingButton(View.GONE, "doc")


        // The fetch receives this fragment, so the api can deliver its results back to it.
        api?.getStaticDataOfDocuments(this)

    }

    fun updateList(list: List<DocLandingPojo.SingleLandingPageDoc>) {

        // A new adapter is built on every call, and the click listener uses this same list, so a
        // tapped position always indexes the list that is being shown.
        val orderAdapter = object : GenericAdapter<DocLandingPojo.SingleLandingPageDoc>(context, list) {

            override fun onBindData(viewHolder: RecyclerView.ViewHolder, data: DocLandingPojo.SingleLandingPageDoc?) {
                // A null item throws here.
                val currentCard = data!!
                val holder = viewHolder as ViewHolder
                holder.title_document?.setText(currentCard.text)
                // For example, a total_count of 5 shows as "(5)".
                holder.countDoc?.setText("(" + currentCard.total_count + ")")

                // A card whose children flag is true gets the filled folder icon, and any other
                // card gets the empty one.
                if(currentCard.children){
                    holder.doc_icn.setImageResource(R.drawable.ic_folder_cust)
                }

                else {
                    holder.doc_icn.setImageResource(R.drawable.ic_folder_empty)
                }

            }

            override fun setViewHolder(parent: ViewGroup?, onRecyclerItemClicked: GenericAdapter.OnRecyclerItemClicked?): RecyclerView.ViewHolder {
                val mainView = LayoutInflater.from(context).inflate(R.layout.item_documents, parent, false)
                return ViewHolder(context, mainView, onRecyclerItemClicked)
            }

            override fun onGetRecyclerItemClickListener(): GenericAdapter.OnRecyclerItemClicked {
                return (object : GenericAdapter.OnRecyclerItemClicked {
                    override fun onItemClicked(view: View, position: Int) {

                        Log.e("position--->?", position.toString())
                        val bundle = Bundle()
                        // The bundle keys come from Constant; if constant is null, the keys are
                        // null.
                        bundle.putString(constant?.documentid, list.get(position).id)
                        bundle.putString(constant?.document_name, list.get(position).text)

                      // Only a row whose id equals this exact string sets show_add to true; every
                      // other row passes false.
                      if (list.get(position).id.equals("Qy0x"))
                        {
                            bundle.putBoolean(constant?.show_add, true)
                        }else{
                            bundle.putBoolean(constant?.show_add, false)
                        }

                        val document = DocumentSingleDetail()
                        document.arguments = bundle
                        // The detail fragment goes to Constant.changeFragment with the
                        // R.id.fragment container.
                        constant?.changeFragment(fragmentManager, document, R.id.fragment)


                    }
                })
            }
        }

        // Throws if the fragment is detached when the list arrives.
        val layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        mainView.findViewById<RecyclerView>(R.id.all_document_list).layoutManager = layoutManager
        mainView.findViewById<RecyclerView>(R.id.all_document_list).adapter = orderAdapter


    }


}
