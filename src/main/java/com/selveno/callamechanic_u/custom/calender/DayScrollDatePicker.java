/*
 * A HorizontalScrollView holding one LinearLayout row of TextView cells, one per day, with the
 * parallel lists days and cells indexed the same way. setStartDate and setEndDate each rebuild the
 * whole row. Nothing is shown until both bounds are set, so setting one bound and then the other
 * rebuilds twice. A tap marks that day's ModelDate selected, repaints all cells and passes the
 * date to the listener stored by getSelectedDate, which can be registered before or after the
 * bounds.
 */
package com.selveno.callamechanic_u.custom.calender;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.model.ModelDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal row of days from the start date to the end date, both included. Each cell shows
 * the weekday, the day of month and the month, e.g. "Mon\n21\nDec". Tapping a cell selects it and
 * hands its date (at midnight) to the listener given to getSelectedDate.
 */
public class DayScrollDatePicker extends HorizontalScrollView {

    /**
     * The only child of the scroll view; HorizontalScrollView takes a single direct child, so all
     * cells go into this row.
     */
    private final LinearLayout dayRow;
    /**
     * days.get(i) and cells.get(i) always describe the same day because buildDays adds to both
     * together.
     */
    private final List<ModelDate> days = new ArrayList<>();
    private final List<TextView> cells = new ArrayList<>();
    private Calendar startDate;
    private Calendar endDate;
    private OnDateSelectedListener onDateSelectedListener;

    public DayScrollDatePicker(Context context) {
        this(context, null);
    }

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        dayRow.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap_content width lets the row grow wider than the view, which is what makes it
        // scroll.
        addView(dayRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    // month is 1 to 12
    public void setStartDate(int day, int month, int year) {
        startDate = midnight(day, month, year);
        buildDays();
    }

    public void setEndDate(int day, int month, int year) {
        endDate = midnight(day, month, year);
        buildDays();
    }

    public void getSelectedDate(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /**
     * clear() drops the current time and milliseconds, so the result is exactly midnight. month -
     * 1 converts to Calendar's zero-based months, so month 3 becomes index 2. Calendar is lenient
     * by default, so an out-of-range value rolls over, for example day 31 of month 2 lands in
     * month 3.
     */
    private Calendar midnight(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar;
    }

    // Rebuilds the cells whenever a bound changes; nothing is selected afterwards.
    private void buildDays() {
        days.clear();
        cells.clear();
        dayRow.removeAllViews();
        // Either bound missing leaves the row empty, for example after only setStartDate has been
        // called.
        if (startDate == null || endDate == null) {
            return;
        }
        // The pattern gives three lines per cell: the short weekday, the day of month and the
        // short month, named in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault());
        int padding = dp(8);
        // Works on a clone so that advancing the day does not move startDate.
        Calendar day = (Calendar) startDate.clone();
        // The loop stops only once the day passes endDate, so both ends are included: a start on
        // day 1 and an end on day 3 give 3 cells. A start after the end gives none, and both
        // bounds are at midnight so the comparison is exact.
        while (!day.after(endDate)) {
            ModelDate modelDate = new ModelDate(day.getTime());
            TextView cell = new TextView(getContext());
            cell.setText(format.format(modelDate.getDate()));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(padding, padding, padding, padding);
            cell.setMinWidth(dp(56));
            // Read before the add, this index equals the new day's position in both lists, and the
            // click listener keeps it.
            final int index = days.size();
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(index);
                }
            });
            days.add(modelDate);
            cells.add(cell);
            dayRow.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // A new ModelDate is unselected, so this paints the cell transparent.
            showSelection(index);
            day.add(Calendar.DATE, 1);
        }
    }

    private void selectDay(int index) {
        for (int i = 0; i < days.size(); i++) {
            // Afterwards exactly one day is selected, and every cell is repainted so the previous
            // selection loses its colour.
            days.get(i).setSelected(i == index);
            showSelection(i);
        }
        if (onDateSelectedListener != null) {
            // The listener receives the midnight Date that the ModelDate was built with.
            onDateSelectedListener.onDateSelected(days.get(index).getDate());
        }
    }

    private void showSelection(int index) {
        if (days.get(index).isSelected()) {
            cells.get(index).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_yellow));
        } else {
            cells.get(index).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Converts dp to pixels with rounding; at density 2.0, dp(56) gives 112 and dp(8) gives 16.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
