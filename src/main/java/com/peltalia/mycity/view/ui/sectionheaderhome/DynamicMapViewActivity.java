/*
 * Shows one dashboard module's content on a map fragment, with a search box and a button to create
 * new content. onCreate reads the module from the intent, builds the views, loads
 * DynamicMapFragment and requests the content list. Each content reply, empty or not, triggers a
 * schema request. The schema reply picks the search field, notifies the registered refresh
 * listener and rebuilds the sub-module view after a one-second delay. Typing filters
 * dupcmsContentJsonArray (the full list) into cmsContentJsonArray. A successful form result or a
 * matching broadcast clears this state and restarts the content-then-schema chain.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicDependantFormsClassCallback;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives API replies through DynamicRecyclerCallback (onSuccess and onFailure), restarts loading
 * through RetryListener, and collects dependant form sections through
 * DynamicDependantFormsClassCallback.
 */
public class DynamicMapViewActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback{
    private TextView noItemsTV,mTitleTV;
    /**
     * Read from the intent in getIntentData; its id scopes every request and the receiver's match,
     * and its title and citizen flags drive the title, the empty message and the create button.
     */
    public DashboardSectionsResponse dynamicSectionObject;
    /**
     * After a content reply both content fields refer to the same array; a search then replaces
     * only cmsContentJsonArray, so dupcmsContentJsonArray keeps the full list each filter starts
     * from.
     */
    public JSONArray getSchemaJsonArray,cmsContentJsonArray,dupcmsContentJsonArray;
    private LinearLayout mCOntainerLayout,searchLayout;
    private ImageView mImageClear;
    private EditText searchText;
    /**
     * previousSearchText holds the trimmed text from the previous change event and gates whether a
     * change schedules filtering.
     */
    private String previousSearchText,searchTextChars;
    private String[] schemakeysArray;
    /**
     * Name of the schema field searched by the filter, set by getschemaData once the schema
     * arrives.
     */
    public String firstSchemaOrder;
    /**
     * showOther is set to false in getIntentData and passed to every DynamicSubModulesClass built
     * here.
     */
    private boolean mapListType = true,showOther;
    private DynamicSubModulesClass dynamicSubModulesClass;
    private NearbyFragmentRefreshListener nearbyFragmentRefreshListener;
    private FrameLayout mFrameLayout;
    private FloatingActionButton mCreateContentFab;
    /**
     * Starts as the bundled location_user drawable and is replaced by the downloaded marker icon
     * when Glide finishes.
     */
    public Bitmap anrkerIcon;
    private SlidingSquareLoaderView slidingSuareView;
    private ViewGroup mainLayout;
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    /**
     * Both lists are filled through the dependant-forms callbacks; the list without categories is
     * handed to the form screen as "dependantform".
     */
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;

