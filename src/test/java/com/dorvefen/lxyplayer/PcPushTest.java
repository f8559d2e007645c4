/*
 * Runs the whole app through AppHost and pushes files to port 12345 with PcPushClient, then checks
 * what lands in lisnsn_ky under the test sd card and which broadcasts the app sends. start
 * launches the host, starts from an empty folder, marks the box idle and registers a local
 * receiver that turns each broadcast into a string in events. Tests wait on "1004" through
 * host.runUntil before checking files and events; stop shuts the host down after each one.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The PC tool's push over TCP 12345 (DownloadFileThread, started by USBService), through PcPushClient. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PcPushTest {
    /**
     * The folder the box stores pushes in, under the host's test sd card.
     */
    private static final File BOX = new File(AppHost.TEST_SDCARD, "lisnsn_ky");
    /**
     * Filled by the receiver in arrival order; read and cleared by the tests.
     */
    private final List<String> events = new ArrayList<>();
    private AppHost host;

    @After
    public void stop() {
        // host is set by start, which each test calls first.
        host.stop();
    }

    @Test
    public void anIdleBoxWipesLisnsnKyStoresThePushedFilesAndPlaysTheNewProgram() throws Exception {
        start();
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            // A first push leaves old.txt, which the next push must wipe.
            assertEquals(1, pc.push(one("old.txt", "an earlier push")));
        }
        assertTrue(events.toString(), host.runUntil(3000, () -> events.contains("1004")));
        // Cleared so the second push's events begin at index 0.
        events.clear();

        Map<String, byte[]> files = PcPushClient.files(new File("src/test/resources/usb-drive/jallafen-usb"));
        files.put("text/news.txt", "news".getBytes());
        // Assumes the sample folder holds only jallafen.lsn; 4 is the byte length of "news".
        long total = files.get("jallafen.lsn").length + 4;
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            assertEquals(2, pc.push(files));
        }
        assertTrue(events.toString(), host.runUntil(3000, () -> events.contains("1004")));
        assertEquals("show_box_program", events.get(0));
        // 1001 carries the total size announced for this push.
        assertEquals("1001:" + total, events.get(1));
        // The next to last event is the last 1002, whose data must equal this push's total, not
        // include the earlier push.
        assertEquals("progress counts this push only", "1002:" + total, events.get(events.size() - 2));
        // Gone, so the folder was emptied before the new files were stored.
        assertFalse(new File(BOX, "old.txt").exists());
        assertEquals("news", new String(Files.readAllBytes(new File(BOX, "text/news.txt").toPath())));
        MainActivity main = host.activity(MainActivity.class);
        // The pushed sample must replace the played program; its first program's name is checked.
        assertTrue("the new program plays", host.runUntil(3000, () -> main.bean != null && "usb-text".equals(
                main.bean.getScreen().get(0).getPrograms().getSchedules().getProgram().get(0).getProgramName())));
    }

    @Test
    public void aBusyBoxTakesAPushOnlyWhenForced() throws Exception {
        start();
        write("jallafen.lsn", "playing");
        ConstData.IS_SYSTEM_WAIT = false; // a copy or a cloud download is running
        try (PcPushClient pc = client()) {
            // With IS_SYSTEM_WAIT false the box answers "0", busy.
            assertEquals("0", pc.ask());
        }
        // Gives the server time to end the connection; no push was sent, so the file must stay.
        host.run(200);
        assertTrue("not forced: the program stays", new File(BOX, "jallafen.lsn").exists());

        // a force in the place of the file count (line 144): answered, and the server lives on
        ConstData.IS_SYSTEM_WAIT = true;
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            assertEquals("1", pc.force());
        }
        host.run(200);

        events.clear();
        // Busy again, so this push goes through only because of the force.
        ConstData.IS_SYSTEM_WAIT = false;
        try (PcPushClient pc = client()) {
            assertEquals("0", pc.ask());
            assertEquals("1", pc.force());
            assertEquals(1, pc.push(one("jallafen.lsn", "forced")));
        }
        assertTrue(events.toString(), host.runUntil(3000, () -> events.contains("1004")));
        assertEquals("forced", new String(Files.readAllBytes(new File(BOX, "jallafen.lsn").toPath())));
    }

    @Test
    public void aFileNameThatLeavesLisnsnKyIsRefused() throws Exception {
        start();
        Map<String, byte[]> files = one("jallafen.lsn", "program");
        // A name that climbs out of the box folder.
        files.put("../escape.txt", "escape".getBytes());
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            // push stops when the box gives no "ok" for the bad header, so only the first file
            // counts.
            assertEquals(1, pc.push(files));
        }
        assertTrue(host.runUntil(3000, () -> events.contains("1004")));
        assertTrue(new File(BOX, "jallafen.lsn").exists());
        // Nothing is written just above the box folder.
        assertFalse(new File(AppHost.TEST_SDCARD, "escape.txt").exists());
        try (PcPushClient pc = client()) {
            // A fresh connection still gets an answer after the refused file.
            assertEquals("the server goes on", "1", pc.ask());
        }
    }

    @Test
    public void aFileTwoFoldersDownIsStored() throws Exception {
        start();
        Map<String, byte[]> files = one("jallafen.lsn", "program");
        // Two folder levels that must be created under the box folder.
        files.put("media/day1/news.txt", "news".getBytes());
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            assertEquals(2, pc.push(files));
        }
        assertTrue(events.toString(), host.runUntil(3000, () -> events.contains("1004")));
        assertEquals("news", new String(Files.readAllBytes(new File(BOX, "media/day1/news.txt").toPath())));
    }

    @Test
    public void aClientThatSendsNothingAHeaderFirstOrNoJsonLeavesTheServerServing() throws Exception {
        start();
        // Clients that send nothing, a count-and-size header (count 0001, total 5) without the
        // JSON ask, or text that isn't JSON, then close at once.
        for (String first : new String[]{"", "00010005", "hello"}) {
            try (Socket s = new Socket("127.0.0.1", 12345)) {
                s.getOutputStream().write(first.getBytes());
            }
        }
        try (PcPushClient pc = client()) {
            assertEquals("1", pc.ask());
            // The server must still take a full push afterwards.
            assertEquals(1, pc.push(one("jallafen.lsn", "after")));
        }
        assertTrue(events.toString(), host.runUntil(3000, () -> events.contains("1004")));
    }

    private void start() throws Exception {
        host = AppHost.create(AppHost.TEST_SDCARD).launch();
        UsbCopyTest.delete(BOX);
        BOX.mkdirs();
        // Removed so a file left by an earlier run can't pass for an escaped write.
        new File(AppHost.TEST_SDCARD, "escape.txt").delete();
        // Idle, so ask answers "1".
        ConstData.IS_SYSTEM_WAIT = true;
        IntentFilter filter = new IntentFilter(MainActivity.ACTION_TYPE_THREAD);
        filter.addAction(ConstData.SHOW_BOX_PROGRAM);
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("status", 0);
                // status 0 means no status extra, so the action name is stored (e.g.
                // show_box_program); data defaults to -1 when absent.
                events.add(status == 0 ? intent.getAction() : status == 1004 ? "1004" : status + ":" + intent.getLongExtra("data", -1));
            }
        }, filter);
    }

    private static PcPushClient client() throws Exception {
        return new PcPushClient("127.0.0.1", 12345);
    }

    private static Map<String, byte[]> one(String name, String text) {
        // Keeps insertion order, which push sends in, and stays changeable so tests add more
        // files.
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(name, text.getBytes());
        return files;
    }

    private static void write(String name, String text) throws Exception {
        Files.write(new File(BOX, name).toPath(), text.getBytes());
    }
}
