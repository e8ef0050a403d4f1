/*
 * Single-method contract that takes a data string and reports a boolean result.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.interfaces;

public interface IFormatter {
    boolean format(String data);
}
