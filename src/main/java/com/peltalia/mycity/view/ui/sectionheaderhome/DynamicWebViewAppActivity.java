/*
 * Shows a content page for one dashboard section in a WebView, taken either from a URL passed in
 * the launching intent or from content fetched from the server. Without a URL, it asks the server
 * for the section's CMS content and then its schema, with onSuccess chaining the two requests. The
 * schema response drives getJsonData and addDatatoObject, which map the first content item's data
 * onto schema-described entries and load any entry whose value is a web address. The JSON fields
 * these share are filled by getJsonData and read by addDatatoObject, so that order is required.
 * After the final response or a failure, sub-modules are drawn into a container after a one-second
 * delay, and a broadcast received while the screen is resumed repeats the whole load.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of the server requests arrive through the DynamicRecyclerCallback methods onSuccess and
 * onFailure, and a retry prompt calls back through retry.
 */
public class DynamicWebViewAppActivity extends BaseAppActivity implements DynamicRecyclerCallback, Utilities.RetryListener {

    private WebView webView;
    private ProgressBar mProgressBar;
    private ViewGroup mainLayout;
    private String url;
    private String title;
    /**
     * Holds the "url" intent extra. When it is non-null, onCreate and the broadcast receiver load
     * it directly and make no server requests.
     */
    private String newsObject;
    private boolean isPageLoaded;
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * Gets one entry list appended per schema response and is never cleared here, so each repeated
     * load adds another list.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();
    private JSONArray schemaJsonArray;
    /**
     * schemaJsonObject, listItemJsonObject, dataObject, schemaFormatObject and schemaObject are
     * set by getJsonData and read by addDatatoObject.
     */
    private JSONObject schemaJsonObject;
    private JSONObject listItemJsonObject;
    private JSONObject dataObject;
    private JSONObject schemaFormatObject;
    private JSONObject schemaObject;
    private TextView noItemsTV;
    private String[] keysArray;
    private String[] schemakeysArray;
    private LinearLayout mCOntainerLayout;
    /**
     * getIntentData always sets this to false before it is passed to the DynamicSubModulesClass
     * constructor.
     */
    private boolean showOther;
    private DynamicSubModulesClass dynamicSubModulesClass;// For Dynamic Sub Modules
    private DashboardSectionsResponse dynamicSectionObject;
    private JSONArray dynamicRecyclerViewJsonArrayResponses;
    /**
     * Filled by onSuccess: cmsContentJsonArray by the "cmscontent" step and getSchemaJsonArray by
     * the "getschema" step that follows it.
     */
    private JSONArray cmsContentJsonArray;
    private JSONArray getSchemaJsonArray;
    private String startDateMain;
    private String endDateMain;
    private TextView qtvTitle;


