/*
 * Compare-file request payload: a count byte followed by that many name/md5 pairs, each string
 * written as a 4-byte length plus its bytes. pares decodes the strings as UTF-8 into
 * compareDataList. getByte delegates each pair to CompareData.getByte and sets fileCount from the
 * list size. A zero count reads back as a null list.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompareFileRequstBean extends ReqBaseData {
    public byte fileCount;
    public List<CompareData> compareDataList;

    @Override
    public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {
        int indexBegin = 0;
        int indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
        fileCount = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
        indexBegin = indexEnd;
        // The count is taken unsigned in the loop, so 0xFF means 255 entries.
        if (fileCount != 0) {
            compareDataList = new ArrayList<>();
            for (int i = 0; i < (fileCount & 0xFF); i++) {
                CompareData data = new CompareData();
                indexEnd = indexBegin + CommondConstants.INT_LENTH;
                int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
                indexBegin = indexEnd;
                // Each declared string length is checked against the remaining buffer before
                // copying.
                checkLenth(bytes, indexBegin + offset, lenth);
                indexEnd = indexBegin + lenth;
                byte[] temp = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
                data.name = new String(temp, "utf-8");
                indexBegin = indexEnd;

                indexEnd = indexBegin + CommondConstants.INT_LENTH;
                lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
                indexBegin = indexEnd;
                checkLenth(bytes, indexBegin + offset, lenth);
                indexEnd = indexBegin + lenth;
                temp = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
                data.md5 = new String(temp, "utf-8");
                indexBegin = indexEnd;
                compareDataList.add(data);
            }

        } else {
            compareDataList = null;
        }

    }

    /**
     * Throws IllegalArgumentException when the length is negative, the position is past the end,
     * or the length runs past the end. Comparing against bytes.length - position avoids
     * overflowing position + lenth. Example: 20 bytes, position 18, length 5 gives 5 > 2, so it
     * throws.
     */
    private static void checkLenth(byte[] bytes, int position, int lenth) {
        if (lenth < 0 || position > bytes.length || lenth > bytes.length - position) {
            throw new IllegalArgumentException("invalid length: " + lenth);
        }
    }

    @Override
    public byte[] getByte() {
        // An empty or null list yields a zero-length payload with no count byte at all.
        if (compareDataList == null || compareDataList.size() <= 0) {
            return new byte[]{};
        }
        // The count is one byte, so the list must hold at most 255 pairs for it to match.
        fileCount = (byte) compareDataList.size();

        List<byte[]> list = new ArrayList<>();
        int fromPosition = 0;
        for (int i = 0; i < compareDataList.size(); i++) {
            CompareData data = compareDataList.get(i);
            byte[] temp = data.getByte();
            list.add(temp);
            fromPosition += temp.length;
        }
        // The extra byte reserves slot 0 for the count.
        fromPosition += CommondConstants.BYTE_LENTH;
        byte[] content = new byte[fromPosition];
        fromPosition = 0;
        content[fromPosition] = fileCount;
        fromPosition++;
        for (byte[] temp : list) {
            System.arraycopy(temp, 0, content, fromPosition, temp.length);
            fromPosition += temp.length;
        }
        return content;
    }
}
