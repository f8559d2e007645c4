/*
 * Receives an integer network state when connectivity changes.
 */
package com.jallafen.socket.listener;

public interface OnNetWorkChangeListener {
	void onNetChange(int state);
}
