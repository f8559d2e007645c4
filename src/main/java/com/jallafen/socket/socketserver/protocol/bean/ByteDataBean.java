/*
 * Writes one length-prefixed blob: a 4-byte lenth, then the data bytes.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

public class ByteDataBean implements IGetByte {
    public int lenth;
    public byte[] data;


    @Override
    public byte[] getByte() {
        byte[] lentharr = ByteUtil.intToByte(lenth);
        // The buffer is sized from data.length, so lenth must equal data.length for the prefix to
        // describe the bytes written.
        byte[] totle = new byte[CommondConstants.INT_LENTH + data.length];
        System.arraycopy(lentharr, 0, totle, 0, lentharr.length);
        System.arraycopy(data, 0, totle, lentharr.length, data.length);
        return totle;
    }
}
