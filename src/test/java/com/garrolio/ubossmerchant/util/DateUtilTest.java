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
        assertEquals(16923, day);
        assertEquals("2016-05-02", DateUtil.dayNumForDate(day, YEAR_MONTH_DAY));
        assertEquals("05-02", DateUtil.dayNumForDate(day, MONTH_DAY));
        assertEquals("02", DateUtil.dayNumForDate(day, DAY));
        assertEquals("周一", DateUtil.dayNumForWeek(day));
        assertEquals(0, DateUtil.dayForWeek(day - 1));
        assertEquals(0, DateUtil.dateForDayNum("not a date"));
    }

    @Test
    public void monthNumbersBothWays() {
        assertEquals(1396, DateUtil.dateForMonthNum("2016-05"));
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
