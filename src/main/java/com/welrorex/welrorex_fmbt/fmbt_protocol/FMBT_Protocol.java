/*
 * Decodes binary packets that begin with the ASCII bytes 'FMBX' into an ordered map of named,
 * human-readable values, and offers header checks for such packets. parseDataPacket checks the
 * prefix, reads the packet number and a length field from fixed header offsets, then walks the
 * payload as a run of parameters, each a two-byte key, a one-byte type tag and a value. fieldEnd
 * checks that a whole parameter fits before any byte is read, the type switch turns the value into
 * text, and getMapEntry maps the key to a field name and a display form. The remaining static
 * helpers do the byte, hex, date and unit conversions. isFMBTProtocol, getPacketCount,
 * isDataPacketValid and isStatusData each read the header on their own, without shared state.
 */
package com.welrorex.welrorex_fmbt.fmbt_protocol;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class FMBT_Protocol {

    /**
     * Four-byte prefix that parseDataPacket and isFMBTProtocol require at the very start of a
     * packet.
     */
    public static byte[] PROTOCOL = new byte[]{'F', 'M', 'B', 'X'};
    /**
     * getPacketCount compares this with bytes 8 to 10 of a packet, and reads a count only on an
     * exact match.
     */
    public static byte[] PACKET_COUNT = new byte[]{0, 1};
    public static byte[] DATA_SENT = new byte[]{0, 0, 0, 1};
    public static byte[] DATA_RECEIVED = new byte[]{0, 0, 34, 34};
    public static byte[] SMS_SENT = new byte[]{0, 0, 51, 51};
    public static byte[] SMS_RECEIVED = new byte[]{0, 0, 68, 68};

    /**
     * isStatusData compares these four bytes with the packet bytes starting at offset 4.
     */
    private static byte[] STATUS_REQUEST = new byte[]{0, 0, 5, 67};

    /**
     * One-byte type tags that follow each two-byte key in the payload. fieldEnd and the
     * parseDataPacket switch must stay in step: fieldEnd sets how many bytes a tag takes, and the
     * switch decodes exactly that many.
     */
    private static final int _byte = 0x00;
    private static final int _sbyte = 0x01;
    private static final int _int16 = 0x02;
    private static final int _uint16 = 0x03;
    private static final int _int32 = 0x04;
    private static final int _uint32 = 0x05;
    private static final int _int64 = 0x06;
    private static final int _uint64 = 0x07;
    private static final int _float = 0x08;
    private static final int _double = 0x09;
    /**
     * The tags jump from 0x09 to 0x10, so any byte from 0x0A to 0x0F falls to the default branches
     * and counts as an unknown type.
     */
    private static final int _string = 0x10;
    private static final int __uint32 = 0x11;
    private static final int _byte6 = 0x12;
    private static final int _byteX = 0x13;
    /**
     * These four tags read the same widths as the unsigned tags above them, but the switch writes
     * their values as zero-padded uppercase hex with a 0x prefix instead of decimal.
     */
    private static final int _u8 = 0x14;
    private static final int _u16 = 0x15;
    private static final int _u32 = 0x16;
    private static final int _u64 = 0x17;
    /**
     * Array tag: a two-byte unsigned length follows the tag, then that many raw bytes, which the
     * switch writes as spaced hex pairs.
     */
    private static final int _arrX = 0x18;

    /**
     * These readers wrap the array in a ByteBuffer, which reads big-endian by default. Each reads
     * only its first 2, 4 or 8 bytes and ignores any extra bytes. A shorter array makes the buffer
     * throw BufferUnderflowException.
     */
    public static double getDouble(byte[] b) {
        return ByteBuffer.wrap(b).getDouble();
    }

    public static float getFloat(byte[] b) {
        return ByteBuffer.wrap(b).getFloat();
    }

    public static short getInt16(byte[] b) {
        return ByteBuffer.wrap(b).getShort();
    }

    /**
     * Masking the signed short gives 0 to 65535: {0xFF, 0xFE} reads as -2 and comes back as 65534.
     */
    public static int getUInt16(byte[] b) {
        return ByteBuffer.wrap(b).getShort() & 0xFFFF;
    }

    public static int getInt32(byte[] b) {
        return ByteBuffer.wrap(b).getInt();
    }

    /**
     * Masked to 0-4294967295: {0xB2, 0xD0, 0x5E, 0x00} gives 3000000000.
     */
    public static long getUInt32(byte[] b) {
        return ByteBuffer.wrap(b).getInt() & 0xFFFFFFFFL;
    }

    public static long getInt64(byte[] b) {
        return ByteBuffer.wrap(b).getLong();
    }

    public static long getUInt64(byte[] b) {
        return ByteBuffer.wrap(b).getLong() & 0xFFFFFFFFFFFFFFFFL;
    }

    /**
     * Drops the sign of a Java byte: (byte) 0xFF, which is -1, gives 255.
     */
    public static int getByte(byte b) {
        return b & 0xFF;
    }

    /**
     * Returns a two-element array of field name and display value. parseDataPacket puts the pair
     * in its map unless the name is "not found". Enum-like keys turn known codes into labels.
     * Scaled keys divide or multiply the decimal text, and a few keys pass through a helper such
     * as round, longToIp or calculateDateTime. Every other key keeps the raw text. The value text
     * comes from the type switch, so a key's branch must match the text its type produces.
     */
    private static String[] getMapEntry(byte[] ioKey, String ioValue) {

        String[] entry;

        // The key is read as an unsigned 16-bit number so that the large decimal labels further
        // down can match. 40100 is 0x9CA4, which is negative as a signed short and would never
        // reach its case without the 0xFFFF mask.
        switch (ByteBuffer.wrap(ioKey).getShort() & 0xFFFF) {

            // GNS information

            case 0x0100: {
                // Like most enum-style cases, a code outside the listed ones gives an empty label
                // rather than the raw number.
                entry = new String[]{"fix_status", "0".equals(ioValue) ? "No fix" : "1".equals(ioValue) ? "Fix" : ""};
                break;
            }
            case 0x0101: {
                entry = new String[]{"module_status", "0".equals(ioValue) ? "ON" : "1".equals(ioValue) ? "GPS sleep" : "2".equals(ioValue) ? "Deep sleep" : ""};
                break;
            }
            case 0x0102: {
                // Long.valueOf throws NumberFormatException unless the value is decimal integer
                // text, so this key needs an integer-typed field. The same holds for every case
                // below that calls Long.valueOf; a long takes unsigned 32-bit values too.
                entry = new String[]{"time_to_fix", timeConversion(Long.valueOf(ioValue))};
                break;
            }
            case 0x0104: {
                entry = new String[]{"number_of_gps_satellites", ioValue};
                break;
            }
            case 0x0105: {
                entry = new String[]{"number_of_galileo_satellites", ioValue};
                break;
            }
            case 0x0106: {
                entry = new String[]{"number_of_glonass_satellites", ioValue};
                break;
            }
            case 0x0107: {
                entry = new String[]{"number_of_beidou_satellites", ioValue};
                break;
            }
            case 0x0108: {
                entry = new String[]{"total_number_of_satelites", ioValue};
                break;
            }
            case 0x0109: {
                // Latitude, longitude and altitude go through round(…, 6). They expect text with a
                // decimal point, such as a float or double value. Integer text such as "54" has no
                // point and becomes "0.0".
                entry = new String[]{"latitude", round(ioValue, 6)};
                break;
            }
            case 0x010A: {
                entry = new String[]{"longitude", round(ioValue, 6)};
                break;
            }
            case 0x010B: {
                entry = new String[]{"altitude", round(ioValue, 6)};
                break;
            }
            case 0x010C: {
                entry = new String[]{"ground_speed", ioValue};
                break;
            }
            case 0x010D: {
                entry = new String[]{"trace_degree", ioValue};
                break;
            }
            case 0x010E: {
                entry = new String[]{"hdop", ioValue};
                break;
            }
            case 0x010F: {
                entry = new String[]{"pdop", ioValue};
                break;
            }
            case 0x0110: {
                entry = new String[]{"update_count", ioValue};
                break;
            }
            case 0x0111: {
                entry = new String[]{"total_number_of_satellites_in_use", ioValue};
                break;
            }

            // Modem information

            case 0x0200: {
                entry = new String[]{"modem_status", "1".equals(ioValue) ? "Modem on" : "4".equals(ioValue) ? "Deep Sleep" : ""};
                break;
            }
            case 0x0201: {
                entry = new String[]{"sim_state", "0".equals(ioValue) ? "SIM ready" : "1".equals(ioValue) ? "Need PIN" : "2".equals(ioValue) ? "Need PUK" : "3".equals(ioValue) ? "Need PIN2" : "4".equals(ioValue) ? "Need PUK2" : "5".equals(ioValue) ? "SIM state unknown" : ""};
                break;
            }
            case 0x0202: {
                entry = new String[]{"operator_code", ioValue};
                break;
            }
            case 0x0203: {
                entry = new String[]{"signal_level", "0".equals(ioValue) ? "No Signal" : "1".equals(ioValue) ? "Bad Signal" : "2".equals(ioValue) ? "Poor Signal" : "3".equals(ioValue) ? "Fairly Good Signal" : "4".equals(ioValue) ? "Good Signal" : "5".equals(ioValue) ? "Excellent Signal" : ""};
                break;
            }
            case 0x0204: {
                entry = new String[]{"gprs_status", "0".equals(ioValue) ? "GPRS deactivated" : "1".equals(ioValue) ? "GPRS activated" : ""};
                break;
            }
            case 0x0205: {
                entry = new String[]{"sock_0_status", "0".equals(ioValue) ? "Closed" : "1".equals(ioValue) ? "Open" : ""};
                break;
            }
            case 0x0206: {
                entry = new String[]{"sock_0_type", "0".equals(ioValue) ? "TCP" : "1".equals(ioValue) ? "UDP" : "-1".equals(ioValue) ? "Not open" : ""};
                break;
            }
            case 0x0207: {
                entry = new String[]{"sock_0_ip", longToIp(Long.valueOf(ioValue))};
                break;
            }
            case 0x0208: {
                entry = new String[]{"sock_0_port", ioValue};
                break;
            }
            case 0x0209: {
                entry = new String[]{"sock_1_status", "0".equals(ioValue) ? "Closed" : "1".equals(ioValue) ? "Open" : ""};
                break;
            }
            case 0x020A: {
                entry = new String[]{"sock_1_type", "0".equals(ioValue) ? "TCP" : "1".equals(ioValue) ? "UDP" : "-1".equals(ioValue) ? "Not open" : ""};
                break;
            }
            case 0x020B: {
                entry = new String[]{"sock_1_ip", longToIp(Long.valueOf(ioValue))};
                break;
            }
            case 0x020C: {
                entry = new String[]{"sock_1_port", ioValue};
                break;
            }
            case 0x021D: {
                entry = new String[]{"record_sent_count", ioValue};
                break;
            }
            case 0x021E: {
                // Both timestamp keys take seconds since the epoch. "0" is shown as "-" instead of
                // the epoch date.
                entry = new String[]{"last_sent_record_timestamp", calculateDateTime(ioValue)};
                break;
            }
            case 0x021F: {
                entry = new String[]{"last_accepted_record_timestamp", calculateDateTime(ioValue)};
                break;
            }
            case 0x0220: {
                entry = new String[]{"data_sent_this_month", ioValue};
                break;
            }
            case 0x0221: {
                entry = new String[]{"data_received_this_month", ioValue};
                break;
            }
            case 0x0222: {
                entry = new String[]{"sent_sms_count", ioValue};
                break;
            }
            case 0x0223: {
                entry = new String[]{"received_sms_count", ioValue};
                break;
            }
            case 0x0224: {
                entry = new String[]{"sock_0_usage_type", "0".equals(ioValue) ? "AVL Data Sending" : ""};
                break;
            }
            case 0x0225: {
                entry = new String[]{"sock_1_usage_type", "0".equals(ioValue) ? "None" : "1".equals(ioValue) ? "Firmware download" : "2".equals(ioValue) ? "Firmware download" : "3".equals(ioValue) ? "Device configuration" : "4".equals(ioValue) ? "File upload" : "5".equals(ioValue) ? "Fota web" : ""};
                break;
            }
            case 0x0226: {
                // Any value whose length is not exactly 17 characters is replaced by an empty
                // string.
                entry = new String[]{"obd_vin", ioValue.length() == 17 ? ioValue : ""};
                break;
            }
            case 0x0227: {
                entry = new String[]{"obd_protocol", "0".equals(ioValue) ? "Not Detected" : "1".equals(ioValue) ? "SAE J1850 PWM (41.6 kbaud)" : "2".equals(ioValue) ? "SAE J1850 VPW (10.4 kbaud)" : "3".equals(ioValue) ? "ISO 9141-2 (5 baud init, 10.4 kbaud)" : "4".equals(ioValue) ? "ISO 14230-4 KWP (5 baud init, 10.4 kbaud)" : "5".equals(ioValue) ? "ISO 14230-4 KWP (fast init, 10.4 kbaud)" : "6".equals(ioValue) ? "ISO 15765-4 CAN (11 bit ID, 500 kbaud)" : "7".equals(ioValue) ? "ISO 15765-4 CAN (29 bit ID, 500 kbaud)" : "8".equals(ioValue) ? "ISO 15765-4 CAN (11 bit ID, 250 kbaud)" : "9".equals(ioValue) ? "ISO 15765-4 CAN (29 bit ID, 250 kbaud)" : "10".equals(ioValue) ? "SAE J1939 CAN (29 bit ID, 250* kbaud)" : "11".equals(ioValue) ? "USER1 CAN (11* bit ID, 125* kbaud)" : "12".equals(ioValue) ? "USER2 CAN (11* bit ID, 50* kbaud)" : "13".equals(ioValue) ? "ELD" : ""};
                break;
            }
            case 0x0228: {
                entry = new String[]{"lvcan_program_number", ioValue};
                break;
            }
            case 0x0229: {
                // Only the three low bytes appear in the result: 66051 (0x010203) becomes
                // "01-02-03".
                entry = new String[]{"lvcan_sw_version", parseSWVersion(Long.valueOf(ioValue))};
                break;
            }

            // Device information

            case 0x0300: {
                entry = new String[]{"device_name", ioValue};
                break;
            }
            case 0x0301: {
                entry = new String[]{"device_imei", ioValue};
                break;
            }
            case 0x0302: {
                entry = new String[]{"fw_version", ioValue};
                break;
            }
            case 0x0303: {
                entry = new String[]{"rtc_time", calculateDateTime(ioValue)};
                break;
            }
            case 0x0304: {
                entry = new String[]{"device_uptime", ioValue};
                break;
            }
            case 0x0305: {
                entry = new String[]{"power_voltage", ioValue};
                break;
            }
            case 0x0306: {
                entry = new String[]{"battery_voltage_device", ioValue};
                break;
            }
            case 0x0307: {
                entry = new String[]{"battery_charge_level", ioValue};
                break;
            }
            case 0x0308: {
                entry = new String[]{"battery_change_status", "0".equals(ioValue) ? "Not charging" : "1".equals(ioValue) ? "Charging" : ""};
                break;
            }
            case 0x0309: {
                entry = new String[]{"sd_card_status", "0".equals(ioValue) ? "not present" : "1".equals(ioValue) ? "present" : ""};
                break;
            }
            case 0x030A: {
                // Both SD card sizes are divided by 1048576 and truncated to whole units, so
                // "1572864" shows as "1".
                entry = new String[]{"sd_card_free_space", convertToMB(ioValue)};
                break;
            }
            case 0x030B: {
                entry = new String[]{"sd_card_total_space", convertToMB(ioValue)};
                break;
            }
            case 0x030C: {
                // Unlike the cases with an empty fallback, any value other than "0" or "1" is
                // labelled "Spec FW".
                entry = new String[]{"fw_spec_id", "0".equals(ioValue) ? "Unsupported (FW locked)" : "1".equals(ioValue) ? "Base" : "Spec FW"};
                break;
            }

            // OBD

            case 40100: {
                entry = new String[]{"number_of_dtc", ioValue};
                break;
            }
            case 40110: {
                entry = new String[]{"engine_load", ioValue};
                break;
            }
            case 40120: {
                entry = new String[]{"coolant_temp", ioValue};
                break;
            }
            case 40130: {
                entry = new String[]{"short_term_fuel_trip_bank1", ioValue};
                break;
            }
            case 40140: {
                entry = new String[]{"fuel_pressure", ioValue};
                break;
            }
            case 40150: {
                entry = new String[]{"intake_map", ioValue};
                break;
            }
            case 40160: {
                entry = new String[]{"engine_rpm", ioValue};
                break;
            }
            case 40170: {
                entry = new String[]{"vehicle_speed", ioValue};
                break;
            }
            case 40180: {
                entry = new String[]{"timing_advance", ioValue};
                break;
            }
            case 40190: {
                entry = new String[]{"intake_air_temp", ioValue};
                break;
            }
            case 40200: {
                // Scaled cases divide the integer text by a float. "1234" / 100F gives "12.34".
                // The "0" check returns "0" instead of the "0.0" that String.valueOf would give.
                // Negative text also works: "-25" / 10F gives "-2.5".
                entry = new String[]{"maf", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 100F)};
                break;
            }
            case 40210: {
                entry = new String[]{"throttle_position", ioValue};
                break;
            }
            case 40220: {
                entry = new String[]{"run_time_since_engine_start", ioValue};
                break;
            }
            case 40230: {
                entry = new String[]{"distance_traveled_mil_on", ioValue};
                break;
            }
            case 40240: {
                entry = new String[]{"fuel_rail_pressure_relative", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 40250: {
                // This case multiplies instead of dividing: "25" becomes "250.0".
                entry = new String[]{"fuel_rail_pressure_direct", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) * 10F)};
                break;
            }
            case 40260: {
                entry = new String[]{"commanded_egr", ioValue};
                break;
            }
            case 40270: {
                entry = new String[]{"egr_error", ioValue};
                break;
            }
            case 40280: {
                entry = new String[]{"fuel_level", ioValue};
                break;
            }
            case 40290: {
                entry = new String[]{"distance_traveled_codes_cleared", ioValue};
                break;
            }
            case 40300: {
                entry = new String[]{"barometric_pressure", ioValue};
                break;
            }
            case 40310: {
                entry = new String[]{"control_module_voltage", ioValue};
                break;
            }
            case 40320: {
                entry = new String[]{"absolute_load_value", ioValue};
                break;
            }
            case 40330: {
                entry = new String[]{"ambient_air_temp", ioValue};
                break;
            }
            case 40340: {
                entry = new String[]{"time_run_mil_on", ioValue};
                break;
            }
            case 40350: {
                entry = new String[]{"time_since_codes_cleared", ioValue};
                break;
            }
            case 40360: {
                entry = new String[]{"absolute_fuel_rail_pressure", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 40370: {
                entry = new String[]{"hybrid_battery_pack_remaining_life", ioValue};
                break;
            }
            case 40380: {
                entry = new String[]{"engine_oil_temp", ioValue};
                break;
            }
            case 40390: {
                entry = new String[]{"fuel_injector_timing", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 100F)};
                break;
            }
            case 40400: {
                entry = new String[]{"fuel_rate", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 100F)};
                break;
            }
            case 40410: {
                // The same field name is also produced by key 0x0226. Both write one map slot, so
                // whichever of the two is parsed later in a packet replaces the earlier value.
                entry = new String[]{"obd_vin", ioValue};
                break;
            }
            case 40411: {
                entry = new String[]{"obd_fault_codes", ioValue};
                break;
            }

            // LVCAN

            case 45100: {
                entry = new String[]{"lvcan_vehicle_speed", ioValue};
                break;
            }
            case 45110: {
                entry = new String[]{"lvcan_accelerator_pedal_position", ioValue};
                break;
            }
            case 45120: {
                entry = new String[]{"lvcan_fuel_consumed", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45130: {
                entry = new String[]{"lvcan_fuel_level_liters", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45140: {
                entry = new String[]{"lvcan_engine_rpm", ioValue};
                break;
            }
            case 45150: {
                entry = new String[]{"lvcan_total_mileage", ioValue};
                break;
            }
            case 45160: {
                entry = new String[]{"lvcan_fuel_level_percent", ioValue};
                break;
            }
            case 45170: {
                entry = new String[]{"lvcan_door_status", ioValue};
                break;
            }
            case 45180: {
                // Shares its field name with key 0x0228, so both keys write one map slot and the
                // later one parsed wins.
                entry = new String[]{"lvcan_program_number", ioValue};
                break;
            }
            case 45190: {
                entry = new String[]{"lvcan_module_id", ioValue};
                break;
            }
            case 45200: {
                entry = new String[]{"lvcan_engine_work_time", ioValue};
                break;
            }
            case 45210: {
                entry = new String[]{"lvcan_engine_work_time_counted", ioValue};
                break;
            }
            case 45220: {
                entry = new String[]{"lvcan_total_mileage_counted", ioValue};
                break;
            }
            case 45230: {
                entry = new String[]{"lvcan_fuel_consumed_counted", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45240: {
                entry = new String[]{"lvcan_fuel_rate", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45250: {
                entry = new String[]{"lvcan_adblue_level_percent", ioValue};
                break;
            }
            case 45260: {
                entry = new String[]{"lvcan_adblue_level_liters", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45270: {
                entry = new String[]{"lvcan_engine_load", ioValue};
                break;
            }
            case 45280: {
                entry = new String[]{"lvcan_engine_temp", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45290: {
                entry = new String[]{"lvcan_axle_load1", ioValue};
                break;
            }
            case 45300: {
                entry = new String[]{"lvcan_axle_load2", ioValue};
                break;
            }
            case 45310: {
                entry = new String[]{"lvcan_axle_load3", ioValue};
                break;
            }
            case 45320: {
                entry = new String[]{"lvcan_axle_load4", ioValue};
                break;
            }
            case 45330: {
                entry = new String[]{"lvcan_axle_load5", ioValue};
                break;
            }
            case 45340: {
                entry = new String[]{"lvcan_control_state_flags", ioValue};
                break;
            }
            case 45350: {
                entry = new String[]{"lvcan_agricultural_machinery_flags", ioValue};
                break;
            }
            case 45360: {
                entry = new String[]{"lvcan_harvesting_time", ioValue};
                break;
            }
            case 45370: {
                entry = new String[]{"lvcan_area_of_harvest", ioValue};
                break;
            }
            case 45380: {
                entry = new String[]{"lvcan_mowing_efficiency", ioValue};
                break;
            }
            case 45390: {
                entry = new String[]{"lvcan_grain_mown_volume", ioValue};
                break;
            }
            case 45400: {
                entry = new String[]{"lvcan_grain_moisture", ioValue};
                break;
            }
            case 45410: {
                entry = new String[]{"lvcan_harvesting_drum_rpm", ioValue};
                break;
            }
            case 45420: {
                entry = new String[]{"lvcan_gap_under_harvesting_drum", ioValue};
                break;
            }
            case 45430: {
                entry = new String[]{"lvcan_security_state_flags", ioValue};
                break;
            }
            case 45440: {
                entry = new String[]{"lvcan_tachograph_total_vehicle_distance", ioValue};
                break;
            }
            case 45450: {
                entry = new String[]{"lvcan_trip_distance", ioValue};
                break;
            }
            case 45460: {
                entry = new String[]{"lvcan_tachograpg_vehicle_speed", ioValue};
                break;
            }
            case 45470: {
                entry = new String[]{"lvcan_tachograpg_driver_card_pressure", ioValue};
                break;
            }
            case 45480: {
                entry = new String[]{"lvcan_driver_state1", ioValue};
                break;
            }
            case 45490: {
                entry = new String[]{"lvcan_driver_state2", ioValue};
                break;
            }
            case 45500: {
                entry = new String[]{"lvcan_driver1_continious_driving_time", ioValue};
                break;
            }
            case 45510: {
                entry = new String[]{"lvcan_driver2_continious_driving_time", ioValue};
                break;
            }
            case 45520: {
                entry = new String[]{"lvcan_driver1_cumulative_break_time", ioValue};
                break;
            }
            case 45530: {
                entry = new String[]{"lvcan_driver2_cumulative_break_time", ioValue};
                break;
            }
            case 45540: {
                entry = new String[]{"lvcan_driver1_selected_activity_duration", ioValue};
                break;
            }
            case 45550: {
                entry = new String[]{"lvcan_driver2_selected_activity_duration", ioValue};
                break;
            }
            case 45560: {
                entry = new String[]{"lvcan_driver1_cumulative_driving_time", ioValue};
                break;
            }
            case 45570: {
                entry = new String[]{"lvcan_driver2_cumulative_driving_time", ioValue};
                break;
            }
            case 45580: {
                entry = new String[]{"lvcan_driver1_id_high", ioValue};
                break;
            }
            case 45590: {
                entry = new String[]{"lvcan_driver1_id_low", ioValue};
                break;
            }
            case 45600: {
                entry = new String[]{"lvcan_driver2_id_high", ioValue};
                break;
            }
            case 45610: {
                entry = new String[]{"lvcan_driver2_id_low", ioValue};
                break;
            }
            case 45620: {
                entry = new String[]{"lvcan_battery_temp", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 45630: {
                entry = new String[]{"lvcan_battery_level", ioValue};
                break;
            }
            case 45640: {
                entry = new String[]{"lvcan_dtc_faults", ioValue};
                break;
            }
            case 45650: {
                entry = new String[]{"lvcan_slope_of_arm", ioValue};
                break;
            }
            case 45660: {
                entry = new String[]{"lvcan_rotation_of_arm", ioValue};
                break;
            }
            case 45670: {
                entry = new String[]{"lvcan_eject_of_arm", ioValue};
                break;
            }
            case 45680: {
                entry = new String[]{"lvcan_horizontal_distance_arm_vechile", ioValue};
                break;
            }
            case 45690: {
                entry = new String[]{"lvcan_height_arm_above_ground", ioValue};
                break;
            }
            case 45700: {
                entry = new String[]{"lvcan_drill_rpm", ioValue};
                break;
            }
            case 45710: {
                entry = new String[]{"lvcan_amount_of_spread_salt_squere_meter", ioValue};
                break;
            }
            case 45720: {
                entry = new String[]{"lvcan_battery_voltage", ioValue};
                break;
            }
            case 45730: {
                entry = new String[]{"lvcan_amount_of_spread_fine_grained_salt", ioValue};
                break;
            }
            case 45740: {
                entry = new String[]{"lvcan_amount_of_spread_coarse_grained_salt", ioValue};
                break;
            }
            case 45750: {
                entry = new String[]{"lvcan_amount_of_spread_dimix", ioValue};
                break;
            }
            case 45760: {
                entry = new String[]{"lvcan_amount_of_spread_coarse_grained_calcium", ioValue};
                break;
            }
            case 45770: {
                entry = new String[]{"lvcan_amount_of_spread_calcium_chloride", ioValue};
                break;
            }
            case 45780: {
                entry = new String[]{"lvcan_amount_of_spread_sodium_chloride", ioValue};
                break;
            }
            case 45790: {
                entry = new String[]{"lvcan_amount_of_spread_magnesium_chloride", ioValue};
                break;
            }
            case 45800: {
                entry = new String[]{"lvcan_amount_of_spread_gravel", ioValue};
                break;
            }
            case 45810: {
                entry = new String[]{"lvcan_amount_of_spread_sand", ioValue};
                break;
            }
            case 45820: {
                entry = new String[]{"lvcan_width_pouring_left", ioValue};
                break;
            }
            case 45830: {
                entry = new String[]{"lvcan_width_pouring_right", ioValue};
                break;
            }
            case 45840: {
                entry = new String[]{"lvcan_salt_spreader_work_hour", ioValue};
                break;
            }
            case 45850: {
                entry = new String[]{"lvcan_distance_during_salting", ioValue};
                break;
            }
            case 45860: {
                entry = new String[]{"lvcan_load_weight", ioValue};
                break;
            }
            case 45870: {
                entry = new String[]{"lvcan_retarder_load", ioValue};
                break;
            }
            case 45880: {
                entry = new String[]{"lvcan_cruise_time", ioValue};
                break;
            }
            case 45881: {
                entry = new String[]{"lvcan_cng_status", ioValue};
                break;
            }
            case 45882: {
                entry = new String[]{"lvcan_cng_used", ioValue};
                break;
            }
            case 45883: {
                entry = new String[]{"lvcan_cng_level", ioValue};
                break;
            }
            case 45884: {
                entry = new String[]{"lvcan_oil_level", ioValue};
                break;
            }
            case 45885: {
                entry = new String[]{"lvcan_fault_codes", ioValue};
                break;
            }

            // IO elements

            case 50000: {
                // Two-state IO cases map "0" and "1" to labels, and any other value, including a
                // negative one from a signed type, gives "".
                entry = new String[]{"ignition", "0".equals(ioValue) ? "Ignition OFF" : "1".equals(ioValue) ? "Ignition ON" : ""};
                break;
            }
            case 50010: {
                entry = new String[]{"movement", "0".equals(ioValue) ? "No movement" : "1".equals(ioValue) ? "There is movement" : ""};
                break;
            }
            case 50020: {
                entry = new String[]{"data_mode", "0".equals(ioValue) ? "Home on stop" : "1".equals(ioValue) ? "Home on moving" : "2".equals(ioValue) ? "Roaming on stop" : "3".equals(ioValue) ? "Roaming on moving" : "4".equals(ioValue) ? "Unknown on stop" : "5".equals(ioValue) ? "Unknown on moving" : ""};
                break;
            }
            case 50030: {
                entry = new String[]{"gsm_signal", "0".equals(ioValue) ? "No Signal" : "1".equals(ioValue) ? "Bad Signal" : "2".equals(ioValue) ? "Poor Signal" : "3".equals(ioValue) ? "Fairly Good Signal" : "4".equals(ioValue) ? "Good Signal" : "5".equals(ioValue) ? "Excellent Signal" : ""};
                break;
            }
            case 50040: {
                entry = new String[]{"deep_sleep", "0".equals(ioValue) ? "No Sleep" : "1".equals(ioValue) ? "GPS sleep" : "2".equals(ioValue) ? "Deep sleep" : "3".equals(ioValue) ? "Online sleep" : ""};
                break;
            }
            case 50050: {
                entry = new String[]{"gnss_power", "0".equals(ioValue) ? "OFF" : "1".equals(ioValue) ? "ON with fix" : "2".equals(ioValue) ? "ON without fix" : "3".equals(ioValue) ? "In sleep state" : ""};
                break;
            }
            case 50060: {
                // The name "pdop" is also produced by key 0x010F, and "hdop" below by key 0x010E,
                // so these pairs write the same map slots. Here the value is divided by ten, while
                // the GNS keys pass theirs through unchanged.
                entry = new String[]{"pdop", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50070: {
                entry = new String[]{"hdop", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50080: {
                entry = new String[]{"external_voltage", ioValue};
                break;
            }
            case 50090: {
                entry = new String[]{"speed", ioValue};
                break;
            }
            case 50100: {
                entry = new String[]{"cell_id", ioValue};
                break;
            }
            case 50110: {
                entry = new String[]{"area_code", ioValue};
                break;
            }
            case 50120: {
                entry = new String[]{"battery_voltage_io", ioValue};
                break;
            }
            case 50130: {
                entry = new String[]{"battery_current", ioValue};
                break;
            }
            case 50140: {
                entry = new String[]{"operator_code_io", ioValue};
                break;
            }
            case 50150: {
                entry = new String[]{"trip_odometer", ioValue};
                break;
            }
            case 50160: {
                entry = new String[]{"total_odometer", ioValue};
                break;
            }
            case 50170: {
                entry = new String[]{"din1", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50180: {
                entry = new String[]{"ain1", ioValue};
                break;
            }
            case 50190: {
                entry = new String[]{"dout1", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50200: {
                entry = new String[]{"fuel_used_gps", ioValue};
                break;
            }
            case 50210: {
                entry = new String[]{"average_fuel_used_by_gps", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 100F)};
                break;
            }
            case 50220: {
                entry = new String[]{"x_axis", ioValue};
                break;
            }
            case 50230: {
                entry = new String[]{"y_axis", ioValue};
                break;
            }
            case 50240: {
                entry = new String[]{"z_axis", ioValue};
                break;
            }
            case 50250: {
                entry = new String[]{"iccid1", ioValue};
                break;
            }
            case 50260: {
                entry = new String[]{"sd_status", "0".equals(ioValue) ? "SD card not present" : "1".equals(ioValue) ? "SD card present" : ""};
                break;
            }
            case 50270: {
                entry = new String[]{"din2", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50280: {
                entry = new String[]{"din3", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50290: {
                entry = new String[]{"ain2", ioValue};
                break;
            }
            case 50300: {
                entry = new String[]{"dout2", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50310: {
                entry = new String[]{"dallas_temp1", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50320: {
                entry = new String[]{"dallas_temp2", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50330: {
                entry = new String[]{"dallas_temp3", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50340: {
                entry = new String[]{"dallas_temp4", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50350: {
                entry = new String[]{"dallas_id1", ioValue};
                break;
            }
            case 50360: {
                entry = new String[]{"dallas_id2", ioValue};
                break;
            }
            case 50370: {
                entry = new String[]{"dallas_id3", ioValue};
                break;
            }
            case 50380: {
                entry = new String[]{"dallas_id4", ioValue};
                break;
            }
            case 50390: {
                entry = new String[]{"ibutton_id", ioValue};
                break;
            }
            case 50400: {
                entry = new String[]{"rfid", ioValue};
                break;
            }
            case 50410: {
                // "-4" is the only value replaced with an error text. Every other value, including
                // other negatives, passes through unchanged.
                entry = new String[]{"lls_fuel1", "-4".equals(ioValue) ? "read fuel error" : ioValue};
                break;
            }
            case 50420: {
                entry = new String[]{"lls_fuel2", "-4".equals(ioValue) ? "read fuel error" : ioValue};
                break;
            }
            case 50430: {
                entry = new String[]{"lls_fuel3", "-4".equals(ioValue) ? "read fuel error" : ioValue};
                break;
            }
            case 50440: {
                entry = new String[]{"lls_fuel4", "-4".equals(ioValue) ? "read fuel error" : ioValue};
                break;
            }
            case 50450: {
                entry = new String[]{"lls_fuel5", "-4".equals(ioValue) ? "read fuel error" : ioValue};
                break;
            }
            case 50460: {
                // "-128" is matched as text, so the sentinel is recognised only when the key
                // carries a signed type such as _sbyte, whose decimal output can be negative.
                entry = new String[]{"lls_temp1", "-128".equals(ioValue) ? "read temp error" : ioValue};
                break;
            }
            case 50470: {
                entry = new String[]{"lls_temp2", "-128".equals(ioValue) ? "read temp error" : ioValue};
                break;
            }
            case 50480: {
                entry = new String[]{"lls_temp3", "-128".equals(ioValue) ? "read temp error" : ioValue};
                break;
            }
            case 50490: {
                entry = new String[]{"lls_temp4", "-128".equals(ioValue) ? "read temp error" : ioValue};
                break;
            }
            case 50500: {
                entry = new String[]{"lls_temp5", "-128".equals(ioValue) ? "read temp error" : ioValue};
                break;
            }
            case 50510: {
                entry = new String[]{"eco_score", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 100F)};
                break;
            }
            case 50520: {
                entry = new String[]{"bt_user_id", ioValue};
                break;
            }
            case 50530: {
                entry = new String[]{"ble_temp1", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50540: {
                entry = new String[]{"ble_temp2", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50550: {
                entry = new String[]{"ble_temp3", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50560: {
                entry = new String[]{"ble_temp4", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50570: {
                entry = new String[]{"ble_battery1", ioValue};
                break;
            }
            case 50580: {
                entry = new String[]{"ble_battery2", ioValue};
                break;
            }
            case 50590: {
                entry = new String[]{"ble_battery3", ioValue};
                break;
            }
            case 50600: {
                entry = new String[]{"ble_battery4", ioValue};
                break;
            }
            case 50610: {
                entry = new String[]{"ble_humidity1", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50620: {
                entry = new String[]{"ble_humidity2", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50630: {
                entry = new String[]{"ble_humidity3", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50640: {
                entry = new String[]{"ble_humidity4", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50650: {
                // A binary choice: every value other than "0", including an empty string, is shown
                // as "2G".
                entry = new String[]{"network_type", "0".equals(ioValue) ? "3G" : "2G"};
                break;
            }
            case 50660: {
                entry = new String[]{"auth_ibutton", ioValue};
                break;
            }
            case 50670: {
                entry = new String[]{"pulse_cnt_din1", ioValue};
                break;
            }
            case 50680: {
                entry = new String[]{"pulse_cnt_din2", ioValue};
                break;
            }
            case 50690: {
                entry = new String[]{"battery_level", ioValue};
                break;
            }
            case 50700: {
                entry = new String[]{"charger_connected", "0".equals(ioValue) ? "Not Connected" : "On"};
                break;
            }
            case 50710: {
                entry = new String[]{"din4", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 50720: {
                // Unlisted codes here yield null rather than "". parseDataPacket still stores the
                // entry, and LinkedHashMap accepts a null value.
                entry = new String[]{"bt_status", "0".equals(ioValue) ? "BT is disabled" : "1".equals(ioValue) ? "BT Enabled, No device connected" : "2".equals(ioValue) ? "Device connected, BTv3 Only" : "3".equals(ioValue) ? "Device connected, BLE only" : "4".equals(ioValue) ? "Device connected, BLE + BT" : null};
                break;
            }
            case 50730: {
                entry = new String[]{"driving_direction", "0".equals(ioValue) ? "Unknown" : "1".equals(ioValue) ? "Forward" : "2".equals(ioValue) ? "Backward" : null};
                break;
            }
            case 50740: {
                entry = new String[]{"ble_lls_temp1", ioValue};
                break;
            }
            case 50750: {
                entry = new String[]{"ble_lls_fuel1", ioValue};
                break;
            }
            case 50760: {
                entry = new String[]{"ble_lls_batt1", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50770: {
                entry = new String[]{"ble_lls_temp2", ioValue};
                break;
            }
            case 50780: {
                entry = new String[]{"ble_lls_fuel2", ioValue};
                break;
            }
            case 50790: {
                entry = new String[]{"ble_lls_batt2", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50800: {
                entry = new String[]{"ble_lls_temp3", ioValue};
                break;
            }
            case 50810: {
                entry = new String[]{"ble_lls_fuel3", ioValue};
                break;
            }
            case 50820: {
                entry = new String[]{"ble_lls_batt3", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50830: {
                entry = new String[]{"ble_lls_temp4", ioValue};
                break;
            }
            case 50840: {
                entry = new String[]{"ble_lls_fuel4", ioValue};
                break;
            }
            case 50850: {
                entry = new String[]{"ble_lls_batt4", "0".equals(ioValue) ? "0" : String.valueOf(Long.valueOf(ioValue) / 10F)};
                break;
            }
            case 50860: {
                // Any value other than "1" or "2" is shown as "Ignition OFF", including "0" and
                // unexpected codes.
                entry = new String[]{"driving_state", "1".equals(ioValue) ? "Ignition ON" : "2".equals(ioValue) ? "Driving" : "Ignition OFF"};
                break;
            }
            case 50870: {
                entry = new String[]{"driving_records", ioValue};
                break;
            }
            case 50880: {
                entry = new String[]{"gsm_signal_rx0", "0".equals(ioValue) ? "No signal" : "1".equals(ioValue) ? "Bad signal" : "2".equals(ioValue) ? "Poor signal" : "3".equals(ioValue) ? "Fairly good signal" : "4".equals(ioValue) ? "Good signal" : "5".equals(ioValue) ? "Excellent signal" : null};
                break;
            }
            case 50890: {
                entry = new String[]{"lac1", ioValue};
                break;
            }
            case 50900: {
                entry = new String[]{"neigh_cell_id1", ioValue};
                break;
            }
            case 50910: {
                entry = new String[]{"gsm_signal_rx1", "0".equals(ioValue) ? "No signal" : "1".equals(ioValue) ? "Bad signal" : "2".equals(ioValue) ? "Poor signal" : "3".equals(ioValue) ? "Fairly good signal" : "4".equals(ioValue) ? "Good signal" : "5".equals(ioValue) ? "Excellent signal" : null};
                break;
            }
            case 50920: {
                entry = new String[]{"lac2", ioValue};
                break;
            }
            case 50930: {
                entry = new String[]{"neigh_cell_id2", ioValue};
                break;
            }
            case 50940: {
                entry = new String[]{"gsm_signal_rx2", "0".equals(ioValue) ? "No signal" : "1".equals(ioValue) ? "Bad signal" : "2".equals(ioValue) ? "Poor signal" : "3".equals(ioValue) ? "Fairly good signal" : "4".equals(ioValue) ? "Good signal" : "5".equals(ioValue) ? "Excellent signal" : null};
                break;
            }
            case 50950: {
                entry = new String[]{"lac3", ioValue};
                break;
            }
            case 50960: {
                entry = new String[]{"neigh_cell_id3", ioValue};
                break;
            }
            case 50970: {
                entry = new String[]{"gsm_signal_rx3", "0".equals(ioValue) ? "No signal" : "1".equals(ioValue) ? "Bad signal" : "2".equals(ioValue) ? "Poor signal" : "3".equals(ioValue) ? "Fairly good signal" : "4".equals(ioValue) ? "Good signal" : "5".equals(ioValue) ? "Excellent signal" : null};
                break;
            }
            case 50980: {
                entry = new String[]{"lac4", ioValue};
                break;
            }
            case 50990: {
                entry = new String[]{"neigh_cell_id4", ioValue};
                break;
            }
            case 51000: {
                entry = new String[]{"gsm_signal_rx4", "0".equals(ioValue) ? "No signal" : "1".equals(ioValue) ? "Bad signal" : "2".equals(ioValue) ? "Poor signal" : "3".equals(ioValue) ? "Fairly good signal" : "4".equals(ioValue) ? "Good signal" : "5".equals(ioValue) ? "Excellent signal" : null};
                break;
            }
            case 51010: {
                entry = new String[]{"din2_counter", ioValue};
                break;
            }
            case 51020: {
                entry = new String[]{"din3_counter", ioValue};
                break;
            }
            case 51030: {
                entry = new String[]{"din4_counter", ioValue};
                break;
            }
            case 51040: {
                entry = new String[]{"pulse_counter", "0".equals(ioValue) ? "OFF" : "ON"};
                break;
            }
            case 51050: {
                entry = new String[]{"instant_movement", ioValue};
                break;
            }
            case 51060: {
                entry = new String[]{"blefreq1", ioValue};
                break;
            }
            case 51070: {
                entry = new String[]{"blefreq2", ioValue};
                break;
            }
            case 51080: {
                entry = new String[]{"blefreq3", ioValue};
                break;
            }
            case 51090: {
                entry = new String[]{"blefreq4", ioValue};
                break;
            }
            case 51100: {
                entry = new String[]{"life_state", "0".equals(ioValue) ? "Private" : "Professional"};
                break;
            }
            case 51110: {
                entry = new String[]{"battery_switch", "0".equals(ioValue) ? "Open" : "Closed"};
                break;
            }
            case 51120: {
                entry = new String[]{"machine_state", "0".equals(ioValue) ? "Stop" : "Moving"};
                break;
            }
            case 51130: {
                entry = new String[]{"ble_beacons", ioValue};
                break;
            }
            case 51140: {
                entry = new String[]{"trip_odometer_gnns", ioValue};
                break;
            }
            case 51150: {
                entry = new String[]{"ul20202_fuel_level", ioValue};
                break;
            }
            case 51160: {
                entry = new String[]{"ul20202_status", ioValue};
                break;
            }
            case 51170: {
                entry = new String[]{"relay_pulse_counter", ioValue};
                break;
            }
            case 51680: {
                entry = new String[]{"dout3", "0".equals(ioValue) ? "Off" : "1".equals(ioValue) ? "On" : ""};
                break;
            }
            case 51690: {
                entry = new String[]{"ground_sense", ioValue};
                break;
            }
            case 51730: {
                entry = new String[]{"iso6709coordinates", ioValue};
                break;
            }
            default: {
                // Keys with no case fall here. parseDataPacket checks for this exact name and
                // leaves such parameters out of the map.
                entry = new String[]{"not found", ioValue};
                break;
            }

        }

        // Runs for every parameter, including unknown keys, so each parsed field is written to
        // standard output.
        System.out.println("Key: " + entry[0] + " Value: " + entry[1]);
        return entry;
    }

    /**
     * Bits 16–23, 8–15 and 0–7 each become a two-digit uppercase hex group, and bits above 23 are
     * dropped.
     */
    private static String parseSWVersion(long swVersion) {

        int stage1 = (int) (swVersion >> 16 & 0xFF);
        int stage2 = (int) (swVersion >> 8 & 0xFF);
        int stage3 = (int) (swVersion & 0xFF);

        return String.format("%02X", stage1) + "-" + String.format("%02X", stage2) + "-" + String.format("%02X", stage3);
    }

    /**
     * Parses with Double.valueOf, so integer and decimal text both work, then divides by 1048576
     * (1024 × 1024) and truncates toward zero: "5242880" gives "5". Null gives "0". Non-numeric
     * text throws NumberFormatException.
     */
    public static String convertToMB(String ioValue) {

        if (ioValue != null)
            return String.valueOf((int) (Double.valueOf(ioValue) / 1048576));

        return "0";

    }

    /**
     * Cuts the text after the requested number of decimal digits instead of rounding. splitLength
     * counts the point itself plus the digits kept. For decimals 6, "54.6872345678" (13
     * characters) becomes "54.687234", and "12.5" is returned as is.
     */
    private static String round(String toRound, int decimals) {
        int splitLength = decimals + 1;
        try {
            // Text without a decimal point is not passed through but replaced with "0.0".
            if (toRound.indexOf(".") == -1)
                return "0.0";
            // The cut happens only when the text is longer than nine characters. Shorter strings
            // keep every digit they have.
            if (toRound.length() - 2 > 7)
                return toRound.substring(0, toRound.indexOf(".") + splitLength);
            return toRound;
        } catch (StringIndexOutOfBoundsException e) {
            return "0.0";
        }
    }

    public static String longToIp(long longIp) {

        int octet3 = (int) ((longIp >> 24) & 0xFF);
        int octet2 = (int) ((longIp >> 16) & 0xFF);
        int octet1 = (int) ((longIp >> 8) & 0xFF);
        int octet0 = (int) ((longIp) & 0xFF);

        return octet0 + "." + octet1 + "." + octet2 + "." + octet3;
    }

    /**
     * Two hex characters make each byte, high nibble first: "0AFF" becomes {0x0A, (byte) 0xFF}.
     * The string must have an even length, since an odd final character makes charAt(i + 1) throw
     * StringIndexOutOfBoundsException.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Each byte is cast straight to a char. Any byte with the high bit set is negative in Java and
     * makes the method throw IllegalArgumentException, which parseDataPacket does not catch.
     */
    public static String bytesToASCIIString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                throw new IllegalArgumentException();
            }
            sb.append((char) bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Uppercase digits indexed by nibble value, so bytesToHex always writes uppercase.
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two uppercase hex characters per byte with no separator: {0x0A, (byte) 0xFF} becomes
     * "0AFF". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask turns a negative byte into 128–255, so the shift and the low-nibble index
            // both stay within 0–15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Splits a second count into hours, minutes and seconds, each padded to at least two digits:
     * 3725 becomes "01:02:05". Hours do not wrap at a day, so 90000 gives "25:00:00".
     */
    private static String timeConversion(long totalSeconds) {

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        long seconds = totalSeconds % SECONDS_IN_A_MINUTE;
        long totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
        long minutes = totalMinutes % MINUTES_IN_AN_HOUR;
        long hours = totalMinutes / MINUTES_IN_AN_HOUR;

        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(hours) + ":" + formatter.format(minutes) + ":" + formatter.format(seconds);
    }

    /**
     * Treats the text as whole seconds since the Unix epoch and multiplies by 1000 for Calendar.
     * Null or "0" gives "-". Non-numeric text throws NumberFormatException.
     */
    public static String calculateDateTime(String ioValue) {
        if (ioValue != null) {
            if ("0".equals(ioValue)) {
                return "-";
            } else {
                // Calendar.getInstance and SimpleDateFormat both use the JVM default time zone, so
                // the same value renders differently on hosts set to different zones.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.valueOf(ioValue) * 1000L);
                // Month and day are unpadded, two spaces separate date and time, and the hour is
                // on a 12-hour clock with an English AM/PM marker. With the default zone at UTC,
                // "3600" gives "1/1/1970  01:00:00 AM".
                SimpleDateFormat simpleDate = new SimpleDateFormat("M/d/yyyy  hh:mm:ss a", Locale.ENGLISH);
                return simpleDate.format(cal.getTime());
            }
        }
        return "-";

    }

    /**
     * Returns an empty map when the packet does not start with 'FMBX'. Otherwise "packet_number"
     * is inserted first, then one entry per recognised parameter in payload order, so later
     * duplicates of a name overwrite earlier values in place. The key/type/value layout and the
     * type widths are the ones fieldEnd checks.
     */
    public static LinkedHashMap parseDataPacket(byte[] packet_data) {

        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

        if (ByteUtils.startsWith(packet_data, PROTOCOL)) {

            // Header offsets used here: bytes 10–11 hold the length field and byte 12 the packet
            // number. The payload starts at byte 13.
            byte[] dataLength = ByteUtils.subbytes(packet_data, 10, 12);

            byte[] packetNumberByte = ByteUtils.subbytes(packet_data, 12, 13);
            // BigInteger reads the single byte as signed, so 0x05 gives 5 but 0x80 gives -128.
            final int packetNumber = new BigInteger(packetNumberByte).intValue();
            hashMap.put("packet_number", String.valueOf(packetNumber));

            // The length field is read as a signed short, one is subtracted, and the result is
            // clamped between 0 and the bytes actually present after offset 13. Field 0x0020 in a
            // 40-byte packet gives min(31, 27) = 27. A field of 0x8000 or more is negative and
            // clamps to 0, which skips the loop.
            int payloadLen = Math.max(0, Math.min(ByteBuffer.wrap(dataLength).getShort() - 1, packet_data.length - 13));

            // The payload is copied out, so every index below is relative to payload, with 0 at
            // packet byte 13.
            byte[] payload = ByteUtils.subbytes(packet_data, 13, payloadLen + 13);

            // Declared outside the loop. Every decoding case sets it again before getMapEntry
            // reads it, so no value carries over from one parameter to the next.
            String ioVal = "";

            // i always points at the first key byte of the next parameter. The loop advances i
            // itself, with no increment clause.
            for (int i = 0; i < payloadLen; ) {

                int typeIndex = i + 2;

                // A key without a following type byte ends parsing. Everything decoded so far is
                // still returned.
                if (typeIndex >= payload.length)
                    break;

                // fieldEnd returns -1 when a length prefix itself is cut off, and an end past the
                // payload means the value is truncated. In both cases the loop stops before any
                // out-of-range read.
                int fieldEnd = fieldEnd(payload, typeIndex);
                if (fieldEnd < 0 || fieldEnd > payload.length)
                    break;

                // The key is the two bytes just before the type tag. getMapEntry reads them as an
                // unsigned big-endian number.
                byte[] ioKey = ByteUtils.subbytes(payload, i, typeIndex);

                int dataTypeIndex = typeIndex;

                byte dataType = payload[dataTypeIndex];

                // Each case leaves dataTypeIndex at the start of the next parameter
                switch (dataType) {
                    case FMBT_Protocol._byte:
                        // One value byte follows the tag. _byte masks it to 0–255, _u8 writes it
                        // as "0x" plus two hex digits, and _sbyte keeps the sign, so 0xFF gives
                        // "255", "0xFF" and "-1" in turn.
                        ioVal = Integer.toString(getByte(payload[dataTypeIndex + 1]));
                        dataTypeIndex += 2;
                        break;
                    case FMBT_Protocol._u8:
                        ioVal = String.format("0x%02X", payload[dataTypeIndex + 1]);
                        dataTypeIndex += 2;
                        break;
                    case FMBT_Protocol._sbyte:
                        ioVal = Integer.toString(payload[dataTypeIndex + 1]);
                        dataTypeIndex += 2;
                        break;
                    case FMBT_Protocol._int16:
                        // Java evaluates arguments left to right. With the tag at index 2,
                        // ++dataTypeIndex passes 3, then dataTypeIndex += 2 passes 5, so bytes 3
                        // and 4 are read and the next parameter starts at 5. The multi-byte cases
                        // below use the same pattern.
                        ioVal = Short.toString(getInt16(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 2)));
                        break;
                    case FMBT_Protocol._u16:
                        ioVal = String.format("0x%04X", getUInt16(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 2)));

                        break;
                    case FMBT_Protocol._uint16:
                        ioVal = Integer.toString(getUInt16(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 2)));
                        break;
                    case FMBT_Protocol._int32:
                        ioVal = Integer.toString(getInt32(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 4)));
                        break;
                    case FMBT_Protocol._u32:

                        // getUInt32 already gives a value from 0 to 4294967295, so the format
                        // always yields eight hex digits after "0x".
                        ioVal = String.format("0x%08X", getUInt32(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 4)));
                        break;
                    case FMBT_Protocol._uint32:
                        ioVal = Long.toString(getUInt32(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 4)));
                        break;
                    case FMBT_Protocol._int64:
                        ioVal = Long.toString(getInt64(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 8)));
                        break;
                    case FMBT_Protocol._u64:
                        // Formatter writes a negative long as its two's-complement pattern, so
                        // values with the top bit set still give sixteen hex digits.
                        ioVal = String.format("0x%016X", getUInt64(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 8)));
                        break;
                    case FMBT_Protocol._uint64:
                        ioVal = Long.toString(getUInt64(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 8)));
                        break;
                    case FMBT_Protocol._float:
                        // Float and double values are written with Float.toString and
                        // Double.toString. This decimal-point text is what round expects for the
                        // coordinate keys.
                        ioVal = Float.toString(getFloat(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 4)));
                        break;
                    case FMBT_Protocol._double:
                        ioVal = Double.toString(getDouble(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 8)));
                        break;
                    case FMBT_Protocol._string:
                        // The byte after the tag is an unsigned length from 0 to 255, and the
                        // ASCII characters follow it.
                        int stringSize = payload[++dataTypeIndex] & 0xFF;
                        int startPointer = dataTypeIndex + 1;
                        int endOfString = startPointer + stringSize;
                        // A zero length skips the copy and stores "", but dataTypeIndex still
                        // moves past the length byte.
                        if (stringSize > 0)
                            ioVal = bytesToASCIIString(ByteUtils.subbytes(payload, startPointer, endOfString));
                        else
                            ioVal = "";
                        // With the tag at 2 and length 4, the length sits at 3, the text at 4–7,
                        // and the next parameter starts at 8, which matches fieldEnd.
                        dataTypeIndex = endOfString;
                        break;

                    case FMBT_Protocol.__uint32:
                        // Decodes exactly like _uint32, as an unsigned decimal from four bytes.
                        ioVal = Long.toString(getUInt32(ByteUtils.subbytes(payload, ++dataTypeIndex, dataTypeIndex += 4)));
                        break;
                    case FMBT_Protocol._byte6:
                        //MAC ADDRESS
                        dataTypeIndex += 1;
                        // Six bytes after the tag are written as uppercase hex pairs joined by
                        // colons, with none after the last, for example "A4:C1:38:00:11:22".
                        int startIndex = dataTypeIndex;
                        int endIndex = startIndex + 6;

                        ioVal = "";
                        for (int stop = startIndex; stop < endIndex; stop++) {

                            if (stop == startIndex + 5) {
                                ioVal += bytesToHex(ByteUtils.subbytes(payload, stop, stop + 1));
                            } else {
                                ioVal += bytesToHex(ByteUtils.subbytes(payload, stop, stop + 1)) + ":";
                            }

                        }
                        dataTypeIndex = endIndex;
                        break;
                    case FMBT_Protocol._byteX:
                        // Length-prefixed like _string, but the bytes are written as one unbroken
                        // uppercase hex string, so any byte value is accepted.
                        int size = payload[++dataTypeIndex] & 0xFF;
                        startIndex = dataTypeIndex + 1;
                        endIndex = startIndex + size;
                        if (size > 0)
                            ioVal = bytesToHex(ByteUtils.subbytes(payload, startIndex, endIndex));
                        else
                            ioVal = "";
                        dataTypeIndex = endIndex;
                        break;
                    case FMBT_Protocol._arrX:
                        ++dataTypeIndex;
                        int arrIndexes = dataTypeIndex + 2;
                        // The length is two bytes read as a signed short. The line below masks it,
                        // so counts from 32768 to 65535 still work.
                        short arraySize = ByteBuffer.wrap(ByteUtils.subbytes(payload, dataTypeIndex, arrIndexes)).getShort();
                        System.out.println("ARR X SIZE = " + arraySize);
                        startIndex = arrIndexes;
                        endIndex = startIndex + (arraySize & 0xFFFF);
                        ioVal = "";
                        // Each byte becomes two hex digits followed by a space, so a non-empty
                        // array leaves a trailing space, and a zero count gives "".
                        for (; arrIndexes < endIndex; arrIndexes++) {
                            ioVal += String.format("%02X", payload[arrIndexes]) + " ";
                        }
                        dataTypeIndex = endIndex;
                        break;
                    default: {
                        // Unknown type: only the key is skipped, and nothing is stored under it.
                        // dataTypeIndex is still i + 2, so the next pass reads the type byte as
                        // the first byte of the next key.
                        System.out.println("No parameter found");
                        i = dataTypeIndex;
                        continue;
                    }
                }

                // Moves to the next parameter before the lookup, so a key that getMapEntry does
                // not know is still skipped by its full width.
                i = dataTypeIndex;

                // getMapEntry can throw NumberFormatException for keys that call Long.valueOf, and
                // that exception leaves parseDataPacket with no map returned.
                String[] mapEntry = getMapEntry(ioKey, ioVal);
                // Unknown keys are left out, so the map holds only named fields plus packet_number
                // and packet_type.
                if (!"not found".equals(mapEntry[0]))
                    hashMap.put(mapEntry[0], mapEntry[1]);

                // Runs after every parameter of packets 4 and 5, so packet_type is written again
                // each time. It keeps its first value, because the first parameter key stays first
                // in insertion order.
                if (packetNumber == 4 || packetNumber == 5) {
                    // The packet type is guessed from the first parsed parameter key
                    for (String key : hashMap.keySet()) {
                        // Only the first key other than packet_number is checked, and both
                        // branches break. If the first parameter was an unknown key, nothing is
                        // stored until a known one is added.
                        if (!key.startsWith("packet_number"))
                            if (key.startsWith("lvcan")) {
                                hashMap.put("packet_type", "lvcan");
                                break;
                            } else {
                                hashMap.put("packet_type", "obd");
                                break;
                            }
                    }
                }

            }

            // A truncated or malformed payload still returns whatever was decoded before the loop
            // stopped.
            return hashMap;

        } else {
            return hashMap;
        }

    }

    /**
     * Returns the payload index just past the parameter whose tag is at typeIndex: the tag, then
     * its value, plus any length prefix. Fixed types add their width: a _u16 tag at 2 gives 3 + 2
     * = 5. The caller has already checked that typeIndex is inside the payload.
     */
    private static int fieldEnd(byte[] payload, int typeIndex) {
        int valueIndex = typeIndex + 1;
        switch (payload[typeIndex]) {
            case _byte: case _u8: case _sbyte:
                return valueIndex + 1;
            case _int16: case _u16: case _uint16:
                return valueIndex + 2;
            case _int32: case _u32: case _uint32: case _float: case __uint32:
                return valueIndex + 4;
            case _int64: case _u64: case _uint64: case _double:
                return valueIndex + 8;
            case _byte6:
                return valueIndex + 6;
            case _string: case _byteX:
                // The length byte at valueIndex must exist before it can be read. Otherwise -1
                // tells the caller to stop. Tag at 2 with length 4 gives 3 + 1 + 4 = 8.
                return valueIndex < payload.length ? valueIndex + 1 + (payload[valueIndex] & 0xFF) : -1;
            case _arrX:
                // Needs both length bytes in range. The count is read unsigned, and the end is 2 +
                // that count past valueIndex.
                return valueIndex + 2 <= payload.length ? valueIndex + 2 + (ByteBuffer.wrap(payload, valueIndex, 2).getShort() & 0xFFFF) : -1;
            default:
                // An unknown tag reports its own index. That is inside the payload, so the
                // caller's range check passes and the main switch's default branch skips only the
                // key.
                return typeIndex;
        }
    }

    /**
     * Checks only the four-byte prefix. It does not look at the length, the checksum or the type.
     */
    public static boolean isFMBTProtocol(byte[] data) {

        return ByteUtils.startsWith(data, PROTOCOL);
    }

    /**
     * Gives -1 unless bytes 8 and 9 equal PACKET_COUNT. On a match it reads byte 12 as a signed
     * single-byte number, the same byte parseDataPacket stores as packet_number.
     */
    public static int getPacketCount(byte[] packet_data) {
        int packetCount = -1;

        if (ByteUtils.equals(ByteUtils.subbytes(packet_data, 8, 10), PACKET_COUNT))
            packetCount = new BigInteger(ByteUtils.subbytes(packet_data, 12, 13)).intValue();

        return packetCount;
    }

    /**
     * Reads the last two bytes as a big-endian unsigned checksum and compares it with Crc16's
     * result for the bytes from offset 4 up to those two. The 'FMBX' prefix and the checksum
     * itself are not part of the calculation. In a 20-byte packet, bytes 4–17 are checked against
     * bytes 18–19.
     */
    public static boolean isDataPacketValid(byte[] currentDataPacket) {

        byte[] currentDataPacketCRC = ByteUtils.subbytes(currentDataPacket, currentDataPacket.length - 2, currentDataPacket.length);

        // A new Crc16 is built on every call with 0xA001 as its argument, so no checksum state
        // carries over between packets.
        Crc16 packetCRC = new Crc16(0xA001);

        // The value 0 is passed as the second argument of calculate, and the returned long is
        // compared as an unsigned number from 0 to 65535.
        long calculatedCrc = packetCRC.calculate(ByteUtils.subbytes(currentDataPacket, 4, currentDataPacket.length - 2), 0);

        return calculatedCrc == getUInt16(currentDataPacketCRC);
    }

    /**
     * Passes offset 4, so the four bytes after the prefix are compared with STATUS_REQUEST. The
     * prefix itself is not checked here.
     */
    public static boolean isStatusData(byte[] responseArray) {

        return ByteUtils.startsWith(responseArray, 4, STATUS_REQUEST);


    }

}
