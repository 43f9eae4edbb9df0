/*
 * Shows the same month-calendar dialog, but one instance can serve several screens: dialogType
 * picks which GlobalVariable page count is written and which broadcast action is sent when a day
 * or today is chosen. BG_COLOR is painted on rl_bg and on the week-day row while the dialog is
 * built. A chosen day becomes a yyyyMMdd string, and its distance from CalendarUtil.getCalendar(0)
 * is stored. The matching broadcast then goes out through mContext, and mRunnable closes the
 * dialog after a delay posted on mHandler. setDialogType, setBackgroundColor and setContext
 * configure the instance.
 */
package com.yc.pedometer.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CalendarDialogCommon extends DialogFragment {

    private final String TAG = CalendarDialogCommon.class.getSimpleName();
    private MonthDateView monthDateView;
    private TextView tv_week;
    private TextView tv_date;
    private ImageView iv_left;
    private ImageView iv_right;
    private RelativeLayout rl_bg;
    private AlertDialog.Builder builder;
    private Button tv_today, cancel;
    private List<String> dateList = new ArrayList<String>();
    /**
     * Read on every click, not when the dialog is built, so setDialogType also works while the
     * dialog is showing. Defaults to TYPE_STEP.
     */
    private int dialogType = TYPE_STEP;
    /**
     * Used only in onCreateDialog. A change through setBackgroundColor after the dialog is built
     * does not repaint it.
     */
    private int BG_COLOR = 0x1FD36D;
    private WeekDayView mWeekDayView;

    /**
     * This creates mHandler; mContext comes from setContext, or else from the activity when the
     * dialog is built. The click handlers use both fields.
     */
    public CalendarDialogCommon() {
        mHandler = new Handler();
    }

    private Handler mHandler;
    private Context mContext;

    /**
     * Sets the context, the dates with data and the background color in one step. With the
     * no-argument constructor, dateList stays an empty list, so no day is passed to the view as
     * having data.
     */
    public CalendarDialogCommon(Context mContext, List<String> dateList, int BG_COLOR) {
        this.mContext = mContext;
        this.BG_COLOR = BG_COLOR;
        mHandler = new Handler();
        this.dateList = dateList;
    }


    /**
     * Closes the dialog once the posted delay ends. removeCallbacks clears any further pending
     * copy, such as one left by a second quick click.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            CalendarDialogCommon.this.dismiss();
            mHandler.removeCallbacks(mRunnable);
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fixed list, separate from dateList, passed to setDaysHasThingList unchanged.
        List<Integer> list = new ArrayList<Integer>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        // A context set earlier, by the constructor or setContext, is kept. Only a missing one is
        // filled from the hosting activity, so the broadcasts have a context to send through.
        if (mContext == null) {
            mContext = getActivity();
        }
        builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);

        rl_bg = view.findViewById(R.id.rl_bg);
        mWeekDayView = view.findViewById(R.id.mWeekDayView);

        // The header area and the week-day row get the same color.
        rl_bg.setBackgroundColor(BG_COLOR);
        mWeekDayView.setBackgroundColor(BG_COLOR);


        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        monthDateView = view.findViewById(R.id.monthDateView);
        tv_date = view.findViewById(R.id.date_text);
        tv_week = view.findViewById(R.id.week_text);

        tv_today = view.findViewById(R.id.tv_today);
        cancel = view.findViewById(R.id.cancel);


        monthDateView.setTextView(tv_date, tv_week);

        monthDateView.setmCircleColor(getResources().getColor(R.color.blue));
        monthDateView.setDaysHasThingList(list);
        monthDateView.setDaysHasDataList(dateList);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                int mSelectYear = monthDateView.getmSelYear();
                // One is added to the month from getmSelMonth before formatting.
                int mSelectMonth = monthDateView.getmSelMonth() + 1;

                int mSelectDay = monthDateView.getmSelDay();
                // A day of 0 returns at once: no global is written, nothing is sent, and the
                // dialog stays open.
                if (mSelectDay == 0) {
                    return;
                }

                // Values below 10 get a leading zero, so month 3 and day 7 give 03 and 07. A
                // four-digit year then yields the eight characters checked next.
                String mSelectDate = mSelectYear + (mSelectMonth < 10 ? "0" + mSelectMonth : mSelectMonth + "") + (mSelectDay < 10 ? "0" + mSelectDay : mSelectDay + "");


                if (mSelectDate.length() == 8) {
                    int distance = CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), mSelectDate);
                    // A negative distance skips both the dispatch and the close, leaving the
                    // dialog open.
                    if (distance >= 0) {
                        // dialogType picks the global and the action. TYPE_RATE, TYPE_TEMPERATURE
                        // and TYPE_OXYGEN all write rateDayPageCount and differ only in the action
                        // name. A value outside 0 to 5 sets nothing and sends nothing.
                        if (dialogType == TYPE_STEP) {
                            GlobalVariable.stepDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("step_calendar_action_xiaopai"));
                        } else if (dialogType == TYPE_SLEEP) {
                            GlobalVariable.sleepDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("sleep_calendar_action_xiaopai"));
                        } else if (dialogType == TYPE_RATE) {
                            GlobalVariable.rateDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("rate_calendar_action_xiaopai"));
                        } else if (dialogType == TYPE_BP) {
                            GlobalVariable.bpDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("Bp_calendar_action_xiaopai"));
                        } else if (dialogType == TYPE_TEMPERATURE) {
                            GlobalVariable.rateDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("temperature_calendar_action_xiaopai"));
                        } else if (dialogType == TYPE_OXYGEN) {
                            GlobalVariable.rateDayPageCount = distance;
                            mContext.sendBroadcast(new Intent("oxygen_calendar_action_xiaopai"));
                        }

                        // This close is posted after the type chain, so an unknown type still
                        // closes the dialog after 100 ms.
                        mHandler.postDelayed(mRunnable, 100);
                    }
                }
            }
        });

        builder.setView(view);
        setOnlistener();
        return builder.create();
    }

    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view moves to today before the global and the broadcast are set.
                monthDateView.setTodayToView();

                // The same dispatch as a date click, but always with 0. For a type outside 0 to 5
                // nothing is written or sent, yet the close below is still posted.
                if (dialogType == TYPE_STEP) {
                    GlobalVariable.stepDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("step_calendar_action_xiaopai"));
                } else if (dialogType == TYPE_SLEEP) {
                    GlobalVariable.sleepDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("sleep_calendar_action_xiaopai"));
                } else if (dialogType == TYPE_RATE) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("rate_calendar_action_xiaopai"));
                } else if (dialogType == TYPE_BP) {
                    GlobalVariable.bpDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("Bp_calendar_action_xiaopai"));
                } else if (dialogType == TYPE_TEMPERATURE) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("temperature_calendar_action_xiaopai"));
                } else if (dialogType == TYPE_OXYGEN) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("oxygen_calendar_action_xiaopai"));
                }

                // Today waits 200 ms before closing, against 100 ms for a date click.
                mHandler.postDelayed(mRunnable, 200);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Replaces the context for later broadcasts. onCreateDialog only fills it when it is null, so
     * a value set here before showing wins.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The codes compared in both click handlers. setDialogType does not check its argument against
     * this range.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_SLEEP = 1;
    public static final int TYPE_RATE = 2;
    public static final int TYPE_BP = 3;
    public static final int TYPE_TEMPERATURE = 4;
    public static final int TYPE_OXYGEN = 5;

    /**
     * Can be called before or after the dialog is shown, since the handlers read the field on each
     * click.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }


    /**
     * Must be called before the dialog is created, because the color is applied only in
     * onCreateDialog.
     */
    public void setBackgroundColor(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }


}
