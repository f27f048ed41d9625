package com.nornezo.sdk.view.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.column.ColumnRegistry;
import app.net.ApiClient;
import app.util.AppContext;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.api.exception.ConnectionException;
import com.nornezo.sdk.model.api.exception.ResponseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The view models against the content server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewModelTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("wasu.content.url", server.baseUrl());
        ApiClient.retrofitClient = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wasu.content.url");
        ApiClient.retrofitClient = null;
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        for (int i = 0; i < 3000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return value.get();
    }

    private long requests(String action) {
        return server.requests.stream().filter(p -> p.contains("/" + action + "/")).count();
    }

    private static List<String> titles(List<AssetItem> items) {
        List<String> titles = new ArrayList<>();
        for (AssetItem item : items) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void homePageOfAColumnComesFromTheServerAndRefreshAsksAgain() throws Exception {
        VodHomeViewModel home = new VodHomeViewModel();
        List<AssetStyleItem> page = await(home.loadAssets("1"));
        assertEquals("banner", page.get(0).getViewType());
        assertEquals(List.of("星河漫游", "年度片单", "去看电视剧"), titles(page.get(0).getBanners()));
        assertEquals("科幻", page.get(1).getTitle());
        assertEquals("铁翼", page.get(1).getBanners().get(0).getTitle());
        assertEquals(List.of("星河漫游"), titles(page.get(1).getItems()));
        assertEquals(4, page.size());
        assertEquals(1, requests("getstyleitems"));

        assertEquals(page.size(), await(home.loadAssets("1")).size());
        assertEquals(2, requests("getstyleitems"));
        assertEquals("周末歌会", await(home.loadAssets("37")).get(0).getBanners().get(0).getTitle());
    }

    @Test
    public void columnTabsMatchTheBuiltInColumns() throws Exception {
        List<Column> columns = await(new ColumnViewModel().getColumns());
        assertEquals(ColumnRegistry.getColumns().size(), columns.size());
        for (int i = 0; i < columns.size(); i++) {
            assertEquals(ColumnRegistry.getColumns().get(i).getCid(), columns.get(i).getCid());
        }
    }

    @Test
    public void failuresReachTheErrorData() throws Exception {
        VodHomeViewModel home = new VodHomeViewModel();
        home.loadAssets("404");
        BaseException answered = await(home.getError());
        assertTrue(answered instanceof ResponseException);
        assertEquals(404, answered.getCode());

        server.stop();
        ColumnViewModel columns = new ColumnViewModel();
        columns.getColumns();
        BaseException refused = await(columns.getError());
        assertTrue(refused instanceof ConnectionException);
        assertEquals(400, refused.getCode());
    }

    @Test
    public void columnPagesAreFilteredPagedAndCounted() throws Exception {
        ColumnListViewModel list = new ColumnListViewModel();
        BaseResponse<AssetStyleItem> first = await(list.getAssets("1", "/p/1/limit/2"));
        assertEquals(5, first.getPage().getTotal());
        assertEquals(List.of("星河漫游", "长夜追凶"), titles(first.getData().getAssetList()));
        BaseResponse<AssetStyleItem> last = await(list.getAssets("1", "/p/3/limit/2"));
        assertEquals(List.of("归途"), titles(last.getData().getAssetList()));

        BaseResponse<AssetStyleItem> hot = await(list.getAssets("1", "/subcid/悬疑/sort/hot/p/1/limit/12"));
        assertEquals(2, hot.getPage().getTotal());
        assertEquals(List.of("长夜追凶", "归途"), titles(hot.getData().getAssetList()));
        assertEquals("/subcid/都市", await(list.getFilterInfos("11")).get(0).getItems().get(0).getValue());
    }

    @Test
    public void searchFindsByKeywordAndLoadsEpisodes() throws Exception {
        SearchViewModel search = new SearchViewModel();
        List<AssetItem> found = await(search.search("林远"));
        assertEquals(List.of("星河漫游", "归途"), titles(found));
        assertEquals("电影", found.get(0).getCategory());
        assertTrue(await(search.search("没有这个")).isEmpty());
        assertFalse(await(search.getHotWords()).isEmpty());

        PlayViewModel play = new PlayViewModel();
        AssetDetail series = await(play.getItemDetail(ColumnRegistry.getVideoInfoUrl() + "2001"));
        assertEquals(60, series.getSeriesDatas().size());
        assertEquals("440401920", series.getVods().get(0).getVodSize());
        List<AssetItem> related = await(play.getRelatedList(series.getRelated()));
        assertEquals(List.of("山海行", "白塔"), titles(related));
        assertEquals(2, await(search.getAssetDetail(ColumnRegistry.getVideoInfoUrl() + "4001/cid/37")).getVarietyDatas().size());
    }
}
