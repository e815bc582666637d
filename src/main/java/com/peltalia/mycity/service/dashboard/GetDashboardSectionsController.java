/*
 * Fetches dashboard sections by building a filter object, serializing it to JSON with Gson and
 * passing it with the tenant id to the REST client, then reports the list or an error message to a
 * DashboardSectionsCallback. The three request methods build the same request: platform types
 * "Mobile" and "Mobile & Web", include "category" and order "lastUpdated DESC". They differ only
 * in the module level ("main", "sub" or "dependentForm") and in whether a parent module id is set.
 * Each stores its callback in one shared field before enqueuing, so the most recent caller
 * receives every later result.
 */
package com.peltalia.mycity.service.dashboard;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.DashboardSectionWhere;
import com.peltalia.mycity.service.model.request.DashboardSectionsRequest;
import com.peltalia.mycity.service.model.request.PlatformType;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.DashboardSectionsCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * This is used for getting the Dashboard sections class info
 * from the services.
 * </p>
 */
public class GetDashboardSectionsController implements Callback<List<DashboardSectionsResponse>> {

    private DashboardSectionsCallback mApiCallback;
    private Context mContext;

    public GetDashboardSectionsController(Context context) {
        this.mContext = context;

    }

    /**
     * Requests the top-level sections: module level "main" and no parent module id.
     */
    public void getDashboardSections(DashboardSectionsCallback dashboardSectionsCallback) {
        this.mApiCallback = dashboardSectionsCallback;
        DashboardSectionWhere mDashboardSectionWhere = new DashboardSectionWhere();
        mDashboardSectionWhere.setTenantId("itanagar.com");
        PlatformType platformType = new PlatformType();
        ArrayList<String> platformValue = new ArrayList<>();
        platformValue.add("Mobile");
        platformValue.add("Mobile & Web");
        // Both platform strings go into the inq list, so the serialized filter carries two values,
        // not one.
        platformType.setInq(platformValue);
        mDashboardSectionWhere.setPlatformType(platformType);
        mDashboardSectionWhere.setModuleLevel("main");
        DashboardSectionsRequest request = new DashboardSectionsRequest();
        request.setInclude("category");
        request.setOrder("lastUpdated DESC");
        request.setWhere(mDashboardSectionWhere);
        Gson gson = new Gson();
        // The TypeToken gives Gson the declared request type, and the whole request becomes one
        // JSON string that is passed as the second argument to getDashboardSections.
        String json = gson.toJson(request, new TypeToken<DashboardSectionsRequest>() {
        }.getType());
        Call<List<DashboardSectionsResponse>> call = BaseApplication.getInstance().getRestClient().getDashboardSections("itanagar.com", json);
        call.enqueue(this);
    }

    /**
     * Overload for the sections under one parent: modelId becomes the parent module id and the
     * level is "sub".
     */
    public void getDashboardSections(DashboardSectionsCallback dashboardSectionsCallback, String modelId) {
        this.mApiCallback = dashboardSectionsCallback;
        DashboardSectionWhere mDashboardSectionWhere = new DashboardSectionWhere();
        mDashboardSectionWhere.setTenantId("itanagar.com");
        mDashboardSectionWhere.setParentModuleId(modelId);
        PlatformType platformType = new PlatformType();
        ArrayList<String> platformValue = new ArrayList<>();
        platformValue.add("Mobile");
        platformValue.add("Mobile & Web");
        platformType.setInq(platformValue);
        mDashboardSectionWhere.setPlatformType(platformType);
        mDashboardSectionWhere.setModuleLevel("sub");
        DashboardSectionsRequest request = new DashboardSectionsRequest();
        request.setInclude("category");
        request.setOrder("lastUpdated DESC");
        request.setWhere(mDashboardSectionWhere);
        Gson gson = new Gson();
        String json = gson.toJson(request, new TypeToken<DashboardSectionsRequest>() {
        }.getType());
        Call<List<DashboardSectionsResponse>> call = BaseApplication.getInstance().getRestClient().getDashboardSections("itanagar.com", json);
        call.enqueue(this);
    }

    /**
     * Builds the same filter as the overload above except that the module level is
     * "dependentForm".
     */
    public void getDashboardSectionsDependantForm(DashboardSectionsCallback dashboardSectionsCallback, String modelId) {
        this.mApiCallback = dashboardSectionsCallback;
        DashboardSectionWhere mDashboardSectionWhere = new DashboardSectionWhere();
        mDashboardSectionWhere.setTenantId("itanagar.com");
        mDashboardSectionWhere.setParentModuleId(modelId);
        PlatformType platformType = new PlatformType();
        ArrayList<String> platformValue = new ArrayList<>();
        platformValue.add("Mobile");
        platformValue.add("Mobile & Web");
        platformType.setInq(platformValue);
        mDashboardSectionWhere.setPlatformType(platformType);
        mDashboardSectionWhere.setModuleLevel("dependentForm");
        DashboardSectionsRequest request = new DashboardSectionsRequest();
        request.setInclude("category");
        request.setOrder("lastUpdated DESC");
        request.setWhere(mDashboardSectionWhere);
        Gson gson = new Gson();
        String json = gson.toJson(request, new TypeToken<DashboardSectionsRequest>() {
        }.getType());
        Call<List<DashboardSectionsResponse>> call = BaseApplication.getInstance().getRestClient().getDashboardSections("itanagar.com", json);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<DashboardSectionsResponse>> call, Throwable t) {
        // Covers network and conversion failures; the throwable is dropped and only the generic
        // resource string is reported.
        mApiCallback.onSectionFailure(mContext.getString(R.string.some_thing_went_wrong));

    }

    @Override
    public void onResponse(Call<List<DashboardSectionsResponse>> call, Response<List<DashboardSectionsResponse>> response) {
        if (response.isSuccessful()) {
            // The body is passed on unchanged; Retrofit can return null here when the response has
            // no body.
            mApiCallback.onSuccess(response.body());
        } else if (response.errorBody() != null) {
            try {
                // The error body is read once as a string, and handleServiceError turns it into
                // the message shown; any exception uses the generic string instead.
                String errorString = response.errorBody().string();
                String errorMsg = ServiceHelper.handleServiceError(errorString);
                mApiCallback.onSectionFailure(errorMsg);
            } catch (Exception e) {
                Logger.error("GetDashboardSectionsController", e.getMessage());
                mApiCallback.onSectionFailure(mContext.getString(R.string.some_thing_went_wrong));

            }
        }
    }
}
