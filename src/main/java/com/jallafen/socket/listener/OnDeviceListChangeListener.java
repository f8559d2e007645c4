/*
 * Receives the full updated device list whenever it changes.
 */
package com.jallafen.socket.listener;

import java.util.List;

public interface OnDeviceListChangeListener<T> {
	void onChange(List<T> remoteDeviceList);
}
