/*
 * Log-listing reply. It holds a 2-byte result code and, on success, a file count byte, an 8-byte
 * total length and length-prefixed file names. pares decodes the names as UTF-8 and writes each
 * one to the Android debug log. getByte rebuilds the same layout from fileList, skipping empty
 * names and setting fileCount to the number it keeps. A non-zero code carries only the 2-byte code
 * in both directions.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import android.util.Log;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetLogAckBean extends ResBaseData {

    public byte fileCount;
    public long allLenth;
    public List<String> fileList;

    @Override
    public void pares(byte[] bytes, int begin, int offset) {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.RESULT_CODE_LENTH;
        resultCode = ByteUtil.byteToShort(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
        indexBegin = indexEnd;
        // The payload after the code is present only for code 0.
        if (resultCode == 0) {
            indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
            fileCount = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
            indexBegin = indexEnd;

            // allLenth is read as-is and not compared with the names that follow.
            indexEnd = indexBegin + CommondConstants.LONG_LENTH;
            allLenth = ByteUtil.byteToLong(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
            indexBegin = indexEnd;
            // The count is compared as a signed byte, so only values 1 to 127 produce names; 0x80
            // and above read as negative and leave fileList unchanged.
            if (fileCount > 0) {
                fileList = new ArrayList<>();
                for (int i = 0; i < fileCount; i++) {
                    indexEnd = indexBegin + CommondConstants.INT_LENTH;
                    int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
                    indexBegin = indexEnd;
                    checkLenth(bytes, indexBegin + offset, lenth);
                    indexEnd = indexBegin + lenth;
                    byte[] temp = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
                    String fileName ="";
                    try {
                         fileName = new String(temp, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Every parsed name goes to logcat under the tag "socketlog".
                    Log.d("socketlog","filename"+fileName);
                    indexBegin = indexEnd;
                    fileList.add(fileName);
                }

            }
        }
    }

    /**
     * Throws when a name length is negative or would read past the end of the buffer.
     */
    private static void checkLenth(byte[] bytes, int position, int lenth) {
        if (lenth < 0 || position > bytes.length || lenth > bytes.length - position) {
            throw new IllegalArgumentException("invalid length: " + lenth);
        }
    }

    @Override
    public byte[] getByte() {
        byte[] reponse = ByteUtil.shortToByte(resultCode);
        // The lists and totals below are built only for code 0, and then fileList must be
        // non-null.
        if (resultCode == 0) {
            byte[] alllenthBytes = ByteUtil.longToByte(allLenth);
            List<ByteDataBean> dataList = new ArrayList<>();
            int byteDataTotleLenth = 0;
            for (int i = 0; i < fileList.size(); i++) {
                String name = fileList.get(i);
                byte[] temp = name.getBytes();
                // Names are encoded with the default charset, and empty names are skipped.
                if (temp != null && temp.length > 0) {
                    ByteDataBean byteDataBean = new ByteDataBean();
                    byteDataBean.data = temp;
                    byteDataBean.lenth = temp.length;
                    dataList.add(byteDataBean);
                    byteDataTotleLenth += temp.length + CommondConstants.INT_LENTH;
                }
            }
            byte[] totleDataBytes = new byte[byteDataTotleLenth];
            int temPosition = 0;
            for (ByteDataBean byteDataBean : dataList) {
                byte[] bean = byteDataBean.getByte();
                System.arraycopy(bean, 0, totleDataBytes, temPosition, bean.length);
                temPosition += bean.length;
            }
            // The count holds the kept names, so it can be smaller than fileList.size().
            fileCount= (byte) dataList.size();
            byte[] fileCountBytes = {fileCount};
            // Size is 2 + 1 + 8 + entries. Example: one name "x.log" gives 2 + 1 + 8 + 4 + 5 = 20
            // bytes.
            byte[] temp = new byte[reponse.length + fileCountBytes.length + alllenthBytes.length + totleDataBytes.length];

            System.arraycopy(reponse, 0, temp, 0, reponse.length);
            System.arraycopy(fileCountBytes, 0, temp, 0+reponse.length, fileCountBytes.length);
            System.arraycopy(alllenthBytes, 0, temp, 0+reponse.length+fileCountBytes.length, alllenthBytes.length);
            System.arraycopy(totleDataBytes, 0, temp, 0+reponse.length+fileCountBytes.length + alllenthBytes.length, totleDataBytes.length);

            return temp;
        }
        return reponse;
    }
}
