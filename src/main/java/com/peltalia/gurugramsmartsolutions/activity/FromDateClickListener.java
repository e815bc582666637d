/*
 * Opens a date picker for the start of a playback range, seeded from the start calendar that the
 * dialog's start-time field also edits. The picked date comes back through FromDateSetListener,
 * which reads this listener's calendar and text field.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

final class FromDateClickListener implements View.OnClickListener {

    final Context context;

    final Calendar calendar;

    final EditText dateInput;

    FromDateClickListener(WaterFlowMeterActivity activity,
                          Context context, Calendar calendar, EditText dateInput) {
        this.context = context;
        this.calendar = calendar;
        this.dateInput = dateInput;
    }

    @Override
    public void onClick(View v) {
        // A new picker is built on every tap, so it always opens on the date the shared calendar
        // holds at that moment.
        new DatePickerDialog(context, new FromDateSetListener(this),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
