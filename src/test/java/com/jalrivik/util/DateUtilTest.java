package com.jalrivik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

    @Test
    public void dateTimeTextAndTimestampRoundTrip() {
        int t = DateUtil.parseDateTimeToTimestamp("2024-03-05 08:09:10");
        assertEquals("2024-03-05 08:09:10", DateUtil.formatDateTime(t));
        assertEquals("2024-03-05+08:09:10", DateUtil.formatDateTimePlus(t));
        assertEquals("2024-03-05", DateUtil.formatDate(t));
        assertEquals(t, DateUtil.parseDateTimeDashToTimestamp("2024-03-05-08:09:10"));
        assertEquals(t - 8 * 3600 - 9 * 60 - 10, DateUtil.parseDateToTimestamp("2024-03-05"));
    }

    @Test
    public void dayEndIsLastSecondOfDay() {
        assertEquals(DateUtil.parseDateToTimestamp("2024-03-06") - 1, DateUtil.parseDayEndTimestamp("2024-03-05"));
    }

    @Test
    public void dateTimeWithoutTimePartGivesZero() {
        assertEquals(0, DateUtil.parseDateTimeToTimestamp("2024-03-05"));
    }
}
