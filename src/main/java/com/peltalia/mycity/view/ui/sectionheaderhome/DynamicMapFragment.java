/*
 * Shows content sections from the host DynamicMapViewActivity as markers on a Google map, and
 * shows a section's fields in a bottom sheet when its marker is tapped. When the map becomes
 * ready, onMapReady centers on the user's location and calls setDataToFragment. That method pulls
 * the content and schema arrays from the activity and hands them to loadPushEventsImage, which
 * builds one sorted list of typed field entries per section and adds a marker for every location
 * or map field, tagged with that section's list. onMarkerClick passes the tag to showBottomSheet,
 * which lays out images, text, links, choices, a directions button and a details button. The host
 * must be a DynamicMapViewActivity that is also a BaseActivity, and mMap must be set before any
 * load, because the marker code writes to it directly.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.download.DownloadCallback;
import app.download.DownloadResult;
import com.linkpreview.core.LinkPreviewLoader;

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
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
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
 * A simple {@link Fragment} subclass.
 * Use the {@link DynamicMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DynamicMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, DynamicMapViewActivity.NearbyFragmentRefreshListener {
    protected Activity activity;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Filled from the ARG_PARAM1 argument in onCreate when arguments are present, otherwise left
     * at 0.
     */
    private int mParam1;
    /**
     * Static reference to the instance built by the latest newInstance call; each call overwrites
     * it.
     */
    public static DynamicMapFragment nearbyFragment;
    private SupportMapFragment supportMapFragment;
    private RelativeLayout mapRL;
    /**
     * Empty-state text from the layout; setDataToFragment hides it and shows mapRL on every load.
     */
    public TextView noCommentsTV;
    /**
     * Set only in onMapReady; loadPushEventsImage and zoomCurrentLocation use it without a null
     * check, so both rely on the map callback having run first.
     */
    private GoogleMap mMap;
    /**
     * Copies of the host activity's content and schema arrays, fetched again on every
     * setDataToFragment call.
     */
    private JSONArray cmsContentJsonArray;
    private JSONArray getSchemaJsonArray;
    /**
     * Working list for the section being parsed; replaced at the start of each section and
     * appended to the outer list only when it holds at least one entry.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList = null;
    /**
     * One sorted entry list per content section that produced a valid entry; emptied in
     * onCreateView and rebuilt by each non-empty loadPushEventsImage call.
     */
    ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList = null;
    /**
     * Links each map marker to its CustomMarker; created in onCreateView and filled as markers are
     * added.
     */
    private HashMap<Marker,CustomMarker> mMarkersHashMap;
    /**
     * Every CustomMarker built while adding markers, in the order they were added.
     */
    private ArrayList<CustomMarker> mMyMarkersArray = new ArrayList<CustomMarker>();
    int positionedMarker;
    public DynamicMapFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the object's keys into an array in the order its key iterator yields them; an object
     * with no keys gives an empty array.
     */
    private String[] getkeys(JSONObject object) {
        Iterator<String> keys = object.keys();
        List<String> keysList = new ArrayList<String>();
        while(keys.hasNext())keysList.add(keys.next());
        String[] keyArray = keysList.toArray(new String[keysList.size()]);
        keyArray.toString();
        return keyArray;
    }

    /**
     * Turns content sections into field entries and map markers. Each section's "data" object is
     * read against the "format.schema" object of a schema entry: every schema key becomes one
     * DynamicKeyOrderSchemaObject, whose value comes from data under the same key and whose
     * handling depends on the schema's type and elementKey.
     */
    private void loadPushEventsImage(JSONArray pushNotificationList, JSONArray pushNotificationSchemaList) {
        // Null or empty content skips the whole method, so the previous section lists and markers
        // stay as they were.
        if (pushNotificationList != null && pushNotificationList.length() > 0) {
            dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<ArrayList<DynamicKeyOrderSchemaObject>>();
            // One try wraps all sections: a JSONException or a failed cast in any section stops
            // parsing of that section and every later one, while lists already added are kept and
            // still get markers below.
            try {
                for (int i = 0; i < pushNotificationList.length(); i++) {
                    JSONObject section = (JSONObject) pushNotificationList.get(i);
                    // Every section is read against schema entry 0, whatever the length of the
                    // schema list.
                    JSONObject sectionObject = (JSONObject) pushNotificationSchemaList.get(0);
                    JSONObject data = (JSONObject) section.get("data");
                    JSONObject format = (JSONObject) sectionObject.get("format");
                    JSONObject schema = (JSONObject) format.get("schema");
                    getkeys(data);
                    String[] formatKeys = getkeys(schema);

                    dynamicKeyOrderSchemaObjectsList = new ArrayList<DynamicKeyOrderSchemaObject>();
                    // Entries follow the schema's keys rather than the data's, so a data key
                    // missing from the schema never becomes an entry, and a schema key missing
                    // from data is handled per type below.
                    for (int j = 0; j < formatKeys.length; j++) {
                        JSONObject formatObject = (JSONObject) schema.get(formatKeys[j]);
                        DynamicKeyOrderSchemaObject keyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                        keyOrderSchemaObject.setKeyName(formatKeys[j]);
                        // getString, getInt and getBoolean throw when a field is missing or has
                        // the wrong type, which sends control to the outer catch.
                        keyOrderSchemaObject.setDescription(formatObject.getString("description"));
                        keyOrderSchemaObject.setOrder(formatObject.getInt("order"));
                        keyOrderSchemaObject.setRequired(formatObject.getBoolean("required"));
                        keyOrderSchemaObject.setType(formatObject.getString("type"));
                        keyOrderSchemaObject.setElementKey(formatObject.getString("elementKey"));
                        ArrayList<String> searchItemsArrayList = new ArrayList<>();
                        // Each section must carry _search_after and _total_count, otherwise these
                        // getters throw; their values are copied into every entry of the section,
                        // so all entries of one section share the same paging data.
                        JSONArray searchItemsJsonArray = section.getJSONArray("_search_after");
                        for (int k = 0; searchItemsJsonArray != null && k <= searchItemsJsonArray.length() - 1; k++) {
                            searchItemsArrayList.add(searchItemsJsonArray.getString(k));
                        }
                        keyOrderSchemaObject.set_search_after(searchItemsArrayList);
                        keyOrderSchemaObject.set_total_count(section.getInt("_total_count"));

                        // userId is later compared with the logged-in user in showBottomSheet to
                        // decide the directions button; both userId and id are left unset when the
                        // section lacks them.
                        if (section != null && section.has("userId"))
                            keyOrderSchemaObject.setUserId(section.getString("userId"));
                        if (section != null && section.has("id"))
                            keyOrderSchemaObject.setId(section.getString("id"));

                        // only entries with a usable value are shown
                        boolean isValid = true;
                        // A label entry stores its own key name as its value and is always kept;
                        // showBottomSheet displays its description instead of this value.
                        if (formatObject.getString("elementKey").equalsIgnoreCase("labelView")) {
                            keyOrderSchemaObject.setKeyValue(formatKeys[j]);
                        } else if (formatObject.getString("type").equalsIgnoreCase("location") || formatObject.getString("type").equalsIgnoreCase("map")) {
                            try {
                                // First accepted form is an object with numeric latitude and
                                // longitude fields; the marker icon URL is taken from the host
                                // activity's section object in both forms.
                                JSONObject locationObject = data.getJSONObject(formatKeys[j]);
                                keyOrderSchemaObject.setLatitude(locationObject.getDouble("latitude"));
                                keyOrderSchemaObject.setLongitude(locationObject.getDouble("longitude"));
                                keyOrderSchemaObject.setMarkerIconUrl(((DynamicMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                            } catch (Exception e) {
                                // location may also be stored as "latitude,longitude"
                                try {
                                    // Second form is text such as "12.5,77.25", giving latitude
                                    // 12.5 and longitude 77.25; text without a comma or with
                                    // non-numeric parts throws here and the entry is dropped.
                                    String[] latLong = data.getString(formatKeys[j]).split(",");
                                    keyOrderSchemaObject.setLatitude(Double.parseDouble(latLong[0]));
                                    keyOrderSchemaObject.setLongitude(Double.parseDouble(latLong[1]));
                                    keyOrderSchemaObject.setMarkerIconUrl(((DynamicMapViewActivity) getActivity()).dynamicSectionObject.getMarkerIconUrl());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    isValid = false;
                                }
                            }
                        } else if (formatObject.getString("type").equalsIgnoreCase("radio")) {
                            try {
                                // Marks the option whose value equals the data value ignoring
                                // case, e.g. data "yes" against options "Yes" and "No" selects
                                // "Yes"; a missing oneOf array or a missing or empty data value
                                // drops the entry.
                                JSONArray oneOfJsonArray = formatObject.getJSONArray("oneOf");
                                String keyName = data.getString(formatKeys[j]);
                                if (oneOfJsonArray != null && oneOfJsonArray.length() > 0 && keyName != null && keyName.length() > 0) {
                                    ArrayList<OneOf> oneOfEntryArrayList = new ArrayList<>();
                                    for (int k = 0; k < oneOfJsonArray.length(); k++) {
                                        JSONObject jsonObject = oneOfJsonArray.getJSONObject(k);
                                        String value = jsonObject.getString("value");
                                        String description = jsonObject.getString("description");
                                        boolean isDefault = keyName.equalsIgnoreCase(value);
                                        OneOf oneOf = new OneOf();
                                        oneOf.setDescription(description);
                                        oneOf.setValue(value);
                                        oneOf.setSelected(isDefault);
                                        oneOfEntryArrayList.add(oneOf);
                                    }
                                    keyOrderSchemaObject.setOneOf(oneOfEntryArrayList);
                                } else
                                    isValid = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                keyOrderSchemaObject.setKeyValue("");
                                isValid = false;
                            }
                        } else if (formatObject.getString("type").equalsIgnoreCase("select")) {
                            try {
                                // A select value may be a JSON array, giving several choices and
                                // multiple set to true, or a single value, giving multiple set to
                                // false; either way every enum option is kept, with its "key"
                                // field as display key and a selected flag.
                                if (data.has(formatKeys[j])) {
                                    JSONArray enumJsonArray = formatObject.getJSONArray("enum");
                                    if (data.get(formatKeys[j]) instanceof JSONArray) {
                                        JSONArray values = data.getJSONArray(formatKeys[j]);
                                        if (enumJsonArray != null && enumJsonArray.length() > 0 && values != null && values.length() > 0) {
                                            ArrayList<Enum> enumEntryArrayList = new ArrayList<>();
                                            for (int k = 0; k < enumJsonArray.length(); k++) {
                                                JSONObject jsonObject = enumJsonArray.getJSONObject(k);
                                                String value = jsonObject.getString("value");
                                                String description = jsonObject.getString("key");
                                                boolean isDefault = false;
                                                // An option is selected when any data value matches
                                                // it ignoring case, e.g. data ["a","c"] over options
                                                // a, b and c selects a and c.
                                                for (int l = 0; l < values.length(); l++) {
                                                    String keyName = values.getString(l);
                                                    if (keyName.equalsIgnoreCase(value)) {
                                                        isDefault = true;
                                                        break;
                                                    }
                                                }
                                                Enum enumEntry = new Enum();
                                                enumEntry.setKey(description);
                                                enumEntry.setValue(value);
                                                enumEntry.setSelected(isDefault);
                                                enumEntryArrayList.add(enumEntry);
                                            }
                                            keyOrderSchemaObject.setEnum(enumEntryArrayList);
                                            keyOrderSchemaObject.setMultiple(true);
                                        } else
                                            isValid = false;
                                    } else {
                                        String keyName = data.getString(formatKeys[j]);
                                        if (enumJsonArray != null && enumJsonArray.length() > 0 && keyName != null && keyName.length() > 0) {
                                            ArrayList<Enum> enumEntryArrayList = new ArrayList<>();
                                            for (int k = 0; k < enumJsonArray.length(); k++) {
                                                JSONObject jsonObject = enumJsonArray.getJSONObject(k);
                                                String value = jsonObject.getString("value");
                                                String description = jsonObject.getString("key");
                                                boolean isDefault = keyName.equalsIgnoreCase(value);
                                                Enum enumEntry = new Enum();
                                                enumEntry.setKey(description);
                                                enumEntry.setValue(value);
                                                enumEntry.setSelected(isDefault);
                                                enumEntryArrayList.add(enumEntry);
                                            }
                                            keyOrderSchemaObject.setEnum(enumEntryArrayList);
                                            keyOrderSchemaObject.setMultiple(false);
                                        } else
                                            isValid = false;
                                    }
                                } else
                                    isValid = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                keyOrderSchemaObject.setKeyValue(data.getString(formatKeys[j]));
                                isValid = false;
                            }
                        } else if (formatObject.getString("type").equalsIgnoreCase("checkbox")) {
                            try {
                                // Any present value is kept in its string form, e.g. a boolean
                                // true becomes "true"; only a missing key drops the entry.
                                keyOrderSchemaObject.setKeyValue("" + data.get(formatKeys[j]));
                            } catch (Exception e) {
                                e.printStackTrace();
                                keyOrderSchemaObject.setKeyValue("");
                                isValid = false;
                            }
                        } else {
                            try {
                                // Every other type needs the key present, a string form that is
                                // not "null" in any case, and a non-empty string form, so both a
                                // JSON null, whose string form is "null", and "" drop the entry.
                                if (data.has(formatKeys[j]) && data.get(formatKeys[j]) != null && !data.get(formatKeys[j]).toString().equalsIgnoreCase("null") && data.get(formatKeys[j]).toString().length() > 0) {
                                    keyOrderSchemaObject.setKeyValue("" + data.get(formatKeys[j]));
                                } else {
                                    keyOrderSchemaObject.setKeyValue("");
                                    isValid = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                keyOrderSchemaObject.setKeyValue("");
                                isValid = false;
                            }
                        }

                        // Every entry carries the section's moduleType as title; moduleId is set
                        // only when the section's moduleId matches the schema's ignoring case, and
                        // stays unset otherwise.
                        keyOrderSchemaObject.setTitle(section.getString("moduleType"));
                        if (sectionObject.getString("moduleId").equalsIgnoreCase(section.getString("moduleId"))) {
                            keyOrderSchemaObject.setModuleId(sectionObject.getString("moduleId"));
                        }
                        if (isValid)
                            dynamicKeyOrderSchemaObjectsList.add(keyOrderSchemaObject);
                    }
                    // Sections with no valid entry add no list, so positions in the outer list
                    // need not match positions in the content array.
                    if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                        // sort arraylist based on order
                        Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                            @Override
                            public int compare(DynamicKeyOrderSchemaObject t1, DynamicKeyOrderSchemaObject t2) {
                                return t1.getOrder().compareTo(t2.getOrder());
                            }
                        });
                        // move the first image entry to the front
                        for (int k = 0; k < dynamicKeyOrderSchemaObjectsList.size(); k++) {
                            // A file entry counts as an image when its value contains one of these
                            // extensions anywhere, matched with case; e.g. sorted [title(1),
                            // location(2), photo.png file(3)] becomes [photo, title, location],
                            // and only the first match moves.
                            if (dynamicKeyOrderSchemaObjectsList.get(k).getType().equalsIgnoreCase("file") && (dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".jpg") ||
                                    dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".jpeg") ||
                                    dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".png") ||
                                    dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".svg") ||
                                    dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".img") ||
                                    dynamicKeyOrderSchemaObjectsList.get(k).getKeyValue().toString().contains(".bmp"))) {
                                DynamicKeyOrderSchemaObject object = dynamicKeyOrderSchemaObjectsList.remove(k);

                                dynamicKeyOrderSchemaObjectsList.add(0, object);
                                break;
                            }
                        }
                        dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Markers are added after all parsing, one for each location or map entry, so a
            // section with two location entries gets two markers that share the same tag list.
            for(int i=0;i<dynamicKeyOrderSchemaObjectsArrArrList.size();i++)
            {
                for(int j=0;j<dynamicKeyOrderSchemaObjectsArrArrList.get(i).size();j++)
                {
                    if(dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getType().equalsIgnoreCase("map")){
                        Double lati=dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude();
                        Double longi=dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude();
                        LatLng l = new LatLng(lati,longi);
                        // The CustomMarker keeps the entry itself and its coordinates, with empty
                        // strings as its first two arguments.
                        CustomMarker marker = new CustomMarker("","",  dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLatitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j).getLongitude(),dynamicKeyOrderSchemaObjectsArrArrList.get(i).get(j));
                        mMyMarkersArray.add(marker);
                        MarkerOptions markerOption = new MarkerOptions().position(l);
                        // Every marker uses the bitmap held in the host activity's anrkerIcon
                        // field.
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(((DynamicMapViewActivity)getActivity()).anrkerIcon));
                        Marker currentMarker = mMap.addMarker(markerOption);
                        // The tag is the whole section list, which onMarkerClick casts back to
                        // open the bottom sheet for that section.
                        currentMarker.setTag(dynamicKeyOrderSchemaObjectsArrArrList.get(i));

                        mMarkersHashMap.put(currentMarker, marker);


                        // The camera jumps to each marker in turn at zoom 8, so the last location
                        // entry added decides the final view, replacing the current-location view
                        // set in onMapReady.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 8));
                    }
                }
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment DynamicMapFragment.
     */
    public static DynamicMapFragment newInstance(int param1) {
        // The instance is built with the no-argument constructor and given its argument through
        // the Bundle, which onCreate reads back.
        nearbyFragment = new DynamicMapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        nearbyFragment.setArguments(args);
        return nearbyFragment;
    }

    /**
     * Reloads everything: clears the map, reads the latest arrays from the host activity and
     * rebuilds entries and markers. Called from onMapReady and from both refresh paths.
     */
    private void setDataToFragment() {
        // clear removes all markers and other shapes from the map before new ones are added; a
        // null map skips this step only.
        if (mMap != null)
            mMap.clear();

        ((DynamicMapViewActivity) getActivity()).setNearbyFragmentRefreshListener(new DynamicMapViewActivity.NearbyFragmentRefreshListener() {
            @Override
            public void onMapListReady(boolean status) {
            }

            @Override
            public void onRefresh() {
                setDataToFragment();
            }

            @Override
            public void onRefresh(String message) {
            }
        });
        cmsContentJsonArray = ((DynamicMapViewActivity) getActivity()).cmsContentJsonArray;
        getSchemaJsonArray = ((DynamicMapViewActivity) getActivity()).getSchemaJsonArray;
        // The map is shown and the empty-state text hidden before the content check, so empty
        // content leaves a visible map without markers.
        mapRL.setVisibility(View.VISIBLE);
        noCommentsTV.setVisibility(View.GONE);
        if (cmsContentJsonArray != null && getSchemaJsonArray != null && cmsContentJsonArray.length() > 0 && getSchemaJsonArray.length() > 0) {
            loadPushEventsImage(cmsContentJsonArray, getSchemaJsonArray);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts the fragment into the options menu callbacks of its host.
        setHasOptionsMenu(true);
        activity = getActivity();

        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment, container, false);
        noCommentsTV = view.findViewById(R.id.no_complaints);
        mapRL = view.findViewById(R.id.mapRL);
        // A new marker map comes with each created view, filled again on the next load.
        mMarkersHashMap = new HashMap<Marker, CustomMarker>();
        // The map child fragment is looked up once per fragment instance; map_fragment must
        // declare it under R.id.map, otherwise the getMapAsync call fails on a null reference.
        if (supportMapFragment == null) {
            //initialize the map fragment
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            //init the onmap ready call back
            supportMapFragment.getMapAsync(this);
            // Views inside the map fragment's own layout are found by fixed ids, and each one's
            // layout params are changed only when it is found.
            View mapView = supportMapFragment.getView().findViewById(1);
            int locationButtonID = Integer.parseInt("1");
            View rlLocationButton = ((View) supportMapFragment.getView().findViewById(locationButtonID).getParent()).findViewById(Integer.parseInt("2")); //This is the my location button
            if (rlLocationButton != null) {
                // The button is pinned top-right with 180 px top and 30 px right margins, given as
                // raw pixels rather than dp.
                RelativeLayout.LayoutParams layoutParamsLocation = (RelativeLayout.LayoutParams) rlLocationButton.getLayoutParams();
                layoutParamsLocation.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParamsLocation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsLocation.setMargins(0, 180, 30, 0);
            }


            if (mapView != null && mapView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // 10 dp converted to pixels for the screen density, e.g. a density of 3.0 gives 30
                // px on every side.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                params.setMargins(margin, margin, margin, margin);
            }
        }
        // Starts empty so no section lists from an earlier view survive a recreated view.
        dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();


        // Commits the map fragment into the R.id.map container; the map callback was already
        // requested above.
        getChildFragmentManager().beginTransaction().replace(R.id.map, supportMapFragment).commit();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing a fragment does not change its lifecycle state, so the fragment calls
        // its own onPause and onResume to mirror visibility.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onMapListReady(boolean status) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hides the map toolbar and enables the zoom controls and the my-location button.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (mMap != null) {
            mMap.setOnMarkerClickListener(this);
        }

        // Order matters: mMap must be set before zoomCurrentLocation and setDataToFragment, and
        // loading after the zoom lets the marker camera moves replace the current-location view.
        zoomCurrentLocation();

        setDataToFragment();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers tagged with a section list open the sheet, and not while the marker's info
        // window is shown.
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof List) {
            // The cast is unchecked and assumes the tag is the ArrayList set in
            // loadPushEventsImage.
            ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectArrayList = (ArrayList<DynamicKeyOrderSchemaObject>) marker.getTag();
            if (dynamicKeyOrderSchemaObjectArrayList != null) {
                showBottomSheet(dynamicKeyOrderSchemaObjectArrayList);
            }
        }

        // Returning false keeps the map's default marker-click handling, such as moving the camera
        // to the marker.
        return false;
    }

    @Override
    public void onRefresh() {

        // Called by the host through this fragment's own listener role and reloads everything, as
        // the listener registered in setDataToFragment does.
        setDataToFragment();
    }

    @Override
    public void onRefresh(String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cached host activity on each resume, including the manual call from
        // onHiddenChanged.
        activity = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The rows are laid out from a sorted copy. The list itself is the same list used as the
     * marker tag and held in dynamicKeyOrderSchemaObjectsArrArrList, and it keeps its order for
     * later clicks and for the details screen.
     */
    public void showBottomSheet(ArrayList<DynamicKeyOrderSchemaObject> schemaObjectList) {
        // A new dialog and content view are built on every marker tap; nothing is reused between
        // taps.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.map_info_window, null);
        // Two fonts are loaded from assets under font/ using names from string resources: the
        // heavier one for string entries, the medium one for the rest.
        Typeface myCustomFont = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_black));
        Typeface myCustomFontLight = Typeface.createFromAsset(getActivity().getAssets(), "font/" + getActivity().getString(R.string.avenir_medium));
        LinearLayout directionsButton = view.findViewById(R.id.directions_button);
        LinearLayout detailsButton = view.findViewById(R.id.details_button);
        RelativeLayout imageLayout = view.findViewById(R.id.image_layout);
        LinearLayout llContent = view.findViewById(R.id.content_layout);
        ImageView image = view.findViewById(R.id.banner_imgVw);
        ProgressBar progressBar = view.findViewById(R.id.progress);

        ArrayList<DynamicKeyOrderSchemaObject> sortedList = new ArrayList<>(schemaObjectList);
        Collections.sort(sortedList, new Comparator<DynamicKeyOrderSchemaObject>() {
            @Override
            public int compare(DynamicKeyOrderSchemaObject t1, DynamicKeyOrderSchemaObject t2) {
                return t1.getOrder().compareTo(t2.getOrder());
            }
        });
        // move the first string entry to the front
        for (int k = 0; k < sortedList.size(); k++) {
            // The first entry of type string is laid out first, e.g. sorted [photo, name(string),
            // phone] becomes [name, photo, phone].
            if (sortedList.get(k).getType().equalsIgnoreCase("string")) {
                sortedList.add(0, sortedList.remove(k));
                break;
            }
        }

        // Each entry inflates a text row, appended at the end of the loop unless a branch below
        // leaves early with continue.
        for (int i = 0; i < sortedList.size(); i++) {
            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = sortedList.get(i);
            View localView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dynamic_layout_text_field_new, null);
            PeltaliaTextView tv = localView.findViewById(R.id.name_tv);

            // Any type containing file or image loads into the single banner image and adds no
            // row, so with several such entries each load targets the same view.
            if (dynamicKeyOrderSchemaObject.getType().contains("file") || dynamicKeyOrderSchemaObject.getType().contains("image")) {

                imageLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String url = dynamicKeyOrderSchemaObject.getKeyValue().toString();
                // A value without http is treated as a server path and joined to the fixed base in
                // this call through ServerSettings.url, e.g. "/uploads/a.png" becomes that base
                // followed by "/uploads/a.png".
                if (url != null && !url.contains("http"))
                    url = ServerSettings.url("https://dashboard.example/afs/1.0.0" + url);
                RequestBuilder<Drawable> request = Glide.with(getActivity())
                        .load(url).apply(new RequestOptions().placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder));

                // Both callbacks return true, telling Glide the listener handled the result: on
                // success the drawable is set here by hand, and on failure Glide does not apply
                // the error drawable, so the placeholder stays.
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        image.setImageDrawable(drawable);
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }
                });
                request.into(image);

                continue;
            }

            // Text-like types; the checks use contains, so any type name containing one of these
            // words qualifies.
            if (dynamicKeyOrderSchemaObject.getType().contains("string") || dynamicKeyOrderSchemaObject.getType().contains("text")
                    || dynamicKeyOrderSchemaObject.getType().contains("textarea") || dynamicKeyOrderSchemaObject.getType().contains("number")
                    || dynamicKeyOrderSchemaObject.getType().contains("date")) {

                if (dynamicKeyOrderSchemaObject.getType().contains("date")) {
                    // Dates are parsed from yyyy-MM-dd'T'HH:mm:ss.SSS and shown with HH:mm, e.g.
                    // 14:05, when the device uses 24-hour time, or with hh:mm a, e.g. 02:05 PM,
                    // otherwise.
                    tv.setText(DateFormat.is24HourFormat(getActivity()) ? Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS","dd MMM, yy HH:mm","" + dynamicKeyOrderSchemaObject.getKeyValue().toString()) : Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS","dd MMM, yy hh:mm a","" + dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                } else {
                    if (dynamicKeyOrderSchemaObject.getType().contains("string")) {
                        // Html.fromHtml strips the markup and the concatenation keeps plain text;
                        // a labelView entry shows its schema description, any other string entry
                        // its value.
                        tv.setText("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("labelView")? dynamicKeyOrderSchemaObject.getDescription(): dynamicKeyOrderSchemaObject.getKeyValue().toString() ));
                    } else if (dynamicKeyOrderSchemaObject.getKeyValue().toString() != null && !dynamicKeyOrderSchemaObject.getKeyValue().toString().equalsIgnoreCase("") && !dynamicKeyOrderSchemaObject.getKeyValue().toString().equalsIgnoreCase("null")) {
                        tv.setText("" + Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>") + ": " + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                    }
                    // An entry whose elementKey is Phone Number gets tappable phone number links
                    // in blue.
                    if(dynamicKeyOrderSchemaObject.getElementKey() != null && dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("Phone Number")) {
                        Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
                        tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setLinksClickable(true);
                        tv.setLinkTextColor(Color.BLUE);
                    }
                }

                if (dynamicKeyOrderSchemaObject.getType().contains("string"))
                    tv.setTypeface(myCustomFont);
                else
                    tv.setTypeface(myCustomFontLight);

                // A webLink row shows the capitalized description as a link, e.g. description
                // "website" shows "Website", and a tap opens the value in the browser through
                // BaseActivity.
                if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("webLink")) {

                    Linkify.addLinks(tv, Linkify.WEB_URLS);
                    tv.setAutoLinkMask(Linkify.WEB_URLS);
                    tv.setLinksClickable(true);
                    tv.setLinkTextColor(Color.BLUE);
                    tv.setClickable(true);
                    String link = "<a href='" + dynamicKeyOrderSchemaObject.getKeyValue().toString() + "'> " + StringUtils.capitalize(dynamicKeyOrderSchemaObject.getDescription()) + " </a>";
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText("" + Html.fromHtml(link));
                    tv.setTextColor(Color.BLUE);

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL is checked again on tap, so an invalid value shows the
                            // not_a_valid_url toast instead of navigating.
                            if (dynamicKeyOrderSchemaObject.getKeyValue() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                                ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                            } else {
                                Utilities.showToast(getActivity(), getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    // Values that are not valid URLs hide the row, although it is still added to
                    // the sheet.
                    tv.setVisibility(dynamicKeyOrderSchemaObject.getKeyValue() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString()) ? View.VISIBLE : View.GONE);
                } else if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("youtubeLink")) {

                    // A youtubeLink entry adds a separate preview card before its own text row;
                    // the card opens the value in the browser, and a preview is fetched only when
                    // the tag-stripped value is a valid URL.
                    final View youtubeView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dynamic_layout_youtube_link, null);
                    PeltaliaTextView tv1 = youtubeView.findViewById(R.id.name_tv);
                    LinearLayout layout = youtubeView.findViewById(R.id.youtube_preview_layout);
                    final ImageView youTubePreviewImage = youtubeView.findViewById(R.id.you_tube_image);
                    final TextView youTubeTitle = youtubeView.findViewById(R.id.youtube_title);
                    final TextView youTubeDescription = youtubeView.findViewById(R.id.youtube_desc);
                    String link = Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dynamicKeyOrderSchemaObject.getKeyValue().toString() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                                ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                            } else {
                                Utilities.showToast(getActivity(), getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    if (URLUtil.isValidUrl(link)) {
                        try {
                            // The loader reports through callbacks, and each one posts its view
                            // changes with runOnUiThread so they run on the main thread whatever
                            // thread the loader calls from.
                            LinkPreviewLoader.getInstance().load(getActivity(), link, new DownloadCallback() {
                                @Override
                                public void onFailed(Exception e) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            youTubePreviewImage.setVisibility(View.GONE);
                                            youTubeTitle.setVisibility(View.GONE);
                                            youTubeDescription.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(DownloadResult linkPreview) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (linkPreview != null) {
                                                    youTubePreviewImage.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setVisibility(View.VISIBLE);
                                                    youTubeDescription.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setText(linkPreview.getName());
                                                    youTubeDescription.setText(linkPreview.getUrl());
                                                    // The preview image is shown from the file the
                                                    // loader downloaded, through a file Uri; its name
                                                    // and URL fill the title and description.
                                                    Uri myUri = Uri.fromFile(linkPreview.getFile());
                                                    youTubePreviewImage.setImageURI(myUri);
                                                } else {
                                                    youTubePreviewImage.setVisibility(View.GONE);
                                                    youTubeTitle.setVisibility(View.GONE);
                                                    youTubeDescription.setVisibility(View.GONE);
                                                }
                                            } catch (Exception ex) {
                                                // Any failure while filling the preview hides the
                                                // three preview views, as a failed load does.
                                                ex.printStackTrace();
                                                youTubePreviewImage.setVisibility(View.GONE);
                                                youTubeTitle.setVisibility(View.GONE);
                                                youTubeDescription.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception ex) {
                            // A failure while starting the load leaves the preview views in their
                            // layout state.
                            ex.printStackTrace();
                        }
                    }

                    // The card's own text shows the value with web URLs turned into blue links.
                    tv1.setText("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                    Linkify.addLinks(tv1, Linkify.WEB_URLS);
                    tv1.setAutoLinkMask(Linkify.WEB_URLS);
                    tv1.setLinksClickable(true);
                    tv1.setLinkTextColor(Color.BLUE);
                    llContent.addView(youtubeView);
                } else if (dynamicKeyOrderSchemaObject.getType().equalsIgnoreCase("number")) {
                    // A number entry whose elementKey is not numberField gets phone links unless
                    // its value contains the user's own stored mobile number, so the user's own
                    // number is not made tappable.
                    if (dynamicKeyOrderSchemaObject.getElementKey() != null && !dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("numberField")) {
                        String mobile = new AppPreferences().getUDMobileNumber(getActivity().getApplicationContext());
                        // A leading +91 is stripped first, so a stored number saved with that
                        // prefix still matches a value written without it.
                        if (mobile.startsWith("+91"))
                            mobile = mobile.replaceFirst("\\+(91)", "");
                        if (!dynamicKeyOrderSchemaObject.getKeyValue().toString().toLowerCase().contains(mobile) && !dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("numberField")) {
                            Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
                            tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                            tv.setLinksClickable(true);
                            tv.setLinkTextColor(Color.BLUE);
                        }
                    }
                } else if (BaseActivity.isEmailValid("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()))) {
                    Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
                    tv.setAutoLinkMask(Linkify.WEB_URLS);
                    tv.setLinksClickable(true);
                    tv.setLinkTextColor(Color.BLUE);
                } else if (dynamicKeyOrderSchemaObject.getElementKey().equalsIgnoreCase("youtubeLink")) {

                    final View youtubeView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dynamic_layout_youtube_link, null);
                    PeltaliaTextView tv1 = youtubeView.findViewById(R.id.name_tv);
                    LinearLayout layout = youtubeView.findViewById(R.id.youtube_preview_layout);
                    final ImageView youTubePreviewImage = youtubeView.findViewById(R.id.you_tube_image);
                    final TextView youTubeTitle = youtubeView.findViewById(R.id.youtube_title);
                    final TextView youTubeDescription = youtubeView.findViewById(R.id.youtube_desc);
                    String link = Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()).toString();

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dynamicKeyOrderSchemaObject.getKeyValue().toString() != null && URLUtil.isValidUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                                ((BaseActivity) getActivity()).navigateTOBrowser(dynamicKeyOrderSchemaObject.getKeyValue().toString());
                            } else {
                                Utilities.showToast(getActivity(), getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    // As in the earlier youtubeLink branch, the preview is fetched only for a
                    // valid URL and its views are hidden on any failure.
                    if (URLUtil.isValidUrl(link)) {
                        try {
                            LinkPreviewLoader.getInstance().load(getActivity(), link, new DownloadCallback() {
                                @Override
                                public void onFailed(Exception e) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            youTubePreviewImage.setVisibility(View.GONE);
                                            youTubeTitle.setVisibility(View.GONE);
                                            youTubeDescription.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(DownloadResult linkPreview) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (linkPreview != null) {
                                                    youTubePreviewImage.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setVisibility(View.VISIBLE);
                                                    youTubeDescription.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setText(linkPreview.getName());
                                                    youTubeDescription.setText(linkPreview.getUrl());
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
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    tv1.setText("" + Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                    Linkify.addLinks(tv1, Linkify.WEB_URLS);
                    tv1.setAutoLinkMask(Linkify.WEB_URLS);
                    tv1.setLinksClickable(true);
                    tv1.setLinkTextColor(Color.BLUE);
                    llContent.addView(youtubeView);
                }
            } else {
                // Location entries add no row and only drive the directions button: it is hidden
                // when the entry's userId equals the logged-in user's id from AppPreferences,
                // otherwise it opens navigation to the entry's coordinates through BaseActivity;
                // with several location entries the last one decides.
                if (dynamicKeyOrderSchemaObject.getType().contains("location") || dynamicKeyOrderSchemaObject.getType().contains("map")) {
                    if (dynamicKeyOrderSchemaObject.getUserId() != null && dynamicKeyOrderSchemaObject.getUserId().equalsIgnoreCase(new AppPreferences().getUDuserID(getActivity().getApplicationContext()))) {
                        directionsButton.setVisibility(View.GONE);
                    } else {
                        directionsButton.setVisibility(View.VISIBLE);
                        directionsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((BaseActivity) getActivity()).navigateToMap(dynamicKeyOrderSchemaObject.getLatitude(), dynamicKeyOrderSchemaObject.getLongitude());
                            }
                        });
                    }
                    continue;
                }

                String text;
                // Select entries show the description, a colon and the chosen values, and are
                // skipped when they have no options.
                if (dynamicKeyOrderSchemaObject.getType().contains("select")) {
                    if (dynamicKeyOrderSchemaObject.getEnum() == null || dynamicKeyOrderSchemaObject.getEnum().size() <= 0)
                        continue;
                    // A single choice shows the first selected option's value, or "-" when none is
                    // selected.
                    String selectedValue = "-";
                    if (!dynamicKeyOrderSchemaObject.isMultiple()) {
                        for (int k = 0; k < dynamicKeyOrderSchemaObject.getEnum().size(); k++) {
                            Enum enumEntry = dynamicKeyOrderSchemaObject.getEnum().get(k);
                            if (enumEntry.isSelected()) {
                                selectedValue = enumEntry.getValue();
                                break;
                            }
                        }
                    } else {
                        for (int k = 0; k < dynamicKeyOrderSchemaObject.getEnum().size(); k++) {
                            Enum enumEntry = dynamicKeyOrderSchemaObject.getEnum().get(k);
                            if (enumEntry.isSelected()) {
                                // A multiple choice joins selected values with ", ", e.g. options
                                // A, B and C with A and C selected give "A, C"; "-" stays when
                                // none is selected.
                                if (selectedValue != null && selectedValue.length() > 0 && !selectedValue.equals("-"))
                                    selectedValue = selectedValue + ", " + enumEntry.getValue();
                                else
                                    selectedValue = enumEntry.getValue();
                            }
                        }
                    }
                    text = Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>").toString() + ": " + selectedValue;
                } else {
                    // Every entry that is neither select nor a radio with options is skipped here,
                    // so checkbox entries never appear in the sheet.
                    if (!dynamicKeyOrderSchemaObject.getType().contains("radio") || dynamicKeyOrderSchemaObject.getOneOf() == null || dynamicKeyOrderSchemaObject.getOneOf().size() <= 0)
                        continue;
                    // A radio shows the first selected option's value, or nothing after the colon
                    // when no option matched.
                    String selectedValue = "";
                    for (int k = 0; k < dynamicKeyOrderSchemaObject.getOneOf().size(); k++) {
                        OneOf oneOf = dynamicKeyOrderSchemaObject.getOneOf().get(k);
                        if (oneOf.isSelected()) {
                            selectedValue = oneOf.getValue();
                            break;
                        }
                    }
                    text = Html.fromHtml("<b>" + dynamicKeyOrderSchemaObject.getDescription() + "</b>").toString() + ": " + selectedValue;
                }
                tv.setText(text);
            }

            // Reached by text-like entries, including webLink and youtubeLink rows, and by select
            // and radio entries, so rows appear in the sorted order.
            llContent.addView(localView);
        }

        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing DynamicDetailsViewActivity in the task
        // forward instead of starting a second one; the list travels as a Serializable ArrayList
        // extra.
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DynamicDetailsViewActivity.class);
                intent.putExtra("schemaObjectList", schemaObjectList);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });


        // The dialog is shown once every row is added; the banner image and link previews fill in
        // asynchronously afterwards.
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Centers the map at zoom 8 on the location that BaseActivity.getCurrentLocation returns; it
     * needs mMap set and a host that is a BaseActivity.
     */
    protected void zoomCurrentLocation() {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(((BaseActivity) getActivity()).getCurrentLocation(getActivity()), 8));
    }
}
