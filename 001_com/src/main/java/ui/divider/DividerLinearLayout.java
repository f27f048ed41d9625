/*
 * Draws a drawable divider between the visible children of a LinearLayout, reading the drawable,
 * the show flags and the padding from a style. Room for each divider is made during measurement by
 * writing the divider's size into the child's top or left margin. onDraw then paints the divider
 * in that gap, following the layout's orientation. shouldDrawDividerAt decides every position and
 * allows dividers only between children, never before the first or after the last.
 */
package ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
	/**
	 * Order matters: the constructor reads index 0 as the drawable, 1 as the show flags and 2 as
	 * the padding.
	 */
	public static final int[] ATTRS= new int[] {
	    android.R.attr.divider,
		android.R.attr.showDividers,
		android.R.attr.dividerPadding
	};
	public Drawable divider;
	public int dividerWidth;
	public int dividerHeight;
	public int showDividers;
	public int dividerPadding;

	public DividerLinearLayout(Context context, int defStyle) {
		super(context);

		// No attribute set is passed, so the values come only from the theme style named by
		// defStyle.
		TypedArray arr = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
		setDividerDrawable(arr.getDrawable(0));
		dividerPadding = arr.getDimensionPixelSize(2, 0);
		showDividers = arr.getInteger(1, 0);
		arr.recycle();
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// Setting the same drawable again skips the relayout.
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// Drawing stays off while there is no divider, so onDraw runs only when one exists.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	// Dividers take their room through the child's margins.
	@Override
	public void measureChildWithMargins(
		View child, int parentWidthMeasureSpec, int widthUsed,
		int parentHeightMeasureSpec, int heightUsed) {

		int index = indexOfChild(child);
		int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();
		// This replaces the child's own top or left margin rather than adding to it.
		if (shouldDrawDividerAt(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		int count = getChildCount();
		if (index == count - 1) {
			if (shouldDrawDividerAt(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		super.measureChildWithMargins(
			child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Children are drawn after onDraw, so dividers lie beneath any child that overlaps them.
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawVertical(canvas);
			} else {
				drawHorizontal(canvas);
			}
		}

		super.onDraw(canvas);
	}

	public final void drawVertical(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				if (shouldDrawDividerAt(i)) {
					LayoutParams params = (LayoutParams) child.getLayoutParams();
					// The margin set during measuring equals dividerHeight, so this top places the
					// divider in the gap above the child.
					drawHorizontalDivider(canvas, child.getTop() - params.topMargin);
				}
			}
		}

		if (shouldDrawDividerAt(count)) {
			View child = getChildAt(count - 1);
			final int top;
			if (child == null) {
				top = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				top = child.getBottom();
			}

			drawHorizontalDivider(canvas, top);
		}
	}

	public final void drawHorizontal(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				if (shouldDrawDividerAt(i)) {
					LayoutParams params = (LayoutParams) child.getLayoutParams();
					drawVerticalDivider(canvas, child.getLeft() - params.leftMargin);
				}
			}
		}

		if (shouldDrawDividerAt(count)) {
			View child = getChildAt(count - 1);
			final int left;
			if (child == null) {
				left = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				left = child.getRight();
			}

			drawVerticalDivider(canvas, left);
		}
	}

	public final void drawHorizontalDivider(Canvas canvas, int top) {
		// Spans the content width, less dividerPadding on each side.
		divider.setBounds(
			getPaddingLeft() + dividerPadding, top,
			getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
		divider.draw(canvas);
	}

	public final void drawVerticalDivider(Canvas canvas, int left) {
		// Spans the content height, less dividerPadding at top and bottom.
		divider.setBounds(
			left, getPaddingTop() + dividerPadding,
			left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
		divider.draw(canvas);
	}

	public final boolean shouldDrawDividerAt(int index) {
		if (index == 0 || index == getChildCount()) {
			return false;
		}

		// Only the middle flag is honoured; the beginning and end flags on their own produce no
		// divider.
		if ((showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
			return false;
		}

		// Only between children when a visible child precedes this one.
		boolean result = false;
		// With children A, B (GONE) and C, index 2 gets a divider because A is visible, while B is
		// skipped when drawing.
		for (int i = index - 1; i >= 0; i--) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				result = true;
				break;
			}
		}

		return result;
	}
}
