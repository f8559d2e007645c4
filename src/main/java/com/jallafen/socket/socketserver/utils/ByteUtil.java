package com.jallafen.socket.socketserver.utils;

/**
 * Number <-> byte[] conversion for the LAN protocol and the web frame. Every method uses
 * big-endian (network) order: the most significant byte comes first.
 */
public class ByteUtil {

    public static byte[] shortToByte(short value) {
        return toBytes(value, 2);
    }

    public static byte[] intToByte(int value) {
        return toBytes(value, 4);
    }

    public static byte[] longToByte(long value) {
        return toBytes(value, 8);
    }

    /**
     * Reads all given bytes, most significant first, and keeps the low 16 bits.
     */
    public static short byteToShort(byte[] bytes) {
        return (short) toLong(bytes);
    }

    public static int byteToInt(byte[] bytes) {
        return (int) toLong(bytes);
    }

    public static long byteToLong(byte[] bytes) {
        return toLong(bytes);
    }

    /**
     * 两位大写十六进制一个字节，无分隔符，例如 {0x0a, -1} -> "0AFF"。
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xFF).toUpperCase();
            if (hv.length() < 2) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    private static byte[] toBytes(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    private static long toLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
