/*
 * Settings screen that shows stored preferences on switches and saves each change the user makes.
 * Notification, mute, sound and app-lock switches are saved to MyPreferences as booleans. The four
 * offline switches are sent through a shared SettingsApi as the strings "true" or "false".
 * onCreateView inflates the layout and calls Init, which binds the views, sets each switch's
 * starting state and only then attaches the listeners, so setting the starting state saves
 * nothing. The lock switch opens LockScreen for a result, and onActivityResult sets the switch
 * from the result code, using checkFromLockScrenn so that LockScreen is not opened again.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.app_lock.LockScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.web_apis.SettingsApi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

import java.util.Arrays;

public class SettingFragment extends Fragment {

    RelativeLayout ticketsLay = null;
    SwitchCompat notificationTaskSwitch = null;
    SwitchCompat notificationTicketSwitch = null;
    SwitchCompat soundSwitch = null;
    SwitchCompat notificationEventSwitch = null;
    SwitchCompat AppLockSwitch = null;
    SwitchCompat taskMuteSwitch = null;
    SwitchCompat ticketMuteSearch = null;
    SwitchCompat eventMuteSearfh = null;
    SwitchCompat offlinenotesSwitch;
    SwitchCompat offlineTaskSwitch;
    SwitchCompat offlineProjectsSwitch;
    SwitchCompat offlineTicketsSwitch;
    SwitchCompat offlineFavoriteSwitch;
    View view = null;
    Constant constant = null;
    Context context = null;
    String getUserRole = "";
    Api api = null;
    /**
     * True after LockScreen returns result code 10. While it is true, turning the lock on does not
     * open LockScreen again. It is reset to false when the lock is turned off or LockScreen
     * returns any other code.
     */
    boolean checkFromLockScrenn = false;
    MyPreferences myPreferences = null;
    TextView notMainLay = null;
    TextView expndTxt = null;
    TextView notMainLayExpand = null;
    TextView offlineexpndTxt = null;
    TopBarControls topBarControls = null;
    LinearLayout notsLay = null;
    LinearLayout offlineLay = null;
    TextView notOfflineLay = null;
    RelativeLayout rateLay = null;

    ImageView arrow = null;
    ImageView offlinearrow = null;

    /**
     * Runs on every resume, so the host's shared top bar is set up again for this screen: title
     * "Settings", a back arrow in place of the menu icon, and search, floating button, add-task,
     * alerts and filter hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setTopBarTitle("Settings");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showFloatingButton(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "user_list");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        Init();
        return view;
    }

    /**
     * The order matters here. Views are looked up and given their starting states first, and
     * listeners are attached last. If a listener were attached first, setting a starting state
     * would save the value again or open LockScreen.
     */
    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        // The host activity must implement TopBarControls, or this cast throws ClassCastException;
        // onResume relies on this reference.
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        ticketsLay = view.findViewById(R.id.ticketsLay);
        notificationTaskSwitch = view.findViewById(R.id.notificationTaskSwitch);
        notificationTicketSwitch = view.findViewById(R.id.notificationTicketSwitch);
        notificationEventSwitch = view.findViewById(R.id.notificationEventSwitch);
        taskMuteSwitch = view.findViewById(R.id.taskMuteSwitch);
        ticketMuteSearch = view.findViewById(R.id.ticketMuteSwitch);
        eventMuteSearfh = view.findViewById(R.id.eventMuteSwitch);
        soundSwitch = view.findViewById(R.id.soundSwitch);
        AppLockSwitch = view.findViewById(R.id.lockSwitch);
        offlineFavoriteSwitch = view.findViewById(R.id.offlineFavoriteSwitch);
        offlineTaskSwitch = view.findViewById(R.id.offlineTaskSwitch);
        offlineProjectsSwitch = view.findViewById(R.id.offlineProjectsSwitch);
        offlineTicketsSwitch = view.findViewById(R.id.offlineTicketsSwitch);
        offlinenotesSwitch = view.findViewById(R.id.offlinenotesSwitch);


        // Offline flags are stored as strings; only the exact value "1" checks a switch, and any
        // other stored value leaves it unchecked.
        if (myPreferences.getStringValue(myPreferences.offline_task).equals("1")) {
            offlineTaskSwitch.setChecked(true);
        }

        if (myPreferences.getStringValue(myPreferences.offline_projects).equals("1")) {
            offlineProjectsSwitch.setChecked(true);
        }

        if (myPreferences.getStringValue(myPreferences.offline_ticket).equals("1")) {
            offlineTicketsSwitch.setChecked(true);
        }

        if (myPreferences.getStringValue(myPreferences.offline_notes).equals("1")) {
            offlinenotesSwitch.setChecked(true);
        }

        // The favourites switch shows as checked only when all four offline flags are "1". For
        // example, if task, projects and tickets are "1" but notes is not, it stays unchecked
        // while the other three switches are checked.
        if (myPreferences.getStringValue(myPreferences.offline_task).equals("1") && myPreferences.getStringValue(myPreferences.offline_notes).equals("1") && myPreferences.getStringValue(myPreferences.offline_ticket).equals("1") && myPreferences.getStringValue(myPreferences.offline_projects).equals("1")) {
            offlineFavoriteSwitch.setChecked(true);
        } else {
            if (myPreferences.getStringValue(myPreferences.offline_task).equals("1")) {
                offlineTaskSwitch.setChecked(true);
            }

            if (myPreferences.getStringValue(myPreferences.offline_projects).equals("1")) {
                offlineProjectsSwitch.setChecked(true);
            }

            if (myPreferences.getStringValue(myPreferences.offline_ticket).equals("1")) {
                offlineTicketsSwitch.setChecked(true);
            }

            if (myPreferences.getStringValue(myPreferences.offline_notes).equals("1")) {
                offlinenotesSwitch.setChecked(true);
            }
        }

        // Toggling the favourites switch sets all four offline switches. setChecked notifies a
        // listener only when the state actually changes, so a switch that was already in that
        // state sends no save. For example, checking favourites while only tasks is on sends three
        // saves: projects, tickets and notes.
        offlineFavoriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                offlineTaskSwitch.setChecked(isChecked);
                offlineProjectsSwitch.setChecked(isChecked);
                offlineTicketsSwitch.setChecked(isChecked);
                offlinenotesSwitch.setChecked(isChecked);
            }
        });


        // One SettingsApi is shared by the four offline listeners. isChecked + "" turns the
        // boolean into "true" or "false", which is sent with the matching key.
        final SettingsApi seting = new SettingsApi(getActivity());
        offlineTaskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seting.saveOfflineSettings("favourite_app_task", isChecked + "");
            }
        });

        offlineProjectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seting.saveOfflineSettings("favourite_app_project", isChecked + "");
            }
        });

        offlineTicketsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seting.saveOfflineSettings("favourite_app_ticket", isChecked + "");
            }
        });

        offlinenotesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seting.saveOfflineSettings("favourite_app_notes", isChecked + "");
            }
        });


        rateLay = view.findViewById(R.id.rateLay);
        notOfflineLay = view.findViewById(R.id.notOfflineLay);
        notsLay = view.findViewById(R.id.notesLay);
        offlineLay = view.findViewById(R.id.offlineLay);
        notMainLay = view.findViewById(R.id.notMainLay);
        arrow = view.findViewById(R.id.arrow);
        offlinearrow = view.findViewById(R.id.offlinearrow);
        expndTxt = view.findViewById(R.id.expndTxt);
        offlineexpndTxt = view.findViewById(R.id.offlineexpndTxt);

        // The tickets section is shown only when the stored role name appears in
        // constant.getTicketsRoles(); an unknown or unset role hides it.
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        if (!Arrays.asList(constant.getTicketsRoles()).contains(getUserRole)) {
            ticketsLay.setVisibility(View.GONE);
        } else {
            ticketsLay.setVisibility(View.VISIBLE);
        }
        // Called before the preference listeners below are attached, so filling in the stored
        // values does not write them back or open LockScreen.
        changeNotificationValues();
        // The current visibility of notsLay decides the direction, so the header toggles: a
        // visible section collapses with "Expand " and a left arrow, and a hidden one expands with
        // "Collapse " and a down arrow.
        notMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notsLay.getVisibility() == View.VISIBLE) {
                    expndTxt.setText("Expand ");
                    constant.collapse(notsLay);
                    arrow.setImageResource(R.drawable.arrow_left);
                } else {
                    expndTxt.setText("Collapse ");
                    constant.expand(notsLay);
                    arrow.setImageResource(R.drawable.arrow_down);
                }
            }
        });

        // Same toggle as the notifications header, applied to the offline section and its own
        // label and arrow.
        notOfflineLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offlineLay.getVisibility() == View.VISIBLE) {
                    offlineexpndTxt.setText("Expand ");
                    constant.collapse(offlineLay);
                    offlinearrow.setImageResource(R.drawable.arrow_left);
                } else {
                    offlineexpndTxt.setText("Collapse ");
                    constant.expand(offlineLay);
                    offlinearrow.setImageResource(R.drawable.arrow_down);
                }
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.SoundSwitch, isChecked);

            }
        });

        notificationTaskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.NotificationSwitchTask, isChecked);
            }
        });
        notificationTicketSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.NotificationSwitchTicket, isChecked);
            }
        });
        notificationEventSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.NotificationSwitchEvent, isChecked);

            }
        });
        // The value is saved before changeLockValues runs because that method reads it back from
        // preferences to choose between opening LockScreen and clearing the lock.
        AppLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.AppLockSwitch, isChecked);
                changeLockValues();
            }
        });
        taskMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.taskMuteSwitch, isChecked);
            }
        });
        ticketMuteSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.ticketMuteSwitch, isChecked);
            }
        });
        eventMuteSearfh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.saveBoolValue(myPreferences.eventMuteSwitch, isChecked);

            }
        });

        rateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });

    }

    /**
     * Shows the no-internet message when offline. Otherwise it opens the store listing for this
     * app's own package through the market: scheme. If no activity can handle that URI, it falls
     * back to the same listing as a web URL.
     */
    private void openPlayStore() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
        } else {
            // context.getPackageName() gives the installed package id, so the link always points
            // at this build's listing.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Fallback for devices with no handler for market: links. This second
                // startActivity is not wrapped in a try block.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        }
    }

    /**
     * Copies stored values onto the switches. Each switch is set explicitly both ways, so a switch
     * always matches the preference, whatever state the layout gave it.
     */
    private void changeNotificationValues() {

        if (myPreferences.getBoolSwitchValues(myPreferences.NotificationSwitchTask)) {
            notificationTaskSwitch.setChecked(true);
        } else {
            notificationTaskSwitch.setChecked(false);
        }
        if (myPreferences.getBoolSwitchValues(myPreferences.NotificationSwitchTicket)) {
            notificationTicketSwitch.setChecked(true);
        } else {
            notificationTicketSwitch.setChecked(false);
        }
        if (myPreferences.getBoolSwitchValues(myPreferences.NotificationSwitchEvent)) {
            notificationEventSwitch.setChecked(true);
        } else {
            notificationEventSwitch.setChecked(false);
        }
        // The lock shows as on only when the saved boolean is true and LOCK_SETUP is exactly
        // "yes". A saved true without a completed setup shows the switch off.
        boolean lock = myPreferences.getBoolValue(myPreferences.AppLockSwitch);
        if (myPreferences.getStringValue(myPreferences.LOCK_SETUP).equals("yes") && lock) {
            AppLockSwitch.setChecked(true);
        } else {
            AppLockSwitch.setChecked(false);
        }

        if (myPreferences.getBoolSwitchValues(myPreferences.SoundSwitch)) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

    }

    /**
     * When the lock preference is on and no successful LockScreen result has come back yet,
     * LockScreen is opened with request code 10. When it is off, the three lock strings are
     * cleared to empty, the flag is reset, and a snackbar is shown on HomeScreen's drawer layout.
     */
    private void changeLockValues() {
        if (myPreferences.getBoolValue(myPreferences.AppLockSwitch)) {
            if (!checkFromLockScrenn) {
                startActivityForResult(new Intent(context, LockScreen.class), 10);
            }
        } else {
            myPreferences.saveString(myPreferences.FIRST_TIME, "");
            myPreferences.saveString(myPreferences.CONFIRM_LOCK, "");
            myPreferences.saveString(myPreferences.LOCK_SETUP, "");
            checkFromLockScrenn = false;
            constant.ShowSnackBar(HomeScreen.drawer_layout, "Pin lock successfully removed");
        }
    }

    /**
     * The outcome depends only on resultCode: 10 means success, and any other value, including a
     * cancelled LockScreen, turns the switch off. Setting the switch off fires its listener, which
     * saves false and clears the lock strings through changeLockValues. Setting it on after
     * success usually changes nothing, because the user already checked it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            checkFromLockScrenn = true;
            AppLockSwitch.setChecked(true);
        } else {
            AppLockSwitch.setChecked(false);
            checkFromLockScrenn = false;
        }
    }

    /**
     * getActivity() returns null when the fragment is not attached, so this may only be called
     * while it is attached, as Init does from onCreateView.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }
}
