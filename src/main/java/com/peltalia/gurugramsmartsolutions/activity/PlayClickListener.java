/*
 * Validates the start and end of a playback range and, when they pass, asks the server for that
 * station's meter readings over the range. The two calendars are the same objects the dialog's
 * date and time pickers edit, so the check sees whatever was picked last. The reply goes to
 * WfmDownloadCallback, which reads this listener's activity and station fields to build the PDF
 * report.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.presenter.MainPresenter;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.Calendar;

final class PlayClickListener implements View.OnClickListener {

    final WaterFlowMeterActivity activity;
    private final Calendar toCalendar;
    private final Calendar fromCalendar;
    private final Context context;
    /**
     * Station label, model, group and status as handed over by the playback dialog.
     * WfmDownloadCallback reads them later for the report header and file name.
     */
    final String stationName;
    final String model;
    final String group;
    final String status;

    PlayClickListener(WaterFlowMeterActivity activity, Calendar toCalendar, Calendar fromCalendar, Context context,
                      String stationName, String model, String group, String status) {
        this.activity = activity;
        this.toCalendar = toCalendar;
        this.fromCalendar = fromCalendar;
        this.context = context;
        this.stationName = stationName;
        this.model = model;
        this.group = group;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        String message = null;
        // The checks run in order: the end must not be later than now, then the start must not be
        // after the end, then the device must be online. The first failure picks the toast text,
        // so an end one minute ahead of now gives the end-date message even if the start is also
        // wrong.
        if (toCalendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
            if(fromCalendar.getTimeInMillis() <= toCalendar.getTimeInMillis()) {
                // from date <= to date && to date <= current date
                if (Utilities.isOnline(context)) {

                    // request the meter readings for the chosen range
                    ProgressDialogUtils.showDialog((AppCompatActivity) activity, activity.getResources().getColor(ColorIds.white), activity.getResources().getColor(ColorIds.colorPrimaryDark));

                    // These compact yyyyMMddHHmmss strings only reach the report's file name
                    // through the callback. The request itself sends the values from
                    // DateUtils.toLocalTime.
                    final String fromTime = DateUtils.formatMillis(fromCalendar.getTimeInMillis(),"yyyyMMddHHmmss");
                    final String toTime = DateUtils.formatMillis(toCalendar.getTimeInMillis(),"yyyyMMddHHmmss");

                    new MainPresenter(new WfmDownloadCallback(this, fromTime, toTime))
                            .postRequest(activity, "WaterFlowMeter_DownloadData_CKC2.0", ""+DateUtils.toLocalTime(fromCalendar.getTimeInMillis()), ""+DateUtils.toLocalTime(toCalendar.getTimeInMillis()));

                    // The playback dialog closes as soon as the request is sent, and the return
                    // skips the toast below. The progress dialog shown above is closed later, by
                    // the callback or by the PDF steps.
                    activity.playbackDialog.dismiss();
                    return;
                } else {
                    message = context.getString(StringResourceIds.please_check_internet_connection);
                }
            } else {
                message = activity.getString(StringResourceIds.from_date_validator_message);
            }
        } else {
            message = activity.getString(StringResourceIds.to_date_validator_message);
        }
        Utilities.showToast(context, message);
    }
}
