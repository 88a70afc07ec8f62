/*
 * Fragment that lists today's birthdays, work anniversaries, events and polls as sections. Init
 * wires the views and starts a BirthdayWallApi request, passing this fragment. getBirthdayData
 * takes response data, rebuilds the shared section list, and installs a new BirthdayAdpter on the
 * RecyclerView. It then sets the host's reminder count to zero. The host activity must implement
 * TopBarControls, because the context is cast to it.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.BirthdayAnniPojo;
import zenlevel.application.pojo.BirthdayAnniversryPojo;
import zenlevel.application.web_apis.BirthdayWallApi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.List;

public class WallEvent extends Fragment {
    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    LinearLayout wall_noti_rl;
    TopBarControls topBarControls = null;
    /**
     * Every call of getBirthdayData clears this list and fills it again, so each call shows the
     * sections once.
     */
    ArrayList<BirthdayAnniversryPojo> birthadyList = new ArrayList<>();
    Database database = null;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    LayoutInflater layoutInflater = null;
    ArrayList<String> commentlist = null;
    BirthdayWallApi birthday = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wall_notification, container, false);
        Init();
        return view;
    }

    /**
     * Runs from onCreateView after inflation, since it looks up views on the view field and needs
     * getActivity() to be non-null.
     */
    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        // Throws ClassCastException if the hosting activity does not implement TopBarControls.
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        birthday = new BirthdayWallApi(context);
        // getBirthdayData uses recyclerView and linearLayoutManager, which are assigned below, so
        // it must not run before Init returns.
        birthday.getBirthdayWallApi(this);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.wall_noti_rv);
        wall_noti_rl = view.findViewById(R.id.wall_noti_rl);
        // The notification container stays hidden; nothing in this class shows it again.
        wall_noti_rl.setVisibility(View.GONE);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

    }

    //notification
    public void getBirthdayData(BirthdayAnniPojo.DataBirthday dataBirthday) {
        birthadyList.clear();
        List<BirthdayAnniversryPojo.UserDetail> data = new ArrayList<>();
        for (int i = 0; i < dataBirthday.getBirthday().size(); i++) {
            String name = dataBirthday.getBirthday().get(i).getFirstName() + " " + dataBirthday.getBirthday().get(i).getLastName();
            // Birthday rows pass "-1" and the marker "b_wish", and anniversary rows pass "-1" and
            // "a_wish". Event and poll rows pass a start date in that place and an empty marker.
            data.add(new BirthdayAnniversryPojo.UserDetail(name, dataBirthday.getBirthday().get(i).getCompany().getCompanyName(), "" + dataBirthday.getBirthday().get(i).getId(), "-1", "b_wish"));
        }
        // Birthday and anniversary sections appear only when they have entries. Event and poll
        // sections are always added, so an empty day still shows "Event  (0)" and "Poll  (0)".
        if (dataBirthday.getBirthday().size() > 0)
            birthadyList.add(new BirthdayAnniversryPojo("Birthday Today (" + dataBirthday.getBirthday().size() + ")", "birthday", R.drawable.birthday_cake, (ArrayList<BirthdayAnniversryPojo.UserDetail>) data));

        List<BirthdayAnniversryPojo.UserDetail> data1 = new ArrayList<>();
        for (int i = 0; i < dataBirthday.getAnniversary().size(); i++) {
            String years = "";
            // Any difference below 2 gets " yr" (so 0 gives "0 yr" and 1 gives "1 yr"); 3 gives "3
            // yrs".
            if (dataBirthday.getAnniversary().get(i).getAnniversary_year_diff() < 2)
                years = dataBirthday.getAnniversary().get(i).getAnniversary_year_diff() + " yr";
            else
                years = dataBirthday.getAnniversary().get(i).getAnniversary_year_diff() + " yrs";


            String name = dataBirthday.getAnniversary().get(i).getFirstName() + " " + dataBirthday.getAnniversary().get(i).getLastName();
            // For example, "Ann Lee (3 yrs)", followed by the company name and the id as a string.
            data1.add(new BirthdayAnniversryPojo.UserDetail(name + " (" + years + ")",
                    dataBirthday.getAnniversary().get(i).getCompany().getCompanyName(), "" + dataBirthday.getAnniversary().get(i).getId(), "-1", "a_wish"));
        }
        if (dataBirthday.getAnniversary().size() > 0)
            birthadyList.add(new BirthdayAnniversryPojo("Work Anniversaries Today (" + dataBirthday.getAnniversary().size() + ")", "anniversary", R.drawable.anniversary, (ArrayList<BirthdayAnniversryPojo.UserDetail>) data1));

        List<BirthdayAnniversryPojo.UserDetail> data2 = new ArrayList<>();
        for (int i = 0; i < dataBirthday.getEvents().size(); i++) {
            // Each event row carries the title, the creation time, the id and the event start
            // date.
            data2.add(new BirthdayAnniversryPojo.UserDetail(dataBirthday.getEvents().get(i).getEvent().getEventTitle(), dataBirthday.getEvents().get(i).getCreatedAt(), "" + dataBirthday.getEvents().get(i).getId(), dataBirthday.getEvents().get(i).getEvent().getEventStartdate(), ""));
        }
        birthadyList.add(new BirthdayAnniversryPojo("Event  (" + dataBirthday.getEvents().size() + ")", "event", R.drawable.noti_event, (ArrayList<BirthdayAnniversryPojo.UserDetail>) data2));

        List<BirthdayAnniversryPojo.UserDetail> data3 = new ArrayList<>();
        for (int i = 0; i < dataBirthday.getPolls().size(); i++) {
            data3.add(new BirthdayAnniversryPojo.UserDetail(dataBirthday.getPolls().get(i).getPoll().getPollQuestion(), dataBirthday.getPolls().get(i).getCreatedAt(), "" + dataBirthday.getPolls().get(i).getId(), dataBirthday.getPolls().get(i).getPoll().getPollStartdate(), ""));
        }
        birthadyList.add(new BirthdayAnniversryPojo("Poll  (" + dataBirthday.getPolls().size() + ")", "poll", R.drawable.poll, (ArrayList<BirthdayAnniversryPojo.UserDetail>) data3));

        // Each call installs a new adapter over the refilled list rather than updating the old
        // one.
        recyclerView.setLayoutManager(linearLayoutManager);
        BirthdayAdpter adpter = new BirthdayAdpter(context, birthadyList, "wall_event", null);
        recyclerView.setAdapter(adpter);
        // Showing this list resets the host's reminder badge to 0.
        topBarControls.setReminderCount(0);

    }

    /**
     * Does the same as the close button: pops this fragment off the back stack.
     */
    public void onBackClick(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Used by Init to get the Retrofit API. The application class must be MyApplication, and the
     * fragment must be attached.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }
}
