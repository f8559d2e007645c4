/*
 * Reports whether sending a UDP packet succeeded or failed.
 */
package com.jallafen.socket.listener;

/** 发送UDP数据包后的回调  */
public interface SendUdpMessageCallback {
	void onSuccess();

	void onError(Exception e);
}
