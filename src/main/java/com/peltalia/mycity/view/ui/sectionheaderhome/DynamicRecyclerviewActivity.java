/*
 * Shows one dashboard section as a list of content items. The list is built from two server calls:
 * a content page, and then the form schema that says how to read each item's fields. A content
 * response is appended to dupcmsContentJsonArray and triggers a schema fetch. The schema response
 * then rebuilds every row through addDatatoObject into the shared row list the adapter draws from,
 * and finally calls setSubModules to set up the container, search bar and create button. Search
 * text and the blood-group spinner both post the same runnable, which narrows cmsContentJsonArray
 * from the full array and rebuilds the rows. Pull-to-refresh, a successful form result and a
 * matching broadcast all empty the state and start again from the first content page.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.model.response.viewtypelist.DynamicRecyclerViewResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.TimeUtil;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.adapter.DynamicRecyclerviewAapter;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicDependantFormsClassCallback;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback target for several helpers. The list controller reports back through
 * onSuccess and onFailure, the dependent-forms helper reports through the sendDependantForms
 * methods, and the spinner reports through onItemSelected.
 */
public class DynamicRecyclerviewActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback, AdapterView.OnItemSelectedListener {

    /**
     * Holds the items currently shown. After a search or filter it points at a narrowed copy;
     * otherwise it refers to the same array as dupcmsContentJsonArray.
     */
    public JSONArray cmsContentJsonArray = new JSONArray();
    /**
     * Holds every item loaded so far across pages. Search and filter always read from this array,
     * so narrowing cmsContentJsonArray never loses items. Refresh paths reset it to an empty
     * array.
     */
    public JSONArray dupcmsContentJsonArray = new JSONArray();
    private RecyclerView mDynamicRecyclerView;
    private ViewGroup mainLayout;
    private PeltaliaTextView mNoDataFoundTV, mTitleTV;
    private FloatingActionButton mCreateContentFab;
    public JSONArray getSchemaJsonArray;
    private List<DynamicRecyclerViewResponse> dynamicRecyclerViewResponses;
    /**
     * Holds one inner list per visible row, with the fields sorted by schema order. The adapter is
     * handed this list in initUI. After onCreate it is only cleared, added to or removed from,
     * never reassigned. During paging, an empty inner list is appended as a loading row.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * Scratch state that getJsonData overwrites for the item being converted. addDatatoObject
     * reads it right after each getJsonData call, so these fields describe only the current item.
     */
    private JSONObject schemaFormatObject, dataObject, schemaObject, listItemJsonObject, schemaJsonObject;
    private String[] keysArray, schemakeysArray;
    private DynamicRecyclerviewAapter dynamicRecyclerviewAapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mCOntainerLayout, searchLayout;
    public DashboardSectionsResponse dynamicSectionObject;
    private boolean showOther, isUserSpecific;
    private DynamicSubModulesClass dynamicSubModulesClass;
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    private ShimmerFrameLayout shimmerFrameLayout;
    public String noItemsText;
    public Drawable noItemsDrawable;
    private String searchTextChars, previousSearchText;
    public EditText searchText;
    private ImageView mImageClear;
    private Spinner filterDropdownSP;
    private List<String> filterCategories;
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult to tell calendar
     * permission and calendar results apart from the form result, which uses code 1.
     */
    public final int PERMISSIONS_CALENDAR_REQUEST_CODE = 201, CALENDAR_REQUEST_CODE = 301;
    private final int EVENT_DETAILS_REQUEST_CODE = 401;
    /**
     * Index into filterCategories. 0 is "All", which means no blood-group filter; any other index
     * selects the group string compared with the item's "Blood Group" field.
     */
    private int filterPosition = 0;

