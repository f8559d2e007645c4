/*
 * Checks that ByteUtil writes shorts, ints and longs high byte first and reads them back
 * unchanged, zero, extremes and negatives included, and that it writes bytes as hex.
 */
package com.jallafen.socket.socketserver.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void numbersRoundTripInNetworkOrder() {
        // 10010 is 0x271a, so the high byte 0x27 comes first.
        assertArrayEquals(new byte[]{0x27, 0x1a}, ByteUtil.shortToByte((short) 10010));
        assertArrayEquals(new byte[]{0, 0, 1, 2}, ByteUtil.intToByte(258));
        for (short s : new short[]{0, 10043, Short.MIN_VALUE, -1}) {
            assertEquals(s, ByteUtil.byteToShort(ByteUtil.shortToByte(s)));
        }
        for (int i : new int[]{0, 65536 + 7, Integer.MAX_VALUE, -2}) {
            assertEquals(i, ByteUtil.byteToInt(ByteUtil.intToByte(i)));
        }
        for (long l : new long[]{0L, 1797513297902L, Long.MIN_VALUE, -3L}) {
            assertEquals(l, ByteUtil.byteToLong(ByteUtil.longToByte(l)));
        }
        // Lowercased so the check holds for either letter case.
        assertEquals("00aabbcc", ByteUtil.bytesToHexString(new byte[]{0, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc}).toLowerCase());
    }
}
