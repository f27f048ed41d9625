/*
 * Launches the video home the way a host app does: a Weex instance calls the plug-in module's
 * `setupWasuHome`, and the test takes the intent the host started. It then checks the column tabs,
 * the pages, pull-to-refresh, the footer and the screens each page opens, all against a
 * `ScreenServer` that is rebuilt in a fresh temporary folder for every test. `tabs`, `page` and
 * `requests` read the live views, fragments and recorded request paths. Data loads asynchronously,
 * so every check of loaded state goes through `ScreenServer.waitFor` first.
 */
package com.nornezo.sdk.view.ui;

import static com.nornezo.sdk.view.ui.ScreenServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbeno.uniplugin.wasu.WasuTVModule;
import com.nornezo.sdk.R;
import com.nornezo.sdk.WasuVideo;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The video home, opened through the plug-in as the host does, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class WasuHomeTest {
    /**
     * Expected tab titles in order. Both the served columns and the built-in ones give this list,
     * so matching titles alone cannot tell them apart.
     */
    private static final List<String> COLUMNS = List.of("电影", "电视剧", "动漫", "综艺", "少儿", "教育");
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Created in `startServer` for each test, so request counts start from zero in every test.
     */
    private ScreenServer server;

    @Before
    public void startServer() throws Exception {
        server = new ScreenServer(dir.getRoot().toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static WasuHomeActivity openFromPlugin() {
        // `setup()` drives the host through create, start and resume so it can start activities.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(host);
        // The module method is invoked by name. It launches an activity instead of returning one,
        // so the intent is read from the host shadow's started-activity queue below.
        instance.callMethod(instance.createModule(WasuTVModule.class), "setupWasuHome");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks that the intent really reaches the home
        // screen, not just that it names it.
        assertEquals(WasuHomeActivity.class.getName(), host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The default is false, so a missing extra fails this check.
        assertTrue(intent.getBooleanExtra("EXTRA_SHOW_BACK_BUTTON", false));
        // The home is built from the very intent the plug-in sent, so it sees the same extras.
        return Robolectric.buildActivity(WasuHomeActivity.class, intent).setup().get();
    }

    private static List<String> tabs(Activity home) {
        // The indicator's first child is taken as the row of tab views, and each child is cast to
        // `TextView`.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) tabs.add(((TextView) row.getChildAt(i)).getText().toString());
        return tabs;
    }

    /** A page of the home's pager, which the home fragment holds as its own child. */
    private static WasuHomePageFragment page(WasuHomeActivity home, String cid) {
        // The home fragment is taken as the activity's first fragment. The pages are its child
        // fragments, so a page is found by the column id of its category. This returns null until
        // that page is attached and bound, which is what callers wait on.
        WasuHomeFragment tabs = (WasuHomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof WasuHomePageFragment && ((WasuHomePageFragment) f).category != null
                    && cid.equals(((WasuHomePageFragment) f).category.getCid())) return (WasuHomePageFragment) f;
        }
        return null;
    }

    private long requests(String pathPattern) {
        // `String.matches` must match the whole path, which is why the patterns begin and end with
        // `.*`.
        return server.server.requests.stream().filter(p -> p.matches(pathPattern)).count();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Each call removes the next started intent from the queue, so successive calls check
        // successive launches in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pluginOpensHomeWithTheServersColumnTabs() throws Exception {
        WasuHomeActivity home = openFromPlugin();
        waitFor(() -> tabs(home).size() == COLUMNS.size());
        assertEquals(COLUMNS, tabs(home));
        // Exactly one columns request shows the tabs come from a single load.
        assertEquals(1, requests(".*/getcolumns/.*"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
        // the server's columns, not the built-in ones (which have no short name)
        waitFor(() -> page(home, "11") != null);
        assertEquals("剧集", page(home, "11").category.shortName);
    }

    @Test
    public void backButtonShownAndClosingOnlyWithTheExtra() {
        WasuHomeActivity home = openFromPlugin();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_back).getVisibility());
        // The click goes to the `ll_back` container, while visibility is checked on the `btn_back`
        // view.
        home.findViewById(R.id.ll_back).performClick();
        assertTrue(home.isFinishing());

        // Same intent factory, with the extra explicitly false: the back view is gone and clicking
        // its container leaves the screen open.
        Intent intent = WasuVideo.getWasuHomeIntent().putExtra("EXTRA_SHOW_BACK_BUTTON", false);
        WasuHomeActivity noBack = Robolectric.buildActivity(WasuHomeActivity.class, intent).setup().get();
        assertEquals(View.GONE, noBack.findViewById(R.id.btn_back).getVisibility());
        noBack.findViewById(R.id.ll_back).performClick();
        assertFalse(noBack.isFinishing());
    }

    @Test
    public void columnPageFromTheServerPullToRefreshAndFooter() throws Exception {
        WasuHomeActivity home = openFromPlugin();
        waitFor(() -> page(home, "1") != null && !page(home, "1").items.isEmpty());
        WasuHomePageFragment page = page(home, "1");
        // Banner page 0 shows the first film's title, and there are three dots for three banner
        // pages.
        assertEquals("星河漫游", page.bannerView.titleView.getText().toString());
        assertEquals(3, page.bannerView.dots.size());
        // Advancing the main looper's clock 5 seconds moves the banner on to page 1, and its title
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, page.bannerView.bannerPager.getViewPager().getCurrentItem());
        assertEquals("年度片单", page.bannerView.titleView.getText().toString());
        List<String> rows = new ArrayList<>();
        for (AssetItem item : page.items) rows.add(item.getColumnListType() + " " + item.getTitle());
        // Each section is a TITLE row followed by its items, in the server's order.
        assertEquals(List.of("TITLE 科幻", "BIGIMG 铁翼", "TYPE_V 星河漫游", "TITLE 悬疑", "TYPE_V 长夜追凶", "TYPE_V 归途",
                "TITLE 爱情", "TYPE_V 海边的夏天"), rows);
        // banner header, the items, the footer
        assertEquals(rows.size() + 2, page.recyclerView.getAdapter().getItemCount());

        // Baseline taken before the pull, so the refresh must add exactly one request for column
        // 1.
        long asked = requests(".*/getstyleitems/.*/cid/1");
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y=10 down to y=700 in 100-pixel steps, all with the same
        // timestamp. Releasing at 700 leaves the frame refreshing.
        page.ptrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 700; y += 100) {
            page.ptrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.ptrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(page.ptrFrame.isRefreshing());
        // Waits until the one extra request is made and the refresh has ended. The list keeps its
        // 8 rows because the data reloads the same.
        waitFor(() -> requests(".*/getstyleitems/.*/cid/1") == asked + 1 && !page.ptrFrame.isRefreshing());
        assertEquals(rows.size(), page.items.size());

        // the footer scrolls back to the top
        page.recyclerView.scrollToPosition(rows.size() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.gridLayoutManager.findFirstVisibleItemPosition() > 0);
        page.footView.performClick();
        // Polled, because the scroll back to the top is not finished by the time the click
        // returns.
        waitFor(() -> page.gridLayoutManager.findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void pageOpensEachScreenWithItsExtras() throws Exception {
        WasuHomeActivity home = openFromPlugin();
        waitFor(() -> page(home, "1") != null && !page(home, "1").items.isEmpty());
        WasuHomePageFragment page = page(home, "1");

        page.allTextView.performClick();
        // The "all" view passes the page's whole `Column` as a serializable extra.
        assertEquals("1", ((Column) started(home, WasuColumnActivity.class).getSerializableExtra("column")).getCid());
        page.searchLayout.performClick();
        started(home, WasuSearchActivity.class);

        // banner pages: a film, a special (web page), a column
        androidx.viewpager.widget.ViewPager banner = page.bannerView.bannerPager.getViewPager();
        // Banner pages are found by a tag equal to their position. Each page is made current and
        // the looper idled before its view is clicked.
        banner.findViewWithTag(0).performClick();
        assertEquals("星河漫游", ((AssetItem) started(home, WasuPlayerActivity.class).getSerializableExtra("DETAIL")).getTitle());
        banner.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        banner.findViewWithTag(1).performClick();
        Intent web = started(home, WasuWebActivity.class);
        // The special's URL is built from the server's base URL, so it follows the port of the
        // running server.
        assertEquals(server.server.baseUrl() + "page/9001", web.getStringExtra("URL"));
        assertEquals("年度片单", web.getStringExtra("titleName"));
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        banner.findViewWithTag(2).performClick();
        // A column banner passes only the id string as `COLUMN_ID`, unlike the "all" view's
        // `Column` object.
        assertEquals("1", started(home, WasuColumnActivity.class).getStringExtra("COLUMN_ID"));

        // a row of the list (after the banner header): the section's big image
        page.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("铁翼", ((AssetItem) started(home, WasuPlayerActivity.class).getSerializableExtra("DETAIL")).getTitle());
    }

    @Test
    public void builtInTabsAndAnEmptyPageWhenTheServerFails() throws Exception {
        // The content server behind `ScreenServer` is stopped before the home opens, so every
        // request fails from the start.
        server.server.stop();
        WasuHomeActivity home = openFromPlugin();
        waitFor(() -> tabs(home).size() == COLUMNS.size());
        assertEquals(COLUMNS, tabs(home));
        // A non-null footer shows the page has built its list even with no data.
        waitFor(() -> page(home, "1") != null && page(home, "1").footView != null);
        WasuHomePageFragment page = page(home, "1");
        assertTrue(page.items.isEmpty());
        // the empty view and the footer
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
    }
}
