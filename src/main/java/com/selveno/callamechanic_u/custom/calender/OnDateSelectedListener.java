/*
 * Callback through which DayScrollDatePicker hands over the tapped day's date.
 */
package com.selveno.callamechanic_u.custom.calender;

import android.support.annotation.Nullable;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(@Nullable Date date);
}
