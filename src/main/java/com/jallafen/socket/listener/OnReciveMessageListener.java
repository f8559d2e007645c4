/*
 * Receives a text message together with the sender's IP address.
 */
package com.jallafen.socket.listener;

/**
 * 接收消息监听器
 *
 * 
 */
public interface OnReciveMessageListener {
	
	public void onReciverMessage(String ip,String content);

}
