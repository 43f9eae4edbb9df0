/*
 * Shows the month-calendar dialog for picking a menstruation day, starting from the year, month
 * and day saved through SPUtil. A picked day whose distance from CalendarUtil.getCalendar(0) lies
 * between 0 and 365 is stored as menstruationDayPageCount, and isMenstruationChange is set. The
 * menstruation_calendar_action_xiaopai broadcast is then sent through mContext, and mRunnable,
 * posted on mHandler, closes the dialog after 100 ms. The today button only moves the view and
 * resets the count: it sends nothing and leaves the dialog open.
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
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CalendarDialogMenstruation extends DialogFragment {

    private String TAG = "Menstruation";
    private MonthDateView monthDateView;
    private TextView tv_week;
    private TextView tv_date;
    private ImageView iv_left;
    private ImageView iv_right;
    private AlertDialog.Builder builder;
    private Button tv_today, cancel;

    private Handler mHandler;
    private Context mContext;

    public CalendarDialogMenstruation(Context mContext) {
        this.mContext = mContext;
        mHandler = new Handler();
    }


    /**
     * Closes the dialog after the posted delay. removeCallbacks drops any other pending copy from
     * a repeated click.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            CalendarDialogMenstruation.this.dismiss();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fixed list passed to setDaysHasThingList. No list of days with data is set in this
        // dialog.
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
        monthDateView.setDaysHasThingList(list);

        // The saved values are parsed with Integer.valueOf. A value that is not a decimal integer
        // throws NumberFormatException, and the dialog is not built.
        int initYear = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeYear());
        int initMonth = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeMonth());
        int initDay = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeDay());

        // The parsed values are passed to the view unchanged.
        monthDateView.setInitDate(initYear, initMonth, initDay);

        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                int mSelectYear = monthDateView.getmSelYear();
                // One is added to the month from getmSelMonth before formatting.
                int mSelectMonth = monthDateView.getmSelMonth() + 1;
                int mSelectDay = monthDateView.getmSelDay();
                // A day of 0 ends the click with no change and no close.
                if (mSelectDay == 0) {
                    return;
                }

                // Month and day below 10 get a leading zero, so month 3 and day 7 become 03 and
                // 07, giving eight characters with a four-digit year.
                String mSelectDate = mSelectYear + (mSelectMonth < 10 ? "0" + mSelectMonth : mSelectMonth + "") + (mSelectDay < 10 ? "0" + mSelectDay : mSelectDay + "");


                if (mSelectDate.length() == 8) {
                    int distance = CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), mSelectDate);
                    // Both ends of the range are included: 0 and 365 pass, while 366 or -1 leave
                    // everything unchanged and the dialog open.
                    if (distance >= 0 && distance <= 365) {
                        // Both globals are written before the broadcast is sent, so they are
                        // already set when it is delivered.
                        GlobalVariable.isMenstruationChange = true;
                        GlobalVariable.menstruationDayPageCount = distance;
                        mContext.sendBroadcast(new Intent("menstruation_calendar_action_xiaopai"));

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
                // Unlike a date click, this sets no change flag, sends no broadcast and posts no
                // close.
                GlobalVariable.menstruationDayPageCount = 0;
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
     * Replaces the context used for the broadcast; the date click reads the field each time.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

}
