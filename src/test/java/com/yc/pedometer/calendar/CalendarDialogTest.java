/*
 * Robolectric tests that show CalendarDialogCommon, CalendarDialog24HourRate and
 * CalendarDialogMenstruation over a plain activity and work their MonthDateView with real touch
 * events and arrow clicks. A tap on a past day has to set the matching GlobalVariable day count,
 * send one broadcast and close the dialog after a fixed delay; future days, empty cells and, for
 * menstruation, days over 365 back have to do nothing. Broadcasts are cleared after each show so
 * only taps are counted. Expected values come from LocalDate.now(), so the tests follow the day
 * they run.
 */
package com.yc.pedometer.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/**
 * Shows each calendar dialog from an activity, as a screen does, and taps its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
    /**
     * Passed as the dialog's colour and read back from rl_bg's background.
     */
    private static final int GREEN = 0xFF1FD36D;
    private final LocalDate today = LocalDate.now();
    /**
     * Today and three days back in yyyyMMdd, the form MonthDateView matches for its data dots.
     */
    private final List<String> dates = Arrays.asList(CalendarUtil.getCalendar(0), CalendarUtil.getCalendar(3));
    private Activity activity;
    private Dialog dialog;
    private MonthDateView monthDateView;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Statics keep their values between tests, so each test starts with the flag false.
        GlobalVariable.isMenstruationChange = false;
    }

    private void show(DialogFragment fragment) {
        fragment.show(activity.getFragmentManager(), "calendar");
        // Idling lets the fragment transaction commit, so getDialog and the views exist on the
        // next lines.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = fragment.getDialog();
        monthDateView = dialog.findViewById(R.id.monthDateView);
        // Drops anything sent while showing, so lastAction and assertNothingHappens see only what
        // a tap caused.
        shadowOf(activity.getApplication()).clearBroadcastIntents();
    }

    private CalendarDialogCommon common(int type) {
        CalendarDialogCommon fragment = new CalendarDialogCommon(activity, dates, GREEN);
        fragment.setDialogType(type);
        return fragment;
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    /** Moves to the date's month with the arrows, then taps its cell. */
    private void tap(LocalDate date) {
        // The view's month is zero-based, hence the +1; each arrow click moves one month until the
        // months are equal.
        while (YearMonth.of(monthDateView.getmSelYear(), monthDateView.getmSelMonth() + 1).isBefore(YearMonth.from(date))) {
            click(R.id.iv_right);
        }
        while (YearMonth.of(monthDateView.getmSelYear(), monthDateView.getmSelMonth() + 1).isAfter(YearMonth.from(date))) {
            click(R.id.iv_left);
        }
        // getValue runs from Monday 1 to Sunday 7, so % 7 gives MonthDateView's Sunday-first
        // column; a month starting on a Wednesday gives 3, and day 10 then lands in cell 12.
        tapCell(date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1);
    }

    private void tapCell(int cell) {
        // The cell's centre, the reverse of the view's touch arithmetic with 7 columns and 6 rows.
        float x = (cell % 7 + 0.5f) * monthDateView.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * monthDateView.getHeight() / 6;
        // The view acts on ACTION_UP, but the DOWN comes first as in a real tap.
        monthDateView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        monthDateView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private List<Intent> broadcasts() {
        return shadowOf(activity.getApplication()).getBroadcastIntents();
    }

    private String lastAction() {
        return broadcasts().get(broadcasts().size() - 1).getAction();
    }

    /** Asserts the dialog is still showing just before millis, and closed at millis. */
    private void assertClosesAfter(long millis) {
        // Idling one millisecond short and then one more fixes the delay exactly: still showing at
        // 99 ms, closed at 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 1));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }

    private void assertNothingHappens() {
        // One second is longer than either close delay (100 and 200 ms), so a late broadcast or
        // close would show here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(broadcasts().isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void commonPastDaySetsEachTypesCountAndBroadcasts() {
        String[] actions = {"step_calendar_action_xiaopai", "sleep_calendar_action_xiaopai", "rate_calendar_action_xiaopai",
                "Bp_calendar_action_xiaopai", "temperature_calendar_action_xiaopai", "oxygen_calendar_action_xiaopai"};
        // The first day of last month is always one left arrow away; if today is 15 March 2026 it
        // is 1 February, 42 days back.
        LocalDate past = today.minusMonths(1).withDayOfMonth(1);
        for (int type = CalendarDialogCommon.TYPE_STEP; type <= CalendarDialogCommon.TYPE_OXYGEN; type++) {
            // Set to -1 so a count left by an earlier type cannot pass.
            GlobalVariable.stepDayPageCount = GlobalVariable.sleepDayPageCount = -1;
            GlobalVariable.rateDayPageCount = GlobalVariable.bpDayPageCount = -1;
            show(common(type));
            assertEquals(GREEN, ((ColorDrawable) dialog.findViewById(R.id.rl_bg).getBackground()).getColor());
            assertTrue(monthDateView.isShown() && dialog.findViewById(R.id.mWeekDayView).isShown());

            tap(past);
            // Indexed by type like actions, so types run 0 to 5 in that order; temperature and
            // oxygen are expected to write rateDayPageCount.
            int[] counts = {GlobalVariable.stepDayPageCount, GlobalVariable.sleepDayPageCount, GlobalVariable.rateDayPageCount,
                    GlobalVariable.bpDayPageCount, GlobalVariable.rateDayPageCount, GlobalVariable.rateDayPageCount};
            assertEquals(ChronoUnit.DAYS.between(past, today), counts[type]);
            assertEquals(actions[type], lastAction());
            assertClosesAfter(100);
        }
    }

    @Test
    public void commonFromNoArgumentConstructorTakesADateAndCloses() {
        GlobalVariable.stepDayPageCount = -1;
        // The expected count and action show the no-argument dialog working as the step type.
        show(new CalendarDialogCommon());
        tap(today.minusDays(2));
        assertEquals(2, GlobalVariable.stepDayPageCount);
        assertEquals("step_calendar_action_xiaopai", lastAction());
        assertClosesAfter(100);
    }

    @Test
    public void rate24HourPastDaySetsStepCountAndBroadcasts() {
        GlobalVariable.stepDayPageCount = -1;
        show(new CalendarDialog24HourRate(activity, dates));
        // Forty days back may lie one or two months away; tap walks the arrows there.
        LocalDate past = today.minusDays(40);
        tap(past);
        assertEquals(40, GlobalVariable.stepDayPageCount);
        assertEquals("rate_24_hour_calendar_action_xiaopai", lastAction());
        assertClosesAfter(100);
    }

    @Test
    public void menstruationOpensOnStoredDateAndTakesDaysUpTo365Back() {
        // Stored 366 days back, one past the limit, while 365 back must be accepted at 713.
        LocalDate start = today.minusDays(366);
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("menstruation_start_time_year", "" + start.getYear())
                .putString("menstruation_start_time_month", "" + start.getMonthValue())
                .putString("menstruation_start_time_day", "" + start.getDayOfMonth()).commit();
        show(new CalendarDialogMenstruation(activity));
        // The stored month is 1 to 12, so the view's zero-based month gets +1 to compare.
        assertEquals(start, LocalDate.of(monthDateView.getmSelYear(), monthDateView.getmSelMonth() + 1, monthDateView.getmSelDay()));

        tap(start);
        assertNothingHappens();
        assertFalse(GlobalVariable.isMenstruationChange);

        tap(today.minusDays(365));
        assertTrue(GlobalVariable.isMenstruationChange);
        assertEquals(365, GlobalVariable.menstruationDayPageCount);
        assertEquals("menstruation_calendar_action_xiaopai", lastAction());
        assertClosesAfter(100);
    }

    @Test
    public void futureDayAndEmptyCellDoNothing() {
        GlobalVariable.stepDayPageCount = -1;
        show(common(CalendarDialogCommon.TYPE_STEP));
        // The first day of next month is always in the future.
        tap(today.plusMonths(1).withDayOfMonth(1));
        assertNothingHappens();
        // Cell 41 ends row 6, past the last possible day cell 36, so it is empty in any month and
        // selects day 0.
        tapCell(41);
        assertEquals(0, monthDateView.getmSelDay());
        assertNothingHappens();
        assertEquals(-1, GlobalVariable.stepDayPageCount);

        show(new CalendarDialogMenstruation(activity));
        tap(today.plusDays(1));
        assertNothingHappens();
        assertFalse(GlobalVariable.isMenstruationChange);
    }

    @Test
    public void todayButtons() {
        GlobalVariable.sleepDayPageCount = -1;
        show(common(CalendarDialogCommon.TYPE_SLEEP));
        // Moving a month back first makes Today have to bring the view back.
        click(R.id.iv_left);
        click(R.id.tv_today);
        assertEquals(today.getDayOfMonth(), monthDateView.getmSelDay());
        assertEquals(today.getMonthValue(), monthDateView.getmSelMonth() + 1);
        assertEquals(0, GlobalVariable.sleepDayPageCount);
        assertEquals("sleep_calendar_action_xiaopai", lastAction());
        // Today closes after 200 ms, where a tapped day closes after 100.
        assertClosesAfter(200);

        // The menstruation dialog's Today only moves the view and resets the count.
        GlobalVariable.menstruationDayPageCount = 5;
        show(new CalendarDialogMenstruation(activity));
        click(R.id.iv_left);
        click(R.id.tv_today);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(today.getMonthValue(), monthDateView.getmSelMonth() + 1);
        assertEquals(0, GlobalVariable.menstruationDayPageCount);
        assertTrue(broadcasts().isEmpty());
        assertFalse(GlobalVariable.isMenstruationChange);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void arrowsMoveTheMonthAcrossYearEndsWithTheTexts() {
        // 31 January 2026 shows week 5; left goes to December 2025, where the 31st falls in week
        // 1, and two rights reach February, where the 31st clamps to 28.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("menstruation_start_time_year", "2026")
                .putString("menstruation_start_time_month", "1")
                .putString("menstruation_start_time_day", "31").commit();
        show(new CalendarDialogMenstruation(activity));
        TextView date = dialog.findViewById(R.id.date_text);
        TextView week = dialog.findViewById(R.id.week_text);
        assertEquals("2026-01", date.getText().toString());
        assertEquals("Week 5", week.getText().toString());
        click(R.id.iv_left);
        assertEquals("2025-12", date.getText().toString());
        assertEquals("Week 1", week.getText().toString());
        click(R.id.iv_right);
        click(R.id.iv_right);
        assertEquals("2026-02", date.getText().toString());
        assertEquals(28, monthDateView.getmSelDay());
    }

    @Test
    public void dayDistanceAcrossYearEnd() {
        // From 30 December 2025 to 2 January 2026 is three days (31, 1, 2); swapping the dates
        // gives -3.
        assertEquals(3, CalendarUtil.getDayDistance("20260102", "20251230"));
        assertEquals(-3, CalendarUtil.getDayDistance("20251230", "20260102"));
    }
}
