/*
 * Callback contract through which loaded data is handed back, one method per kind of result. Every
 * method receives a Context along with a parsed result, such as a list of model objects, a single
 * response object, a GeoJSON FeatureCollection or a raw JSONObject. Failures arrive separately
 * through onErrorLoaded as a code string. An implementer must provide all seventeen methods, even
 * those it never expects to receive.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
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

public interface DataLoadListener {
    void onOverviewLoaded(Context context, WaterMeterResponse overview);
    /**
     * Despite the parameter name, this delivers WaterQualityStation items.
     */
    void onRecordsLoaded(Context context, List<WaterQualityStation> records);
    void onAlertsLoaded(Context context, List<StationInfo> alerts);
    /**
     * The parameter is named readings but holds CameraInfo items.
     */
    void onReadingsLoaded(Context context, List<CameraInfo> readings);
    void onStationsLoaded(Context context, List<LampDetail> stations);
    void onCategoriesLoaded(Context context, List<AirQualityReading> categoryList);
    void onMeasurementsLoaded(Context context, List<VehicleStatus> vehicleMeasurements);
    void onCountLoaded(Context context, LampSummary lampSummary);
    /**
     * The result arrives as a FeatureCollection, not as a list.
     */
    void onDeviceLoaded(Context context, FeatureCollection featureCollection);
    /**
     * This hands over the unparsed JSONObject, so the implementer reads its fields directly.
     */
    void onJsonLoaded(Context context, JSONObject jsonObject);
    void onStatusLoaded(Context context, BusResponse busResponse);
    /**
     * Besides the KeyValue list, it carries four bus counts as strings: total, connected,
     * disconnected and out of area.
     */
    void onFilteredLoaded(Context context, List<KeyValue>keyValue, String totalBuses, String busesConnected, String busesDisconnected, String busesOutOfAreaCount);
    void onEventsLoaded(Context context, List<ComplaintRecord>complaintRecords);
    void onSettingsLoaded(Context context, VehicleStats vehicleStats);
    /**
     * The error arrives as a code string rather than as an exception.
     */
    void onErrorLoaded(Context context, String errorCode);
    void onSummaryLoaded(Context context, VehicleListResponse vehicleListResponse);
    void onHistoryLoaded(Context context, List<StationRecord>stationRecords);
}
