/*
 * Drives the app against CloudPeer, a loopback cloud that serves files from a folder and records
 * requests, registrations, uploads and socket messages; it can also answer with prepared statuses
 * or hold an answer. Most tests start through connected(), which launches the app and waits for
 * the auth message. They then send JSON command frames and wait for the reply with command().
 * Results are read from Robolectric shadows (reboots, broadcasts, started activities), from the
 * view tree under web_program, and from what the peer received. Static state the app keeps in the
 * JVM is reset in finally blocks.
 */
package com.dorvefen.lxyplayer.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvefen.lxyplayer.AppHost;
import com.dorvefen.lxyplayer.MainActivity;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.screen.ScreenOffReciver;
import com.dorvefen.lxyplayer.tools.VideoSourcesChange;
import com.dorvefen.lxyplayer.web.service.socketService.Const;
import com.dorvefen.lxyplayer.web.view.WeatherView;
import com.dorvefen.viewlib.MyScrollTextView;
import com.jallafen.socket.socketserver.utils.DeviceInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Remote commands, the interrupt banner, the weather element and the upgrade, through
 * WebService as ShowProgramService runs it in MainActivity started by AppHost, with CloudPeer as the
 * cloud on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CloudCommandTest {
    /**
     * Holds the files the peer serves, including weather/programs.xml and upgrade/lxyplayer.apk,
     * which the tests below use.
     */
    private static final File WWW = new File(CloudPeer.STAND_IN, "www");

    /** Each command is carried out through Android's APIs (nothing acts on the host) and acknowledged. */
    @Test
    public void commandsAreCarriedOutAndAcknowledged() throws Exception {
        // The old screenshot is deleted so the byte comparison further down checks the one taken
        // by this test.
        File shot = new File(Const.LOCAL_SCRREENSHOT_DIR, "screenshot.png");
        shot.delete();
        // The inner finally stops the host before try-with-resources closes the peer.
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            try {
                // The monitor must be added before 1005 is sent; activities started earlier are
                // not recorded.
                List<Intent> activities = recordStartedActivities();
                // This is the MAC the box sent when it registered; every command reply must carry
                // it.
                String mac = peer.registration.get("terminalMac");
                // Each reply is matched on its start: {"I":id then this suffix, so both the id and
                // the MAC have to agree.
                String ack = ",\"M\":\"sys\",\"B\":{\"mac\":\"" + mac + "\"}}";

                assertNotNull(command(host, peer, 11, "\"type\":1003", "{\"I\":11" + ack));
                // The reboot is counted on the PowerManager shadow, so nothing happens to the
                // machine running the test.
                assertEquals("reboot through PowerManager", 1, shadowOf((PowerManager) host.app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
                assertNotNull(command(host, peer, 12, "\"type\":1005", "{\"I\":12" + ack));
                // This is get(0) because 1005 is the first command here that starts an activity;
                // the request asks for no confirmation.
                assertEquals("shutdown through the system's request", "com.android.internal.intent.action.REQUEST_SHUTDOWN", activities.get(0).getAction());
                assertEquals(false, activities.get(0).getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));

                // Broadcasts are counted before the two commands, so only those sent by 1011 and
                // 1012 are compared: on, then off, in that order.
                int sent = shadowOf(host.app).getBroadcastIntents().size();
                assertNotNull(command(host, peer, 13, "\"type\":1011", "{\"I\":13" + ack));
                assertNotNull(command(host, peer, 14, "\"type\":1012", "{\"I\":14" + ack));
                List<Intent> broadcasts = shadowOf(host.app).getBroadcastIntents();
                List<String> actions = new ArrayList<>();
                for (Intent i : broadcasts.subList(sent, broadcasts.size())) {
                    actions.add(i.getAction());
                }
                assertEquals(java.util.Arrays.asList(ScreenOffReciver.actionOn, ScreenOffReciver.actionOff), actions);

                assertNotNull(command(host, peer, 15, "\"type\":2001,\"terminalName\":\"hall screen\"", "{\"I\":15" + ack));
                // the ack is queued before the socket thread carries the command out
                host.runUntil(5000, () -> "hall screen".equals(DeviceInfoUtils.getName()));
                // The assert follows the wait, so a timeout still fails with the value that was
                // seen.
                assertEquals("hall screen", DeviceInfoUtils.getName());
                assertNotNull(command(host, peer, 16, "\"type\":2002,\"isTbYb\":2", "{\"I\":16" + ack));
                // isTbYb 2 in command 2002 sets card mode 1, and isTbYb 1 in command 2003 sets it
                // back to 0.
                host.runUntil(5000, () -> VideoSourcesChange.getInstance().getCardVideoMode() == 1);
                assertEquals(1, VideoSourcesChange.getInstance().getCardVideoMode());
                assertNotNull(command(host, peer, 17, "\"type\":2003,\"isTbYb\":1", "{\"I\":17" + ack));
                host.runUntil(5000, () -> VideoSourcesChange.getInstance().getCardVideoMode() == 0);
                assertEquals(0, VideoSourcesChange.getInstance().getCardVideoMode());

                // This is the upload path the peer is expected to record for the screenshot, which
                // includes the MAC.
                String capture = "/m/material/captureUpload?materialType=capturePic&rawName=screenshot.png&mac=" + mac;
                assertNotNull(command(host, peer, 18, "\"type\":1008", "{\"I\":18" + ack));
                assertTrue("screenshot uploaded", host.runUntil(10000, () -> peer.uploads.containsKey(capture)));
                // The uploaded bytes must equal the file saved on the box, and their first four
                // bytes must be the PNG signature.
                assertArrayEquals("the saved screenshot", Files.readAllBytes(shot.toPath()), peer.uploads.get(capture));
                assertArrayEquals("a PNG", new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(peer.uploads.get(capture), 4));

                String log = "/m/material/uploadLog?materialType=uploadLog&rawName=Log.zip&mac=" + mac;
                assertNotNull(command(host, peer, 19, "\"type\":1014", "{\"I\":19" + ack));
                assertTrue("log zip uploaded", host.runUntil(10000, () -> peer.uploads.containsKey(log)));
                List<String> entries = new ArrayList<>();
                // The zip is read from the uploaded bytes to list its entry names.
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(peer.uploads.get(log)))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        entries.add(e.getName());
                    }
                }
                assertTrue(entries.toString(), entries.contains("lxyplayer-log4j.txt"));
            } finally {
                host.stop();
                // the name and the card mode outlive the test in the JVM's static state: as before
                DeviceInfoUtils.setName("");
                // The private static instance field is cleared by reflection so the card mode set
                // here does not carry over to other tests.
                java.lang.reflect.Field instance = VideoSourcesChange.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        }
    }

    /** 1013 shows the banner at fireTime over the program, with its height, until the play time ends or 1009 comes. */
    @Test
    public void interruptBannerShowsAtFireTimeAndIsRemoved() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            try {
                // Banners are looked for under web_program, the frame that shows the cloud
                // program.
                FrameLayout web = host.activity(MainActivity.class).findViewById(R.id.web_program);

                // The banner's fire time is 2 s ahead and its height is 40; the reply is matched
                // only on its id and "sys".
                assertNotNull(command(host, peer, 21, banner("Banner one", 2, "40"), "{\"I\":21,\"M\":\"sys\""));
                // Checked right after the reply, before the 2 s fire time has passed.
                assertNull("not before its time", banner(web));
                assertTrue("shown at its time", host.runUntil(4000, () -> banner(web) != null));
                MyScrollTextView shown = banner(web);
                // The last child is drawn on top, so the banner must be at index childCount - 1.
                assertEquals("on top", web.getChildCount() - 1, web.indexOfChild(shown));
                assertEquals(40, shown.getLayoutParams().height);
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, shown.getLayoutParams().width);
                // fgColor "#FFFFFF" is expected as opaque white, 0xFFFFFFFF.
                assertEquals(0xFFFFFFFF, shown.getTextColor());
                // The text is read from the view's private field "text" by reflection.
                assertEquals("Banner one", text(shown));
                assertNotNull(command(host, peer, 22, "\"type\":1009", "{\"I\":22,\"M\":\"sys\""));
                assertTrue("removed at once by 1009", host.runUntil(1000, () -> banner(web) == null));

                assertNotNull(command(host, peer, 23, banner("Banner two", 2, "30"), "{\"I\":23,\"M\":\"sys\""));
                assertTrue(host.runUntil(4000, () -> banner(web) != null));
                assertEquals(30, banner(web).getLayoutParams().height);
                // the main looper's clock jumps ahead (it leads real time from here on)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
                // A play time of 1 minute is measured on the looper's clock: the banner is still
                // there at 59 s and gone at 61 s.
                assertNotNull("still shown within its minute", banner(web));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNull("removed after its play time", banner(web));

                // no background colour, and a play time in days (the looper's clock is moved by hand from here on)
                assertNotNull(command(host, peer, 24, banner("Banner three", 2, "30").replace("#CC0000", "").replace("minute", "day"), "{\"I\":24,\"M\":\"sys\""));
                // Because the looper's clock now leads real time, the 2 s fire time is passed by
                // moving that clock 3 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertNotNull("shown without a background colour", banner(web));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
                assertNotNull("a day outlasts minutes", banner(web));
            } finally {
                host.stop();
            }
        }
    }

    /** A cloud program's weather elements (type w) show the cloud's weather of their city. */
    @Test
    public void weatherElementShowsTheCloudsWeather() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            try {
                // Publishes the weather program with id 31 and the MD5 the peer computes for the
                // file.
                peer.send(CloudPeer.publish(31, "weather/programs.xml", peer.md5("weather/programs.xml")));
                FrameLayout web = host.activity(MainActivity.class).findViewById(R.id.web_program);
                assertTrue("text list", host.runUntil(15000, () -> find(web, TextView.class, t -> t.getText().toString().startsWith("Beijing:Cloudy\n")) != null));
                // The full text is compared so each field the peer's weather answer fills is
                // checked along with its order.
                assertEquals("Beijing:Cloudy\n温度: 21°C\n风力: 3级\n降水量: 0.0mm\n能见度: 10km\n当前温度: 19°C\n湿度; 45%",
                        find(web, TextView.class, t -> t.getText().toString().startsWith("Beijing:Cloudy\n")).getText().toString());
                // The summary view gets the temperature range, condition and city, and the icon
                // comes from R.drawable.weather_101.
                assertTrue("icon and summary", host.runUntil(5000, () -> find(web, TextView.class, t -> t.getId() == R.id.weather_content
                        && "12～24° Cloudy Beijing".equals(t.getText().toString())) != null));
                ImageView icon = find(web, ImageView.class, i -> i.getId() == R.id.weather_image);
                assertEquals(R.drawable.weather_101, shadowOf(icon.getDrawable()).getCreatedFromResId());
                // The program holds two WeatherView elements.
                assertEquals(2, countWeatherViews(web));
                // The peer must have been asked for the weather with the element's city in the
                // query.
                assertTrue(peer.requests.contains("GET /m/material/getWeather?city=Beijing"));
            } finally {
                host.stop();
            }
        }
    }

    /** A weather element without a text colour is shown; after a failed fetch it fetches again at its update time. */
    @Test
    public void weatherWithoutColourFetchesAgainAfterAFailure() throws Exception {
        // The copy empties the text colour and raises both durations from 3600 and 60 to 7200 s,
        // so the program is still on screen after the looper's clock jumps 61 minutes.
        File www = new File("target/cloud-www-weather");
        new File(www, "weather").mkdirs();
        String xml = new String(Files.readAllBytes(new File(WWW, "weather/programs.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(www, "weather/programs.xml").toPath(), xml.replace("<color>#FFFFFF</color>", "<color></color>")
                .replace("<Duration>3600</Duration>", "<Duration>7200</Duration>").replace("<PageDuration>60</PageDuration>", "<PageDuration>7200</PageDuration>")
                .getBytes(StandardCharsets.UTF_8));
        try (CloudPeer peer = new CloudPeer(www)) {
            AppHost host = connected(peer);
            try {
                // The peer answers the next two weather fetches with status 500; the queue empties
                // as they are used.
                peer.before.put("/m/material/getWeather", new ConcurrentLinkedQueue<>(Arrays.asList(500, 500)));
                peer.send(CloudPeer.publish(32, "weather/programs.xml", peer.md5("weather/programs.xml")));
                FrameLayout web = host.activity(MainActivity.class).findViewById(R.id.web_program);
                // An empty queue means both failing answers were used, and both weather views must
                // exist by then.
                assertTrue("both fetches fail", host.runUntil(15000, () -> peer.before.get("/m/material/getWeather").isEmpty() && countWeatherViews(web) == 2));
                host.run(500);
                // After the failures no weather text is shown yet.
                assertNull(find(web, TextView.class, t -> t.getText().toString().startsWith("Beijing:")));
                // the main looper's clock jumps past the update time of one hour
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
                assertTrue("fetched again", host.runUntil(10000, () -> find(web, TextView.class, t -> t.getText().toString().startsWith("Beijing:Cloudy\n")) != null));
            } finally {
                host.stop();
            }
        }
    }

    /** Messages that arrive before the main thread has handled the first are each answered as themselves. */
    @Test
    public void messagesArrivingTogetherAreEachAnswered() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            try {
                // Only replies after this point count, so replies to earlier messages cannot
                // satisfy the check.
                int from = peer.received.size();
                peer.send("{\"I\":51,\"M\":\"channel\",\"B\":{},\"T\":\"t\",\"R\":\"call_success\"}");
                peer.send("{\"I\":52,\"M\":\"command\",\"B\":{\"type\":1007},\"T\":\"t\",\"R\":\"call_success\"}");
                peer.send("{\"I\":53,\"M\":\"command\",\"B\":{\"type\":1007},\"T\":\"t\",\"R\":\"call_success\"}");
                Thread.sleep(1000); // the box's socket thread reads all three while the main looper stands still
                // The channel message is answered with the MAC in its body, and each 1007 command
                // is answered by its own id.
                List<String> answers = Arrays.asList("{\"B\":{\"mac\":\"" + peer.registration.get("terminalMac") + "\"},\"I\":51,\"M\":\"channel\"}",
                        "{\"I\":52,\"M\":\"sys\"", "{\"I\":53,\"M\":\"sys\"");
                assertTrue(host.runUntil(5000, () -> {
                    for (String a : answers) {
                        // Every expected reply must be found among the messages after from; one
                        // missing reply keeps the wait going.
                        if (peer.await(from, m -> m.startsWith(a), 0) == null) {
                            return false;
                        }
                    }
                    return true;
                }));
            } finally {
                host.stop();
            }
        }
    }

    /** An address or registration answer that is not JSON (a login portal's page) is asked for again. */
    @Test
    public void answersThatAreNotJsonAreAskedAgain() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            // One 200 answer is queued for each of the address and registration paths; per the
            // test's doc these are not JSON and must be asked for again.
            peer.before.put("/t/api/service/address", new ConcurrentLinkedQueue<>(Arrays.asList(200)));
            peer.before.put("/t/terminal/deviceReg", new ConcurrentLinkedQueue<>(Arrays.asList(200)));
            AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
            try {
                assertTrue("connects and authenticates", host.runUntil(30000, () -> peer.await(0, m -> m.contains("\"M\":\"auth\""), 0) != null));
                // The first four requests must be two address GETs followed by two registration
                // POSTs, in that order.
                assertEquals(Arrays.asList("GET /t/api/service/address", "GET /t/api/service/address", "POST /t/terminal/deviceReg", "POST /t/terminal/deviceReg"),
                        peer.requests.subList(0, 4));
            } finally {
                host.stop();
            }
        }
    }

    /** Release (at the activity's end) leaves the replies still queued unsent, without error. */
    @Test
    public void releaseDropsQueuedReplies() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            // This message's reply is queued while the main looper stands still.
            peer.send("{\"I\":61,\"M\":\"isTbYb\",\"B\":{},\"T\":\"t\",\"R\":\"call_success\"}");
            Thread.sleep(1000); // queued while the main looper stands still
            host.stop();
            // Idling after stop runs whatever is still posted; the test passes if nothing throws.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An address that answers after release is not connected to. */
    @Test
    public void releaseDropsAnAddressThatAnswersLate() throws Exception {
        try (CloudPeer peer = new CloudPeer(WWW)) {
            // The latch holds the peer's answer to the address request until countDown is called.
            peer.hold = new CountDownLatch(1);
            AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
            assertTrue(host.runUntil(10000, () -> peer.requests.contains("GET /t/api/service/address")));
            // The host is stopped after the address request arrives but before it is answered; the
            // answer is then released and the test waits 2 s.
            host.stop();
            peer.hold.countDown();
            Thread.sleep(2000);
            assertFalse("not connected", peer.connected());
        }
    }

    /** The upgrade packet goes first; sys 1013 downloads the file into the update folder and hands it to the installer. */
    @Test
    public void upgradeIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The old APK is deleted so the byte comparison checks this download.
        File apk = new File(com.dorvefen.lxyplayer.tools.FileTools.UPDTATE_DOWNLOAD_PATH, "lxyplayer.apk");
        apk.delete();
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = connected(peer);
            try {
                List<Intent> activities = recordStartedActivities();
                // The first message the peer received must be the upgrade packet, with the MAC,
                // company_id 1000, a numeric version_code and a version.
                assertTrue("upgrade packet first", peer.received.get(0).matches("\\{\"B\":\\{\"mac\":\"[^\"]+\",\"company_id\":\"1000\",\"version_code\":\"\\d+\",\"version\":\"[^\"]+\"},\"M\":\"upgrade\"}"));

                // Only the URL's path is checked on the peer, as the GET it recorded.
                peer.send("{\"I\":41,\"M\":\"sys\",\"B\":{\"type\":1013,\"download_url\":\"https://cloud.example/m/upgrade/lxyplayer.apk\"},\"T\":\"t\",\"R\":\"call_success\"}");
                assertTrue("handed to the installer", host.runUntil(10000, () -> !activities.isEmpty()));
                Intent install = activities.get(0);
                assertEquals(Intent.ACTION_VIEW, install.getAction());
                // The installer intent must be VIEW with the file URI of the downloaded APK and
                // the APK MIME type.
                assertEquals(Uri.fromFile(apk), install.getData());
                assertEquals("application/vnd.android.package-archive", install.getType());
                assertArrayEquals(Files.readAllBytes(new File(WWW, "upgrade/lxyplayer.apk").toPath()), Files.readAllBytes(apk.toPath()));
                assertTrue(peer.requests.contains("GET /m/upgrade/lxyplayer.apk"));
                // The reply with id 41 must exist among everything received since the start.
                assertNotNull("acknowledged", peer.await(0, m -> m.startsWith("{\"I\":41,\"M\":\"sys\""), 0));
            } finally {
                host.stop();
            }
        }
    }

    private static AppHost connected(CloudPeer peer) throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        // Waits up to 20 s for the auth message, which shows the socket is connected and
        // registered.
        assertTrue("connects and authenticates", host.runUntil(20000, () -> peer.await(0, m -> m.contains("\"M\":\"auth\""), 0) != null));
        return host;
    }

    /** Records every activity the app starts (an installer, the shutdown request), which AppHost does not run. */
    private static List<Intent> recordStartedActivities() {
        List<Intent> started = new CopyOnWriteArrayList<>();
        // Returning null from onStartActivity lets each start go on as usual, so the monitor only
        // records intents.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started.add(intent);
                return null;
            }
        });
        return started;
    }

    private static String command(AppHost host, CloudPeer peer, int id, String b, String answer) throws Exception {
        // The message count is taken before sending, so only a reply to this frame can match.
        int from = peer.received.size();
        peer.send("{\"I\":" + id + ",\"M\":\"command\",\"B\":{" + b + "},\"T\":\"t\",\"R\":\"call_success\"}");
        // The wait's result is ignored; the await after it returns the reply, or null after a
        // timeout, and callers assert it is not null.
        host.runUntil(5000, () -> peer.await(from, m -> m.startsWith(answer), 0) != null);
        return peer.await(from, m -> m.startsWith(answer), 0);
    }

    private static String banner(String content, int inSeconds, String height) {
        // The current time is rounded down to a whole second, moved inSeconds ahead and formatted
        // in the local zone; for example 12:00:00.700 with 2 gives 12:00:02.
        String fireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() / 1000 * 1000 + inSeconds * 1000L));
        // bgColor "#CC0000" and the unit "minute" are the exact texts the banner test replaces.
        return "\"type\":1013,\"fireTime\":\"" + fireTime + "\",\"content\":\"" + content + "\",\"bgColor\":\"#CC0000\",\"fgColor\":\"#FFFFFF\","
                + "\"fontSize\":\"20\",\"height\":\"" + height + "\",\"playSpeed\":\"fast\",\"playTime\":\"1\",\"playTimeUnit\":\"minute\"";
    }

    private static MyScrollTextView banner(FrameLayout web) {
        // Returns the first MyScrollTextView of any kind, in depth-first order; the view tree is
        // expected to hold at most the banner.
        return find(web, MyScrollTextView.class, v -> true);
    }

    private static String text(MyScrollTextView v) throws Exception {
        // The field is private, so it is read by reflection; renaming it breaks the test.
        java.lang.reflect.Field f = MyScrollTextView.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(v);
    }

    private static int countWeatherViews(View v) {
        // A WeatherView is counted itself and its children are searched as well.
        int n = v instanceof WeatherView ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += countWeatherViews(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    private static <T extends View> T find(View v, Class<T> cls, java.util.function.Predicate<T> match) {
        // The search is depth-first and checks the view itself before its children; the first
        // match is returned, or null when there is none.
        if (cls.isInstance(v) && match.test(cls.cast(v))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, match);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
