package com.yc.pedometer.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the wristband BLE SDK's command writer; there is no device, so a command only leaves
 * a log line and no answer ever comes back.
 */
public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    private static WriteCommandToBLE instance;

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE();
        }
        return instance;
    }

    public void sendSecretKey() {
        Log.i(TAG, "sendSecretKey");
    }
}
