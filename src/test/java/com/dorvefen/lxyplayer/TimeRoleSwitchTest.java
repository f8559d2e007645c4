package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvefen.lxyplayer.synctime.ConfigService;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;
import com.solratro.zzqlog.log.Log4;
import com.solratro.zzqlog.log.LogZzq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * LAN time master/slave as the app joins it: the SyncService made with the app's ConfigService
 * restarts in the new role on each saved config (as config.json and the LAN 10303 command save it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = TimeAlarmShadow.class)
public class TimeRoleSwitchTest {

    @Test
    public void aConfigChangeStopsTheRoleThatRanAndStartsTheNewOne() throws Exception {
        new File(AppHost.TEST_SDCARD, "jallafen_params/config.json").delete();
        TimeAlarmShadow.setTimes.clear();
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        ConfigService config = ((PlayerApplication) host.app).getConfigService();
        File log = new File(Log4.logPath, LogZzq.logFileName);
        try {
            // server: sends its time to UDP 11680
            long from = log.length();
            config.saveConfig(new ConfigBean(true, true, true));
            assertTrue("the server sends", host.runUntil(3000, () -> logSince(log, from).contains("发送数据")));

            // client: the server has stopped and freed 11680, where the client takes a time an hour off
            config.saveConfig(new ConfigBean(true, false, true));
            long hourAhead = System.currentTimeMillis() + 3600_000L;
            send(hourAhead);
            assertTrue("the client sets the clock", host.runUntil(3000, () -> !TimeAlarmShadow.setTimes.isEmpty()));
            assertEquals(hourAhead, (long) TimeAlarmShadow.setTimes.get(0));

            // off (saved with is_server): the client that ran is stopped, frees 11680 (once its
            // thread leaves receive) and takes no more time
            config.saveConfig(new ConfigBean(false, true, true));
            assertTrue("the client was stopped", host.runUntil(2000, TimeRoleSwitchTest::portFree));
            send(System.currentTimeMillis() + 7200_000L);
            host.run(500);
            assertEquals(1, TimeAlarmShadow.setTimes.size());
        } finally {
            config.saveConfig(new ConfigBean(false, false, true));
            host.stop();
        }
    }

    private static void send(long time) throws Exception {
        byte[] data = String.valueOf(time).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 11680));
        }
    }

    private static boolean portFree() {
        try {
            new DatagramSocket(11680).close();
            return true;
        } catch (Exception inUse) {
            return false;
        }
    }

    private static String logSince(File log, long from) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(log, "r")) {
            byte[] b = new byte[(int) Math.max(0, f.length() - from)];
            f.seek(from);
            f.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        }
    }
}
