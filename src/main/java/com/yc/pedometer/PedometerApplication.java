package com.yc.pedometer;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest; it keeps the app's context for the utils.
 */
public class PedometerApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
