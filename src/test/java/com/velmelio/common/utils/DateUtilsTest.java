/*
 * Checks that DateUtils.fromToday renders a time one or two days back as a day word, the hour and
 * a zero-padded minute. It must give the same text whether it is passed a "yyyy-MM-dd HH:mm:ss"
 * string or epoch milliseconds.
 */
package com.velmelio.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Relative times of notifications and comments, as DateUtils.fromToday gives them. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void yesterdayAndTheDayBeforeShowTwoDigitMinutes() {
        for (int hoursAgo : new int[]{36, 60}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, -hoursAgo);
            // Minute 5 forces the padded ":05" form, while the expected hour is left unpadded,
            // exactly as Calendar reports it.
            c.set(Calendar.MINUTE, 5);
            String expected = (hoursAgo == 36 ? "昨天 " : "前天 ") + c.get(Calendar.HOUR_OF_DAY) + ":05";
            assertEquals(expected, DateUtils.fromToday(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
            assertEquals(expected, DateUtils.fromToday(c.getTimeInMillis()));
        }
    }
}
