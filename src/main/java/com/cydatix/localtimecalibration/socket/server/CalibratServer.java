/*
 * Broadcasts this device's current clock as decimal milliseconds text through a
 * ScheduleSendDataThread. The thread is created by the field initializer, before the constructor
 * registers a callback that ignores both success and error. start() launches it and stop() ends
 * sending.
 */
package com.cydatix.localtimecalibration.socket.server;

import java.util.Calendar;

public class CalibratServer {
    ScheduleSendDataThread udpScheduleSendDataThread  = new ScheduleSendDataThread(new IGetTime() {
        @Override
        public String getTime() {
            // Calendar gives epoch milliseconds, turned into a string such as "12345" that the
            // receiving side parses with Long.valueOf.
            return Calendar.getInstance().getTimeInMillis()+"";
        }
    });
    public CalibratServer(){
        udpScheduleSendDataThread.registSendMessageListener(new SendMessageCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    public void start(){
        if (udpScheduleSendDataThread!=null){
            udpScheduleSendDataThread.start();
        }
    }
    public  void stop(){
        if (udpScheduleSendDataThread!=null){
            udpScheduleSendDataThread.stopSend();
        }
    }
}
