/*
 * Feeds hand-built packets, given as hex strings, to the static checks of FMBT_Protocol: CRC
 * validity, telling status packets from other replies, the packet count, prefix matching through
 * ByteUtils, and keeping 32-bit values unsigned when parsing.
 */
package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrorex.welrorex_fmbt.fmbt_protocol.ByteUtils;
import com.welrorex.welrorex_fmbt.fmbt_protocol.FMBT_Protocol;

import org.junit.Test;

import java.util.LinkedHashMap;

/**
 * The checks FMBT_Protocol makes of the tracker's packets, through ByteUtils and Crc16.
 */
public class ProtocolTest {

    /** The counter resets of MainActivity and the status request of Commands, CRLF left off. */
    private static final String[] APP_PACKETS = {
            "464D42580000000100040000017C", "464D4258000022220006000084" + "1E",
            "464D4258000033330008000005" + "80", "464D425800004444000A000049" + "DF",
            "464D425800000543000200005AE4"};

    @Test
    public void packetsAreValidOnlyWithTheirCrc() {
        for (String hex : APP_PACKETS) {
            byte[] packet = FMBT_Protocol.hexStringToByteArray(hex);
            assertTrue(hex, FMBT_Protocol.isDataPacketValid(packet));
            // Flipping one bit of byte 6 while leaving every other byte as it was must make the
            // packet invalid.
            packet[6] ^= 0x10;
            assertFalse(hex, FMBT_Protocol.isDataPacketValid(packet));
        }
    }

    @Test
    public void statusPacketsAreToldFromCountsAndOtherReplies() {
        byte[] count = FMBT_Protocol.hexStringToByteArray("464D42580000054300010001050000");
        assertTrue(FMBT_Protocol.isStatusData(count));
        // The two packets differ only at bytes 9 and 12; only the first is read as a count, giving
        // 5, while the second gives -1.
        assertEquals(5, FMBT_Protocol.getPacketCount(count));
        byte[] data = FMBT_Protocol.hexStringToByteArray("464D42580000054300020001060000");
        assertEquals(-1, FMBT_Protocol.getPacketCount(data));
        // Unlike both packets above, its bytes 4 to 7 are not 00 00 05 43.
        assertFalse(FMBT_Protocol.isStatusData(FMBT_Protocol.hexStringToByteArray(APP_PACKETS[0])));
        assertFalse("too short for the code", FMBT_Protocol.isStatusData("FMBX".getBytes()));
        assertFalse(FMBT_Protocol.isFMBTProtocol("FMB".getBytes()));
        // Bytes 4 to 7 of the count packet are 00 00 05 43, and hex 43 is 67.
        assertTrue(ByteUtils.startsWith(count, 4, new byte[]{0, 0, 5, 67}));
        // The packet has 15 bytes, so a match at offset 28 runs past its end and must return false
        // rather than throw.
        assertFalse(ByteUtils.startsWith(count, 28, new byte[]{0, 0, 5}));
    }

    @Test
    public void unsigned32BitValuesKeepTheirValue() {
        // Sent data 3000000000 as uint32 and records 0xFFFFFFFF as u32.
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, String> status = FMBT_Protocol.parseDataPacket(FMBT_Protocol.hexStringToByteArray(
                "464D4258000005430002000F" + "03" + "022005B2D05E00" + "021D16FFFFFFFF" + "0000"));
        // 3000000000 is above 2147483647, so a signed int read would turn negative; the parsed
        // text keeps the unsigned value.
        assertEquals("3000000000", status.get("data_sent_this_month"));
        // This value comes back as hex text, not as -1 or 4294967295.
        assertEquals("0xFFFFFFFF", status.get("record_sent_count"));
    }
}
