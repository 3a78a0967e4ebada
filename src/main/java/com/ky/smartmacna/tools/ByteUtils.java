/*
 * Byte helpers for packet checksums and readable hex logging.
 */
package com.ky.smartmacna.tools;

/**
 * 字节工具
 */
public class ByteUtils {

    /**
     * 校验码：除最后一个字节（校验位）外所有字节的异或
     */
    public static byte byteXOR(byte[] bytes) {
        byte xor = 0;
        // Stops before the last index. For example, {0x01, 0x02, 0x00} gives 0x01 ^ 0x02 = 0x03,
        // while an empty or one-byte array gives 0.
        for (int i = 0; i < bytes.length - 1; i++) {
            xor ^= bytes[i];
        }
        return xor;
    }

    /**
     * 转为十六进制字符串，用于日志，如 AA 55 01
     */
    public static String byteArrayTo16String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Masking with 0xFF turns negative bytes into 0 to 255, so -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
