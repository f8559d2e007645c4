/*
 * Drives LedFragment under Robolectric with schedules parsed from small Screens XML, and checks
 * which program its first child view shows as real time passes. setUp builds a host activity and
 * registers the function that hands the current bean to the fragment. show parses the XML into
 * bean, syncs SystemClock to the real clock and commits a new fragment. until polls with real
 * sleeps, copying real time into SystemClock and idling the main looper so timers and posted
 * messages run, and stop ends a schedule before the next fragment replaces it.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionWithResultOnly;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionsManager;
import com.dorvefen.lxyplayer.tools.XmlStreamUtils;
import com.dorvefen.lxyplayer.views.DigitalTimeView;
import com.dorvefen.lxyplayer.views.TimerTextView;
import com.dorvefen.lxyplayer.views.entity.MoreProgramXmlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The schedule types LedFragment reads from Schedules: "day" and "-1" play the programs at once;
 * "0" (re)starts the program from UpTime on, every EndTime ms on UpTime's grid; others play nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalScheduleTest {
    /**
     * Real wall clock, kept apart from Robolectric's SystemClock; show and until copy it into
     * SystemClock so the fragment's time reads and the polling agree.
     */
    private static final Clock REAL = Clock.systemUTC();
    /**
     * Read on each call by the function registered in setUp, so every show changes what the next
     * fragment gets.
     */
    private MoreProgramXmlBean bean;
    private Activity activity;

    @Test
    public void dayAndMinusOnePlayAtOnceZeroPlaysFromUpTimeEveryEndTimeOthersNothing() throws Exception {
        setUp();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both "day" and "-1" show P1 right after the commit, with no waiting.
        assertEquals("P1", shown(show("day", "", "")));
        assertEquals("P1", shown(show("-1", "", "")));
        // Any other type leaves no countdown as child 0, so shown returns null.
        assertNull(shown(show("week", "", "")));

        // "0" with UpTime ahead: nothing until then
        long up = (REAL.millis() / 1000 + 2) * 1000;
        // up is cut to a whole second and moved 2 s ahead, since UpTime has second resolution;
        // e.g. real time 10 500 ms gives up = 12 000, which formats exactly, so P1 must not appear
        // before 12 000.
        LedFragment f = show("0", sdf.format(new Date(up)), "60000");
        assertNull(shown(f));
        // 4 s covers the wait of up to 2 s plus looper delays.
        assertTrue(until(4000, () -> shown(f) != null));
        // Read after until returns, so the program came up no earlier than UpTime.
        assertTrue("from UpTime on", REAL.millis() >= up);
        stop();

        // "0" with UpTime past: at once (on the grid's last point), then again every EndTime ms
        LedFragment g = show("0", sdf.format(new Date(REAL.millis() - 60500)), "1000");
        // UpTime 60 500 ms back with EndTime 1000 puts the last grid point at up + 60 000, 500 ms
        // ago, so the program shows at once and the next restart falls about 500 ms ahead.
        assertTrue(until(500, () -> shown(g) != null));
        // Kept to detect a restart by identity, since a restart builds a new TimerTextView.
        TimerTextView first = (TimerTextView) g.layoutPrograme.getChildAt(0);
        // Also requires something shown, because between teardown and rebuild child 0 may be
        // missing; 2 s spans the tick due in about 500 ms and the one after.
        assertTrue("restarted", until(2000, () -> g.layoutPrograme.getChildAt(0) != first && shown(g) != null));
        assertNotSame(first, g.layoutPrograme.getChildAt(0));
        // The restarted program begins again with P1.
        assertEquals("P1", shown(g));
        stop();
    }

    @Test
    public void aRemovedFragmentStopsItsProgramAndItsScheduleTimer() throws Exception {
        setUp();
        LedFragment f = show("0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(REAL.millis() - 60500)), "1000");
        assertTrue(until(500, () -> "P1".equals(shown(f))));
        // commitNow runs the removal before it returns, so the child count can be read at once.
        activity.getFragmentManager().beginTransaction().remove(f).commitNow();
        assertEquals("the program's views are stopped and removed", 0, f.layoutPrograme.getChildCount());
        // 1.5 s spans at least one more 1000 ms tick; a timer still running would rebuild
        // children.
        assertFalse("no more schedule ticks", until(1500, () -> f.layoutPrograme.getChildCount() != 0));
    }

    @Test
    public void aClockBuiltAfterALongerClockKeepsTheLongerTime() throws Exception {
        setUp();
        // ProgramIsWait 1: the program lasts as long as its longest element; elements are built last to first
        String clock = "<Element><ElementType>24</ElementType><ClockType>1</ClockType><ElementDuration>%d</ElementDuration>"
                + "<ElementWidth>200</ElementWidth><ElementHeight>40</ElementHeight><ElementTimeZone>(UTC+08:00)</ElementTimeZone>"
                + "<IsHour>1</IsHour><TxtFrontColor>#FFFFFF</TxtFrontColor><BgPicture><BgColor>#000000</BgColor></BgPicture></Element>";
        // Program 1 holds a 1 s clock then a 5 s clock, so the 5 s clock is built first and the 1
        // s one must not shorten the program; program 2 is a countdown whose tip is P2.
        LedFragment f = show(screens("day", "", "", "<Program><ProgramID>1</ProgramID><ProgramIsWait>1</ProgramIsWait>"
                + "<ProgramDuration>30</ProgramDuration>" + String.format(clock, 1) + String.format(clock, 5) + "</Program>"
                + String.format(COUNTDOWN, 2, 2)));
        assertTrue(f.layoutPrograme.getChildAt(1) instanceof DigitalTimeView);
        // If the 1 s clock set the time, P2 would show well within 3.5 s.
        assertFalse("not after 3 s", until(3500, () -> "P2".equals(shown(f))));
        // 6 s in all, past the 5 s clock.
        assertTrue("after the longer clock's 5 s", until(2500, () -> "P2".equals(shown(f))));
        stop();
    }

    @Test
    public void eachTimedRestartStopsThePreviousProgramsViews() throws Exception {
        setUp();
        String text = "<Program><ProgramID>1</ProgramID><ProgramDuration>30</ProgramDuration><Element><ElementType>46</ElementType>"
                + "<ElementWidth>200</ElementWidth><ElementHeight>40</ElementHeight><ElementIsExtFile>1</ElementIsExtFile>"
                + "<ElementText>hello</ElementText><TxtFrontColor>#FFFFFF</TxtFrontColor><ElementBgColor>#000000</ElementBgColor>"
                + "</Element></Program>";
        // 60 500 is exactly 121 steps of 500 ms, so now sits on a grid point and the program plays
        // at once, then restarts every 500 ms.
        LedFragment f = show(screens("0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(REAL.millis() - 60500)), "500", text));
        assertTrue(until(500, () -> f.listScrollTextView.size() > 0));
        Object first = f.listScrollTextView.get(0);
        // The condition never holds, so this just runs 1.2 s of ticks, two or more restarts.
        until(1200, () -> false); // restarts every 500 ms
        // A restart that left the old views in place would make the list grow past one.
        assertEquals("only the shown text is kept", 1, f.listScrollTextView.size());
        assertNotSame(first, f.listScrollTextView.get(0));
        stop();
    }

    /**
     * One program holding one countdown element; the first %d is the ProgramID and the second
     * follows "P" in its tip.
     */
    private static final String COUNTDOWN = "<Program><ProgramID>%d</ProgramID><ProgramDuration>30</ProgramDuration><Element><ElementType>25</ElementType>"
            + "<ElementWidth>200</ElementWidth><ElementHeight>40</ElementHeight><SolidText>P%d</SolidText>"
            + "<StartDate>2099年01月01日00时:00分:00秒</StartDate><TxtFrontColor>#FFFFFF</TxtFrontColor>"
            + "<BgPicture><BgColor>#000000</BgColor><BgFileName></BgFileName></BgPicture></Element></Program>";

    /**
     * One Screen with a single Schedules block; empty upTime or endTime give empty elements.
     */
    private static String screens(String type, String upTime, String endTime, String programs) {
        return "<Screens><Screen><Programs><Schedules><SchedulesType>" + type + "</SchedulesType><UpTime>" + upTime
                + "</UpTime><EndTime>" + endTime + "</EndTime>" + programs + "</Schedules></Programs></Screen></Screens>";
    }

    /** The activity that holds the fragments, and the program MainActivity would give them. */
    private void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        // The id that show's replace(1, f) puts the fragment into.
        box.setId(1);
        activity.setContentView(box);
        // LedFragment gets its program through FunctionsManager under INTERFACE2; returning the
        // field makes each call see the latest bean.
        FunctionsManager.get_instance().addFunction(new FunctionWithResultOnly<Object>(LedFragment.INTERFACE2) {
            @Override
            public Object function() {
                return bean;
            }
        });
    }

    /** A LedFragment, as MainActivity creates it, for a program with the given schedule. */
    private LedFragment show(String type, String upTime, String endTime) throws Exception {
        return show(screens(type, upTime, endTime, String.format(COUNTDOWN, 1, 1) + String.format(COUNTDOWN, 2, 2)));
    }

    private LedFragment show(String screens) throws Exception {
        bean = XmlStreamUtils.parseFromXml(MoreProgramXmlBean.class, screens);
        // Set before the fragment is created, so its first time read matches REAL.
        SystemClock.setCurrentTimeMillis(REAL.millis());
        LedFragment f = new LedFragment();
        Bundle args = new Bundle();
        args.putInt("DATA", 0);
        f.setArguments(args);
        activity.getFragmentManager().beginTransaction().replace(1, f).commitNow();
        // Runs what the fragment posted while being created before show returns.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    /** The countdown's tip text (its program), or null when nothing is shown. */
    private static String shown(LedFragment f) {
        // null both for an empty layout and for a child 0 that is not a countdown, such as a
        // clock.
        if (f.layoutPrograme.getChildCount() == 0 || !(f.layoutPrograme.getChildAt(0) instanceof TimerTextView)) {
            return null;
        }
        // The tip's first space-separated word, e.g. "P1".
        return ((TimerTextView) f.layoutPrograme.getChildAt(0)).getText().toString().split(" ")[0];
    }

    /** The app's own stop: with mHandler null, the schedule Timer's later ticks do nothing. */
    private void stop() {
        activity.sendBroadcast(new Intent("stop_box_program"));
        // Lets the receiver run before the next show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true as soon as the condition holds, checked every 20 ms or more, and false once
     * millis of real time have passed.
     */
    private static boolean until(long millis, Callable<Boolean> condition) throws Exception {
        long end = REAL.millis() + millis;
        while (REAL.millis() < end) {
            Thread.sleep(20);
            // Keeps SystemClock at real time each round, so code reading it sees time move.
            SystemClock.setCurrentTimeMillis(REAL.millis());
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
