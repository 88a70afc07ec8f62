package zenlevel.application.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's regular font. It loads the bundled asset font "poppin_regular.ttf" in
 * every constructor, so it works the same from code and from XML layouts.
 */
public class EtNormal extends AppCompatEditText {

    public EtNormal(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }

    public EtNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }

    public EtNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }
}
