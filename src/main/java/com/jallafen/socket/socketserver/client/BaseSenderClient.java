/*
 * Abstract base for a sender that owns a UdpClient and reacts to network and Wi-Fi change
 * callbacks. A subclass creates udpClient and gson in its own constructor and connects the stored
 * listeners to them. start() then runs the client and reless() tears it down.
 */
package com.jallafen.socket.socketserver.client;

import android.content.Context;

import com.google.gson.Gson;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnNetWorkChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.listener.OnWifiChangeListener;

import java.lang.ref.WeakReference;

public abstract class BaseSenderClient  implements OnNetWorkChangeListener, OnWifiChangeListener {
    public WeakReference<Context> weakReference;
    public OnReciveUdpDataListener onReciveUdpDataListener;
    public OnDeviceListChangeListener listChangeListener;
    public UdpClient udpClient;
    public Gson gson;
    public BaseSenderClient(Context context, OnReciveUdpDataListener onReciveUdpDataListener, OnDeviceListChangeListener listChangeListener) {

        // Held weakly so this object does not keep the Context alive, which means get() can return
        // null once the Context has been collected.
        this.weakReference=new WeakReference<>(context);
        this.onReciveUdpDataListener=onReciveUdpDataListener;
        this.listChangeListener=listChangeListener;
    }
    public abstract void start();
    public abstract void reless();
}
