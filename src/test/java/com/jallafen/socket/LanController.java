package com.jallafen.socket;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.dorvefen.lxyplayer.AppHost;
import com.dorvefen.lxyplayer.LanBoxTest;
import com.dorvefen.lxyplayer.LanControllerTest;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileAckBean;
import com.jallafen.socket.socketserver.protocol.bean.GetLogAckBean;
import com.jallafen.socket.socketserver.protocol.bean.ScreenACKBean;
import com.jallafen.socket.socketserver.protocol.socketclient.ClientMessageHandle;
import com.jallafen.socket.socketserver.protocol.socketclient.OnRequstCallback;
import com.jallafen.socket.socketserver.protocol.socketclient.OnRequstDownloadCallback;
import com.jallafen.socket.socketserver.protocol.socketclient.TcpClient2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Example controller (the phone/PC side) against a running box, run like the start command:
 * <pre>
 * mvn -q test -Dtest=LanController [-Dlan.box=IP] [-Dlan.mode=router|ap] [-Dlan.files=PATH,...]
 *     [-Dlan.compare=PATH,...] [-Dapp.sdcard=DIR] [-Dlan.seconds=N]
 * </pre>
 * With lan.mode it runs this app's MyService.startClient (router: the box answers the IP broadcast
 * by registering on TCP 11583; ap: the box is the Wi-Fi gateway, which this sets to lan.box as the
 * phone's DHCP would) and takes the box from the device list. The controller binds the box's own
 * ports (UDP 11582, 11584), so that mode needs another host or network namespace than the box.
 * Without it, it talks to lan.box (default 127.0.0.1) from free ports. Then: heartbeat 10301 and
 * device info 10302 on UDP 11584, and over TcpClient2/ClientMessageHandle on TCP 11586 a
 * screenshot, the log list, the comparison of the controller's lan.compare files with the box's
 * program folder, and the download of the screenshot, the logs and lan.files into DIR/demo/ (DIR:
 * app.sdcard, default target/controller-sdcard); a file that the box lacks ends the download with
 * the box's error code.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanController {
    private final long seconds = Long.getLong("lan.seconds", 60);

    @Test
    public void run() throws Exception {
        File sdcard = new File(System.getProperty("app.sdcard", "target/controller-sdcard")).getAbsoluteFile();
        String box = System.getProperty("lan.box");
        String mode = System.getProperty("lan.mode");
        AppHost host = null;
        MyService service = null;
        if (mode != null) {
            host = AppHost.create(sdcard);
            service = LanControllerTest.bind(host);
            if ("ap".equals(mode) && box != null) {
                DhcpInfo dhcp = new DhcpInfo();
                dhcp.gateway = ByteBuffer.wrap(InetAddress.getByName(box).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
                Shadows.shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
            }
            final BlockingQueue<String> devices = new LinkedBlockingQueue<>();
            service.startClient("router".equals(mode) ? 1 : 0, new OnReciveUdpDataListener() {
                @Override
                public void onReciveData(DatagramPacket p) {
                    System.out.println("controller: udp from " + p.getAddress().getHostAddress() + ": " + text(p));
                }
            }, new OnDeviceListChangeListener<RemoteDevice>() {
                @Override
                public void onChange(List<RemoteDevice> list) {
                    for (RemoteDevice d : list) {
                        System.out.println("controller: device " + d.getIp() + (d.isConnect() ? " connected" : ""));
                        devices.add(d.getIp());
                    }
                }
            });
            String first = null;
            for (long end = System.currentTimeMillis() + seconds * 1000; first == null && System.currentTimeMillis() < end; ) {
                host.run(100);
                first = devices.poll();
            }
            System.out.println("controller: " + mode + " mode found " + first);
            box = box != null ? box : first;
        } else {
            sdcard.mkdirs();
            ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        }
        box = box != null ? box : "127.0.0.1";
        try {
            udp(box, "10301");
            udp(box, "10302");
            files(box, host);
            if (mode != null) {
                // a few heartbeat rounds of startClient (3 s apart), answered by the box
                pause(host, 7000);
            }
        } finally {
            if (service != null) {
                service.stopClient();
            }
            if (host != null) {
                host.stop();
            }
        }
        System.out.println("controller: done");
    }

    /** One JSON command to the box's UDP 11584 from a free port; the box answers the sender. */
    private void udp(String box, String cmd) throws Exception {
        String json = "{\"ClientType\":\"pc\",\"CmdType\":\"" + cmd + "\",\"Value\":\"0\"}";
        try (DatagramSocket s = new DatagramSocket()) {
            s.setSoTimeout(1000);
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
                s.send(new DatagramPacket(b, b.length, InetAddress.getByName(box), 11584));
                DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
                try {
                    s.receive(p);
                    System.out.println("controller: " + cmd + " -> " + text(p));
                    return;
                } catch (SocketTimeoutException e) {
                    // the box may still be starting
                }
            }
        }
        throw new AssertionError("no answer to " + cmd + " from " + box);
    }

    /** Screenshot, logs and downloads over TCP 11586 through TcpClient2 and its ClientMessageHandle. */
    private void files(String box, AppHost host) throws Exception {
        final BlockingQueue<Boolean> up = new LinkedBlockingQueue<>();
        TcpClient2 client = null;
        for (long end = System.currentTimeMillis() + seconds * 1000; client == null && System.currentTimeMillis() < end; ) {
            TcpClient2 c = new TcpClient2(box, 11586);
            c.setTcpSocketListener(new LanBoxTest.Listener() {
                @Override
                public void onTcpConnected(String hostAddress, int port) {
                    up.add(true);
                }

                @Override
                public void onConnException(Exception ex) {
                    up.add(false);
                }
            });
            c.startConn();
            if (Boolean.TRUE.equals(up.poll(5, TimeUnit.SECONDS))) {
                client = c;
            } else {
                Thread.sleep(500);
            }
        }
        if (client == null) {
            throw new AssertionError("no connection to " + box + ":11586");
        }
        try {
            ClientMessageHandle handle = client.getClientMessageHandle();
            final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
            OnRequstCallback callback = new OnRequstCallback() {
                @Override
                public void onResult(int resultCode, Object t) {
                    results.add(new Object[]{resultCode, t});
                }
            };
            List<String> wanted = new ArrayList<>();
            handle.requsetScreen(callback);
            Object[] r = next(host, results);
            System.out.println("controller: screenshot code " + r[0] + (r[1] == null ? "" : " " + ((ScreenACKBean) r[1]).fileList));
            if (r[1] != null && ((ScreenACKBean) r[1]).fileList != null) {
                wanted.addAll(((ScreenACKBean) r[1]).fileList);
            }
            handle.requstLog(callback);
            r = next(host, results);
            System.out.println("controller: logs code " + r[0] + (r[1] == null ? "" : " " + ((GetLogAckBean) r[1]).fileList));
            if (r[1] != null && ((GetLogAckBean) r[1]).fileList != null) {
                wanted.addAll(((GetLogAckBean) r[1]).fileList);
            }
            String compare = System.getProperty("lan.compare", "");
            if (!compare.isEmpty()) {
                // requestCompare leaves out the files that give no MD5: only existing ones are sent
                List<String> mine = new ArrayList<>();
                for (String path : compare.split(",")) {
                    if (new File(path).isFile()) {
                        mine.add(path);
                    }
                }
                handle.requestCompare(mine, callback);
                r = next(host, results);
                byte[] same = r[1] == null ? new byte[0] : ((CompareFileAckBean) r[1]).resultList;
                System.out.println("controller: compare code " + r[0]);
                for (int i = 0; i < mine.size(); i++) {
                    System.out.println("controller: compare " + mine.get(i) + ": " + (i < same.length && same[i] == 1 ? "same" : "differs or missing"));
                }
            }
            String more = System.getProperty("lan.files", "");
            if (!more.isEmpty()) {
                wanted.addAll(Arrays.asList(more.split(",")));
            }
            final BlockingQueue<String> done = new LinkedBlockingQueue<>();
            final AtomicLong heard = new AtomicLong(System.currentTimeMillis());
            handle.setOnRequstDownloadCallback(new OnRequstDownloadCallback() {
                public void onStart() {
                }

                public void onDownloading(String url, String path, int writCount) {
                    heard.set(System.currentTimeMillis());
                }

                public void onSuccess() {
                    done.add("end 0");
                }

                public void onError(int resultCode) {
                    done.add("end " + resultCode);
                }

                public void onSuccessTask(String url, String path) {
                    heard.set(System.currentTimeMillis());
                    System.out.println("controller: saved " + url + " -> " + path + " (" + new File(path).length() + " bytes)");
                }
            });
            handle.requestDownloadFile(wanted);
            String end = null;
            for (long until = System.currentTimeMillis() + seconds * 1000; end == null && System.currentTimeMillis() < until; ) {
                pause(host, 100);
                end = done.poll();
                if (end == null && System.currentTimeMillis() - heard.get() > 3000) {
                    // as a controller does when the download stalls: ask for the status, which reports a missing file
                    handle.requestStatu();
                    heard.set(System.currentTimeMillis());
                }
            }
            if (end == null) {
                throw new AssertionError("no answer from the box");
            }
            System.out.println("controller: download " + end);
        } finally {
            client.closeTcpSocket();
        }
    }

    private <T> T next(AppHost host, BlockingQueue<T> q) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            pause(host, 100);
            T t = q.poll();
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("no answer from the box");
    }

    private static void pause(AppHost host, long ms) throws Exception {
        if (host != null) {
            host.run(ms);
        } else {
            Thread.sleep(ms);
        }
    }

    private static String text(DatagramPacket p) {
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
    }
}
