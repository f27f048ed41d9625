package com.nornezo.sdk.view.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.net.ApiClient;
import app.util.AppContext;
import app.viewmodel.FilterInfoCallback;
import app.viewmodel.StyleListCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.api.exception.ConnectionException;
import com.nornezo.sdk.model.api.exception.ResponseException;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void filterAndStyleListFailuresReachTheErrorData() throws Exception {
        ColumnListViewModel column = new ColumnListViewModel();
        column.getFilterInfos("404");
        assertEquals(404, await(column.getError()).getCode());

        ColumnListViewModel filters = new ColumnListViewModel();
        filters.repository.getFilterInfos("404", new FilterInfoCallback(filters, new MutableLiveData()));
        assertEquals(404, await(filters.getError()).getCode());
        ColumnListViewModel styles = new ColumnListViewModel();
        styles.repository.getStyleItems("404", new StyleListCallback(styles, new MutableLiveData()));
        assertEquals(404, await(styles.getError()).getCode());
    }
}
