package com.dorvefen.lxyplayer.web;

import com.dorvefen.lxyplayer.httputils.HTTPSUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The cloud as the tests' local peer, like the stand-in stubs/cloud/cloud.py: HTTPS on 127.0.0.1:443
 * (stubs/hosts maps the code's host names there) with the committed certificate, answering the
 * address lookup and the registration and serving a folder under /m/; and a TCP server with
 * WebTcpClient's framing (00 AA BB CC | int32 big-endian length | body | 00 AA BB CC) that answers the
 * "test" heartbeat with "1112" and records every other message of the box. Like the stand-in it
 * answers the weather request from stubs/cloud/weather.json and keeps the file of each upload
 * (/m/material/...). Other routes can be added with route(), answers put before a route's with
 * before, and every answer held back with hold.
 */
public class CloudPeer implements AutoCloseable {
    private static final byte[] MARK = {0x00, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc};
    public static final File STAND_IN = new File("stubs/cloud");

    /** Every HTTPS request as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The file part of each upload, by path and query ("/m/material/captureUpload?materialType=..."). */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** The form fields of the last deviceReg. */
    public volatile Map<String, String> registration;
    /** Every message of the box but the heartbeats, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Answers that come before a route's, by path ("/t/api/service/address"): each request takes the
     * next status; 200 comes with an HTML page (as a login portal answers), any other with no body.
     */
    public final Map<String, java.util.Queue<Integer>> before = new java.util.concurrent.ConcurrentHashMap<>();
    /** While set, each request is answered only once it is counted down (an answer still on its way). */
    public volatile java.util.concurrent.CountDownLatch hold;

    private final HttpsServer https;
    private final ServerSocket tcp;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File www;
    private volatile OutputStream box;

    /**
     * Makes the JVM trust the stand-in's certificate, as the start command does with
     * -Djavax.net.ssl.trustStore; drops the client HTTPSUtils keeps for the JVM, in case an earlier
     * test built it with the default trust.
     */
    public static void trustStandIn() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", new File(STAND_IN, "truststore.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        Field client = HTTPSUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Starts the peer; www is served under https://cloud.example/m/. */
    public CloudPeer(File www) throws Exception {
        this.www = www.getAbsoluteFile();
        trustStandIn();
        tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptBoxes);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 10);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.setExecutor(pool);
        route("/t/api/service/address", ex -> reply(ex, 200, ("{\"success\":true,\"obj\":{\"localAddr\":\"127.0.0.1\",\"localPort\":"
                + tcp.getLocalPort() + "}}").getBytes(StandardCharsets.UTF_8)));
        route("/t/terminal/deviceReg", ex -> {
            registration = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            reply(ex, 200, ("{\"result\":\"success\",\"alertType\":1,\"terminalMac\":\"" + registration.get("terminalMac") + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        route("/m/", ex -> {
            File f = new File(this.www, ex.getRequestURI().getPath().substring(3)).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(this.www.getCanonicalPath() + File.separator)) {
                reply(ex, 200, Files.readAllBytes(f.toPath()));
            } else {
                reply(ex, 404, new byte[0]);
            }
        });
        route("/m/material/getWeather", ex -> {
            String city = URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceFirst("^city=", ""), "UTF-8");
            com.google.gson.JsonElement entry;
            try (java.io.Reader in = Files.newBufferedReader(new File(STAND_IN, "weather.json").toPath(), StandardCharsets.UTF_8)) {
                entry = new com.google.gson.JsonParser().parse(in).getAsJsonObject().get(city);
            }
            reply(ex, entry == null ? 404 : 200, entry == null ? new byte[0] : entry.toString().getBytes(StandardCharsets.UTF_8));
        });
        route("/m/material/", ex -> {
            byte[] file = filePart(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
            if (file != null) {
                uploads.put(ex.getRequestURI().toString(), file);
            }
            reply(ex, file == null ? 400 : 200, ("{\"success\":" + (file != null) + "}").getBytes(StandardCharsets.UTF_8));
        });
        https.start();
    }

    /** Adds or replaces the handler of a path prefix; every request is still recorded in requests. */
    public void route(String path, HttpHandler handler) {
        try {
            https.removeContext(path);
        } catch (IllegalArgumentException none) {
            // not there yet
        }
        https.createContext(path, ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            java.util.concurrent.CountDownLatch held = hold;
            try {
                if (held != null) {
                    held.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            java.util.Queue<Integer> first = before.get(ex.getRequestURI().getPath());
            Integer code = first == null ? null : first.poll();
            if (code == null) {
                handler.handle(ex);
            } else {
                reply(ex, code, code == 200 ? "<html><body>Log in</body></html>".getBytes(StandardCharsets.UTF_8) : new byte[0]);
            }
        });
    }

    public static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends one framed message to the connected box. */
    public synchronized void send(String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(MARK);
        f.write(new byte[]{(byte) (b.length >>> 24), (byte) (b.length >>> 16), (byte) (b.length >>> 8), (byte) b.length});
        f.write(b);
        f.write(MARK);
        box.write(f.toByteArray());
        box.flush();
    }

    /** The message that publishes the program XML www/path ("sys", type 1014), with its MD5 as given. */
    public static String publish(int id, String path, String md5) {
        return "{\"I\":" + id + ",\"M\":\"sys\",\"B\":{\"type\":1014,\"program\":{\"xmlMd5\":\"" + md5
                + "\",\"programXml\":\"" + path + "\"}},\"T\":\"t\",\"R\":\"call_success\"}";
    }

    public String md5(String path) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(www, path).toPath()))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Waits up to millis for a message of the box (after the first `from` ones) that matches. */
    public String await(int from, Predicate<String> match, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            for (int i = from; i < received.size(); i++) {
                if (match.test(received.get(i))) {
                    return received.get(i);
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public boolean connected() {
        return box != null;
    }

    @Override
    public void close() throws Exception {
        https.stop(0);
        tcp.close();
        pool.shutdownNow();
        pool.awaitTermination(5, TimeUnit.SECONDS);
    }

    private void acceptBoxes() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                pool.execute(() -> readBox(s));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void readBox(Socket s) {
        try (Socket socket = s) {
            box = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[8];
            while (true) {
                in.readFully(head);
                byte[] body = new byte[((head[4] & 0xff) << 24) | ((head[5] & 0xff) << 16) | ((head[6] & 0xff) << 8) | (head[7] & 0xff)];
                in.readFully(body);
                in.readFully(new byte[4]);
                String text = new String(body, StandardCharsets.UTF_8);
                if (text.equals("test")) {
                    send("1112");
                } else {
                    received.add(text);
                }
            }
        } catch (IOException closed) {
            // the box went away
        }
    }

    private static SSLContext sslContext() throws Exception {
        Certificate cert;
        try (InputStream in = Files.newInputStream(new File(STAND_IN, "cert.pem").toPath())) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(new File(STAND_IN, "key.pem").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("cloud", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)), new char[0], new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The content of the first part of a multipart body that carries a filename, or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, at + boundary.length());
            int head = text.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) {
                return null;
            }
            if (text.substring(at, head).contains("filename=")) {
                return java.util.Arrays.copyOfRange(body, head + 4, next);
            }
            at = next + 2;
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }
}
