/*
 * Runs the player's cloud-program path under Robolectric. AppHost launches MainActivity on a test
 * sdcard, and CloudPeer answers as the server. Each cloud test sends server messages and drives
 * the app with runUntil until a condition holds. It then checks what the peer logged, the files
 * under lxy_file, the ScheduleDao row and the views. The first two tests share DOWNLOADS, so each
 * one empties or refills it before launching. The video and timer tests only create AppHost,
 * without launch, and build tasks and views directly.
 */
package com.dorvefen.lxyplayer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvefen.lxyplayer.AppHost;
import com.dorvefen.lxyplayer.MainActivity;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.web.db.ScheduleDao;
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;
import com.dorvefen.lxyplayer.web.db.ScheduleData;
import com.dorvefen.lxyplayer.web.thread.ShowFileSourceBeanTask;
import com.dorvefen.lxyplayer.web.thread.ShowFileSourceBeanTask2;
import com.dorvefen.lxyplayer.web.view.ClockTextView;
import com.dorvefen.lxyplayer.web.view.MyVLCVideoView;
import com.dorvefen.lxyplayer.web.view.TimerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.videolan.libvlc.LibVLC;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Cloud programs from MainActivity as AppHost starts it, with CloudPeer as the cloud and
 * the stand-in's example program (stubs/cloud/www/demo).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CloudProgramTest {
    /**
     * The folder CloudPeer serves; the tests also read it directly to compare sizes and to seed
     * DOWNLOADS.
     */
    private static final File WWW = new File(CloudPeer.STAND_IN, "www");
    private static final String XML = "demo/programs.xml";
    private static final String TEXT = "Hello from the cloud";
    /**
     * The player's download folder on the test sdcard; what it holds decides whether a publish is
     * fetched or replayed.
     */
    private static final File DOWNLOADS = new File(AppHost.TEST_SDCARD, "lxy_file");

    @Test
    public void publishedProgramIsDownloadedStoredInSqliteAndShown() throws Exception {
        // Emptied first so nothing left from another test lets the player skip a download.
        clean(DOWNLOADS);
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
            // Waits up to 20 s of looper time for an auth message, so the publish below is not
            // sent before the player has logged in.
            assertTrue("connects and authenticates", host.runUntil(20000, () -> peer.await(0, m -> m.contains("\"M\":\"auth\""), 0) != null));
            assertEquals("registers first", "3", peer.registration.get("terminalType"));

            peer.send(CloudPeer.publish(7, XML, peer.md5(XML)));
            MainActivity main = host.activity(MainActivity.class);
            FrameLayout web = main.findViewById(R.id.web_program);
            assertTrue("plays in web_program", host.runUntil(20000, () -> text(web, TEXT) != null));

            // The peer logs each HTTP request as "METHOD path"; the XML and both media must all
            // have been fetched under /m/.
            assertTrue(peer.requests.containsAll(java.util.Arrays.asList("GET /m/demo/programs.xml", "GET /m/demo/bg.wav", "GET /m/demo/logo.png")));
            // Equal MD5s show the stored programs.xml has the same bytes the peer served.
            assertEquals(peer.md5(XML), com.dorvefen.lxyplayer.httputils.FileUtil.md5(new File(DOWNLOADS, "programs.xml")));
            assertEquals(new File(WWW, "demo/logo.png").length(), new File(DOWNLOADS, "logo.png").length());
            assertNotNull("acks the publish", peer.await(0, m -> m.startsWith("{\"I\":7,\"M\":\"sys\""), 0));
            // The player reports progress twice: 50 with resultcode 0 while downloading, then 100
            // with 200 when done.
            assertNotNull("progress to the server", peer.await(0, m -> m.contains("\"progress\":50,\"resultcode\":0"), 0));
            assertNotNull("completion to the server", peer.await(0, m -> m.contains("\"progress\":100,\"resultcode\":200"), 0));
            ProgressBar bar = main.findViewById(R.id.download_progress);
            assertEquals(100, bar.getProgress());
            assertEquals(main.getString(R.string.download_success), ((TextView) main.findViewById(R.id.download_progress_status)).getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.from_web_program).getVisibility());

            // The program is looked up by the key "screen1"; it must be stored as an immediate
            // schedule lasting 3600 * 1000 ms, one hour.
            ScheduleData row = ScheduleDao.getInstance(host.app).getScheduleByPlayTime("screen1");
            assertEquals(ScheduleData.TYPE_IMMEDIATELY, row.getType());
            assertEquals(3600 * 1000L, row.getDuration());
            assertTrue(row.getData().contains("demo program"));

            // the server's queries, one at a time: channel ack, idle (not downloading), no two-source card
            assertNotNull(query(host, peer, "{\"I\":8,\"M\":\"channel\",\"B\":{},\"T\":\"t\",\"R\":\"call_success\"}",
                    "{\"B\":{\"mac\":\"" + peer.registration.get("terminalMac") + "\"},\"I\":8,\"M\":\"channel\"}"));
            // A CmdType 102 reply with result "1" is how the player answers that it is idle.
            assertNotNull(query(host, peer, "{\"I\":9,\"M\":\"isLeisure\",\"B\":{},\"T\":\"t\",\"R\":\"call_success\"}",
                    "\"CmdType\":\"102\",\"result\":\"1\""));
            assertNotNull(query(host, peer, "{\"I\":10,\"M\":\"isTbYb\",\"B\":{},\"T\":\"t\",\"R\":\"call_success\"}",
                    "\"M\":\"command\",\"B\":{\"mac\":\"" + peer.registration.get("terminalMac") + "\",\"type\":\"-1\"}"));
            // Stopped inside the try so the peer is closed only after the host is down.
            host.stop();
        }
    }

    /**
     * At the start the stored program replays when the web flag is set and its files are there; a
     * publish with the same MD5 replays it from disk, fetching only missing media; another MD5
     * fetches the XML and its media again.
     */
    @Test
    public void md5DecidesBetweenReplayAndDownload() throws Exception {
        // Seeds all three files with the served bytes so the startup replay and the same-MD5
        // publish find everything on disk.
        clean(DOWNLOADS);
        for (String f : new String[]{"programs.xml", "bg.wav", "logo.png"}) {
            Files.copy(new File(WWW, "demo/" + f).toPath(), new File(DOWNLOADS, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try (CloudPeer peer = new CloudPeer(WWW)) {
            AppHost host = AppHost.create(AppHost.TEST_SDCARD);
            // Set before launch, because MainActivity decides at startup whether to replay the
            // last web program.
            SharedPreferencesUtils.saveBoolean(host.app, MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB, true);
            host.launch();
            FrameLayout web = host.activity(MainActivity.class).findViewById(R.id.web_program);
            ScheduleDao dao = ScheduleDao.getInstance(host.app);
            assertTrue("replays at start", host.runUntil(20000, () -> text(web, TEXT) != null
                    && peer.await(0, m -> m.contains("\"M\":\"auth\""), 0) != null));
            String md5 = peer.md5(XML);

            // Remembers the current row id; shownAfter then needs a row with a larger id, which
            // shows the publish stored a new schedule.
            int id = dao.getScheduleByPlayTime("screen1").getId();
            peer.send(CloudPeer.publish(1, XML, md5));
            assertTrue("same MD5: shown again", host.runUntil(10000, () -> shownAfter(dao, id) && text(web, TEXT) != null));
            // The peer is new, so its request log is empty unless this publish fetched something.
            assertFalse("nothing fetched", peer.requests.stream().anyMatch(r -> r.startsWith("GET /m/")));

            // Removing one medium makes the next same-MD5 publish fetch only that file.
            assertTrue(new File(DOWNLOADS, "logo.png").delete());
            int id2 = dao.getScheduleByPlayTime("screen1").getId();
            peer.send(CloudPeer.publish(2, XML, md5));
            assertTrue("same MD5, a medium missing: fetched and shown", host.runUntil(10000, () -> shownAfter(dao, id2)));
            assertTrue(new File(DOWNLOADS, "logo.png").isFile());
            assertTrue(peer.requests.contains("GET /m/demo/logo.png"));
            // The log is cumulative, so this proves the XML and bg.wav were never requested in
            // this test.
            assertFalse(peer.requests.stream().anyMatch(r -> r.startsWith("GET /m/demo/programs.xml") || r.startsWith("GET /m/demo/bg.wav")));

            // The third publish uses an MD5 other than the file's, so everything is fetched again.
            int id3 = dao.getScheduleByPlayTime("screen1").getId();
            peer.send(CloudPeer.publish(3, XML, "00000000000000000000000000000000"));
            assertTrue("other MD5: all fetched again", host.runUntil(10000, () -> shownAfter(dao, id3)));
            assertTrue(peer.requests.contains("GET /m/demo/programs.xml"));
            assertTrue(peer.requests.contains("GET /m/demo/bg.wav"));
            host.stop();
        }
    }

    /**
     * Video elements: a MediaPlayer task started again after a stop, or whose file cannot be read, and
     * a libvlc task made without its element start and stop; a prepared libvlc view that never played
     * leaves its window. A MediaPlayer call in a wrong state throws here, as on a device.
     */
    @Test
    public void videoTasksStartAndStop() throws Exception {
        // With ASSERT, a MediaPlayer call in a wrong state throws, so the start and stop calls
        // below fail the test instead of passing quietly.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        try {
            AppHost host = AppHost.create(AppHost.TEST_SDCARD);
            Handler parent = new Handler(Looper.getMainLooper());
            for (String name : new String[]{"task.mp4", "unreadable.mp4"}) {
                File video = new File(FileTools.BASE_DOWNLOAD_PATH, name);
                // Sixteen bytes are enough for the file to exist; what playback does is decided by
                // what is registered for its DataSource.
                Files.write(video.toPath(), new byte[16]);
                DataSource source = DataSource.toDataSource(host.app, Uri.parse(video.getPath()));
                if (name.equals("task.mp4")) {
                    // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay; the
                    // other file throws an IOException when set as the source.
                    ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
                } else {
                    ShadowMediaPlayer.addException(source, new IOException("unreadable"));
                }
                ShowFileSourceBeanTask task = new ShowFileSourceBeanTask(host.app, new FrameLayout(host.app), video(name));
                task.setParentHandle(parent);
                // Start, stop, start, stop checks that a task restarted after a stop still makes
                // only valid player calls.
                task.startTask();
                task.stopTask();
                task.startTask();
                task.stopTask();
            }
            ShowFileSourceBeanTask2 vlc = new ShowFileSourceBeanTask2(host.app, new FrameLayout(host.app), video("task.mp4"));
            vlc.setParentHandle(parent);
            vlc.startTask();
            vlc.stopTask();

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MyVLCVideoView view = new MyVLCVideoView(activity);
            activity.setContentView(view);
            view.initFramLayout();
            view.prepare(new LibVLC(activity, new ArrayList<>()));
            ((ViewGroup) view.getParent()).removeView(view);
            assertEquals("released", 0, view.getChildCount());
        } finally {
            // Cleared in finally so the ASSERT behaviour does not leak into other tests.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /** The timer reports its end to the listener it was started with; the clock's hour flag shows the hour of the day. */
    @Test
    public void timerListenerAndClockHour() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        List<String> events = new ArrayList<>();
        TimerTextView timer = new TimerTextView(host.app);
        // The end time is 60 s away, so onFinish can only come from stopTimer below, not from the
        // countdown running out.
        timer.startTimer(TimerTextView.TYPE_DOWN, 0L, System.currentTimeMillis() + 60000, null, "false", "", new TimerTextView.TimerTextViewListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onError() {
            }
        });
        timer.stopTimer();
        // Exactly one "finish" means stopTimer called the listener at once and only once.
        assertEquals(java.util.Collections.singletonList("finish"), events);

        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 15 o'clock
            int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // (15 - utc + 36) % 24 - 12 is the zone offset that makes local time 15, always
            // between -12 and +11. For utc 20 it is 31 % 24 - 12 = -5, giving "GMT-5" and 20 - 5 =
            // 15. For utc 3 it is 48 % 24 - 12 = -12, giving "GMT-12" and 3 - 12 = -9, which is 15
            // on the previous day.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utc + 36) % 24 - 12)));
            ClockTextView clock = new ClockTextView(host.app);
            // Only the fourth of the seven flags is set, so getTextByMode is expected to give the
            // hour alone.
            clock.setMode("[false,false,false,true,false,false,false]");
            assertEquals("15", clock.getTextByMode());
        } finally {
            // Restores the saved default zone even if the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A minimal bean: only the file name and a 5-unit video duration are set.
     */
    private static FileSourceBean video(String name) {
        FileSourceBean bean = new FileSourceBean();
        bean.setFileName(name);
        bean.setVideoDuration(5);
        return bean;
    }

    /**
     * Takes the size of peer.received before sending and passes it to await, so replies to earlier
     * queries cannot match. If the answer never comes, it returns null after 5 s and the caller's
     * assertNotNull fails.
     */
    private static String query(AppHost host, CloudPeer peer, String message, String answer) throws Exception {
        int from = peer.received.size();
        peer.send(message);
        host.runUntil(5000, () -> peer.await(from, m -> m.contains(answer), 0) != null);
        return peer.await(from, m -> m.contains(answer), 0);
    }

    /**
     * False while no row exists for "screen1" or while the row is still the one remembered as id.
     */
    private static boolean shownAfter(ScheduleDao dao, int id) {
        ScheduleData row = dao.getScheduleByPlayTime("screen1");
        return row != null && row.getId() > id;
    }

    /**
     * Depth-first search returning the first TextView in child order whose text equals the given
     * string; contentEquals lets styled CharSequences match too.
     */
    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Deletes only the folder's direct entries; mkdirs recreates the folder when it is missing, in
     * which case listFiles returned null.
     */
    private static void clean(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.mkdirs();
    }
}
