/*
 * Writes the hour and minute chosen in the end-time picker into the shared end calendar and shows
 * the result in the end-time field.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;

import java.util.Calendar;

final class ToTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final ToTimeClickListener toTimeClickListener;

    ToTimeSetListener(ToTimeClickListener clickListener) {
        toTimeClickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds are left as they were when the dialog opened. The 12-hour 'hh:mm:ss aa' text is
        // upper-cased, so the marker reads like 11:30:00 AM.
        toTimeClickListener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        toTimeClickListener.calendar.set(Calendar.MINUTE, minute);
        toTimeClickListener.textInput.setText(DateFormatter.format(toTimeClickListener.calendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
    }
}
