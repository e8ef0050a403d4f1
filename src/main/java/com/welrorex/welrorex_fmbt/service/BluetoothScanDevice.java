/*
 * Collects the phone's bonded Bluetooth devices when the service is started and broadcasts them as
 * a list of BtDevice under the action "ServiceMessage" with the extra "Status". All work happens
 * synchronously in onStartCommand, and onHandleIntent does nothing.
 */
package com.welrorex.welrorex_fmbt.service;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.welrorex.welrorex_fmbt.model.BtDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothScanDevice extends IntentService {


    public BluetoothScanDevice() {
        super("IntentService");
    }

    private void sendMessageToActivity(List<BtDevice> devices) {
        Intent intent = new Intent("ServiceMessage");
        // The extra is written as Serializable, so the list's BtDevice elements are serialized
        // with it.
        intent.putExtra("Status", (Serializable) devices);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        ArrayList<BtDevice> devices = new ArrayList<>();
        for (BluetoothDevice bt : pairedDevices) {
            devices.add(new BtDevice(bt.getName(), bt.getAddress()));
        }
        // No broadcast is sent when nothing is bonded, so receivers never see an empty list.
        if (!devices.isEmpty()) {
            sendMessageToActivity(devices);
        }

        // Delegating to IntentService still queues the intent for onHandleIntent and lets the
        // service stop itself afterwards.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
