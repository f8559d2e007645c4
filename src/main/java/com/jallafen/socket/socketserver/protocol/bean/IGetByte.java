/*
 * Serialization contract: getByte returns the wire bytes of the implementing frame or payload.
 */
package com.jallafen.socket.socketserver.protocol.bean;

public interface IGetByte {

    public byte[] getByte();
}
