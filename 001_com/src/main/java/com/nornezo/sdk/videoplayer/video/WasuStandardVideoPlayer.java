/*
 * Supplies the standard control layout and its play and pause icons on top of WasuBaseVideoPlayer,
 * which handles set-up, full screen and state copying. It declares no (Context, Boolean)
 * constructor, so the base full-screen path builds its copy through the Context-only one.
 */
package com.nornezo.sdk.videoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.nornezo.sdk.R;

public class WasuStandardVideoPlayer extends WasuBaseVideoPlayer {

    public WasuStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WasuStandardVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WasuStandardVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wasu_video_layout_standard;
    }

    @Override
    public void updatePlayPauseIcon() {
        // The pause icon shows only while playing; every other state, including buffering and
        // paused, gets the play icon.
        if (currentState == STATE_PLAYING) {
            playOrPauseView.setImageResource(R.drawable.wasu_icon_player_btn_pause_n);
        } else {
            playOrPauseView.setImageResource(R.drawable.wasu_icon_player_btn_play_n);
        }
    }

}
