/*
 * Supplies the simple control layout and its play and pause selector drawables on top of
 * WasuBaseVideoPlayer, which handles set-up, full screen and state copying. It declares no
 * (Context, Boolean) constructor, so the base full-screen path builds its copy through the
 * Context-only one.
 */
package com.nornezo.sdk.videoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.nornezo.sdk.R;

public class WasuSimpleVideoPlayer extends WasuBaseVideoPlayer {

    public WasuSimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WasuSimpleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WasuSimpleVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wasu_video_layout_simple;
    }

    @Override
    public void updatePlayPauseIcon() {
        // The pause selector shows only while playing; every other state, including buffering and
        // paused, gets the play selector.
        if (currentState == STATE_PLAYING) {
            playOrPauseView.setImageResource(R.drawable.wasu_video_click_pause_selector);
        } else {
            playOrPauseView.setImageResource(R.drawable.wasu_video_click_play_selector);
        }
    }

}
