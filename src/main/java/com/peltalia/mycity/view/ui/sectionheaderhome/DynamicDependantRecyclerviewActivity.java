/*
 * Shows a paged list of content items for one module section, each item drawn as fields ordered by
 * the module's form schema. Loading has two steps. The content request answers through onSuccess
 * with status "cmscontent" and then asks for the schema, and the schema answer builds the rows.
 * The adapter reads those rows from a list it shares with this activity. Scrolling to the end asks
 * for the next page with a search-after cursor, and a briefly delayed text filter narrows the
 * loaded items. Refresh, a successful form result and a matching broadcast all reset the loaded
 * state and start again from the first page.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peltalia.customviews.PeltaliaTextView;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own loader callback (onSuccess, onFailure), a retry listener, and the
 * receiver of the dependent form sections that DynamicDependantFormsClass reports. Those sections
 * are collected into the two dashbpoardsection lists, and the create button passes them on to the
 * next form.
 */
public class DynamicDependantRecyclerviewActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback {

    /**
     * Holds the submodule layout, which setSubModules empties and rebuilds on every settle of the
     * screen.
     */
    private LinearLayout mCOntainerLayout;
    /**
     * mNoDataFoundTV shows the empty-state text with noItemsDrawable above it. Several paths
     * switch it with the list's visibility, so only one of the two is shown at a time.
     */
    private PeltaliaTextView mNoDataFoundTV, mTitleTV;
    /**
     * Placeholder animation shown while the first page loads; setSubModules or onFailure stop and
     * hide it.
     */
    private ShimmerFrameLayout shimmerFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton mCreateContentFab;
    private DynamicRecyclerviewAapter dynamicRecyclerviewAapter;
    private RecyclerView mDynamicRecyclerView;
    private ViewGroup mainLayout;
    /**
     * Scratch state for the item being built. getJsonData fills these for one position and
     * addDatatoObject reads them right after, so they only hold good within one pass of that loop.
     */
    private JSONObject listItemJsonObject, dataObject, schemaObject, schemaFormatObject, schemaJsonObject;
    /**
     * The items shown now: either every loaded item or a search result. The search runnable
     * replaces it with a filtered array.
     */
    public JSONArray cmsContentJsonArray = new JSONArray();
    /**
     * Every item loaded so far across pages, appended to by onSuccess. Search always filters from
     * this array. Both names point at the same array whenever no filter is applied.
     */
    public JSONArray dupcmsContentJsonArray= new JSONArray();
    /**
     * schemakeysArray holds the schema's field keys. It is set by getschemaData and set again by
     * getJsonData for each item, and addDatatoObject walks these keys.
     */
    private String[] keysArray, schemakeysArray;
    private LinearLayout searchLayout;
    public EditText searchText;
    private ImageView mImageClear;
    /**
     * searchTextChars is the trimmed current query, and previousSearchText is the query from the
     * previous change, used to decide whether to schedule filtering. firstSchemaOrder is the
     * schema key whose order is 0, the only field a search is matched against.
     */
    private String searchTextChars, previousSearchText, firstSchemaOrder;
    private List<DynamicRecyclerViewResponse> dynamicRecyclerViewResponses;
    /**
     * The section whose items are listed. getIntentData sets it, and its id, title, uiType and
     * citizen flags steer requests, texts and layout throughout.
     */
    public DashboardSectionsResponse dynamicSectionObject;
    /**
     * noItemsText and noItemsDrawable are the current empty-state message and image. Most paths
     * reset them to the section wording, and the search path switches them to the no-results pair.
     */
    public String parentContentId, noItemsText;
    public Drawable noItemsDrawable;
    /**
     * The field list being built for one item in addDatatoObject. A new list is created per item
     * because the list object itself is added to the rows.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * One inner list per displayed item, with fields sorted by schema order. The adapter holds
     * this same list object, so clearing and adding here, followed by notify calls, is how the
     * list on screen changes. An empty inner list appended by the paged request marks a page being
     * loaded.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;

    /**
     * The module's schema response. Element 0 holds format.schema, whose keys are the form fields.
     * It stays null until the first schema answer arrives.
     */
    public JSONArray getSchemaJsonArray;

    /**
     * Request code sent with the calendar permission request and matched in
     * onRequestPermissionsResult.
     */
    public final int PERMISSIONS_CALENDAR_REQUEST_CODE = 201;
    public final int CALENDAR_REQUEST_CODE = 301;
    private final int EVENT_DETAILS_REQUEST_CODE = 401;
    /**
     * Created with the activity on the main thread, so the posted search runnable runs on the UI
     * thread and may touch views.
     */
    private Handler searchHandler = new Handler();
    /**
     * Rebuilt on every reload. setSubModules asks it for the layout and for whether to show the
     * empty text.
     */
    private DynamicSubModulesClass dynamicSubModulesClass;
    /**
     * showOther is set false in getIntentData and passed to DynamicSubModulesClass. isUserSpecific
     * is true when the section allows citizen create, update or delete, and then content requests
     * are limited to the logged-in user's id.
     */
    private boolean showOther, isUserSpecific;
    /**
     * Reports dependent form sections back through sendDependantFormsList and
     * sendDependantFormsListWithCategories. It is rebuilt on every reload, after which both result
     * lists are cleared.
     */
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    /**
     * Sections reported through sendDependantFormsList. The create button sends them after this
     * section, and every reload clears them.
     */
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;

    /**
     * Also true while a page is loading, which stops the scroll listener from asking for the same
     * page twice. Example: with totalCount 45 and 40 rows built the result is false, so the next
     * page may be requested; once 45 rows exist it is true. Only built rows are counted, so items
     * that addDatatoObject drops are not part of the count.
     */
    public boolean isLastPage() {
        return ((dynamicKeyOrderSchemaObjectsArrArrList.size() >= totalCount) || dynamicRecyclerviewAapter.isLoading);
    }

