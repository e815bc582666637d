/*
 * Callback with three outcomes of a detail load, each with a Context: a StationFlowResponse, a
 * WaterReadingResponse, or an error message string.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;

public interface DetailCallback {
    void onDetailLoaded(Context context, StationFlowResponse response);
    void onDetailsRecorded(Context context, WaterReadingResponse response);
    void onDetailError(Context context, String message);
}
