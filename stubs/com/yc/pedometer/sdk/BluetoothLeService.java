package com.yc.pedometer.sdk;

import android.util.Log;

/**
 * Stand-in for the wristband BLE SDK's connection service; there is no device to disconnect, so a
 * call only leaves a log line.
 */
public class BluetoothLeService {
    private static final String TAG = "BluetoothLeService";

    public void disconnectOnly() {
        Log.i(TAG, "disconnectOnly");
    }
}
