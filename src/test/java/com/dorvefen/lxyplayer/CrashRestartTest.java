/*
 * Calls the default uncaught-exception handler directly instead of throwing, reading the handler
 * once the app has been created, and checks what it leaves on external storage. One test checks
 * that each crash adds a line to two record files, that a restart alarm aimed at MainActivity is
 * scheduled, and that the program file under ConstData.PROGRAME_BOX_FILE survives two crashes but
 * is gone after the third. The other test replaces the record files with folders and checks that
 * the restart alarm is still scheduled.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashRestartTest {

    @Test
    public void eachCrashIsRecordedAndRestartsFromTheThirdTheProgramIsCleared() throws Exception {
        // create points external storage at TEST_SDCARD before the app loads, so the records and
        // ConstData's paths fall inside it.
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        File crashes = new File(AppHost.TEST_SDCARD, "lxydata.txt");
        File times = new File(AppHost.TEST_SDCARD, "error_time.txt");
        // Both records are removed first, because every test in this JVM shares the same folder
        // and the line counts below must start at zero.
        crashes.delete();
        times.delete();
        File program = new File(ConstData.PROGRAME_BOX_FILE, "jallafen.lsn");
        program.getParentFile().mkdirs();
        program.createNewFile();
        // Read after create, since the handler checked here is the one in place once the app
        // exists.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));

        // Two crashes in a row: after each one the program file must still be there.
        for (int crash = 1; crash <= 2; crash++) {
            handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash " + crash));
            assertTrue("kept after crash " + crash, program.exists());
        }
        // One line per crash in each record, so two after two crashes.
        assertEquals(2, Files.readAllLines(crashes.toPath()).size());
        assertEquals(2, Files.readAllLines(times.toPath()).size());
        // The alarm's PendingIntent keeps the intent it was made from, and its component names the
        // activity the restart opens.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // The third crash adds a third line and is the first to remove the program file.
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash 3"));
        assertFalse("the third crash clears the program", program.exists());
        assertEquals(3, Files.readAllLines(crashes.toPath()).size());
    }

    @Test
    public void aCrashWhoseRecordsCannotBeWrittenStillRestarts() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        File crashes = new File(AppHost.TEST_SDCARD, "lxydata.txt");
        File times = new File(AppHost.TEST_SDCARD, "error_time.txt");
        crashes.delete();
        times.delete();
        // folders in the records' place: the records cannot be written, as on storage that is read-only
        crashes.mkdir();
        times.mkdir();
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        } finally {
            // The folders are removed again so later tests on the same storage can write the
            // records as files.
            crashes.delete();
            times.delete();
            host.stop();
        }
    }
}
