/*
 * Shows one dashboard section as a searchable, pageable list of content items whose fields are
 * laid out by a form schema fetched from the server. Each load first requests a page of content
 * and appends it to cmsContentJsonArray, then requests the schema. A non-empty schema response
 * turns every loaded item into a row of typed field objects, sorted by schema order, in the row
 * list that the adapter shares. Scrolling to the end adds a placeholder row and requests the next
 * page with a search-after cursor, and the whole row list is rebuilt from all loaded items after
 * that page's schema response. Typing three or more characters filters the loaded items on the
 * schema field whose order is 0, after a short debounce. Pull-to-refresh, a successful form
 * submission and a matching broadcast all clear the same state and reload from the first page,
 * while setSubModules ends each load by rebuilding the sub-module views, the search bar and the
 * create button.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Receives both content and schema replies through DynamicRecyclerCallback, and the dependant-form
 * lists through DynamicDependantFormsClassCallback. Most state sits in fields shared by the
 * request callbacks, the search runnable, the scroll listener and the broadcast receiver, so a
 * change to one of these fields affects all of those paths.
 */
public class DynamicCityContactsActivity extends BaseAppActivity
        implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback {
    public final int PERMISSIONS_CALENDAR_REQUEST_CODE = 201;
    public final int CALENDAR_REQUEST_CODE = 301;
    /**
     * Filled by sendDependantFormsListWithCategories and emptied before every reload, so entries
     * from an earlier load are not kept.
     */
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    /**
     * Dependant forms reported through sendDependantFormsList. When this list is non-empty, the
     * create button passes it to the form screen as the dependantform extra. Every reload path
     * clears it.
     */
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    /**
     * Drawable and text placed in mNoDataFoundTV. The text is rebuilt from the section title in
     * many places: a title "Contacts" gives "No contacts available !", and an empty or null title
     * gives the generic text.
     */
    public Drawable noItemsDrawable;
    public String noItemsText;
    /**
     * Section being shown, read from the launching intent. Its id scopes every request and every
     * matching broadcast. Its uiType and citizen flags choose the sorting, the paging cursor, the
     * create-button rule and the search-bar rule.
     */
    public DashboardSectionsResponse dynamicSectionObject;
    /**
     * Items the rows are currently built from. It grows by one page per content response and is
     * replaced by a filtered array while a search is active.
     */
    public JSONArray cmsContentJsonArray = new JSONArray();
    /**
     * Full set of loaded items. After each non-empty schema response it is the same instance as
     * cmsContentJsonArray. Search filters from it and restores from it.
     */
    public JSONArray dupcmsContentJsonArray = new JSONArray();
    private ShimmerFrameLayout shimmerFrameLayout;
    private DynamicRecyclerviewAapter dynamicRecyclerviewAapter;
    private LinearLayout mCOntainerLayout, searchLayout;
    private EditText searchText;
    private String searchTextChars;
    private ImageView mImageClear;
    private FloatingActionButton mCreateContentFab;
    private RecyclerView mDynamicRecyclerView;
    private ViewGroup mainLayout;
    private PeltaliaTextView mNoDataFoundTV, mTitleTV;
    private List<DynamicRecyclerViewResponse> dynamicRecyclerViewResponses;
    /**
     * Schema array from the last non-empty schema response, where index 0 supplies the field
     * definitions. It stays null until the first schema arrives, and the create button checks for
     * that before opening the form.
     */
    private JSONArray getSchemaJsonArray;
    /**
     * Per-item scratch state. getJsonData writes these for one item and addDatatoObject reads them
     * right after, so the two calls must stay paired inside the item loop.
     */
    private JSONObject schemaFormatObject, schemaJsonObject, schemaObject, dataObject, listItemJsonObject;
    /**
     * schemakeysArray holds the keys of the schema's field map in JSONObject iteration order. A
     * row holds one field per key that yields something to show.
     */
    private String[] keysArray, schemakeysArray;
    /**
     * Trimmed search text from the previous keystroke. The watcher schedules filtering only when
     * this held two or more characters.
     */
    private String previousSearchText;
    /**
     * Key of the schema field whose order is 0. It is the only field search matches against, and
     * it stays null until a schema with such a field arrives.
     */
    private String firstSchemaOrder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean showOther;
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    private DynamicSubModulesClass dynamicSubModulesClass;
    /**
     * True when any citizen flag is set. Content requests then add the stored user id to the where
     * clause, so only that user's items are listed.
     */
    private boolean isUserSpecific;
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * One inner list per displayed row. The adapter holds this same instance, so the list is only
     * cleared and changed in place and never reassigned. While a page loads, its last entry is an
     * empty list that stands for the loading row.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;

    /**
     * Server's _total_count, read from the last row after each schema response. isLastPage
     * compares the row count against it.
     */
    private int totalCount = 0;
    /**
     * First _search_after value of the last item in the latest non-empty content page. It is the
     * paging cursor only for uiType 12, whose rows are reordered locally.
     */
    private String lastPageSearchAfter;
    private final int EVENT_DETAILS_REQUEST_CODE = 401;
    /**
     * Debounces search: each qualifying keystroke cancels the pending runnable and reposts it 50
     * ms later, so only the last keystroke of a quick burst filters.
     */
    private Handler searchHandler = new Handler();
    // Filters the list by the first schema field once more than two characters are typed,
    // otherwise restores the full list.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                // The watcher already trimmed searchTextChars, so this test is a length check.
                // "abc" or " abc " filters, while "ab" takes the else branch and restores the full
                // list.
                if (searchTextChars != null && searchTextChars.length() > 0 && searchTextChars.toString().trim() != null && searchTextChars.toString().trim().length() > 2) {
                    JSONArray jsonArray = new JSONArray();
                    // Filtering always starts from the full set and never from the current
                    // filtered array, so both narrowing and widening a query see every loaded
                    // item.
                    for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {

                        try {
                            JSONObject jsonObject = dupcmsContentJsonArray.getJSONObject(i);
                            JSONObject object = null;
                            if (jsonObject != null) {
                                object = jsonObject.getJSONObject("data");

                                // Without a search field from the schema no item is added, so
                                // every query ends in the no-results state.
                                if (object != null && firstSchemaOrder != null && firstSchemaOrder.length() > 0) {
                                    try {
                                        // Case-insensitive substring match on that one field. For
                                        // example, "road" matches "Main Road". An item that lacks
                                        // the field throws in getString and is left out.
                                        if (object.getString(firstSchemaOrder).toLowerCase().contains(searchTextChars.trim().toLowerCase())) {

                                            jsonArray.put(jsonObject);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Rows are rebuilt from scratch for the matching items. The adapter sees the
                    // result through the shared list and the full notify below.
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    // Only the displayed array is swapped. dupcmsContentJsonArray keeps every
                    // loaded item for the next query.
                    cmsContentJsonArray = jsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();

                    // An empty result shows the no-search-results text and drawable in place of
                    // the list.
                    if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
                        noItemsText = getString(R.string.no_search_results_found);
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);
                    } else {
                        // With matches, the message goes back to the section default, so a later
                        // empty state does not show the search message.
                        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                            noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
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
                    // Two or fewer characters: all loaded items are shown again and the section's
                    // usual empty message is restored.
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = dupcmsContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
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

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_recyclerview);
        try {
            // Registered once here and unregistered in onDestroy. Registration errors are just
            // logged.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults used until initViews knows the section title.
        noItemsText = "No items available";
        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
        // Order matters here. getIntentData sets dynamicSectionObject, which initViews and initUI
        // read, and initUI builds the adapter that the first request's callbacks update.
        getIntentData();
        initViews();
        initUI();
        // First content page. Its success response triggers the schema request.
        callViewTypeListDataAPI("cmscontent");
        // Both helpers are built after the request is sent. setSubModules reads
        // dynamicSubModulesClass inside a runnable posted one second later, not at the time it is
        // called.
        dynamicSubModulesClass = new DynamicSubModulesClass(DynamicCityContactsActivity.this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicCityContactsActivity.this, dynamicSectionObject, this);
    }

    /**
     * Accepts the section either as a Serializable DashboardSectionsResponse extra or as its JSON
     * text, which Gson parses. If the extra is absent, dynamicSectionObject stays null. showOther
     * is set to false here, and that value goes to every DynamicSubModulesClass this activity
     * builds.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
            if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
            } else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {
                Gson gson = new Gson();
                dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
            }
        }
        showOther = false;
    }

    /**
     * Binds the views, then wires the clear button and the search watcher, and finally fills the
     * title and the empty-state message from the section.
     */
    private void initViews() {
        // The notification icon needs a logged-in user and the build flag. For guests it is always
        // off.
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
        mTitleTV = (PeltaliaTextView) findViewById(R.id.title);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mImageClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher below. If a filter was applied, the posted
                // runnable then restores the full list.
                searchText.setText("");
            }
        });

        // Same rule that setSubModules applies again after each load.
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
                searchTextChars = s.toString().trim();
                // Filtering is scheduled only when the previous text held at least two characters.
                // Typing a, b, c: the first two keystrokes only reset the message, and the third
                // (previous "ab") posts the runnable. Deleting from "abc" to "ab" also posts it,
                // and the runnable restores the full list because "ab" has fewer than three
                // characters.
                if (previousSearchText != null && previousSearchText.length() > 1) {
                    if (searchTextChars == null && searchText.length() < 1) {
                        dynamicKeyOrderSchemaObjectsArrArrList.clear();
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        addDatatoObject(cmsContentJsonArray, schemakeysArray);
                        dynamicRecyclerviewAapter.notifyDataSetChanged();

                    } else {
                        searchHandler.removeCallbacks(runnable);
                        searchHandler.postDelayed(runnable, 50);
                    }
                } else {
                    // While the text is too short to search, only the empty-state message returns
                    // to the section default.
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }
                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                }
                // Stored for the next keystroke's check above.
                previousSearchText = searchTextChars;
                // The clear button shows only while the field has text.
                if (s != null && s.length() > 0) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else
                    mImageClear.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
        // The title is shown in upper case, while the empty-state text uses it in lower case.
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle() != null ? dynamicSectionObject.getTitle().toUpperCase() : "");

            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }


            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);

        }
    }

    private JSONArray filterJSONBasedOnLanguage(JSONArray cmsContentJsonArrayNew, String language) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < cmsContentJsonArrayNew.length(); i++) {
                if (cmsContentJsonArrayNew.getJSONObject(i) != null && cmsContentJsonArrayNew.getJSONObject(i).has("data") && cmsContentJsonArrayNew.getJSONObject(i).get("data") != null) {
                    JSONObject jsonObject = cmsContentJsonArrayNew.getJSONObject(i).getJSONObject("data");
                    if (jsonObject.has("Language") && jsonObject.get("Language") != null) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("Language");
                        if (jsonArray1.getString(0) != null && jsonArray1.getString(0).toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                            jsonArray.put(cmsContentJsonArrayNew.get(i));
                        }
                    } else {
                        jsonArray.put(cmsContentJsonArrayNew.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return jsonArray;
    }

    /**
     * Stops paging once the row count reaches the server total, or while a page is already
     * loading. Example: with totalCount 45, 40 rows and no request in flight, this returns false
     * and the scroll listener may fetch.
     */
    public boolean isLastPage() {
        return dynamicKeyOrderSchemaObjectsArrArrList.size() >= totalCount || dynamicRecyclerviewAapter.isLoading;
    }

    /**
     * Sets up pull-to-refresh, the create button, the adapter and end-of-list paging. It must run
     * after initViews, which binds the views used here.
     */
    private void initUI() {
        mImageClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDynamicRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh discards every loaded item, row and dependant form, builds both helpers
        // again and reloads from the first page. The search bar stays hidden until setSubModules
        // decides again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mCOntainerLayout.removeAllViews();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicCityContactsActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicCityContactsActivity.this, dynamicSectionObject, DynamicCityContactsActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent");
                searchLayout.setVisibility(View.GONE);

            }
        });
        // Opens the form for a new item. It needs a network connection and a loaded schema:
        // offline the tap does nothing, and without a schema a toast explains why.
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isOnline(getApplicationContext())) {
                    if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                        // A guest goes through showLoginDialog, which receives the form extras and
                        // the target class name. What happens after login is decided inside
                        // showLoginDialog.
                        if (!getAppPreferences().isUserAlreadyLoggedIn(DynamicCityContactsActivity.this)) {
                            Intent intent = new Intent();
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                intent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            }
                            intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                            showLoginDialog("dynamicCOntent", intent);
                        } else {
                            Intent intent = new Intent(DynamicCityContactsActivity.this, DynamicFormActivity.class);
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {

                                intent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            }

                            // onActivityResult checks request code 1 to reload after a successful
                            // submission.
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Utilities.showToast(DynamicCityContactsActivity.this, getString(R.string.schema_not_defined_for_this_module));
                    }
                }
            }
        });
        // The adapter shares the row list instance and also receives the uiType and the citizen
        // update and delete flags.
        dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), this, getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);

        // Requests the next page when the end of the list is on screen, the list holds at least
        // one full page and no load is pending. If API_LIMIT were 20, then with 20 items, first
        // visible position 14 and 6 children on screen, 14 + 6 >= 20 triggers a request.
        mDynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // The totalItemCount >= API_LIMIT check stops a list shorter than one page
                    // from asking for more.
                    if (!isLastPage() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0 && totalItemCount >= APIConstants.API_LIMIT) {

                        // The cursor comes from the last row. Every field of a row carries that
                        // item's _search_after, so the first field's first value is used as the
                        // cursor. uiType 12 rows are ordered by start date, so there the cursor
                        // comes from the last item the server sent.
                        ArrayList<DynamicKeyOrderSchemaObject> lastChildDynamicKeyOrderSchemaObjectList = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1);
                        if (lastChildDynamicKeyOrderSchemaObjectList != null && lastChildDynamicKeyOrderSchemaObjectList.size() > 0) {
                            if (dynamicSectionObject.getUiType() == 12 && lastPageSearchAfter != null) {
                                callViewTypeListDataAPI("cmscontent", lastPageSearchAfter);
                            } else if (lastChildDynamicKeyOrderSchemaObjectList.get(0).get_search_after() != null && lastChildDynamicKeyOrderSchemaObjectList.get(0).get_search_after().size() > 0) {
                                callViewTypeListDataAPI("cmscontent", lastChildDynamicKeyOrderSchemaObjectList.get(0).get_search_after().get(0));
                            }

                        }
                    }
                }
            }
        });
        // The list's own size does not depend on its contents, and up to 20 off-screen row views
        // are kept for reuse while scrolling.
        mDynamicRecyclerView.setHasFixedSize(true);
        mDynamicRecyclerView.setItemViewCacheSize(20);
        mDynamicRecyclerView.setDrawingCacheEnabled(true);
        mDynamicRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the form (request code 1) reloads. It resets the same
        // state as pull-to-refresh and fetches the first page again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mCOntainerLayout.removeAllViews();
            dynamicSubModulesClass = new DynamicSubModulesClass(DynamicCityContactsActivity.this, dynamicSectionObject, showOther);
            dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicCityContactsActivity.this, dynamicSectionObject, this);
            dashbpoardsectionwitcategory.clear();
            dashbpoardsectionwithoutcategory.clear();
            dynamicKeyOrderSchemaObjectsArrArrList.clear();
            searchLayout.setVisibility(View.GONE);
            cmsContentJsonArray = new JSONArray();
            dupcmsContentJsonArray = new JSONArray();
            searchText.setText("");
            callViewTypeListDataAPI("cmscontent");
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When the screen was opened from a notification, back goes to the dashboard.
            // Otherwise the activity closes normally with a slide-out animation.
            if (getIntent().hasExtra("is_from_notification")) {
                navigateToDashboard(this);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles both replies of a load. Type "cmscontent" means a content page, and any other type
     * is treated as the schema. A content reply always requests the schema next. Only a non-empty
     * schema reply builds rows and updates totalCount, and both schema branches end in
     * setSubModules, so each page takes two requests.
     */
    @Override
    public void onSuccess(JSONArray jsonArray, String type) {

        // Empty or missing array: the empty-state message is reset before the code branches on
        // type.
        if (jsonArray == null || jsonArray.length() <= 0) {
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }

            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);
            // An empty content response keeps the items already loaded and still loads the
            // schema. The schema is needed for the create button and the sub-module views.
            if (type.equalsIgnoreCase("cmscontent")) {
                cmsContentJsonArray = dupcmsContentJsonArray;
                callViewTypeListDataAPI("getschema");
            } else {

                // An empty schema reply keeps the previous schema. Sub-modules are shown with main
                // data only when items and a schema are both already loaded.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                    setSubModules(true);
                } else {
                    mDynamicRecyclerView.setVisibility(View.GONE);

                    setSubModules(false);
                }

            }
        } else {
            if (type.equalsIgnoreCase("cmscontent")) {
                // Appends instead of replacing, so pages accumulate. An item that cannot be read
                // is logged and skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        cmsContentJsonArray.put(jsonArray.getJSONObject(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Stored for uiType 12 paging. If the last item lacks _search_after, the
                    // previous cursor stays.
                    lastPageSearchAfter = jsonArray.getJSONObject(jsonArray.length() - 1).getJSONArray("_search_after").getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNoDataFoundTV.setVisibility(View.GONE);
                if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                    noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }


                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);

                // Rows are not built here. They wait for the schema that defines each field.
                callViewTypeListDataAPI("getschema");
            } else {
                // Replaces the stored schema with this reply.
                getSchemaJsonArray = jsonArray;

                if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                    noItemsText = "No " + (dynamicSectionObject.getTitle()).toLowerCase() + " available !";
                } else {
                    noItemsText = "No items available";
                }


                noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                mNoDataFoundTV.setText(noItemsText);


                mNoDataFoundTV.setVisibility(View.GONE);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);


                // Also caches the schema text under the lower-cased "<title> form" key. For
                // example, a title "Contacts" gives the key "contacts form".
                AppPreferences appPreferences = new AppPreferences();
                appPreferences.setStringValue(getApplicationContext(),
                        (dynamicSectionObject.getTitle() + " form").toLowerCase(), getSchemaJsonArray.toString());
                // Sets the search field and schemakeysArray, which addDatatoObject is passed
                // below.
                getschemaData();
                // Clearing first means every page is rebuilt from all loaded items. This also
                // removes the empty placeholder row that a paged request added.
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                // For uiType 12, expired items are dropped and the rest are ordered by start date
                // before rows are built. This runs after every page, so later pages join the same
                // order.
                if (dynamicSectionObject.getUiType() == 12) {
                    cmsContentJsonArray = sortJsonArray(cmsContentJsonArray);
                }
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {

                    try {

                        // Clears the loading flag set by the paged request, so isLastPage and
                        // onFailure treat the page as finished.
                        if (dynamicRecyclerviewAapter.isLoading) {
                            dynamicRecyclerviewAapter.isLoading = false;
                            int position = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                            dynamicKeyOrderSchemaObjectsArrArrList.remove(position);
                            dynamicRecyclerviewAapter.notifyItemRemoved(position);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // From here both fields refer to the same array, which is the full set that
                    // search filters from.
                    dupcmsContentJsonArray = cmsContentJsonArray;
                    addDatatoObject(dupcmsContentJsonArray, schemakeysArray);
                }
                if (dynamicKeyOrderSchemaObjectsArrArrList != null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {
                    // Each field of a row carries its item's _total_count, so the total is read
                    // from the last row's first field.
                    totalCount = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1).get(0).get_total_count();
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                    setSubModules(true);
                } else {
                    // No row could be built, so the list is hidden and sub-modules are shown
                    // without main data.
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    setSubModules(false);
                }
            }
        }
    }

    /**
     * Turns each item into one row of field objects, one per schema key that yields a value, then
     * sorts the row by schema order. The keysArray parameter receives the schema keys, so the loop
     * walks the schema and not the item's data. A row with no fields is not added, so there can be
     * fewer rows than items.
     */
    private void addDatatoObject(JSONArray jsonArray, String[] keysArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            // Loads this item, its data, its meta fields and the first schema into the scratch
            // fields read below.
            getJsonData(jsonArray, i);

            for (int j = 0; j < keysArray.length; j++) {
                try {
                    // Each field starts from its schema entry. If description, order, required,
                    // type or elementKey is missing, or the item lacks _search_after or
                    // _total_count, the call throws and only this field is skipped.
                    JSONObject jsonObject = (JSONObject) schemaObject.get(keysArray[j]);
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(keysArray[j]);
                    dynamicKeyOrderSchemaObject.setDescription(jsonObject.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(jsonObject.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(jsonObject.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(jsonObject.getString("type"));
                    // Every field carries its item's paging cursor and total, which the scroll
                    // listener and totalCount read back from the row.
                    ArrayList<String> searchAfterValues = new ArrayList<>();
                    JSONArray jsonArray1 = listItemJsonObject.getJSONArray("_search_after");
                    for (int a = 0; jsonArray1 != null && a <= jsonArray1.length() - 1; a++) {
                        searchAfterValues.add(jsonArray1.getString(a));
                    }
                    dynamicKeyOrderSchemaObject.set_search_after(searchAfterValues);
                    dynamicKeyOrderSchemaObject.set_total_count(listItemJsonObject.getInt("_total_count"));
                    if (listItemJsonObject != null && listItemJsonObject.has("userId")) {
                        dynamicKeyOrderSchemaObject.setUserId(listItemJsonObject.getString("userId"));
                    }
                    if (listItemJsonObject != null && listItemJsonObject.has("id")) {
                        dynamicKeyOrderSchemaObject.setId(listItemJsonObject.getString("id"));
                    }
                    dynamicKeyOrderSchemaObject.setElementKey(jsonObject.getString("elementKey"));

                    // Each type branch decides whether the field has something to show. The field
                    // joins the row only when shouldAdd is set.
                    boolean shouldAdd = false;
                    // A labelView field shows its key name as its text and is added whatever the
                    // item's data holds.
                    if (jsonObject.getString("elementKey").equalsIgnoreCase("labelView")) {
                        dynamicKeyOrderSchemaObject.setKeyValue(keysArray[j]);
                        shouldAdd = true;
                    } else if (jsonObject.getString("type").equalsIgnoreCase("location") || jsonObject.getString("type").equalsIgnoreCase("map")) {
                        // Location is either an object with latitude/longitude or a "lat,lng" string
                        try{
                            JSONObject jsonObject1 = dataObject.getJSONObject(keysArray[j]);
                            dynamicKeyOrderSchemaObject.setLatitude(jsonObject1.getDouble("latitude"));
                            dynamicKeyOrderSchemaObject.setLongitude(jsonObject1.getDouble("longitude"));
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                            shouldAdd=true;
                        }catch (Exception ex){
                            try {
                                String location = dataObject.getString(keysArray[j]);
                                String[] latLngArr = location.split(",");
                                // A string value such as "12.5,77.25" gives latitude 12.5 and
                                // longitude 77.25. A value without a comma, or with a part that is
                                // not a number, throws and the field is dropped.
                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(latLngArr[0]));
                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(latLngArr[1]));
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                                shouldAdd = true;
                            }catch (Exception ex2){
                                ex2.printStackTrace();

                            }
                        }

                    } else if (jsonObject.getString("type").equalsIgnoreCase("select")) {
                        // Select fields copy every schema enum option and mark an option selected
                        // when the item's value matches it, ignoring case. An array value makes
                        // the field multiple and can select several options, while a string
                        // selects at most one. Nothing is added when the key is missing or when
                        // the option list or the selection is empty.
                        try {
                            if (dataObject.has(keysArray[j])) {
                                JSONArray enumArray = jsonObject.getJSONArray("enum");
                                if (dataObject.get(keysArray[j]) instanceof JSONArray) {
                                    JSONArray selectedDataBases = dataObject.getJSONArray(keysArray[j]);
                                    if (enumArray != null && enumArray.length() > 0 && selectedDataBases != null && selectedDataBases.length() > 0) {
                                        ArrayList<Enum> loadValues = new ArrayList<>();
                                        for (int a = 0; a < enumArray.length(); a++) {
                                            JSONObject enumObject = enumArray.getJSONObject(a);
                                            String value = enumObject.getString("value");
                                            String key = enumObject.getString("key");
                                            boolean isSelected = false;

                                            // Example: with options A, B and C and data ["b","c"],
                                            // B and C are marked selected.
                                            for (int b = 0; b < selectedDataBases.length(); b++) {
                                                if (selectedDataBases.getString(b).equalsIgnoreCase(value)) {
                                                    isSelected = true;
                                                    break;
                                                }
                                            }
                                            Enum enum1 = new Enum();
                                            enum1.setKey(key);
                                            enum1.setValue(value);
                                            enum1.setSelected(isSelected);
                                            loadValues.add(enum1);
                                        }
                                        dynamicKeyOrderSchemaObject.setEnum(loadValues);
                                        dynamicKeyOrderSchemaObject.setMultiple(true);
                                        shouldAdd = true;
                                    }
                                } else {
                                    String selectedData = dataObject.getString(keysArray[j]);
                                    if (enumArray != null && enumArray.length() > 0 && selectedData != null && selectedData.length() > 0) {
                                        ArrayList<Enum> loadValues = new ArrayList<>();
                                        for (int a = 0; a < enumArray.length(); a++) {
                                            JSONObject enumObject = enumArray.getJSONObject(a);
                                            String value = enumObject.getString("value");
                                            String key = enumObject.getString("key");
                                            boolean isSelected = selectedData.equalsIgnoreCase(value);
                                            Enum enum1 = new Enum();
                                            enum1.setKey(key);
                                            enum1.setValue(value);
                                            enum1.setSelected(isSelected);
                                            loadValues.add(enum1);
                                        }
                                        dynamicKeyOrderSchemaObject.setEnum(loadValues);
                                        dynamicKeyOrderSchemaObject.setMultiple(false);
                                        shouldAdd = true;
                                    }

                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.getString(keysArray[j]));
                        }
                    } else if (jsonObject.getString("type").equalsIgnoreCase("radio")) {
                        try {
                            // Radio fields take their options from oneOf and use each option's
                            // description as its label. The field is dropped when the item has no
                            // value or the schema has no options.
                            JSONArray oneOfArray = jsonObject.getJSONArray("oneOf");
                            String selectedData = dataObject.getString(keysArray[j]);


                            if (oneOfArray != null && oneOfArray.length() > 0 && selectedData != null && selectedData.length() > 0) {
                                ArrayList<OneOf> loadValues = new ArrayList<>();
                                for (int a = 0; a < oneOfArray.length(); a++) {
                                    JSONObject enumObject = oneOfArray.getJSONObject(a);
                                    String value = enumObject.getString("value");
                                    String key = enumObject.getString("description");
                                    boolean isSelected = selectedData.equalsIgnoreCase(value);
                                    OneOf enum1 = new OneOf();
                                    enum1.setDescription(key);
                                    enum1.setValue(value);
                                    enum1.setSelected(isSelected);
                                    loadValues.add(enum1);
                                }

                                dynamicKeyOrderSchemaObject.setOneOf(loadValues);
                                shouldAdd = true;
                            } else {
                                shouldAdd = false;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            shouldAdd = false;
                        }
                    } else if (jsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                        // A checkbox is added whenever the item has the key, with its value turned
                        // into text, so true becomes "true". A missing key throws in get and drops
                        // the field.
                        shouldAdd = true;
                        dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysArray[j]) + "");
                    } else if (jsonObject.getString("type").equalsIgnoreCase("file")) {
                        // File, image and all other types are added only with a non-empty value. A
                        // JSON null prints as "null", and that text counts as empty.
                        if (dataObject.has(keysArray[j]) && dataObject.get(keysArray[j]) != null && dataObject.get(keysArray[j]).toString() != null && !dataObject.get(keysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[j]).toString().length() > 0) {
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysArray[j]) + "");
                            shouldAdd = true;
                        } else {
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                            shouldAdd = false;
                        }
                    } else if (jsonObject.getString("type").equalsIgnoreCase("image")) {
                        if (dataObject.has(keysArray[j]) && dataObject.get(keysArray[j]) != null && dataObject.get(keysArray[j]).toString() != null && !dataObject.get(keysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[j]).toString().length() > 0) {
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysArray[j]) + "");
                            shouldAdd = true;
                        } else {
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                            shouldAdd = false;
                        }
                    } else {
                        if (dataObject.has(keysArray[j]) && dataObject.get(keysArray[j]) != null && dataObject.get(keysArray[j]).toString() != null && !dataObject.get(keysArray[j]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[j]).toString().length() > 0) {
                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(keysArray[j]) + "");
                            shouldAdd = true;
                        } else {
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                            shouldAdd = false;
                        }
                    }
                    // The title is the item's moduleType. moduleId is set only when the item and
                    // the schema belong to the same module.
                    dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                    if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                        dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                    }
                    if (shouldAdd) {
                        dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                // Sorted by schema order, so the field with the lowest order value comes first in
                // the row.
                Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                    @Override
                    public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                        return (o1.getOrder()).compareTo(o2.getOrder());
                    }
                });

                // Moves the first image file field to the top of the item
                for (int a = 0; a < dynamicKeyOrderSchemaObjectsList.size(); a++) {
                    // The test is a substring match on the value, so a file "photo.png" with order
                    // 3 becomes the first field. Only the first such file is moved.
                    if (dynamicKeyOrderSchemaObjectsList.get(a).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".jpg") ||
                            dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".jpeg") ||
                            dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".png") ||
                            dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".img") ||
                            dynamicKeyOrderSchemaObjectsList.get(a).getKeyValue().toString().contains(".bmp"))) {
                        DynamicKeyOrderSchemaObject s = dynamicKeyOrderSchemaObjectsList.remove(a);
                        dynamicKeyOrderSchemaObjectsList.add(0, s);
                        break;
                    }
                }

                // Rows are only appended here, so callers clear the shared list first when they
                // rebuild.
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // A failed paged request leaves the sub-modules view and the loaded list as they are and
        // only drops its loading row. Only a first-page failure rebuilds it without main data.
        if (!dynamicRecyclerviewAapter.isLoading) {
            setSubModules(false);
        } else {
            dynamicRecyclerviewAapter.isLoading = false;
            int position = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
            dynamicKeyOrderSchemaObjectsArrArrList.remove(position);
            dynamicRecyclerviewAapter.notifyItemRemoved(position);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // First-page failure: the shimmer stops and the no-data text replaces the list.
        // setSubModules(false), queued above, changes these views again one second later.
        try {
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            mDynamicRecyclerView.setVisibility(View.GONE);
            mNoDataFoundTV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            swipeRefreshLayout.setRefreshing(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a first-page request. For "cmscontent" it shows the shimmer, hides the list and the
     * empty text, and asks for this module's items, newest lastUpdated first, up to API_LIMIT,
     * with an empty search-after list. Any other type fetches the module's schema. Offline nothing
     * is sent, and only the refresh spinner stops.
     */
    public void callViewTypeListDataAPI(String type) {
        if (Utilities.isOnline(this)) {
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            if (type.equalsIgnoreCase("cmscontent")) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmerAnimation();
                mDynamicRecyclerView.setVisibility(View.GONE);
                mNoDataFoundTV.setVisibility(View.GONE);
                // Citizen modules list only the logged-in user's items.
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                ArrayList<String> loadvalues = new ArrayList<>();
                dynamicRecyclerRequest.setSearchafter(loadvalues);
                // This activity is passed to the controller, and its onSuccess tells the two
                // replies apart by the "cmscontent" or "getschema" type.
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");

            }
        } else {
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Requests the next page after the given search-after cursor. Sets isLoading and appends an
     * empty row to the shared row list before the request, so the adapter can show a loading row
     * at the end. Both are undone in onSuccess, onFailure or setSubModules, which reset isLoading
     * and remove the last row.
     */
    public void callViewTypeListDataAPI(String type, String searchAfter) {
        // Offline no placeholder is added, and isLoading keeps its value.
        if (Utilities.isOnline(this)) {
            dynamicRecyclerviewAapter.isLoading = true;
            ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectArrayList = new ArrayList<>();
            // The placeholder is an empty inner list. The clear in onSuccess before rows are
            // rebuilt also removes it.
            dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectArrayList);
            dynamicRecyclerviewAapter.notifyDataSetChanged();
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            if (type.equalsIgnoreCase("cmscontent")) {
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                // The one cursor value is sent as the search-after list. Unlike the first page, no
                // shimmer is shown.
                List<String> searchafterList = new ArrayList<>();
                searchafterList.add(searchAfter);
                dynamicRecyclerRequest.setSearchafter(searchafterList);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                new DynamicRecyclerViewController(this).getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");

            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the item at the given position into the scratch fields: the item, its data object, the
     * first schema's field map and the keys of both. It also starts an empty field list for the
     * item.
     */
    private void getJsonData(JSONArray jsonArray, int position) {
        try {
            listItemJsonObject = (JSONObject) jsonArray.get(position);
            // Only the first schema in the reply is used.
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
     * Returns the object's keys in its iteration order. An empty object gives an empty array.
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator<String> stringIterator = jsonObject.keys();
        List<String> keys = new ArrayList<String>();
        while (stringIterator.hasNext()) {
            keys.add(stringIterator.next());
        }
        String[] keysArray = keys.toArray(new String[keys.size()]);
        keysArray.toString();
        return keysArray;
    }

    @Override
    public void retry() {

    }

    /**
     * Picks the search field: the first schema key, in iteration order, whose order is 0. It also
     * sets schemakeysArray. If no key has order 0, firstSchemaOrder keeps its earlier value.
     */
    private void getschemaData() {
        try {
            JSONObject jsonObject = getSchemaJsonArray.getJSONObject(0).getJSONObject("format").getJSONObject("schema");
            schemakeysArray = getkeys(jsonObject);
            for (int a = 0; a < schemakeysArray.length; a++) {
                int order = jsonObject.getJSONObject(schemakeysArray[a]).getInt("order");
                if (order == 0) {
                    firstSchemaOrder = schemakeysArray[a];
                    break;
                }
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Finishes a load one second later. It rebuilds the sub-module container, shows the no-data
     * text if the sub-module view asks for it, stops the shimmer and the refresh spinner, and sets
     * the search bar and the create button. It runs after every first-page failure and every
     * schema reply.
     */
    private void setSubModules(boolean hasMainData) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mCOntainerLayout.removeAllViews();
                // hasMainData tells the sub-module view whether the main list has rows. The view's
                // answer decides whether the no-data text shows.
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(hasMainData);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
                    mNoDataFoundTV.setVisibility(View.VISIBLE);
                    // For uiTypes 42, 14 and 43 the shimmer stays one more second, so the spinner
                    // stops two seconds after the call, and the search bar is always hidden.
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
                        searchLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } else {
                    mNoDataFoundTV.setVisibility(View.GONE);
                    if (hasMainData) {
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
                            // Search is offered only when main rows exist, the sub-module view
                            // does not ask for the no-data text and the uiType is not 42, 14 or
                            // 43.
                            searchLayout.setVisibility(View.VISIBLE);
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

                // The create button shows only for citizen modules, except one titled "Self
                // Assessment". isUserSpecific is recomputed with the same rule as in initViews.
                if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
                    isUserSpecific = true;
                    if (dynamicSectionObject != null && dynamicSectionObject.getTitle() != null && dynamicSectionObject.getTitle().equalsIgnoreCase("Self Assessment")) {
                        mCreateContentFab.hide();
                    } else {
                        mCreateContentFab.show();
                    }

                } else {
                    isUserSpecific = false;
                    mCreateContentFab.hide();
                }
                try {
                    // Removes the loading placeholder if a paged load is still marked in progress,
                    // for example after an empty page.
                    if (dynamicRecyclerviewAapter.isLoading) {
                        dynamicRecyclerviewAapter.isLoading = false;
                        int position = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                        dynamicKeyOrderSchemaObjectsArrArrList.remove(position);
                        dynamicRecyclerviewAapter.notifyItemRemoved(position);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);

    }

    private JSONArray filterJSONBasedOnDate(JSONArray jsonArray) {
        JSONArray jsonAr = new JSONArray();
        try {
            ArrayList<JSONObject> list = new ArrayList<>();
            list.addAll((Collection<JSONObject>) jsonArray);
            Collections.sort(list, (a, b) -> {
                String valA = new String();
                String valB = new String();
                try {
                    valA = a.getJSONObject("data").optString("startDate");
                    valB = b.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return valA.compareTo(valB);
            });

            for (int i = 0; i < list.size(); i++) {

                jsonAr.put(list.get(i));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonAr;
    }

    // Drops entries whose end date has passed and orders the rest by start date
    private JSONArray sortJsonArray(JSONArray cmsContentJsonArray) {
        JSONArray resultArray = new JSONArray();
        try {
            ArrayList<JSONObject> jsonObjects = new ArrayList<>();
            for (int i = 0; i < cmsContentJsonArray.length(); i++) {
                JSONObject jsonObject = cmsContentJsonArray.getJSONObject(i);
                if (jsonObject.has("data") && !TimeUtil.isDateExpired(jsonObject.getJSONObject("data").optString("endDate"))) {
                    jsonObjects.add(jsonObject);
                }
            }
            // startDate values are compared as plain text, so the order follows the date only when
            // every value uses one fixed-width, year-first format. A missing startDate is an empty
            // string and sorts first.
            Collections.sort(jsonObjects, (a, b) -> {
                String valA = new String();
                String valB = new String();
                try {
                    valA = a.getJSONObject("data").optString("startDate");
                    valB = b.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return valA.compareTo(valB);
            });
            for (int i = 0; i < jsonObjects.size(); i++) {

                resultArray.put(jsonObjects.get(i));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * Called back by DynamicDependantFormsClass. Entries are appended, and every reload path
     * clears this list.
     */
    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> dependantFormList) {
        dashbpoardsectionwithoutcategory.addAll(dependantFormList);
    }

    private JSONArray sortJsonArrayBasedOnTime(JSONArray cmsContentJsonArray) {
        JSONArray resultArray = new JSONArray();
        try {

            if (cmsContentJsonArray.length() > 0 && TextUtils.isEmpty(cmsContentJsonArray.getJSONObject(0).optString("lastUpdated"))) {
                return cmsContentJsonArray;
            }
            ArrayList<JSONObject> jsonObjects = new ArrayList<>();
            for (int i = 0; i < cmsContentJsonArray.length(); i++) {
                JSONObject jsonObject = cmsContentJsonArray.getJSONObject(i);
                jsonObjects.add(jsonObject);
            }
            Collections.sort(jsonObjects, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    try {
                        return o1.getJSONObject("data").getString("Name").compareTo(o2.getJSONObject("data").getString("Name"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return -1;
                    }
                }
            });
            for (int i = 0; i < jsonObjects.size(); i++) {

                resultArray.put(jsonObjects.get(i));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * Called back by DynamicDependantFormsClass with grouped forms, which are appended. Every
     * reload path clears this list.
     */
    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> categories) {
        dashbpoardsectionwitcategory.addAll(categories);
    }


    /**
     * Unregisters the receiver added in onCreate. A failure is only logged.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    // Reloads the list when content of this module or one of its sub-modules changed
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches when either extra equals this section's id, ignoring case. For example, a
            // sub-module change that carries this id as parentModuleId matches.
            if ((intent.hasExtra("parentModuleId") && dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) ||
                    (intent.hasExtra("moduleId") && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId")))) {
                try {
                    dynamicRecyclerviewAapter.hideSwipe();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Resets the same state as pull-to-refresh and reloads the first page.
                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicCityContactsActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicCityContactsActivity.this, dynamicSectionObject, DynamicCityContactsActivity.this);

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
}