    /**
     * Applies the search query to every loaded item. It runs from searchHandler about 50 ms after
     * a text change, and each new change removes the pending run first, so quick typing filters
     * only once.
     */
    private Runnable runnable = new Runnable() {
       @Override
       public void run() {
           try {
               // Filters only for a trimmed query of three or more characters. A shorter query
               // falls to the else branch, which shows the full loaded set again.
               if ((searchTextChars != null && searchTextChars.length() > 0) && (searchTextChars.toString().trim() != null && searchTextChars.toString().trim().length() > 2)) {
                   JSONArray filtereddsupcmsContentJsonArray = new JSONArray();
                   for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {
                       try {
                           JSONObject cmsContentObject = dupcmsContentJsonArray.getJSONObject(i);
                           if (cmsContentObject != null) {
                               JSONObject dataObject = cmsContentObject.getJSONObject("data");
                               // An item matches when its value for the order-0 schema field
                               // contains the query, ignoring case; "park" matches "City Park
                               // Road". Items without that field throw in getString and are left
                               // out. If firstSchemaOrder was never found, no item matches and the
                               // no-results text appears.
                               if ((dataObject != null) && (firstSchemaOrder != null && firstSchemaOrder.length() > 0)) {
                                   try {
                                       if (dataObject.getString(firstSchemaOrder).toLowerCase().contains(searchTextChars.trim().toLowerCase())) {
                                           filtereddsupcmsContentJsonArray.put(cmsContentObject);
                                       }
                                   } catch (Exception e1) {
                                       e1.printStackTrace();
                                   }
                                   continue;
                               }
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }

                   // Rows are rebuilt from scratch out of the filtered items, so the adapter's
                   // shared list holds only matches.
                   dynamicKeyOrderSchemaObjectsArrArrList.clear();
                   cmsContentJsonArray = filtereddsupcmsContentJsonArray;
                   addDatatoObject(cmsContentJsonArray, schemakeysArray);
                   dynamicRecyclerviewAapter.notifyDataSetChanged();

                   // An empty result shows the no-search-results text and image. Any result
                   // restores the section's normal wording, so a later empty list does not show
                   // the search message.
                   if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {

                       noItemsText = getString(R.string.no_search_results_found);
                       mNoDataFoundTV.setVisibility(View.VISIBLE);
                       mDynamicRecyclerView.setVisibility(View.GONE);
                       // Only the text is set in this branch; the list-hiding happens above and
                       // the drawable is applied after the if.
                       noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);
                   } else {
                       if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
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
                   // A short or empty query shows the full set again and resets the empty-state
                   // text to the section's own wording.
                   dynamicKeyOrderSchemaObjectsArrArrList.clear();
                   cmsContentJsonArray = dupcmsContentJsonArray;
                   addDatatoObject(cmsContentJsonArray, schemakeysArray);
                   dynamicRecyclerviewAapter.notifyDataSetChanged();

                   if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                       noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                   } else {
                       noItemsText = "No items available";
                   }
                   noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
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
           }catch(Exception e){
               e.printStackTrace();
           }
       }
   };

    /**
     * getIntentData runs first because initViews and initUI read dynamicSectionObject. initUI
     * creates the adapter that the request callbacks notify. The two helper classes are built
     * after the first request is sent, and setSubModules reads dynamicSubModulesClass only after
     * its one-second delay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_recyclerview);
        try {
            // Registered once here and unregistered in onDestroy; errors are logged.
            registerReceiver(broadcastReceiver, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default empty-state pair, replaced with section wording in initViews once the section is
        // known.
        noItemsText = "No items available";
        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
        // Created before initViews and initUI because the adapter and listeners keep references to
        // these lists.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();

        getIntentData();
        initViews();
        initUI();
        callViewTypeListDataAPI("cmscontent");
        // showOther was set false by getIntentData, so the helper always starts with false here.
        dynamicSubModulesClass = new DynamicSubModulesClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass =  new DynamicDependantFormsClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject,DynamicDependantRecyclerviewActivity.this);

    }

    /**
     * Adds rather than replaces. Every reload path clears this list after building a new
     * DynamicDependantFormsClass.
     */
    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> empList) {
        dashbpoardsectionwithoutcategory.addAll(empList);
    }

    /**
     * Same as above, for sections grouped by category; this list is cleared on each reload too.
     */
    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> lists) {
        dashbpoardsectionwitcategory.addAll(lists);
    }

