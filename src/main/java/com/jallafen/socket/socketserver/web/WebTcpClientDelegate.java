/*
 * Supplies a server address by calling back a GetWebAddressCallback.
 */
package com.jallafen.socket.socketserver.web;

public interface WebTcpClientDelegate {
    void getTcpAddress(GetWebAddressCallback callback);
}
