package com.dorvefen.lxyplayer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A PC tool for the box's program push over TCP 12345 (tools.DownloadFileThread), written from the
 * protocol: ask whether the box is idle (CmdType 10201, answered by 10202 with result 1 or 0), force
 * the push if wanted (10202 with Value 1), send the file count (4 hex digits) and the total size,
 * then each file as a "file_name:NAME file_size:N" header (GB2312) and its bytes, with "ok" answers
 * between. Used by PcPushTest, and from the command line (JDK only, nothing to build):
 * <pre>
 * java src/test/java/com/dorvefen/lxyplayer/PcPushClient.java [--force] HOST PORT DIR
 * </pre>
 * pushes every file under DIR (named relative to DIR, e.g. jallafen.lsn) and prints the answers.
 */
public class PcPushClient implements Closeable {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final Pattern RESULT = Pattern.compile("\"result\"\\s*:\\s*\"(\\d)\"");

    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;

    /** Connects, retrying for up to 10 s while the box starts. */
    public PcPushClient(String host, int port) throws IOException, InterruptedException {
        Socket s = null;
        for (long end = System.currentTimeMillis() + 10000; s == null; Thread.sleep(100)) {
            try {
                s = new Socket(host, port);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        socket = s;
        socket.setSoTimeout(10000);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    /** CmdType 10201: the box's result, "1" idle or "0" busy (null if it answered nothing). */
    public String ask() throws IOException {
        return command("{\"ClientType\":\"pc\",\"CmdType\":\"10201\"}");
    }

    /** CmdType 10202 with Value 1: force the push; the box answers "1". */
    public String force() throws IOException {
        return command("{\"ClientType\":\"pc\",\"CmdType\":\"10202\",\"Value\":\"1\"}");
    }

    /** Sends the count and total size, then each file; returns how many files the box took. */
    public int push(Map<String, byte[]> files) throws IOException {
        long total = 0;
        for (byte[] data : files.values()) {
            total += data.length;
        }
        send(String.format("%04x%d", files.size(), total));
        if (!ok()) {
            return 0;
        }
        int taken = 0;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            send("file_name:" + f.getKey() + " file_size:" + f.getValue().length);
            if (!ok()) {
                break;
            }
            out.write(f.getValue());
            out.flush();
            if (!ok()) {
                break;
            }
            taken++;
        }
        return taken;
    }

    /** The files under dir, named relative to it with '/'. */
    public static Map<String, byte[]> files(File dir) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        add(files, dir, "");
        return new LinkedHashMap<>(files);
    }

    private static void add(Map<String, byte[]> files, File dir, String prefix) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) {
            throw new IOException("not a folder: " + dir);
        }
        for (File f : list) {
            if (f.isDirectory()) {
                add(files, f, prefix + f.getName() + "/");
            } else {
                files.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private String command(String json) throws IOException {
        send(json);
        StringBuilder answer = new StringBuilder();
        byte[] buf = new byte[256];
        int n;
        while (answer.indexOf("}") < 0 && (n = in.read(buf)) > 0) {
            answer.append(new String(buf, 0, n, GB2312));
        }
        Matcher m = RESULT.matcher(answer);
        return m.find() ? m.group(1) : null;
    }

    private void send(String text) throws IOException {
        out.write(text.getBytes(GB2312));
        out.flush();
    }

    private boolean ok() throws IOException {
        byte[] buf = new byte[2];
        int got = 0;
        for (int n; got < 2 && (n = in.read(buf, got, 2 - got)) > 0; ) {
            got += n;
        }
        return got == 2 && buf[0] == 'o' && buf[1] == 'k';
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        boolean force = args.length > 0 && args[0].equals("--force");
        int a = force ? 1 : 0;
        if (args.length != a + 3) {
            System.err.println("usage: PcPushClient [--force] HOST PORT DIR");
            System.exit(2);
        }
        Map<String, byte[]> files = files(new File(args[a + 2]));
        try (PcPushClient client = new PcPushClient(args[a], Integer.parseInt(args[a + 1]))) {
            String result = client.ask();
            System.out.println("box: result " + result + ("1".equals(result) ? " (idle)" : " (busy)"));
            if (!"1".equals(result)) {
                if (!force) {
                    System.out.println("not pushed: the box is busy (--force pushes anyway)");
                    System.exit(1);
                }
                result = client.force();
                System.out.println("box: forced, result " + result);
            }
            int taken = client.push(files);
            System.out.println("pushed " + taken + " of " + files.size() + " files " + files.keySet());
            System.exit(taken == files.size() ? 0 : 1);
        }
    }
}
