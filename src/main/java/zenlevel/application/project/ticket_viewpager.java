/*
 * Pager adapter that supplies three pages for one ticket. Each getItem call builds a new fragment
 * from the data given to the constructor: position 0 gets the ticket plus its logs, attachments,
 * associations, bugs, sub tickets and time logs, position 1 gets the ticket, and any other
 * position gets a comments fragment with the ticket. The last fragment of each kind is kept in a
 * field so the activity can push updates into it. updateArray rebuilds the page titles from the
 * comment count.
 */
package zenlevel.application.project;

import zenlevel.application.responses.login.ticket.SingleTicketDetail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.Serializable;

public class ticket_viewpager extends FragmentPagerAdapter {
    String[] stringArray = {"Aspects","Info","Comments"};
    aspects_ticket_detail detail;
    CommentTicket comment;
    /**
     * Fixed at construction, so fragments created later still receive these arguments.
     */
    SingleTicketDetail.Data detailSingle;
    info_ticket_detail info_detail;

    public ticket_viewpager(FragmentManager fm, SingleTicketDetail.Data data) {
        super(fm);
        detailSingle=data;
        updateArray(data.getComments().size());
    }

    /**
     * A count of 4 gives "Comments(4)", and 0 or less gives plain "Comments". notifyDataSetChanged
     * lets attached tabs refresh their titles.
     */
    void updateArray(int count) {

        if (count > 0) {
            stringArray = new String[]{"Aspects", "Info", "Comments(" + count + ")"};
            notifyDataSetChanged();
        }else{
            stringArray = new String[]{"Aspects","Info","Comments"};
            notifyDataSetChanged();
        }

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                detail = new aspects_ticket_detail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", detailSingle.getTicket());
                bundle.putSerializable("log", detailSingle.getActivityLog());
                bundle.putSerializable("attachments", (Serializable) detailSingle.getAttachments());
                bundle.putSerializable("associated", (Serializable) detailSingle.getTicketAssociated());
                bundle.putSerializable("bugs", (Serializable) detailSingle.getRelated_associated_bugs());
                bundle.putSerializable("sub_ticket", (Serializable) detailSingle.getSub_ticket());
                bundle.putSerializable("timelog", (Serializable) detailSingle.getLogHours());

                detail.setArguments(bundle);
                return detail;
            case 1:
                info_detail = new info_ticket_detail();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", detailSingle.getTicket());
                info_detail.setArguments(bundle1);
                return info_detail;

            // With a count of 3, this branch serves position 2.
            default:
                comment = new CommentTicket();
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("data", detailSingle.getTicket());
                comment.setArguments(bundle5);
                return comment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringArray[position];
    }

    /**
     * Must match the length of stringArray, because getPageTitle indexes into it directly.
     */
    @Override
    public int getCount() {
        return 3;
    }

}
