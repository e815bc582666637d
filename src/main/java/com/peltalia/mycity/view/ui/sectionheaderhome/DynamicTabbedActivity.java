/*
 * Shows a dashboard section's content as a tabbed, paged and searchable list, with one tab per
 * sub-module. The section object read from the intent drives everything. After a one-second delay
 * setSubModules builds the tabs, and selecting a tab requests a page of content. Its success
 * handler then requests the module's schema. When the schema arrives, addDatatoObject turns the
 * loaded items into rows of typed fields ordered by the schema, kept in a list the adapter shares,
 * so the code clears and refills that list instead of replacing it. Scrolling to the end asks for
 * the next page with a search-after cursor, the text box filters loaded items on the schema's
 * first field, and a broadcast, a swipe or a saved form reloads page one.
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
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
 * Receives both network results through onSuccess and onFailure, and gathers dependent forms
 * through the two send methods at the end, into the section lists that the reload paths clear.
 */
public class DynamicTabbedActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener, DynamicDependantFormsClassCallback {
    /**
     * Section this screen shows, read from the intent. initUI, setSubModules and onSuccess
     * dereference it without a null check, so the intent has to carry it.
     */
    public DashboardSectionsResponse dynamicSectionObject;
    private PeltaliaTextView mTitleTV;
    private RecyclerView mDynamicRecyclerView;
    private PeltaliaTextView mNoDataFoundTV;
    private ViewGroup mainLayout;
    /**
     * Empty-state image and text shown by mNoDataFoundTV. They are rebuilt from the section title
     * in several places, so a title such as "Events" gives "No events available !", and a missing
     * or empty title gives "No items available".
     */
    public Drawable noItemsDrawable;
    public String noItemsText;
    private ShimmerFrameLayout shimmerFrameLayout;
    private DynamicRecyclerviewAapter dynamicRecyclerviewAapter;
    private List<DynamicRecyclerViewResponse> dynamicRecyclerViewResponses;
    /**
     * Items from every content page loaded so far for the current tab, in server order unless
     * uiType 12 re-sorts them. While a search is active, this is replaced by the filtered subset.
     */
    private JSONArray cmsContentJsonArray = new JSONArray();
    /**
     * Unfiltered items that the search filters from and restores to. onSuccess points it at the
     * same array object as cmsContentJsonArray, so the two alias each other until a search assigns
     * a new filtered array.
     */
    private JSONArray dupcmsContentJsonArray = new JSONArray();
    /**
     * Schema response for the current module. Only element 0 is read, and its format.schema object
     * maps each field key to its description, order, required flag, type, elementKey and options.
     */
    private JSONArray getSchemaJsonArray;

    /**
     * Scratch state for the item addDatatoObject is processing. getJsonData sets these fields from
     * one item and the schema before that item's fields are built.
     */
    private JSONObject listItemJsonObject;
    private JSONObject schemaJsonObject;
    private JSONObject schemaFormatObject;
    private JSONObject schemaObject;
    private JSONObject dataObject;
    private String[] keysArray;

