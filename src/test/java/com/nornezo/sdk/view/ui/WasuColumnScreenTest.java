/*
 * Opens WasuColumnActivity against a local ScreenServer and drives the WasuColumnFragment's grid,
 * filters, paging, refresh and the paid column's tabs. Each test checks both what is shown and the
 * getassets paths the server received. The @Before step builds the content, starts the server and
 * waits for the first page of 12 items, so every test begins with the films column loaded; @After
 * stops the server. Network answers arrive on other threads, so every check on loaded data goes
 * through waitFor.
 */
package com.nornezo.sdk.view.ui;

import static com.nornezo.sdk.view.ui.ScreenServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.column.ColumnRegistry;

import com.google.gson.JsonObject;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.Column;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The column screen of 电影 (5 films of stubs/content and 10 more, so a second page) and of 付费 against the content server. */
@RunWith(RobolectricTestRunner.class)
public class WasuColumnScreenTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ScreenServer server;
    private WasuColumnActivity activity;
    private WasuColumnFragment column;

    @Before
    public void open() throws Exception {
        // Adds ten films with vids 1800 to 1809 in cid 1 and hits 0 to 9 to the 5 stub films, 15
        // in all; only 纪录0 gets a stage.
        JsonObject[] more = new JsonObject[10];
        for (int i = 0; i < more.length; i++) more[i] = ScreenServer.asset("180" + i, "1", "纪录" + i, "纪录", String.valueOf(i));
        more[0].addProperty("video_stage", "首播");
        // Inserts a 付费 column with cid 99 at the head of the stub's columns array. This relies on
        // the stub text containing "columns": [ exactly.
        String columns = Files.readString(Paths.get("stubs/content/columns.json"));
        Files.writeString(dir.getRoot().toPath().resolve("columns.json"),
                columns.replace("\"columns\": [", "\"columns\": [{\"cid\": \"99\", \"name\": \"付费\", \"view_type\": \"home\"},"));
        server = new ScreenServer(dir.getRoot().toPath(), more);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WasuColumnActivity.class)
                .putExtra("column", ColumnRegistry.findColumnById("1"));
        // setup takes the activity through to resumed, so the fragment exists when it is looked
        // up.
        activity = Robolectric.buildActivity(WasuColumnActivity.class, intent).setup().get();
        column = (WasuColumnFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // 12 is the page size, so the first page of the 15 films is full.
        waitFor(() -> column.items.size() == 12);
    }

    @After
    public void close() {
        server.stop();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (AssetItem item : column.adapter.getData()) titles.add(item.getTitle());
        return titles;
    }

    /**
     * Throws if no getassets request was made. The substring starts at /cid/, so the host and
     * action fall away.
     */
    private String lastAssetRequest() {
        List<String> asked = server.requests("getassets");
        String last = asked.get(asked.size() - 1);
        return last.substring(last.indexOf("/cid/"));
    }

    @Test
    public void showsTheColumnAndOpensAnItemInThePlayer() {
        assertEquals("电影", ((TextView) activity.findViewById(R.id.top_name)).getText().toString());
        // The first load asks for page 1 of 12 sorted by time, and the grid has 3 columns.
        assertEquals("/cid/1/sort/time/p/1/limit/12", lastAssetRequest());
        assertEquals(List.of("归途", "海边的夏天", "星河漫游"), titles().subList(0, 3));
        assertEquals(3, column.gridLayoutManager.getSpanCount());
        // 电影 (cid 1) shows no stage, though 纪录0 has one
        int staged = titles().indexOf("纪录0");
        // The item is scrolled into view and the looper idled, so its view holder is bound before
        // its stage text is read.
        column.recyclerView.scrollToPosition(staged);
        shadowOf(Looper.getMainLooper()).idle();
        TextView stage = column.recyclerView.findViewHolderForAdapterPosition(staged).itemView.findViewById(R.id.tv_asset_series);
        assertEquals("", stage.getText().toString());
        // Scrolls back to the top so position 1 has a laid-out view to click.
        column.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the second item starts WasuPlayerActivity with that asset under the DETAIL
        // extra.
        column.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nornezo.sdk.view.ui.WasuPlayerActivity", started.getComponent().getClassName());
        assertEquals("海边的夏天", ((AssetItem) started.getSerializableExtra("DETAIL")).getTitle());
    }

    @Test
    public void aFilterAndASortReloadWhatTheServerIsAsked() throws Exception {
        // The filter rows appear only once the filter data has loaded.
        waitFor(() -> column.filterLayout.findViewById(R.id.h_filter1) != null);
        LinearLayout types = column.filterLayout.findViewById(R.id.h_filter1);
        View suspense = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("悬疑".contentEquals(((TextView) types.getChildAt(i)).getText())) suspense = types.getChildAt(i);
        }
        // suspense stays null, and this click throws, if no chip in the row reads 悬疑.
        suspense.performClick();
        waitFor(() -> titles().equals(List.of("归途", "长夜追凶")));
        // The subcid filter narrows the list to two films, and the summary line joins the sort and
        // filter names with a middle dot.
        assertEquals("/cid/1/subcid/悬疑/sort/time/p/1/limit/12", lastAssetRequest());
        assertEquals("最新 · 悬疑", ((TextView) column.filterTxtLayout.getChildAt(0)).getText().toString());

        // The first row's all choice drops the subcid and reloads a full first page.
        column.filterLayout.findViewById(R.id.tv_all1).performClick();
        waitFor(() -> column.items.size() == 12);
        assertEquals("/cid/1/sort/time/p/1/limit/12", lastAssetRequest());

        // Switching to hot changes the request's sort from time to hot, and the order of the
        // titles changes with it.
        column.hotFilterView.performClick();
        waitFor(() -> lastAssetRequest().equals("/cid/1/sort/hot/p/1/limit/12"));
        waitFor(() -> titles().subList(0, 3).equals(List.of("星河漫游", "铁翼", "长夜追凶")));
    }

    @Test
    public void aViewMadeAgainHasOneGapPerItemAndItsFilterRows() throws Exception {
        waitFor(() -> column.filterLayout.findViewById(R.id.h_filter1) != null);
        // Detach and attach build the fragment's view again. Exactly one item decoration
        // afterwards shows it was not added a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(column).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(column).commitNow();
        assertEquals(1, column.recyclerView.getItemDecorationCount());
        waitFor(() -> column.filterLayout.findViewById(R.id.h_filter1) != null);
        assertEquals(View.VISIBLE, column.filterLayout.getVisibility());
    }

    @Test
    public void pagesToTheEndThenRefreshesFromThePageOne() throws Exception {
        // Scrolling to the last item loads page 2, which holds the 3 films left of the 15.
        column.recyclerView.scrollToPosition(column.adapter.getItemCount() - 1);
        waitFor(() -> column.items.size() == 15);
        assertEquals("/cid/1/sort/time/p/2/limit/12", lastAssetRequest());

        // Page 2 returned fewer than 12 items, so reaching the end again shows the footer with no
        // load-more item and no third request.
        column.recyclerView.scrollToPosition(column.adapter.getItemCount() - 1);
        waitFor(() -> column.footView != null);
        assertEquals(1, column.adapter.footerCount());
        assertEquals(0, column.adapter.loadMoreCount());
        assertEquals(2, server.requests("getassets").size());

        column.recyclerView.scrollToPosition(0);
        waitFor(() -> !column.recyclerView.canScrollVertically(-1));
        // The refresh starts from the top. It reloads page 1, ends the refreshing state, sets
        // hasMore again and puts the footer view back in the layout.
        column.refreshLayout.startRefresh();
        waitFor(() -> column.items.size() == 12);
        assertEquals("/cid/1/sort/time/p/1/limit/12", lastAssetRequest());
        assertFalse(column.refreshLayout.isRefreshing());
        assertTrue(column.hasMore);
        assertNotNull(column.footView.getParent());
    }

    @Test
    public void paidColumnSwitchesToSeriesAndBackToFilms() throws Exception {
        // A second activity on the 付费 column, cid 99, replaces the activity and column fields.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WasuColumnActivity.class)
                .putExtra("column", new Column("99", "付费", "home"));
        activity = Robolectric.buildActivity(WasuColumnActivity.class, intent).setup().get();
        column = (WasuColumnFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The empty list of cid 99 must have arrived first, or it could replace cid 11's list.
        waitFor(() -> column.tvFilterView.isClickable() && !column.hasMore);
        // On this column the time tab is labelled 电影.
        assertEquals("电影", column.timeFilterView.getText().toString());

        // The series tab loads cid 11. The wait also requires the time tab to be clickable again
        // before the test switches back.
        column.tvFilterView.performClick();
        waitFor(() -> titles().equals(List.of("白塔", "长街", "山海行")) && column.timeFilterView.isClickable());
        assertEquals("/cid/11/sort/time/p/1/limit/12", lastAssetRequest());

        // The time tab returns to cid 1 and the films' first page.
        column.timeFilterView.performClick();
        waitFor(() -> titles().size() == 12);
        assertEquals("/cid/1/sort/time/p/1/limit/12", lastAssetRequest());
        assertEquals(List.of("归途", "海边的夏天", "星河漫游"), titles().subList(0, 3));
    }
}
