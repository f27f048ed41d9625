/*
 * Extends the player control view with switching between inline and full-screen display, display
 * toggles and getters for its control widgets. Entering full screen builds a second instance of
 * the same runtime class and wraps it in a black FrameLayout added to the activity's content view.
 * copyStateTo copies this player's state into that instance, which then becomes the engine's
 * listener while this player is kept as the last listener. Leaving full screen finds that instance
 * by its fixed id, copies cover and state back, restores the listener pair and UI, and stamps
 * saveChangeViewTime, which setUpLazy checks for two seconds afterwards. A delayed runnable pulls
 * the full-screen copy out of buffering to match this player's state.
 */
package com.nornezo.sdk.videoplayer.video;

import video.player.lib.core.VideoManager;
import video.player.lib.core.listener.MediaPlayerListener;
import video.player.lib.core.utils.CommonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornezo.sdk.R;

import java.io.File;
import java.util.Map;

public class WasuBaseVideoPlayer extends WasuVideoControlView {

    /**
     * System UI visibility flags of the decor view, captured by enterFullScreen before the bars
     * are hidden; both exit paths pass them to showNavKey to restore the bars.
     */
    public int saveBeforeFullSystemUiVisibility;

    // 全屏窗口处于播放状态而当前状态不同（且不在准备中）时，把当前状态同步给全屏窗口
    public Runnable fullWindowSyncRunnable = new Runnable() {
        @Override
        public void run() {
            WasuVideoView fullPlayer = getFullWindowPlayer();
            // Syncs only when the full-screen copy exists, is in STATE_BUFFERING while this player
            // is in some other state, and this player is not itself preparing; for example, a
            // buffering copy and a playing inline player make the copy show playing.
            if (fullPlayer != null
                    && fullPlayer.currentState != currentState
                    && fullPlayer.currentState == STATE_BUFFERING
                    && currentState != STATE_PREPARING) {
                fullPlayer.setStateAndUi(currentState);
            }
        }
    };

    public WasuBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WasuBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WasuBaseVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Fixed view id given to the full-screen copy; lookups in the content view use it to find,
     * replace or remove that copy.
     */
    private int getFullId() {
        return R.id.wasu_full_id;
    }

