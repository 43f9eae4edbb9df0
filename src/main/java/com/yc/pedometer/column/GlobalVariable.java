package com.yc.pedometer.column;

/**
 * State shared between the app's screens.
 */
public class GlobalVariable {
    public static boolean SYNC_CLICK_ENABLE;
    public static boolean PASS_WORD_VERIFICATION_TIME_OUT;

    /**
     * Days back from today of the day each page shows, set by the calendar dialogs.
     */
    public static int stepDayPageCount;
    public static int sleepDayPageCount;
    public static int rateDayPageCount;
    public static int bpDayPageCount;
    public static int menstruationDayPageCount;
    public static boolean isMenstruationChange;
}
