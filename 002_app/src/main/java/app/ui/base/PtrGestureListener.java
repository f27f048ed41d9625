/*
 * Gesture listener for the pull-to-refresh layout that tells sideways drags from vertical ones. It
 * claims each gesture at onDown, so later scroll events reach onScroll. Taps, flings and long
 * presses are not consumed. Each scroll compares the absolute distances, sets the layout's
 * scrolling flag and turns pulling off while pulling is enabled.
 */
package app.ui.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nornezo.sdk.view.ui.components.CusCommonPtrFrameLayout;

public class PtrGestureListener implements GestureDetector.OnGestureListener {

    public final CusCommonPtrFrameLayout layout;

    public PtrGestureListener(final CusCommonPtrFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event makes the detector keep sending the scroll events that
        // follow.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // Horizontal scrolls are consumed here, vertical ones are left to the pull-to-refresh
        if ((distanceX < 0 ? -distanceX : distanceX) > (distanceY < 0 ? -distanceY
                : distanceY)) {
            // Only a scroll seen while pulling is still enabled marks the layout as scrolling
            // sideways and turns pulling off; later sideways scrolls skip this.
            if (CusCommonPtrFrameLayout.isPullEnabled(layout)) {
                CusCommonPtrFrameLayout.setScrolling(layout, true);
                CusCommonPtrFrameLayout.setPullEnabled(layout, false);
            }
            // True tells the detector the sideways scroll was consumed.
            return true;
        } else {
            // Equal distances count as vertical, so distances 5 and 5, or 3 and 10, end up here.
            // The scrolling flag is cleared, and pulling is likewise turned off if it was on.
            if (CusCommonPtrFrameLayout.isPullEnabled(layout)) {
                CusCommonPtrFrameLayout.setScrolling(layout, false);
                CusCommonPtrFrameLayout.setPullEnabled(layout, false);
            }
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
}
