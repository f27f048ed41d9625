/*
 * Plays media through WasuStandardVideoPlayer backed by Robolectric's ShadowMediaPlayer. Each test
 * builds a player inside a real activity and records onPlayError calls as text. It also captures
 * the shadow of the newest MediaPlayer in engine, so the engine's state can be compared with the
 * view's own state. tearDown releases VideoManager's videos so nothing carries into the next test.
 */
package com.nornezo.sdk.videoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.sdk.core.player.callback.PlayerEventAdapter;
import video.player.lib.core.VideoManager;

@RunWith(RobolectricTestRunner.class)
public class WasuVideoPlayerTest {
    private final List<String> events = new ArrayList<>();
    private ShadowMediaPlayer engine;
    private WasuStandardVideoPlayer player;

    @Before
    public void setUp() {
        // Every source reports a 60 s duration and prepares with no delay, so one idle of the main
        // looper is enough to reach playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engine = shadow);
        Activity activity = Robolectric.setupActivity(Activity.class);
        player = new WasuStandardVideoPlayer(activity);
        // Set as content view so the player is attached to a window before it plays.
        activity.setContentView(player);
        player.setVideoAllCallBack(new PlayerEventAdapter() {
            @Override
            public void onPlayError(Object p, int what, int extra) {
                events.add("error " + what + " " + extra);
            }
        });
    }

    @After
    public void tearDown() {
        VideoManager.releaseAllVideos();
    }

    @Test
    public void startsFromTheSeekPositionAndThePlayButtonPausesAndResumes() {
        player.setUp("http://127.0.0.1/a.m3u8", false, "Film", "高清");
        player.setSeekOnStart(3000);
        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WasuVideoView.STATE_PLAYING, player.getCurrentState());
        // The start position must match the seek position to within 100 ms.
        assertEquals(3000, player.getCurrentPositionWhenPlaying(), 100);
        // The first click pauses the engine and the second starts it again, leaving the view in
        // STATE_PLAYING.
        player.getPlayOrPauseView().performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, engine.getState());
        player.getPlayOrPauseView().performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, engine.getState());
        assertEquals(WasuVideoView.STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void unreadableSourceIsReportedAsError() {
        // Makes setDataSource for this URL throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/missing.m3u8"), new IOException("gone"));
        player.setUp("http://127.0.0.1/missing.m3u8", false, "Film", "高清");
        player.startPlay();
        // No looper idle is needed. The failure is reported during startPlay, after a MediaPlayer
        // was created, as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO as the extra.
        assertNotNull(engine);
        assertEquals(WasuVideoView.STATE_ERROR, player.getCurrentState());
        assertEquals("[error " + MediaPlayer.MEDIA_ERROR_UNKNOWN + " " + MediaPlayer.MEDIA_ERROR_IO + "]", events.toString());
    }
}
