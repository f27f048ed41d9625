/*
 * Exercises the search screen against a `ScreenServer` seeded with extra assets: a film in column
 * 999, a two-episode short series, a variety with stage, actor and periods, and a bare variety.
 * Each test opens a fresh `WasuSearchActivity`. `type` fills the input and fires the keyboard
 * search action, and the results are read from the tab layout and the result adapter. The server's
 * recorded `search` requests and the `s_history` preference show what was searched and what
 * history was saved.
 */
package com.nornezo.sdk.view.ui;

import static com.nornezo.sdk.view.ui.ScreenServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.base.HighlightClickableSpan;
import app.util.PreferenceStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search screen against the content server (stubs/content plus one film of no column). */
@RunWith(RobolectricTestRunner.class)
public class WasuSearchScreenTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ScreenServer server;
    private WasuSearchActivity search;

    @Before
    public void open() throws Exception {
        // A series whose only two episodes are far apart (index 1 and 10), used to check that just
        // two buttons are drawn.
        JsonObject shortSeries = ScreenServer.asset("2009", "11", "短剧", "都市", "1");
        shortSeries.addProperty("video_type", "tv");
        shortSeries.add("series_datas", JsonParser.parseString("[{\"vid\": \"2009-1\", \"index\": \"1\"}, {\"vid\": \"2009-10\", \"index\": \"10\"}]"));
        JsonObject staged = ScreenServer.asset("4009", "37", "晚会甲", "音乐", "1");
        staged.addProperty("video_type", "art");
        staged.addProperty("video_stage", "更新至3期");
        staged.addProperty("actor", "歌手甲");
        staged.add("periods", JsonParser.parseString("[\"2024:3\"]"));
        // A variety with no stage and no actor. It is drawn into a row last filled by 晚会甲 to check
        // that nothing carries over.
        JsonObject bare = ScreenServer.asset("4010", "37", "晚会乙", "音乐", "1");
        bare.addProperty("video_type", "art");
        server = new ScreenServer(dir.getRoot().toPath(), ScreenServer.asset("7001", "999", "长城", "纪录", "1"), shortSeries, staged, bare);
        search = Robolectric.buildActivity(WasuSearchActivity.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private void type(String word) {
        search.searchInput.setText(word);
        // Firing `IME_ACTION_SEARCH` stands in for pressing the keyboard's search key.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < search.tabLayout.getChildCount(); i++) tabs.add(((TextView) search.tabLayout.getChildAt(i)).getText().toString());
        return tabs;
    }

    private List<String> results() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < search.resultAdapter.getCount(); i++) titles.add(search.resultAdapter.getItem(i).getTitle());
        return titles;
    }

    @Test
    public void resultsComeFromTheServerGroupedInTabs() throws Exception {
        // "长" matches three titles: results come grouped into 全部, 电影, 电视剧 and 其他 tabs, with the
        // column-999 film under 其他.
        type("长");
        waitFor(() -> search.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(List.of("全部", "电影", "电视剧", "其他"), tabs());
        assertEquals(List.of("长夜追凶", "长街", "长城"), results());
        TextView title = search.resultAdapter.getView(0, null, search.resultList).findViewById(R.id.assets_title_txt);
        Spanned text = (Spanned) title.getText();
        // The highlight span starts at 0 because the keyword is the first character of 长夜追凶.
        assertEquals(0, text.getSpanStart(text.getSpans(0, text.length(), HighlightClickableSpan.class)[0]));

        // Tab 2 (电视剧) narrows the list to the one series.
        search.tabLayout.getChildAt(2).performClick();
        assertEquals(List.of("长街"), results());

        type("没有这个");
        waitFor(() -> search.emptyLayout.getVisibility() == View.VISIBLE);
        // With no results, the empty layout is shown and the content layout is hidden.
        assertEquals(View.GONE, search.contentLayout.getVisibility());
    }

    @Test
    public void episodeButtonsAndTheEpisodePopupOpenThePlayerAtTheirIndex() throws Exception {
        type("长街");
        waitFor(() -> search.resultAdapter != null && search.resultAdapter.getCount() == 1);
        View row = search.resultAdapter.getView(0, null, search.resultList);
        LinearLayout episodes = row.findViewById(R.id.more_collect_first_layout);
        // The third button is "..." and opens the episode popup. The second button plays episode
        // 2, sent as zero-based index 1 with vid `2001-2`.
        assertEquals("...", ((TextView) episodes.getChildAt(2).findViewById(R.id.tvBtn)).getText().toString());
        episodes.getChildAt(1).findViewById(R.id.tvBtn).performClick();

        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals("com.nornezo.sdk.view.ui.WasuPlayerActivity", started.getComponent().getClassName());
        assertEquals("长街", ((AssetItem) started.getSerializableExtra("DETAIL")).getTitle());
        assertEquals(1, started.getIntExtra("selectIndex", -1));
        assertEquals("2001-2", started.getStringExtra("SERIES_VID"));

        episodes.getChildAt(2).findViewById(R.id.tvBtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout pages = popup.findViewById(R.id.series_detail_episode_range);
        // Two range buttons, the second being "51-60", so the series is split into pages of 50.
        waitFor(() -> pages.getChildCount() == 2);
        assertEquals("51-60", ((TextView) pages.getChildAt(1).findViewById(R.id.tvBtn)).getText().toString());
        pages.getChildAt(1).findViewById(R.id.tvBtn).performClick();
        GridView grid = popup.findViewById(R.id.series_detail_episode_gridview);
        assertEquals(10, grid.getAdapter().getCount());
        // Position 1 on the 51-60 page is flat index 50 + 1 = 51, vid `2001-52`.
        grid.performItemClick(null, 1, 1);
        started = shadowOf(search).getNextStartedActivity();
        assertEquals(51, started.getIntExtra("selectIndex", -1));
        assertEquals("2001-52", started.getStringExtra("SERIES_VID"));
    }

    @Test
    public void varietyEpisodesAndTheirPopupOpenThePlayerAtTheFlatIndex() throws Exception {
        type("周末歌会");
        waitFor(() -> search.resultAdapter != null && search.resultAdapter.getCount() == 1);
        LinearLayout episodes = search.resultAdapter.getView(0, null, search.resultList).findViewById(R.id.more_collect_first_layout);
        // Four children: the episode buttons, then one holding `tvAll`. Button 2 sends index 2.
        assertEquals(4, episodes.getChildCount());
        episodes.getChildAt(2).findViewById(R.id.tvBtn).performClick();
        assertEquals(2, shadowOf(search).getNextStartedActivity().getIntExtra("selectIndex", -1));

        episodes.getChildAt(3).findViewById(R.id.tvAll).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout groups = popup.findViewById(R.id.series_detail_episode_range);
        waitFor(() -> groups.getChildCount() == 2);
        TextView second = groups.getChildAt(1).findViewById(R.id.tvBtn);
        assertEquals("2024", second.getText().toString());
        second.performClick();
        ListView list = popup.findViewById(R.id.listview_detail_amuse);
        // The 2024 group has 8 entries. Its position 1 becomes flat index 7, after the 6 episodes
        // of the earlier group.
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(6 + 1, shadowOf(search).getNextStartedActivity().getIntExtra("selectIndex", -1));
    }

    @Test
    public void twoFarApartEpisodesAndARecycledVarietyRowShowTheirOwnData() throws Exception {
        type("短剧");
        waitFor(() -> search.resultAdapter != null && results().equals(List.of("短剧")));
        LinearLayout episodes = search.resultAdapter.getView(0, null, search.resultList).findViewById(R.id.more_collect_first_layout);
        // Only two buttons for the two-episode series, even though their indexes are far apart.
        assertEquals(2, episodes.getChildCount());

        type("晚会");
        waitFor(() -> search.resultAdapter != null && results().equals(List.of("晚会甲", "晚会乙")));
        View row = search.resultAdapter.getView(0, null, search.resultList);
        TextView stage = row.findViewById(R.id.assets_type_txt);
        assertEquals("更新至3期", stage.getText().toString());
        // Row 0's views are reused for the bare variety. The stage view is hidden and the actor
        // text emptied rather than kept from 晚会甲.
        search.resultAdapter.getView(1, row, search.resultList);
        assertEquals(View.GONE, stage.getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.assets_actor_txt)).getText().toString());
    }

    @Test
    public void historyIsKeptForTheNextScreenNewestFirstAtMostTen() throws Exception {
        // A blank query sends no request and shows no history.
        type("   ");
        assertEquals(0, server.requests("search").size());
        assertEquals(View.GONE, search.historyLayout.getVisibility());

        // Eleven searches, 词0 to 词10. History keeps the newest 10, newest first, and saves them
        // under `s_history` joined by `~~`.
        for (int i = 0; i <= 10; i++) type("词" + i);
        waitFor(() -> server.requests("search").size() == 11);
        search.finish();

        search = Robolectric.buildActivity(WasuSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.historyLayout.getVisibility());
        assertEquals(10, search.historyGrid.getAdapter().getCount());
        assertEquals("词10", search.searchHistory.get(0));
        assertTrue(PreferenceStore.getInstance().getString("s_history").startsWith("词10~~词9~~"));

        // In the newest-first list, position 3 is 词7 (after 词10, 词9 and 词8). Clicking it searches
        // `/kw/词7` and moves it to the front.
        search.historyGrid.performItemClick(null, 3, 3);
        waitFor(() -> server.requests("search").size() == 12);
        assertTrue(server.requests("search").get(11).endsWith("/kw/词7"));
        assertEquals("词7", search.searchHistory.get(0));

        // Clearing empties both the stored preference and the grid.
        search.clearHistoryButton.performClick();
        assertEquals("", PreferenceStore.getInstance().getString("s_history"));
        assertEquals(0, search.historyGrid.getAdapter().getCount());
    }

    @Test
    public void aHotWordFromTheServerSearches() throws Exception {
        // Hot words arrive from the server after the screen opens; there are 4 of them.
        waitFor(() -> search.hotGrid.getAdapter() != null);
        assertEquals(View.VISIBLE, search.hotLayout.getVisibility());
        assertEquals(4, search.hotGrid.getAdapter().getCount());

        // Hot word 1 is put in the input and searched, giving one result.
        search.hotGrid.performItemClick(null, 1, 1);
        assertEquals("星河", search.searchInput.getText().toString());
        waitFor(() -> search.resultAdapter != null && results().equals(List.of("星河漫游")));

        // The clear button only empties the input; cancel finishes the screen.
        search.clearButton.performClick();
        assertEquals("", search.searchInput.getText().toString());
        search.cancelButton.performClick();
        assertTrue(search.isFinishing());
    }
}
