package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvefen.lxyplayer.synctime.SyncTimerHandler;
import com.dorvefen.lxyplayer.synctime.TimeCalibrateHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internet time from the start: USBService's net check (GET http://www.baidu.com) passes, then
 * TimeCalibrateHelper asks the first NTP host over SNTP and sets the clock. stubs/hosts maps both
 * names to 127.0.0.1, where this test answers on ports 80 and 123 (fixed by the code).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = TimeAlarmShadow.class)
public class TimeSntpTest {
    /** The responder's clock runs an hour ahead, so the time set is the server's, not the local one. */
    private static final long AHEAD = 3600_000L;
    private static final long NTP_1900_TO_1970 = 2208988800L;

    @Test
    public void theStartChecksTheNetThenSetsTheClockToTheSntpServersTime() throws Exception {
        TimeAlarmShadow.setTimes.clear();
        AtomicInteger checks = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        http.createContext("/", exchange -> {
            checks.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        DatagramSocket ntp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 123));
        Thread responder = new Thread(() -> answerSntp(ntp));
        responder.start();
        AppHost host = null;
        try {
            host = AppHost.create(AppHost.TEST_SDCARD);
            assertTrue("the clock is set", host.runUntil(20_000, () -> !TimeAlarmShadow.setTimes.isEmpty()));
            long expected = System.currentTimeMillis() + AHEAD;
            long set = TimeAlarmShadow.setTimes.get(0);
            assertTrue("set " + set + ", server time " + expected, Math.abs(set - expected) < 2000);
            assertTrue(checks.get() >= 1);
        } finally {
            if (host != null) {
                host.stop();
            }
            http.stop(0);
            ntp.close();
            responder.join(2000);
        }
    }

    /** SyncTimerHandler calibrates over and over, 20 ms after each pass, until stop() ends it. */
    @Test
    public void theTimerHandlerCalibratesUntilItIsStopped() throws Exception {
        TimeAlarmShadow.setTimes.clear();
        DatagramSocket ntp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 123));
        Thread responder = new Thread(() -> answerSntp(ntp));
        responder.start();
        AppHost host = null;
        try {
            host = AppHost.create(AppHost.TEST_SDCARD);
            SyncTimerHandler timer = new SyncTimerHandler(host.app, 20);
            timer.start();
            assertTrue("the clock is set", host.runUntil(10_000, () -> !TimeAlarmShadow.setTimes.isEmpty()));
            timer.stop();
            host.run(200);
            assertFalse("no pass is pending", timer.hasMessages(1000));
        } finally {
            if (host != null) {
                host.stop();
            }
            ntp.close();
            responder.join(2000);
        }
    }

    /** The Context is collected while the time is fetched: the clock is left as it is, without an error. */
    @Test
    public void aCollectedContextSetsNothing() {
        TimeAlarmShadow.setTimes.clear();
        TimeCalibrateHelper.setSysDate(new WeakReference<Context>(null), System.currentTimeMillis());
        assertTrue(TimeAlarmShadow.setTimes.isEmpty());
    }

    /** An SNTP server (RFC 4330) whose clock is AHEAD of this machine's. */
    private static void answerSntp(DatagramSocket socket) {
        byte[] buf = new byte[48];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                long received = System.currentTimeMillis() + AHEAD;
                ByteBuffer b = ByteBuffer.wrap(buf);
                long clientTransmit = b.getLong(40);
                b.put(0, (byte) ((3 << 3) | 4)).put(1, (byte) 1);
                b.putLong(24, clientTransmit).putLong(32, ntpStamp(received)).putLong(40, ntpStamp(System.currentTimeMillis() + AHEAD));
                socket.send(new DatagramPacket(buf, buf.length, p.getSocketAddress()));
            }
        } catch (Exception closed) {
            // the test closed the socket
        }
    }

    private static long ntpStamp(long millis) {
        long seconds = millis / 1000 + NTP_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        return (seconds << 32) | fraction;
    }
}
