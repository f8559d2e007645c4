/*
 * Receives each raw UDP datagram, including its data and source.
 */
package com.jallafen.socket.listener;

import java.net.DatagramPacket;

public interface OnReciveUdpDataListener {
	void onReciveData(DatagramPacket packet);
}
