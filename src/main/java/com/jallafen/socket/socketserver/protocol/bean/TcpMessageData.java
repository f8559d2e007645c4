/*
 * Holds a message's raw bytes together with an IP address string.
 */
package com.jallafen.socket.socketserver.protocol.bean;

public class TcpMessageData {
    public String ip;
    public byte[] data;
}
