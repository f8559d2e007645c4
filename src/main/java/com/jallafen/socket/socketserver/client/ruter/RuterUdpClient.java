/*
 * Keeps the known remote devices keyed by IP and probes them with UDP heartbeats. pushRemoteDevice
 * adds devices and updataTimeRemoteDevice marks one as having answered. startHeart runs a 3 second
 * loop that sends each device a JSON request, counts unanswered beats and drops a device once too
 * many pile up. Every add or drop pushes a fresh snapshot list to the device-list listener.
 */
package com.jallafen.socket.socketserver.client.ruter;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.bean.RequstPacketBase;
import com.jallafen.socket.socketserver.client.UdpClient;
import com.jallafen.socket.socketserver.commond.MessageConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuterUdpClient extends UdpClient {
    /**
     * A ConcurrentHashMap, because the TCP thread adds entries, the UDP receive path updates them
     * and the heartbeat loop iterates and removes them at the same time.
     */
    public Map<String, RemoteDevice> remoteDeviceMap = new ConcurrentHashMap<>();

    public RuterUdpClient(int clientPort, OnReciveUdpDataListener onReciveUdpDataListener) {
        super(clientPort, onReciveUdpDataListener);
    }

    public RuterUdpClient(OnReciveUdpDataListener onReciveUdpDataListener) {
        super(onReciveUdpDataListener);
    }

    @Override
    public void startHeart() {
        RequstPacketBase requstPacketBase;
        while (isWorking) {
            try {
                LogZzq.d("ender", "heart start: ");
                // One request object serves every device in the round. Its cmdType is overwritten
                // per device and serialised right away, before the next device changes it.
                requstPacketBase = new RequstPacketBase();
                requstPacketBase.setClientType("android");
                requstPacketBase.setValue("0");

                // A device that registers over TCP during the round is added to the concurrent map
                // without disturbing this iteration.

                Iterator<Map.Entry<String, RemoteDevice>> iterator = remoteDeviceMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, RemoteDevice> stringRemoteDeviceEntry = iterator.next();
                    RemoteDevice value = stringRemoteDeviceEntry.getValue();
                    int lostCount = value.getLostHeart();
                    // lostHeart counts rounds without an answer. From 0 it climbs to 6 over six
                    // unanswered rounds, and the seventh round removes the device, about 18 to 21
                    // seconds after the last reply.
                    if (lostCount > 5) {
                        LogZzq.d("ender", "lostCount:" + lostCount);
                        iterator.remove();
                        notifyDeviceListChange(new ArrayList<RemoteDevice>(remoteDeviceMap.values()));
                    } else {
                        // Each beat sent counts as lost until the device answers.
                        value.setLostHeart(lostCount + 1);
                        int heartCount = value.getHeartCount();
                        // Worked from heartCount 0: the next four rounds send HEART as the count
                        // goes 1, 2, 3, 4. At 4 the count resets to 0 and DEVICE_INFO is sent, so
                        // every fifth request asks for device info.
                        if (heartCount == 0 || heartCount % 4 != 0) {
                            value.setHeartCount(++heartCount);
                            requstPacketBase.setCmdType(MessageConstants.NET_CMD_HEART);
                        } else {
                            value.setHeartCount(0);
                            requstPacketBase.setCmdType(MessageConstants.NET_CMD_DEVICE_INFO);
                        }

                        String sendData = gson.toJson(requstPacketBase);
                        sendPacket(value.getIp(), sendData);
                    }
                }
                sleep(3 * 1000);
            } catch (Exception e) {
                LogZzq.e("ender", "e: " + e.getMessage());
                stopRecive();
                if (null != socket) {
                    socket.close();
                }
                e.printStackTrace();
            }

        }

    }


    @Override
    public void removeAllRemoteDevice() {
        remoteDeviceMap.clear();
        // Listeners receive an empty list.
        notifyDeviceListChange(new ArrayList<RemoteDevice>(remoteDeviceMap.values()));
    }

    @Override
    public void pushRemoteDevice(String ip, RemoteDevice remoteDevice) {
        // An IP already present keeps its existing entry and counters, and no notification is
        // sent.
        if (!remoteDeviceMap.containsKey(ip)) {
            remoteDeviceMap.put(ip, remoteDevice);
            notifyDeviceListChange(new ArrayList<RemoteDevice>(remoteDeviceMap.values()));
        }
    }

    @Override
    public void updataTimeRemoteDevice(String ip) {
        // Unknown IPs are ignored. Resetting heartCount makes the next heartbeat "10301"; an
        // answer clears the lost beats.
        if (remoteDeviceMap.containsKey(ip)) {
            Calendar calendar = Calendar.getInstance();
            remoteDeviceMap.get(ip).setLastTime(calendar.getTimeInMillis());
            remoteDeviceMap.get(ip).setHeartCount(0);
            remoteDeviceMap.get(ip).setLostHeart(0);
        }

    }

}
