/*
 * Repeatedly multicasts one fixed string over UDP from its own thread. The constructor binds a
 * MulticastSocket on the chosen port and joins the group. run then sends the string to that group
 * and port every 3 seconds until stopSend clears isWorking, calling the registered
 * SendUdpMessageCallback after each send or failure. The socket is closed only once the send loop
 * ends, not by stopSend.
 */
package com.jallafen.socket.socketserver.client.ruter;

import android.util.Log;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.SendUdpMessageCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MuticastSocketClientThread extends Thread {
    //组播地址
    private String ip = BROADCAST_IP;
    /**
     * Serves both as the local port bound in init and as the destination port of every packet.
     */
    private int port = BROADCAST_PORT;
    /**
     * Checked only between sends, so clearing it through stopSend takes effect once the current 3
     * s wait ends.
     */
    private boolean isWorking = true;
    private String sendData;
    private SendUdpMessageCallback sendUdpMessageCallback;
    private static final String BROADCAST_IP = "234.2.2.4";
    private static final int BROADCAST_PORT = 11582;


    private MulticastSocket myMuticastSocket;
    private InetAddress inetAddress;

    public MuticastSocketClientThread(String sendData) {
        this.sendData = sendData;
        init();
    }

    public MuticastSocketClientThread(String ip, int port, String sendData) {
        this.ip = ip;
        this.port = port;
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
    }

    private void init() {
        try {
            myMuticastSocket = new MulticastSocket(port);
            inetAddress = InetAddress.getByName(ip);
            // setLoopbackMode takes a disable flag, so false asks for local delivery of the
            // thread's own packets to stay on. A TTL of 3 lets packets cross up to three router
            // hops.
            myMuticastSocket.setLoopbackMode(false);
            myMuticastSocket.setTimeToLive(3);
            myMuticastSocket.joinGroup(inetAddress);
        } catch (IOException e) {
            // Errors are only logged, so construction still succeeds with the socket possibly left
            // unset; run() then sends nothing.
            Log.e("ender", "e: " + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        super.run();
        // A port that init could not bind leaves no socket to send from.
        if (myMuticastSocket != null) {
            sendMuticastPacket();
        }
    }

    private void sendMuticastPacket()
    {
        while (isWorking)
        {
            try
            {
                InetAddress iAdd = InetAddress.getByName(ip);
                // The whole string goes into one datagram, encoded with the platform default
                // charset, and the group address is resolved again each round.
                DatagramPacket datapack = new DatagramPacket(sendData.getBytes(),sendData.getBytes().length,iAdd,port);
                myMuticastSocket.send(datapack);

                if (sendUdpMessageCallback != null) {
                    sendUdpMessageCallback.onSuccess();
                }
                sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short, and the loop carries on while isWorking
                // is true.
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
        myMuticastSocket.close();

    }
}
