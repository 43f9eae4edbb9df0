/*
 * Draws the default locale's short weekday names in seven equal columns, Sunday first, using
 * MonthDateView's column count so each name sits over its day column when both views share a
 * width.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The week-day names over MonthDateView's seven columns, Sunday first as there.
 */
public class WeekDayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The array is indexed by Calendar's day constants and its index 0 is empty, so SUNDAY +
     * column covers 1 to 7.
     */
    private final String[] mWeekNames = new DateFormatSymbols().getShortWeekdays();

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mPaint.setColor(context.getColor(R.color.text_dark));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnWidth = getWidth() / (float) MonthDateView.NUM_COLUMNS;
        // ascent is negative, so this puts the text's middle at half the height.
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (int column = 0; column < MonthDateView.NUM_COLUMNS; column++) {
            canvas.drawText(mWeekNames[Calendar.SUNDAY + column], (column + 0.5f) * columnWidth, y, mPaint);
        }
    }
}
