/*
 * Opens a time picker for the start of a playback range, seeded from the start calendar shared
 * with the start-date field. FromTimeSetListener applies the result through this listener's
 * fields.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

final class FromTimeClickListener implements View.OnClickListener {

    final Context context;
    final Calendar calendar;
    final EditText textInput;

    FromTimeClickListener(WaterFlowMeterActivity activity,
                          Context context, Calendar calendar, EditText textInput) {
        this.context = context;
        this.calendar = calendar;
        this.textInput = textInput;
    }

    @Override
    public void onClick(View v) {
        // The final true selects the 24-hour picker, while the text field itself shows 12-hour
        // time.
        new TimePickerDialog(context, new FromTimeSetListener(this),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true).show();
    }
}
