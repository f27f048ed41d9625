/*
 * Builds the player's on-screen controls on top of the playback view. initView inflates the
 * subclass layout, looks up each control by id, and registers this view for clicks and seek-bar
 * changes; every later access null-checks the controls, so a layout may omit any of them.
 * setStateAndUi runs on each state change: it refreshes the play icon and cover and starts or
 * stops two tasks posted on the view, a once-a-second progress update and a delayed hide of the
 * bars. Clicks either drive playback or are reported to videoAllCallBack.
 */
package com.nornezo.sdk.videoplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornezo.sdk.R;

/**
 * Control side of the player views: the buttons and bars of the layout that getLayoutId names,
 * their clicks (reported to videoAllCallBack), the progress and the timer that hides the bars.
 */
public abstract class WasuVideoControlView extends WasuVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public boolean needLogo;
    public boolean needBack = true;
    public boolean needTitle = true;
    public boolean needLockFull;
    public boolean needNext;
    public boolean needDefinition;
    public boolean needRelated;
    public boolean needSpeed;
    public boolean needTv;
    public boolean needShare;
    public boolean needCollect;
    public boolean needDownload;
    public boolean isTouchWidget = true;
    public boolean isTouchWidgetFull = true;
    public boolean lockScreen;
    public boolean showPauseCover = true;
    public boolean rotateWithSystem = true;
    public float seekRatio = 1;
    /**
     * Delay in ms before dismissTask hides the bars; 2500 gives two and a half seconds after
     * playing starts or the user taps.
     */
    public int dismissControlTime = 2500;
    public int shrinkImageRes;
    public int enlargeImageRes;
    public Bitmap fullPauseBitmap;
    public Object effectFilter;

    public ImageView backView;
    public ImageView collectView;
    public ImageView downloadView;
    public ImageView coverView;
    public ImageView playOrPauseView;
    public ImageView nextView;
    public ImageView fullscreenView;
    public ImageView tvView;
    public ImageView shareView;
    public ImageView lockScreenView;
    public TextView titleView;
    public TextView relatedView;
    public TextView definitionView;
    public TextView speedView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBarView;
    public RelativeLayout upLayoutView;
    public View bottomLayoutView;

    /**
     * Reposts itself every 1000 ms, so it keeps running until cancelProgressTimer removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    /**
     * Hides the bars only if the view is still playing when the task fires, so a pause during the
     * delay keeps them shown.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) setControlsVisible(false);
        }
    };

    public WasuVideoControlView(Context context) {
        super(context);
    }

    public WasuVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WasuVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutId();

    public abstract void updatePlayPauseIcon();

    /**
     * This runs from the superclass constructor, before this class's field initializers. The view
     * fields set here have no initializers, so their values survive, but flags such as needBack
     * are not yet true while it runs.
     */
    @Override
    public void initView(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        textureViewContainer = findViewById(R.id.wasu_surface_container);
        upLayoutView = findViewById(R.id.wasu_layout_top);
        bottomLayoutView = findViewById(R.id.wasu_layout_bottom);
        backView = findViewById(R.id.wasu_back);
        titleView = findViewById(R.id.wasu_title);
        coverView = findViewById(R.id.wasu_cover);
        playOrPauseView = findViewById(R.id.wasu_start);
        nextView = findViewById(R.id.wasu_next);
        fullscreenView = findViewById(R.id.wasu_fullscreen);
        relatedView = findViewById(R.id.wasu_related);
        definitionView = findViewById(R.id.wasu_definition);
        speedView = findViewById(R.id.wasu_speed);
        currentTimeView = findViewById(R.id.wasu_current);
        totalTimeView = findViewById(R.id.wasu_total);
        seekBarView = findViewById(R.id.wasu_progress);
        View[] clickable = {textureViewContainer, backView, playOrPauseView, nextView, fullscreenView,
                relatedView, definitionView, speedView};
        for (View view : clickable) {
            if (view != null) view.setOnClickListener(this);
        }
        if (seekBarView != null) seekBarView.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == playOrPauseView) {
            // On the play button, a tap pauses while playing or buffering and resumes when paused.
            // Taps are ignored while preparing, and any other state (idle, finished, error) starts
            // the source from the beginning.
            if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING) {
                pauseVideo();
            } else if (currentState == STATE_PAUSE) {
                resumeVideo();
            } else if (currentState != STATE_PREPARING) {
                startPlayLogic();
            }
        } else if (v == textureViewContainer) {
            // A tap on the picture shows the bars and, only while playing, restarts the hide timer
            // so they vanish again after dismissControlTime.
            setControlsVisible(true);
            if (currentState == STATE_PLAYING) startDismissControlViewTimer();
            if (videoAllCallBack != null) videoAllCallBack.onClickBlank(this);
        } else if (videoAllCallBack != null) {
            // The remaining controls do nothing themselves; each click is only reported, and it is
            // dropped when no callback is set.
            if (v == fullscreenView) videoAllCallBack.onFullscreenToggle(this);
            else if (v == backView) videoAllCallBack.onClickBack(this);
            else if (v == nextView) videoAllCallBack.onClickNext(this);
            else if (v == definitionView) videoAllCallBack.onClickDefinition(this);
            else if (v == speedView) videoAllCallBack.onClickSpeed(this);
            else if (v == relatedView) videoAllCallBack.onClickRelated(this);
        }
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (playOrPauseView != null) updatePlayPauseIcon();
        // The cover hides once there is a picture to show (playing, buffering or paused) and comes
        // back for idle, preparing, finished or error.
        setViewShowState(coverView, state == STATE_PLAYING || state == STATE_BUFFERING || state == STATE_PAUSE ? INVISIBLE : VISIBLE);
        if (state == STATE_PLAYING) {
            startProgressTimer();
            startDismissControlViewTimer();
        } else if (state != STATE_BUFFERING) {
            if (state != STATE_PAUSE) cancelProgressTimer();
            cancelDismissControlViewTimer();
            setControlsVisible(true);
        }
        updateControlViews();
    }

    @Override
    public void setIsFullscreen(boolean fullscreen) {
        super.setIsFullscreen(fullscreen);
        updateControlViews();
    }

    /** Shows or hides each optional control as its need flag and the full-screen state say. */
    public void updateControlViews() {
        // Back and title are forced visible in full screen even when their need flag is off.
        // Hidden ones are INVISIBLE and keep their space, while the optional buttons use GONE.
        setViewShowState(backView, (needBack || currentIsFullscreen) ? VISIBLE : INVISIBLE);
        setViewShowState(titleView, (needTitle || currentIsFullscreen) ? VISIBLE : INVISIBLE);
        setViewShowState(nextView, needNext ? VISIBLE : GONE);
        setViewShowState(definitionView, needDefinition ? VISIBLE : GONE);
        setViewShowState(speedView, needSpeed ? VISIBLE : GONE);
        setViewShowState(relatedView, needRelated ? VISIBLE : GONE);
        if (fullscreenView != null) {
            fullscreenView.setImageResource(currentIsFullscreen
                    ? (shrinkImageRes != 0 ? shrinkImageRes : R.drawable.wasu_video_shrink)
                    : (enlargeImageRes != 0 ? enlargeImageRes : R.drawable.wasu_video_enlarge));
        }
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void setControlsVisible(boolean visible) {
        setViewShowState(upLayoutView, visible ? VISIBLE : INVISIBLE);
        setViewShowState(bottomLayoutView, visible ? VISIBLE : INVISIBLE);
    }

    public void startProgressTimer() {
        // Cancelling first keeps a single progressTask in the queue, even though this is called on
        // every change to PLAYING.
        cancelProgressTimer();
        post(progressTask);
    }

    public void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        // Restarting the delay on each call makes the bars hide dismissControlTime after the
        // latest tap or state change.
        postDelayed(dismissTask, dismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        removeCallbacks(dismissTask);
    }

    private void updateProgress() {
        // Another view may own the shared engine, and its position must not drive this view's bar.
        if (!isCurrentMediaListener()) return;
        int position = getWasuVideoManager().getCurrentPosition();
        int duration = getWasuVideoManager().getDuration();
        // Progress is a percentage: position 30000 of duration 120000 gives 30000*100/120000 = 25.
        // The long multiply avoids int overflow for long videos, and a duration of 0 or less gives
        // 0.
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (seekBarView != null) {
            seekBarView.setProgress(progress);
            // bufferPoint is the latest buffering percent from onBufferingUpdate, on the same 0 to
            // 100 scale.
            seekBarView.setSecondaryProgress(bufferPoint);
        }
        // Times are shown in whole seconds: 125000 ms becomes 125, which is shown as 02:05.
        if (currentTimeView != null) currentTimeView.setText(DateUtils.formatElapsedTime(position / 1000));
        if (totalTimeView != null) totalTimeView.setText(DateUtils.formatElapsedTime(duration / 1000));
        if (videoAllCallBack != null) videoAllCallBack.onProgress(this, progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The bars must stay while the thumb is dragged, so the hide timer stops until
        // onStopTrackingTouch restarts it.
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isCurrentMediaListener() && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            // Converts the percent back to ms: progress 25 of duration 120000 seeks to 30000. The
            // seek happens only when this view owns the engine and is playing or paused.
            getWasuVideoManager().seekTo((long) seekBar.getProgress() * getWasuVideoManager().getDuration() / 100);
        }
        if (currentState == STATE_PLAYING) startDismissControlViewTimer();
    }

    /** Forgets the network state kept for the current playback. */
    public void releaseNetworkState() {
        netChanged = false;
        netState = null;
    }

    /** Called before a full-screen copy covers the inline view; nothing here reads its place back. */
    public void saveLocationStatus() {
    }

    /** The paused picture, kept as the cover while the view changes. */
    public void initCover() {
        fullPauseBitmap = textureView.getBitmap(textureView.getWidth(), textureView.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted tasks are removed on detach so they do not keep running for a view that is no
        // longer on screen.
        cancelProgressTimer();
        cancelDismissControlViewTimer();
    }
}
