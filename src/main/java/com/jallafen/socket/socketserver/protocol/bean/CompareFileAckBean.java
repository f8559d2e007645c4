/*
 * Compare-file reply: a 2-byte result code, followed on success (code 0) by a count byte and that
 * many result bytes. pares and getByte use the same layout, and a non-zero code carries no list.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CompareFileAckBean extends ResBaseData {
  public   byte resultCount;
  public byte[] resultList;
    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.RESULT_CODE_LENTH;
        this.resultCode = ByteUtil.byteToShort(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
        indexBegin = indexEnd;
        // On a non-zero code resultCount keeps its old value and only resultList is cleared.
        if (resultCode == 0) {
            indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
            resultCount = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
            indexBegin = indexEnd;
            // Masking reads the count unsigned, so a byte of 0xC8 means 200 bytes, not -56.
            indexEnd = indexBegin + (resultCount & 0xFF);
            resultList = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
        }else {
            resultList = null;
        }
    }

    @Override
    public byte[] getByte() {
        if (resultCode != 0){
            return ByteUtil.shortToByte(resultCode);
        }
        // Size is count + 3. With count 4 the array is [code, code, 4, r0, r1, r2, r3], which
        // needs resultList to hold at least resultCount entries.
        byte[] temp = new byte[(resultCount & 0xFF) + CommondConstants.BYTE_LENTH + CommondConstants.RESULT_CODE_LENTH];
        byte[] tempCode = ByteUtil.shortToByte(resultCode);
        temp[0] = tempCode[0];
        temp[1] = tempCode[1];
        for (int i = 2; i < temp.length; i++) {
            if (i == 2){
                temp[i] = resultCount;
            }else {
                temp[i] = resultList[i-3];
            }
        }
        return temp;
    }
}
