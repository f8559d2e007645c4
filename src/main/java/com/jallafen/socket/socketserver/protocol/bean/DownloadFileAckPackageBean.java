/*
 * Download-file reply payload. It holds a 2-byte result code and, on success, a format byte, a
 * flag byte, a length-prefixed file name and length-prefixed file data. pares reads this layout
 * starting at offset and decodes the name as UTF-8. getByte writes the same layout, or only the
 * code when the code is non-zero. getByte can also change resultCode itself, so calling it can
 * alter the bean's state.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.util.Arrays;

public class DownloadFileAckPackageBean extends ResBaseData {

    public DownloadFileAckPackageBean() {
    }

    /**
     * Arguments follow the wire order: format, flag, name, data.
     */
    public DownloadFileAckPackageBean(byte formate, byte flage, String filename, byte[] fileData) {
        this.formate = formate;
        this.flage = flage;
        this.filename = filename;
        this.fileData = fileData;
    }

    public byte formate;
    public byte flage;
    public String filename;
    public byte[] fileData;

    @Override
    public void pares(byte[] bytes, int begin, int offset) throws Exception {
        int indexBegin = 0;

        int indexEnd = indexBegin + CommondConstants.RESULT_CODE_LENTH;
        resultCode = ByteUtil.byteToShort(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
        indexBegin = indexEnd;
        // The remaining fields are read only on code 0; otherwise they keep their previous values.
        if (resultCode == 0) {
            indexEnd = indexBegin + CommondConstants.FILEFOMATE_LENTH;
            formate = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
            indexBegin = indexEnd;

            indexEnd = indexBegin + CommondConstants.BYTE_LENTH;
            flage = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset)[0];
            indexBegin = indexEnd;

            indexEnd = indexBegin + CommondConstants.INT_LENTH;
            int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
            indexBegin = indexEnd;
            // Rejects a name length that is negative or would overrun the buffer.
            checkLenth(bytes, indexBegin + offset, lenth);
            indexEnd = indexBegin + lenth;
            byte[] temp = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
            filename = new String(temp, "utf-8");
            indexBegin = indexEnd;

            // DAT_LENTH gives the data length a 4-byte prefix, and the data is checked against the
            // buffer the same way.
            indexEnd = indexBegin + CommondConstants.DAT_LENTH;
            lenth = ByteUtil.byteToInt(Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset));
            indexBegin = indexEnd;
            checkLenth(bytes, indexBegin + offset, lenth);
            indexEnd = indexBegin + lenth;
            fileData = Arrays.copyOfRange(bytes, indexBegin + offset, indexEnd + offset);
        }

    }

    private static void checkLenth(byte[] bytes, int position, int lenth) {
        if (lenth < 0 || position > bytes.length || lenth > bytes.length - position) {
            throw new IllegalArgumentException("invalid length: " + lenth);
        }
    }

    /**
     * Writes the code first, because the error path returns just those two bytes.
     */
    @Override
    public byte[] getByte() {
        byte[] response = ByteUtil.shortToByte(resultCode);
        if (resultCode == 0) {
            byte[] formateBytes = {formate};
            byte[] flageBytes = {flage};

            // A missing or empty name turns the reply into error code 2, stored into resultCode,
            // and only the 2-byte code is returned.
            if ((filename == null) || (filename.equals(""))) {
                resultCode = 2;
                response = ByteUtil.shortToByte(resultCode);
                return response;
            }
            byte[] fileNameBytes = filename.getBytes();
            byte[] lengBytes = ByteUtil.intToByte(fileNameBytes.length);

            int datLenth;
            if (fileData == null || fileData.length == 0) {
                datLenth = 0;
            } else {
                datLenth = fileData.length;
            }
            byte[] datLenthBytes = ByteUtil.intToByte(datLenth);
            // Size is 2 + 1 + 1 + name + 4 + 4 + data. Example: a 7-byte name and 100 data bytes
            // give 119. With null or empty data the trailing length is 0 and no data bytes follow.
            int temp = response.length + formateBytes.length + flageBytes.length + fileNameBytes.length + lengBytes.length+datLenthBytes.length;
            if (datLenth>0){
                temp+=fileData.length;
            }
            byte[] content = new byte[temp];
            int formPisition = 0;
            System.arraycopy(response, 0, content, formPisition, response.length);
            formPisition += response.length;
            System.arraycopy(formateBytes, 0, content, formPisition, formateBytes.length);
            formPisition += formateBytes.length;

            System.arraycopy(flageBytes, 0, content, formPisition, flageBytes.length);
            formPisition += flageBytes.length;

            System.arraycopy(lengBytes, 0, content, formPisition, lengBytes.length);
            formPisition += lengBytes.length;
            System.arraycopy(fileNameBytes, 0, content, formPisition, fileNameBytes.length);
            formPisition += fileNameBytes.length;

            System.arraycopy(datLenthBytes, 0, content, formPisition, datLenthBytes.length);
            // The position is advanced past the data-length field only when data follows, since
            // nothing else is written after it.
            if (datLenth>0){
                formPisition += datLenthBytes.length;
                System.arraycopy(fileData, 0, content, formPisition, fileData.length);
            }

            return content;
        }
        return response;

    }

}
