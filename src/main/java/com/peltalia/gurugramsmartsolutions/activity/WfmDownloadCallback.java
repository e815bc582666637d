/*
 * Receives the outcome of the range download started by PlayClickListener. A message reply closes
 * the progress dialog and toasts the text. A flow reply goes to the activity's exportReport with
 * the station details held by the listener and the two compact range strings, which end up in the
 * PDF file name.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.content.Context;
import android.text.TextUtils;

import com.peltalia.gurugramsmartsolutions.listener.SessionCallback;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

final class WfmDownloadCallback implements SessionCallback {
    private final PlayClickListener playClickListener;
    private final String fromFormatted;
    private final String toFormatted;

    public WfmDownloadCallback(final PlayClickListener playClickListener, final String fromTime, final String toTime) {
        this.playClickListener = playClickListener;
        this.fromFormatted = fromTime;
        this.toFormatted = toTime;
    }

    @Override
    public void onSessionMessage(final Context context, final String message) {
        ProgressDialogUtils.dismissDialog();
        // The toast uses the activity held by the listener rather than the context passed in.
        Utilities.showToast(playClickListener.activity, message);
    }

    @Override
    public void onSessionStarted(final Context context, final WaterReadingResponse res) {

    }

    @Override
    public void onSessionEnded(final Context context, final StationFlowResponse flowResponse) {
        // An empty group becomes ' - ' here; exportReport separately shows the text 'null' as the
        // same placeholder. The progress dialog stays up until exportReport finds no data or the
        // PDF viewer step finishes.
        playClickListener.activity.exportReport(playClickListener.activity, flowResponse,
                playClickListener.stationName, playClickListener.model,
                fromFormatted, toFormatted,
                TextUtils.isEmpty(playClickListener.group) ? " - " : playClickListener.group,
                playClickListener.status);
    }
}
