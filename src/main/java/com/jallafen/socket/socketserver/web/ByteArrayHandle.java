/*
 * Builds and reads length-prefixed frames: a 4-byte head, a 4-byte body length, the body, and a
 * 4-byte tail, so 12 bytes of overhead. encode writes a frame. A reader passes the first 8 bytes
 * to getDataLenth to learn how many more to read, then passes the whole frame to decode. Head and
 * tail bytes are written but not checked on reading.
 */
package com.jallafen.socket.socketserver.web;

import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.util.Arrays;

public class ByteArrayHandle {
    /**
     * encode copies exactly four bytes from each marker, so arrays given to the setters need at
     * least four.
     */
    private byte[] head = {(byte)0x00,(byte)0xaa,(byte)0xbb,(byte)0xcc};
    private byte[] tail = {(byte)0x00,(byte)0xaa,(byte)0xbb,(byte)0xcc};
    public void setHead(byte[] head) {
        this.head = head;
    }
    public void setTail(byte[] tail) {
        this.tail = tail;
    }
    /** 
     * 將字串封裝成：head + 包體长度(4bite整型) + 包體 + tail的形式 
     */  
    public byte[] encode(byte[] contentBytes) {
        if(contentBytes == null) return contentBytes;
        int contentLenth = contentBytes.length;
        // A 5-byte body gives a 17-byte frame: head at 0-3, length at 4-7, body at 8-12, tail at
        // 13-16.
        byte[] src = new byte[contentLenth+8+4];  
        System.arraycopy(head, 0, src, 0, 4);
        System.arraycopy(ByteUtil.intToByte(contentLenth), 0, src, 4, 4);  
        System.arraycopy(contentBytes, 0, src, 8, contentBytes.length);  
        System.arraycopy(tail, 0, src, contentLenth+8, 4);
        return src;
    }
    
    public int getDataLenth(byte[] data){
    	int contentLenth = ByteUtil.byteToInt(Arrays.copyOfRange(data, 4, 8));
    	// The upper bound keeps contentLenth+12 from overflowing int.
    	if (contentLenth < 0 || contentLenth > Integer.MAX_VALUE - 12)
    		throw new IllegalArgumentException("invalid packet length: " + contentLenth);
    	if(data.length < contentLenth+8+4)
    		return contentLenth+8+4-data.length;
    	else return 0;
    }
    
    /** 
     * 解碼：從封包中取出包體 
     */  
    public byte[] decode(byte[] src) {
        if (src == null)  return src;
        if (src.length > 12) {
            int contentLenth = ByteUtil.byteToInt(Arrays.copyOfRange(src, 4, 8));  
            if (contentLenth < 0 || contentLenth > Integer.MAX_VALUE - 12) return null;
            if (src.length >= (contentLenth+12) ) {
                // Only the body is kept; the tail and any bytes after it are dropped.
                src = Arrays.copyOfRange(src, 8, contentLenth+8);  
            }else return null;
        }else return null; 
        return src;
	} 
}
