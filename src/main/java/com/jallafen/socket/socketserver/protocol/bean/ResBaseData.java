/*
 * Response payload base; resultCode defaults to -1 until a parse or caller sets it.
 */
package com.jallafen.socket.socketserver.protocol.bean;

public abstract class ResBaseData implements IGetByte, IPareseByte {
    public short resultCode = -1;
}
