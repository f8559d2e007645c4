/*
 * Takes a new server address; WebTcpClient reconnects on each call.
 */
package com.jallafen.socket.socketserver.web;

public interface GetWebAddressCallback {
    void onChange(String serverIP, int serverPort);
}
