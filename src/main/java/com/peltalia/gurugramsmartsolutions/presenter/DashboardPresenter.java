/*
 * Relays loaded dashboard data from a data source to the view. It implements DataLoadListener, and
 * each onXLoaded callback, most of which log first, forwards its payload unchanged to a
 * SyncListener method. The target names do not always match the callback names: onRecordsLoaded
 * goes to onSyncBatch and onStationsLoaded goes to onSyncMeasurements. Requests flow the other
 * way: the three postRequest methods hand their arguments to a CachedDiscoveryPresenter, which is
 * constructed with this presenter as its listener. The SyncListener passed in must be non-null,
 * because every callback dereferences it.
 */
package com.peltalia.gurugramsmartsolutions.presenter;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.listener.DataLoadListener;
import com.peltalia.gurugramsmartsolutions.listener.ReportCallback;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.data.CachedDiscoveryPresenter;
import com.peltalia.mycity.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class DashboardPresenter implements DataLoadListener {
    /**
     * Assigned once, in the constructor, to a CachedDiscoveryPresenter that holds a reference back
     * to this presenter.
     */
    private ReportCallback reportCallback;
    private final SyncListener syncListener;

    /**
     * reportCallback receives this before syncListener is assigned, so CachedDiscoveryPresenter
     * must not deliver results from inside its own constructor.
     */
    public DashboardPresenter(SyncListener syncListener){
        this.reportCallback = new CachedDiscoveryPresenter(this);
        this.syncListener = syncListener;
    }

    @Override
    public void onSummaryLoaded(Context context, VehicleListResponse response) {
        // Logger receives the payload's toString(); for list payloads this renders every element
        // into the log.
        Logger.info("Presenter","======"+response);
        syncListener.onSyncSummary(context, response);
    }

    @Override
    public void onOverviewLoaded(Context context, WaterMeterResponse response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncOverview(context, response);
    }

    @Override
    public void onRecordsLoaded(Context context, List<WaterQualityStation> response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncBatch(context, response);
    }

    @Override
    public void onAlertsLoaded(Context context, List<StationInfo> response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncAlerts(context, response);
    }

    @Override
    public void onReadingsLoaded(Context context, List< CameraInfo> response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncRecords(context, response);
    }

    /**
     * Forwards lamp details to onSyncMeasurements without logging them, unlike most of the
     * callbacks above.
     */
    @Override
    public void onStationsLoaded(Context context, List<LampDetail> response) {
        syncListener.onSyncMeasurements(context, response);
    }

    @Override
    public void onCategoriesLoaded(Context context, List<AirQualityReading> response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncCategories(context, response);
    }

    /**
     * A VehicleStatus list goes to onSyncHistory; keep this pairing in step with SyncListener if
     * either side is renamed.
     */
    @Override
    public void onMeasurementsLoaded(Context context, List<VehicleStatus> response) {
        syncListener.onSyncHistory(context, response);
    }

    @Override
    public void onCountLoaded(Context context, LampSummary response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncCount(context, response);
    }

    @Override
    public void onDeviceLoaded(Context context, FeatureCollection response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncDevice(context, response);
    }

    @Override
    public void onJsonLoaded(Context context, JSONObject response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncJson(context, response);
    }

    @Override
    public void onStatusLoaded(Context context, BusResponse response) {
        Logger.info("Presenter","======"+response);
        syncListener.onSyncStatus(context, response);
    }

    /**
     * The four extra strings are passed through unchanged, in the same order r1 to r4, with no
     * checks.
     */
    @Override
    public void onFilteredLoaded(Context context, List<KeyValue> response, String r1, String r2, String r3, String r4) {
        syncListener.onSyncFiltered(context, response,r1,r2,r3,r4);
    }

    @Override
    public void onEventsLoaded(Context context, List<ComplaintRecord> response) {
        syncListener.onSyncEvents(context, response);
    }

    @Override
    public void onSettingsLoaded(Context context, VehicleStats response) {
        syncListener.onSyncSettings(context, response);
    }

    /**
     * Errors arrive as a plain string and reach the view through onSyncMessage; nothing is logged
     * on this path.
     */
    @Override
    public void onErrorLoaded(Context context, String error) {
        syncListener.onSyncMessage(context, error);

    }

    /**
     * A StationRecord list goes to onSyncReadings, not to onSyncHistory.
     */
    @Override
    public void onHistoryLoaded(Context context, List<StationRecord> response) {
        syncListener.onSyncReadings(context,response);
    }


    /**
     * Passes all seven values to onFormSubmitted in the same order; the coordinates stay strings
     * and are not parsed or validated here.
     */
    public void postRequestFull(Context context, String stationID, String wardID, String subject, String description, String latitude, String longitude) {
        reportCallback.onFormSubmitted(context,stationID,wardID,subject,description,latitude,longitude);
    }

    /**
     * Passes the ward and date to onFormValidated unchanged.
     */
    public void postRequestPair(Context context, String ward, String date) {
        reportCallback.onFormValidated(context,ward,date);
    }

    /**
     * Passes the single ward value to onMessageReceived unchanged.
     */
    public void postRequestSingle(Context context, String ward) {
        reportCallback.onMessageReceived(context,ward);

    }

}
