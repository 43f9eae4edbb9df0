/*
 * Registers and unregisters broadcast receivers on the application context instead of the
 * caller's, so a receiver stays registered past its activity until unregisterReceiver is called
 * with the same object. PedometerApplication.onCreate must have run before either call.
 */
package com.yc.pedometer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.yc.pedometer.PedometerApplication;

/**
 * Registers receivers on the app's context, so that they hear the app's own broadcasts.
 */
public class RegisterReceiverUtils {

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = PedometerApplication.getContext();
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        PedometerApplication.getContext().unregisterReceiver(receiver);
    }
}
