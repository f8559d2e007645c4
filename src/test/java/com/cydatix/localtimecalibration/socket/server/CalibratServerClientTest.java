package com.cydatix.localtimecalibration.socket.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydatix.localtimecalibration.socket.client.CalibratClient;
import com.cydatix.localtimecalibration.socket.client.ISetTime;
import com.cydatix.localtimecalibration.socket.client.ScheduleReciveDataThread;

import org.junit.Test;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * LAN time over loopback: CalibratServer sends its time to lxy.lan.addr:11680 (127.0.0.1 in tests)
 * once a second and CalibratClient, listening on 11680, hands each time to its ISetTime.
 */
public class CalibratServerClientTest {

    @Test
    public void theClientTakesEachTimeTheServerSends() throws Exception {
        CalibratServer server = new CalibratServer();
        // A box is server or client, so both bind 11680; in one process the server sends from a
        // free port instead, leaving 11680 to the client.
        server.udpScheduleSendDataThread.socket.close();
        server.udpScheduleSendDataThread.socket = new DatagramSocket();
        final List<Long> got = new CopyOnWriteArrayList<>();
        final List<Long> at = new CopyOnWriteArrayList<>();
        CalibratClient client = new CalibratClient(new ISetTime() {
            @Override
            public void setTime(long currentMillis) {
                at.add(System.currentTimeMillis());
                got.add(currentMillis);
            }
        });
        try {
            client.start();
            server.start();
            long end = System.currentTimeMillis() + 4000;
            while (got.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue("times received: " + got, got.size() >= 2);
            for (int i = 0; i < 2; i++) {
                assertTrue(Math.abs(at.get(i) - got.get(i)) < 500);
            }
            assertTrue("one a second", got.get(1) - got.get(0) >= 900);
        } finally {
            server.stop();
            client.stop();
        }
    }

    /** 11680 already taken: the client cannot listen, and its thread ends without an error. */
    @Test
    public void aClientWhosePortIsTakenEndsQuietly() throws Exception {
        try (DatagramSocket taken = new DatagramSocket(11680)) {
            ScheduleReciveDataThread receiver = new ScheduleReciveDataThread(null);
            AtomicReference<Throwable> died = new AtomicReference<>();
            receiver.setUncaughtExceptionHandler((thread, e) -> died.set(e));
            receiver.start();
            receiver.join(2000);
            assertFalse(receiver.isAlive());
            assertNull(died.get());
        }
    }
}
