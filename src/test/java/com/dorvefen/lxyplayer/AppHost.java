package com.dorvefen.lxyplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as the device would do it: the manifest's Application on a chosen external
 * storage, the launcher activity and what it starts, the services the app starts or binds, and a
 * main looper kept in step with real time. Used by the start command (AppLauncher) and the tests;
 * a test class using it needs @LazyApplication(LazyLoad.ON), so the storage is set before the app
 * and ConstData's static paths load.
 */
public class AppHost {
    private static final Clock REAL = Clock.systemUTC();
    /** The tests' storage: ConstData keeps the first path it sees for the whole JVM. */
    public static final File TEST_SDCARD = new File(System.getProperty("test.sdcard", "target/test-sdcard")).getAbsoluteFile();

    public final Application app;
    public final ServiceBridge services;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private AppHost(Application app) throws Exception {
        this.app = app;
        registerDataReceivers(app);
        this.services = new ServiceBridge(app).registerBinders();
        services.startPendingServices();
    }

    /** Creates the manifest's Application with sdcard as the device's external storage. */
    public static AppHost create(File sdcard) throws Exception {
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerStats(sdcard, sdcard);
        SystemClock.setCurrentTimeMillis(REAL.millis());
        Application app = RuntimeEnvironment.getApplication();
        registerStats(Environment.getDataDirectory(), app.getDataDir());
        return new AppHost(app);
    }

    /** StatFs of path as the device reports it, from the real folder dir (Robolectric's has 0 blocks for an unknown path). */
    private static void registerStats(File path, File dir) {
        ShadowStatFs.registerStats(path, (int) (dir.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (dir.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (dir.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /**
     * Robolectric registers the manifest's receivers with their actions only, so a broadcast that
     * carries data (MEDIA_MOUNTED's file URI) reaches none of them (robolectric#4001); this also
     * registers each declared filter that names data schemes, as Android matches it.
     */
    private static void registerDataReceivers(Application app) throws Exception {
        ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        for (ActivityInfo r : receivers == null ? new ActivityInfo[0] : receivers) {
            for (IntentFilter f : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, r.name))) {
                if (f.countDataSchemes() > 0) {
                    app.registerReceiver((BroadcastReceiver) Class.forName(r.name).newInstance(), f);
                }
            }
        }
    }

    /**
     * Keeps the app's private storage (shared_prefs, databases), which a device keeps across
     * restarts, in dir; call before create(). Robolectric gives each run a new, empty one.
     */
    public static void keepData(File dir) throws Exception {
        dir.mkdirs();
        java.nio.file.Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(BuildConfig.APPLICATION_ID + "-dataDir");
        java.nio.file.Files.delete(data);
        java.nio.file.Files.createSymbolicLink(data, dir.getAbsoluteFile().toPath());
    }

    /** The app as a user starts it: the launcher activity MainActivity2, which opens MainActivity. */
    public AppHost launch() throws Exception {
        activities.add(Robolectric.buildActivity(MainActivity2.class).setup());
        pending();
        return this;
    }

    /** Runs the main looper in step with real time for millis. */
    public void run(long millis) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = REAL.millis() + millis;
        do {
            long lag = REAL.millis() - SystemClock.uptimeMillis();
            if (lag > 0) {
                main.idleFor(Duration.ofMillis(lag));
            } else {
                main.idle();
            }
            pending();
            Thread.sleep(5);
        } while (REAL.millis() < end);
    }

    /** Runs until the condition holds or millis have passed; returns whether it held. */
    public boolean runUntil(long millis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = REAL.millis() + millis;
        while (REAL.millis() < end) {
            run(20);
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T activity(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().getClass() == cls) {
                return (T) activities.get(i).get();
            }
        }
        return null;
    }

    public Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    public void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).pause().stop().destroy();
        }
        services.destroyAll();
    }

    /** Services started and activities opened since the last call, created as Android would. */
    private void pending() throws Exception {
        services.startPendingServices();
        for (int n = 0; n < activities.size(); n++) {
            Intent next;
            while ((next = shadowOf(activities.get(n).get()).getNextStartedActivity()) != null) {
                start(next);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // an activity of another app (the permission dialog, an installer): nothing of this app to run
            System.out.println("host: not run: " + intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().getClass() == cls && !c.get().isDestroyed()) {
                c.newIntent(intent);
                return;
            }
        }
        activities.add(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("host: started " + cls.getSimpleName());
    }
}
