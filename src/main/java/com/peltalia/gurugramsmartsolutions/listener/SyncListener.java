/*
 * Callback set for synchronised data, with one method per result type and a Context on each. Most
 * of its methods carry the same payload types as DataLoadListener, including the
 * FeatureCollection, the raw JSONObject and the four bus counts passed as strings. It differs in
 * the rest. onSyncMessage carries a single string named stationId and there is no error callback.
 * onSyncReadings receives StationRecord items, while onSyncHistory receives VehicleStatus items.
 * An implementer must define all seventeen methods.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;

import java.util.List;

import org.json.JSONObject;

public interface SyncListener {
    /**
     * The parameter is named records but holds CameraInfo items.
     */
    void onSyncRecords(Context context, List<CameraInfo> records);
    void onSyncBatch(Context context, List<WaterQualityStation> batch);
    /**
     * Only a single string is passed, named stationId, with no result object.
     */
    void onSyncMessage(Context context, String stationId);
    void onSyncAlerts(Context context, List<StationInfo> recordData);
    /**
     * StationRecord items arrive here, whereas DataLoadListener delivers them through its history
     * callback.
     */
    void onSyncReadings(Context context, List<StationRecord> stationRecord);
    void onSyncMeasurements(Context context, List<LampDetail> lampDetails);
    void onSyncCategories(Context context, List<AirQualityReading> categoryList);
    void onSyncCount(Context context, LampSummary lampSummary);
    void onSyncDevice(Context context, FeatureCollection featureCollection);
    /**
     * The JSONObject is passed unparsed.
     */
    void onSyncJson(Context context, JSONObject jsonObject);
    void onSyncStatus(Context context, BusResponse busResponse);
    /**
     * Same shape as DataLoadListener.onFilteredLoaded: a KeyValue list plus four bus counts as
     * strings.
     */
    void onSyncFiltered(Context context, List<KeyValue>keyValue, String totalBuses, String busesConnected, String busesDisconnected, String busesOutOfAreaCount);
    void onSyncEvents(Context context, List<ComplaintRecord>complaintRecords);
    void onSyncOverview(Context context, WaterMeterResponse overview);
    void onSyncSettings(Context context, VehicleStats vehicleStats);
    void onSyncSummary(Context context, VehicleListResponse vehicleListResponse);
    /**
     * Despite the name, this carries VehicleStatus items rather than station records.
     */
    void onSyncHistory(Context context, List<VehicleStatus>vehicleStatusList);
}
