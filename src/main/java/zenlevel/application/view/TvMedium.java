package zenlevel.application.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's medium font. It loads the bundled asset font "poppin_medium.ttf" in every
 * constructor, so it works the same from code and from XML layouts.
 */
public class TvMedium extends AppCompatTextView {

    public TvMedium(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }

    public TvMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }

    public TvMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }
}
