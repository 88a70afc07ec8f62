/*
 * Pager adapter for a project's two lists, with meeting notes at page 0 and notes at page 1. Each
 * fragment gets the project id and the sort key as string arguments. The created fragments are
 * kept in package-visible fields so the host screen can call their sort methods directly.
 */
package zenlevel.application.project;

import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.fragments.NoteFragment;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class note_viewpager extends FragmentPagerAdapter {

    String[] stringArray = new String[]{"Meeting Notes", "Notes"};

    MeetingNoteFragment meetingNoteFragment;
    NoteFragment noteFragment;
    String projectid;
    /**
     * Fixed at construction and used only when a fragment is created.
     */
    String sortby;
    public note_viewpager(FragmentManager fm, String projectid, String sortBy) {
        super(fm);
        this.projectid = projectid;
        this.sortby = sortBy;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Log.e("projectid adap1--->", projectid);
                meetingNoteFragment = new MeetingNoteFragment();
                Bundle bundle = new Bundle();
                bundle.putString("projectid",projectid);
                bundle.putString("sortby",sortby);
                meetingNoteFragment.setArguments(bundle);
                return meetingNoteFragment;

            case 1:
                Log.e("projectid adap2--->", projectid);
                Bundle bundle2 = new Bundle();
                bundle2.putString("projectid",projectid);
                bundle2.putString("sortby",sortby);
                noteFragment = new NoteFragment();
                noteFragment.setArguments(bundle2);
                return noteFragment;


            // getCount is 2, so the pager only asks for positions 0 and 1; this branch returns a
            // fragment with no arguments.
            default:
                return meetingNoteFragment = new MeetingNoteFragment();

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringArray[position];
    }

    @Override
    public int getCount() {
        // The count follows stringArray, so the page titles and the pages stay aligned.
        return stringArray.length;
    }
}
