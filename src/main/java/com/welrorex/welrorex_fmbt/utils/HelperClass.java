/*
 * Static helpers: an ASCII check for strings, a formatter that turns a byte count given as text
 * into B/KB/MB, a dp-to-pixel converter and a single-bit test on a long.
 */
package com.welrorex.welrorex_fmbt.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.DecimalFormat;

public class HelperClass {


    /**
     * Check if given data is pure US-ASCII or not
     *
     * @param data string
     * @return boolean
     */
    public static boolean isPureAscii(String data) {
        // On Android getBytes encodes as UTF-8, so any non-ASCII character yields bytes above 0x7F
        // that the ASCII decoder rejects.
        byte bytearray[] = data.getBytes();
        boolean isAscii = true;
        // A fresh decoder reports malformed input instead of replacing it, which is what turns
        // isAscii false.
        CharsetDecoder decoder = Charset.forName("US-ASCII").newDecoder();
        try {
            decoder.decode(ByteBuffer.wrap(bytearray));
        } catch (CharacterCodingException e) {
            isAscii = false;
        }
        return isAscii;
    }

    public static String convertBytes(String dataUsed) {

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Null and the exact string "0" return early; any other non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        if (dataUsed == null || "0".equals(dataUsed)) {
            return "0 B";
        }
        Double bytes = Double.valueOf(dataUsed);

        // Both thresholds are strict: 1048576 falls to the KB branch as "1024.00 KB", and 1024
        // reaches the last line as "1024.0 B" because that branch concatenates the Double
        // unformatted.
        if (bytes > 1024 * 1024) {
            String value = decimalFormat.format(bytes / (1024 * 1024));
            return (value + " MB");
        }
        if (bytes > 1024) {
            String value = decimalFormat.format(bytes / (1024));
            return (value + " KB");
        }
        return bytes + " B";
    }

    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public static boolean isBitSet(long b, int bit) {
        // Shifts the wanted bit down to position 0 and masks it. For example, b=5 (binary 101) and
        // bit=2 gives 1, while bit=1 gives 0.
        return ((b >> bit) & 1) == 1;
    }
}
