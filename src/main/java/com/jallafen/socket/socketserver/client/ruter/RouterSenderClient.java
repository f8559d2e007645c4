/*
 * Runs the router side of device discovery by wiring three workers together. A TcpServer registers
 * any peer that sends it a TCP message as a RemoteDevice in the RuterUdpClient. The RuterUdpClient
 * then tracks those devices by heartbeat, and a UdpScheduleSendDataThread broadcasts a fixed
 * payload every 3 seconds. Incoming UDP heartbeat and device-info replies only refresh the
 * sender's entry, while any other UDP packet goes to the listener given to the constructor.
 */
package com.jallafen.socket.socketserver.client.ruter;

import android.content.Context;

import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnReciveMessageListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.bean.ResponsePacketBase;
import com.jallafen.socket.socketserver.client.BaseSenderClient;
import com.jallafen.socket.socketserver.commond.MessageConstants;
import com.jallafen.socket.socketserver.utils.ToolsUtils;

import java.net.DatagramPacket;
import java.util.Calendar;

public class RouterSenderClient extends BaseSenderClient {

    private TcpServer tcpServer;
    private OnReciveUdpDataListener subOnReciveUdpDataListener;
    private UdpScheduleSendDataThread udpScheduleSendDataThread;

    public RouterSenderClient(Context context, OnReciveUdpDataListener onReciveUdpDataListener, OnDeviceListChangeListener listChangeListener) {
        super(context, onReciveUdpDataListener, listChangeListener);
        init();
    }


    @Override
    public void start() {
        // tcpServer and udpScheduleSendDataThread are Threads, so start may run only once per
        // instance; a second call throws IllegalThreadStateException.
        udpClient.start();
        tcpServer.start();
        udpScheduleSendDataThread.start();
    }

    @Override
    public void reless() {
        // Stopping closes the broadcast socket, the TCP server and every accepted client. The
        // broadcast loop still finishes its current 3 s wait before exiting.
        udpScheduleSendDataThread.stopSend();

        tcpServer.stopRecive();
        udpClient.stopRecive();
    }

    private void init() {
        gson = new Gson();
        subOnReciveUdpDataListener = new OnReciveUdpDataListener() {
            @Override
            public void onReciveData(DatagramPacket packet) {
                String ip = packet.getAddress().getHostAddress();
                // The whole receive buffer is decoded, so trim is what strips the trailing NUL
                // padding after the datagram, since NUL sorts below the space character.
                String json = new String(packet.getData()).trim();
                ResponsePacketBase responsePacketBase = null;
                try {
                    responsePacketBase = gson.fromJson(json, ResponsePacketBase.class);
                } catch (JsonSyntaxException e) {
                    // Not JSON: left null, so the packet is dropped below.
                }
                if (responsePacketBase != null) {
                    // A null cmdType falls through to the outer listener like any other command.
                    if (responsePacketBase.getCmdType() != null && (responsePacketBase.getCmdType().equals(MessageConstants.NET_CMD_DEVICE_INFO) || responsePacketBase.getCmdType().equals(MessageConstants.NET_CMD_HEART))) {
                        udpClient.updataTimeRemoteDevice(ip);
                    } else {
                        if (onReciveUdpDataListener != null) onReciveUdpDataListener.onReciveData(packet);
                    }

                }
            }
        };
        udpClient = new RuterUdpClient(subOnReciveUdpDataListener);
        udpClient.registOnDeviceListChangeListener(listChangeListener);

        tcpServer = new TcpServer();
        tcpServer.registOnReciverMessageListener(new OnReciveMessageListener() {
            @Override
            public void onReciverMessage(String remoteDeviceIp, String reciverData) {
                LogZzq.d("ender", "TCP SERVER recive from ip: " + remoteDeviceIp);
                LogZzq.d("ender", "TCP SERVER recive data: " + reciverData);

                // Every TCP message builds a fresh entry, but pushRemoteDevice keeps an existing
                // entry for the IP, so only the first message from an address registers it.
                RemoteDevice remoteDevice = new RemoteDevice();
                remoteDevice.setHeartCount(0);
                remoteDevice.setIp(remoteDeviceIp);
                remoteDevice.setLastTime(Calendar.getInstance().getTimeInMillis());
                remoteDevice.setHeartCount(0);

                udpClient.pushRemoteDevice(remoteDeviceIp, remoteDevice);
            }
        });
        // The broadcast payload is whatever ToolsUtils.getIP returns for the held context. It is
        // computed once here and never refreshed.
        udpScheduleSendDataThread = new UdpScheduleSendDataThread(ToolsUtils.getIP(weakReference.get()));

    }

    @Override
    public void onNetChange(int status) {

    }

    @Override
    public void onWifiChange(int status) {

    }


}
