/*
 * Fetches a citizen's ponds or farms and the diseases recorded for one of them, and reports each
 * outcome to the InteractionOutput supplied at construction. Every method checks connectivity
 * first. It then builds a call on a fresh CFogAppCOnfigAPIRetrofitInteractor service and enqueues
 * it, so results arrive asynchronously through Retrofit callbacks. One overload of each query
 * wraps its inputs in a platform discovery request shaped {discoveryType, flag, data}. The other
 * passes them as separate call arguments with a caller-supplied app name. Where the server gives
 * no message, failures carry a generic or no-connection string from resources.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.cfog.BuildConfig;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogDashboardContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFogDashboardInteractor implements CFogDashboardContracts.Interactor {
   /**
    * Receiver for every success and failure; set once in the constructor.
    */
   private CFogDashboardContracts.InteractionOutput output;

   public CFogDashboardInteractor(CFogDashboardContracts.InteractionOutput output){
       this.output=output;
   }

    @Override
    public void getAllPonds(Context context,String productType) {
        // When offline, only the no-connection message is reported and no request is built.
        if (Utilities.isOnline(context)) {
                try {
                    AppPreferences preferences = new AppPreferences();
                    String mobileNo = preferences.getUDMobileNumber(context);
                    // Only a leading "+91" is stripped: "+911234567890" becomes "1234567890",
                    // while "911234567890" and "01234567890" pass unchanged.
                    if (mobileNo.startsWith("+91")) {
                        mobileNo = mobileNo.replaceFirst("\\+(91)", "");
                    }
                    // Body sent: {"discoveryType": the ponds discovery type, "flag": false,
                    // "data": {phoneNumber, productType, village}}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("discoveryType", BuildConfig.PLATFORM_GET_PONDS);
                    jsonObject.put("flag", false);

                    JSONObject dataObj = new JSONObject();
                    JSONObject jsonKey = new JSONObject();
                    dataObj.put("phoneNumber",mobileNo);
                    dataObj.put("productType",productType);
                    dataObj.put("village","Sample City Citizen App");

                    jsonObject.put("data",dataObj);
                    // The org.json object is serialized and re-parsed into a Gson JsonElement, the
                    // body type the service's getAllPonds takes here.
                    JsonElement object = new Gson().fromJson(jsonObject.toString(), JsonElement.class);

                    // A new CFogAppCOnfigAPIRetrofitInteractor is made per request, and the first
                    // argument is a fixed app name rather than a caller value.
                    Call<PondResponse> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true).getAllPonds("citizenapp.example",object);
                    call.enqueue(new Callback<PondResponse>() {
                        @Override
                        public void onFailure(Call<PondResponse> call, Throwable t) {
                            Logger.error("PondError",t.getLocalizedMessage());
                            // The throwable's message goes only to the log; the caller receives
                            // the generic localized string.
                            output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                        }

                        @Override
                        public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {
                            // Any 2xx response counts as success and its body is passed on
                            // unchanged. For a non-2xx response with an error body,
                            // ServiceHelper.handleServiceError turns the text into a message.
                            // Reading that body can throw, which falls back to the generic string.
                            if (response.isSuccessful()) {
                                output.onPondsSuccess(context, response.body());
                            } else if (response.errorBody() != null) {
                                try {
                                    String body =response.errorBody().string();
                                    output.onPondsFailure(ServiceHelper.handleServiceError(body));
                                } catch (Exception e) {
                                    output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                                    e.printStackTrace();
                                }
                            } else {
                                output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                            }
                        }
                    });

                } catch (Exception e) {
                    // Reached when a JSON put, the preference lookup, or building or enqueueing
                    // the call throws, so the caller still hears a failure even though no callback
                    // will run.
                    output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                    e.printStackTrace();
                }
        }else{
            output.onPondsFailure(context.getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void getAllPonds(Context context,String appName, String productType) {
        if (Utilities.isOnline(context)) {
            // No try surrounds this, so an exception while creating or enqueueing the call
            // propagates to the caller instead of reaching output.
            Call<PondResponse> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true).getAllPonds(appName,productType);
            call.enqueue(new Callback<PondResponse>() {
                @Override
                public void onFailure(Call<PondResponse> call, Throwable t) {
                    Logger.error("PondError",t.getLocalizedMessage());
                    output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                }

                @Override
                public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {
                    if (response.isSuccessful()) {
                        output.onPondsSuccess(context, response.body());
                    } else if (response.errorBody() != null) {
                        try {
                            String body =response.errorBody().string();
                            output.onPondsFailure(ServiceHelper.handleServiceError(body));

                        } catch (Exception e) {
                            output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                            e.printStackTrace();
                        }
                    } else {
                        output.onPondsFailure(context.getString(R.string.some_thing_went_wrong));
                    }
                }
            });
        }else {
            output.onPondsFailure(context.getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void getDiseases(Context context,String pondId, String productType) {
        if (Utilities.isOnline(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The comparison ignores case: "rice" or "Rice" selects the rice farm disease
                // query, and any other value, such as "shrimp", selects the pond shrimp disease
                // query. A null productType throws NullPointerException, which the catch below
                // reports as a generic failure.
                jsonObject.put("discoveryType", productType.equalsIgnoreCase("rice")?BuildConfig.PLATFORM_GET_FARM_RICE_DISEASE:BuildConfig.PLATFORM_GET_PONDS_SHRIMP_DISEASE);
                jsonObject.put("flag", false);

                JSONObject dataObj = new JSONObject();
                JSONObject jsonKey = new JSONObject();
                // Both product types send the id under the same key, "pondId".
                dataObj.put("pondId",pondId);

                jsonObject.put("data",dataObj);
                JsonElement object = new Gson().fromJson(jsonObject.toString(), JsonElement.class);
                Call<List<CFogDiseasesResponse>> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true).getDiseases("citizenapp.example",object);
                call.enqueue(new Callback<List<CFogDiseasesResponse>>() {
                    @Override
                    public void onFailure(Call<List<CFogDiseasesResponse>> call, Throwable t) {
                        // Both disease lookups dismiss the shared progress dialog before
                        // reporting, in every callback and in the catch below. The offline branch
                        // does not dismiss it.
                        ProgressDialogUtils.dismissDialog();
                        Logger.error("PondError",t.getLocalizedMessage());
                        output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<List<CFogDiseasesResponse>> call, Response<List<CFogDiseasesResponse>> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            output.onDiseasesSuccess(context, response.body());
                        } else if (response.errorBody() != null) {
                            try {
                                String body =response.errorBody().string();
                                output.onDiseasesFailure(ServiceHelper.handleServiceError(body));
                            } catch (Exception e) {
                                output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                                e.printStackTrace();
                            }
                        } else {
                            output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                        }
                    }
                });

            } catch (Exception e) {
                // Dismissed here as well because a failure before enqueue means no callback will
                // ever close the dialog.
                ProgressDialogUtils.dismissDialog();
                output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                e.printStackTrace();
            }
        }else {
            output.onDiseasesFailure(context.getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void getDiseases(Context context,String pondId, String productType, String appName) {
        if (Utilities.isOnline(context)) {
            Call<List<CFogDiseasesResponse>> call = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true).getDiseases(appName,productType,pondId);
            call.enqueue(new Callback<List<CFogDiseasesResponse>>() {
                @Override
                public void onFailure(Call<List<CFogDiseasesResponse>> call, Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                    Logger.error("PondError",t.getLocalizedMessage());
                    output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                }

                @Override
                public void onResponse(Call<List<CFogDiseasesResponse>> call, Response<List<CFogDiseasesResponse>> response) {
                    // Dismissed before the success check, so the dialog closes whether the
                    // response is a success or an error.
                    ProgressDialogUtils.dismissDialog();
                    if (response.isSuccessful()) {
                        output.onDiseasesSuccess(context, response.body());
                    } else if (response.errorBody() != null) {
                        try {
                            String body =response.errorBody().string();
                            output.onDiseasesFailure(ServiceHelper.handleServiceError(body));
                        } catch (Exception e) {
                            output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                            e.printStackTrace();
                        }
                    } else {
                        output.onDiseasesFailure(context.getString(R.string.some_thing_went_wrong));
                    }
                }
            });
        }else {
            output.onDiseasesFailure(context.getString(R.string.please_check_internet_connection));
        }

    }
}
