/*
 * Supplies the three project pages, Modules, Info and Chat, to the detail screen's ViewPager.
 * Modules and Info fragments get the project as the serializable "data" argument and Chat gets
 * none. A reference to the Modules fragment is kept, whether it was created in getItem or restored
 * in instantiateItem, so updateJson can push new data to it.
 */
package zenlevel.application.project;

import zenlevel.application.pojo.ProjectDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class project_view_pager extends FragmentStatePagerAdapter {


    info_project_detail infodetail;
    module_project_detail detail;
    public project_view_pager(FragmentManager fm,ProjectDetail.ProjectInsideData data) {
        super(fm);
        this.insideData=data;
    }

    /**
     * Titles by position; they must stay in step with getCount.
     */
    String stringArray[] = {"Modules", "Info","Chat"};

    ProjectDetail.ProjectInsideData insideData;
    /**
     * Only the Modules fragment gets the new data. Info keeps its original arguments. detail
     * exists only after page 0 has been instantiated or restored.
     */
    public void updateJson(ProjectDetail.ProjectInsideData data){
        this.insideData=data;

        Bundle bundle=new Bundle();
        Log.e("inside view star--->",""+data.getIs_starred());
        bundle.putSerializable("data",this.insideData);
        if (detail != null) {
            detail.updateFragment(bundle);
        }
    }

    /**
     * The state adapter can return a restored fragment without calling getItem, so the Modules
     * reference is refreshed here too.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0 && item instanceof module_project_detail) {
            detail = (module_project_detail) item;
        }
        return item;
    }

    /**
     * Called only when no fragment exists for the position; arguments hold the data current at
     * that moment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                detail = new module_project_detail();
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",insideData);
                detail.setArguments(bundle);
                return detail;
            case 1:
                infodetail = new info_project_detail();
                bundle=new Bundle();
                bundle.putSerializable("data",insideData);
                infodetail.setArguments(bundle);
                return infodetail;
            default:

                return new chat_detail();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringArray[position];
    }

    @Override
    public int getCount() {
        // Fixed at three pages, matching stringArray and the activity's tab labels.
        return 3;
    }
}
