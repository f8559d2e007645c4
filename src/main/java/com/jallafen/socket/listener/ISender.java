/*
 * Sends either text or raw bytes to a peer.
 */
package com.jallafen.socket.listener;

public interface ISender {
	void sendData(String str);

	void sendData(byte[] data);

}
