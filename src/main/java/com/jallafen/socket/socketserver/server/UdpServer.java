/*
 * Runs a UDP receiver on its own thread: run binds port 11584 and loops, receiving each datagram
 * into one shared 1024-byte buffer and handing the packet to the listener. Both send methods reply
 * through that same socket, so they need run to have opened it first. setWorking(false) ends the
 * loop by closing the socket, which breaks the blocking receive with an exception.
 */
package com.jallafen.socket.socketserver.server;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.OnReciveUdpDataListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UdpServer extends Thread {

    private boolean isWorking = true;
    DatagramSocket datagramSocket;

    OnReciveUdpDataListener listener;
    DatagramPacket rcvPacket;
    DatagramPacket sendPacket;

    public UdpServer(OnReciveUdpDataListener listener) {
        this.listener = listener;
    }

    public void setWorking(boolean working) {
        // Clearing the flag alone would not wake a thread blocked in receive; closing the socket
        // makes receive throw, so rcv exits.
        isWorking = working;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    @Override
    public void run() {
        super.run();
        rcv();
    }


    private void rcv() {
        final int REC_PORT = 11584;
        byte[] recbuf = new byte[1024];

        try {
            datagramSocket = new DatagramSocket(REC_PORT);

            while (isWorking) {
                Arrays.fill(recbuf, (byte) 0);//清空recbuf
                // Every packet wraps the same recbuf, so the listener must read the data before
                // returning, because the next pass clears and refills it. Datagrams longer than
                // 1024 bytes are cut to that length.
                rcvPacket = new DatagramPacket(recbuf, recbuf.length);
                //接收命令的数据报
                datagramSocket.receive(rcvPacket);

                if (listener != null) {
                    listener.onReciveData(rcvPacket);
                } else {
                    LogZzq.e("ender", "listener is null");
                }

            }
        } catch (IOException e) {
            // Also reached on a normal stop, since the close in setWorking makes receive throw.
            LogZzq.e("ender", "e: " + e.getMessage());
            e.printStackTrace();
        } finally {
            //关闭连接
            if (datagramSocket != null) {
                datagramSocket.disconnect();
                datagramSocket.close();
            }
        }
    }

    public void send(String data, String ip, int port) {
        LogZzq.d("ender", "客户端IP：" + ip + "客户端Port:" + port);
        try {
            InetAddress address = InetAddress.getByName(ip);

            // The length is the encoded byte count, not the character count, so multi-byte
            // characters fit the packet.
            sendPacket = new DatagramPacket(data.getBytes(), data.getBytes().length, address, port);

            datagramSocket.send(sendPacket);//输出数据报到客户机
            LogZzq.d("ender", "send data：" + data);
        } catch (UnknownHostException e) {
            LogZzq.e("ender", "send data error：UnknownHostException");

            e.printStackTrace();
        } catch (IOException e) {
            LogZzq.e("ender", "send data error:" + e.getMessage());

            e.printStackTrace();
        }
    }

    public void send(String data, DatagramPacket rcvPacket) {
        LogZzq.d("ender", "客户端IP：" + rcvPacket.getAddress().getHostAddress() + "客户端Port:" + rcvPacket.getPort());
        try {
            // Replies go to the address and port the received packet came from.
            sendPacket = new DatagramPacket(data.getBytes(), data.getBytes().length, rcvPacket.getAddress(), rcvPacket.getPort());

            datagramSocket.send(sendPacket);//输出数据报到客户机
            LogZzq.d("ender", "send data：" + data);
        } catch (UnknownHostException e) {
            LogZzq.e("ender", "send data error：UnknownHostException");

            e.printStackTrace();
        } catch (IOException e) {
            LogZzq.e("ender", "send data error:" + e.getMessage());

            e.printStackTrace();
        }
    }

}