    /**
     * Search and spinner changes go through this handler. Removing the pending runnable before
     * posting a new one means only the last change within 50 ms runs the filter.
     */
    private Handler searchHandler = new Handler();
    /**
     * Key of the schema field whose order is 0, set by getschemaData. The search matches text only
     * against this field, so it stays null until a schema has loaded and search then keeps
     * nothing.
     */
    private String firstSchemaOrder;
    /**
     * Rebuilds the visible rows from dupcmsContentJsonArray according to the current search text
     * and spinner position. It has three outcomes: text search (with the optional blood-group
     * filter), blood-group filter only, or the full list restored.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            try {

                // Text search applies only when the trimmed text is longer than 2 characters. For
                // example, "ram" searches, while "ra" falls through to the filter-only or restore
                // branch.
                if (((searchTextChars != null && (searchTextChars.length() > 0)) && (searchTextChars.toString().trim() != null && searchTextChars.toString().trim().length() > 2))) {

                    JSONArray tempCMSContentJsonArray = new JSONArray();

                    //keep the items whose first schema field contains the search text
                    for (int item = 0; item < dupcmsContentJsonArray.length(); item++) {

                        try {

                            JSONObject cmsObject = dupcmsContentJsonArray.getJSONObject(item);

                            if (cmsObject != null) {

                                JSONObject dataObject = cmsObject.getJSONObject("data");

                                if (dataObject != null) {

                                    if (firstSchemaOrder != null && firstSchemaOrder.length() > 0) {

                                        try {

                                            // The blood-group check applies only when the section
                                            // title matches "BLOOD DONORS" ignoring case and a
                                            // group other than "All" is chosen. Then an item must
                                            // match both the group and the text.
                                            if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS") && filterPosition != 0) {

                                                if ((dataObject.optString("Blood Group").equalsIgnoreCase(filterCategories.get(filterPosition))) && (dataObject.getString(firstSchemaOrder).toLowerCase().contains(searchTextChars.trim().toLowerCase()))) {

                                                    tempCMSContentJsonArray.put(cmsObject);

                                                }

                                            } else {

                                                // Matching is a case-insensitive substring test on
                                                // the first schema field. For example, with
                                                // firstSchemaOrder "Name" and search "ram", an item
                                                // whose Name is "Ramesh" is kept because "ramesh"
                                                // contains "ram".
                                                if (dataObject.getString(firstSchemaOrder).toLowerCase().contains(searchTextChars.trim().toLowerCase())) {

                                                    tempCMSContentJsonArray.put(cmsObject);

                                                }

                                            }

                                        } catch (Exception o) {

                                            // getString throws when an item lacks the first schema
                                            // field, so such an item is skipped rather than
                                            // aborting the whole search.
                                            o.printStackTrace();

                                        }
                                    }
                                }
                            }
                        } catch (Exception o) {

                            o.printStackTrace();

                        }

                    }

                    //here we initiate the objects and pass the json array to the add to object array list method
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    // Only the shown array is replaced by the filtered copy;
                    // dupcmsContentJsonArray still holds every loaded item, so clearing the search
                    // can restore them.
                    cmsContentJsonArray = tempCMSContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    // The row list was cleared and refilled in place, so the adapter must be told
                    // the whole data set changed.
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                    // An empty result shows the search-specific message and image. A non-empty
                    // result resets the text to the section's plain "No … available !" wording so
                    // it is ready for a later empty state.
                    if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
                        // No results for search string
                        noItemsText = getString(R.string.no_search_results_found);
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);

                    } else {

                        //No items available
                        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                            noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                        } else {
                            noItemsText = "No items available";
                        }
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                        mNoDataFoundTV.setVisibility(View.GONE);
                        mDynamicRecyclerView.setVisibility(View.VISIBLE);

                    }
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                } else if (filterPosition != 0 && dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS")) {

                    // Used when the spinner selects a group but the search text is too short to
                    // search. Only the blood-group field decides which items stay.
                    JSONArray tempCMSContentJsonArray = new JSONArray();

                    //keep the items of the selected blood group
                    for (int item = 0; item < dupcmsContentJsonArray.length(); item++) {

                        try {

                            JSONObject cmsObject = dupcmsContentJsonArray.getJSONObject(item);

                            if (cmsObject != null) {

                                JSONObject dataObject = cmsObject.getJSONObject("data");

                                if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS") && filterPosition != 0) {

                                    if (dataObject.optString("Blood Group").equalsIgnoreCase(filterCategories.get(filterPosition))) {

                                        tempCMSContentJsonArray.put(cmsObject);

                                    }

                                }
                            }
                        } catch (Exception o) {

                            o.printStackTrace();

                        }

                    }

                    //here we initiate the objects and pass the json array to the add to object array list method
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = tempCMSContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                    if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
                        // No results for search string
                        noItemsText = getString(R.string.no_search_results_found);
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);

                    } else {

                        //No items available
                        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                            noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                        } else {
                            noItemsText = "No items available";
                        }
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                        mNoDataFoundTV.setVisibility(View.GONE);
                        mDynamicRecyclerView.setVisibility(View.VISIBLE);

                    }
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                } else {

                    // Restores the full loaded set: the shown array again refers to the same array
                    // as dupcmsContentJsonArray, and every row is rebuilt from it.
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = dupcmsContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                    //No items available
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }
                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

                    // Without a search, an empty list uses the plain no-items message set just
                    // above, not the search message.
                    if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);

                    } else {

                        mNoDataFoundTV.setVisibility(View.GONE);
                        mDynamicRecyclerView.setVisibility(View.VISIBLE);

                    }

                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                }

            } catch (Exception o) {

                o.printStackTrace();

            }

        }

    };

    /**
     * Total item count the server reports, compared against the row count in isLastPage to stop
     * paging.
     */
    private int totalCount = 0;
    /**
     * _search_after key of the last item in the most recent raw content response, kept before any
     * sorting so calendar paging continues from the server's order.
     */
    private String lastPageSearchAfter;
    /**
     * Guards the blood-donor endpoint so scrolling does not start a second page request while one
     * is running. It is cleared at the end of onSuccess and in stopBloodDonorLoading.
     */
    private boolean apiCallInProgress = false;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_dynamic_recyclerview);
        try {

            // Listens for a broadcast that another screen sends when module content changes; the
            // receiver refreshes only if the module id matches. It is unregistered in onDestroy,
            // and both calls are wrapped so a register failure does not stop the screen from
            // opening.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));

        } catch (Exception o) {

            o.printStackTrace();

        }

        noItemsText = "No items available";
        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();

        // getIntentData must run first because initViews and initUI dereference
        // dynamicSectionObject. initUI must run before the API call because the callbacks use the
        // adapter and views it sets up.
        getIntentData();
        initViews();
        initUI();
        callViewTypeListDataAPI("cmscontent");

        // These helpers are built after the first request is queued, and the response arrives
        // asynchronously. The dependent-forms helper receives this activity as its callback and
        // delivers lists through sendDependantFormsList.
        dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass = new DynamicDependantFormsClass(this, dynamicSectionObject, this);

    }

    private void initViews() {

        // The notification icon is requested only for a logged-in user; the other toolbar options
        // come from build configuration.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_view);
        mCOntainerLayout = (LinearLayout) findViewById(R.id.container_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        filterDropdownSP = (Spinner) findViewById(R.id.filterDropdownSPID);
        searchText = (EditText) findViewById(R.id.searchEditTxt);
        mImageClear = (ImageView) findViewById(R.id.img_btn_clear);
        mCreateContentFab = (FloatingActionButton) findViewById(R.id.create_content);
        mDynamicRecyclerView = (RecyclerView) findViewById(R.id.dynamic_list_rv);
        mainLayout = (ViewGroup) findViewById(R.id.main_content);
        mNoDataFoundTV = (PeltaliaTextView) findViewById(R.id.no_data_tv);
        mTitleTV = (PeltaliaTextView) findViewById(R.id.title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // Selection events go to onItemSelected, which records filterPosition and reruns the
        // search runnable.
        filterDropdownSP.setOnItemSelectedListener(this);

        //setting  spinner adapter
        filterCategories = new ArrayList<String>();
        filterCategories.add("All");
        filterCategories.add("A+");
        filterCategories.add("A-");
        filterCategories.add("B+");
        filterCategories.add("B-");
        filterCategories.add("AB+");
        filterCategories.add("AB-");
        filterCategories.add("O+");
        filterCategories.add("O-");

        ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, filterCategories);
        typeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterDropdownSP.setAdapter(typeadapter);

        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchText.setText("");

            }
        });

        // Any citizen create, update or delete flag makes requests add the logged-in user's id to
        // the where clause, so only that user's items are listed.
        if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate()||dynamicSectionObject.isCitizenDelete()) {

            isUserSpecific = true;

        } else {

            isUserSpecific = false;

        }

        //action to handle performance of various search operations on the recycler view

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed text is stored for the runnable. The runnable is posted only when the
                // previous text was longer than 1 character. Tracing typing "abc": "a" and "ab"
                // only reset the no-items text, and "abc" posts a search. Deleting back to "ab"
                // and then "a" posts runs that restore the list because the text is no longer
                // longer than 2.
                searchTextChars = s.toString().trim();
                if ((previousSearchText != null && (previousSearchText.length() > 1))) {

                    if ((searchTextChars == null && searchText.length() < 1)) {

                        dynamicKeyOrderSchemaObjectsArrArrList.clear();
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS") && filterPosition != 0)
                            filterByCategory();
                        addDatatoObject(cmsContentJsonArray, schemakeysArray);
                        dynamicRecyclerviewAapter.notifyDataSetChanged();

                    } else {
                        searchHandler.removeCallbacks(runnable);
                        searchHandler.postDelayed(runnable, 50);
                    }

                } else {

                    //No items available
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }
                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                }
                // Saving the text here is what the next change's length check compares against, so
                // this must stay after the branching.
                previousSearchText = searchTextChars;

                // The clear button appears only while the field has text; tapping it sets empty
                // text, which runs this watcher again.
                if (s != null && s.length() > 0) {
                    mImageClear.setVisibility(View.VISIBLE);

                } else {

                    mImageClear.setVisibility(View.GONE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (dynamicSectionObject != null) {

            // Sets the screen title and the default empty-state text and image before any data
            // arrives, so an early failure still shows a sensible message.
            mTitleTV.setText(dynamicSectionObject.getTitle() != null ? dynamicSectionObject.getTitle().toUpperCase() : "");

            //No items available
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }
            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);

        }

    }

    private void initUI() {

        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchText.setText("");

            }
        });

        // This manager is captured by the scroll listener below to find visible positions for
        // paging.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mDynamicRecyclerView.setLayoutManager(layoutManager);

        // Refresh resets everything that accumulates across pages: dependent-form lists (filled
        // with addAll), rows, both content arrays and the sub-module container. It then reloads
        // from the first page. Clearing the search field afterward runs the watcher with empty
        // text.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                try {

                    dynamicRecyclerviewAapter.hideSwipe();

                } catch (Exception o) {

                    o.printStackTrace();

                }

                searchLayout.setVisibility(View.GONE);
                filterDropdownSP.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, DynamicRecyclerviewActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                callViewTypeListDataAPI("cmscontent");
                searchText.setText("");

            }
        });

        // Creating content needs network and a loaded schema. A logged-out user gets the login
        // dialog with the target form class and extras. A logged-in user opens DynamicFormActivity
        // with request code 1, whose OK result reloads the list in onActivityResult.
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (Utilities.isOnline(getApplicationContext())) {

                    if (null != getSchemaJsonArray && getSchemaJsonArray.length() > 0) {

                        if (!getAppPreferences().isUserAlreadyLoggedIn(DynamicRecyclerviewActivity.this)) {

                            //go for login
                            Intent intent = new Intent();
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                intent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            }
                            intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                            showLoginDialog("dynamicCOntent", intent);

                        } else {
                            Intent closeByIntent = new Intent(DynamicRecyclerviewActivity.this, DynamicFormActivity.class);
                            closeByIntent.putExtra("schemaObjectList", dynamicSectionObject);
                            closeByIntent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                closeByIntent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            }
                            startActivityForResult(closeByIntent, 1);

                        }

                    } else {

                        Utilities.showToast(DynamicRecyclerviewActivity.this, getString(R.string.schema_not_defined_for_this_module));

                    }
                }
            }
        });

        // The adapter gets the shared row list plus update and delete permissions.
        // getSchemaJsonArray is whatever it holds at this point, since the schema arrives later.
        dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), this, getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        mDynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A next page is requested when the last row is visible and at least one full page
                // (API_LIMIT rows) exists. A first page shorter than API_LIMIT therefore never
                // triggers paging.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!isLastPage()) {
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && (firstVisibleItemPosition >= 0)
                            && totalItemCount >= APIConstants.API_LIMIT) {

                        // Blood donors page by offset. The current adapter item count is the
                        // offset, so with 20 rows shown the next request asks for items from
                        // offset 20.
                        if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS")) {

                            if (!apiCallInProgress) {
                                // Load data for the next page
                                apiCallInProgress = true;
                                callBloodDonorsAPI(totalItemCount, APIConstants.API_LIMIT);
                            }

                        } else {
                            // Other sections page by key. The key is the first _search_after value
                            // stored on the last row's first field, or lastPageSearchAfter for
                            // calendar type 12.
                            ArrayList<DynamicKeyOrderSchemaObject> data = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1);

                            if (data != null && data.size() > 0 && dynamicSectionObject.getUiType() == 12 && lastPageSearchAfter != null)
                                // Calendar rows are ordered by start date, so the key comes from
                                // the last item the server sent.
                                callViewTypeListDataAPI("cmscontent", lastPageSearchAfter);
                            else if (data != null && data.size() > 0 && data.get(0).get_search_after() != null && data.get(0).get_search_after().size() > 0)
                                callViewTypeListDataAPI("cmscontent", data.get(0).get_search_after().get(0));
                        }
                    }
                }

            }
        });
        // Rows are cached off-screen, up to 20 views, and the view size does not depend on adapter
        // content, which reduces re-binding while scrolling long lists.
        mDynamicRecyclerView.setHasFixedSize(true);
        mDynamicRecyclerView.setItemViewCacheSize(20);
        mDynamicRecyclerView.setDrawingCacheEnabled(true);
        mDynamicRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // calendar ui type
        if (dynamicSectionObject.getUiType() == 12) {

            checkCalendarPermission();

        }

    }

    /**
     * Both read and write calendar access must be held before the adapter checks events. Otherwise
     * a request is made and the adapter's checked flag is cleared, so the result arrives in
     * onRequestPermissionsResult.
     */
    public void checkCalendarPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // You can use the API that requires the permission.
            if (dynamicRecyclerviewAapter != null) {

                dynamicRecyclerviewAapter.callCalendarChecking();
                dynamicRecyclerviewAapter.notifyDataSetChanged();

            }

        } else {
            // You can directly ask for the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    PERMISSIONS_CALENDAR_REQUEST_CODE);

            if (dynamicRecyclerviewAapter != null) dynamicRecyclerviewAapter.isEventInCalendarChecked = false;

        }

    }

    /**
     * Finds the schema key whose "order" is 0 for search. For example, a schema with Name at order
     * 0 and Phone at order 1 gives "Name". optInt defaults to -1, so keys without an order never
     * match.
     */
    private void getschemaData() {

        try {

            JSONObject schemaJson = getSchemaJsonArray.getJSONObject(0).getJSONObject("format").getJSONObject("schema");
            schemakeysArray = getkeys(schemaJson);

            for (int k = 0; k < schemakeysArray.length; k++) {

                // The loop stops at the first key with order 0, in the key order JSONObject.keys
                // returns.
                if (schemaJson.getJSONObject(schemakeysArray[k]).optInt("order", -1) == 0) {

                    firstSchemaOrder = schemakeysArray[k];

                    break;

                }

            }

        } catch (Exception o) {

            // a schema without order information leaves firstSchemaOrder unset

        }

    }

    /**
     * The section may arrive as a Serializable object or as a JSON string, which Gson parses into
     * the same type. If the extra is absent, dynamicSectionObject stays null.
     */
    private void getIntentData() {

        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {

            if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");

            } else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {

                Gson gson = new Gson();
                String strObj = getIntent().getStringExtra("DashboardSectionsResponse");
                dynamicSectionObject = gson.fromJson(strObj, DashboardSectionsResponse.class);

            }
        }

        showOther = false;

    }

    /**
     * Loads the first page ("cmscontent", with an empty search-after list) or the schema (any
     * other postform). Content is sorted by lastUpdated descending and limited to API_LIMIT. Blood
     * donors skip this request and use their own endpoint. When offline, only the refresh spinner
     * stops.
     */
    public void callViewTypeListDataAPI(String postform) {

        if (Utilities.isOnline(DynamicRecyclerviewActivity.this)) {

            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();

            if (postform.equalsIgnoreCase("cmscontent")) {

                if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS")) {

                    apiCallInProgress = true;
                    callBloodDonorsAPI(0, APIConstants.API_LIMIT);

                } else {

                    // The shimmer placeholder replaces both the list and the no-data text until
                    // onSuccess or onFailure decides what to show.
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    mNoDataFoundTV.setVisibility(View.GONE);

                    if (isUserSpecific) {

                        where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));

                    }

                    where.setModuleId(dynamicSectionObject.getId());
                    dynamicRecyclerRequest.setWhere(where);
                    List<String> searchAfterList = new ArrayList<>();
                    dynamicRecyclerRequest.setSearchafter(searchAfterList);
                    DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                    dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");

                }

            } else {

                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");

            }

        } else {

            swipeRefreshLayout.setRefreshing(false);

        }

    }

    /**
     * Loads a following page after nextPagekey. Before the request it sets isLoading and appends
     * an empty row, which acts as the loading row. onSuccess, onFailure or setSubModules removes
     * that row again.
     */
    public void callViewTypeListDataAPI(String postform, String nextPagekey) {

        if (Utilities.isOnline(DynamicRecyclerviewActivity.this)) {

            dynamicRecyclerviewAapter.isLoading = true;
            dynamicKeyOrderSchemaObjectsArrArrList.add(new ArrayList<DynamicKeyOrderSchemaObject>());
            dynamicRecyclerviewAapter.notifyDataSetChanged();

            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();

            if (postform.equalsIgnoreCase("cmscontent")) {

                if (isUserSpecific) {

                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));

                }

                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                List<String> searchAfterList = new ArrayList<>();
                // The server continues after this key; a single-element search-after list is built
                // from it.
                searchAfterList.add(nextPagekey);
                dynamicRecyclerRequest.setSearchafter(searchAfterList);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");

            } else {

                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");

            }

        } else {

            swipeRefreshLayout.setRefreshing(false);

        }

    }

    /**
     * Fetches blood donors by offset and limit from a separate dataset endpoint. It authenticates
     * with a Bearer token from preferences and sends a discoveryType request with offset and limit
     * nested under "data". A parsed response is fed into onSuccess as "cmscontent", so it joins
     * the normal content-then-schema path.
     */
    private void callBloodDonorsAPI(int offset, int limit) {

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        mDynamicRecyclerView.setVisibility(View.GONE);
        mNoDataFoundTV.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discoveryType", "getBloodDonorsData");
            jsonObject.put("flag", false);
            JSONObject subObject = new JSONObject();
            subObject.put("offset", offset);
            subObject.put("limit", limit);

            jsonObject.put("data", subObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonElement postData = new Gson().fromJson(jsonObject.toString(), JsonElement.class);

        // The call is enqueued, so the callbacks arrive later; apiCallInProgress stays set until
        // one of them ends loading.
        BaseApplication.getInstance().getRestClient().getAdapterDataset("itanagar.com", "Bearer " + getAppPreferences().getToken(getApplicationContext()), postData)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        ProgressDialogUtils.dismissDialog();
                        stopBloodDonorLoading();

                        try {

                            Utilities.showToast(DynamicRecyclerviewActivity.this, getString(R.string.no_data_found));

                        } catch (Exception t2) {

                            t2.printStackTrace();

                        }

                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        ProgressDialogUtils.dismissDialog();

                        if (response.isSuccessful()) {

                            try {

                                // The body must be a JSON array. Read or parse errors end loading
                                // through stopBloodDonorLoading instead of reaching onSuccess.
                                JSONArray jsonArray = new JSONArray(response.body().string());
                                onSuccess(jsonArray, "cmscontent");

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                stopBloodDonorLoading();
                            }

                        } else {

                            Utilities.showToast(DynamicRecyclerviewActivity.this, getString(R.string.no_data_found));

                        }

                    }

                });


    }

    /**
     * Ends a blood-donor load. It clears the request guard and the spinners, and shows the list or
     * the no-data text depending on whether any rows exist.
     */
    private void stopBloodDonorLoading() {

        apiCallInProgress = false;
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        boolean hasRows = !dynamicKeyOrderSchemaObjectsArrArrList.isEmpty();
        mDynamicRecyclerView.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        mNoDataFoundTV.setVisibility(hasRows ? View.GONE : View.VISIBLE);

    }

    /**
     * Handles both response kinds. Content ("cmscontent") is appended and followed by a schema
     * request. A schema response triggers the full row rebuild, the total count update and
     * setSubModules. An empty response still moves on: empty content still fetches the schema.
     */
    @Override
    public void onSuccess(JSONArray jsonarray, String postform) {

        if (null != jsonarray && jsonarray.length() > 0) {

            if (postform.equalsIgnoreCase("cmscontent")) {

                // The shown array is set to the same array as the full set, so the loop below
                // appends the new page to dupcmsContentJsonArray too. This is how pages
                // accumulate.
                cmsContentJsonArray = dupcmsContentJsonArray;
                for (int i = 0; i < jsonarray.length(); i++) {

                    try {

                        cmsContentJsonArray.put(jsonarray.getJSONObject(i));

                    } catch (Exception o) {

                        o.printStackTrace();

                    }

                }
                try {
                    // Keeps the raw last item's key before any calendar sort reorders items. If
                    // the field is missing, the exception is caught and the previous key remains.
                    lastPageSearchAfter = jsonarray.getJSONObject(jsonarray.length() - 1).getJSONArray("_search_after").getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mNoDataFoundTV.setVisibility(View.GONE);

                if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                    noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);

                mDynamicRecyclerView.setVisibility(View.VISIBLE);

                // The schema is fetched again after every content page, and the rows are rebuilt
                // only when it arrives.
                callViewTypeListDataAPI("getschema");

            } else {

                getSchemaJsonArray = jsonarray;

                if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                    noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);

                mNoDataFoundTV.setVisibility(View.GONE);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);

                AppPreferences appPreferences = new AppPreferences();
                // Caches the schema JSON under the lowercased title plus " form"; a section titled
                // "Events" uses the key "events form".
                appPreferences.setStringValue(getApplicationContext(), (dynamicSectionObject.getTitle() + " form").toLowerCase(), getSchemaJsonArray.toString());

                getschemaData();

                // Rows are rebuilt from scratch on every schema response, covering all pages
                // accumulated so far rather than just the new one.
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                //calendar ui type: drop expired events and sort by start date

                if (dynamicSectionObject.getUiType() == 12) {

                    cmsContentJsonArray = sortJsonArray(cmsContentJsonArray);

                }

                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {

                    try {

                        // isLoading is set by the paging call; clearing it here lets isLastPage
                        // and the scroll listener request further pages.
                        if (dynamicRecyclerviewAapter.isLoading) {
                            dynamicRecyclerviewAapter.isLoading = false;
                            int scrollPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                            dynamicKeyOrderSchemaObjectsArrArrList.remove(scrollPosition);
                            dynamicRecyclerviewAapter.notifyItemRemoved(scrollPosition);
                        }

                    } catch (Exception o) {

                        o.printStackTrace();

                    }

                    // For calendar sections the sorted, unexpired array becomes the full set, so
                    // later searches and restores work on the sorted order.
                    dupcmsContentJsonArray = cmsContentJsonArray;
                    addDatatoObject(dupcmsContentJsonArray, schemakeysArray);

                }

                if (null != dynamicKeyOrderSchemaObjectsArrArrList && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {

                    if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS")) {

                        if (cmsContentJsonArray.length() > 0) {

                            try {

                                // The blood-donor endpoint reports the total on its items as
                                // "totalCount", read from the first item.
                                totalCount = cmsContentJsonArray.getJSONObject(0).optInt("totalCount");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Other sections read the total from the _total_count copied onto the last
                        // row's first field.
                        totalCount = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1).get(0).get_total_count();

                    }

                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                    setSubModules(true);

                } else {

                    // Nothing could be built, so the list is hidden and setSubModules(false)
                    // decides what replaces it.
                    mDynamicRecyclerView.setVisibility(View.GONE);

                    setSubModules(false);

                }

            }

        } else {

            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }
            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);

            if (postform.equalsIgnoreCase("cmscontent")) {

                // An empty content response keeps the items already loaded and still loads the
                // schema, so sub-modules and the create button are set up even with no items.
                cmsContentJsonArray = dupcmsContentJsonArray;

                callViewTypeListDataAPI("getschema");

            } else {

                // An empty schema response keeps the list only if content and an earlier schema
                // both exist.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {

                    setSubModules(true);

                } else {

                    mDynamicRecyclerView.setVisibility(View.GONE);

                    setSubModules(false);
                }

            }

        }

        // Reset after either response kind, so the blood-donor scroll guard opens again once a
        // page has been processed.
        apiCallInProgress = false;

    }

    /**
     * Stops the refresh spinner. A failed next page only drops its loading row; otherwise the
     * shimmer stops and the no-data text is shown in place of the list.
     */
    @Override
    public void onFailure(String message) {

        if (!dynamicRecyclerviewAapter.isLoading) setSubModules(false);
        else {
            dynamicRecyclerviewAapter.isLoading = false;
            // The loading row is always the last element, appended by the two-argument
            // callViewTypeListDataAPI.
            int scrollPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
            dynamicKeyOrderSchemaObjectsArrArrList.remove(scrollPosition);
            dynamicRecyclerviewAapter.notifyItemRemoved(scrollPosition);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        try {

            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            mDynamicRecyclerView.setVisibility(View.GONE);
            mNoDataFoundTV.setVisibility(View.VISIBLE);

        } catch (Exception o) {

            o.printStackTrace();

        }

        try {

            swipeRefreshLayout.setRefreshing(false);

        } catch (Exception o) {

            o.printStackTrace();

        }

    }

    @Override
    public void retry() {

    }

    /**
     * Converts each item into one row of field objects by pairing its "data" values with the
     * schema definitions. Fields with nothing to show are dropped, the rest are sorted by schema
     * order, and rows with no shown fields are omitted. The loop uses the keys passed in;
     * getJsonData also refreshes the field of the same name.
     */
    private void addDatatoObject(JSONArray cmsContentJsonArray, String[] schemakeysArray) {

        for (int i = 0; i < cmsContentJsonArray.length(); i++) {

            // A fresh list per item matters because each list is added to the shared row list;
            // reusing one would make every row the same.
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            getJsonData(cmsContentJsonArray, i);

            for (int j = 0; j < schemakeysArray.length; j++) {

                try {

                    // An exception for one key, such as a schema entry missing "order" or
                    // "required", skips only that field, because the try surrounds each key.
                    JSONObject jsondata = (JSONObject) schemaObject.get(schemakeysArray[j]);

                    boolean showObject = false;

                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(schemakeysArray[j]);
                    dynamicKeyOrderSchemaObject.setDescription(jsondata.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(jsondata.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(jsondata.getBoolean("required"));

                    dynamicKeyOrderSchemaObject.setType(jsondata.getString("type"));
                    ArrayList<String> searchAfter = new ArrayList<>();

                    // Paging and ownership data come from the item, not the field, so every field
                    // of a row carries the same _search_after, _total_count, userId and id.
                    if (listItemJsonObject.has("_search_after") && !listItemJsonObject.isNull("_search_after")) {

                        JSONArray jsonArray = listItemJsonObject.getJSONArray("_search_after");

                        for (int k = 0; jsonArray != null && k <= jsonArray.length() - 1; k++) {
                            searchAfter.add(jsonArray.getString(k));
                        }

                    }

                    dynamicKeyOrderSchemaObject.set_search_after(searchAfter);

                    if (listItemJsonObject.has("_total_count") && !listItemJsonObject.isNull("_total_count")) {
                        dynamicKeyOrderSchemaObject.set_total_count(listItemJsonObject.getInt("_total_count"));
                    }

                    if (listItemJsonObject != null && listItemJsonObject.has("userId")) {
                        dynamicKeyOrderSchemaObject.setUserId(listItemJsonObject.getString("userId"));
                    }

                    if (listItemJsonObject != null && listItemJsonObject.has("id")) {
                        dynamicKeyOrderSchemaObject.setId(listItemJsonObject.getString("id"));
                    }

                    dynamicKeyOrderSchemaObject.setElementKey(jsondata.getString("elementKey"));

                    // Label elements show the schema key itself as text and need no data value.
                    if (jsondata.getString("elementKey").equalsIgnoreCase("labelView")) {

                        dynamicKeyOrderSchemaObject.setKeyValue(schemakeysArray[j]);

                        showObject = true;

                    } else if (jsondata.getString("type").equalsIgnoreCase("location") || jsondata.getString("type").equalsIgnoreCase("map")) {

                        // A location may be an object with latitude and longitude, or, in the
                        // fallback below, text such as "12.5,77.1", split into 12.5 and 77.1. If
                        // neither form parses, the field is not shown.
                        try {

                            JSONObject jsonObject = dataObject.getJSONObject(schemakeysArray[j]);
                            dynamicKeyOrderSchemaObject.setLatitude(jsonObject.getDouble("latitude"));
                            dynamicKeyOrderSchemaObject.setLongitude(jsonObject.getDouble("longitude"));
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());

                            showObject = true;

                        } catch (Exception o) {

                            // location stored as "latitude,longitude" text
                            try {

                                String[] latlong = dataObject.getString(schemakeysArray[j]).split(",");

                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(latlong[0]));
                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(latlong[1]));
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());

                                showObject = true;

                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                        }

                    } else if (jsondata.getString("type").equalsIgnoreCase("select")) {

                        //here we are going to check at first whether single select multiselect
                        try {

                            // A select field missing from the data adds nothing and leaves
                            // showObject false, so it is dropped.
                            if (!dataObject.has(schemakeysArray[j])) {

                            } else {

                                JSONArray enumValues = jsondata.getJSONArray("enum");

                                // An array value means multi-select. Each enum option is marked
                                // selected if any chosen value equals its "value" ignoring case.
                                // For options Red and Blue with data ["red"], Red is selected and
                                // Blue is not.
                                if (dataObject.get(schemakeysArray[j]) instanceof JSONArray) {

                                    JSONArray multiSeletedarray = dataObject.getJSONArray(schemakeysArray[j]);

                                    if (null != enumValues && enumValues.length() > 0 && null != multiSeletedarray && multiSeletedarray.length() > 0) {

                                        ArrayList<Enum> enumList = new ArrayList<>();
                                        // Loop through the array elements
                                        for (int k = 0; k < enumValues.length(); k++) {

                                            JSONObject jsonObject = enumValues.getJSONObject(k);

                                            String value = jsonObject.getString("value");
                                            String key = jsonObject.getString("key");

                                            boolean isEnumSelected = false;

                                            for (int l = 0; l < multiSeletedarray.length(); l++) {

                                                if (multiSeletedarray.getString(l).equalsIgnoreCase(value)) {
                                                    isEnumSelected = true;
                                                    break;
                                                }

                                            }

                                            Enum enumObject = new Enum();
                                            enumObject.setKey(key);
                                            enumObject.setValue(value);
                                            enumObject.setSelected(isEnumSelected);
                                            enumList.add(enumObject);

                                        }

                                        dynamicKeyOrderSchemaObject.setEnum(enumList);
                                        dynamicKeyOrderSchemaObject.setMultiple(true);

                                        showObject = true;

                                    }

                                } else {

                                    // A plain string means single-select; only the option whose
                                    // value equals it, ignoring case, is selected.
                                    String singleSeletedStr = dataObject.getString(schemakeysArray[j]);

                                    if (null != enumValues && enumValues.length() > 0 && null != singleSeletedStr && singleSeletedStr.length() > 0) {

                                        ArrayList<Enum> enumList = new ArrayList<>();
                                        // Loop through the array elements
                                        for (int k = 0; k < enumValues.length(); k++) {

                                            JSONObject jsonObject = enumValues.getJSONObject(k);

                                            String value = jsonObject.getString("value");
                                            String key = jsonObject.getString("key");

                                            boolean isEnumSelected = false;

                                            if (singleSeletedStr.equalsIgnoreCase(value))
                                                isEnumSelected = true;

                                            Enum enumObject = new Enum();
                                            enumObject.setKey(key);
                                            enumObject.setValue(value);
                                            enumObject.setSelected(isEnumSelected);
                                            enumList.add(enumObject);

                                        }

                                        dynamicKeyOrderSchemaObject.setEnum(enumList);
                                        dynamicKeyOrderSchemaObject.setMultiple(false);

                                        showObject = true;

                                    }

                                }

                            }

                        } catch (Exception o) {

                            o.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.getString(schemakeysArray[j]));

                        }

                    } else if (jsondata.getString("type").equalsIgnoreCase("radio")) {

                        try {

                            // Radio options come from the schema's "oneOf" list; the option whose
                            // value matches the stored string is marked selected, and every option
                            // carries its description.
                            JSONArray oneOfValues = jsondata.getJSONArray("oneOf");
                            String selectedString = dataObject.getString(schemakeysArray[j]);

                            if (null != oneOfValues && oneOfValues.length() > 0 && null != selectedString && selectedString.length() > 0) {

                                ArrayList<OneOf> oneOfList = new ArrayList<>();
                                // Loop through the array elements
                                for (int k = 0; k < oneOfValues.length(); k++) {

                                    JSONObject jsonObject = oneOfValues.getJSONObject(k);

                                    String value = jsonObject.getString("value");
                                    String description = jsonObject.getString("description");

                                    boolean isEnumSelected = false;

                                    if (selectedString.equalsIgnoreCase(value)) {
                                        isEnumSelected = true;
                                    }

                                    OneOf oneOfObject = new OneOf();
                                    oneOfObject.setDescription(description);
                                    oneOfObject.setValue(value);
                                    oneOfObject.setSelected(isEnumSelected);
                                    oneOfList.add(oneOfObject);

                                }

                                dynamicKeyOrderSchemaObject.setOneOf(oneOfList);

                                showObject = true;

                            }

                        } catch (Exception o) {

                            o.printStackTrace();

                        }

                    } else if (jsondata.getString("type").equalsIgnoreCase("checkbox")) {

                        try {

                            // The checkbox value is stored as its text form, such as "true"; a
                            // missing key throws and the field is skipped.
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[j]) + "");
                            showObject = true;

                        } catch (Exception o) {

                            o.printStackTrace();

                        }

                    } else if (jsondata.getString("type").equalsIgnoreCase("file") || jsondata.getString("type").equalsIgnoreCase("image")) {

                        // Files and images are shown only when the value is present, non-empty and
                        // not the text "null"; the same test applies to all other types below.
                        if (dataObject.has(schemakeysArray[j]) && null != dataObject.get(schemakeysArray[j]) && null != dataObject.get(schemakeysArray[j]).toString()
                                && !dataObject.get(schemakeysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(schemakeysArray[j]).toString().length() > 0) {

                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[j]) + "");
                            showObject = true;

                        } else {

                            dynamicKeyOrderSchemaObject.setKeyValue("");

                        }

                    } else {

                        try {

                            if (dataObject.has(schemakeysArray[j]) && null != dataObject.get(schemakeysArray[j]) && null != dataObject.get(schemakeysArray[j]).toString()
                                    && !dataObject.get(schemakeysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(schemakeysArray[j]).toString().length() > 0) {

                                dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[j]) + "");
                                showObject = true;

                            } else {

                                dynamicKeyOrderSchemaObject.setKeyValue("");

                            }

                        } catch (Exception o) {

                            o.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue("");

                        }

                    }

                    // Each field records the item's moduleType; the moduleId is set only when the
                    // schema's moduleId equals the item's moduleId.
                    dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));

                    if ((schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId")))) {
                        dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                    }

                    if (showObject)
                        dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);

                } catch (Exception o) {

                    o.printStackTrace();

                }

            }

            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {

                // Fields are ordered by their schema "order"; getOrder returns an object with
                // compareTo, so ascending order puts order 0 first.
                Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                    @Override
                    public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                        return o1.getOrder().compareTo(o2.getOrder());
                    }
                });

                // Moves the first file field whose value contains an image extension to the front,
                // so a row with fields at orders 0, 1 and 2 and an image at order 2 shows the
                // image first. Only one field moves because of the break.
                for (int pos = 0; pos < dynamicKeyOrderSchemaObjectsList.size(); pos++) {

                    if (dynamicKeyOrderSchemaObjectsList.get(pos).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".jpg")
                            || dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".png")
                            || dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".img")
                            || dynamicKeyOrderSchemaObjectsList.get(pos).getKeyValue().toString().contains(".bmp"))) {

                        DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = dynamicKeyOrderSchemaObjectsList.remove(pos);
                        dynamicKeyOrderSchemaObjectsList.add(0, dynamicKeyOrderSchemaObject);

                        break;

                    }

                }

                // Empty rows are never added, so the row count can be lower than the item count.
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);

            }

        }

    }

    /**
     * Loads item i and the first schema entry into the scratch fields that addDatatoObject reads.
     * If the item has no "data" object, the exception is printed and fields from an earlier item
     * remain.
     */
    private void getJsonData(JSONArray cmsContentJsonArray, int i) {

        try {
            listItemJsonObject = (JSONObject) cmsContentJsonArray.get(i);
            schemaJsonObject = (JSONObject) getSchemaJsonArray.get(0);

            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();

            dataObject = (JSONObject) listItemJsonObject.get("data");
            schemaFormatObject = (JSONObject) schemaJsonObject.get("format");
            schemaObject = (JSONObject) schemaFormatObject.get("schema");

            keysArray = getkeys(dataObject);
            schemakeysArray = getkeys(schemaObject);

        } catch (Exception o) {

            o.printStackTrace();
        }
    }

    /**
     * Returns the object's keys in the order JSONObject.keys iterates them; an empty object gives
     * an empty array.
     */
    private String[] getkeys(JSONObject jsonData) {

        Iterator<String> it = jsonData.keys();
        List<String> keys = new ArrayList<String>();

        while (it.hasNext()) {
            keys.add(it.next());
        }

        String[] iteratoKeysArray = new String[keys.size()];
        iteratoKeysArray = keys.toArray(iteratoKeysArray);

        iteratoKeysArray.toString();

        return iteratoKeysArray;
    }

    /**
     * Paging stops once the row count reaches totalCount, or while a page is loading. For example,
     * a total of 45 with 40 rows allows another page, and 45 rows does not.
     */
    public boolean isLastPage() {

        return dynamicKeyOrderSchemaObjectsArrArrList.size() >= totalCount ||
                (dynamicRecyclerviewAapter.isLoading);

    }

    /**
     * Rebuilds the sub-module container one second after the call, then sets the empty state,
     * search bar, spinner and create button from the result. containerLevel is true when rows were
     * built.
     */
    private void setSubModules(boolean containerLevel) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mCOntainerLayout.removeAllViews();

                // The helper returns both the view to insert and whether the no-data text should
                // show. The container is emptied first so repeated calls do not stack views.
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(containerLevel);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());

                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {

                    mNoDataFoundTV.setVisibility(View.VISIBLE);

                    // For ui types 42, 14 and 43 the search bar and loading indicators are hidden
                    // one second later rather than at once; the other types hide them immediately.
                    if (dynamicSectionObject.getUiType() == 42 || dynamicSectionObject.getUiType() == 14 || dynamicSectionObject.getUiType() == 43) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                searchLayout.setVisibility(View.GONE);
                                filterDropdownSP.setVisibility(View.GONE);
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmerAnimation();
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        }, 1000);
                    } else {

                        searchLayout.setVisibility(View.GONE);
                        filterDropdownSP.setVisibility(View.GONE);
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                } else {

                    mNoDataFoundTV.setVisibility(View.GONE);

                    if (containerLevel) {

                        if (dynamicSectionObject.getUiType() == 42 || dynamicSectionObject.getUiType() == 14 || dynamicSectionObject.getUiType() == 43) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    searchLayout.setVisibility(View.GONE);
                                    filterDropdownSP.setVisibility(View.GONE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmerAnimation();
                                    swipeRefreshLayout.setRefreshing(false);

                                }
                            }, 1000);

                        } else {

                            // Search is offered only when rows exist and the type is not one of
                            // those three, and the blood-group spinner is shown only for the blood
                            // donors section.
                            searchLayout.setVisibility(View.VISIBLE);

                            if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS")) {

                                filterDropdownSP.setVisibility(View.VISIBLE);

                            }

                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmerAnimation();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    } else {

                        if (dynamicSectionObject.getUiType() == 42 || dynamicSectionObject.getUiType() == 14 || dynamicSectionObject.getUiType() == 43) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    searchLayout.setVisibility(View.GONE);
                                    filterDropdownSP.setVisibility(View.GONE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmerAnimation();
                                    swipeRefreshLayout.setRefreshing(false);

                                }
                            }, 1000);

                        } else {

                            searchLayout.setVisibility(View.GONE);
                            filterDropdownSP.setVisibility(View.GONE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmerAnimation();
                            swipeRefreshLayout.setRefreshing(false);

                        }

                    }

                }

                // Recomputes isUserSpecific from the section flags and decides the create button.
                // It is hidden for non-citizen sections and for "Self Assessment". For three fixed
                // module ids it is shown only while the section has no content.
                if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate()||dynamicSectionObject.isCitizenDelete()) {

                    isUserSpecific = true;

                    if (null != dynamicSectionObject
                            && (null != dynamicSectionObject.getTitle())
                            && dynamicSectionObject.getTitle().equalsIgnoreCase("Self Assessment")) {
                        mCreateContentFab.hide();

                    } else if (dynamicSectionObject.getId().equalsIgnoreCase("dLTsAXwBJjzf8MuleHkn") || dynamicSectionObject.getId().equalsIgnoreCase("FLT7AXwBJjzf8MulR8Uv") || dynamicSectionObject.getId().equalsIgnoreCase("R7UWAnwBJjzf8MulqUoE")) {

                        if (cmsContentJsonArray != null && cmsContentJsonArray.length() > 0) {

                            mCreateContentFab.hide();
                        } else {
                            mCreateContentFab.show();
                        }

                    } else {
                        mCreateContentFab.show();
                    }

                } else {

                    isUserSpecific = false;
                    mCreateContentFab.hide();

                }

                try {

                    // Also clears a loading row left from paging when this runs after the
                    // response.
                    if (dynamicRecyclerviewAapter.isLoading) {
                        dynamicRecyclerviewAapter.isLoading = false;
                        int scrollPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                        dynamicKeyOrderSchemaObjectsArrArrList.remove(scrollPosition);
                        dynamicRecyclerviewAapter.notifyItemRemoved(scrollPosition);
                    }

                } catch (Exception o) {

                    o.printStackTrace();

                }

            }
        }, 1000);

    }

    /**
     * Appends, so refresh paths clear this list before loading again; the list is passed to the
     * create form as "dependantform".
     */
    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> dependantFormsList) {

        dashbpoardsectionwithoutcategory.addAll(dependantFormsList);

    }

    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> dependantFormsListWithCategories) {

        dashbpoardsectionwitcategory.addAll(dependantFormsListWithCategories);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Code 1 is the create-form launch; on RESULT_OK the screen resets and reloads as in a
            // pull-to-refresh.
            case 1:

                if (resultCode == RESULT_OK) {

                    //refresh data of recycler view by calling APIs
                    try {

                        dynamicRecyclerviewAapter.hideSwipe();

                    } catch (Exception o) {

                        o.printStackTrace();

                    }
                    searchLayout.setVisibility(View.GONE);
                    filterDropdownSP.setVisibility(View.GONE);
                    mCOntainerLayout.removeAllViews();
                    dynamicSubModulesClass = new DynamicSubModulesClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, showOther);
                    dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, DynamicRecyclerviewActivity.this);
                    dashbpoardsectionwitcategory.clear();
                    dashbpoardsectionwithoutcategory.clear();
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = new JSONArray();
                    dupcmsContentJsonArray = new JSONArray();
                    searchText.setText("");
                    callViewTypeListDataAPI("cmscontent");

                }

                break;

            // After returning from calendar screens, calendar checks are rerun if both permissions
            // are now held; otherwise access is requested again.
            case CALENDAR_REQUEST_CODE:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // You can use the API that requires the permission.

                    dynamicRecyclerviewAapter.callCalendarChecking();
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                } else {
                    // You can directly ask for the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            PERMISSIONS_CALENDAR_REQUEST_CODE);
                    dynamicRecyclerviewAapter.isEventInCalendarChecked = false;

                }

                break;

            case EVENT_DETAILS_REQUEST_CODE:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // You can use the API that requires the permission.

                    dynamicRecyclerviewAapter.callCalendarChecking();
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                } else {
                    // You can directly ask for the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            PERMISSIONS_CALENDAR_REQUEST_CODE);
                    dynamicRecyclerviewAapter.isEventInCalendarChecked = false;

                }

                break;

        }

    }

    @Override
    public void onBackPressed() {

        try {

            // A screen opened from a notification returns to the dashboard instead of the previous
            // screen.
            if (getIntent().hasExtra("is_from_notification")) {

                navigateToDashboard(this);

            } else {

                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }

        } catch (Exception o) {

            o.printStackTrace();

        }

    }

    /**
     * Only the first grant result is checked. A permanent denial, with no rationale to show, ends
     * with a toast; a grant or an ordinary denial goes back through checkCalendarPermission, which
     * checks both permissions and may ask again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case PERMISSIONS_CALENDAR_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkCalendarPermission();

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // permission denied permanently
                    Toast.makeText(this, getString(R.string.permission_calendar_denied), Toast.LENGTH_LONG).show();

                } else {

                    checkCalendarPermission();

                }

                break;

        }

    }

    /**
     * Narrows cmsContentJsonArray to items whose "Blood Group" matches the selected category. It
     * leaves dupcmsContentJsonArray untouched; callers then rebuild the rows.
     */
    private void filterByCategory() {

        JSONArray tempCMSContentJsonArray = new JSONArray();

        //keep the items of the selected blood group
        for (int item = 0; item < dupcmsContentJsonArray.length(); item++) {

            try {

                JSONObject cmsObject = dupcmsContentJsonArray.getJSONObject(item);

                if (cmsObject != null) {

                    JSONObject dataObject = cmsObject.getJSONObject("data");

                    if (dynamicSectionObject.getTitle().toUpperCase().equalsIgnoreCase("BLOOD DONORS") && filterPosition != 0) {

                        if (dataObject.optString("Blood Group").equalsIgnoreCase(filterCategories.get(filterPosition))) {

                            tempCMSContentJsonArray.put(cmsObject);

                        }

                    }

                }

            } catch (Exception o) {

                o.printStackTrace();

            }

        }

        cmsContentJsonArray = tempCMSContentJsonArray;

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        filterPosition = position;
        // A chosen group, or any search text, goes through the debounced runnable. Selecting "All"
        // with no text rebuilds the full list immediately.
        if (position != 0 || (searchTextChars != null && searchTextChars.length() >= 1)) {

            searchHandler.removeCallbacks(runnable);
            searchHandler.postDelayed(runnable, 50);

        } else {
            dynamicKeyOrderSchemaObjectsArrArrList.clear();
            cmsContentJsonArray = dupcmsContentJsonArray;
            addDatatoObject(cmsContentJsonArray, schemakeysArray);
            dynamicRecyclerviewAapter.notifyDataSetChanged();

            // An empty full list shows the search-style message here, since this path follows a
            // spinner change.
            if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
                // No results for search string
                noItemsText = getString(R.string.no_search_results_found);
                mNoDataFoundTV.setVisibility(View.VISIBLE);
                mDynamicRecyclerView.setVisibility(View.GONE);
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);
            } else {

                //No items available
                if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                    noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                mNoDataFoundTV.setVisibility(View.GONE);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);
            }

            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Refreshes only when the broadcast names this section either as parentModuleId or as
            // moduleId.
            if ((intent.hasExtra("parentModuleId") && null != dynamicSectionObject && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) || (intent.hasExtra("moduleId") && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId")))) {

                //refresh data of recycler view by calling APIs
                try {

                    dynamicRecyclerviewAapter.hideSwipe();

                } catch (Exception o) {

                    o.printStackTrace();

                }

                // Same reset as pull-to-refresh, then a reload from the first content page.
                searchLayout.setVisibility(View.GONE);
                filterDropdownSP.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicRecyclerviewActivity.this, dynamicSectionObject, DynamicRecyclerviewActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent");

            }

        }
    };

    @Override
    protected void onDestroy() {

        try {

            unregisterReceiver(broadcastReceiver1);

        } catch (Exception o) {

            o.printStackTrace();

        }

        super.onDestroy();

    }

    /**
     * Used for calendar sections. It drops items without "data" or whose endDate or "End Date" has
     * expired according to TimeUtil, then sorts the rest by start date. Any JSON error returns
     * whatever was copied so far.
     */
    private JSONArray sortJsonArray(JSONArray jsonArray) {

        final JSONArray sortedArray = new JSONArray();

        try {

            List<JSONObject> jsons = new ArrayList<JSONObject>();

            for (int i = 0, lmt = jsonArray.length(); i < lmt; i++) {

                JSONObject currentObject = jsonArray.getJSONObject(i);

                if (currentObject.has("data")) {

                    if (!TimeUtil.isDateExpired(currentObject.getJSONObject("data").optString("endDate")) && !TimeUtil.isDateExpired(currentObject.getJSONObject("data").optString("End Date")))
                        jsons.add(currentObject);

                }

            }

            // Sorts by startDate, falling back to "Start Date" when it is empty. The comparison is
            // plain text, so it matches chronological order only for formats that sort like the
            // date, such as year-month-day.
            Collections.sort(jsons, (lhs, rhs) -> {

                String startDate1 = new String(), startDate2 = new String();

                try {

                    startDate1 = lhs.getJSONObject("data").optString("startDate");

                    if (startDate1 == null || startDate1.length() == 0) startDate1 = lhs.getJSONObject("data").optString("Start Date");

                    startDate2 = rhs.getJSONObject("data").optString("startDate");

                    if (startDate2 == null || startDate2.length() == 0) startDate2 = rhs.getJSONObject("data").optString("Start Date");

                } catch (JSONException e) {

                    Logger.error("sorerror", e.getLocalizedMessage());

                }
                // If reading fails, the dates stay empty strings, and an empty string sorts before
                // any non-empty one.
                return startDate1.compareTo(startDate2);

            });

            for (int i = 0; i < jsons.size(); i++) {

                sortedArray.put(jsons.get(i));

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return sortedArray;

    }

    //filter JSON Array Based on Other field like (Language)
    private JSONArray filterJSONBasedOnLanguage(JSONArray jsonArray, String language) {

        // Keeps items whose data has no "Language" key, or whose first Language entry equals
        // language ignoring case. Items without "data" are dropped.
        JSONArray result = new JSONArray();

        try {

            for (int index = 0; index < jsonArray.length(); index++) {

                if (jsonArray.getJSONObject(index) != null && jsonArray.getJSONObject(index).has("data") && jsonArray.getJSONObject(index).get("data") != null) {

                    //filter based on common field as Language
                    JSONObject dataObject = jsonArray.getJSONObject(index).getJSONObject("data");

                    if (dataObject.has("Language") && dataObject.get("Language") != null) {

                        JSONArray languageArray = dataObject.getJSONArray("Language");
                        // The Language key is removed from the item's data object itself, so the
                        // kept items no longer carry it.
                        dataObject.remove("Language");

                        if (null != languageArray.getString(0) && languageArray.getString(0).toLowerCase().equalsIgnoreCase(language.toLowerCase())) {

                            result.put(jsonArray.get(index));

                        }

                    } else {

                        result.put(jsonArray.get(index));

                    }

                }

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return result;

    }

    //sort JSON Array by start date
    private JSONArray filterJSONBasedOnDate(JSONArray jsonArray) {

        // The result starts empty and is returned unchanged if any step throws.
        JSONArray result = new JSONArray();

        try {

            List<JSONObject> jsons = new ArrayList<JSONObject>();

            jsons.addAll((Collection) jsonArray);

            Collections.sort(jsons, (lhs, rhs) -> {

                String startDate1 = new String(), startDate2 = new String();

                try {

                    startDate1 = lhs.getJSONObject("data").optString("startDate");
                    startDate2 = rhs.getJSONObject("data").optString("startDate");

                } catch (JSONException e) {

                    Logger.error("sorerror", e.getLocalizedMessage());

                }
                // Items are ordered by comparing their startDate text, with a missing value read
                // as an empty string.
                return startDate1.compareTo(startDate2);

            });

            for (int i = 0; i < jsons.size(); i++) {

                result.put(jsons.get(i));

            }

        } catch (Exception o) {

            o.printStackTrace();

        }

        return result;

    }

}
