/*
 * Tests WebTcpClient against a local ServerSocket that accepts connections and never replies. The
 * first test runs this class's main in a child JVM limited to one processor, because a running
 * JVM's processor count cannot be changed; the child exits 0 only when the peer receives a byte.
 * The second test tells heart threads apart from all live threads by their nested class name. It
 * checks that the heart thread which closed an unanswered connection ends once the client has
 * connected again.
 */
package com.jallafen.socket.socketserver.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cloud's framed TCP client against a local peer that takes connections and never answers.
 */
public class WebTcpClientTest {

    @Test
    public void aMessageIsSentOnASingleCoreDevice() throws Exception {
        // The child uses the same java binary and class path, and inheritIO shows its output in
        // the test log.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-XX:ActiveProcessorCount=1", "-cp", System.getProperty("java.class.path"), WebTcpClientTest.class.getName())
                .inheritIO().start();
        // waitFor returns false if the child is still running after 30 seconds.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    /** The single-core device: connects, sends one message, exits 0 once the peer has it. */
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            WebTcpClient client = new WebTcpClient("127.0.0.1", server.getLocalPort());
            client.startConn();
            try (Socket peer = server.accept()) {
                Thread.sleep(500); // connected and listening
                client.sendMsg("hello");
                peer.setSoTimeout(5000);
                // Blocks until the client's first byte arrives; after 5 seconds the timeout makes
                // the child exit 1.
                peer.getInputStream().read();
                // System.exit ends the child even though the client's threads are still running.
                System.exit(0);
            } catch (SocketTimeoutException e) {
                System.exit(1);
            }
        }
    }

    @Test
    public void theHeartThreadThatClosesTheConnectionEndsWithIt() throws Exception {
        try (final ServerSocket server = new ServerSocket(0)) {
            final List<Socket> accepted = Collections.synchronizedList(new ArrayList<Socket>());
            // Accepts every connection and keeps the socket open; closing the server at the end of
            // the test makes accept throw, which ends the loop.
            Thread peer = new Thread(() -> {
                try {
                    while (true) {
                        accepted.add(server.accept());
                    }
                } catch (IOException e) {
                    // the test has ended
                }
            });
            peer.setDaemon(true);
            peer.start();
            final int port = server.getLocalPort();
            WebTcpClient client = new WebTcpClient("127.0.0.1", port);
            // Reconnect enabled with no delay, so the second connection follows the close straight
            // away.
            client.setNeedReConn(true);
            client.setReConnTime(0);
            // like WebService: one address lookup for the requests of one disconnection, answered 1 s later
            final AtomicBoolean asked = new AtomicBoolean();
            // compareAndSet lets only one lookup be pending; the reply a second later clears the
            // flag and gives the same address back.
            client.setDelegate(callback -> {
                if (asked.compareAndSet(false, true)) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        asked.set(false);
                        callback.onChange("127.0.0.1", port);
                    }).start();
                }
            });
            // Heart threads from earlier tests may still be alive, so only threads new since this
            // point count.
            List<Thread> before = heartThreads();
            client.startConn();
            assertTrue(waitFor(3000, () -> heartThreads().size() == before.size() + 1));
            List<Thread> first = heartThreads();
            first.removeAll(before);
            // six unanswered beats 5 s apart close the connection, and the client connects again
            assertTrue(waitFor(40000, () -> accepted.size() == 2));
            Thread.sleep(6000); // past the first heart thread's next beat
            assertFalse(first.get(0).isAlive());
            // Reconnect is turned off first so that closing does not start another connection.
            client.setNeedReConn(false);
            client.closeTcpSocket();
        }
    }

    /**
     * Matches the nested class by its binary name and keeps only threads that are still alive.
     */
    private static List<Thread> heartThreads() {
        List<Thread> heart = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals(WebTcpClient.class.getName() + "$MyHeartThread") && t.isAlive()) {
                heart.add(t);
            }
        }
        return heart;
    }

    private static boolean waitFor(long millis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
