/*
 * Serves three listener callbacks by returning a cached server reply while it is still fresh, and
 * otherwise sending a signed discovery request and parsing the reply. Each method builds a cache
 * key from its arguments and asks CacheManager whether the fetch time stored under that key plus
 * "1" has expired. If not, and an object is cached under the key, it goes straight to the
 * DataLoadListener. Otherwise, when the device is online, the method wraps apiName, a feature flag
 * and a data object in JSON, signs it with RequestSigner and enqueues the call through ApiClient.
 * The asynchronous callback verifies the reply's signature, parses it with Gson, saves the result
 * and its fetch time, and reports the result or an error to the same listener.
 */
package com.peltalia.gurugramsmartsolutions.data;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.R;
import com.peltalia.gurugramsmartsolutions.listener.DataLoadListener;
import com.peltalia.gurugramsmartsolutions.listener.ReportCallback;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one listener for its whole lifetime, and every result and error from the three methods
 * goes to it. The network results arrive in callbacks that run after the calling method has
 * already returned.
 */
public class CachedDiscoveryPresenter implements ReportCallback {
    /**
     * Writes each fetch time as a long under the cache key with "1" appended;
     * CacheManager.checkExpiry is later given that same key.
     */
    private AppPreferences preferences = new AppPreferences();
    private DataLoadListener resultListener;
    /**
     * Package-private and shared by all three methods. Each method replaces it with a new
     * RequestSigner before building headers, and its response callback reads the field again to
     * verify the reply.
     */
    RequestSigner signer;