    /**
     * The section can arrive as a Serializable object or as a JSON string that Gson turns into the
     * same type. getStringExtra returns null for a non-string extra, so the second branch only
     * runs for string extras. Without the extra, dynamicSectionObject stays null. parentContentId
     * stays null when not passed and is sent as is in the where clause.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
            if ((getIntent().getSerializableExtra("DashboardSectionsResponse")) instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
            } else if ((getIntent().getStringExtra("DashboardSectionsResponse")) instanceof String) {
                Gson gson = new Gson();
                dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
            }
        }
        if (getIntent() != null && getIntent().hasExtra("parentContentId")) {
            parentContentId = getIntent().getStringExtra("parentContentId");
        }
        // Always false; the same value is passed to DynamicSubModulesClass on every reload.
        showOther =false;
    }

    /**
     * Requests the first page. For "cmscontent" it shows the shimmer, hides the list and empty
     * text, and filters by parent content id, module id and, for user-specific sections, the
     * logged-in user. The empty search-after list starts at the beginning. Any other url asks for
     * the module's schema by module id only. The controller answers with the status string given
     * here, which onSuccess branches on. Offline, only the refresh spinner is stopped.
     */
    public void callViewTypeListDataAPI(String url) {
        if (Utilities.isOnline(DynamicDependantRecyclerviewActivity.this)) {
            DynamicRecyclerRequest request = new DynamicRecyclerRequest();
            // Newest first by lastUpdated, one page of API_LIMIT items.
            request.setOrder("lastUpdated DESC");
            request.setLimit(APIConstants.API_LIMIT);
            final Where where = new Where();
            if (url.equalsIgnoreCase("cmscontent")) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmerAnimation();
                mDynamicRecyclerView.setVisibility(View.GONE);
                mNoDataFoundTV.setVisibility(View.GONE);
                // isUserSpecific comes from initViews, which runs before the first call from
                // onCreate.
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setParentContentId(parentContentId);
                where.setModuleId(dynamicSectionObject.getId());
                request.setWhere(where);
                request.setSearchafter(new ArrayList<String>());
                request.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(DynamicDependantRecyclerviewActivity.this, request, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                request.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(DynamicDependantRecyclerviewActivity.this, request, "getschema");
            }
        } else {
            // The shimmer and list visibility are left as they were; only the pull-to-refresh
            // spinner is stopped.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests the page after the given cursor, taken from the _search_after of the last built
     * row. Before sending, it sets isLoading and appends an empty row for the adapter to show
     * while loading. onSuccess, setSubModules or onFailure later clear the flag and remove that
     * row. No shimmer is shown, so loaded rows stay visible.
     */
    public void callViewTypeListDataAPI(String url, String searchAfter) {

        if (Utilities.isOnline(DynamicDependantRecyclerviewActivity.this)) {
            // Setting isLoading makes isLastPage true, so further scrolling cannot start a second
            // page request while this one runs.
            dynamicRecyclerviewAapter.isLoading = true;
            ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjects = new ArrayList<>();
            // The marker is an empty inner list; the scroll listener skips rows with no fields, so
            // it never uses the marker as a cursor.
            dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjects);
            dynamicRecyclerviewAapter.notifyDataSetChanged();

            DynamicRecyclerRequest request = new DynamicRecyclerRequest();
            request.setOrder("lastUpdated DESC");
            request.setLimit(APIConstants.API_LIMIT);
            final Where where = new Where();
            if (url.equalsIgnoreCase("cmscontent")) {
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setParentContentId(parentContentId);
                where.setModuleId(dynamicSectionObject.getId());
                request.setWhere(where);
                List<String> listOfSearchAfter = new ArrayList<>();
                listOfSearchAfter.add(searchAfter);
                // The cursor is sent as a one-element list holding the value from the last row.
                request.setSearchafter(listOfSearchAfter);
                request.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(DynamicDependantRecyclerviewActivity.this, request, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                request.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(DynamicDependantRecyclerviewActivity.this, request, "getschema");
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Binds the views and search handling. setToolBar shows the notification icon only for a
     * logged-in user and only when the build enables it.
     */
    private void initViews() {
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_view);
        mCOntainerLayout = (LinearLayout) findViewById(R.id.container_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchText = (EditText) findViewById(R.id.searchEditTxt);
        mImageClear = (ImageView) findViewById(R.id.img_btn_clear);

        mCreateContentFab = (FloatingActionButton) findViewById(R.id.create_content);
        mDynamicRecyclerView = (RecyclerView) findViewById(R.id.dynamic_list_rv);
        mainLayout = (ViewGroup) findViewById(R.id.main_content);
        mNoDataFoundTV = (PeltaliaTextView) findViewById(R.id.no_data_tv);
        mTitleTV = findViewById(R.id.title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Clearing the text fires onTextChanged, which restores the full list through the search
        // rules.
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });
        // Citizen create, update or delete permission makes the list user specific.
        // callViewTypeListDataAPI reads this flag, so it is set here before the first request in
        // onCreate.
        if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
            isUserSpecific = true;
        } else {
            isUserSpecific = false;
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim() turns a query of only spaces into an empty one.
                searchTextChars = s.toString().trim();
                // Filtering is scheduled only when the previous text was longer than one
                // character, so it lags one change behind. Typing "a", "ab", "abc": only "abc"
                // posts the runnable, and it filters. Deleting back: "abc" to "ab" and "ab" to "a"
                // each post a run that restores the full list. "a" to "" posts nothing and only
                // resets the empty-state text.
                if (previousSearchText != null && previousSearchText.length() > 1) {
                    if (searchTextChars == null && searchText.length() < 1) {
                        dynamicKeyOrderSchemaObjectsArrArrList.clear();
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        addDatatoObject(cmsContentJsonArray, schemakeysArray);
                        dynamicRecyclerviewAapter.notifyDataSetChanged();
                    } else {
                        // Debounce: any pending run is dropped and a new one is scheduled 50 ms
                        // out.
                        searchHandler.removeCallbacks(runnable);
                        searchHandler.postDelayed(runnable, 50);
                    }
                } else {
                    // Without a scheduled search, only the empty-state text and image are reset;
                    // the list contents stay as they were.
                    if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }
                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);
                }
                // Saved after the check, so the next change compares against this one.
                previousSearchText = searchTextChars;
                // The clear button shows only while the field holds any character, spaces
                // included.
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
        // The title is shown in upper case, and the empty text uses lower case: "Events" gives "No
        // events available !".
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle() != null ? dynamicSectionObject.getTitle().toUpperCase() : "");
            if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }
            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);
        }
    }

    /**
     * Rebuilds the submodule area one second after being called, then settles the rest of the
     * screen. When DynamicSubModulesClass reports nothing to show, the empty text appears.
     * Otherwise the search bar shows only when showOther is true, which onSuccess passes when rows
     * exist. For uiType 42, 14 or 43, the shimmer and spinner stop after a further second and the
     * search bar stays hidden. The create button follows the citizen permissions, and a
     * still-pending loading row is removed last.
     */
    private void setSubModules( final boolean showOther) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container is emptied first, so repeated calls never stack layouts.
                mCOntainerLayout.removeAllViews();

                final ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(showOther);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());

                // isShowNoTest from the helper decides the empty text here, regardless of whether
                // rows were built.
                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
                    mNoDataFoundTV.setVisibility(View.VISIBLE);
                    if ((dynamicSectionObject.getUiType() == 42) || (dynamicSectionObject.getUiType() == 14) || (dynamicSectionObject.getUiType() == 43)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmerAnimation();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    } else {
                        searchLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    mNoDataFoundTV.setVisibility(View.GONE);

                    if (showOther) {
                        if (dynamicSectionObject.getUiType() == 42 || dynamicSectionObject.getUiType() == 14 || dynamicSectionObject.getUiType() == 43) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmerAnimation();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }, 1000);

                        } else {
                            searchLayout.setVisibility(View.VISIBLE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmerAnimation();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        if ((dynamicSectionObject.getUiType() == 42) || (dynamicSectionObject.getUiType() == 14) || (dynamicSectionObject.getUiType() == 43)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmerAnimation();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }, 1000);
                        } else {

                            searchLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmerAnimation();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            // Recomputed with the same rule as initViews; the create button is shown only for
            // sections with citizen permissions.
            if(dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
                isUserSpecific = true;
                mCreateContentFab.show();
            } else {
                isUserSpecific=false;
                mCreateContentFab.hide();
            }
            // Clears a loading marker still left when this delayed block runs. If isLoading is
            // true here, the last row is the empty marker added by the paged request.
            try {
                if (dynamicRecyclerviewAapter.isLoading) {
                    dynamicRecyclerviewAapter.isLoading = false;
                    int lastPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                    dynamicKeyOrderSchemaObjectsArrArrList.remove(lastPosition);
                    dynamicRecyclerviewAapter.notifyItemRemoved(lastPosition);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }}, 1000);
    }

    /**
     * A two-step handler chosen by status. A "cmscontent" answer only appends items and asks for
     * the schema, and the schema answer builds the rows. So every page load, first or later,
     * fetches the schema again and rebuilds all rows from the full loaded set.
     */
    @Override
    public void onSuccess(JSONArray object, String status) {
        if (object != null && object.length() > 0) {
            if (status.equalsIgnoreCase("cmscontent")) {
                // Entries that are not JSON objects throw and are skipped. The rest are appended
                // in order after earlier pages.
                for (int i = 0; i < object.length(); i++) {
                    try {
                        // Pages are appended to the full set, which the displayed array then
                        // refers to again.
                        dupcmsContentJsonArray.put(object.getJSONObject(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cmsContentJsonArray = dupcmsContentJsonArray;
                mNoDataFoundTV.setVisibility(View.GONE);
                if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                    noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);
                // Rows are not built yet, because building them needs the schema.
                callViewTypeListDataAPI("getschema");
            } else {
                // The schema is kept and saved in preferences under the lower-cased section title
                // plus " form"; "Events" gives "events form".
                getSchemaJsonArray = object;
                if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                    noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }
                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);
                mNoDataFoundTV.setVisibility(View.GONE);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);
                AppPreferences preferences = new AppPreferences();
                preferences.setStringValue(getApplicationContext(),(dynamicSectionObject.getTitle()+" form").toLowerCase(),getSchemaJsonArray.toString());
                // getschemaData sets schemakeysArray and firstSchemaOrder before rows are built
                // and before any search runs.
                getschemaData();
                // Rows are rebuilt from every loaded item, so clearing first drops the old rows,
                // including the loading marker.
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                // For uiType 12, sortJsonArray drops items whose endDate has passed and orders the
                // rest by startDate. The result also becomes the full set below, so search sees
                // only those items.
                if (dynamicSectionObject.getUiType() == 12) {
                    cmsContentJsonArray = sortJsonArray(cmsContentJsonArray);
                }
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                    try {
                        // The list was cleared above, so the marker is already gone and
                        // lastPosition is -1 here. isLoading is set false before that index is
                        // used, so the flag ends up cleared either way.
                        if (dynamicRecyclerviewAapter.isLoading) {
                            dynamicRecyclerviewAapter.isLoading = false;
                            int lastPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                            dynamicKeyOrderSchemaObjectsArrArrList.remove(lastPosition);
                            dynamicRecyclerviewAapter.notifyItemRemoved(lastPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // From here both arrays name the same array until a search replaces the
                    // displayed one.
                    dupcmsContentJsonArray = cmsContentJsonArray;
                    addDatatoObject(dupcmsContentJsonArray, schemakeysArray);
                    if (!dynamicKeyOrderSchemaObjectsArrArrList.isEmpty()) {
                        // Every field of an item carries the same _total_count, so the first field
                        // of the last row gives the server's total for isLastPage.
                        totalCount = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1).get(0).get_total_count();
                    }
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                    // true tells setSubModules that rows exist, which lets it show the search bar.
                    setSubModules(true);
                } else {
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    setSubModules(false);
                }
            }
        } else {
            // A null or empty answer. For content during a page load, the items already loaded are
            // kept, so reaching the end keeps the list. Outside a page load both arrays are reset.
            // In both cases the schema is still requested, so the screen settles through the
            // schema branch.
            if ((dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty())) {
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }
            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);
            if (status.equalsIgnoreCase("cmscontent")) {
                if (dynamicRecyclerviewAapter.isLoading) {
                    cmsContentJsonArray = dupcmsContentJsonArray;
                } else {
                    cmsContentJsonArray=new JSONArray();
                    dupcmsContentJsonArray=new JSONArray();
                }
                callViewTypeListDataAPI("getschema");
            } else { if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                setSubModules(true);
            } else {
                mDynamicRecyclerView.setVisibility(View.GONE);
                setSubModules(false);
            }
            }
        }
    }

    @Override
    public void onFailure(String failure) {
        // During a page load the submodule view is not rebuilt; the marker row is removed,
        // isLoading is cleared and the loaded rows stay shown.
        if (!dynamicRecyclerviewAapter.isLoading) {
            // Outside a page load, the submodule area is rebuilt after its delay, while the steps
            // below switch at once from the shimmer to the empty text.
            setSubModules(false);
        } else {
            try {
                dynamicRecyclerviewAapter.isLoading = false;
                int lastPosition = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                dynamicKeyOrderSchemaObjectsArrArrList.remove(lastPosition);
                dynamicRecyclerviewAapter.notifyItemRemoved(lastPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        try {
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            mDynamicRecyclerView.setVisibility(View.GONE);
            mNoDataFoundTV.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}
        try {
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the list, refresh, create button, adapter and paging. It runs in onCreate before the
     * first request.
     */
    private void initUI() {
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDynamicRecyclerView.setLayoutManager(layoutManager);

        // A pull to refresh discards everything loaded. Both helper classes are rebuilt, both
        // dependent-section lists, both content arrays and the rows are emptied, the query is
        // cleared, and the first page is requested. The same steps run after a successful form
        // result and on a matching broadcast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    dynamicRecyclerviewAapter.hideSwipe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                searchLayout.setVisibility(View.GONE);
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject, (showOther));
                dynamicDependantFormsClass =  new DynamicDependantFormsClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject,DynamicDependantRecyclerviewActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                // Clearing the text also fires onTextChanged. If the previous query was longer
                // than one character, this schedules a run that restores the full set 50 ms later.
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent");
            }
        });
        // Opening the form needs network access and a loaded schema. Logged-in users go straight
        // to DynamicNextFormActivity with request code 1, and onActivityResult answers that by
        // reloading. Other users get the login dialog, with the same extras plus the target class
        // name.
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isOnlineWithourMessage(getApplicationContext())) {
                    if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                        // The form submits these sections one page each: this one, then its dependent forms.
                        ArrayList<DashboardSectionsResponse> sections = new ArrayList<>(dashbpoardsectionwithoutcategory);
                        // This section goes first, ahead of the dependent sections in the order
                        // they were reported.
                        sections.add(0, dynamicSectionObject);
                        if (getAppPreferences().isUserAlreadyLoggedIn(DynamicDependantRecyclerviewActivity.this)) {
                            Intent intent = new Intent(DynamicDependantRecyclerviewActivity.this, DynamicNextFormActivity.class);
                            intent.putExtra("cmscontentid", parentContentId);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("dependantform", sections);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("cmscontentid", parentContentId);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("dependantform", sections);
                            intent.putExtra("className","com.peltalia.mycity.view.ui.sectionheaderhome.DynamicNextFormActivity");
                            showLoginDialog("dynamicCOntent",intent);
                        }
                    } else {
                        Utilities.showToast(DynamicDependantRecyclerviewActivity.this, getString(R.string.schema_not_defined_for_this_module));
                    }
                } else {
                    Utilities.showToast(DynamicDependantRecyclerviewActivity.this, getString(R.string.please_check_internet_connection));
                }
            }
        });

        // getSchemaJsonArray is still null on this first call from onCreate; the schema is
        // assigned only later in onSuccess. The adapter keeps
        // dynamicKeyOrderSchemaObjectsArrArrList, which is why that list is cleared and refilled
        // in place everywhere.
        dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), this, getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        // Infinite scroll: once the last item is in view and a full first page was loaded, the
        // next page is requested with the cursor of the last row's first field.
        mDynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (!isLastPage()) {
                    // Example: with 20 items and 6 visible from position 14, 6 + 14 = 20 reaches
                    // the end. findFirstVisibleItemPosition gives -1 when nothing is laid out,
                    // which the second test excludes.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // A total shorter than API_LIMIT means the first page already held
                        // everything.
                        if (totalItemCount >= APIConstants.API_LIMIT) {
                            ArrayList<DynamicKeyOrderSchemaObject> olddynamicKeyOrderSchemaObjectsArrList = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1);
                            if (olddynamicKeyOrderSchemaObjectsArrList != null && olddynamicKeyOrderSchemaObjectsArrList.size() > 0) {
                                // Rows without a cursor, including the empty loading marker,
                                // request nothing.
                                if (olddynamicKeyOrderSchemaObjectsArrList.get(0).get_search_after() != null && olddynamicKeyOrderSchemaObjectsArrList.get(0).get_search_after().size() > 0) {
                                    callViewTypeListDataAPI("cmscontent", olddynamicKeyOrderSchemaObjectsArrList.get(0).get_search_after().get(0));
                                }
                            }
                        }
                    }
                }
            }
        });

        //other optimization
        mDynamicRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to reattach without binding them again.
        mDynamicRecyclerView.setItemViewCacheSize(20);
        mDynamicRecyclerView.setDrawingCacheEnabled(true);
        mDynamicRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Builds rows into a new list and gives that list to a new adapter, so from here the field
     * points at the list the new adapter uses. For uiType 12, the calendar permission check
     * follows.
     */
    private void setData(JSONArray cmsContentArray, JSONArray schemaArray) {
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        addDatatoObject(cmsContentArray, schemakeysArray);
        dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), this, schemaArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        if (dynamicSectionObject.getUiType() == 12) {
            checkCalendarPermission();
        }
    }

    // Builds one ordered field list per content item; fields without a usable value are skipped
    // and the first image file field is moved to the front.
    private void addDatatoObject(JSONArray object, String[] keysarray) {
        for (int i = 0; i < object.length(); i++) {
            boolean isValuesExist;
            // A fresh list per item, because the list object itself is added to the rows and must
            // not be shared between items.
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            getJsonData(object, i);
            // Items that getJsonData could not read produce no row, such as items without a "data"
            // object or any item before a schema is loaded.
            if (dataObject == null) {
                continue;
            }
            for (int j = 0; j < keysarray.length; j++) {
                try {
                    // Each field needs description, order, required and type in its schema entry.
                    // A missing one throws, and only this field is dropped.
                    JSONObject jsonObject = (JSONObject) schemaObject.get(keysarray[j]);
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(keysarray[j]);
                    dynamicKeyOrderSchemaObject.setDescription(jsonObject.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(jsonObject.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(jsonObject.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(jsonObject.getString("type"));
                    isValuesExist = true;

                    ArrayList<String> search_after = new ArrayList<>();
                    // _search_after and _total_count must be present on the item. Without them
                    // every field throws here, so the whole item yields no row. All fields of one
                    // item therefore carry the same cursor and total.
                    JSONArray _search_after = listItemJsonObject.getJSONArray("_search_after");
                    int k = 0;
                    if (_search_after != null) {
                        while (k <= _search_after.length() - 1) {
                            search_after.add(_search_after.getString(k));
                            k++;
                        }
                    }
                    dynamicKeyOrderSchemaObject.set_search_after(search_after);
                    dynamicKeyOrderSchemaObject.set_total_count(listItemJsonObject.getInt("_total_count"));

                    // userId and id are copied only when present; their absence does not drop the
                    // field.
                    if (listItemJsonObject != null && listItemJsonObject.has("userId")) {
                        dynamicKeyOrderSchemaObject.setUserId(listItemJsonObject.getString("userId"));
                    }
                    if (listItemJsonObject != null && listItemJsonObject.has("id")) {
                        dynamicKeyOrderSchemaObject.setId(listItemJsonObject.getString("id"));
                    }
                    dynamicKeyOrderSchemaObject.setElementKey(jsonObject.getString("elementKey"));
                    // labelView fields show their own key as text and need no data value.
                    if (jsonObject.getString("elementKey").equalsIgnoreCase("labelView")) {
                        dynamicKeyOrderSchemaObject.setKeyValue(keysarray[j]);
                    } else if (jsonObject.getString("type").equalsIgnoreCase("location") || jsonObject.getString("type").equalsIgnoreCase("map")) {
                        try {
                            JSONObject locationObject = dataObject.getJSONObject(keysarray[j]);
                            dynamicKeyOrderSchemaObject.setLatitude(locationObject.getDouble("latitude"));
                            dynamicKeyOrderSchemaObject.setLongitude(locationObject.getDouble("longitude"));
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                        } catch (Exception e) {
                            try {
                                String locationlatlong = dataObject.getString(keysarray[j]);
                                String[] latlong =  locationlatlong.split(",");
                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(latlong[0]));
                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(latlong[1]));
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                            }catch (Exception e2){
                                e2.printStackTrace();
                                isValuesExist = false;
                            }
                        }
                    } else if (jsonObject.getString("type").equalsIgnoreCase("select")) {
                        if (!dataObject.has(keysarray[j])) {
                            isValuesExist = false;
                        } else {
                            JSONArray enumArrayJsonArray = jsonObject.getJSONArray("enum");
                            if (dataObject.get(keysarray[j]) instanceof JSONArray) {
                                JSONArray selectedValuesJsonArray = dataObject.getJSONArray(keysarray[j]);
                                if(enumArrayJsonArray != null && enumArrayJsonArray.length() > 0 && selectedValuesJsonArray!=null && selectedValuesJsonArray.length()>0) {
                                    ArrayList<Enum> enumsobjects = new ArrayList<>();
                                    for (int l = 0; l < enumArrayJsonArray.length(); l++) {
                                        JSONObject jsonObject1 = enumArrayJsonArray.getJSONObject(l);
                                        String value = jsonObject1.getString("value");
                                        String key = jsonObject1.getString("key");
                                        boolean isEnumSelected = false;
                                        for (int m = 0; m < selectedValuesJsonArray.length(); m++) {
                                            String selectedvalues = selectedValuesJsonArray.getString(m);
                                            if (selectedvalues.equalsIgnoreCase(value)) {
                                                isEnumSelected = true;
                                                break;
                                            }
                                        }
                                        Enum enumObject = new Enum();
                                        enumObject.setKey(key);
                                        enumObject.setValue(value);
                                        enumObject.setSelected(isEnumSelected);
                                        enumsobjects.add(enumObject);
                                    }
                                    dynamicKeyOrderSchemaObject.setEnum(enumsobjects);
                                    dynamicKeyOrderSchemaObject.setMultiple(true);
                                } else{
                                    isValuesExist = false;
                                }
                            } else {
                                String selectedValueString = dataObject.getString(keysarray[j]);
                                if(enumArrayJsonArray != null && enumArrayJsonArray.length() > 0 && selectedValueString != null && selectedValueString.length() > 0) {
                                    ArrayList<Enum> enumsobjects = new ArrayList<>();
                                    for (int l = 0; l < enumArrayJsonArray.length(); l++) {
                                        JSONObject jsonObject1 = enumArrayJsonArray.getJSONObject(l);
                                        String value = jsonObject1.getString("value");
                                        String key = jsonObject1.getString("key");
                                        boolean isEnumSelected = false;

                                        if (selectedValueString.equalsIgnoreCase(value)) {
                                            isEnumSelected = true;
                                        }

                                        Enum enumObject = new Enum();
                                        enumObject.setKey(key);
                                        enumObject.setValue(value);
                                        enumObject.setSelected(isEnumSelected);
                                        enumsobjects.add(enumObject);
                                    }
                                    dynamicKeyOrderSchemaObject.setEnum(enumsobjects);
                                    dynamicKeyOrderSchemaObject.setMultiple(false);
                                }
                                else{
                                    isValuesExist = false;
                                }
                            }
                        }
                    } else if (jsonObject.getString("type").equalsIgnoreCase("radio")) {
                        // Radio works the same way over oneOf, marking the option whose value
                        // equals the stored string. Any failure drops the field.
                        try {
                            JSONArray oneOfArrayJsonArray = jsonObject.getJSONArray("oneOf");
                            String selectedValuesJsonArray = dataObject.getString(keysarray[j]);
                            if(oneOfArrayJsonArray != null && oneOfArrayJsonArray.length() > 0 && selectedValuesJsonArray!=null && selectedValuesJsonArray.length()>0) {
                                ArrayList<OneOf> oneOfObjects = new ArrayList<>();
                                for (int l = 0; l < oneOfArrayJsonArray.length(); l++) {
                                    JSONObject jsonObject1 = oneOfArrayJsonArray.getJSONObject(l);
                                    String value = jsonObject1.getString("value");
                                    String description = jsonObject1.getString("description");
                                    boolean isEnumSelected = false;
                                    if (selectedValuesJsonArray.equalsIgnoreCase(value)) {
                                        isEnumSelected = true;
                                    }
                                    OneOf oneOf = new OneOf();
                                    oneOf.setDescription(description);
                                    oneOf.setValue(value);
                                    oneOf.setSelected(isEnumSelected);
                                    oneOfObjects.add(oneOf);
                                }
                                dynamicKeyOrderSchemaObject.setOneOf(oneOfObjects);
                            }
                            else{
                                isValuesExist = false;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            isValuesExist = false;
                        }

                    } else if (jsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                        // Checkbox stores the value's string form, so true becomes "true". A
                        // missing key throws in get, and the outer catch drops the field.
                        dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysarray[j]) + "");
                    } else {
                        // File, image and all other types need a present, non-empty value whose
                        // text is not "null". JSON null also prints as "null", so it is dropped
                        // too.
                        if ((jsonObject.getString("type").equalsIgnoreCase("file") || jsonObject.getString("type").equalsIgnoreCase("image"))) {
                            if(dataObject.has(keysarray[j]) && dataObject.get(keysarray[j]) != null && dataObject.get(keysarray[j]).toString() != null && !dataObject.get(keysarray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysarray[j]).toString().length() > 0) {
                                dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysarray[j]) + "");
                            } else{
                                isValuesExist = false;
                            }
                        } else {
                            try {
                                if (dataObject.has(keysarray[j]) && dataObject.get(keysarray[j]) != null && dataObject.get(keysarray[j]).toString() != null && !dataObject.get(keysarray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysarray[j]).toString().length() > 0) {
                                    dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysarray[j]) + "");
                                } else{
                                    isValuesExist = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isValuesExist = false;
                            }
                        }
                    }
                    // Kept fields take the item's moduleType as title, and the schema's moduleId
                    // only when it equals the item's.
                    if (isValuesExist) {
                        dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                        if(schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))){
                            dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                        }
                        dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                // Fields are ordered by their schema order value, ascending.
                Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                    @Override
                    public int compare(DynamicKeyOrderSchemaObject lhs, DynamicKeyOrderSchemaObject rhs) {
                        return lhs.getOrder().compareTo(rhs.getOrder());
                    }

                });
                // The first "file" field whose value contains an image extension moves to the
                // front: orders 0 title, 1 text, 2 photo "a.png" become photo, title, text. The
                // extension may appear anywhere in the value. Fields of type "image" are not
                // moved.
                for(int l = 0; l < dynamicKeyOrderSchemaObjectsList.size(); l++) {
                    if(dynamicKeyOrderSchemaObjectsList.get(l).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(l).getKeyValue().toString().contains(".bmp"))) {
                        DynamicKeyOrderSchemaObject removeObject = dynamicKeyOrderSchemaObjectsList.remove(l);
                        dynamicKeyOrderSchemaObjectsList.add(0, removeObject);
                        break;
                    }
                }
                // Only items with at least one kept field become a row.
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
            }
        }
    }

    /**
     * Getting Json Data
     */

    private void getJsonData(JSONArray object, int position) {
        // Reset first, so a failure anywhere below leaves dataObject null, which tells
        // addDatatoObject to skip this item. The schema is always read from element 0 of
        // getSchemaJsonArray.
        dataObject = null;
        try {
            listItemJsonObject = (JSONObject) object.get(position);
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
     * Reads the field keys and picks firstSchemaOrder as the first key whose order is exactly 0.
     * Fields without an order count as -1 and never match. Errors are ignored and leave earlier
     * values in place, and if no field has order 0, firstSchemaOrder keeps what it had.
     */
    private void getschemaData() {
        try {
            JSONObject schemaJson = getSchemaJsonArray.getJSONObject(0).getJSONObject("format").getJSONObject("schema");
            schemakeysArray = getkeys(schemaJson);
            for (int j = 0; j < schemakeysArray.length; j++) {
                if (schemaJson.getJSONObject(schemakeysArray[j]).optInt("order", -1) == 0) {
                    firstSchemaOrder = schemakeysArray[j];
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects the keys in the order the JSONObject iterator returns them.
     */
    private String[] getkeys(JSONObject object) {
        Iterator iterator = object.keys();
        List keys = new ArrayList();
        while (iterator.hasNext()) {
            keys.add((String) iterator.next());
        }
        String[] keysArray = (String[]) keys.toArray(new String[keys.size()]);
        keysArray.toString();
        return keysArray;

    }

    /**
     * Keeps items whose data.Language array starts with the given language, ignoring case, plus
     * items with no Language field. Items without data are left out. A JSONException, such as a
     * Language value that is not an array, stops the loop and returns what was kept so far.
     */
    private JSONArray filterJSONBasedOnLanguage(JSONArray inputData, String selectedLanguage) {
        JSONArray selectedJsonArray = new JSONArray();
        try {
            for (int strCount = 0; strCount < inputData.length(); strCount++) {
                if (inputData.getJSONObject(strCount) != null && inputData.getJSONObject(strCount).has("data") && inputData.getJSONObject(strCount).get("data") != null) {
                    JSONObject jsonObject = inputData.getJSONObject(strCount).getJSONObject("data");
                    if (jsonObject.has("Language") && jsonObject.get("Language") != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Language");
                        if (jsonArray.getString(0) != null && jsonArray.getString(0).toLowerCase().equalsIgnoreCase(selectedLanguage.toLowerCase())) {
                            selectedJsonArray.put(inputData.get(strCount));
                        }
                    } else {
                        selectedJsonArray.put(inputData.get(strCount));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectedJsonArray;
    }

    /**
     * Keeps items whose data.endDate TimeUtil.isDateExpired reports as not expired, then sorts
     * them by data.startDate as plain strings. String order matches time order only when the
     * format puts the largest unit first with fixed widths. A missing startDate reads as "" and
     * sorts first. Items without data are dropped, and on error the result is empty.
     */
    private JSONArray sortJsonArray(JSONArray jsonArray) {
        JSONArray resArray = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                if (dataObject.has("data")) {
                    if (!TimeUtil.isDateExpired(dataObject.getJSONObject("data").optString("endDate"))) {
                        list.add(dataObject);
                    }
                }

            }
            Collections.sort(list, (a, b) -> {
                String aValue = new String();
                String bValue = new String();
                try {
                    aValue = a.getJSONObject("data").optString("startDate");
                    bValue = b.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return aValue.compareTo(bValue);
            });
            for (int i = 0; i < list.size(); i++)
                resArray.put(list.get(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resArray;
    }

    /**
     * Orders items by data.startDate as strings, the same comparison as sortJsonArray without the
     * expiry filter. Any exception returns the array built so far.
     */
    private JSONArray filterJSONBasedOnDate(JSONArray jsonArray) {
        JSONArray resArray = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<JSONObject>();
            list.addAll((Collection<? extends JSONObject>) jsonArray);
            Collections.sort(list, (a, b) -> {
                String aValue = new String();
                String bValue = new String();
                try {
                    aValue = a.getJSONObject("data").optString("startDate");
                    bValue = b.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return aValue.compareTo(bValue);
            });
            for (int i = 0; i < list.size(); i++)
                resArray.put(list.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resArray;
    }

    /**
     * Only the first result, WRITE_CALENDAR, is inspected. If it was denied with no rationale to
     * show, as after "don't ask again", a toast is shown. If it was granted, checkCalendarPermission
     * re-checks both permissions and asks again if either is still missing.
     */
    @RequiresApi(api = 23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_CALENDAR_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(DynamicDependantRecyclerviewActivity.this, getString(R.string.permission_calendar_denied), Toast.LENGTH_LONG).show();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCalendarPermission();
            }
        }
    }

    /**
     * With both calendar permissions granted, the adapter runs its calendar check and redraws.
     * Otherwise both permissions are requested and the adapter's isEventInCalendarChecked is set
     * false; a grant then comes back through onRequestPermissionsResult into this method.
     */
    public void checkCalendarPermission() {
        if (ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            if (dynamicRecyclerviewAapter != null) {
                dynamicRecyclerviewAapter.callCalendarChecking();
                dynamicRecyclerviewAapter.notifyDataSetChanged();
            }
        } else {
            ActivityCompat.requestPermissions(DynamicDependantRecyclerviewActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSIONS_CALENDAR_REQUEST_CODE);
            dynamicRecyclerviewAapter.isEventInCalendarChecked = false;
        }
    }

    /**
     * Request code 1 is the form started from the create button. RESULT_OK reloads from the first
     * page, the same reset as pull to refresh. The two calendar codes repeat the test in
     * checkCalendarPermission directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        dynamicRecyclerviewAapter.hideSwipe();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchLayout.setVisibility(View.GONE);
                    mCOntainerLayout.removeAllViews();
                    dynamicSubModulesClass = new DynamicSubModulesClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject, (showOther));
                    dynamicDependantFormsClass =  new DynamicDependantFormsClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject,DynamicDependantRecyclerviewActivity.this);
                    dashbpoardsectionwitcategory.clear();
                    dashbpoardsectionwithoutcategory.clear();
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = new JSONArray();
                    dupcmsContentJsonArray = new JSONArray();
                    searchText.setText("");
                    callViewTypeListDataAPI("cmscontent");
                }
                break;
            case CALENDAR_REQUEST_CODE:
                if (ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    dynamicRecyclerviewAapter.callCalendarChecking();
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                } else {
                    ActivityCompat.requestPermissions(DynamicDependantRecyclerviewActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSIONS_CALENDAR_REQUEST_CODE);
                    dynamicRecyclerviewAapter.isEventInCalendarChecked = false;
                }
                break;
            case EVENT_DETAILS_REQUEST_CODE:
                if (ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DynamicDependantRecyclerviewActivity.this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    dynamicRecyclerviewAapter.callCalendarChecking();
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                } else {
                    ActivityCompat.requestPermissions(DynamicDependantRecyclerviewActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSIONS_CALENDAR_REQUEST_CODE);
                    dynamicRecyclerviewAapter.isEventInCalendarChecked = false;
                }
                break;
        }
    }

    /**
     * Required by Utilities.RetryListener; nothing is done here.
     */
    @Override
    public void retry() {


    }

    /**
     * The server total reported on the items, taken from the last row in onSuccess. Starting at 0
     * makes isLastPage true until the first rows are built, so no paging happens before then.
     */
    private int totalCount=0;

    /**
     * Reloads from the first page when a broadcast names this section's id as moduleId or
     * parentModuleId, compared ignoring case. Broadcasts for other modules are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isParentModuleTypeId = false, isModuleId = false;
            if (intent.hasExtra("parentModuleId") && dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) {
                isParentModuleTypeId = true;
            }

            if (intent.hasExtra("moduleId") && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId"))) {
                isModuleId = true;
            }

            if (isParentModuleTypeId || isModuleId) {
                try {
                    dynamicRecyclerviewAapter.hideSwipe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject, (showOther));
                dynamicDependantFormsClass =  new DynamicDependantFormsClass(DynamicDependantRecyclerviewActivity.this, dynamicSectionObject,DynamicDependantRecyclerviewActivity.this);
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

    /**
     * When opened from a notification, back goes to the dashboard instead of the previous screen;
     * otherwise the activity closes with a slide-out animation.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getIntent().hasExtra("is_from_notification")) {
                navigateToDashboard(DynamicDependantRecyclerviewActivity.this);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The receiver is unregistered before super.onDestroy. A failure, such as after a registration
     * that failed in onCreate, is caught.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
