/*
 * Shows the content records of one dashboard section in a NearbyFragment, with a search bar,
 * sub-module views and a button for creating new content. The section comes from the launching
 * intent; loading always runs as a chain: a "cmscontent" request, then in onSuccess a "getschema"
 * request, then setSubModules and setData. Results are kept in public fields, and the registered
 * NearbyFragmentRefreshListener is only signalled to refresh. Swipe-to-refresh, an OK result from
 * the form screen and a matching broadcast all run the same reset sequence: clear the lists,
 * rebuild both helpers, empty the arrays and restart the chain.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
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
import com.peltalia.mycity.view.ui.nearby.NearbyFragment;
import com.peltalia.mycity.viewmodel.DynamicDependantFormsClassCallback;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for the data controller (onSuccess/onFailure), for the retry prompt (retry)
 * and for the dependant-forms helper (the two send methods), so all results come back into the
 * fields below.
 */
public class DynamicListMapViewActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback {

    /**
     * Records currently handed to the fragment. After a search this is a new filtered array, while
     * dupcmsContentJsonArray keeps the full list.
     */
    public JSONArray cmsContentJsonArray = new JSONArray();
    /**
     * Full loaded list, which the search filters and restores from. onSuccess points it at the
     * same array object as cmsContentJsonArray, so the two differ only after a search has run.
     */
    public JSONArray dupcmsContentJsonArray = new JSONArray();
    /**
     * Raw "getschema" response; getschemaData reads element 0, and the create button stays
     * disabled (with a toast) while this is null or empty.
     */
    public JSONArray getSchemaJsonArray;
    public boolean showNoComments;
    public DashboardSectionsResponse dynamicSectionObject;
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    public String noItemsText;
    public Drawable noItemsDrawable;
    public TextView mTitleTV;
    public EditText searchText;
    public String[] schemakeysArray;
    /**
     * Key of the schema field whose "order" is 0; the search matches against this one field only.
     * While it is null, no search matches anything.
     */
    public String firstSchemaOrder;
    /**
     * Starts as the bundled location_user bitmap and is replaced later if the Glide load in
     * getIntentData succeeds, so anything read before that load finishes sees the default.
     */
    public Bitmap anrkerIcon;
    /**
     * Created on the main thread, so the search runnable runs there and may touch views directly.
     */
    private Handler searchHandler = new Handler();
    /**
     * Debounced search, posted 50 ms after a keystroke. Each new keystroke removes the pending run
     * first, so only the last text in a burst is filtered.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Filters only when the trimmed text has at least 3 characters; shorter text
                // restores the full list in the else branch.
                if (searchTextChars != null && searchTextChars.length() > 0 && searchTextChars.trim() != null && searchTextChars.trim().length() > 2) {
                    JSONArray searchResultProjectArray = new JSONArray();

                    // Matching is a case-insensitive substring test on data[firstSchemaOrder].
                    // Example: "par" matches "City Park". Entries lacking "data" or that field
                    // throw and are skipped by the inner catches.
                    for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = dupcmsContentJsonArray.getJSONObject(i);
                            if (null != jsonObject) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                if (null != dataJsonObject && null != firstSchemaOrder && firstSchemaOrder.length() > 0) {
                                    try {
                                        String projectNames = dataJsonObject.getString(firstSchemaOrder);
                                        if (projectNames.toLowerCase().contains(searchTextChars.trim().toLowerCase())) {
                                            // This entry matches the search input, so add it to the array
                                            searchResultProjectArray.put(jsonObject);
                                        }
                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }

                    // Set the array of filtered projects
                    cmsContentJsonArray = searchResultProjectArray;
                    // A non-empty result keeps the normal empty-state text and picture; an empty
                    // result switches to the "no search results" text and picture.
                    if (null != cmsContentJsonArray && cmsContentJsonArray.length() != 0) {

                        if ((dynamicSectionObject.getTitle() != null) && !dynamicSectionObject.getTitle().isEmpty())
                            noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                        else
                            noItemsText = "No items available";


                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    } else {
                        noItemsText = getString(R.string.no_search_results_found);
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);
                    }

                } else {

                    // Restores the full list by pointing back at the unfiltered array, with no
                    // copy made.
                    cmsContentJsonArray = dupcmsContentJsonArray;
                    setData(cmsContentJsonArray, getSchemaJsonArray);
                    if ((dynamicSectionObject.getTitle() != null) && !dynamicSectionObject.getTitle().isEmpty())
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    else
                        noItemsText = "No items available";

                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);

                }
            } catch (Exception el) {
                el.printStackTrace();
            }
            // Runs even if filtering threw, so the fragment is always told to refresh and the
            // empty-state label always shows the text chosen above.
            showNoComments = true;
            setData(cmsContentJsonArray, getSchemaJsonArray);
            noItemsTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            noItemsTV.setText(noItemsText);
        }
    };
    private DynamicSubModulesClass dynamicSubModulesClass;
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    /**
     * Set from outside through setNearbyFragmentRefreshListener; until that happens every call
     * below is skipped or throws and is caught.
     */
    private NearbyFragmentRefreshListener nearbyFragmentRefreshListener;
    private ViewGroup mainLayout;
    private CheckBox map_list_cb;
    private FloatingActionButton mCreateContentFab;
    private LinearLayout mCOntainerLayout;
    /**
     * False until the checkbox is first changed; passed to NearbyFragment.newInstance and to
     * onMapListReady.
     */
    private boolean mapListType = false;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout mMainFrameLayout;
    private TextView noItemsTV;
    /**
     * searchTextChars is the trimmed current text. previousSearchText is the value from the
     * previous keystroke and decides whether the debounced search is posted.
     */
    private String searchTextChars, previousSearchText;
    private ImageView mImageClear;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the broadcast's parentModuleId, or else its moduleId, equals this
            // section's id, ignoring case. Broadcasts for other sections are ignored.
            if ((intent.hasExtra("parentModuleId") && dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) || (intent.hasExtra("moduleId") && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId")))) {
                try {
                    getNearbyFragmentRefreshListener().hideSwipe();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                // Same reset sequence as swipe-to-refresh and onActivityResult: hide the
                // fragment's swipe, clear sub-module views and dependant-form lists, rebuild both
                // helpers, then reload.
                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                // The send methods only append, so without these clears a reload that delivers the
                // forms again would hold each form twice.
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicListMapViewActivity.this,
                        dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicListMapViewActivity.this,
                        dynamicSectionObject, DynamicListMapViewActivity.this);
                // Clearing the text goes through the TextWatcher, which may post the search
                // runnable against the arrays still set before the next two lines.
                searchText.setText("");
                // New arrays are needed because onSuccess appends with put; reusing the old arrays
                // would stack a fresh page onto the stale records.
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                callViewTypeListDataAPI("cmscontent");
            }
        }
    };
    private LinearLayout searchLayout;
    private boolean showOther;
    private boolean isUserSpecific = false;

    /**
     * Reads the section, which may arrive either as a Serializable DashboardSectionsResponse or as
     * a JSON string parsed by Gson. It then sets the marker bitmap. With no extra at all,
     * dynamicSectionObject stays null.
     */
    private void getIntentData() {
        if (null != getIntent() && getIntent().hasExtra("DashboardSectionsResponse")) {

            // A String extra is also Serializable but fails this instanceof, so it falls through
            // to the Gson branch.
            if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse)
                        getIntent().getSerializableExtra("DashboardSectionsResponse");
            } else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {
                dynamicSectionObject = new Gson().fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
            }
            // The default icon is set before the asynchronous load so the field is never null,
            // even if the load never finishes.
            anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);

            if (null != dynamicSectionObject) {
                String markerIconURL = dynamicSectionObject.getMarkerIconUrl();

                // A marker URL without "http" is treated as a server-relative path and prefixed
                // with the base URL through ServerSettings.url.
                if (null != markerIconURL && !markerIconURL.contains("http"))
                    markerIconURL = ServerSettings.url("https://cityportal.example/afs/1.0.0" + markerIconURL);
                RequestBuilder<Bitmap> markerIconRequest = Glide.with(this).
                        asBitmap();
                markerIconRequest.load(markerIconURL);
                // Decoded into a 75 by 100 target. A failed load restores the bundled icon; a
                // successful load replaces the field on the main thread.
                markerIconRequest.into(new SimpleTarget<Bitmap>(75, 100) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);
                    }

                    @Override
                    public void onResourceReady(Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                        anrkerIcon = res;
                    }
                });
            }
        } else {
            anrkerIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.location_user);
        }
        // Always false here, and passed to every DynamicSubModulesClass built by this screen.
        showOther = false;
    }

    /**
     * Returns the object's keys in the order its iterator yields them. An empty object gives a
     * zero-length array.
     */
    private String[] getkeys(JSONObject jsonSchemaObject) {

        Iterator<String> keys1 = jsonSchemaObject.keys();

        List<String> keysList = new ArrayList<String>();
        while (keys1.hasNext()) {
            String s = keys1.next();
            keysList.add(s);
        }
        String[] array = new String[keysList.size()];
        array = keysList.toArray(array);
        array.toString();
        return array;
    }

    /**
     * Walks format.schema of the first schema element and keeps the first key whose "order" equals
     * 0. optInt defaults to -1, so keys without an order never match. A value that is not an
     * object throws and ends the scan, leaving firstSchemaOrder unchanged.
     */
    private void getschemaData() {
        try {
            JSONObject schemaJsonObject = getSchemaJsonArray.getJSONObject(0);
            JSONObject formatJsonObject = schemaJsonObject.getJSONObject("format");
            JSONObject schema = formatJsonObject.getJSONObject("schema");

            schemakeysArray = getkeys(schema);
            for (int i = 0; i < schemakeysArray.length; i++) {

                if (schema.getJSONObject(schemakeysArray[i]).optInt("order", -1) == 0) {
                    firstSchemaOrder = schemakeysArray[i];
                    break;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Must run after getIntentData: it dereferences dynamicSectionObject to decide isUserSpecific.
     */
    private void initViews() {
        mTitleTV = findViewById(R.id.title);
        if (dynamicSectionObject != null && dynamicSectionObject.getTitle() != null)
            mTitleTV.setText(dynamicSectionObject.getTitle().toUpperCase());

        // Pull-to-refresh restarts the full content-then-schema chain from empty arrays.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getNearbyFragmentRefreshListener().hideSwipe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicListMapViewActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicListMapViewActivity.this, dynamicSectionObject, DynamicListMapViewActivity.this);
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent");
            }
        });
        // Any of the three citizen flags limits the content request to the logged-in user's
        // records (see callViewTypeListDataAPI). setSubModules recomputes this value later.
        if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
            isUserSpecific = true;
        } else {
            isUserSpecific = false;
        }
        mCreateContentFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        // Offline taps do nothing. With a schema loaded, a logged-in user goes straight to
        // DynamicFormActivity; otherwise the same extras plus the target class name go to
        // showLoginDialog.
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isOnline(getApplicationContext())) {
                    if (null != getSchemaJsonArray && getSchemaJsonArray.length() > 0) {
                        boolean login = getAppPreferences().isUserAlreadyLoggedIn(DynamicListMapViewActivity.this);
                        if (login) {
                            Intent intent = new Intent(DynamicListMapViewActivity.this, DynamicFormActivity.class);
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (null != dashbpoardsectionwithoutcategory && dashbpoardsectionwithoutcategory.size() > 0)
                                intent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            // Request code 1 is what onActivityResult checks to reload after a
                            // form is saved.
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("schemaObjectList", dynamicSectionObject);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            if (null != dashbpoardsectionwithoutcategory && dashbpoardsectionwithoutcategory.size() > 0)
                                intent.putExtra("dependantform", dashbpoardsectionwithoutcategory);
                            intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                            showLoginDialog("dynamicCOntent", intent);
                        }
                    } else {
                        Utilities.showToast(DynamicListMapViewActivity.this, getString(R.string.schema_not_defined_for_this_module));
                    }
                }
            }
        });
        // The fragment starts in the mode held by mapListType, which is false at this point.
        loadFragment(NearbyFragment.newInstance(0, mapListType));
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity has saved its state, at
     * the cost of the transaction possibly being lost on restore.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    private void setData(final JSONArray contentJSONArray, final JSONArray getSchemaJsonArray) {
        // Both arguments are ignored. Callers must assign the public arrays first, because only
        // onRefreshData is called. Before the map is ready no listener is registered yet.
        if (getNearbyFragmentRefreshListener() != null)
        getNearbyFragmentRefreshListener().onRefreshData();
    }

    /**
     * Rebuilds the sub-module area and settles the visible state once loading ends. cmsContentFlag
     * is true only when content records were loaded, and it alone decides whether the search bar
     * appears.
     */
    private void setSubModules(final boolean cmsContentFlag) {

        // The one-second delay also means dynamicSubModulesClass is read only after onCreate has
        // returned, where it is created after the first request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCOntainerLayout.removeAllViews();
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(cmsContentFlag);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
                // The helper's flag decides between the empty-state label and the normal view;
                // showNoComments mirrors it.
                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
                    noItemsTV.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    showNoComments = true;
                } else {
                    noItemsTV.setVisibility(View.GONE);
                    showNoComments = false;
                    if (cmsContentFlag)
                        searchLayout.setVisibility(View.VISIBLE);
                    else
                        searchLayout.setVisibility(View.GONE);
                }

                if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
                    isUserSpecific = true;
                    // The create button shows for citizen modules except a section titled "Self
                    // Assessment", compared ignoring case; for other modules it is hidden.
                    if (null == dynamicSectionObject || null == dynamicSectionObject.getTitle() || !dynamicSectionObject.getTitle().equalsIgnoreCase("Self Assessment"))
                        mCreateContentFab.show();
                    else
                        mCreateContentFab.hide();
                } else {
                    isUserSpecific = false;
                    mCreateContentFab.hide();
                }

                // Last step of a load: shimmer and the refresh spinner stop here, not in
                // onSuccess.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Builds a request sorted by lastUpdated descending, capped at APIConstants.API_LIMIT and
     * filtered by this section's id. "cmscontent" fetches records; any other value fetches the
     * schema. onSuccess branches on the same flag string passed to the controller.
     */
    public void callViewTypeListDataAPI(String filterType) {
        if (Utilities.isOnline(DynamicListMapViewActivity.this)) {

            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();

            // Only the content request shows the shimmer and hides the main frame and empty-state
            // label; the schema request that follows leaves them as they are.
            if (filterType.equalsIgnoreCase("cmscontent")) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmerAnimation();
                mMainFrameLayout.setVisibility(View.GONE);
                noItemsTV.setVisibility(View.GONE);
                // Adds the user id filter for citizen modules, so such users see only their own
                // records.
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                ArrayList<String> searchAfterLIst = new ArrayList<>();
                // An empty search-after list asks for the first page.
                dynamicRecyclerRequest.setSearchafter(searchAfterLIst);

                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicProfileController = new DynamicRecyclerViewController(this);
                dynamicProfileController.getRecyclerViewTypeData(DynamicListMapViewActivity.this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicProfileController = new DynamicRecyclerViewController(this);
                dynamicProfileController.getRecyclerViewTypeData(DynamicListMapViewActivity.this, dynamicRecyclerRequest, "getschema");
            }
        } else {
            // Offline, only the refresh spinner is stopped. No callback arrives, so shimmer and
            // views keep their current state.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same request as the one-argument form, but the content request carries searchText as its
     * single search-after value and leaves the shimmer and visibility untouched.
     */
    public void callViewTypeListDataAPI(String filterType, String searchText) {
        if (Utilities.isOnline(DynamicListMapViewActivity.this)) {

            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();

            if (filterType.equalsIgnoreCase("cmscontent")) {
                if (isUserSpecific) {
                    where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                }
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                ArrayList<String> searchAfterLIst = new ArrayList<>();
                searchAfterLIst.add(searchText);
                dynamicRecyclerRequest.setSearchafter(searchAfterLIst);

                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicProfileController = new DynamicRecyclerViewController(this);
                dynamicProfileController.getRecyclerViewTypeData(DynamicListMapViewActivity.this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(dynamicSectionObject.getId());
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicProfileController = new DynamicRecyclerViewController(this);
                dynamicProfileController.getRecyclerViewTypeData(DynamicListMapViewActivity.this, dynamicRecyclerRequest, "getschema");
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * May return null until a listener is registered; callers either null-check or catch the
     * exception.
     */
    public NearbyFragmentRefreshListener getNearbyFragmentRefreshListener() {
        return nearbyFragmentRefreshListener;
    }

    public void setNearbyFragmentRefreshListener(NearbyFragmentRefreshListener nearbyFragmentRefreshListener) {
        this.nearbyFragmentRefreshListener = nearbyFragmentRefreshListener;
    }

    /**
     * Only code 1 with RESULT_OK reloads; a cancelled form leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                getNearbyFragmentRefreshListener().hideSwipe();
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchLayout.setVisibility(View.GONE);
            mCOntainerLayout.removeAllViews();
            dashbpoardsectionwitcategory.clear();
            dashbpoardsectionwithoutcategory.clear();
            dynamicSubModulesClass = new DynamicSubModulesClass(DynamicListMapViewActivity.this, dynamicSectionObject, showOther);
            dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicListMapViewActivity.this, dynamicSectionObject, DynamicListMapViewActivity.this);
            searchText.setText("");
            cmsContentJsonArray = new JSONArray();
            dupcmsContentJsonArray = new JSONArray();
            callViewTypeListDataAPI("cmscontent");
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back goes to the dashboard rather than finishing into
        // whatever screen lies behind.
        if (getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Order matters: views are bound and listeners attached first, then getIntentData and
     * initViews, then the first request, and only afterwards the two helpers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list_type);
        // The notification action is requested only for a logged-in user; the other toolbar
        // options come from BuildConfig.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);

        // Created before any request so that the reset sequences and send methods can clear and
        // append without null checks.
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        noItemsText = "No items available";
        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
        map_list_cb = findViewById(R.id.map_list_cb);
        mainLayout = findViewById(R.id.main_content);
        noItemsTV = findViewById(R.id.no_users_tv);
        mCreateContentFab = findViewById(R.id.create_content);
        mCOntainerLayout = findViewById(R.id.container_layout);
        mMainFrameLayout = findViewById(R.id.main_frame_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        searchLayout = findViewById(R.id.search_layout);
        searchText = findViewById(R.id.searchEditTxt);
        mImageClear = findViewById(R.id.img_btn_clear);

        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_views);

        // Checked sets mapListType false and enables pull-to-refresh; unchecked sets it true and
        // disables it. Either way the listener receives the new value and the empty-state label is
        // hidden.
        map_list_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mapListType = false;
                    swipeRefreshLayout.setEnabled(true);
                    if (getNearbyFragmentRefreshListener() != null)
                        getNearbyFragmentRefreshListener().onMapListReady(mapListType);
                    if (cmsContentJsonArray != null && cmsContentJsonArray.length() != 0) {
                        noItemsTV.setVisibility(View.GONE);
                    } else {
                        noItemsTV.setVisibility(View.GONE);
                    }
                } else {
                    mapListType = true;
                    noItemsTV.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(false);
                    if (getNearbyFragmentRefreshListener() != null)
                        getNearbyFragmentRefreshListener().onMapListReady(mapListType);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Decides from the previous text, not the current one, whether to post the search.
            // Example: typing "p", "pa", "par" posts only on "par", because "pa" is the first
            // previous value longer than 1 character. Deleting back from "par" to "p" posts twice,
            // and the runnable restores the full list. The final delete to "" only resets the
            // empty-state text.
            public void onTextChanged(CharSequence s1, int start, int before,
                                      int count) {
                searchTextChars = s1.toString().trim();
                if (previousSearchText != null && previousSearchText.length() > 1) {
                    if (null == searchTextChars && searchText.length() < 1) {
                        cmsContentJsonArray = dupcmsContentJsonArray;
                        setData(cmsContentJsonArray, getSchemaJsonArray);
                    } else {
                        // Removing the pending run before posting keeps at most one search queued.
                        searchHandler.removeCallbacks(runnable);
                        searchHandler.postDelayed(runnable, 50);
                    }
                } else {
                    // Short earlier text does no filtering here and just puts back the section's
                    // default empty-state text and picture.
                    if ((dynamicSectionObject.getTitle() != null) && !dynamicSectionObject.getTitle().isEmpty())
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    else
                        noItemsText = "No items available";

                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    noItemsTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    noItemsTV.setText(noItemsText);
                }
                // Saved after the decision above, so the next keystroke compares against this
                // value.
                previousSearchText = searchTextChars;
                if (s1 != null && s1.length() > 0) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }
            }
        });
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });
        // dynamicSectionObject must be set before initViews and the request, which both
        // dereference it.
        getIntentData();
        initViews();
        callViewTypeListDataAPI("cmscontent");
        // Built after the request is sent. The request's results reach dynamicSubModulesClass only
        // through setSubModules's delayed runnable.
        dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass = new DynamicDependantFormsClass(this, dynamicSectionObject, this);
    }

    /**
     * Ends a failed load in the empty state: shimmer off, label on, main frame hidden, and the
     * fragment refreshed with whatever the arrays hold.
     */
    @Override
    public void onFailure(String failureType) {
        //CMS service API failure and dynamic data API failure
        try {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            noItemsTV.setVisibility(View.VISIBLE);
            mMainFrameLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setData(cmsContentJsonArray, getSchemaJsonArray);
        } catch (Exception err) {
            err.printStackTrace();
        }
        if ((dynamicSectionObject.getTitle() != null) && !dynamicSectionObject.getTitle().isEmpty())
            noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
        else
            noItemsText = "No items available";


        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
        noItemsTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
        noItemsTV.setText(noItemsText);
        try {
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception el) {
            el.printStackTrace();
        }
    }

    /**
     * Registration lives in onResume and removal here, so the receiver gets broadcasts only while
     * the screen is in front. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which the catch absorbs.
     */
    @Override
    protected void onPause() {
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception error) {
            error.printStackTrace();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Listens only for this single action string; extras are checked in onReceive.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Second step of the load chain. Content results are appended and then trigger the schema
     * request. Schema results parse firstSchemaOrder, rebuild sub-modules and refresh the
     * fragment.
     */
    @Override
    public void onSuccess(JSONArray responseResult, String flag) {

        if ((responseResult != null) && (responseResult.length() > 0)) {

            if (flag.equalsIgnoreCase("cmscontent")) {

                // Appends rather than replaces, which is why every reload path swaps in new arrays
                // before calling the API.
                for (int i = 0; i < responseResult.length(); i++) {
                    try {
                        cmsContentJsonArray.put(responseResult.getJSONObject(i));
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }

                // Shares the array instead of copying it, so until a search replaces
                // cmsContentJsonArray both fields see the same records.
                dupcmsContentJsonArray = cmsContentJsonArray;
                callViewTypeListDataAPI("getschema");
            } else {
                getSchemaJsonArray = responseResult;
                if (null != getSchemaJsonArray) {
                    // Must run before any search, since it sets the field the search runnable
                    // matches on.
                    getschemaData();
                }
                // Sub-modules get the search bar only when both schema and records exist. Example:
                // a schema with zero records calls setSubModules(false), so no search bar appears.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0) {
                    setSubModules(true);
                } else {
                    mMainFrameLayout.setVisibility(View.GONE);
                    setSubModules(false);
                }

                // The fragment is signalled half a second later, while setSubModules finishes
                // after one second, so the data usually reaches the fragment before the shimmer
                // stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(cmsContentJsonArray, getSchemaJsonArray);
                    }
                }, 500);
            }

            noItemsTV.setVisibility(View.GONE);
            mMainFrameLayout.setVisibility(View.VISIBLE);
        } else {

            // An empty content page still asks for the schema, so the create button can work on a
            // section with no records.
            if (flag.equalsIgnoreCase("cmscontent")) {
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                callViewTypeListDataAPI("getschema");
            } else {
                // With an empty schema response, getSchemaJsonArray keeps any earlier value, so a
                // schema loaded before still counts here.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0) {
                    setSubModules(true);
                } else {
                    setSubModules(false);
                }
                setData(cmsContentJsonArray, getSchemaJsonArray);
            }

            noItemsTV.setVisibility(View.VISIBLE);
            mMainFrameLayout.setVisibility(View.GONE);

            if ((dynamicSectionObject.getTitle() != null) && !dynamicSectionObject.getTitle().isEmpty())
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            else
                noItemsText = "No items available";


            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            noItemsTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            noItemsTV.setText(noItemsText);
        }
    }

    /**
     * Restarts the chain from the content request. The arrays are not cleared first, so new
     * results are appended to what is already held.
     */
    @Override
    public void retry() {
        callViewTypeListDataAPI("cmscontent");
    }

    /**
     * Appends the helper's forms without a category; the create button passes this list on as
     * "dependantform" when it is non-empty.
     */
    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> forms) {
        dashbpoardsectionwithoutcategory.addAll(forms);
    }

    /**
     * Appends grouped forms; cleared only by the reset sequences.
     */
    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> formscategory) {
        dashbpoardsectionwitcategory.addAll(formscategory);

    }


    /**
     * Contract the fragment registers through setNearbyFragmentRefreshListener. This activity
     * calls hideSwipe before reloads, onRefreshData after the arrays change and onMapListReady
     * when the checkbox flips.
     */
    public interface NearbyFragmentRefreshListener {
        void onRefresh(String filterType);

        void onRefresh();

        void hideSwipe();

        void onRefreshData();

        void onMapListReady(boolean mapListType);
    }
}
