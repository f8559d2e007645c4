/*
 * Runs the controller's LAN client threads on their own and checks how they end, drop devices and
 * retry. Each test seeds state with pushRemoteDevice, ports held by the test, or a group name that
 * does not resolve, so the case appears within seconds. Change listeners and exception handlers
 * collect what the threads report into thread-safe lists or counters. Every started client is
 * stopped in a finally block or before the test returns. waitFor polls a condition until a
 * deadline.
 */
package com.jallafen.socket.socketserver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.SendUdpMessageCallback;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.client.ap.ApUdpClient;
import com.jallafen.socket.socketserver.client.ruter.MuticastSocketClientThread;
import com.jallafen.socket.socketserver.client.ruter.RuterUdpClient;
import com.jallafen.socket.socketserver.client.ruter.TcpServer;
import com.jallafen.socket.socketserver.client.ruter.UdpScheduleSendDataThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The controller's LAN clients on their own: heartbeats to boxes that do not answer (192.0.2.x,
 * an address that never does), registrations during a heartbeat round, taken ports, failed sends.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanClientsTest {

    @Test
    public void apClientMarksTheGatewayDisconnectedWhenItStopsAnswering() throws Exception {
        ApUdpClient client = new ApUdpClient(0, null);
        // the gateway has missed five beats: the next tick still counts it connected, the one after not
        client.pushRemoteDevice("192.0.2.1", device("192.0.2.1", 5));
        // Synchronized because onChange runs on the client's own thread while the test thread
        // reads the list.
        final List<Boolean> connected = Collections.synchronizedList(new ArrayList<Boolean>());
        client.registOnDeviceListChangeListener(new OnDeviceListChangeListener<RemoteDevice>() {
            @Override
            public void onChange(List<RemoteDevice> list) {
                // Only one device is seeded, so index 0 is always the gateway; each report appends
                // that device's connect flag.
                connected.add(list.get(0).isConnect());
            }
        });
        client.start();
        try {
            // Eight seconds leaves room for the two heartbeat ticks needed, since the count starts
            // at five.
            assertTrue(waitFor(8000, () -> connected.contains(false)));
            // The first report must still say connected: reaching five lost beats alone does not
            // drop the gateway.
            assertEquals(Boolean.TRUE, connected.get(0));
        } finally {
            client.stopRecive();
        }
    }

    @Test
    public void routerClientKeepsBeatingWhenABoxRegistersDuringARound() throws Exception {
        // Final so the listener below can push into the same client.
        final RuterUdpClient client = new RuterUdpClient(0, null);
        // Both boxes start at six lost beats, so the first round removes both and fires onChange.
        client.pushRemoteDevice("192.0.2.1", device("192.0.2.1", 6));
        client.pushRemoteDevice("192.0.2.2", device("192.0.2.2", 6));
        // a box registers over TCP just as the round drops the first lost one (the moment made certain)
        client.registOnDeviceListChangeListener(new OnDeviceListChangeListener<RemoteDevice>() {
            @Override
            public void onChange(List<RemoteDevice> list) {
                // Runs on the heartbeat thread in the middle of its round, so the map changes
                // while that round is still working through it.
                client.pushRemoteDevice("192.0.2.3", device("192.0.2.3", 0));
            }
        });
        client.start();
        try {
            // Only the box registered during the round may remain: both lost ones removed, the new
            // one kept.
            assertTrue(waitFor(3000, () -> client.remoteDeviceMap.keySet().equals(Collections.singleton("192.0.2.3"))));
            // Half a second gives the heartbeat thread time to end if the change in mid-round had
            // made it throw.
            Thread.sleep(500);
            assertTrue(client.isWorking);
        } finally {
            client.stopRecive();
        }
    }

    @Test
    public void clientsWhosePortIsTakenEndWithoutCrashing() throws Exception {
        final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        // Both sockets stay bound for the whole block, so every client below finds its port
        // already in use.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            TcpServer server = new TcpServer(tcp.getLocalPort());
            RuterUdpClient client = new RuterUdpClient(udp.getLocalPort(), null);
            UdpScheduleSendDataThread broadcast = new UdpScheduleSendDataThread(udp.getLocalPort(), "192.0.2.9");
            MuticastSocketClientThread multicast = new MuticastSocketClientThread("234.2.2.4", udp.getLocalPort(), "192.0.2.9");
            // Threads are started one at a time and each must end within two seconds, instead of
            // hanging on the bind or retrying.
            for (Thread t : new Thread[]{server, client, broadcast, multicast}) {
                // An exception escaping run is collected here and fails the test at the end.
                t.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
                t.start();
                t.join(2000);
                assertFalse(t.isAlive());
            }
            // The stop calls come after the threads have ended and must not throw either.
            server.stopRecive();
            client.stopRecive();
            broadcast.stopSend();
            multicast.stopSend();
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void multicastSenderWaitsBetweenFailedSends() throws Exception {
        // a group name that does not resolve: every send fails
        MuticastSocketClientThread sender = new MuticastSocketClientThread("lan-group.invalid", 0, "192.0.2.9");
        // Atomic because onError is called from the sender thread.
        final AtomicInteger errors = new AtomicInteger();
        sender.registSendMessageListener(new SendUdpMessageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                errors.incrementAndGet();
            }
        });
        sender.start();
        // One second of sending: a sender that retried at once would report many errors in that
        // time.
        Thread.sleep(1000);
        sender.stopSend();
        assertEquals(1, errors.get());
    }

    /**
     * Builds a device with the given lost-heartbeat count, so a test can start it near the drop
     * threshold.
     */
    private static RemoteDevice device(String ip, int lostHeart) {
        RemoteDevice d = new RemoteDevice();
        d.setIp(ip);
        d.setLostHeart(lostHeart);
        return d;
    }

    /**
     * Checks the condition every 20 ms and returns false once the time is up; an exception from
     * the condition ends the wait and is thrown.
     */
    private static boolean waitFor(long millis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
