package zenlevel.application.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the add/edit/detail screens. It tells its listener when the soft keyboard opens
 * or closes, read from its own height: the window shrinks it while the keyboard is up and gives
 * the height back when the keyboard closes. The first measure, before any layout, reports nothing.
 */
public class CustomLayout extends RelativeLayout {

    private Listener listener;

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null stops the callbacks; screens do this in onDestroy.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();
        if (listener != null && actualHeight != 0) {
            if (actualHeight > proposedHeight) {
                listener.onSoftKeyboardShown(true);
            } else if (actualHeight < proposedHeight) {
                listener.onSoftKeyboardShown(false);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
