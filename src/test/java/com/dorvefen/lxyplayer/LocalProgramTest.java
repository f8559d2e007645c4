package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvefen.lxyplayer.views.DigitalTimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A local program, <sdcard>/lisnsn_ky/jallafen.lsn, as MainActivity loads it into LedFragment. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalProgramTest {
    private static final String LSN = "<Screens><ScreenID>1</ScreenID><Version>1</Version><Screen><ScreenID>1</ScreenID>"
            + "<ScreenWidth>320</ScreenWidth><ScreenHeight>240</ScreenHeight><Programs><Schedules><SchedulesType>day</SchedulesType>"
            + "<Program><ProgramID>1</ProgramID><ProgramDuration>2</ProgramDuration><Element><ElementType>47</ElementType>"
            + "<ElementX>10</ElementX><ElementY>20</ElementY><ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight>"
            + "<ElementSub><ElementText>picture.png</ElementText><BgPicture><BgColor>#000000</BgColor></BgPicture></ElementSub>"
            + "</Element></Program>"
            + "<Program><ProgramID>2</ProgramID><ProgramDuration>3</ProgramDuration><Element><ElementType>24</ElementType>"
            + "<ClockType>1</ClockType><ElementX>0</ElementX><ElementY>100</ElementY><ElementWidth>300</ElementWidth>"
            + "<ElementHeight>40</ElementHeight><ElementTimeZone>(UTC+08:00)</ElementTimeZone><IsHour>1</IsHour><IsMin>1</IsMin>"
            + "<IsSec>1</IsSec><TxtFrontColor>#FFFFFF</TxtFrontColor><TxtFrontSize>12</TxtFrontSize>"
            + "<BgPicture><BgColor>#000000</BgColor></BgPicture></Element></Program>"
            + "</Schedules></Programs></Screen></Screens>";

    @Test
    public void twoProgramsShowInTurnEachForItsDuration() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        File dir = new File(AppHost.TEST_SDCARD, "lisnsn_ky");
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.mkdirs();
        Files.write(new File(dir, "jallafen.lsn").toPath(), LSN.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("src/test/resources/local-program/picture.png").toPath(), new File(dir, "picture.png").toPath());
        host.launch();
        MainActivity main = host.activity(MainActivity.class);

        // program 1: the picture from the program folder, at its ElementX/Y/Width/Height
        assertTrue("program 1", host.runUntil(15000, () -> find(main, ImageView.class) != null));
        ImageView picture = find(main, ImageView.class);
        assertEquals(10, (int) picture.getX());
        assertEquals(20, (int) picture.getY());
        assertEquals(100, picture.getLayoutParams().width);
        assertEquals(80, picture.getLayoutParams().height);

        // program 2 after ProgramDuration 2 s: a digital clock (6-argument constructor) that ticks
        assertTrue("program 2", host.runUntil(5000, () -> find(main, DigitalTimeView.class) != null));
        long shown = SystemClock.uptimeMillis();
        TextView time = find(main, DigitalTimeView.class).findViewById(R.id.time_view);
        String first = time.getText().toString();
        assertTrue("the clock advances", host.runUntil(2500, () -> !time.getText().toString().equals(first)));
        assertNotEquals("", time.getText().toString().trim());

        // back to program 1 after ProgramDuration 3 s
        assertTrue("program 1 again", host.runUntil(5000, () -> find(main, ImageView.class) != null));
        long after = SystemClock.uptimeMillis() - shown;
        assertTrue("program 2 lasted " + after + " ms", after >= 2900 && after < 4500);
        host.stop();
    }

    /** The shown view of that class in the program area, or null. */
    private static <T extends View> T find(MainActivity main, Class<T> cls) {
        return find(main.findViewById(R.id.layout_progame), cls);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v) && v.getWidth() > 0 && (!(v instanceof ImageView) || ((ImageView) v).getDrawable() != null)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
