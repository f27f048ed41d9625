/*
 * Routes video player callbacks to the player activity. Play errors are reported with the current
 * asset's cid and vid, but only once an asset detail exists. Definition, speed and related-list
 * clicks open the matching activity views, and both the next button and playback completion
 * advance to the next item. Fullscreen toggles resize the middle layout and switch orientation,
 * and back either leaves fullscreen or closes the activity. Info, state, pause, resume and
 * prepared events are accepted and ignored.
 */
package app.ui.handler;

import android.content.pm.ActivityInfo;
import android.widget.RelativeLayout;

import app.sdk.core.player.callback.PlayerEventAdapter;
import app.util.FormatUtils;

import com.nornezo.sdk.videoplayer.video.WasuStandardVideoPlayer;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class PlayerEventHandler extends PlayerEventAdapter {
    public final WasuPlayerActivity activity;

    public PlayerEventHandler(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayError(Object videoPlayer, int what, int extra) {
        // Without a loaded asset detail there is no cid or vid to report, so the error is dropped.
        if (WasuPlayerActivity.getAssetDetail(activity) != null) {
            activity.trackPlayError(activity.getBaseContext(), WasuPlayerActivity.getAssetDetail(activity).getCid(), WasuPlayerActivity.getAssetDetail(activity).getVid(), what, extra);
        }
    }

    public void onInfo(Object videoPlayer, int what, int extra) {
    }

    public void onStateChanged(Object videoPlayer, int value) {
    }

    @Override
    public void onClickDefinition(Object videoPlayer) {
        WasuPlayerActivity.callShowDefinitionPopup(activity);
    }

    @Override
    public void onClickSpeed(Object videoPlayer) {
        WasuPlayerActivity.callShowSpeedPopup(activity);
    }

    public void onPaused(Object videoPlayer) {
    }

    public void onResumed(Object videoPlayer) {
    }

    @Override
    public void onClickNext(Object videoPlayer) {
        WasuPlayerActivity.callPlayNext(activity);
    }

    @Override
    public void onPlayComplete(Object videoPlayer) {
        // Completion is handled like a tap on next, so playback continues into the following item.
        WasuPlayerActivity.callPlayNext(activity);
    }

    @Override
    public void onPrepared(Object videoPlayer) {
    }

    @Override
    public void onClickBack(Object videoPlayer) {
        // Back leaves fullscreen first; otherwise it closes the player.
        if (!WasuPlayerActivity.getVideoPlayer(activity).isLockScreen()) {
            if (WasuPlayerActivity.getVideoPlayer(activity).isFullscreen()) {
                // Fullscreen is left by clicking the player's own fullscreen view rather than by
                // calling exit directly.
                WasuPlayerActivity.getVideoPlayer(activity).getFullscreenView().performClick();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onFullscreenToggle(Object videoPlayer) {
        // The state is read from the player passed to the callback, which must be a
        // WasuStandardVideoPlayer for the cast to succeed.
        if (!((WasuStandardVideoPlayer) videoPlayer).isFullscreen()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The middle layout is resized before the player switches mode.
            WasuPlayerActivity.getMiddleLayout(activity).setLayoutParams(params);
            WasuPlayerActivity.getVideoPlayer(activity).enterFullScreen(activity, false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Full width, 200 dp high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FormatUtils.dpToPx(activity, 200.0f));
            WasuPlayerActivity.getMiddleLayout(activity).setLayoutParams(params);
            WasuPlayerActivity.getVideoPlayer(activity).exitFullScreen(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClickRelated(Object videoPlayer) {
        WasuPlayerActivity.callShowRelatedList(activity);
    }
}
