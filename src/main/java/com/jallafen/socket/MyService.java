/*
 * Bound Android service that watches network changes and runs either a socket server pair or a
 * sender client. onCreate registers a network broadcast receiver, which startClient and stopClient
 * later use to add and remove this service as a listener. startSocketServer takes a Wi-Fi lock and
 * starts a BoxServer and a ProtocolTcpServer, and stopSocketServer releases all three. startClient
 * picks a router or AP sender client by mode. Callers reach these methods through the binder's
 * getService, and onDestroy stops whatever is still running.
 */
package com.jallafen.socket;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnNetWorkChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.receiver.NetWorkChangReceiver;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.client.BaseSenderClient;
import com.jallafen.socket.socketserver.client.ap.ApSenderClient;
import com.jallafen.socket.socketserver.client.ruter.RouterSenderClient;
import com.jallafen.socket.socketserver.protocol.socketserver.ProtocolTcpServer;
import com.jallafen.socket.socketserver.server.BoxServer;
import com.jallafen.socket.socketserver.utils.WifiAdmin;

public class MyService extends Service implements OnNetWorkChangeListener {
	private NetWorkChangReceiver netWorkChangReceiver;
	private BoxServer server;
	private ProtocolTcpServer protocolTcpServer;
	private BaseSenderClient client;
	private MyServerDelegate myServerDelegate;

	@Override
	public void onCreate() {
		super.onCreate();
		initNetBC();// 初始化网络广播
	}

	/**
	 * 初始化广播接收器
	 * 
	 * @return void
	 */
	private void initNetBC() {
		// The receiver must exist before startClient, which registers this service on it, and
		// onCreate runs before any bind can return the service.
		netWorkChangReceiver = new NetWorkChangReceiver();
		IntentFilter filter = new IntentFilter();
		// The three actions cover Wi-Fi being switched on or off, the Wi-Fi connection changing,
		// and general connectivity changes.
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkChangReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netWorkChangReceiver);
		// A server or client still running is released with the service, and the Wi-Fi lock with it.
		stopSocketServer();
		// stopClient dereferences client without a check of its own, so this guard is needed;
		// stopSocketServer checks each field itself.
		if (client != null) {
			stopClient();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made for each bind, but every one returns this same service instance.
		return new MyBind();
	}

	public class MyBind extends Binder {

		public MyService getService() {
			return MyService.this;
		}
	}

	/**
	 * 开启socketServer
	 * 
	 * @return void
	 */
	public void startSocketServer() {
		// The lock is taken before the servers start and is released in stopSocketServer.
		WifiAdmin.getInstance(this).acquireWifiLock();
		server = new BoxServer(this);
		server.start();
		protocolTcpServer = new ProtocolTcpServer();
		protocolTcpServer.start();
	}

	/**
	 * 开启socketServer
	 *
	 * @return void
	 */
	public void startSocketServer(MyServerDelegate myServerDelegate) {
		WifiAdmin.getInstance(this).acquireWifiLock();
		server = new BoxServer(this);
		server.setMyServerDelegate(myServerDelegate);
		server.start();
		protocolTcpServer = new ProtocolTcpServer();
		protocolTcpServer.start();
	}

	/**
	 * Each server is null-checked, so with nothing running this only releases the Wi-Fi lock.
	 */
	public void stopSocketServer() {
		if (server != null) {
			server.reless();
			server = null;
		}
		if (protocolTcpServer != null) {
			protocolTcpServer.stopRecive();
			protocolTcpServer = null;
		}
		WifiAdmin.getInstance(this).releaseWifiLock();
	}

	// ------------------------------------------------client--------------start
	// state 0:AP 1:Router
	public void startClient(int state, OnReciveUdpDataListener onReciveUdpDataListener,
			OnDeviceListChangeListener<RemoteDevice> onDeviceListChangeListener) {
		// Any value other than 1, not only 0, selects AP mode.
		if (state == 1) {
			client = new RouterSenderClient(this, onReciveUdpDataListener, onDeviceListChangeListener);
		} else {
			client = new ApSenderClient(this, onReciveUdpDataListener, onDeviceListChangeListener);
		}
		// Paired with unRegistListener in stopClient so that network changes reach onNetChange
		// only while a client exists.
		netWorkChangReceiver.registListener(this);
		client.start();
	}

	/**
	 * Requires a prior startClient, because client is used without a null check.
	 */
	public void stopClient() {
		netWorkChangReceiver.unRegistListener(this);
		client.reless();
		client = null;
	}

	// ------------------------------------------------client----------------end--

	@Override
	public void onNetChange(int state) {
	}

}
