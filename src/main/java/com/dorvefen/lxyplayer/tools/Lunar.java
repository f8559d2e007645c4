/*
 * Converts a Gregorian date to a lunar year, month, day and leap flag, then formats them in
 * Chinese. The constructor counts days from the lunar new year of 1900 (BASE_DAY) and subtracts
 * whole lunar years with yearDays. It then subtracts months in order, with a leap month placed
 * right after the month of the same number, and what remains is the day. yearDays, monthDays,
 * leapDays and leapMonth all read bit fields of one lunarInfo entry per year, indexed by year -
 * 1900. today combines the current Gregorian date and weekday with the lunar text.
 */
package com.dorvefen.lxyplayer.tools;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历(1900~2100)。公历日期按查表换算成农历年月日。
 */
public class Lunar {
    /**
     * Result of the conversion: lunar year, month 1 to 12, day 1 to 30, and whether month is the
     * leap copy.
     */
    private int year;
    private int month;
    private int day;
    private boolean leap;

    /**
     * Indexed by (day - 1) % 10 for the day's last digit; monthName is indexed by month - 1.
     */
    private final static String[] chineseNumber = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private final static String[] monthName = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private final static String[] Gan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private final static String[] Zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private final static String[] Animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private final static String[] weekName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 1900~2100 年的农历信息: 第4~15位(0x8000>>(m-1))为1表示m月大(30天),
     * 低4位为闰月月份(0为无闰月),第16位为1表示闰月大。
     */
    private final static int[] lunarInfo = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    /**
     * 农历 1900 年正月初一 = 公历 1900-01-31
     */
    private static final long BASE_DAY = utcDay(1900, 0, 31);

    /**
     * 公历日期距 1970-01-01 的天数
     */
    private static long utcDay(int y, int m, int d) {
        // UTC has no daylight-saving shifts, so each midnight in millis divides evenly by 86400000
        // and differences between results are whole days.
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, m, d);
        return c.getTimeInMillis() / 86400000L;
    }

    /**
     * 农历 y 年的总天数
     */
    private static int yearDays(int y) {
        // 348 is 12 months of 29 days; each set month bit, from 0x8000 down to 0x10 (the loop
        // stops at 0x8), adds a 30th day.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((lunarInfo[y - 1900] & i) != 0) {
                sum += 1;
            }
        }
        return sum + leapDays(y);
    }

    /**
     * 农历 y 年闰月的天数
     */
    private static int leapDays(int y) {
        if (leapMonth(y) != 0) {
            // Bit 0x10000 gives the leap month's length and is read only when a leap month exists.
            return (lunarInfo[y - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    /**
     * 农历 y 年闰哪个月 1-12, 没闰传回 0
     */
    private static int leapMonth(int y) {
        return lunarInfo[y - 1900] & 0xf;
    }

    /**
     * 农历 y 年 m 月的天数
     */
    private static int monthDays(int y, int m) {
        // 0x10000 >> m picks month m's bit: month 1 gives 0x8000 and month 12 gives 0x10, the same
        // bits yearDays counts.
        return (lunarInfo[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    /**
     * 按 cal 的年月日(在 cal 自己的时区里)换算农历
     */
    public Lunar(Calendar cal) {
        // Reads the calendar's own year, month and day fields, so the local date counts rather
        // than the UTC instant; the difference from BASE_DAY is 0 on the lunar new year of 1900.
        int offset = (int) (utcDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) - BASE_DAY);

        //年
        year = 1900;
        // Each pass removes one whole lunar year; dates past the table's last year index beyond
        // lunarInfo.
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }

        //月, 闰月紧跟在同名月之后
        int leapMonth = leapMonth(year);
        leap = false;
        month = 1;
        while (true) {
            int days = monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            // After the regular month with the leap number, the leap month comes next: with
            // leapMonth 4, the days left after month 4 land first in 闰四月 and only then in month 5.
            if (month == leapMonth) {
                if (offset < leapDays(year)) {
                    leap = true;
                    break;
                }
                offset -= leapDays(year);
            }
            month++;
        }
        // offset is zero-based within the month, so 0 means day 1.
        day = offset + 1;
    }

    /**
     * 生肖, 如 "龙年"
     */
    public String animalsYear() {
        // Shifting by 4 puts 1900 at index 0: 1896 % 12 = 0 gives 鼠.
        return Animals[(year - 4) % 12] + "年";
    }

    /**
     * 干支纪年, 如 "甲辰"
     */
    public String cyclical() {
        int num = year - 4;
        // Gan cycles every 10 and Zhi every 12 from the same shift: for 1900, 1896 % 10 = 6 gives
        // 庚 and 1896 % 12 = 0 gives 子.
        return Gan[num % 10] + Zhi[num % 12];
    }

    /**
     * 农历月, 如 "正月"、"闰四月"
     */
    public String toStringMoths() {
        return (leap ? "闰" : "") + monthName[month - 1] + "月";
    }

    /**
     * 农历日, 如 "初一"、"廿九"
     */
    public String toStringDay() {
        // Whole tens need their own cases: the general rule would turn 10 into 十十, from tens[1]
        // and chineseNumber[9].
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三"};
        // E.g. 29: 29 / 10 = 2 gives 廿 and (29 - 1) % 10 = 8 gives 九, so 廿九; 15 gives 十五.
        return tens[day / 10] + chineseNumber[(day - 1) % 10];
    }

    /**
     * 今天的日期, 如 "2024年5月6日 星期一 四月廿九";
     * isShowLunarYear 为 true 时农历前加干支年, 如 "甲辰龙年四月廿九"
     */
    public static String today(boolean isShowLunarYear) {
        Calendar cal = Calendar.getInstance();
        Lunar lunar = new Lunar(cal);
        String lunarYear = isShowLunarYear ? lunar.cyclical() + lunar.animalsYear() : "";
        // MONTH is zero-based, hence + 1; DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1
        // indexes weekName.
        return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 "
                + weekName[cal.get(Calendar.DAY_OF_WEEK) - 1] + " "
                + lunarYear + lunar.toStringMoths() + lunar.toStringDay();
    }
}
