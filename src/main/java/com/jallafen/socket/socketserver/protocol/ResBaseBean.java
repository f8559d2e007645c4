/*
 * Builds the outer response frame in the same layout as ReqBaseBean: a 2-byte command, a 4-byte
 * length taken from the payload, then the ResBaseData bytes. It only writes and never parses.
 */
package com.jallafen.socket.socketserver.protocol;

import com.jallafen.socket.socketserver.protocol.bean.IGetByte;
import com.jallafen.socket.socketserver.protocol.bean.ResBaseData;
import com.jallafen.socket.socketserver.utils.ByteUtil;

public class ResBaseBean implements IGetByte {
    public short commond;
    public int lenth;
    public ResBaseData data;

    @Override
    public byte[] getByte() {
        byte[] command = ByteUtil.shortToByte(commond);
        // data must be set before getByte; unlike ReqBaseBean there is no empty-payload branch.
        byte[] content = data.getByte();
        lenth = content.length;
        byte[] lenthBytes = ByteUtil.intToByte(lenth);
        byte[] temp = new byte[lenth + CommondConstants.COMMOND_LENTH + CommondConstants.HEAD_LENTH];
        System.arraycopy(command, 0, temp, 0, command.length);
        System.arraycopy(lenthBytes, 0, temp, command.length, lenthBytes.length);
        System.arraycopy(content, 0, temp, command.length + lenthBytes.length, content.length);
        return temp;
    }


}
