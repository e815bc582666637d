/*
 * Builds the Retrofit client for GroupChatService and gives its callers two helpers: the bearer
 * Authorization value made from the stored token, and readable text for a failed response. Each
 * getService call builds a new OkHttp client and Retrofit instance, with 60 second timeouts and
 * body logging only when BuildConfig.SHOW_LOG is set.
 */
package com.peltalia.mycity.groupchat.retrofit;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the chat directory service and turns failed responses into messages.
 */
public class GroupChatClient {

    private static final String BASE_URL = "https://city-portal.example/";

    public static GroupChatService getService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(GroupChatService.class);
    }

    public static String authorization(Context context) {
        // This value goes unchanged into the Authorization header of each GroupChatService call. A
        // null token yields the text "Bearer null".
        return "Bearer " + new AppPreferences().getToken(context);
    }

    /**
     * The server's error text of a failed response, or a generic one.
     */
    public static String errorMessage(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                // string() reads the body and closes it, so call this only once for each response.
                return ServiceHelper.handleServiceError(response.errorBody().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no error body, or when reading or parsing it throws. For example,
        // a 404 with no body gives "Request failed (404)".
        return "Request failed (" + response.code() + ")";
    }
}
