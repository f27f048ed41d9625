/*
 * Dismisses the traffic alert overlay on tap, starts playback, and records on the activity that
 * the alert has been shown.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class HideOverlayClickListener implements View.OnClickListener {
    public final WasuPlayerActivity activity;

    public HideOverlayClickListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // GONE also frees the overlay's layout space, unlike INVISIBLE.
        WasuPlayerActivity.getTrafficAlertLayout(activity).setVisibility(View.GONE);
        WasuPlayerActivity.getVideoPlayer(activity).startPlay();
        activity.trafficAlertShown = true;
    }
}
