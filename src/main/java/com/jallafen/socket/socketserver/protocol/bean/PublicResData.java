/*
 * Plain reply payload carrying only the 2-byte result code, read from offset and written back
 * unchanged.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PublicResData extends ResBaseData {
    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.RESULT_CODE_LENTH;
        resultCode = ByteUtil.byteToShort(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
    }

    @Override
    public byte[] getByte() {
        // Since resultCode defaults to -1, an unset reply still emits those two bytes.
        return ByteUtil.shortToByte(resultCode);
    }
}
