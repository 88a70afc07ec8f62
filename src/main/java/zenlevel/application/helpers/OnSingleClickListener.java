/*
 * Click listener that passes a click on to onSingleClick only when more than 2000 ms of uptime
 * have passed since the previous click.
 */
package zenlevel.application.helpers;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 2000;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is stored before the check, so dropped clicks also reset the timer: taps 1500
        // ms apart keep being ignored.
        mLastClickTime = currentClickTime;

        // Only perform action if MIN_CLICK_INTERVAL is passed between clicks.
        if (elapsedTime <= MIN_CLICK_INTERVAL){
            return;

        }
        onSingleClick(v);
    }
}
