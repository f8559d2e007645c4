/*
 * Runs a background thread that binds a UDP socket when constructed and then blocks receiving
 * datagrams, handing each one to a listener until stopped. The port is 11680 unless the
 * constructor is given another. The field initializer runs before either constructor body, so
 * init() binds to whichever value is set by then. A bind failure leaves socket null, and run()
 * then returns at once. stopRecive() clears the working flag and closes the socket, which unblocks
 * a pending receive with a SocketException that also ends the loop.
 */
package com.cydatix.localtimecalibration.socket.client;

import com.solratro.zzqlog.log.LogZzq;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

public class ScheduleReciveDataThread extends Thread {
    public boolean   isWorking=true;
    public  int port=11680;
    public DatagramSocket socket;
    public OnReciveUdpDataListener listener;
    public ScheduleReciveDataThread(int port,OnReciveUdpDataListener listener){
        this.listener=listener;
        this.port=port;
        init();
    }
    public ScheduleReciveDataThread(OnReciveUdpDataListener listener){
        this.listener=listener;
        init();
    }
    protected void init(){
        try {
            socket = new DatagramSocket(port);
        } catch (IOException e){
            LogZzq.e("ender", "calibrate"+"客户端 IOException:" + e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        super.run();
        ReceiveServerSocketData();
    }

    /**
     * 接收服务器端的数据
     */
    public void ReceiveServerSocketData() {
        // The port could not be bound in init(), so there is nothing to receive on.
        if (socket == null) {
            return;
        }
        try {
            // One buffer and one packet are reused for every datagram. The buffer is zeroed each
            // pass so that a shorter message, read as the whole array, keeps no bytes of a longer
            // earlier one.
            byte [] data=new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            while(isWorking) {
                Arrays.fill( data, (byte) 0 );
                socket.receive(packet);
                LogZzq.d("ender", " calibrate"+"服务器IP："+packet.getAddress().getHostAddress()+"服务器Port:"+packet.getPort());
                LogZzq.d("ender", " calibrate"+"服务器data："+new String(packet.getData()).trim());
                if (listener!=null){
                    listener.onReciveData(packet);
                }
            }
            socket.close();
        } catch (SocketException e) {
            LogZzq.e("ender", "calibrate "+"e: " + e.getMessage());
            // Any socket error, including the close done by stopRecive() from another thread, ends
            // reception for good, because the thread is never restarted.
            stopRecive();
            e.printStackTrace();
        } catch (IOException e) {
            LogZzq.e("ender", "calibrate "+"e: " + e.getMessage());
            stopRecive();
            e.printStackTrace();
        }
    }
    /**
     * Callable from another thread. Closing the socket is what wakes a blocked receive(), since
     * the flag alone is only checked between datagrams.
     */
    public void stopRecive(){
        isWorking=false;
        if (socket!=null){
            socket.close();
            socket=null;
        }

    }
}
