/*
 * Session callback with three methods, each taking a Context. The start delivers a
 * WaterReadingResponse, the end delivers a StationFlowResponse, and messages in between are plain
 * strings.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;

public interface SessionCallback {
    void onSessionStarted(Context context, WaterReadingResponse response);
    void onSessionMessage(Context context, String message);
    void onSessionEnded(Context context, StationFlowResponse response);
}
