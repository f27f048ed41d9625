/*
 * Holds one player view's source and playback state and drives the shared VideoManager engine with
 * them. Several views can use the engine, but the one set as its listener is the one it serves:
 * startPlayLogic claims it, and pause, resume, speed and looping check isCurrentMediaListener
 * first. The engine reports back through the MediaPlayerListener methods, which move currentState,
 * and subclasses extend setStateAndUi to update their UI. The picture comes from a TextureView in
 * textureViewContainer, whose surface goes to the engine when it becomes available.
 */
package com.nornezo.sdk.videoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

import app.sdk.core.player.callback.PlayerEventAdapter;
import video.player.lib.core.VideoManager;
import video.player.lib.core.listener.MediaPlayerListener;

/**
 * Playback side of the player views: the source, its state, the picture and the engine
 * ({@link VideoManager}) this view hands them to. States: 0 idle, 1 preparing, 2 playing,
 * 3 buffering, 5 paused, 6 finished, 7 error.
 */
public abstract class WasuVideoView extends FrameLayout implements MediaPlayerListener, TextureView.SurfaceTextureListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public int currentState = STATE_NORMAL;
    public Context viewContext;
    public String url;
    public boolean cacheWithPlay;
    public File cachePath;
    public Map<String, String> mapHeadData;
    public String videoTitle;
    public String videoDefinition;
    public String statusText;
    public boolean isSetUpLazy;
    public boolean hadPlay;
    public boolean looping;
    public float speed = 1.0F;
    public boolean soundTouch;
    public long seekOnStart;
    public int bufferPoint;
    public long saveChangeViewTime;
    public boolean currentIsFullscreen;
    public boolean isLive;
    public String playTag = "";
    public int playPosition = -1;
    public boolean needShowWifiTip;
    public boolean netChanged;
    public String netState;
    public PlayerEventAdapter videoAllCallBack;
    public ViewGroup textureViewContainer;
    public TextureView textureView;
    public Surface surface;

    public WasuVideoView(Context context) {
        super(context);
        init(context);
    }

    public WasuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WasuVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor, so initView runs before a subclass's own constructor body and
     * field initializers.
     */
    private void init(Context context) {
        viewContext = context;
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract VideoManager getWasuVideoManager();

    public abstract void releaseVideoManager();

    public void setVideoAllCallBack(PlayerEventAdapter videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /**
     * Subclasses override this to refresh their UI and must call through, or currentState does not
     * change.
     */
    public void setStateAndUi(int state) {
        currentState = state;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    /**
     * True only when the engine's current listener is this exact view. It guards the calls that
     * would otherwise act on another view's playback.
     */
    public boolean isCurrentMediaListener() {
        return getWasuVideoManager().listener() == this;
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, String definition) {
        return setUp(url, cacheWithPlay, cachePath, null, title, definition);
    }

    /**
     * Stores a new source; a source this view was playing stops. Like setUpLazy, returns false
     * within 2000 ms after saveChangeViewTime.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title, String definition) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.cachePath = cachePath;
        this.mapHeadData = mapHeadData;
        isSetUpLazy = false;
        videoTitle = title;
        videoDefinition = definition;
        // The source fields are already overwritten when false is returned, so a later startPlay
        // uses the new url. For example, a call 1500 ms after saveChangeViewTime returns false
        // without releasing the playing stream.
        if (isCurrentMediaListener() && (System.currentTimeMillis() - saveChangeViewTime < 2000)) {
            return false;
        }
        if (isCurrentMediaListener()) {
            // Only the owner releases, so setting up one view never stops another view's stream.
            getWasuVideoManager().releaseMediaPlayer();
        }
        statusText = "waiting";
        setStateAndUi(STATE_NORMAL);
        return true;
    }

    /** Hands the source set up last to the engine; playback starts once it is prepared. */
    public void startPlay() {
        startPlayLogic();
    }

    public void startPlayLogic() {
        VideoManager manager = getWasuVideoManager();
        // Claiming the listener first makes this view the owner, so callbacks from prepare arrive
        // here and the isCurrentMediaListener checks pass.
        manager.setListener(this);
        hadPlay = true;
        // The surface view is created once per view, and later plays reuse it.
        if (textureView == null) addTextureView();
        // onPrepared acts only in PREPARING, so the state is set before prepare starts the engine.
        setStateAndUi(STATE_PREPARING);
        manager.prepare(url, mapHeadData, looping);
    }

    public void pauseVideo() {
        // Pausing in any other state, or when another view owns the engine, does nothing.
        if ((currentState == STATE_PLAYING || currentState == STATE_BUFFERING) && isCurrentMediaListener()) {
            getWasuVideoManager().pause();
            setStateAndUi(STATE_PAUSE);
        }
    }

    public void resumeVideo() {
        if (currentState == STATE_PAUSE && isCurrentMediaListener()) {
            getWasuVideoManager().start();
            setStateAndUi(STATE_PLAYING);
            // The stored rate and pitch setting are reapplied after start, as in onPrepared.
            getWasuVideoManager().setSpeed(speed, soundTouch);
        }
    }

    /** Stops and frees the engine if this view holds it. */
    public void destroyPlayer() {
        if (isCurrentMediaListener()) {
            releaseVideoManager();
        }
        // The state returns to idle even if another view owns the engine, and that view is then
        // left playing.
        setStateAndUi(STATE_NORMAL);
    }

    public int getCurrentPositionWhenPlaying() {
        if ((currentState == STATE_PLAYING || currentState == STATE_PAUSE || currentState == STATE_BUFFERING) && isCurrentMediaListener()) {
            return getWasuVideoManager().getCurrentPosition();
        }
        // Returns 0 when idle, preparing, finished or in error, or when this view does not own the
        // engine.
        return 0;
    }

    /** The position, in ms, the next prepared source starts from. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public boolean isFullscreen() {
        return currentIsFullscreen;
    }

    public void setIsFullscreen(boolean fullscreen) {
        currentIsFullscreen = fullscreen;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (isCurrentMediaListener()) getWasuVideoManager().setLooping(looping);
    }

    public boolean isLooping() {
        return looping;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isCurrentMediaListener()) getWasuVideoManager().setSpeed(speed, soundTouch);
    }

    /** soundTouch keeps the pitch when the rate changes. */
    public void setSpeed(float speed, boolean soundTouch) {
        // Stored before setSpeed so the engine gets the new pitch setting together with the rate.
        this.soundTouch = soundTouch;
        setSpeed(speed);
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    public float getSpeed() {
        return speed;
    }

    public int getBufferPoint() {
        return bufferPoint;
    }

    /** A new picture surface in textureViewContainer; the engine draws into it once it exists. */
    public void addTextureView() {
        if (textureViewContainer == null) return;
        // Clearing the container drops any earlier picture view, so only one sits in it.
        if (textureViewContainer.getChildCount() > 0) {
            textureViewContainer.removeAllViews();
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // If this view does not own the engine yet, the surface is only kept and not handed to the
        // engine here.
        surface = new Surface(texture);
        if (isCurrentMediaListener()) getWasuVideoManager().setDisplay(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (isCurrentMediaListener()) getWasuVideoManager().setDisplay(null);
        // The engine is detached before the surface is released; returning true lets the
        // TextureView release its SurfaceTexture.
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onPrepared() {
        // A late prepare callback after a pause, a stop or a new setUp is ignored, because the
        // state is no longer PREPARING.
        if (currentState != STATE_PREPARING) return;
        VideoManager manager = getWasuVideoManager();
        manager.start();
        // seekOnStart applies once: 45000 seeks to 45 s and is then reset to 0, so the next source
        // starts at the beginning.
        if (seekOnStart > 0) {
            manager.seekTo(seekOnStart);
            seekOnStart = 0;
        }
        setStateAndUi(STATE_PLAYING);
        manager.setSpeed(speed, soundTouch);
        if (videoAllCallBack != null) videoAllCallBack.onPrepared(this);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(STATE_COMPLETE);
        if (videoAllCallBack != null) videoAllCallBack.onPlayComplete(this);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Kept as a 0 to 100 percent, which the control view shows as the seek bar's secondary
        // progress.
        bufferPoint = percent;
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(STATE_ERROR);
        if (videoAllCallBack != null) videoAllCallBack.onPlayError(this, what, extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Buffering start and end only move between PLAYING and BUFFERING. A pause in between
        // keeps PAUSE, and other info codes are ignored.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == STATE_PLAYING) {
            setStateAndUi(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == STATE_BUFFERING) {
            setStateAndUi(STATE_PLAYING);
        }
    }
}
