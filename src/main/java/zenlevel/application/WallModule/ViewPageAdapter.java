/*
 * Supplies fragments for a pager over one page record. Position 0 is InfoFragment and every other
 * position is PostFragment, each built from the same pagedata.
 */
package zenlevel.application.WallModule;

import zenlevel.application.pojo.pagePojo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPageAdapter  extends FragmentPagerAdapter
{
    pagePojo.Page pagedata=null;

    public ViewPageAdapter(FragmentManager fm,pagePojo.Page data)
    {
        super(fm);
        pagedata=data;


    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return InfoFragment.newInstance(pagedata);
            case 1:
                return PostFragment.newInstance(pagedata);


            default:
                return PostFragment.newInstance(pagedata);


        }

    }

    @Override
    public int getCount()
    {
        // With three pages, positions 1 and 2 both get a PostFragment, through case 1 and through
        // default.
        return 3;
    }
}
