package zenlevel.application.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for semibold text. The app loads no semibold font file, so it uses the medium one. It
 * loads the bundled asset font "poppin_medium.ttf" in every constructor, so it works the same from
 * code and from XML layouts.
 */
public class TvSemibold extends AppCompatTextView {

    public TvSemibold(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }

    public TvSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }

    public TvSemibold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_medium.ttf"));
    }
}
