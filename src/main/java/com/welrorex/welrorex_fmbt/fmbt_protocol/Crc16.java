package com.welrorex.welrorex_fmbt.fmbt_protocol;

/**
 * CRC-16 with a reflected polynomial: bits are shifted out to the right, and the polynomial is
 * applied when the bit shifted out is 1.
 */
public class Crc16 {

    private final int polynomial;

    public Crc16(int polynomial) {
        this.polynomial = polynomial;
    }

    public long calculate(byte[] data, int initialValue) {
        int crc = initialValue & 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ polynomial : crc >>> 1;
            }
        }
        return crc;
    }
}
