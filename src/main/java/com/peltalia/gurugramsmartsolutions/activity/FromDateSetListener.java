/*
 * Writes a date chosen in the start-date picker into the shared start calendar and echoes it into
 * the start-date field as MM/dd/yyyy.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;

import java.util.Calendar;

final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final FromDateClickListener fromDateClickListener;

    FromDateSetListener(FromDateClickListener clickListener) {
        fromDateClickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are set, so an hour and minute picked through the start-time
        // field survive. monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
        fromDateClickListener.calendar.set(Calendar.YEAR, year);
        fromDateClickListener.calendar.set(Calendar.MONTH, monthOfYear);
        fromDateClickListener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fromDateClickListener.dateInput.setText(DateFormatter.format(fromDateClickListener.calendar.getTimeInMillis(), "MM/dd/yyyy"));
    }
}
