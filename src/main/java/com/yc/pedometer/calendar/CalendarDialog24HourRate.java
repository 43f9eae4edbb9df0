/*
 * Shows a month calendar in an AlertDialog built from the dialog_date layout, and hands the dates
 * in dateList to MonthDateView as days that have data. Picking a day or pressing today writes a
 * page count to GlobalVariable.stepDayPageCount and sends the rate_24_hour_calendar_action_xiaopai
 * broadcast through mContext. It then closes the dialog after a short delay, posting mRunnable on
 * mHandler. The arrow buttons only pass through to the calendar view, and cancel closes at once.
 * mContext must be set, by the constructor or setContext, before any click that broadcasts.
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
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CalendarDialog24HourRate extends DialogFragment {

    private MonthDateView monthDateView;
    private TextView tv_week;
    private TextView tv_date;
    private ImageView iv_left;
    private ImageView iv_right;
    private AlertDialog.Builder builder;
    private Button tv_today, cancel;
    /**
     * Starts empty, but the constructor replaces it with the caller's list object itself, which is
     * then passed to the view in onCreateDialog.
     */
    private List<String> dateList = new ArrayList<String>();

    private Handler mHandler;
    private Context mContext;

    public CalendarDialog24HourRate(Context mContext, List<String> dateList) {
        this.mContext = mContext;
        mHandler = new Handler();
        this.dateList = dateList;
    }


    /**
     * Posted with a delay after a broadcast, so the dialog closes just after the message goes out.
     * removeCallbacks drops any other pending copy, such as one posted by a quick second click.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            CalendarDialog24HourRate.this.dismiss();
            mHandler.removeCallbacks(mRunnable);
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fixed list that does not depend on dateList; it is passed to setDaysHasThingList as
        // is.
        List<Integer> list = new ArrayList<Integer>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);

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
                // One is added to the value from getmSelMonth before it is formatted.
                int mSelectMonth = monthDateView.getmSelMonth() + 1;

                int mSelectDay = monthDateView.getmSelDay();
                // A day of 0 ends the click with no broadcast and no close.
                if (mSelectDay == 0) {
                    return;
                }

                // Month and day get a leading zero below 10, so month 3 and day 7 become 03 and
                // 07. With a four-digit year the result has eight characters and passes the check
                // below.
                String mSelectDate = mSelectYear + (mSelectMonth < 10 ? "0" + mSelectMonth : mSelectMonth + "") + (mSelectDay < 10 ? "0" + mSelectDay : mSelectDay + "");


                if (mSelectDate.length() == 8) {
                    int distance = CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), mSelectDate);
                    // Only a non-negative distance is stored and broadcast. Otherwise the click
                    // changes nothing and the dialog stays open.
                    if (distance >= 0) {
                        GlobalVariable.stepDayPageCount = distance;
                        mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_xiaopai"));

                        // The global is written and the broadcast is sent first; the close follows
                        // 100 ms later.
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
                monthDateView.setTodayToView();
                // Today always writes 0 to the same global as a date click, and closes after 200
                // ms instead of 100.
                GlobalVariable.stepDayPageCount = 0;
                mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_xiaopai"));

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
     * Replaces the context used for broadcasts. Each click reads the field, so a change also
     * applies to a dialog that is already showing.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
}
