/*
 * Builds and reads the outer request frame: a 2-byte command, a 4-byte content length, then the
 * payload bytes. getByte asks the nested ReqBaseData for its bytes and prefixes the header. pares
 * reads the header, then picks a payload bean from the command code and has it parse the bytes
 * that follow the header. The lenth field is overwritten by both methods, so it always reflects
 * the last write or read.
 */
package com.jallafen.socket.socketserver.protocol;

import com.jallafen.socket.socketserver.protocol.bean.CompareFileRequstBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetReciveBean;
import com.jallafen.socket.socketserver.protocol.bean.IGetByte;
import com.jallafen.socket.socketserver.protocol.bean.IPareseByte;
import com.jallafen.socket.socketserver.protocol.bean.ReqBaseData;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ReqBaseBean implements IGetByte, IPareseByte {
    public short commond;
    public int lenth;
    public ReqBaseData data;


    /**
     * The frame size is payload length + 6. For example, command 10030 with a 45-byte
     * CompareFileRequstBean payload gives a 51-byte array, and the payload starts at index 6.
     */
    @Override
    public byte[] getByte() {
        byte[] commondByte = ByteUtil.shortToByte(commond);
        byte[] content = null;
        if (data != null) {
            content = data.getByte();
            lenth = content.length;
            byte[] lenthBytes = ByteUtil.intToByte(lenth);
            byte[] temp = new byte[lenth + CommondConstants.COMMOND_LENTH + CommondConstants.HEAD_LENTH];
            System.arraycopy(commondByte, 0, temp, 0, commondByte.length);
            System.arraycopy(lenthBytes, 0, temp, commondByte.length, lenthBytes.length);
            if (lenth > 0) {
                System.arraycopy(content, 0, temp, commondByte.length + lenthBytes.length, content.length);
            }
            return temp;
        }else {
            lenth =0;
            byte[] lenthBytes = ByteUtil.intToByte(lenth);
            byte[] temp = new byte[lenth + CommondConstants.COMMOND_LENTH + CommondConstants.HEAD_LENTH];
            System.arraycopy(commondByte, 0, temp, 0, commondByte.length);
            System.arraycopy(lenthBytes, 0, temp, commondByte.length, lenthBytes.length);
            return temp;
        }

    }


    /**
     * Reads the command at offset to offset+2 and the length at offset+2 to offset+6. Both index
     * variables count from 0 and have offset added only when bytes are copied.
     */
    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.COMMOND_LENTH;
        commond = ByteUtil.byteToShort(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
        indexBegin = indexEnd;
        indexEnd = indexBegin + CommondConstants.HEAD_LENTH;
        lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));

        Arrays.copyOfRange(bytes, 0, lenth + 8);
        // The payload is dispatched only for a positive declared length. A zero length, or a
        // screen or log request, leaves data unchanged, which is null on a fresh bean; unknown
        // codes also leave it untouched.
        if (lenth > 0) {
            switch (this.commond) {
                case CommondConstants.MSG_REQ_SCREEN:
                case CommondConstants.MSG_REQ_LOG: {
                }
                break;
                case CommondConstants.MSG_REQ_COMPARE_FILE: {
                    data = new CompareFileRequstBean();
                    // indexEnd + offset is offset + 6, so the payload bean starts reading right
                    // after the header.
                    data.pares(bytes, indexBegin + offset, indexEnd + offset);
                }
                break;
                case CommondConstants.MSG_REQ_DOWNLOAD_FILE: {
                    data = new DownloadFileRequsetBean();
                    data.pares(bytes, indexBegin + offset, indexEnd + offset);
                }
                break;
                case CommondConstants.MSG_REQ_DOWNLOAD_RECIVEDATA: {
                    data = new DownloadFileRequsetReciveBean();
                    data.pares(bytes, indexBegin + offset, indexEnd + offset);
                }
                break;
            }
        }
    }

}
