/*
 * Lists the complaints raised from the signed-in user's mobile number, alongside a map and
 * helpdesk contact details. onCreate creates the mget list, initUI binds views and fills phone,
 * email and timings from a JSON preference, and initViews wires listeners, starts the shimmer and
 * requests the map asynchronously. getAllComplaints sends a Retrofit call whose callback swaps the
 * shimmer for either the list or the empty message. The fetch reruns on swipe-to-refresh and when
 * the create screen returns RESULT_OK, while onMapReady centres the map and enables the location
 * layer when permissions allow.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.adapter.GurugramComplaintsAdapter;
import com.peltalia.mycity.gurugramcomplaints.service.GurugramComplaintsRepository;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GurugramComplaintsDashboardActivity extends BaseGurugramComplaintsActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Request code for the create screen; onActivityResult matches it to refresh the list after a
     * complaint is submitted.
     */
    public static final int ADD_EDIT_COMPLAINT = 100;
    protected RecyclerView allIssuesRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    public CheckBox map_list_cb;
    public TextView noCommentsTV;
    private GoogleMap googleMap;
    protected GoogleMapUtils mapUtils;
    private SupportMapFragment supportMapFragment;
    /**
     * Set by the map/list toggle: false when the checkbox is checked, true when it is unchecked.
     */
    private boolean mapListType = false;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    private RelativeLayout mapRL;
    private TextView phoneNumberTV, phoneNumberTVOne;
    private TextView gmdaEmail, gmdaTimings;
    /**
     * Parsed copy of the "gurugramComplaintInfo" preference, read for the keys phoneNumbers,
     * emailId and timings.
     */
    private JSONObject gurugramComplaintsInfoObject;
    private ImageView info_screen;
    private FloatingActionButton createComplaint;
    private View mapView;
    /**
     * Backing list handed to the adapter; created in onCreate before the first fetch and cleared
     * and refilled on every response.
     */
    private ArrayList<GetComplaintsRaisedByUserResponse> mget;

    private void initUI() {
        info_screen=findViewById(R.id.info_screen);
        createComplaint=findViewById(R.id.create_complaint);
        mTitleTV = findViewById(R.id.title_tv);
        map_list_cb=findViewById(R.id.map_list_cb);
        allIssuesRecyclerView=findViewById(R.id.complaints_all_issues_recyler_view);
        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_views);
        swipeRefreshLayout =  findViewById(R.id.swipe_refresh);
        noCommentsTV = findViewById(R.id.no_complaints);
        mapRL = findViewById(R.id.mapRL);
        phoneNumberTV = findViewById(R.id.phone_number);
        gmdaEmail=findViewById(R.id.editTextEmail);
        gmdaTimings=findViewById(R.id.timings);
        phoneNumberTVOne = findViewById(R.id.phone_number_one);

        // The preference is used only when present and not equal to "none", compared
        // case-insensitively.
        if (getAppPreferences().getString(getApplicationContext(),"gurugramComplaintInfo")!=null && !getAppPreferences().getString(getApplicationContext(),"gurugramComplaintInfo").equalsIgnoreCase("none"))
        {
            try {
                gurugramComplaintsInfoObject = new JSONObject(getAppPreferences().getString(getApplicationContext(),"gurugramComplaintInfo"));
                phoneNumberTV.setText(gurugramComplaintsInfoObject.getString("phoneNumbers"));
                gmdaEmail.setText(gurugramComplaintsInfoObject.getString("emailId"));
                gmdaTimings.setText(gurugramComplaintsInfoObject.getString("timings"));
            } catch (Exception e) {
                // Malformed JSON or a missing key throws; it is logged and fields set before the
                // failing key keep their text, e.g. a missing emailId leaves the phone filled but
                // email and timings at layout defaults.
                e.printStackTrace();
            }

        }
    }

    private void initViews() {

        info_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay records "is_not_first_user", so the overlay stays hidden on
                // later visits.
                getAppPreferences().setBoolValue(getApplicationContext(), "is_not_first_user", true);
                info_screen.setVisibility(View.GONE);
            }
        });

        if (!getAppPreferences().getBool(getApplicationContext(), "is_not_first_user")) {
            info_screen.setVisibility(View.VISIBLE);
        } else {
            info_screen.setVisibility(View.GONE);
        }

        if (phoneNumberTV != null) {
            // Linkify scans the text already present, so initUI must fill the phone numbers first;
            // the movement method makes the resulting tel: links clickable.
            Linkify.addLinks(phoneNumberTV, Patterns.PHONE, "tel:",
                    Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            phoneNumberTV.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (phoneNumberTVOne != null) {
            Linkify.addLinks(phoneNumberTVOne, Patterns.PHONE, "tel:",
                    Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            phoneNumberTVOne.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mTitleTV.setSpacing(10);
        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                mTitleTV.setText((getIntent().getStringExtra("title").toUpperCase()));
            }
        }
        createComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps do nothing; online, the title extra is forwarded and the outcome
                // returns through onActivityResult.
                if (Utilities.isOnline(GurugramComplaintsDashboardActivity.this)) {
                    Intent gotoNext = new Intent(GurugramComplaintsDashboardActivity.this, CreateGurugramComplaintActivity.class);
                    gotoNext.putExtra("title", getIntent().getStringExtra("title"));
                    startActivityForResult(gotoNext, ADD_EDIT_COMPLAINT);
                }
            }

        });
        map_list_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the empty-list message and hides the map; unchecked does the
                // reverse.
                if (isChecked) {
                    mapListType = false;
                    noCommentsTV.setVisibility(View.VISIBLE);
                    mapRL.setVisibility(View.GONE);
                } else {
                    mapListType = true;
                    noCommentsTV.setVisibility(View.GONE);
                    mapRL.setVisibility(View.VISIBLE);
                }
            }
        });
        allIssuesRecyclerView.setVisibility(View.GONE);
        // setChecked fires the listener only when the state changes, so the message and map
        // visibility above apply only if the box starts unchecked.
        map_list_cb.setChecked(true);
        if (getIntent().getStringExtra("title") != null) {
            // With title "Water" the message becomes the no_string text, " Water ", then the found
            // text.
            noCommentsTV.setText(getString(R.string.no_string)+" " + getIntent().getStringExtra("title") + " " +getString(R.string.found));
        }
        // Applied after the listener ran, so the map area starts invisible but still takes its
        // space in the layout.
        mapRL.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the toggle before refetching; both callback paths end the
                // spinner.
                map_list_cb.setChecked(true);
                getAllComplaints();
            }
        });
        allIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        // The shimmer runs until the first response or failure stops and hides it.
        shimmerFrameLayout.startShimmerAnimation();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously and onMapReady runs later; mapView keeps the fragment's
        // root view so the location button can be found there.
        mapFragment.getMapAsync(this);

        mapView = mapFragment.getView();

        map_list_cb.setVisibility(View.GONE);
    }

    public void getAllComplaints() {
        if (Utilities.isOnline(this)) {
            String mobileNumberWith10Digit = getAppPreferences().getUDMobileNumber(getApplicationContext());
            // Strips a leading +91 so the request carries the bare number, e.g. "+911234567890"
            // becomes "1234567890"; the startsWith check ensures only a prefix is removed.
            if (mobileNumberWith10Digit.startsWith("+91")) {
                mobileNumberWith10Digit = mobileNumberWith10Digit.replaceFirst("\\+(91)", "");
            }
            // enqueue runs the request in the background, and Retrofit on Android delivers
            // onResponse or onFailure on the main thread, where the views below can be touched.
            GurugramComplaintsRepository.getInstance().getComplaints(this).getComplaintsRaisedByUser("ticket_information", mobileNumberWith10Digit, "1359246806").enqueue(new Callback<List<GetComplaintsRaisedByUserResponse>>() {
                @Override
                public void onResponse(Call<List<GetComplaintsRaisedByUserResponse>> call, Response<List<GetComplaintsRaisedByUserResponse>> response) {
                    // Clearing first keeps repeated fetches from duplicating entries.
                    mget.clear();
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        allIssuesRecyclerView.setVisibility(View.VISIBLE);
                        noCommentsTV.setVisibility(View.GONE);
                        mget.addAll(response.body());
                        // Reverses the server order, so a body of [A, B, C] displays as C, B, A; a
                        // new adapter is built on each success.
                        Collections.reverse(mget);
                        allIssuesRecyclerView.setAdapter(new GurugramComplaintsAdapter(GurugramComplaintsDashboardActivity.this, mget, getIntent().getStringExtra("title")));

                    } else {
                        // An unsuccessful status, a null body and an empty list all end here with
                        // the empty message.
                        allIssuesRecyclerView.setVisibility(View.GONE);
                        noCommentsTV.setVisibility(View.VISIBLE);

                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<List<GetComplaintsRaisedByUserResponse>> call, Throwable t) {

                    allIssuesRecyclerView.setVisibility(View.GONE);
                    noCommentsTV.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
    /**
     * Map setup run from onMapReady once googleMap is assigned.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_EDIT_COMPLAINT) {
            if (resultCode == RESULT_OK) {
                getAllComplaints();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // When launched from login or a notification, back goes to the main dashboard through
        // navigateToDashboard instead of the default back behaviour.
        if (getIntent().hasExtra("isFromLogin")||getIntent().hasExtra("is_from_notification"))
            navigateToDashboard(this);
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gurugram_complaints_dashboard);
        // Must exist before getAllComplaints, whose callback clears and fills it.
        mget = new ArrayList<>();
        setToolBar(true,BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,BuildConfig.SHOW_CALL_EMERGENCY,true, "fromcomplaints");
        initUI();
        initViews();
        getAllComplaints();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so zoomCurrentLocation, which checks it for null, can use it.
        this.googleMap = googleMap;

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        googleMap.setOnMarkerClickListener(this);
        // Starts at the fixed coordinates 28.4595, 77.0266 at zoom level 10 before the location
        // layer is configured.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(28.4595, 77.0266), 10));
        initializeMapViews();
        // Position "My Location" button at the bottom right of the screen.
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1"))
                        .getParent()).findViewById(
                        Integer.parseInt("2"));
        if (locationButton != null) {
            // The cast relies on the button sitting in a RelativeLayout; the top rule is cleared
            // with 0 before bottom alignment, and margins are pixels, 30 on the right and 330 at
            // the bottom.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 330);
        }

    }

    @Override
    public boolean onMarkerClick(final Marker selectedMarker) {


        // Returning false keeps the map's default marker handling, which centres the camera and
        // opens the info window.
        return false;
    }

    protected void zoomCurrentLocation() {
        // Does nothing until the base class reports a current location and the map is ready.
        if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // The location layer is enabled only when both fine and coarse permissions are
            // granted, since enabling it without permission throws a SecurityException.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
            }

        }
    }

}
