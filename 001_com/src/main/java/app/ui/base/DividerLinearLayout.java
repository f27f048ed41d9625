/*
 * Extends a linear layout with its own divider handling: a drawable read from the given style is
 * placed between visible children, in the middle mode only. Space is reserved during measurement
 * by writing the divider's size into each qualifying child's leading margin, and onDraw later
 * paints the divider inside that margin. setDividerDrawable caches the drawable's intrinsic size
 * and enables drawing only while a divider exists, and hasDividerBeforeChild is the single rule
 * that both measuring and drawing consult.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {

    public static final int[] ATTRS = new int[]{android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding};
    public Drawable divider;
    public int dividerWidth;
    public int dividerHeight;
    public int dividerPadding;
    public int showDividers;


    public DividerLinearLayout(Context context, int defStyleAttr) {
        super(context);
        // Attributes are read only from the defStyleAttr theme style, with no XML attribute set;
        // indexes 0, 1 and 2 follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyleAttr, 0);
        this.setDividerDrawable(a.getDrawable(0));
        this.dividerPadding = a.getDimensionPixelSize(2, 0);
        this.showDividers = a.getInteger(1,SHOW_DIVIDER_NONE);
        a.recycle();

    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        if(divider != this.divider) {
            this.divider = divider;
            if(divider != null) {
                this.dividerWidth = divider.getIntrinsicWidth();
                this.dividerHeight = divider.getIntrinsicHeight();
            } else {
                this.dividerWidth = 0;
                this.dividerHeight = 0;
            }

            // Views that will not draw skip onDraw, so this toggle is what lets the dividers
            // appear once a drawable is set.
            this.setWillNotDraw(divider == null);

            // A changed size alters the margins assigned in measureChildWithMargins, hence the new
            // layout pass.
            this.requestLayout();
        }

    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        LinearLayout.LayoutParams lp;
        int index = this.indexOfChild(child);
        int orientation = this.getOrientation();
        lp = (LayoutParams) child.getLayoutParams();
        // The margin is overwritten on every measure, so any top or left margin that such a
        // child's layout params already carry is replaced by the divider size.
        if(this.hasDividerBeforeChild(index)) {
            if(orientation == VERTICAL) {
                lp.topMargin = this.dividerHeight;
            } else {
                lp.leftMargin = this.dividerWidth;
            }
        }

        int count = this.getChildCount();

        if(index == count - 1 && this.hasDividerBeforeChild(count)) {
            if(orientation == VERTICAL) {
                lp.bottomMargin = this.dividerHeight;
            } else {
                lp.rightMargin = this.dividerWidth;
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(this.divider != null) {
            if(getOrientation() == VERTICAL) {
                this.drawVertical(canvas);
            } else {
                this.drawHorizontal(canvas);
            }
        }

        super.onDraw(canvas);
    }

    public final void drawVertical(Canvas canvas) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // The divider is drawn at the start of the margin reserved during measurement, so it
            // fills the gap just above the child.
            if(child != null && child.getVisibility() != GONE && this.hasDividerBeforeChild(i)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                this.drawHorizontalDivider(canvas, child.getTop() - lp.topMargin);
            }
        }

        if(this.hasDividerBeforeChild(count)) {
            View lastChild = this.getChildAt(count - 1);
            int top;
            if(lastChild == null) {
                top = this.getHeight() - this.getPaddingBottom() - this.dividerHeight;
            } else {
                top = lastChild.getBottom();
            }


            this.drawHorizontalDivider(canvas, top);
        }

    }

    public final void drawHorizontal(Canvas canvas) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(child != null && child.getVisibility() != GONE && this.hasDividerBeforeChild(i)) {
                LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                this.drawVerticalDivider(canvas, child.getLeft() - lp.leftMargin);
            }
        }

        if(this.hasDividerBeforeChild(count)) {
            View lastChild = this.getChildAt(count - 1);
            int left;
            if(lastChild == null) {
                left = this.getWidth() - this.getPaddingRight() - this.dividerWidth;
            } else {
                left = lastChild.getRight();
            }


            this.drawVerticalDivider(canvas, left);
        }

    }

    public final void drawHorizontalDivider(Canvas canvas, int top) {
        // The horizontal extent is inset by padding and dividerPadding: width 300, side padding 10
        // and dividerPadding 5 give bounds from 15 to 285.
        this.divider.setBounds( getPaddingLeft() + dividerPadding, top, this.getWidth() - this.getPaddingRight() - dividerPadding, top + this.dividerHeight);
        this.divider.draw(canvas);
    }

    public final void drawVerticalDivider(Canvas canvas, int left) {
        // The vertical counterpart insets top and bottom by padding plus dividerPadding and spans
        // dividerWidth from the given left edge.
        this.divider.setBounds(left, getPaddingTop() + dividerPadding, left + this.dividerWidth, this.getHeight() - this.getPaddingBottom() - dividerPadding);
        this.divider.draw(canvas);
    }

    // only the middle divider mode is honoured: a divider needs a visible child before it
    public final boolean hasDividerBeforeChild(int childIndex) {
        if(childIndex == 0 || childIndex == getChildCount()) {
            return false;
        } else if((this.showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;

            // Scans back from the preceding child: with children A gone and B visible, B gets no
            // divider, while a visible C after them does, because B counts.
            for(int i = childIndex - 1; i >= 0; --i) {
                if(this.getChildAt(i).getVisibility() != View.GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }

            return hasVisibleViewBefore;
        } else {
            return false;
        }
    }
}
