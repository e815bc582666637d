/*
 * Shows one pond or farm, passed in the "pond_details" extra, as a satellite map outline plus one
 * list of its devices and crop diseases. onCreate reads the extra, binds the views, builds the
 * adapter and presenter, then requests the map asynchronously. onMapReady draws the outline and
 * fills the list from the pond's devices plus any cached diseases. If nothing is cached, it shows
 * a progress dialog. It then asks the presenter for diseases, and showDiseasesSuccessResponse
 * caches the reply per pond and rebuilds the list. The product type (AgriFog or AquaFog) chooses
 * the colours, toolbar image and crop name throughout.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.peltalia.grievances.activities.CFOGPushEventActivity;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogDashboardContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.presenter.CFogDashboardPresenter;
import com.peltalia.mycity.cfog.view.adapter.DevicesDiseasesCommonRecyclerviewAdapter;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.commonresources.model.cfog.Geo;
import com.peltalia.mycity.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class cFogDetailsActivity extends BaseCFogActivity implements OnMapReadyCallback, CFogDashboardContracts.View, CFogDashboardContracts.Router {
    /**
     * Cache key prefix; the pond id is appended so each pond's diseases are cached separately,
     * e.g. id "p7" gives "cfog_pond_diseases_data" + "p7".
     */
    private static final String POND_DISEASE_KEY = "cfog_pond_diseases_data";
    private GoogleMap mGoogleMap;
    private RecyclerView mDevicesRecyclerView;
    private TextView mNoDevicesTV, mPondNameTV;
    /**
     * Pond from the launching intent; nearly every method dereferences it, so the activity depends
     * on the "pond_details" extra being present.
     */
    private Pond mPondResponse;
    private ImageView mBackButton, complaintIconIV;
    private DevicesDiseasesCommonRecyclerviewAdapter mAdapter;
    /**
     * Set by loadCacheData: true when this pond has no cached diseases, which tells onMapReady to
     * show the progress dialog before requesting them.
     */
    private boolean showLoading = false;
    /**
     * Typed with the raw List class, so cached entries are read back through an unchecked
     * assignment to List<CFogDiseasesResponse>.
     */
    private CacheHelper<List> mCacheHelper;
    private Toolbar mToolbar;
    private CFogDashboardPresenter presenter;
    private RelativeLayout mapPartRL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_fog_details);
        // Order matters: the pond must be read before initView uses its name and product type, and
        // initUI must find the views before initView configures them.
        getIntentData();
        initUI();
        initView();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The list load and disease request start from onMapReady, not here, so the list stays
        // empty until the map is ready.
        mapFragment.getMapAsync(this);
    }

    private void getIntentData() {
        mPondResponse = (Pond) getIntent().getSerializableExtra("pond_details");
    }

    private void initUI() {
        mDevicesRecyclerView = findViewById(R.id.devices_list);
        mNoDevicesTV = findViewById(R.id.no_devices_available);
        mPondNameTV = findViewById(R.id.pond_name);
        mToolbar = findViewById(R.id.toolbar);
        mBackButton = findViewById(R.id.back_button);
        mapPartRL = findViewById(R.id.mapPartRLID);
        complaintIconIV = findViewById(R.id.complaintIconIVID);

        // Opens the incident-reporting screen with the pond's coordinates, health level, id, name,
        // product type and the user's stored mobile number.
        complaintIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cFogDetailsActivity.this, CFOGPushEventActivity.class);
                String phone = getAppPreferences().getUDMobileNumber(getApplicationContext());
                Geo geo = new Geo();
                geo.setCoordinates(mPondResponse.getGeo().getCoordinates());
                geo.setPondHealthLevel(mPondResponse.getPondHealthLevel());
                intent.putExtra("geo_details", geo);
                intent.putExtra("title", getString(R.string.incidents_camelcase));
                intent.putExtra("pondId", mPondResponse.getId());
                intent.putExtra("phoneNo", phone);
                intent.putExtra("pondName", mPondResponse.getPondName());
                intent.putExtra("type", mPondResponse.getProductType());
                // colorCode is only added for AgriFog or AquaFog; any other or null product type
                // launches the screen without it.
                if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AgriFog")){
                    intent.putExtra("colorCode", getResources().getColor(R.color.colorPrimaryDark));
                }else if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AquaFog")){
                    intent.putExtra("colorCode", getResources().getColor(R.color.cfog_colorPrimaryDark));
                }

                startActivity(intent);
                // Zero animation resources suppress the transition into the incident screen.
                overridePendingTransition(0, 0);
            }
        });

        // The map area is sized to screenHeight / 3.5, truncated to int; e.g. 1920 px gives 548.
        // The new height is written into the view's existing LayoutParams object.
        ViewGroup.LayoutParams layoutParams = mapPartRL.getLayoutParams();
        double screenHeightDouble = screenHeight;
        int mapHeight = (int) (screenHeightDouble / 3.5);
        layoutParams.height = mapHeight;

    }

    private void initView() {
        mCacheHelper = new CacheHelper<>(this, List.class);
        mAdapter = new DevicesDiseasesCommonRecyclerviewAdapter(this, mPondResponse);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
        // The toolbar's up arrow is hidden; the custom back button above handles back navigation
        // instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        LinearLayoutManager summaryItemLayoutManager = new LinearLayoutManager(this);
        mDevicesRecyclerView.setLayoutManager(summaryItemLayoutManager);
        mDevicesRecyclerView.setAdapter(mAdapter);
        mPondNameTV.setText(mPondResponse.getPondName());
        presenter = new CFogDashboardPresenter(this, this);
        // The complaint icon's background must be a LayerDrawable with a GradientDrawable layer
        // whose id is layer1ID, or these casts throw ClassCastException.
        GradientDrawable circularDrawable = (GradientDrawable)((LayerDrawable)complaintIconIV.getBackground()).findDrawableByLayerId(R.id.layer1ID);

        if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AgriFog")){
            circularDrawable.setColor(getResources().getColor(R.color.colorPrimaryDark));
        }else if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AquaFog")){
            circularDrawable.setColor(getResources().getColor(R.color.cfog_colorPrimaryDark));
        }

    }

    /**
     * Builds the list from local data alone: the pond's devices first, then any cached diseases
     * for this pond, and records whether a network load must show a dialog.
     */
    private void loadCacheData() {
        // Cleared first so a repeated call does not append the same items twice.
        mAdapter.clearData();
        if (mPondResponse != null && mPondResponse.getDevices() != null && mPondResponse.getDevices().size() > 0) {
            mDevicesRecyclerView.setVisibility(View.VISIBLE);
            mNoDevicesTV.setVisibility(View.GONE);
            List<Object> list = new ArrayList<>();
            list.addAll(mPondResponse.getDevices());
            mAdapter.addItems(list);
            mDevicesRecyclerView.setAdapter(mAdapter);
        }

        // Looks up the diseases saved by an earlier showDiseasesSuccessResponse for the same pond
        // id.
        List<CFogDiseasesResponse> mDiseasesResponses = mCacheHelper.getObject(POND_DISEASE_KEY + mPondResponse.getId());
        if (mDiseasesResponses != null && !mDiseasesResponses.isEmpty()) {
            showLoading = false;
            List<Object> list = new ArrayList<>();
            CFogDiseasesResponse diseasesResponse = new CFogDiseasesResponse();
            diseasesResponse.setType("TITLE");
            list.addAll(mDiseasesResponses);
            // Diseases are appended after the devices, so the adapter receives devices followed by
            // diseases.
            mAdapter.addItems(list);
        } else {
            // An empty or missing cache entry counts the same: the next request will run with the
            // dialog.
            showLoading = true;
        }
    }

    /**
     * Draws the pond outline once the map is available and loads the pond's diseases.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        PolygonOptions polygonOptions = new PolygonOptions();

        // Coordinates are stored as [longitude, latitude]; the ring is closed with its first point.
        if(mPondResponse != null && mPondResponse.getGeo() != null && mPondResponse.getGeo().getCoordinates() != null && mPondResponse.getGeo().getCoordinates().size() > 0 && mPondResponse.getGeo().getCoordinates().get(0).size() > 0){
            // Only the first ring (index 0) is drawn; e.g. a point [78.1, 17.4] becomes
            // LatLng(17.4, 78.1).
            for (int i = 0; i < mPondResponse.getGeo().getCoordinates().get(0).size(); i++) {
                polygonOptions.add(new LatLng(mPondResponse.getGeo().getCoordinates().get(0).get(i).get(1), mPondResponse.getGeo().getCoordinates().get(0).get(i).get(0)));
            }

            polygonOptions.add(new LatLng(mPondResponse.getGeo().getCoordinates().get(0).get(0).get(1), mPondResponse.getGeo().getCoordinates().get(0).get(0).get(0)));
            // The camera centres on the first vertex at zoom 15 rather than fitting the whole
            // outline.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mPondResponse.getGeo().getCoordinates().get(0).get(0).get(1), mPondResponse.getGeo().getCoordinates().get(0).get(0).get(0)), 15));
        }

        // AgriFog gets the first fill colour, farm toolbar and primary status bar; every other
        // value, including null, gets the pond set.
        if (mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AgriFog")) {
            polygonOptions.fillColor(Color.parseColor("#4a7d0c"));
            mToolbar.setBackground(getResources().getDrawable(R.mipmap.farm_toolbar));
            setStatusBarColor(getResources().getColor(ColorIds.colorPrimary));
        } else {
            polygonOptions.fillColor(Color.parseColor("#44a6c7"));
            mToolbar.setBackground(getResources().getDrawable(R.mipmap.pond_toolbar));
            setStatusBarColor(getResources().getColor(R.color.smart_env_text_color));
        }

        // The health level picks the outline's stroke colour, and any unrecognised value falls
        // back to the "good" colour; the level must be non-null, since equalsIgnoreCase is called
        // on it.
        if (mPondResponse.getPondHealthLevel().equalsIgnoreCase("good"))
            mGoogleMap.addPolygon(polygonOptions).setStrokeColor(getResources().getColor(R.color.pond_good));
        else if (mPondResponse.getPondHealthLevel().equalsIgnoreCase("bad"))
            mGoogleMap.addPolygon(polygonOptions).setStrokeColor(getResources().getColor(R.color.pond_bad));
        else if (mPondResponse.getPondHealthLevel().equalsIgnoreCase("moderate"))
            mGoogleMap.addPolygon(polygonOptions).setStrokeColor(getResources().getColor(R.color.pond_moderate));
        else
            mGoogleMap.addPolygon(polygonOptions).setStrokeColor(getResources().getColor(R.color.pond_good));
        // loadCacheData runs before the request so showLoading reflects the cache when the dialog
        // decision is made.
        loadCacheData();
        if (mPondResponse != null && mPondResponse.getId() != null) {
            // The dialog appears only when nothing is cached and the product type is one that
            // actually sends a request below.
            if (showLoading && mPondResponse.getProductType() != null && (mPondResponse.getProductType().equalsIgnoreCase("AgriFog") || mPondResponse.getProductType().equalsIgnoreCase("AquaFog"))) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            }

            // The crop name follows the product type, "rice" or "shrimp"; other product types send
            // no request, so only cached data is shown.
            if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AgriFog")) {
                presenter.getDiseases(this, mPondResponse.getId(), "rice");
            }else if(mPondResponse.getProductType() != null && mPondResponse.getProductType().equalsIgnoreCase("AquaFog")){
                presenter.getDiseases(this, mPondResponse.getId(), "shrimp");
            }
        }
    }

    /**
     * The router callbacks do nothing on this screen.
     */
    @Override
    public void navigateToNotificationsScreen(Context context, String userName) {
    }

    @Override
    public void navigateToDetailsScreen(Context context, Pond pondsResponses) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item goes straight back; every other item goes to the default handling.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showUserDetails(PondResponse userDetailResponse) {
    }

    @Override
    public void showDiseasesSuccessResponse(List<CFogDiseasesResponse> mDiseasesResponses) {
        // The reply is cached before display, so the next visit to this pond shows it at once and
        // skips the dialog; a null or empty reply is stored too.
        mCacheHelper.putObject(POND_DISEASE_KEY + mPondResponse.getId(), mDiseasesResponses);
        // The list is rebuilt from scratch in the same devices-then-diseases order, replacing any
        // cached items shown earlier instead of duplicating them.
        mAdapter.clearData();

        // Stays true only when the pond has neither devices nor diseases; in that case the "no
        // devices" text replaces the list.
        boolean isShowNoText = true;
        if (mPondResponse != null && mPondResponse.getDevices() != null && mPondResponse.getDevices().size() > 0) {
            mDevicesRecyclerView.setVisibility(View.VISIBLE);
            mNoDevicesTV.setVisibility(View.GONE);
            List<Object> list = new ArrayList<>();
            list.addAll(mPondResponse.getDevices());
            mAdapter.addItems(list);
            mDevicesRecyclerView.setAdapter(mAdapter);
            isShowNoText = false;
        }

        if (mDiseasesResponses != null && !mDiseasesResponses.isEmpty()) {
            List<Object> list = new ArrayList<>();
            CFogDiseasesResponse diseasesResponse = new CFogDiseasesResponse();
            diseasesResponse.setType("TITLE");
            list.addAll(mDiseasesResponses);
            mAdapter.addItems(list);
            isShowNoText = false;
        }
        if (isShowNoText) {
            mNoDevicesTV.setVisibility(View.VISIBLE);
            mDevicesRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDiseasesFailureResponse(String message) {
    }
}
