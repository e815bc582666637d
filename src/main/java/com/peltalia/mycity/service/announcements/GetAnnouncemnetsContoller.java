package com.peltalia.mycity.service.announcements;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.AnnouncementsResponseCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * This is used for getting the announcements of the user, one page at a time,
 * from the services.
 * </p>
 * Body sent: {"userId": ..., "order": "lastUpdated DESC", "limit": API_LIMIT, "searchafter": [...]};
 * the next page is asked for with the "_search_after" value of the last item shown.
 */
public class GetAnnouncemnetsContoller implements Callback<List<AnnouncementsResponse>> {

    private AnnouncementsResponseCallback mApiCallback;
    private AppPreferences appPreferences = new AppPreferences();
    private Context mContext;

    public GetAnnouncemnetsContoller(Context context) {
        this.mContext = context;
    }

    /**
     * First page.
     */
    public void getNotifications(AnnouncementsResponseCallback apiCallback, String userId) {
        getNotification(apiCallback, userId, null);
    }

    /**
     * First page (same request as getNotifications).
     */
    public void getNotification(AnnouncementsResponseCallback apiCallback, String userId) {
        getNotification(apiCallback, userId, null);
    }

    /**
     * The page after the item whose search-after value is given; null asks for the first page.
     */
    public void getNotification(AnnouncementsResponseCallback apiCallback, String userId, String searchAfter) {
        this.mApiCallback = apiCallback;
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("order", "lastUpdated DESC");
        body.addProperty("limit", APIConstants.API_LIMIT);
        JsonArray searchAfterArray = new JsonArray();
        if (searchAfter != null) {
            searchAfterArray.add(searchAfter);
        }
        body.add("searchafter", searchAfterArray);
        Call<List<AnnouncementsResponse>> call = BaseApplication.getInstance().getRestClient().getAnnouncements(
                "Bearer " + appPreferences.getToken(mContext), "itanagar.com", body);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<AnnouncementsResponse>> call, Throwable t) {
        mApiCallback.onAnnouncementFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<AnnouncementsResponse>> call, Response<List<AnnouncementsResponse>> response) {
        if (response.isSuccessful()) {
            mApiCallback.onAnnouncementSuccess(response.body());
        } else {
            String errorMessage = mContext.getString(R.string.some_thing_went_wrong);
            if (response.errorBody() != null) {
                try {
                    errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                } catch (Exception e) {
                    Logger.error("GetAnnouncemnetsContoller", e.getMessage());
                }
            }
            mApiCallback.onAnnouncementFailure(errorMessage);
        }
    }
}
