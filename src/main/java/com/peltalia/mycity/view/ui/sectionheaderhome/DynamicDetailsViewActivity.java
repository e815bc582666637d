/*
 * Shows one dynamic content record as a read-only detail screen. The record is built from a schema
 * of typed fields and a matching data object. The data arrives in one of three ways: as a ready
 * list of DynamicKeyOrderSchemaObject in the intent, as a JSON string holding schema and data, or
 * through DynamicRecyclerViewController requests whose results come back to onSuccess tagged with
 * a "from" string. addDatatoObject turns each schema key and its data value into one entry of the
 * shared dynamicKeyOrderSchemaObjectsList. createDynamicForm then walks that list, fills fields
 * such as finalTitle, latitude and finalStartTime, and appends one block of views per entry to
 * viewProductLayout. The list must be filled before createDynamicForm runs, and createDynamicForm
 * must run before checkLocationsPermission, because the map fragment it creates is what
 * getMapAsync later hands to onMapReady for the marker.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import app.download.DownloadCallback;
import app.download.DownloadResult;
import app.model.task.Attachment;
import com.linkpreview.core.LinkPreviewLoader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.customviews.PeltaliaExpandableHeightGridView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.grievances.activities.ImageFullScreenActivity;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.commonresources.viewpager.MyViewPager;
import com.peltalia.mycity.commonresources.viewpager.ViewUtils;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.TextSizeConverter;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.adapter.DynamicDetailGridAapter;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen driven by the schema entry list; it implements OnMapReadyCallback for the embedded
 * map and DynamicRecyclerCallback for the results of its own network requests.
 */
public class DynamicDetailsViewActivity extends BaseAppActivity implements OnMapReadyCallback, DynamicRecyclerCallback {

