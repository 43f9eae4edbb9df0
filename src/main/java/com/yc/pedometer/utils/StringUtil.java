/*
 * Looks up string resources through the application context, so no activity is needed;
 * PedometerApplication.onCreate must have run first.
 */
package com.yc.pedometer.utils;

import com.yc.pedometer.PedometerApplication;

public class StringUtil {
    private static final StringUtil instance = new StringUtil();

    public static StringUtil getInstance() {
        return instance;
    }

    public String getStringResources(int resId) {
        return PedometerApplication.getContext().getResources().getString(resId);
    }
}
