/*
 * Turns Android connectivity and Wi-Fi broadcasts into small integer codes and hands them to
 * registered listeners. For a connectivity change it picks the pre- or post-Lollipop check by SDK
 * level, builds a bit set of connected transports, notifies the OnNetWorkChangeListener objects
 * and shows a Toast naming them. Wi-Fi network-state and Wi-Fi on/off broadcasts are instead
 * mapped to the separate 0–3 event codes and sent to the OnWifiChangeListener objects. The
 * register, unregister and notify methods all take the instance lock, which guards both listener
 * lists.
 */
package com.jallafen.socket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.OnNetWorkChangeListener;
import com.jallafen.socket.listener.OnWifiChangeListener;
import com.jallafen.socket.socketserver.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetWorkChangReceiver extends BroadcastReceiver {

    /**
     * Transport bit flags: mobile is bit 0 (1), Wi-Fi bit 1 (2), Ethernet bit 2 (4), and each
     * combined constant is the sum of its bits, so Wi-Fi plus mobile is 2 + 1 = 3.
     */
    public static final int STATU_NONE = 0x00000000;
    public static final int STATU_MOBILE = 0x00000001;
    public static final int STATU_WIFI = 0x00000002;
    public static final int STATU_WIFI_MOBILE = 0x00000003;
    public static final int STATU_ETHERNET = 0x00000004;
    public static final int STATU_ETHERNET_MOBILE = 0x00000005;
    public static final int STATU_ETHERNET_WIFI = 0x00000006;
    public static final int STATU_ETHERNET_WIFI_MOBILE = 0x00000007;

    /**
     * Wi-Fi event codes are a separate scale from the flags above, so values overlap:
     * STATU_DISCONNECT equals STATU_NONE, STATU_CONNECT equals STATU_MOBILE and STATU_CLOSE equals
     * STATU_WIFI_MOBILE, and a listener must know which callback a value came from.
     */
    public static final int STATU_DISCONNECT = 0;
    public static final int STATU_CONNECT = 1;//连接
    public static final int STATU_OPEN = 2;//开启
    public static final int STATU_CLOSE = 3;//关闭
    private String currentBSSID = "";
    /**
     * The contains() check in each register method keeps a listener in its list at most once,
     * compared by equals().
     */
    private List<OnNetWorkChangeListener> listenerList = new ArrayList<OnNetWorkChangeListener>();
    private List<OnWifiChangeListener> onWifiChangeListenerList = new ArrayList<OnWifiChangeListener>();

    public synchronized void registListener(OnNetWorkChangeListener listener) {

        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public synchronized void unRegistListener(OnNetWorkChangeListener listener) {

        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    /**
     * Listeners are called in registration order while this object's lock is held; the lock is
     * reentrant and the ArrayList iterator is fail-fast, so a listener that registers or
     * unregisters from inside onNetChange on the same thread gets a
     * ConcurrentModificationException.
     */
    private synchronized void notifyStatuChange(int statu) {

        Iterator<OnNetWorkChangeListener> iterator = listenerList.iterator();
        while (iterator.hasNext()) {
            OnNetWorkChangeListener listener = iterator.next();
            listener.onNetChange(statu);
        }

    }

    public synchronized void  registWifiChangeListener(OnWifiChangeListener listener) {
        if (!onWifiChangeListenerList.contains(listener)) {
            onWifiChangeListenerList.add(listener);
        }
    }

    public synchronized void  unRegistWifiChangeListener(OnWifiChangeListener listener) {

        if (onWifiChangeListenerList.contains(listener)) {
            onWifiChangeListenerList.remove(listener);
        }
    }

    /**
     * Same delivery rule as notifyStatuChange: a listener must not change onWifiChangeListenerList
     * from inside onWifiChange.
     */
    private synchronized void notifyWifiChange(int statu) {

        Iterator<OnWifiChangeListener> iterator = onWifiChangeListenerList.iterator();
        while (iterator.hasNext()) {
            OnWifiChangeListener listener = iterator.next();
            listener.onWifiChange(statu);
        }

    }

    private int currentStatu;
    private int privStatu;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three action checks are independent ifs, but a broadcast carries one action, so at
        // most one branch runs.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int statu;
            // Below API 21 the per-type getNetworkInfo(int) lookup is used; from API 21 the code
            // walks getAllNetworks().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                statu = checkState_21(context);
            } else {
                statu = checkState_21orNew(context);
            }
            LogZzq.d("ender", "network index **********" + statu);
            // Listeners get the flag value before the Toast text is built, so the message only
            // mirrors what they received.
            notifyStatuChange(statu);
            //在此监听网络变化
            String text = null;
            // Lists each connected transport on its own line; for example 6 (Wi-Fi 2 + Ethernet 4)
            // gives the Wi-Fi line, then the wired line.
            switch (statu) {
                case STATU_NONE:
                    text = "没有连接网络";
                    break;
                case STATU_MOBILE:
                    text = "移动网络已连接";
                    break;
                case STATU_WIFI:
                    text = "WIFI网络已连接";
                    break;
                case STATU_WIFI_MOBILE:
                    text = "WIFI网络已连接" + "\n" + "移动网络已连接";
                    break;
                case STATU_ETHERNET:
                    text = "网线已连接";
                    break;
                case STATU_ETHERNET_MOBILE:
                    text = "网线已连接" + "\n" + "移动网络已连接";
                    break;
                case STATU_ETHERNET_WIFI:
                    text = "WIFI网络已连接" + "\n" + "网线已连接";
                    break;
                case STATU_ETHERNET_WIFI_MOBILE:
                    text = "WIFI网络已连接" + "\n" + "移动网络已连接" + "\n" + "网线已连接";
                    break;
                default:
                    text = "Other";
                    break;
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

        }
        // Only the CONNECTED and DISCONNECTED states of the Wi-Fi NetworkInfo produce an event;
        // intermediate states such as CONNECTING send nothing.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            //获取联网状态的NetWorkInfo对象
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            //判断网络是否已经连接
            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                LogZzq.d("ender", "连接到WIFI ");
                String BSSID = WifiAdmin.getInstance(context).getBSSID();
                if (BSSID != currentBSSID) {
                    notifyWifiChange(NetWorkChangReceiver.STATU_CONNECT);
                }

            } else if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {

                notifyWifiChange(NetWorkChangReceiver.STATU_DISCONNECT);
            }
        }
        if (intent.getAction().equals(
                WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A broadcast without the state extra falls back to WIFI_STATE_DISABLED and is
            // reported as STATU_CLOSE, while the ENABLING and DISABLING states send nothing.
            int wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                LogZzq.d("ender", "WIFI关闭");
                notifyWifiChange(NetWorkChangReceiver.STATU_CLOSE);
            }
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                LogZzq.d("ender", "WIFI开启");
                notifyWifiChange(NetWorkChangReceiver.STATU_OPEN);
            }
        }

    }

    // 2.X -- 4.X 网络状态判断
    public static int checkState_21(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A type the device lacks has no NetworkInfo and counts as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        Boolean wifi = wifiInfo != null && wifiInfo.isConnected();
        Boolean mobile = mobileInfo != null && mobileInfo.isConnected();
        Boolean ethernet = ethernetInfo != null && ethernetInfo.isConnected();
        int statu = STATU_NONE; //0x00000000;

        // Each connected type adds its flag once, and the flags are distinct bits, so the sum
        // equals a bitwise OR; mobile plus Ethernet gives 1 + 4 = 5, STATU_ETHERNET_MOBILE.
        statu = mobile ? statu + STATU_MOBILE : statu;// 0x00000001;
        statu = wifi ? statu + STATU_WIFI : statu;// 0x00000002;
        statu = ethernet ? statu + STATU_ETHERNET : statu;//0x00000004;

        return statu;
    }

    // 5.X 以上 网络状态判断
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int checkState_21orNew(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();
        NetworkInfo networkInfo;
        // A byte is wide enough because the largest value is 7, and it widens to int on return.
        byte state = 0;
        // Only MOBILE, WIFI and ETHERNET networks set a flag, and any other type is skipped; a
        // connected Wi-Fi and a connected Ethernet network give 2 | 4 = 6.
        for (int i = 0; i < networks.length; i++) {
            networkInfo = connectivityManager.getNetworkInfo(networks[i]);
            // A network that went away after getAllNetworks has no NetworkInfo any more.
            if (networkInfo == null) {
                continue;
            }
            // The flags are OR-ed, so two networks of one type set its flag once.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                state |= STATU_MOBILE;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                state |= STATU_WIFI;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET && networkInfo.isConnected()) {
                state |= STATU_ETHERNET;
            }
        }

        return state;
    }

    // 查找指定类型的网络，结果始终返回false
    public static boolean getNetWorkAvalible(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.getType() == networkType) break;
            }
            return false;
        }
        return false;
    }
}
