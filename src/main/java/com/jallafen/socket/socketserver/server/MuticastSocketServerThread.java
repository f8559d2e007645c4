/*
 * Joins a multicast group, by default BROADCAST_IP on port 11582, and on its own thread hands each
 * datagram's sender address and trimmed text to the registered listener. Each constructor calls
 * init() to open the socket and join the group. With a Context, it joins on eth0 if Ethernet is
 * available, otherwise on wlan0 if Wi-Fi is, otherwise on the default interface. A failed setup or
 * receive error makes the loop reopen the socket and wait 2 seconds before it tries again.
 * stopRecive() ends the loop.
 */
package com.jallafen.socket.socketserver.server;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jallafen.socket.listener.OnReciveMessageListener;
import com.jallafen.socket.receiver.NetWorkChangReceiver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.Arrays;

public class MuticastSocketServerThread extends Thread {
    private static final String BROADCAST_IP = "234.2.2.4";
    private static final int BROADCAST_PORT = 11582;
    private MulticastSocket myMuticastSocket;
    private WeakReference<Context> weakReference;
    private InetAddress inetAddress;
    private boolean isInitSuccess;
    private OnReciveMessageListener onReciveMessageListener;
    private String ip = BROADCAST_IP;
    /**
     * volatile, so a write by stopRecive on another thread is seen by the receive loop.
     */
    private volatile boolean isWorking = true;

    private int port = BROADCAST_PORT;

    public MuticastSocketServerThread(Context context) {
        weakReference = new WeakReference<>(context);
        init();
    }
/**
 * With no Context, weakReference stays null, so init joins the group on the default interface.
 */
public MuticastSocketServerThread() {
        init();
    }
    public MuticastSocketServerThread(String ip, int port) {
        this.ip = ip;
        this.port = port;
        init();
    }

    /**
     * While no listener is set, packets are still received and then discarded.
     */
    public void registOnReciverMessageListener(OnReciveMessageListener onReciveMessageListener) {
        this.onReciveMessageListener = onReciveMessageListener;
    }

    public void unRegistOnReciverMessageListener() {
        this.onReciveMessageListener = null;
    }


    /**
     * Closing the socket is what unblocks a pending receive(), so the loop sees the flag.
     */
    public void stopRecive() {
        isWorking = false;
        if (myMuticastSocket != null) {
            myMuticastSocket.close();
        }
    }

    private void init() {
        try {
            myMuticastSocket = new MulticastSocket(port);
            inetAddress = InetAddress.getByName(ip);
            // setLoopbackMode takes a disable flag, so passing false asks for local loopback to
            // stay on.
            myMuticastSocket.setLoopbackMode(false);
            // Limits multicast packets sent from this socket to 3 hops.
            myMuticastSocket.setTimeToLive(3);
            if (weakReference!=null&&weakReference.get()!=null) {
                NetworkInterface networkInterface = null;
                if (NetWorkChangReceiver.getNetWorkAvalible(weakReference.get(), ConnectivityManager.TYPE_ETHERNET)) {
                    networkInterface = NetworkInterface.getByName("eth0");
                } else if (NetWorkChangReceiver.getNetWorkAvalible(weakReference.get(), ConnectivityManager.TYPE_WIFI)) {
                    networkInterface = NetworkInterface.getByName("wlan0");
                }

                // If neither network type is reported, or the interface name is not found, the
                // group is joined without naming an interface.
                if (networkInterface == null) {
                    myMuticastSocket.joinGroup(inetAddress);
                } else {
                    SocketAddress socketAddress = new InetSocketAddress(inetAddress, port);
                    myMuticastSocket.joinGroup(socketAddress, networkInterface);
                }
            }else {
                myMuticastSocket.joinGroup(inetAddress);
            }
            // This is reached only after the join succeeds; while it is false, the loop retries
            // init every 2 seconds.
            isInitSuccess = true;
        } catch (IOException e) {
            isInitSuccess = false;
            if (myMuticastSocket != null) {
                myMuticastSocket.close();// 否则每次重试都留下一个打开的 socket
            }
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        reciveMuticastBroadCast();
    }


    private void reciveMuticastBroadCast() {
        // The buffer is shared by every receive, so packets longer than 1024 bytes are cut to that
        // length.
        byte msg[] = new byte[1024];
        while (isWorking) {
            if (isInitSuccess) {
                try {
                    // Zeroing clears bytes left over from a longer earlier packet. For example,
                    // after a 20-byte packet, a 5-byte one would otherwise keep bytes 5 to 19,
                    // which trim would not remove.
                    Arrays.fill(msg, (byte) 0);
                    DatagramPacket dp = new DatagramPacket(msg, msg.length);
                    myMuticastSocket.receive(dp);//在接收到数据报之前一直阻塞
                    String data = new String(dp.getData()).trim();
                    if (onReciveMessageListener != null) {
                        onReciveMessageListener.onReciverMessage(dp.getAddress().getHostAddress(), data);
                    }
                } catch (IOException e) {
                    // After stopRecive closes the socket, receive throws here, and this branch
                    // opens a new socket and sleeps. The loop then sees isWorking as false and
                    // exits, and the close after the loop releases that new socket.
                    try {
                        myMuticastSocket.close();
                        init();
                        sleep(2000);

                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } else {
                try {
                    init();
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closes whichever socket init last opened once the loop ends.
        myMuticastSocket.close();
    }
}
