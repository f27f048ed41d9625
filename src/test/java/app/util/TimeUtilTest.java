/*
 * Checks duration formatting from milliseconds; 3,723,000 ms is 1 h 2 min 3 s, hours are not
 * capped at two digits, and the int and long overloads agree.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {
    @Test
    public void formatsMillisecondsAsHoursMinutesSeconds() {
        assertEquals("01:02:03", TimeUtil.formatDuration(3_723_000));
        assertEquals("100:00:00", TimeUtil.formatDuration(360_000_000));
        assertEquals("01:02:03", TimeUtil.formatDuration(3_723_000L));
    }
}
