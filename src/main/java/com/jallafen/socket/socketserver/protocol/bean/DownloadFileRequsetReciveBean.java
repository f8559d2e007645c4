/*
 * Receive-status payload of a single byte, read from bytes[offset] and written back as a one-byte
 * array.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DownloadFileRequsetReciveBean extends ReqBaseData {

    public byte recivestatu;

    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
        recivestatu = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
    }

    @Override
    public byte[] getByte() {
        return new byte[]{recivestatu};
    }
}
