/*
 * Checks ByteUtils.byteXOR, which XORs every byte except the last one.
 */
package com.ky.smartmacna.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void theChecksumIsTheXorOfEveryByteButTheChecksumSlot() {
        // AA^55=FF, ^01=FE, ^02=FC, ^03=FF and ^01=FE; the final 0x00 is excluded from the XOR.
        byte[] heat1 = {(byte) 0xAA, 0x55, 0x01, 0x02, 0x03, 0x01, 0x00};
        assertEquals((byte) 0xFE, ByteUtils.byteXOR(heat1));
        heat1[6] = (byte) 0xFE;
        assertEquals((byte) 0xFE, ByteUtils.byteXOR(heat1));
    }
}
