/*
 * Writes a date chosen in the end-date picker into the shared end calendar and echoes it into the
 * end-date field as MM/dd/yyyy.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;

import java.util.Calendar;

final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final ToDateClickListener toDateClickListener;

    ToDateSetListener(ToDateClickListener clickListener) {
        toDateClickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are set, so an end hour and minute already picked survive.
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
        toDateClickListener.calendar.set(Calendar.YEAR, year);
        toDateClickListener.calendar.set(Calendar.MONTH, monthOfYear);
        toDateClickListener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        toDateClickListener.dateInput.setText(DateFormatter.format(toDateClickListener.calendar.getTimeInMillis(), "MM/dd/yyyy"));
    }
}
