package com.jallafen.socket.socketserver.protocol.bean;

import java.io.UnsupportedEncodingException;

/**
 * Fills fields from bytes. Every implementation reads relative to offset and ignores begin.
 */
public interface IPareseByte {

    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception;

}
