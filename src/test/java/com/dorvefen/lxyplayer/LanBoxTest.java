/*
 * Starts the app through AppHost for each test and talks to the box over loopback: the JSON
 * command port on UDP 11584, the router-mode and calibrate datagrams on UDP 11582 with a TCP
 * controller on 11583, and the binary service on TCP 11586 through TcpClient2 and its
 * ClientMessageHandle. The app runs on Robolectric's main looper, which moves only while the test
 * calls host.run, so the helpers ask, connect and next retry or wait while running it. Each test
 * ends with host.stop in a finally block, and the ScreenShopManage singleton is reset before each
 * test.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorvefen.lxyplayer.synctime.ConfigService;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;
import com.dorvefen.lxyplayer.web.service.socketService.Const;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallafen.socket.listener.TcpSocketListener2;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileAckBean;
import com.jallafen.socket.socketserver.protocol.bean.GetLogAckBean;
import com.jallafen.socket.socketserver.protocol.bean.ScreenACKBean;
import com.jallafen.socket.socketserver.protocol.socketclient.ClientMessageHandle;
import com.jallafen.socket.socketserver.protocol.socketclient.OnRequstCallback;
import com.jallafen.socket.socketserver.protocol.socketclient.OnRequstDownloadCallback;
import com.jallafen.socket.socketserver.protocol.socketclient.TcpClient2;
import com.jallafen.socket.socketserver.protocol.socketserver.ScreenShopManage;
import com.solratro.zzqlog.log.Log4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The box's side of the LAN protocol, as the app starts it (MainActivity binds MyService, which
 * starts BoxServer and ProtocolTcpServer), driven over loopback as a PC/phone tool would.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanBoxTest {
    /**
     * Every datagram and the fake controller use loopback, which is why the box reports its own ip
     * as 127.0.0.1.
     */
    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

    @Before
    public void freshScreenShopManage() throws Exception {
        // one app per test in this JVM: the singleton would keep the first test's (gone) window
        Field f = ScreenShopManage.class.getDeclaredField("ourInstance");
        // The field is private and static, so it is opened by reflection and set with a null
        // target object.
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void udpCommandPortAnswersEachCommandToItsSender() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        try (DatagramSocket peer = new DatagramSocket()) {
            // Each reply is read from the same socket that sent the command, so it shows that the
            // box answers the sender's address and port.
            assertEquals("1", ask(host, peer, 11584, command("10202", "1")).get("result").getAsString());
            assertEquals("1", ask(host, peer, 11584, command("10203", "0")).get("result").getAsString());
            // The heartbeat echoes the command type and client type and puts the text heart in
            // result.
            JsonObject heart = ask(host, peer, 11584, command("10301", "0"));
            assertEquals("10301", heart.get("CmdType").getAsString());
            assertEquals("pc", heart.get("ClientType").getAsString());
            assertEquals("heart", heart.get("result").getAsString());
            // For 10302 the result is a nested object rather than a string.
            JsonObject info = ask(host, peer, 11584, command("10302", "0")).getAsJsonObject("result");
            assertEquals("127.0.0.1", info.get("ip").getAsString());
            assertEquals("0", info.get("is_server").getAsString());
            // Six upper-case hex pairs joined by colons.
            assertTrue(info.get("mac").getAsString().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
            // At least two digits, then two more groups of two, joined by plus signs; "05+12+30"
            // and "123+04+05" both match.
            assertTrue(info.get("runtime").getAsString().matches("\\d{2,}\\+\\d{2}\\+\\d{2}"));
            // These sizes come from the StatFs values AppHost registers from real folders;
            // Robolectric's own stats for an unknown path have 0 blocks and would give this
            // all-zero text.
            assertNotEquals("0.000B/0.000B", info.get("sdcard_size").getAsString());
            assertNotEquals("0.000B/0.000B", info.get("system_size").getAsString());
            // Date and time digits in a fixed shape, with a plus sign between the date and the
            // time.
            assertTrue(info.get("current_time").getAsString().matches("\\d{4}-\\d{2}-\\d{2}\\+\\d{2}:\\d{2}:\\d{2}"));
            assertTrue(info.get("app_version_info").getAsString().contains("+"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void routerModeDatagramMakesTheBoxRegisterItsMacOverTcp() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        // The controller listens on loopback port 11583 with a backlog of 5; the UDP sender takes
        // any free port.
        try (ServerSocket controller = new ServerSocket(11583, 5, LOCAL); DatagramSocket udp = new DatagramSocket()) {
            // A short accept timeout makes each round resend the datagram and run the app again
            // instead of blocking.
            controller.setSoTimeout(300);
            Socket box = null;
            // Up to 30 rounds of send, 50 ms of app time and a 300 ms accept wait, roughly 10 s in
            // all.
            for (int i = 0; i < 30 && box == null; i++) {
                // the controller's broadcast: its own address as plain text
                send(udp, "127.0.0.1", 11582);
                host.run(50);
                try {
                    box = controller.accept();
                } catch (SocketTimeoutException e) {
                    // not up yet
                }
            }
            assertNotNull("the box connects to the controller on 11583", box);
            // A read timeout, so a box that connects but sends nothing fails the test instead of
            // hanging it.
            box.setSoTimeout(5000);
            InputStream in = box.getInputStream();
            byte[] b = new byte[64];
            // A single read; a MAC in this form is 17 characters and fits in the 64-byte buffer.
            int n = in.read(b);
            assertTrue(new String(b, 0, n, StandardCharsets.UTF_8).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
            // Any answer will do; the box is expected to close its side after it, which shows up
            // as end of stream (-1) on the next read.
            box.getOutputStream().write("ok".getBytes());
            assertEquals("an answer ends the registration", -1, in.read());
            box.close();
            // a known controller is not registered again
            send(udp, "127.0.0.1", 11582);
            // A longer wait than during registration, so a second connection from the box has time
            // to show up.
            controller.setSoTimeout(1500);
            try {
                // An accepted connection here means the box registered the same controller again,
                // which fails the test; only the timeout lets it pass.
                controller.accept().close();
                throw new AssertionError("registered twice");
            } catch (SocketTimeoutException expected) {
                // nothing
            }
        } finally {
            host.stop();
        }
    }

    @Test
    public void calibrateCommandForThisBoxSavesTheSettingsThroughMainActivity() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        final List<ConfigBean> saved = new ArrayList<>();
        // The app's ConfigService is the one MainActivity saves through, so its listener sees
        // every applied calibrate command.
        ConfigService configService = ((PlayerApplication) host.app).getConfigService();
        configService.registListern(new ConfigService.OnConfigChangeListener() {
            @Override
            public void onChange(ConfigBean bean) {
                // Both the listener and the polling lambda lock the list, so the test does not
                // depend on the thread the listener is called on.
                synchronized (saved) {
                    saved.add(bean);
                }
            }
        });
        try (DatagramSocket pc = new DatagramSocket()) {
            ask(host, pc, 11584, command("10301", "0")); // the box is up
            long time = System.currentTimeMillis();
            send(pc, calibrate("10.1.2.3", time, "0", "0", "0"), 11582); // another box's
            // Flags enable=1, is_server=1, autotime=0, matched one for one by the config asserts
            // below.
            send(pc, calibrate("127.0.0.1", time, "1", "1", "0"), 11582);
            // Waits up to 5 s of app time for the first saved config.
            assertTrue(host.runUntil(5000, () -> {
                synchronized (saved) {
                    return !saved.isEmpty();
                }
            }));
            // Runs 300 ms more so that a second save, if the other box's command were applied too,
            // would be counted before the size check.
            host.run(300);
            assertEquals("only the command for this box is applied", 1, saved.size());
            ConfigBean config = configService.getConfig();
            assertTrue(config.isLocal_calibrate_enable());
            assertTrue(config.isIs_server());
            assertFalse(config.isAutotime());
            // the box reports the new role
            assertEquals("1", ask(host, pc, 11584, command("10302", "0")).getAsJsonObject("result").get("is_server").getAsString());
            // With ip "all" the command is aimed at every box: is_server 0 and autotime 1 should
            // turn the server role off again.
            send(pc, calibrate("all", time, "0", "0", "1"), 11582);
            assertTrue(host.runUntil(5000, () -> !configService.getConfig().isIs_server()));
        } finally {
            host.stop();
        }
    }

    @Test
    public void binaryServiceGivesScreenshotLogsCompareAndFilesToClientMessageHandle() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        File program = new File(AppHost.TEST_SDCARD, "lisnsn_ky/lan_box_prog.txt");
        File other = new File(AppHost.TEST_SDCARD, "lisnsn_ky/lan_box_other.txt");
        // Downloads land here, each file under its own name, as the asserts near the end expect.
        File demo = new File(AppHost.TEST_SDCARD, "demo");
        // The controller's own copies of the box's two files, used by the compare request.
        File mine = new File(AppHost.TEST_SDCARD, "lan_controller");
        // clean deletes only the files directly inside each folder, so results left by earlier
        // tests cannot match these asserts.
        clean(demo, mine, new File(Const.LOCAL_SCRREENSHOT_DIR));
        program.getParentFile().mkdirs();
        mine.mkdirs();
        // 9000 bytes of (i * 31) truncated to a byte, e.g. i = 9 gives 279, stored as 23, so the
        // download check compares real content rather than zeros.
        byte[] programBytes = new byte[9000];
        for (int i = 0; i < programBytes.length; i++) {
            programBytes[i] = (byte) (i * 31);
        }
        Files.write(program.toPath(), programBytes);
        Files.write(other.toPath(), "the box's".getBytes());
        // Same bytes as the box's program file, so its md5 matches; the other copy gets different
        // text, so its md5 does not.
        Files.write(new File(mine, program.getName()).toPath(), programBytes);
        Files.write(new File(mine, other.getName()).toPath(), "the controller's".getBytes());

        // Each callback result is queued as {resultCode, payload} and taken in order by next.
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        TcpClient2 client = null;
        OnRequstCallback callback = new OnRequstCallback() {
            @Override
            public void onResult(int resultCode, Object t) {
                results.add(new Object[]{resultCode, t});
            }
        };
        try {
            client = connect(host, "127.0.0.1");
            ClientMessageHandle handle = client.getClientMessageHandle();

            handle.requsetScreen(callback); // the screenshot is taken on the main looper,
            Thread.sleep(500); // which is busy for a while: the connection's thread waits for it
            // next runs the app for up to 10 s until a result arrives.
            Object[] r = next(host, results);
            assertEquals(0, r[0]);
            String shot = ((ScreenACKBean) r[1]).fileList.get(0);
            // The screenshot path must be in the screenshot folder, contain ZZQ and end in .png,
            // and the file must not be empty.
            assertTrue(shot, shot.startsWith(Const.LOCAL_SCRREENSHOT_DIR) && shot.contains("ZZQ") && shot.endsWith(".png"));
            assertTrue(new File(shot).length() > 0);
            handle.requsetScreen(callback); // a later request takes a new screenshot and deletes the earlier one
            r = next(host, results);
            assertEquals(0, r[0]);
            String again = ((ScreenACKBean) r[1]).fileList.get(0);
            assertNotEquals(shot, again);
            assertTrue(new File(again).length() > 0);
            assertFalse(shot, new File(shot).exists());

            handle.requstLog(callback);
            r = next(host, results);
            assertEquals(0, r[0]);
            GetLogAckBean logs = (GetLogAckBean) r[1];
            // Log4.logPath ends with a separator, so the file name is appended directly.
            assertTrue(logs.fileList.contains(Log4.logPath + "stupid_log"));
            long all = 0;
            for (String f : logs.fileList) {
                all += new File(f).length();
            }
            // The reported total must be positive and no larger than the summed current lengths of
            // the listed files.
            assertTrue(logs.allLenth > 0 && logs.allLenth <= all);

            // The paths sent are the controller's copies; resultList holds 1 for the first and 0
            // for the second, matching the md5 cases set up above.
            handle.requestCompare(Arrays.asList(new File(mine, program.getName()).getPath(), new File(mine, other.getName()).getPath()), callback);
            r = next(host, results);
            assertEquals(0, r[0]);
            assertArrayEquals("same md5, different md5", new byte[]{1, 0}, ((CompareFileAckBean) r[1]).resultList);

            final BlockingQueue<String> done = new LinkedBlockingQueue<>();
            // Download gives empty onStart and onDownloading, so only the per-file, success and
            // error callbacks are written here.
            handle.setOnRequstDownloadCallback(new Download() {
                @Override
                public void onSuccessTask(String url, String path) {
                    done.add(url + " -> " + path);
                }

                @Override
                public void onSuccess() {
                    done.add("end 0");
                }

                @Override
                public void onError(int resultCode) {
                    done.add("end " + resultCode);
                }
            });
            // Asks for the newer screenshot and the program file; three events are expected in
            // order: one per file, then "end 0" from onSuccess.
            handle.requestDownloadFile(Arrays.asList(again, program.getPath()));
            List<String> got = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                got.add(next(host, done));
            }
            assertEquals(Arrays.asList(again + " -> " + new File(demo, new File(again).getName()),
                    program.getPath() + " -> " + new File(demo, program.getName()), "end 0"), got);
            // Byte-for-byte comparison of each downloaded file with the file on the box.
            assertArrayEquals(Files.readAllBytes(new File(again).toPath()), Files.readAllBytes(new File(demo, new File(again).getName()).toPath()));
            assertArrayEquals(programBytes, Files.readAllBytes(new File(demo, program.getName()).toPath()));
        } finally {
            // client stays null if connect failed, so only a connected client is closed.
            if (client != null) {
                client.closeTcpSocket();
            }
            host.stop();
        }
    }

    @Test
    public void aScreenshotThatCannotBeTakenIsAnsweredWithMinusOne() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        // The singleton is reset again after launch, so the next line can install a view that
        // cannot be drawn.
        freshScreenShopManage();
        ScreenShopManage.initInstance(new View(host.app), Const.LOCAL_SCRREENSHOT_DIR); // never laid out: 0 x 0
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        TcpClient2 client = null;
        try {
            client = connect(host, "127.0.0.1");
            client.getClientMessageHandle().requsetScreen((code, ack) -> results.add(new Object[]{code, ack}));
            // An unlaid-out view has no pixels to draw, and the box answers with result code -1
            // instead of a file.
            assertEquals(-1, next(host, results)[0]);
        } finally {
            if (client != null) {
                client.closeTcpSocket();
            }
            host.stop();
        }
    }

    /**
     * Builds the JSON with no escaping, so cmd and value must not contain quotes; command("10301",
     * "0") gives {"ClientType":"pc","CmdType":"10301","Value":"0"}.
     */
    static String command(String cmd, String value) {
        return "{\"ClientType\":\"pc\",\"CmdType\":\"" + cmd + "\",\"Value\":\"" + value + "\"}";
    }

    /**
     * A 10303 command with an empty Value; ip picks the target box (an address or "all") and each
     * flag is sent as "0" or "1" text.
     */
    private static String calibrate(String ip, long time, String enable, String isServer, String autotime) {
        return "{\"ClientType\":\"pc\",\"CmdType\":\"10303\",\"Value\":\"\",\"ip\":\"" + ip + "\",\"time\":\"" + time
                + "\",\"local_calibrate_enable\":\"" + enable + "\",\"is_server\":\"" + isServer + "\",\"autotime\":\"" + autotime + "\"}";
    }

    /**
     * UTF-8 bytes in one datagram to the given loopback port.
     */
    static void send(DatagramSocket s, String text, int port) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        s.send(new DatagramPacket(b, b.length, LOCAL, port));
    }

    /** Sends until the box answers (it may still be starting), running the app meanwhile. */
    static JsonObject ask(AppHost host, DatagramSocket s, int port, String json) throws Exception {
        // Up to 40 tries of a 200 ms receive wait plus 50 ms of app time, about 10 s before giving
        // up.
        s.setSoTimeout(200);
        // A reply longer than 2048 bytes would be cut off by receive, and the JSON parse would
        // then fail.
        byte[] buf = new byte[2048];
        for (int i = 0; i < 40; i++) {
            send(s, json, port);
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                // Only the received length is decoded, since the buffer is reused across tries.
                return new JsonParser().parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (SocketTimeoutException e) {
                // A timeout means the box has not answered yet: run the app a little and send
                // again.
                host.run(50);
            }
        }
        throw new AssertionError("no answer to " + json);
    }

    /** A TcpClient2 connected to the box's 11586 (the box may still be starting). */
    static TcpClient2 connect(AppHost host, String box) throws Exception {
        // Up to 30 attempts, each with a new TcpClient2 and its own queue, so a late callback from
        // an earlier client cannot be taken as this one's result.
        for (int i = 0; i < 30; i++) {
            final BlockingQueue<Boolean> up = new LinkedBlockingQueue<>();
            TcpClient2 c = new TcpClient2(box, 11586);
            c.setTcpSocketListener(new Listener() {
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
            // Waits up to 2 s of app time for either the connected or the failed callback.
            host.runUntil(2000, () -> !up.isEmpty());
            // poll gives null when neither callback came; Boolean.TRUE.equals treats that like a
            // failure.
            if (Boolean.TRUE.equals(up.poll())) {
                return c;
            }
            // Gives the box 200 ms more to start its server before the next attempt.
            host.run(200);
        }
        throw new AssertionError("no connection to " + box + ":11586");
    }

    private static <T> T next(AppHost host, BlockingQueue<T> q) throws Exception {
        // Fails the test if nothing arrives within 10 s of app time; otherwise the head of the
        // queue is returned.
        assertTrue(host.runUntil(10000, () -> !q.isEmpty()));
        return q.poll();
    }

    private static void clean(File... dirs) {
        for (File d : dirs) {
            File[] fs = d.listFiles();
            // listFiles returns null for a missing folder, which is treated as empty; subfolders
            // that still hold files fail to delete and stay.
            for (File f : fs == null ? new File[0] : fs) {
                f.delete();
            }
        }
    }

    /** TcpSocketListener2 with nothing to do; the LAN tests and LanController override what they read. */
    public abstract static class Listener implements TcpSocketListener2 {
        public void onSendMsgSuccess(String msg) {
        }

        public void onSendMsgSuccess(byte[] msg) {
        }

        public void onSendMsgException(Exception ex) {
        }

        public void onConnException(Exception ex) {
        }

        public void onCloseException(Exception ex) {
        }

        public void onMessage(String str) {
        }

        public void onMessage(byte[] msg) {
        }

        public void onListenerException(Exception ex) {
        }
    }

    /**
     * Empty start and progress callbacks, so a test overrides only the outcomes it reads.
     */
    abstract static class Download implements OnRequstDownloadCallback {
        public void onStart() {
        }

        public void onDownloading(String url, String path, int writCount) {
        }
    }
}
