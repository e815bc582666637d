/*
 * Uses the same relay pattern for station detail. It implements DetailCallback and forwards loaded
 * StationFlowResponse and WaterReadingResponse objects, plus error strings, to a SessionCallback.
 * Outgoing status updates go through a DownloadRepository that is constructed with this presenter
 * as its callback.
 */
package com.peltalia.gurugramsmartsolutions.presenter;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.listener.DetailCallback;
import com.peltalia.gurugramsmartsolutions.listener.NotificationCallback;
import com.peltalia.gurugramsmartsolutions.listener.SessionCallback;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.data.DownloadRepository;
import com.peltalia.mycity.utils.Logger;

public class MainPresenter implements DetailCallback {
    private NotificationCallback notifier;
    private final SessionCallback sessionCallback;

    /**
     * The constructor parameter named notifier is the SessionCallback; the field called notifier
     * holds the DownloadRepository instead.
     */
    public MainPresenter(SessionCallback notifier){
        this.notifier = new DownloadRepository(this);
        this.sessionCallback = notifier;
    }


    /**
     * StationFlowResponse goes to onSessionEnded and WaterReadingResponse goes to
     * onSessionStarted; keep these pairings if either side is renamed.
     */
    @Override
    public void onDetailLoaded(Context context, StationFlowResponse response) {
        Logger.info("Presenter","======"+response);
        sessionCallback.onSessionEnded(context,response);
    }

    @Override
    public void onDetailsRecorded(Context context, WaterReadingResponse  response) {
        Logger.info("Presenter","======"+response);
        sessionCallback.onSessionStarted(context,response);
    }

    @Override
    public void onDetailError(Context context, String error) {
        sessionCallback.onSessionMessage(context,error);

    }

    /**
     * Passes the station ID, operation status and reason to onNotify unchanged, in that order.
     */
    public void postRequest(Context context,String stationID,String operationStatus, String reason){
        notifier.onNotify(context, stationID, operationStatus,reason);
    }



}
