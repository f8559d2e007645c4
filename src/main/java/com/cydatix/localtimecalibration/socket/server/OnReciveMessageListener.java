/*
 * Callback carrying a received message string and the sender's IP address.
 */
package com.cydatix.localtimecalibration.socket.server;

public interface OnReciveMessageListener {
    void onReciverMessage(String msg,String ipaddress);
}