    /**
     * Schema field keys in the schema object's iteration order. addDatatoObject builds one field
     * per key and only sorts them by order afterwards.
     */
    private String[] schemakeysArray;
    /**
     * Fields of the row currently being built; addDatatoObject starts a fresh list for each item.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * Rows shown by the adapter, one list of fields per item that kept at least one field. The
     * adapter holds this instance, so reloads, tab changes and searches clear and refill it in
     * place.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    private SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    private DynamicSubModulesClass dynamicSubModulesClass;
    private DynamicDependantFormsClass dynamicDependantFormsClass;
    private FloatingActionButton mCreateContentFab;
    private LinearLayout mCOntainerLayout;
    private LinearLayout searchLayout;
    private EditText searchText;
    private ImageView mImageClear;
    /**
     * The trimmed current text and the text before the last change. The filter is scheduled only
     * when the previous text was longer than one character.
     */
    private String searchTextChars;
    private String previousSearchText;
    /**
     * Schema key whose order is 0. The search compares against this field in each item's data, and
     * while it is null no item matches.
     */
    private String firstSchemaOrder;
    public final int PERMISSIONS_CALENDAR_REQUEST_CODE = 201;
    public final int CALENDAR_REQUEST_CODE = 301;
    private final int EVENT_DETAILS_REQUEST_CODE = 401;
    /**
     * Debounces the search: each text change removes any pending runnable and posts it again 50 ms
     * later, so only the last change inside that window filters.
     */
    private Handler searchHandler = new Handler();
    /**
     * Filters when the trimmed text is longer than two characters and otherwise restores the full
     * list. For example, "pa" brings every item back, while "par" keeps items whose search field
     * contains "par" ignoring case, so "Park Road" matches.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (searchTextChars != null && searchTextChars.length() > 0 && searchTextChars.toString().trim() != null && searchTextChars.toString().trim().length() > 2) {
                    JSONArray searchedjsonArray = new JSONArray();
                    // Filters from the unfiltered copy rather than from cmsContentJsonArray. That
                    // way widening the text works as well as narrowing it: "pa" after "par" starts
                    // again from every item.
                    for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = dupcmsContentJsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                JSONObject dataJSONOject = jsonObject.getJSONObject("data");
                                if (dataJSONOject != null) {
                                    if (firstSchemaOrder != null && firstSchemaOrder.length() > 0) {
                                        String value = null;
                                        try {
                                            // getString throws when the item lacks the search
                                            // field, and the catch just leaves that item out.
                                            value = dataJSONOject.getString(firstSchemaOrder);
                                            if (value.toLowerCase().contains(searchTextChars.trim().toLowerCase())) {
                                                searchedjsonArray.put(jsonObject);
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
                    // Rows are rebuilt from scratch for the filtered items, in the list the
                    // adapter holds, before the adapter redraws.
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = searchedjsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                    // With matches, the default empty-state text is restored and the list shown.
                    // With none, the no-results text and image replace it and the list is hidden.
                    if (cmsContentJsonArray != null && cmsContentJsonArray.length() != 0) {
                        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                            noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                        } else {
                            noItemsText = "No items available";
                        }
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                        mNoDataFoundTV.setVisibility(View.GONE);
                        mDynamicRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noItemsText = getString(R.string.no_search_results_found);
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);
                        noItemsDrawable = getResources().getDrawable(R.mipmap.no_search_result_found);
                    }
                    // The null arguments leave the sides empty and put the image above the text.
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);
                } else {
                    // Short text: the full list comes back from the unfiltered copy, with the
                    // default empty-state text.
                    dynamicKeyOrderSchemaObjectsArrArrList.clear();
                    cmsContentJsonArray = dupcmsContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                    dynamicRecyclerviewAapter.notifyDataSetChanged();
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }

                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    if (cmsContentJsonArray != null && cmsContentJsonArray.length() != 0) {
                        mNoDataFoundTV.setVisibility(View.GONE);

                        mDynamicRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        mNoDataFoundTV.setVisibility(View.VISIBLE);
                        mDynamicRecyclerView.setVisibility(View.GONE);
                    }

                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    };
    /**
     * Server-side total for the current module, read from _total_count in the newest row.
     * isLastPage compares the row count against it.
     */
    private int totalCount = 0;
    /**
     * First _search_after value of the last item in the most recent content page.
     */
    private String lastPageSearchAfter;
    /**
     * Sub-modules behind the tabs, indexed by tab position. setSubModules refills it from
     * dynamicSubModulesClass each time it runs.
     */
    private ArrayList<DashboardSectionsResponse> mSubModulesList = new ArrayList<>();
    private TabLayout mTabsLayout;
    /**
     * The selected tab's module. currentModuleId is the target of every reload and page request.
     */
    private DashboardSectionsResponse currentModule;
    private String currentModuleName = "data";
    private String currentModuleId;
    /**
     * When true, content requests are narrowed to the user id stored in preferences. It is set
     * from the section's citizen flags.
     */
    private boolean isUserSpecific;
    /**
     * Passed to each new DynamicSubModulesClass; getIntentData sets it to false.
     */
    private boolean showOther;
    /**
     * Reloads page one when a broadcast names this section, either as parentModuleId or as
     * moduleId, compared ignoring case. Other broadcasts return early.
     */
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((!intent.hasExtra("parentModuleId")) || dynamicSectionObject == null || !dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) {
                if (!intent.hasExtra("moduleId") || !dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId"))) {
                    return;
                }
            }
            // Clears rows and both arrays first, because onSuccess appends pages to
            // cmsContentJsonArray and would otherwise keep the old items.
            dynamicKeyOrderSchemaObjectsArrArrList.clear();
            cmsContentJsonArray = new JSONArray();
            dupcmsContentJsonArray = new JSONArray();
            callViewTypeListDataAPI("cmscontent", currentModuleId);
        }
    };

    /**
     * Turns items into rows. For each item it builds one field per schema key, takes the value and
     * options from the item's data according to the type, then sorts the fields by order. A field
     * is dropped when isAdded becomes false. An exception while building a field skips that key,
     * for example a schema entry without description, order, required, type or elementKey, or an
     * item without _search_after, _total_count or moduleType. Items left with no fields add no
     * row.
     */
    private void addDatatoObject(JSONArray jsonArray, String[] keysArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            // getJsonData loads this item, its data and the schema into the shared scratch fields
            // that the loop below reads.
            getJsonData(jsonArray, i);
            for (int k = 0; k < keysArray.length; k++) {
                try {
                    JSONObject jsonObject1 = null;
                    // Reads the keysArray parameter, not the field getJsonData just set; callers
                    // pass schemakeysArray.
                    jsonObject1 = (JSONObject) schemaObject.get(keysArray[k]);
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(keysArray[k]);
                    dynamicKeyOrderSchemaObject.setDescription(jsonObject1.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(jsonObject1.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(jsonObject1.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(jsonObject1.getString("type"));
                    ArrayList<String> searchAfterList = new ArrayList<>();
                    // Every field of an item carries the same cursor and total, so any field of a
                    // row can supply them for paging.
                    JSONArray searchAfterArray = listItemJsonObject.getJSONArray("_search_after");
                    if (searchAfterArray != null) {
                        for (int b = 0; b <= searchAfterArray.length() - 1; b++) {
                            searchAfterList.add(searchAfterArray.getString(b));
                        }
                    }
                    dynamicKeyOrderSchemaObject.set_search_after(searchAfterList);
                    dynamicKeyOrderSchemaObject.set_total_count(listItemJsonObject.getInt("_total_count"));
                    if (listItemJsonObject != null && listItemJsonObject.has("userId"))
                        dynamicKeyOrderSchemaObject.setUserId(listItemJsonObject.getString("userId"));
                    if (listItemJsonObject != null && listItemJsonObject.has("id"))
                        dynamicKeyOrderSchemaObject.setId(listItemJsonObject.getString("id"));
                    boolean isAdded = true;
                    dynamicKeyOrderSchemaObject.setElementKey(jsonObject1.getString("elementKey"));
                    // labelView fields show their own key as the value and need no data.
                    if (jsonObject1.getString("elementKey").equalsIgnoreCase("labelView")) {
                        dynamicKeyOrderSchemaObject.setKeyValue(keysArray[k]);
                    } else {
                        // A location accepts either an object with latitude and longitude or a
                        // "lat,lng" string, so "12.5,77.25" gives 12.5 and 77.25. If both forms
                        // fail, the field is dropped.
                        if (jsonObject1 != null && (jsonObject1.getString("type").equalsIgnoreCase("location") || jsonObject1.getString("type").equalsIgnoreCase("map"))) {
                            try {
                                JSONObject object = dataObject.getJSONObject(keysArray[k]);
                                dynamicKeyOrderSchemaObject.setLatitude(object.getDouble("latitude"));
                                dynamicKeyOrderSchemaObject.setLongitude(object.getDouble("longitude"));
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                            } catch (Exception e) {
                                try {
                                    String locationString = dataObject.getString(keysArray[k]);
                                    String[] splitLocation = locationString.split(",");
                                    dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(splitLocation[0]));
                                    dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(splitLocation[1]));
                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                                } catch (Exception exx) {
                                    exx.printStackTrace();
                                    isAdded = false;
                                }

                            }
                        } else if (jsonObject1 != null && jsonObject1.getString("type").equalsIgnoreCase("select")) {
                            // Select fields build Enum options from the schema's enum entries,
                            // using their "value" and "key", and mark which ones are selected. A
                            // missing or empty data value drops the field.
                            try {
                                if (dataObject.has(keysArray[k])) {
                                    JSONArray oneOfCustomArray = jsonObject1.getJSONArray("enum");
                                    // A JSON array means multiple selection: an option is selected
                                    // when any chosen value equals it, ignoring case. With options
                                    // a, b and c and data ["B"], only b is marked.
                                    if (dataObject.get(keysArray[k]) instanceof JSONArray) {
                                        JSONArray multipleSelectedJsonArray = dataObject.getJSONArray(keysArray[k]);
                                        if (oneOfCustomArray != null && oneOfCustomArray.length() > 0 && multipleSelectedJsonArray != null && multipleSelectedJsonArray.length() > 0) {
                                            ArrayList<Enum> enumArrayList = new ArrayList<>();
                                            for (int j = 0; j < oneOfCustomArray.length(); j++) {
                                                JSONObject jsonObject = oneOfCustomArray.getJSONObject(j);
                                                String valueCustom = jsonObject.getString("value");
                                                String valueCustomDescription = jsonObject.getString("key");
                                                boolean isSelectedCustom = false;
                                                // The break keeps a true result; without it, a later
                                                // non-matching value would reset the flag.
                                                for (int l = 0; l < multipleSelectedJsonArray.length(); l++) {
                                                    String value = multipleSelectedJsonArray.getString(l);
                                                    if (value.equalsIgnoreCase(valueCustom)) {
                                                        isSelectedCustom = true;
                                                        break;
                                                    } else {
                                                        isSelectedCustom = false;
                                                    }
                                                }
                                                Enum aEnum = new Enum();
                                                aEnum.setKey(valueCustomDescription);
                                                aEnum.setValue(valueCustom);
                                                aEnum.setSelected(isSelectedCustom);
                                                enumArrayList.add(aEnum);
                                            }
                                            dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            dynamicKeyOrderSchemaObject.setMultiple(true);
                                        } else {
                                            isAdded = false;
                                        }
                                    } else {
                                        // A single value marks each option equal to it, ignoring
                                        // case, and the field is flagged as not multiple.
                                        String value = dataObject.getString(keysArray[k]);
                                        if (oneOfCustomArray != null && oneOfCustomArray.length() > 0 && value != null && value.length() > 0) {
                                            ArrayList<Enum> enumArrayList = new ArrayList<>();
                                            for (int j = 0; j < oneOfCustomArray.length(); j++) {
                                                JSONObject jsonObject = oneOfCustomArray.getJSONObject(j);
                                                String valueCustom = jsonObject.getString("value");
                                                String valueCustomDescription = jsonObject.getString("key");
                                                boolean isSelectedCustom = value.equalsIgnoreCase(valueCustom);

                                                Enum aEnum = new Enum();
                                                aEnum.setKey(valueCustomDescription);
                                                aEnum.setValue(valueCustom);
                                                aEnum.setSelected(isSelectedCustom);
                                                enumArrayList.add(aEnum);
                                            }
                                            dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            dynamicKeyOrderSchemaObject.setMultiple(false);
                                        } else {
                                            isAdded = false;
                                        }
                                    }
                                } else {
                                    isAdded = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The raw value is stored here, but isAdded is false, so the field
                                // is still not added.
                                dynamicKeyOrderSchemaObject.setKeyValue(dataObject.getString(keysArray[k]));
                                isAdded = false;
                            }
                        } else if (jsonObject1 != null && jsonObject1.getString("type").equalsIgnoreCase("radio")) {
                            try {
                                // Radio fields map the schema's oneOf entries, using "value" and
                                // "description", to OneOf options, with the one equal to the data
                                // value selected.
                                JSONArray oneOfCustomArray = jsonObject1.getJSONArray("oneOf");
                                String value = dataObject.getString(keysArray[k]);
                                if (oneOfCustomArray != null && oneOfCustomArray.length() > 0 && value != null && value.length() > 0) {
                                    ArrayList<OneOf> arrayList = new ArrayList<>();
                                    for (int j = 0; j < oneOfCustomArray.length(); j++) {
                                        JSONObject jsonObject = oneOfCustomArray.getJSONObject(j);
                                        String valueCustom = jsonObject.getString("value");
                                        String valueCustomDescription = jsonObject.getString("description");
                                        boolean isSelectedCustom = value.equalsIgnoreCase(valueCustom);
                                        OneOf oneOf = new OneOf();
                                        oneOf.setDescription(valueCustomDescription);
                                        oneOf.setValue(valueCustom);
                                        oneOf.setSelected(isSelectedCustom);
                                        arrayList.add(oneOf);
                                    }
                                    dynamicKeyOrderSchemaObject.setOneOf(arrayList);
                                } else {
                                    isAdded = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isAdded = false;
                            }
                        } else if (jsonObject1 != null && jsonObject1.getString("type").equalsIgnoreCase("checkbox")) {
                            try {
                                // Concatenation turns any JSON value into text, so a boolean
                                // becomes "true" or "false". A missing key throws and drops the
                                // field.
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[k]));
                            } catch (Exception e) {
                                e.printStackTrace();
                                isAdded = false;
                            }
                        } else if (jsonObject1 != null && (jsonObject1.getString("type").equalsIgnoreCase("image") || jsonObject1.getString("type").equalsIgnoreCase("file"))) {
                            // Image and file values are kept as text only when present, non-empty
                            // and not the text "null"; otherwise the field is dropped.
                            if (dataObject.has(keysArray[k]) && dataObject.get(keysArray[k]) != null && dataObject.get(keysArray[k]).toString() != null && !dataObject.get(keysArray[k]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[k]).toString().length() > 0) {
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[k]));
                            } else {
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                                isAdded = false;
                            }
                        } else {
                            // Any other type follows the same rule, so a JSON null, whose text is
                            // "null", drops the field.
                            if (dataObject.has(keysArray[k]) && dataObject.get(keysArray[k]) != null && dataObject.get(keysArray[k]).toString() != null && !dataObject.get(keysArray[k]).toString().equalsIgnoreCase("null") && dataObject.get(keysArray[k]).toString().length() > 0) {
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keysArray[k]));
                            } else {
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                                isAdded = false;
                            }
                        }
                    }
                    // moduleType becomes the title. moduleId is copied only when the item's
                    // moduleId matches the schema's; this local schemaObject shadows the field.
                    dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                    JSONObject schemaObject = schemaJsonObject;
                    if (schemaObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                        dynamicKeyOrderSchemaObject.setModuleId(schemaObject.getString("moduleId"));
                    }
                    if (isAdded) {
                        dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                // Sorts fields by the schema's order, ascending, so orders 2, 0, 1 end up as 0, 1,
                // 2.
                Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                    @Override
                    public int compare(DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject, DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject1) {
                        Integer order1 = dynamicKeyOrderSchemaObject.getOrder();
                        Integer order2 = dynamicKeyOrderSchemaObject1.getOrder();
                        return order1.compareTo(order2);
                    }
                });
                // move the first image file entry to the top of the item
                for (int h = 0; h < dynamicKeyOrderSchemaObjectsList.size(); h++) {
                    // Matching is by substring, so a value such as "photo.png?size=2" also counts.
                    // Only the first match moves, and the break stops the loop right after the
                    // list has shifted.
                    if (dynamicKeyOrderSchemaObjectsList.get(h).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(h).getKeyValue().toString().contains(".bmp"))) {
                        DynamicKeyOrderSchemaObject currentObject = dynamicKeyOrderSchemaObjectsList.remove(h);
                        dynamicKeyOrderSchemaObjectsList.add(0, currentObject);

                        break;
                    }
                }

                // Rows with no fields are skipped, so the row count can be smaller than the item
                // count.
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
            }
        }
    }

    /**
     * Requests page one of content when apiType is "cmscontent", and the schema for any other
     * apiType. Both requests are ordered by lastUpdated descending and limited to
     * APIConstants.API_LIMIT. Only content requests add an empty search-after list and, when
     * isUserSpecific, the user id. The controller gets this activity, whose onSuccess branches on
     * the same "cmscontent" name. Offline, the method only stops the swipe indicator.
     */
    private void callViewTypeListDataAPI(String apiType, String currentModuleId) {
        if (Utilities.isOnline(DynamicTabbedActivity.this)) {
            // The shimmer stands in for the list and the empty text until onSuccess or onFailure
            // stops it.
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            mDynamicRecyclerView.setVisibility(View.GONE);
            mNoDataFoundTV.setVisibility(View.GONE);
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);


            Where where = new Where();
            if (apiType.equalsIgnoreCase("cmscontent")) {
                if (isUserSpecific) {
                    AppPreferences appPreferences = getAppPreferences();
                    String userId = appPreferences.getUDuserID(getApplicationContext());
                    where.setUserId(userId);
                }
                List<String> list = new ArrayList<>();
                // An empty cursor list asks for the first page.
                dynamicRecyclerRequest.setSearchafter(list);
                where.setModuleId(currentModuleId);
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicTabbedActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(DynamicTabbedActivity.this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(currentModuleId);
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicTabbedActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(DynamicTabbedActivity.this, dynamicRecyclerRequest, "getschema");
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same request as the first-page overload, but the search-after list holds searchAfterText,
     * the _search_after value of the last loaded item, to fetch the following page.
     */
    private void callViewTypeListDataAPI(String apiType, String currentModuleId, String searchAfterText) {
        if (Utilities.isOnline(DynamicTabbedActivity.this)) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            mDynamicRecyclerView.setVisibility(View.GONE);
            mNoDataFoundTV.setVisibility(View.GONE);
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            if (apiType.equalsIgnoreCase("cmscontent")) {
                if (isUserSpecific) {
                    AppPreferences appPreferences = getAppPreferences();
                    String userId = appPreferences.getUDuserID(getApplicationContext());
                    where.setUserId(userId);
                }
                List<String> list = new ArrayList<>();
                // The list carries the one cursor value taken from the last loaded item.
                list.add(searchAfterText);
                dynamicRecyclerRequest.setSearchafter(list);
                where.setModuleId(currentModuleId);
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicTabbedActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(DynamicTabbedActivity.this, dynamicRecyclerRequest, "cmscontent");
            } else {
                where.setModuleId(currentModuleId);
                dynamicRecyclerRequest.setWhere(where);
                DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicTabbedActivity.this);
                dynamicRecyclerViewController.getRecyclerViewTypeData(DynamicTabbedActivity.this, dynamicRecyclerRequest, "getschema");
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private JSONArray filterJSONBasedOnDate(JSONArray cmsEventContentJsonArray) {

        JSONArray eventJsonArray = new JSONArray();
        try {
            ArrayList<JSONObject> jsonValues = new ArrayList<JSONObject>();
            jsonValues.addAll((Collection<? extends JSONObject>) cmsEventContentJsonArray);
            Collections.sort(jsonValues, (Comparator<JSONObject>) (jsonObject1, jsonObject2) -> {
                String valA = new String();
                String valB = new String();

                try {
                    valA = jsonObject1.getJSONObject("data").optString("startDate");
                    valB = jsonObject2.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return valA.compareTo(valB);

            });

            for (int i = 0; i < jsonValues.size(); i++) {
                eventJsonArray.put(jsonValues.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventJsonArray;
    }

    private JSONArray filterJSONBasedOnLanguage(JSONArray cmsNewsContentJsonArray, String language) {

        JSONArray newsJsonArray = new JSONArray();
        try {
            for (int i = 0; i < cmsNewsContentJsonArray.length(); i++) {
                if (cmsNewsContentJsonArray.getJSONObject(i) != null && cmsNewsContentJsonArray.getJSONObject(i).has("data") && (cmsNewsContentJsonArray.getJSONObject(i).get("data") != null)) {
                    JSONObject datajsonObject = cmsNewsContentJsonArray.getJSONObject(i).getJSONObject("data");
                    if (datajsonObject.has("Language") && datajsonObject.get("Language") != null) {
                        JSONArray languageArray = datajsonObject.getJSONArray("Language");
                        if (languageArray.getString(0) != null && languageArray.getString(0).toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                            newsJsonArray.put(cmsNewsContentJsonArray.get(i));
                        }
                    } else {
                        newsJsonArray.put(cmsNewsContentJsonArray.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsJsonArray;
    }

    /**
     * To get data which is sent from fragment/Activity
     */
    private void getIntentData() {
        // Accepts the section either as a Serializable extra or as a JSON string parsed with Gson.
        // With neither, dynamicSectionObject stays null.
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
            if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse) {
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
            } else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {
                dynamicSectionObject = new Gson().fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
            }
        }
        showOther = false;
    }

    /**
     * Loads one item and element 0 of getSchemaJsonArray into the scratch fields, and refreshes
     * schemakeysArray from the schema's keys.
     */
    private void getJsonData(JSONArray jsonArray, int position) {
        try {
            listItemJsonObject = (JSONObject) jsonArray.get(position);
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
     * Collects a JSON object's keys in the object's own iteration order; an empty object gives an
     * empty array.
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        List<String> keysList = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            keysList.add(key);
        }
        String[] keysArray = keysList.toArray(new String[keysList.size()]);
        keysArray.toString();
        return keysArray;
    }

    /**
     * Reads the schema's field keys and keeps the first key whose order is 0 as the search field.
     * A failure is swallowed and leaves firstSchemaOrder as it was.
     */
    private void getschemaData() {
        try {
            JSONObject jsonobject = getSchemaJsonArray.getJSONObject(0);
            JSONObject formatJsonObj = jsonobject.getJSONObject("format");
            JSONObject schemaObject = formatJsonObj.getJSONObject("schema");
            schemakeysArray = getkeys(schemaObject);
            for (int i = 0; i < schemakeysArray.length; i++) {
                JSONObject jsonObject1 = schemaObject.getJSONObject(schemakeysArray[i]);
                int order = jsonObject1.getInt("order");
                if (order == 0) {
                    firstSchemaOrder = schemakeysArray[i];
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wires the list: swipe refresh, the create button, the adapter and paging on scroll. It must
     * run after initViews, which finds these views, and needs dynamicSectionObject, whose uiType
     * and citizen flags it reads.
     */
    private void initUI() {
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(DynamicTabbedActivity.this);
        final LinearLayoutManager llm = verticalLayoutmanager;
        mDynamicRecyclerView.setLayoutManager(verticalLayoutmanager);
        // Swipe refresh starts over: new helper objects, cleared dependent-form lists, rows and
        // arrays, and an empty search box, followed by page one of the current module.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                searchLayout.setVisibility(View.GONE);
                mCOntainerLayout.removeAllViews();
                searchLayout.setVisibility(View.GONE);
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicTabbedActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicTabbedActivity.this, dynamicSectionObject, DynamicTabbedActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                // setText also fires the text watcher, which may schedule the debounced filter on
                // the now empty lists.
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent", currentModuleId);
            }
        });
        // The create button needs a loaded schema. A logged-out user gets the login dialog with
        // the form intent, while a logged-in user opens DynamicFormActivity with request code 1,
        // which onActivityResult answers with a reload.
        mCreateContentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isOnlineWithourMessage(getApplicationContext())) {
                    if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                        if (!getAppPreferences().isUserAlreadyLoggedIn(DynamicTabbedActivity.this)) {
                            Intent intent = new Intent();
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            intent.putExtra("schemaObjectList", currentModule);
                            intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                            showLoginDialog("dynamicCOntent", intent);
                        } else {
                            Intent intent = new Intent(DynamicTabbedActivity.this, DynamicFormActivity.class);
                            intent.putExtra("schemajson", getSchemaJsonArray.toString());
                            intent.putExtra("schemaObjectList", currentModule);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Utilities.showToast(DynamicTabbedActivity.this, getString(R.string.schema_not_defined_for_this_module));
                    }
                } else {
                    Utilities.showToast(DynamicTabbedActivity.this, getString(R.string.please_check_internet_connection));
                }
            }
        });
        // The adapter shares dynamicKeyOrderSchemaObjectsArrArrList. The schema array given here
        // is whatever has loaded so far, which is null on first start.
        DynamicRecyclerviewAapter dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), DynamicTabbedActivity.this, getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        this.dynamicRecyclerviewAapter = dynamicRecyclerviewAapter;
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        this.mDynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = llm.getChildCount();
                int totalItemCount = llm.getItemCount();
                int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

                // Pages once scrolling reaches the last item: 6 visible from position 14 of 20
                // gives 20, which reaches 20. totalItemCount of at least API_LIMIT keeps a first
                // page shorter than the limit from paging. isLastPage stops it once the rows reach
                // totalCount or while a load is flagged.
                if (!isLastPage() && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= APIConstants.API_LIMIT) {
                    ArrayList<DynamicKeyOrderSchemaObject> lastObject;
                    // The cursor comes from the newest row, whose fields carry their item's
                    // _search_after.
                    lastObject = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1);
                    if (lastObject != null && lastObject.size() > 0) {
                        if (dynamicSectionObject.getUiType() == 12 && lastPageSearchAfter != null) {
                            // Rows are ordered by startDate here, so the cursor comes from the last item the server sent.
                            callViewTypeListDataAPI("cmscontent", currentModuleId, lastPageSearchAfter);
                        } else if (lastObject.get(0).get_search_after() != null && lastObject.get(0).get_search_after().size() > 0) {
                            // Other uiTypes use the first _search_after value of the last row's
                            // first field.
                            callViewTypeListDataAPI("cmscontent", currentModuleId, lastObject.get(0).get_search_after().get(0));
                        }
                    }
                }
            }
        });
        mDynamicRecyclerView.setHasFixedSize(true);
        mDynamicRecyclerView.setItemViewCacheSize(20);
        mDynamicRecyclerView.setDrawingCacheEnabled(true);
        mDynamicRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * To Initialise views
     */
    private void initViews() {
        // The toolbar's notification button is requested only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_view);
        mTabsLayout = findViewById(R.id.tabs);
        mTabsLayout.setVisibility(View.VISIBLE);
        mCOntainerLayout = findViewById(R.id.container_layout);
        searchLayout = findViewById(R.id.search_layout);
        searchText = findViewById(R.id.searchEditTxt);
        mImageClear = findViewById(R.id.img_btn_clear);
        mCreateContentFab = findViewById(R.id.create_content);
        mDynamicRecyclerView = findViewById(R.id.dynamic_list_rv);
        mainLayout = findViewById(R.id.main_content);
        mNoDataFoundTV = findViewById(R.id.no_data_tv);
        mTitleTV = findViewById(R.id.title);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scheduling depends on the previous text: a change runs the debounced filter only
                // if the text before it was longer than one character; otherwise it just resets
                // the empty-state text. Typing "p", "pa", "par" schedules nothing for the first
                // two and filters on "par". Deleting back to "pa" and then "p" restores the full
                // list each time.
                searchTextChars = s.toString().trim();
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
                    if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                        noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
                    } else {
                        noItemsText = "No items available";
                    }

                    noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
                    mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
                    mNoDataFoundTV.setText(noItemsText);

                }
                // Saved after the check, so the next change is compared against this text.
                previousSearchText = searchTextChars;
                // The clear button shows only while the box holds text.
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

        // The title is shown upper-cased, and the empty-state text is built from the lower-cased
        // title.
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle() != null ? dynamicSectionObject.getTitle().toUpperCase() : "");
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


    private void setData(JSONArray filterjsonArray, JSONArray getSchemaJsonArray) {

        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        addDatatoObject(filterjsonArray, schemakeysArray);
        DynamicRecyclerviewAapter dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(dynamicSectionObject.getUiType(), DynamicTabbedActivity.this, getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, dynamicSectionObject.isCitizenUpdate(), dynamicSectionObject.isCitizenDelete());
        this.dynamicRecyclerviewAapter = dynamicRecyclerviewAapter;
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
    }

    /**
     * Runs one second later on the looper of the calling thread. It refills mSubModulesList,
     * builds the tabs the first time sub-modules exist, sets isUserSpecific and the create button
     * from the section's citizen flags, and clears the adapter's loading state.
     */
    private void setSubModules(boolean isFromSucess) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSubModulesList.clear();
                // Copies whatever dynamicSubModulesClass holds when the delay ends. An empty
                // result shows the empty-state text instead of the list.
                mSubModulesList.addAll(dynamicSubModulesClass.getSubModules());
                if (mSubModulesList != null && mSubModulesList.size() > 0) {
                    // Tabs are built once: selecting a rebuilt tab 0 would reload it after every load.
                    if (mTabsLayout.getTabCount() == 0) {
                    // Set before tab 0 is added, since adding it starts the first load.
                    isUserSpecific = dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete();
                    // The listener is attached before the tabs, so it is already in place when tab
                    // 0 is selected. Selecting a tab switches the current module, drops all rows
                    // and items, and loads page one for that module.
                    mTabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            currentModuleId = mSubModulesList.get(tab.getPosition()).getId();
                            currentModuleName = mSubModulesList.get(tab.getPosition()).getTitle();
                            currentModule = mSubModulesList.get(tab.getPosition());
                            dynamicKeyOrderSchemaObjectsArrArrList.clear();
                            cmsContentJsonArray = new JSONArray();
                            dupcmsContentJsonArray = new JSONArray();
                            callViewTypeListDataAPI("cmscontent", mSubModulesList.get(tab.getPosition()).getId());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // Adding the first tab to an empty TabLayout selects it, which calls
                    // onTabSelected for tab 0.
                    for (int i = 0; i < mSubModulesList.size(); i++) {
                        TabLayout.Tab tab = mTabsLayout.newTab();
                        tab.setText(mSubModulesList.get(i).getTitle());
                        mTabsLayout.addTab(tab, i);
                        if (i == 0) {
                            mTabsLayout.setSelected(true);
                        }
                    }
                    }
                } else {
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    mNoDataFoundTV.setVisibility(View.VISIBLE);
                }
                // Repeats the isUserSpecific rule on every run and shows the create button only
                // for citizen sections.
                if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete()) {
                    isUserSpecific = true;
                    mCreateContentFab.show();
                } else {
                    isUserSpecific = false;
                    mCreateContentFab.hide();
                }
                try {
                    // When the adapter flags a load, the last row is removed and the flag cleared,
                    // so isLastPage allows paging again.
                    if (dynamicRecyclerviewAapter.isLoading) {
                        dynamicRecyclerviewAapter.isLoading = false;
                        int position = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                        dynamicKeyOrderSchemaObjectsArrArrList.remove(position);
                        dynamicRecyclerviewAapter.notifyItemRemoved(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, 1000);
    }

    /**
     * Used for uiType 12. It keeps items with data whose endDate TimeUtil does not treat as
     * expired, then sorts them by startDate text, ascending. The comparison is by string, so it
     * follows time order only for formats that put the year first. A missing startDate becomes ""
     * and sorts first, and items without data are dropped.
     */
    private JSONArray sortJsonArray(JSONArray cmsEventContentJsonArray) {
        JSONArray eventJsonArray = new JSONArray();
        try {
            ArrayList<JSONObject> jsonArrayList = new ArrayList<>();

            for (int i = 0; i < cmsEventContentJsonArray.length(); i++) {
                JSONObject jsonObject = cmsEventContentJsonArray.getJSONObject(i);
                if (jsonObject.has("data")) {
                    if (!TimeUtil.isDateExpired(jsonObject.getJSONObject("data").optString("endDate"))) {
                        jsonArrayList.add(jsonObject);
                    }
                }


            }


            Collections.sort(jsonArrayList, (jsonObject1, jsonObject2) -> {
                String valA = new String();
                String valB = new String();

                try {
                    valA = jsonObject1.getJSONObject("data").optString("startDate");
                    valB = jsonObject2.getJSONObject("data").optString("startDate");
                } catch (JSONException e) {
                    Logger.error("sorerror", e.getLocalizedMessage());
                }

                return valA.compareTo(valB);

            });


            for (int i = 0; i < jsonArrayList.size(); i++) {
                eventJsonArray.put(jsonArrayList.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJsonArray;
    }

    /**
     * True when the rows reach the server total or a load is flagged on the adapter. With
     * totalCount 45, 40 rows allow another page, and 45 rows stop paging.
     */
    public boolean isLastPage() {
        if (dynamicKeyOrderSchemaObjectsArrArrList.size() >= totalCount || dynamicRecyclerviewAapter.isLoading) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the create form. On RESULT_OK everything is reset as in swipe refresh,
        // and page one reloads.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                mCOntainerLayout.removeAllViews();
                searchLayout.setVisibility(View.GONE);
                dynamicSubModulesClass = new DynamicSubModulesClass(DynamicTabbedActivity.this, dynamicSectionObject, showOther);
                dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicTabbedActivity.this, dynamicSectionObject, DynamicTabbedActivity.this);
                dashbpoardsectionwitcategory.clear();
                dashbpoardsectionwithoutcategory.clear();
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                cmsContentJsonArray = new JSONArray();
                dupcmsContentJsonArray = new JSONArray();
                searchText.setText("");
                callViewTypeListDataAPI("cmscontent", currentModuleId);

            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When opened from a notification, back goes to the dashboard; otherwise the screen
            // finishes with a slide animation.
            if (getIntent().hasExtra("is_from_notification")) {
                navigateToDashboard(DynamicTabbedActivity.this);
            } else {
                super.onBackPressed();
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_recyclerview);
        try {
            // Registered once here and unregistered in onDestroy.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults until a section title is known.
        noItemsText = "No items available";
        noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        // The row list has to exist before initUI, because the adapter created there keeps this
        // instance.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
        // Order matters: the section is read before initViews, initUI and the helpers use it, and
        // setSubModules then builds the tabs that start the first load.
        getIntentData();
        initViews();
        initUI();
        dynamicSubModulesClass = new DynamicSubModulesClass(DynamicTabbedActivity.this, dynamicSectionObject, showOther);
        dynamicDependantFormsClass = new DynamicDependantFormsClass(DynamicTabbedActivity.this, dynamicSectionObject, DynamicTabbedActivity.this);
        setSubModules(false);
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, such as when its registration failed.
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(String errorMessage) {
        // While the adapter flags a page load, the sub-module refresh is skipped; any other
        // failure runs it.
        if (!dynamicRecyclerviewAapter.isLoading) {
            setSubModules(false);
        }
        try {
            // Hides the shimmer and the list and shows the empty-state text, then stops the swipe
            // indicator.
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
     * Handles both requests. A content page is appended to cmsContentJsonArray and then the schema
     * is requested. The schema response rebuilds every row from all items loaded so far and
     * updates totalCount. Empty responses still chain from content to schema, and each schema path
     * ends by calling setSubModules.
     */
    @Override
    public void onSuccess(JSONArray jsonArray, String whichAPI) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (jsonArray != null && jsonArray.length() > 0) {
            if (whichAPI.equalsIgnoreCase("cmscontent")) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Appends rather than replaces, so later pages add to earlier ones. The
                        // reload paths clear the array before page one.
                        cmsContentJsonArray.put(jsonArray.getJSONObject(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The last item's first _search_after value becomes the uiType 12 cursor. An
                    // item without it keeps the previous cursor.
                    lastPageSearchAfter = jsonArray.getJSONObject(jsonArray.length() - 1).getJSONArray("_search_after").getString(0);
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
                // Each content page is followed by a schema request, and rows are built only when
                // that response arrives.
                callViewTypeListDataAPI("getschema", currentModuleId);
                return;
            } else {
                // Kept for the create button and for row building.
                getSchemaJsonArray = jsonArray;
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
                AppPreferences ap = new AppPreferences();
                String departmentName = dynamicSectionObject.getTitle();

                // Stores the schema text in preferences under the lower-cased title plus " form",
                // so a section titled "Events" uses the key "events form".
                ap.setStringValue(getApplicationContext(), (departmentName + " form").toLowerCase(), getSchemaJsonArray.toString());
                // Must run before addDatatoObject, since it sets schemakeysArray and
                // firstSchemaOrder.
                getschemaData();
                // Rows are rebuilt from all accumulated items, so the list is cleared first to
                // avoid duplicates.
                dynamicKeyOrderSchemaObjectsArrArrList.clear();
                // uiType 12 filters and re-sorts the accumulated items by date before the rows are
                // built.
                if (dynamicSectionObject.getUiType() == 12)
                    cmsContentJsonArray = sortJsonArray(cmsContentJsonArray);

                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                    try {
                        // Clears the adapter's loading flag left by a page request, before the
                        // rows are rebuilt.
                        if (dynamicRecyclerviewAapter.isLoading) {
                            dynamicRecyclerviewAapter.isLoading = false;
                            int position = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                            dynamicKeyOrderSchemaObjectsArrArrList.remove(position);
                            dynamicRecyclerviewAapter.notifyItemRemoved(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The unfiltered copy now refers to this same array, which the search filters
                    // from.
                    dupcmsContentJsonArray = cmsContentJsonArray;
                    addDatatoObject(cmsContentJsonArray, schemakeysArray);
                } else {
                    // No content items or no schema entries: the rows stay empty and the list is
                    // hidden.
                    setSubModules(false);
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    return;
                }
            }
            if (dynamicKeyOrderSchemaObjectsArrArrList != null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {
                // Every field in a row carries its item's _total_count, so the first field of the
                // last row supplies totalCount.
                totalCount = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1).get(0).get_total_count();
                dynamicRecyclerviewAapter.notifyDataSetChanged();
                // After its delay, setSubModules refreshes the tabs and the create button and
                // clears any leftover loading state.
                setSubModules(true);
                return;
            }
            // The items produced no rows, so the list is hidden.
            mDynamicRecyclerView.setVisibility(View.GONE);
            setSubModules(false);

        } else {
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noItemsText = "No " + dynamicSectionObject.getTitle().toLowerCase() + " available !";
            } else {
                noItemsText = "No items available";
            }
            noItemsDrawable = getResources().getDrawable(R.mipmap.no_data_found);
            mNoDataFoundTV.setCompoundDrawablesWithIntrinsicBounds(null, noItemsDrawable, null, null);
            mNoDataFoundTV.setText(noItemsText);
            if (whichAPI.equalsIgnoreCase("cmscontent")) {
                // An empty first page clears both arrays, while an empty later page keeps the
                // content already loaded. Either way the schema is still fetched, which the
                // create button needs before it can open the form.
                if (dynamicKeyOrderSchemaObjectsArrArrList.isEmpty()) {
                    cmsContentJsonArray = new JSONArray();
                    dupcmsContentJsonArray = new JSONArray();
                }
                callViewTypeListDataAPI("getschema", currentModuleId);
                return;
            } else {
                // An empty schema response keeps the current rows when content and an earlier
                // schema are already loaded.
                if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                    setSubModules(true);
                    return;
                } else {
                    mDynamicRecyclerView.setVisibility(View.GONE);
                    setSubModules(false);
                }


            }
        }

    }

    @Override
    public void retry() {

    }

    @Override
    public void sendDependantFormsList(List<DashboardSectionsResponse> dashboardSectionsResponses) {
        // Appends the dependent forms delivered through this callback; the refresh paths clear
        // this list.
        dashbpoardsectionwithoutcategory.addAll(dashboardSectionsResponses);
    }

    @Override
    public void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> dashboardSectionsResponses) {
        // Appends the categorised dependent forms, one list per category; the refresh paths clear
        // this list too.
        dashbpoardsectionwitcategory.addAll(dashboardSectionsResponses);
    }
}
