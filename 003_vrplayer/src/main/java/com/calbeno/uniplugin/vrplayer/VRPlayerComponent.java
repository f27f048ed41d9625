package com.calbeno.uniplugin.vrplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex component that exposes play and stop to JS and keeps the playback position across a stop
 * and a replay of the same url.
 */
public class VRPlayerComponent extends WXComponent<FullScreenAblePlayerView> {
    private FullScreenAblePlayerView playerView;
    private SimpleExoPlayer player;
    private String lastUri;
    private long startPosition;

    public VRPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FullScreenAblePlayerView initComponentHostView(@NonNull Context context) {
        playerView  = (FullScreenAblePlayerView) LayoutInflater.from(context).inflate(R.layout.player_view, null);
        // Set the stereo mode for the spherical surface view, the default value is STEREO_MODE_MONO.
        // STEREO_MODE_MONO displays the same content for both eyes.
        // STEREO_MODE_TOP_BOTTOM displays the content in the upper half for the left eye, and the
        // content in the lower half for the right eye.
        // STEREO_MODE_LEFT_RIGHT displays the content in the left half for the left eye, and the
        // content in the right half for the right eye.
        View view = playerView.getVideoSurfaceView();
        if (view instanceof SphericalGLSurfaceView) {
            ((SphericalGLSurfaceView) view).setDefaultStereoMode(C.STEREO_MODE_MONO);
        }
        // No saved position yet, so the first play starts at the default position.
        clearStartPosition();
        return playerView;
    }

    /**
     * 播放 VR 素材
     * @param url 素材地址
     */
    @JSMethod
    public void play(String url) {
        // The player is built on first play and again after stop has released it.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
        }
        // A new url drops the saved position, while the same url resumes where stop left off. url
        // must be non-null.
        if (!url.equals(lastUri)) {
            clearStartPosition();
            lastUri = url;
        }
        boolean haveStartPosition = startPosition != C.TIME_UNSET;
        if (haveStartPosition) {
            player.seekTo(startPosition);
        }
        MediaItem mediaItem = MediaItem.fromUri(url);
        // Passing false keeps the seek above. With no saved position the item starts at its
        // default position.
        player.setMediaItem(mediaItem, /* resetPosition= */ !haveStartPosition);
        player.prepare();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @JSMethod
    public void stop() {
        if (playerView != null) {
            playerView.onPause();
        }

        if (player != null) {
            // The position is read before release, because the player is discarded right after.
            updateStartPosition();
            player.release();
            player = null;
        }
    }

    @Override
    public void destroy() {
        // The page or component is gone without a stop from JS: the player is released all the same.
        stop();
        super.destroy();
    }

    private void updateStartPosition() {
        if (player != null) {
            // Clamped to 0 so the saved value never equals C.TIME_UNSET and always counts as a
            // resume point.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void clearStartPosition() {
        startPosition = C.TIME_UNSET;
    }
}
