/*
 * Runs a background thread that repeatedly asks an IGetTime for a string and sends it as a UDP
 * datagram to DEST_IP:DEST_PORT. It sends from a socket bound locally on port 11680. Each outcome
 * is reported to an optional SendMessageCallback. stopSend() clears the working flag, closes the
 * socket and interrupts the thread if it is sleeping, so the loop exits after its current pass.
 * The final close at the end of the loop covers a stop that arrives while no send is in progress.
 */
package com.cydatix.localtimecalibration.socket.server;

import com.solratro.zzqlog.log.LogZzq;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ScheduleSendDataThread extends Thread {

    // lxy.lan.addr: a host points the LAN broadcast elsewhere (the start command and tests: this machine)
    private static final String DEST_IP = System.getProperty("lxy.lan.addr", "255.255.255.255");
    /**
     * Same number as the default port the client receive thread binds.
     */
    private static final int DEST_PORT = 11680;

    private IGetTime mGetDataDelegate;
    private String sendData;
    public DatagramSocket socket;
    public DatagramPacket sendPacket;
    /**
     * Local bind port of this socket, numerically equal to DEST_PORT.
     */
    private int port=11680;
    private boolean isWorking=true;
    private SendMessageCallback sendUdpMessageCallback;
    /**
     * True only during the sleep that follows a successful send; stopSend() uses it to decide
     * whether an interrupt is needed to cut that sleep short.
     */
    public boolean isSleep =false;
    public ScheduleSendDataThread(IGetTime getData){
        this.mGetDataDelegate=getData;
        init();
    }
    public void registSendMessageListener(SendMessageCallback callback){
        sendUdpMessageCallback = callback;
    }

    public void unRegistOnReciverMessageListener(){
        sendUdpMessageCallback = null;
    }
    /**
     * Closing the socket makes any later send fail with an IOException. The interrupt breaks a
     * pending sleep of up to one minute, so the loop sees isWorking false sooner.
     */
    public void stopSend(){
        isWorking=false;
        if(socket!=null){
            socket.close();
        }
        if (isSleep){
            this.interrupt();
        }
    }
    /**
     * 初始化Socket
     */
    private void init() {
        try {
            socket = new DatagramSocket(port);
        } catch (IOException e) {
            LogZzq.e("ender", "calibrate 创建异常 e: " + e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        super.run();
       sendData();
    }


    /**
     * 向前端控制系统发送数据
     */
    private void sendData() {
        if(socket==null){
            return ;
        }
        // Trace: count starts at 1, and sends one to four each sleep 1 s while count rises to 5.
        // The fifth send sleeps 60 s and resets count to 0, which the increment turns back into 1,
        // so the cycle repeats.
        int count=1;
        while (isWorking) {
            try {
                // The host is resolved on every pass, so a bad lxy.lan.addr value fails each
                // iteration with an UnknownHostException, handled below as an IOException.
                InetAddress destAddress = InetAddress.getByName(DEST_IP);

                sendData = mGetDataDelegate.getTime();
                LogZzq.d("ender", "发送数据" + sendData);
                // The payload is encoded with the platform default charset. A digits-only time
                // string gives one byte per character.
                DatagramPacket sendPacket = new DatagramPacket(sendData.getBytes(),sendData.getBytes().length, destAddress, DEST_PORT);
                socket.send(sendPacket);
                if(sendUdpMessageCallback!=null){
                    sendUdpMessageCallback.onSuccess();
                }
                isSleep=true;
                // every fifth broadcast is followed by a one-minute pause
                if (count%5==0){
                    sleep(60*1000);
                    count=0;
                }else {
                    sleep(1000);
                }
                count++;
                isSleep=false;
            } catch (InterruptedException e){
                LogZzq.e("ender", "calibrate 发送异常 e: " + e.getMessage());
                e.printStackTrace();
                if(sendUdpMessageCallback!=null){
                    sendUdpMessageCallback.onError(e);
                }
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                LogZzq.e("ender", "calibrate 发送异常 e: " + e.getMessage());
                e.printStackTrace();
                if(sendUdpMessageCallback!=null){
                    sendUdpMessageCallback.onError(e);
                }
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        socket.close();
    }


}
