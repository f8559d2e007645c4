/*
 * Runs a device-side UDP service that answers JSON requests and tracks which peers are still
 * sending heartbeats. The constructor builds a UdpServer whose listener parses each request,
 * echoes its client type and command type, and replies with a result. run() then starts that
 * server, opens a BoxUdpClient on port 11582, and every 3 seconds ages the entries in
 * remoteDeviceMap. A plain-text packet on that port registers its sender and starts a one-shot TCP
 * exchange on port 11583, while heartbeat commands to the server reset that sender's lost-heart
 * counter. reless() stops the loop, the server, the TCP client and the UDP client.
 */
package com.jallafen.socket.socketserver.server;

import android.content.Context;

import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.jallafen.socket.MyServerDelegate;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.listener.TcpSocketListener;
import com.jallafen.socket.socketserver.bean.DeviceInfo;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.bean.RequstPacketBase;
import com.jallafen.socket.socketserver.bean.RequstSetCalibratePacket;
import com.jallafen.socket.socketserver.bean.ResponsePacketBase;
import com.jallafen.socket.socketserver.utils.DateUtils;
import com.jallafen.socket.socketserver.utils.DeviceInfoUtils;
import com.jallafen.socket.socketserver.utils.ToolsUtils;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxServer extends Thread {
    private BoxUdpClient udpClient;
    private UdpServer server;
    /**
     * Keyed by sender host address. Entries are added only by the plain-text path in run(),
     * refreshed by heartbeat commands and dropped by checkAllRemoteDevice. The map is touched from
     * both listener callbacks and from the loop thread.
     */
    private Map<String, RemoteDevice> remoteDeviceMap = new ConcurrentHashMap<>();
    private WeakReference<Context> weakReference;
    /**
     * Cleared by setWorking or reless. run() checks it only after each 3-second sleep, so the loop
     * can keep going for up to that long after the flag is cleared.
     */
    private boolean isWorking = true;
    /**
     * Overwritten with the LAN address picked for a given peer on each 10303 command and on each
     * TCP connect, so it reflects the last peer handled.
     */
    private String localIp;
    MyServerDelegate myServerDelegate;
    TcpClient tcpClient;

    public void setWorking(boolean working) {
        isWorking = working;
    }

    /**
     * Only builds the UdpServer and its listener here; nothing receives until run() calls
     * server.start().
     */
    public BoxServer(Context context) {
        weakReference = new WeakReference<>(context);
        localIp = ToolsUtils.getIP(weakReference.get());

        server = new UdpServer(new OnReciveUdpDataListener() {
            @Override
            public void onReciveData(DatagramPacket dp) {

                String rcvIp = dp.getAddress().getHostAddress();
                int rcvPort = dp.getPort();
                // trim() removes every character at or below space at either end, which includes
                // NUL characters in any unused part of the buffer.
                String data = new String(dp.getData()).trim();
                LogZzq.d("ender", "ip:" + rcvIp);
                LogZzq.d("ender", "port:" + rcvPort);
                LogZzq.d("ender", "data:" + data);
                Gson gson = new Gson();
                // A null parse result means the packet gets no reply.
                RequstPacketBase requstPacketBase = gson.fromJson(data, RequstPacketBase.class);
                if (requstPacketBase != null) {
                    ResponsePacketBase responsePacketBase = new ResponsePacketBase();
                    // The reply echoes the request's client and command types, so the sender can
                    // match the reply to its request.
                    responsePacketBase.setClientType(requstPacketBase.getClientType());
                    responsePacketBase.setCmdType(requstPacketBase.getCmdType());
                    // Command values not listed here fall through with no reply.
                    switch (requstPacketBase.getCmdType()) {
                        // The reply carries result 1 whether or not the value is 1.
                        case "10202":

                            String value = requstPacketBase.getValue();
                            if (value.equals("1")) {
                                //给服务端确认
                            }
                            responsePacketBase.setResult("1");
                            String confirmJson = gson.toJson(responsePacketBase);
                            server.send(confirmJson, dp);
                            break;
                        // Also answered with result 1; remoteDeviceMap is not changed.
                        case "10203":

                            //添加设备
                            responsePacketBase.setResult("1");
                            String addJson = gson.toJson(responsePacketBase);
                            server.send(addJson, dp);
                            break;
                        // A heartbeat refreshes the sender only if run() already registered it,
                        // then the server answers with result heart.
                        case "10301":
                            updataTimeRemoteDevice(dp.getAddress().getHostAddress());
                            responsePacketBase.setResult("heart");
                            String heartJson = gson.toJson(responsePacketBase);
                            server.send(heartJson, dp);
                            break;
                        // Also counts as a heartbeat. Gson then writes the DeviceInfo as a nested
                        // JSON object in the result field.
                        case "10302":
                            updataTimeRemoteDevice(dp.getAddress().getHostAddress());
                            DeviceInfo deviceInfo = new DeviceInfo();
                            // The app version is sent as code and name joined by +.
                            deviceInfo.setApp_version_info(ToolsUtils.getVersionCode(weakReference.get()) + "+" + ToolsUtils.getVersionName(weakReference.get()));
                            String deviceName = DeviceInfoUtils.getName();
                            byte[] bytes = deviceName.getBytes();

                            deviceInfo.setDevice_name(deviceName);
                            deviceInfo.setHdmi_mode(DeviceInfoUtils.get_hdmi_mode(0));
                            deviceInfo.setSdcard_size(DeviceInfoUtils.getSdcardSize());
                            deviceInfo.setSystem_size(DeviceInfoUtils.getSystemSize());
                            deviceInfo.setVolume_info(DeviceInfoUtils.get_volume(weakReference.get()));
                            deviceInfo.setDevice_imei(DeviceInfoUtils.getIMEI(weakReference.get()));
                            // The arithmetic treats the value as seconds. For 3725, hour is 1, min
                            // is 2 and sec is 5, giving 01+02+05, with each part padded to two
                            // digits.
                            long runnintTime = DeviceInfoUtils.getRunnintTime();
                            int hour = (int) (runnintTime / 60 / 60);
                            int min = (int) (runnintTime % 3600 / 60);
                            int sec = (int) (runnintTime % 60);
                            StringBuffer sb = new StringBuffer();
                            if (hour >= 0) {
                                if (hour < 10) {
                                    sb.append("0");
                                }
                                sb.append(hour);
                                sb.append("+");
                            }
                            if (min < 10) {
                                sb.append("0");
                            }
                            sb.append(min);
                            sb.append("+");
                            if (sec < 10) {
                                sb.append("0");
                            }
                            sb.append(sec);

                            deviceInfo.setRuntime(sb.toString());
                            // Spaces in the date string become + to match the runtime format.
                            deviceInfo.setCurrent_time(DateUtils.getStringDate().replace(" ", "+"));
                            LogZzq.d("ender", "server ip:" + server.datagramSocket.getLocalSocketAddress());
                            // The LAN address to report is looked up using the requester's IP.
                            String lanIP = ToolsUtils.getLanIP(weakReference.get(), rcvIp);
                            LogZzq.d("ender", "LOCAL ip:" + server.datagramSocket.getLocalSocketAddress());
                            deviceInfo.setIp(lanIP);
                            deviceInfo.setMac(ToolsUtils.getNewMac());
                            // Without a delegate, the box reports is_server as 0.
                            if (myServerDelegate != null) {
                                deviceInfo.setIs_server(myServerDelegate.getCalibrateState().getIs_server());
                            } else {
                                deviceInfo.setIs_server("0");
                            }
                            responsePacketBase.setResult(deviceInfo);
                            String deviceInfoJson = gson.toJson(responsePacketBase);
                            server.send(deviceInfoJson, dp);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Keeps the first RemoteDevice for an IP; a later call for the same IP is ignored.
     */
    private synchronized void pushRemoteDevice(String rcvIp, RemoteDevice remoteDevice) {
        if (!remoteDeviceMap.containsKey(rcvIp)) {
            remoteDeviceMap.put(rcvIp, remoteDevice);
        }
    }


    /**
     * Unknown IPs are ignored, so heartbeats only matter for peers already registered by the
     * plain-text path in run().
     */
    private synchronized void updataTimeRemoteDevice(String rcvIp) {
        if (remoteDeviceMap.containsKey(rcvIp)) {
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            remoteDeviceMap.get(rcvIp).setLastTime(timeInMillis);
            remoteDeviceMap.get(rcvIp).setLostHeart(0);
        }
    }


    /**
     * Each 3-second pass drops entries whose counter is above 5 and increments the rest. A counter
     * reset to 0 reaches 6 after six passes and is removed on the seventh. The ConcurrentHashMap
     * iterator supports it.remove() while the listeners keep updating entries.
     */
    private synchronized void checkAllRemoteDevice() {
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        for (Iterator<Map.Entry<String, RemoteDevice>> it = remoteDeviceMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, RemoteDevice> item = it.next();
            int lostCount = item.getValue().getLostHeart();
            if (lostCount > 5) {//5*3 = 15s
                LogZzq.d("ender", "lostCount:" + lostCount);
                it.remove();
            } else {
                lostCount++;
                item.getValue().setLostHeart(lostCount);
            }
        }
    }

    @Override
    public void run() {
        super.run();

        server.start();
        // Listens on port 11582, the same default port MuticastSocketServerThread uses. The
        // listener sorts packets by whether their text contains CmdType.
        udpClient = new BoxUdpClient(11582, new OnReciveUdpDataListener() {
            @Override
            public void onReciveData(DatagramPacket dp) {
                String data = new String(dp.getData()).trim();//可能是手机发送的IP
                // Text without CmdType is taken as a peer announcing itself. A new IP is
                // registered, the current TCP client is closed and a new one connects to that IP.
                // An IP already in the map causes nothing.
                if (!data.contains("CmdType")) {
                    String rcvIp = dp.getAddress().getHostAddress().trim();
                    LogZzq.d("ender", "box rcv DatagramPacket getHostAddress:" + dp.getAddress().getHostAddress());
                    if (!remoteDeviceMap.containsKey(rcvIp)) {
                        RemoteDevice remoteDevice = new RemoteDevice(rcvIp, false, false, Calendar.getInstance().getTimeInMillis());
                        pushRemoteDevice(rcvIp, remoteDevice);
                        // Only one TcpClient is held in the field, so the previous one is shut
                        // down before it is replaced.
                        destroyTcp();
                        initTcp(rcvIp);
                    }
                } else {
                    Gson gson = new Gson();
                    RequstPacketBase requstPacketBase = gson.fromJson(data, RequstPacketBase.class);

                    if (requstPacketBase != null) {

                        // Only 10303 is handled on this port; other commands are dropped.
                        switch (requstPacketBase.getCmdType()) {

                            case "10303":
                                String rcvIp = dp.getAddress().getHostAddress().trim();
                                // localIp is recomputed against this sender before it is compared
                                // with the packet's target ip.
                                localIp = ToolsUtils.getLanIP(weakReference.get(), rcvIp);
                                RequstSetCalibratePacket requstSetCalibrate = gson.fromJson(data, RequstSetCalibratePacket.class);

                                LogZzq.d("ender", "requstSetCalibrate.getIp()" + requstSetCalibrate.getIp());
                                // The calibration is applied only when the packet's ip equals this
                                // box's LAN address for that sender, or is all, and only if a
                                // delegate is set.
                                if (localIp.equals(requstSetCalibrate.getIp()) || requstSetCalibrate.getIp().equals("all")) {
                                    if (myServerDelegate != null) {
                                        myServerDelegate.doSetCalibrateParam(requstSetCalibrate);
                                    }
                                }

                                break;
                        }
                    }
                }
            }
        });
        udpClient.start();
        // An interrupt during the sleep is logged and the loop carries on.
        while (isWorking) {
            try {
                sleep(3000);
                checkAllRemoteDevice();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Makes a single connection attempt, with reconnect off, to the peer on port 11583 using UTF-8
     * text. On connect it sends this box's MAC. The first message back marks the peer's
     * RemoteDevice with setRciveIp(true), if the peer is still in the map, and then closes the
     * connection.
     */
    private void initTcp(final String ip) {
        LogZzq.d("ender", "initTcp:" + ip);
        tcpClient = new TcpClient(ip, 11583);
        tcpClient.setTcpSocketListener(new TcpSocketListener() {

            @Override
            public void onTcpConnected(String host, int port) {
                LogZzq.d("ender", "onTcpConnected:" + host + " : " + port);
                // localIp is refreshed for the peer of this connection before the MAC is sent.
                localIp = ToolsUtils.getLanIP(weakReference.get(), ip);
                LogZzq.d("ender", "localIp:" + localIp);
                String wifiMac = ToolsUtils.getNewMac();
                tcpClient.sendMsgNoLn(wifiMac);
            }

            @Override
            public void onSendMsgSuccess(String msg) {

            }

            @Override
            public void onConnException(Exception e) {
                LogZzq.e("ender", "onConnException:" + e.getMessage());
            }

            @Override
            public void onMessage(String msg) {
                LogZzq.d("ender", "onMessage:" + msg);
                RemoteDevice remoteDevice = remoteDeviceMap.get(ip);
                if (remoteDevice != null) {
                    remoteDevice.setRciveIp(true);

                }
                // Any reply ends the exchange; the field is cleared for the next announcement.
                destroyTcp();
            }

            @Override
            public void onListenerException(Exception e) {
                LogZzq.e("ender", "onListenerException:" + e.getMessage());
            }

            @Override
            public void onSendMsgException(Exception e) {
                LogZzq.e("ender", "onSendMsgException:" + e.getMessage());
            }

            @Override
            public void onCloseException(Exception e) {
                LogZzq.e("ender", "onCloseException:" + e.getMessage());
            }
        });
        tcpClient.setNeedReConn(false);
        tcpClient.setCharsetName("utf-8");
        tcpClient.startConn();
    }

    private void destroyTcp() {
        if (tcpClient != null) {
            // Reconnect is switched off before closing, and the field is nulled so the next
            // initTcp starts from nothing.
            tcpClient.setNeedReConn(false);
            tcpClient.closeTcpSocket();
            tcpClient = null;
        }
    }


    /**
     * udpClient stays null if run() never reached its creation, which is why it is checked here.
     */
    public void reless() {
        isWorking = false;
        server.setWorking(false);
        destroyTcp();
        if (udpClient != null) {
            udpClient.stopRecive();
        }
    }

    /**
     * Both send overloads forward to the UdpServer. This one addresses by IP and port; the next
     * replies to the sender of dp.
     */
    public void send(String data, String ip, int port) {
        if (server != null) {
            server.send(data, ip, port);
        }
    }

    public void send(String data, DatagramPacket dp) {
        if (server != null) {
            server.send(data, dp);
        }
    }


    public void setMyServerDelegate(MyServerDelegate myServerDelegate) {
        this.myServerDelegate = myServerDelegate;
    }
}