    /**
     * Request code for the runtime calendar permission request; checkCalendarPermission and
     * onActivityResult send it, and onRequestPermissionsResult matches on it.
     */
    public final int PERMISSIONS_CALENDAR_REQUEST_CODE = 201;
    /**
     * Request code that onActivityResult matches to re-check the calendar permissions and then
     * look the event up.
     */
    public final int CALENDAR_REQUEST_CODE = 301;
    /**
     * Request code for the location permission request made by checkLocationsPermission; a grant
     * leads back to checkLocationsPermission, which then requests the map.
     */
    public final int PERMISSIONS_LOCATION_REQUEST_CODE = 401;
    /**
     * Request code for the CALL_PHONE request; when it is granted the call is retried with the
     * number saved in phoneNumber.
     */
    private final int PERMISSIONS_CALLPHONE_REQUEST_CODE = 200;
    /**
     * Marker icon most recently built for the map; each marker placement overwrites it before
     * adding the marker.
     */
    BitmapDescriptor bitmapDescriptor;
    /**
     * Number waiting for the CALL_PHONE permission; checkCallPhonePermission stores it so
     * onRequestPermissionsResult can retry the same call after a grant.
     */
    String phoneNumber;
    /**
     * Calendar action labels; isEventAdded shows at most one of them, depending on whether a
     * matching calendar instance exists and whether the start date has passed.
     */
    PeltaliaTextView tvAddToCalendar,tvAddedToCalendar;
    private LinearLayout viewProductLayout;
    /**
     * Central model for the screen: one entry per schema field, in display order. Index 0 supplies
     * the screen title and the "Events" check, so most methods need the list to be non-empty
     * before they read it.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    private GoogleMapUtils mapUtils;
    private GoogleMap mMap;
    /**
     * Set to true while isEventAdded runs, and set back to false when a matching event is found,
     * the event is in the past, or permission has to be requested.
     */
    private boolean isEventInCalendarChecked;
    private SupportMapFragment supportMapFragment;
    /**
     * Boxed so that null means no location field has been seen yet; each location or map entry
     * overwrites them, so the last such entry wins. onMapReady treats null or 0.0 as no position.
     */
    private Double latitude, longitude;
    /**
     * Value of the last entry whose type is "string"; it becomes the map marker title and the
     * title that isEventAdded matches against calendar instances.
     */
    private String finalTitle;
    private String finalIconUrl;
    private ScrollView mScrollView;
    private PeltaliaTextView mTitleTV;
    private String distance = "";
    /**
     * Epoch milliseconds parsed from the startDate and endDate entries of an Events record; both
     * stay 0 when those keys are absent.
     */
    private long finalStartTime = 0;
    private long finalEndTime = 0;
    private String finalLocation;
    private String finalDescription;
    /**
     * Address looked up for latitude and longitude; it stays empty when no non-zero position
     * exists, and finalLocation then falls back to "Unknown location".
     */
    private String totalAddress = "";
    /**
     * First CMS item left after the language filter in onSuccess; its "data" object is the data
     * source when the "getschema" response arrives.
     */
    private JSONObject notificationJsonObject;
    /**
     * Latest schema response and the language-filtered CMS content list; onSuccess stores them
     * between its chained requests.
     */
    private JSONArray getSchemaJsonArray, cmsContentJsonARRAy;
    /**
     * Chooses the data-loading path and rendering variants; 14 and 42 mean content is fetched by
     * moduleId, 42 also collects file entries into a carousel, and 15 renders text values in a
     * WebView.
     */
    private int UITYPE = 1;
    private TextView noItemsTV;
    /**
     * Start date value split on "T"; date[0] holds the yyyy-MM-dd part that isEventAdded compares
     * with today.
     */
    private String[] date = null;
    public ArrayList<ArrayList<DashboardSectionsResponse>> dashbpoardsectionwitcategory;
    /**
     * Dependent-form sections passed in the "dependantform" extra; when non-empty,
     * createDynamicForm ends by rendering them as a grid.
     */
    public ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initViews, because initViews reads UITYPE and the first
        // list entry to set the title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(
                getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);

        // Created before getIntentData, which appends the "dependantform" extra into
        // dashbpoardsectionwithoutcategory and would fail on a null list.
        dashbpoardsectionwitcategory = new ArrayList<>();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();
        mapUtils = new GoogleMapUtils();
        // For UITYPE 14 and 42 the content only arrives later in onSuccess, so the form is built
        // there; every other type renders right away from whatever getIntentData put into the
        // list.
        if (UITYPE != 14 && UITYPE != 42) {
            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {

                // Builds the views first so that any map fragment exists; checkLocationsPermission
                // then asks that fragment for its map.
                createDynamicForm();
                checkLocationsPermission();
                noItemsTV.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            } else {
                // The entry list is empty here, so the scroll area is hidden and the empty-state
                // text is set.
                mScrollView.setVisibility(View.GONE);
                if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                    noItemsTV.setText("No " + dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toLowerCase() + " available !");
                } else {
                    noItemsTV.setText("No data available !");
                }
            }
        } else {
            // The empty-state text is prepared with the intent title while the request runs, but
            // kept hidden; onSuccess decides whether to show it.
            if (getIntent() != null && getIntent().getStringExtra("title") != null) {
                noItemsTV.setText("No " + getIntent().getStringExtra("title") + " available!");
            } else {
                noItemsTV.setText("No data available !");
            }
            noItemsTV.setVisibility(View.GONE);
        }
    }

    /**
     * Turns schema property keys[position] and its value in dataObject into one list entry. The
     * schema property must carry description, order, required, type and elementKey; if any is
     * missing, the outer catch drops the whole field. Each type decides whether the entry is kept
     * through isToAdd. Example: for a select with enum [{key:"a",value:"A"},{key:"b",value:"B"}]
     * and data "b", entry B is marked selected, multiple is false, and the entry is added.
     */
    private void addDatatoObject(JSONObject schemaobject, String[] keys, int position, String title, String id, JSONObject dataObject) {
        try {
            JSONObject jsonObject = (JSONObject) schemaobject.get(keys[position]);
            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
            dynamicKeyOrderSchemaObject.setKeyName(keys[position]);
            dynamicKeyOrderSchemaObject.setDescription(jsonObject.getString("description"));
            dynamicKeyOrderSchemaObject.setOrder(jsonObject.getInt("order"));
            dynamicKeyOrderSchemaObject.setRequired(jsonObject.getBoolean("required"));
            dynamicKeyOrderSchemaObject.setType(jsonObject.getString("type"));
            dynamicKeyOrderSchemaObject.setElementKey(jsonObject.getString("elementKey"));

            boolean isToAdd = false;
            // A labelView has no data of its own; its key name is stored as the value and it is
            // always added, even when dataObject lacks the key.
            if (jsonObject.getString("elementKey").equalsIgnoreCase("labelView")) {
                isToAdd = true;
                dynamicKeyOrderSchemaObject.setKeyValue(keys[position]);
            } else if (jsonObject.getString("type").equalsIgnoreCase("location") || jsonObject.getString("type").equalsIgnoreCase("map")) {
                // Location data is tried first as an object with latitude and longitude members;
                // if that fails, it is read as a "lat,lng" string. For example "12.5,76.3" splits
                // into latitude 12.5 and longitude 76.3. If both reads fail, the field is not
                // added.
                try {
                    JSONObject jsonObject1 = dataObject.getJSONObject(keys[position]);
                    dynamicKeyOrderSchemaObject.setLatitude(jsonObject1.getDouble("latitude"));
                    dynamicKeyOrderSchemaObject.setLongitude(jsonObject1.getDouble("longitude"));
                    isToAdd = true;
                } catch (Exception e) {
                    try {
                        String[] latlong = dataObject.getString(keys[position]).split(",");
                        dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(latlong[0]));
                        dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(latlong[1]));
                        isToAdd = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (jsonObject.getString("type").equalsIgnoreCase("select")) {
                try {
                    // A select field with no value in the data is skipped: isToAdd stays false.
                    if (dataObject.has(keys[position])) {
                        JSONArray fieldJsonArray = jsonObject.getJSONArray("enum");
                        // A scalar value means a single choice; a JSONArray value means several
                        // choices and sets multiple to true.
                        if (!(dataObject.get(keys[position]) instanceof JSONArray)) {
                            String selectedKey = dataObject.getString(keys[position]);

                            // An empty enum list or an empty selected value leaves isToAdd false,
                            // so the field is not shown.
                            if (fieldJsonArray != null && fieldJsonArray.length() > 0 && selectedKey != null && selectedKey.length() > 0) {
                                ArrayList<com.peltalia.mycity.view.model.Enum> enums = new ArrayList<>();
                                for (int j = 0; j < fieldJsonArray.length(); j++) {
                                    JSONObject jsonArrayObject = fieldJsonArray.getJSONObject(j);
                                    String type = jsonArrayObject.getString("value");
                                    String key = jsonArrayObject.getString("key");

                                    boolean isSelected = false;
                                    // Selection compares the data value with each option's "value"
                                    // member, ignoring case; the option's "key" is stored but not
                                    // used for the match.
                                    if (selectedKey.equalsIgnoreCase(type)) {
                                        isSelected = true;
                                    } else {
                                        isSelected = false;
                                    }

                                    com.peltalia.mycity.view.model.Enum aEnum = new com.peltalia.mycity.view.model.Enum();
                                    aEnum.setKey(key);
                                    aEnum.setValue(type);
                                    aEnum.setSelected(isSelected);
                                    enums.add(aEnum);
                                }
                                dynamicKeyOrderSchemaObject.setEnum(enums);
                                dynamicKeyOrderSchemaObject.setMultiple(false);
                                isToAdd = true;
                            }
                        } else {
                            JSONArray selectedKey = dataObject.getJSONArray(keys[position]);

                            if (fieldJsonArray != null && fieldJsonArray.length() > 0 && selectedKey != null && selectedKey.length() > 0) {
                                ArrayList<com.peltalia.mycity.view.model.Enum> enums = new ArrayList<>();
                                for (int j = 0; j < fieldJsonArray.length(); j++) {
                                    JSONObject jsonArrayObject = fieldJsonArray.getJSONObject(j);
                                    String type = jsonArrayObject.getString("value");
                                    String key = jsonArrayObject.getString("key");

                                    boolean isSelected = false;

                                    // Marks the option as selected as soon as any array element
                                    // equals its value, ignoring case; for example data ["A","C"]
                                    // selects options A and C and leaves B unselected.
                                    for (int k = 0; k < selectedKey.length(); k++) {
                                        if (selectedKey.getString(k).equalsIgnoreCase(type)) {
                                            isSelected = true;
                                            break;
                                        } else {
                                            isSelected = false;
                                        }
                                    }

                                    com.peltalia.mycity.view.model.Enum aEnum = new com.peltalia.mycity.view.model.Enum();
                                    aEnum.setKey(key);
                                    aEnum.setValue(type);
                                    aEnum.setSelected(isSelected);
                                    enums.add(aEnum);
                                }
                                dynamicKeyOrderSchemaObject.setEnum(enums);
                                dynamicKeyOrderSchemaObject.setMultiple(true);
                                isToAdd = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isToAdd = true;
                    String selectedKey = dataObject.getString(keys[position]);
                    dynamicKeyOrderSchemaObject.setKeyValue(selectedKey);
                }
            } else if (jsonObject.getString("type").equalsIgnoreCase("radio")) {
                // A radio field needs a "oneOf" array and a data value; options match on "value"
                // and show "description". A missing key or an empty value leaves the field out.
                try {
                    JSONArray fieldJsonArray = jsonObject.getJSONArray("oneOf");
                    String selectedKey = dataObject.getString(keys[position]);

                    if (fieldJsonArray != null && fieldJsonArray.length() > 0 && selectedKey != null && selectedKey.length() > 0) {
                        ArrayList<OneOf> enums = new ArrayList<>();
                        for (int j = 0; j < fieldJsonArray.length(); j++) {

                            JSONObject jsonArrayObject = fieldJsonArray.getJSONObject(j);
                            String key = jsonArrayObject.getString("value");
                            String value = jsonArrayObject.getString("description");

                            boolean isSelected = false;
                            if (selectedKey.equalsIgnoreCase(key)) {
                                isSelected = true;
                            } else {
                                isSelected = false;
                            }

                            OneOf oneOf = new OneOf();
                            oneOf.setDescription(value);
                            oneOf.setValue(key);
                            oneOf.setSelected(isSelected);
                            enums.add(oneOf);
                        }

                        dynamicKeyOrderSchemaObject.setOneOf(enums);
                        isToAdd = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                // Unlike file fields, a checkbox whose key is missing from dataObject makes get
                // throw, and the outer catch drops it.
                isToAdd = true;
                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keys[position]));
            } else if (jsonObject.getString("type").equalsIgnoreCase("file") || jsonObject.getString("type").equalsIgnoreCase("image")) {
                // File and image fields are always kept; a missing value becomes an empty string,
                // which the rendering step treats as a non-image file.
                isToAdd = true;
                if (dataObject.has(keys[position])) {
                    dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keys[position]));
                } else {
                    dynamicKeyOrderSchemaObject.setKeyValue("");
                }
            } else {
                // Any other type stores the value as text; a missing key throws and the outer
                // catch drops the field.
                isToAdd = true;
                dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(keys[position]));
            }
            // The title is the module type passed in by the caller; createDynamicForm compares it
            // with "Events" and uses it as the screen heading.
            dynamicKeyOrderSchemaObject.setTitle(title);
            dynamicKeyOrderSchemaObject.setModuleId(id);

            if (isToAdd) {
                dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests module content or schema by moduleId, limited to APIConstants.API_LIMIT items, with
     * a progress dialog shown. The controller reports back to onSuccess with the same "from" tag,
     * which onSuccess uses to tell the steps apart. When the device is offline nothing is sent, no
     * dialog appears and no callback follows.
     */
    private void callViewTypeListDataAPI(String moduleId, String from) {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources()
                    .getColor(R.color.white), getResources()
                    .getColor(R.color.colorPrimaryDark));
            DynamicRecyclerRequest recyclerRequest = new DynamicRecyclerRequest();
            recyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(moduleId);
            recyclerRequest.setWhere(where);
            DynamicRecyclerViewController recyclerViewController = new DynamicRecyclerViewController(this);
            recyclerViewController.getRecyclerViewTypeData(this, recyclerRequest, from);

        }
    }

    /**
     * Same request as the two-argument overload, but also filters by parentContentId; it is used
     * when the intent carries a parent content id.
     */
    private void callViewTypeListDataAPI(String moduleId, String parentContentId, String from) {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources()
                    .getColor(R.color.white), getResources()
                    .getColor(R.color.colorPrimaryDark));
            DynamicRecyclerRequest recyclerRequest = new DynamicRecyclerRequest();
            recyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(moduleId);
            where.setParentContentId(parentContentId);
            recyclerRequest.setWhere(where);
            DynamicRecyclerViewController recyclerViewController = new DynamicRecyclerViewController(this);
            recyclerViewController.getRecyclerViewTypeData(this, recyclerRequest, from);

        }
    }

    /**
     * Renders the entry list into viewProductLayout and needs a non-empty list, since it reads
     * get(0) right away. A first pass fills state such as finalTitle, dates and position: Events
     * records gather calendar data, other records get an extra distance entry. A second pass adds
     * views per type. Image files for UITYPE 42 are gathered into viewUtils and shown after the
     * loop as a carousel or a single view, and dependent forms are appended last as a grid.
     */
    private void createDynamicForm() {
        if (dynamicKeyOrderSchemaObjectsList.get(0).getTitle().equalsIgnoreCase("Events")) {
            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                // The start key is matched under both "startDate" and "Start Date"; its value
                // gives the calendar start in milliseconds and the date part that isEventAdded
                // uses.
                if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("startDate")) || (dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("Start Date"))) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                        finalStartTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                        date = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().split("T");

                    }

                }
                if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("endDate")) || (dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("End Date"))) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                        finalEndTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                    }
                }

                // Every string-typed entry overwrites finalTitle, so the last one in list order
                // becomes the marker and calendar title.
                if ((dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("string"))) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                        finalTitle = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                    }
                }

                if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("Description")) || (dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("Event Description"))) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                        finalDescription = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                    }
                }
                if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("map")) {
                    this.latitude = dynamicKeyOrderSchemaObjectsList.get(i).getLatitude();
                    this.longitude = dynamicKeyOrderSchemaObjectsList.get(i).getLongitude();
                    finalIconUrl = dynamicKeyOrderSchemaObjectsList.get(i).getMarkerIconUrl();


                }

                // The address is looked up again on each loop pass once a non-zero position is
                // known; finalLocation falls back to "Unknown location" whenever the lookup yields
                // an empty string.
                if (latitude != null && longitude != null && latitude != 0.0d && longitude != 0.0d) {
                    totalAddress = Utilities.getAddressString(DynamicDetailsViewActivity.this, latitude, longitude);
                }

                finalLocation = !TextUtils.isEmpty(totalAddress) ? totalAddress : "Unknown location";
            }

        } else {
            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {

                // Same rule as in the Events pass: the last string-typed value wins as finalTitle.
                if ((dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("string"))) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                        finalTitle = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                    }
                }
            }

            // Synthetic "distance" entry of type "text"; it is added to the end of the list only
            // when a distance can be computed, so it renders after all schema fields.
            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
            dynamicKeyOrderSchemaObject.setType("text");
            dynamicKeyOrderSchemaObject.setDescription("Distance");
            dynamicKeyOrderSchemaObject.setKeyName("distance");

            //calc distance
            AppPreferences appPreferences = new AppPreferences();
            String dynamicFormLatitude = appPreferences.getCurrentLocationLatitude(this);
            String dynamicFormLongitude = appPreferences.getCurrentLocationLongtiude(this);
            // Stays 0 when there is no location entry, so the owner check below then reads the
            // first entry's userId; with several location entries the last one wins.
            int locationIndex = 0;
            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("map")) {
                    this.latitude = dynamicKeyOrderSchemaObjectsList.get(i).getLatitude();
                    this.longitude = dynamicKeyOrderSchemaObjectsList.get(i).getLongitude();
                    finalIconUrl = dynamicKeyOrderSchemaObjectsList.get(i).getMarkerIconUrl();
                    locationIndex = i;

                }
            }
            // Evaluates as (userId set and different from the current user) or (userId null), so
            // distance and address are computed for everyone's records except the current user's
            // own.
            if(dynamicKeyOrderSchemaObjectsList.get(locationIndex).getUserId()!=null && !dynamicKeyOrderSchemaObjectsList.get(locationIndex).getUserId().equalsIgnoreCase(getAppPreferences().getUDuserID(getApplicationContext())) || dynamicKeyOrderSchemaObjectsList.get(locationIndex).getUserId() ==null ) {
                if (!TextUtils.isEmpty(dynamicFormLatitude) && !TextUtils.isEmpty(dynamicFormLongitude)) {
                    if (latitude != null && longitude != null && latitude != 0.0d && longitude != 0.0d) {
                        // The stored device coordinates are strings, and "0.0" is treated as no
                        // fix; the distance also needs a network connection.
                        if (!dynamicFormLatitude.equalsIgnoreCase("0.0") && !dynamicFormLongitude.equalsIgnoreCase("0.0")) {
                            if (Utilities.isOnlineWithourMessage(DynamicDetailsViewActivity.this)) {
                                distance = Utilities.distance(latitude, longitude, Double.valueOf(dynamicFormLatitude), Double.valueOf(dynamicFormLongitude));
                                dynamicKeyOrderSchemaObject.setElementKey("Text Input");
                                dynamicKeyOrderSchemaObject.setKeyValue(distance);
                                dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                            }
                        }
                    }

                    if (latitude != null && longitude != null && latitude != 0.0d && longitude != 0.0d) {
                        totalAddress = Utilities.getAddressString(DynamicDetailsViewActivity.this, latitude, longitude);
                    }
                    finalLocation = !TextUtils.isEmpty(totalAddress) ? totalAddress : "Unknown location";
                }
            }

        }
        // Collects file entries only when UITYPE is 42; for other types the files are rendered
        // inline inside the loop.
        List<ViewUtils> viewUtils = new ArrayList<>();
        for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {

            if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                // An image is recognised by an extension appearing anywhere in the value, so a
                // value such as "a.png?size=2" also counts as an image; any other file becomes a
                // link.
                if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null && (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp"))) {

                    if (UITYPE == 42) {
                        ViewUtils item = new ViewUtils();
                        item.setItemURL(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                        item.setType("IMAGE");
                        item.setDescription(dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                        viewUtils.add(item);
                    } else {

                        final ImageView imageView = new ImageView(this);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        final String text = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                        // The inline image is a fixed share of the screen height; on a 2000 px
                        // screen it is (int)(2000 / 3.5) = 571 px tall.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 3.5)));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            imageView.setTransitionName(getString(R.string.transition_name_one));
                        }
                        String image = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                        // A value without "http" is treated as a server-relative path and prefixed
                        // with the CMS base URL before loading; the click handler below still
                        // checks the stored value, not the prefixed one.
                        if (image != null && !image.contains("http")) {
                            image = ServerSettings.url("https://cms.example/afs/1.0.0" + image);
                        }

                        // The same placeholder drawable is shown while loading and on failure.
                        Glide.with(this).load(image).apply(new RequestOptions().placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder)).into(imageView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the single image in ImageFullScreenActivity with a
                                // one-element attachment list starting at position 0; values that
                                // are not URLs only get a toast.
                                if (text != null && (URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches())) {
                                    Intent intent = new Intent(DynamicDetailsViewActivity.this, ImageFullScreenActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    ArrayList<Attachment> attachments = new ArrayList<>();
                                    Attachment attachment = new Attachment();
                                    attachment.setType("image");
                                    attachment.setUrl(text);
                                    attachments.add(attachment);
                                    intent.putExtra("issueId", text);
                                    intent.putExtra("issueName", dynamicKeyOrderSchemaObjectsList.get(0).getTitle());
                                    intent.putExtra("show_other", true);
                                    intent.putExtra("images", attachments);
                                    intent.putExtra("SELECTED_POSITION", 0);
                                    startActivity(intent);
                                } else {
                                    Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                                }
                            }
                        });
                        this.viewProductLayout.addView(imageView);
                    }
                } else {
                    if (UITYPE == 42) {
                        ViewUtils item = new ViewUtils();
                        item.setItemURL(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                        item.setType("OTHER");
                        item.setDescription(dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                        viewUtils.add(item);
                    } else {

                        final TextView textView = new PeltaliaTextView(this);
                        textView.setTextSize(14);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(5, 5, 5, 5);
                        textView.setLayoutParams(layoutParams);

                        final String text = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                        Linkify.addLinks(textView, Linkify.WEB_URLS);
                        textView.setAutoLinkMask(Linkify.WEB_URLS);

                        textView.setLinksClickable(true);
                        textView.setLinkTextColor(Color.BLUE);

                        // Builds an anchor whose target is the file value and whose visible text
                        // is the capitalised field description padded with spaces, so the row
                        // reads like a named link.
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("<a href='");
                        stringBuffer.append(text);
                        stringBuffer.append("'");
                        stringBuffer.append(">");
                        stringBuffer.append(" ");
                        stringBuffer.append(StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription()));
                        stringBuffer.append(" ");
                        stringBuffer.append("</a>");
                        textView.setClickable(true);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(Html.fromHtml(stringBuffer.toString()));
                        textView.setTextColor(Color.BLUE);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (text != null && (URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches())) {
                                    navigateTOBrowser(text);
                                } else {
                                    Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                                }
                            }
                        });
                        // The link row and its divider are added only for values that pass the URL
                        // checks, so an empty or malformed file value renders nothing.
                        if (text != null && (URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches())) {
                            this.viewProductLayout.addView(textView);
                            View divider = new View(this);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            divider.setLayoutParams(dividerParams);
                            divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                            this.viewProductLayout.addView(divider);
                        }
                    }
                }

            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("string") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("text") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("textarea") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("number") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("date")) {
                View view;
                // labelView entries show only their description as a section heading, with no
                // value.
                if (dynamicKeyOrderSchemaObjectsList.get(i).getElementKey().equalsIgnoreCase("labelView")) {

                    view = LayoutInflater.from(this).
                            inflate(R.layout.dynamic_layout_text_field_new_details, null);

                    TextView titleTV = view.findViewById(R.id.name_tv);
                    titleTV.setText("" + dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                    this.viewProductLayout.addView(view);

                } else {

                    view = LayoutInflater.from(this).
                            inflate(R.layout.dynamic_layout_text_field_details, null);

                    TextView customOptionsName = view.findViewById(R.id.name_tv);
                    TextView titleTV = view.findViewById(R.id.name_prefix_tv);
                    ImageView expandableIV = view.findViewById(R.id.expand_collapse);
                    // The tag records the arrow state: the up arrow means the value is collapsed
                    // to 3 lines, the down arrow means it is fully expanded; each click swaps
                    // between these two states.
                    expandableIV.setTag(R.mipmap.up_arrow_text_view);
                    expandableIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((int) expandableIV.getTag() == R.mipmap.up_arrow_text_view) {
                                customOptionsName.setMaxLines(Integer.MAX_VALUE);
                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                expandableIV.setTag(R.mipmap.down_arrow_text_view);
                            } else {
                                customOptionsName.setMaxLines(3);
                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                expandableIV.setTag(R.mipmap.up_arrow_text_view);
                            }

                        }
                    });
                    // Runs after every layout pass and shows the expand arrow only while the text
                    // needs more than 3 lines, so the arrow follows later changes to the text.
                    customOptionsName.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (customOptionsName.getLineCount() > 3) {
                                        expandableIV.setVisibility(View.VISIBLE);
                                    } else {
                                        expandableIV.setVisibility(View.GONE);
                                    }
                                }
                            });

                    String jsonString = null;
                    // Dates must arrive as yyyy-MM-dd'T'HH:mm:ss.SSS; the output uses "dd MMM, yy"
                    // plus a 24-hour time or a 12-hour time with am/pm, following the device's
                    // clock setting.
                    if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("date") && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString() != null) {
                        if (DateFormat.is24HourFormat(this)) {
                            jsonString = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy HH:mm", dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                        } else {
                            jsonString = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy hh:mm a", dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                        }
                    } else if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().length() > 0 && !dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().equalsIgnoreCase("none") && !dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().equalsIgnoreCase("null")) {
                        jsonString = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                    }
                    titleTV.setText(StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription()));
                    if (jsonString != null) {


                        // The value is read as HTML, so markup in the data is rendered, and then
                        // all link kinds (web, email, phone, map) are made tappable.
                        customOptionsName.setText(Html.fromHtml(jsonString));
                        customOptionsName.setMovementMethod(LinkMovementMethod.getInstance());

                        customOptionsName.setAutoLinkMask(Linkify.ALL);
                        customOptionsName.setLinksClickable(true);
                        customOptionsName.setLinkTextColor(Color.BLUE);
                        Linkify.addLinks(customOptionsName, Linkify.ALL);

                    }

                    // For UITYPE 15 the value is also shown as HTML in a WebView with a progress
                    // bar; only the bar and the WebView are added to the layout in this branch,
                    // not the inflated row.
                    if (UITYPE == 15) {

                        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
                        int height = (int) TextSizeConverter.convertDpToPixel(this, 4);
                        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        progressBar.setLayoutParams(progressLayoutParams);

                        titleTV.setText(StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription()));
                        WebView webView = new WebView(this);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setDisplayZoomControls(false);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int progress) {
                                progressBar.setProgress(progress);
                            }

                        });
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);

                            }

                            @Override
                            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                                super.onReceivedSslError(view, handler, error);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().length() > 0 && !dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().equalsIgnoreCase("none") && !dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().equalsIgnoreCase("null")) {

                            webView.loadData(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString(), "text/html; charset=utf-8", null);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        this.viewProductLayout.addView(progressBar);
                        this.viewProductLayout.addView(webView);
                        // Adds a separator unless this is the last entry.
                        if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                            View divider = new View(this);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            divider.setLayoutParams(dividerParams);
                            divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                            this.viewProductLayout.addView(divider);
                        }

                    } else {
                        if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("number")) {


                            // A plain numberField is shown as is; any other number element with a
                            // value is treated as a phone number.
                            if (dynamicKeyOrderSchemaObjectsList.get(i).getElementKey().equalsIgnoreCase("numberField")) {

                                this.viewProductLayout.addView(view);
                            } else if (jsonString != null) {
                                String phoneNumber = getAppPreferences().getUDMobileNumber(getApplicationContext());
                                // Removes a leading "+91" from the user's own number so that it
                                // can be found inside the field value; for example "+91" followed
                                // by ten digits leaves just the ten digits.
                                if (phoneNumber.startsWith("+91")) {
                                    phoneNumber = phoneNumber.replaceFirst("\\+(91)", "");
                                }

                                // The field becomes a tap-to-call link only when it does not
                                // contain the user's own number; the row is added either way.
                                if (!jsonString.toLowerCase().contains(phoneNumber)) {
                                    Linkify.addLinks(customOptionsName, Linkify.PHONE_NUMBERS);
                                    customOptionsName.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                                    customOptionsName.setMovementMethod(LinkMovementMethod.getInstance());
                                    customOptionsName.setLinksClickable(true);
                                    customOptionsName.setLinkTextColor(Color.BLUE);
                                    customOptionsName.setTextColor(Color.BLUE);

                                    StringBuffer stringBuffer = new StringBuffer();
                                    stringBuffer.append("<a href='");
                                    stringBuffer.append(jsonString);
                                    stringBuffer.append("'>");
                                    stringBuffer.append(" ");
                                    stringBuffer.append(jsonString);
                                    stringBuffer.append(" ");
                                    stringBuffer.append("</a>");

                                    final String mobileNumber = jsonString;
                                    customOptionsName.setClickable(true);
                                    customOptionsName.setMovementMethod(LinkMovementMethod.getInstance());
                                    customOptionsName.setText(Html.fromHtml(stringBuffer.toString()));
                                    customOptionsName.setTextColor(Color.BLUE);
                                    customOptionsName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Goes through the permission check, which saves the
                                            // number and either calls at once or requests
                                            // CALL_PHONE first.
                                            checkCallPhonePermission(mobileNumber);
                                        }
                                    });
                                }
                                this.viewProductLayout.addView(view);
                            }


                        } else {
                            // A value that matches isEmailValid becomes a mailto-style link; the
                            // click handler checks it again before calling navigateToEmail.
                            if (jsonString != null && isEmailValid(jsonString)) {
                                Linkify.addLinks(customOptionsName, Linkify.EMAIL_ADDRESSES);
                                customOptionsName.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                                customOptionsName.setLinksClickable(true);
                                customOptionsName.setLinkTextColor(Color.BLUE);
                                customOptionsName.setTextColor(Color.BLUE);

                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("<a href='");
                                stringBuffer.append(jsonString);
                                stringBuffer.append("'>");
                                stringBuffer.append(" ");
                                stringBuffer.append(jsonString);
                                stringBuffer.append(" ");
                                stringBuffer.append("</a>");

                                final String emailAddress = jsonString;
                                customOptionsName.setClickable(true);
                                customOptionsName.setMovementMethod(LinkMovementMethod.getInstance());
                                customOptionsName.setText(Html.fromHtml(stringBuffer.toString()));
                                customOptionsName.setTextColor(Color.BLUE);
                                customOptionsName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (emailAddress != null && isEmailValid(emailAddress)) {
                                            navigateToEmail(emailAddress, null, null);
                                        } else {
                                            Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_email));
                                        }
                                    }
                                });
                                this.viewProductLayout.addView(view);
                            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getElementKey() != null && dynamicKeyOrderSchemaObjectsList.get(i).getElementKey().equalsIgnoreCase("webLink")) {

                                // A webLink element is added only when its value is a usable URL
                                // that is neither "null" nor "none"; otherwise the row is left
                                // out.
                                if (jsonString != null) {
                                    Linkify.addLinks(customOptionsName, Linkify.WEB_URLS);
                                    customOptionsName.setAutoLinkMask(Linkify.WEB_URLS);
                                    customOptionsName.setLinksClickable(true);
                                    customOptionsName.setLinkTextColor(Color.BLUE);
                                    customOptionsName.setClickable(true);
                                    customOptionsName.setMovementMethod(LinkMovementMethod.getInstance());
                                    customOptionsName.setText(Html.fromHtml(jsonString));
                                    customOptionsName.setTextColor(Color.BLUE);
                                    final String link = jsonString;
                                    customOptionsName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (link != null && !link.equalsIgnoreCase("null") && !link.equalsIgnoreCase("none") && (URLUtil.isValidUrl(link) || Patterns.WEB_URL.matcher(link).matches())) {
                                                navigateTOBrowser(link);
                                            } else {
                                                Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                                            }
                                        }
                                    });
                                    if ((jsonString != null && !jsonString.equalsIgnoreCase("null") && !jsonString.equalsIgnoreCase("none")) && (URLUtil.isValidUrl(jsonString) || Patterns.WEB_URL.matcher(jsonString).matches())) {
                                        this.viewProductLayout.addView(view);
                                    }

                                }
                            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getElementKey() != null && dynamicKeyOrderSchemaObjectsList.get(i).getElementKey().equalsIgnoreCase("youtubeLink")) {

                                View v = LayoutInflater.from(this).
                                        inflate(R.layout.dynamic_layout_youtube_link, null);

                                TextView youtubeHeading = new PeltaliaTextView(this);
                                youtubeHeading.setTextSize(14);
                                youtubeHeading.setText(dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                                youtubeHeading.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                LinearLayout.LayoutParams headingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                headingLayoutParams.setMargins(5, 5, 5, 5);
                                youtubeHeading.setLayoutParams(headingLayoutParams);

                                TextView youtubeLinkName = v.findViewById(R.id.name_tv);
                                LinearLayout youtube_preview_layout = (LinearLayout) v.findViewById(R.id.youtube_preview_layout);
                                RelativeLayout previewImageLayout = v.findViewById(R.id.image_layout);
                                ImageView youTubePreviewImage = v.findViewById(R.id.you_tube_image);
                                TextView youTubeTitle = v.findViewById(R.id.youtube_title);
                                TextView youTubeDescription = v.findViewById(R.id.youtube_desc);

                                // URLUtil.isValidUrl returns false for null, so a missing value
                                // goes straight to the hidden-preview branch.
                                if (URLUtil.isValidUrl(jsonString)) {
                                    try {
                                        LinkPreviewLoader.getInstance().load(DynamicDetailsViewActivity.this, jsonString, new DownloadCallback() {
                                            @Override
                                            public void onFailed(Exception e) {

                                                // The loader's callbacks may run off the main
                                                // thread, so every view change is posted with
                                                // runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        youTubePreviewImage.setVisibility(View.GONE);
                                                        youTubeTitle.setVisibility(View.GONE);
                                                        youTubeDescription.setVisibility(View.GONE);
                                                        previewImageLayout.setVisibility(View.GONE);
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onSuccess(DownloadResult linkPreview) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (linkPreview != null) {
                                                                youtube_preview_layout.setVisibility(View.VISIBLE);
                                                                previewImageLayout.setVisibility(View.VISIBLE);
                                                                youTubeTitle.setText(linkPreview.getName());
                                                                youTubeDescription.setText(linkPreview.getUrl());
                                                                // The preview image comes from the local file that
                                                                // the loader downloaded, read through a file Uri.
                                                                Uri uri = Uri.fromFile(linkPreview.getFile());
                                                                youTubePreviewImage.setImageURI(uri);
                                                            } else {

                                                                previewImageLayout.setVisibility(View.GONE);
                                                                youTubePreviewImage.setVisibility(View.GONE);
                                                                youTubeTitle.setVisibility(View.GONE);
                                                                youTubeDescription.setVisibility(View.GONE);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            previewImageLayout.setVisibility(View.GONE);
                                                            youTubePreviewImage.setVisibility(View.GONE);
                                                            youTubeTitle.setVisibility(View.GONE);
                                                            youTubeDescription.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        youTubePreviewImage.setVisibility(View.GONE);
                                        youTubeTitle.setVisibility(View.GONE);
                                        youTubeDescription.setVisibility(View.GONE);
                                        previewImageLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    youTubePreviewImage.setVisibility(View.GONE);
                                    youTubeTitle.setVisibility(View.GONE);
                                    youTubeDescription.setVisibility(View.GONE);
                                    previewImageLayout.setVisibility(View.GONE);
                                }
                                final String youtubeLink = jsonString;
                                // Tapping the preview block opens the link in the browser; a value
                                // that is not a URL only shows a toast.
                                youtube_preview_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (youtubeLink != null && URLUtil.isValidUrl(youtubeLink)) {
                                            navigateTOBrowser(youtubeLink);
                                        } else {
                                            Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                                        }
                                    }
                                });
                                youtubeHeading.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + getString(R.string.avenir_light)));
                                youtubeLinkName.setText("" + jsonString);
                                if (jsonString != null && URLUtil.isValidUrl(jsonString)) {

                                    Linkify.addLinks(youtubeLinkName, Linkify.WEB_URLS);
                                    youtubeLinkName.setAutoLinkMask(Linkify.WEB_URLS);
                                    youtubeLinkName.setLinksClickable(true);
                                    youtubeLinkName.setLinkTextColor(Color.BLUE);
                                }
                                this.viewProductLayout.addView(youtubeHeading);
                                this.viewProductLayout.addView(v);
                            } else {
                                // Any other string, text, textarea or date element is shown as a
                                // plain label and value row.
                                this.viewProductLayout.addView(view);
                            }
                        }
                    }
                    // The separator is skipped after the last entry so that the form does not end
                    // with a line.
                    if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                        View divider = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                        this.viewProductLayout.addView(divider);
                    }
                }

            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("webLink")) {
                final TextView titleTV = new PeltaliaTextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(5, 5, 5, 5);
                titleTV.setLayoutParams(textViewLayoutParams);
                titleTV.setTextSize(getResources().getDimension(R.dimen.text_size_small));

                final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
                int height = (int) TextSizeConverter.convertDpToPixel(this, 4);
                LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                progressBar.setLayoutParams(progressLayoutParams);

                titleTV.setText(StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription()));
                titleTV.setTextColor(getResources().getColor(R.color.dynamic_forms_heading_text_color));
                WebView webView = new WebView(this);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        progressBar.setProgress(progress);
                    }

                });
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {

                    webView.loadUrl(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString());
                }
                progressBar.setVisibility(View.VISIBLE);
                this.viewProductLayout.addView(progressBar);
                this.viewProductLayout.addView(webView);

                if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                    View divider = new View(this);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                    this.viewProductLayout.addView(divider);
                }

            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("location") || dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("map")) {

                RelativeLayout mapTitleLayout = new RelativeLayout(DynamicDetailsViewActivity.this);
                RelativeLayout.LayoutParams titlelayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mapTitleLayout.setPadding(0, 10, 0, 10);
                mapTitleLayout.setLayoutParams(titlelayoutParams);

                TextView titleTV_ = new PeltaliaTextView(this);
                titleTV_.setTextSize(14);
                LinearLayout.LayoutParams headigLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headigLayoutParams.setMargins(5, 5, 5, 5);
                titleTV_.setLayoutParams(headigLayoutParams);

                titleTV_.setText(StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription()));
                titleTV_.setTextColor(getResources().getColor(R.color.dynamic_forms_heading_text_color));

                RelativeLayout.LayoutParams titleTV_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTV_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mapTitleLayout.addView(titleTV_, titleTV_layoutParams);

                PeltaliaTextView getDirectionsTV = new PeltaliaTextView(this);
                getDirectionsTV.setText(getResources().getString(R.string.get_directions).toUpperCase());
                getDirectionsTV.setBackgroundResource(R.drawable.cancel_button_background);
                getDirectionsTV.setTextColor(getResources().getColor(R.color.white));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50, 5.0f);
                getDirectionsTV.setLayoutParams(layoutParams);
                getDirectionsTV.setTextSize(14);
                getDirectionsTV.setPadding(15, 15, 15, 15);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mapTitleLayout.addView(getDirectionsTV, layoutParams2);
                // The click handler reads the fields at click time, so if a later location entry
                // overwrites them, the button uses the last position.
                this.latitude = dynamicKeyOrderSchemaObjectsList.get(i).getLatitude();
                this.longitude = dynamicKeyOrderSchemaObjectsList.get(i).getLongitude();
                getDirectionsTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateToMap(latitude, longitude);
                    }
                });


                this.viewProductLayout.addView(mapTitleLayout);
                FrameLayout map = new FrameLayout(this);
                // The container always gets the fixed id R.id.mapContainer, which the fragment
                // transaction below targets.
                map.setId(R.id.mapContainer);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                map.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 4));
                this.viewProductLayout.addView(map);
                FragmentManager fm = getSupportFragmentManager();
                supportMapFragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.mapContainer, supportMapFragment).commit();

                LatLng latLng = new LatLng(latitude, longitude);
                // mMap is only set in onMapReady, so the marker is placed here only when a map
                // from an earlier getMapAsync is already held; otherwise onMapReady places it
                // later.
                if (mMap != null && mapUtils != null) {
                    if (dynamicKeyOrderSchemaObjectsList.get(i).getMarkerIconUrl() != null && !TextUtils.isEmpty(dynamicKeyOrderSchemaObjectsList.get(i).getMarkerIconUrl())) {
                        try {
                            String url = dynamicKeyOrderSchemaObjectsList.get(i).getMarkerIconUrl();
                            if (url != null && !url.contains("http")) {
                                url = ServerSettings.url("https://cms.example/afs/1.0.0" + url);
                            }

                            RequestBuilder<Bitmap> glideRequest = Glide.with(this).
                                    asBitmap();

                            glideRequest.load(url);
                            // Requests the icon as a 75 x 100 bitmap; each outcome clears the map,
                            // then adds one marker at this entry's position and zooms to level 16.
                            glideRequest.into(new SimpleTarget<Bitmap>(75, 100) {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // If the icon URL fails to load, the bundled location_user
                                    // drawable is used in its place.
                                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext()
                                                    .getResources(),
                                            R.drawable.location_user);
                                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
                                    mMap.clear();
                                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                                    if (finalTitle != null && finalTitle.length() > 0) {
                                        markerOptions.title(finalTitle);
                                    }

                                    mMap.addMarker(markerOptions);

                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                    mapUtils.moveAndSetZoom(mMap, latLng, 16);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                                    mMap.clear();
                                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                                    if (finalTitle != null && finalTitle.length() > 0) {
                                        markerOptions.title(finalTitle);
                                    }

                                    mMap.addMarker(markerOptions);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                    mapUtils.moveAndSetZoom(mMap, latLng, 16);
                                }
                            });
                        } catch (Exception e) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_user);
                            mMap.clear();
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                            if (finalTitle != null && finalTitle.length() > 0) {
                                markerOptions.title(finalTitle);
                            }
                            mMap.addMarker(markerOptions);
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            mapUtils.moveAndSetZoom(mMap, latLng, 16);
                        }
                    } else {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_user);
                        mMap.clear();
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                        if (finalTitle != null && finalTitle.length() > 0) {
                            markerOptions.title(finalTitle);
                        }
                        mMap.addMarker(markerOptions);
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mapUtils.moveAndSetZoom(mMap, latLng, 16);
                    }

                }

            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("radio")) {
                // Shows the "value" of the first selected option, not its description; with no
                // option selected the value text is empty.
                if (dynamicKeyOrderSchemaObjectsList.get(i) != null && dynamicKeyOrderSchemaObjectsList.get(i).getOneOf() != null && dynamicKeyOrderSchemaObjectsList.get(i).getOneOf().size() > 0) {
                    View view = LayoutInflater.from(this).
                            inflate(R.layout.dynamic_layout_text_field_details, null);
                    final TextView titleTV = view.findViewById(R.id.name_tv);
                    TextView titleTV_ = view.findViewById(R.id.name_prefix_tv);
                    ImageView expandableIV = view.findViewById(R.id.expand_collapse);
                    expandableIV.setTag(R.mipmap.up_arrow_text_view);
                    expandableIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((int) expandableIV.getTag() == R.mipmap.up_arrow_text_view) {
                                titleTV.setMaxLines(Integer.MAX_VALUE);
                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                expandableIV.setTag(R.mipmap.down_arrow_text_view);
                            } else {
                                titleTV.setMaxLines(3);
                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                expandableIV.setTag(R.mipmap.up_arrow_text_view);
                            }

                        }
                    });
                    titleTV.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (titleTV.getLineCount() > 3) {
                                        expandableIV.setVisibility(View.VISIBLE);
                                    } else {
                                        expandableIV.setVisibility(View.GONE);
                                    }
                                }
                            });

                    titleTV_.setText("" + dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                    String value = "";
                    for (int j = 0; j < dynamicKeyOrderSchemaObjectsList.get(i).getOneOf().size(); j++) {
                        OneOf e = dynamicKeyOrderSchemaObjectsList.get(i).getOneOf().get(j);
                        if (e.isSelected()) {
                            value = e.getValue();
                            break;
                        }
                    }
                    titleTV.setText("" + value);
                    this.viewProductLayout.addView(view);

                    if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                        View divider = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                        this.viewProductLayout.addView(divider);
                    }

                }
            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("select")) {
                // Single-choice selects show the first selected value, and multi-choice selects
                // join all selected values. For example, with A and C selected the text is "A, C".
                if (dynamicKeyOrderSchemaObjectsList.get(i).getEnum() != null && dynamicKeyOrderSchemaObjectsList.get(i).getEnum().size() > 0) {

                    View view = LayoutInflater.from(this).
                            inflate(R.layout.dynamic_layout_text_field_details, null);
                    final TextView titleTV = view.findViewById(R.id.name_tv);
                    TextView titleTV_ = view.findViewById(R.id.name_prefix_tv);
                    titleTV_.setText("" + dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                    ImageView expandableIV = view.findViewById(R.id.expand_collapse);
                    expandableIV.setTag(R.mipmap.up_arrow_text_view);
                    expandableIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((int) expandableIV.getTag() == R.mipmap.up_arrow_text_view) {
                                titleTV.setMaxLines(Integer.MAX_VALUE);

                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                expandableIV.setTag(R.mipmap.down_arrow_text_view);
                            } else {
                                titleTV.setMaxLines(3);

                                expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                expandableIV.setTag(R.mipmap.up_arrow_text_view);
                            }

                        }
                    });

                    titleTV.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (titleTV.getLineCount() > 3) {
                                        expandableIV.setVisibility(View.VISIBLE);
                                    } else {
                                        expandableIV.setVisibility(View.GONE);
                                    }
                                }
                            });
                    String value = "";
                    if (!dynamicKeyOrderSchemaObjectsList.get(i).isMultiple()) {
                        for (int j = 0; j < dynamicKeyOrderSchemaObjectsList.get(i).getEnum().size(); j++) {
                            com.peltalia.mycity.view.model.Enum e = dynamicKeyOrderSchemaObjectsList.get(i).getEnum().get(j);
                            if (e.isSelected()) {
                                value = e.getValue();
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < dynamicKeyOrderSchemaObjectsList.get(i).getEnum().size(); j++) {
                            com.peltalia.mycity.view.model.Enum e = dynamicKeyOrderSchemaObjectsList.get(i).getEnum().get(j);
                            if (e.isSelected()) {
                                if (value != null && value.length() > 0) {
                                    value = value + ", " + e.getValue();
                                } else {
                                    value = e.getValue();
                                }
                            }
                        }
                    }
                    titleTV.setText("" + value);
                    this.viewProductLayout.addView(view);

                    if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                        View divider = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                        this.viewProductLayout.addView(divider);
                    }

                }
            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("checkbox")) {
                TextView textView = new PeltaliaTextView(DynamicDetailsViewActivity.this);
                textView.setTextSize(14);
                textView.setPadding(0, 15, 0, 15);
                String title = StringUtils.capitalize(dynamicKeyOrderSchemaObjectsList.get(i).getDescription());
                textView.setText(new SpannableString(title));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 5, 5, 5);
                textView.setTextColor(getResources().getColor(R.color.dynamic_forms_heading_text_color));
                textView.setLayoutParams(layoutParams);
                this.viewProductLayout.addView(textView);

                CheckBox checkBox = new CheckBox(this);
                // The checkbox only shows the stored state and ignores taps.
                checkBox.setClickable(false);
                if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null && dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString() != null) {
                    try {
                        // Boolean.parseBoolean gives true only for "true" in any case, so "1" or
                        // "yes" show as unchecked.
                        checkBox.setChecked(Boolean.parseBoolean("" + dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString()));
                    } catch (Exception e) {
                        checkBox.setChecked(true);
                    }
                } else {
                    checkBox.setChecked(false);
                }
                // The label is the schema key name, while the heading above it uses the
                // description.
                checkBox.setText("" + dynamicKeyOrderSchemaObjectsList.get(i).getKeyName()); // name of checkbox
                checkBox.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkBox.setButtonTintList(ContextCompat.getColorStateList(this, R.color.dynamic_forms_text_color));
                }
                LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkBoxLayoutParams.setMargins(10, 10, 10, 10);
                checkBox.setLayoutParams(checkBoxLayoutParams);

                this.viewProductLayout.addView(checkBox);

                if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {
                    View divider = new View(this);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                    this.viewProductLayout.addView(divider);
                }

            } else if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("dropdown")) {
                try {
                    String keyValue = dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString();
                    JSONObject jsonObject = new JSONObject(keyValue);
                    String[] keys = getkeys(jsonObject);
                    for (int j = 0; j < keys.length; j++) {
                        View view = LayoutInflater.from(this).
                                inflate(R.layout.dynamic_layout_text_field_details, null);
                        TextView titleTV_ = view.findViewById(R.id.name_prefix_tv);
                        TextView colonTV = view.findViewById(R.id.colon_tv);
                        titleTV_.setText("" + (keys[j]));
                        final TextView titleTV = view.findViewById(R.id.name_tv);
                        ImageView expandableIV = view.findViewById(R.id.expand_collapse);
                        titleTV.setText("" + jsonObject.optString(keys[j]));
                        expandableIV.setTag(R.mipmap.up_arrow_text_view);
                        expandableIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((int) expandableIV.getTag() == R.mipmap.up_arrow_text_view) {
                                    titleTV.setMaxLines(Integer.MAX_VALUE);

                                    expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                    expandableIV.setTag(R.mipmap.down_arrow_text_view);
                                } else {
                                    titleTV.setMaxLines(3);

                                    expandableIV.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                    expandableIV.setTag(R.mipmap.up_arrow_text_view);
                                }

                            }
                        });

                        titleTV.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (titleTV.getLineCount() > 3) {
                                            expandableIV.setVisibility(View.VISIBLE);
                                        } else {
                                            expandableIV.setVisibility(View.GONE);
                                        }
                                    }
                                });

                        this.viewProductLayout.addView(view);

                        View divider = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        this.viewProductLayout.addView(divider);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // Two or more collected items go to MyViewPager, which adds its own pager to
        // viewProductLayout; a single item is rendered directly below.
        if (viewUtils.size() > 0) {
            if (viewUtils.size() > 1) {
                String sectionName = dynamicKeyOrderSchemaObjectsList.get(0).getTitle();

                MyViewPager viewPager = new MyViewPager(this, viewUtils, UITYPE == 42, false, sectionName, viewProductLayout);

                viewPager.init();
            } else {
                View view;
                if (viewUtils.get(0).getItemURL() != null && (viewUtils.get(0).getItemURL().contains(".jpg") || viewUtils.get(0).getItemURL().contains(".jpeg") || viewUtils.get(0).getItemURL().contains(".png") || viewUtils.get(0).getItemURL().contains(".svg") || viewUtils.get(0).getItemURL().contains(".img") || viewUtils.get(0).getItemURL().contains(".bmp"))) {


                    final ImageView imageView = new ImageView(this);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    final String text = viewUtils.get(0).getItemURL();

                    if (UITYPE == 42) {
                        // UITYPE 42 shows the single image at 70% of the screen height; other
                        // types use height / 3.5. Both stretch the image with FIT_XY.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * .7)));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 3.5)));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setTransitionName(getString(R.string.transition_name_one));
                    }
                    String image = viewUtils.get(0).getItemURL();
                    if (image != null && !image.contains("http")) {
                        image = ServerSettings.url("https://cms.example/afs/1.0.0" + image);
                    }

                    Glide.with(this).load(image).apply(new RequestOptions().placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder)).into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (text != null && !text.equalsIgnoreCase("null") && !text.equalsIgnoreCase("none") && (URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches())) {
                                Intent intent = new Intent(DynamicDetailsViewActivity.this, ImageFullScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("issueId", text);
                                intent.putExtra("issueName", dynamicKeyOrderSchemaObjectsList.get(0).getTitle());
                                ArrayList<Attachment> attachments = new ArrayList<>();
                                Attachment attachment = new Attachment();
                                attachment.setType("image");
                                attachment.setUrl(text);
                                attachments.add(attachment);
                                intent.putExtra("issueId", text);
                                intent.putExtra("issueName", dynamicKeyOrderSchemaObjectsList.get(0).getTitle());
                                intent.putExtra("show_other", true);
                                intent.putExtra("images", attachments);
                                intent.putExtra("SELECTED_POSITION", 0);
                                startActivity(intent);
                            } else {
                                Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    view = imageView;
                } else {

                    final TextView textView = new PeltaliaTextView(this);
                    textView.setTextSize(14);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 5, 5, 5);
                    textView.setLayoutParams(layoutParams);

                    final String text = viewUtils.get(0).getItemURL();
                    Linkify.addLinks(textView, Linkify.WEB_URLS);
                    textView.setAutoLinkMask(Linkify.WEB_URLS);

                    textView.setLinksClickable(true);
                    textView.setLinkTextColor(Color.BLUE);

                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("<a href='");
                    stringBuffer.append(viewUtils.get(0).getItemURL());
                    stringBuffer.append("'");
                    stringBuffer.append(">");
                    stringBuffer.append(" ");
                    stringBuffer.append(StringUtils.capitalize(viewUtils.get(0).getDescription()));
                    stringBuffer.append(" ");
                    stringBuffer.append("</a>");
                    textView.setClickable(true);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(Html.fromHtml(stringBuffer.toString()));
                    textView.setTextColor(Color.BLUE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (text != null && !text.equalsIgnoreCase("null") && !text.equalsIgnoreCase("none") && (URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches())) {
                                navigateTOBrowser(text);
                            } else {
                                Utilities.showToast(DynamicDetailsViewActivity.this, getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    {
                        this.viewProductLayout.addView(textView);
                        View divider = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                        view = divider;
                    }
                }
                this.viewProductLayout.addView(view);
            }
        }
        // Dependent forms from the "dependantform" extra are appended as a grid after all fields.
        if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
            createDynamicGrid(dashbpoardsectionwithoutcategory, viewProductLayout);
        }
    }

    /**
     * Adds a 10 px spacer and a three-column grid of the given sections to layout. The grid is set
     * to its full expanded height with nested scrolling off, so the enclosing ScrollView does all
     * the scrolling. The adapter also receives the id of the first list entry, so the entry list
     * must be non-empty here.
     */
    private void createDynamicGrid(List<DashboardSectionsResponse> categoryList, ViewGroup layout) {
        PeltaliaExpandableHeightGridView gridView = new PeltaliaExpandableHeightGridView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(3);//set number of columns here

        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(20);            // Vertical Space between two cells
        gridView.setHorizontalSpacing(20); // Horizontal Space between two cells
        gridView.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);           //width of columns
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setExpanded(true);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        gridView.setAdapter(new DynamicDetailGridAapter(DynamicDetailsViewActivity.this, categoryList, dynamicKeyOrderSchemaObjectsList.get(0).getId()));

        gridView.invalidate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(false);
        }
        View view = new View(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        view.setLayoutParams(layoutParams1);
        layout.addView(view);
        layout.addView(gridView);
    }

    /**
     * Picks the loading path from the intent extras. With "schemaObjectList" the data is either a
     * ready list, a JSON string with "schema" and "data" parsed at once, or a JSON string with
     * only "moduleId", which triggers an "alreadyHasSchemaData" request. UITYPE 14 or 42 triggers
     * a "cmscontent" request by moduleId, and a "parentContentId" extra triggers a "cmscontent"
     * request filtered by parent. The dependent forms extra is appended on every path.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("schemaObjectList")) {
            UITYPE = getIntent().getIntExtra("UITYPE", 1);
            if (getIntent().getSerializableExtra("schemaObjectList") instanceof ArrayList) {
                dynamicKeyOrderSchemaObjectsList = (ArrayList<DynamicKeyOrderSchemaObject>) getIntent().getSerializableExtra("schemaObjectList");
            } else {
                if (getIntent().getStringExtra("schemaObjectList") instanceof String) {
                    try {
                        dynamicKeyOrderSchemaObjectsList = new ArrayList<>();
                        JSONObject schemaJsonObject = new JSONObject(getIntent().getStringExtra("schemaObjectList"));
                        if (schemaJsonObject.has("schema")) {

                            JSONObject dataJsonObject = schemaJsonObject.getJSONObject("data");
                            // The schema properties sit at schema.format.schema; each property
                            // name is read together with its value from "data", and the record's
                            // moduleType becomes every entry's title.
                            JSONObject jsonObject = schemaJsonObject.getJSONObject("schema").getJSONObject("format").getJSONObject("schema");
                            String[] keys = getkeys(jsonObject);
                            for (int i = 0; i < keys.length; i++) {
                                addDatatoObject(jsonObject, keys, i, schemaJsonObject.getString("moduleType"), schemaJsonObject.getString("moduleId"), dataJsonObject);
                            }
                        } else if (schemaJsonObject.getString("moduleId").length() > 0) {
                            callViewTypeListDataAPI(schemaJsonObject.getString("moduleId"), "alreadyHasSchemaData");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (UITYPE == 14 || UITYPE == 42) {
                    callViewTypeListDataAPI(getIntent().getStringExtra("moduleId"), "cmscontent");
                }
            }
        } else if (getIntent() != null && getIntent().hasExtra("UITYPE")) {
            UITYPE = getIntent().getIntExtra("UITYPE", 1);
            if (UITYPE == 14 || UITYPE == 42)
                callViewTypeListDataAPI(getIntent().getStringExtra("moduleId"), "cmscontent");
        } else {
            if (getIntent() != null && getIntent().hasExtra("parentContentId")) {
                UITYPE = getIntent().getIntExtra("UITYPE", 1);
                callViewTypeListDataAPI(getIntent().getStringExtra("moduleId"), getIntent().getStringExtra("parentContentId"), "cmscontent");
            }
        }

        if (getIntent() != null && getIntent().hasExtra("dependantform")) {
            // The extra is cast unchecked to a list of DashboardSectionsResponse and appended, so
            // its items must be of that type.
            dashbpoardsectionwithoutcategory.addAll((ArrayList<DashboardSectionsResponse>) getIntent().getSerializableExtra("dependantform"));
        }

    }

    /**
     * Builds a static map image URL centred on lat,lng with one red marker, zoom 15 and a 400x200
     * image, and ends with the API key from resources.
     */
    private String getMapImg(String lat, String lng) {
        StringBuffer url = new StringBuffer();
        url.append("https://maps.googleapis.com/maps/api/staticmap?");
        url.append("center=");
        url.append(lat);
        url.append(",");
        url.append(lng);
        url.append("&maptype=roadmap&zoom=15&markers=color:red|");
        url.append(lat);
        url.append(",");
        url.append(lng);
        url.append("&size=400x200&sensor=false&key=");
        // logged before the key is appended so the key stays out of the log
        Logger.info("MAPURL", "" + url.toString());
        url.append(getResources().getString(R.string.google_maps_key));
        return url.toString();
    }

    /**
     * Returns the JSON object's member names in the order its iterator yields them; the rendering
     * order is set later by sorting on each field's order value.
     */
    private String[] getkeys(JSONObject jsonObj) {
        List<String> keysList = new ArrayList<String>();
        Iterator<?> keys = jsonObj.keys();

        while (keys.hasNext()) {
            keysList.add((String) keys.next());
        }
        return keysList.toArray(new String[keysList.size()]);
    }

    /**
     * Binds the layout views and sets the upper-case title, from the "title" extra for UITYPE 14
     * and 42 or from the first entry otherwise; it therefore needs getIntentData to have run
     * first.
     */
    private void initViews() {
        viewProductLayout = findViewById(R.id.customOptionLL);
        mScrollView = findViewById(R.id.scrollable_view);
        mTitleTV = findViewById(R.id.title);
        noItemsTV = findViewById(R.id.no_users_tv);

        if (UITYPE == 14 || UITYPE == 42) {
            if (getIntent() != null && getIntent().getStringExtra("title") != null) {
                mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
            }
        } else {
            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toUpperCase());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, Back goes to the dashboard instead of returning to the
        // previous screen.
        if (getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
        }
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Looks through calendar instances between the two times for one whose title exactly equals
     * eventToCheck; if one is found it shows the "added" label and returns true. Otherwise it
     * returns false, and the labels depend on the start date: today or later shows "add", an
     * earlier date shows "added", and no date hides "add". The cursor is closed on both return
     * paths.
     */
    private boolean isEventAdded(long finalStartTime, long finalEndTime, String eventToCheck) {
        isEventInCalendarChecked = true;

        String[] INSTANCE_PROJECTION = new String[]{
                CalendarContract.Instances._ID,        // 0
                CalendarContract.Instances.BEGIN,      // 1
                CalendarContract.Instances.END,         // 2
                CalendarContract.Instances.EVENT_ID,      // 3
                CalendarContract.Instances.TITLE
        };
        Cursor cur = CalendarContract.Instances.query(getContentResolver(), INSTANCE_PROJECTION, finalStartTime, finalEndTime);
        final int titleIndex = cur.getColumnIndexOrThrow(CalendarContract.Instances.TITLE);

        if (cur.getCount() > 0) {
            // Moving the cursor
            while (cur.moveToNext()) {
                String title = "";
                title = cur.getString(titleIndex);
                if ((title != null) && eventToCheck != null && title.equals(eventToCheck)) {
                    tvAddToCalendar.setVisibility(View.GONE);
                    tvAddedToCalendar.setVisibility(View.VISIBLE);
                    isEventInCalendarChecked = false;
                    cur.close();
                    return true;
                }
            }
        }
        cur.close();
        if (date != null && date.length > 0) {
            try {
                LocalDate localDate = new LocalDate();
                Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date[0]);
                // Compares calendar days only: a start date of today counts as upcoming, so the
                // add option is still offered on the day of the event.
                if (new DateTime(selectedDate).toLocalDate().isEqual(localDate) || new DateTime(selectedDate).toLocalDate().isAfter(localDate)) {
                    tvAddToCalendar.setVisibility(View.VISIBLE);
                    tvAddedToCalendar.setVisibility(View.GONE);
                } else {
                    tvAddToCalendar.setVisibility(View.GONE);
                    tvAddedToCalendar.setVisibility(View.VISIBLE);
                    isEventInCalendarChecked = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tvAddToCalendar.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Needs both calendar read and write; if either is missing, both are requested and the result
     * comes back to onRequestPermissionsResult, otherwise the event lookup runs at once.
     */
    public void checkCalendarPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    PERMISSIONS_CALENDAR_REQUEST_CODE);
            isEventInCalendarChecked = false;
        } else {
            isEventAdded(finalStartTime, finalEndTime, finalTitle);
        }
    }

    /**
     * Saves the number first so that a later grant can retry it, then either places the call
     * through callPoliceFromDetails or asks for CALL_PHONE.
     */
    @Override
    public void checkCallPhonePermission(String number) {
        phoneNumber = number;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSIONS_CALLPHONE_REQUEST_CODE);
        } else {
            callPoliceFromDetails(DynamicDetailsViewActivity.this, number);
        }

    }

    /**
     * Needs both fine and coarse location. When both are granted, it asks the fragment created by
     * createDynamicForm for its map, which ends in onMapReady; with no location entry
     * supportMapFragment is null and nothing happens.
     */
    public void checkLocationsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_LOCATION_REQUEST_CODE);
        } else {
            if (supportMapFragment != null)
                supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CALENDAR_REQUEST_CODE is handled; it repeats the calendar permission check and then
        // looks the event up.
        switch (requestCode) {
            case CALENDAR_REQUEST_CODE:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            PERMISSIONS_CALENDAR_REQUEST_CODE);
                    isEventInCalendarChecked = false;
                } else {
                    isEventAdded(finalStartTime, finalEndTime, finalTitle);
                }

        }
    }

    /**
     * Keeps the map for later renders, clears it and sets it up, then places one marker at
     * latitude and longitude when both are non-null and non-zero. The icon comes from
     * finalIconUrl, with relative paths prefixed by the CMS base URL, loaded as a 75 x 100 bitmap;
     * on failure or with no URL the bundled location_user drawable is used. The camera then zooms
     * to level 16.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.clear();
        mapUtils.initializeMap(googleMap, this);
        if (latitude != null && longitude != null && latitude != 0.0d && longitude != 0.0d) {


            LatLng latLng = new LatLng(this.latitude, this.longitude);
            if (finalIconUrl != null && !TextUtils.isEmpty(finalIconUrl)) {
                try {
                    String url = finalIconUrl;
                    if (url != null && !url.contains("http")) {
                        url = ServerSettings.url("https://cms.example/afs/1.0.0" + url);
                    }

                    RequestBuilder<Bitmap> glideRequest = Glide.with(this).
                            asBitmap();

                    glideRequest.load(url);
                    glideRequest.into(new SimpleTarget<Bitmap>(75, 100) {

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext()
                                            .getResources(),
                                    R.drawable.location_user);
                            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                            if (finalTitle != null && finalTitle.length() > 0) {
                                markerOptions.title(finalTitle);
                            }

                            googleMap.addMarker(markerOptions);

                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            mapUtils.moveAndSetZoom(googleMap, latLng, 16);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                            if (finalTitle != null && finalTitle.length() > 0) {
                                markerOptions.title(finalTitle);
                            }

                            googleMap.addMarker(markerOptions);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            mapUtils.moveAndSetZoom(googleMap, latLng, 16);
                        }
                    });
                } catch (Exception e) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_user);
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                    if (finalTitle != null && finalTitle.length() > 0) {
                        markerOptions.title(finalTitle);
                    }
                    googleMap.addMarker(markerOptions);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mapUtils.moveAndSetZoom(googleMap, latLng, 16);
                }
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_user);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                if (finalTitle != null && finalTitle.length() > 0) {
                    markerOptions.title(finalTitle);
                }

                googleMap.addMarker(markerOptions);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mapUtils.moveAndSetZoom(googleMap, latLng, 16);
            }
        }
    }

    /**
     * Only the first grant result is checked for each request code. A permanent denial shows a
     * toast; any other result, including a denial that may still show a rationale, calls the
     * matching check again, which requests again if access is still missing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_CALENDAR_REQUEST_CODE: {
                if (grantResults.length <= 0) {
                    return;
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, getString(R.string.permission_calendar_denied), Toast.LENGTH_LONG).show();
                    } else {
                        checkCalendarPermission();
                    }
                }
                return;

            }
            case PERMISSIONS_LOCATION_REQUEST_CODE: {
                if (grantResults.length <= 0) {
                    return;
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, getString(R.string.permission_location_denied), Toast.LENGTH_LONG).show();
                    } else {
                        checkLocationsPermission();
                    }
                }
                return;

            }
            case PERMISSIONS_CALLPHONE_REQUEST_CODE: {
                if (grantResults.length <= 0) {
                    return;
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            Utilities.showToast(this, getString(R.string.permission_call_denied));
                        }
                    } else {
                        checkCallPhonePermission(phoneNumber);
                    }
                }
                return;

            }
        }
    }

    /**
     * Receives every controller response, told apart by from. "alreadyHasSchemaData" joins the
     * fetched schema with the data in the intent string. "cmscontent" filters the fetched items by
     * language and then requests the schema under another tag. Any other tag uses the first
     * filtered item as data for the fetched schema. Each path sorts the entries by order, moves
     * the first image file to the front, renders, and dismisses the progress dialog after a short
     * delay.
     */
    @Override
    public void onSuccess(JSONArray getSchemaJsonArray, String from) {
        if (from.equalsIgnoreCase("alreadyHasSchemaData")) {
            if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                try {
                    this.getSchemaJsonArray = getSchemaJsonArray;

                    // The record's data comes from the intent string, while the schema comes from
                    // the first element of the response.
                    JSONObject contentItem = new JSONObject(getIntent().getStringExtra("schemaObjectList"));
                    JSONObject dataJsonObject = contentItem.getJSONObject("data");
                    JSONObject schemaEntry = this.getSchemaJsonArray.getJSONObject(0);
                    JSONObject jsonObject = schemaEntry.getJSONObject("format").getJSONObject("schema");
                    String[] keys = getkeys(jsonObject);
                    for (int i = 0; i < keys.length; i++) {
                        addDatatoObject(jsonObject, keys, i, schemaEntry.getString("moduleType"), schemaEntry.getString("moduleId"), dataJsonObject);
                    }

                    if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                        // Sorts ascending by each field's order value; Collections.sort is stable,
                        // so fields with equal order keep their earlier relative order.
                        Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                            @Override
                            public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                                return o1.getOrder().compareTo(o2.getOrder());
                            }
                        });
                        // Moves the first image file entry to index 0 so that it renders at the
                        // top. For example, entries ordered [title, description, photo.jpg] become
                        // [photo.jpg, title, description].
                        for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                            if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                                if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp"))) {
                                    DynamicKeyOrderSchemaObject aObject = dynamicKeyOrderSchemaObjectsList.remove(i);
                                    dynamicKeyOrderSchemaObjectsList.add(0, aObject);
                                    break;
                                }
                            }
                        }

                        createDynamicForm();
                        checkLocationsPermission();
                        noItemsTV.setVisibility(View.GONE);
                        mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle());
                        mScrollView.setVisibility(View.VISIBLE);
                    } else {
                        noItemsTV.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                            noItemsTV.setText("No " + dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toLowerCase() + " available !");
                            mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toUpperCase());
                        } else {
                            noItemsTV.setText("No data available !");
                        }
                    }
                } catch (Exception e) {
                    // Fallback for records whose "data" holds a JSON string instead of an object;
                    // the string is parsed before the same add, sort and render steps.
                    e.printStackTrace();
                    try {
                        JSONObject contentItem = new JSONObject(getIntent().getStringExtra("schemaObjectList"));
                        JSONObject dataJsonObject = new JSONObject(contentItem.getString("data"));
                        JSONObject schemaEntry = this.getSchemaJsonArray.getJSONObject(0);
                        JSONObject jsonObject = schemaEntry.getJSONObject("format").getJSONObject("schema");
                        String[] keys = getkeys(jsonObject);
                        for (int i = 0; i < keys.length; i++) {
                            addDatatoObject(jsonObject, keys, i, schemaEntry.getString("moduleType"), schemaEntry.getString("moduleId"), dataJsonObject);
                        }

                        if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                            Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                                @Override
                                public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                                    return o1.getOrder().compareTo(o2.getOrder());
                                }
                            });
                            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {


                                if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                                    if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp"))) {
                                        DynamicKeyOrderSchemaObject aObject = dynamicKeyOrderSchemaObjectsList.remove(i);
                                        dynamicKeyOrderSchemaObjectsList.add(0, aObject);
                                        break;
                                    }
                                }
                            }
                            createDynamicForm();
                            checkLocationsPermission();
                            noItemsTV.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                        } else {
                            noItemsTV.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                                noItemsTV.setText("No " + dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toLowerCase() + " available !");
                                mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toUpperCase());
                            } else {
                                noItemsTV.setText("No data available !");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The dialog is dismissed 1000 ms after handling, whether or not the record rendered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtils.dismissDialog();
                }
            }, 1000);
        } else {
            if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                if (from.equalsIgnoreCase("cmscontent")) {
                    this.cmsContentJsonARRAy = getSchemaJsonArray;
                    JSONArray jSArray = new JSONArray();
                    // Items are kept when their data has no "Language" member, or when the first
                    // element of that array equals the selected language, ignoring case; the
                    // member is removed from kept and dropped items alike.
                    String selectedLanguage = "English";
                    if (isInMalayalam()) {
                        selectedLanguage = "Malayalam";
                    }
                    for (int i = 0; i < this.cmsContentJsonARRAy.length(); i++) {
                        try {
                            if (this.cmsContentJsonARRAy.getJSONObject(i) != null && this.cmsContentJsonARRAy.getJSONObject(i).has("data") && this.cmsContentJsonARRAy.getJSONObject(i).get("data") != null) {
                                JSONObject aJSONObject = this.cmsContentJsonARRAy.getJSONObject(i).getJSONObject("data");
                                if ((aJSONObject).has("Language") && (aJSONObject).get("Language") != null) {
                                    JSONArray languageJSONArray = (aJSONObject).getJSONArray("Language");
                                    (aJSONObject).remove("Language");
                                    if (languageJSONArray.getString(0) != null && languageJSONArray.getString(0).toLowerCase().equalsIgnoreCase(selectedLanguage.toLowerCase())) {
                                        jSArray.put(this.cmsContentJsonARRAy.get(i));
                                    }
                                } else {
                                    jSArray.put(this.cmsContentJsonARRAy.get(i));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.cmsContentJsonARRAy = jSArray;

                    // Content is kept, and a second request for the schema follows; its response
                    // arrives here with the "getschema" tag.
                    callViewTypeListDataAPI(getIntent().getStringExtra("moduleId"), "getschema");

                } else if (cmsContentJsonARRAy != null && cmsContentJsonARRAy.length() > 0) {
                    try {
                        // Only the first content item left after the language filter is rendered
                        // on this screen.
                        notificationJsonObject = this.cmsContentJsonARRAy.getJSONObject(0);
                        this.getSchemaJsonArray = getSchemaJsonArray;
                        JSONObject schemaEntry = this.getSchemaJsonArray.getJSONObject(0);
                        JSONObject jsonObject = schemaEntry.getJSONObject("format").getJSONObject("schema");
                        String[] keys = getkeys(jsonObject);
                        for (int i = 0; i < keys.length; i++) {
                            addDatatoObject(jsonObject, keys, i, schemaEntry.getString("moduleType"), schemaEntry.getString("moduleId"), notificationJsonObject.getJSONObject("data"));
                        }

                        if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                            Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                                @Override
                                public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                                    return o1.getOrder().compareTo(o2.getOrder());
                                }
                            });
                            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                                if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                                    if ((dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp"))) {
                                        DynamicKeyOrderSchemaObject aObject = dynamicKeyOrderSchemaObjectsList.remove(i);
                                        dynamicKeyOrderSchemaObjectsList.add(0, aObject);
                                        break;
                                    }
                                }
                            }
                            createDynamicForm();
                            checkLocationsPermission();
                            noItemsTV.setVisibility(View.GONE);
                            mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toUpperCase());
                            mScrollView.setVisibility(View.VISIBLE);
                        } else {
                            noItemsTV.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                            if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {
                                noItemsTV.setText("No " + dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toLowerCase() + " available !");
                                mTitleTV.setText(dynamicKeyOrderSchemaObjectsList.get(0).getTitle().toUpperCase());
                            } else {
                                noItemsTV.setText("No data available !");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // An empty or missing response shows the empty-state text built from the intent's
                // "title" extra.
                noItemsTV.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                noItemsTV.setText("No " + getIntent().getStringExtra("title") + " available !");
                mTitleTV.setText("" + getIntent().getStringExtra("title"));
            }
            // This path dismisses the progress dialog after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtils.dismissDialog();
                }
            }, 500);
        }
    }
}
