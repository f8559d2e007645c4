/*
 * Callback invoked with each UDP datagram that the receive thread gets.
 */
package com.cydatix.localtimecalibration.socket.client;

import java.net.DatagramPacket;

public interface OnReciveUdpDataListener {
     void onReciveData(DatagramPacket packet);
}
