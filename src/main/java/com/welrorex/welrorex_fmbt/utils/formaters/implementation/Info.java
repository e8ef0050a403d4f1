package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class Info extends BaseResponseParser {
    private final String config = FormatterConfig.info;

    public Info(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);
    }

    @Override
    public boolean format(String response) {

        if (!response.contains(config)) return false;

        parseInfo(response);
        // Requests cfg_info, whose reply CfgInfo handles.
        getCfgInfo();

        return true;
    }

    /**
     * Expects "HW ver:", "HW mod:" and "HW volt:" in that order. A reply received only in part may
     * lack the first or the last: the name is then empty, or the mod runs to the end. The mod text
     * must be an integer, e.g. "\t3\r" gives 3, for battery and storage type to be set. Name and
     * mod are stored either way.
     */
    private void parseInfo(String info) {
        //Parses info and collects info about connected tracking device.
        // 2 fields parsed -> HW ver and HW mod

        String deviceName;
        String deviceMod;
        int batteryType;
        int startHWVer = info.indexOf("HW ver:");
        int startHWMod = info.indexOf("HW mod:");
        int startHWVolt = info.indexOf("HW volt:");
        if (startHWVer < 0)
            startHWVer = startHWMod;
        if (startHWVolt < 0)
            startHWVolt = info.length();
        deviceName = info.substring(startHWVer, startHWMod).replaceAll("HW ver:", "");
        deviceName = deviceName.replaceAll("\r", "");
        deviceName = deviceName.replaceAll("\t", "");
        dataProvider.setDeviceName(deviceName);
        deviceMod = info.substring(startHWMod, startHWVolt).replaceAll("\r", "");
        deviceMod = deviceMod.replaceAll("\t", "");
        deviceMod = deviceMod.replaceAll("HW mod:", "");

        try {
            batteryType = Integer.valueOf(deviceMod.trim());
            dataProvider.setBatteryAndStorageType(batteryType, deviceName.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        dataProvider.setDeviceName(deviceName.trim());

        dataProvider.setDeviceMod(deviceMod.trim());
    }

    private void getCfgInfo() {
        write(Commands.CFG_INFO_COMMAND);
    }
}