    /**
     * Scans the context for its Activity and returns that activity's content root; the full-screen
     * wrapper is added to and removed from this group.
     */
    private ViewGroup getViewGroup() {
        return (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
    }

    @Override
    public int getLayoutId() {
        // Zero here; each subclass returns its own layout resource.
        return 0;
    }

    @Override
    public void updatePlayPauseIcon() {
        // 子类覆盖实现
    }

    public int getSaveBeforeFullSystemUiVisibility() {
        return saveBeforeFullSystemUiVisibility;
    }

    public void setSaveBeforeFullSystemUiVisibility(int saveBeforeFullSystemUiVisibility) {
        this.saveBeforeFullSystemUiVisibility = saveBeforeFullSystemUiVisibility;
    }

    public void setNeedLogo(boolean needShowLogo) {
        this.needLogo = needShowLogo;
    }

    public void setNeedBack(boolean isNeedBack) {
        this.needBack = isNeedBack;
        // INVISIBLE rather than GONE keeps the view's space; in full screen the back button shows
        // whatever the flag says.
        setViewShowState(backView, (needBack || currentIsFullscreen) ? VISIBLE : INVISIBLE);
    }

    public void setNeedTitle(boolean isNeedTitle) {
        this.needTitle = isNeedTitle;
        // Same rule as the back view: the title shows when requested or whenever this player is
        // full screen.
        setViewShowState(titleView, (needTitle || currentIsFullscreen) ? VISIBLE : INVISIBLE);
    }

    public void setNeedLockFull(boolean isNeedLockFull) {
        this.needLockFull = isNeedLockFull;
    }

    public void setNeedNext(boolean isNeedNext) {
        this.needNext = isNeedNext;
    }

    public void setNeedDefinition(boolean needDefinition) {
        this.needDefinition = needDefinition;
    }

    public void setNeedRelated(boolean isNeedRelated) {
        needRelated = isNeedRelated;
    }

    public void setNeedSpeed(boolean isNeedSpeed) {
        needSpeed = isNeedSpeed;
    }

    public void setNeedTv(boolean isNeedTv) {
        needTv = isNeedTv;
    }

    public void setNeedShare(boolean isNeedShare) {
        needShare = isNeedShare;
    }

    public void setNeedCollect(boolean isNeedCollect) {
        needCollect = isNeedCollect;
    }

    public void setNeedDownload(boolean isNeedDownload) {
        needDownload = isNeedDownload;
    }

    public void setRelatedOrEpisodes(String text) {
        if (relatedView != null) {
            relatedView.setText(text);
        }
    }

    public void setCollectDrawable(Drawable collectDrawable) {
        // A null drawable is ignored, so the current icon stays.
        if (collectView != null && collectDrawable != null) {
            collectView.setImageDrawable(collectDrawable);
        }
    }

    public void setDownloadDrawable(Drawable downloadDrawable) {
        if (downloadView != null && downloadDrawable != null) {
            downloadView.setImageDrawable(downloadDrawable);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDefinition(String definition) {
        if (definitionView != null) {
            definitionView.setText(definition);
        }
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        // Reads the field after super.setSpeed has run, so the label shows the stored speed: 1.0
        // shows 正常, 1.5 shows 1.5倍, 2.0 shows 2.0倍.
        if(speedView != null){
            if(this.speed == 1.0F){
                speedView.setText("正常");
            }else{
                speedView.setText(this.speed + "倍");
            }
        }
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        super.setSpeedPlaying(speed, soundTouch);
        // Same label rule as setSpeed, applied after the speed changes during playback.
        if(speedView != null){
            if(this.speed == 1.0F){
                speedView.setText("正常");
            }else{
                speedView.setText(this.speed + "倍");
            }
        }
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public int getDismissControlTime() {
        return dismissControlTime;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setIsTouchWidget(boolean isTouchWidget) {
        this.isTouchWidget = isTouchWidget;
    }

    public void setIsTouchWidgetFull(boolean isTouchWidgetFull) {
        this.isTouchWidgetFull = isTouchWidgetFull;
    }

    public void setSeekRatio(float seekRatio) {
        // A negative ratio is dropped and the old value kept; zero is accepted.
        if (seekRatio < 0) return;
        this.seekRatio = seekRatio;
    }

    public float getSeekRatio() {
        return seekRatio;
    }

    @Override
    public int getBufferPoint() {
        return bufferPoint;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public void setCoverView(int resId) {
        if (coverView != null) {
            coverView.setImageResource(resId);
        }
    }

    public ImageView getPlayOrPauseView() {
        return playOrPauseView;
    }

    public ImageView getNextView() {
        return nextView;
    }

    public TextView getCurrentTimeView() {
        return currentTimeView;
    }

    public SeekBar getSeekBarView() {
        return seekBarView;
    }

    public TextView getTotalTimeView() {
        return totalTimeView;
    }

    public TextView getDefinitionView() {
        return definitionView;
    }

    public TextView getRelatedView() {
        return relatedView;
    }

    public ImageView getFullscreenView() {
        return fullscreenView;
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSpeedView() {
        return speedView;
    }

    public ImageView getTvView() {
        return tvView;
    }

    public ImageView getShareView() {
        return shareView;
    }

    public ImageView getCollectView() {
        return collectView;
    }

    public ImageView getDownloadView() {
        return downloadView;
    }

    public ImageView getLockScreenView() {
        return lockScreenView;
    }

    public RelativeLayout getUpLayoutView() {
        return upLayoutView;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title, String definition) {
        // Delegates with a null cache path.
        return setUp(url, cacheWithPlay, null, title, definition);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, String definition) {
        // Title and definition text change only when super.setUp succeeds. A null title or definition
        // leaves the current text.
        if (super.setUp(url, cacheWithPlay, cachePath, title, definition)) {
            if (title != null) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            if (definition != null) {
                if (definitionView != null) {
                    definitionView.setText(definition);
                }
            }
            return true;
        }
        return false;

    }

    @Override
    public void releaseVideoManager() {
        // Calls the engine's static release for all videos, not only this player's.
        VideoManager.releaseAllVideos();
    }

    @Override
    public VideoManager getWasuVideoManager() {
        // Initialises the shared engine with the application context on every call before
        // returning it, so every caller gets an engine set up with a context that outlives the
        // activity.
        VideoManager.instance().initContext(getContext().getApplicationContext());
        return VideoManager.instance();
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title, String definition){
        // All request fields are stored before the time check, so even a false return leaves the
        // new url, title and headers in place for a later start.
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.cachePath = cachePath;
        isSetUpLazy = true;
        videoTitle = title;
        videoDefinition = definition;
        this.mapHeadData = mapHeadData;
        // 更改地址之后，2s内禁止主动调用开始
        if (isCurrentMediaListener() && (System.currentTimeMillis() - saveChangeViewTime < 2000)) {
            // saveChangeViewTime is stamped on leaving full screen, so a call 1500 ms after
            // exiting, while this player is the engine's listener, returns false; at 2000 ms or
            // later it goes on.
            return false;
        }
        //开始的状态
        statusText = "waiting";
        // Lazy set-up leaves the player in its normal state; this method hands nothing to the
        // engine.
        currentState = STATE_NORMAL;
        return true;
    }

    @Override
    public void startPlay() {
        // Stops the network-state tracking and the dismiss timer, then hands the source to the
        // engine: playback starts.
        releaseNetworkState();
        cancelDismissControlViewTimer();
        super.startPlay();
    }

    public void exitFullScreen(boolean needFullScreenPlayer) {
        // The fullscreen flag is cleared first in both branches.
        setIsFullscreen(false);
        if (!needFullScreenPlayer) {
            // Without a separate full-screen copy, only the system bars and action bar are
            // restored and this view's UI is redrawn for its current state.
            CommonUtil.showNavKey(viewContext, saveBeforeFullSystemUiVisibility);
            CommonUtil.showSupportActionBar(viewContext, true, true);

            setStateAndUi(currentState);
        } else {
            // With a copy, its fullscreen flag is cleared, then exitFullScreenView removes it and
            // copies its state back here.
            View fullPlayer = getViewGroup().findViewById(getFullId());
            if (fullPlayer != null) {
                ((WasuVideoView) fullPlayer).setIsFullscreen(false);
            }
            exitFullScreenView();
        }

    }

    public void enterFullScreen(Activity activity, boolean needFullScreenPlayer) {
        setIsFullscreen(true);
        // Saved before hideSupportActionBar changes the window, so the exit paths can restore the
        // original flags.
        saveBeforeFullSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(activity, true, true);
        if (needFullScreenPlayer) {
            ViewGroup vp = getViewGroup();
            // Removes the wrapper of any earlier full-screen copy so it is not left under the
            // content view.
            removeViewById(vp, getFullId());
            // Captures a pause cover while the texture is still attached here; the next step
            // empties the container.
            cacheCoverBitmap();
            if (textureViewContainer.getChildCount() > 0) {
                textureViewContainer.removeAllViews();
            }
            saveLocationStatus();
            boolean hasNewConstructor = true;
            // getConstructor matches exact public parameter types, so only a public constructor
            // declared with a boxed Boolean is found and one taking a primitive boolean is not.
            // Neither subclass in this package declares one, so both take the Context-only path.
            try {
                getClass().getConstructor(Context.class, Boolean.class);
            } catch (Exception e) {
                hasNewConstructor = false;
            }
            try {
                WasuBaseVideoPlayer playerView;
                if (!hasNewConstructor) {
                    // Builds an instance of the runtime subclass, so the copy uses the same layout
                    // and icons as this player.
                    playerView = (WasuBaseVideoPlayer) getClass().getConstructor(Context.class).newInstance(viewContext);
                } else {
                    playerView = (WasuBaseVideoPlayer) getClass().getConstructor(Context.class, Boolean.class).newInstance(viewContext, true);
                }
                playerView.setId(getFullId());
                playerView.setIsFullscreen(true);
                playerView.setVideoAllCallBack(videoAllCallBack);
                // Copying runs setUp or setUpLazy on the copy, so it has the same source and state
                // before it is attached.
                copyStateTo(this, playerView);
                if (playerView.getBackView() != null) {
                    // The copy's back button returns to inline mode and forces portrait unless its
                    // screen lock is on; the cast requires viewContext to be an Activity.
                    playerView.getBackView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!playerView.isLockScreen()) {
                                exitFullScreen(true);
                                ((Activity) viewContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                }

                FrameLayout.LayoutParams fullLP = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout viewRoot = new FrameLayout(activity);
                viewRoot.setBackgroundColor(Color.BLACK);
                // The copy starts at this view's current size; prepareFullScreenPlayer then
                // stretches it to fill the wrapper.
                viewRoot.addView(playerView, new FrameLayout.LayoutParams(getWidth(), getHeight()));
                vp.addView(viewRoot, fullLP);

                // Both stay hidden until prepareFullScreenPlayer sets the layout and shows them.
                playerView.setVisibility(View.INVISIBLE);
                viewRoot.setVisibility(View.INVISIBLE);

                prepareFullScreenPlayer(activity, playerView, viewRoot);

                playerView.addTextureView();
                playerView.startProgressTimer();
                // Engine callbacks now go to the copy while this player is kept as the last
                // listener; finishExitFullScreen swaps them back.
                getWasuVideoManager().setLastListener(this);
                getWasuVideoManager().setListener(playerView);

                scheduleFullWindowSync();

            } catch (Exception e) {
                // Any reflection or set-up failure is printed and not rethrown.
                e.printStackTrace();
            }
        } else {
            // Without a copy, this view only redraws its UI in full-screen state.
            setStateAndUi(currentState);
        }
    }

    public void prepareFullScreenPlayer(Context context, WasuBaseVideoPlayer playerView, FrameLayout viewRoot) {
        // The cast holds because enterFullScreen added playerView to a FrameLayout; a view whose
        // parent gives other params would throw ClassCastException here.
        FrameLayout.LayoutParams fullLP = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        fullLP.setMargins(0, 0, 0, 0);
        fullLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
        fullLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
        fullLP.gravity = Gravity.CENTER;
        playerView.setLayoutParams(fullLP);
        playerView.setIsFullscreen(true);
        playerView.setVisibility(View.VISIBLE);
        viewRoot.setVisibility(View.VISIBLE);
        scheduleFullWindowSync();
    }

    public void scheduleFullWindowSync() {
        // Removing any pending run first means repeated calls leave a single sync, 500 ms after
        // the latest call.
        removeCallbacks(fullWindowSyncRunnable);
        postDelayed(fullWindowSyncRunnable, 500);
    }

    public WasuVideoView getFullWindowPlayer() {
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        // Returns null when no full-screen copy is attached.
        View full = vp.findViewById(getFullId());
        return full != null ? (WasuVideoView) full : null;
    }

    //退出全屏后的状态
    public void exitFullScreenView() {
        ViewGroup vp = getViewGroup();
        View fullView = vp.findViewById(getFullId());
        if (fullView != null) {
            WasuBaseVideoPlayer fullPlayer = (WasuBaseVideoPlayer) fullView;
            // Takes over the copy's pause cover before the copy is removed.
            copyCoverBitmapFrom(fullPlayer);
            finishExitFullScreen(fullView, vp, fullPlayer);
        } else {
            finishExitFullScreen(null, vp, null);
        }
    }

    public void finishExitFullScreen(View fullView, ViewGroup vp, WasuBaseVideoPlayer fullPlayer){
        if (fullView != null && fullView.getParent() != null) {
            ViewGroup viewRoot = (ViewGroup) fullView.getParent();
            // Removes the black wrapper, which is the copy's parent, from the content view.
            vp.removeView(viewRoot);
        }
        // State comes from the engine's last state; copyStateTo then replaces it with the copy's
        // state when a copy exists.
        currentState = getWasuVideoManager().getLastState();
        if (fullPlayer != null) {
            copyStateTo(fullPlayer, this);
        }

        // Makes the listener saved in enterFullScreen active again and clears the last slot,
        // reversing the swap made on entry.
        getWasuVideoManager().setListener(getWasuVideoManager().lastListener());
        getWasuVideoManager().setLastListener((MediaPlayerListener) null);

        setStateAndUi(currentState);

        // Reattaches the video surface here, since entering full screen emptied this view's
        // texture container.
        addTextureView();
        // Starts the two-second window in which setUpLazy returns false.
        saveChangeViewTime = System.currentTimeMillis();
        setIsFullscreen(false);
        CommonUtil.showNavKey(viewContext, saveBeforeFullSystemUiVisibility);
        CommonUtil.showSupportActionBar(viewContext, true, true);
    }

    public void copyStateTo(WasuBaseVideoPlayer source, WasuBaseVideoPlayer target) {
        // Object fields such as the pause bitmap and callbacks are copied by reference, so both
        // players share the same objects.
        target.hadPlay = source.hadPlay;
        target.playTag = source.playTag;
        target.playPosition = source.playPosition;
        target.needShowWifiTip = source.needShowWifiTip;
        target.fullPauseBitmap = source.fullPauseBitmap;
        target.showPauseCover = source.showPauseCover;
        target.dismissControlTime = source.dismissControlTime;
        target.seekRatio = source.seekRatio;
        target.rotateWithSystem = source.rotateWithSystem;
        target.shrinkImageRes = source.shrinkImageRes;
        target.enlargeImageRes = source.enlargeImageRes;
        target.netChanged = source.netChanged;
        target.netState = source.netState;
        target.effectFilter = source.effectFilter;
        target.videoAllCallBack = source.videoAllCallBack;
        // A lazily set-up source stays lazy in the target, and its status text is copied after
        // setUpLazy has set it to waiting.
        if (source.isSetUpLazy) {
            target.setUpLazy(source.url, source.cacheWithPlay, source.cachePath, source.mapHeadData, source.videoTitle, "");
            target.statusText = source.statusText;
        } else {
            target.setUp(source.url, source.cacheWithPlay, source.cachePath, source.mapHeadData, source.videoTitle, "");
        }
        target.setLooping(source.isLooping());
        target.setIsTouchWidgetFull(source.isTouchWidgetFull);
        target.setSpeed(source.getSpeed(), source.soundTouch);
        //设置状态
        target.setStateAndUi(source.currentState);
        // Seek bar and time labels are copied directly, so the target shows the same position and
        // buffered amount right away.
        if(target.seekBarView != null && source.seekBarView != null){
            target.seekBarView.setProgress(source.seekBarView.getProgress());
            target.seekBarView.setSecondaryProgress(source.seekBarView.getSecondaryProgress());
        }
        if(target.totalTimeView != null && source.totalTimeView != null){
            target.totalTimeView.setText(source.totalTimeView.getText());
        }
        if(target.currentTimeView != null && source.currentTimeView != null){
            target.currentTimeView.setText(source.currentTimeView.getText());
        }
    }

    /**
     * Removes the found view's parent, not the view itself, from vp; this matches the wrapper
     * FrameLayout that enterFullScreen puts around the copy.
     */
    public final void removeViewById(ViewGroup vp, int id) {
        View view = vp.findViewById(id);
        if (view != null && view.getParent() != null) {
            ViewGroup viewRoot = (ViewGroup) view.getParent();
            vp.removeView(viewRoot);
        }
    }

    //临时缓存当前播放的封面
    public final void cacheCoverBitmap() {
        // Only a paused player with a texture gets a cover, and an existing unrecycled bitmap is
        // kept; if initCover throws, the cover is set to null.
        if (currentState == STATE_PAUSE && textureView != null) {
            if (fullPauseBitmap == null || fullPauseBitmap.isRecycled()) {
                try {
                    initCover();
                } catch (Exception e) {
                    e.printStackTrace();
                    fullPauseBitmap = null;
                }
            }
        }
    }

    public final void copyCoverBitmapFrom(WasuBaseVideoPlayer source) {
        // Reuses the source's bitmap while it is still usable; otherwise this player builds its
        // own cover and falls back to null on failure.
        if (source.currentState == STATE_PAUSE && source.textureView != null) {
            if (source.fullPauseBitmap != null && !source.fullPauseBitmap.isRecycled()) {
                fullPauseBitmap = source.fullPauseBitmap;
            } else {
                try {
                    initCover();
                } catch (Exception e) {
                    e.printStackTrace();
                    fullPauseBitmap = null;
                }
            }
        }
    }

}
