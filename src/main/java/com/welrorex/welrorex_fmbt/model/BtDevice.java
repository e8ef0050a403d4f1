package com.welrorex.welrorex_fmbt.model;

import java.io.Serializable;

/**
 * A Bluetooth device's name and MAC address. Serializable, since lists of it travel in broadcasts.
 */
public class BtDevice implements Serializable {

    private final String name;
    private final String address;

    public BtDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
