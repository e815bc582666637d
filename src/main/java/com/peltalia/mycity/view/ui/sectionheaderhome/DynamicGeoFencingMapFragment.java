/*
 * Shows a Google map and draws, for each CMS content record, its geofence polygons and an optional
 * marker, using field definitions from a schema. onCreateView finds the child SupportMapFragment
 * and asks for the map asynchronously. onMapReady stores the map and calls setDataToFragment,
 * which reads the content and schema arrays from the host DynamicGeoFencingMapViewActivity and
 * passes them to loadPushEventsImage. That method first turns each record into a list of
 * DynamicKeyOrderSchemaObject fields sorted by their order, then walks those lists to draw. mMap
 * must be set before any drawing, and dynamicKeyOrderSchemaObjectsArrArrList must already exist,
 * since each load appends to it.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.nearby.CustomMarker;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as a refresh listener, so the host activity can call onRefresh to re-read its arrays
 * and draw again.
 */
public class DynamicGeoFencingMapFragment extends Fragment implements OnMapReadyCallback, DynamicGeoFencingMapViewActivity.NearbyFragmentRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private int mParam1;
    /**
     * Set by newInstance to the most recently created instance.
     */
    public static DynamicGeoFencingMapFragment nearbyFragment;
    public TextView noCommentsTV;
    protected Activity activity;
    /**
     * Copied from the host activity in setDataToFragment; one JSON object per content record, each
     * with "data", "moduleType" and "moduleId".
     */
    private JSONArray cmsContentJsonArray;
    /**
     * Copied from the host activity; only element 0 is read, and its "format.schema" object
     * defines the fields for every record.
     */
    private JSONArray getSchemaJsonArray;
    private SupportMapFragment supportMapFragment;
    /**
     * Links each drawn Marker to its CustomMarker. It is recreated in onCreateView and filled only
     * when a record has a location field and at least one non-empty boundary ring.
     */
    private HashMap<Marker, CustomMarker> mMarkersHashMap;
    /**
     * Gets a CustomMarker for every location field drawn, even when no polygon or marker ends up
     * on the map.
     */
    private ArrayList<CustomMarker> mMyMarkersArray = new ArrayList<>();
    private RelativeLayout mapRL;
    /**
     * One inner list per parsed record, holding that record's fields sorted by order. It is
     * created in onCreateView and only appended to.
     */
    ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    /**
     * The field list of the record being parsed; replaced for each record.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;

    /**
     * Null until onMapReady assigns it.
     */
    private GoogleMap mMap;

    /**
     * Copies a JSON object's keys into an array in the object's iteration order. An empty object
     * gives an empty array. The order does not matter to callers, because the fields are later
     * sorted by their "order" value.
     */
    private String[] getkeys(JSONObject schemaJsonObject) {

        Iterator keys = schemaJsonObject.keys(); //gets all the keys
        List keysLists = new ArrayList<>();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            keysLists.add(key);
        }
        String[] keysArr = new String[keysLists.size()];
        keysArr = (String[]) keysLists.toArray(keysArr);
        keysArr.toString();
        return keysArr;
    }

    /**
     * Works in two phases. The try block parses every record into a sorted field list. The loop
     * after it draws colours, markers and polygons from all lists gathered so far. The drawing
     * phase runs even if parsing stopped part way.
     */
    private void loadPushEventsImage(JSONArray jsonArray, JSONArray getSchemaJsonArray) {

        try {
            // Any exception not caught inside this loop ends parsing of all remaining records.
            // Records already added stay in the list.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject resourcesJsonObject = (JSONObject) jsonArray.get(i);
                // Always schema element 0, whatever the record's module.
                JSONObject cmsResourceObject = (JSONObject) getSchemaJsonArray.get(0);
                JSONObject dataCMSResource = (JSONObject) resourcesJsonObject.get("data");
                JSONObject schemaCMSResource = (JSONObject) cmsResourceObject.get("format");

                JSONObject schemaObjectCMSResource = (JSONObject) schemaCMSResource.get("schema");
                getkeys(dataCMSResource);

                String[] finalSchemaKeys = getkeys(schemaObjectCMSResource);

                dynamicKeyOrderSchemaObjectsList = new ArrayList<>();

                // One field object is built per schema key. Keys that appear only in the record's
                // data are ignored.
                for (int j = 0; j < finalSchemaKeys.length; j++) {

                    String keyName = finalSchemaKeys[j];

                    // Each schema entry must have description, order, required, type and
                    // elementKey. A missing one throws here and, through the outer catch, stops
                    // parsing of this and all later records.
                    JSONObject jsonObjectValue = (JSONObject) schemaObjectCMSResource.get(keyName);
                    DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                    dynamicKeyOrderSchemaObject.setKeyName(keyName);
                    dynamicKeyOrderSchemaObject.setDescription(jsonObjectValue.getString("description"));
                    dynamicKeyOrderSchemaObject.setOrder(jsonObjectValue.getInt("order"));
                    dynamicKeyOrderSchemaObject.setRequired(jsonObjectValue.getBoolean("required"));
                    dynamicKeyOrderSchemaObject.setType(jsonObjectValue.getString("type"));
                    dynamicKeyOrderSchemaObject.setElementKey(jsonObjectValue.getString("elementKey"));


                    // Location fields first try an object with latitude and longitude. If that
                    // fails they fall back to a text value, for example "12.97,77.59", which gives
                    // latitude 12.97 and longitude 77.59. If both fail, the coordinates stay
                    // unset.
                    if (jsonObjectValue.getString("type").equalsIgnoreCase("location") || jsonObjectValue.getString("type").equalsIgnoreCase("map")) {
                        try {
                            JSONObject locObject = dataCMSResource.getJSONObject(keyName);
                            Double lat = locObject.getDouble("latitude");
                            Double lon = locObject.getDouble("longitude");
                            dynamicKeyOrderSchemaObject.setLatitude(lat);
                            dynamicKeyOrderSchemaObject.setLongitude(lon);
                            // The marker icon URL comes from the host activity's section object,
                            // not from the record.
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl((((DynamicGeoFencingMapViewActivity) getActivity())).dynamicSectionObject.getMarkerIconUrl());
                        } catch (Exception e) {
                            // Location may also be stored as a "lat,lon" string
                            try {
                                String[] locStarr = dataCMSResource.getString(keyName).split(",");
                                Double lat = Double.parseDouble(locStarr[0]);
                                Double lon = Double.parseDouble(locStarr[1]);
                                dynamicKeyOrderSchemaObject.setLatitude(lat);
                                dynamicKeyOrderSchemaObject.setLongitude(lon);
                                dynamicKeyOrderSchemaObject.setMarkerIconUrl((((DynamicGeoFencingMapViewActivity) getActivity())).dynamicSectionObject.getMarkerIconUrl());
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    } else if (jsonObjectValue.getString("type").equalsIgnoreCase("radio")) {

                        try {
                            JSONArray oneOf = jsonObjectValue.getJSONArray("oneOf");
                            // getString throws if the record lacks this key; the catch then stores
                            // an empty value instead of options.
                            String value = dataCMSResource.getString(finalSchemaKeys[j]);
                            if (oneOf != null && oneOf.length() > 0 && value != null && value.length() > 0) {

                                ArrayList<OneOf> oneOfs = new ArrayList<>();

                                for (int p = 0; p < oneOf.length(); p++) {

                                    JSONObject oneOfJSONObject = oneOf.getJSONObject(p);
                                    String key = oneOfJSONObject.getString("value");
                                    String enumDesc = oneOfJSONObject.getString("description");
                                    // Each option is marked selected when its value equals the
                                    // record's text, ignoring case: data "Open" selects the option
                                    // whose value is "open".
                                    boolean selected = value.equalsIgnoreCase(key) ? true : false;
                                    OneOf oneOfObj = new OneOf();
                                    oneOfObj.setDescription(enumDesc);
                                    oneOfObj.setValue(key);
                                    oneOfObj.setSelected(selected);
                                    oneOfs.add(oneOfObj);
                                }

                                dynamicKeyOrderSchemaObject.setOneOf(oneOfs);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                        }
                    } else if (jsonObjectValue.getString("type").equalsIgnoreCase("select")) {
                        try {
                            // For select fields, a JSON array value becomes a multi-select and a
                            // text value a single select. A missing key leaves the field with no
                            // value and no enum list.
                            if (dataCMSResource.has(finalSchemaKeys[j])) {
                                JSONArray enumArr = jsonObjectValue.getJSONArray("enum");
                                if (dataCMSResource.get(finalSchemaKeys[j]) instanceof JSONArray) {
                                    JSONArray mData = dataCMSResource.getJSONArray(finalSchemaKeys[j]);

                                    // Example: enum values a, b and c with data ["B"] give three
                                    // Enum entries where only b is selected, and multiple is true.
                                    if (enumArr != null && enumArr.length() > 0 && mData != null && mData.length() > 0) {
                                        ArrayList<Enum> enums = new ArrayList<>();

                                        for (int p = 0; p < enumArr.length(); p++) {

                                            JSONObject JSONObject = enumArr.getJSONObject(p);
                                            String key = JSONObject.getString("value");
                                            String name = JSONObject.getString("key");
                                            boolean selected = false;
                                            for (int k = 0; k < mData.length(); k++) {
                                                String value = mData.getString(k);
                                                if (value.equalsIgnoreCase(key)) {
                                                    selected = true;
                                                    break;
                                                }
                                            }
                                            Enum enumObj = new Enum();
                                            enumObj.setKey(name);
                                            enumObj.setValue(key);
                                            enumObj.setSelected(selected);
                                            enums.add(enumObj);
                                        }

                                        dynamicKeyOrderSchemaObject.setEnum(enums);
                                        dynamicKeyOrderSchemaObject.setMultiple(true);

                                    }
                                } else {

                                    String mData = dataCMSResource.getString(finalSchemaKeys[j]);

                                    if (enumArr != null && enumArr.length() > 0 && mData != null && mData.length() > 0) {
                                        ArrayList<Enum> enums = new ArrayList<>();

                                        for (int p = 0; p < enumArr.length(); p++) {

                                            JSONObject JSONObject = enumArr.getJSONObject(p);
                                            String key = JSONObject.getString("value");
                                            String name = JSONObject.getString("key");
                                            boolean selected = mData.equalsIgnoreCase(key) ? true : false;

                                            Enum enumObj = new Enum();
                                            enumObj.setKey(name);
                                            enumObj.setValue(key);
                                            enumObj.setSelected(selected);
                                            enums.add(enumObj);
                                        }


                                        dynamicKeyOrderSchemaObject.setEnum(enums);
                                        dynamicKeyOrderSchemaObject.setMultiple(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing the options fails, the raw text is stored instead. If
                            // this getString also throws, the exception reaches the outer catch
                            // and parsing stops.
                            dynamicKeyOrderSchemaObject.setKeyValue(dataCMSResource.getString(finalSchemaKeys[j]));
                        }
                    } else if (jsonObjectValue.getString("type").equalsIgnoreCase("checkbox")) {

                        try {
                            // The value is turned into text by concatenation: true becomes "true",
                            // and an array becomes its JSON text.
                            dynamicKeyOrderSchemaObject.setKeyValue(dataCMSResource.get(finalSchemaKeys[j]) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            dynamicKeyOrderSchemaObject.setKeyValue("");
                        }
                    } else {
                        // The has check comes first because get throws on a missing key. A JSON
                        // null is stored as the text "null".
                        if (dataCMSResource.has(finalSchemaKeys[j]) && dataCMSResource.get(finalSchemaKeys[j]) != null) {
                            String keyValue = dataCMSResource.get(finalSchemaKeys[j]) + "";
                            dynamicKeyOrderSchemaObject.setKeyValue(keyValue);
                        } else {
                            dynamicKeyOrderSchemaObject.setKeyValue("");

                        }
                    }

                    // Every field carries its record's moduleType as its title.
                    dynamicKeyOrderSchemaObject.setTitle((resourcesJsonObject.getString("moduleType")));

                    // moduleId is set only when the record's and the schema's module ids match,
                    // ignoring case; otherwise it stays unset.
                    if (cmsResourceObject.getString("moduleId").equalsIgnoreCase(resourcesJsonObject.getString("moduleId"))) {
                        dynamicKeyOrderSchemaObject.setModuleId(cmsResourceObject.getString("moduleId"));
                    }

                    dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);

                }
                if (dynamicKeyOrderSchemaObjectsList != null) {
                    if (dynamicKeyOrderSchemaObjectsList.size() > 0) {
                        // Ascending by order. Collections.sort is stable, so fields with equal
                        // order keep their key iteration order.
                        Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                            @Override
                            public int compare(DynamicKeyOrderSchemaObject group1, DynamicKeyOrderSchemaObject group2) {
                                return group1.getOrder().compareTo(group2.getOrder());
                            }
                        });
                        // Move the first image attachment to the top of the list
                        for (int fileCount = 0; fileCount < dynamicKeyOrderSchemaObjectsList.size(); fileCount++) {
                            boolean isAttachmentAvailable = dynamicKeyOrderSchemaObjectsList.get(fileCount).getType().equalsIgnoreCase("file");
                            // Only the first file field whose value contains one of these
                            // extensions is moved. The others keep their relative order. Example:
                            // [title(1), file "a.png"(3), location(5)] becomes [file, title,
                            // location].
                            if (isAttachmentAvailable && (dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(fileCount).getKeyValue().toString().contains(".bmp"))) {
                                DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObjectString = dynamicKeyOrderSchemaObjectsList.remove(fileCount);
                                dynamicKeyOrderSchemaObjectsList.add(0, dynamicKeyOrderSchemaObjectString);
                                break;
                            }
                        }
                        // Records with no fields are not added.
                        dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fields are handled in sorted order, and polygons are drawn when the GeoBoundaries field
        // is reached. FillColor, StrokeColor and location fields therefore affect a record's
        // polygons and marker only if their order comes before that field.
        for (int i = 0; i < dynamicKeyOrderSchemaObjectsArrArrList.size(); i++) {
            CustomMarker customMarkerTemp = null;
            LatLng currentLocation = null;
            MarkerOptions markersOptions = null;
            // Defaults from resources, used when a record has no colour field or its value fails
            // to parse. getResources needs the fragment to be attached.
            int fillColor = getResources().getColor(R.color.geo_welcome_tint);
            int strokeColor = getResources().getColor(R.color.colorPrimaryDark);

            for (int j = 0; j < dynamicKeyOrderSchemaObjectsArrArrList.get(i).size(); j++) {
                if (dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("textarea") && dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getDescription().equalsIgnoreCase("FillColor")) {
                    try {
                        String fillColorHex = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getKeyValue().toString();
                        if (fillColorHex != null) {
                            // The "#1A" prefix sets alpha to 0x1A (26 of 255, about 10% opaque),
                            // so the value must be six hex digits. Example: "FF0000" becomes
                            // "#1AFF0000", a faint red. An eight-digit value makes ten digits,
                            // which throws, so the default is kept.
                            fillColor = Color.parseColor("#1A" + fillColorHex);
                        }
                    } catch (Exception throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("textarea") && dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getDescription().equalsIgnoreCase("StrokeColor")) {
                    try {
                        String strokeColorHex = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getKeyValue().toString();
                        if (strokeColorHex != null) {
                            // Only "#" is added here, so six-digit (opaque) or eight-digit (with
                            // alpha) values both parse.
                            strokeColor = Color.parseColor("#" + strokeColorHex);
                        }
                    } catch (Exception throwable) {
                        throwable.printStackTrace();
                    }
                }
                // If a record has several location fields, the last one before the boundaries
                // decides the marker and camera target.
                if (dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("map")) {
                    Double lat = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude();
                    Double lon = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude();
                    currentLocation = new LatLng(lat, lon);
                    CustomMarker customMarker = new CustomMarker(
                            "",
                            "",
                            dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude(),
                            dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude(),
                            dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j)
                    );
                    customMarkerTemp = customMarker;
                    mMyMarkersArray.add(customMarker);

                    markersOptions = new MarkerOptions().
                            position(currentLocation);

                    if (((DynamicGeoFencingMapViewActivity) getActivity()).dynamicSectionObject != null && ((DynamicGeoFencingMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl() != null && !TextUtils.isEmpty(((DynamicGeoFencingMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl().trim())) {
                        try {
                            String imageUrl = ((DynamicGeoFencingMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl();
                            // Downloads the host's marker icon and scales it to 75 by 100 pixels.
                            // Any failure falls back to the bundled drawable. The download repeats
                            // for every location field.
                            Bitmap scaledIcon = Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream())
                                    , 75, 100, false);
                            markersOptions.icon(BitmapDescriptorFactory.fromBitmap(
                                    scaledIcon));
                        } catch (Exception e) {
                            e.printStackTrace();
                            markersOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_user));
                        }
                    } else {
                        markersOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_user));
                    }

                }
                // The value must be a JSON array of rings, each a list of [longitude, latitude]
                // pairs. Example: [[[77.5,12.9],[77.6,12.9],[77.6,13.0]]] draws one triangle whose
                // first point is latitude 12.9, longitude 77.5.
                if (dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("textarea") && dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getDescription().equalsIgnoreCase("GeoBoundaries")) {
                    try {
                        String geoboundriStr = dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getKeyValue().toString();
                        JSONArray geoboundriArr = new JSONArray(geoboundriStr);
                        if (geoboundriArr.length() > 0) {
                            // Each ring becomes a separate polygon.
                            for (int geaKey = 0; geaKey < geoboundriArr.length(); geaKey++) {
                                PolygonOptions polygonOptions = new PolygonOptions();


                                JSONArray key = geoboundriArr.getJSONArray(geaKey);
                                if (key != null && key.length() > 0) {

                                    for (int keyq = 0; keyq < key.length(); keyq++) {
                                        try {


                                            // A malformed point only skips that point; pairs with
                                            // fewer than two numbers are skipped too.
                                            JSONArray arr = key.getJSONArray(keyq);

                                            // Points are stored as [longitude, latitude]
                                            if (arr != null && arr.length() > 1) {
                                                double lati = arr.getDouble(1);
                                                double longi = arr.getDouble(0);
                                                polygonOptions.add(new LatLng(lati, longi));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // A ring with no usable points draws nothing and leaves the camera
                                // unchanged.
                                if (polygonOptions.getPoints() != null && polygonOptions.getPoints().size() > 0) {
                                    mMap.addPolygon(polygonOptions.strokeColor(strokeColor).fillColor(fillColor).strokeWidth(5));

                                    // The marker is added once for each non-empty ring, so a
                                    // record with two rings puts two markers at the same spot,
                                    // each with its own map entry.
                                    if (markersOptions != null && currentLocation != null && customMarkerTemp != null) {
                                        Marker marker = mMap.addMarker(markersOptions);
                                        // The tag holds the record's whole field list, so a marker
                                        // can be traced back to all of its record's fields.
                                        marker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(i));
                                        // Each record moves the camera again, so the last record
                                        // drawn decides where the camera is left, until onMapReady
                                        // recenters it.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12));

                                        mMarkersHashMap.put(marker, customMarkerTemp);
                                    } else {
                                        // Without a marker, the camera goes to the ring's first
                                        // point at the wider zoom level 10.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(polygonOptions.getPoints().get(0), 10));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        }
    }


    /**
     * Puts the status into the arguments under ARG_PARAM1 and also stores the new instance in the
     * static field.
     */
    public static DynamicGeoFencingMapFragment newInstance(int status) {

        nearbyFragment = new DynamicGeoFencingMapFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, status);
        nearbyFragment.setArguments(args);
        return nearbyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();

        if (getArguments() != null) {
            // The status is read only when arguments were supplied; otherwise mParam1 stays 0.
            mParam1 = getArguments().getInt(ARG_PARAM1);

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .map_fragment, container, false);

        noCommentsTV = rootView.findViewById(R.id.no_complaints);

        mapRL = rootView.findViewById(R.id.mapRL);
        // Recreated with each view, so markers from an earlier view are dropped.
        mMarkersHashMap = new HashMap<>();

        // The child map fragment is looked up only once per instance. getMapAsync later calls
        // onMapReady, which starts the data load. The layout must contain a SupportMapFragment
        // with id map, or the next call fails.
        if (supportMapFragment == null) {
            // Try to obtain the map from the SupportMapFragment.
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);

            // Change location for zoom and current location buttons.

            View locationButton = supportMapFragment.getView().findViewById(Integer.parseInt("1"));
            View zoomControls = (View) supportMapFragment.getView().findViewById(Integer.parseInt("1")).getParent();
            View myLocationButton = zoomControls.findViewById(Integer.parseInt("2"));
            if (myLocationButton != null) {
                RelativeLayout.LayoutParams zoomControlsParams = (RelativeLayout.LayoutParams)
                        myLocationButton.getLayoutParams();
                zoomControlsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                zoomControlsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // These margins are raw pixels: 180 from the top and 30 from the right.
                zoomControlsParams.setMargins(0, 180, 30, 0);
            }

            if (locationButton != null &&
                    locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();

                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Converts 10dp to pixels for the location button margins; at density 2.0 this
                // gives 20 pixels.
                float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
                int margin = ((Float) d).intValue();
                params.setMargins(margin, margin, margin, margin);

            }

        }
        // Created here, before the map can be ready, so the first load in onMapReady has a list to
        // append to.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
        // Re-attaches the same child map fragment into the map container.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.map, supportMapFragment)
                .commit();

        return rootView;
    }

    /**
     * When the fragment is shown or hidden by a transaction, the lifecycle methods are called
     * directly; onResume then refreshes the activity reference.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            onPause();
        else
            onResume();
    }

    /**
     * Registers a listener on the host so that its onRefresh reloads this fragment. It then copies
     * the host's content and schema arrays and shows the map. Drawing happens only when both
     * arrays are non-null and non-empty; otherwise the camera is centred on the device location.
     */
    private void setDataToFragment() {

        ((DynamicGeoFencingMapViewActivity) getActivity()).setNearbyFragmentRefreshListener(new DynamicGeoFencingMapViewActivity.NearbyFragmentRefreshListener() {
            @Override
            public void onRefresh() {
                setDataToFragment();
            }

            @Override
            public void onRefresh(String moduleId) {
            }

            @Override
            public void onMapListReady(boolean isReady) {
            }
        });

        // The host must be a DynamicGeoFencingMapViewActivity, or this cast throws
        // ClassCastException.
        this.cmsContentJsonArray = ((DynamicGeoFencingMapViewActivity) getActivity()).cmsContentJsonArray;
        getSchemaJsonArray = ((DynamicGeoFencingMapViewActivity) getActivity()).getSchemaJsonArray;
        mapRL.setVisibility(View.VISIBLE);
        noCommentsTV.setVisibility(View.GONE);
        if ((cmsContentJsonArray != null) && (getSchemaJsonArray != null) && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {

            loadPushEventsImage(cmsContentJsonArray, getSchemaJsonArray);

        } else {
            zoomCurrentLocation();
        }

    }

    /**
     * Reloads from the host's current arrays. Markers and polygons already on the map are not
     * removed here.
     */
    @Override
    public void onRefresh() {
        setDataToFragment();
    }

    /**
     * The module-specific refresh does nothing in this fragment.
     */
    @Override
    public void onRefresh(String moduleId) {
    }

    @Override
    public void onMapListReady(boolean isReady) {

    }

    /**
     * mMap is assigned before setDataToFragment because drawing needs it. zoomCurrentLocation runs
     * afterwards, so the camera ends on the device location at zoom 12, replacing any camera moves
     * made while drawing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setDataToFragment();
        zoomCurrentLocation();
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cached activity, which can change after the fragment is re-attached.
        activity = getActivity();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The host must be a BaseActivity, and mMap must already be set.
     */
    protected void zoomCurrentLocation() {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(((BaseActivity) getActivity()).getCurrentLocation(getActivity()), 12.0f));
    }
}
