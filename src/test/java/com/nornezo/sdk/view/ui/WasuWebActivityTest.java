package com.nornezo.sdk.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.nornezo.sdk.model.entity.asset.AssetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WasuWebActivityTest {
    private static final String PAGE = "http://127.0.0.1/topic.html";

    private static WasuWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WasuWebActivity.class)
                .putExtra("URL", PAGE).putExtra("titleName", "专题");
        return Robolectric.buildActivity(WasuWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithItsTitleAndBackCloses() {
        WasuWebActivity activity = open();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("专题", activity.titleView.getText().toString());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Under Robolectric no script runs: the test loads the bridge URL the page's script would load. */
    @Test
    public void fromNativeMessageOpensThePlayerOrAnswersThePage() {
        WasuWebActivity activity = open();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(activity.webView,
                "wasubridge://fromNative?" + Uri.encode("{\"type\":\"tv\",\"id\":\"8842\"}") + "#onAnswer");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nornezo.sdk.view.ui.WasuPlayerActivity", started.getComponent().getClassName());
        assertEquals("8842", ((AssetItem) started.getSerializableExtra("DETAIL")).getVid());

        client.shouldOverrideUrlLoading(activity.webView, "wasubridge://fromNative?" + Uri.encode("{\"id\":1}") + "#onAnswer");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("onAnswer(\"数据格式错误\")", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
