/*
 * Builds one user's tile from the trtc_video_layout layout and keeps references to its parts, so
 * the meeting screen can update the name, cover, volume and network mark through plain setters.
 * Each button flips a local flag and reports the new value, together with the tile itself, to the
 * IVideoLayoutListener, which decides what the toggle does. When made movable, the tile follows
 * the finger by changing its translation rather than its layout position.
 */
package com.calbeno.uniplugin.videomeeting.widget.videolayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbeno.uniplugin.videomeeting.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One user's tile: the video, a cover with a title while there is no video, the user's name, a
 * voice volume bar, a network quality mark and a bar of buttons for this user's stream.
 */
public class TRTCVideoLayout extends RelativeLayout implements View.OnClickListener {
    private final TXCloudVideoView mVideoView;
    private final TextView mNoVideoView;
    private final TextView mUsernameView;
    private final ProgressBar mAudioVolumeBar;
    private final View mNetworkQualityView;
    private final View mBottomController;
    private final Button mFillButton;
    private final Button mMuteAudioButton;
    private final Button mMuteVideoButton;
    private final Button mMuteInSpeakerButton;
    private IVideoLayoutListener mListener;
    /**
     * Off by default, so touches go to the normal view handling until setMovable(true).
     */
    private boolean mMovable;
    /**
     * Starts true while the mute flags start false, so the first click on fill reports false and
     * the first click on any mute button reports true.
     */
    private boolean mIsFill = true;
    private boolean mIsMuteAudio;
    private boolean mIsMuteVideo;
    private boolean mIsMuteInSpeaker;
    /**
     * Raw screen position of the previous touch event, used to turn each move into a drag
     * distance.
     */
    private float mLastX;
    private float mLastY;

    public TRTCVideoLayout(Context context) {
        super(context);
        // Attaching to this tile makes the inflated views its children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.trtc_video_layout, this, true);
        mVideoView = findViewById(R.id.trtc_video_view);
        mNoVideoView = findViewById(R.id.trtc_no_video);
        mUsernameView = findViewById(R.id.trtc_username);
        mAudioVolumeBar = findViewById(R.id.trtc_audio_volume);
        mNetworkQualityView = findViewById(R.id.trtc_network_quality);
        mBottomController = findViewById(R.id.trtc_bottom_controller);
        mFillButton = findViewById(R.id.trtc_btn_fill);
        mMuteAudioButton = findViewById(R.id.trtc_btn_mute_audio);
        mMuteVideoButton = findViewById(R.id.trtc_btn_mute_video);
        mMuteInSpeakerButton = findViewById(R.id.trtc_btn_mute_in_speaker);
        // All four buttons share this tile's onClick, which tells them apart by identity.
        mFillButton.setOnClickListener(this);
        mMuteAudioButton.setOnClickListener(this);
        mMuteVideoButton.setOnClickListener(this);
        mMuteInSpeakerButton.setOnClickListener(this);
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    public void setIVideoLayoutListener(IVideoLayoutListener listener) {
        mListener = listener;
    }

    /** A movable tile can be dragged around its parent. */
    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    public void setBottomControllerVisibility(int visibility) {
        mBottomController.setVisibility(visibility);
    }

    public void updateUsername(String username) {
        mUsernameView.setText(username);
    }

    public void setUsernameVisibility(int visibility) {
        mUsernameView.setVisibility(visibility);
    }

    /** Shows or hides the cover that stands for the video, with its title. */
    public void updateNoVideoLayout(String title, int visibility) {
        mNoVideoView.setText(title);
        mNoVideoView.setVisibility(visibility);
    }

    public void setAudioVolumeProgressBarVisibility(int visibility) {
        mAudioVolumeBar.setVisibility(visibility);
    }

    /** volume: 0 to 100. */
    public void setAudioVolumeProgress(int volume) {
        mAudioVolumeBar.setProgress(volume);
    }

    /** quality: 0 unknown, 1 and 2 good, 3 and 4 poor, 5 and up bad or down. */
    public void updateNetworkQuality(int quality) {
        // Zero or a negative value hides the mark instead of giving it a colour.
        if (quality <= 0) {
            mNetworkQualityView.setVisibility(GONE);
            return;
        }
        // For example, 2 picks the good colour, 4 the poor one, and 5 or higher the bad one.
        int color = quality <= 2 ? R.color.meeting_network_good
                : quality <= 4 ? R.color.meeting_network_poor : R.color.meeting_network_bad;
        mNetworkQualityView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        mNetworkQualityView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and no flag changes, so the flags stay in step
        // with what the listener was last told.
        if (mListener == null) {
            return;
        }
        if (v == mFillButton) {
            mIsFill = !mIsFill;
            mListener.onClickFill(this, mIsFill);
        } else if (v == mMuteAudioButton) {
            mIsMuteAudio = !mIsMuteAudio;
            mListener.onClickMuteAudio(this, mIsMuteAudio);
        } else if (v == mMuteVideoButton) {
            mIsMuteVideo = !mIsMuteVideo;
            mListener.onClickMuteVideo(this, mIsMuteVideo);
        } else if (v == mMuteInSpeakerButton) {
            mIsMuteInSpeaker = !mIsMuteInSpeaker;
            mListener.onClickMuteInSpeakerAudio(this, mIsMuteInSpeaker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fixed tile keeps RelativeLayout's own touch handling.
        if (!mMovable) {
            return super.onTouchEvent(event);
        }
        // Only a move shifts the tile: with the last position at x 100 and the finger now at x
        // 130, the translation grows by 30 pixels; a down event just records the start point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + event.getRawX() - mLastX);
            setTranslationY(getTranslationY() + event.getRawY() - mLastY);
        }
        // Raw coordinates are used because the tile itself moves, which would shift any position
        // measured relative to the view.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        // Returning true claims the whole gesture, so move events keep arriving after the down
        // event.
        return true;
    }

    public interface IVideoLayoutListener {
        void onClickFill(TRTCVideoLayout view, boolean isFill);

        void onClickMuteAudio(TRTCVideoLayout view, boolean isMuteAudio);

        void onClickMuteVideo(TRTCVideoLayout view, boolean isMuteVideo);

        void onClickMuteInSpeakerAudio(TRTCVideoLayout view, boolean isMuteInSpeakerAudio);
    }
}
