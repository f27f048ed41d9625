package sdk.internal.core.ui.widget.refresh;

import app.player.progress.ProgressTracker;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

/**
 * Told by a pull-to-refresh frame how its header moves: pulled out (prepare), refreshing,
 * refresh complete, back at rest (reset), and each position on the way (the tracker holds it).
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, ProgressTracker tracker);
}
