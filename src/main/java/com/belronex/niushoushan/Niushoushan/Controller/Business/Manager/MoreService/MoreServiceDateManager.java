/*
 * Turns a Gregorian date into a lunar year, month and day by counting whole days from a fixed base
 * date. It then walks the table year by year, and month by month with the leap month right after
 * its regular month. The result lives in four instance fields. The two text getters convert their
 * own argument first and then format those fields. getYear only reads the last conversion, which
 * the constructor sets to today's date.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 阴历日期: converts a Gregorian date (1900-01-31 .. 2049-12-31) to the Chinese lunar month and day,
 * and gives the stem-branch (干支) name of that lunar year.
 */
public class MoreServiceDateManager {

    /**
     * One entry a lunar year from 1900: bits 15..4 = months 1..12 have 30 days (else 29); bits 3..0 =
     * the leap month (0 = none); bit 16 = the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0};

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Indexed by lunarDay / 10: 0 for days 1-9, 1 for 11-19, 2 for 21-29; days 10, 20 and 30 are
     * handled before this table is used.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGIT = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;

    public MoreServiceDateManager() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; today's date is read in the device's
        // default time zone.
        convert(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    private static int leapMonthOf(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    private static int leapDays(int y) {
        return leapMonthOf(y) == 0 ? 0 : ((LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29);
    }

    private static int monthDays(int y, int m) {
        // 0x10000 >> m selects bit 16-m, e.g. m=1 gives 0x8000 (bit 15) and m=12 gives 0x10 (bit
        // 4), matching the table layout.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static int yearDays(int y) {
        // Starts from 12 months of 29 days and adds one for each set month bit; the condition bit
        // > 0x8 stops after 0x10, so the leap-month nibble is never counted.
        int sum = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[y - 1900] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    /** Sets the lunar year, month and day of the given Gregorian date. */
    private void convert(int year, int month, int day) {
        // Both dates are cleared and set in UTC, so their difference is a whole number of days
        // with no daylight-saving shift or leftover time fields.
        GregorianCalendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, 0, 31);
        GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month - 1, day);
        // Day count from the base date; e.g. the base date itself gives 0, which passes both loops
        // unchanged and ends as lunar year 1900, month 1, day 1.
        int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
        int y = 1900;
        // Stops at the last table year even if offset is still larger, so the index never runs
        // past the table; each step removes one whole lunar year.
        while (y < 1900 + LUNAR_INFO.length - 1 && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        int leap = leapMonthOf(y);
        int m = 1;
        boolean isLeap = false;
        while (true) {
            int days = isLeap ? leapDays(y) : monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            // After regular month m equals the leap month number, the next pass counts the leap
            // month with the same m and isLeap true, and only then does m advance; with leap 0
            // this never fires because m starts at 1.
            if (!isLeap && m == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                m++;
            }
        }
        lunarYear = y;
        lunarMonth = m;
        // offset is zero-based within the month, so the day number is offset + 1.
        lunarDay = offset + 1;
        leapMonth = isLeap;
    }

    /** 阴历月, e.g. "正月", "闰二月", "腊月". */
    public String getChineseMonth(int year, int month, int day) {
        convert(year, month, day);
        return (leapMonth ? "闰" : "") + MONTH[lunarMonth - 1] + "月";
    }

    /** 阴历日, e.g. "初一", "十五", "廿三", "三十". */
    public String getChineseDay(int year, int month, int day) {
        convert(year, month, day);
        // Days 10, 20 and 30 need fixed names because DIGIT[lunarDay % 10 - 1] would index -1 for
        // them.
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        // e.g. day 23 gives DAY_TENS[2] + DIGIT[2], and day 5 gives DAY_TENS[0] + DIGIT[4].
        return DAY_TENS[lunarDay / 10] + DIGIT[lunarDay % 10 - 1];
    }

    /** 干支年 of the lunar year of the last converted date, e.g. "丙午年". */
    public String getYear() {
        // Shifting by 4 lines the cycles up: a lunar year of 1984 gives i=1980, and 1980 % 10 = 0
        // and 1980 % 12 = 0 pick the first stem and the first branch.
        int i = lunarYear - 4;
        return GAN[i % 10] + ZHI[i % 12] + "年";
    }
}
