/*
 * onMeasure and onLayout repeat one wrapping walk over the visible children. x grows by each
 * child's measured width plus its left and right margins, and a break moves y down by the height
 * of the line just closed, so the places set in onLayout match the size reported by onMeasure.
 * onMeasure measures the children and sizes the group from the widest line and the summed line
 * heights plus padding. onLayout only reads the stored measurements and places the children. The
 * layout-params overrides give every child MarginLayoutParams, which both passes cast to without
 * checking.
 */
package zenlevel.application.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout for chips and icons: children are placed left to right and a child that does not
 * fit in what is left of the line starts a new line. Each line is as tall as its tallest child.
 * Children added without layout params wrap their content; margins from XML are honoured. Gone
 * children take no space.
 */
public class PredicateLayout extends ViewGroup {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width the limit stays at Integer.MAX_VALUE, so no child ever wraps
        // and all of them share one line.
        int maxWidth = Integer.MAX_VALUE;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        }

        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // A used width of zero measures each child against the whole width spec, not against
            // what is left on the current line, so a child keeps its size and moves to a new line
            // instead of shrinking.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a child wider than the limit on an empty line instead of
            // leaving a blank line above it. With a limit of 300 and children 200 and 150 wide,
            // the second one sees 350 > 300 and starts at y equal to the first line's height.
            if (x > 0 && x + childWidth > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += childWidth;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, childHeight);
        }

        // resolveSize then clamps each value: an EXACTLY spec takes its own size, AT_MOST takes
        // the smaller of the two, and UNSPECIFIED keeps this value.
        int width = Math.max(usedWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(y + lineHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + childWidth > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams)
            return new MarginLayoutParams((MarginLayoutParams) p);
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false here makes ViewGroup convert other params through
        // generateLayoutParams(LayoutParams) when a child is added, which keeps the
        // MarginLayoutParams casts in both passes from failing.
        return p instanceof MarginLayoutParams;
    }
}
