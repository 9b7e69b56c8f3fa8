/*
 * Checks DateUtil's conversions between date strings and day or month numbers, with the JVM-wide
 * default zone pinned to Asia/Shanghai before each test and restored after it. Unreadable input
 * yields 0 or an empty string instead of an exception.
 */
package com.garrolio.ubossmerchant.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

import static com.garrolio.ubossmerchant.util.DateUtil.FormatType.*;
import static org.junit.Assert.assertEquals;

public class DateUtilTest {
    private TimeZone zone;

    @Before
    public void eastEight() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void dayNumbersRoundTripInEastEight() {
        int day = DateUtil.dateForDayNum("2016-05-02");
        // 16923 is the count of days from 1970-01-01: 46 years give 16790 days, plus 11 leap days,
        // to reach 2016-01-01, then 122 more days to May 2.
        assertEquals(16923, day);
        assertEquals("2016-05-02", DateUtil.dayNumForDate(day, YEAR_MONTH_DAY));
        assertEquals("05-02", DateUtil.dayNumForDate(day, MONTH_DAY));
        assertEquals("02", DateUtil.dayNumForDate(day, DAY));
        assertEquals("周一", DateUtil.dayNumForWeek(day));
        // Day 16922 is Sunday 2016-05-01, which counts as 0.
        assertEquals(0, DateUtil.dayForWeek(day - 1));
        assertEquals(0, DateUtil.dateForDayNum("not a date"));

        // East of GMT in the early morning, before GMT reaches the local date: today is the local date.
        int gmtMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset puts the local clock at 01:00 on the day after GMT's date; at 10:30 GMT, for
        // example, it is GMT+14:30. The 23:59 cap keeps the id valid, since Java accepts at most
        // 23 hours in a GMT+hh:mm id.
        int ahead = Math.min(23 * 60 + 59, 25 * 60 - gmtMinute);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", ahead / 60, ahead % 60)));
        assertEquals(DateUtil.dateForDayNum(DateUtil.getDate()), DateUtil.getDayNum());
    }

    @Test
    public void monthNumbersBothWays() {
        // A month number is year × 12 + month − 1, so 2016 × 12 + 4 = 24196.
        assertEquals(24196, DateUtil.dateForMonthNum("2016-05"));
        assertEquals(24196, DateUtil.dateForMonthNum("2016", "05"));
        assertEquals("2016-05", DateUtil.monthNumForDate(24196, YEAR_MONTH));
        assertEquals("2016-10", DateUtil.monthNumForDate(24201, YEAR_MONTH));
        assertEquals("2016", DateUtil.monthNumForDate(24196, YEAR));
        assertEquals("5", DateUtil.monthNumForDate(24196, MONTH));
        assertEquals("", DateUtil.monthNumForDate(24196, DAY));
        assertEquals(12, DateUtil.monthForYear(24203));
        assertEquals(DateUtil.dateForMonthNum(DateUtil.getDate("yyyy"), DateUtil.getDate("MM")), DateUtil.getMonthNum());
        assertEquals(0, DateUtil.dateForMonthNum("2016/05"));
    }

    @Test
    public void formatDateReadsGmtAndPrintsInTheDefaultZone() {
        assertEquals("Mon May 02 08:00:00 CST 2016", DateUtil.formatDate("2016-05-02", YEAR_MONTH_DAY));
        assertEquals("", DateUtil.formatDate("05-02", YEAR_MONTH_DAY_HOUR));
    }
}
