/*
 * Converts between millisecond times and yyyy-MM-dd HH:mm:ss strings, formats countdown text, and
 * computes when daily, weekly or monthly schedule slots start. The three schedule methods share
 * getStartCalendar, which pins a date to an HH:mm:ss time. From there they move forward until the
 * slot's end, start plus duration, lies after the current clock. The monthly path also relies on
 * setMonthDay to keep the wanted day inside short months.
 */
package com.dorvefen.lxyplayer.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具（网络节目的排期、时钟、倒计时、插播消息）
 */
public class DateUtils {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 毫秒时间 → yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getDateSSS(long time) {
        // Uses a new SimpleDateFormat on each call because instances are not thread-safe; output
        // is in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }

    /**
     * 毫秒时间 → yyyy-MM-dd HH:mm:ss
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return getDate(System.currentTimeMillis());
    }

    /**
     * yyyy-MM-dd HH:mm:ss → 毫秒时间，解析失败返回 0
     */
    public static long getString(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 doubles as the failure value, so callers cannot tell a parse error from the epoch.
            return 0;
        }
    }

    /**
     * @param week Calendar.DAY_OF_WEEK，1 = 星期日 … 7 = 星期六
     */
    public static String getWeek(int week) {
        // E.g. 1 gives 星期日 and 7 gives 星期六; values outside 1..7 throw
        // ArrayIndexOutOfBoundsException.
        return WEEKS[week - 1];
    }

    /**
     * 计时器文字。mode 形如 "[true,true,true,true]"，依次表示是否显示 天、时、分、秒；
     * 为 null 或不足 4 项时全部显示。不显示的高位单位并入下一个显示的单位。
     *
     * @param language 1 为中文单位（天时分秒），其他为 d h m s
     * @param time     毫秒
     */
    public static String getTimeString(int language, long time, String mode) {
        boolean[] show = {true, true, true, true};
        if (mode != null) {
            // Brackets are stripped and the rest is split on commas. An entry counts as shown only
            // if it equals true after trimming, and with fewer than 4 entries the all-true default
            // stays.
            String[] options = mode.replace("[", "").replace("]", "").split(",");
            if (options.length >= 4) {
                for (int i = 0; i < 4; i++) {
                    show[i] = options[i].trim().equals("true");
                }
            }
        }
        long[] units = {24 * 3600, 3600, 60, 1};
        String[] names = language == 1 ? new String[]{"天", "时", "分", "秒"} : new String[]{"d ", "h ", "m ", "s"};
        long rest = time / 1000;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (!show[i]) {
                continue;
            }
            // Each shown unit takes what the higher units left. 90061000 ms is 90061 s and gives
            // 1天01时01分01秒; with days hidden, hours take 90061 / 3600 = 25, giving 25h 01m 01s. The
            // remainder below the last shown unit is dropped.
            long value = rest / units[i];
            rest = rest % units[i];
            // The day count is never padded; the other units get a leading 0 below 10, e.g. 5
            // minutes shows as 05.
            if (i > 0 && value < 10) {
                sb.append("0");
            }
            sb.append(value).append(names[i]);
        }
        // trim removes the trailing space that d, h and m leave when seconds are hidden.
        return sb.toString().trim();
    }

    /**
     * 从 time 到下个月同一时刻的毫秒数（按月排期的节目顺延一个月）
     */
    public static long getMonthDayDelayTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // add clamps the day to the target month's length, e.g. January 31 becomes February 28 in
        // a common year, so the delay is 28 days rather than 31.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - time;
    }

    /**
     * 按天排期：date 当天的 startTime（HH:mm:ss，"0" 为 00:00:00）；
     * 若该时段（startTime + duration）已经结束，顺延到下一天，直到时段还没结束。
     */
    public static long getDayStartTime(String startTime, long duration, Date date) {
        Calendar calendar = getStartCalendar(startTime, date);
        long now = System.currentTimeMillis();
        // A slot still running is returned even though its start has passed, while an end exactly
        // at now counts as ended. E.g. 08:00:00 with one hour, checked at 10:00, moves to
        // tomorrow's 08:00; with three hours it stays at today's.
        while (calendar.getTimeInMillis() + duration <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 按周排期：date 起第一个星期 weekDay（1 = 星期一 … 7 = 星期日）的 startTime；
     * 时段已经结束则顺延一周。
     */
    public static long getWeekDayStartTime(int weekDay, String startTime, long duration, Date date) {
        Calendar calendar = getStartCalendar(startTime, date);
        // Converts 1 = Monday … 7 = Sunday to Calendar's numbering: 1 becomes 2 (MONDAY) and 7
        // becomes 1 (SUNDAY).
        int dayOfWeek = weekDay % 7 + 1;
        // Walks forward from date, date itself included, to the first matching weekday.
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long now = System.currentTimeMillis();
        while (calendar.getTimeInMillis() + duration <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 按月排期：date 起第一个 monthDay 号的 startTime（超过当月天数取月末）；
     * 时段已经结束则顺延一个月。
     */
    public static long getMonthDayStartTime(int monthDay, String startTime, long duration, Date date) {
        Calendar base = getStartCalendar(startTime, date);
        Calendar calendar = (Calendar) base.clone();
        setMonthDay(calendar, monthDay);
        // When the wanted day falls before date's start in the same month, the first occurrence is
        // next month, e.g. monthDay 5 with date on the 20th.
        if (calendar.before(base)) {
            calendar.add(Calendar.MONTH, 1);
            setMonthDay(calendar, monthDay);
        }
        long now = System.currentTimeMillis();
        while (calendar.getTimeInMillis() + duration <= now) {
            calendar.add(Calendar.MONTH, 1);
            // Re-applied after each add because add clamps the day, e.g. 31 becomes 28 in
            // February; without resetting, later months would stay on the 28th.
            setMonthDay(calendar, monthDay);
        }
        return calendar.getTimeInMillis();
    }

    private static void setMonthDay(Calendar calendar, int monthDay) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps to 1..month length, e.g. 31 in a 30-day month gives 30 and 0 gives 1.
        calendar.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(monthDay, max)));
    }

    /**
     * date 当天，时分秒取自 startTime（HH:mm:ss，缺少的部分为 0）
     */
    private static Calendar getStartCalendar(String startTime, Date date) {
        // Missing minutes or seconds default to 0, so "0" is midnight and "8:30" is 08:30:00; a
        // non-numeric part throws NumberFormatException.
        String[] parts = startTime.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0);
        // Drops date's millisecond part so starts fall on whole seconds.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
