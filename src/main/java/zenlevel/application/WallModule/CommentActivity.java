/*
 * Hosts the comment screen for one wall post by placing a wallCommentFragment in its frame with
 * the launch extras as arguments. While alive, it listens for "update_count" broadcasts and shows
 * a dialog for those of type header_notify. A static title view lets the hosted fragment change
 * the top bar through setTopTitle. onDestroy releases both the title view and the receiver.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.pagePojo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenlevel.workdek.R;

public class CommentActivity extends AppCompatActivity {
    /**
     * Static so fragments can set the title without holding the activity. It is only valid between
     * onCreate and onDestroy of the instance that set it.
     */
    static TextView topBarTitle;
    pagePojo.Page page = null;
    UpdateCount updateCount = null;
    Constant constant = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_coment_activity);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        constant = new Constant(this);
        updateCount = new UpdateCount();
        IntentFilter filter = new IntentFilter("update_count");
        registerReceiver(updateCount, filter);

        WallHomePojo.wallData page = null;
        page = (WallHomePojo.wallData) getIntent().getSerializableExtra("single");
        Bundle b = new Bundle();
        b.putString("from", getIntent().getStringExtra("from"));
        // The from extra must be present, or equals throws. Notification launches pass only
        // id_open. Other launches pass the position, which defaults to -1, and the serialized post
        // as single.
        if (getIntent().getStringExtra("from").equals("notification")) {
            b.putInt("id_open", getIntent().getIntExtra("id_open", -1));
        } else {
            b.putInt("position", getIntent().getIntExtra("position", -1));
            b.putSerializable("single", page);
        }


        Fragment fragment = new wallCommentFragment();
        fragment.setArguments(b);
        // After recreation the fragment manager restores the existing fragment, so adding here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // Flag 2 replaces and adds a back-stack entry, so the back-stack count is 1 from the
            // start.
            changeFragment(fragment, "comment", 2);
        }


    }

    public void onBackClick(View v) {
        onBackPressed();

    }

    public static void setTopTitle(String title) {
        if (topBarTitle != null)
            topBarTitle.setText(title);
    }


    @Override
    public void onBackPressed() {

        // A count of 1 means only the comment fragment is left, and popping it would leave an
        // empty frame. The activity finishes instead, or, when launched from a push, starts
        // HomeScreen in a cleared task, which also removes this activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getIntent().hasExtra("push")) {
                Intent homeIntent = new Intent(this, HomeScreen.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
            } else {
                finish();
            }

        } else getSupportFragmentManager().popBackStack();

    }

    /**
     * Flag 1 adds with slide animations and a back-stack entry. Flag 0 adds with no back-stack
     * entry. Any other value replaces the frame's content and adds a back-stack entry. When a
     * fragment with the same tag is already visible, nothing is committed, and flag 1 pops the
     * back stack instead.
     */
    private void changeFragment(Fragment f, String TAG, int flag) {
        Fragment f1 = getSupportFragmentManager().findFragmentByTag(TAG);
        if (f1 != null && f1.isVisible()) {
            if (flag == 1)
                getSupportFragmentManager().popBackStack();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        if (flag == 1) {

            fragmentTransaction.setCustomAnimations(R.anim.from_right, R.anim.from_right_back, R.anim.from_left_back, R.anim.from_left);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.fragment_frame, f, TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (flag == 0)
                fragmentTransaction.add(R.id.fragment_frame, f, TAG);
            else {
                fragmentTransaction.replace(R.id.fragment_frame, f, TAG);
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only when it still points at this instance's view, so a newer
        // CommentActivity keeps its title view.
        if (topBarTitle == findViewById(R.id.topBarTitle)) {
            topBarTitle = null;
        }
        try {
            unregisterReceiver(updateCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class UpdateCount extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String body = intent.getStringExtra("count");
                String type = intent.getStringExtra("type");

                // A broadcast must carry a type extra, or equals throws. Other types are ignored.
                // count becomes the dialog body, and url becomes its detail, with an empty string
                // when url is absent.
                if (type.equals("header_notify")) {
                    String titleDetail = "";
                    if (intent.hasExtra("url")) {
                        titleDetail = intent.getStringExtra("url");
                    }

                    constant.showSimpleDialogMessage(body, titleDetail);

                }


            } else {
                Log.e("intent home--->", "null");
            }
        }
    }


}
