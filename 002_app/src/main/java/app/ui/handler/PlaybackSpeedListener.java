/*
 * Applies the speed chosen in the speed popup straight to the activity's video player; the float
 * is passed through without clamping.
 */
package app.ui.handler;

import app.player.popup.SpeedPopup;

import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class PlaybackSpeedListener implements SpeedPopup.SpeedSelectListener {
    public final WasuPlayerActivity activity;

    public PlaybackSpeedListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeedSelected(float speed) {
        WasuPlayerActivity.getVideoPlayer(activity).setSpeed(speed);
    }
}
