/*
 * Drives the home screen: a pull-to-refresh page of dashboard sections grouped into three-column
 * category grids, a flash-news ticker, weather cards, a rotating banner of case counts, a slide-in
 * profile panel and an SOS panel that places emergency calls after a countdown. Sections are drawn
 * first from the cache and then replaced when GetDashboardSectionsController answers onSuccess,
 * which caches the list, sorts it by category order, groups it in getSectionsCategoryData and
 * renders each group with createDynamicGrid. Flash news comes from a one-record content query
 * whose fields addDatatoObject turns into ordered DynamicKeyOrderSchemaObject lists, using
 * instance fields that getJsonData fills for each record. SOS numbers are fetched on creation and
 * whenever the sos broadcast arrives, stored in preferences and read back by the SOS buttons. Both
 * broadcast receivers live between onResume and onPause, and the banner auto-advance runnable is
 * cancelled in onDestroy.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaExpandableHeightGridView;
import com.peltalia.customviews.PeltaliaScrollTextView;
import com.peltalia.customviews.DialogCallbacks;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenRequest;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;
import com.peltalia.mycity.mylocation.MyLocationListener;
import com.peltalia.mycity.mylocation.MyLocationUsingLocationAPI;
import com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService;
import com.peltalia.mycity.service.GetDataSetsContoller;
import com.peltalia.mycity.service.dashboard.GetDashboardSectionsController;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.UsersPanicResponse;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.model.response.sos.SOSResponse;
import com.peltalia.mycity.service.sos.GetSOSController;
import com.peltalia.mycity.service.sos.UsersPanicContoller;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.service.weatherreport.WeatherReportController;
import com.peltalia.mycity.service.model.response.atlantisweather.WeatherResponse;
import com.peltalia.mycity.signup.service.usermanagement.RegFCMDeviceToken;
import com.peltalia.mycity.signup.viewmodel.RegFCMTokenApiCallback;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.OnSwipeTouchListener;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.TextSizeConverter;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.BannerAdapter;
import com.peltalia.mycity.view.adapter.DynamicHomeGridAapter;
import com.peltalia.mycity.view.adapter.WeatherDetailsViewPagerAdapter;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;
import com.peltalia.mycity.view.ui.fragments.DailyFragment;
import com.peltalia.mycity.view.ui.fragments.HourlyFragment;
import com.peltalia.mycity.view.ui.helper.SMSHelper;
import com.peltalia.mycity.view.ui.widget.OverlayService;
import com.peltalia.mycity.viewmodel.DashboardSectionsCallback;
import com.peltalia.mycity.viewmodel.DataSetsResponseCallback;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;
import com.peltalia.mycity.viewmodel.GetSOSCallback;
import com.peltalia.mycity.viewmodel.UsersPanicCallback;
import com.peltalia.mycity.viewmodel.WeatherReportCallback;

import okhttp3.ResponseBody;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for the dashboard sections request, location updates, the SOS numbers request, the panic
 * request, guest push-token registration and the offline retry prompt. Each answer arrives through
 * one of the overridden callbacks further down and updates views directly, so all of them assume
 * the views looked up in initViews already exist.
 */
public class DynamicSectionHomeAppActivity extends BaseAppActivity implements DashboardSectionsCallback, MyLocationListener,UsersPanicCallback,GetSOSCallback,RegFCMTokenApiCallback,Utilities.RetryListener {
    private TextView title,phoneNumber;
    private ImageView close;
    private LinearLayout profileLayout;
    private View restlayout;
    private Animation leftToRight;
    /**
     * Name and id of the category whose group getSectionsCategoryData is currently filling. Both
     * must be null before each grouping pass, which setCacheData and onSuccess ensure; otherwise
     * the first section would be compared against the previous pass's last category.
     */
    private String category = null,categoryId=null;
    private LinearLayout signoutLL;
    private LinearLayout chooseLanguageLL;
    private LinearLayout notificationsLL;
    private LinearLayout announcementsPartLLID;
    private ImageView signInOutIV;
    private TextView versionTV;
    private LinearLayout versionPartLL;
    private TextView emailIdTV;
    private TextView singInOutTV;
    private TourViewPagerAdapter mTourViewPagerAdapter;
    private ViewPager banner_view_pager,news_view_pager,weather_view_pager;
    private PeltaliaScrollTextView newsTextView;
    private Animation rightToLeft;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. Only
     * CALL_PHONE, under the value 20 declared further down, and CAMERA are requested in this
     * class, and the codes 2 and 20 share one case.
     */
    private final int PERMISSIONS_CALLPHONE_REQUEST_CODE = 2;
    private final int PERMISSIONS_READSMS_REQUEST_CODE = 3;
    private final int PERMISSIONS_LOCATIOn_REQUEST_CODE = 5;
    public final int PERMISSIONS_CAMERA_REQUEST_CODE = 4;
    /**
     * Shimmer placeholder shown while sections load; callDashboardSectionsAPI starts it, and
     * setCacheData, onSuccess or onSectionFailure stop and hide it.
     */
    protected ShimmerFrameLayout allIssuesRecyclerView;
    /**
     * Flat list of sections, read from the cache or copied from the latest response. onSuccess
     * clears and refills it in place, so it must be non-null when a response arrives, which
     * callDashboardSectionsAPI guarantees before it sends the request.
     */
    private List<DashboardSectionsResponse> dashboardSectionsResponseList;
    /**
     * Index into mBannerDashboar of the section handed to BannerAdapter. Nothing in this class
     * assigns it, so it keeps its default 0 and the first banner section is the one used.
     */
    private int cachePosition1;
    private BannerAdapter mBannerAdapter;
    private SwipeRefreshLayout pullToRefresh;
    private int[] layouts;
    private TextView mWelcomeText;
    private ViewGroup mainLayout;
    /**
     * Text of the alert dialog currently showing: callEmergencyPolic rewrites it on every
     * countdown tick and showLoginDialog reuses it for its own message.
     */
    private String callString;
    /**
     * Last fix reported by onLocationSuccess; callEmergencyPolic checks it only for null, to
     * decide whether to start location updates again.
     */
    private Location mLatestLocation;
    private ImageView tv_100help,tv_cancel,tv_sos_bg;
    private LinearLayout sosPolice,sosFire,sosAccident,sosHelpline,sosAmbulance,sosWomen;
    private ConstraintLayout sos_layout;
    private TextView  mNoDataFoundTV;
    private LinearLayout viewProductLayout;
    /**
     * Cache of the raw sections list under the key dashboard_sections_response_cache_key.
     * onSuccess writes it and every callDashboardSectionsAPI reads it first, so the grids appear
     * before the network answers.
     */
    private CacheHelper<List> mCacheHelper;
    /**
     * Result of getSectionsCategoryData: one inner list per category run, each sorted by title.
     * Groups whose first section has no category are kept here but skipped when drawing.
     */
    private ArrayList<ArrayList<DashboardSectionsResponse>> dashboardGridItems;
    /**
     * Group being filled while getSectionsCategoryData walks the sorted sections; it is added to
     * dashboardGridItems when the category changes or the last section is reached.
     */
    private ArrayList<DashboardSectionsResponse> dashboardDAOsList;
    /**
     * Sections whose uiType is 30. They never join a grid; instead they decide whether the banner
     * pager is shown, and one of them is handed to BannerAdapter.
     */
    private ArrayList<DashboardSectionsResponse> mBannerDashboar;
    private ImageView mOverFlowMenuButton;
    private final int PERMISSIONS_CALLPHONE_REQUEST_CODEE = 20;
    /**
     * Flash-news detail data: one list of field entries per news record that produced at least one
     * entry, so its indexes need not match the response's record indexes.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * Per-record working state shared by getJsonData and addDatatoObject: the record, its data
     * object, the schema entry and its format.schema map. Because they are fields rather than
     * locals, addDatatoObject must call getJsonData for each record before reading them.
     */
    private JSONObject listItemJsonObject;
    private String[]keysArray;
    private JSONObject dataObject;
    /**
     * Schema used to interpret flash-news records; getNewsData replaces it with a fixed
     * one-element array before every parse.
     */
    public JSONArray getSchemaJsonArray;
    private JSONObject schemaObject;
    private JSONObject schemaJsonObject;
    private JSONObject schemaFormatObject;
    private String[]schemakeysArray;
    /**
     * Count of grids drawn in the current render pass. createDynamicGrid uses it to put a spacer
     * before every grid but the first, and after the grid whose count equals the last group index,
     * so it has to be reset to 0 before each pass.
     */
    int gridIndex = 0;
    AlarmManager alarmManager;
    /**
     * Main-thread handler for the banner auto-advance; every page change reposts the runnable with
     * a 10 second delay, and onDestroy removes any pending run.
     */
    private Handler viewPagerHandler = new Handler();

    /**
     * Advances the banner pager one page, wrapping to page 0 after the last, and flips the news
     * pager between pages 0 and 1. It never reposts itself: setCurrentItem on the banner fires the
     * onPageSelected listener set in onSuccess, which schedules the next run, so the rotation
     * continues only while that listener is attached and the page really changes.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // Both checks use getChildCount(), the number of page views the pager currently holds,
            // rather than the adapter's count. With three children and current item 2 the banner
            // goes to 0; from item 1 it goes to 2; with one child or none nothing moves.
            if (null != banner_view_pager && banner_view_pager.getChildCount() > 1) {
                if (banner_view_pager.getCurrentItem() == banner_view_pager.getChildCount() - 1) {
                    banner_view_pager.setCurrentItem(0);
                } else {
                    // Move to next position
                    banner_view_pager.setCurrentItem(banner_view_pager.getCurrentItem() + 1);
                }
            }
            // The news pager only alternates between its first two pages, whatever its length.
            if (null != news_view_pager && news_view_pager.getChildCount() > 1) {
                if (news_view_pager.getCurrentItem() == 1) {
                    news_view_pager.setCurrentItem(0);
                } else {
                    news_view_pager.setCurrentItem(1);
                }
            }
        }
    };
    /**
     * True once CAMERA is known to be granted, set either at once in checkCameraPermission or in
     * the permission callback; a permanent denial sets it back to false.
     */
    public boolean showCamera = false;
    public static final String TAG = "HomeAppActivity";
    /**
     * Extra name under which listenLocationInBackground passes the stored token to
     * LocationIntervalService.
     */
    public static final String ACCESSTOKEN = "accesstoken";

