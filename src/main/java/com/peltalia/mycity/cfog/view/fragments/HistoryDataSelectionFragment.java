/*
 * Shows a dialog for picking a From date and a To date, with one shared DatePicker editing
 * whichever date field is current. The fromDate, toDate and type arguments fill the fields and
 * choose the starting field. Tapping a field makes it current, restyles both fields, and resets
 * the picker from that field's text with a matching maximum date. dateChangedListener writes each
 * picker change back as text, and OK accepts the pair only when To is later than From, passing
 * both strings to the hosting HistoryGraphActivity before dismissing. onResume sizes the dialog
 * window to the screen width and a fraction of its height.
 */
package com.peltalia.mycity.cfog.view.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.utils.Utils;
import com.peltalia.mycity.cfog.view.ui.HistoryGraphActivity;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HistoryDataSelectionFragment extends DialogFragment {
    DatePicker picker;
    /**
     * Both hold dates as text in the "MMM dd, yyyy" form, for example "Mar 5, 2020"; they start
     * empty and are overwritten from the arguments and again on OK.
     */
    String mFromDate = "", mToDate = "";
    TextView mFromDateTextView, mToDateTextView, mOkButton, mCancelButton, mCurrentView;

    /**
     * 0 means the From field is current and 1 means the To field; -1 lasts only until
     * onCreateView, which treats any value other than 0 as the To field.
     */
    int type = -1;
    /**
     * Writes the picked date into whichever field is current. It uses the first three letters of
     * the English month name and an unpadded day, which the "MMM dd, yyyy" parser below
     * reads with Locale.ENGLISH.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {

            // getMonth is 0-based and so matches the months array index: 2 gives "March", which is
            // cut to "Mar".
            String[] datePartsArray = new DateFormatSymbols(Locale.ENGLISH).getMonths();
            String date = datePartsArray[datePicker.getMonth()].substring(0, 3) + " " + datePicker.getDayOfMonth() + ", " + datePicker.getYear();

            if (mCurrentView != null)
                mCurrentView.setText(date);

        }
    };

    /**
     * Parses the From and To field texts. The pair is valid only when To is strictly later than
     * From: "Mar 5, 2020" to "Mar 5, 2020" fails, and so does any text that cannot be parsed, such
     * as an empty field.
     */
    private boolean compareDates(String startDate, String endDate) {
        boolean isValid = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            Date strDate1 = sdf.parse(mFromDateTextView.getText().toString());
            long date1 = strDate1.getTime();
            Date strDate2 = sdf.parse(mToDateTextView.getText().toString());
            long date2 = strDate2.getTime();
            if (date2 <= date1) {
                isValid = false;
            }
        } catch (ParseException e) {
            Logger.logException(e);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Moves the picker to the given field's date and sets its maximum. For the To field (type 1)
     * the maximum is now. For From it is one day (86,400,000 ms) before the To date, so To "Mar
     * 10, 2020" caps From at Mar 9; when To is empty, the maximum is yesterday. If the field text
     * cannot be parsed, the outer catch leaves the picker's date and limits unchanged.
     */
    private void setDatePicker(String dateString, int type) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            calendar.setTime(sdf.parse(dateString));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            picker.init(year, month, day, dateChangedListener);
            if (type == 1) {
                picker.setMaxDate(System.currentTimeMillis());
            } else {
                try {
                    String compareDate = mToDateTextView.getText().toString();
                    if (!TextUtils.isEmpty(compareDate)) {
                        long date = sdf.parse(compareDate).getTime();
                        // This is int arithmetic, and it fits, because 86,400,000 is below the int
                        // maximum.
                        long diff = date - 1000 * 60 * 60 * 24;
                        picker.setMaxDate(diff);
                    } else {
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.add(Calendar.DATE, -1);
                        picker.setMaxDate(myCalendar.getTimeInMillis());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If there are no arguments, the dates stay empty and type stays -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFromDate = bundle.getString("fromDate");
            mToDate = bundle.getString("toDate");
            type = bundle.getInt("type");
        }
        View v = inflater.inflate(R.layout.history_date_selection_screen, null);
        Utils.overrideFonts(getActivity(), v);
        picker = (DatePicker) v.findViewById(R.id.date_picker);
        mFromDateTextView = (TextView) v.findViewById(R.id.from_date_selection_display);
        mToDateTextView = (TextView) v.findViewById(R.id.to_date_selection_display);
        mOkButton = (TextView) v.findViewById(R.id.ok);
        mCancelButton = (TextView) v.findViewById(R.id.cancel);

        mCurrentView = mFromDateTextView;

        if (!TextUtils.isEmpty(mFromDate))
            mFromDateTextView.setText(mFromDate);

        if (!TextUtils.isEmpty(mToDate))
            mToDateTextView.setText(mToDate);

        // Highlights the starting field and greys the other, the same styling that each field's
        // click handler applies.
        if (type == 0) {
            mCurrentView = mFromDateTextView;
            mCurrentView.setBackgroundResource(R.drawable.round_corner_textview_bg);
            mFromDateTextView.setTextColor(getResources().getColor(R.color.white));
            mToDateTextView.setBackgroundResource(0);
            mToDateTextView.setTextColor(getResources().getColor(R.color.gray));
            type = 0;
            setDatePicker(mFromDateTextView.getText().toString(), 0);
        } else {
            mCurrentView = mToDateTextView;
            mCurrentView.setBackgroundResource(R.drawable.round_corner_textview_bg);
            mToDateTextView.setTextColor(getResources().getColor(R.color.white));
            mFromDateTextView.setBackgroundResource(0);
            mFromDateTextView.setTextColor(getResources().getColor(R.color.gray));
            type = 1;
            setDatePicker(mToDateTextView.getText().toString(), 1);
        }

        mFromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentView = mFromDateTextView;
                mCurrentView.setBackgroundResource(R.drawable.round_corner_textview_bg);
                mFromDateTextView.setTextColor(getResources().getColor(R.color.white));
                mToDateTextView.setBackgroundResource(0);
                mToDateTextView.setTextColor(getResources().getColor(R.color.gray));
                type = 0;
                setDatePicker(mFromDateTextView.getText().toString(), type);
            }
        });


        mToDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentView = mToDateTextView;
                mCurrentView.setBackgroundResource(R.drawable.round_corner_textview_bg);
                mToDateTextView.setTextColor(getResources().getColor(R.color.white));
                mFromDateTextView.setBackgroundResource(0);
                mFromDateTextView.setTextColor(getResources().getColor(R.color.gray));
                type = 1;
                setDatePicker(mToDateTextView.getText().toString(), type);
            }
        });


        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFromDate = mFromDateTextView.getText().toString();
                mToDate = mToDateTextView.getText().toString();
                // The cast requires the dialog to be shown from a HistoryGraphActivity; when the
                // check fails, the dialog stays open and a toast states the date rule.
                if (compareDates(mFromDate, mToDate)) {
                    ((HistoryGraphActivity) getActivity()).refreshData(mFromDate, mToDate);
                    dismiss();
                } else {
                    Utilities.showToast(getActivity(), getString(R.string.dates_validation_message));
                }
            }
        });


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Uses the full screen width and the height divided by 1.7, truncated: a screen 1920
        // pixels tall gives 1129 pixels.
        getDialog().getWindow().setLayout(width, (int) (height / 1.7));
    }
}
