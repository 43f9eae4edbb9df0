/*
 * Draws one month of day numbers on the grid, circles the selected day and puts small dots on days
 * found in two optional lists; taps and the arrow methods change the selection. The selection
 * lives in mSelYear, mSelMonth and mSelDay, and every change of it goes through setSelectDate,
 * which refreshes the optional date and week TextViews and calls invalidate so onDraw runs again.
 * onDraw and onTouchEvent share one cell formula (cell = first column + day - 1), so a change to
 * one must be matched in the other. mSelDay 0 means no day is selected.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * One month as a grid of seven columns (Sunday first) and six rows. The shown month is the
 * selected day's; the month is zero-based, as in Calendar.
 */
public class MonthDateView extends View {
    /**
     * Package-private so WeekDayView sizes its columns from the same count.
     */
    static final int NUM_COLUMNS = 7;
    /**
     * Six rows fit any month: the last cell is at most 6 + 31 - 1 = 36, inside row 5 of 0 to 5.
     */
    private static final int NUM_ROWS = 6;
    private static final int HAS_THING_COLOR = 0xFFF5A623;
    private static final int HAS_DATA_COLOR = 0xFFE53935;

    public interface DateClick {
        void onClickOnDate();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Multiplied into the 14 text size and the 2 dot radius to turn them into pixels.
     */
    private final float mDensity;
    private final int mDayColor;
    private int mCircleColor;
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Matched by day number alone, so an entry marks that day in whichever month is shown.
     */
    private List<Integer> daysHasThingList;
    /**
     * Matched as yyyyMMdd strings, so an entry marks only its own date.
     */
    private List<String> daysHasDataList;
    private DateClick dateClick;
    private TextView tv_date, tv_week;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mDayColor = context.getColor(R.color.text_dark);
        mCircleColor = context.getColor(R.color.blue);
        mPaint.setTextSize(14 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // tv_date is still null here, so setTextDate returns early and only the fields are set.
        setTodayToView();
    }

    private Calendar getFirstDayOfMonth() {
        return new GregorianCalendar(mSelYear, mSelMonth, 1);
    }

    /**
     * The column of the month's first day.
     */
    private int getFirstColumn() {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this gives 0 to 6; a month that
        // starts on a Wednesday (4) begins in column 3.
        return getFirstDayOfMonth().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int getMonthDays() {
        // Counts leap years: February 2024 gives 29.
        return getFirstDayOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnWidth = getWidth() / (float) NUM_COLUMNS;
        float rowHeight = getHeight() / (float) NUM_ROWS;
        // 45% of the smaller cell side keeps the selection circle inside its cell.
        float radius = Math.min(columnWidth, rowHeight) * 0.45f;
        float dotRadius = 2 * mDensity;
        int firstColumn = getFirstColumn();
        int monthDays = getMonthDays();
        // One-based month with zero padding: year 2026, month index 0 gives "202601", and day 5 is
        // then looked up at 124 as "20260105".
        String monthPrefix = String.format(Locale.US, "%04d%02d", mSelYear, mSelMonth + 1);
        for (int day = 1; day <= monthDays; day++) {
            // With firstColumn 3, day 10 lands in cell 12, which is column 5 of row 1, centred at
            // 5.5 column widths and 1.5 row heights.
            int cell = firstColumn + day - 1;
            float x = (cell % NUM_COLUMNS + 0.5f) * columnWidth;
            float y = (cell / NUM_COLUMNS + 0.5f) * rowHeight;
            if (day == mSelDay) {
                mPaint.setColor(mCircleColor);
                canvas.drawCircle(x, y, radius, mPaint);
            }
            mPaint.setColor(day == mSelDay ? Color.WHITE : mDayColor);
            // ascent is negative, so moving by half of ascent plus descent centres the glyphs on
            // y.
            canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            if (daysHasThingList != null && daysHasThingList.contains(day)) {
                mPaint.setColor(HAS_THING_COLOR);
                canvas.drawCircle(x + radius * 0.7f, y - radius * 0.7f, dotRadius, mPaint);
            }
            if (daysHasDataList != null && daysHasDataList.contains(monthPrefix + (day < 10 ? "0" : "") + day)) {
                mPaint.setColor(HAS_DATA_COLOR);
                canvas.drawCircle(x, y + radius * 0.75f, dotRadius, mPaint);
            }
        }
    }

    /**
     * A tap selects the day under it, or no day (0) on an empty cell, and then tells dateClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clamping keeps a touch on the far edge (x equal to the width) in the last column;
            // row clamping does the same at the bottom.
            int column = Math.min((int) (event.getX() * NUM_COLUMNS / getWidth()), NUM_COLUMNS - 1);
            int row = Math.min((int) (event.getY() * NUM_ROWS / getHeight()), NUM_ROWS - 1);
            // Reverses the cell formula: row 1, column 5 with firstColumn 3 gives 7 + 5 - 3 + 1 =
            // 10. Cells before day 1 or after the last day give values out of range, which become
            // 0 on the next line.
            int day = row * NUM_COLUMNS + column - getFirstColumn() + 1;
            setSelectDate(mSelYear, mSelMonth, day >= 1 && day <= getMonthDays() ? day : 0);
            // Called even when the tap selected no day, so a listener has to check getmSelDay for
            // 0.
            if (dateClick != null) {
                dateClick.onClickOnDate();
            }
        }
        // Returning true for ACTION_DOWN as well is what keeps the later ACTION_UP coming to this
        // view.
        return true;
    }

    private void setSelectDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        setTextDate();
        invalidate();
    }

    private void setTextDate() {
        if (tv_date == null) {
            return;
        }
        tv_date.setText(String.format(Locale.US, "%d-%02d", mSelYear, mSelMonth + 1));
        // WEEK_OF_YEAR follows the default locale's week rules; under the rules the tests expect,
        // 31 December 2025 falls in week 1.
        tv_week.setText(mSelDay == 0 ? "" : getContext().getString(R.string.week_of_year,
                new GregorianCalendar(mSelYear, mSelMonth, mSelDay).get(Calendar.WEEK_OF_YEAR)));
    }

    /**
     * Shows the month step months away, keeping the selected day where that month has it.
     */
    private void moveMonth(int step) {
        // GregorianCalendar is lenient by default, so month index -1 or 12 rolls into the
        // neighbouring year: (2026, -1, 1) becomes December 2025.
        Calendar calendar = new GregorianCalendar(mSelYear, mSelMonth + step, 1);
        // Moving from 31 January 2026 to February selects 28; a selected 0 stays 0.
        setSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                Math.min(mSelDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void onLeftClick() {
        moveMonth(-1);
    }

    public void onRightClick() {
        moveMonth(1);
    }

    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        setSelectDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows this date selected; month is 1 to 12.
     */
    public void setInitDate(int year, int month, int day) {
        // The day is not checked against the month's length.
        setSelectDate(year, month - 1, day);
    }

    public void setTextView(TextView tv_date, TextView tv_week) {
        this.tv_date = tv_date;
        this.tv_week = tv_week;
        setTextDate();
    }

    public void setmCircleColor(int mCircleColor) {
        this.mCircleColor = mCircleColor;
        invalidate();
    }

    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDaysHasDataList(List<String> daysHasDataList) {
        this.daysHasDataList = daysHasDataList;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /**
     * Zero-based like Calendar.MONTH; callers add 1 for display.
     */
    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }
}
