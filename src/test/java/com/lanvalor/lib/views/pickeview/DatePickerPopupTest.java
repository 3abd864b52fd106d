/*
 * Robolectric tests of DatePickerPopup built through its Builder. They check how the year, month
 * and day lists change as the wheels are dragged, and which date reaches the listener when the
 * user confirms. They also cover the month-only style, a reversed year range, and the default of
 * today. Wheels are moved by feeding synthetic touch events to a LoopView and then idling the main
 * looper.
 */
package com.lanvalor.lib.views.pickeview;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.obtain;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import app.dialog.MessageDialogTest;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPopupTest {
    /**
     * Each listener call appends one entry here, in call order, as "year,month,day,time", and the
     * tests read the entries by index.
     */
    final List<String> picked = new ArrayList<>();

    final DatePickerPopup.DateSelectListener listener = new DatePickerPopup.DateSelectListener() {
        @Override
        public void onDateSelected(int y, int m, int d, String time) {
            picked.add(y + "," + m + "," + d + "," + time);
        }
    };

    /**
     * Every popup in these tests shares the recording listener. create() throws
     * IllegalArgumentException when min is greater than max.
     */
    DatePickerPopup.Builder builder(Activity a, int min, int max) {
        return new DatePickerPopup.Builder(a, listener).setMinYear(min).setMaxYear(max);
    }

    // drags by n items (each 2.4 x 16sp high) and lets the wheel settle
    static void spin(LoopView wheel, int items) {
        // Drags from y=300 to 300 minus n item heights in pixels, where one item is 38.4 (2.4 ×
        // 16) times scaledDensity. For example, n=1 at density 1 ends at 261.6. A positive n moves
        // to later items, as the month step from January to February below shows.
        float y = 300 - items * 38.4f * wheel.getResources().getDisplayMetrics().scaledDensity;
        wheel.onTouchEvent(obtain(0, 0, ACTION_DOWN, 0, 300, 0));
        wheel.onTouchEvent(obtain(0, 500, ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(obtain(0, 1000, ACTION_UP, 0, y, 0));
        // Each round advances the main looper by one second to run posted scroll steps, then lets
        // the wheel compute its scroll, so the selection has settled before the lists are read.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            wheel.computeScroll();
        }
    }

    @Test
    public void daysFollowYearAndMonth() {
        Activity a = MessageDialogTest.screen();
        DatePickerPopup p = builder(a, 2000, 2030).setSelectedDate("2024年01月31日").create();
        assertEquals(30, p.years.size());
        assertEquals(12, p.months.size());
        assertEquals(31, p.days.size());
        // Trace: January 2024 has 31 days. One month forward gives leap-year February (29), one
        // year back gives February 2023 (28), and two months on gives April (30).
        spin(p.monthLoop, 1);
        assertEquals(29, p.days.size());
        spin(p.yearLoop, -1);
        assertEquals(28, p.days.size());
        spin(p.monthLoop, 2);
        assertEquals(30, p.days.size());
        spin(p.monthLoop, 3);
        // The day index has dropped to the 28th through these changes, so two steps back after
        // moving three months to July gives July 26, 2023, which is the asserted pick.
        spin(p.dayLoop, -2);
        p.showFromActivity(a);
        p.confirmView.performClick();
        assertEquals("2023,7,26,2023年07月26日", picked.get(0));
        // Style 1 takes a year-and-month date. The year list stays empty, the day wheel is hidden,
        // and confirming reports day 1.
        DatePickerPopup month = builder(a, 2020, 2020).setStyle(1).setSelectedDate("2020年05月").create();
        assertTrue(month.years.isEmpty());
        assertEquals(View.GONE, month.dayLoop.getVisibility());
        month.confirmView.performClick();
        assertEquals("2020,5,1,2020年05月01日", picked.get(1));
        assertThrows(IllegalArgumentException.class, new ThrowingRunnable() {
            @Override
            public void run() throws Throwable {
                builder(a, 2021, 2020).create();
            }
        });
    }

    @Test
    public void defaultsOpenOnToday() {
        Activity a = MessageDialogTest.screen();
        Calendar today = Calendar.getInstance();
        // With no bounds and no selected date, the picker opens on today. Only the part before the
        // last comma is compared, which leaves out the formatted time string.
        new DatePickerPopup.Builder(a, listener).create().confirmView.performClick();
        assertEquals(today.get(Calendar.YEAR) + "," + (today.get(Calendar.MONTH) + 1) + "," + today.get(Calendar.DAY_OF_MONTH),
                picked.get(0).substring(0, picked.get(0).lastIndexOf(',')));
    }
}
