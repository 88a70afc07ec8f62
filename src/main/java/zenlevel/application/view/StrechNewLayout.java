package zenlevel.application.view;

import android.content.Context;
import android.util.AttributeSet;

import zenlevel.application.helpers.PredicateLayout;

/**
 * Holds the option rows of a checkbox filter. The rows flow left to right and wrap onto new
 * lines, the same as PredicateLayout.
 */
public class StrechNewLayout extends PredicateLayout {

    public StrechNewLayout(Context context) {
        super(context);
    }

    public StrechNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrechNewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
