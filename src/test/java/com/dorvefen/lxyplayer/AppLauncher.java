package com.dorvefen.lxyplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app under Robolectric as the device would, and does the host's part.
 * <pre>
 * mvn -q test -Dtest=AppLauncher -Dapp.sdcard=DIR [-Dapp.seconds=N] [-Dapp.device=rk3368_box]
 *     [-Dapp.usb=DIR -Dapp.usb.after=S] [-Dapp.screenshot=FILE.png -Dapp.screenshot.every=S]
 * </pre>
 * app.seconds 0 (default) runs until the process is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher {
    private static final Clock REAL = Clock.systemUTC();

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("app.seconds", 0);
        File sdcard = new File(System.getProperty("app.sdcard", "target/sdcard")).getAbsoluteFile();
        sdcard.mkdirs();
        // the device's external storage, before the app (and ConstData's static paths) load
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        if (System.getProperty("app.device") != null) {
            ShadowBuild.setDevice(System.getProperty("app.device"));
        }
        SystemClock.setCurrentTimeMillis(REAL.millis());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("launcher: " + app.getClass().getName() + " up, storage " + sdcard);
        ServiceBridge services = new ServiceBridge(app).registerBinders();
        services.startPendingServices();

        List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        activities.add(Robolectric.buildActivity(MainActivity2.class).setup());
        startPendingActivities(app, activities);
        services.startPendingServices();

        String usb = System.getProperty("app.usb");
        long usbAt = REAL.millis() + Long.getLong("app.usb.after", 5) * 1000;
        String shot = System.getProperty("app.screenshot");
        long shotEvery = Long.getLong("app.screenshot.every", 0) * 1000;
        long nextShot = shotEvery > 0 ? REAL.millis() + shotEvery : Long.MAX_VALUE;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = seconds > 0 ? REAL.millis() + seconds * 1000 : Long.MAX_VALUE;
        while (REAL.millis() < end) {
            long lag = REAL.millis() - SystemClock.uptimeMillis();
            if (lag > 0) {
                main.idleFor(Duration.ofMillis(lag));
            } else {
                main.idle();
            }
            services.startPendingServices();
            startPendingActivities(app, activities);
            if (usb != null && REAL.millis() >= usbAt) {
                // "plugging in" a drive: the system's MEDIA_MOUNTED broadcast with the drive's file URI
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(usb).getAbsoluteFile())));
                System.out.println("launcher: mounted " + usb);
                usb = null;
            }
            if (shot != null && REAL.millis() >= nextShot) {
                screenshot(activities.get(activities.size() - 1).get(), shot);
                nextShot += shotEvery;
            }
            Thread.sleep(5);
        }
        if (shot != null) {
            screenshot(activities.get(activities.size() - 1).get(), shot);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).pause().stop().destroy();
        }
        services.destroyAll();
        System.out.println("launcher: done");
    }

    /** Activities the app started, created as Android would. */
    private static void startPendingActivities(Application app, List<ActivityController<? extends Activity>> activities) throws Exception {
        for (int n = 0; n < activities.size(); n++) {
            Intent next;
            while ((next = shadowOf(activities.get(n).get()).getNextStartedActivity()) != null) {
                start(next, activities);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next, activities);
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, List<ActivityController<? extends Activity>> activities) throws Exception {
        if (intent.getComponent() == null) {
            // an activity of another app (the permission dialog, an installer): nothing of this app to run
            System.out.println("launcher: not run: " + intent);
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
        System.out.println("launcher: started " + cls.getSimpleName());
    }

    /** A PNG of the window; needs -Drobolectric.graphicsMode=NATIVE to show real pixels. */
    private static void screenshot(Activity activity, String path) throws Exception {
        View d = activity.getWindow().getDecorView();
        if (d.getWidth() == 0 || d.getHeight() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launcher: screenshot " + path);
    }
}
