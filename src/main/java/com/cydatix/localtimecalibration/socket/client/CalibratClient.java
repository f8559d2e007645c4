/*
 * Receives UDP time broadcasts through a ScheduleReciveDataThread and passes each parsed
 * millisecond value to an ISetTime delegate. The constructor builds the thread and its listener,
 * start() launches it and stop() ends reception.
 */
package com.cydatix.localtimecalibration.socket.client;

import android.util.Log;

import java.net.DatagramPacket;

public class CalibratClient{
    ISetTime setTimeDelegete;
    ScheduleReciveDataThread scheduleReciveDataThread ;
    public CalibratClient(ISetTime delegete){
        setTimeDelegete=delegete;
        scheduleReciveDataThread=new ScheduleReciveDataThread(new OnReciveUdpDataListener() {
            @Override
            public void onReciveData(DatagramPacket packet) {
                // The receive buffer is zero-filled before each datagram, so trim() strips the
                // trailing NUL padding of the whole 1024-byte array; "12345" followed by zeros
                // becomes "12345".
                String  data = new String(packet.getData()).trim();
                if (data!=null){
                    try {
                        Long time = Long.valueOf(data);
                        setTimeDelegete.setTime(time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.e("ender", "calibrate "+"NumberFormatException:" + e.getMessage());
                    }
                }
            }
        });

    }
/**
 * A Thread can only be started once, so calling start() again throws IllegalThreadStateException.
 */
public void start(){
    scheduleReciveDataThread.start();
}
public void stop(){
    scheduleReciveDataThread.stopRecive();
}

}
