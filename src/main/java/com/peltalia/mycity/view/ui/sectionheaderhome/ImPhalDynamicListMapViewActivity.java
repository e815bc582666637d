/*
 * Shows the content items of one dashboard module, chosen by the DashboardSectionsResponse in the
 * launching intent, inside a fragment that can switch between list and map modes. Loading takes
 * two steps: a "cmscontent" request fetches the items, and its success handler then issues a
 * "getschema" request. When the schema arrives, the items are reordered, their schema field names
 * are kept for searching, the fragment is reloaded and the sub-module views are built after a
 * delay. A search box filters a saved copy of the items, and a checkbox flips the list/map flag
 * and tells a registered listener. Swipe-to-refresh, retry, a successful create-content form and a
 * matching broadcast each restart the same two-step load.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ImPhalDynamicListMapViewActivity extends BaseAppActivity implements DynamicRecyclerCallback,
        Utilities.RetryListener {

    /**
     * Toggles list/map mode. Checked means mapListType false, and unchecked means true.
     */
    private CheckBox map_list_cb;
    /**
     * Module being shown, read from the intent in getIntentData. Most methods dereference it, so
     * onCreate relies on the intent carrying it.
     */
    public DashboardSectionsResponse dynamicSectionObject;

    private ViewGroup mainLayout;
    public PeltaliaLetterSpacingSpanTextView mTitleTV;
    private TextView noItemsTV;
    private LinearLayout mCOntainerLayout;
    private DynamicSubModulesClass dynamicSubModulesClass;
    private FloatingActionButton mCreateContentFab;

    /**
     * Items currently displayed. This is either the full list or the last search result.
     */
    public JSONArray cmsContentJsonArray;
    /**
     * Response of the "getschema" request. Its first element's format.schema object supplies the
     * searchable field names, and the whole array is passed to the create-content form.
     */
    public JSONArray getSchemaJsonArray;
    private LinearLayout mMainFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to each new fragment instance by setData, so the mode survives every reload and
     * search.
     */
    private boolean mapListType=false;

    /**
     * Set from outside through setNearbyFragmentRefreshListener. It stays null until then, and the
     * checkbox handler checks for that.
     */
    private NearbyFragmentRefreshListener nearbyFragmentRefreshListener;

    private boolean showOther;
    private LinearLayout searchLayout;
    private EditText searchText;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ImageView mImageClear;
    /**
     * Unfiltered copy of the items that searches run against. onTextChanged restores
     * cmsContentJsonArray from it when the query is empty.
     */
    public JSONArray dupcmsContentJsonArray;
    /**
     * Keys of the schema object, filled by getschemaData. A search compares the query against
     * these fields of each item's "data".
     */
    private String[] schemakeysArray;


    /**
     * Set up component view
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gurugram_map_list_type);
        try {
            IntentFilter intentFilter1 = new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms");
            // The receiver is registered once here and unregistered in onDestroy. The catch
            // there absorbs the IllegalArgumentException thrown for a receiver that is not
            // registered.
            registerReceiver(broadcastReceiver1, intentFilter1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification flag passed here is true only when the user is logged in and the build
        // enables notifications.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, true, null);


        map_list_cb = findViewById(R.id.map_list_cb);
        mainLayout = (ViewGroup) findViewById(R.id.main_content);
        noItemsTV = (TextView) findViewById(R.id.no_users_tv);
        mCreateContentFab = (FloatingActionButton) findViewById(R.id.create_content);
        mCOntainerLayout = (LinearLayout) findViewById(R.id.container_layout);
        mMainFrameLayout = (LinearLayout) findViewById(R.id.main_frame_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchText = (EditText) findViewById(R.id.searchEditTxt);
        mImageClear = (ImageView) findViewById(R.id.img_btn_clear);
        shimmerFrameLayout =  (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_views);

        // Filtering runs on every keystroke against dupcmsContentJsonArray, not against the
        // previous result. Deleting characters therefore widens the match again.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                try {
                    // A blank or whitespace-only query counts as empty, so the full list is
                    // restored instead of filtered.
                    if(s!=null && s.length()>0 && s.toString().trim()!=null && s.toString().trim().length()>0) {
                        JSONArray filterarr = new JSONArray();
                        JSONObject obj = null;
                        // An item is kept if any schema field of its "data" contains the trimmed
                        // query, ignoring case. For example, the query " Park " becomes "park" and
                        // matches a name of "City Park". The break adds each item at most once.
                        for (int j = 0; j < dupcmsContentJsonArray.length(); j++) {
                            try {
                                obj = dupcmsContentJsonArray.getJSONObject(j);
                                if(obj!=null) {
                                    JSONObject objSub = obj.getJSONObject("data");
                                    if(objSub!=null && schemakeysArray!=null && schemakeysArray.length>0) {
                                        for(int k=0;k<schemakeysArray.length;k++) {
                                            // An item missing one field only skips that field,
                                            // because the exception is caught per key.
                                            try {
                                                if (objSub.getString(schemakeysArray[k]).toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                                    filterarr.put(obj);
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cmsContentJsonArray = filterarr;
                        // The fragment is rebuilt even when nothing matches, and the toast then
                        // explains the empty result.
                        setData(cmsContentJsonArray, getSchemaJsonArray);
                        if(cmsContentJsonArray == null || cmsContentJsonArray.length()==0) {
                            Utilities.showToast(ImPhalDynamicListMapViewActivity.this,getString(R.string.no_search_results_found));
                        }
                    }else {
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        setData(cmsContentJsonArray, getSchemaJsonArray);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The clear button follows the raw text, so whitespace alone still shows it.
                mImageClear.setVisibility(s!=null && s.length()>0?View.VISIBLE:View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list.
                searchText.setText("");
            }
        });

        map_list_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new mode is stored first and then pushed to the listener. The current
                // fragment is not reloaded here.
                if (isChecked == true) {
                    mapListType=false;

                    if(getNearbyFragmentRefreshListener() != null) {
                        getNearbyFragmentRefreshListener().onMapListReady(mapListType);
                    }

                } else {

                   mapListType=true;


                    if(getNearbyFragmentRefreshListener() != null) {
                        getNearbyFragmentRefreshListener().onMapListReady(mapListType);
                    }
                }
            }
        });


        // getIntentData must run before initViews and the request, because both read
        // dynamicSectionObject.
        getIntentData();
        initViews();
        callViewTypeListDataAPI("cmscontent");

        // Content creation is offered only for citizen modules and only to logged-in users.
        if (dynamicSectionObject.isCitizenModule() && getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
            mCreateContentFab.show();
        } else {
            mCreateContentFab.hide();
        }
        // The sub-module helper is created after the first request has started. setSubModules
        // reads it only when its delayed runnable runs.
        dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification there may be no screen behind this one, so back goes to
        // the dashboard instead.
        if(getIntent().hasExtra("is_from_notification")){
            navigateToDashboard(this);
        }else {
            super.onBackPressed();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("DashboardSectionsResponse")) {
                // The section may arrive either as a Serializable object or as a JSON string,
                // which Gson parses.
                if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                    dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
                } else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {
                    dynamicSectionObject = new Gson().fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
                }
            }

        }
        // showOther is always false here and is handed to every DynamicSubModulesClass instance.
        showOther = false;
    }

    /**
     * Set up views
     */
    private void initViews() {
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10f);
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle().toUpperCase());
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The sub-module helper is rebuilt before reloading, so the refreshed data gets a
                // fresh instance.
                dynamicSubModulesClass = new DynamicSubModulesClass(ImPhalDynamicListMapViewActivity.this, dynamicSectionObject, showOther);
                callViewTypeListDataAPI("cmscontent");

            }
        });
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open create content
                if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                    Intent dynamicFormActivityIntent = new Intent(ImPhalDynamicListMapViewActivity.this, DynamicFormActivity.class);
                    dynamicFormActivityIntent.putExtra("schemaObjectList", dynamicSectionObject);
                    dynamicFormActivityIntent.putExtra("schemajson", getSchemaJsonArray.toString());
                    // Request code 1 is what onActivityResult checks before reloading.
                    startActivityForResult(dynamicFormActivityIntent, 1);
                    overridePendingTransition(0, 0);
                } else {
                    Utilities.showToast(ImPhalDynamicListMapViewActivity.this, getString(R.string.schema_not_defined_for_this_module));
                }
            }
        });


    }

    /**
     * To call API to get view type list response
     */
    private void callViewTypeListDataAPI(String type) {
        // When offline, Utilities.isOnline receives this activity as its RetryListener, and
        // retry() later starts the load again. Only the refresh spinner is stopped here.
        if (Utilities.isOnline(ImPhalDynamicListMapViewActivity.this, mainLayout, this)) {
            // The shimmer placeholder replaces both the content and the empty message while a
            // request is pending.
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            mMainFrameLayout.setVisibility(View.GONE);
            noItemsTV.setVisibility(View.GONE);
            DynamicRecyclerViewController dynamicRecyclerViewController;
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            Where where = new Where();
            where.setModuleId(dynamicSectionObject.getId());
            dynamicRecyclerRequest.setWhere(where);
            if (type.equalsIgnoreCase("cmscontent")) {
                dynamicRecyclerViewController = new DynamicRecyclerViewController(ImPhalDynamicListMapViewActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(ImPhalDynamicListMapViewActivity.this, dynamicRecyclerRequest, "cmscontent");
            } else {
                dynamicRecyclerViewController = new DynamicRecyclerViewController(ImPhalDynamicListMapViewActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(ImPhalDynamicListMapViewActivity.this, dynamicRecyclerRequest, "getschema");
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onSuccess(JSONArray jsonArray, String type) {
        // A non-empty "cmscontent" response only stores the items and chains the schema request.
        // Display happens when "getschema" succeeds.
        if (jsonArray != null && jsonArray.length() > 0) {
            noItemsTV.setVisibility(View.GONE);
            mMainFrameLayout.setVisibility(View.VISIBLE);
            if (type.equalsIgnoreCase("cmscontent")) {
                cmsContentJsonArray = jsonArray;
                // Both fields point to the same array here. Filtering later replaces
                // cmsContentJsonArray with a new array and leaves the copy whole.
                dupcmsContentJsonArray = jsonArray;
                callViewTypeListDataAPI("getschema");
            } else {
                getSchemaJsonArray = jsonArray;
                // The items are shown only if the earlier content request produced data. An empty
                // content response sets cmsContentJsonArray to null, which leads to the else
                // branch.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null) {
                    getschemaData();
                    // Reordering happens after the schema is read and before the copy is updated,
                    // so searches also see the reordered list.
                    cmsContentJsonArray = filterJSONBasedOnLanguage(cmsContentJsonArray);
                    dupcmsContentJsonArray = cmsContentJsonArray;

                    setData(cmsContentJsonArray, getSchemaJsonArray);
                    setSubModules(true);
                }else {
                    noItemsTV.setVisibility(View.VISIBLE);
                    mMainFrameLayout.setVisibility(View.GONE);
                    setSubModules(false);
                }
            }
        } else {
            // An empty content response still requests the schema, which may still be needed by
            // the create-content button.
            if (type.equalsIgnoreCase("cmscontent")) {
                cmsContentJsonArray = null;
                callViewTypeListDataAPI("getschema");
            }
            noItemsTV.setVisibility(View.VISIBLE);
            mMainFrameLayout.setVisibility(View.GONE);
            // This will work only when NO data available from CMS API
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())
                noItemsTV.setText("No " + dynamicSectionObject.getTitle().toLowerCase() + " available !");
            else
                noItemsTV.setText("No items available !");
            setSubModules(false);
        }
        // These steps run for every response type, ending both the loading placeholder and the
        // pull-to-refresh spinner.
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Drops the "India" entry and moves the "Manipur" entry to the front
     */
    private JSONArray filterJSONBasedOnLanguage(JSONArray cmsContentJsonArray) {
        // Builds a new array and leaves the input unchanged.
        JSONArray array = new JSONArray();
        JSONObject manipur=null;
        try {
            for (int i = 0; i < cmsContentJsonArray.length(); i++) {
                // Entries without a "data" object are not copied, so they drop out of the result.
                if (cmsContentJsonArray.getJSONObject(i) != null && cmsContentJsonArray.getJSONObject(i).has("data")
                        && cmsContentJsonArray.getJSONObject(i).get("data") != null) {
                    JSONObject jsonObject = cmsContentJsonArray.getJSONObject(i).getJSONObject("data");
                    if (jsonObject.has("StateName") && jsonObject.get("StateName") != null) {
                        String state = jsonObject.getString("StateName");
                        // State names are compared ignoring case. Entries without a StateName
                        // field are kept in their original order.
                        if(state==null || state.toLowerCase().equalsIgnoreCase("India")){

                        }
                        else if(state.toLowerCase().equalsIgnoreCase("Manipur")){

                            // Only one Manipur entry is kept. A later match replaces an earlier
                            // one.
                            manipur=cmsContentJsonArray.getJSONObject(i);
                        }else{
                            array.put(cmsContentJsonArray.get(i));
                        }

                    } else {
                        array.put(cmsContentJsonArray.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, states [Assam, India, Manipur] give [Manipur, Assam].
        if(manipur!=null){
            JSONArray ordered = new JSONArray();
            ordered.put(manipur);
            for (int i = 0; i < array.length(); i++) {
                ordered.put(array.opt(i));
            }
            array = ordered;
        }
        return array;

    }

    private void getschemaData(){
        try {
            // Only the first schema element is read. If the path format.schema is missing,
            // schemakeysArray keeps its earlier value, and searches then match nothing.
            JSONObject schemaObj = getSchemaJsonArray.getJSONObject(0);
            JSONObject formatObj = schemaObj.getJSONObject("format");
            JSONObject schemaJsonObject = formatObj.getJSONObject("schema");
            schemakeysArray = getkeys(schemaJsonObject);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String[] getkeys(JSONObject json) {
        // Keys follow the JSONObject's iteration order, which only affects the order in which a
        // search tries the fields.
        final Iterator<String> it = json.keys();
        final List<String> ids = new ArrayList<>();

        while(it.hasNext()){
            ids.add(it.next());
        }

        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Reloads the content when retry is requested
     */
    @Override
    public void retry() {
        callViewTypeListDataAPI("cmscontent");
    }

    /**
     * On failure to get data
     *
     * @param errorMessage
     */
    @Override
    public void onFailure(String errorMessage) {
        setSubModules(false);
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        noItemsTV.setVisibility(View.VISIBLE);
        mMainFrameLayout.setVisibility(View.GONE);
        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
            noItemsTV.setText("No " + dynamicSectionObject.getTitle().toLowerCase() + " available !");
        } else {
            noItemsTV.setText("No items available !");
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create-content form started with request code 1
        // triggers a reload.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //refresh view again
                callViewTypeListDataAPI("cmscontent");

            }
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets a reload that finishes after the state is saved replace the
        // fragment without throwing.
        fragmentTransaction.replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh is triggered when either the parent module id or the module id in the
            // broadcast equals this module's id, ignoring case. Any other broadcast is ignored.
            if (intent.hasExtra("parentModuleId") &&
                    dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) {
                callViewTypeListDataAPI("cmscontent");
            } else if (intent.hasExtra("moduleId") &&
                    (dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId")))) {
                callViewTypeListDataAPI("cmscontent");
            } else {
                return;
            }
        }
    };


    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Implemented by the hosted fragment side. In this class, only onMapListReady is ever invoked.
     */
    public interface NearbyFragmentRefreshListener {
        void onRefresh();

        void onRefresh(String viewAll);

        void onMapListReady(boolean type);

    }

    private void setData(JSONArray cmsContentJsonArray, JSONArray schemaJsonArray) {
        // Every call replaces the fragment with a new ImphalListMapFragment built from 0 and the
        // current mapListType.
        loadFragment(ImphalListMapFragment.newInstance(0, mapListType));
    }

    public NearbyFragmentRefreshListener getNearbyFragmentRefreshListener() {
        return nearbyFragmentRefreshListener;
    }

    public void setNearbyFragmentRefreshListener(NearbyFragmentRefreshListener nearbyFragmentRefreshListener) {
        this.nearbyFragmentRefreshListener = nearbyFragmentRefreshListener;
    }

    /**
     * To set SubModules
     */
    private void setSubModules(boolean isData) {
        // The sub-module views are built two seconds after the call. A later call posts its own
        // runnable, and whichever runs last sets the final container and visibility.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the container first keeps repeated loads from stacking sub-module
                // views.
                mCOntainerLayout.removeAllViews();
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao;
                showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(isData);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
                // The helper decides whether the empty message shows. The search box appears only
                // when items were loaded and that message is hidden.
                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
                    noItemsTV.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                } else {
                    noItemsTV.setVisibility(View.GONE);
                    if(isData) {
                        searchLayout.setVisibility(View.VISIBLE);
                    }else {
                        searchLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, 2000);

    }

}
