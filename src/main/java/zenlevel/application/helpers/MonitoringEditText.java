/*
 * Edit text that draws its text in a font loaded from the app's assets, and tells registered
 * listeners when the user pastes through the text context menu. Listeners are kept in a list
 * filled by addListener. onTextContextMenuItem lets the platform carry out the menu action and
 * then calls the matching hook, and only the paste hook walks the list.
 */
package zenlevel.application.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoringEditText extends androidx.appcompat.widget.AppCompatEditText {
    ArrayList<MonitoringEditText.GoEditTextListener> listeners = new ArrayList<>();

    public MonitoringEditText(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }

    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
    }

    public void addListener(MonitoringEditText.GoEditTextListener listener) {
        try {
            this.listeners.add(listener);
            return;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean onTextContextMenuItem(int id) {

        // The superclass performs the cut, copy or paste before the hook runs, so a listener that
        // reads the text on paste sees the pasted content; the superclass result is passed back
        // unchanged.
        boolean result = super.onTextContextMenuItem(id);


        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return result;
    }

    public void onTextCopy() {
    }

    public void onTextCut() {
    }

    public void onTextPaste() {
        Iterator<GoEditTextListener> iterator = this.listeners.iterator();
        while (iterator.hasNext())
            iterator.next().onUpdate();
    }

    public interface GoEditTextListener {
        void onUpdate();
    }
}
