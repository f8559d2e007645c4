/*
 * Adapts UdpClient for BoxServer. It passes only the port and receive listener to the base class,
 * and overrides four base hooks with empty bodies so those calls do nothing here, while BoxServer
 * keeps its own remote-device map.
 */
package com.jallafen.socket.socketserver.server;

import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.client.UdpClient;

public class BoxUdpClient extends UdpClient {


    public BoxUdpClient(OnReciveUdpDataListener onReciveUdpDataListener) {
        super(onReciveUdpDataListener);
    }

    public BoxUdpClient(int port, OnReciveUdpDataListener onReciveUdpDataListener) {
        super(port, onReciveUdpDataListener);
    }



    @Override
    public void pushRemoteDevice(String rcvIp, RemoteDevice remoteDevice) {

    }

    @Override
    public void updataTimeRemoteDevice(String rcvIp) {

    }

    @Override
    public void startHeart() {

    }

    @Override
    public void removeAllRemoteDevice() {

    }
}
