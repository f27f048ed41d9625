/*
 * Drives the player screen against a `ContentServer` on a free local port: which detail pane
 * appears, which stream is played, episode choice, popups, full screen and the mobile-data alert.
 * Setup points the `wasu.content.url` property at the server, clears the static
 * `ApiClient.retrofitClient`, gives every media source a 60-second duration and records each
 * shadow media player in `engines`. The network starts as Wi-Fi. `open` starts the player for an
 * asset given only vid, cid and type, then waits for its detail fragment. `playsVod` waits until
 * the newest engine's source is the expected m3u8 address and the player state is playing.
 * Teardown releases videos, stops the server and clears the property and client, so nothing
 * carries over between tests.
 */
package com.nornezo.sdk.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.player.popup.EpisodePopupWindow;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.videoplayer.video.WasuStandardVideoPlayer;
import com.nornezo.sdk.videoplayer.video.WasuVideoView;
import com.nornezo.sdk.view.ui.adapters.WasuPlayerTvSeriesPopAdapter;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import video.player.lib.core.VideoManager;

/** The player screen against the content server on 127.0.0.1; the media engine is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class WasuPlayerActivityTest {
    private ContentServer server;
    /**
     * One shadow per media player created, in creation order; the last one belongs to the current
     * stream.
     */
    private final List<ShadowMediaPlayer> engines = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and `baseUrl` reflects the one actually used.
        server = ContentServer.start(0);
        System.setProperty("wasu.content.url", server.baseUrl());
        // Cleared here and in `tearDown`, so each test begins with no client set by another test.
        ApiClient.retrofitClient = null;
        // Every source reports a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        // Wi-Fi by default. The traffic-alert test switches to mobile before opening the player.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        VideoManager.releaseAllVideos();
        server.stop();
        System.clearProperty("wasu.content.url");
        ApiClient.retrofitClient = null;
    }

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of idling the main looper and sleeping 5 ms, about 15 seconds. This
        // lets server responses that arrive on other threads reach the main thread. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private WasuPlayerActivity open(String vid, String cid, String type) throws InterruptedException {
        AssetItem item = new AssetItem();
        item.setVid(vid);
        item.setCid(cid);
        item.setVideoType(type);
        // Only vid, cid and video type are set; the title and the rest come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WasuPlayerActivity.class).putExtra("DETAIL", item);
        WasuPlayerActivity activity = Robolectric.buildActivity(WasuPlayerActivity.class, intent).setup().get();
        waitFor(() -> activity.currentFragment instanceof WasuPlayerBaseDetailFragment);
        return activity;
    }

    /** The address the engine plays once the player is playing, else null. */
    private String playing(WasuPlayerActivity activity) {
        // Null both before the player reaches the playing state and before any engine exists.
        if (activity.videoPlayer.getCurrentState() != WasuVideoView.STATE_PLAYING || engines.isEmpty()) return null;
        return engines.get(engines.size() - 1).getSourceUri().toString();
    }

    private void playsVod(WasuPlayerActivity activity, String path) throws InterruptedException {
        // Base URL + `vod/` + path + `.m3u8` with a fixed query in which `cid` and `vid` are
        // empty. For example, "1001/1080P" gives `…/vod/1001/1080P.m3u8?format=m3u8&…`.
        String expected = server.baseUrl() + "vod/" + path + ".m3u8?format=m3u8&src=android_sdk&cid=&vid=&WS00002=10001&em=3";
        waitFor(() -> expected.equals(playing(activity)));
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void clickRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // The popup's list is not laid out on its own here, so it is measured 1080 wide and up to
        // 20000 tall. Without that, `findViewHolderForAdapterPosition` would find no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void detailPaneFollowsTheTypeAndThePlayerPlaysTheServersVod() throws Exception {
        // Type "film" gets the film pane, "tv" the series pane and "art" the variety pane; each
        // starts at 1080P.
        WasuPlayerActivity film = open("1001", "1", "film");
        assertTrue(film.currentFragment instanceof WasuPlayerFilmDetailFragment);
        playsVod(film, "1001/1080P");
        assertEquals("1080P", film.videoPlayer.getDefinitionView().getText().toString());
        waitFor(() -> film.currentFragment.getView() != null && ((WasuPlayerBaseDetailFragment) film.currentFragment).items != null);
        assertEquals("星河漫游", ((TextView) film.findViewById(R.id.detail_head_title)).getText().toString());
        film.findViewById(R.id.detail_head_about).performClick();
        // The about popup is read through the application shadow's latest popup window, which must
        // be showing.
        assertEquals("导演：陈牧", ((TextView) latestPopup().getContentView().findViewById(R.id.tv_director)).getText().toString());

        WasuPlayerActivity series = open("2002", "11", "tv");
        assertTrue(series.currentFragment instanceof WasuPlayerSeriesDetailFragment);
        playsVod(series, "2002-1/1080P");

        // The variety's groups are sorted (2023 before 2024); its strip popup picks by flat index.
        WasuPlayerActivity variety = open("4001", "37", "art");
        assertTrue(variety.currentFragment instanceof WasuPlayerVarietyDetailFragment);
        playsVod(variety, "4001-2023-1/1080P");
        waitFor(() -> variety.currentFragment.getView() != null);
        variety.findViewById(R.id.rl_detail_more).performClick();
        PopupWindow periods = latestPopup();
        // Title row 1 is the 2024 group. Episode row 2 in it gives flat index 8, so the 2023 group
        // holds 6 episodes (6 + 2), and the third 2024 episode plays.
        clickRow(periods.getContentView(), R.id.recyclerView_title, 1);
        clickRow(periods.getContentView(), R.id.recyclerView_episode, 2);
        assertEquals(8, variety.selectIndex);
        playsVod(variety, "4001-2024-3/1080P");
    }

    @Test
    public void episodesFromPopupsThenNextAndLast() throws Exception {
        WasuPlayerActivity activity = open("2001", "11", "tv");
        waitFor(() -> activity.currentFragment.getView() != null);

        activity.findViewById(R.id.rl_detail_more).performClick();
        EpisodePopupWindow episodes = (EpisodePopupWindow) latestPopup();
        // Row 2 sets index 2, which plays episode 3 (`2001-3`), because indexes are zero-based and
        // vids one-based. It stays on the first page.
        clickRow(episodes.getContentView(), R.id.recyclerView_episode, 2);
        assertEquals(2, activity.selectIndex);
        assertEquals(2, episodes.episodeAdapter.selectedPosition);
        assertEquals(0, episodes.episodeAdapter.pageIndex);
        playsVod(activity, "2001-3/1080P");

        // The player's own popup: pages of 50, the selection highlighted on its page.
        activity.videoPlayer.getRelatedView().performClick();
        View grid = latestPopup().getContentView();
        // Title row 1 is the second page of 50. It holds 10 episodes, so the series has 60. Row 8
        // there is flat index 50 + 8 = 58, which plays `2001-59`.
        clickRow(grid, R.id.recyclerView_title, 1);
        RecyclerView page = grid.findViewById(R.id.recyclerView_episode);
        assertEquals(10, page.getAdapter().getItemCount());
        clickRow(grid, R.id.recyclerView_episode, 8);
        assertEquals(58, activity.selectIndex);
        assertEquals(8, ((WasuPlayerTvSeriesPopAdapter) page.getAdapter()).selectedPosition);
        playsVod(activity, "2001-59/1080P");

        // Completing playback moves on to the next episode: index 59, `2001-60`.
        engines.get(engines.size() - 1).invokeCompletionListener();
        assertEquals(59, activity.selectIndex);
        playsVod(activity, "2001-60/1080P");
        assertFalse(activity.hasNextEpisode());
        // Completing the last episode shows the last-episode toast and leaves the index at 59.
        engines.get(engines.size() - 1).invokeCompletionListener();
        assertEquals(activity.getString(R.string.wasu_message_last_series), ShadowToast.getTextOfLatestToast());
        assertEquals(59, activity.selectIndex);
    }

    @Test
    public void definitionSpeedAndRelatedPopups() throws Exception {
        WasuPlayerActivity activity = open("1001", "1", "film");
        playsVod(activity, "1001/1080P");
        WasuStandardVideoPlayer player = activity.videoPlayer;

        player.getDefinitionView().performClick();
        // Row 1 of the definition list is 720P. Choosing it changes the current VOD and the stream
        // address.
        clickRow(latestPopup().getContentView(), R.id.recyclerView_definition, 1);
        assertEquals("720P", activity.currentVod.getName());
        playsVod(activity, "1001/720P");
        assertEquals("720P", player.getDefinitionView().getText().toString());

        player.getSpeedView().performClick();
        // The faster-speed option sets 1.5, shown as "1.5倍".
        latestPopup().getContentView().findViewById(R.id.tv_playspeed_faster).performClick();
        assertEquals(1.5F, player.getSpeed(), 0);
        assertEquals("1.5倍", player.getSpeedView().getText().toString());

        // The related popup lists the detail's items, so it waits until they have loaded.
        waitFor(() -> ((WasuPlayerBaseDetailFragment) activity.currentFragment).items != null);
        player.getRelatedView().performClick();
        // The related popup reuses the `recyclerView_definition` id. Row 0 is asset 1002, which
        // becomes the new detail and plays at 1080P.
        clickRow(latestPopup().getContentView(), R.id.recyclerView_definition, 0);
        playsVod(activity, "1002/1080P");
        assertEquals("长夜追凶", activity.detail.getTitle());
    }

    @Test
    public void relatedBeforeAnyDetailToastsAndARestoredScreenShowsItsDetailAgain() throws Exception {
        AssetItem unknown = new AssetItem();
        unknown.setVid("9999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WasuPlayerActivity.class).putExtra("DETAIL", unknown);
        WasuPlayerActivity waiting = Robolectric.buildActivity(WasuPlayerActivity.class, intent).setup().get();
        // Clicked right after setup, before any detail has loaded, so a toast is shown instead of
        // a popup.
        waiting.videoPlayer.getRelatedView().performClick();
        assertEquals("暂无相关内容", ShadowToast.getTextOfLatestToast());

        // The same asset object and intent are reused with vid 1001, which opens as a film.
        unknown.setVid("1001");
        ActivityController<WasuPlayerActivity> shown = Robolectric.buildActivity(WasuPlayerActivity.class, intent).setup();
        waitFor(() -> shown.get().currentFragment instanceof WasuPlayerFilmDetailFragment);
        // Recreating destroys the activity and rebuilds it from saved state. The film pane and its
        // title must show again once the view is rebuilt.
        shown.recreate();
        waitFor(() -> shown.get().currentFragment instanceof WasuPlayerFilmDetailFragment && shown.get().currentFragment.getView() != null);
        assertEquals("星河漫游", ((TextView) shown.get().findViewById(R.id.detail_head_title)).getText().toString());
    }

    @Test
    public void fullScreenThenBackThenClose() throws Exception {
        WasuPlayerActivity activity = open("1001", "1", "film");
        // Full screen asks for landscape and stretches the middle layout to full height.
        activity.videoPlayer.getFullscreenView().performClick();
        assertTrue(activity.videoPlayer.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.middleLayout.getLayoutParams().height);

        // The first back press only leaves full screen and returns to portrait; the second one
        // finishes.
        activity.onBackPressed();
        assertFalse(activity.videoPlayer.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offWifiTheTrafficAlertShowsTheSizeAndTappingItPlays() throws Exception {
        // Switched to mobile before opening, so the alert appears and no media player is created
        // until it is tapped.
        network(ConnectivityManager.TYPE_MOBILE);
        WasuPlayerActivity activity = open("1001", "1", "film");
        assertEquals(View.VISIBLE, activity.trafficAlertLayout.getVisibility());
        assertEquals("1G", activity.videoSizeText.getText().toString());
        assertEquals("正在使用流量播放1080P清晰度，本视频约1G", activity.trafficAlertText.getText().toString());
        assertTrue(engines.isEmpty());

        // Tapping the size text hides the alert and starts the 1080P stream.
        activity.videoSizeText.performClick();
        assertEquals(View.GONE, activity.trafficAlertLayout.getVisibility());
        playsVod(activity, "1001/1080P");
    }
}
