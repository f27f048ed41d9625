/*
 * Builds the VR player component on a fresh host activity and drives it through the script methods
 * play and stop, plus destroy and the full-screen button. Media are short WAV files written into
 * the cache directory, and a helper waits until a player is ready before its timings and state are
 * read.
 */
package com.calbeno.uniplugin.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import example.VrExample;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VRPlayerComponentTest {
    private Activity activity;
    private WXSDKInstance instance;
    private VRPlayerComponent vr;
    private FullScreenAblePlayerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(activity);
        vr = new VRPlayerComponent(instance, null, new BasicComponentData("vr", "vrplayer"));
        view = vr.createView();
    }

    private String media(String name) throws Exception {
        // The 2 matches the 2000 ms duration the first test expects from the written file.
        return Uri.fromFile(VrExample.wav(new File(activity.getCacheDir(), name), 2)).toString();
    }

    @Test
    public void playBuildsThePlayerAndPreparesItOnTheUrl() throws Exception {
        assertTrue(view.getVideoSurfaceView() instanceof SphericalGLSurfaceView);
        String url = media("a.wav");
        instance.callMethod(vr, "play", url);
        Player player = VrExample.waitReady(view.getPlayer());
        // The prepared item must be exactly the given URL, and playback starts without a further
        // call.
        assertEquals(Uri.parse(url), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
        assertNull(player.getPlayerError());
        assertEquals(2000, player.getDuration());
    }

    @Test
    public void stopKeepsThePositionForTheSameUrlOnly() throws Exception {
        String a = media("a.wav");
        instance.callMethod(vr, "play", a);
        Player first = VrExample.waitReady(view.getPlayer());
        // Seeking before stop makes the saved position 1200 ms; playing the same URL again builds
        // a new player that resumes there.
        first.seekTo(1200);
        instance.callMethod(vr, "stop");
        instance.callMethod(vr, "play", a);
        assertNotSame(first, view.getPlayer());
        assertEquals(1200, view.getPlayer().getCurrentPosition());

        instance.callMethod(vr, "stop");
        // A different URL starts from 0, so the saved position is tied to its URL.
        instance.callMethod(vr, "play", media("b.wav"));
        assertEquals(0, view.getPlayer().getCurrentPosition());
    }

    @Test
    public void destroyReleasesThePlayer() throws Exception {
        instance.callMethod(vr, "play", media("a.wav"));
        Player player = VrExample.waitReady(view.getPlayer());
        vr.destroy();
        // After destroy, the player that was ready reports the idle state.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void fullScreenMovesTheViewToTheDecorViewAndBack() {
        // The view sits between two siblings with a fixed 320 by 180 size, so leaving full screen
        // can be checked for both index and layout params.
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(new View(activity));
        parent.addView(view, new FrameLayout.LayoutParams(320, 180));
        parent.addView(new View(activity));
        activity.setContentView(parent);
        FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) view.getLayoutParams();
        View button = view.findViewById(R.id.exo_fullscreen);

        button.performClick();
        // Full screen moves the view onto the window's decor view and asks for sensor landscape.
        assertSame(activity.getWindow().getDecorView(), view.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        button.performClick();
        // Exiting puts the same view back at index 1 with the very same layout params object, and
        // returns to portrait.
        assertSame(parent, view.getParent());
        assertEquals(1, parent.indexOfChild(view));
        assertSame(size, view.getLayoutParams());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
