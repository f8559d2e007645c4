/*
 * A thread that binds a DatagramSocket when it is constructed and, once started, runs a subclass
 * heartbeat loop on a second thread alongside a blocking receive loop that hands each packet to
 * the listener. Both loops run while isWorking is true. stopRecive clears the flag and closes the
 * socket, and the close also wakes a receive that is waiting. Subclasses keep the device list and
 * push it to the registered listeners through notifyDeviceListChange.
 */
package com.jallafen.socket.socketserver.client;

import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.jallafen.socket.listener.OnDeviceListChangeListener;
import com.jallafen.socket.listener.OnReciveUdpDataListener;
import com.jallafen.socket.listener.SendUdpMessageCallback;
import com.jallafen.socket.socketserver.bean.RemoteDevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract  class UdpClient extends Thread {
    /**
     * Read by both the receive loop and the heartbeat loop; stopRecive sets it false to end them.
     */
    public  boolean isWorking=true;
    /**
     * Local port to bind; 11584 unless the two-argument constructor replaces it.
     */
    public int port=11584;
    public DatagramSocket socket;
    public DatagramPacket sendPacket;
    public OnReciveUdpDataListener listener;
    /**
     * Registration skips duplicates; all access is synchronized on this client.
     */
    private List<OnDeviceListChangeListener<RemoteDevice>> onDeviceListChangeListeners=new ArrayList<>();
    public Gson gson;
    public UdpClient(int port,OnReciveUdpDataListener serverListener){
        this.listener=serverListener;
        // Assigned before init so the socket binds to this port rather than the default.
        this.port=port;
        init();
    }
    public UdpClient(OnReciveUdpDataListener serverListener){
        this.listener=serverListener;
        init();
    }

    /**
     * Runs from the constructor, so the socket is bound before start(). On failure the error is
     * only logged and socket stays null, and run() then ends the client.
     */
    protected void  init(){
        gson=new Gson();

        try {
            socket=new DatagramSocket(port);
        } catch (IOException e) {
            LogZzq.e("ender","客户端 IOException:"+e.getMessage());
            e.printStackTrace();
        }
    }



    @Override
    public void run() {
        super.run();
        // A port that init could not bind leaves nothing to receive on or send from.
        if (socket==null){
            stopRecive();
            return;
        }
        // Set again here, so both loops begin with the flag true.
        isWorking=true;
        LogZzq.d("ender","udp客户端 run isWorking"+isWorking);
        // The heartbeat gets its own thread because ReceiveServerSocketData blocks this one until
        // the client stops.
        MyHeartThread myHeartThread=new MyHeartThread();
        myHeartThread.start();
        ReceiveServerSocketData();
    }

    private class MyHeartThread extends Thread{
        @Override
        public void run() {
            super.run();
            startHeart();
        }
    }
    public abstract void startHeart();



    /**
     * 持续接收服务器数据
     */
    public void  ReceiveServerSocketData(){
        try {
            //定义一个存放数据的字节数组
            byte[] data =new byte[1024];
            //定义一个接收数据的包裹对象
            DatagramPacket packet = new DatagramPacket(data,data.length);
            // The flag is only checked between packets. A thread blocked in receive is released by
            // stopRecive closing the socket, which raises the SocketException handled below.
            // Datagrams longer than the 1024-byte buffer are truncated.
            while (isWorking){
                //清空缓存
                Arrays.fill(data,(byte)0);

                //等待服务器发送内容过来
                socket.receive(packet);

                LogZzq.d("ender","服务器IP："+packet.getAddress().getHostAddress()+"服务器Port:"+packet.getPort());
                // getData returns the whole buffer, not just the bytes received. Zeroing it on
                // each pass and calling trim drops the leftovers: a 20-byte packet after a 40-byte
                // one would otherwise carry 20 stale bytes.
                LogZzq.d("ender","服务器data："+   new String(packet.getData()).trim());
                if (listener!=null){
                    listener.onReciveData(packet);
                }
            }
            // Reached only when the flag clears between packets without an exception.
            socket.close();
        } catch (SocketException e) {
            LogZzq.e("ender","e: "+e.getMessage());
            stopRecive();
            e.printStackTrace();
        } catch (IOException e) {
            LogZzq.e("ender","e: "+e.getMessage());
            stopRecive();
            e.printStackTrace();
        }
    }
    /**
     * Same send with no one to report success or failure to.
     */
    public void sendPacket(String ip,String data)  {
      sendPacket(ip,data,null);
    }

    /**
     * Failures are logged and passed to callback.onError instead of being thrown, and onSuccess
     * fires only after socket.send returns.
     */
    public void sendPacket(String ip,String data,SendUdpMessageCallback callback)  {
        try {
            InetAddress serverAddr = InetAddress.getByName(ip);//Internet Protocol
            byte[] bytes=data.getBytes();
            // The destination port is always 11584, whatever local port this client bound.
            sendPacket = new DatagramPacket(bytes, bytes.length, serverAddr, 11584);
            socket.send(sendPacket);
            LogZzq.d("ender","sendPacket to "+ip+" port:"+port+" data: "+data);
            if (callback!=null)
                callback.onSuccess();
        } catch (SocketException e) {
            LogZzq.e("ender","e: "+e.getMessage());
            if (callback!=null)
                callback.onError(e);
            e.printStackTrace();
        } catch (UnknownHostException e) {
            LogZzq.e("ender","e: "+e.getMessage());
            if (callback!=null)
                callback.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            LogZzq.e("ender","e: "+e.getMessage());
            if (callback!=null)
                callback.onError(e);
            e.printStackTrace();
        }
    }
    /**
     * Can run twice when closing the socket makes the receive loop throw and call back in; the
     * null check makes the second call do nothing.
     */
    public void stopRecive(){
        isWorking=false;
        if (socket!=null){
            socket.close();
            socket=null;
        }
    }
    public synchronized void registOnDeviceListChangeListener(OnDeviceListChangeListener<RemoteDevice> onDeviceListChangeListener){
        if (!onDeviceListChangeListeners.contains(onDeviceListChangeListener))
            onDeviceListChangeListeners.add(onDeviceListChangeListener);
    }
    public synchronized void unRegistOnDeviceListChangeListener(OnDeviceListChangeListener<RemoteDevice> onDeviceListChangeListener){
        if (onDeviceListChangeListeners.contains(onDeviceListChangeListener))
            onDeviceListChangeListeners.remove(onDeviceListChangeListener);
    }

    /**
     * Being synchronized with register and unregister keeps the listener list from changing
     * mid-loop. Listeners run on the caller's thread, and each receives the same list object.
     */
    public synchronized void notifyDeviceListChange(List<RemoteDevice>list){
        for (OnDeviceListChangeListener<RemoteDevice> onDeviceListChangeListener: onDeviceListChangeListeners) {
            onDeviceListChangeListener.onChange(list);
        }
    }
    public abstract void updataTimeRemoteDevice(String ip);
    public abstract void pushRemoteDevice(String ip,RemoteDevice remoteDevice);
    public abstract void removeAllRemoteDevice();
}
