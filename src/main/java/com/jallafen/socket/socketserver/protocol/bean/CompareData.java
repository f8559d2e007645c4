/*
 * One name/md5 pair in a file-compare request. getByte writes each string as a 4-byte length
 * followed by its bytes. CompareFileRequstBean.pares reads the same layout back into these public
 * fields.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;

public class CompareData implements IGetByte, IPareseByte {

    public CompareData() {
    }

    public CompareData(String name, String md5) {
        this.name = name;
        this.md5 = md5;
    }

    public String name;
    public String md5;
    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException {

    }

    @Override
    public byte[] getByte() {
        // String.getBytes uses the platform default charset, while CompareFileRequstBean.pares
        // decodes with UTF-8.
        byte[] nameByte = name.getBytes();
        byte[] md5Byte = md5.getBytes();
        byte[] lenth = ByteUtil.intToByte(nameByte.length);
        byte[] md5Lenth = ByteUtil.intToByte(md5Byte.length);

        // Example: a 3-byte name and a 4-byte md5 string give 4 + 3 + 4 + 4 = 15 bytes.
        byte[] temp = new byte[nameByte.length + md5Byte.length + lenth.length + md5Lenth.length];
        int fromPosition = 0;
        System.arraycopy(lenth, 0, temp, fromPosition, lenth.length);
        fromPosition += lenth.length;
        System.arraycopy(nameByte, 0, temp, fromPosition, nameByte.length);
        fromPosition += nameByte.length;

        System.arraycopy(md5Lenth, 0, temp, fromPosition, md5Lenth.length);
        fromPosition += md5Lenth.length;
        System.arraycopy(md5Byte, 0, temp, fromPosition, md5Byte.length);

        return temp;

    }
}
