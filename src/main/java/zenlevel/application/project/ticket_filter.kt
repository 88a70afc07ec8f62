/*
 * Shows and stores one configurable filter list for tickets, tasks, projects, notes, meeting
 * notes, activity stream or documents. onCreate turns the intent extras into a storage key,
 * filterType, and asks Constant for the list saved under it. An empty list makes initFilterList
 * build default filterDynamicPojo items for that key. Otherwise the saved list is shown after the
 * current week and year from MyPreferences are written into it. filterDynamicAdapter renders the
 * items in list order. Done saves the adapter's list under the same key and sets refresh flags,
 * while Reset saves an empty list so the next opening rebuilds the defaults.
 */
package zenlevel.application.project

import zenlevel.application.helpers.Constant
import zenlevel.application.helpers.MyPreferences
import zenlevel.application.pojo.filterDynamicPojo
import zenlevel.application.pojo.listSelectionpojo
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Activity that owns one filter list for as long as the screen is open. listFilter is the list
 * given to the adapter and saved through Constant, and filterType is the key it is read from and
 * written to. onCreate, Done and Reset all rely on filterType being settled before any of them
 * uses it, which is why the extras are resolved first in onCreate, before any lookup.
 */
class ticket_filter:AppCompatActivity() {
    var filterListRV: RecyclerView?=null
    var constant:Constant?=null
    var filteradap:filterDynamicAdapter?=null
    var topBarTitle:TextView?=null
    var backBtn:ImageView?=null
    /**
     * Filled in onCreate with one unselected entry per amc_status string. The restore path in
     * onCreate declares local variables also named list and list1, so inside that block those
     * names refer to the locals, not to this field.
     */
    var list=ArrayList<listSelectionpojo>()
    /**
     * The filter items in display order. The saved list replaces it on restore, or initFilterList
     * appends to it. It is then passed to the adapter. Reset empties it just before saving it,
     * which is how the next opening knows to rebuild the defaults.
     */
    var listFilter=ArrayList<filterDynamicPojo>()
    val checkArray:MutableSet<String> =LinkedHashSet()
    var doneBtn:ImageView?=null
    var tvReset:TextView?=null
    /**
     * Storage key for Constant's saved filters and the value initFilterList branches on. The
     * default survives only when onCreate matches none of its extra checks, for example when
     * neither projectid nor typeis is sent. That key then reaches the general ticket branch of
     * initFilterList.
     */
    var filterType:String?="ticketfilter"
    /**
     * Set to the five favorite-* keys when the projectid extra is "fav"; each of those keys has
     * its own branch in initFilterList.
     */
    internal var moduleList=ArrayList<String>()
    internal var myPreferences: MyPreferences? = null
    /**
     * Project kind kept as a string. In the project ticket branch, "1", "2" and "3" each choose
     * their own Ticket Status and Ticket Type arrays, and "1" alone adds Ticket Size, Modules and
     * the two Classifications groups. It stays "1" on the favorites screen and whenever no
     * project_type extra is sent, so the general ticket branch shows Modules and Classifications
     * by default.
     */
    var projecttype:String?="1";
    /**
     * Order matters here: the extras are resolved into filterType and projecttype first, the views
     * and helpers are bound next, and only then is the saved list read. Both the restore path and
     * initFilterList set the title, read preferences and attach the adapter, so they need all of
     * these ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project_list)
        // When the portrait_only boolean resource is false, the requested orientation is left
        // unchanged and the screen follows the system's rotation handling.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
       // The checks below run in a fixed order, and the first match sets filterType: a projectid
       // of "fav", then a typeis of notes or meeting-notes, then document_filters, then any
       // projectid, then any typeis. For example, typeis "notes" with projectid "42" gives
       // "project-notes", because the notes test comes before the plain projectid test.
       if(intent.getStringExtra("projectid")=="fav")
       {
           moduleList= arrayListOf(
               "favorite-task",
               "favorite-ticket",
               "favorite-project",
               "favorite-note",
               "favorite-meeting"
           )
           // On the favorites screen the key is typeis as sent. Only the five favorite-* values
           // have matching branches in initFilterList, and any other typeis falls through to its
           // ticket branches.
           filterType= intent.getStringExtra("typeis")
       }
        else if(intent.getStringExtra("typeis")=="notes" || intent.getStringExtra("typeis")=="meeting-notes")
       {
           // With a projectid, the notes screens get their own keys, "project-notes" and
           // "project-meeting-notes". Without one, filterType is the typeis value itself.
           if(intent.hasExtra("projectid"))
           {
               filterType="project-"+intent.getStringExtra("typeis")
           }
           else
           {
               filterType=intent.getStringExtra("typeis")
           }
       }
        else if (intent.getStringExtra("typeis")=="document_filters")
        {
            // document_filters keeps one shared key whether or not a projectid is sent, because
            // this test precedes the projectid test below.
            filterType= intent.getStringExtra("typeis")
        }
        else if(intent.hasExtra("projectid"))
       {
           // Every other screen with a projectid gets one key per project, so projects keep
           // separate saved filters: projectid "42" gives "ticketfilter42". Such keys match no
           // named branch in initFilterList and are built by its projectid branch.
           filterType="ticketfilter"+intent.getStringExtra("projectid")
       }
       else if(intent.hasExtra("typeis"))
       {
           // Without a projectid, typeis becomes the key itself, e.g. "activityStream-filter".
           filterType=intent.getStringExtra("typeis")
       }
           // On the favorites screen projecttype is never read from the extras. Elsewhere it is
           // taken only when project_type is present, so a missing extra keeps the default "1".
           if(intent.getStringExtra("projectid")!="fav" && intent.hasExtra("project_type"))
          {
        projecttype=intent.getStringExtra("project_type")
        }

        // Every later use of these views goes through a safe call, so an id missing from
        // project_list leaves that step undone instead of failing.
        filterListRV=findViewById(R.id.filterListRV)
        constant= Constant(this)
        backBtn=findViewById(R.id.backBtn)
        doneBtn=findViewById(R.id.doneBtn)
        tvReset=findViewById(R.id.tvReset)
        topBarTitle=findViewById(R.id.topBarTitle)
        myPreferences=MyPreferences(this)
        //static list selector-----------
        for(i in resources.getStringArray(R.array.amc_status))
        {
            // Each pass creates a fresh listSelectionpojo, so entries in this list are never
            // shared with the option lists built later.
            var list1=listSelectionpojo()
            list1.name=i
            list1.isSelect=false
            list.add(list1)
        }
        // Everything from the lookup to attaching the adapter sits in one try. An exception at any
        // step, such as a failed !! assertion or a missing array entry, is logged and the
        // remaining steps of the block are skipped. The click listeners below are still set.
        try {
            // Only a list of size exactly 0 leads to a fresh build; any other result is treated as
            // a saved filter to restore as it is.
            val savedFilter= constant?.getTicketFilter(this,filterType)
            Log.e("size----->",""+savedFilter?.size+"-----"+filterType)
            // An empty saved list occurs both when nothing has been stored yet and after Reset,
            // since Reset saves an emptied list under the same key.
            if(savedFilter?.size==0) {
                initFilterList()
            }
            else
            {
                // The title depends on filterType only. Keys not listed here, such as the
                // per-project "ticketfilter"+projectid keys and the default "ticketfilter", fall
                // to the final else and get the ticket title.
                if(filterType=="favorite-ticket")
                {
                    topBarTitle?.text="Filters(Tickets)"
                }
                else if(filterType=="favorite-task")
                {
                    topBarTitle?.text="Filters(Tasks)"
                }
                else if(filterType=="favorite-project")
                {
                    topBarTitle?.text="Filters(Project)"
                }
                else if(filterType=="favorite-note")
                {
                    topBarTitle?.text="Filters(Note)"
                }
                else if(filterType=="favorite-meeting")
                {
                    topBarTitle?.text="Filters(Meeting)"
                }
                else if(filterType=="activityStream-filter")
                {
                    topBarTitle?.text="Filters(Activity Stream)"
                }
                else if(filterType=="notes")
                {
                    topBarTitle?.text="Filters(Notes)";
                }
                else if(filterType=="meeting-notes")
                {
                    topBarTitle?.text="Filters(Meeting Notes)";
                }
                else if(filterType=="project-notes")
                {
                    topBarTitle?.text="Filters(Notes)";
                }
                else if(filterType=="project-meeting-notes")
                {
                    topBarTitle?.text="Filters(Meeting Notes)";
                }
                else if(filterType=="document_filters")
                {
                    topBarTitle?.text="Filters(Documents)";
                }
                else {
                    topBarTitle?.text="Filters(Tickets)"
                }
                // From here the saved list is the working list. The week and year edits below
                // change the very items that the adapter shows and that are saved again at the end
                // of the block.
                listFilter=savedFilter!!
                //set week----------
                var list=ArrayList<listSelectionpojo>()
                // A non-empty currentweek preference replaces the options of the item with id
                // ticket_week by one selected entry and sets its answer to the same text. For
                // example, currentweek "12" gives options [12, selected] and answer "12", and any
                // week options saved before are dropped. An empty preference leaves the saved week
                // as it was.
                if(myPreferences?.getStringValue("currentweek")!!.length>0){
                    var pojo=listSelectionpojo()
                    pojo.name=myPreferences?.getStringValue("currentweek")
                    pojo.isSelect=true
                    list.add(pojo)
                    // firstOrNull yields null when no item has this id, and the ?. assignments
                    // then do nothing. Lists built by the favorite task, project and note branches
                    // contain no ticket_week item, and the meeting lists use weekno instead.
                    val week=listFilter.firstOrNull { item -> item.id=="ticket_week" }
                    week?.option=list
                    val weekItem=listFilter.firstOrNull { item -> item.id=="ticket_week" }
                    weekItem?.answer=myPreferences?.getStringValue("currentweek")!!

                }
                //---set Year------------
                var list1=ArrayList<listSelectionpojo>()
                // Same update for currentyear against the item with id year. The year_mom items of
                // the meeting lists are not looked up, so they keep their saved year.
                if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                    var pojo1 = listSelectionpojo()
                    pojo1.name = myPreferences?.getStringValue("currentyear")
                    pojo1.isSelect = true
                    list1.add(pojo1)
                    val year = listFilter.firstOrNull { item -> item.id == "year" }
                    year?.option = list1
                    val yearItem=listFilter.firstOrNull { item -> item.id=="year" }
                    yearItem?.answer=myPreferences?.getStringValue("currentyear")!!
                }
                // The adapter's fourth argument is the projectid extra as sent, or "fav" when the
                // intent has none.
                if(intent.getStringExtra("projectid")!=null)
                {
                    filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
                }
                else
                {
                    filteradap= filterDynamicAdapter(this,listFilter,true,"fav")
                }
                // A vertical, non-reversed linear layout shows the items top to bottom in the
                // order they appear in listFilter.
                filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                filterListRV?.adapter=filteradap
                // Saving here writes the week and year update back under filterType straight away.
                // Storage then matches what is shown, even if the user leaves with Back instead of
                // Done.
                constant?.saveFilter(this,listFilter,filterType)
            }
        }
        catch (e:Exception)
        {
            // printStackTrace prints the trace to standard error and returns Unit, so this log
            // line itself carries the dashes followed by kotlin.Unit.
            Log.e("exception------->","-----------"+e.printStackTrace())
        }
        // Done is the only place that saves the user's picks. It stores the adapter's current list
        // under filterType, then sets three preference flags to "yes": the RefreshTicket key from
        // Constant, MeetingRefreshList and NoteRefresh. It does this the same way for every
        // filterType and then leaves the screen.
        doneBtn?.setOnClickListener {
            Log.e("applied filter---->",filterType!!)
            // The adapter's list is saved rather than listFilter, so whatever the adapter returns
            // from getList is what the next onCreate restores.
            constant?.saveFilter(this,filteradap?.getList(),filterType)
            myPreferences?.saveString(constant?.RefreshTicket,"yes")
            myPreferences!!.saveString(myPreferences!!.MeetingRefreshList,"yes")
            myPreferences!!.saveString("NoteRefresh","yes")
            onBackPressed();

        }
        // Back leaves without saving the adapter's list. The week and year update written during
        // restore stays saved.
        backBtn?.setOnClickListener {
            onBackPressed()

        }
        // Reset empties the working list and saves it, so the next onCreate finds a size-0 list
        // and initFilterList rebuilds the defaults. It also blanks currentweek and currentyear, so
        // the rebuilt Week and Year items start with no preset answer.
        tvReset?.setOnClickListener {
            Log.e("filter type--->",filterType+"");
            listFilter.clear()
            constant?.saveFilter(this,listFilter,filterType)
            myPreferences?.saveString("currentweek","")
            myPreferences?.saveString("currentyear","")
            // Reset raises only the RefreshTicket flag; the meeting and note flags that Done sets
            // are left as they are.
            myPreferences?.saveString(constant?.RefreshTicket,"yes")
            Log.e("reset----->","------------")

            onBackPressed();

        }
    }
    /**
     * Compares the running API level with KitKat, level 19: SDK_INT 19 gives true and 21 gives
     * false.
     */
    fun isKitkatOrBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
    }

    /**
     * Builds {"filter":[...]} with one single-key object per item whose answer is non-empty, in
     * list order, keyed by the item id. The value is the answer with at most one trailing "]" and
     * one leading "[" removed. For example, id "priority" with answer "[1, 2]" gives
     * {"filter":[{"priority":"1, 2"}]}. An empty list, or one where every answer is empty, gives
     * {"filter":[]}. JSONObject.put throws JSONException for a null name, and the annotation
     * passes that on to the caller.
     */
    @Throws(JSONException::class)
    fun getFilterApplied(listSelection: ArrayList<filterDynamicPojo>): JSONObject? {
        var filterObject = JSONObject()
        val filterArray = JSONArray()
        for ((i, pojo) in listSelection.withIndex())

            // Items with an empty answer are left out entirely, so the JSON carries no key at all
            // for a filter the user did not answer, rather than an empty value.
            if(pojo.answer.length>0) {
                var jsonObject= JSONObject();
                // removeSuffix and removePrefix each strip one bracket only when it is present.
                // "a]" becomes "a" and "[a" becomes "a", while "[[a]]" keeps its inner brackets as
                // "[a]".
                jsonObject.put(pojo?.id,pojo?.answer?.removeSuffix("]")?.removePrefix("["))
                filterArray.put(jsonObject);
            }


        // The array is attached after the loop, so the "filter" key is present even when no item
        // was added.
        filterObject?.put("filter",filterArray)
        Log.e("final list----->",filterObject!!.toString())
        return filterObject
    }

    /**
     * Passes activity results on to the adapter with unchanged codes. A RESULT_CANCELED result is
     * dropped, so the adapter's current state stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("result--->",""+resultCode+"-----"+requestCode);
        if(resultCode!=RESULT_CANCELED)
        {
            // data is asserted non-null, so any result that is not a cancel must come back with an
            // Intent or this line throws.
            filteradap?.onActivityResult(requestCode, resultCode, data!!)
        }
    }

    //init Filter list---------
    fun initFilterList()
    {
        // Builds the default items for filterType when nothing is saved, sets the title and
        // attaches a new adapter. Each named key has its own branch. Any other key goes to the
        // project ticket branch when a projectid extra is present, and to the general ticket
        // branch otherwise. Items are appended to listFilter in display order. Checkbox options
        // are paired by index from a name array and an id array, so each id array must be at least
        // as long as its name array or the lookup throws inside onCreate's try.
        Log.e("filter type---->",filterType+"")
        // Favorite tickets: fixed checkbox groups come first, then select_multiple groups whose
        // option lists start empty, then Week and Year preset from preferences, with Favorite
        // Category last.
        if(filterType=="favorite-ticket")
        {
            topBarTitle?.text="Filters(Ticket)"
            //priority filter------------------
            val list=ArrayList<listSelectionpojo>();
            // withIndex pairs the i-th priority name with the i-th entry of priority_list_id. The
            // id array is fetched again on each pass and returns the same contents each time.
            for ((i, priority) in resources.getStringArray(R.array.priority_list).withIndex()) {
                var pojo=listSelectionpojo();
                pojo.name=priority;
                pojo.id=resources.getStringArray(R.array.priority_list_id).get(i);
                pojo.isSelect=false;
                list.add(pojo)
            }
            // Each group is a filterDynamicPojo. Its id is the key getFilterApplied writes, its
            // fieldtype is a string such as checkbox or select_multiple, and its option list holds
            // the choices; this group is keyed priority.
            var filterPojo=filterDynamicPojo();
            filterPojo.fieldtype="checkbox";
            filterPojo.titleType="Priority"
            filterPojo.id="priority"
            filterPojo.option=list
            listFilter.add(filterPojo)

            //category filter --------------
            var ticketCat=ArrayList<listSelectionpojo>();
            for (item in resources.getStringArray(R.array.ticket_cat_list))
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // Category ids are the names lowercased with the device's default locale, so no id
                // array is needed: a name "Abc" would get id "abc".
                pojo.id=item.lowercase(Locale.getDefault())
                pojo.isSelect=false;
                ticketCat.add(pojo)
            }
            var filterPojo2=filterDynamicPojo();
            filterPojo2.fieldtype="checkbox"
            filterPojo2.titleType="Category";
            // The favorite ticket Category is keyed ticket_change_type, the same id the ticket
            // branches below use when they build the fixed Category checkboxes.
            filterPojo2.id="ticket_change_type"
            filterPojo2.option=ticketCat;
            listFilter.add(filterPojo2)

            //ticket type filter -----------------
            var ticketType=ArrayList<listSelectionpojo>();
            for((index,item) in  resources.getStringArray(R.array.ticket_type).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                // Ticket Type here reads ticket_type and ticket_type_id, the same pair the project
                // ticket branch uses for projecttype "1". The general ticket branch reads
                // ticket_type_filter instead.
                pojo.id=resources.getStringArray(R.array.ticket_type_id).get(index)
                pojo.isSelect=false
                ticketType.add(pojo)
            }

            var filterPojo3=filterDynamicPojo();
            filterPojo3.fieldtype="checkbox"
            filterPojo3.titleType="Ticket Type";
            filterPojo3.id="type"
            filterPojo3.option=ticketType;
            listFilter.add(filterPojo3)

            //RCA
            var rcaList= ArrayList<listSelectionpojo>();
            for((index,item) in  resources.getStringArray(R.array.rca_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.rca_list_id)?.get(index)
                pojo.isSelect=false
                rcaList.add(pojo)
            }

            var filterPojo4=filterDynamicPojo();
            filterPojo4.fieldtype="checkbox"
            filterPojo4.titleType="RCA";
            // RCA is keyed is_rca and appears only in the favorite ticket list.
            filterPojo4.id="is_rca"
            filterPojo4.option=rcaList;
            listFilter.add(filterPojo4)

            //ticket size filter--------------------
            var ticketCat1=ArrayList<listSelectionpojo>();
            for (item in resources.getStringArray(R.array.ticket_size))
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // Ticket Size uses the same lowercasing as Category, so its ids follow the names.
                pojo.id=item.lowercase(Locale.getDefault())
                pojo.isSelect=false;
                ticketCat1.add(pojo)
            }
            var filterPojo5=filterDynamicPojo();
            filterPojo5.fieldtype="checkbox"
            filterPojo5.titleType="Ticket Size";
            filterPojo5.option=ticketCat1;
            filterPojo5.id="size"
            listFilter.add(filterPojo5);



            //ticket Due filter----------------------
            var ticketCat11=ArrayList<listSelectionpojo>();
            for ((index,item) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // Due names come from ticket_Due_list and their ids from filter_due_value_array.
                // Both ticket branches and the favorite task list reuse this same pair under the
                // id time.
                pojo.id=resources.getStringArray(R.array.filter_due_value_array)[index]
                pojo.isSelect=false;
                ticketCat11.add(pojo)
            }
            var filterPojo6=filterDynamicPojo();
            filterPojo6.fieldtype="checkbox"
            filterPojo6.titleType="Due";
            filterPojo6.id="time"
            filterPojo6.option=ticketCat11;
            listFilter.add(filterPojo6);

            //ticket status filter----------------------
            var ticketStatus=ArrayList<listSelectionpojo>();
            for ((index,item) in resources.getStringArray(R.array.ticket_status_filter).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // Ticket Status here reads ticket_status_filter and its id array, as the general
                // ticket branch does. The project branch picks its status arrays by projecttype
                // instead.
                pojo.id=resources.getStringArray(R.array.ticket_status_filter_id)[index]
                pojo.isSelect=false;
                ticketStatus.add(pojo)
            }
            var filterPojo7=filterDynamicPojo();
            filterPojo7.fieldtype="checkbox"
            filterPojo7.titleType="Ticket Status";
            filterPojo7.option=ticketStatus;
            filterPojo7.id="stage"
            listFilter.add(filterPojo7);

            //Hold status filter-------------------------
            var holdStatus=ArrayList<listSelectionpojo>();
            for ((index,item) in resources.getStringArray(R.array.hold_status_reason).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.hold_status_reason_id)[index]
                pojo.isSelect=false;
                holdStatus.add(pojo)
            }
            var filterPojo8=filterDynamicPojo();
            filterPojo8.fieldtype="checkbox"
            filterPojo8.titleType="On Hold Stage";
            filterPojo8.option=holdStatus;
            // On Hold Stage is the only group in this list created with isshown set to false;
            // every other group keeps the class's default for that field.
            filterPojo8.isshown=false;
            filterPojo8.id="hold_type"
            listFilter.add(filterPojo8)

            //responsible--------filter
            val listResponsible=ArrayList<listSelectionpojo>();
            var filterPojo9=filterDynamicPojo();
            filterPojo9.fieldtype="select_multiple";
            filterPojo9.titleType="Responsible";
            filterPojo9.option=listResponsible;
            filterPojo9.id="responsible"
            listFilter.add(filterPojo9);

            //qa filter---------
            var filterqa=filterDynamicPojo();
            filterqa.fieldtype="select_multiple";
            filterqa.titleType="QA";
            filterqa.id="qa";
            filterqa.option=listResponsible;
            listFilter.add(filterqa)
            //created by filter---------------------
            var createdBy=filterDynamicPojo();
            createdBy.fieldtype="select_multiple";
            createdBy.titleType="Created By";
            // createdList is one object shared as the option list of Created By, Project Group,
            // Project, both Classifications and Favorite Category. An in-place change to the
            // options of any of those six groups therefore reaches all of them.
            var createdList:ArrayList<listSelectionpojo>?= ArrayList();
            createdBy.option= createdList;
            createdBy.id="created_by";
            listFilter.add(createdBy)


            //project group-----------
           var projectgroup= filterDynamicPojo()
            projectgroup.fieldtype= "select_multiple"
            projectgroup.titleType="Project Group"
            projectgroup.option = createdList
            projectgroup.id = "project-group-fav"
            listFilter.add(projectgroup)

            //project---------------
            val project = filterDynamicPojo();
            project.fieldtype = "select_multiple"
            project.titleType = "Project"
            project.option = createdList
            project.id = "project"
            listFilter.add(project)

            val propertybug = filterDynamicPojo();
            propertybug.fieldtype = "select_multiple"
            // The embedded newline splits the title in two wherever it is drawn as plain text.
            propertybug.titleType = "Bug\nClassifications"
            propertybug.option = createdList
            propertybug.id = "classification"
            listFilter.add(propertybug)

            val featureclassification = filterDynamicPojo();
            featureclassification.fieldtype = "select_multiple"
            featureclassification.titleType = "Feature\nClassifications"
            featureclassification.id = "task_classification"
            featureclassification.option = createdList
            listFilter.add(featureclassification)
            var ticketWeek=ArrayList<listSelectionpojo>();
            val yearweek=filterDynamicPojo();
            yearweek.fieldtype="select_multiple";
            yearweek.titleType="Week";
            // With a non-empty currentweek, Week starts with that one value selected and set as
            // its answer. With an empty preference its option list stays empty and its answer
            // keeps the class default.
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                ticketWeek.add(pojo)
                yearweek.answer=myPreferences?.getStringValue("currentweek")!!
            }
            yearweek.option = ticketWeek
            // Keyed ticket_week, one of the two ids the restore path in onCreate updates from
            // preferences when this list is reopened.
            yearweek.id = "ticket_week"
            listFilter.add(yearweek)



            var yearList=ArrayList<listSelectionpojo>()
            var year= filterDynamicPojo()
            year.fieldtype="select_multiple";
            year.titleType="Year";
            year.id="year"
            // Year mirrors Week using currentyear, under the id year.
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentyear")
                pojo.isSelect = true
                yearList.add(pojo)
                year.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year.option = yearList
            listFilter.add(year)


            var favcat= filterDynamicPojo()
            favcat.fieldtype="select_multiple"
            favcat.titleType="Favorite Category"
            favcat.option=createdList
            favcat.id="fav_category"
            listFilter.add(favcat)
            // The adapter receives the projectid extra, asserted non-null; on the favorites path
            // its value is "fav".
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if (filterType=="favorite-task")
        {
            // Favorite tasks: Status, Priority and Due checkboxes, then the people groups, Start
            // Date, Sort By and Favorite Category.
            topBarTitle?.text="Filters(Task)"
            //status filter------------------
            val list=ArrayList<listSelectionpojo>();
            for ((i, stage) in resources.getStringArray(R.array.task_stages_filter).withIndex()) {
                var pojo=listSelectionpojo();
                pojo.name=stage;
                pojo.id=resources.getStringArray(R.array.task_stages_filter_id_name)[i]
                pojo.isSelect=false;
                list.add(pojo)
            }
            var filterPojo=filterDynamicPojo();
            filterPojo.fieldtype="checkbox"
            filterPojo.titleType="Status";
            filterPojo.option=list;
            filterPojo.id="status";
            // Status and Priority carry offlineid "offlineid"; no other group in any list here
            // sets that field.
            filterPojo.offlineid="offlineid"
            listFilter.add(filterPojo)

            //priority filter --------------
            var ticketCat=ArrayList<listSelectionpojo>();
            for ((index,priority) in resources.getStringArray(R.array.task_priority_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=priority;
                pojo.id=resources.getStringArray(R.array.task_priority_list_id)[index]
                pojo.isSelect=false;
                ticketCat.add(pojo)
            }
            var filterPojo2=filterDynamicPojo();
            filterPojo2.fieldtype="checkbox"
            filterPojo2.titleType="Priority";
            filterPojo2.id="priority"
            filterPojo2.offlineid="offlineid"
            filterPojo2.option=ticketCat;
            listFilter.add(filterPojo2)

            //Due filter --------------
            var dueList=ArrayList<listSelectionpojo>();
            // Due reuses the ticket Due arrays under the same id, time.
            for ((index,due) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=due;
                pojo.id=resources.getStringArray(R.array.filter_due_value_array)[index]
                pojo.isSelect=false;
                dueList.add(pojo)
            }
            var filterPojo3=filterDynamicPojo();
            filterPojo3.fieldtype="checkbox"
            filterPojo3.titleType="Due";
            filterPojo3.id="time"
            filterPojo3.option=dueList;
            listFilter.add(filterPojo3)

            //responsible--------filter
            val listResponsible=ArrayList<listSelectionpojo>();
            var filterPojo4=filterDynamicPojo();
            filterPojo4.fieldtype="select_multiple";
            filterPojo4.titleType="Responsible";
            filterPojo4.option=listResponsible;
            // Responsible is keyed users in the task list, where the ticket lists use responsible.
            filterPojo4.id="users"
            listFilter.add(filterPojo4);

            //qa filter---------
            val filterQA = filterDynamicPojo();
            filterQA.fieldtype = "select_multiple";
            filterQA.titleType = "QA";
            filterQA.option = ArrayList();
            filterQA.id = "qa"
            listFilter.add(filterQA);

            //created by filter---------------------
            val createdBy = filterDynamicPojo();
            createdBy.fieldtype = "select_multiple";
            createdBy.titleType = "Created By";
            val createdList = ArrayList<listSelectionpojo>();
            createdBy.option = createdList;
            createdBy.id = "created_by";
            listFilter.add(createdBy);

            //Start date--------------------
            val startDate = filterDynamicPojo();
            // Start Date has the date_to_from field type and an empty option list, so no choices
            // are built here.
            startDate.fieldtype = "date_to_from";
            startDate.titleType = "Start Date";
            startDate.option = ArrayList()
            startDate.id = "startdate";
            listFilter.add(startDate);

            //Sort by-----------------
            val sortBy = filterDynamicPojo();
            // Sort By is the only group with the date_to_from_toggle field type; it is keyed
            // activity_update.
            sortBy.fieldtype = "date_to_from_toggle";
            sortBy.titleType = "Sort By";
            sortBy.option = ArrayList()
            sortBy.id = "activity_update";

            listFilter.add(sortBy);

            //---favCategory
            var favcat= filterDynamicPojo()
            favcat.fieldtype="select_multiple"
            favcat.titleType="Favorite Category"
            // Favorite Category reuses createdList, so it shares one option list object with
            // Created By.
            favcat.option=createdList
            favcat.id="fav_category"
            listFilter.add(favcat)

            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="favorite-project")
        {
            // Favorite projects: four select_multiple groups keyed project-group-fav,
            // project-account, project-tech and project-city, each with its own empty list. These
            // are followed by Type, Favorite Category, AMC Status and Project Status.
            topBarTitle?.text="Filters(Projects)"
            //group filter ----------------------
            var createdBy=filterDynamicPojo();
            createdBy.fieldtype="select_multiple";
            createdBy.titleType="Group";
            var createdList:ArrayList<listSelectionpojo>?= ArrayList();
            createdBy.option= createdList;
            createdBy.id="project-group-fav";
            listFilter.add(createdBy)

            //Account filter ----------------------
            var account=filterDynamicPojo();
            account.fieldtype="select_multiple";
            account.titleType="Account";
            var createdList1:ArrayList<listSelectionpojo>?= ArrayList();
            account.option= createdList1;
            account.id="project-account"
            listFilter.add(account)

            //Tech filter ----------------------
            var tech=filterDynamicPojo();
            tech.fieldtype="select_multiple";
            tech.titleType="Tech";
            var createdList2:ArrayList<listSelectionpojo>?= ArrayList();
            tech.option= createdList2;
            tech.id="project-tech"
            listFilter.add(tech)

            //City filter ----------------------
            var city=filterDynamicPojo();
            city.fieldtype="select_multiple";
            city.titleType="City";
            var createdList3:ArrayList<listSelectionpojo>?= ArrayList();
            city.option= createdList3;
            city.id="project-city"
            listFilter.add(city)

            //type filter ----------------------
            var type=filterDynamicPojo();
            type.fieldtype="checkbox";
            type.titleType="Type";
            var list= ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.types).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                // The same types array supplies both name and id, so an option's id is its visible
                // name.
                pojo.id=resources.getStringArray(R.array.types)[index]
                pojo.isSelect=false
                list.add(pojo)
            }
            type.option= list;
            type.id="project-external"
            listFilter.add(type)

            //favorite category----------------
            var favcat= filterDynamicPojo()
            favcat.fieldtype="select_multiple"
            favcat.titleType="Favorite Category"
            favcat.option= ArrayList()
            favcat.id="fav_category"
            listFilter.add(favcat)

            //AMC status ---------------------------
            var list1=ArrayList<listSelectionpojo>()
            for ((index,item) in resources.getStringArray(R.array.amc_status).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // AMC Status pairs amc_status names with amc_status_id ids; the field list filled
                // in onCreate uses the same name array.
                pojo.id=resources.getStringArray(R.array.amc_status_id)[index]
                pojo.isSelect=false;
                list1.add(pojo)
            }
            var amcStatus=filterDynamicPojo();
            amcStatus.fieldtype="checkbox"
            amcStatus.titleType="AMC Status";
            amcStatus.id="project-amc-status"
            amcStatus.option=list1;
            listFilter.add(amcStatus)
            //-----project status
            var list2=ArrayList<listSelectionpojo>()
            for ((index,item) in resources.getStringArray(R.array.project_status_array).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                // Project Status also uses one array for both name and id.
                pojo.id=resources.getStringArray(R.array.project_status_array)[index]
                pojo.isSelect=false;
                list2.add(pojo)
            }
            var projectStatus=filterDynamicPojo();
            projectStatus.fieldtype="checkbox"
            projectStatus.titleType="Project Status";
            projectStatus.id="project-status"
            projectStatus.option=list2;
            listFilter.add(projectStatus)
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if (filterType=="favorite-meeting")
        {
            // Favorite meetings: Project Name, Hashtag, Shared with and type, then Week and Year,
            // then Events, Category, Sub Category, Favorite Category, Meeting Type and Meeting.
            topBarTitle?.text="Filters(Meeting Note)"
            //Project Name ------------------------------------
            val projectname=filterDynamicPojo();
            projectname.fieldtype="select_multiple";
            projectname.titleType="Project Name";
            projectname.option= ArrayList();
            projectname.id="project";
            listFilter.add(projectname);

            //---hashtags
            val hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)

            //----moderator
            val moderator= filterDynamicPojo()
            moderator.fieldtype="select_multiple"
            moderator.titleType="Shared with"
            moderator.option= ArrayList()
            moderator.id="moderator"
            listFilter.add(moderator)

            //NoteType
            val list6=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.type_notes).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                // Note type options use type_notes for both name and id.
                pojo.id=resources.getStringArray(R.array.type_notes)[index]
                pojo.isSelect=false
                list6.add(pojo)
            }
            val notetype= filterDynamicPojo();
            notetype.fieldtype="checkbox"
            notetype.titleType="type";
            notetype.option=list6;
            notetype.id="ftype";
            listFilter.add(notetype)


            //------week filter--------
            val startDate=ArrayList<listSelectionpojo>();
            val week1= filterDynamicPojo()
            week1.fieldtype="select_multiple";
            week1.titleType="Week"
            // Week and Year here are keyed weekno and year_mom, not the ticket_week and year ids
            // that the restore path in onCreate updates. A restored meeting filter therefore keeps
            // its saved week and year.
            week1.id="weekno"
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                startDate.add(pojo)
                week1.answer=myPreferences?.getStringValue("currentweek")!!

            }
            week1.option=startDate
            listFilter.add(week1);

            //-----year
            val year1= filterDynamicPojo()
            year1.fieldtype="select_multiple";
            year1.titleType="Year"
            year1.id="year_mom"
            val endDate2=ArrayList<listSelectionpojo>();
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo2 = listSelectionpojo()
                pojo2.name = myPreferences?.getStringValue("currentyear")
                pojo2.isSelect = true
                endDate2.add(pojo2)
                year1.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year1.option=endDate2
            listFilter.add(year1)

            //---event_id----------
            val eventDate=ArrayList<listSelectionpojo>();
            var event= filterDynamicPojo()
            event.fieldtype="select_multiple";
            event.titleType="Events";
            event.option=eventDate;
            // Events starts with an empty list of its own.
            event.id="event_id";
            listFilter.add(event)

            //------category------
            val catDate=ArrayList<listSelectionpojo>();
            var cat= filterDynamicPojo()
            cat.fieldtype="select_multiple";
            cat.titleType="Category";
            cat.option=catDate;
            cat.id="task_category";
            listFilter.add(cat)

            //subcategory--------
            var subcat= filterDynamicPojo()
            subcat.fieldtype="select_multiple";
            subcat.titleType="Sub Category";
            // Sub Category is given catDate, the same list object as Category.
            subcat.option=catDate;
            subcat.id="task_subcategory";
            listFilter.add(subcat)

            //favorite category----------------
            var favcat= filterDynamicPojo()
            favcat.fieldtype="select_multiple"
            favcat.titleType="Favorite Category"
            favcat.option= ArrayList()
            favcat.id="fav_category"
            listFilter.add(favcat)

            //--------meetingtype
            val list7=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meeting_type_is).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                // Meeting Type pairs meeting_type_is names with meeting_type_id ids.
                pojo.id=resources.getStringArray(R.array.meeting_type_id)[index]
                pojo.isSelect=false
                list7.add(pojo)
            }
            val meetingtype= filterDynamicPojo();
            meetingtype.fieldtype="checkbox"
            meetingtype.titleType="Meeting Type";
            meetingtype.id="mtype";
            meetingtype.option=list7;
            listFilter.add(meetingtype)

            //---------meetings---------
            val list8=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meetings).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                // Meeting options use the meetings array for both name and id, under the key
                // is_draft.
                pojo.id=resources.getStringArray(R.array.meetings)[index]
                pojo.isSelect=false
                list8.add(pojo)
            }
            val meetings= filterDynamicPojo();
            meetings.fieldtype="checkbox"
            meetings.titleType="Meeting";
            meetings.id="is_draft";
            meetings.option=list8;
            listFilter.add(meetings)
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if (filterType=="favorite-note")
        {
            // Favorite notes: Project Name, Hashtag, Shared with, type and Favorite Category, with
            // no week or year groups.
            topBarTitle?.text="Filters(Note)"
            //Project Name ------------------------------------
            val projectname=filterDynamicPojo();
            projectname.fieldtype="select_multiple";
            projectname.titleType="Project Name";
            projectname.option= ArrayList();
            projectname.id="project";
            listFilter.add(projectname);

            //---hashtags
            val hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)

            //----moderator
            val moderator= filterDynamicPojo()
            moderator.fieldtype="select_multiple"
            moderator.titleType="Shared with"
            moderator.option= ArrayList()
            moderator.id="moderator"
            listFilter.add(moderator)

            //note type--------------
            //NoteType
            val list6=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.type_notes).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.type_notes)[index]
                pojo.isSelect=false
                list6.add(pojo)
            }
            val notetype= filterDynamicPojo();
            notetype.fieldtype="checkbox"
            notetype.titleType="type";
            notetype.option=list6;
            notetype.id="ftype";
            listFilter.add(notetype)

            //favorite category----------------
            var favcat= filterDynamicPojo()
            favcat.fieldtype="select_multiple"
            favcat.titleType="Favorite Category"
            favcat.option= ArrayList()
            favcat.id="fav_category"
            listFilter.add(favcat)
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="activityStream-filter")
        {
            // Activity stream: a single-date group, a Members group keyed suggested_by and a
            // Status group.
            topBarTitle?.text="Filters( Activity Stream )"
            //Date-------------------------
            val dateFilter=filterDynamicPojo();
            // date is a field type used only here; the other date groups use date_to_from.
            dateFilter.fieldtype="date";
            dateFilter.titleType="Date";
            dateFilter.option= ArrayList();
            dateFilter.id="startdate";
            listFilter.add(dateFilter);
            //---assigned to members---------------------------
            val list=ArrayList<listSelectionpojo>();
            var assignedTo= filterDynamicPojo()
            assignedTo.fieldtype="select_multiple";
            assignedTo.titleType="Members";
            assignedTo.option=list;
            assignedTo.id="suggested_by";
            listFilter.add(assignedTo)

            //------status filter---------------
            val list1=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.activity_status).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.activity_status_id)[index]
                pojo.isSelect=false
                list1.add(pojo)
            }
            var status= filterDynamicPojo()
            // Status uses checkbox_single, with names from activity_status and ids from
            // activity_status_id.
            status.fieldtype="checkbox_single";
            status.titleType="Status";
            status.option=list1;
            status.id="stage";
            listFilter.add(status)

            // A bare typeis of "activityStream-filter" arrives without a projectid extra, and the
            // adapter then receives "fav".
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")?:"fav")
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="meeting-notes")
        {
            // Meeting notes outside a project: Project, Meeting Type, Meeting, Participants,
            // Hashtag, type, Week, Year, Events, Category and Sub Category.
            topBarTitle?.text="Filters(Meeting Note)"
            //Project Name ------------------------------------
            val projectname=filterDynamicPojo();
            projectname.fieldtype="select_multiple";
            projectname.titleType="Project";
            projectname.id="project"
            projectname.option= ArrayList()
            listFilter.add(projectname);

            //---type-----
            val list2=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meeting_type_is).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.meeting_type_id)[index]
                pojo.isSelect=false
                list2.add(pojo)
            }
            val meetingType= filterDynamicPojo();
            meetingType.fieldtype="checkbox"
            meetingType.titleType="Meeting Type";
            meetingType.option=list2;
            meetingType.id="mtype";
            listFilter.add(meetingType)

            //meeting------------------------------------
            val list3=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meetings).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.meetings)[index]
                pojo.isSelect=false
                list3.add(pojo)
            }
            val meetings= filterDynamicPojo();
            meetings.fieldtype="checkbox"
            meetings.titleType="Meeting";
            meetings.id="is_draft";
            meetings.option=list3;
            listFilter.add(meetings)

            //participants
            val participant= filterDynamicPojo()
            participant.fieldtype="select_multiple"
            participant.titleType="Participants"
            participant.option= ArrayList()
            // Participants is keyed responsible, the same id the ticket lists use for Responsible.
            participant.id="responsible"
            listFilter.add(participant)

            //---------hashtag
            val hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)

            //note type--------------
            //NoteType
            val list6=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.type_notes).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.type_notes)[index]
                pojo.isSelect=false
                list6.add(pojo)
            }
            val notetype= filterDynamicPojo();
            notetype.fieldtype="checkbox"
            notetype.titleType="type";
            notetype.option=list6;
            notetype.id="ftype";

            listFilter.add(notetype)

            //------week filter -------------
            var week=ArrayList<listSelectionpojo>();
            val weeks= filterDynamicPojo();
            weeks.fieldtype="select_multiple";
            weeks.titleType="Week";
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                week.add(pojo)
                weeks.answer=myPreferences?.getStringValue("currentweek")!!

            }
            weeks.option = week
            // Keyed weekno, like the favorite meeting list, so onCreate's restore path does not
            // update it.
            weeks.id = "weekno"
            listFilter.add(weeks)

            //------------- year filter----------------
            var year=ArrayList<listSelectionpojo>();
            var year1= filterDynamicPojo()
            year1.fieldtype="select_multiple";
            year1.titleType="Year";
            year1.id="year_mom"
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentyear")
                pojo.isSelect = true
                year.add(pojo)
                year1.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year1.option = year
            listFilter.add(year1)


            //---------event filter---------------
            var eventFilter=ArrayList<listSelectionpojo>();
            var event= filterDynamicPojo()
            event.fieldtype="select_multiple";
            event.titleType="Events";
            event.option=eventFilter;
            event.id="event_id"
            listFilter.add(event);

            //---category---
            var catfilter=ArrayList<listSelectionpojo>();
            var cat= filterDynamicPojo()
            cat.fieldtype="select_multiple";
            cat.titleType="Category";
            cat.option=catfilter;
            cat.id="task_category"
            listFilter.add(cat);

            //subcategory--------
            var subcat= filterDynamicPojo()
            subcat.fieldtype="select_multiple";
            subcat.titleType="Sub Category";
            // Sub Category shares catfilter with Category.
            subcat.option=catfilter;
            subcat.id="task_subcategory";
            listFilter.add(subcat)
            // The projectid extra is optional for this key; when it is missing, the adapter gets
            // "fav".
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")?:"fav")
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="notes")
        {
            // Notes outside a project: the favorite note groups without Favorite Category.
            topBarTitle?.text="Filters(Note)"
            //Project Name ------------------------------------
            val projectname=filterDynamicPojo();
            projectname.fieldtype="select_multiple";
            projectname.titleType="Project Name";
            projectname.option= ArrayList();
            projectname.id="project";
            listFilter.add(projectname);

            //---hashtags
            val hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)

            //----moderator
            val moderator= filterDynamicPojo()
            moderator.fieldtype="select_multiple"
            moderator.titleType="Shared with"
            moderator.option= ArrayList()
            moderator.id="moderator"
            listFilter.add(moderator)

            //note type--------------
            val noteTypes=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.type_notes).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.type_notes)[index]
                pojo.isSelect=false
                noteTypes.add(pojo)
            }
            val notetype= filterDynamicPojo();
            notetype.fieldtype="checkbox"
            notetype.titleType="type";
            notetype.option=noteTypes;
            notetype.id="ftype";
            listFilter.add(notetype)
            // As with meeting notes, a missing projectid becomes "fav" for the adapter.
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")?:"fav")
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="project-meeting-notes")
        {
            // Meeting notes inside a project: like meeting-notes, but without the Project and type
            // groups.
            topBarTitle?.text="Filters(Meeting Note)"
            var list2=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meeting_type_is).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.meeting_type_id)[index]
                pojo.isSelect=false
                list2.add(pojo)
            }
            var meetingType=filterDynamicPojo();
            meetingType.fieldtype="checkbox"
            meetingType.titleType="Meeting Type";
            meetingType.id="mtype"
            meetingType.option=list2;
            listFilter.add(meetingType)

            //meeting------------------------------------
            var list3=ArrayList<listSelectionpojo>();
            for((index,item) in resources.getStringArray(R.array.meetings).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.meetings)[index]
                pojo.isSelect=false
                list3.add(pojo)
            }
            var meetings=filterDynamicPojo();
            meetings.fieldtype="checkbox"
            meetings.titleType="Meeting";
            meetings.id="is_draft"
            meetings.option=list3;
            listFilter.add(meetings)

            //participants
            var participant= filterDynamicPojo()
            participant.fieldtype="select_multiple"
            participant.titleType="Participants"
            participant.option= ArrayList()
            participant.id="responsible"
            listFilter.add(participant)

            //---------hashtag
            var hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)


            //------week filter -------------
            var week=ArrayList<listSelectionpojo>();
            var weeks= filterDynamicPojo()
            weeks.fieldtype="select_multiple";
            weeks.titleType="Week";
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                week.add(pojo)
                weeks.answer=myPreferences?.getStringValue("currentweek")!!

            }
            weeks.option = week
            weeks.id = "weekno"
            listFilter.add(weeks)

            //------------- year filter----------------
            var year=ArrayList<listSelectionpojo>();
            var year1= filterDynamicPojo()
            year1.fieldtype="select_multiple";
            year1.titleType="Year";
            year1.id="year_mom"
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentyear")
                pojo.isSelect = true
                year.add(pojo)
                year1.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year1.option = year
            listFilter.add(year1)


            //---------event filter---------------
            var eventFilter=ArrayList<listSelectionpojo>();
            var event= filterDynamicPojo()
            event.fieldtype="select_multiple";
            event.titleType="Events";
            event.option=eventFilter;
            event.id="event_id"
            listFilter.add(event);

            //category---------------
            var catfilter=ArrayList<listSelectionpojo>();
            var cat= filterDynamicPojo()
            cat.fieldtype="select_multiple";
            cat.titleType="Category";
            cat.option=catfilter;
            cat.id="task_category"
            listFilter.add(cat);

            //subcategory--------
            var subcat= filterDynamicPojo()
            subcat.fieldtype="select_multiple";
            subcat.titleType="Sub Category";
            subcat.option=catfilter;
            subcat.id="task_subcategory";
            listFilter.add(subcat)
            // Here the projectid is asserted non-null. onCreate forms this key from typeis only
            // when a projectid extra is present.
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="project-notes")
        {
            // Notes inside a project offer only Hashtag and Shared with.
            topBarTitle?.text="Filters(Note)"
            //---hashtags-------------
            val hashtag= filterDynamicPojo()
            hashtag.fieldtype="select_multiple"
            hashtag.titleType="Hashtag"
            hashtag.option= ArrayList()
            hashtag.id="htags"
            listFilter.add(hashtag)

            //----moderator
            val moderator= filterDynamicPojo()
            moderator.fieldtype="select_multiple"
            moderator.titleType="Shared with"
            moderator.option= ArrayList()
            moderator.id="moderator"
            listFilter.add(moderator)
            filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap
        }
        else if(filterType=="document_filters")
        {
            // Documents: six select_multiple groups, Created and Updated date ranges, and a
            // Favorite group.
            topBarTitle?.text="Filters(Documents)"

            val createdby=filterDynamicPojo()
            createdby.fieldtype="select_multiple"
            createdby.titleType="Created by"
            createdby.option= ArrayList()
            // Created by is keyed create. Updated below is keyed lastmodified, the same id as Last
            // Modified in the ticket lists.
            createdby.id="create"
            listFilter.add(createdby)

            val shredwith=filterDynamicPojo()
            shredwith.fieldtype="select_multiple"
            shredwith.titleType="Shared with"
            shredwith.option= ArrayList()
            shredwith.id="shared_with"
            listFilter.add(shredwith)

            val shredby=filterDynamicPojo()
            shredby.fieldtype="select_multiple"
            shredby.titleType="Shared By"
            shredby.option= ArrayList()
            shredby.id="shared_by"
            listFilter.add(shredby)

            val owner=filterDynamicPojo()
            owner.fieldtype="select_multiple"
            owner.titleType="Owner"
            owner.option= ArrayList()
            owner.id="owner"
            listFilter.add(owner)

            val group=filterDynamicPojo()
            group.fieldtype="select_multiple"
            group.titleType="Groups"
            group.option= ArrayList()
            group.id="groups"
            listFilter.add(group)

            val type=filterDynamicPojo()
            type.fieldtype="select_multiple"
            type.titleType="Document Types"
            type.option= ArrayList()
            type.id="document_type"
            listFilter.add(type)

            val created=filterDynamicPojo()
            created.fieldtype="date_to_from"
            created.titleType="Created"
            created.option= ArrayList()
            created.id="created"
            listFilter.add(created)

            val updated=filterDynamicPojo()
            updated.fieldtype="date_to_from"
            updated.titleType="Updated"
            updated.option= ArrayList()
            updated.id="lastmodified"
            listFilter.add(updated)

            // Favorite is a checkbox_single group with a single option whose name is one space and
            // whose id is is_fav, so is_fav is the only value it can hold.
            var fav = ArrayList<listSelectionpojo>()
            var pojoFav= listSelectionpojo()
            pojoFav.name= " "
            pojoFav.id = "is_fav"
            pojoFav.isSelect = false
            fav.add(pojoFav)
            val isFav=filterDynamicPojo()
            isFav.fieldtype="checkbox_single"
            isFav.titleType="Favorite"
            isFav.option= fav
            isFav.id="favorite"
            listFilter.add(isFav)

            // The adapter's fourth argument is an empty string here, neither a projectid nor
            // "fav".
            filteradap= filterDynamicAdapter(this,listFilter,true,"")
            filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            filterListRV?.adapter=filteradap

        }
        else if(intent.hasExtra("projectid"))
        {
            // Project tickets, reached for any unmatched key when a projectid extra is present,
            // including the ticketfilter+projectid keys from onCreate. Group order: Priority,
            // Category, Due, Ticket Size for projecttype "1", Ticket Type, Ticket Status, Others,
            // Due Date, Last Modified, Week, Year, QA and Responsible, then the people and project
            // groups.
            topBarTitle?.text="Filters(Ticket)"
            //priority filter------------------
            var list=ArrayList<listSelectionpojo>();
            for ((i, priority) in resources.getStringArray(R.array.priority_list).withIndex()) {

                var pojo=listSelectionpojo();
                pojo.name=priority;
                pojo.id=resources.getStringArray(R.array.priority_list_id).get(i);
                pojo.isSelect=false;
                list.add(pojo)
            }
            var filterPojo=filterDynamicPojo();
            filterPojo.fieldtype="checkbox";
            filterPojo.titleType="Priority";
            filterPojo.id="priority"
            filterPojo.option=list
            listFilter.add(filterPojo)

            //category filter --------------
            if(projecttype == "1" || !intent.hasExtra("projectid"))
            {
                // A projectid is always present in this branch, so the condition reduces to
                // projecttype "1". That case gets the fixed Category checkboxes keyed
                // ticket_change_type.
                var ticketCat=ArrayList<listSelectionpojo>();
                for (item in resources.getStringArray(R.array.ticket_cat_list))
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=item.lowercase(Locale.getDefault())
                    pojo.isSelect=false;
                    ticketCat.add(pojo)
                }
                var filterPojo2=filterDynamicPojo();
                filterPojo2.fieldtype="checkbox"
                filterPojo2.titleType="Category";
                filterPojo2.id="ticket_change_type"
                filterPojo2.option=ticketCat;
                listFilter.add(filterPojo2)
            }
            else
            {
                // Any other projecttype gets Category and Sub Category as checkbox_single groups
                // with empty option lists, keyed ticket_category and ticket_subcategory.
                var filterPojo2=filterDynamicPojo();
                filterPojo2.fieldtype="checkbox_single"
                filterPojo2.titleType="Category";
                filterPojo2.id="ticket_category"
                filterPojo2.option= ArrayList();
                listFilter.add(filterPojo2)
                //subcategory
                var filterPojo3=filterDynamicPojo();
                filterPojo3.fieldtype="checkbox_single"
                filterPojo3.titleType="Sub Category";
                filterPojo3.id="ticket_subcategory"
                filterPojo3.option=ArrayList();
                listFilter.add(filterPojo3)

                var ticketCat=ArrayList<listSelectionpojo>();
                for ((ind,item) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=resources.getStringArray(R.array.filter_due_value_array)[ind]
                    pojo.isSelect=false;
                    ticketCat.add(pojo)
                }

            }
            //ticket Due filter----------------------
            var ticketCat1=ArrayList<listSelectionpojo>();
            // Due is built the same way for every projecttype.
            for ((index,item) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.filter_due_value_array)[index]
                pojo.isSelect=false;
                ticketCat1.add(pojo)
            }
            var filterPojo6=filterDynamicPojo();
            filterPojo6.fieldtype="checkbox"
            filterPojo6.titleType="Due";
            filterPojo6.id="time"
            filterPojo6.option=ticketCat1;
            listFilter.add(filterPojo6);
            // ticketCat3 and ticketCat2 collect the status and type options chosen below by
            // projecttype. ticketCat4 holds size options that are built for every type but added
            // only for "1".
            var ticketCat3=ArrayList<listSelectionpojo>();
            var ticketCat4=ArrayList<listSelectionpojo>();
            for (item in resources.getStringArray(R.array.ticket_size))
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=item.lowercase(Locale.getDefault())
                pojo.isSelect=false;
                ticketCat4.add(pojo)
            }

            var ticketCat2=ArrayList<listSelectionpojo>();
            // ticket status and type options depend on the project type
            if(projecttype=="1") {

                // Only projecttype "1" adds Ticket Size, placed after Due and before Ticket Type.
                var filterPojo5=filterDynamicPojo();
                filterPojo5.fieldtype="checkbox"
                filterPojo5.titleType="Ticket Size";
                filterPojo5.option=ticketCat4;
                filterPojo5.id="size"
                listFilter.add(filterPojo5);
                for ((index,item) in resources.getStringArray(R.array.ticket_status_filter_software).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=resources.getStringArray(R.array.ticket_status_filter_id_software)[index]
                    pojo.isSelect=false;
                    ticketCat3.add(pojo)
                }
                for((index,item) in  resources.getStringArray(R.array.ticket_type).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item
                    pojo.id=resources.getStringArray(R.array.ticket_type_id)?.get(index)
                    pojo.isSelect=false
                    ticketCat2.add(pojo)
                }
            }
            else if(projecttype== "2") {
                // projecttype "2" reads the ticket_status_depart_filter pair and the
                // type_array_department pair.
                for ((index,item) in resources.getStringArray(R.array.ticket_status_depart_filter).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=resources.getStringArray(R.array.ticket_status_depart_filter_id)[index]
                    pojo.isSelect=false;
                    ticketCat3.add(pojo)
                }
                for((index,item) in  resources.getStringArray(R.array.type_array_department_txt).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item
                    pojo.id=resources.getStringArray(R.array.type_array_department_id).get(index)
                    pojo.isSelect=false
                    ticketCat2.add(pojo)
                }
            }
            else if(projecttype=="3") {
                // projecttype "3" reads the ticket_status_medical_filter pair and the
                // type_array_medical pair.
                for ((index,item) in resources.getStringArray(R.array.ticket_status_medical_filter).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=resources.getStringArray(R.array.ticket_status_medical_filter_id)[index]
                    pojo.isSelect=false;
                    ticketCat3.add(pojo)
                }
                for((index,item) in  resources.getStringArray(R.array.type_array_medical_txt).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item
                    pojo.id=resources.getStringArray(R.array.type_array_medical_id)?.get(index)
                    pojo.isSelect=false
                    ticketCat2.add(pojo)
                }
            }
            // Ticket Type and Ticket Status are added for every projecttype. For a value other
            // than "1", "2" or "3", both option lists stay empty.
            var filterPojo4=filterDynamicPojo();
            filterPojo4.fieldtype="checkbox"
            filterPojo4.titleType="Ticket Type";
            filterPojo4.id="type"
            filterPojo4.option=ticketCat2;
            listFilter.add(filterPojo4)

            var filterPojo3=filterDynamicPojo();
            filterPojo3.fieldtype="checkbox"
            filterPojo3.titleType="Ticket Status";
            filterPojo3.option=ticketCat3;
            filterPojo3.id="stage"
            listFilter.add(filterPojo3);
            // others Filter
            var othersFilter=ArrayList<listSelectionpojo>()
            // Others pairs ticket_others_filter names with ticket_others_filter_id ids under the
            // key otherstage.
            for ((index,item) in resources.getStringArray(R.array.ticket_others_filter).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.ticket_others_filter_id)[index]
                pojo.isSelect=false;
                othersFilter.add(pojo)
            }
            var filterPojo7=filterDynamicPojo();
            filterPojo7.fieldtype="checkbox"
            filterPojo7.titleType="Others";
            filterPojo7.id="otherstage"
            filterPojo7.option=othersFilter
            listFilter.add(filterPojo7);
            //due date---------------
            var dueDate=filterDynamicPojo();
            // Due Date and Last Modified are date_to_from groups with no options, keyed datedue
            // and lastmodified.
            dueDate.fieldtype="date_to_from";
            dueDate.titleType="Due Date";
            dueDate.option= ArrayList();
            dueDate.id="datedue";
            listFilter.add(dueDate)

            //last modified-------------
            val modifieddate=filterDynamicPojo();
            modifieddate.fieldtype="date_to_from";
            modifieddate.titleType="Last Modified";
            modifieddate.option= ArrayList();
            modifieddate.id="lastmodified";
            listFilter.add(modifieddate)
            //week------------
            var week=ArrayList<listSelectionpojo>();
            val week1= filterDynamicPojo()

            // Week and Year are keyed ticket_week and year, so onCreate's restore path updates
            // them from preferences when this list is reopened.
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                week.add(pojo)
                week1.answer=myPreferences?.getStringValue("currentweek")!!

            }

            week1.fieldtype="select_multiple";
            week1.titleType="Week";
            week1.option=week;
            week1.id="ticket_week";
            listFilter.add(week1);
            //-----Year

            var year=ArrayList<listSelectionpojo>()
            val year2= filterDynamicPojo()
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentyear")
                pojo.isSelect = true
                year.add(pojo)
                year2.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year2.fieldtype="select_multiple";
            year2.titleType="Year";
            year2.id="year";
            year2.option=year;
            listFilter.add(year2);


            //qa filter---------
            if(projecttype=="1") {
                // For projecttype "1", QA is added here, ahead of Responsible.
                var filterqa=filterDynamicPojo();
                filterqa.fieldtype="select_multiple";
                filterqa.titleType="QA";
                filterqa.option=ArrayList();
                filterqa.id="qa";
                listFilter.add(filterqa)
            }
            val listResponsible=ArrayList<listSelectionpojo>();
            //responsible--------filter
            var filterPojo31=filterDynamicPojo();
            filterPojo31.fieldtype="select_multiple";
            filterPojo31.titleType="Responsible";
            filterPojo31.option=listResponsible;
            filterPojo31.id="responsible"
            listFilter.add(filterPojo31);

            //qa--------filter
            var filterPojo32=filterDynamicPojo();
            filterPojo32.fieldtype="select_multiple";
            filterPojo32.titleType="QA";
            filterPojo32.option=ArrayList();
            filterPojo32.id="qa"
            // Adds this QA only when no qa item exists yet, so the list always ends up with
            // exactly one. It sits before Responsible for projecttype "1" and straight after it
            // for any other type.
            if(listFilter.none { it.id=="qa" }) listFilter.add(filterPojo32);
            //created by filter---------------------
            var createdBy=filterDynamicPojo();
            createdBy.fieldtype="select_multiple";
            createdBy.titleType="Created By";
            // createdList is shared as the option list of Created By, Suggested By, Milestone,
            // Meeting and Users, and for projecttype "1" also Modules and both Classifications. An
            // in-place change to any of these reaches all of them.
            var createdList:ArrayList<listSelectionpojo>?= ArrayList();
            createdBy.option= createdList;
            createdBy.id="created_by";
            listFilter.add(createdBy)


            //---followers---------------------
            var follower = filterDynamicPojo();
            // Followers is given no option list here, so it keeps whatever the class assigns by
            // default.
            follower.fieldtype = "select_multiple";
            follower.titleType = "Followers";
            follower.id = "follower";
            listFilter.add(follower)

            //---suggested by----------
            var suggestBy=filterDynamicPojo();
            suggestBy.fieldtype="select_multiple";
            suggestBy.titleType="Suggested By";
            suggestBy.option=createdList;
            suggestBy.id="suggested_by";
            listFilter.add(suggestBy)

            //---module
            if(projecttype=="1") {
                // Modules, keyed project-module, is added only for projecttype "1".
                var module = filterDynamicPojo();
                module.fieldtype = "select_multiple";
                module.titleType = "Modules";
                module.option = createdList
                module.id = "project-module"
                listFilter.add(module)
            }

            //---milestonw
            var milestone =filterDynamicPojo();
            milestone.fieldtype="select_multiple";
            milestone.titleType="Milestone";
            milestone.option= createdList;
            milestone.id="milestone"
            listFilter.add(milestone)

            // Both Classifications groups are added only for projecttype "1".
            if(projecttype=="1") {
                val propertybug = filterDynamicPojo();
                propertybug.fieldtype = "select_multiple";
                propertybug.titleType = "Bug\nClassifications";
                propertybug.option = createdList
                propertybug.id = "classification"
                listFilter.add(propertybug)

                val featureclassification = filterDynamicPojo();
                featureclassification.fieldtype = "select_multiple";
                featureclassification.titleType = "Feature\nClassifications";
                featureclassification.id = "task_classification"
                featureclassification.option = createdList
                listFilter.add(featureclassification)
            }
            //---meeting
            var meeting =filterDynamicPojo();
            meeting.fieldtype="select_multiple";
            meeting.titleType="Meeting";
            meeting.option= createdList;
            // Meeting and Users are keyed project-meeting and project_users and are present for
            // every projecttype.
            meeting.id="project-meeting"
            listFilter.add(meeting)

            //---user
            var user =filterDynamicPojo();
            user.fieldtype="select_multiple";
            user.titleType="Users";
            user.option= createdList;
            user.id="project_users"
            listFilter.add(user)


            // The adapter receives the projectid extra, which this branch always has.
            if(intent.hasExtra("projectid"))
            {
                Log.e("project id---->",""+intent.getStringExtra("projectid").toString());
                filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
                filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                filterListRV?.adapter=filteradap
            }
            else
            {
                Log.e("project id---->","No project id")
                filteradap= filterDynamicAdapter(this,listFilter,true,"fav")
                filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                filterListRV?.adapter=filteradap
            }
        }
        else
        {
            // General tickets, used when no projectid extra is present and filterType matches no
            // named key, as with the default "ticketfilter". Compared with the project branch,
            // Ticket Type reads ticket_type_filter, and Size, Status and On Hold Stage are always
            // present. QA is also added before Responsible unconditionally.
            topBarTitle?.text="Filters(Ticket)"
            //priority filter------------------
            var list=ArrayList<listSelectionpojo>();
            for ((i, priority) in resources.getStringArray(R.array.priority_list).withIndex()) {
                var pojo=listSelectionpojo();
                pojo.name=priority;
                pojo.id=resources.getStringArray(R.array.priority_list_id).get(i);
                pojo.isSelect=false;
                list.add(pojo)
            }
            var filterPojo=filterDynamicPojo();
            filterPojo.fieldtype="checkbox";
            filterPojo.titleType="Priority";
            filterPojo.id="priority"
            filterPojo.option=list
            listFilter.add(filterPojo)

            //category filter --------------
            if(projecttype == "1" || !intent.hasExtra("projectid"))
            {
                // Without a projectid the condition is always true, so this checkbox Category
                // keyed ticket_change_type is the one built here.
                var ticketCat=ArrayList<listSelectionpojo>();
                for (item in resources.getStringArray(R.array.ticket_cat_list))
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=item.lowercase(Locale.getDefault())
                    pojo.isSelect=false;
                    ticketCat.add(pojo)
                }
                var filterPojo2=filterDynamicPojo();
                filterPojo2.fieldtype="checkbox"
                filterPojo2.titleType="Category";
                filterPojo2.id="ticket_change_type"
                filterPojo2.option=ticketCat;
                listFilter.add(filterPojo2)
            }
            else
            {
                var filterPojo2=filterDynamicPojo();
                filterPojo2.fieldtype="checkbox_single"
                filterPojo2.titleType="Category";
                filterPojo2.id="ticket_category"
                filterPojo2.option= ArrayList()
                listFilter.add(filterPojo2)
                //subcategory
                var filterPojo3=filterDynamicPojo();
                filterPojo3.fieldtype="checkbox_single"
                filterPojo3.titleType="Sub Category";
                filterPojo3.id="ticket_subcategory"
                filterPojo3.option=ArrayList()
                listFilter.add(filterPojo3)

                var ticketCat=ArrayList<listSelectionpojo>();
                for ((ind,item) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
                {
                    var pojo=listSelectionpojo();
                    pojo.name=item;
                    pojo.id=resources.getStringArray(R.array.filter_due_value_array)[ind]
                    pojo.isSelect=false;
                    ticketCat.add(pojo)
                }

            }

            //ticket Due filter----------------------
            var ticketCat1=ArrayList<listSelectionpojo>();
            for ((index,item) in resources.getStringArray(R.array.ticket_Due_list).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.filter_due_value_array)[index]
                pojo.isSelect=false;
                ticketCat1.add(pojo)
            }
            var filterPojo6=filterDynamicPojo();
            filterPojo6.fieldtype="checkbox"
            filterPojo6.titleType="Due";
            filterPojo6.id="time"
            filterPojo6.option=ticketCat1;
            listFilter.add(filterPojo6);
            //ticket type filter -----------------
            var ticketType=ArrayList<listSelectionpojo>();
            // Ticket Type pairs ticket_type_filter names with ticket_type_filter_id ids; only this
            // branch uses these arrays.
            for((index,item) in  resources.getStringArray(R.array.ticket_type_filter).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item
                pojo.id=resources.getStringArray(R.array.ticket_type_filter_id)[index]
                pojo.isSelect=false
                ticketType.add(pojo)
            }

            var filterPojo3=filterDynamicPojo();
            filterPojo3.fieldtype="checkbox"
            filterPojo3.titleType="Ticket Type";
            filterPojo3.id="type"
            filterPojo3.option=ticketType;
            listFilter.add(filterPojo3)

            //----------Ticket Size filter--------------------
            var ticketCat3=ArrayList<listSelectionpojo>();
            for (item in resources.getStringArray(R.array.ticket_size))
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=item.lowercase(Locale.getDefault())
                pojo.isSelect=false;
                ticketCat3.add(pojo)
            }
            var filterPojo5=filterDynamicPojo();
            filterPojo5.fieldtype="checkbox"
            filterPojo5.titleType="Ticket Size";
            filterPojo5.option=ticketCat3;
            filterPojo5.id="size"
            listFilter.add(filterPojo5);

            //ticket status filter----------------------
            var ticketStatus=ArrayList<listSelectionpojo>();
            // Ticket Status reads ticket_status_filter, the same pair the favorite ticket list
            // uses.
            for ((index,item) in resources.getStringArray(R.array.ticket_status_filter).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.ticket_status_filter_id)[index]
                pojo.isSelect=false;
                ticketStatus.add(pojo)
            }
            var filterPojo7=filterDynamicPojo();
            filterPojo7.fieldtype="checkbox"
            filterPojo7.titleType="Ticket Status";
            filterPojo7.option=ticketStatus;
            filterPojo7.id="stage"
            listFilter.add(filterPojo7);

            //Hold status filter-------------------------
            var holdStatus=ArrayList<listSelectionpojo>();
            for ((index,item) in resources.getStringArray(R.array.hold_status_reason).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.hold_status_reason_id)[index]
                pojo.isSelect=false;
                holdStatus.add(pojo)
            }
            // On Hold Stage is created with isshown false, as in the favorite ticket list.
            var filterPojo8=filterDynamicPojo();
            filterPojo8.fieldtype="checkbox"
            filterPojo8.titleType="On Hold Stage";
            filterPojo8.option=holdStatus;
            filterPojo8.isshown=false;
            filterPojo8.id="hold_type"
            listFilter.add(filterPojo8)


            // others Filter
            var othersFilter=ArrayList<listSelectionpojo>()
            for ((index,item) in resources.getStringArray(R.array.ticket_others_filter).withIndex())
            {
                var pojo=listSelectionpojo();
                pojo.name=item;
                pojo.id=resources.getStringArray(R.array.ticket_others_filter_id)[index]
                pojo.isSelect=false;
                othersFilter.add(pojo)
            }
            var filterPojo9=filterDynamicPojo();
            filterPojo9.fieldtype="checkbox"
            filterPojo9.titleType="Others";
            filterPojo9.id="otherstage"
            filterPojo9.option=othersFilter
            listFilter.add(filterPojo9);



            //due date---------------
            var dueDate=filterDynamicPojo();
            // These date_to_from groups are keyed datedue and lastmodified, as in the project
            // branch.
            dueDate.fieldtype="date_to_from";
            dueDate.titleType="Due Date";
            dueDate.option= ArrayList();
            dueDate.id="datedue";
            listFilter.add(dueDate)

            //last modified-------------
            var modifieddate=filterDynamicPojo();
            modifieddate.fieldtype="date_to_from";
            modifieddate.titleType="Last Modified";
            modifieddate.option= ArrayList();
            modifieddate.id="lastmodified";
            listFilter.add(modifieddate)
            //week------------
            var week=ArrayList<listSelectionpojo>();
            // Week and Year take their presets from currentweek and currentyear and are keyed
            // ticket_week and year.
            val week1= filterDynamicPojo()
            if(myPreferences?.getStringValue("currentweek")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentweek")
                pojo.isSelect = true
                week.add(pojo)
                week1.answer=myPreferences?.getStringValue("currentweek")!!

            }
            week1.fieldtype="select_multiple";
            week1.titleType="Week";
            week1.option=week;
            week1.id="ticket_week";
            listFilter.add(week1);
            //-----Year

            var year=ArrayList<listSelectionpojo>()
            val year2= filterDynamicPojo()
            if(myPreferences?.getStringValue("currentyear")!!.length>0) {
                var pojo = listSelectionpojo()
                pojo.name = myPreferences?.getStringValue("currentyear")
                pojo.isSelect = true
                year.add(pojo)
                year2.answer=myPreferences?.getStringValue("currentyear")!!

            }
            year2.fieldtype="select_multiple";
            year2.titleType="Year";
            year2.id="year";
            year2.option=year;
            listFilter.add(year2);


            //qa filter---------
            var filterqa=filterDynamicPojo();
            filterqa.fieldtype="select_multiple";
            filterqa.titleType="QA";
            filterqa.option=ArrayList();
            filterqa.id="qa";
            // QA is added unconditionally in this branch, so the none check below always finds it
            // and no second QA is added.
            listFilter.add(filterqa)

            val listResponsible=ArrayList<listSelectionpojo>();
            //responsible--------filter
            var filterPojo31=filterDynamicPojo();
            filterPojo31.fieldtype="select_multiple";
            filterPojo31.titleType="Responsible";
            filterPojo31.option=listResponsible;
            filterPojo31.id="responsible"
            listFilter.add(filterPojo31);

            //qa--------filter
            var filterPojo32=filterDynamicPojo();
            filterPojo32.fieldtype="select_multiple";
            filterPojo32.titleType="QA";
            filterPojo32.option=ArrayList();
            filterPojo32.id="qa"
            if(listFilter.none { it.id=="qa" }) listFilter.add(filterPojo32);
            //created by filter---------------------
            var createdBy=filterDynamicPojo();
            createdBy.fieldtype="select_multiple";
            createdBy.titleType="Created By";
            // createdList is shared among the people and project groups here just as in the
            // project branch, so an in-place change to one reaches the rest.
            var createdList:ArrayList<listSelectionpojo>?= ArrayList();
            createdBy.option= createdList;
            createdBy.id="created_by";
            listFilter.add(createdBy)


            //---followers---------------------
            var follower = filterDynamicPojo();
            follower.fieldtype = "select_multiple";
            follower.titleType = "Followers";
            follower.id = "follower";
            listFilter.add(follower)

            //---suggested by----------
            var suggestBy=filterDynamicPojo();
            suggestBy.fieldtype="select_multiple";
            suggestBy.titleType="Suggested By";
            suggestBy.option=createdList;
            suggestBy.id="suggested_by";
            listFilter.add(suggestBy)
            //---module
            if(projecttype=="1") {
                // projecttype is "1" unless a project_type extra says otherwise, so Modules
                // appears by default in this list; the Classifications groups below follow the
                // same rule.
                var module = filterDynamicPojo();
                module.fieldtype = "select_multiple";
                module.titleType = "Modules";
                module.option = createdList
                module.id = "project-module"
                listFilter.add(module)
            }

            //---milestonw
            var milestone =filterDynamicPojo();
            milestone.fieldtype="select_multiple";
            milestone.titleType="Milestone";
            milestone.option= createdList;
            milestone.id="milestone"
            listFilter.add(milestone)
            if(projecttype=="1") {
                val propertybug = filterDynamicPojo();
                propertybug.fieldtype = "select_multiple";
                propertybug.titleType = "Bug\nClassifications";
                propertybug.option = createdList
                propertybug.id = "classification"
                listFilter.add(propertybug)

                val featureclassification = filterDynamicPojo();
                featureclassification.fieldtype = "select_multiple";
                featureclassification.titleType = "Feature\nClassifications";
                featureclassification.id = "task_classification"
                featureclassification.option = createdList
                listFilter.add(featureclassification)
            }

            //---meeting
            var meeting =filterDynamicPojo();
            meeting.fieldtype="select_multiple";
            meeting.titleType="Meeting";
            meeting.option= createdList;
            meeting.id="project-meeting"
            listFilter.add(meeting)

            //---user
            var user =filterDynamicPojo();
            user.fieldtype="select_multiple";
            user.titleType="Users";
            user.option= createdList;
            user.id="project_users"
            listFilter.add(user)


            // No projectid reaches this branch, so the test is false and the adapter gets "fav".
            if(intent.hasExtra("projectid"))
            {
                Log.e("project id---->",""+intent.getStringExtra("projectid").toString());
                filteradap= filterDynamicAdapter(this,listFilter,true,intent.getStringExtra("projectid")!!)
                filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                filterListRV?.adapter=filteradap
            }
            else
            {
                Log.e("project id---->","No project id")
                filteradap= filterDynamicAdapter(this,listFilter,true,"fav")
                filterListRV?.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                filterListRV?.adapter=filteradap
            }
        }

    }
}
