/*
 * Switches playback to the stream chosen in the definition popup and restarts it at a position
 * fixed when this listener was built. Streams with an empty or null URL are ignored without any
 * message.
 */
package app.ui.handler;

import android.text.TextUtils;

import app.player.popup.DefinitionPopup;
import app.util.ToastUtil;

import com.nornezo.sdk.model.entity.asset.AssetVod;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class VodSwitchListener implements DefinitionPopup.DefinitionSelectListener {
    public final WasuPlayerActivity activity;
    public final int seekPosition;

    public VodSwitchListener(WasuPlayerActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onDefinitionSelected(AssetVod vod) {
        // Reloads the player with the chosen stream and resumes at the saved position.
        if (!TextUtils.isEmpty(vod.getUrl())) {
            ToastUtil.show("正在切换到:" + vod.getName() + ",请稍后");
            // The current vod is updated before setUp, whose title argument reads the current
            // vod's name back.
            WasuPlayerActivity.setCurrentVod(activity, vod);
            // Pausing first stops the old stream before the player is set up again.
            WasuPlayerActivity.getVideoPlayer(activity).pauseVideo();
            WasuPlayerActivity.getVideoPlayer(activity).setUp(WasuPlayerActivity.getPlayUrl(activity), false, "", WasuPlayerActivity.getCurrentVod(activity).getName());
            WasuPlayerActivity.getVideoPlayer(activity).startPlay();
            // The start position is set last, after setUp and startPlay.
            WasuPlayerActivity.getVideoPlayer(activity).setSeekOnStart(seekPosition);
        }
    }
}
