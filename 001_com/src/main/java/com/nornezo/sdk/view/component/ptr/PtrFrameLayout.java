/*
 * Runs one refresh cycle through its status: INIT, then PREPARE on the first move away from offset
 * 0, LOADING in startRefresh, COMPLETE in refreshComplete, and INIT again once the views are back
 * at offset 0 and no finger is down. dispatchTouchEvent feeds each gesture into the tracker and
 * moves the views by its offsets. scrollTo animates a move after release, and both paths go
 * through moveTo, which shifts the header and content and calls the UI handlers in the order they
 * were added. The refresh listener decides whether a pull may start and gets onRefresh; the caller
 * then ends it with refreshComplete.
 */
package com.nornezo.sdk.view.component.ptr;

import app.player.progress.ProgressTracker;
import lib.core.common.ui.widget.refresh.PtrRefreshListener;
import sdk.internal.core.ui.widget.refresh.PtrUIHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame around one content view. Pulling the content down while the handler
 * allows it moves a header out above it (slowed by the resistance); released at or past the
 * refresh offset (header height times the ratio) it refreshes, keeping the header in view, until
 * {@link #refreshComplete()} closes it. The tracker holds the current offset, the header height and the
 * refresh offset.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Only moveTo, startRefresh and refreshComplete change this.
     */
    public byte status = PTR_STATUS_INIT;
    public View headerView;
    public View contentView;
    public final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    public PtrRefreshListener ptrHandler;
    public final ProgressTracker tracker = new ProgressTracker();
    /**
     * Offset kept as a float so that small moves add up; moveTo truncates it to whole pixels for
     * the tracker and the views.
     */
    public float position;
    public int durationToClose = 200;
    public int durationToCloseHeader = 1000;
    public boolean pullToRefresh;
    public boolean keepHeaderWhenRefresh = true;
    public boolean disableWhenHorizontalMove;
    public boolean refreshEnabled = true;
    public boolean pulling;
    /**
     * Set at most once per gesture and cleared on ACTION_DOWN.
     */
    public boolean horizontalMove;
    public float downX, downY;
    public final int touchSlop;
    /**
     * The one running close or settle animation; a new touch, a new scrollTo or detaching cancels
     * it.
     */
    public ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrRefreshListener handler) {
        ptrHandler = handler;
    }

    public void setResistance(float resistance) {
        tracker.setResistance(resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        tracker.setRatio(ratio);
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /** With true the refresh starts as soon as the pull reaches the refresh offset. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /** Enables or disables pulling. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** With true a gesture that starts sideways is left to the content (e.g. a banner). */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    /** Whether a refresh is running. */
    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /** Refresh complete: the header closes. Does nothing while no refresh runs. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Closes from wherever the header is now, over the longer close time.
        scrollTo(0, durationToCloseHeader);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the last child that is not the header as the content, stopping at the first match
        // from the end.
        for (int i = getChildCount() - 1; i >= 0 && contentView == null; i--) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured at full width with no height limit, so its natural height becomes
        // the tracker's total; the content fills the frame exactly.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (headerView != null) {
            headerView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tracker.setTotal(headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            contentView.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the content and both are shifted by the current offset; at
        // offset 0 the header lies fully above the frame's top edge.
        int offset = tracker.getCurrent();
        if (headerView != null) {
            headerView.layout(0, offset - headerView.getMeasuredHeight(), r - l, offset);
        }
        if (contentView != null) {
            contentView.layout(0, offset, r - l, offset + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without both views, or while disabled, touches pass to the children as in a plain
        // ViewGroup.
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                horizontalMove = false;
                downX = e.getX();
                downY = e.getY();
                tracker.beginTouch(e.getX(), e.getY());
                if (scroller != null) {
                    scroller.cancel();
                }
                // The children get the down event, but returning true keeps the rest of the
                // gesture coming to this frame even if no child takes it.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                tracker.dragTo(e.getX(), e.getY());
                float dx = Math.abs(e.getX() - downX);
                // A gesture counts as sideways only before a pull starts and once it has moved
                // past the touch slop, further sideways than up or down.
                if (disableWhenHorizontalMove && !pulling && !horizontalMove && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                    horizontalMove = true;
                }
                float offsetY = tracker.getOffsetY();
                boolean down = offsetY > 0;
                // A downward move pulls only if refreshing is on and the listener allows it; an
                // upward move is taken only while the header still shows, so pushing up closes the
                // header before the content scrolls.
                if (!horizontalMove && ((down && refreshEnabled && ptrHandler != null && ptrHandler.canRefresh(this, contentView, headerView))
                        || (!down && tracker.getCurrent() > 0))) {
                    if (!pulling) {
                        pulling = true;
                        // The first pulling move cancels the children's touch, so a press in the
                        // content does not become a click.
                        cancelChildren(e);
                    }
                    moveTo(position + offsetY);
                    return true;
                }
                // Once a pull has started, moves the frame does not use are swallowed instead of
                // reaching the content.
                return pulling || super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.endTouch();
                // Released with the header showing, onRelease chooses where to settle; otherwise
                // moveTo(0) runs so a prepared pull resets now that the tracker is no longer
                // dragging.
                if (tracker.getCurrent() > 0) {
                    onRelease();
                } else {
                    moveTo(0);
                }
                return pulling || super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    public final void cancelChildren(MotionEvent e) {
        // The cancel copy goes through ViewGroup's own dispatch, not this method, and is recycled
        // afterwards.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    public final void moveTo(float to) {
        // Clamped at 0, e.g. position 10 moved by -25 ends at 0, not -15.
        position = Math.max(0, to);
        int offset = (int) position;
        int change = offset - tracker.getCurrent();
        if (change != 0) {
            tracker.setCurrent(offset);
            // The views are shifted in place rather than laid out again; onLayout places them at
            // the same offset on the next pass.
            headerView.offsetTopAndBottom(change);
            contentView.offsetTopAndBottom(change);
            invalidate();
            if (status == PTR_STATUS_INIT && offset > 0) {
                status = PTR_STATUS_PREPARE;
                for (PtrUIHandler handler : uiHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
            }
            // With pullToRefresh the refresh starts during the drag, as soon as the tracker
            // reports the limit was just crossed.
            if (pullToRefresh && status == PTR_STATUS_PREPARE && tracker.isDragging() && tracker.justCrossedLimit()) {
                startRefresh();
            }
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIPositionChange(this, tracker.isDragging(), status, tracker);
            }
        }
        // Back at rest after a pull or a refresh: ready for the next one.
        if (offset == 0 && !tracker.isDragging() && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    public final void onRelease() {
        // A prepared pull starts refreshing when the tracker reports it is at its end on release.
        if (status == PTR_STATUS_PREPARE && tracker.isAtEnd()) {
            startRefresh();
        }
        if (status == PTR_STATUS_LOADING && keepHeaderWhenRefresh) {
            // Settles at no more than the header's height, e.g. a 100 px header pulled to 160
            // settles at 100, while one released at 80 stays at 80.
            scrollTo(Math.min(tracker.getCurrent(), tracker.total), durationToClose);
        } else {
            // Otherwise it closes, using the longer close time when the refresh has already
            // completed.
            scrollTo(0, status == PTR_STATUS_COMPLETE ? durationToCloseHeader : durationToClose);
        }
    }

    public final void startRefresh() {
        // The status is set first, so isRefreshing is true inside onRefresh and refreshComplete
        // works even when called from there.
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefresh(this);
        }
    }

    public final void scrollTo(int to, int duration) {
        if (scroller != null) {
            scroller.cancel();
        }
        // With no distance to cover, moveTo still runs so the reset to INIT can happen at offset
        // 0.
        if (to == tracker.getCurrent()) {
            moveTo(to);
            return;
        }
        // Animates from the unrounded position, not the tracker's whole-pixel offset.
        scroller = ValueAnimator.ofFloat(position, to).setDuration(duration);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops later moveTo calls once the view has left the window.
        if (scroller != null) {
            scroller.cancel();
        }
    }
}
