/*
 * Pins the results of the formatting helpers against fixed inputs, one group per helper. The
 * density test runs under the hdpi qualifier so the dp conversion has a known scale.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsAtTheScreenDensity() {
        // At hdpi the scale is 1.5, so 3 dp is 4.5 px, and the expected 5 shows that the half is
        // rounded up.
        assertEquals(5, FormatUtils.dpToPx(RuntimeEnvironment.getApplication(), 3));
    }

    @Test
    public void formatsSizesCountsAndTitles() {
        // 1536 bytes is 1.5 KiB yet reads 1K, and 650 MiB plus 900 bytes still reads 650M, so
        // sizes are cut to whole units rather than rounded.
        assertEquals("1K", FormatUtils.formatFileSize(1536));
        assertEquals("650M", FormatUtils.formatFileSize(650L * 1024 * 1024 + 900));
        assertEquals("0", FormatUtils.formatFileSize(0));
        assertEquals("12.3万", FormatUtils.formatCount("123456"));
        // An empty count string yields the same 1.0万 form rather than zero.
        assertEquals("1.0万", FormatUtils.formatCount(""));
        assertEquals("Name", FormatUtils.stripCollectionSuffix("Name|共集"));
        // Only the 共集 suffix is stripped; other text after the bar is kept.
        assertEquals("Name|第1集", FormatUtils.stripCollectionSuffix("Name|第1集"));
    }

    @Test
    public void substringBetweenReadsAFilterKey() {
        assertEquals("subcid", FormatUtils.substringBetween("/subcid/5", "/", "/"));
        // With no delimiter in the input, the result is the empty string, not null.
        assertEquals("", FormatUtils.substringBetween("subcid", "/", "/"));
    }

    @Test
    public void findItemIndexFindsTheEpisodeByVid() {
        AssetItem first = new AssetItem();
        first.setVid("11");
        AssetItem second = new AssetItem();
        second.setVid("12");
        AssetDetail detail = new AssetDetail();
        detail.setSeriesDatas(Arrays.asList(first, second));
        assertEquals(1, FormatUtils.findItemIndex(detail, "12"));
        // An unknown vid falls back to index 0, the first episode.
        assertEquals(0, FormatUtils.findItemIndex(detail, "99"));
    }
}
