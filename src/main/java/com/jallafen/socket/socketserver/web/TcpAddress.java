/*
 * Holds a server IP and port, both as package-visible strings.
 */
package com.jallafen.socket.socketserver.web;

public class TcpAddress {
    String ip;
    String port;
}
