/*
 * Keeps the data read from a connected tracker in static fields and turns it into a status report.
 * The stored data covers the device, GNSS, GSM, I/O, configuration, OBD and LVCAN key/value maps,
 * plus the firmware version, hardware descriptor, model name, security status and storage flags.
 * Every field is static, so all objects from getInstance share one state. Callers fill it through
 * setData and the setters; convertStatusToHTML then gets JSON from getStatusJSONString and wraps
 * it in a page whose script draws it. The I/O part comes from getIoData, which prunes the stored
 * io map in place using the version, descriptor, model name and special firmware id, so those must
 * be set first.
 */
package com.welrorex.welrorex_fmbt.utils;

import android.content.Context;
import android.util.Log;

import com.welrorex.welrorex_fmbt.App;
import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.model.HardwareInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DataProvider {

    /**
     * Section selectors shared by getData and setData. Values 1 to 7 each map to one stored map.
     * TYPE_SECSTAT has no map behind it in either method, so passing it reads null and writes
     * nothing.
     */
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_GNSS = 2;
    public static final int TYPE_GSM = 3;
    public static final int TYPE_IO = 4;
    public static final int TYPE_CONFIG = 5;
    public static final int TYPE_OBD = 6;
    public static final int TYPE_LVCAN = 7;
    public static final int TYPE_SECSTAT = 8;

    private static DataProvider ourInstance;

    /**
     * Section maps keyed by field names such as "device_uptime" or "sock_0_status". Each is held
     * by the reference passed to setData, so later changes made through that reference are seen by
     * both sides, including the I/O pruning below.
     */
    private static LinkedHashMap<String, String> device, gnss, gsm, io, config, obd, lvcan;

    /**
     * Firmware major number. Besides the 18.08 check, it drops "instant_movement" below 19 and
     * drives several per-model removals below 14 or 18.
     */
    private static int fwMajor;

    private static int fwMinor;

    /**
     * battery starts true and sd false until setBatteryAndStorageType reads a model table entry.
     * The hard-coded I/O filter uses both flags to drop the battery keys and "sd_status".
     */
    private static boolean battery = true, sd;
    private static boolean isSecured;
    private static boolean isAuthorized;
    private static boolean isLocked;
    /**
     * Written together with the other security values by setSECSTAT; it reads 5 until the first
     * call.
     */
    private static int retriesLeft = 5;
    private static boolean bleCompatible;
    private static String unlockCode;
    /**
     * Starts empty, which matches no case in getIoHardCoded. Setting it to null would make that
     * String switch throw NullPointerException.
     */
    private static String deviceName = "";

    /**
     * Stored and returned as given; no other method here reads it.
     */
    private static int hardwareRevision;

    private static String deviceMod = "";

    /**
     * Read by getCanType and getIODynamic. getIODynamic calls its getters without a null check, so
     * it must be set before I/O is read on firmware 18.08 or later.
     */
    private static HardwareInfo hardwareInfo;

    /**
     * ourInstance is private and is not assigned anywhere in this class, so each call returns a
     * new object. All of them read and write the same static fields, so callers may treat them as
     * one.
     */
    public static DataProvider getInstance() {
        return ourInstance == null ? new DataProvider() : ourInstance;
    }

    /**
     * Special firmware id, 1 by default. The I/O filters keep certain keys only for ids 105, 107
     * and 114. setSpecFwID writes it through this, which for a static field is the same shared
     * value.
     */
    private static int specFwID = 1;

    public int getSpecFwID() {
        return specFwID;
    }

    public void setSpecFwID(int specFwID) {
        this.specFwID = specFwID;
    }


    /**
     * Returns 0 while no hardware descriptor is set, otherwise the descriptor's CAN type
     * unchanged.
     */
    public int getCanType() {
        if (hardwareInfo == null) {
            return 0;
        }
        return hardwareInfo.getCan_type();
    }

    public int getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(final int hardwareRevision) {
        DataProvider.hardwareRevision = hardwareRevision;
    }

    public String getDeviceMod() {
        return deviceMod;
    }

    public void setDeviceMod(final String deviceMod) {
        this.deviceMod = deviceMod;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        DataProvider.deviceName = deviceName;
    }

    /**
     * Stored by reference. Later calls to getIODynamic read its io configuration, wire bus type,
     * storage, battery and processor type.
     */
    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        DataProvider.hardwareInfo = hardwareInfo;
    }

    private DataProvider() {
    }

    /**
     * Both parts are stored as given; isFWBiggerThanVer1808 and the I/O filters compare them as
     * plain integers.
     */
    public void setFwVersion(int major, int minor) {
        fwMajor = major;
        fwMinor = minor;
    }

    public int getfwMajor() {
        return fwMajor;
    }

    public int getfwMinor() {
        return fwMinor;
    }

    /**
     * True from 18.08 upward, comparing the major number first: 18.07 gives false, 18.08 true,
     * 19.0 true and 17.99 false. getIoData uses this to choose between the descriptor-driven and
     * the per-model I/O filter.
     */
    public boolean isFWBiggerThanVer1808() {
        boolean isNewer = false;
        // With the same major number, only minors of 8 or more count as newer.
        if (fwMajor == 18) {
            if (fwMinor > 7) {
                isNewer = true;
            }
        }
        if (fwMajor > 18) {
            isNewer = true;
        }
        return isNewer;
    }

    public boolean hasBattery() {
        return battery;
    }

    public boolean isSd() {
        return sd;
    }

    public boolean isBleCompatible() {
        return bleCompatible;
    }

    public boolean isIsSecured() {
        return isSecured;
    }

    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    public boolean isIsLocked() {
        return isLocked;
    }

    public int getRetriesLeft() {
        return retriesLeft;
    }

    /**
     * Overwrites all four security values at once, taking each argument as given.
     */
    public void setSECSTAT(boolean secured, boolean authorized, boolean locked, int retries) {
        isSecured = secured;
        isAuthorized = authorized;
        isLocked = locked;
        retriesLeft = retries;
    }

    public void setUnlockCode(String code) {
        unlockCode = code;
    }

    /**
     * Read only by the hard-coded I/O filter; the descriptor-driven filter decides the BLE keys
     * from the processor type instead.
     */
    public void setBLECompatibility(boolean value) {
        bleCompatible = value;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    /**
     * Reports the same flag as isIsAuthorized.
     */
    public boolean getKeyWordState() {
        return isAuthorized;
    }

    /**
     * Returns null when the status JSON cannot be built: when device, gnss, gsm or io is unset, or
     * when a numeric field fails to parse. Otherwise the JSON goes verbatim into a script block as
     * a JavaScript object literal. That is why getStatusJSONString escapes every string it
     * inserts.
     */
    public String convertStatusToHTML(String hw) {
        String jsonDataObject = getStatusJSONString(hw);
        // Printed before the null check, so a failed build prints the word null.
        System.out.println(jsonDataObject);

        if (jsonDataObject == null) {
            return null;
        }

        // On page load the script walks the object. Arrays and nested objects print their name in
        // bold blue, then recurse one level deeper with 20 px more left padding. Other values
        // print as "name : value" in black. Only top-level blocks float left, so the sections sit
        // side by side. All written text passes through escapeHtml first.
        String htmlWithJson = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<meta charset=\"utf-8\"/>\n" +
                "<script>\n" +
                "\n" +
                "    var data =" + jsonDataObject + "\n" +
                "\n" +
                "    function traverse(object, depth = 0) {\n" +
                "        var padding = depth * 20;\n" +
                "\n" +
                "        function openDiv(floatSide) {\n" +
                "            document.write('<div style=\"float:' + floatSide + ';\">');\n" +
                "        };\n" +
                "\n" +
                "        function closeDiv() {\n" +
                "            document.write('</div>');\n" +
                "        };\n" +
                "\n" +
                "        function escapeHtml(text) {\n" +
                "            return String(text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/\"/g, '&quot;').replace(/'/g, '&#39;');\n" +
                "        };\n" +
                "\n" +
                "        function writeLine(text, leftPadding, fontWeight, color) {\n" +
                "            document.write('<span style=\"padding-left: ' +\n" +
                "                padding +\n" +
                "                'px; font-weight: ' +\n" +
                "                fontWeight +\n" +
                "                '; color:' +\n" +
                "                color +\n" +
                "                ';\">' +\n" +
                "                escapeHtml(text) +\n" +
                "                '</span>');\n" +
                "        };\n" +
                "\n" +
                "        var floatSide = depth == 0 ? 'left' : 'none';\n" +
                "\n" +
                "        for (var propertyName in object) {\n" +
                "            var property = object[propertyName];\n" +
                "            if (property instanceof Array) {\n" +
                "                openDiv(floatSide);\n" +
                "                writeLine(propertyName, padding, 'bold', '#277EC5');\n" +
                "\n" +
                "                property.forEach(function(element) {\n" +
                "                    traverse(element, depth + 1);\n" +
                "                });\n" +
                "\n" +
                "                closeDiv();\n" +
                "                continue;\n" +
                "            }\n" +
                "\n" +
                "            if (typeof(property) == 'object') {\n" +
                "                openDiv(floatSide);\n" +
                "                writeLine(propertyName, padding, 'bold', '#277EC5');\n" +
                "                traverse(property, depth + 1);\n" +
                "                closeDiv();\n" +
                "                continue;\n" +
                "            }\n" +
                "\n" +
                "            openDiv(floatSide);\n" +
                "            var formatedValue = propertyName + ' : ' + property;\n" +
                "            writeLine(formatedValue, padding, 'normal', '#000000');\n" +
                "            closeDiv();\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    window.onload = function() {\n" +
                "        traverse(data);\n" +
                "    }\n" +
                "\n" +
                "</script>\n" +
                "\n" +
                "</body>\n" +
                "</html>";
        return htmlWithJson;
    }

    //Returns an empty string when the data map is null. Otherwise every entry is prefixed with ",\n";
    //unless shouldSkipTrim is set, the leading ',' is dropped.
    private String getJSONFromMap(final LinkedHashMap<String, String> data, Context context,
                                  int stringArrayID, boolean shouldSkipTrim) {
        // Starts empty, so a null map adds no text and the caller's surrounding JSON stays as it
        // was.
        String jsonString= "";
        if (data == null) {
            return jsonString;
        }
        // Each resource entry must have the form key|label|unit with at least three parts, or the
        // indexing below throws ArrayIndexOutOfBoundsException. A unit of "0" means the value has
        // no unit.
        final String[] iokeyValue = context.getResources().getStringArray(stringArrayID);
        final HashMap<String, String> keys = new HashMap<>();
        final HashMap<String, String> units = new HashMap<>();

        // If the resource array lists the same key twice, the later entry overwrites the earlier
        // one in both lookup maps.
        for (final String s : iokeyValue) {
            final String[] keyValue = s.split("\\|");
            keys.put(keyValue[0], keyValue[1]);
            units.put(keyValue[0], keyValue[2]);
        }

        // Output follows the data map's insertion order, not the resource order. A data key with
        // no resource entry gets label "null" and unit "null", because escapeJson turns null into
        // that text and null never equals "0".
        for (final String key : data.keySet()) {
            // Example: entry "speed|Speed|km/h" with value "42" takes the else branch and gives
            // ,\n"Speed": "42 km/h". With unit "0" the same value gives ,\n"Speed": "42".
            if ("0".equals(units.get(key))) {
                jsonString += ",\n\"" + escapeJson(keys.get(key)) + "\": \"" + escapeJson(data.get(key)) + "\"";
            } else {
                jsonString += ",\n\"" + escapeJson(keys.get(key)) + "\": \"" + escapeJson(data.get(key)) + " " + escapeJson(units.get(key)) + "\"";
            }
        }

        // Dropping the first character removes only the leading comma and keeps the newline. The
        // first group can then open a JSON object, while later groups built with shouldSkipTrim
        // true keep their comma and chain after it. For a non-null but empty map, substring(1) on
        // the empty string throws StringIndexOutOfBoundsException, so trimmed input needs at least
        // one entry.
        if (!shouldSkipTrim) {
            jsonString = jsonString.substring(1, jsonString.length());
        }
        return jsonString;
    }

    private static String escapeJson(final String value) {
        final String text = String.valueOf(value);
        final StringBuilder builder = new StringBuilder(text.length());
        for (final char c : text.toCharArray()) {
            // Quote and backslash get a backslash prefix, since either would otherwise end or
            // change the JSON string.
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                builder.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static String jsonNumber(final String value) {
        // Accepts an optional minus, digits, an optional fraction and an optional exponent, and
        // returns such text unquoted as a JSON number: "12", "-3.5" and "1e3" pass. Anything else,
        // such as "+5", ".5", "12," or null, is emitted as a quoted, escaped string, so the JSON
        // stays valid whatever the device sent. null becomes "null" in quotes.
        if (value != null && value.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
            return value;
        }
        return "\"" + escapeJson(value) + "\"";
    }

    /**
     * Builds the status JSON by string concatenation from the stored maps. It returns null when a
     * value parsed with Integer.valueOf or Long.valueOf is missing or not a number, because
     * NumberFormatException is caught below. A missing key passes null to those parsers, which
     * also throws NumberFormatException.
     */
    private String getStatusJSONString(final String type) {

        final Context context = App.getContext();
        // obd and lvcan may still be null here; getJSONFromMap turns them into empty text.
        if (device == null || gnss == null || gsm == null || io == null) {
            return null;
        }

        try {
            // Uptime is in seconds; timeConversion turns 3725, for example, into 01:02:05.
            final String deviceUptime = timeConversion(Integer.valueOf(device.get("device_uptime")));
            // Parses the same uptime string again, as a long, and subtracts it from the current
            // time.
            final String lastStartTime = calculateLastStartTime(device.get("device_uptime"));

            // Adds this month's sent and received byte counts as longs before formatting, so large
            // counters do not wrap around an int. If either value is missing or non-numeric, the
            // whole build ends with null.
            final String mobData = HelperClass.convertBytes(String.valueOf(Long.valueOf(gsm.get("data_sent_this_month")) + Long.valueOf(gsm.get("data_received_this_month"))));
            // A plain int sum: 3 sent and 4 received give 7. It is inserted unquoted as a JSON
            // number.
            final String sumSms = String.valueOf(Integer.valueOf(gsm.get("sent_sms_count")) + Integer.valueOf(gsm.get("received_sms_count")));

            final String sock1;
            // The status is compared with the localized "closed" resource string. The GSM map must
            // hold statuses in the same language as the app resources for this branch to match.
            if (context.getString(R.string.closed).equals(gsm.get("sock_0_status"))) {
                sock1 = context.getString(R.string.closed);
            } else {
                // Escaped once here, so the JSON below inserts sock1 without another escapeJson
                // call.
                sock1 = escapeJson(gsm.get("sock_0_ip") + ":" + gsm.get("sock_0_port") + "(" + gsm.get("sock_0_type") + ")");
            }

            // Both are built with shouldSkipTrim true, so each non-empty result starts with a
            // comma and can follow the I/O entries inside the same object.
            final String obdJSONString = getJSONFromMap(obd, context, R.array.obd_info_key_values, true);
            final String lvcanJSONString = getJSONFromMap(lvcan, context, R.array.lvcan_key_values, true);

            String sock2 = "";
            // The second socket appears only when its status equals the localized "open" string.
            // Otherwise sock2 stays empty and the Sockets object holds just the first socket.
            if (context.getString(R.string.open).equals(gsm.get("sock_1_status"))) {
                if (context.getString(R.string.closed).equals(gsm.get("sock_1_status"))) {
                    sock2 = context.getString(R.string.closed);
                } else {
                    sock2 = gsm.get("sock_1_ip") + ":" + gsm.get("sock_1_port") + "(" + gsm.get("sock_1_type") + ")";
                }

                // The leading comma continues the Sockets object after the first socket's line, so
                // this text must stay directly after it.
                sock2 = "        ,\"Type\": \"" + escapeJson(gsm.get("sock_1_usage_type")) + "\",\n" +
                        "        \"Socket\": \"" + escapeJson(sock2) + "\"\n";
            }

            String batteryString = "";
            // These lines appear only when the model table says the device has a battery. Each
            // ends with a comma because "Last Start Time" always follows. Example: status
            // "Charging" with level "80" reads "Charging 80%".
            if (hasBattery()) {
                batteryString = "    \"Battery Voltage\": " + jsonNumber(device.get("battery_voltage_device")) + ",\n" +
                        "    \"Internal Battery Status\": \"" + escapeJson(device.get("battery_change_status")) + " " + escapeJson(device.get("battery_charge_level")) + "%\",\n";
            }

            // Numeric readings go through jsonNumber and text through escapeJson; deviceUptime,
            // lastStartTime and sumSms are built in this class and inserted as they are. Ext
            // Storage is total minus free, then the total: total 7600 and free 7000 give "600/7600
            // MB". The I/O object takes the io entries first, without a leading comma, then the
            // comma-prefixed OBD and LVCAN entries.
            String data = "{\n" +
                    "  \"Device info\": {\n" +
                    "    \"Device Name\": \"" + escapeJson(device.get("device_name")) + "\",\n" +
                    "    \"Device IMEI\": \"" + escapeJson(device.get("device_imei")) + "\",\n" +
                    "    \"Firmware Version\": \"" + escapeJson(device.get("fw_version")) + "\",\n" +
                    "    \"RTC Time\": \"" + escapeJson(device.get("rtc_time")) + "\",\n" +
                    "    \"Device Uptime\": \"" + deviceUptime + "\",\n" +
                    "    \"Power Voltage\": " + jsonNumber(device.get("power_voltage")) + ",\n" +
                    batteryString +
                    "    \"Last Start Time\": \"" + lastStartTime + "\",\n" +
                    "    \"Ext Storage (used/total)\": \"" + (Integer.valueOf(device.get("sd_card_total_space")) - Integer.valueOf(device.get("sd_card_free_space"))) + "/" + device.get("sd_card_total_space") + " MB\"\n" +
                    "  },\n" +
                    "  \"GNSS Info\": [\n" +
                    "    {\n" +
                    "      \"Gnss status\": {\n" +
                    "        \"Fix Status\": \"" + escapeJson(gnss.get("fix_status")) + "\",\n" +
                    "        \"Module Status\": \"" + escapeJson(gnss.get("module_status")) + "\",\n" +
                    "        \"Fix Time\": \"" + escapeJson(gnss.get("time_to_fix")) + "\",\n" +
                    "        \"GNSS Packets\": " + jsonNumber(gnss.get("update_count")) + "\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"Satellites\": {\n" +
                    "        \"GPS\":" + jsonNumber(gnss.get("number_of_gps_satellites")) + ", \n" +
                    "        \"Galileo\": " + jsonNumber(gnss.get("number_of_galileo_satellites")) + ",\n" +
                    "        \"GLONASS\": " + jsonNumber(gnss.get("number_of_glonass_satellites")) + ",\n" +
                    "        \"BeiDou\": " + jsonNumber(gnss.get("number_of_beidou_satellites")) + ",\n" +
                    "        \"Total Satellites\": " + jsonNumber(gnss.get("total_number_of_satelites")) + ",\n" +
                    "        \"Satellites In Use\": " + jsonNumber(gnss.get("total_number_of_satellites_in_use")) + "\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"Location\": {\n" +
                    "        \"Latitude\": \"" + escapeJson(gnss.get("latitude")) + "\",\n" +
                    "        \"Longitude\": \"" + escapeJson(gnss.get("longitude")) + "\",\n" +
                    "        \"Altitude\": " + jsonNumber(gnss.get("altitude")) + ",\n" +
                    "        \"Angle\": " + jsonNumber(gnss.get("trace_degree")) + ",\n" +
                    "        \"Speed\": " + jsonNumber(gnss.get("ground_speed")) + ",\n" +
                    "        \"HDOP\":" + jsonNumber(gnss.get("hdop")) + ",\n" +
                    "        \"PDOP\": " + jsonNumber(gnss.get("pdop")) + "\n" +
                    "      }\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"GSM Info\": [\n" +
                    "    {\n" +
                    "      \"GSM status\": {\n" +
                    "        \"Modem status\": \"" + escapeJson(gsm.get("modem_status")) + "\",\n" +
                    "        \"SIM State\": \"" + escapeJson(gsm.get("sim_state")) + "\",\n" +
                    "        \"Actual Operator Code\": " + jsonNumber(gsm.get("operator_code")) + ",\n" +
                    "        \"Signal Level\": \"" + escapeJson(gsm.get("signal_level")) + "\",\n" +
                    "        \"GPRS Status\": \"" + escapeJson(gsm.get("gprs_status")) + "\"\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"GPRS traffic\": {\n" +
                    "        \"Sent Data\": \"" + escapeJson(HelperClass.convertBytes(gsm.get("data_sent_this_month"))) + "\",\n" +
                    "        \"Received Data\": \"" + escapeJson(HelperClass.convertBytes(gsm.get("data_received_this_month"))) + "\",\n" +
                    "        \"Total Traffic\": \"" + escapeJson(mobData) + "\"\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"Records\": {\n" +
                    "        \"Sent Records Count\": " + jsonNumber(gsm.get("record_sent_count")) + ",\n" +
                    "        \"Last Record Send\": \"" + escapeJson(gsm.get("last_sent_record_timestamp")) + "\",\n" +
                    "        \"Last Server Response Time\": \"" + escapeJson(gsm.get("last_accepted_record_timestamp")) + "\"\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"SMS count\": {\n" +
                    "        \"Sent SMS\": " + jsonNumber(gsm.get("sent_sms_count")) + ",\n" +
                    "        \"Received SMS\": " + jsonNumber(gsm.get("received_sms_count")) + ",\n" +
                    "        \"SMS Count\": " + sumSms + "\n" +
                    "      }\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"Sockets\": {\n" +
                    "        \"Type\": \"" + escapeJson(gsm.get("sock_0_usage_type")) + "\",\n" +
                    "        \"Socket\": \"" + sock1 + "\"\n" +
                    sock2 +
                    "      }\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"I/O Info\":{\n" +
                    getJSONFromMap(getIoData(), context, R.array.io_key_values, false) +
                    obdJSONString + lvcanJSONString +
                    "  },\n" +
                    "  \"External I/O Info\": {\n" +
                    "   \"OBD VIN\": \"" + escapeJson(device.get("obd_vin")) + "\",\n" +
                    "   \"OBD Protocol\": \"" + escapeJson(device.get("obd_protocol")) + "\",\n" +
                    "   \"Program Number\": \"" + escapeJson(device.get("lvcan_program_number")) + "\",\n" +
                    "   \"SW Version\": \"" + escapeJson(device.get("lvcan_sw_version")) + "\"\n" +
                    "  }\n" +
                    "}";

            return data;
        } catch (NumberFormatException e) {
            // Only NumberFormatException is handled. It is logged under the tag "device info", and
            // the method falls through to return null.
            Log.e("device info", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Descriptor-driven filter, used on firmware 18.08 and later. It prunes the shared io map
     * itself rather than a copy, so removed keys stay gone for every later reader of
     * getData(TYPE_IO) until setData stores a new map. Unlike getIoHardCoded, it does not check io
     * for null, so io must be set.
     */
    private LinkedHashMap<String, String> getIODynamic() {

        final Context context = App.getContext();
        final LinkedHashMap<String, String> currentIo = io;
        // packet_number is never shown in the report on either filter path.
        currentIo.remove("packet_number");

        // Each io configuration value drops the inputs, outputs and extra fields that
        // configuration lacks; cases that share a body, like 0 and 1, drop the same keys. Values
        // without a case, such as 22 or a negative number, drop nothing here, so only the checks
        // after the switch apply. Example: configuration 5 keeps ain1, ain2, din1 to din3, dout1
        // and dout2.
        switch (hardwareInfo.getIo_configuration()) {
            case 0:
            case 1:
                currentIo.remove("ain2");
                currentIo.remove("din2");
                currentIo.remove("din3");
                currentIo.remove("din4");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 2:
            case 3:
            case 4:
                currentIo.remove("ain1");
                currentIo.remove("ain2");
                currentIo.remove("din2");
                currentIo.remove("din3");
                currentIo.remove("din4");
                currentIo.remove("dout1");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 5:
                currentIo.remove("din4");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            // Unlike most cases, configuration 6 keeps charger_connected, driving_state and
            // driving_records.
            case 6:
                currentIo.remove("ain1");
                currentIo.remove("ain2");
                currentIo.remove("din2");
                currentIo.remove("din3");
                currentIo.remove("din4");
                currentIo.remove("dout1");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 7:
                currentIo.remove("ain1");
                currentIo.remove("ain2");
                currentIo.remove("din1");
                currentIo.remove("din2");
                currentIo.remove("din3");
                currentIo.remove("din4");
                currentIo.remove("dout1");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 8:
            case 9:
                currentIo.remove("ain2");
                currentIo.remove("din4");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 10:
                currentIo.remove("dout1");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 11:
                currentIo.remove("ain1");
                currentIo.remove("ain2");
                currentIo.remove("din2");
                currentIo.remove("din3");
                currentIo.remove("din4");
                currentIo.remove("dout1");
                currentIo.remove("dout2");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            case 12:
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            // Configurations 13 and 16 keep both dout3 and ground_sense.
            case 13:
            case 16:
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                break;
            case 14:
                currentIo.remove("din4");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                currentIo.remove("ground_sense");
                break;
            // Differs from configuration 14 only in keeping ground_sense.
            case 15:
                currentIo.remove("din4");
                currentIo.remove("dout3");
                currentIo.remove("charger_connected");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("relay_pulse_counter");
                break;
                case 17:
                    currentIo.remove("ain2");
                    currentIo.remove("din1");
                    currentIo.remove("din2");
                    currentIo.remove("din3");
                    currentIo.remove("din4");
                    currentIo.remove("dout2");
                    currentIo.remove("dout3");
                    currentIo.remove("charger_connected");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("driving_state");
                    currentIo.remove("driving_records");
                    currentIo.remove("relay_pulse_counter");
                    currentIo.remove("ground_sense");
                    break;
                case 18:
                    currentIo.remove("ain2");
                    currentIo.remove("dout3");
                    currentIo.remove("charger_connected");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("driving_state");
                    currentIo.remove("driving_records");
                    currentIo.remove("relay_pulse_counter");
                    currentIo.remove("ground_sense");

                    break;
                // Unlike configuration 17, this one keeps relay_pulse_counter.
                case 19:
                    currentIo.remove("ain2");
                    currentIo.remove("din1");
                    currentIo.remove("din2");
                    currentIo.remove("din3");
                    currentIo.remove("din4");
                    currentIo.remove("dout2");
                    currentIo.remove("dout3");
                    currentIo.remove("charger_connected");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("driving_state");
                    currentIo.remove("driving_records");
                    currentIo.remove("ground_sense");

                    break;
                case 20:
                case 21:
                    currentIo.remove("ain1");
                    currentIo.remove("ain2");
                    currentIo.remove("din1");
                    currentIo.remove("din2");
                    currentIo.remove("din3");
                    currentIo.remove("din4");
                    currentIo.remove("dout1");
                    currentIo.remove("dout2");
                    currentIo.remove("dout3");
                    currentIo.remove("charger_connected");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("driving_state");
                    currentIo.remove("driving_records");
                    currentIo.remove("relay_pulse_counter");
                    currentIo.remove("ground_sense");
                    break;
        }

        // A wire bus type of 0 removes every key listed in io_info_stub_dallas_key_values; any
        // other value keeps them.
        if (hardwareInfo.getWire_bustype() == 0) {
            removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
        }

        // Storage values above 1 drop sd_status; 0 and 1 keep it.
        if (hardwareInfo.getStorage() > 1) {
            currentIo.remove("sd_status");
        }

        // A battery value of 0 removes the battery-related keys listed in that resource array.
        if (hardwareInfo.getBattery() == 0) {
            removeKeys(currentIo, context, R.array.io_info_stub_battery_key_values);
        }

        // On this path the BLE keys depend only on the processor type; the bleCompatible flag is
        // not read.
        if (hardwareInfo.getProcessor_type() == 0) {
            removeKeys(currentIo, context, R.array.io_ble_key_values);
        }

        // Reports from firmware 18.08 up to 18.x therefore lack instant_movement.
        if (fwMajor < 19) {
            currentIo.remove("instant_movement");
        }
        // Any special firmware other than 105 drops the two pulse counters and auth_ibutton, even
        // where the configuration case kept them.
        if (specFwID != 105) {
            currentIo.remove("pulse_cnt_din1");
            currentIo.remove("pulse_cnt_din2");
            currentIo.remove("auth_ibutton");
        }
        // Together with the check at 743, the four counters survive only when specFwID is 107 and
        // the model name is one of the three listed there. Example: one of those names with id 1
        // loses them here; id 107 with any other name loses them at 743.
        if (specFwID != 107) {
            currentIo.remove("din2_counter");
            currentIo.remove("din3_counter");
            currentIo.remove("din4_counter");
            currentIo.remove("pulse_counter");
        }
        // Keys in this resource array are kept only for special firmware 114.
        if (specFwID != 114) {
            removeKeys(currentIo, context, R.array.map_my_india_keys_values);
        }

        // The else branch repeats the 107 check already applied above, so for the three listed
        // names the outcome depends on specFwID alone.
        if(!"FMB202".equals(deviceName) && !"FMB204".equals(deviceName) && !"FMB207".equals(deviceName)){
            currentIo.remove("din2_counter");
            currentIo.remove("din3_counter");
            currentIo.remove("din4_counter");
            currentIo.remove("pulse_counter");
        }else {
            if(specFwID != 107){
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
            }
        }

        // The io_info_stub_lls_key_values keys and the two ul20202 entries survive only for the
        // five model names listed. Any other name, including the empty default, drops them.
        if(!"FMB125".equals(deviceName) && !"FMU125".equals(deviceName)
                && !"FMC125".equals(deviceName) && !"FMM125".equals(deviceName)
                && !"FMB207".equals(deviceName)) {
            removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
            currentIo.remove("ul20202_fuel_level");
            currentIo.remove("ul20202_status");
        }

        // network_type survives only for the six model names listed here.
        if(!"FM3001".equals(deviceName) && !"FM3010".equals(deviceName)&& !"FMB125".equals(deviceName)&& !"FMU125".equals(deviceName)&& !"FMC125".equals(deviceName)&& !"FMM125".equals(deviceName)){
            currentIo.remove("network_type");
        }


        // Returns the same map object that the io field holds.
        return currentIo;
    }

    /**
     * Chooses the filter by firmware version: 18.08 or newer uses the hardware descriptor, older
     * versions match on deviceName. Both prune the stored io map in place and return it. A second
     * call with different settings cannot bring back keys the first call removed.
     */
    public LinkedHashMap<String, String> getIoData() {
        LinkedHashMap<String, String> io;

        if (isFWBiggerThanVer1808()) {
            io = getIODynamic();
        } else {
            io = getIoHardCoded(deviceName);
        }

        return io;
    }

    /**
     * Returns null when io has not been set. packet_number is removed here as on the dynamic
     * path. A model name not listed in the switch gets no
     * model-specific removals, only the common checks after it.
     */
    private LinkedHashMap<String, String> getIoHardCoded(String deviceHwModel) {
        final Context context = App.getContext();
        // Same object as the stored io field, so every removal below changes the shared map.
        final LinkedHashMap<String, String> currentIo = io;

        if (currentIo == null) {
            return null;
        }

        currentIo.remove("packet_number");

        // deviceHwModel must not be null, because a switch on a String calls hashCode on it.
        switch (deviceHwModel) {
            case "FMB010":
            case "FMB001":

                removeKeys(currentIo, context, R.array.io_info_stub_ain1_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);

                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;
            case "FMB100":
            case "FMB110":
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);

                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("driving_state");

                currentIo.remove("driving_records");
                // For these two names, firmware major below 14 also drops the iButton and pulse
                // counter keys. Version 14 and later keep them here, though the specFwID check
                // after the switch can still drop them.
                if (fwMajor < 14) {
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                }

                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;
            case "FMB120":
            case "FMB122":

                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                if (fwMajor < 14) {
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("pulse_cnt_din1");
                    currentIo.remove("pulse_cnt_din2");
                }

                currentIo.remove("driving_state");
                currentIo.remove("driving_records");

                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;

            case "FMB125":
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("pulse_cnt_din2");

                // pulse_cnt_din2 was already removed above for this name, so the version check
                // covers only the other two keys.
                if (fwMajor < 14) {
                    currentIo.remove("auth_ibutton");
                    currentIo.remove("pulse_cnt_din1");
                }

                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;
            case "FMB900":
            case "FMB920":
            case "FMB962":
            case "FMB964":
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;

            case "FM3001":
            case "FM3010":
                removeKeys(currentIo, context, R.array.io_info_stub_ain1_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
                currentIo.remove("din1");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;

            case "FMB202":
            case "FMB204":
            case "FMB206":

                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                currentIo.remove("ain2");
                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                // For this group the counters survive when specFwID is 107, and nothing later in
                // this method removes them. Most other cases drop them outright.
                if(specFwID != 107) {
                    currentIo.remove("din2_counter");
                    currentIo.remove("din3_counter");
                    currentIo.remove("din4_counter");
                    currentIo.remove("pulse_counter");
                }
                break;

            case "FMB207":
                currentIo.remove("dout1");
                currentIo.remove("network_type");
                currentIo.remove("charger_connected");
                currentIo.remove("dout2");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
                if(specFwID != 107) {
                    currentIo.remove("din2_counter");
                    currentIo.remove("din3_counter");
                    currentIo.remove("din4_counter");
                    currentIo.remove("pulse_counter");
                }
                break;

            case "FMT100":
                removeKeys(currentIo, context, R.array.io_info_stub_ain1_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
                currentIo.remove("din1");
                currentIo.remove("network_type");
                currentIo.remove("din4");
                currentIo.remove("charger_connected");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");
                currentIo.remove("driving_state");
                currentIo.remove("driving_records");
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;

            case "TMT250":
                removeKeys(currentIo, context, R.array.io_info_stub_ain1_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_lls_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_din2_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_dallas_key_values);
                removeKeys(currentIo, context, R.array.io_info_stub_battery_key_values);
                currentIo.remove("network_type");
                currentIo.remove("fuel_used_gps");
                currentIo.remove("average_fuel_used_by_gps");
                currentIo.remove("ignition");
                currentIo.remove("din4");
                currentIo.remove("auth_ibutton");
                currentIo.remove("pulse_cnt_din1");
                currentIo.remove("pulse_cnt_din2");
                currentIo.remove("driving_direction");



                // On this model, driving_state and driving_records are kept for firmware major 18
                // and above.
                if (fwMajor < 18) {
                    currentIo.remove("driving_state");
                    currentIo.remove("driving_records");
                }
                currentIo.remove("din2_counter");
                currentIo.remove("din3_counter");
                currentIo.remove("din4_counter");
                currentIo.remove("pulse_counter");
                break;
        }


        // The checks from here on apply to every model name, including names with no case above.
        if (fwMajor < 19) {
            currentIo.remove("instant_movement");
        }


        // getInstance() returns a new object, but it reads the same static bleCompatible field.
        if (!getInstance().isBleCompatible()) {
            removeKeys(currentIo, context, R.array.io_ble_key_values);
        }

        // battery and sd come from setBatteryAndStorageType. Without that call battery stays true
        // and sd false, so the battery keys stay and sd_status is removed.
        if (!battery) {
            removeKeys(currentIo, context, R.array.io_info_stub_battery_key_values);
        }

        if (!sd) {
            currentIo.remove("sd_status");
        }

        // As on the dynamic path, ids other than 105 drop these three keys after the per-model
        // step.
        if (specFwID != 105) {
            currentIo.remove("pulse_cnt_din1");
            currentIo.remove("pulse_cnt_din2");
            currentIo.remove("auth_ibutton");
        }

        if (specFwID != 114) {
            removeKeys(currentIo, context, R.array.map_my_india_keys_values);
        }

        return currentIo;
    }

    /**
     * Looks up the model family's resource table and takes the entry at position selectedDeviceID
     * - 1. Fields 1 and 2 of its pipe-separated text become the battery and SD flags, where only
     * "1" means present. Example: selectedDeviceID 3 reads element 2; fields "1" and "0" set
     * battery true and sd false, and the device is logged as having NAND.
     */
    public void setBatteryAndStorageType(int selectedDeviceID, String deviceModel) {
        int arrayToUse = -1;

        // deviceModel must not be null. Names without a case leave arrayToUse at -1, which the
        // check below treats as no table, so the flags keep their earlier values.
        switch (deviceModel) {

            case "FMB001":
            case "FMB010":
                arrayToUse = R.array.FMB0;
                break;

            case "FMB100":
            case "FMB110":
            case "FMB120":
            case "FMB122":
            case "FMB125":
                arrayToUse = R.array.FMB1;
                break;

            case "FMB900":
            case "FMB920":
            case "FMB962":
            case "FMB964":
                arrayToUse = R.array.FMB9;
                break;

            case "FM3001":
            case "FM3010":
                arrayToUse = R.array.FM30XY;
                break;

            case "FMB202":
            case "FMB204":
            case "FMB206":
            case "FMB207":
                arrayToUse = R.array.FMB2;
                break;

            case "FMT100":
                arrayToUse = R.array.FMT100;
                break;

            case "TMT250":
                arrayToUse = R.array.TMT;
                break;

        }

        // An id below 1 also skips the lookup, leaving both flags as they were.
        if (arrayToUse != -1 && (selectedDeviceID - 1) >= 0) {
            try {
                String deviceCode = App.getContext().getResources().getStringArray(arrayToUse)[selectedDeviceID - 1];
                String[] deviceCodeArray = deviceCode.split("\\|");
                // battery is assigned before field 2 is read. An entry with only two fields
                // therefore updates battery, and sd keeps its earlier value once the index error
                // is caught.
                battery = "1".equals(deviceCodeArray[1]);
                if (battery) {
                    System.out.println("Has battery");
                }

                sd = "1".equals(deviceCodeArray[2]);

                if (sd) {
                    System.out.println("Has SD");
                } else {
                    System.out.println("Has NAND");
                }

            } catch (ArrayIndexOutOfBoundsException e) {
                // An id past the end of the table also lands here, leaving both flags unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored map itself, not a copy. For TYPE_IO this is the map the I/O filters prune
     * once they have run. Any other type value, including TYPE_SECSTAT, gives null.
     */
    public LinkedHashMap<String, String> getData(final int type) {
        if (type == TYPE_DEVICE) {
            return device;
        } else if (type == TYPE_GNSS) {
            return gnss;
        } else if (type == TYPE_GSM) {
            return gsm;
        } else if (type == TYPE_IO) {
            return io;
        } else if (type == TYPE_CONFIG) {
            return config;
        } else if (type == TYPE_OBD) {
            return obd;
        } else if (type == TYPE_LVCAN) {
            return lvcan;
        } else {
            return null;
        }
    }

    /**
     * The text before the first '|' in each array entry is taken as the key; an entry without '|'
     * is used whole. Keys absent from the map are ignored by remove.
     */
    private static void removeKeys(final LinkedHashMap<String, String> result, final Context context, final int arrayValues) {
        final String[] keysToRemove = context.getResources().getStringArray(arrayValues);
        for (String removableIo : keysToRemove) {
            final String[] ignoreKeys = removableIo.split("\\|");
            result.remove(ignoreKeys[0]);
        }
    }

    /**
     * Stores the map by reference, replacing any earlier one. A null map clears that section, and
     * other type values, including TYPE_SECSTAT, are ignored.
     */
    public void setData(final LinkedHashMap<String, String> data, final int type) {
        if (type == TYPE_DEVICE) {
            device = data;
        } else if (type == TYPE_GNSS) {
            gnss = data;
        } else if (type == TYPE_GSM) {
            gsm = data;
        } else if (type == TYPE_IO) {
            io = data;
        } else if (type == TYPE_CONFIG) {
            config = data;
        } else if (type == TYPE_OBD) {
            obd = data;
        } else if (type == TYPE_LVCAN) {
            lvcan = data;
        }
    }

    /**
     * Clears only the section maps; the firmware version, hardware descriptor, model name, special
     * firmware id, security status and the battery, SD and BLE flags keep their values. Until
     * device, gnss, gsm and io are set again, convertStatusToHTML returns null.
     */
    public void resetData() {
        device = null;
        gsm = null;
        gnss = null;
        io = null;
        config = null;
        obd = null;
        lvcan = null;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to at least two
     * digits. 3725 gives 01:02:05, and 360000 gives 100:00:00 because hours are not wrapped.
     */
    private static String timeConversion(final int value) {
        final int SECONDS = value % 60;
        final int MINUTES = value / 60;
        final DecimalFormat decimalFormat = new DecimalFormat("00");
        final int HOURS = MINUTES / 60;
        // Minutes are taken modulo 60 only here, after the hours were derived from the full minute
        // count.
        return (decimalFormat.format(HOURS) + ":" + decimalFormat.format(MINUTES% 60) + ":" + decimalFormat.format(SECONDS));
    }

    /**
     * Subtracts the uptime, converted from seconds to milliseconds, from the current system time.
     * The result is formatted in the default time zone.
     */
    private String calculateLastStartTime(final String deviceUptime) {
        // Long.valueOf throws NumberFormatException on null or non-numeric text, which
        // getStatusJSONString catches.
        final long startTimeMillis = Calendar.getInstance().getTimeInMillis() - ((Long.valueOf(deviceUptime)) * 1000);
        // Month and day are not padded, two spaces come before a 12-hour time, and the AM/PM
        // marker is in English.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d/yyyy  hh:mm:ss a", Locale.ENGLISH);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimeMillis);
        return simpleDateFormat.format(startCalendar.getTime());
    }
}
