/*
 * Checks the player's handling of a USB drive. Each app test builds a drive in a temporary folder,
 * sends MEDIA_MOUNTED with its file URI and runs the host until the copies appear. On the box
 * device the drive's program, text, fonts and config reach the sdcard, logs go back to the drive,
 * the status broadcasts run from 1001 to 1004, and MainActivity then plays the copied program. On
 * any other device an empty drive is filled from the sdcard's lxy_ky_file folder. A separate test
 * checks that measuring a drive's size leaves no descriptor on it open.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.dorvefen.lxyplayer.tools.FileTools;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A USB drive plugged in: the MEDIA_MOUNTED broadcast with the drive's file URI, as Android sends it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UsbCopyTest {
    /**
     * Each test gets a fresh folder that JUnit removes afterwards; it takes the place of the
     * drive's mount point.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This folder is shared with the other test classes, so each test clears the folders it checks
     * before writing into them.
     */
    private static final File SD = AppHost.TEST_SDCARD;
    /**
     * The relative path is resolved against the working directory, so the tests must run from the
     * module's root.
     */
    private static final File PROGRAM = new File("src/test/resources/usb-drive/jallafen-usb/jallafen.lsn");
    /**
     * Only the tests that start the app set this field; it stays null in the size test.
     */
    private AppHost host;

    @After
    public void stop() {
        // The null check covers the test that never creates a host.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void onTheBoxADriveGivesItsProgramFontsAndConfigTakesTheLogsAndTheNewProgramPlays() throws Exception {
        // The device name is set before the host is created. The other-device test keeps the
        // default name and sees the copy run the opposite way, from the sdcard to the drive.
        ShadowBuild.setDevice("rk3368_box");
        host = AppHost.create(SD).launch();
        // Old copies are removed so the later byte checks prove this drive's content arrived.
        // jallafen_ttf is recreated empty, so the font check only passes on a fresh copy.
        delete(new File(SD, "lisnsn_ky"));
        delete(new File(SD, "jallafen_ttf"));
        new File(SD, "jallafen_ttf").mkdirs();
        File usb = tmp.newFolder("usb");
        write(new File(usb, "jallafen-usb/jallafen.lsn"), Files.readAllBytes(PROGRAM.toPath()));
        write(new File(usb, "jallafen-usb/text/news.txt"), "news".getBytes());
        write(new File(usb, "jallafen_ttf_ky/font.ttf"), "font".getBytes());
        write(new File(usb, "jallafen_params/config.json"), "{\"autotime\":true}".getBytes());
        // The empty log folder must hold at least one entry by the end, which shows that logs were
        // written back to the drive.
        new File(usb, "stupid_log").mkdirs();
        // The receiver is registered before the broadcast is sent, so the first status (1001)
        // cannot be missed.
        List<Integer> statuses = record(host);

        host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        // The status list is put in the message so a timeout shows how far the copy got.
        assertTrue("copy finished: " + statuses, host.runUntil(5000, () -> statuses.contains(1004)));
        // Status order is checked as received: 1001 first, at least one 1002 somewhere, and 1004
        // last.
        assertEquals(1001, (int) statuses.get(0));
        assertTrue(statuses.contains(1002));
        assertEquals(1004, (int) statuses.get(statuses.size() - 1));
        assertArrayEquals(Files.readAllBytes(PROGRAM.toPath()), Files.readAllBytes(new File(SD, "lisnsn_ky/jallafen.lsn").toPath()));
        assertEquals("news", new String(Files.readAllBytes(new File(SD, "lisnsn_ky/text/news.txt").toPath())));
        assertTrue("fonts", new File(SD, "jallafen_ttf/font.ttf").exists());
        // Config and logs are polled in their own wait rather than asserted at once, because they
        // are not tied to the 1004 status.
        assertTrue("config and logs", host.runUntil(3000, () -> new File(SD, "jallafen_params/config.json").length() > 0
                && new File(usb, "stupid_log").list().length > 0));

        // This is the activity started by launch(); the program name is read from the first
        // schedule of the first screen.
        MainActivity main = host.activity(MainActivity.class);
        // bean is null until a program is loaded, and the null check keeps the polled lambda from
        // throwing while it waits.
        assertTrue("the new program plays", host.runUntil(3000, () -> main.bean != null && "usb-text".equals(
                main.bean.getScreen().get(0).getPrograms().getSchedules().getProgram().get(0).getProgramName())));
    }

    @Test
    public void measuringTheDrivesFilesLeavesNoneOpen() throws Exception {
        // Twenty files of 0 to 19 bytes each add up to 0+1+…+19 = 190, the size expected below.
        File drive = tmp.newFolder("sized");
        for (int i = 0; i < 20; i++) {
            write(new File(drive, "jallafen-usb/media/" + i + ".png"), new byte[i]);
        }
        assertEquals(190, FileTools.getAutoFileOrFilesSizeAtLong(drive.getPath()));
        List<String> open = new ArrayList<>();
        // On Linux, /proc/self/fd lists this JVM's open descriptors as symlinks to the files they
        // hold.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // The canonical path is used because link targets are resolved paths, and the
                // temporary folder's own path may go through a symlink.
                if (target.startsWith(drive.getCanonicalPath())) {
                    open.add(target);
                }
            } catch (IOException gone) {
                // closed meanwhile (the listing's own descriptor)
            }
        }
        assertEquals("open: " + open, 0, open.size());
    }

    @Test
    public void onAnotherDeviceAnEmptyDriveGetsTheProgramFromLxyKyFile() throws Exception {
        // No device name is set here, so the default one is used.
        host = AppHost.create(SD).launch();
        // The folder is cleared first so that this file is the only copy the box could hand out.
        File keep = new File(SD, "lxy_ky_file/jallafen.lsn");
        delete(keep.getParentFile());
        write(keep, Files.readAllBytes(PROGRAM.toPath()));
        File usb = tmp.newFolder("empty-usb");

        host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        File copied = new File(usb, "jallafen-usb/jallafen.lsn");
        // The test waits for the full length rather than for the file to exist, since a
        // half-written copy would already exist.
        assertTrue("copied to the drive", host.runUntil(3000, () -> copied.length() == PROGRAM.length()));
        // The program is copied and not moved: the box keeps its file.
        assertTrue("the box keeps its copy", keep.exists());
    }

    /**
     * Collects the int "status" extra of each local broadcast with
     * MainActivity.ACTION_TYPE_THREAD, in order of arrival; a broadcast without the extra adds 0.
     */
    private static List<Integer> record(AppHost host) {
        List<Integer> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter(MainActivity.ACTION_TYPE_THREAD));
        return statuses;
    }

    private static void write(File f, byte[] data) throws Exception {
        // The parent folders are created first, since the drive layouts here are nested several
        // levels deep.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /**
     * Deletes children before their folder, because File.delete fails on a folder that is not
     * empty. listFiles returns null for plain files and missing paths, which ends the recursion.
     */
    static void delete(File f) {
        File[] list = f.listFiles();
        if (list != null) {
            for (File c : list) {
                delete(c);
            }
        }
        f.delete();
    }
}
