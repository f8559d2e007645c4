/*
 * Download-file request payload: a count byte followed by length-prefixed file names. getByte
 * encodes each non-empty name with the default charset through ByteDataBean and sets fileCount to
 * the number actually written. pares reads the names back as UTF-8 into fileList.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadFileRequsetBean extends ReqBaseData {

    public byte fileCount;
    public List<String> fileList;

    /**
     * Throws when a declared name length is negative or runs past the end of the buffer, comparing
     * by subtraction so the sum cannot overflow.
     */
    private static void checkLenth(byte[] bytes, int position, int lenth) {
        if (lenth < 0 || position > bytes.length || lenth > bytes.length - position) {
            throw new IllegalArgumentException("invalid length: " + lenth);
        }
    }

    @Override
    public byte[] getByte() {
        List<ByteDataBean> dataList = new ArrayList<>();
        int byteDataTotleLenth = 0;
        // fileList must be non-null here. Empty names are dropped, so they are neither written nor
        // counted.
        for (int i = 0; i < fileList.size(); i++) {
            String name = fileList.get(i);
            byte[] temp = name.getBytes();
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
        // The count reflects kept names, not the list size, and must stay at most 255 to fit the
        // byte.
        fileCount = (byte) dataList.size();
        byte[] fileCountBytes = {fileCount};
        // Example: ["a.log", "", "bb"] keeps two names, giving 1 + (4 + 5) + (4 + 2) = 16 bytes.
        byte[] temp = new byte[fileCountBytes.length + totleDataBytes.length];

        System.arraycopy(fileCountBytes, 0, temp, 0, fileCountBytes.length);
        System.arraycopy(totleDataBytes, 0, temp, 0 + fileCountBytes.length, totleDataBytes.length);

        return temp;
    }

    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
        fileCount = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
        indexBegin = indexEnd;
        // A zero count leaves fileList as it was, so a reused bean keeps its earlier list.
        if (fileCount != 0) {
            fileList = new ArrayList<>();
            for (int i = 0; i < (fileCount & 0xFF); i++) {
                indexEnd = indexBegin + CommondConstants.INT_LENTH;
                int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
                indexBegin = indexEnd;
                checkLenth(bytes, indexBegin + offset, lenth);
                indexEnd = indexBegin + lenth;
                byte[] temp = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
                String fileName = new String(temp, "utf-8");
                indexBegin = indexEnd;
                fileList.add(fileName);
            }

        }
    }
}
