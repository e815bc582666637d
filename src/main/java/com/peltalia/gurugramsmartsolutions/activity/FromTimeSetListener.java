/*
 * Writes the hour and minute chosen in the start-time picker into the shared start calendar and
 * shows the result in the start-time field.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;

import java.util.Calendar;

final class FromTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final FromTimeClickListener fromTimeClickListener;

    FromTimeSetListener(FromTimeClickListener clickListener) {
        fromTimeClickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds are never touched, so they keep the value from when the playback dialog was
        // opened. The 'hh:mm:ss aa' pattern gives 12-hour text, and it is upper-cased so the
        // marker reads like 02:05:09 PM.
        fromTimeClickListener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        fromTimeClickListener.calendar.set(Calendar.MINUTE, minute);
        fromTimeClickListener.textInput.setText(DateFormatter.format(fromTimeClickListener.calendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
    }
}
