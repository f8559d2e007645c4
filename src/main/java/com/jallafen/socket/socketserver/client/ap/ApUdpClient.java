/*
 * Keeps one RemoteDevice and sends it a heartbeat every 3 seconds from the loop that UdpClient
 * starts on its own thread. Each beat raises the device's lost count, a heartbeat reply resets it
 * through updataTimeRemoteDevice, and the count decides the connected flag pushed to listeners.
 * The list exists only after the first pushRemoteDevice, and the other methods assume it does.
 */
package com.jallafen.socket.socketserver.client.ap;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.socketserver.bean.RemoteDevice;
import com.jallafen.socket.socketserver.bean.RequstPacketBase;
import com.jallafen.socket.socketserver.client.UdpClient;
import com.jallafen.socket.socketserver.commond.MessageConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApUdpClient extends UdpClient {
    List<RemoteDevice> list;

    public ApUdpClient(OnReciveUdpDataListener serverListener) {
        super(serverListener);
    }

    public ApUdpClient(int port, OnReciveUdpDataListener serverListener) {
        super(port, serverListener);
    }

    @Override
    public void removeAllRemoteDevice() {
        // Clears the same list object listeners were given, then notifies them with it empty.
        list.clear();
        notifyDeviceListChange(list);
    }

    @Override
    public void updataTimeRemoteDevice(String ip) {
        // ip is not used; the single tracked device is refreshed. The reset lost count is what
        // keeps it marked connected.
        RemoteDevice remoteDevice= list.get(0);
        if (remoteDevice!=null){
            remoteDevice.setLastTime(Calendar.getInstance().getTimeInMillis());
            remoteDevice.setHeartCount(0);
            remoteDevice.setLostHeart(0);
        }
    }

    @Override
    public void pushRemoteDevice(String ip, RemoteDevice remoteDevice) {
        // Created lazily; afterwards it is cleared and refilled, so earlier listeners keep a
        // reference to a list that holds the new device.
        if (null==list)
        list=new ArrayList<>();
        else {
            list.clear();
        }
        list.add(remoteDevice);
        notifyDeviceListChange(list);
    }

    @Override
    public void startHeart() {
         while (isWorking) {
             try {
                 LogZzq.d("ender", "heart start: ");
                 // No beat is sent while the list is empty, but the loop still sleeps and polls.
                 if (list.size()>0) {
                     RemoteDevice remoteDevice=list.get(0);
                     RequstPacketBase base = new RequstPacketBase();
                     base.setClientType("android");
                     base.setValue("0");
                     //判断 设备是否存活
                     int lostCount = remoteDevice.getLostHeart();
                     // More than 5 unanswered beats mark the device disconnected. Listeners are
                     // notified on every tick either way.
                     if (lostCount>5) {
                         LogZzq.d("ender", "lostCount:" + lostCount);
                         remoteDevice.setConnect(false);
                         notifyDeviceListChange(list);
                     }else {
                         remoteDevice.setConnect(true);
                         notifyDeviceListChange(list);
                     }
                     // Each beat sent counts as lost until the device answers.
                     remoteDevice.setLostHeart(lostCount + 1);
                     int count = remoteDevice.getHeartCount();
                     // Counts 0, 1, 2 and 3 send HEART and step up to 4. At 4 the count resets to
                     // 0 and DEVICE_INFO is sent, so one beat in five, every 15 seconds, asks for
                     // device info.
                     if (count==0||count%4!=0){
                         count++;
                         remoteDevice.setHeartCount(count);
                         base.setCmdType(MessageConstants.NET_CMD_HEART);
                     }else {
                         remoteDevice.setHeartCount(0);
                         base.setCmdType(MessageConstants.NET_CMD_DEVICE_INFO);
                     }
                     String data = gson.toJson(base);
                     // Goes to UDP port 11584 at the device's IP; a send failure is only logged.
                     sendPacket(remoteDevice.getIp(), data);
                 }
                 sleep(3000);
             } catch (Exception e) {
                 LogZzq.e("ender", "e: " + e.getMessage());
                 stopRecive();
                 if (socket != null)
                     socket.close();
                 e.printStackTrace();
             }
         }
}
}
