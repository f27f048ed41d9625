/*
 * Waits for the first global layout of a frame, then stores the frame's measured height on the
 * activity.
 */
package app.ui.handler;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WasuPlayerActivity activity;
    public final FrameLayout layout;

    public PlayerLayoutListener(WasuPlayerActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once; otherwise it would rerun on every layout
        // pass.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        WasuPlayerActivity.setPlayerHeight(activity, layout.getHeight());
    }
}
