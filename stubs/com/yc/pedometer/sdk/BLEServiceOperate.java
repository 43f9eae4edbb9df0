package com.yc.pedometer.sdk;

import android.content.Context;

/**
 * Stand-in for the wristband BLE SDK's service operator; the SDK and the device are not here.
 * It hands out one stand-in BluetoothLeService.
 */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final BluetoothLeService mBleService = new BluetoothLeService();

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate();
        }
        return instance;
    }

    public BluetoothLeService getBleService() {
        return mBleService;
    }
}
