/*
 * Declares the SWM server's endpoints and builds one Retrofit client for them on first use.
 * getSWMClient is synchronized and fills the static swmService only while it is null. Every later
 * call on any thread therefore gets the same instance. The base URL goes through
 * ServerSettings.url before Retrofit uses it.
 */
package com.peltalia.mycity.commonresources.repository;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.commonresources.model.swm.SWMCategory;
import com.peltalia.mycity.commonresources.model.swm.SWMComplaints;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Client of the solid-waste-management (SWM) complaint server: its users (by mobile number),
 * complaint categories and complaints.
 */
public class SWMRepository {

    public static final String BASE_URL = "https://swm.example/";

    /**
     * Created once by getSWMClient and shared for the life of the process; no shown code resets
     * it.
     */
    private static SWMService swmService;

    public interface SWMService {
        /**
         * Retrofit fills {mobile} from the argument and URL-encodes it.
         */
        @GET("api/users/{mobile}/validate")
        Call<ResponseBody> validateUser(@Path("mobile") String mobileNumber);

        @POST("api/users")
        Call<ResponseBody> registerUser(@Body JsonElement user);

        @GET("api/categories")
        Call<List<SWMCategory>> getSWMCategories();

        /**
         * The mobile number goes in the query string as ?mobile=...
         */
        @GET("api/complaints")
        Call<List<SWMComplaints>> getSWMComplaints(@Query("mobile") String mobileNumber);

        /**
         * Multipart upload. The input body goes as the part named "input". The image is a
         * ready-built MultipartBody.Part, which carries its own name, so the annotation gives
         * none.
         */
        @Multipart
        @POST("api/complaints")
        Call<ResponseBody> createComplaint(@Part("input") RequestBody input, @Part MultipartBody.Part image);
    }

    public static synchronized SWMService getSWMClient(Context context) {
        if (swmService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Full request and response bodies are logged only when SHOW_LOG is set.
            logging.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // Connect, read and write each wait up to 100 seconds before the call fails.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .build();
            swmService = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url(BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(SWMService.class);
        }
        return swmService;
    }
}
