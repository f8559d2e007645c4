package com.dorvefen.lxyplayer;

import android.app.AlarmManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the time tests (@Config(shadows = TimeAlarmShadow.class)): records each time the app sets
 * the clock to through AlarmManager.setTime; the host's AlarmManager.setTime does nothing.
 */
@Implements(AlarmManager.class)
public class TimeAlarmShadow extends ShadowAlarmManager {
    public static final List<Long> setTimes = new CopyOnWriteArrayList<>();

    @Implementation
    protected void setTime(long millis) {
        setTimes.add(millis);
    }
}
