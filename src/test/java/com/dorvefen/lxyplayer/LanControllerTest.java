/*
 * Drives MyService's controller client and its connectivity receiver inside an AppHost, using real
 * loopback sockets. The first test binds the service and starts the client in AP mode (0) and then
 * router mode (1). It watches the device list through an OnDeviceListChangeListener while UDP
 * packets sent to port 11584 reach an OnReciveUdpDataListener, and boxes register over TCP port
 * 11583. The second test fills ShadowConnectivityManager with networks, sends CONNECTIVITY_ACTION
 * and reads the toast that results. Each test stops its host in finally, so the service and its
 * ports are let go before the next test.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.jallafen.socket.MyService;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.receiver.NetWorkChangReceiver;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.utils.WifiAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * MyService's controller side (startClient: AP or router mode, heartbeats, device list) and its
 * network-change watcher, on an app that is not showing its main screen (no box server bound).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanControllerTest {

    @Test
    public void startClientKeepsTheDeviceListByHeartbeatsInApAndRouterMode() throws Exception {
        // bind returns only after onServiceConnected has handed over the MyService instance, so
        // service is non-null from here on.
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        MyService service = bind(host);
        // Starts empty so the first wait cannot pass before any list arrives; the listener
        // replaces the whole list on each call, and the AtomicReference passes it from the thread
        // that calls onChange to the polling test thread.
        final AtomicReference<List<String>> devices = new AtomicReference<>(Collections.<String>emptyList());
        OnDeviceListChangeListener<RemoteDevice> onChange = new OnDeviceListChangeListener<RemoteDevice>() {
            @Override
            public void onChange(List<RemoteDevice> list) {
                List<String> now = new ArrayList<>();
                for (RemoteDevice d : list) {
                    now.add(d.getIp() + (d.isConnect() ? " connected" : ""));
                }
                devices.set(now);
            }
        };
        // Synchronized because the listener adds packets while runUntil scans the list from the
        // test thread.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // Only the first getLength bytes are payload; the rest of the packet's buffer is not part
        // of the message.
        OnReciveUdpDataListener onData = p -> heard.add(new String(p.getData(), 0, p.getLength()));
        // Tracks whether the client is still started, so finally calls stopClient only when no
        // earlier step has stopped it.
        boolean running = false;
        try {
            // AP mode: the box is the Wi-Fi gateway; one host answers its own heartbeat on 11584
            String gateway = WifiAdmin.getInstance(host.app).getGatwayAdrress();
            // In mode 0 the gateway from WifiAdmin is the only device expected, and it must be
            // reported as connected within 5 s.
            service.startClient(0, onData, onChange);
            running = true;
            assertTrue(host.runUntil(5000, () -> devices.get().equals(Arrays.asList(gateway + " connected"))));
            notJsonThenCommand(host, heard);
            service.stopClient();
            running = false;
            // Without this pause the router-mode client could find 11584 still bound.
            host.run(300); // the closed socket frees 11584 once its receive has ended

            // router mode: boxes register on TCP 11583 and are kept while their heartbeats are answered
            devices.set(Collections.<String>emptyList());
            // The list is reset first, so the wait below sees only devices registered in router
            // mode.
            service.startClient(1, onData, onChange);
            running = true;
            // Two boxes from two loopback addresses; register keeps retrying until the TCP
            // listener on 11583 accepts.
            register("127.0.0.1");
            register("127.0.0.2");
            // Both registrations must show up before the heartbeat rounds can thin the list.
            assertTrue(host.runUntil(5000, () -> devices.get().size() == 2));
            notJsonThenCommand(host, heard);
            // the beats to 127.0.0.2 land on this host's 11584 from 127.0.0.1: 127.0.0.2 never
            // answers and is dropped after five missed beats (3 s apart), 127.0.0.1 stays
            assertTrue(host.runUntil(30000, () -> devices.get().equals(Arrays.asList("127.0.0.1"))));

            // the service destroyed while its client runs releases the client's ports
            running = false;
            // Stopping the host destroys the bound service while its client still runs; running
            // was cleared first, so finally does not stop the client a second time.
            host.stop();
            host.run(300);
            // Each constructor throws BindException if its port is still held, so these lines pass
            // only if destroying the service freed both ports.
            new ServerSocket(11583).close();
            new DatagramSocket(11584).close();
        } finally {
            if (running) {
                service.stopClient();
            }
            host.stop();
        }
    }

    @Test
    public void networkWatcherRegisteredByMyServiceNamesTheConnectedNetworks() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        try {
            // Clearing the shadow removes its default networks, so only the networks added below
            // are reported.
            ShadowConnectivityManager cm = shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE));
            cm.clearAllNetworks();
            // Network ids 1 and 2 carry connected Wi-Fi and Ethernet info; the expected toast has
            // one line per connected type, with Wi-Fi first.
            cm.addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            cm.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
            // The broadcast reaches the receiver that MyService registered, and run(100) gives it
            // time to post its toast.
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.run(100);
            assertEquals("WIFI网络已连接\n网线已连接", ShadowToast.getTextOfLatestToast());
            // two cellular networks are still just mobile; a network gone since the list has no info
            cm.clearAllNetworks();
            // Ids 3 and 4 are both cellular, yet the toast has a single mobile line, so each type
            // is named at most once.
            for (int id = 3; id <= 4; id++) {
                cm.addNetwork(ShadowNetwork.newInstance(id), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            }
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.run(100);
            assertEquals("移动网络已连接", ShadowToast.getTextOfLatestToast());
            // A network whose info is null is skipped, so the latest toast stays the same mobile
            // text.
            cm.addNetwork(ShadowNetwork.newInstance(5), null);
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.run(100);
            assertEquals("移动网络已连接", ShadowToast.getTextOfLatestToast());
            // the per-type lookup of older Android: a device with Wi-Fi only has no mobile or ethernet info
            cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // With Wi-Fi info set and the mobile and ethernet lookups returning null,
            // checkState_21 must report STATU_WIFI.
            cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            cm.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null);
            assertEquals(NetWorkChangReceiver.STATU_WIFI, NetWorkChangReceiver.checkState_21(host.app));
            // With no networks at all, the receiver shows its not-connected text.
            cm.clearAllNetworks();
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.run(100);
            assertEquals("没有连接网络", ShadowToast.getTextOfLatestToast());
        } finally {
            host.stop();
        }
    }

    /** A packet that is not JSON, then a command: the client goes on receiving and passes the command on. */
    private static void notJsonThenCommand(AppHost host, List<String> heard) throws Exception {
        // Cleared so that a command heard in an earlier round cannot satisfy the wait below.
        heard.clear();
        try (DatagramSocket s = new DatagramSocket()) {
            // "hello" is sent first; the command arriving after it shows that failing to parse the
            // first packet did not end the receive loop.
            for (String text : new String[]{"hello", "{\"CmdType\":\"10202\"}"}) {
                byte[] b = text.getBytes();
                s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 11584));
            }
        }
        assertTrue(host.runUntil(3000, () -> heard.contains("{\"CmdType\":\"10202\"}")));
    }

    public static MyService bind(AppHost host) throws Exception {
        // A one-element array lets the anonymous ServiceConnection store a value that this method
        // can then return.
        final MyService[] bound = new MyService[1];
        host.app.bindService(new Intent(host.app, MyService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = ((MyService.MyBind) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Waits up to 3 s for onServiceConnected to have run.
        assertTrue(host.runUntil(3000, () -> bound[0] != null));
        return bound[0];
    }

    /** A box registering with the controller: connects from its address to 11583 and sends its MAC. */
    private static void register(String box) throws Exception {
        // Attempts are counted from 0 and a ConnectException on attempt 41 is rethrown, so there
        // are at most 42 tries 50 ms apart, which gives the listener about 2 s to come up.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket()) {
                s.bind(new InetSocketAddress(InetAddress.getByName(box), 0));
                s.connect(new InetSocketAddress("127.0.0.1", 11583), 1000);
                s.getOutputStream().write("02:00:00:00:00:01".getBytes());
                s.getOutputStream().flush();
                // Keeps the socket open briefly before try-with-resources closes it, giving the
                // controller time to read the MAC.
                Thread.sleep(100);
                return;
            } catch (java.net.ConnectException e) {
                if (i > 40) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
