/*
 * Stores the picked day as epoch milliseconds on the fragment; CalendarView passes a 0-based
 * month, which is what Calendar.set expects.
 */
package app.cyrivia.ui;

import android.widget.CalendarView;

import com.alvinor.cyrivia.MainFragment;

import java.util.Calendar;

/**
 * The route date picked in the setup panel's calendar becomes selectedDate, at 0 o'clock of that
 * day like minDate.
 */
public final class RouteDateChangeListener implements CalendarView.OnDateChangeListener {
    public final MainFragment fragment;

    public RouteDateChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the current hour, minute, second and millisecond from getInstance would
        // stay in the result; the default time zone still applies.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        this.fragment.setSelectedDate(calendar.getTimeInMillis());
    }
}
