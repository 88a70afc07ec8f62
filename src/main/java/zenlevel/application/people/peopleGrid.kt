/*
 * Shows a project's people grouped by role in a vertical list, built from the
 * ProjectDetail.ProjectInsideData passed in the "data" extra and kept in getDetail, which every
 * method reads. onCreate reads that extra, fills the list through setUsers and highlights the
 * first tab through setbuttonBackgroun, which also writes the member total into that tab's label.
 * The second tab swaps in an empty list. Tapping the star hands getDetail to FavoriteApi, and
 * Favoritedadded stores a new starred value on getDetail and redraws the star icon.
 */
package zenlevel.application.people

import zenlevel.application.helpers.Constant
import zenlevel.application.pojo.ProjectDetail
import zenlevel.application.pojo.peoplePojo
import zenlevel.application.responses.login.category.CategoryDetail
import zenlevel.application.view.TvLight
import zenlevel.application.view.TvNormal
import zenlevel.application.web_apis.FavoriteApi
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlevel.workdek.R

class peopleGrid : AppCompatActivity() {
    /**
     * Replaced with a new list on every tab switch, and each list gets its own new adapter.
     */
    lateinit var listpeople:ArrayList<peoplePojo>
    var getDetail:ProjectDetail.ProjectInsideData?=null
    var constant :Constant?=null
    /**
     * Mirrors the star state: true only when is_starred is 1.
     */
    var select=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_grid)
        constant = Constant(this)
        // The cast allows null, so a missing extra leaves getDetail null, and setUsers then throws
        // on its !! checks.
        getDetail = intent?.getSerializableExtra("data") as ProjectDetail.ProjectInsideData?


        findViewById<ImageView>(R.id.icone_one).setOnClickListener {
            onBackPressed()
        }
        setUsers()
        setbuttonBackgroun("1")
        // If getDetail is null, Kotlin's nullable string concatenation shows "null(People)".
        findViewById<TvNormal>(R.id.top_title)?.text = getDetail?.projectName + "(People)"
        findViewById<TvLight>(R.id.one).setOnClickListener {
            setUsers()
            setbuttonBackgroun("1")
        }

        findViewById<TvLight>(R.id.two).setOnClickListener {
            // The second tab always shows an empty list.
            listpeople = ArrayList()



            val create = peopleGridAdapter(this, listpeople)

            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


            findViewById<RecyclerView>(R.id.grid_people).layoutManager = layoutManager

            findViewById<RecyclerView>(R.id.grid_people)?.adapter = create
            setbuttonBackgroun("2")

        }

        Log.e("inside griddd----","==-==${getDetail?.is_starred}")
        // Only the value 1 shows star_project. Any other value, null included, shows star_pactive.
        if(getDetail?.is_starred==1){
            select=true
            findViewById<ImageView>(R.id.icon_four).setImageResource(R.drawable.star_project)
        }else{
            select=false
            findViewById<ImageView>(R.id.icon_four).setImageResource(R.drawable.star_pactive)
        }

        findViewById<ImageView>(R.id.icon_four).setOnClickListener {

            // The activity is passed twice, and getDetail is passed as is, even when it is null.
            FavoriteApi(this,this).getAllCategoryProjects(getDetail, "star","wdproject")
        }

        findViewById<TvNormal>(R.id.top_title)?.setOnClickListener {
            onBackPressed()
        }

    }

    fun setUsers() {

        listpeople = ArrayList()
        // Each group pairs a heading with that role's list. The !! checks require all four lists,
        // even when the QA group is left out below.
        val kk = peoplePojo("Project Owner", getDetail?.project_owners!!)
        val kl = peoplePojo("Managers", getDetail?.projectManagers!!)
        val km = peoplePojo("QA", getDetail?.projectQas!!)
        val kn = peoplePojo("Employees", getDetail?.projectDevelopers!!)
        Log.e("owner---->", getDetail?.project_owners?.size.toString())
        Log.e("projectManagers---->", getDetail?.projectManagers?.size.toString())
        Log.e("projectQas---->", getDetail?.projectQas?.size.toString())
        Log.e("projectDevelopers---->", getDetail?.projectDevelopers?.size.toString())


        listpeople.add(kk)
        listpeople.add(kl)


        // Groups are added in the order Owner, Managers, QA, Employees. QA is added only when
        // projectType is "1", and a null projectType compares as not equal.
        if (getDetail?.projectType.equals("1")) {
            listpeople.add(km)
        }

        listpeople.add(kn)

        // A new adapter and layout manager are built on each call, so repeated taps rebuild the
        // list from getDetail.
        val create = peopleGridAdapter(this, listpeople)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        findViewById<RecyclerView>(R.id.grid_people).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.grid_people)?.adapter = create


    }

    fun setCategoryValues(categoryList:ArrayList<CategoryDetail>?,myTaskList: ProjectDetail.ProjectInsideData?,type:String?,typename:String?){

        // Only categoryList and myTaskList are passed on to Constant, with an empty string first.
        constant?.addFavoriteModuleProjects("",categoryList,myTaskList,this)



    }

    fun setbuttonBackgroun(tag: String) {

        // The total shown on the Users tab counts the same role lists that setUsers includes.
        var length:Int?=null
        if (getDetail?.projectType.equals("1")) {
            val ii = getDetail?.project_owners?.size
            val ll = getDetail?.projectDevelopers?.size
            val ss = getDetail?.projectQas?.size
            val kk = getDetail?.projectManagers?.size

            // For example, 1 owner, 4 developers, 2 QA and 3 managers give 10, shown as
            // "User(10)". For any other project type, QA is skipped and the total is 8. A null
            // owners list leaves length null ("User(null)"), and any other null list throws on !!.
            length=ii?.plus(ll!!)?.plus(ss!!)?.plus(kk!!)


        }
        else {
            val ii = getDetail?.project_owners?.size
            val ll = getDetail?.projectDevelopers?.size
            val kk = getDetail?.projectManagers?.size

            length=ii?.plus(ll!!)?.plus(kk!!)

        }


        findViewById<TvLight>(R.id.one).text = "User($length)"
        // Tag "1" gives tab one the accent background with white text and tab two a white
        // background with dark text. Any other tag reverses the two.
        if (tag == "1") {
            findViewById<TvLight>(R.id.one)?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                )
            )

            findViewById<TvLight>(R.id.one)?.setTextColor(ContextCompat.getColor(this, R.color.white))

            findViewById<TvLight>(R.id.two)?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TvLight>(R.id.two)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_like_color
                )
            )


        } else {
            findViewById<TvLight>(R.id.two)?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                )
            )

            findViewById<TvLight>(R.id.two)?.setTextColor(ContextCompat.getColor(this, R.color.white))

            findViewById<TvLight>(R.id.one)?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TvLight>(R.id.one)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_like_color
                )
            )

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog held by constant when the activity is destroyed.
        constant?.hideDialog()
    }

    fun Favoritedadded(startValue: Int) {


        // The new value is written into the shared getDetail object, and the icon then follows the
        // same rule as in onCreate.
        getDetail?.is_starred=startValue

        if(getDetail?.is_starred==1){
            select=true
            findViewById<ImageView>(R.id.icon_four).setImageResource(R.drawable.star_project)
        }else{
            select=false
            findViewById<ImageView>(R.id.icon_four).setImageResource(R.drawable.star_pactive)
        }

    }
}