    /**
     * Order matters: the layout must be set before initViews looks views up, initViews must run
     * before initUI attaches listeners to them, and the lists and mCacheHelper must exist before
     * callDashboardSectionsAPI reads the cache and renders. The toolbar offers the notification
     * icon only to a logged-in user.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_dymanic_sections);
        dashboardSectionsResponseList = new ArrayList<>();
        mBannerDashboar = new ArrayList<>();
        if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()))

            setToolBar(false, BuildConfig.SHOW_GROUP, BuildConfig.SHOW_NOTIFICATION, false, true, "fromHome");
        else
            setToolBar(false, BuildConfig.SHOW_GROUP, false, false, true, "fromHome");

        dashboardGridItems = new ArrayList<>();
        leftToRight = AnimationUtils.loadAnimation(this, R.anim.anim_left_to_right);
        rightToLeft = AnimationUtils.loadAnimation(this, R.anim.anim_right_to_left);
        // The helper is typed with the raw List class, so callDashboardSectionsAPI has to cast
        // what it reads back.
        mCacheHelper = new CacheHelper<>(this,List.class);
        // OverlayService is started on every creation; location updates report to this activity
        // through onLocationSuccess or onLocationFailure.
        startService(new Intent(this, OverlayService.class));
        MyLocationUsingLocationAPI.install(this,this);
        initViews();
        initUI();
        // Schedules the background location alarm only when both location permissions are already
        // granted; no permission is requested here.
        checkLocationPermission();
        callDashboardSectionsAPI(true);
        callGetSOSAPI();
        getNewsData();
        // Registers the device for push messages as a guest when online and the stored user id is
        // the "none" placeholder. This activity is passed as the last argument to isOnline, and
        // its retry() reloads the sections.
        if(Utilities.isOnline(this, mainLayout, this) && getAppPreferences().getUDuserID(this).equalsIgnoreCase("none")) {
            createRegisterFCMNotiPayload();
        }

    }

    /**
     * Reloads SOS numbers when the sos action is broadcast. It is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callGetSOSAPI();
        }
    };

    /**
     * Reloads the dashboard sections whenever the cms broadcast arrives; like the SOS receiver it
     * is only registered between onResume and onPause.
     */
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callDashboardSectionsAPI(false);
        }
    };

    /**
     * Asks the cmscontent endpoint for the flash-news module's records and shows the newest one's
     * data.Title in the scrolling ticker. A null, empty or unparsable answer hides both the ticker
     * and the news pager. A failed request changes nothing, so whatever was shown before stays on
     * screen.
     */
    public void getNewsData()
    {
        DynamicRecyclerRequest dynamicRecyclerRequest=new DynamicRecyclerRequest();
        // Newest first with a limit of one means only the latest record is fetched.
        dynamicRecyclerRequest.setOrder("lastUpdated DESC");
        dynamicRecyclerRequest.setLimit(1);
        // The module id here equals the moduleId in the fixed schema assigned below, which is what
        // lets addDatatoObject copy the module id onto each entry.
        Where where=new Where();
        where.setModuleId("crUv7XsBPCrIZd6noLad");
        dynamicRecyclerRequest.setWhere(where);
        new DynamicRecyclerViewController(this).getRecyclerViewTypeData(new DynamicRecyclerCallback() {
            @Override
            public void onSuccess(JSONArray response, String cacheTimestamp) {
                if (response!=null){
                    try{

                        if (response != null && response.length() > 0) {
                            newsTextView.setVisibility(View.VISIBLE);
                            dynamicKeyOrderSchemaObjectsList = new ArrayList<DynamicKeyOrderSchemaObject>();
                            dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<ArrayList<DynamicKeyOrderSchemaObject>>();
                               // A fixed schema replaces getSchemaJsonArray on every success: one
                               // module whose format.schema describes a text Title, a text-area
                               // Description and an optional file Download, with orders 0, 1 and
                               // 2. getschemaData and addDatatoObject read it from this field.
                               getSchemaJsonArray = new JSONArray("[{\"moduleType\":\"Flash News\",\"moduleId\":\"crUv7XsBPCrIZd6noLad\",\"format\":{\"schema\":{\"Title\":{\"description\":\"Title\",\"minLength\":1,\"maxLength\":100,\"allowedCharacters\":\".+\",\"required\":true,\"type\":\"string\",\"pattern\":\".+\",\"cmpntId\":\"1631772063691\",\"elementKey\":\"Text Input\",\"key\":\"Title\",\"hideElement\":false,\"order\":0},\"Description\":{\"description\":\"Description\",\"required\":true,\"minLength\":1,\"maxLength\":100,\"allowedCharacters\":\".+\",\"cmpntId\":\"1631772079548\",\"elementKey\":\"Text Area\",\"type\":\"textarea\",\"pattern\":\".+\",\"key\":\"Description\",\"hideElement\":false,\"order\":1},\"Download\":{\"maxFileSize\":10,\"description\":\"Download\",\"required\":false,\"resourceContainer\":\"CITIZEN\",\"type\":\"file\",\"cmpntId\":\"1631772097265\",\"elementKey\":\"File Upload\",\"key\":\"Download\",\"hideElement\":false,\"order\":2}}},\"tenantId\":\"smartcity.example\",\"schemaType\":\"WEB\",\"docType\":\"Schema\",\"id\":\"f7Ux7XsBPCrIZd6nO7eA\",\"_search_after\":[null],\"_total_count\":1,\"created\":\"2021-09-16T06:07:02.183Z\",\"lastUpdated\":\"2021-09-16T06:07:02.183Z\"}]");
                            JSONObject flashNewsObject=response.optJSONObject(0);
                            // optJSONObject returns null when data is missing, so a record without
                            // a data object throws here and the catch hides the ticker.
                            newsTextView.setText(flashNewsObject.optJSONObject("data").optString("Title"));
                            newsTextView.restartScroll();
                            getschemaData();
                            // Turns every record into an ordered field list; the click handler
                            // below opens the first list, so it relies on this producing at least
                            // one.
                            addDatatoObject(response,schemakeysArray);
                            newsTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent dynamicDetailsViewActivityIntent = new Intent(DynamicSectionHomeAppActivity.this, DynamicDetailsViewActivity.class);
                                    dynamicDetailsViewActivityIntent.putExtra("UITYPE", 1);
                                    // The list is read from the field when the ticker is tapped,
                                    // so after a later refresh it opens whatever the most recent
                                    // parse left there.
                                    dynamicDetailsViewActivityIntent.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsArrArrList.get(0));
                                    startActivity(dynamicDetailsViewActivityIntent);

                                }
                            });
                        } else {
                            news_view_pager.setVisibility(View.GONE);
                            newsTextView.setVisibility(View.GONE);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        news_view_pager.setVisibility(View.GONE);
                        newsTextView.setVisibility(View.GONE);
                    }
                } else {
                    news_view_pager.setVisibility(View.GONE);
                    newsTextView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(String errorMessage) {

            }
        },dynamicRecyclerRequest,"cmscontent");

    }

    /**
     * The weather section's report carries the forecast: it is cached for WeatherDetailsActivity
     * and shown as the hourly card and tomorrow's daily card, each of which opens the details.
     */
    private void getWeatherCards(DashboardSectionsResponse weatherSection) {
        // The weather report is requested with the section's own id as module id and a limit of
        // one; only the first report returned is used.
        DynamicRecyclerRequest request = new DynamicRecyclerRequest();
        request.setLimit(1);
        Where where = new Where();
        where.setModuleId(weatherSection.getId());
        request.setWhere(where);
        new WeatherReportController(this).createWeatherReport(new WeatherReportCallback() {
            @Override
            public void onSuccess(List<WeatherResponse> weatherResponses) {
                // Any missing level (no list, an empty list, no data or no forecast) hides the
                // weather pager instead of showing empty cards.
                if (weatherResponses == null || weatherResponses.isEmpty() || weatherResponses.get(0).getData() == null
                        || weatherResponses.get(0).getData().getForecast() == null) {
                    weather_view_pager.setVisibility(View.GONE);
                    return;
                }
                DarkWeatherResponse forecast = weatherResponses.get(0).getData().getForecast();
                // The forecast is cached under weather_response before the adapter is built; a
                // separate CacheHelper typed for DarkWeatherResponse is used because mCacheHelper
                // is typed for lists.
                new CacheHelper<>(DynamicSectionHomeAppActivity.this, DarkWeatherResponse.class).putObject("weather_response", forecast);
                WeatherDetailsViewPagerAdapter adapter = new WeatherDetailsViewPagerAdapter(getSupportFragmentManager());
                // Page order fixes the card order: hourly at index 0 and daily at index 1, both
                // built from the same forecast object.
                adapter.addFragment(new HourlyFragment(forecast, 0), getString(R.string.hourly));
                adapter.addFragment(new DailyFragment(forecast, 1), getString(R.string.daily));
                weather_view_pager.setAdapter(adapter);
                weather_view_pager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                weather_view_pager.setVisibility(View.GONE);
            }
        }, request);
    }

    /**
     * Collects the field names of the first schema's format.schema into schemakeysArray. Any JSON
     * error is swallowed and leaves schemakeysArray as it was.
     */
    private void getschemaData() {
        try {
            JSONObject getJsonObject = getSchemaJsonArray.getJSONObject(0).getJSONObject("format").getJSONObject("schema");
            schemakeysArray = getkeys(getJsonObject);
        } catch (Exception e) {
        }
    }
    /**
     * Copies a JSONObject's keys into an array in the order its iterator yields them; an empty
     * object gives an empty array. Callers do not depend on this order, since addDatatoObject
     * later sorts entries by their schema order value.
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator stringIterator = jsonObject.keys();
        List<String> stringKeysList = new ArrayList<String>();
        while (stringIterator.hasNext()) {
            String item = (String) stringIterator.next();
            stringKeysList.add(item);
        }
        String[] keysArray = stringKeysList.toArray(new String[stringKeysList.size()]);
        String item = keysArray.toString();
        return keysArray;
    }

    /**
     * Builds one DynamicKeyOrderSchemaObject per schema field for each record, keeps the fields
     * that produced a value, sorts them by schema order and appends the list to
     * dynamicKeyOrderSchemaObjectsArrArrList. The keysArray parameter, not the field of the same
     * name, drives the inner loop, so getJsonData overwriting the fields does not change which
     * keys are visited. A failure on one field is caught per field and drops only that field.
     */
    private void addDatatoObject(JSONArray response, String[] keysArray) {

        for (int i = 0; i < response.length(); i++) {

            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();

            // Loads the record, its data object and the schema into the shared fields; if that
            // throws midway, the fields not yet assigned keep the previous record's values.
            getJsonData(response, i);

            for (int j = 0; j < keysArray.length; j++) {
                try {

                    // Each schema entry must carry description, order, required, type and
                    // elementKey; a missing one throws, and the catch at the end of the loop skips
                    // the whole field.
                    JSONObject schemakeyjsonObject = (JSONObject) schemaObject.get(keysArray[j]);
                    boolean addFlag = false;
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName((keysArray[j]));
                    dynamicKeyOrderSchemaObject.setDescription(schemakeyjsonObject.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(schemakeyjsonObject.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(schemakeyjsonObject.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(schemakeyjsonObject.getString("type"));

                    ArrayList<String> searchAfterList = new ArrayList<String>();

                    // Paging markers are copied as strings, and a missing or JSON-null
                    // _search_after gives an empty list. Total count, userId and id are copied
                    // only when present.
                    if (listItemJsonObject.has("_search_after") && !listItemJsonObject.isNull("_search_after")) {

                        JSONArray jSONArray = listItemJsonObject.getJSONArray("_search_after");
                        for (int index = 0; jSONArray != null && index <= jSONArray.length() - 1; index++) {

                            searchAfterList.add(jSONArray.getString(index));
                        }

                    }
                    dynamicKeyOrderSchemaObject.set_search_after(searchAfterList);

                    if (listItemJsonObject.has("_total_count") && !listItemJsonObject.isNull("_total_count")) {
                        dynamicKeyOrderSchemaObject.set_total_count(listItemJsonObject.getInt("_total_count"));
                    }
                    if (listItemJsonObject != null && listItemJsonObject.has("userId")) {

                        dynamicKeyOrderSchemaObject.setUserId(listItemJsonObject.getString("userId"));
                    }
                    if (listItemJsonObject != null && listItemJsonObject.has("id")) {

                        dynamicKeyOrderSchemaObject.setId(listItemJsonObject.getString("id"));
                    }

                    dynamicKeyOrderSchemaObject.setElementKey(schemakeyjsonObject.getString("elementKey"));

                    // labelView elements have no data value: the key name itself becomes the value
                    // and the entry is always kept.
                    if (schemakeyjsonObject.getString("elementKey").equalsIgnoreCase("labelView")) {

                        dynamicKeyOrderSchemaObject.setKeyValue(keysArray[j]);
                        addFlag = true;

                    } else if (schemakeyjsonObject.getString("type").equalsIgnoreCase("location") || schemakeyjsonObject.getString("type").equalsIgnoreCase("map")) {

                        // Location and map fields accept either an object with latitude and
                        // longitude or a comma string; "12.5,34.25" splits into latitude 12.5 and
                        // longitude 34.25. If neither form parses, the entry is dropped.
                        JSONObject tempJson = null;
                        try {
                            tempJson = dataObject.getJSONObject(keysArray[j]);
                            dynamicKeyOrderSchemaObject.setLatitude(tempJson.getDouble("latitude"));
                            dynamicKeyOrderSchemaObject.setLongitude(tempJson.getDouble("longitude"));
                            addFlag = true;

                        } catch (Exception e) {

                            // Fall back to a "latitude,longitude" string value
                            try {
                                String tempLatLongStr[] = dataObject.getString(keysArray[j]).split(",");
                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(tempLatLongStr[0]));
                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(tempLatLongStr[1]));
                                addFlag = true;

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    } else if (schemakeyjsonObject.getString("type").equalsIgnoreCase("select")) {
                        // Select fields need an enum array of key/value options. A JSON-array
                        // value marks every option whose value appears in it, ignoring case, and
                        // sets multiple; a plain string marks the one matching option. Options A
                        // and B with data ["b"] give A unselected, B selected, multiple true. A
                        // data object without the key adds nothing.
                        try {
                            if (dataObject.has(keysArray[j])) {

                                JSONArray enum1 = schemakeyjsonObject.getJSONArray("enum");

                                Object object = dataObject.get(keysArray[j]);
                                if (object instanceof JSONArray) {

                                    JSONArray jsonArray = dataObject.getJSONArray(keysArray[j]);

                                    if (enum1 != null && enum1.length() > 0 && jsonArray != null && jsonArray.length() > 0) {

                                        ArrayList<Enum> enumArrayList = new ArrayList<>();

                                        for (int i2 = 0; i2 < enum1.length(); i2++) {

                                            boolean selectedValueExists = false;
                                            JSONObject jsonObject = enum1.getJSONObject(i2);
                                            String enumlValue = jsonObject.getString("value");
                                            String enumKey = jsonObject.getString("key");

                                            for (int m = 0; m < jsonArray.length(); m++) {
                                                if (jsonArray.getString(m).equalsIgnoreCase(enumlValue)) {
                                                    selectedValueExists = true;
                                                    break;
                                                }
                                            }

                                            Enum enum1_ = new Enum();
                                            enum1_.setKey(enumKey);
                                            enum1_.setValue(enumlValue);
                                            enum1_.setSelected(selectedValueExists);
                                            enumArrayList.add(enum1_);

                                        }

                                        dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                        dynamicKeyOrderSchemaObject.setMultiple(true);
                                        addFlag = true;

                                    }
                                } else {

                                    String stringSelectedValue = dataObject.getString(keysArray[j]);

                                    if (enum1 != null && enum1.length() > 0 && stringSelectedValue != null && stringSelectedValue.length() > 0) {

                                        ArrayList<Enum> enumArrayList = new ArrayList<>();

                                        for (int i2 = 0; i2 < enum1.length(); i2++) {

                                            boolean selectedValueExists = false;
                                            JSONObject jsonObject = enum1.getJSONObject(i2);
                                            String enumlValue = jsonObject.getString("value");
                                            String enumKey = jsonObject.getString("key");

                                            if (stringSelectedValue.equalsIgnoreCase(enumlValue)) {
                                                selectedValueExists = true;
                                            }

                                            Enum enum1_ = new Enum();
                                            enum1_.setKey(enumKey);
                                            enum1_.setValue(enumlValue);
                                            enum1_.setSelected(selectedValueExists);
                                            enumArrayList.add(enum1_);

                                        }

                                        dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                        dynamicKeyOrderSchemaObject.setMultiple(false);
                                        addFlag = true;

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // The raw string is stored, but addFlag stays false, so the entry is
                            // still left out of the list.
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.getString(keysArray[j]));

                        }
                    } else if (schemakeyjsonObject.getString("type").equalsIgnoreCase("radio")) {
                        // Radio fields pair each oneOf option's value and description with a
                        // selected flag that is set when the value equals the stored one ignoring
                        // case; an empty or missing value, or no options, drops the field.
                        try {
                            JSONArray oneOfJsonArray = schemakeyjsonObject.getJSONArray("oneOf");
                            String selectedValue = dataObject.getString(keysArray[j]);

                            if (oneOfJsonArray != null && oneOfJsonArray.length() > 0 && selectedValue != null && selectedValue.length() > 0) {

                                ArrayList<OneOf> oneOfArrayList = new ArrayList<>();

                                for (int i1 = 0; i1 < oneOfJsonArray.length(); i1++) {

                                    JSONObject tempOneOfJsonObject = oneOfJsonArray.getJSONObject(i1);
                                    String value = tempOneOfJsonObject.getString("value");
                                    String description = tempOneOfJsonObject.getString("description");

                                    boolean selectedValueExists = false;
                                    if (selectedValue.equalsIgnoreCase(value)) {
                                        selectedValueExists = true;
                                    }

                                    OneOf oneOf = new OneOf();
                                    oneOf.setDescription(description);
                                    oneOf.setValue(value);
                                    oneOf.setSelected(selectedValueExists);
                                    oneOfArrayList.add(oneOf);

                                }

                                dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                                addFlag = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (schemakeyjsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                        // Checkbox values are stored as their string form, so true becomes "true";
                        // a key missing from data throws and drops the field.
                        try {
                            dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[j]));
                            addFlag = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (schemakeyjsonObject.getString("type").equalsIgnoreCase("file") || schemakeyjsonObject.getString("type").equalsIgnoreCase("image")) {

                        // Files, images and, in the last branch, every other type are kept only
                        // when the value is present and its string form is neither empty nor
                        // "null", which is how JSONObject.NULL prints; otherwise the value becomes
                        // an empty string and the entry is dropped.
                        try {
                            if (dataObject.has(keysArray[j]) && dataObject.get(keysArray[j]) != null && dataObject.get(keysArray[j]).toString() != null && !dataObject.get(keysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[j]).toString().length() > 0) {
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[j]));
                                addFlag = true;
                            } else {
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        try {
                            if (dataObject.has(keysArray[j]) && dataObject.get(keysArray[j]) != null && dataObject.get(keysArray[j]).toString() != null && !dataObject.get(keysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[j]).toString().length() > 0) {
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[j]));
                                addFlag = true;
                            } else {
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }


                    // moduleType is required on the record: without it getString throws, so none
                    // of that record's fields are kept. The module id is copied only when the
                    // schema's and the record's module ids match ignoring case.
                    dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                    if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {

                        dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                    }

                    if (addFlag) {
                        dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                // Sorts entries by their schema order, ascending; with the fixed news schema this
                // gives Title, Description, Download.
                Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                    public int compare(DynamicKeyOrderSchemaObject b1, DynamicKeyOrderSchemaObject b2) {
                        return b1.getOrder().compareTo(b2.getOrder());
                    }
                });

                // Move the first image file entry to the top of the list
                for (int i1 = 0; i1 < dynamicKeyOrderSchemaObjectsList.size(); i1++) {
                    // Matches by substring of the stored value, so any file value containing .jpg,
                    // .jpeg, .png, .svg, .img or .bmp qualifies. With Download holding a .png path
                    // the order becomes Download, Title, Description. Only the first match moves.
                    if (dynamicKeyOrderSchemaObjectsList.get(i1).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i1).getKeyValue().toString().contains(".bmp"))) {

                        DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = dynamicKeyOrderSchemaObjectsList.remove(i1);
                        dynamicKeyOrderSchemaObjectsList.add(0, dynamicKeyOrderSchemaObject);
                        break;
                    }
                }
                // Records that produced no entries add nothing, which is why list indexes can
                // drift from record indexes.
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
            }
        }
    }

    /**
     * Fills the shared per-record fields from response item i and the first schema in
     * getSchemaJsonArray, and starts a fresh dynamicKeyOrderSchemaObjectsList. Errors are printed
     * and swallowed.
     */
    private void getJsonData(JSONArray response, int i) {
        try {
            listItemJsonObject = (JSONObject) response.get(i);
            schemaJsonObject = (JSONObject) getSchemaJsonArray.get(0);
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            dataObject = (JSONObject) listItemJsonObject.get("data");
            schemaFormatObject = (JSONObject) schemaJsonObject.get("format");
            schemaObject = (JSONObject) schemaFormatObject.get("schema");
            keysArray = getkeys(dataObject);
            schemakeysArray = getkeys(schemaObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every listener on the views found by initViews and sets the profile panel's initial
     * sign-in text, name, phone and announcement visibility from the stored preferences; it must
     * run after initViews.
     */
    private void initUI() {
        layouts = new int[]{
                R.layout.welcome_slide5,
                R.layout.welcome_slide6,
                R.layout.welcome_slide7,
                R.layout.welcome_slide8
        };

        // The help button and the cancel button swap visibility and together show or hide the SOS
        // panel and its dimmed background.
        tv_100help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_100help.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                sos_layout.setVisibility(View.VISIBLE);
                tv_sos_bg.setVisibility(View.VISIBLE);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_cancel.setVisibility(View.GONE);
                sos_layout.setVisibility(View.GONE);
                tv_sos_bg.setVisibility(View.GONE);
                tv_100help.setVisibility(View.VISIBLE);
            }
        });
        // Refreshes the sign-in or sign-out label and icon at tap time, because the login state
        // can change after initUI, slides the profile panel in, and 650 ms later reveals the
        // backdrop and decides whether to show the email.
        mOverFlowMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().isUserAlreadyLoggedIn(DynamicSectionHomeAppActivity.this)) {
                    singInOutTV.setText(getResources().getString(R.string.logout));
                    signInOutIV.setImageResource(R.mipmap.logout);
                } else {
                    singInOutTV.setText(getResources().getString(R.string.sign_in));
                    signInOutIV.setImageResource(R.mipmap.nav_sign_in);
                }
                profileLayout.setVisibility(View.VISIBLE);
                profileLayout.startAnimation(leftToRight);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        restlayout.setVisibility(View.VISIBLE);
                        // The email is shown only when it is not the "none" placeholder and does
                        // not contain the stored mobile number; otherwise it is hidden.
                        if (!getAppPreferences().getUDEmail(DynamicSectionHomeAppActivity.this).equalsIgnoreCase("none") &&
                                !getAppPreferences().getUDEmail(DynamicSectionHomeAppActivity.this).contains(getAppPreferences().getUDMobileNumber(DynamicSectionHomeAppActivity.this))) {
                            emailIdTV.setVisibility(View.VISIBLE);
                            emailIdTV.setText(getAppPreferences().getUDEmail(DynamicSectionHomeAppActivity.this));
                        } else {
                            emailIdTV.setVisibility(View.GONE);
                        }

                    }
                }, 650);

            }
        });

        // Notifications stay hidden regardless of login; announcements appear only for a logged-in
        // user.
        notificationsLL.setVisibility(View.GONE);
        if (getAppPreferences().isUserAlreadyLoggedIn(this)) {
            singInOutTV.setText(getResources().getString(R.string.logout));
            announcementsPartLLID.setVisibility(View.VISIBLE);
        } else {
            singInOutTV.setText(getResources().getString(R.string.sign_in));
            announcementsPartLLID.setVisibility(View.GONE);
        }

        // A null or "none" first name shows the guest label instead; the phone line keeps its
        // layout text when no number is stored.
        if (getAppPreferences().getUDFirstName(getApplicationContext()) != null && !getAppPreferences().getUDFirstName(getApplicationContext()).equalsIgnoreCase("none")) {
            title.setText(getAppPreferences().getUDFirstName(getApplicationContext()));
        }else{
            title.setText(getResources().getString(R.string.guest_camelcase));
        }
        if (getAppPreferences().getUDMobileNumber(getApplicationContext())!=null && !getAppPreferences().getUDMobileNumber(getApplicationContext()).equalsIgnoreCase("none"))
            phoneNumber.setText(getAppPreferences().getUDMobileNumber(getApplicationContext()));
        // Closing the profile panel, whether by the close icon, a touch on the backdrop or the
        // left swipe set in initViews, hides the panel and backdrop together and plays the
        // right-to-left animation.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restlayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE);
                profileLayout.startAnimation(rightToLeft);
            }
        });
        // Returning true consumes the touch, so the first touch on the backdrop only closes the
        // panel and reaches nothing beneath it.
        restlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                restlayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE);
                profileLayout.startAnimation(rightToLeft);
                return true;
            }
        });


        // The same row signs out through LogoutDialog when logged in, and opens login with the
        // from_home origin otherwise.
        signoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                    LogoutDialog();
                } else {
                    navigateToLogin(DynamicSectionHomeAppActivity.this, "from_home");
                }
            }
        });
        chooseLanguageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToLanguageScreen(DynamicSectionHomeAppActivity.this);
            }
        });
        notificationsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNotificationsScreen(DynamicSectionHomeAppActivity.this);
            }
        });
        announcementsPartLLID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToAnnouncementScreen(DynamicSectionHomeAppActivity.this);
            }
        });
        // Each SOS button passes the number stored in preferences and the toast text shown when
        // that number is missing or "none"; the helpline button reads the number that onSuccessSOS
        // stores for the PandemicHelpline entry.
        sosPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(
                        getAppPreferences().getPolicePhnNum(getApplicationContext())
                        , "Police Department phone number not configured!!");
            }
        });
        sosAmbulance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(getAppPreferences().getAmbulancePhoneNum(getApplicationContext())
                        ,"Ambulance phone number not configured!!");
            }
        });
        sosFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(
                        getAppPreferences().getFirePhoneNum(getApplicationContext())
                        ,"Fire Department phone number not configured!!");
            }
        });
        sosAccident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(
                        getAppPreferences().getAccidentPhoneNum(getApplicationContext())
                        ,"Road Accident phone number not configured!!");
            }
        });
        sosHelpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(
                        getAppPreferences().getCovid(getApplicationContext())
                        ,"COVID-19 Helpline phone number not configured!!");
            }
        });

        sosWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCallPhonePermissions(
                        getAppPreferences().getWomenPhoneNum(getApplicationContext())
                        ,"Women Help Line phone number not configured!!");
            }
        });
        // Pull-to-refresh reloads the sections, which also refreshes weather and banner through
        // onSuccess, and the flash news; the SOS numbers are not fetched again here.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callDashboardSectionsAPI(true);
                getNewsData();
            }
        });

    }
    /**
     * Shows the progress dialog that onSuccessSOS or onFailure dismisses, then fetches the SOS
     * numbers with this activity as the callback.
     */
    private void callGetSOSAPI() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        GetSOSController mGetSOSController = new GetSOSController(this);
        mGetSOSController.getSOSNumbers(DynamicSectionHomeAppActivity.this);  //Callback
    }
    /**
     * Draws the cached sections at once, then asks the server when online. With no cache,
     * setCacheData draws nothing and hides the shimmer, so the block below restarts it and gives
     * the list an empty instance that onSuccess can clear and refill. Offline, no request is sent;
     * retry() calls this method again.
     */
    private void callDashboardSectionsAPI(boolean isDisplayLoading) {
        allIssuesRecyclerView.setVisibility(View.VISIBLE);
        allIssuesRecyclerView.startShimmerAnimation();
        mNoDataFoundTV.setVisibility(View.GONE);
        viewProductLayout.removeAllViews();
        // A null result means nothing has been cached yet.
        dashboardSectionsResponseList = (List<DashboardSectionsResponse>) mCacheHelper.getObject("dashboard_sections_response_cache_key");
        setCacheData();
        if (dashboardSectionsResponseList == null) {
            allIssuesRecyclerView.setVisibility(View.VISIBLE);
            allIssuesRecyclerView.startShimmerAnimation();
            mNoDataFoundTV.setVisibility(View.GONE);
            viewProductLayout.removeAllViews();
            dashboardSectionsResponseList = new ArrayList<>();
        }

        if (Utilities.isOnline(this, mainLayout, DynamicSectionHomeAppActivity.this)) {
            GetDashboardSectionsController mGetDashboardSectionsController = new GetDashboardSectionsController(this);
            mGetDashboardSectionsController.getDashboardSections(DynamicSectionHomeAppActivity.this);  //Callback
        }
    }

    /**
     * Renders dashboardSectionsResponseList, when it is non-empty, into category grids by the same
     * sort, group and draw steps as onSuccess, but without weather or banner. Either way it ends
     * the refresh spinner and hides the shimmer, so a caller still waiting for data must show the
     * shimmer again afterwards.
     */
    private void setCacheData() {
        if(dashboardSectionsResponseList != null && !dashboardSectionsResponseList.isEmpty()) {
            dashboardGridItems.clear();
            mBannerDashboar.clear();
            category = null;
            categoryId = null;
            // Sections with a category come first, by category order ascending, and sections
            // without one go last. Collections.sort is stable, so sections with equal order keep
            // their incoming order; two categories sharing an order value stay adjacent only if
            // they already were.
            Collections.sort(dashboardSectionsResponseList, new Comparator<DashboardSectionsResponse>() {
                @Override
                public int compare(DashboardSectionsResponse lhs, DashboardSectionsResponse rhs) {
                    if (lhs.getCategory() != null && rhs.getCategory() != null) {
                        if (lhs.getCategory().getOrder() < rhs.getCategory().getOrder()) {
                            return -1;
                        } else if (lhs.getCategory().getOrder() > rhs.getCategory().getOrder()) {
                            return 1;
                        }
                    } else if (lhs.getCategory() != null) {
                        return -1;
                    } else if (rhs.getCategory() != null) {
                        return 1;
                    }
                    return 0;
                }
            });

            getSectionsCategoryData(dashboardSectionsResponseList);

            viewProductLayout.removeAllViews();
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TextSizeConverter.convertDpToPixel(this, 40)));
            view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            gridIndex = 0;
            // Groups whose first section has no category are skipped; the no-data label reflects
            // whether any group exists, drawn or not.
            for (int index = 0; index < dashboardGridItems.size(); index++) {
                if (dashboardGridItems.get(index).get(0).getCategory() != null) {
                    createDynamicGrid(dashboardGridItems.get(index), viewProductLayout, dashboardGridItems.get(index).get(0).getCategory().getName(), dashboardGridItems.get(index).get(0).getCategory().getIconUrl());
                }
            }
            if (dashboardGridItems != null && dashboardGridItems.size() > 0) {
                mNoDataFoundTV.setVisibility(View.GONE);
            } else {
                mNoDataFoundTV.setVisibility(View.VISIBLE);
            }

        }

        pullToRefresh.setRefreshing(false);
        try {
            allIssuesRecyclerView.stopShimmerAnimation();
            allIssuesRecyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the category-sorted list into runs of consecutive sections sharing a category id,
     * sorts each run by title ignoring case with untitled sections last, and moves uiType 30
     * sections to mBannerDashboar. Example: X and Y in category a, Z in b, then W with uiType 30
     * gives groups [X, Y] and [Z] and banner [W]; Z closes [X, Y], and at W, the last index, the
     * still-open [Z] is added. category and categoryId must be null on entry.
     */
    private void getSectionsCategoryData(List<DashboardSectionsResponse> categoryItemsList) {
        dashboardGridItems = new ArrayList<>();
        dashboardDAOsList = new ArrayList<>();
        mBannerDashboar = new ArrayList<>();
        for (int index = 0; index < categoryItemsList.size(); index++) {
            // The four branches below differ only in how they close and open groups; each applies
            // the same access setup to the section before adding it.
            if (categoryItemsList.get(index).getUiType() != 30) {
                // The first section with a category id opens the first group.
                if (categoryItemsList.get(index).getCategory() != null && categoryItemsList.get(index).getCategory().getId() != null && categoryId == null) {
                    dashboardDAOsList = new ArrayList<>();
                    category = categoryItemsList.get(index).getCategory().getName();
                    categoryId = categoryItemsList.get(index).getCategory().getId();
                    DashboardSectionsResponse dashboardSectionsResponse = categoryItemsList.get(index);
                    // A public section gets authentication false; otherwise authentication is true
                    // and each CREATE, UPDATE, DELETE or VIEW permission, matched ignoring case,
                    // sets its citizen flag. Flags are only ever set to true here, and the section
                    // objects are changed in place.
                    if (categoryItemsList.get(index).isPublic()) {
                        dashboardSectionsResponse.setAuthentication(false);
                    } else {
                        dashboardSectionsResponse.setAuthentication(true);
                        if (dashboardSectionsResponse.getPermissions() != null && dashboardSectionsResponse.getPermissions().size() > 0) {
                            for (int counter = 0; counter < dashboardSectionsResponse.getPermissions().size(); counter++) {
                                if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("CREATE")) {
                                    dashboardSectionsResponse.setCitizenModule(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("UPDATE")) {
                                    dashboardSectionsResponse.setCitizenUpdate(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("DELETE")) {
                                    dashboardSectionsResponse.setCitizenDelete(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("VIEW")) {
                                    dashboardSectionsResponse.setCitizenView(true);
                                }
                            }
                        }
                    }
                    dashboardDAOsList.add(dashboardSectionsResponse);
                    // Reaching the last section closes the open group; the check is repeated in
                    // each branch because there is no step after the loop.
                    if (index == categoryItemsList.size() - 1) {
                        Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                            @Override
                            public int compare(DashboardSectionsResponse p1, DashboardSectionsResponse p2) {
                                if (p1.getTitle() != null && p2.getTitle() != null) {
                                    return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
                                } else if (p1.getTitle() != null) {
                                    return -1;
                                } else if (p2.getTitle() != null) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        dashboardGridItems.add(dashboardDAOsList);
                    }
                } else if (categoryItemsList.get(index).getCategory() != null && categoryItemsList.get(index).getCategory().getId() != null && !categoryId.equalsIgnoreCase(categoryItemsList.get(index).getCategory().getId())) {
                    // A new category id closes the current group, sorted by title, before a new
                    // group opens for this section.
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse b1, DashboardSectionsResponse b2) {
                            if (b1.getTitle() != null && b2.getTitle() != null) {
                                return b1.getTitle().toLowerCase().compareTo(b2.getTitle().toLowerCase());
                            } else if (b1.getTitle() != null) {
                                return -1;
                            } else if (b2.getTitle() != null) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                    dashboardDAOsList = new ArrayList<>();

                    category = categoryItemsList.get(index).getCategory().getName();
                    categoryId = categoryItemsList.get(index).getCategory().getId();

                    DashboardSectionsResponse dashboardSectionsResponse = categoryItemsList.get(index);

                    if (categoryItemsList.get(index).isPublic()) {
                        dashboardSectionsResponse.setAuthentication(false);
                    } else {
                        dashboardSectionsResponse.setAuthentication(true);
                        if (dashboardSectionsResponse.getPermissions() != null && dashboardSectionsResponse.getPermissions().size() > 0) {
                            for (int counter = 0; counter < dashboardSectionsResponse.getPermissions().size(); counter++) {
                                if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("CREATE")) {
                                    dashboardSectionsResponse.setCitizenModule(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("UPDATE")) {
                                    dashboardSectionsResponse.setCitizenUpdate(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("DELETE")) {
                                    dashboardSectionsResponse.setCitizenDelete(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("VIEW")) {
                                    dashboardSectionsResponse.setCitizenView(true);
                                }
                            }
                        }
                    }

                    dashboardDAOsList.add(dashboardSectionsResponse);
                    if (index == categoryItemsList.size() - 1) {
                        Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                            @Override
                            public int compare(DashboardSectionsResponse p1, DashboardSectionsResponse p2) {
                                if (p1.getTitle() != null && p2.getTitle() != null) {
                                    return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
                                } else if (p1.getTitle() != null) {
                                    return -1;
                                } else if (p2.getTitle() != null) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        dashboardGridItems.add(dashboardDAOsList);
                    }
                } else if (categoryItemsList.get(index).getCategory() != null && categoryItemsList.get(index).getCategory().getId() != null && categoryId.equalsIgnoreCase(categoryItemsList.get(index).getCategory().getId())) {
                    // Same category id: the section joins the open group.
                    DashboardSectionsResponse dashboardSectionsResponse = categoryItemsList.get(index);
                    if (categoryItemsList.get(index).isPublic()) {
                        dashboardSectionsResponse.setAuthentication(false);
                    } else {
                        dashboardSectionsResponse.setAuthentication(true);
                        if (dashboardSectionsResponse.getPermissions() != null && dashboardSectionsResponse.getPermissions().size() > 0) {
                            for (int counter = 0; counter < dashboardSectionsResponse.getPermissions().size(); counter++) {
                                if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("CREATE")) {
                                    dashboardSectionsResponse.setCitizenModule(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("UPDATE")) {
                                    dashboardSectionsResponse.setCitizenUpdate(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("DELETE")) {
                                    dashboardSectionsResponse.setCitizenDelete(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("VIEW")) {
                                    dashboardSectionsResponse.setCitizenView(true);
                                }
                            }
                        }
                    }
                    dashboardDAOsList.add(dashboardSectionsResponse);
                    if (index == categoryItemsList.size() - 1) {
                        Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                            @Override
                            public int compare(DashboardSectionsResponse p1, DashboardSectionsResponse p2) {
                                if (p1.getTitle() != null && p2.getTitle() != null) {
                                    return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
                                } else if (p1.getTitle() != null) {
                                    return -1;
                                } else if (p2.getTitle() != null) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        dashboardGridItems.add(dashboardDAOsList);
                    }
                } else if (categoryItemsList.get(index).getCategory() == null && categoryId != null) {
                    // A section without a category, after categories have started, closes the open
                    // group and starts a new one holding just itself. Because such sections sort
                    // last, each becomes its own group, and the drawing loops skip groups headed
                    // by a section without a category. A categoryless section seen before any
                    // category matches no branch and is dropped.
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse b1, DashboardSectionsResponse b2) {
                            if (b1.getTitle() != null && b2.getTitle() != null) {
                                return b1.getTitle().toLowerCase().compareTo(b2.getTitle().toLowerCase());
                            } else if (b1.getTitle() != null) {
                                return -1;
                            } else if (b2.getTitle() != null) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                    dashboardDAOsList = new ArrayList<>();
                    DashboardSectionsResponse dashboardSectionsResponse = categoryItemsList.get(index);
                    if (categoryItemsList.get(index).isPublic()) {
                        dashboardSectionsResponse.setAuthentication(false);
                    } else {
                        dashboardSectionsResponse.setAuthentication(true);
                        if (dashboardSectionsResponse.getPermissions() != null && dashboardSectionsResponse.getPermissions().size() > 0) {
                            for (int counter = 0; counter < dashboardSectionsResponse.getPermissions().size(); counter++) {
                                if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("CREATE")) {
                                    dashboardSectionsResponse.setCitizenModule(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("UPDATE")) {
                                    dashboardSectionsResponse.setCitizenUpdate(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("DELETE")) {
                                    dashboardSectionsResponse.setCitizenDelete(true);
                                } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("VIEW")) {
                                    dashboardSectionsResponse.setCitizenView(true);
                                }
                            }
                        }
                    }
                    dashboardDAOsList.add(dashboardSectionsResponse);
                    if (index == categoryItemsList.size() - 1) {
                        Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                            @Override
                            public int compare(DashboardSectionsResponse p1, DashboardSectionsResponse p2) {
                                if (p1.getTitle() != null && p2.getTitle() != null) {
                                    return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
                                } else if (p1.getTitle() != null) {
                                    return -1;
                                } else if (p2.getTitle() != null) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        dashboardGridItems.add(dashboardDAOsList);
                    }
                }
            } else {

                // uiType 30 sections bypass grouping. If one is the final section, the still-open
                // group is added here, since no other branch will see the last index.
                DashboardSectionsResponse dashboardSectionsResponse = categoryItemsList.get(index);
                if (categoryItemsList.get(index).isPublic()) {
                    dashboardSectionsResponse.setAuthentication(false);
                } else {
                    dashboardSectionsResponse.setAuthentication(true);
                    if (dashboardSectionsResponse.getPermissions() != null && dashboardSectionsResponse.getPermissions().size() > 0) {
                        for (int counter = 0; counter < dashboardSectionsResponse.getPermissions().size(); counter++) {
                            if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("CREATE")) {
                                dashboardSectionsResponse.setCitizenModule(true);
                            } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("UPDATE")) {
                                dashboardSectionsResponse.setCitizenUpdate(true);
                            } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("DELETE")) {
                                dashboardSectionsResponse.setCitizenDelete(true);
                            } else if (dashboardSectionsResponse.getPermissions().get(counter).equalsIgnoreCase("VIEW")) {
                                dashboardSectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
             mBannerDashboar.add(dashboardSectionsResponse);
             if (index == categoryItemsList.size() - 1 && !dashboardDAOsList.isEmpty()) {
                 Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                     @Override
                     public int compare(DashboardSectionsResponse p1, DashboardSectionsResponse p2) {
                         if (p1.getTitle() != null && p2.getTitle() != null) {
                             return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
                         } else if (p1.getTitle() != null) {
                             return -1;
                         } else if (p2.getTitle() != null) {
                             return 1;
                         }
                         return 0;
                     }
                 });
                 dashboardGridItems.add(dashboardDAOsList);
             }
            }
        }
    }

    /**
     * Appends a category header and a three-column grid of the group's sections to parentLayout.
     * The header shows the category name and, when iconUrl is non-empty, the icon loaded by Glide
     * with a placeholder that is also used on error; without a URL the icon area is hidden.
     */
    private void createDynamicGrid(List<DashboardSectionsResponse> gridItems, final ViewGroup parentLayout, String header_title, String iconUrl) {
        LayoutInflater lInflater = getLayoutInflater();
        View convertView = lInflater.inflate(R.layout.section_header_title, null);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(header_title);

        // setTextSize(float) reads its argument in sp, so the pixel value of 6 dp is applied as an
        // sp size.
        title.setTextSize(com.peltalia.mycity.utils.TextSizeConverter.convertDpToPixel(this,6));
        final ImageView title_imagevie = (ImageView) convertView.findViewById(R.id.title_imagevie);
        final RelativeLayout title_imagevie_layout = (RelativeLayout) convertView.findViewById(R.id.title_imagevie_layout);
        if (iconUrl != null && iconUrl.length() > 0) {
            title_imagevie_layout.setVisibility(View.VISIBLE);
            RequestManager requestManager = Glide.with(this);
            requestManager.applyDefaultRequestOptions(new RequestOptions().error(getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title))
                    .placeholder(getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title)));
            requestManager.load(iconUrl).into(title_imagevie);
        } else {
            title_imagevie_layout.setVisibility(View.GONE);
        }
        // A 20 dp spacer in the app background colour separates each grid from the one above; the
        // first grid drawn in a pass gets none.
        if (gridIndex > 0) {
            View spaceView = new View(this);
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TextSizeConverter.convertDpToPixel(this, 20)));
            spaceView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            parentLayout.addView(spaceView);
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int topSpace = 0;
        int bottomSpace = 0;
        layoutParams1.setMargins(0, topSpace, 0, bottomSpace);
        convertView.setLayoutParams(layoutParams1);
        parentLayout.addView(convertView);

        // The grid is marked expanded, its scroll bars are off, and on API 21 and later nested
        // scrolling is disabled; its spacing of 30 and margins of 50 left and right and 20 below
        // are raw pixels, unlike the dp spacers.
        PeltaliaExpandableHeightGridView grid = new PeltaliaExpandableHeightGridView(this);
        grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        grid.setNumColumns(3);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(30);
        grid.setHorizontalSpacing(30);
        grid.setColumnWidth(-1);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        grid.setExpanded(true);

        DynamicHomeGridAapter mAdapter = new DynamicHomeGridAapter(this, gridItems, true);

        grid.setAdapter(mAdapter);

        grid.invalidate();
        grid.setVerticalScrollBarEnabled(false);
        grid.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            grid.setNestedScrollingEnabled(false);
        }
        LinearLayout.LayoutParams layoutParams_grid = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int left_spacing = 50;
        int right_spacing = 50;
        int top_space_ = 0;
        int bottom_space_ = 20;
        layoutParams_grid.setMargins(left_spacing, top_space_, right_spacing, bottom_space_);
        grid.setLayoutParams(layoutParams_grid);
        parentLayout.addView(grid);
        // gridIndex counts grids drawn so far, while dashboardGridItems.size() counts all groups,
        // including those skipped for having no category; the transparent trailing spacer is added
        // when the two line up.
        if(gridIndex == dashboardGridItems.size() - 1) {
            View spaceView = new View(this);
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TextSizeConverter.convertDpToPixel(this, 20)));
            spaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            parentLayout.addView(spaceView);
        }
        gridIndex++;
    }

    @Override
    public void setNotificationCount(int count) {
        super.setNotificationCount(count);
    }

    /**
     * Looks up every view by id and attaches the profile panel's swipe-left close; it must run
     * after setContentView and before initUI. The email row uses the same show-or-hide rule as the
     * menu button.
     */
    private void initViews() {
        allIssuesRecyclerView = findViewById(R.id.complaints_all_issues_recyler_view);
        mNoDataFoundTV = findViewById(R.id.no_data_tv);
        mainLayout = findViewById(R.id.main_content);
        tv_100help = findViewById(R.id.tv_100help);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sos_bg = findViewById(R.id.bg_sos_layout);

        sos_layout = findViewById(R.id.sos_constraint);
        sosPolice = findViewById(R.id.sos_police);
        sosFire = findViewById(R.id.sos_fire);
        sosAccident = findViewById(R.id.sos_accident);
        sosHelpline = findViewById(R.id.sos_helpline);
        sosAmbulance = findViewById(R.id.sos_ambulance);
        sosWomen = findViewById(R.id.sos_women);
        mWelcomeText = findViewById(R.id.welcome_text);
        viewProductLayout = findViewById(R.id.customOptionLL);
        banner_view_pager = findViewById(R.id.banner_view_pager);
        news_view_pager = findViewById(R.id.news_view_pager);
        weather_view_pager = findViewById(R.id.weather_view_pager);
        newsTextView=findViewById(R.id.news_text);
        pullToRefresh = findViewById(R.id.swipe_refresh);
        mOverFlowMenuButton = findViewById(R.id.menu_button);
        mOverFlowMenuButton.setVisibility(View.VISIBLE);
        profileLayout = findViewById(R.id.profile_details_layyout);
        profileLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeLeft() {
                super.onSwipeLeft();
                restlayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE);
                profileLayout.startAnimation(rightToLeft);
            }
        });
        title = (TextView) findViewById(R.id.title);
        phoneNumber = (TextView) findViewById(R.id.mobile_number);
        close = (ImageView) findViewById(R.id.close_profile);

        signoutLL = (LinearLayout) findViewById(R.id.signInOutPartLLID);

        restlayout = findViewById(R.id.rest_layout);
        chooseLanguageLL = (LinearLayout) findViewById(R.id.chooseLanguageLLID);
        notificationsLL = (LinearLayout) findViewById(R.id.notificationsPartLLID);
        announcementsPartLLID = (LinearLayout) findViewById(R.id.announcementsPartLLID);
        versionPartLL = (LinearLayout) findViewById(R.id.versionPartLLID);
        versionTV = (TextView) findViewById(R.id.versionTVID);
        emailIdTV = (TextView) findViewById(R.id.email_id);
        singInOutTV = (TextView) findViewById(R.id.signInOutTVID);
        signInOutIV = (ImageView) findViewById(R.id.signInOutIVID);
        versionTV.setText(getResources().getString(R.string.version) + " 2.2.9.3");
        if (!getAppPreferences().getUDEmail(this).equalsIgnoreCase("none") &&
                !getAppPreferences().getUDEmail(this).contains(getAppPreferences().getUDMobileNumber(DynamicSectionHomeAppActivity.this))) {
            emailIdTV.setVisibility(View.VISIBLE);
            emailIdTV.setText(getAppPreferences().getUDEmail(this));
        } else {
            emailIdTV.setVisibility(View.GONE);
        }

    }

    private void checkLocationPermission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

        listenLocationInBackground();

        }
    }
    /**
     * Without CALL_PHONE it only asks for it under code 20; a grant does not place the call, so
     * the user taps again. With the permission, the help button is disabled for 2000 ms (any
     * dialog button or the end of the countdown re-enables it sooner) and the countdown dialog
     * opens.
     */
    public void checkCallPhonePermissions(String number, String message) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    PERMISSIONS_CALLPHONE_REQUEST_CODEE);
        } else {

            tv_100help.setEnabled(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_100help.setEnabled(true);
                }
            }, 2000);
            callEmergencyPolic(number, message);
        }
    }

    /**
     * Schedules LocationIntervalService to start 2 seconds from now and then every 120000 ms, two
     * minutes, using RTC_WAKEUP so it can wake the device; from API 19 on, Android may deliver
     * repeating alarms inexactly. The stored token travels as the accesstoken extra. Request code
     * 1212 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same service before
     * the new one is set.
     */
    private void listenLocationInBackground(){
        Intent alarmIntent = new Intent(this, LocationIntervalService.class);
        alarmIntent.putExtra(ACCESSTOKEN, getAppPreferences().getToken(getApplicationContext()));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 2);
        PendingIntent pendingAlarmIntent = PendingIntent.getService(getApplicationContext(), 1212, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 120000, pendingAlarmIntent);
    }
    /**
     * Requests CAMERA when missing, with the answer arriving in onRequestPermissionsResult under
     * PERMISSIONS_CAMERA_REQUEST_CODE; when already granted it sets showCamera at once.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    PERMISSIONS_CAMERA_REQUEST_CODE);
        } else {
            showCamera = true;
        }
    }

    /**
     * Shows the progress dialog and raises a panic for the user; the answer arrives in
     * onSuccess(UsersPanicResponse) or onFailure.
     */
    private void callUserPanicAPI() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        UsersPanicContoller usersPanicController = new UsersPanicContoller(this);
        usersPanicController.createUsersPanic(DynamicSectionHomeAppActivity.this);  //Callback
    }

    /**
     * Pager adapter whose pages each show one region's counts, parsed from the JSON string form of
     * an item, under a title prefixed "COVID-19 ". Tapping the card or its link opens
     * ImPhalDynamicListMapViewActivity for mDynamicSectionObject without a transition animation.
     */
    public class TourViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private Context context;
        private List<Object> items;
        private DashboardSectionsResponse mDynamicSectionObject;

        public TourViewPagerAdapter() {
        }

        public TourViewPagerAdapter(Context context, List<Object> results) {

            this.context = context;
            this.items = results;
        }

        public TourViewPagerAdapter(Context context, List<Object> results, DashboardSectionsResponse dynamicSectionObject) {
            this.context = context;
            this.items = results;
            mDynamicSectionObject = dynamicSectionObject;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            return view == obj;
        }

        /**
         * Inflates a fresh page for each position and adds it to the container; destroyItem
         * removes that same view, and isViewFromObject matches it by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dashboard_count_row_item, container, false);
            TextView textView_learnmore=(TextView)view.findViewById(R.id.tvKnowMore);
            TextView textView_title = (TextView) view.findViewById(R.id.tvTitle);
            TextView textView_dateOfIssue = (TextView) view.findViewById(R.id.tvRecoveredCount);
            TextView textView_issueStatus = (TextView) view.findViewById(R.id.tvDeathsCount);
            TextView textView_crnNumber = (TextView) view.findViewById(R.id.tvConfirmedCount);
            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayoutCountROw);
            textView_learnmore.setTag(position);
            mainLayout.setTag(position);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicSectionHomeAppActivity.this, ImPhalDynamicListMapViewActivity.class);
                    intent.putExtra("DashboardSectionsResponse", mDynamicSectionObject);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
            textView_learnmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicSectionHomeAppActivity.this, ImPhalDynamicListMapViewActivity.class);
                    intent.putExtra("DashboardSectionsResponse", mDynamicSectionObject);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
            // The item's toString must be a JSON object with StateName, TotalRecovered,
            // TotalConfirmed and TotalDeaths; a parse error leaves the page's layout texts in
            // place.
            try {
                JSONObject stateObj = new JSONObject(items.get(position).toString());
                textView_title.setText("COVID-19 " + stateObj.getString("StateName"));
                textView_dateOfIssue.setText("" + stateObj.getString("TotalRecovered"));
                textView_crnNumber.setText("" + stateObj.getString("TotalConfirmed"));
                textView_issueStatus.setText("" + stateObj.getString("TotalDeaths"));
            }catch(Exception e){
                e.printStackTrace();
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Changes a TextView's marquee scroll speed by reflection on TextView's private marquee
     * object. For an AppCompatTextView it looks one class up, where TextView declares the field;
     * other classes that do not declare it throw NoSuchFieldException, which is caught. While the
     * marquee object is null nothing changes. The speed field is mPixelsPerSecond from Lollipop on
     * and mScrollUnit before.
     */
    public static void setMarqueeSpeed(TextView tv, float speed) {
        if (tv != null) {
            try {

                Class<?> cls = tv.getClass();

                if (tv instanceof AppCompatTextView) {
                    cls = cls.getSuperclass();
                }

                Field field = cls.getDeclaredField("mMarquee");
                if (field != null) {
                    field.setAccessible(true);

                    Object obj = field.get(tv);
                    if (obj != null) {
                        String name = "mScrollUnit";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            name = "mPixelsPerSecond";
                        }
                        field = obj.getClass().getDeclaredField(name);
                        field.setAccessible(true);

                        field.setFloat(obj, speed);
                    }
                } else {
                    Logger.error("Marquee", "mMarquee object is null.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Location requests stop whenever the screen leaves view; in this class only onCreate and
     * callEmergencyPolic start them again.
     */
    @Override
    protected void onStop() {
        MyLocationUsingLocationAPI.stopRequest();
        super.onStop();
    }
    /**
     * Both receivers are registered on each resume for their action strings; errors are printed
     * and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            registerReceiver(broadcastReceiver, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.sos"));
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Unregistering again throws IllegalArgumentException when onPause already did it, hence the
     * catches. Clearing the page listeners and removing the runnable keeps the banner from
     * advancing after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        banner_view_pager.clearOnPageChangeListeners();
        viewPagerHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Each case looks only at the first result. A grant sets showCamera for the camera code and
     * does nothing for the others; a denial shows a toast only when
     * shouldShowRequestPermissionRationale returns false, the state after the user chose not to be
     * asked again. A plain camera denial leaves showCamera unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try{
            switch (requestCode) {
                case PERMISSIONS_CALLPHONE_REQUEST_CODE:
                case PERMISSIONS_CALLPHONE_REQUEST_CODEE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        // An interrupted request delivers empty arrays; reading permissions[0]
                        // then throws and the outer catch ends the method quietly.
                        String permission = permissions[0];
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(this, getString(R.string.permission_call_denied));
                        }
                    }
                    break;
                case PERMISSIONS_READSMS_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        String permission = permissions[0];
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(this, getString(R.string.permission_sms_denied));
                        }
                    }
                    break;
                case PERMISSIONS_CAMERA_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showCamera = true;
                    } else {
                        String permission = permissions[0];
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(this, getString(R.string.permission_camera_denied));
                            showCamera = false;
                        }
                    }
                    break;
                case PERMISSIONS_LOCATIOn_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        String permission = permissions[0];
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(this, getString(R.string.permission_location_denied));
                        }
                    }
                    break;
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    /**
     * Every result goes to MyLocationUsingLocationAPI only; the base class's handling is not run,
     * which the lint suppression permits.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MyLocationUsingLocationAPI.onActivityResult(requestCode,resultCode,data);

    }
    /**
     * Asks for confirmation in a dialog that counts down and then calls. The timer runs 6000 ms
     * with ticks about every second, and each tick rewrites the text with the whole seconds left,
     * so 4300 ms left shows 4; the text before the first tick is built with "10". When it
     * finishes, the dialog closes and callPolice dials. Go ahead cancels the timer and dials at
     * once, cancel stops it without calling, and all three paths re-enable the help button.
     */
    private void callEmergencyPolic(final String number, final String message){
        // Restarts location updates if no fix has arrived yet.
        if (mLatestLocation == null){
            MyLocationUsingLocationAPI.install(this,this);
        }
        callString = getString(R.string.call_status, "10");
        final CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                callString = getString(R.string.call_status, "" + sec);
                // In Hindi the plain text is shown; otherwise buildSpannableString styles the text
                // from index 26 to its end.
                if (isInHindi()) {
                    getPeltaliaAlertDialog().setContentText(callString);
                } else {
                    getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
                }
            }

            public void onFinish() {
                tv_100help.setEnabled(true);
                getPeltaliaAlertDialog().dismiss();

                callPolice(number, message);
            }
        };
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onPositivebuttonClick() {
                tv_100help.setEnabled(true);
                getPeltaliaAlertDialog().dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                callPolice(number, message);
            }

            @Override
            public void onNegativeButtonClick() {
                tv_100help.setEnabled(true);
                getPeltaliaAlertDialog().dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.are_you_in_emergency));
        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);
        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
        }
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel_call));
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.go_ahead));
        getPeltaliaAlertDialog().show();
        countDownTimer.start();
    }
    /**
     * The request is turned into a Gson tree and sent for the CITIZEN app; the answer reaches
     * onSuccess(RegistrationTokenResponse, String) or onRegFCMFailure.
     */
    private void callRegFCMTokenAPI(RegistrationTokenRequest registrationTokenRequest) {
        JsonElement jsonElement = new Gson().toJsonTree(registrationTokenRequest);
        new RegFCMDeviceToken(this).createFCMToken(jsonElement, "CITIZEN", this);

    }

    /**
     * Builds a guest registration from this device's id and the stored push token, with fixed
     * user, OS, app and tenant values.
     */
    private void createRegisterFCMNotiPayload() {
        RegistrationTokenRequest mPasscodeReq = new RegistrationTokenRequest();
        mPasscodeReq.setDeviceId(Utilities.getDeviceId(getApplicationContext()));
        mPasscodeReq.setDeviceToken(getAppPreferences().getGCMID(getApplicationContext()));
        mPasscodeReq.setUserId("GUEST_USER");
        mPasscodeReq.setOsType("ANDROID");
        mPasscodeReq.setAppId("CITIZEN");
        mPasscodeReq.setTenantId("smartcity.example");
        callRegFCMTokenAPI(mPasscodeReq);
    }

    /**
     * Reached through the RetryListener passed to Utilities.isOnline; it repeats the sections
     * request.
     */
    @Override
    public void retry() {
        callDashboardSectionsAPI(true);
    }
    /**
     * A successful registration needs no change on screen.
     */
    @Override
    public void onSuccess(RegistrationTokenResponse mRegistrationTokenResponse, String id) {
    }

    @Override
    public void onRegFCMFailure(String message, String endPoint) {
        Utilities.showToast(this, message);
    }

    /**
     * Dismisses the progress dialog, stores the whole list as JSON in preferences, and saves the
     * phone numbers for the names PandemicHelpline, Police, WomenHelpline, Fire and Ambulance,
     * matched ignoring case. Other names exist only in the JSON list, and a repeated name
     * overwrites the earlier number. A null or empty answer leaves the stored numbers unchanged.
     * Each entry is expected to carry data with a name.
     */
    @Override
    public void onSuccessSOS(List<SOSResponse> SosResponse) {
        ProgressDialogUtils.dismissDialog();
        if (SosResponse != null && SosResponse.size() > 0) {
            Gson gson = new Gson();
            String arrayListString = gson.toJson(SosResponse);
            getAppPreferences().setSOSContacts(this, arrayListString);
            for (int i = 0; i < SosResponse.size(); i++) {
                if (SosResponse.get(i).getData().getName().equalsIgnoreCase("PandemicHelpline")) {
                    getAppPreferences().setCovid(this, SosResponse.get(i).getData().getPhoneNumber());

                } else if (SosResponse.get(i).getData().getName().equalsIgnoreCase("Police")) {
                    getAppPreferences().setPolicePhnNum(this, SosResponse.get(i).getData().getPhoneNumber());

                } else if (SosResponse.get(i).getData().getName().equalsIgnoreCase("WomenHelpline")) {
                    getAppPreferences().setWomenPhoneNum(this, SosResponse.get(i).getData().getPhoneNumber());

                } else if (SosResponse.get(i).getData().getName().equalsIgnoreCase("Fire")) {
                    getAppPreferences().setFirePhoneNum(this, SosResponse.get(i).getData().getPhoneNumber());

                } else if (SosResponse.get(i).getData().getName().equalsIgnoreCase("Ambulance")) {
                    getAppPreferences().setAmbulancePhoneNum(this, SosResponse.get(i).getData().getPhoneNumber());

                }
            }
        }
    }

    /**
     * Dismisses the progress dialog shown by callGetSOSAPI or callUserPanicAPI; no message is
     * shown.
     */
    @Override
    public void onFailure(String message) {
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Caches the fresh list, copies it into dashboardSectionsResponseList and redraws the grids by
     * the same steps as setCacheData, then starts a weather request for each uiType 6 section and
     * sets up the banner. A null answer only shows the no-data label; the shimmer and spinner stop
     * in every case.
     */
    @Override
    public void onSuccess(List<DashboardSectionsResponse> dashboardSectionsResponseList) {
        if (dashboardSectionsResponseList != null) {
            // Caching first means the next callDashboardSectionsAPI draws this list before its own
            // request returns.
            mCacheHelper.putObject("dashboard_sections_response_cache_key", dashboardSectionsResponseList);
            this.dashboardSectionsResponseList.clear();
            this.dashboardSectionsResponseList.addAll(dashboardSectionsResponseList);

            dashboardGridItems.clear();
            category = null;
            categoryId = null;

            Collections.sort(this.dashboardSectionsResponseList, new Comparator<DashboardSectionsResponse>() {
                @Override
                public int compare(DashboardSectionsResponse lhs, DashboardSectionsResponse rhs) {
                    if (lhs.getCategory() != null && rhs.getCategory() != null) {
                        if (lhs.getCategory().getOrder() < rhs.getCategory().getOrder()) {
                            return -1;
                        } else if (lhs.getCategory().getOrder() > rhs.getCategory().getOrder()) {
                            return 1;
                        }
                    } else if (lhs.getCategory() != null) {
                        return -1;
                    } else if (rhs.getCategory() != null) {
                        return 1;
                    }
                    return 0;
                }
            });

            getSectionsCategoryData(this.dashboardSectionsResponseList);

            viewProductLayout.removeAllViews();
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TextSizeConverter.convertDpToPixel(this, 40)));
            view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            gridIndex = 0;
            for (int index = 0; index < dashboardGridItems.size(); index++) {
                if (dashboardGridItems.get(index).get(0).getCategory() != null) {
                    createDynamicGrid(dashboardGridItems.get(index), viewProductLayout, dashboardGridItems.get(index).get(0).getCategory().getName(), dashboardGridItems.get(index).get(0).getCategory().getIconUrl());
                }
            }
            // Each uiType 6 section triggers its own weather request and all of them write to the
            // same pager, so with several sections the last answer to arrive is what stays.
            for (DashboardSectionsResponse section : this.dashboardSectionsResponseList) {
                if (section.getUiType() == 6) {
                    getWeatherCards(section);
                }
            }
            // The banner appears only when some section has uiType 30. Counts saved by an earlier
            // answer are drawn first, then one dataset request per banner section refreshes them;
            // below KitKat the cache is not read.
            Object COVID_COUNT = null;
            if(!mBannerDashboar.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    COVID_COUNT = CacheManager.getInstance().load("covid_dashboard_count", this);
                }
                if (COVID_COUNT != null) {
                    try {
                        JSONArray mDataSetsDashboard = new JSONArray(COVID_COUNT.toString());
                        JSONArray mUTDashboardCount = new JSONArray();
                        JSONArray uTWiseSortedCOVID = new JSONArray();
                        JSONObject hrCOVIEDValue = new JSONObject();
                        List<Object> mHrCovidList = new ArrayList<Object>();
                        // Entries with one hardcoded state name go to mHrCovidList, and every
                        // other named entry whose name does not contain "null" goes to
                        // mUTDashboardCount; entries without a non-empty StateName are ignored.
                        for (int j = 0; j < mDataSetsDashboard.length(); j++) {
                            JSONObject state = mDataSetsDashboard.getJSONObject(j);
                            if (state.has("StateName") && !android.text.TextUtils.isEmpty(state.optString("StateName"))) {
                                if (state.getString("StateName") != null && state.getString("StateName").equalsIgnoreCase("Haryana")) {
                                    try {
                                        mHrCovidList.add(state.toString());
                                        hrCOVIEDValue = state;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (!state.getString("StateName").contains("null")) {
                                        mUTDashboardCount.put(state);
                                    }
                                }
                            }
                        }
                        if (hrCOVIEDValue != null) {
                            if (hrCOVIEDValue.has("StateName")) {

                            }
                        }
                        // The highlighted state goes first, followed by the others
                        if (hrCOVIEDValue != null) {
                            if (hrCOVIEDValue.has("StateName")) {
                                uTWiseSortedCOVID.put(hrCOVIEDValue);
                            }
                        }
                        for(int g = 0; g < mUTDashboardCount.length(); g++) {
                            JSONObject stateObj = mUTDashboardCount.getJSONObject(g);
                            uTWiseSortedCOVID.put(stateObj);
                        }
                        // The banner shows only when at least one entry matched the hardcoded
                        // state; the reordered array with that state first goes to the adapter as
                        // well.
                        if (mHrCovidList != null && !mHrCovidList.isEmpty()) {
                            banner_view_pager.setVisibility(View.VISIBLE);
                            // get(cachePosition1) reads the first banner section, since
                            // cachePosition1 stays 0.
                            mBannerAdapter = new BannerAdapter(this, mHrCovidList, mBannerDashboar.get(cachePosition1),uTWiseSortedCOVID);
                            banner_view_pager.setAdapter(mBannerAdapter);
                        } else {
                            banner_view_pager.setVisibility(View.GONE);
                        }
                        // Every page change reschedules the auto-advance for 10 s later, removing
                        // any pending run first so only one stays queued.
                        banner_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                int delay = 10000;
                                viewPagerHandler.removeCallbacks(runnable);
                                viewPagerHandler.postDelayed(runnable, delay);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        int delay = 10000; //milliseconds
                        // Starts the first auto-advance 10 s from now; later runs are chained
                        // through onPageSelected.
                        viewPagerHandler.postDelayed(runnable, delay);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // One request for the COVID_COUNT_DISTRICT_WISE dataset is made per banner
                // section; each answer saves and redraws the banner, so the last to return is what
                // stays.
                for (int index = 0; index < mBannerDashboar.size(); index++) {
                    GetDataSetsContoller getDataSetsContoller = new GetDataSetsContoller(this);
                    getDataSetsContoller.getDatasetData(new DataSetsResponseCallback() {
                        @Override
                        public void onSuccess(ResponseBody mDataSetsResponse) {
                            if (mDataSetsResponse != null) {
                                try {
                                    JSONArray mDataSetsDashboard = new JSONArray(mDataSetsResponse.string());
                                    List<Object> mHrCovidList = new ArrayList<Object>();
                                    for (int j = 0; j < mDataSetsDashboard.length(); j++) {
                                        JSONObject state = mDataSetsDashboard.getJSONObject(j);
                                        if (state.has("StateName") && !android.text.TextUtils.isEmpty(state.optString("StateName"))) {
                                            if (state.getString("StateName") != null && state.getString("StateName").equalsIgnoreCase("Haryana")) {
                                                try {
                                                    mHrCovidList.add(state.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Entries whose name contains "null" are removed in
                                                // place, and decrementing j revisits the same slot,
                                                // which now holds the next entry; removing slot 2 of
                                                // 5 makes the loop look at slot 2 again, holding the
                                                // old slot 3.
                                                if (state.getString("StateName").contains("null")) {
                                                    try {
                                                        mDataSetsDashboard.remove(j--);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The filtered array is saved under covid_dashboard_count, the
                                    // key read at the start of the banner setup, so the next
                                    // refresh can draw it before its request returns. Unlike the
                                    // cached path, the adapter here gets the array in server order
                                    // rather than with the hardcoded state first.
                                    CacheManager.getInstance().save(DynamicSectionHomeAppActivity.this, "covid_dashboard_count", mDataSetsDashboard.toString());
                                    if (mHrCovidList != null && !mHrCovidList.isEmpty()) {
                                        banner_view_pager.setVisibility(View.VISIBLE);
                                        mBannerAdapter = new BannerAdapter(DynamicSectionHomeAppActivity.this, mHrCovidList, mBannerDashboar.get(cachePosition1), mDataSetsDashboard);
                                        banner_view_pager.setAdapter(mBannerAdapter);
                                    } else {
                                        banner_view_pager.setVisibility(View.GONE);
                                    }
                                    banner_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            int delay = 10000;
                                            viewPagerHandler.removeCallbacks(runnable);
                                            viewPagerHandler.postDelayed(runnable, delay);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });

                                    int delay = 10000; //milliseconds
                                    viewPagerHandler.postDelayed(runnable, delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    }, "COVID_COUNT_DISTRICT_WISE");
                }
            } else {
                banner_view_pager.setVisibility(View.GONE);
            }

            if (dashboardGridItems != null && !dashboardGridItems.isEmpty()) {
                mNoDataFoundTV.setVisibility(View.GONE);
            } else {
                mNoDataFoundTV.setVisibility(View.VISIBLE);
            }
        } else {
            mNoDataFoundTV.setVisibility(View.VISIBLE);
        }
        pullToRefresh.setRefreshing(false);
        try {
            allIssuesRecyclerView.stopShimmerAnimation();
            allIssuesRecyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops the spinner, progress dialog and shimmer and shows the no-data label, even when cached
     * grids drawn by callDashboardSectionsAPI are still on screen.
     */
    @Override
    public void onSectionFailure(String message) {
        pullToRefresh.setRefreshing(false);
        ProgressDialogUtils.dismissDialog();
        allIssuesRecyclerView.setVisibility(View.GONE);
        allIssuesRecyclerView.stopShimmerAnimation();
        mNoDataFoundTV.setVisibility(View.VISIBLE);
    }
    /**
     * Only the latest fix is kept; callEmergencyPolic checks it for null.
     */
    @Override
    public void onLocationSuccess(String location, Location latlongLocation) {
        mLatestLocation = latlongLocation;
    }

    @Override
    public void onLocationFailure(String message) {
        Utilities.showToast(this, message);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Builds the comma-separated recipient list for SMSHelper and sends it with the stored user
     * id. With no field officer number stored ("none"), a fixed number goes in front of the
     * emergency contacts; with an officer number but no contacts, the officer alone; otherwise the
     * officer followed by the contacts, so officer 111 with contacts 222,333 gives 111,222,333.
     */
    private void callCalculateAddressSendSMS() {
        String userId = null;
        String userPhoneNumber = null;
        if(getAppPreferences().getFieldOfficerNumber(getApplicationContext()).equalsIgnoreCase("none")){
            userId = getAppPreferences().getUDuserID(getApplicationContext());
            userPhoneNumber = "+910000000000" + "," + getSMStoEmergencyContacts();
        } else if(TextUtils.isEmpty(getSMStoEmergencyContacts())) {
            userId = getAppPreferences().getUDuserID(getApplicationContext());
            userPhoneNumber = getAppPreferences().getFieldOfficerNumber(getApplicationContext());
        } else {
            userId = getAppPreferences().getUDuserID(getApplicationContext());
            userPhoneNumber = getAppPreferences().getFieldOfficerNumber(getApplicationContext()) + "," + getSMStoEmergencyContacts();
        }
        SMSHelper.calculateAddressAndSendSMS(this, userId, userPhoneNumber);
    }
    /**
     * A number counts as configured when it is non-null, non-empty and not the "none" placeholder;
     * it is then dialled by the base class's two-argument callPolice, otherwise the given message
     * is shown as a toast.
     */
    private void callPolice(String number, String message) {
        if (number != null && number.length() > 0 && !number.equalsIgnoreCase("none")) {
                callPolice(DynamicSectionHomeAppActivity.this, number);
        } else {
            Utilities.showToast(DynamicSectionHomeAppActivity.this, message);
        }
    }

    /**
     * Shows a notice with the call message as title; its next button raises a panic for a
     * logged-in user and asks a guest to sign in with the from_smspolice origin. Both buttons
     * dismiss the alert dialog instance.
     */
    private void notifyCitizenAfterSMS(String callMessage, SpannableStringBuilder spannableStringBuilder) {
        getPeltaliaNotifyDialog().buildDialog(this, new DialogCallbacks.ButtonClickListener() {
            @Override
            public void onCloseButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onNextButtonClick() {
                getPeltaliaAlertDialog().dismiss();
                if (!getAppPreferences().isUserAlreadyLoggedIn(DynamicSectionHomeAppActivity.this)) {
                    showLoginDialog("from_smspolice");
                } else {
                    callUserPanicAPI();
                }
            }
        });
        getPeltaliaNotifyDialog().setTitleText(callMessage);
        getPeltaliaNotifyDialog().setContentText(spannableStringBuilder);
        getPeltaliaNotifyDialog().setMessageText(getString(R.string.notify_citizen));
        getPeltaliaNotifyDialog().setButtonText(getString(R.string.click_here));
        getPeltaliaNotifyDialog().showDialog();
    }
    /**
     * Go ahead dismisses the prompt and opens login carrying fromWhere; cancel only dismisses. The
     * message is kept in callString, which the emergency countdown also uses.
     */
    @Override
    public void showLoginDialog(final String fromWhere) {

        callString = getString(R.string.login_dialog_popup);
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                navigateToLogin(DynamicSectionHomeAppActivity.this, fromWhere);
            }

            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }
        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.need_signin_access));
        getPeltaliaAlertDialog().setContentText(callString);
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel));
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
        getPeltaliaAlertDialog().show();
    }
    /**
     * Stores the new panic as a local chat and opens it. The chat name joins "Panic on", the
     * creation time reformatted from yyyy-MM-dd'T'HH:mm:ss.SSS to dd MMM, yy, and the stored user
     * name. A lastUpdated value that fails to parse is logged and that field is left unset.
     * Coordinates come from the base class's getCurrentLocation, not from mLatestLocation. A null
     * response only dismisses the progress dialog.
     */
    @Override
    public void onSuccess(UsersPanicResponse mUsersPanicResponse) {
        ProgressDialogUtils.dismissDialog();
        if (mUsersPanicResponse != null) {
            Chats mChatsDAO = new Chats();
            mChatsDAO.setGroup_chat_id(mUsersPanicResponse.getGroupId());
            mChatsDAO.setChat_name("Panic on " + Utilities.getDateinDesiredFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy", mUsersPanicResponse.getCreated())+" from "+ getAppPreferences().getName(getApplicationContext()));
            mChatsDAO.setCreated_by_user_id(mUsersPanicResponse.getUserId());
            mChatsDAO.setCreated_by_user_name(getAppPreferences().getName(getApplicationContext()));
            try {
                mChatsDAO.setLast_updated_time(Utilities.getDateAsLong(mUsersPanicResponse.getLastUpdated()));
            } catch (ParseException e) {
                Logger.error(TAG, e.getMessage());
            }
            mChatsDAO.setPanic_latitude(getCurrentLocation(getApplicationContext()).latitude);
            mChatsDAO.setPanic_longitude(getCurrentLocation(getApplicationContext()).longitude);
            mChatsDAO.setPanic_id(mUsersPanicResponse.getPanicId());
            // The chat is saved with status raised before insertChats writes it to the app
            // database; the chat screen then opens on the same group id with isFromUser true.
            mChatsDAO.setStatus_of_user("raised");
            BaseApplication.getInstance().setUpDb().insertChats(this, mChatsDAO);
            Intent mIntent = new Intent(this, ChatBoxAppActivity.class);
            mIntent.putExtra("latitude", getCurrentLocation( getApplicationContext()).latitude);
            mIntent.putExtra("longitude", getCurrentLocation( getApplicationContext()).longitude);
            mIntent.putExtra("isFromUser", true);
            mIntent.putExtra("groupId", mUsersPanicResponse.getGroupId());
            startActivity(mIntent);
        }
    }

}
