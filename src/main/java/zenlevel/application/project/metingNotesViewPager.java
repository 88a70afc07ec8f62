/*
 * Supplies the three pages of a meeting note screen: an aspects page, an info page and a comments
 * page. Each page is a new fragment that receives the whole note response as its serialized "data"
 * argument. Page titles come from stringArray, which updateArray rebuilds so that the third title
 * carries the comment count. The page count is fixed at three.
 */
package zenlevel.application.project;

import zenlevel.application.fragments.CommentMeeting;
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class metingNotesViewPager extends FragmentPagerAdapter {
    String[] stringArray = {"Aspects", "Info", "Comments"};
    aspect_meeting_notes detail;
    info_meeting_note infodetail;
    CommentMeeting commentMeeting;
    /**
     * Shared by all three pages; each fragment receives this same response object in its
     * arguments.
     */
    MeetingNoteResponseNew meetingNotesResponse = null;

    public metingNotesViewPager(FragmentManager fm, MeetingNoteResponseNew meetingNotesResponse) {
        super(fm);
        this.meetingNotesResponse = meetingNotesResponse;
        updateArray(meetingNotesResponse.getNotes().getComments().size());
    }

    /**
     * With 5 comments the third title becomes "Comments(5)"; with zero it falls back to plain
     * "Comments". notifyDataSetChanged lets an attached tab layout refresh its titles.
     */
    public void updateArray(int commentCount) {
        if (commentCount > 0) {
            stringArray = new String[]{"Aspects", "Info", "Comments(" + commentCount + ")"};
            notifyDataSetChanged();
        } else {
            stringArray = new String[]{"Aspects", "Info", "Comments"};
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;

        // Any index above 1 lands in default, so index 2 and beyond all give the comments page.
        switch (i) {
            case 0:
                detail = new aspect_meeting_notes();
                fragment = detail;
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("data", meetingNotesResponse);
                detail.setArguments(bundle2);
                return fragment;
            case 1:
                infodetail = new info_meeting_note();
                fragment = infodetail;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", meetingNotesResponse);
                infodetail.setArguments(bundle);
                return fragment;
            default:
                commentMeeting = new CommentMeeting();
                fragment = commentMeeting;
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", meetingNotesResponse);
                commentMeeting.setArguments(bundle1);
                return fragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringArray[position];
    }
    @Override
    public int getCount() {
        return 3;
    }
}
