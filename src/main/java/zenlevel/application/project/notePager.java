/*
 * Supplies the three detail pages of one note, aspects, info and comments, and gives each page the
 * same note response as its serializable "data" argument. The constructor stores the response and
 * sets the comments tab title from the size of the note's comment list. updateArray can be called
 * again later to change that count, and getPageTitle reads whatever titles are current.
 */
package zenlevel.application.project;

import zenlevel.application.fragments.CommentMeeting;
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class notePager extends FragmentPagerAdapter {

    /**
     * Default titles, which the constructor replaces through updateArray.
     */
    String[] stringArray = new String[]{"Aspects", "Info", "Comments(2)"};
    aspect_notes detail;
    info_notes infodetail;
    CommentMeeting commentMeeting;
    MeetingNoteResponseNew meetingNotesResponse;

    public notePager(FragmentManager fm, MeetingNoteResponseNew meetingNotesResponse) {
        super(fm);
        // The constructor dereferences getNotes() and its comment list, so the response, its notes
        // and its comments must all be non-null.
        Log.e("reponse content---->", meetingNotesResponse.getNotes().getNoteContent());
        this.meetingNotesResponse = meetingNotesResponse;
        updateArray(meetingNotesResponse.getNotes().getComments().size());
    }


    @Override
    public Fragment getItem(int position) {
        // Every call builds a new fragment and overwrites the matching field, so the fields hold
        // the newest instance; any position other than 0 or 1 gets the comments page.
        switch (position) {
            case 0:
                detail = new aspect_notes();
                Bundle detailBundle = new Bundle();
                detailBundle.putSerializable("data", meetingNotesResponse);
                detail.setArguments(detailBundle);
                return detail;

            case 1:
                infodetail = new info_notes();
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("data", meetingNotesResponse);
                infodetail.setArguments(dataBundle);
                return infodetail;


            default:

                commentMeeting = new CommentMeeting();
                Bundle commentBundle = new Bundle();
                commentBundle.putSerializable("data", meetingNotesResponse);
                commentMeeting.setArguments(commentBundle);
                return commentMeeting;

        }
    }

    /**
     * A count of 4 gives "Comments(4)", while 0 or a negative count gives a plain "Comments";
     * notifyDataSetChanged makes the pager read the titles again.
     */
    public void updateArray(int count) {
        if (count > 0) {
            stringArray = new String[]{"Aspects", "Info", "Comments(" + count + ")"};
            notifyDataSetChanged();
        } else {
            stringArray = new String[]{"Aspects", "Info", "Comments"};
            notifyDataSetChanged();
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
