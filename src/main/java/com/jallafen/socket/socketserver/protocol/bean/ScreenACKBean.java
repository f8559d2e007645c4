/*
 * Encodes and decodes the body of a screen reply. The body holds a short result code and, only
 * when that code is 0, a one-byte file count, a time value, a total length and a run of
 * length-prefixed file names. getByte writes these fields in the same order that pares reads them,
 * so a change to one must be mirrored in the other. A nonzero result code is sent and read alone.
 */
package com.jallafen.socket.socketserver.protocol.bean;

import android.util.Log;

import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenACKBean extends ResBaseData{
    public long time;
    public long allLenth;
    /**
     * getByte sets this from the number of non-empty names. Through the byte cast a count above
     * 127 turns negative, and pares then reads no names at all.
     */
    public byte fileCount;
    public List<String> fileList;
    @Override
    public byte[] getByte() {
        byte[] result=ByteUtil.shortToByte(resultCode);
        if(resultCode==0) {
            byte[] timeBytes = ByteUtil.longToByte(time);
            byte[] allLen = ByteUtil.longToByte(allLenth);
            List<ByteDataBean> byteDataList = new ArrayList<ByteDataBean>();
            int sumSize = 0;
            // Names that encode to zero bytes are dropped, so the count sent can be smaller than
            // fileList.size().
            for (String s : fileList) {
                byte[] dataB = s.getBytes();
                if (dataB != null && dataB.length > 0) {
                    ByteDataBean byteDataBean = new ByteDataBean();
                    byteDataBean.lenth = dataB.length;
                    byteDataBean.data = dataB;
                    byteDataList.add(byteDataBean);
                    // The buffer size assumes each ByteDataBean.getByte returns INT_LENTH length
                    // bytes followed by the data. For names of 5 and 2 bytes, sumSize is 7 + 2 *
                    // INT_LENTH.
                    sumSize += byteDataBean.lenth + CommondConstants.INT_LENTH;
                }
            }
            byte[] fileDate = new byte[sumSize];
            int pos = 0;
            for (ByteDataBean byteDataBean : byteDataList) {
                byte[] byteData = byteDataBean.getByte();
                System.arraycopy(byteData, 0, fileDate, pos, byteData.length);
                pos += byteData.length;
            }
            fileCount=(byte)byteDataList.size();
            byte[] countData={(byte)byteDataList.size()};
            // Layout: result code, count, time, total length, then the names, which is the order
            // pares walks.
            byte[] resultall = new byte[result.length+timeBytes.length+countData.length+allLen.length+ fileDate.length];
            pos=0;
            System.arraycopy(result, 0, resultall, pos,result.length);
            pos+=result.length;
            System.arraycopy(countData, 0, resultall, pos,countData.length);
            pos+=countData.length;
            System.arraycopy(timeBytes, 0, resultall, pos,timeBytes.length);
            pos+=timeBytes.length;
            System.arraycopy(allLen, 0, resultall, pos,allLen.length);
            pos+=allLen.length;
            System.arraycopy(fileDate, 0, resultall, pos,fileDate.length);
            return resultall;
        }else{
            return result;
        }
    }

    @Override
    public void pares(byte[] data, int begin, int start) {
        // Reading begins at start, which ClientMessageHandle passes as 6, just past the command
        // and length header. Arrays.copyOfRange pads with zeros when end passes data.length but
        // from does not, so a short buffer yields zero-valued fields instead of an exception.
        int from=start;
        int end=start+CommondConstants.RESULT_CODE_LENTH;
        resultCode=ByteUtil.byteToShort(Arrays.copyOfRange(data,from,end));

        if(resultCode==0){
            from=end;
            end=from+CommondConstants.FILECOUNT_LENTH;
            byte[] countdata=Arrays.copyOfRange(data,from,end);
            fileCount=countdata[0];

            from=end;
            end=from+CommondConstants.TIME_LENTH;
            byte[] timeBytes=Arrays.copyOfRange(data,from,end);
            time=ByteUtil.byteToLong(timeBytes);
            from=end;
            end=from+CommondConstants.FILEALL_LENTH;
            byte[] alllenth=Arrays.copyOfRange(data,from,end);
            allLenth=ByteUtil.byteToLong(alllenth);
            // fileList is replaced only when the count is positive. Otherwise it keeps its earlier
            // value, which is null on a fresh instance.
            if(fileCount>0){
                fileList=new ArrayList<String>();
                for(int i=0;i<fileCount;i++){
                    from=end;
                    end=from+CommondConstants.FILE_NAME_LENTH_LENTH;
                    byte[] filenamelenthbyte= Arrays.copyOfRange(data,from,end);
                    int filenamelenth=ByteUtil.byteToInt(filenamelenthbyte);
                    // A negative length, or one longer than the bytes left, stops the loop.
                    // fileList then holds only the names read so far.
                    if(filenamelenth<0||filenamelenth>data.length-end){
                        break;
                    }
                    from=end;
                    end=from+ filenamelenth;
                    byte[] filenamebyte=Arrays.copyOfRange(data,from,end);
                    String filename="";
                    try {
                        // Names are decoded as UTF-8; if that charset is refused, an empty string
                        // is added in its place.
                        filename=new String(filenamebyte, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d("ender", "filename"+filename);
                    fileList.add(filename);
                }
            }
        }

    }
}