    /**
     * Repeats the same choice onCreate makes: load the intent URL if there is one, otherwise
     * restart the two-step content and schema fetch.
     */
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (newsObject != null) {
                loadUrl(newsObject);
            } else {
                callViewTypeListDataAPI("cmscontent");// In Success it calls schema
            }
        }
    };
    private void initViews(){
        mProgressBar = (ProgressBar) findViewById(R.id.horizontal_progress);
        mainLayout = (ViewGroup) findViewById(R.id.main_content);
        qtvTitle = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);
        mCOntainerLayout = (LinearLayout) findViewById(R.id.container_layout);
        noItemsTV = findViewById(R.id.no_users_tv);

        // getIntentData must already have run, or the title is still null and the header keeps its
        // layout text.
        if(title != null)
            qtvTitle.setText(title);
    }
    /**
     * Picks one content source in priority order: a "url" extra, then a serialized
     * DashboardSectionsResponse, then the same extra as a JSON string parsed with Gson. The
     * getStringExtra instanceof check is true only when that extra is a non-null String.
     */
    private void getIntentData(){
        if (getIntent() != null && getIntent().hasExtra("url"))
            newsObject= getIntent().getStringExtra("url");
        else if(getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse)
            dynamicSectionObject = (DashboardSectionsResponse)getIntent().getSerializableExtra("DashboardSectionsResponse");
        else if(getIntent().getStringExtra("DashboardSectionsResponse") instanceof String){
            Gson gson = new Gson();
            dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
        }

        // The title is read whichever source was chosen, and it is later used in the "No ...
        // available !" text.
        title = getIntent().getStringExtra("title");

        showOther = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_weview);
        setToolBar(true,
                BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION: false,
                BuildConfig.SHOW_CALL_EMERGENCY,
                BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        // Intent data is read before the views are set up so that initViews can show the title.
        getIntentData();
        initViews();

        // The section API path needs dynamicSectionObject, since callViewTypeListDataAPI reads its
        // id for the request filter.
        if (newsObject != null)
            loadUrl(newsObject);
        else
            callViewTypeListDataAPI("cmscontent");// In Success it calls schema


        // This is built after the first load has started. setSubModules uses it only inside a
        // runnable posted with a 1000 ms delay.
        dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
    }

    /**
     * Reads the content item at position and always the first schema record. It takes the item's
     * "data" object and the schema's "format"."schema" object, then lists the keys of each.
     */
    private void getJsonData(int position) {
        try {
            listItemJsonObject = (JSONObject)cmsContentJsonArray.get(position);
            schemaJsonObject = (JSONObject)getSchemaJsonArray.get(0);

            // A fresh list is created before any parsing, so entries from an earlier response are
            // not mixed into this one.
            dynamicKeyOrderSchemaObjectsList  = new ArrayList<DynamicKeyOrderSchemaObject>();
            dataObject = (JSONObject)listItemJsonObject.get("data");
            schemaFormatObject = (JSONObject)schemaJsonObject.get("format");
            schemaObject = (JSONObject)schemaFormatObject.get("schema");

            keysArray = getkeys(dataObject);
            schemakeysArray = getkeys(schemaObject);

        } catch(Exception ex) {
            // Any missing key or wrong type stops parsing at that point. Fields not yet reached
            // keep their earlier values, and schemakeysArray may stay null, which makes onSuccess
            // skip building entries.
            ex.printStackTrace();
        }
    }

    /**
     * Configures the WebView settings and clients on every call and then loads the given address.
     * The parameter shadows the url field, so the field is not touched.
     */
    private void loadUrl(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);

        // Mirrors the page's load percentage, 0 to 100, in the horizontal progress bar.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isPageLoaded is only ever set to true here and is never reset by later loads.
                isPageLoaded = true;
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DynamicWebViewAppActivity.this);
                String message = "SSL Certificate error.";
                builder.setMessage(message);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Returning true after loading the link in the same view keeps every navigation inside
            // this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        // Downloads are not saved by the WebView. The address is handed to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        if (Utilities.isOnline(this)) {
            // Any address containing ".pdf" is wrapped in the Google Drive embedded viewer and
            // passed through ServerSettings.url. For example, a link ending in doc.pdf becomes the
            // viewer address with that link appended as its url parameter.
            if (url.contains(".pdf")) {
                url = ServerSettings.url("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
            }
            webView.loadUrl(url);
        } else
            Utilities.showToast(this, getResources().getString(R.string.please_check_internet_connection));
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification return to the dashboard instead of popping back,
        // since they may have no previous screen in this app.
        if(getIntent().hasExtra("is_from_notification"))
        {
            navigateToDashboard(this);

        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registered on every resume and unregistered on pause. The catch in onPause and
            // onDestroy covers the case where the receiver is not registered.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }



    private void callViewTypeListDataAPI(String cmscontentOrgetSchema) {

        // When offline, no request is made and no callback follows, so nothing on screen changes.
        if (Utilities.isOnline(this)) {// For Checking Network
            mProgressBar.setVisibility(View.VISIBLE);
            DynamicRecyclerRequest request = new DynamicRecyclerRequest();
            request.setLimit(APIConstants.API_LIMIT);

            // The request is limited to APIConstants.API_LIMIT records and filtered to this
            // section's module id.
            Where where = new Where();
            where.setModuleId(dynamicSectionObject.getId());
            request.setWhere(where);

            // The same controller call is used for both steps, and the tag passed in comes back in
            // onSuccess to tell the two responses apart.
            if (cmscontentOrgetSchema.equalsIgnoreCase("cmscontent")) {
                DynamicRecyclerViewController recyclerViewController = new DynamicRecyclerViewController(this);
                recyclerViewController.getRecyclerViewTypeData(this, request, "cmscontent");
            } else {
                DynamicRecyclerViewController recyclerViewController = new DynamicRecyclerViewController(this);
                recyclerViewController.getRecyclerViewTypeData(this, request, "getschema");
            }


        }
    }
    /**
     * Rebuilds the sub-module area one second after being called. Because onSuccess and onFailure
     * set noItemsTV first, the visibility chosen here is the one that stands.
     */
    private void setSubModules(final boolean showOther) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCOntainerLayout.removeAllViews();
                // initView returns both the view to show and whether the no-items text should
                // appear.
                ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass.initView(showOther);
                mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
                if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
                    //Show No Item
                    noItemsTV.setVisibility(View.VISIBLE);
                } else {
                    noItemsTV.setVisibility(View.GONE);
                }
            }
        }, 1000);

    }
    /**
     * Collects a JSON object's keys in the order its iterator returns them, which then becomes the
     * order of the schema entries built in onSuccess.
     */
    private String[] getkeys(JSONObject dataObject){
        Iterator<String> x = dataObject.keys();
        List<String> keys = new ArrayList<String>();
        while (x.hasNext()){
            String key = x.next();
            keys.add(key);
        }
        String[] keysArray = keys.toArray(new String[keys.size()]);
        keysArray.toString();
        return keysArray;
    }

    @Override
    public void onFailure(String message) {
        // A failed request hides the spinner and still draws the sub-modules, with showOther
        // false.
        setSubModules(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONArray jsonArray, String cmscontentgetschema) {

        // A null or empty array at either step is treated as "no items". For a non-empty array,
        // the WebView is hidden until an entry with a web address shows it again.
        if (jsonArray != null && jsonArray.length() > 0) {
            webView.setVisibility(View.GONE);
            if (cmscontentgetschema.equalsIgnoreCase("cmscontent")) {// cmscontent
                cmsContentJsonArray = jsonArray;
                // The schema is requested only after CMS content has arrived, so
                // cmsContentJsonArray is set when the "getschema" response lands.
                callViewTypeListDataAPI("getschema");
            } else {// getschema
                getSchemaJsonArray = jsonArray;

                if (cmsContentJsonArray != null && jsonArray != null) {
                    // Only the first content item is mapped. Each schema key then adds one entry
                    // through addDatatoObject.
                    getJsonData(0);
                    if (schemakeysArray != null) {
                        for (int j = 0; j < schemakeysArray.length; j++) {
                            addDatatoObject(schemaObject, schemakeysArray, j);
                        }
                        // The list is appended even when every addDatatoObject call failed and the
                        // list is empty.
                        dynamicKeyOrderSchemaObjectsArrArrList.add(dynamicKeyOrderSchemaObjectsList);
                    }
                }
                mProgressBar.setVisibility(View.GONE);
                // The sub-modules are drawn only after the schema step, not after the content
                // step.
                setSubModules(true);
            }
            noItemsTV.setVisibility(View.GONE);
        } else {
            noItemsTV.setVisibility(View.VISIBLE);
            // With the title "Events", for example, the text reads "No Events available !". A null
            // or empty title gives the generic text.
            if (title != null && !title.isEmpty()) {
                noItemsTV.setText("No " + title + " available !");
            } else {
                noItemsTV.setText("No items available !");
            }
            mProgressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            setSubModules(false);
        }
    }
    /**
     * Builds one entry for schema key i, combining its schema definition with the matching value
     * from dataObject, then adds it to dynamicKeyOrderSchemaObjectsList. The value handling is
     * chosen by elementKey and then by type, both compared ignoring case.
     */
    private void addDatatoObject(JSONObject schemaObject, String[] schemakeysArray, int i){
        String keyValue = "";
        try {
            JSONObject innerSchemaObject = (JSONObject)schemaObject.get(schemakeysArray[i]);

            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
            dynamicKeyOrderSchemaObject.setKeyName(schemakeysArray[i]);
            // description, order, required, type and elementKey must all be present. Any one
            // missing sends control to the outer catch, and no entry is added for that key.
            dynamicKeyOrderSchemaObject.setDescription(innerSchemaObject.getString("description"));
            dynamicKeyOrderSchemaObject.setOrder(innerSchemaObject.getInt("order"));
            dynamicKeyOrderSchemaObject.setRequired(innerSchemaObject.getBoolean("required"));
            dynamicKeyOrderSchemaObject.setType(innerSchemaObject.getString("type"));
            dynamicKeyOrderSchemaObject.setElementKey(innerSchemaObject.getString("elementKey"));

            // For a label, the key name itself is the displayed value and the data is not read.
            if (innerSchemaObject.getString("elementKey").equalsIgnoreCase("labelView")) {
                keyValue = schemakeysArray[i];
                dynamicKeyOrderSchemaObject.setKeyValue(keyValue);
            } else if (innerSchemaObject.getString("type").equalsIgnoreCase("location") || innerSchemaObject.getString("type").equalsIgnoreCase("map")) {
                // The value is first read as an object with latitude and longitude fields. The
                // marker icon comes from the section, but only on this path.
                try {
                    JSONObject vlObject = dataObject.getJSONObject(schemakeysArray[i]);
                    dynamicKeyOrderSchemaObject.setLatitude(vlObject.getDouble("latitude"));
                    dynamicKeyOrderSchemaObject.setLongitude(vlObject.getDouble("longitude"));
                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(dynamicSectionObject.getMarkerIconUrl());
                } catch (Exception ex) {
                    // Fall back to a "latitude,longitude" string value
                    try {
                        // The fallback reads a string such as "12.5,77.3", which splits into
                        // latitude 12.5 and longitude 77.3. A value without a comma fails on index
                        // 1, and it is only logged.
                        String latlng = dataObject.getString(schemakeysArray[i]);
                        String[] locationArray = latlng.split(",");
                        dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(locationArray[0]));
                        dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(locationArray[1]));
                    } catch (Exception locationEx) {
                        locationEx.printStackTrace();
                    }
                }
            } else if (innerSchemaObject.getString("type").equalsIgnoreCase("radio")) {
                // Each oneOf option becomes a model, and the one whose value equals the stored
                // string ignoring case is marked selected. An empty stored value or empty option
                // list sets no options.
                try {
                    JSONArray oneOf = innerSchemaObject.getJSONArray("oneOf");
                    String selectedOneOf = dataObject.getString(schemakeysArray[i]);
                    if (oneOf != null && oneOf.length() > 0 && selectedOneOf != null && selectedOneOf.length() > 0) {
                        ArrayList<OneOf> oneOfArrayList = new ArrayList<OneOf>();
                        for (int j = 0; j < oneOf.length(); j++) {
                            JSONObject oneOfJsonObject = oneOf.getJSONObject(j);

                            String oneOfValue = oneOfJsonObject.getString("value");
                            String oneOfDescription = oneOfJsonObject.getString("description");

                            boolean isSelected = false;
                            if (selectedOneOf.equalsIgnoreCase(oneOfValue)) {
                                isSelected = true;
                            }

                            OneOf oneOfModel = new OneOf();
                            oneOfModel.setDescription(oneOfDescription);
                            oneOfModel.setValue(oneOfValue);
                            oneOfModel.setSelected(isSelected);

                            oneOfArrayList.add(oneOfModel);
                        }
                        dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dynamicKeyOrderSchemaObject.setKeyValue("");
                }

            } else if (innerSchemaObject.getString("type").equalsIgnoreCase("select")) {
                try {
                    JSONArray enumArray = innerSchemaObject.getJSONArray("enum");
                    JSONArray selectedItemArray = dataObject.getJSONArray(schemakeysArray[i]);
                    if (enumArray != null && enumArray.length() > 0 && selectedItemArray != null && selectedItemArray.length() > 0) {
                        ArrayList<com.peltalia.mycity.view.model.Enum> enumArrayList = new ArrayList<com.peltalia.mycity.view.model.Enum>();
                        for (int j = 0; j < enumArray.length(); j++) {
                            JSONObject enumJsonObject = enumArray.getJSONObject(j);

                            String enumValue = enumJsonObject.getString("value");
                            String enumKey = enumJsonObject.getString("key");

                            boolean isSelected = false;
                            // An enum option is selected if any stored value matches it ignoring
                            // case. The labelled break stops at the first match.
                            SELECTED_ITEM_LOOP:
                            for (int k = 0; k < selectedItemArray.length(); k++) {
                                String selectedValue = selectedItemArray.getString(k);
                                if (selectedValue.equalsIgnoreCase(enumValue)) {
                                    isSelected = true;
                                    break SELECTED_ITEM_LOOP;
                                }
                            }

                            com.peltalia.mycity.view.model.Enum enumModel = new com.peltalia.mycity.view.model.Enum();
                            enumModel.setKey(enumKey);
                            enumModel.setValue(enumValue);
                            enumModel.setSelected(isSelected);

                            enumArrayList.add(enumModel);
                        }
                        dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // When the value is not an array or the options are missing, the raw value is
                    // stored as text instead. A failure here escapes to the outer catch and drops
                    // the entry.
                    dynamicKeyOrderSchemaObject.setKeyValue("" + dataObject.get(schemakeysArray[i]));
                }
            } else if (innerSchemaObject.getString("type").equalsIgnoreCase("checkbox")) {
                try {
                    // String concatenation turns any JSON value into text. For example, the number
                    // 5 becomes "5", and JSON null becomes "null".
                    keyValue = "" + dataObject.get(schemakeysArray[i]);
                    dynamicKeyOrderSchemaObject.setKeyValue(keyValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dynamicKeyOrderSchemaObject.setKeyValue("");
                }
            } else {
                keyValue = "" + dataObject.get(schemakeysArray[i]);
                dynamicKeyOrderSchemaObject.setKeyValue(keyValue);

            }

            // Every entry takes its title from the content item's moduleType.
            dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));

            // The module id is set only when the schema and the content item name the same module.
            // Otherwise it stays unset.
            if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
            }

            // The entry is added before the URL check below, so an error in that check still
            // leaves the entry in the list.
            dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);

            // An entry whose value is a web address is loaded as the page; labels and other text
            // are not. With several such entries, the last one is the page left showing.
            if (URLUtil.isNetworkUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString())) {
                webView.setVisibility(View.VISIBLE);
                loadUrl(dynamicKeyOrderSchemaObject.getKeyValue().toString());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void retry() {
        // A retry always restarts from the content step, which then chains to the schema step.
        callViewTypeListDataAPI("cmscontent");
    }
}
