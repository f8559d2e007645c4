/*
 * Checks ScheduleData.getListBySchedulesBean with no Android runtime. Each SchedulesBean built by
 * schedule() carries one program of 60 s, and the results give each row's type, start time
 * (getTime), play time and start-of-day string. Dates in 2099 make every start lie in the future,
 * so its play time equals its start. The second half builds slots from the current clock: one
 * still running and one already over.
 */
package com.dorvefen.lxyplayer.web;

import static org.junit.Assert.assertEquals;

import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.SchedulesBean;
import com.dorvefen.lxyplayer.web.db.ScheduleData;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The start and play times that ScheduleData computes for each schedule type. */
public class ScheduleDataTest {

    @Test
    public void scheduleTypesGiveTheirStartAndPlayTimes() throws Exception {
        // Seven schedules go in; the one with the "5.1.2099" date cannot be parsed and yields no
        // row, so six come out.
        List<ScheduleData> d = ScheduleData.getListBySchedulesBean("s1", Arrays.asList(
                schedule("day", "2099-01-05", "08:30:00", ""),      // a Monday
                schedule("week", "2099-01-05", "08:30:00", "3"),    // weekday 3: Wednesday
                schedule("month", "2099-02-01", "08:30:00", "31"),  // day 31 in February: its last day
                schedule("turn", "2099-01-05", "08:30:00", ""),
                schedule("immediately", "0", "0", ""),
                schedule("day", "5.1.2099", "08:30:00", ""),        // bad date: skipped
                schedule("other", "2099-02-01", "08:30:00", "20"))); // unknown type: month
        long now = System.currentTimeMillis();
        assertEquals(6, d.size());
        int[] types = {ScheduleData.TYPE_DAY, ScheduleData.TYPE_WEEK, ScheduleData.TYPE_MONTH, ScheduleData.TYPE_TURN,
                ScheduleData.TYPE_IMMEDIATELY, ScheduleData.TYPE_MONTH};
        // Worked starts: week 3 from Monday 2099-01-05 is Wednesday 2099-01-07. Month day 31 in
        // February 2099, not a leap year, falls back to the 28th. The unknown type with day 20 is
        // handled like month, giving 2099-02-20.
        String[] starts = {"2099-01-05 08:30:00", "2099-01-07 08:30:00", "2099-02-28 08:30:00", "2099-01-05 08:30:00", null,
                "2099-02-20 08:30:00"};
        for (int i = 0; i < d.size(); i++) {
            assertEquals(types[i], d.get(i).getType());
            // The program's duration of 60 comes out as 60000, so the row stores milliseconds.
            assertEquals(60000, d.get(i).getDuration());
            if (starts[i] != null) {
                long start = at(starts[i]);
                assertEquals(starts[i], start, d.get(i).getTime());
                assertEquals("a future start is the play time", start, d.get(i).getPlaytime());
                assertEquals("08:30:00", d.get(i).getStartTime());
            }
        }
        // An immediate schedule has no start time (0); its play time is about now + 2000 ms, and
        // the 1000 ms delta absorbs the time the call takes.
        assertEquals(0, d.get(4).getTime());
        assertEquals("immediately: in 2 s", now + 2000, d.get(4).getPlaytime(), 1000);
        assertEquals("00:00:00", d.get(4).getStartTime());

        // a day slot still running plays in 2 s; one already over moves to the next day
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm:ss");
        // Each program lasts 60 s, so a slot begun 10 s ago is still running, while one begun an
        // hour ago is over.
        Date running = new Date(now - 10000), over = new Date(now - 3600 * 1000);
        d = ScheduleData.getListBySchedulesBean("s1", Arrays.asList(
                schedule("day", day.format(running), time.format(running), ""),
                schedule("day", day.format(over), time.format(over), "")));
        // The start is formatted to whole seconds, so it can be up to 1 s off the real instant.
        assertEquals(now - 10000, d.get(0).getTime(), 1000);
        assertEquals(now + 2000, d.get(0).getPlaytime(), 1000);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now - 3600 * 1000);
        // Milliseconds are cleared to match the second-precision start, and one day is added: an
        // ended day slot moves to the same clock time tomorrow, which becomes both its start and
        // its play time.
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(next.getTimeInMillis(), d.get(1).getTime());
        assertEquals(next.getTimeInMillis(), d.get(1).getPlaytime());
    }

    private static long at(String dateTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
    }

    /**
     * One program per schedule: endTime "0", a 60 s duration and the given weekday string, which
     * the week and month types read as a day number.
     */
    private static SchedulesBean schedule(String type, String upTime, String startTime, String weekday) {
        ProgramsBean p = new ProgramsBean();
        p.setProgramName("p");
        p.setStartTime(startTime);
        p.setEndTime("0");
        p.setWeekday(weekday);
        p.setDuration(60);
        SchedulesBean s = new SchedulesBean();
        s.setSchedulesType(type);
        s.setUpTime(upTime);
        s.setPrograms(new ArrayList<>(Arrays.asList(p)));
        return s;
    }
}
