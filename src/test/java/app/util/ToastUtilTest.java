/*
 * Checks that showing a toast cancels the one still held, so only the latest stays on screen.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.Toast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void showsOneToastAtATime() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ToastUtil.show("first");
        // Captures the held toast before the second show replaces it, so its cancellation can be
        // checked afterwards.
        Toast first = ToastUtil.currentToast;
        ToastUtil.show("正在切换到:高清,请稍后");
        assertEquals("正在切换到:高清,请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).isCancelled());
    }
}
