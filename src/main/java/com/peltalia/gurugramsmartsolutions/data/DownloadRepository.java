/*
 * Fetches water readings for a tag and a date range, and reports the result to a view. A cached
 * copy is used when its entry has not expired. Otherwise a JSON request is built and signed, then
 * sent asynchronously. On reply the response signature is checked, and the parsed result is cached
 * before being reported. onNotify starts the work and the Retrofit callback finishes it. The
 * signer field links the two steps: the callback reads it to verify the reply to headers it built.
 */
package com.peltalia.gurugramsmartsolutions.data;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.listener.DetailCallback;
import com.peltalia.gurugramsmartsolutions.listener.NotificationCallback;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.presenter.MainPresenter;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadRepository implements NotificationCallback {


    /**
     * Holds the time of the last verified fetch, stored per tag.
     */
    private AppPreferences preferences = new AppPreferences();

    /**
     * Receives every result and error. The constructor stores a MainPresenter here, which compiles
     * only because MainPresenter is a DetailCallback.
     */
    private DetailCallback view;


    public DownloadRepository(MainPresenter callback) {
        this.view = callback;


    }


    /**
     * Created anew on each onNotify call. The callback reads this field when the reply arrives.
     */
    RequestSigner signer;

    /**
     * Results reach the view in one of two ways. A cache hit delivers them at once, on the calling
     * thread. A network fetch delivers them later, from the enqueued callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotify(Context context, String tag, String date1, String date2) {
        try {
            signer = new RequestSigner();


            // Serve the cached response unless its cache entry has expired
            boolean isExpired = CacheManager.getInstance().checkExpiry(context, tag+"_"+date1 + "_" + date2+"_"+1);
            // The expiry key ends in an extra "_1", while the load key below does not. A null
            // cached object falls through to the network path even when the entry is not expired.
            if (!isExpired) {
                Object object = CacheManager.getInstance().load(tag+"_"+date1 + "_" + date2, context);
                if (null != object) {
                    Logger.error("Res Cache", tag + "=======" + object);

                    // Only two tags are handled. A cached object under any other tag returns below
                    // without calling the view.
                    switch (tag) {
                        case "STP_DownloadData_CKC2.0": {
                            view.onDetailsRecorded(context, (WaterReadingResponse) object);

                            break;
                        }
                        case "WaterFlowMeter_DownloadData_CKC2.0": {
                            view.onDetailLoaded(context, (StationFlowResponse) object);

                            break;
                        }
                    }
                    return;
                }
            }
            // When offline, no request is made and only a connection error is reported.
            if (Utilities.isOnline(context)) {
                // The body takes the shape {"discoveryType": tag, "flag": ..., "data": {"input":
                // {"data": {"offset": "0", "from": date1, "to": date2}}}}.
                JSONObject requestObject = new JSONObject();
                requestObject.put("discoveryType", tag);
                requestObject.put("flag", FeatureFlags.defaultEnabled);

                JSONObject object = new JSONObject();
                JSONObject dataObject = new JSONObject();
                JSONObject optionsObject = new JSONObject();
                optionsObject.put("offset", "0");
                optionsObject.put("from", date1);
                optionsObject.put("to", date2);


                dataObject.put("data", optionsObject);
                object.put("input", dataObject);

                requestObject.put("data", object);
                // The headers are computed over the finished request object. Every put must
                // therefore come before this line, or the signature would not match the body that
                // is sent.
                HashMap<String, String> headers = signer.buildHeaders(requestObject);

                JSONObject finalRequestObject = requestObject;
                // Re-parses the org.json text into a Gson tree so Retrofit can serialize it as the
                // call body.
                JsonElement body = new Gson().fromJson(finalRequestObject.toString(), JsonElement.class);


                Call<ResponseBody> call = ApiClient.getInstance().createService(context).smartCKC2APIs("tenant.example", body, headers.get("X-QNT-REQINIT"), headers.get("X-QNT-SIGNATURE"));
                call.enqueue(new Callback<ResponseBody>() {


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.error("PondError", t.getLocalizedMessage());
                        view.onDetailError(context, context.getString(StringResourceIds.some_thing_went_wrong));

                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // A successful reply with no body returns without notifying the view.
                            if (response.body() == null) {
                                return;
                            }
                            try {
                                // An OkHttp body can be read only once. This single string is
                                // reused for logging, signature checking and parsing.
                                String body = response.body().string();
                                // If the body is not a JSON object, this throws into the catch
                                // below, which logs and reports an error to the view.
                                Logger.error("Res", "=======" + new JSONObject(body).toString());
                                Headers resHeaders = response.headers();
                                // Verification runs on the raw body text before any parsing or
                                // caching. A reply that fails the check is therefore never cached
                                // or delivered.
                                boolean verify = signer.verifySignature(resHeaders, body);
                                if (!verify) {
                                    Logger.error("Res", "======= Hash Not Matched");
                                    view.onDetailError(context, "Response Hash not matched");
                                    ProgressDialogUtils.dismissDialog();
                                    return;
                                }
                                // Stored after verification but before the tag switch, so it is
                                // set even for unknown tags.
                                preferences.setLongValue(context, tag+"1", System.currentTimeMillis());
                                switch (tag) {
                                    case "STP_DownloadData_CKC2.0": {
                                        WaterReadingResponse recordsResponse = new Gson().fromJson(body, WaterReadingResponse.class);
                                        // Saved under the same key that the cache path loads, so a
                                        // later call with the same tag and dates can be served
                                        // without a request.
                                        CacheManager.getInstance().save(context, tag+"_"+date1 + "_" + date2, recordsResponse);
                                        view.onDetailsRecorded(context, recordsResponse);

                                        break;
                                    }
                                    case "WaterFlowMeter_DownloadData_CKC2.0": {
                                        StationFlowResponse flowResponse = new Gson().fromJson(body, StationFlowResponse.class);
                                        CacheManager.getInstance().save(context, tag+"_"+date1 + "_" + date2, flowResponse);

                                        view.onDetailLoaded(context, flowResponse);

                                        break;
                                    }
                                    // An unrecognised tag gets a generic error, although the reply
                                    // was valid.
                                    default: {
                                        view.onDetailError(context, context.getString(StringResourceIds.some_thing_went_wrong));

                                    }
                                }

                            } catch (Exception e) {
                                // This also covers non-JSON bodies and Gson parse failures.
                                view.onDetailError(context, context.getString(StringResourceIds.some_thing_went_wrong));
                                Logger.logException(e);
                            }
                        } else {
                            // An error status with no error body falls back to the generic
                            // message.
                            if (response.errorBody() == null) {
                                view.onDetailError(context, context.getString(StringResourceIds.some_thing_went_wrong));

                                return;
                            }
                            try {
                                String errorBody = response.errorBody().string();
                                // The service error text is turned into the message shown by the
                                // view.
                                view.onDetailError(context, ServiceHelper.handleServiceError(errorBody));

                            } catch (Exception e) {

                                view.onDetailError(context, context.getString(StringResourceIds.some_thing_went_wrong));
                                Logger.logException(e);
                            }
                        }
                    }
                });
            } else {
                view.onDetailError(context, context.getString(StringResourceIds.please_check_internet_connection));

            }
        } catch (Exception e) {
            // Failures while building or signing the request end here. The dialog is dismissed and
            // the exception is logged, but the view gets no error callback.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }


    }

}
