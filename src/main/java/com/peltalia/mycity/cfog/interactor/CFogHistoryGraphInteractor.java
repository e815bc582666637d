/*
 * Loads sensor history for graphs and hands it to the InteractionOutput supplied at construction.
 * One overload queries by device id with the stored token and yields HistoryEntity lists through
 * onHistoryDataSuccess. The other builds a platform discovery request over a from/to range and
 * yields PlatformSensorLog lists through onHistoryDataSuccesss. Both check connectivity first,
 * enqueue asynchronously, and report failures through onhistoryDataFailure.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.cfog.BuildConfig;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogSensorContracts;
import com.peltalia.mycity.cfog.entities.HistoryEntity;
import com.peltalia.mycity.cfog.entities.ponds.PlatformSensorLog;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFogHistoryGraphInteractor implements CFogSensorContracts.Interactor {

     /**
      * Receiver for all results; assigned once in the constructor.
      */
     private CFogSensorContracts.InteractionOutput output;

    public CFogHistoryGraphInteractor(CFogSensorContracts.InteractionOutput output){
         this.output=output;
    }


    @Override
    public void getHistory(Context context ,String deviceId) {
        if (Utilities.isOnline(context)) {
            // The token is read from AppPreferences.getcFogToken at call time and sent with the
            // device id. A fresh CFogAppCOnfigAPIRetrofitInteractor builds the service.
            Call<List<HistoryEntity>> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true)
                    .getHistory(deviceId,new AppPreferences().getcFogToken(context));
            call.enqueue(new Callback<List<HistoryEntity>>() {
            @Override
            public void onFailure(Call<List<HistoryEntity>> call, Throwable t) {
                Logger.error("PondError",t.getLocalizedMessage());
                output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
            }

            @Override
            public void onResponse(Call<List<HistoryEntity>> call, Response<List<HistoryEntity>> response) {
                // Same outcome rules as the other interactors: a 2xx body is passed on unchanged,
                // and an error body is converted by ServiceHelper.handleServiceError. An
                // unreadable or missing error body gives the generic string.
                if (response.isSuccessful()) {
                    output.onHistoryDataSuccess(context, response.body());
                } else if (response.errorBody() != null) {
                    try {
                        String body =response.errorBody().string();
                        output.onhistoryDataFailure(ServiceHelper.handleServiceError(body));
                    } catch (Exception e) {
                        output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
                        e.printStackTrace();
                    }
                } else {
                    output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
                }
            }
        });

        }else{
            output.onhistoryDataFailure(context.getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void getHistory(Context context, String id, String from, String to, String productType) {
        if (Utilities.isOnline(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject dataObj = new JSONObject();

                jsonObject.put("flag", false);
                // The check ignores case, so "agrifog" selects the farm sensor-log discovery type
                // and sends id as "fieldname". Any other value, such as "shrimp", selects the pond
                // sensor-log type and sends id as "deviceid". A null productType throws and lands
                // in the catch below.
                if (productType.equalsIgnoreCase("AgriFog")) {
                    jsonObject.put("discoveryType", BuildConfig.PLATFORM_GET_FARM_SENSOR_LOG);
                    dataObj.put("fieldname",id);
                }else{
                    jsonObject.put("discoveryType", BuildConfig.PLATFORM_GET_POND_SENSOR_LOG);
                    dataObj.put("deviceid",id);
                }
                JSONObject jsonKey = new JSONObject();

                // from and to are copied as given; no parsing or ordering check happens here.
                dataObj.put("from",from);
                dataObj.put("to",to);

                jsonObject.put("data",dataObj);
                // Re-parsed into a Gson JsonElement, the body type this getHistory call takes,
                // alongside a fixed app name.
                JsonElement object = new Gson().fromJson(jsonObject.toString(), JsonElement.class);
                Call<List<PlatformSensorLog>> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true).getHistory("citizenapp.example",object);
                call.enqueue(new Callback<List<PlatformSensorLog>>() {
                    @Override
                    public void onFailure(Call<List<PlatformSensorLog>> call, Throwable t) {
                        Logger.error("PondError",t.getLocalizedMessage());
                        output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<List<PlatformSensorLog>> call, Response<List<PlatformSensorLog>> response) {
                        if (response.isSuccessful()) {
                            // The success method here is onHistoryDataSuccesss, which receives
                            // PlatformSensorLog lists rather than HistoryEntity lists.
                            output.onHistoryDataSuccesss(context, response.body());
                        } else if (response.errorBody() != null) {
                            try {
                                String body =response.errorBody().string();
                                output.onhistoryDataFailure(ServiceHelper.handleServiceError(body));
                            } catch (Exception e) {
                                output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
                                e.printStackTrace();
                            }
                        } else {
                            output.onhistoryDataFailure(context.getString(R.string.some_thing_went_wrong));
                        }
                    }
                });

            } catch (Exception e) {
                // An exception while building or enqueueing is only printed here, and output is
                // not called on this path.
                e.printStackTrace();
            }
        }else {
            output.onhistoryDataFailure(context.getString(R.string.please_check_internet_connection));
        }
    }


}
