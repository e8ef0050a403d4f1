/*
 * Holds eleven integer hardware attributes, filled by one of two constructors and exposed through
 * getters. uart_type is the only field with a setter, so it can be supplied after construction.
 */
package com.welrorex.welrorex_fmbt.model;

public class HardwareInfo {

    private int OBD_ID;
    private int AXL_Manufacturer;
    private int battery;
    private int ntc;
    private int wire_bustype;
    private int sim_card_count;
    private int io_configuration;
    private int storage;
    private int can_type;
    private int uart_type;
    private int processor_type;

    /**
     * Parameter order is can_type, processor_type, uart_type, which differs from the field
     * declaration order, so callers must pass the last two in this order.
     */
    public HardwareInfo(int OBD_ID, int AXL_Manufacturer, int battery, int ntc, int wire_bustype, int sim_card_count, int io_configuration, int storage, int can_type, int processor_type, int uart_type) {
        this.OBD_ID = OBD_ID;
        this.AXL_Manufacturer = AXL_Manufacturer;
        this.battery = battery;
        this.ntc = ntc;
        this.wire_bustype = wire_bustype;
        this.sim_card_count = sim_card_count;
        this.io_configuration = io_configuration;
        this.storage = storage;
        this.can_type = can_type;
        this.processor_type = processor_type;
        this.uart_type = uart_type;
    }

    /**
     * Leaves uart_type at its default 0 until setUart_type is called.
     */
    public HardwareInfo(int OBD_ID, int AXL_Manufacturer, int battery, int ntc, int wire_bustype, int sim_card_count, int io_configuration, int storage, int can_type, int processor_type) {
        this.OBD_ID = OBD_ID;
        this.AXL_Manufacturer = AXL_Manufacturer;
        this.battery = battery;
        this.ntc = ntc;
        this.wire_bustype = wire_bustype;
        this.sim_card_count = sim_card_count;
        this.io_configuration = io_configuration;
        this.storage = storage;
        this.can_type = can_type;
        this.processor_type = processor_type;
    }

    public int getOBD_ID() {
        return OBD_ID;
    }

    public int getAXL_Manufacturer() {
        return AXL_Manufacturer;
    }

    public int getBattery() {
        return battery;
    }

    public int getNtc() {
        return ntc;
    }

    public int getWire_bustype() {
        return wire_bustype;
    }

    public int getSim_card_count() {
        return sim_card_count;
    }

    public int getIo_configuration() {
        return io_configuration;
    }

    public int getStorage() {
        return storage;
    }

    public int getCan_type() {
        return can_type;
    }

    public int getProcessor_type() {
        return processor_type;
    }

    public int getUart_type() {
        return uart_type;
    }

    /**
     * The only mutator; it lets code that used the ten-argument constructor add uart_type later.
     */
    public void setUart_type(int uart_type) {
        this.uart_type = uart_type;
    }
}
