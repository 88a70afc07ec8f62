/*
 * Shows a dialog-styled screen for a lost connection that closes once the device is online again.
 * Yes shows a progress dialog, waits two seconds and finishes only if Constant reports a
 * connection. No, or a tap outside the dialog, closes it at once.
 */
package zenlevel.application.activities;

import zenlevel.application.helpers.Constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlevel.workdek.R;

public class NoInternetScreen extends Activity {
    Context context = null;
    Constant constant = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_no_internet);
        context = this;
        constant = new Constant(context);

        TextView yesBtn = (TextView) findViewById(R.id.yesBtn);
        TextView noBtn = (TextView) findViewById(R.id.noBtn);

        // The dialog is 80% of the screen width, using integer division; for a 1080 px screen that
        // is 1080 - 216 = 864.
        int width = constant.getScreenWidth() - ((constant.getScreenWidth() * 20) / 100);

        findViewById(R.id.drawer_layout).setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showProgressDialog();
                // If the device is still offline after the delay, the dialog stays open and Yes
                // can be pressed again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        constant.hideDialog();
                        if (constant.isInternetConnected())
                            finish();
                    }
                }, 2000);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) (context)).finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_CANCELED the dialog closes only if the connection is back.
        switch (resultCode) {
            // Result codes other than RESULT_CANCELED are ignored.
            case RESULT_CANCELED:
                if (constant.isInternetConnected())
                    finish();
                else
                    System.out.println("Not online yet");
                break;
        }
    }
}
