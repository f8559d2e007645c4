package com.dorvefen.lxyplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the app under Robolectric as the device would (see AppHost and README).
 * <pre>
 * mvn -q test -Dtest=AppLauncher -Dapp.sdcard=DIR [-Dapp.data=DIR] [-Dapp.seconds=N] [-Dapp.device=rk3368_box]
 *     [-Dapp.usb=DIR -Dapp.usb.after=S] [-Dapp.screenshot=FILE.png -Dapp.screenshot.every=S]
 * </pre>
 * app.seconds 0 (default) runs until the process is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("app.seconds", 0);
        File sdcard = new File(System.getProperty("app.sdcard", "target/sdcard")).getAbsoluteFile();
        if (System.getProperty("app.device") != null) {
            ShadowBuild.setDevice(System.getProperty("app.device"));
        }
        if (System.getProperty("app.data") != null) {
            AppHost.keepData(new File(System.getProperty("app.data")));
        }
        AppHost host = AppHost.create(sdcard);
        System.out.println("launcher: " + host.app.getClass().getName() + " up, storage " + sdcard);
        host.launch();

        String usb = System.getProperty("app.usb");
        long usbAfter = Long.getLong("app.usb.after", 5) * 1000;
        String shot = System.getProperty("app.screenshot");
        long shotEvery = Long.getLong("app.screenshot.every", 0) * 1000;
        long end = seconds > 0 ? seconds * 1000 : Long.MAX_VALUE;
        long ran = 0;
        while (ran < end) {
            host.run(100);
            ran += 100;
            if (usb != null && ran >= usbAfter) {
                // "plugging in" a drive: the system's MEDIA_MOUNTED broadcast with the drive's file URI
                host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(usb).getAbsoluteFile())));
                System.out.println("launcher: mounted " + usb);
                usb = null;
            }
            if (shot != null && shotEvery > 0 && ran % shotEvery == 0) {
                screenshot(host.top(), shot);
            }
        }
        if (shot != null) {
            screenshot(host.top(), shot);
        }
        host.stop();
        System.out.println("launcher: done");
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
