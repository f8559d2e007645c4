/*
 * Broadcasts a fixed string over UDP every 3 seconds from its own thread. The constructor binds a
 * DatagramSocket on the port, and run sends the string to DEST_IP on that same port until
 * stopSend. A registered SendUdpMessageCallback hears of each success or failure.
 */
package com.jallafen.socket.socketserver.client.ruter;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.SendUdpMessageCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpScheduleSendDataThread extends Thread {
    private String sendData;

    //目的IP
    // lxy.lan.addr: a host points the LAN broadcast elsewhere (the start command and tests: this machine)
    private static final String DEST_IP = System.getProperty("lxy.lan.addr", "255.255.255.255");
    //目的端口
    private static final int DEST_PORT = 11582;
    /**
     * Serves as both the local bound port and the destination port, so with the default
     * constructor both are 11582.
     */
    private int port = DEST_PORT;
    private boolean isWorking = true;
    public DatagramSocket socket;
    public DatagramPacket sendPacket;
    private SendUdpMessageCallback sendUdpMessageCallback;

    public UdpScheduleSendDataThread(int port, String sendData) {
        this.port = port;
        this.sendData = sendData;
        init();
    }

    public UdpScheduleSendDataThread(String sendData) {
        this.sendData = sendData;
        init();
    }

    public void registSendMessageListener(SendUdpMessageCallback sendUdpMessageCallback) {
        this.sendUdpMessageCallback = sendUdpMessageCallback;
    }

    public void unRegistOnReciverMessageListener() {
        sendUdpMessageCallback = null;
    }

    public void stopSend() {
        isWorking = false;
        // Closing the socket while a send is in flight makes that send fail. If the loop is
        // sleeping, it still finishes the 3 s wait, then sees isWorking false and exits.
        if (null != socket) {
            socket.close();
        }
    }

    private void init() {
        try {
            socket = new DatagramSocket(port);
        } catch (IOException e) {
            LogZzq.e("ender", "e: " + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        super.run();
        // A port that init could not bind leaves no socket to send from.
        if (null != socket) {
            sendData();
        }
    }

    private void sendData()
    {
        while (isWorking) {
            try {
                //广播地址
                InetAddress broadcastAddr = InetAddress.getByName(DEST_IP);

                // The whole string goes into one datagram, encoded with the platform default
                // charset, and DEST_IP is resolved again each round.
                DatagramPacket sendPacket = new DatagramPacket(sendData.getBytes(), sendData.getBytes().length, broadcastAddr,port);
                socket.send(sendPacket);
                if (sendUdpMessageCallback != null) {
                    sendUdpMessageCallback.onSuccess();
                }
                sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short, and the loop keeps sending while
                // isWorking is true.
                LogZzq.e("ender", "e: " + e.getMessage());
                e.printStackTrace();

            } catch (IOException e) {
                // A failed send waits like a sent one, so a lasting failure is retried every 3 s.
                LogZzq.e("ender", "e: " + e.getMessage());
                e.printStackTrace();
                if (sendUdpMessageCallback != null) {
                    sendUdpMessageCallback.onError(e);
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

        }
        // Also runs after stopSend has already closed the socket; closing a DatagramSocket twice
        // has no further effect.
        socket.close();

    }
}
