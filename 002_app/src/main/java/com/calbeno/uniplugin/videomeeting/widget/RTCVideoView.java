/*
 * A frame that stacks a Tencent video render view under a full-size placeholder portrait. Callers
 * draw video into the inner view and call muteVideo to cover or reveal it.
 */
package com.calbeno.uniplugin.videomeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbeno.uniplugin.videomeeting.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class RTCVideoView extends FrameLayout {
    private TXCloudVideoView videoView;
    private ImageView imageMuteVideo;

    public RTCVideoView(Context context) {
        this(context, null);
    }

    public RTCVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both children fill the frame. The image is added second, so it draws on top of the video
     * view and can hide it completely.
     */
    public RTCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new TXCloudVideoView(context);
        imageMuteVideo = new ImageView(context);
        imageMuteVideo.setBackgroundColor(context.getResources().getColor(R.color.bg_rtc_main));
        imageMuteVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageMuteVideo.setImageResource(R.mipmap.default_user_portrait);
        // Starts hidden, so the video view shows until muteVideo(true) is called.
        imageMuteVideo.setVisibility(INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoView, layoutParams);
        addView(imageMuteVideo, layoutParams);
    }

    /**
     * Only shows or hides the overlay; the video view underneath is left untouched.
     */
    public void muteVideo(boolean mute) {
        imageMuteVideo.setVisibility(mute ? VISIBLE : INVISIBLE);
    }

    /**
     * Gives callers the render surface to attach video output to.
     */
    public TXCloudVideoView getVideoView() {
        return videoView;
    }
}
