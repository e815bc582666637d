/*
 * Shows a set of content items either as a RecyclerView list or as markers on a Google map,
 * switching between the two when the hosting ImPhalDynamicListMapViewActivity asks. The host owns
 * the content and schema JSON arrays. The fragment reads them once the map is ready, and again
 * whenever the host's refresh listener fires. For the map, each content item is parsed against the
 * first schema entry into a list of DynamicKeyOrderSchemaObject fields, and each location or map
 * field becomes a marker tagged with its item's field list. Tapping a marker opens a bottom sheet
 * built from that tagged list, with buttons for directions and for a details screen.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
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
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.nearby.CustomMarker;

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
 * Acts as its own map-ready callback and marker-click listener, so the map instance and marker
 * taps both arrive here. Several methods cast getActivity() to ImPhalDynamicListMapViewActivity or
 * BaseActivity without a check, so a host of another type throws ClassCastException.
 */
public class ImphalListMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Argument keys: param1 carries the int passed to newInstance, param2 carries the map-or-list
     * flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int mParam1;
    protected Activity activity;

    /**
     * Holds the instance most recently built by newInstance; each new call replaces it.
     */
    public static ImphalListMapFragment nearbyFragment;
    private SupportMapFragment supportMapFragment;


    private RelativeLayout mapRL;
    private RecyclerView mDynamicRecyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ImphalDynamicRecyclerviewAapter dynamicRecyclerviewAapter;

    /**
     * Null until onMapReady; loadPushEventsImage and the asynchronous icon callbacks add markers
     * through it.
     */
    private GoogleMap mMap; //map object
    /**
     * Both are copied from the host activity in setDataToFragment; only index 0 of the schema
     * array is read when building markers.
     */
    private JSONArray cmsContentJsonArray, getSchemaJsonArray;

    /**
     * True means map mode (map shown, list hidden); starts from the ARG_PARAM2 argument and is
     * changed by onMapListReady.
     */
    private boolean mapListTypeO = false;
    /**
     * Pairs each placed map marker with the CustomMarker made for it; cleared together with the
     * map before every rebuild.
     */
    private HashMap<Marker, CustomMarker> mMarkersHashMap;
    private ArrayList<CustomMarker> mMyMarkersArray = new ArrayList<>();
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * One inner list per content item, holding that item's parsed fields in schema key order;
     * every marker's tag points at its item's inner list.
     */
    ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    /**
     * Index of the item whose markers are currently being built; the asynchronous icon callbacks
     * copy it first, because the loop has moved on by the time they run.
     */
    int positionedMarker;

    public TextView noCommentsTV;

    public ImphalListMapFragment() {
    }


    /**
     * Stores both values as fragment arguments so onCreate can read them back, including after the
     * system recreates the fragment.
     */
    public static ImphalListMapFragment newInstance(int param1, boolean isMapList) {
        nearbyFragment = new ImphalListMapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, isMapList);
        nearbyFragment.setArguments(args);
        return nearbyFragment;
    }

    /**
     * Reads the shared arrays from the host, registers a fresh refresh listener on it, then
     * chooses among map, list or empty message. It is reached from onMapReady, onRefresh and
     * onMapListReady(false), so it first runs only once the map exists.
     */
    private void setDataToFragment() {
        cmsContentJsonArray = ((ImPhalDynamicListMapViewActivity) getActivity()).cmsContentJsonArray;
        getSchemaJsonArray = ((ImPhalDynamicListMapViewActivity) getActivity()).getSchemaJsonArray;

        ((ImPhalDynamicListMapViewActivity) getActivity()).setNearbyFragmentRefreshListener(new ImPhalDynamicListMapViewActivity.NearbyFragmentRefreshListener() {
            @Override
            public void onRefresh(String text) {

            }

            @Override
            public void onRefresh() {
                // Rereads the arrays from the host and redraws in the current mode.
                setDataToFragment();
            }

            @Override
            public void onMapListReady(boolean isMapList) {
                // Remembered so that later refreshes keep the mode chosen here.
                mapListTypeO = isMapList;

                if (isMapList) {
                    mapRL.setVisibility(View.VISIBLE);
                    mDynamicRecyclerView.setVisibility(View.INVISIBLE);
                    if (cmsContentJsonArray != null && getSchemaJsonArray != null) {
                        // Markers are rebuilt from the arrays copied at the last setDataToFragment
                        // call, not reread from the host.
                        loadPushEventsImage(cmsContentJsonArray, getSchemaJsonArray);
                    }
                } else {
                    mapRL.setVisibility(View.INVISIBLE);
                    mDynamicRecyclerView.setVisibility(View.VISIBLE);

                    // List mode rereads the arrays from the host and rebinds the adapter.
                    setDataToFragment();

                }
            }
        });

        // With no content all three views are hidden here; the branches below then show the empty
        // message in either mode.
        if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
            mDynamicRecyclerView.setVisibility(View.INVISIBLE);
            mapRL.setVisibility(View.INVISIBLE);
            noCommentsTV.setVisibility(View.INVISIBLE);
        }
        dynamicRecyclerviewAapter = new ImphalDynamicRecyclerviewAapter(30, getActivity(), cmsContentJsonArray, getSchemaJsonArray);

        // Map mode draws markers only when both arrays are non-empty; otherwise only the empty
        // message is shown over the map area.
        if (mapListTypeO) {
            mDynamicRecyclerView.setVisibility(View.GONE);
            mapRL.setVisibility(View.VISIBLE);

            if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                noCommentsTV.setVisibility(View.GONE);
                loadPushEventsImage(cmsContentJsonArray, getSchemaJsonArray);
            } else
                noCommentsTV.setVisibility(View.VISIBLE);

        } else {

            if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
                mDynamicRecyclerView.setVisibility(View.VISIBLE);
                mapRL.setVisibility(View.INVISIBLE);
                noCommentsTV.setVisibility(View.GONE);
                mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
            } else {
                noCommentsTV.setVisibility(View.VISIBLE);
                mDynamicRecyclerView.setVisibility(View.GONE);
            }
        }
        // Runs in every mode, including when the arrays are null or empty.
        mDynamicRecyclerView.setAdapter(dynamicRecyclerviewAapter);
        // The loading shimmer stops only here, once data has been applied, which is after the map
        // is ready.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Refreshed again in onResume, including when the fragment is shown after being hidden.
        activity = getActivity();
        // Without arguments mapListTypeO stays false and the fragment starts in list mode.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mapListTypeO = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_fragment, container, false);

        mDynamicRecyclerView = (RecyclerView) view.findViewById(R.id.complaints_all_issues_recyler_view);
        noCommentsTV = (TextView) view.findViewById(R.id.no_complaints);
        if (getActivity() != null) {
            // The message names the host's section title; for example, a title of Events gives "No
            // Events found".
            noCommentsTV.setText("No " + ((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getTitle() + " found");
        }
        mapRL = (RelativeLayout) view.findViewById(R.id.mapRL);
        shimmerFrameLayout = view.findViewById(R.id.complaints_all_issues_recyler_views);

        // Created anew with each view; loadPushEventsImage clears and refills it.
        mMarkersHashMap = new HashMap<Marker, CustomMarker>();
        mDynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The map fragment is created only once per fragment instance, and its map is requested
        // for every view. A recreated view reuses it in the replace below.
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
        }
        // onMapReady arrives later and is what calls setDataToFragment, so nothing is bound until
        // the map exists.
        supportMapFragment.getMapAsync(this);
        // Recreated with each view; loadPushEventsImage also clears it before parsing.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        // Places the map as a child fragment into the layout's R.id.map container.
        getChildFragmentManager().beginTransaction().replace(R.id.map, supportMapFragment).commit();
        // The shimmer keeps running until setDataToFragment stops and hides it.
        shimmerFrameLayout.startShimmerAnimation();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment runs the same pause and resume code as the lifecycle, so
        // activity is refreshed on each show.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (mMap != null) {
            mMap.setOnMarkerClickListener(this);
        }

        // Data binding starts here, so both the markers and the list wait for the map.
        setDataToFragment();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on a marker whose info window is already open, or whose tag is not a List, falls
        // through to the default map behaviour with no bottom sheet.
        if (marker.isInfoWindowShown() || !(marker.getTag()
                instanceof List)) {
            return false;
        }

        // The tag is the item's field list set in loadPushEventsImage, so the sheet shows every
        // field of the tapped item.
        ArrayList<DynamicKeyOrderSchemaObject> listsDetailByPosition = (ArrayList<DynamicKeyOrderSchemaObject>) marker.getTag();
        if (listsDetailByPosition != null)
            showBottomSheet(listsDetailByPosition);

        // Returning false lets the map still run its default click behaviour, centring on the
        // marker and opening its info window.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Rebuilds all markers. It clears the previous state, parses each content item against schema
     * entry 0, then adds one marker for each location or map field. The progress dialog covers the
     * parse. It is dismissed when the loop ends, even while remote marker icons are still loading.
     */
    private void loadPushEventsImage(JSONArray cmsContentJsonArray, JSONArray getSchemaJsonArray) {

        ProgressDialogUtils.showDialog(getActivity(), getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));

        // All three collections and the map are cleared together, so markers, CustomMarkers and
        // tag lists stay in step.
        dynamicKeyOrderSchemaObjectsArrArrList.clear();
        mMyMarkersArray.clear();
        mMarkersHashMap.clear();
        if (mMap != null) mMap.clear();

        // A failure anywhere in parsing ends the whole loop. Items finished before it keep their
        // markers, while the failing item and all later ones get none, because an item's list is
        // added only after all its keys are read.
        try {
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
            for (int i = 0; i < cmsContentJsonArray.length(); i++) {
                JSONObject cmsContentMainJsonObj = (JSONObject) cmsContentJsonArray.get(i);

                // Every item is read against the first schema entry only.
                JSONObject getSchemaMainJsonObj = (JSONObject) getSchemaJsonArray.get(0);

                JSONObject cmsDataJsonObj = (JSONObject) cmsContentMainJsonObj.get("data");
                JSONObject cmsFormatJsonObj = (JSONObject) getSchemaMainJsonObj.get("format");
                JSONObject cmsSchemaJsonObj = (JSONObject) cmsFormatJsonObj.get("schema");
                String[] username1 = getkeys(cmsDataJsonObj);
                // Field order follows the schema's key iteration order; display order is applied
                // later from each field's order value.
                String key[] = getkeys(cmsSchemaJsonObj);

                dynamicKeyOrderSchemaObjectsList = new ArrayList<>();


                for (int j = 0; j < key.length; j++) {

                    JSONObject schemaObjkey = (JSONObject) cmsSchemaJsonObj.get(key[j]);
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(key[j]);
                    // A schema entry missing description, order, required, type or elementKey
                    // throws here and ends parsing through the outer catch.
                    dynamicKeyOrderSchemaObject.setDescription(schemaObjkey.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(schemaObjkey.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(schemaObjkey.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(schemaObjkey.getString("type"));
                    dynamicKeyOrderSchemaObject.setElementKey(schemaObjkey.getString("elementKey"));

                    // Coordinates are read first as an object with latitude and longitude. If that
                    // fails, they are read as a string split on the comma; for example,
                    // "24.8,93.9" gives latitude 24.8 and longitude 93.9.
                    if (schemaObjkey.getString("type").equalsIgnoreCase("location") || schemaObjkey.getString("type").equalsIgnoreCase("map")) {
                        try {
                            JSONObject locationObj = cmsDataJsonObj.getJSONObject(key[j]);
                            dynamicKeyOrderSchemaObject.setLatitude(locationObj.getDouble("latitude"));
                            dynamicKeyOrderSchemaObject.setLongitude(locationObj.getDouble("longitude"));
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                        } catch (Exception ex) {
                            try {
                                String[] latLong = cmsDataJsonObj.getString(key[j]).split(",");
                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(latLong[0]));
                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(latLong[1]));
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                            } catch (Exception e) {
                                // If both forms fail, this step sets no coordinates and the error
                                // is only printed.
                                e.printStackTrace();
                            }
                        }
                    } else if (schemaObjkey.getString("type").equalsIgnoreCase("radio")) {
                        try {
                            // Builds one OneOf per schema option and marks as selected the option
                            // whose value equals the data string, ignoring case; for example, data
                            // "yes" against options Yes and No selects only Yes.
                            JSONArray arrayOneOf = schemaObjkey.getJSONArray("oneOf");
                            String radioStringValue = cmsDataJsonObj.getString(key[j]);
                            if (arrayOneOf != null && arrayOneOf.length() > 0 && radioStringValue != null && radioStringValue.length() > 0) {
                                ArrayList<OneOf> oneOfArrayList = new ArrayList<>();
                                for (int k = 0; k < arrayOneOf.length(); k++) {
                                    JSONObject object = arrayOneOf.getJSONObject(k);
                                    String value = object.getString("value");
                                    String description = object.getString("description");
                                    boolean result = radioStringValue.equalsIgnoreCase(value);
                                    OneOf oneOfObject = new OneOf();
                                    oneOfObject.setDescription(description);
                                    oneOfObject.setValue(value);
                                    oneOfObject.setSelected(result);
                                    oneOfArrayList.add(oneOfObject);
                                }
                                dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                            }
                        } catch (Exception ex) {
                            // A missing or unreadable value leaves the options unset and stores an
                            // empty string instead.
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                            ex.printStackTrace();
                        }
                    } else if (schemaObjkey.getString("type").equalsIgnoreCase("select")) {
                        try {
                            // The data value must be a JSON array. Each schema enum entry is
                            // marked selected if its value appears in that array, ignoring case,
                            // so several entries can be selected at once.
                            JSONArray arrayEnum = schemaObjkey.getJSONArray("enum");
                            JSONArray arrayEnumValue = cmsDataJsonObj.getJSONArray(key[j]);
                            if (arrayEnum != null && arrayEnum.length() > 0 && arrayEnumValue != null && arrayEnumValue.length() > 0) {
                                ArrayList<com.peltalia.mycity.view.model.Enum> enumArrayList = new ArrayList<>();
                                for (int k = 0; k < arrayEnum.length(); k++) {
                                    JSONObject object = arrayEnum.getJSONObject(k);
                                    String value = object.getString("value");
                                    String keyItem = object.getString("key");
                                    boolean result = false;
                                    for (int en = 0; en < arrayEnumValue.length(); en++) {
                                        if (arrayEnumValue.getString(en).equalsIgnoreCase(value)) {
                                            result = true;
                                            break;
                                        }
                                    }
                                    com.peltalia.mycity.view.model.Enum enumObject = new com.peltalia.mycity.view.model.Enum();
                                    enumObject.setKey(keyItem);
                                    enumObject.setValue(value);
                                    enumObject.setSelected(result);
                                    enumArrayList.add(enumObject);
                                }

                                dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                            }
                        } catch (Exception ex) {
                            // When the data is not an array, the raw value is stored instead; if
                            // the key is missing, this get throws from inside the catch and
                            // reaches the outer catch.
                            dynamicKeyOrderSchemaObject.setKeyValue(cmsDataJsonObj.get(key[j]));
                            ex.printStackTrace();
                        }
                    } else if (schemaObjkey.getString("type").equalsIgnoreCase("checkbox")) {
                        try {
                            // Stored in string form, so true becomes "true"; a missing key gives
                            // an empty string.
                            dynamicKeyOrderSchemaObject.setKeyValue("" + cmsDataJsonObj.get(key[j]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                        }
                    } else {
                        // Other types keep the raw JSON value; a missing key throws to the outer
                        // catch.
                        dynamicKeyOrderSchemaObject.setKeyValue(cmsDataJsonObj.get(key[j]));
                    }

                    // Every field carries the item's moduleType as its title.
                    dynamicKeyOrderSchemaObject.setTitle(cmsContentMainJsonObj.getString("moduleType"));

                    // moduleId is set only when the item's and the schema's ids match, ignoring
                    // case; otherwise it stays unset.
                    if (getSchemaMainJsonObj.getString("moduleId").equalsIgnoreCase(cmsContentMainJsonObj.getString("moduleId"))) {
                        dynamicKeyOrderSchemaObject.setModuleId(getSchemaMainJsonObj.getString("moduleId"));
                    }

                    dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);

                }
                dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A second pass over the parsed items; it runs even after a parse failure, using whatever
        // items were completed.
        for (int index = 0; index < dynamicKeyOrderSchemaObjectsArrArrList.size(); index++) {
            positionedMarker = index;

                for (int in = 0; in < dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).size(); in++) {
                    // Create user marker with custom icon and other options
                    if (dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getType().equalsIgnoreCase("map")) {
                        Double userLat = dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getLatitude();
                        Double userLon = dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getLongitude();
                        LatLng latLng = new LatLng(userLat, userLon);
                        // Each CustomMarker is kept in mMyMarkersArray and paired with its map
                        // marker in mMarkersHashMap once that marker is added.
                        final CustomMarker myMarker = new CustomMarker("", "", dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getLatitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in).getLongitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker).get(in));
                        mMyMarkersArray.add(myMarker);
                        final MarkerOptions markerOption = new MarkerOptions().position(latLng);


                        // A non-blank marker icon URL on the host's section selects the remote
                        // icon; a null or blank URL uses the bundled drawable at once.
                        if (((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject != null && ((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl() != null && !TextUtils.isEmpty(((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl().trim())) {
                            // the icon loads asynchronously, so the callbacks use the position captured here
                            final int markerPosition = positionedMarker;
                            try {
                                // Glide loads the icon asynchronously, scaled for a 75 by 100
                                // target. The marker is therefore added later in a callback, and
                                // markers may appear in a different order from the loop.
                                RequestBuilder bitmap = Glide.with(getActivity()).asBitmap();
                                bitmap.load(((ImPhalDynamicListMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                                bitmap.into(new SimpleTarget<Bitmap>(75, 100) {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // On a failed icon load the bundled mipmap is used, so the
                                        // marker is still placed.
                                        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.mipmap.location_user);
                                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                        Marker marker = mMap.addMarker(markerOption);
                                        marker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(markerPosition));
                                        // Each added marker moves the camera to it at zoom 8, so
                                        // the view ends on whichever marker was added last.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                        mMarkersHashMap.put(marker, myMarker);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(resource));
                                        Marker marker = mMap.addMarker(markerOption);
                                        marker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(markerPosition));
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                        mMarkersHashMap.put(marker, myMarker);
                                    }

                                });
                            } catch (Exception ex) {
                                // If starting the request throws, the marker is added at once with
                                // the drawable icon; the loop index is still current here.
                                ex.printStackTrace();
                                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_user));
                                Marker marker = mMap.addMarker(markerOption);
                                marker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker));
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                mMarkersHashMap.put(marker, myMarker);
                            }
                        } else {
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_user));
                            Marker marker = mMap.addMarker(markerOption);
                            marker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(positionedMarker));
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                            mMarkersHashMap.put(marker, myMarker);
                        }
                    }
                }
        }
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Builds a bottom sheet for one item: it orders the fields, then shows an image for file or
     * image fields, a text row for text-like fields, and a directions button for location fields,
     * plus a details button that opens the full item.
     */
    public void showBottomSheet(ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsLocal) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.map_info_window, null);

        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_black));
        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_medium));
        final LinearLayout directionsButton = (LinearLayout) sheetView.findViewById(R.id.directions_button);
        LinearLayout detailsButton = (LinearLayout) sheetView.findViewById(R.id.details_button);
        RelativeLayout imageLayout = (RelativeLayout) sheetView.findViewById(R.id.image_layout);
        LinearLayout contentLayout = (LinearLayout) sheetView.findViewById(R.id.content_layout);

        ImageView image = (ImageView) sheetView.findViewById(R.id.banner_imgVw);
        final ProgressBar imageProgress = (ProgressBar) sheetView.findViewById(R.id.progress);
        imageLayout.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_bgcolor_corners));

        ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList = dynamicKeyOrderSchemaObjectsLocal;

        // Sorts by ascending order value in place, so the marker's tag list keeps this order for
        // later taps.
        Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
            @Override
            public int compare(DynamicKeyOrderSchemaObject lhs, DynamicKeyOrderSchemaObject rhs) {
                return lhs.getOrder().compareTo(rhs.getOrder());
            }
        });
        // Then the first string field is moved to the top; for example, orders 1 image, 2 string,
        // 3 number become string, image, number.
        for (int s = 0; s < dynamicKeyOrderSchemaObjectsList.size(); s++) {
            if (dynamicKeyOrderSchemaObjectsList.get(s).getType().equalsIgnoreCase("string")) {
                dynamicKeyOrderSchemaObjectsList.add(0, dynamicKeyOrderSchemaObjectsList.remove(s));
                break;
            }
        }

        for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
            final DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = dynamicKeyOrderSchemaObjectsList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_layout_text_field, null);
            PeltaliaTextView nameTv = (PeltaliaTextView) view.findViewById(R.id.name_tv);

            // Type matching uses contains, so any type name that includes file or image takes this
            // branch; every such field loads into the same banner view.
            if (dynamicKeyOrderSchemaObject.getType().contains("file") || dynamicKeyOrderSchemaObject.getType().contains("image")) {

                imageLayout.setVisibility(View.VISIBLE);
                imageProgress.setVisibility(View.VISIBLE);
                RequestBuilder glideRequest = Glide.with(getActivity()).load(dynamicKeyOrderSchemaObject.getKeyValue()).apply(new RequestOptions().placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder));
                // Both listener methods return true, which stops Glide from updating the view
                // itself. The success path sets the drawable by hand, and on failure the
                // placeholder stays.
                glideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageProgress.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        image.setImageDrawable(resource);
                        imageProgress.setVisibility(View.GONE);
                        return true;
                    }
                });

                glideRequest.into(image);

            } else if (dynamicKeyOrderSchemaObject.getType().contains("string") || dynamicKeyOrderSchemaObject.getType().contains("text") || dynamicKeyOrderSchemaObject.getType().contains("textarea") || dynamicKeyOrderSchemaObject.getType().contains("number") || dynamicKeyOrderSchemaObject.getType().contains("date")) {

                // The textarea test above never decides anything on its own, since contains
                // already matches it through text.
                String fromattedDate = "";

                if (dynamicKeyOrderSchemaObject.getType().contains("date")) {
                    String outputPattern = "";

                    if (android.text.format.DateFormat.is24HourFormat(getActivity())) {
                        outputPattern = "dd MMM, yy HH:mm";
                        // Converts from the fixed input pattern to day, short month and two-digit
                        // year, with 24-hour or 12-hour time following the device setting.
                        fromattedDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", outputPattern, "" + dynamicKeyOrderSchemaObject.getKeyValue().toString());
                    } else {
                        outputPattern = "dd MMM, yy hh:mm a";
                        fromattedDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", outputPattern, "" + dynamicKeyOrderSchemaObject.getKeyValue().toString());
                    }
                } else if (dynamicKeyOrderSchemaObject.getType().contains("string")) {
                    // String fields show only the HTML-stripped value. Other text-like fields show
                    // key and value; for example, key phone and value 12345 give "phone: 12345".
                    fromattedDate = "" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();
                } else {
                    fromattedDate = "" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyName()).toString() + ": " + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();
                }

                nameTv.setText(fromattedDate);

                // String fields use the bold face; all others use the medium face.
                if (dynamicKeyOrderSchemaObject.getType().contains("string")) {
                    nameTv.setTypeface(typefaceBold);
                } else {
                    nameTv.setTypeface(typefaceLight);
                }

                // A webLink field shows its capitalized description as a blue link; tapping the
                // row opens the value through navigateTOBrowser.
                if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("webLink")) {
                    Linkify.addLinks(nameTv, Linkify.WEB_URLS);
                    nameTv.setAutoLinkMask(Linkify.WEB_URLS);
                    nameTv.setLinksClickable(true);
                    nameTv.setLinkTextColor(Color.BLUE);
                    nameTv.setClickable(true);
                    String text = "<a href='" + dynamicKeyOrderSchemaObject.getKeyValue().toString() + "'> " + StringUtils.capitalize(dynamicKeyOrderSchemaObject.getDescription()) + " </a>";
                    nameTv.setMovementMethod(LinkMovementMethod.getInstance());
                    nameTv.setText("" + Html.fromHtml(text));
                    nameTv.setTextColor(Color.BLUE);

                    nameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /*[WebLink: Navigating to browser]*/
                            ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                        }
                    });


                } else if (dynamicKeyOrderSchemaObject.getType().equalsIgnoreCase("number")) {
                    // Only a type exactly equal to number gets phone-number links, although the
                    // branch above accepted any type containing number.
                    Linkify.addLinks(nameTv, Linkify.PHONE_NUMBERS);
                    nameTv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    nameTv.setMovementMethod(LinkMovementMethod.getInstance());
                    nameTv.setLinksClickable(true);
                    nameTv.setLinkTextColor(Color.BLUE);

                } else {
                    // Any other text field becomes an email link when the host's isEmailValid
                    // accepts its HTML-stripped value.
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity.isEmailValid("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()))) {
                        Linkify.addLinks(nameTv, Linkify.EMAIL_ADDRESSES);
                        nameTv.setAutoLinkMask(Linkify.WEB_URLS);
                        nameTv.setLinksClickable(true);
                        nameTv.setLinkTextColor(Color.BLUE);
                    }
                }

                contentLayout.addView(view);
            } else if (dynamicKeyOrderSchemaObject.getType().contains("location") || dynamicKeyOrderSchemaObject.getType().contains("map")) {

                // The directions button opens navigation to the field's coordinates; with several
                // location fields, the last one's listener is the one kept.
                directionsButton.setVisibility(View.VISIBLE);
                directionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) getActivity()).navigateToMap(dynamicKeyOrderSchemaObject.getLatitude(), dynamicKeyOrderSchemaObject.getLongitude());
                    }
                });
            }
        }
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen receives the whole sorted field list as the schemaObjectList
                // extra. An ArrayList goes in as a Serializable, so its elements must serialize.
                Intent intent = new Intent(getActivity(), DynamicDetailsViewActivity.class);
                intent.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsList);
                getActivity().startActivity(intent);
                // Zero transition animations make the switch to the details screen instant.
                getActivity().overridePendingTransition(0, 0);
            }
        });
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Moves the camera to a fixed default location.
     */
    protected void zoomCurrentLocation() {
        LatLng latLng = new LatLng(28.4073837, 68.4639573);
        // Needs mMap, which stays null until onMapReady, so calling this earlier throws
        // NullPointerException.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4));
    }


    /**
     * Returns the object's keys in the order its iterator yields them; an empty object gives an
     * empty array.
     */
    private String[] getkeys(JSONObject mJsonObject) {
                Iterator<String> iter = mJsonObject.keys();
                List<String> keys = new ArrayList<String>();

                while (iter.hasNext()) {
                    String key = iter.next();

                    keys.add(key);
                }

        String[] objectsAsStringArray = keys.toArray(new String[keys.size()]);
        objectsAsStringArray.toString();
                return objectsAsStringArray;
    }

}
