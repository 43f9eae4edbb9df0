/*
 * Wraps one SharedPreferences file behind a stateless singleton; each call looks the file up again
 * through the application context, so PedometerApplication.onCreate must have run first. Setters
 * write with apply, and the menstruation getters return the stored string or, when none is stored,
 * the matching part of today's date.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.PedometerApplication;

import java.util.Calendar;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class SPUtil {
    /**
     * The tests open this file and these keys by name, so a rename has to be made there too.
     */
    private static final String SP_NAME = "settings";
    private static final String BLE_CONNECT_STATUS = "ble_connect_status";
    private static final String LAST_PASS_WORD = "last_pass_word";
    private static final String MENSTRUATION_START_TIME_YEAR = "menstruation_start_time_year";
    private static final String MENSTRUATION_START_TIME_MONTH = "menstruation_start_time_month";
    private static final String MENSTRUATION_START_TIME_DAY = "menstruation_start_time_day";

    private static final SPUtil instance = new SPUtil();

    public static SPUtil getInstance() {
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        return PedometerApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setBleConnectStatus(boolean connected) {
        // apply returns without waiting for the disk write; reads in the same process see the new
        // value at once.
        getSharedPreferences().edit().putBoolean(BLE_CONNECT_STATUS, connected).apply();
    }

    public void setLastPassWord(String passWord) {
        getSharedPreferences().edit().putString(LAST_PASS_WORD, passWord).apply();
    }

    /**
     * The stored start year; today's when none is stored.
     */
    public String getMenstruationStartTimeYear() {
        return getSharedPreferences().getString(MENSTRUATION_START_TIME_YEAR,
                String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    /**
     * The stored start month, 1 to 12; today's when none is stored.
     */
    public String getMenstruationStartTimeMonth() {
        // Calendar.MONTH is zero-based, so the +1 makes the default match the stored 1-to-12 form:
        // in January it is "1".
        return getSharedPreferences().getString(MENSTRUATION_START_TIME_MONTH,
                String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
    }

    /**
     * The stored start day of the month; today's when none is stored.
     */
    public String getMenstruationStartTimeDay() {
        // All three getters return strings, so callers parse them into numbers.
        return getSharedPreferences().getString(MENSTRUATION_START_TIME_DAY,
                String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }
}
