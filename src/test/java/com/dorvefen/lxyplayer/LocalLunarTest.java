/*
 * Checks Lunar against known Gregorian dates by joining its cyclical year, zodiac animal, month
 * and day strings, covering the start of its range, leap months in 2020, 2023 and 2025, and the
 * days around lunar new years.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;

import com.dorvefen.lxyplayer.tools.Lunar;

import org.junit.Test;

import java.util.GregorianCalendar;

/** The Chinese lunar date the clocks and the weather show, for known dates. */
public class LocalLunarTest {

    @Test
    public void knownDatesIncludingLeapMonthsAndYearEnds() {
        assertEquals("庚子鼠年正月初一", lunar(1900, 1, 31));
        assertEquals("癸卯兔年二月初一", lunar(2023, 2, 20));
        assertEquals("癸卯兔年闰二月初一", lunar(2023, 3, 22));
        assertEquals("癸卯兔年三月初一", lunar(2023, 4, 20));
        assertEquals("庚子鼠年闰四月初一", lunar(2020, 5, 23));
        assertEquals("癸卯兔年腊月三十", lunar(2024, 2, 9));
        assertEquals("甲辰龙年正月初一", lunar(2024, 2, 10));
        assertEquals("甲辰龙年正月十五", lunar(2024, 2, 24));
        assertEquals("甲辰龙年腊月廿九", lunar(2025, 1, 28));
        assertEquals("乙巳蛇年闰六月初一", lunar(2025, 7, 25));
        assertEquals("丙午马年冬月初九", lunar(2026, 12, 17));
    }

    private static String lunar(int y, int m, int d) {
        // GregorianCalendar months are zero-based, so m - 1 turns 2 into February.
        Lunar l = new Lunar(new GregorianCalendar(y, m - 1, d));
        return l.cyclical() + l.animalsYear() + l.toStringMoths() + l.toStringDay();
    }
}
