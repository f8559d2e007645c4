/*
 * Tests ProtocolTcpServer over real sockets, both with hand-built byte frames and through
 * TcpClient2's download flow. Before each test, external storage points at the test sdcard and a
 * server starts on a port found free; after each test it is stopped. The helpers compare, download
 * and status build request frames with ReqBaseBean.getByte, and ack reads one compare reply off a
 * stream and parses it. Files to serve are written under PROGRAMS, and downloads are saved under
 * the sdcard's demo folder, where the test checks them.
 */
package com.jallafen.socket.socketserver.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorvefen.lxyplayer.AppHost;
import com.dorvefen.lxyplayer.LanBoxTest;
import com.jallafen.socket.socketserver.protocol.bean.CompareData;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileAckBean;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileRequstBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileAckPackageBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetReciveBean;
import com.jallafen.socket.socketserver.protocol.formate.FormateUtils;
import com.jallafen.socket.socketserver.protocol.socketclient.OnRequstDownloadCallback;
import com.jallafen.socket.socketserver.protocol.socketclient.TcpClient2;
import com.jallafen.socket.socketserver.protocol.socketserver.ProtocolTcpServer;
import com.jallafen.socket.socketserver.utils.ByteUtil;
import com.jallafen.socket.socketserver.utils.ToolsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The box's binary service on TCP (ProtocolTcpServer, one TcpClientSocketHandle and
 * TcpClientHandMessage per connection): [cmd u16][len u32][body] frames, and the chunked download.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProtocolTcpServerTest {
    /**
     * Folder under the test sdcard where files to compare or download are written.
     */
    private static final File PROGRAMS = new File(AppHost.TEST_SDCARD, "lisnsn_ky");
    private ProtocolTcpServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // Set before the server starts so that storage paths it resolves fall inside the test
        // sdcard.
        ShadowEnvironment.setExternalStorageDirectory(AppHost.TEST_SDCARD.toPath());
        PROGRAMS.mkdirs();
        // A socket on port 0 takes a port that is free at this moment; it is closed again so the
        // server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new ProtocolTcpServer(port);
        server.start();
    }

    @After
    public void stopServer() {
        // Ends the server thread and frees the port for the next test's server.
        server.stopRecive();
    }

    @Test
    public void framesAreReadWholeWhetherSplitOrJoinedAndLengthsAreFourBytes() throws Exception {
        // a body past 32767 bytes: the u32 length must not be read as a short
        List<String> names = new ArrayList<>();
        // 100 names of about 401 characters each make a body of over 40,000 bytes, beyond what a
        // signed short length could hold.
        for (int i = 0; i < 100; i++) {
            names.add(i + String.join("", Collections.nCopies(400, "n")));
        }
        DownloadFileRequsetBean big = new DownloadFileRequsetBean();
        big.fileList = names;
        ReqBaseBean out = new ReqBaseBean();
        out.commond = CommondConstants.MSG_REQ_DOWNLOAD_FILE;
        out.data = big;
        byte[] bigFrame = out.getByte();
        ReqBaseBean in = new ReqBaseBean();
        in.pares(bigFrame, 0, 0);
        // The parsed length is the body alone: the frame minus its 2-byte command and 4-byte
        // length.
        assertEquals(bigFrame.length - 6, in.lenth);
        assertEquals(names, ((DownloadFileRequsetBean) in.data).fileList);

        File f = new File(PROGRAMS, "lan_frame.txt");
        Files.write(f.toPath(), "frame".getBytes());
        // The file's real MD5, so the reply's result is 1; the next frame carries a different hash
        // and gets 0.
        byte[] same = compare(new CompareData("/lan_frame.txt", ToolsUtils.getMD5Three(f.getPath())));
        byte[] differs = compare(new CompareData("/lan_frame.txt", "00000000000000000000000000000000"));
        byte[] none = compare();
        // as ClientMessageHandle sends a list none of whose files gives an MD5: no body at all
        byte[] empty = concat(Arrays.copyOfRange(none, 0, 2), ByteUtil.intToByte(0));
        try (Socket s = connect()) {
            OutputStream o = s.getOutputStream();
            // The 5 extra bytes are the command and 3 of the 4 length bytes, so the server must
            // keep a partial header until the next read.
            o.write(concat(same, Arrays.copyOfRange(differs, 0, 5))); // one frame and a piece of the next
            o.flush();
            // The pause makes the rest arrive in a separate read.
            Thread.sleep(200);
            // The rest of the split frame and two whole frames in one write, so a single read
            // holds several frames.
            o.write(concat(Arrays.copyOfRange(differs, 5, differs.length), none, empty));
            o.flush();
            DataInputStream r = new DataInputStream(s.getInputStream());
            // Replies arrive in request order: match, mismatch, then code 1002 for the empty list
            // and for the frame without a body.
            assertArrayEquals(new byte[]{1}, ack(r).resultList);
            assertArrayEquals(new byte[]{0}, ack(r).resultList);
            assertEquals("no file to compare", 1002, ack(r).resultCode);
            assertEquals("no body", 1002, ack(r).resultCode);
        }
    }

    @Test
    public void countBytesOf128To255AreReadAndCompareRepliesCarryTheirCode() throws Exception {
        // 130 entries put the count byte above 127; read as a signed byte it would be negative.
        CompareData[] many = new CompareData[130];
        String[] names = new String[130];
        for (int i = 0; i < many.length; i++) {
            names[i] = "/lan_many" + i;
            many[i] = new CompareData(names[i], "00000000000000000000000000000000");
        }
        try (Socket s = connect()) {
            s.getOutputStream().write(compare(many));
            CompareFileAckBean a = ack(new DataInputStream(s.getInputStream()));
            assertEquals(0, a.resultCode);
            // All 130 results are 0, because none of these files exists.
            assertArrayEquals(new byte[130], a.resultList);
        }
        ReqBaseBean in = new ReqBaseBean();
        // The same 130 names as a download request must parse back complete and in order.
        in.pares(download(names), 0, 0);
        assertEquals(Arrays.asList(names), ((DownloadFileRequsetBean) in.data).fileList);
        // an error reply and a reply with no results: the code comes first in both
        CompareFileAckBean out = new CompareFileAckBean();
        out.resultCode = 1002;
        CompareFileAckBean back = new CompareFileAckBean();
        // The code must parse back whether or not result bytes follow it.
        back.pares(out.getByte(), 0, 0);
        assertEquals(1002, back.resultCode);
        out.resultCode = 0;
        back.pares(out.getByte(), 0, 0);
        assertEquals(0, back.resultCode);
        assertArrayEquals(new byte[0], back.resultList);
    }

    @Test
    public void aServerWhosePortIsTakenEndsWithoutACrash() throws Exception {
        // Same port as the server from setup, so the bind fails.
        ProtocolTcpServer second = new ProtocolTcpServer(port); // the running server holds it
        // run is called on the test thread: an exception would fail the test, and the call must
        // return once the bind has failed.
        second.run();
        second.stopRecive();
    }

    @Test
    public void unZipMakesTheFoldersOfItsFiles() throws Exception {
        File dir = new File(AppHost.TEST_SDCARD, "lan_zip");
        File zip = new File(dir, "program.zip");
        // Removes what an earlier run left, so the folder must be created by unZip this time.
        new File(dir, "sub/a.txt").delete();
        new File(dir, "sub").delete();
        dir.mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("sub/a.txt")); // no entry of its own for "sub/"
            z.write("zipped".getBytes());
        }
        // The entry is written into the zip's own folder, as the check below expects.
        new FormateUtils().unZip(zip.getPath());
        assertArrayEquals("zipped".getBytes(), Files.readAllBytes(new File(dir, "sub/a.txt").toPath()));
    }

    @Test
    public void chunkedDownloadEndsWithCodeZeroAndReportsErrorCodes() throws Exception {
        File file = new File(PROGRAMS, "lan_chunks.bin");
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            // A varying pattern, so chunks that were lost, repeated or out of order would change
            // the saved file.
            content[i] = (byte) (i * 7 + 3);
        }
        Files.write(file.toPath(), content);
        // Deleted first, so finding the file afterwards shows that this run wrote it.
        File saved = new File(AppHost.TEST_SDCARD, "demo/lan_chunks.bin");
        saved.delete();

        // frames holds every raw frame the client receives, and ends holds the download callbacks
        // in the order they fire.
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        final BlockingQueue<String> ends = new LinkedBlockingQueue<>();
        TcpClient2 client = new TcpClient2("127.0.0.1", port);
        final BlockingQueue<Boolean> up = new LinkedBlockingQueue<>();
        client.setTcpSocketListener(new LanBoxTest.Listener() {
            @Override
            public void onTcpConnected(String hostAddress, int p) {
                up.add(true);
            }

            @Override
            public void onMessage(byte[] msg) {
                frames.add(msg);
            }
        });
        client.getClientMessageHandle().setOnRequstDownloadCallback(new OnRequstDownloadCallback() {
            public void onStart() {
            }

            public void onDownloading(String url, String path, int writCount) {
            }

            public void onSuccess() {
                ends.add("success");
            }

            public void onError(int resultCode) {
                ends.add("error " + resultCode);
            }

            public void onSuccessTask(String url, String path) {
                ends.add(url + " -> " + path);
            }
        });
        client.startConn();
        try {
            // Requests are sent only after the client reports the connection, at most five seconds
            // later.
            assertNotNull(up.poll(5, TimeUnit.SECONDS));
            // ClientMessageHandle acks each chunk with 10042 until the box ends with 10043
            client.getClientMessageHandle().requestDownloadFile(Arrays.asList(file.getPath()));
            // onSuccessTask names the file and where it was saved, then onSuccess ends the
            // request.
            assertEquals(file.getPath() + " -> " + saved.getPath(), ends.poll(10, TimeUnit.SECONDS));
            assertEquals("success", ends.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
            // Chunk payload is 4096 minus a header that grows with the path length; a 40-byte path
            // gives 4096 - 58 = 4038.
            int chunk = 4096 - (14 + file.getPath().getBytes().length + 4);
            // Rounds up: 10000 bytes in 4038-byte chunks need 3.
            int chunks = (content.length + chunk - 1) / chunk;
            List<String> seen = new ArrayList<>();
            byte[] frame;
            // Each download ack is recorded as flag and data length; the first other frame is
            // recorded as its command and the short after the header, and ends the loop.
            while ((frame = frames.poll(5, TimeUnit.SECONDS)) != null) {
                short cmd = ByteUtil.byteToShort(Arrays.copyOfRange(frame, 0, 2));
                if (cmd == CommondConstants.MSG_ACK_DOWNLOAD_FILE) {
                    DownloadFileAckPackageBean b = new DownloadFileAckPackageBean();
                    b.pares(frame, 2, 6);
                    seen.add(b.flage + ":" + b.fileData.length);
                } else {
                    seen.add(cmd + ":" + ByteUtil.byteToShort(Arrays.copyOfRange(frame, 6, 8)));
                    break;
                }
            }
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < chunks; i++) {
                // The first chunk has flag 0 and the later ones flag 1; with 4038-byte chunks the
                // lengths are 4038, 4038 and 1924.
                expected.add((i == 0 ? 0 : 1) + ":" + Math.min(chunk, content.length - i * chunk));
            }
            // After the data come an empty chunk with flag 2 and a 10043 frame with 0.
            expected.add("2:0");
            expected.add("10043:0");
            assertEquals(expected, seen);

            // a missing file: the box answers the next status request with 1002
            client.sendMsg(download(new File(PROGRAMS, "lan_missing.bin").getPath()));
            client.sendMsg(status((byte) 1));
            assertEquals("error 1002", ends.poll(5, TimeUnit.SECONDS));
            // nor is a file outside the storage given
            File outside = new File(AppHost.TEST_SDCARD.getParentFile(), "lan_outside.txt");
            Files.write(outside.toPath(), "not the box's to give".getBytes());
            client.sendMsg(download(outside.getPath()));
            client.sendMsg(status((byte) 1));
            assertEquals("error 1002", ends.poll(5, TimeUnit.SECONDS));
            // no file named: 1003
            client.sendMsg(download());
            client.sendMsg(status((byte) 1));
            assertEquals("error 1003", ends.poll(5, TimeUnit.SECONDS));
            // the controller reports a failed chunk: 1009
            client.sendMsg(status((byte) 0));
            assertEquals("error 1009", ends.poll(5, TimeUnit.SECONDS));
            // a chunk that the controller cannot store (a folder has the file's name) is reported as such
            File blocked = new File(PROGRAMS, "lan_blocked.bin");
            Files.write(blocked.toPath(), content);
            // A folder at the save path with the file's name, so the controller cannot write the
            // first chunk.
            new File(saved.getParentFile(), blocked.getName()).mkdirs();
            client.getClientMessageHandle().requestDownloadFile(Arrays.asList(blocked.getPath()));
            assertEquals("error 1009", ends.poll(5, TimeUnit.SECONDS));
        } finally {
            // Closes the client even when an assertion has failed.
            client.closeTcpSocket();
        }
    }

    /**
     * The server thread may not be listening yet: up to 52 tries 50 ms apart, about 2.6 seconds,
     * before the last failure is thrown.
     */
    private Socket connect() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * Builds a compare request frame; with no entries its body is replaced by a single count byte
     * of 0 and a length of 1.
     */
    private static byte[] compare(CompareData... entries) {
        CompareFileRequstBean b = new CompareFileRequstBean();
        b.compareDataList = new ArrayList<>(Arrays.asList(entries));
        ReqBaseBean r = new ReqBaseBean();
        r.commond = CommondConstants.MSG_REQ_COMPARE_FILE;
        r.data = b;
        byte[] frame = r.getByte();
        if (entries.length == 0) {
            // as the PC tool sends an empty list: a count byte of 0
            frame = concat(Arrays.copyOfRange(frame, 0, 2), ByteUtil.intToByte(1), new byte[]{0});
        }
        return frame;
    }

    private static byte[] download(String... paths) {
        DownloadFileRequsetBean b = new DownloadFileRequsetBean();
        b.fileList = Arrays.asList(paths);
        ReqBaseBean r = new ReqBaseBean();
        r.commond = CommondConstants.MSG_REQ_DOWNLOAD_FILE;
        r.data = b;
        return r.getByte();
    }

    /**
     * A status frame: 1 asks for the next chunk and 0 reports a failed one, as the download test
     * uses them.
     */
    private static byte[] status(byte recivestatu) {
        DownloadFileRequsetReciveBean b = new DownloadFileRequsetReciveBean();
        b.recivestatu = recivestatu;
        ReqBaseBean r = new ReqBaseBean();
        r.commond = CommondConstants.MSG_REQ_DOWNLOAD_RECIVEDATA;
        r.data = b;
        return r.getByte();
    }

    /**
     * Reads the 6-byte header, checks the command, sizes the frame to the header plus the stated
     * body length, reads the body in full, then parses it.
     */
    private static CompareFileAckBean ack(DataInputStream in) throws Exception {
        byte[] head = new byte[6];
        in.readFully(head);
        assertEquals(CommondConstants.MSG_ACK_COMPARE_FILE, ByteUtil.byteToShort(Arrays.copyOfRange(head, 0, 2)));
        byte[] frame = Arrays.copyOf(head, 6 + ByteUtil.byteToInt(Arrays.copyOfRange(head, 2, 6)));
        in.readFully(frame, 6, frame.length - 6);
        CompareFileAckBean b = new CompareFileAckBean();
        b.pares(frame, 2, 6);
        return b;
    }

    /**
     * Joins byte arrays in argument order into one array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }
}
