/*
 * Treats the Wi-Fi gateway address as the single remote device and exchanges heartbeats with it
 * over an ApUdpClient. The constructor reads the gateway IP and builds an inner listener that
 * filters incoming packets. It then creates the UDP client with that listener, registers the
 * device-list listener and seeds the list with one RemoteDevice for the gateway. Network and Wi-Fi
 * changes re-read the gateway and replace the tracked device.
 */
package com.jallafen.socket.socketserver.client.ap;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.bean.ResponsePacketBase;
import com.jallafen.socket.socketserver.client.BaseSenderClient;
import com.jallafen.socket.socketserver.commond.MessageConstants;
import com.jallafen.socket.socketserver.utils.WifiAdmin;

import java.net.DatagramPacket;
import java.util.Calendar;

public class ApSenderClient extends BaseSenderClient {
    private String hostIp;
    RemoteDevice remoteDevice;
    OnReciveUdpDataListener subOnReciveUdpDataListener;
    public ApSenderClient(Context context, OnReciveUdpDataListener onReciveUdpDataListener, OnDeviceListChangeListener listChangeListener) {
        super(context, onReciveUdpDataListener, listChangeListener);
        // Needs weakReference, which the super constructor has already set.
        updateIp();
        gson=new Gson();
        // Heartbeat replies (10301, 10302) only refresh the tracked device. All other packets go
        // to the outer listener. Packets that are not JSON or parse to null are dropped.
        subOnReciveUdpDataListener=new OnReciveUdpDataListener() {
            @Override
            public void onReciveData(DatagramPacket packet) {
                String ip= packet.getAddress().getHostAddress();
                // Trimmed because the packet buffer holds trailing zero bytes after the payload.
                String data = new String(packet.getData()).trim();
                ResponsePacketBase base=null;
                try {
                    base=gson.fromJson(data, ResponsePacketBase.class);
                } catch (JsonSyntaxException e) {
                    // Not JSON: left null, so the packet is dropped below.
                }
                if (base!=null){
                    // A null cmdType skips this check and the packet goes on to the outer
                    // listener.
                    if (base.getCmdType()!=null&&( base.getCmdType().equals(MessageConstants.NET_CMD_DEVICE_INFO)||base.getCmdType().equals(MessageConstants.NET_CMD_HEART)))
                        udpClient.updataTimeRemoteDevice(ip);
                    else if (ApSenderClient.this.onReciveUdpDataListener!=null)
                        ApSenderClient.this.onReciveUdpDataListener.onReciveData(packet);
                }
            }
        };
        // Created only after the inner listener exists, since the constructor takes it.
        udpClient=new ApUdpClient(subOnReciveUdpDataListener);
        // Registered before the first pushRemoteDevice so that initial list reaches the listener.
        udpClient.registOnDeviceListChangeListener(listChangeListener);
        remoteDevice=new RemoteDevice();

        remoteDevice.setHeartCount(0);
        remoteDevice.setIp(hostIp);
        remoteDevice.setLastTime(Calendar.getInstance().getTimeInMillis());
        remoteDevice.setHeartCount(0);
        // Must come before start(), because ApUdpClient creates its list here and the heartbeat
        // loop and updataTimeRemoteDevice read that list.
        udpClient.pushRemoteDevice(hostIp,remoteDevice);
    }
    private void updateIp(){
        // Reads the current gateway address via WifiAdmin, using whatever Context the weak
        // reference still holds.
        hostIp = WifiAdmin.getInstance(weakReference.get()).getGatwayAdrress();
    }
    @Override
    public void start() {
        // Thread.start may run only once, so calling start() again, even after reless(), throws
        // IllegalThreadStateException.
        udpClient.start();
    }

    @Override
    public void reless() {
        udpClient.unRegistOnDeviceListChangeListener(listChangeListener);
        // Clears isWorking and closes the socket, which ends both the heartbeat and receive loops.
        udpClient.stopRecive();
    }

    @Override
    public void onNetChange(int netType) {
        if (remoteDevice!=null) {
            updateIp();
            remoteDevice = new RemoteDevice();
            remoteDevice.setHeartCount(0);
            remoteDevice.setIp(hostIp);
            remoteDevice.setLastTime(Calendar.getInstance().getTimeInMillis());
            remoteDevice.setHeartCount(0);
            // Listeners are notified twice: first with an empty list, then with the new device.
            udpClient.removeAllRemoteDevice();
            udpClient.pushRemoteDevice(hostIp, remoteDevice);
        }
    }

    @Override
    public void onWifiChange(int state) {
        if (remoteDevice!=null) {
            updateIp();
            remoteDevice = new RemoteDevice();
            remoteDevice.setHeartCount(0);
            remoteDevice.setIp(hostIp);
            remoteDevice.setLastTime(Calendar.getInstance().getTimeInMillis());
            remoteDevice.setHeartCount(0);
            udpClient.removeAllRemoteDevice();
            udpClient.pushRemoteDevice(hostIp, remoteDevice);
        }
    }
}
