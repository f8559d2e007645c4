/*
 * Receives an integer state whenever the Wi-Fi state changes.
 */
package com.jallafen.socket.listener;

public interface OnWifiChangeListener {
	void onWifiChange(int state);
}
