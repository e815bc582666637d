/*
 * Shows content items supplied by the host DynamicListMapViewActivity either as a scrolling list
 * or as markers on a Google map, and opens a bottom sheet with one item's fields when a marker is
 * tapped. onCreateView builds the list, its pagination scroll listener and the map fragment, then
 * getMapAsync leads to onMapReady, which runs the first setDataToFragment. setDataToFragment
 * copies the host's CMS and schema arrays, registers the host refresh callbacks, clears the rows
 * and markers, and calls loadPushEventsImage. That method turns each CMS item into a sorted list
 * of field objects against the first schema entry and drops a marker for each location field. The
 * outer row list is one shared instance that the adapter, the markers and the scroll listener all
 * read, so it is cleared and refilled in place rather than replaced.
 */
package com.peltalia.mycity.view.ui.nearby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadCallback;
import com.linkpreview.core.LinkPreviewLoader;
import app.download.DownloadResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.adapter.DynamicRecyclerviewAapter;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDetailsViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicListMapViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every host-dependent step casts getActivity() to DynamicListMapViewActivity, so this fragment
 * only works inside that activity; it registers itself as the map-ready callback and as the marker
 * click listener.
 */
public class NearbyFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Refreshed in onCreate and onResume (and so also on show through onHiddenChanged).
     */
    protected Activity activity;
    public TextView noCommentsTV;
    /**
     * Copied from the host in setDataToFragment; parsing reads only its first element as the
     * schema.
     */
    private JSONArray getSchemaJsonArray;
    private JSONArray cmsContentJsonArray;
    private int mParam1;
    /**
     * True means map mode, false list mode; starts from the ARG_PARAM2 argument and is updated by
     * the host's onMapListReady callback, and setDataToFragment reads it to choose the visible
     * views.
     */
    private boolean mapListTypeO = false;
    private SupportMapFragment supportMapFragment;
    private GoogleMap mMap;
    private RecyclerView mDynamicRecyclerView;
    private DynamicRecyclerviewAapter dynamicRecyclerviewAapter;
    /**
     * Outer list has one entry per parsed CMS item, inner list holds that item's kept fields in
     * display order; an empty inner list at the end is the loading placeholder added by the scroll
     * listener.
     */
    ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * Kept in step with mMarkersHashMap: both get one entry per marker added in
     * loadPushEventsImage and both are cleared at the start of setDataToFragment.
     */
    private ArrayList<CustomMarker> mMyMarkersArray = new ArrayList<CustomMarker>();
    private HashMap<Marker, CustomMarker> mMarkersHashMap;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ShimmerFrameLayout shimmerFrameLayout;
    private RelativeLayout mapRL;
    int positionedMarker;
    /**
     * Holds the instance most recently built by newInstance; each call overwrites it.
     */
    public static NearbyFragment nearbyFragment;
    /**
     * Overwritten for every parsed field, so after a parse it holds the "_total_count" of the last
     * item parsed; isLastPage compares the row count against it.
     */
    private int totalCount = 0;

    /**
     * Returns the object's keys in the order its iterator yields them; an empty object gives a
     * zero-length array. Field order does not depend on this because rows are later sorted by each
     * field's "order" value.
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator iter = jsonObject.keys();
        List ITEMS = new ArrayList();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            ITEMS.add(key);
        }
        String[] listString = new String[ITEMS.size()];
        // toArray fills the presized array and returns it, so the result has exactly one slot per
        // key.
        listString = (String[]) ITEMS.toArray(listString);
        listString.toString();
        return listString;
    }

    /**
     * Parses CMS items into field rows and adds map markers; when either array is null or empty it
     * does nothing, leaving rows and markers as they are. Rows are appended, so callers clear
     * dynamicKeyOrderSchemaObjectsArrArrList first. Markers go on mMap, which onMapReady sets
     * before its own call to setDataToFragment.
     */
    private void loadPushEventsImage(JSONArray objectArrayJsonArray, JSONArray schemaObjJSONArray) {
        DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject;
        ArrayList<String> _search_afterSchemaList;
        if (objectArrayJsonArray != null && objectArrayJsonArray.length() > 0 && schemaObjJSONArray != null && schemaObjJSONArray.length() > 0) {
            // The dialog covers only the parse loop; the finally block below dismisses it before
            // markers are created.
            ProgressDialogUtils.showDialog(getActivity(), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));
            dynamicKeyOrderSchemaObjectsList = new ArrayList<DynamicKeyOrderSchemaObject>();
            try {
                for (int i = 0; i < objectArrayJsonArray.length(); i++) {
                    JSONObject cmsObject = (JSONObject) objectArrayJsonArray.get(i);
                    // Every item is matched against the first schema entry only; with two schema
                    // entries the second is never read.
                    JSONObject schemaObject = (JSONObject) schemaObjJSONArray.get(0);
                    JSONObject dataObject = cmsObject.getJSONObject("data");
                    JSONObject allObject = schemaObject.getJSONObject("format");
                    JSONObject formatObject = allObject.getJSONObject("schema");
                    String[] keysCMS = getkeys(dataObject);
                    // Iteration below follows the schema keys, so a data key not named in the
                    // schema never becomes a field.
                    String[] keySchema = getkeys(formatObject);
                    // A new list per item keeps each row separate; reusing one list would give
                    // every row the same fields.
                    dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
                    // One field object per schema key; isDesiredData decides at the end whether
                    // the field is kept.
                    for (int j = 0; j < keySchema.length; j++) {
                        JSONObject innerSchemaobj = formatObject.getJSONObject(keySchema[j]);
                        dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                        dynamicKeyOrderSchemaObject.setKeyName(keySchema[j]);
                        // These typed getters throw when a key is missing or has the wrong type,
                        // and that exception escapes to the outer catch, ending the parse of this
                        // and all later items while rows already added remain.
                        dynamicKeyOrderSchemaObject.setDescription(innerSchemaobj.getString("description"));
                        dynamicKeyOrderSchemaObject.setOrder(innerSchemaobj.getInt("order"));
                        dynamicKeyOrderSchemaObject.setRequired(innerSchemaobj.getBoolean("required"));
                        dynamicKeyOrderSchemaObject.setType(innerSchemaobj.getString("type"));
                        dynamicKeyOrderSchemaObject.setElementKey(innerSchemaobj.getString("elementKey"));
                        _search_afterSchemaList = new ArrayList<>();
                        // A missing "_search_after" array also throws out to the outer catch;
                        // present values are copied as strings and later serve as the next-page
                        // cursor.
                        JSONArray searchAfterListJsonArray = cmsObject.getJSONArray("_search_after");
                        boolean isDesiredData = true;
                        if (searchAfterListJsonArray != null) {
                            for (int k = 0; k <= searchAfterListJsonArray.length() - 1; k++) {
                                _search_afterSchemaList.add(searchAfterListJsonArray.getString(k));
                            }
                        }
                        dynamicKeyOrderSchemaObject.set_search_after(_search_afterSchemaList);
                        // Each field carries the item's total count; the field-level copy and
                        // totalCount hold the same number.
                        totalCount = cmsObject.getInt("_total_count");
                        dynamicKeyOrderSchemaObject.set_total_count(cmsObject.getInt("_total_count"));
                        // userId and id are optional; when absent the setters are not called.
                        if (cmsObject != null && cmsObject.has("userId"))
                            dynamicKeyOrderSchemaObject.setUserId(cmsObject.getString("userId"));
                        if (cmsObject != null && cmsObject.has("id"))
                            dynamicKeyOrderSchemaObject.setId(cmsObject.getString("id"));
                        // A labelView field stores its own key name as its value and leaves
                        // isDesiredData true, so it is kept even when the item has no data for it.
                        if (innerSchemaobj.getString("elementKey").equalsIgnoreCase("labelView")) {
                            dynamicKeyOrderSchemaObject.setKeyValue(keySchema[j]);
                        } else if (innerSchemaobj.getString("type").equalsIgnoreCase("location") || innerSchemaobj.getString("type").equalsIgnoreCase("map")) {
                            try {
                                JSONObject locationObject = dataObject.getJSONObject(keySchema[j]);
                                dynamicKeyOrderSchemaObject.setLatitude(locationObject.getDouble("latitude"));
                                dynamicKeyOrderSchemaObject.setLongitude(locationObject.getDouble("longitude"));
                                // Every location field gets the marker icon URL from the host's
                                // section object.
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                            } catch (Exception ex) {
                                try {
                                    String locationStr = dataObject.getString(keySchema[j]);
                                    String[] separated = locationStr.split(",");
                                    // A string without a comma, such as "12.5", makes separated[1]
                                    // throw, so the inner catch drops the field.
                                    dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(separated[0]));
                                    dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(separated[1]));
                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isDesiredData = false;
                                }
                            }
                        } else if (innerSchemaobj.getString("type").equalsIgnoreCase("radio")) {
                            isDesiredData = false;
                            try {
                                // A missing "oneOf" array or missing data key throws into the
                                // catch below, which drops the field.
                                JSONArray enumJsonArray = innerSchemaobj.getJSONArray("oneOf");
                                String jsonResponseValue = dataObject.getString(keySchema[j]);
                                if (enumJsonArray != null && enumJsonArray.length() > 0 && jsonResponseValue != null && jsonResponseValue.length() > 0) {
                                    ArrayList<OneOf> enumArrayList = new ArrayList<OneOf>();
                                    for (int enumItem = 0; enumItem < enumJsonArray.length(); enumItem++) {
                                        JSONObject enumObject = enumJsonArray.getJSONObject(enumItem);
                                        String value = enumObject.getString("value");
                                        String description = enumObject.getString("description");
                                        boolean result = jsonResponseValue.equalsIgnoreCase(value);
                                        OneOf e = new OneOf();
                                        e.setDescription(description);
                                        e.setValue(value);
                                        e.setSelected(result);
                                        enumArrayList.add(e);
                                    }
                                    dynamicKeyOrderSchemaObject.setOneOf(enumArrayList);
                                    isDesiredData = true;
                                } else {
                                    isDesiredData = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                                isDesiredData = false;
                            }
                        } else if (innerSchemaobj.getString("type").equalsIgnoreCase("select")) {
                            isDesiredData = false;
                            try {
                                boolean arrayPathExisitis = dataObject.has(keySchema[j]);
                                if (!arrayPathExisitis) {
                                    isDesiredData = false;
                                } else {
                                    JSONArray enumJsonArray = innerSchemaobj.getJSONArray("enum");
                                    if (dataObject.get(keySchema[j]) instanceof JSONArray) {

                                        JSONArray jsonResponseArray = dataObject.getJSONArray(keySchema[j]);
                                        // Multi-select: each enum option is selected when any
                                        // response element matches its value ignoring case, so
                                        // enum values A, B, C against ["b","c"] select B and C.
                                        if (enumJsonArray != null && enumJsonArray.length() > 0 && jsonResponseArray != null && jsonResponseArray.length() > 0) {
                                            ArrayList<Enum> enumArrayList = new ArrayList<Enum>();
                                            for (int enumItem = 0; enumItem < enumJsonArray.length(); enumItem++) {
                                                JSONObject enumObject = enumJsonArray.getJSONObject(enumItem);
                                                String value = enumObject.getString("value");
                                                String key = enumObject.getString("key");
                                                boolean result = false;
                                                // Stops at the first matching response element; one
                                                // match is enough to select the option.
                                                for (int responseItem = 0; responseItem < jsonResponseArray.length(); responseItem++) {
                                                    String enumValueFromResponse = jsonResponseArray.getString(responseItem);
                                                    if (enumValueFromResponse.equalsIgnoreCase(value)) {
                                                        result = true;
                                                        break;
                                                    }
                                                }
                                                Enum e = new Enum();
                                                e.setKey(key);
                                                e.setValue(value);
                                                e.setSelected(result);
                                                enumArrayList.add(e);
                                            }
                                            dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            dynamicKeyOrderSchemaObject.setMultiple(true);
                                            isDesiredData = true;
                                        } else {
                                            isDesiredData = false;
                                        }
                                    } else {
                                        // Single select: only options whose value equals the one
                                        // response value (ignoring case) are selected.
                                        String jsonResponseValue = dataObject.getString(keySchema[j]);
                                        if (enumJsonArray != null && enumJsonArray.length() > 0 && jsonResponseValue != null && jsonResponseValue.length() > 0) {
                                            ArrayList<Enum> enumArrayList = new ArrayList<Enum>();
                                            for (int enumItem = 0; enumItem < enumJsonArray.length(); enumItem++) {
                                                JSONObject enumObject = enumJsonArray.getJSONObject(enumItem);
                                                String value = enumObject.getString("value");
                                                String key = enumObject.getString("key");
                                                boolean result = jsonResponseValue.equalsIgnoreCase(value);
                                                Enum e = new Enum();
                                                e.setKey(key);
                                                e.setValue(value);
                                                e.setSelected(result);
                                                enumArrayList.add(e);
                                            }
                                            dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            dynamicKeyOrderSchemaObject.setMultiple(false);
                                            isDesiredData = true;
                                        } else {
                                            isDesiredData = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dynamicKeyOrderSchemaObject.setKeyValue(dataObject.getString(keySchema[j]));
                                isDesiredData = false;
                            }
                        } else if (innerSchemaobj.getString("type").equalsIgnoreCase("checkbox")) {
                            isDesiredData = false;
                            try {
                                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keySchema[j]));
                                isDesiredData = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                                isDesiredData = false;
                            }
                        } else {
                            isDesiredData = false;
                            try {
                                if (dataObject.has(keySchema[j]) && dataObject.get(keySchema[j]) != null && !dataObject.get(keySchema[j]).toString().equalsIgnoreCase("null") && dataObject.get(keySchema[j]).toString().length() > 0) {
                                    dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keySchema[j]));
                                    isDesiredData = true;
                                } else {
                                    dynamicKeyOrderSchemaObject.setKeyValue("");
                                    isDesiredData = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dynamicKeyOrderSchemaObject.setKeyValue("");
                                isDesiredData = false;
                            }
                        }
                        // A missing "moduleType" throws to the outer catch and ends the parse.
                        dynamicKeyOrderSchemaObject.setTitle(cmsObject.getString("moduleType"));
                        // moduleId is set only when the item's id matches the schema's ignoring
                        // case; otherwise it stays unset.
                        if (schemaObject.getString("moduleId").equalsIgnoreCase(cmsObject.getString("moduleId")))
                            dynamicKeyOrderSchemaObject.setModuleId(schemaObject.getString("moduleId"));
                        if (isDesiredData)
                            dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                    }
                    // Items whose fields were all dropped never become rows, so they get no list
                    // entry and no marker.
                    if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                        // Ascending by order, so orders 3, 1, 2 come out 1, 2, 3; Collections.sort
                        // is stable, so equal orders keep schema key order.
                        Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                            @Override
                            public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                                return o1.getOrder().compareTo(o2.getOrder());
                            }
                        });
                        // Move the first image file to the front of the list
                        for (int k = 0; k < dynamicKeyOrderSchemaObjectsList.size(); k++) {
                            // Only "file" fields are checked, by a substring match on the listed
                            // extensions; the break moves just the first match.
                            if (dynamicKeyOrderSchemaObjectsList.get(k).getType().equalsIgnoreCase("file")) {
                                String fileName = dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString();
                                if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png") || fileName.contains(".svg") || fileName.contains(".img") || fileName.contains(".bmp")) {
                                    DynamicKeyOrderSchemaObject imageObject = dynamicKeyOrderSchemaObjectsList.remove(k);
                                    dynamicKeyOrderSchemaObjectsList.add(0, imageObject);
                                    break;
                                }
                            }
                        }
                        // The row list is added as is, so marker tags and the adapter see this
                        // same list object.
                        dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
                    }
                } //PARSE END
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    ProgressDialogUtils.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every location or map field of every row adds one marker, so a row with two such
            // fields gets two markers.
            for (int i = 0; i < dynamicKeyOrderSchemaObjectsArrArrList.size(); i++) {
                for (int j = 0; j < dynamicKeyOrderSchemaObjectsArrArrList.get(i).size(); j++) {
                    if (dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("map")) {
                        Double latitude = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude();
                        Double longitude = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude();
                        LatLng latLng = new LatLng(latitude, longitude);
                        CustomMarker customMarker = new CustomMarker("", "", dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j));
                        mMyMarkersArray.add(customMarker);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                        // The marker bitmap comes from the host's anrkerIcon field, not from the
                        // per-field icon URL set during parsing.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap((((DynamicListMapViewActivity) getActivity()).anrkerIcon)));
                        Marker dropMarker = mMap.addMarker(markerOptions);
                        // The tag is the whole row list; onMarkerClick reads it back to build the
                        // bottom sheet.
                        dropMarker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(i));
                        mMarkersHashMap.put(dropMarker, customMarker);
                        // The camera jumps to each marker in turn at zoom 8, so it ends centered
                        // on the last marker added.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8.0f));
                    }
                }
            }
        }
    }

    /**
     * Parameters travel through the arguments bundle, which onCreate reads back; param2 sets the
     * initial map/list mode.
     */
    public static NearbyFragment newInstance(int param1, boolean param2) {
        nearbyFragment = new NearbyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        nearbyFragment.setArguments(args);
        return nearbyFragment;
    }

    public NearbyFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds rows, markers and view visibility from the host's current data; called from
     * onMapReady and from the host's onRefresh and onRefreshData callbacks. It relies on
     * onCreateView having created the marker map, row list, adapter and views.
     */
    private void setDataToFragment() {
        // mMap stays null until onMapReady, so before then there are no markers to clear.
        if (mMap != null) {
            mMap.clear();
        }
        mMyMarkersArray.clear();
        mMarkersHashMap.clear();
        try {
            // Each host lookup has its own try, so a failure setting the drawable does not skip
            // copying the text and data arrays.
            noCommentsTV.setCompoundDrawablesWithIntrinsicBounds(null, ((DynamicListMapViewActivity) getActivity()).noItemsDrawable, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            noCommentsTV.setText(((DynamicListMapViewActivity) getActivity()).noItemsText);
            // Arrays are read from the host on every call, so a refresh picks up whatever the host
            // holds at that moment.
            cmsContentJsonArray = ((DynamicListMapViewActivity) getActivity()).cmsContentJsonArray;
            getSchemaJsonArray = ((DynamicListMapViewActivity) getActivity()).getSchemaJsonArray;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ((DynamicListMapViewActivity) getActivity()).setNearbyFragmentRefreshListener(new DynamicListMapViewActivity.NearbyFragmentRefreshListener() {
                @Override
                public void onRefresh(String source) {
                }

                @Override
                public void onMapListReady(boolean flag) {
                    // Stores the mode for later rebuilds, then shows the map, or the list when
                    // rows exist, or the empty text otherwise.
                    try {
                        if (flag) {
                            mapListTypeO = flag;
                            mapRL.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the list's layout space while the map is on top;
                            // GONE is used where space should be released.
                            mDynamicRecyclerView.setVisibility(View.INVISIBLE);
                            noCommentsTV.setVisibility(View.GONE);
                        } else {
                            mapListTypeO = flag;
                            mapRL.setVisibility(View.INVISIBLE);
                            if (dynamicKeyOrderSchemaObjectsArrArrList != null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {
                                mDynamicRecyclerView.setVisibility(View.VISIBLE);
                                noCommentsTV.setVisibility(View.GONE);
                            } else {
                                noCommentsTV.setVisibility(View.VISIBLE);
                                mDynamicRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefresh() {
                    try {
                        setDataToFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshData() {
                    try {
                        setDataToFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void hideSwipe() {
                    try {
                        if (dynamicRecyclerviewAapter != null)
                            dynamicRecyclerviewAapter.hideSwipe();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The views set in the else branch are set again after the rebuild below, which decides
        // visibility in every case.
        if (cmsContentJsonArray != null && cmsContentJsonArray.length() != 0) {


        } else {
            mDynamicRecyclerView.setVisibility(View.INVISIBLE);
            mapRL.setVisibility(View.INVISIBLE);
            noCommentsTV.setVisibility(View.GONE);

        }
        // When a page load was pending, the scroll listener's empty placeholder row is removed and
        // the adapter told before the rows are cleared; a null adapter or empty list throws into
        // the catch.
        try {
            if (dynamicRecyclerviewAapter.isLoading) {
                dynamicRecyclerviewAapter.isLoading = false;
                int POSITION_REMOVE = dynamicKeyOrderSchemaObjectsArrArrList.size() - 1;
                dynamicKeyOrderSchemaObjectsArrArrList.remove(POSITION_REMOVE);
                dynamicRecyclerviewAapter.notifyItemRemoved(POSITION_REMOVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing in place keeps the list instance the adapter and scroll listener hold.
        dynamicKeyOrderSchemaObjectsArrArrList.clear();
        loadPushEventsImage(cmsContentJsonArray, getSchemaJsonArray);
        dynamicRecyclerviewAapter.notifyDataSetChanged();
        // Map mode shows the map even when no rows exist. The adapter is notified after every
        // rebuild; in list mode with no rows, the empty text shows only if the host's
        // showNoComments is set.
        if (mapListTypeO) {
            mDynamicRecyclerView.setVisibility(View.GONE);
            mapRL.setVisibility(View.VISIBLE);
            noCommentsTV.setVisibility(View.GONE);
        } else if (dynamicKeyOrderSchemaObjectsArrArrList != null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {
            mDynamicRecyclerView.setVisibility(View.VISIBLE);
            mapRL.setVisibility(View.INVISIBLE);
            noCommentsTV.setVisibility(View.GONE);
            dynamicRecyclerviewAapter.notifyDataSetChanged();
        } else {
            // The host's showNoComments flag alone decides whether the empty text appears in list
            // mode with no rows.
            if (((DynamicListMapViewActivity) getActivity()).showNoComments) {
                noCommentsTV.setVisibility(View.VISIBLE);
            } else {
                noCommentsTV.setVisibility(View.GONE);
            }
            mDynamicRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * True when all items are loaded or a load is pending: 20 rows with a total of 45 returns
     * false, 45 rows returns true. Before any parse totalCount is 0, so it returns true and no
     * paging starts.
     */
    public boolean isLastPage() {
        return dynamicKeyOrderSchemaObjectsArrArrList.size() >= totalCount || dynamicRecyclerviewAapter.isLoading;
    }

    /**
     * Reads the factory arguments; without them mParam1 stays 0 and mapListTypeO keeps its false
     * default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mapListTypeO = getArguments().getBoolean(ARG_PARAM2);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nearby_fragment, container, false);
        mDynamicRecyclerView = rootView.findViewById(R.id.complaints_all_issues_recyler_view);
        noCommentsTV = (TextView) rootView.findViewById(R.id.no_complaints);
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<ArrayList<DynamicKeyOrderSchemaObject>>();
        mapRL = rootView.findViewById(R.id.mapRL);
        shimmerFrameLayout = rootView.findViewById(R.id.complaints_all_issues_recyler_views);
        // The marker map is created here, which is why setDataToFragment can only run after this
        // method.
        mMarkersHashMap = new HashMap<Marker, CustomMarker>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mDynamicRecyclerView.setLayoutManager(layoutManager);
        // Requests the next page when the list is scrolled to its end and more items remain.
        mDynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (!isLastPage()) {
                    // Fires when the last visible position reaches the item count: 5 visible
                    // starting at position 15 of 20 items gives 20 ≥ 20.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        // findFirstVisibleItemPosition is -1 with no items; requiring API_LIMIT
                        // items means a first page shorter than the limit never pages.
                        if (firstVisibleItemPosition >= 0 && totalItemCount >= APIConstants.API_LIMIT) {
                            // The cursor comes from the first field of the last row; every field
                            // of a row carries the same _search_after values since they are copied
                            // per field.
                            ArrayList<DynamicKeyOrderSchemaObject> mArrayModelsList = dynamicKeyOrderSchemaObjectsArrArrList.get(dynamicKeyOrderSchemaObjectsArrArrList.size() - 1);
                            if (mArrayModelsList != null && mArrayModelsList.size() > 0) {
                                if (mArrayModelsList.get(0).get_search_after() != null && mArrayModelsList.get(0).get_search_after().size() > 0) {
                                    // Offline scrolls do nothing; the next scroll tries again.
                                    if (Utilities.isOnline(getActivity())) {
                                        //Show progress here..
                                        dynamicRecyclerviewAapter.isLoading = true;
                                        ArrayList<DynamicKeyOrderSchemaObject> mArrayModels2 = new ArrayList<DynamicKeyOrderSchemaObject>();
                                        // The empty row is the loading placeholder that
                                        // setDataToFragment removes when the next rebuild runs.
                                        dynamicKeyOrderSchemaObjectsArrArrList.add(mArrayModels2);
                                        dynamicRecyclerviewAapter.notifyDataSetChanged();
                                        ((DynamicListMapViewActivity) getActivity()).callViewTypeListDataAPI("cmscontent", mArrayModelsList.get(0).get_search_after().get(0));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        mDynamicRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse.
        mDynamicRecyclerView.setItemViewCacheSize(20);
        mDynamicRecyclerView.setDrawingCacheEnabled(true);
        mDynamicRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The map fragment is set up only on the first view creation; getMapAsync later calls
        // onMapReady with the map.
        if (supportMapFragment == null) {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
            // Child views of the map fragment are looked up by the literal ids used here; when
            // found, the one held as locationButton is pinned top-right with a 180 px top and 30
            // px right margin (setMargins takes raw pixels).
            View locationButton = ((View) supportMapFragment.getView().findViewById(1).getParent())
                    .findViewById(Integer.parseInt("2"));
            if (locationButton != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.setMargins(0, 180, 30, 0);
            }

            View zoomControlView = supportMapFragment.getView().findViewById(1);
            if (zoomControlView != null && zoomControlView.getLayoutParams() instanceof
                    RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) zoomControlView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // 10 dp converted to pixels through the display density, so at density 2.0 every
                // margin is 20 px.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                layoutParams.setMargins(margin, margin, margin, margin);
            }
        }
        // The list is created again here, and this instance is the one the adapter receives below.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<ArrayList<DynamicKeyOrderSchemaObject>>();
        // Puts the same SupportMapFragment instance back into the map container; the transaction
        // commits asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.map, supportMapFragment).commit();
        shimmerFrameLayout.startShimmerAnimation();
        // The adapter keeps a reference to the shared row list and to the schema array value the
        // field holds at this moment; the update and delete flags come from the host's section
        // object.
        dynamicRecyclerviewAapter = new DynamicRecyclerviewAapter(1, getActivity(), getSchemaJsonArray, dynamicKeyOrderSchemaObjectsArrArrList, ((DynamicListMapViewActivity) getActivity()).dynamicSectionObject.isCitizenUpdate(), ((DynamicListMapViewActivity) getActivity()).dynamicSectionObject.isCitizenDelete());
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            onPause();
        else
            onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        this.mMap.getUiSettings().setZoomControlsEnabled(true);
        this.mMap.getUiSettings().setMyLocationButtonEnabled(true);
        if (mMap != null) {
            mMap.setOnMarkerClickListener(this);
        }
        zoomCurrentLocation();
        setDataToFragment();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the sheet only when the marker's info window is not already showing.
        if (!marker.isInfoWindowShown()) {
            List<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjects = null;
            if (marker.getTag() instanceof List) {
                dynamicKeyOrderSchemaObjects = (List<DynamicKeyOrderSchemaObject>) marker.getTag();
                if (dynamicKeyOrderSchemaObjects != null) {
                    showBottomSheet(new ArrayList<DynamicKeyOrderSchemaObject>(dynamicKeyOrderSchemaObjects));
                }
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Keeps the activity field current when the fragment returns.
        activity = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows one item's fields in a bottom sheet. The list is sorted in place; onMarkerClick passes
     * a copy of the marker's row, so the list view's field order stays as it was. Image fields
     * fill the banner, location fields set the directions button, and the
     * remaining types each add a text row.
     */
    public void showBottomSheet(final ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjects) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());

        // One sheet view per call; its content rows are added by the loop below.
        final View item = getLayoutInflater().inflate(R.layout.map_info_window, null);
        // Fonts are loaded from the assets "font/" folder using names held in string resources, on
        // every call.
        Typeface typefaceBlack = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_black));
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_medium));

        LinearLayout buttonLayout = item.findViewById(R.id.directions_button);
        LinearLayout detailsButton = item.findViewById(R.id.details_button);
        RelativeLayout imageLayout = (RelativeLayout) item.findViewById(R.id.image_layout);
        LinearLayout contentLayout = (LinearLayout) item.findViewById(R.id.content_layout);
        ImageView imageView = (ImageView) item.findViewById(R.id.banner_imgVw);
        ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.progress);
        DynamicKeyOrderSchemaObject firstString = null;
        // The lowest-order "string" field becomes the title; the strict comparison keeps the first
        // of equal orders, so orders 4, 2, 2 pick the first field with 2.
        for (DynamicKeyOrderSchemaObject o : dynamicKeyOrderSchemaObjects) {
            if (o.getType().equalsIgnoreCase("string") && (firstString == null || o.getOrder().compareTo(firstString.getOrder()) < 0)) {
                firstString = o;
            }
        }
        final DynamicKeyOrderSchemaObject titleObject = firstString;
        // The title field sorts first and the rest follow by order; with no string field
        // titleObject is null, never equal to an item, and this is a plain order sort.
        Collections.sort(dynamicKeyOrderSchemaObjects, new Comparator<DynamicKeyOrderSchemaObject>() {
            @Override
            public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 == titleObject) {
                    return -1;
                }
                if (o2 == titleObject) {
                    return 1;
                }
                return o1.getOrder().compareTo(o2.getOrder());
            }
        });
        // Each field fills the banner, sets the directions button, adds a text row, or is skipped
        // with continue.
        for (int j = 0; j < dynamicKeyOrderSchemaObjects.size(); j++) {
            //SET ELEMENT
            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = dynamicKeyOrderSchemaObjects.get(j);

            View listItem = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_layout_text_field_new, null);
            TextView subRightTextView = (PeltaliaTextView) listItem.findViewById(R.id.name_tv);
            // Types are matched by substring, so any type containing "file" or "image" feeds the
            // banner; with several such fields each loads into the same ImageView and the later
            // request replaces the earlier one.
            if (dynamicKeyOrderSchemaObject.getType().contains("file") || dynamicKeyOrderSchemaObject.getType().contains("image")) {
                imageLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String urlStr = dynamicKeyOrderSchemaObject.getKeyValue().toString();
                // Values without "http" anywhere are treated as relative paths and prefixed with
                // the base that ServerSettings.url returns.
                if (urlStr != null && !urlStr.contains("http")) {
                    urlStr = ServerSettings.url("https://files.example/afs/1.0.0") + urlStr;
                }
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                        .load(urlStr)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.image_place_holder)
                                .error(R.mipmap.image_place_holder)
                        );
                // Effectively final copies so the anonymous listener can use them.
                ProgressBar finalProgressBar = progressBar;
                ImageView bannerImage = imageView;
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        finalProgressBar.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bannerImage.setImageDrawable(resource);
                        finalProgressBar.setVisibility(View.GONE);
                        return true;
                    }
                });
                requestBuilder.into(imageView);
                // Image fields add no text row.
                continue;

            } else if (dynamicKeyOrderSchemaObject.getType().contains("string") || dynamicKeyOrderSchemaObject.getType().contains("text") || dynamicKeyOrderSchemaObject.getType().contains("textarea") || dynamicKeyOrderSchemaObject.getType().contains("number") || dynamicKeyOrderSchemaObject.getType().contains("date")) {
                String finalStr = "";
                String currentDateStr = "";
                if (dynamicKeyOrderSchemaObject.getType().contains("date")) {

                    // The device's 24-hour setting selects the output pattern: "dd MMM, yy HH:mm"
                    // or the 12-hour form with an am/pm marker; input must match the millisecond
                    // pattern given.
                    if (DateFormat.is24HourFormat(this.getContext())) {
                        currentDateStr = "" + dynamicKeyOrderSchemaObject.getKeyValue().toString();
                        currentDateStr = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy HH:mm", currentDateStr);
                    } else {
                        currentDateStr = "" + dynamicKeyOrderSchemaObject.getKeyValue().toString();
                        currentDateStr = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy hh:mm a", currentDateStr);
                    }
                    finalStr = currentDateStr;
                    subRightTextView.setText(finalStr);
                } else {
                    // Html.fromHtml(...).toString() turns markup into plain text; a labelView
                    // shows its schema description because its stored value is only the key name.
                    if (dynamicKeyOrderSchemaObject.getType().contains("string")) {
                        if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("labelView")) {
                            finalStr = "" + Html.fromHtml(dynamicKeyOrderSchemaObject.getDescription()).toString();
                        } else {
                            finalStr = "" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();
                        }
                        subRightTextView.setText(finalStr);
                    } else {
                        // Non-string types show "description: value"; an empty or "null" value
                        // leaves the row's text unset though the row is still added.
                        if (dynamicKeyOrderSchemaObject.getKeyValue().toString() != null && !dynamicKeyOrderSchemaObject.getKeyValue().toString().equalsIgnoreCase("") && !dynamicKeyOrderSchemaObject.getKeyValue().toString().equalsIgnoreCase("null")) {
                            finalStr = Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>").toString() + ": " + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();
                            subRightTextView.setText(finalStr);
                        }
                    }
                    // The "Phone Number" element key makes phone numbers in the text tappable.
                    if (dynamicKeyOrderSchemaObject.getElementKey() != null && dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("Phone Number")) {
                        Linkify.addLinks(subRightTextView, Linkify.PHONE_NUMBERS);
                        subRightTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                        subRightTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        subRightTextView.setLinksClickable(true);
                        subRightTextView.setLinkTextColor(Color.BLUE);
                    }
                }
                // String fields use the black font, the other types here the medium font.
                if (dynamicKeyOrderSchemaObject.getType().contains("string")) {
                    subRightTextView.setTypeface(typefaceBlack);
                } else {
                    subRightTextView.setTypeface(typeface);
                }
                // A webLink shows the capitalized description as its label; the row is hidden
                // unless the value is a valid URL, and a tap opens it through the host's browser
                // navigation.
                if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("webLink")) {
                    Linkify.addLinks(subRightTextView, Linkify.WEB_URLS);
                    subRightTextView.setAutoLinkMask(Linkify.WEB_URLS);
                    subRightTextView.setLinksClickable(true);
                    subRightTextView.setLinkTextColor(Color.BLUE);
                    subRightTextView.setClickable(true);
                    String text = "<a href='" + dynamicKeyOrderSchemaObject.getKeyValue().toString() + "'> " + StringUtils.capitalize(dynamicKeyOrderSchemaObject.getDescription()) + " </a>";
                    subRightTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Concatenating with "" turns the Spanned into a plain String, dropping the
                    // link span, so the click listener below does the navigation.
                    subRightTextView.setText("" + Html.fromHtml(text));
                    subRightTextView.setTextColor(Color.BLUE);
                    subRightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (dynamicKeyOrderSchemaObject.getKeyValue() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                                ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                            } else {
                                Utilities.showToast(getActivity(), getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    subRightTextView.setVisibility(dynamicKeyOrderSchemaObject.getKeyValue() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString()) ? View.VISIBLE : View.GONE);
                } else if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("youtubeLink")) {
                    View youtubeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_layout_youtube_link, null);
                    TextView youtube_subRightTextView = (PeltaliaTextView) youtubeLayout.findViewById(R.id.name_tv);
                    LinearLayout youtubePreviewLayout = youtubeLayout.findViewById(R.id.youtube_preview_layout);
                    ImageView youTubePreviewImage = youtubeLayout.findViewById(R.id.you_tube_image);
                    TextView youTubeTitle = youtubeLayout.findViewById(R.id.youtube_title);
                    TextView youTubeDescription = youtubeLayout.findViewById(R.id.youtube_desc);
                    String previewUrl = Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();
                    youtubePreviewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dynamicKeyOrderSchemaObject.getKeyValue().toString() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                                ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                            } else {
                                Utilities.showToast(getActivity(), getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    if (URLUtil.isValidUrl(previewUrl)) {
                        try {
                            // The preview loads asynchronously; each callback re-posts to the UI
                            // thread through the host and drops the result when the fragment is no
                            // longer attached.
                            LinkPreviewLoader.getInstance().load(getActivity(), previewUrl, new DownloadCallback() {
                                @Override
                                public void onSuccess(DownloadResult linkPreview) {
                                    Activity hostActivity = getActivity();
                                    if (hostActivity == null) {
                                        return;
                                    }
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (linkPreview != null) {
                                                    youTubePreviewImage.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setVisibility(View.VISIBLE);
                                                    youTubeDescription.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setText(linkPreview.getName());
                                                    youTubeDescription.setText(linkPreview.getUrl());
                                                    // The preview image is read from the file the
                                                    // download result points to.
                                                    Uri myUri = Uri.fromFile(linkPreview.getFile());
                                                    youTubePreviewImage.setImageURI(myUri);
                                                } else {
                                                    youTubePreviewImage.setVisibility(View.GONE);
                                                    youTubeTitle.setVisibility(View.GONE);
                                                    youTubeDescription.setVisibility(View.GONE);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                youTubePreviewImage.setVisibility(View.GONE);
                                                youTubeTitle.setVisibility(View.GONE);
                                                youTubeDescription.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(Exception error) {
                                    Activity hostActivity = getActivity();
                                    if (hostActivity == null) {
                                        return;
                                    }
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            youTubePreviewImage.setVisibility(View.GONE);
                                            youTubeTitle.setVisibility(View.GONE);
                                            youTubeDescription.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    youtube_subRightTextView.setText("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                    Linkify.addLinks(youtube_subRightTextView, Linkify.WEB_URLS);
                    youtube_subRightTextView.setAutoLinkMask(Linkify.WEB_URLS);
                    youtube_subRightTextView.setLinksClickable(true);
                    youtube_subRightTextView.setLinkTextColor(Color.BLUE);
                    contentLayout.addView(youtubeLayout);
                } else if (dynamicKeyOrderSchemaObject.getType().equalsIgnoreCase("number")) {
                    // The user's stored mobile number, with a leading "+91" removed, is searched
                    // for in the value, and only numbers not containing it become tappable; an
                    // empty stored number is contained in every value, so nothing is linked then.
                    if (dynamicKeyOrderSchemaObject.getElementKey() != null && !dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("numberField")) {
                        String uMobileNumber = new AppPreferences().getUDMobileNumber(getActivity().getApplicationContext());
                        if (uMobileNumber.startsWith("+91")) {
                            uMobileNumber = uMobileNumber.replaceFirst("\\+(91)", "");
                        }
                        boolean isFound1 = dynamicKeyOrderSchemaObject.getKeyValue().toString().toLowerCase().contains(uMobileNumber);
                        if (!isFound1 && !dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("numberField")) {
                            Linkify.addLinks(subRightTextView, Linkify.PHONE_NUMBERS);
                            subRightTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                            subRightTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            subRightTextView.setLinksClickable(true);
                            subRightTextView.setLinkTextColor(Color.BLUE);
                        }
                    }
                } else if (((BaseActivity) getActivity()).isEmailValid("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()))) {
                    Linkify.addLinks(subRightTextView, Linkify.EMAIL_ADDRESSES);
                    subRightTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                    subRightTextView.setLinksClickable(true);
                    subRightTextView.setLinkTextColor(Color.BLUE);
                }
            } else if (dynamicKeyOrderSchemaObject.getType().contains("location") || dynamicKeyOrderSchemaObject.getType().contains("map")) {
                // No directions to the user's own entries
                if (dynamicKeyOrderSchemaObject.getUserId() != null && dynamicKeyOrderSchemaObject.getUserId().equalsIgnoreCase(new AppPreferences().getUDuserID(getActivity().getApplicationContext()))) {
                    buttonLayout.setVisibility(View.GONE);
                    continue;
                }
                // Location fields add no text row; the button opens the host's map navigation with
                // the field's coordinates.
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) getActivity()).navigateToMap(dynamicKeyOrderSchemaObject.getLatitude(), dynamicKeyOrderSchemaObject.getLongitude());
                    }
                });
                continue;
            } else if (dynamicKeyOrderSchemaObject.getType().contains("select")) {

                // Single select shows the first selected value or "-" when none is selected;
                // multi-select joins selected values, so A and C selected give "A, C". Values, not
                // keys, are displayed, and a field with no options is skipped.
                if (dynamicKeyOrderSchemaObject.getEnum() != null && dynamicKeyOrderSchemaObject.getEnum().size() > 0) {
                    String finalStr = "-";
                    if (!dynamicKeyOrderSchemaObject.isMultiple()) {
                        for (int m = 0; m < dynamicKeyOrderSchemaObject.getEnum().size(); m++) {
                            Enum e = dynamicKeyOrderSchemaObject.getEnum().get(m);
                            if (e.isSelected()) {
                                finalStr = e.getValue();
                                break;
                            }
                        }
                    } else {
                        for (int m = 0; m < dynamicKeyOrderSchemaObject.getEnum().size(); m++) {
                            Enum e = dynamicKeyOrderSchemaObject.getEnum().get(m);
                            if (e.isSelected()) {
                                if (finalStr == null || finalStr.length() <= 0 || finalStr.equals("-")) {
                                    finalStr = e.getValue();
                                } else {
                                    finalStr = finalStr + ", " + e.getValue();
                                }
                            }
                        }
                    }
                    finalStr = Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>").toString() + ": " + finalStr;
                    subRightTextView.setText(finalStr);
                } else {
                    continue;
                }
            } else if (dynamicKeyOrderSchemaObject.getType().contains("radio")) {
                // Shows the first selected option's value, or nothing after the colon when none is
                // selected; a field without options is skipped.
                String finalStr = "";
                if (dynamicKeyOrderSchemaObject.getOneOf() != null && dynamicKeyOrderSchemaObject.getOneOf().size() > 0) {
                    for (int m = 0; m < dynamicKeyOrderSchemaObject.getOneOf().size(); m++) {
                        OneOf e = dynamicKeyOrderSchemaObject.getOneOf().get(m);
                        if (e.isSelected()) {
                            finalStr = e.getValue();
                            break;
                        }
                    }
                } else {
                    continue;
                }
                finalStr = Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>").toString() + ": " + finalStr;
                subRightTextView.setText(finalStr);
            } else {
                // Every other type, checkbox included, adds nothing to the sheet.
                continue;
            }

            contentLayout.addView(listItem);
        }

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the sheet's sorted copy, title field first, to the details screen.
                ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsDatalist = dynamicKeyOrderSchemaObjects;

                Intent dynamicActivity = new Intent(getActivity(), DynamicDetailsViewActivity.class);
                // The dependent-form extra is added only when the host's list is non-empty.
                if (((DynamicListMapViewActivity) getActivity()).dashbpoardsectionwithoutcategory != null && ((DynamicListMapViewActivity) getActivity()).dashbpoardsectionwithoutcategory.size() > 0)
                    dynamicActivity.putExtra("dependantform", ((DynamicListMapViewActivity) getActivity()).dashbpoardsectionwithoutcategory);
                dynamicActivity.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsDatalist);

                // Brings an existing instance of the details activity forward instead of stacking
                // another.
                dynamicActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(dynamicActivity);
            }
        });

        bottomSheetDialog.setContentView(item);
        bottomSheetDialog.show();
    }


    /**
     * Moves the camera to the host's current location without changing zoom; if the next data load
     * adds markers, the camera ends on the last marker instead.
     */
    protected void zoomCurrentLocation() {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(((DynamicListMapViewActivity) getActivity()).getCurrentLocation(getActivity())));
    }

}
