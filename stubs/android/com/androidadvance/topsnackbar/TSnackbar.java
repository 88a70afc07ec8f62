/*
 * Stand-in for com.androidadvance:topsnackbar (not served by the registry here): a message bar
 * shown at the top of the given view's window for a while, with an optional action.
 * Only the members the app calls.
 */
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which queues bars so only one shows at a time and animates them, this adds
 * each bar at once, so bars shown together stack.
 */
public class TSnackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView messageView;
    private final TextView actionView;
    private int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(Color.parseColor("#323232"));
        messageView = new TextView(parent.getContext());
        messageView.setId(com.zenlevel.workdek.R.id.snackbar_text);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(text);
        actionView = new TextView(parent.getContext());
        actionView.setId(com.zenlevel.workdek.R.id.snackbar_action);
        actionView.setVisibility(View.GONE);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.addView(actionView);
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // Takes the root view as parent, where the library climbs from the view to a suitable
        // container such as the content frame.
        return new TSnackbar((ViewGroup) view.getRootView(), text, duration);
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public TSnackbar setMaxWidth(int maxWidth) {
        messageView.setMaxWidth(maxWidth);
        return this;
    }

    public View getView() {
        return view;
    }

    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    /** Shown on the main thread: at once there, posted to it from another thread. */
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return;
        }
        if (isShown()) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, lp);
        handler.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (view.getParent() != null) parent.removeView(view);
    }
}
