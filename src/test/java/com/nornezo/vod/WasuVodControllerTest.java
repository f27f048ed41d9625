package com.nornezo.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nornezo.utils.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WasuVodControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WasuVodController controller = WasuVodController.getInstance(context);

    @Test
    public void playAddressGetsFormatAndChannelParameters() {
        assertEquals("http://127.0.0.1/v/1.mp4?format=m3u8&src=android_sdk&cid=&vid=&WS00002=10001&em=3",
                controller.getVodUrl("http://127.0.0.1/v/1.mp4", "", null, null, WasuVodController.VODFORMAT.M3U8));
        assertEquals("http://127.0.0.1/v/1.mp4?a=1&format=mp4&cdata=c&pid=p&src=android_sdk&cid=11&vid=7&WS00002=10001&em=3",
                controller.buildVodUrl("http://127.0.0.1/v/1.mp4?a=1", "11", "7", "c", "p", WasuVodController.VODFORMAT.MP4));
    }

    @Test
    public void emptyAddressGivesEmptyString() {
        assertEquals("", controller.getVodUrl("", "1", "2", "3", WasuVodController.VODFORMAT.M3U8));
        assertEquals("", controller.getVodUrl(null, "1", "2", "3", WasuVodController.VODFORMAT.M3U8));
    }

    @Test
    public void keyCheckStaysInForce() {
        controller.checkUpdate();
        assertTrue(ToolUtil.isUpdateKey(context));
    }
}
