/*
 * Shows one editable sticky note that fills the screen. Init hides the layout's own top bar, sizes
 * the EditText and asks GetStickyNote to load the note into it. onStop passes the current text to
 * GetStickyNote.saveStickyNote, so the note is saved each time the fragment stops. onResume sets
 * up the host's shared top bar for this screen.
 */
package zenlevel.application.fragments;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.web_apis.GetStickyNote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

public class StickyFragment extends Fragment {
    Api api = null;
    View view = null;
    Constant constant = null;
    Context context = null;
    EditText editText = null;
    RelativeLayout topBar = null;
    LinearLayout mainLayout = null;
    GetStickyNote getStickyNote = null;
    TopBarControls topBarControls = null;

    @Override
    public void onResume() {
        super.onResume();
        topBarControls.setTopBarTitle("Sticky Note");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "sticky");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        topBarControls.showFloatingButton(View.GONE, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inflate_sticky_note, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        // The host activity must implement TopBarControls or this cast throws ClassCastException.
        topBarControls = (TopBarControls) context;
        constant = new Constant(context);
        getStickyNote = new GetStickyNote(context);
        topBar = view.findViewById(R.id.topBar);
        // The layout's own top bar is hidden because the host's shared top bar, set up in
        // onResume, is used here.
        topBar.setVisibility(View.GONE);
        mainLayout = view.findViewById(R.id.mainLayout);
        editText = view.findViewById(R.id.stickyText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so the gap is 10 pixels on each side whatever the screen
        // density.
        params.setMargins(10, 10, 10, 10);
        editText.setLayoutParams(params);
        editText.setLines(200);
        getStickyNote.fetchStickyNote(editText);
    }


    /**
     * onStop runs when the user leaves this screen or the app goes to the background, so the text
     * present at that moment is saved every time.
     */
    @Override
    public void onStop() {
        super.onStop();
        getStickyNote.saveStickyNote(editText.getText().toString());
    }

    private MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }
}