    /**
     * The listener is stored as given, and the methods later call it with no null check.
     */
    public CachedDiscoveryPresenter(DataLoadListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Fetches a List<KeyValue> for one answer and question. Only apiName, answer and question
     * shape the request and the cache key. parents, selected and selectedId go unchanged to
     * onFilteredLoaded, for both cached and fresh data.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onFormSubmitted(final Context context, final String apiName, final String question, String answer, String parents, String selected, String selectedId) {
        try {
            signer = new RequestSigner();
            // For apiName "X", answer "A" and question "Q" the data key is "X|A|Q" and the
            // fetch-time key is "X|A|Q1". Calls that differ only in parents, selected or
            // selectedId share one entry.
            final String cacheKey = apiName + "|" + answer + "|" + question;
            // 1. Try to load from cache first
            if (!CacheManager.getInstance().checkExpiry(context, cacheKey + "1")) {
                // load takes the key first and the context second, the reverse of the save call
                // below.
                Object cachedData = CacheManager.getInstance().load(cacheKey, context);
                if (cachedData != null) {
                    Logger.error("Res Cache", apiName + "=======" + cachedData);
                    // The cast is unchecked. It holds as long as this key is only written by the
                    // save in the response callback. The return skips the network request
                    // entirely.
                    resultListener.onFilteredLoaded(context, (List<KeyValue>) cachedData, parents, selected, question, selectedId);
                    return;
                }
            }
            // 2. Load from API
            if (Utilities.isOnline(context)){
                // The request body takes the shape {"discoveryType": apiName, "flag":
                // FeatureFlags.defaultEnabled, "data": {"location": answer, "uniqueid":
                // question}}.
                JSONObject CKCData=new JSONObject();
                CKCData.put("discoveryType",apiName);
                CKCData.put("flag", FeatureFlags.defaultEnabled);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("location", answer);
                jsonObject.put("uniqueid", question);
                CKCData.put("data",jsonObject);

                // buildHeaders receives the finished JSONObject, so a field put into CKCData after
                // this line would not be seen by it. Two entries of the returned map are passed as
                // header arguments to the service call.
                HashMap<String,String> newrequest=signer.buildHeaders(CKCData);
                // The org.json object is re-parsed into a Gson JsonElement because the service
                // method takes that type as its body.
                JsonElement ckcdataEl= new Gson().fromJson( CKCData.toString(), JsonElement.class);
                // enqueue runs the request asynchronously, so this method returns before any
                // reply. The outer try covers only the steps up to this point.
                final Call<ResponseBody> call = ApiClient.getInstance().createService(context).smartCKC2APIs("city-portal.example",ckcdataEl,newrequest.get("X-QNT-REQINIT"),newrequest.get("X-QNT-SIGNATURE"));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only successful (2xx) responses are parsed; every other status goes to
                        // the error-body branch.
                        if(response.isSuccessful()){
                            if (response.body()==null){return;}
                            try {
                                // An OkHttp body can be read only once, so the text is kept in
                                // resp and used for both the signature check and parsing.
                                String resp = response.body().string();
                                Headers headers = response.headers();

                                // verifySignature checks the raw body text against the response
                                // headers. On a mismatch nothing is cached or timestamped, so the
                                // next call goes to the network again.
                                if (!signer.verifySignature(headers,resp)){
                                    Logger.error("Res", "======= Hash Not Matched");
                                    resultListener.onErrorLoaded(context, "Response Hash not matched");
                                    ProgressDialogUtils.dismissDialog();
                                    return;
                                }

                                // The fetch time is stored under cacheKey + "1", the key
                                // checkExpiry reads, while the data is cached under cacheKey.
                                // The time is stored only after the data is parsed and cached.
                                Type listType = new TypeToken<List<KeyValue>>() {
                                }.getType();
                                // A body of "[]" gives an empty list, which is cached and
                                // delivered like any other result. A body that is not a JSON array
                                // makes fromJson throw, and the catch below reports the generic
                                // error.
                                List<KeyValue> resData = new Gson().fromJson(resp, listType);
                                CacheManager.getInstance().save(context, cacheKey, resData);
                                preferences.setLongValue(context, cacheKey + "1", System.currentTimeMillis());
                                resultListener.onFilteredLoaded(context, resData, parents, selected, question, selectedId);
                            } catch (Exception e) {
                                // Catches read, parse and cache failures alike. The listener gets
                                // the generic message and the exception is logged.
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                Logger.logException(e);
                            }
                        }else {
                            // A failed response with no error body yields the generic message.
                            if (response.errorBody() == null) {
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                return;
                            }else {
                                try {
                                    String errorResponse = response.errorBody().string();
                                    // handleServiceError turns the server's error text into the
                                    // message passed to the listener.
                                    resultListener.onErrorLoaded(context, ServiceHelper.handleServiceError(errorResponse));
                                } catch (Exception e) {
                                    resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                    Logger.logException(e);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Retrofit calls onFailure when no HTTP response was obtained, for example
                        // a connection error or a timeout. The listener gets the generic message.
                        Logger.error("PondError", t.getLocalizedMessage());
                        resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                    }
                });
            }else {
                resultListener.onErrorLoaded(context, context.getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            // Reached for exceptions thrown before the call is enqueued, such as JSON building or
            // signing. Only the progress dialog is dismissed and the exception logged; no listener
            // method is called from here.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }

    /**
     * Follows the same flow as onFormSubmitted, but is keyed only by apiName and question and
     * parses the reply as List<StationRecord>, delivered through onHistoryLoaded. For apiName "X"
     * and question "Q" the data key is "X|Q" and the fetch-time key is "X|Q1".
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onFormValidated(final Context context, final String apiName, String question) {
        try {
            signer = new RequestSigner();
            // This key has no answer part, so it can match a key from onFormSubmitted only if the
            // question text itself contains "|". For example, question "A|Q" here gives the same
            // key as answer "A" with question "Q" there.
            final String cacheKey = apiName + "|" + question;
            // 1. Try to load from cache first
            if (!CacheManager.getInstance().checkExpiry(context, cacheKey + "1")) {
                Object cachedData = CacheManager.getInstance().load(cacheKey, context);
                if (cachedData != null) {
                    Logger.error("Res Cache", apiName + "=======" + cachedData);
                    // The cached value is taken to be the List<StationRecord> this method saved
                    // for the same cache key. The cast is unchecked.
                    resultListener.onHistoryLoaded(context, (List<StationRecord>) cachedData);
                    return;
                }
            }

            // 2. Load from API
            if (Utilities.isOnline(context)){

                // The body becomes {"discoveryType": apiName, "flag": FeatureFlags.defaultEnabled,
                // "data": {"input": question}}.
                JSONObject CKCData=new JSONObject();
                CKCData.put("discoveryType",apiName);
                CKCData.put("flag", FeatureFlags.defaultEnabled);
                JSONObject jsonObject = new JSONObject();
                // Only the question is sent, under "input". The cache key above includes it, as
                // in onFormSubmitted.
                jsonObject.put("input", question);
                CKCData.put("data",jsonObject);
                // The headers are built from the completed object, after "data" has been added.
                HashMap<String,String> newrequest=signer.buildHeaders(CKCData);
                JsonElement ckcdataEl= new Gson().fromJson( CKCData.toString(), JsonElement.class);

                // This is the same service method and the same two signed header values as in
                // onFormSubmitted; only the body differs.
                final Call<ResponseBody> call = ApiClient.getInstance().createService(context).smartCKC2APIs("city-portal.example",ckcdataEl,newrequest.get("X-QNT-REQINIT"),newrequest.get("X-QNT-SIGNATURE"));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(response.isSuccessful()){
                            if (response.body()==null){
                                return;
                            }
                            try {
                                // The body text is read once and used for both verification and
                                // parsing.
                                String resp = response.body().string();
                                Headers headers = response.headers();

                                // A reply that fails verification is not cached, so the stored
                                // fetch time stays unchanged.
                                if (!signer.verifySignature(headers,resp)){
                                    Logger.error("Res", "======= Hash Not Matched");
                                    resultListener.onErrorLoaded(context, "Response Hash not matched");
                                    ProgressDialogUtils.dismissDialog();
                                    return;
                                }

                                Type listType = new TypeToken<List<StationRecord>>() {
                                }.getType();
                                // The TypeToken keeps the StationRecord element type, which a
                                // plain List.class would lose through erasure. A body that is not
                                // a JSON array throws into the catch below.
                                List<StationRecord> resData = new Gson().fromJson(resp, listType);
                                CacheManager.getInstance().save(context, cacheKey, resData);
                                // If save throws, control jumps to the catch and no new fetch time
                                // is written, so checkExpiry keeps seeing the previous time.
                                preferences.setLongValue(context, cacheKey + "1", System.currentTimeMillis());
                                resultListener.onHistoryLoaded(context, resData);
                            } catch (Exception e) {
                                // The listener gets the generic message for read, parse or cache
                                // failures.
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                Logger.logException(e);
                            }
                        }else {
                            if (response.errorBody() == null) {
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                return;
                            }else {
                                try {
                                    String errorResponse = response.errorBody().string();
                                    // The server's error text is turned into the message the
                                    // listener receives.
                                    resultListener.onErrorLoaded(context, ServiceHelper.handleServiceError(errorResponse));
                                } catch (Exception e) {
                                    resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                    Logger.logException(e);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.error("PondError", t.getLocalizedMessage());
                        // The listener gets the generic message when no HTTP response was
                        // obtained.
                        resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                    }
                });

            }else {
                resultListener.onErrorLoaded(context, context.getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            // Covers failures before enqueue; the dialog is dismissed and the exception logged.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }

    /**
     * Handles endpoints that take no arguments besides apiName. The cache key is apiName alone and
     * the request data object is empty. The reply type and listener method are chosen by apiName
     * from a fixed set of fourteen names, the same in both switches.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMessageReceived(final Context context, final String apiName) {
        try {
            signer = new RequestSigner();
            // 1. Try to load from cache first
            if (!CacheManager.getInstance().checkExpiry(context, apiName + "1")) {
                Object cachedData = CacheManager.getInstance().load(apiName, context);
                if (cachedData != null) {
                    Logger.error("Res Cache", apiName + "=======" + cachedData);
                    // Pass cached data to appropriate callbacks
                    switch (apiName) {
                        case "SWM-Complaintsdetails":
                            resultListener.onEventsLoaded(context, (List<ComplaintRecord>) cachedData);
                            break;
                        case "SWMVehicles-Timeseries-MobileTeam":
                            resultListener.onSummaryLoaded(context, (VehicleListResponse) cachedData);
                            break;
                        case "STP-Callback-Data_DrainageSystem":
                            resultListener.onRecordsLoaded(context, (List<WaterQualityStation>) cachedData);
                            break;
                        case "SWM_CleaningVehilces_MobileApp":
                            resultListener.onMeasurementsLoaded(context, (List<VehicleStatus>) cachedData);
                            break;
                        case "CCMSRelaTime":
                            resultListener.onStationsLoaded(context, (List<LampDetail>) cachedData);
                            break;
                        case "CameraIP-Data_new":
                            resultListener.onReadingsLoaded(context, (List<CameraInfo>) cachedData);
                            break;
                        case "WaterFlowMeeter_CKC2.0":
                            resultListener.onOverviewLoaded(context, (WaterMeterResponse) cachedData);
                            break;
                        case "Environment_Mobileapp":
                            resultListener.onCategoriesLoaded(context, (List<AirQualityReading>) cachedData);
                            break;
                        case "LiveBus_CKC_2.0":
                            resultListener.onStatusLoaded(context, (BusResponse) cachedData);
                            break;
                        case "GIS-OFCNetwork":
                            resultListener.onDeviceLoaded(context, (FeatureCollection) cachedData);
                            break;
                        case "POI_CKC2.0":
                            // The POI case gets an org.json JSONObject, not a Gson-parsed model,
                            // matching how its network case parses.
                            resultListener.onJsonLoaded(context, (JSONObject) cachedData);
                            break;
                        case "Mobile_SWM_KPI":
                            resultListener.onSettingsLoaded(context, (VehicleStats) cachedData);
                            break;
                        case "mobile_api_lighting_kpi":
                            resultListener.onCountLoaded(context, (LampSummary) cachedData);
                            break;
                        case "STPForMultipleFlows-TimeSeries-data":
                            resultListener.onAlertsLoaded(context, (List<StationInfo>) cachedData);
                            break;
                    }
                    // The return follows the switch, so no request is sent once a cached object
                    // has been found.
                    return;
                }
            }

            // 2. Load from API
            if (Utilities.isOnline(context)){
                JSONObject CKCData=new JSONObject();
                CKCData.put("discoveryType",apiName);
                CKCData.put("flag", FeatureFlags.defaultEnabled);
                // The data object is sent empty, so apiName is the only part of this body that
                // varies between calls.
                CKCData.put("data",new JSONObject());

                // The signed headers cover a body made of discoveryType, flag and the empty data
                // object.
                HashMap<String,String> newrequest=signer.buildHeaders(CKCData);
                JsonElement ckcdataEl= new Gson().fromJson( CKCData.toString(), JsonElement.class);

                final Call<ResponseBody> call = ApiClient.getInstance().createService(context).smartCKC2APIs("city-portal.example",ckcdataEl,newrequest.get("X-QNT-REQINIT"),newrequest.get("X-QNT-SIGNATURE"));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(response.isSuccessful()){
                            if (response.body()==null){
                                return;
                            }
                            try {
                                String resp = response.body().string();
                                Headers headers = response.headers();

                                // On a mismatch nothing is saved and the fetch time is not
                                // updated, so the next call tries the network again.
                                if (!signer.verifySignature(headers,resp)){
                                    Logger.error("Res", "======= Hash Not Matched");
                                    resultListener.onErrorLoaded(context, "Response Hash not matched");
                                    ProgressDialogUtils.dismissDialog();
                                    return;
                                }

                                // For an apiName outside these cases, nothing is cached or
                                // passed to the listener.
                                switch (apiName) {
                                    case "SWM-Complaintsdetails":
                                        // Each case parses resp into its own type, saves it under
                                        // apiName and then notifies the listener. List types need
                                        // a TypeToken because generic element types are erased at
                                        // runtime; single-object replies pass their class
                                        // directly.
                                        Type listType = new TypeToken<List<ComplaintRecord>>() {
                                        }.getType();
                                        List<ComplaintRecord> resData = new Gson().fromJson(resp, listType);
                                        CacheManager.getInstance().save(context, apiName, resData);
                                        resultListener.onEventsLoaded(context, resData);
                                        break;
                                    case "SWMVehicles-Timeseries-MobileTeam":
                                        // A single JSON object is parsed straight into
                                        // VehicleListResponse, so the cache path casts it back to
                                        // that class.
                                        VehicleListResponse region = new Gson().fromJson(resp, VehicleListResponse.class);
                                        CacheManager.getInstance().save(context, apiName, region);
                                        resultListener.onSummaryLoaded(context, region);
                                        break;
                                    case "STP-Callback-Data_DrainageSystem":
                                        Type lisType = new TypeToken<List<WaterQualityStation>>() {
                                        }.getType();
                                        List<WaterQualityStation> respnse = new Gson().fromJson(resp, lisType);
                                        CacheManager.getInstance().save(context, apiName, respnse);
                                        resultListener.onRecordsLoaded(context, respnse);
                                        break;
                                    case "SWM_CleaningVehilces_MobileApp":
                                        Type types = new TypeToken<List<VehicleStatus>>() {
                                        }.getType();
                                        List<VehicleStatus> respons = new Gson().fromJson(resp, types);
                                        CacheManager.getInstance().save(context, apiName, respons);
                                        resultListener.onMeasurementsLoaded(context, respons);
                                        break;
                                    case "CCMSRelaTime":
                                        Type typess = new TypeToken<List<LampDetail>>() {
                                        }.getType();
                                        List<LampDetail> respoes = new Gson().fromJson(resp, typess);
                                        CacheManager.getInstance().save(context, apiName, respoes);
                                        resultListener.onStationsLoaded(context, respoes);
                                        break;
                                    case "CameraIP-Data_new":
                                        Type typesss = new TypeToken<List<CameraInfo>>() {
                                        }.getType();
                                        List<CameraInfo> respose = new Gson().fromJson(resp, typesss);
                                        CacheManager.getInstance().save(context, apiName, respose);
                                        resultListener.onReadingsLoaded(context, respose);
                                        break;
                                    case "WaterFlowMeeter_CKC2.0":
                                        // A single JSON object becomes a WaterMeterResponse, the
                                        // type onOverviewLoaded and the cache path expect.
                                        WaterMeterResponse test = new Gson().fromJson(resp, WaterMeterResponse.class);
                                        CacheManager.getInstance().save(context, apiName, test);
                                        resultListener.onOverviewLoaded(context, test);
                                        break;
                                    case "Environment_Mobileapp":
                                        Type booklistType = new TypeToken<List<AirQualityReading>>() {
                                        }.getType();
                                        List<AirQualityReading> bookres = new Gson().fromJson(resp, booklistType);
                                        CacheManager.getInstance().save(context, apiName, bookres);
                                        resultListener.onCategoriesLoaded(context, bookres);
                                        break;
                                    case "LiveBus_CKC_2.0":
                                        // A single JSON object becomes a BusResponse for
                                        // onStatusLoaded.
                                        BusResponse busResponse = new Gson().fromJson(resp, BusResponse.class);
                                        CacheManager.getInstance().save(context, apiName, busResponse);
                                        resultListener.onStatusLoaded(context, busResponse);
                                        break;
                                    case "GIS-OFCNetwork":
                                        // The reply is parsed as a FeatureCollection and cached in
                                        // that form for onDeviceLoaded.
                                        FeatureCollection collection = new Gson().fromJson(resp, FeatureCollection.class);
                                        CacheManager.getInstance().save(context, apiName, collection);
                                        resultListener.onDeviceLoaded(context, collection);
                                        break;
                                    case "POI_CKC2.0":
                                        // This case alone parses with org.json rather than Gson,
                                        // so both the cache and the listener get a JSONObject. A
                                        // body that is not a JSON object throws JSONException into
                                        // the catch below.
                                        JSONObject jsonObject = new JSONObject(resp);
                                        CacheManager.getInstance().save(context, apiName, jsonObject);
                                        resultListener.onJsonLoaded(context, jsonObject);
                                        break;
                                    case "Mobile_SWM_KPI":
                                        // Parsed as one VehicleStats object, cached and passed to
                                        // onSettingsLoaded.
                                        VehicleStats vehicleStats = new Gson().fromJson(resp, VehicleStats.class);
                                        CacheManager.getInstance().save(context, apiName, vehicleStats);
                                        resultListener.onSettingsLoaded(context, vehicleStats);
                                        break;
                                    case "mobile_api_lighting_kpi":
                                        // Parsed as one LampSummary object, cached and passed to
                                        // onCountLoaded.
                                        LampSummary lampSummary = new Gson().fromJson(resp, LampSummary.class);
                                        CacheManager.getInstance().save(context, apiName, lampSummary);
                                        resultListener.onCountLoaded(context, lampSummary);
                                        break;
                                    case "STPForMultipleFlows-TimeSeries-data":
                                        Type stpType = new TypeToken<List<StationInfo>>() {
                                        }.getType();
                                        // The element type StationInfo is kept through the
                                        // TypeToken and matches the cast in the cache switch.
                                        List<StationInfo> stpList = new Gson().fromJson(resp, stpType);
                                        CacheManager.getInstance().save(context, apiName, stpList);
                                        resultListener.onAlertsLoaded(context, stpList);
                                        break;
                                }
                                // This runs only if the matching case parsed, saved and notified
                                // without throwing. Unlike the other two methods, the fetch time
                                // is written after the listener call, so an exception thrown by
                                // the listener also leaves it unwritten.
                                preferences.setLongValue(context, apiName + "1", System.currentTimeMillis());
                            } catch (Exception e) {
                                // Parse, cache and listener exceptions all end here with the
                                // generic message.
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                Logger.logException(e);
                            }
                        }else {
                            if (response.errorBody() == null) {
                                resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                return;
                            }else {
                                try {
                                    String errorResponse = response.errorBody().string();
                                    // The server's error text is turned into the message the
                                    // listener receives.
                                    resultListener.onErrorLoaded(context, ServiceHelper.handleServiceError(errorResponse));
                                } catch (Exception e) {
                                    resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                                    Logger.logException(e);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The listener gets the generic message when no HTTP response was
                        // obtained.
                        Logger.error("PondError", t.getLocalizedMessage());
                        resultListener.onErrorLoaded(context, context.getString(R.string.some_thing_went_wrong));
                    }
                });
            }else {
                // When offline, the listener gets the internet-connection message even if an
                // expired cached value exists.
                resultListener.onErrorLoaded(context, context.getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            // Covers failures before the call is enqueued, including a cast that fails on the
            // cache path; the dialog is dismissed and the exception logged.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }


}
