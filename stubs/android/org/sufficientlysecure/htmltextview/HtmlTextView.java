/*
 * Stand-in for org.sufficientlysecure:html-textview (not served by the registry here): a TextView
 * that shows HTML through the platform's Html parser. Only the members the app calls.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }
}