    /**
     * Created on the main thread with the activity, so posted runnables run on the UI thread; it
     * debounces search filtering.
     */
    private Handler searchHandler=new Handler();
    // Filters the content by the first schema field once more than two characters are typed
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try {
                // Fewer than three trimmed characters restore the full list, so "ab" shows
                // everything and "abc" filters.
                if(searchTextChars!=null&&searchTextChars.trim()!=null&&searchTextChars.trim().length()>2) {
                    JSONArray tempObject = new JSONArray();
                    // Iterating the full list rather than the current result means a changed query
                    // is never narrowed by an earlier one.
                    for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {
                        try {
                            JSONObject objectVal = dupcmsContentJsonArray.getJSONObject(i);
                            if (objectVal != null) {
                                // An item without a "data" object throws here; the inner catch
                                // skips it and the loop goes on.
                                JSONObject jsonObjectAttributes = objectVal.getJSONObject("data");
                                if (jsonObjectAttributes != null&&firstSchemaOrder!=null&&firstSchemaOrder.length()>0) {

                                    try {
                                        // Items lacking the search field throw and are skipped;
                                        // the match is a case-insensitive substring, so "Central
                                        // Park" matches "park".
                                        String onFirstOrderData = jsonObjectAttributes.getString(firstSchemaOrder);
                                        if (onFirstOrderData.toLowerCase().contains(searchTextChars.trim().toLowerCase())) {
                                            tempObject.put(objectVal);
                                        }
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The filtered array is stored in the public field before the listener is
                    // notified.
                    cmsContentJsonArray = tempObject;
                    setData(cmsContentJsonArray, getSchemaJsonArray);
                }
                else
                {
                    cmsContentJsonArray = dupcmsContentJsonArray;
                    setData(cmsContentJsonArray, getSchemaJsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Requests at most APIConstants.API_LIMIT items of this module, newest lastUpdated first;
     * "cmscontent" asks for content and any other value for the schema. The reply comes back to
     * onSuccess tagged with the same type. When offline nothing is sent, the loader is not shown
     * and no callback follows, so the chain stops.
     */
    private void callViewTypeListDataAPI(String type)
    {
        if (Utilities.isOnline(this)) {
            slidingSuareView.start();
            slidingSuareView.setVisibility(View.VISIBLE);
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            if (type.equalsIgnoreCase("cmscontent")) {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");
            }
        }
    }
    /**
     * The module may arrive as a Serializable object or as a JSON string parsed with Gson. The
     * default marker is decoded first so a bitmap exists before, or without, a download.
     */
    private void getIntentData()
    {
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
            if(getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
            }else if(getIntent().getStringExtra("DashboardSectionsResponse") instanceof String)
            {
                Gson gson = new Gson();
                dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
            }
            anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);
            if(dynamicSectionObject!=null){
                String iconUrl = dynamicSectionObject.getMarkerIconUrl();
                // Marker URLs without "http" are treated as server-relative and given the server
                // prefix through ServerSettings.url.
                if(iconUrl!=null&&!iconUrl.contains("http"))
                {
                    iconUrl = ServerSettings.url("https://cms.example/afs/1.0.0"+iconUrl);
                }
                RequestBuilder<Bitmap> glideRequestObject = Glide.with(this).asBitmap();
                glideRequestObject.load(iconUrl);
                // Glide loads the icon at 75 by 100 pixels; a failed load falls back to the
                // bundled drawable.
                glideRequestObject.into(new SimpleTarget<Bitmap>(75, 100) {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        anrkerIcon = resource;
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);
                    }
                });
            }
        }else
        {
            anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);

        }
        showOther = false;
    }
    /**
     * Returns the key names in the order JSONObject.keys() yields them; getschemaData uses that
     * order to pick the first field with order 0.
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator<?> keys = jsonObject.keys();
        List<String> listKeys = new ArrayList<>();
        while (keys.hasNext()) {
            listKeys.add((String) keys.next());
        }
        String[] keysArrayList = listKeys.toArray(new String[listKeys.size()]);
        keysArrayList.toString();
        return keysArrayList;
    }
    /**
     * Picks the schema field whose "order" is 0 as the search field, stopping at the first match.
     * For example, {"name":{"order":0},"ward":{"order":1}} gives "name". A field without "order"
     * is skipped. Any error leaves firstSchemaOrder as it was, possibly null.
     */
    private void getschemaData()
    {
        try {
            JSONObject schemeJsonObject = getSchemaJsonArray.getJSONObject(0);
            JSONObject schema = schemeJsonObject.getJSONObject("format").getJSONObject("schema");
            schemakeysArray = getkeys(schema);
            for (int i = 0; i < schemakeysArray.length; i++) {
                JSONObject objectInsideSchema = schema.getJSONObject(schemakeysArray[i]);
                int order = objectInsideSchema.optInt("order", -1);
                if (order == 0) {
                    firstSchemaOrder = schemakeysArray[i];
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops and hides the loader one second after the call, on the main thread.
     */
    private void hideSLidingDrawer()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                slidingSuareView.stop();
                slidingSuareView.setVisibility(View.GONE);
            }
        }, 1000);
    }
    /**
     * Must run after setContentView and getIntentData, because it finds views in the layout and
     * reads the module title.
     */
    private void initViews() {
        mTitleTV = findViewById(R.id.title);
        mainLayout = findViewById(R.id.main_content);
        searchLayout = findViewById(R.id.search_layout);
        searchText = findViewById(R.id.searchEditTxt);
        mImageClear = findViewById(R.id.img_btn_clear);
        mCreateContentFab = findViewById(R.id.create_content);
        mCOntainerLayout =  findViewById(R.id.container_layout);
        noItemsTV =  findViewById(R.id.no_users_tv);
        slidingSuareView = findViewById(R.id.sliding_view);
        slidingSuareView.setDuration(200);
        slidingSuareView.setDelay(15);
        slidingSuareView.setColor(Color.parseColor("#80000000"));
        if(dynamicSectionObject!=null&&dynamicSectionObject.getTitle()!=null){
            mTitleTV.setText(dynamicSectionObject.getTitle().toUpperCase());
        }
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list through the runnable when the previous text had two or more
                // characters.
                searchText.setText("");
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The gate below tests the previous text, not the new one: typing "a", "b", "c"
                // schedules nothing for "a" or "b" and filters on "c" because "ab" had two
                // characters. Deleting back from "abc" to "ab" runs the runnable, which restores
                // the full list.
                searchTextChars = charSequence.toString().trim();
                if (previousSearchText != null && previousSearchText.length() > 1) {
                    if(searchTextChars==null&&searchText.length()<1)
                    {
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        setData(cmsContentJsonArray, getSchemaJsonArray);
                    }
                    else {
                        // Removing a pending run before reposting collapses rapid keystrokes into
                        // one filter pass, 50 ms after the last, using the latest searchTextChars.
                        searchHandler.removeCallbacks(runnable);
                        searchHandler.postDelayed(runnable, 50);

                    }
                }
                previousSearchText = searchTextChars;
                // The clear button follows the untrimmed text, so it shows even when only spaces
                // are typed.
                if (charSequence != null && charSequence.length() > 0) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating content needs a loaded schema. Logged-in users open DynamicFormActivity
                // with request code 1, handled in onActivityResult. Others get the same extras,
                // plus the target class name, passed to showLoginDialog.
                if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                    if (getAppPreferences().isUserAlreadyLoggedIn(DynamicMapViewActivity.this)) {
                        Intent intent = new Intent(DynamicMapViewActivity.this, DynamicFormActivity.class);
                        intent.putExtra("schemaObjectList", dynamicSectionObject);
                        intent.putExtra("schemajson", getSchemaJsonArray.toString());
                        if(dashbpoardsectionwithoutcategory!=null&&dashbpoardsectionwithoutcategory.size()>0)
                        {
                            intent.putExtra("dependantform",dashbpoardsectionwithoutcategory);
                        }
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("schemaObjectList", dynamicSectionObject);
                        intent.putExtra("schemajson", getSchemaJsonArray.toString());
                        if(dashbpoardsectionwithoutcategory!=null&&dashbpoardsectionwithoutcategory.size()>0)
                        {
                            intent.putExtra("dependantform",dashbpoardsectionwithoutcategory);
                        }
                        intent.putExtra("className","com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                        showLoginDialog("dynamicCOntent",intent);
                    }
                } else {
                    Utilities.showToast(DynamicMapViewActivity.this,getString(R.string.schema_not_defined_for_this_module));
                }
            }
        });
    }
    /**
     * Replaces whatever fragment is in frameLayout. commitAllowingStateLoss lets the commit go
     * through even after state is saved, and the transaction may then be lost on restore.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.commitAllowingStateLoss();
    }
    /**
     * The arguments are not used; only the refresh listener is notified, once the map fragment
     * has registered it.
     */
    private void setData(JSONArray cmsContentJsonArray, JSONArray getSchemaJsonArray)
    {
        if (getNearbyFragmentRefreshListener() != null)
        getNearbyFragmentRefreshListener().onRefresh();
    }
    /**
     * After one second, rebuilds the container from dynamicSubModulesClass.initView. When the
     * returned object reports no items, the empty text shows and search hides; otherwise search
     * shows only when showViews is true. The create button shows when any citizen flag is set, and
     * the loader stops here as well.
     */
    private void setSubModules(boolean showViews)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Cleared first so repeated reloads do not stack sub-module layouts.
                mCOntainerLayout.removeAllViews();
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(showViews);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
                if(showNoTextBasedOnSubModulesDao.isShowNoTest())
                {
                    noItemsTV.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
                else
                {
                    noItemsTV.setVisibility(View.GONE);
                    if(showViews){
                        searchLayout.setVisibility(View.VISIBLE);

                    }
                    else {
                        searchLayout.setVisibility(View.GONE);
                    }
                }
                if(dynamicSectionObject.isCitizenModule()||dynamicSectionObject.isCitizenUpdate()||dynamicSectionObject.isCitizenDelete())
                {
                    mCreateContentFab.show();
                }else {
                    mCreateContentFab.hide();
                }
                slidingSuareView.stop();
                slidingSuareView.setVisibility(View.GONE);
            }
        }, 1000);
    }
    /**
     * Runs the two-step chain. A content reply stores the array in both fields and requests the
     * schema, so the schema always arrives after the content it is checked against. A schema reply
     * enables search and the map refresh only when content is non-empty.
     */
    @Override
    public void onSuccess(JSONArray jsonArray, String requestApi) {
        if (jsonArray != null && jsonArray.length() > 0){
            if (requestApi.equalsIgnoreCase("cmscontent")) {
                cmsContentJsonArray = jsonArray;
                dupcmsContentJsonArray= jsonArray;
                callViewTypeListDataAPI("getschema");

            } else {
                getSchemaJsonArray = jsonArray;
                if (cmsContentJsonArray != null && jsonArray!= null && cmsContentJsonArray.length() > 0) {
                    getschemaData();
                    if (getNearbyFragmentRefreshListener() != null) {
                        getNearbyFragmentRefreshListener().onRefresh();
                    }
                    setSubModules(true);
                }
                else
                {
                    setSubModules(false);
                }
               }
            // Set at once, but the delayed setSubModules run may change it again a second later.
            noItemsTV.setVisibility(View.GONE);
        } else {
            if (requestApi.equalsIgnoreCase("cmscontent")) {
                // An empty content reply still leaves non-null empty arrays, so the filter and the
                // later length checks can run on nothing.
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                callViewTypeListDataAPI("getschema");
            }
            else {
                setSubModules(false);
            }
            noItemsTV.setVisibility(View.VISIBLE);
            // Builds a message of the form "no <title> found" from string resources, falling back
            // to a generic text when the title is empty.
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsTV.setText(getString(R.string.no_string) + " " + dynamicSectionObject.getTitle() + " " + getString(R.string.found));
            } else {
                noItemsTV.setText(getString(R.string.no_items_available));
            }
            setData(cmsContentJsonArray, getSchemaJsonArray);

        }
    }
    /**
     * Shows the sub-module view without search and hides the loader after a second.
     */
    @Override
    public void onFailure(String msg) {
        setSubModules(false);
        hideSLidingDrawer();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the form launch from the create button. A saved form resets
        // search, content and dependant-form lists, rebuilds the helper objects and reloads, in
        // the same order as the broadcast receiver.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                searchLayout.setVisibility(View.GONE);
                searchText.setText("");
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray =new JSONArray();
                dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicDependantFormsClass = new DynamicDependantFormsClass( this, dynamicSectionObject,this);
                callViewTypeListDataAPI("cmscontent");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back goes to the dashboard instead of the previous
        // screen.
        if(getIntent().hasExtra("is_from_notification"))
        {
            navigateToDashboard(this);
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public NearbyFragmentRefreshListener getNearbyFragmentRefreshListener() {
        return nearbyFragmentRefreshListener;
    }

    /**
     * Entries are appended; these lists are cleared before each rebuild of
     * DynamicDependantFormsClass.
     */
    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> dashboardSectionsResponseList) {
        dashbpoardsectionwithoutcategory.addAll(dashboardSectionsResponseList);
    }
    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> listListdashboardSectionsResponseList) {
        dashbpoardsectionwitcategory.addAll(listListdashboardSectionsResponseList);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_type);
        // The notification icon is offered only to logged-in users.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON,null);
        // Created before the dependant-forms helper, whose callbacks append to these lists.
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();
        // The fragment is loaded before the first request so a refresh listener can register
        // before replies arrive.
        DynamicMapFragment dynamicMapFragment = new DynamicMapFragment();
        loadFragment(dynamicMapFragment);
        callViewTypeListDataAPI("cmscontent");
        // setSubModules reads dynamicSubModulesClass only inside a runnable delayed by a second,
        // which runs after onCreate has made these assignments.
        dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass = new DynamicDependantFormsClass( this, dynamicSectionObject,this);

    }
    @Override
    protected void onPause() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if registration failed in onResume; the catch absorbs that.
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // The receiver listens only while the activity is resumed, so reload broadcasts sent
            // while it is paused are missed.
            IntentFilter intentFilter = new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms");
            registerReceiver(broadcastReceiver1, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A retry restarts the whole chain from the content request.
     */
    @Override
    public void retry() {
        callViewTypeListDataAPI("cmscontent");
    }

    /**
     * Whatever registers here receives onRefresh from setData and onSuccess; until then those
     * notifications are skipped.
     */
    public void setNearbyFragmentRefreshListener(NearbyFragmentRefreshListener nearbyFragmentRefreshListener) {
        this.nearbyFragmentRefreshListener = nearbyFragmentRefreshListener;
    }

    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the broadcast's parentModuleId or moduleId equals this module's
            // id, ignoring case; other modules' broadcasts are ignored.
            if((intent.hasExtra("parentModuleId")&&dynamicSectionObject!=null&&dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId")))||(intent.hasExtra("moduleId")&&dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId")))) {
                searchLayout.setVisibility(View.GONE);
                searchText.setText("");
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray =new JSONArray();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicMapViewActivity.this, dynamicSectionObject, showOther);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicDependantFormsClass = new DynamicDependantFormsClass( DynamicMapViewActivity.this, dynamicSectionObject,DynamicMapViewActivity.this);
                callViewTypeListDataAPI("cmscontent");
            }

        }
    };
    /**
     * Only the no-argument onRefresh is called from this activity; the other two methods are for
     * implementers' other callers.
     */
    public interface NearbyFragmentRefreshListener {
        public void onRefresh();

        public void onRefresh(String keywords);
        public void onMapListReady(boolean mapListStatus);

    }
}
