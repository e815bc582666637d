/*
 * Shows the user's movement-pass requests, fetched from the complaints service, and lets the user
 * ask for a new pass. onCreate sets up the toolbar and views and then calls getAllComplaints. That
 * call looks up tickets by the stored mobile number, keeps only the Movement Pass category,
 * reverses their order and binds a new adapter over the shared mget list. The create button checks
 * getActiveItem against that adapter, so a still-valid action-taken pass opens its details instead
 * of the form. A successful form result triggers a reload, and a map fragment is set up alongside
 * a list/map toggle that stays hidden.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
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
import com.peltalia.mycity.gurugramcomplaints.adapter.MomentComplaintsAdapter;
import com.peltalia.mycity.gurugramcomplaints.customviews.ConfirmationListener;
import com.peltalia.mycity.gurugramcomplaints.customviews.DialogHelper;
import com.peltalia.mycity.gurugramcomplaints.service.GurugramComplaintsRepository;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MomentPassDashboardActivity extends BaseGurugramComplaintsActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Request code for the create-pass screen, matched in onActivityResult to decide when to
     * reload the list.
     */
    public static final int ADD_EDIT_COMPLAINT = 100;
    /**
     * Written by the toggle listener (false when the box is checked, true otherwise) but not read
     * anywhere in this class.
     */
    private boolean mapListType = false;
    private GoogleMap googleMap;
    protected GoogleMapUtils mapUtils;
    protected RecyclerView allIssuesRecyclerView;
    public TextView noCommentsTV;
    public CheckBox map_list_cb;
    private RelativeLayout mapRL;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton createComplaint;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Backing list handed to each new MomentComplaintsAdapter. It is cleared at the start of every
     * response, so its contents always reflect the most recent successful load or stay empty after
     * a failed one.
     */
    private ArrayList<GetComplaintsRaisedByUserResponse> mget;
    private MomentComplaintsAdapter mAdapter;
    private TextView phoneNumberTV;
    private TextView phoneNumberTVOne;
    private SupportMapFragment supportMapFragment;
    private View mapView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ImageView info_screen;

    /**
     * Picks the newest item whose status equals "actiontaken", ignoring case, by comparing created
     * dates with Utilities.isFirstDateGreater. It returns that item only if
     * Utilities.isValidityAvailable accepts its created date with 3 added, and null otherwise. It
     * also returns null when there is no adapter, the items are null, the list is empty or nothing
     * matches the status.
     */
    private GetComplaintsRaisedByUserResponse getActiveItem() {
        if (mAdapter == null || mAdapter.getItems() == null)
            return null;
        List<GetComplaintsRaisedByUserResponse> list = mAdapter.getItems();
        GetComplaintsRaisedByUserResponse latest = null;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                GetComplaintsRaisedByUserResponse item = list.get(i);
                if ("actiontaken".equalsIgnoreCase(item.getStatus())) {
                    // The first match seeds latest, so the comparison below has a non-null item to
                    // test against. On that first pass the item is compared with itself.
                    if (latest == null)
                        latest = item;
                    if (Utilities.isFirstDateGreater(item.getCreated(), latest.getCreated())) {
                        latest = item;
                    }
                }
            }
        } else {
            return latest;
        }
        //check if latest within validity
        if (latest != null && Utilities.isValidityAvailable(Utilities.getFormattedDateAfterAdding(latest.getCreated(), 3))) {
            return latest;
        }
        return null;
    }

    /**
     * Filters rather than sorts: it keeps only items whose category is "Movement Pass", ignoring
     * case, with either one space or two spaces. Items with an empty or null category are dropped,
     * so a response with no such category yields an empty list.
     */
    private List<GetComplaintsRaisedByUserResponse> getSortedData(List<GetComplaintsRaisedByUserResponse> list) {
        List<GetComplaintsRaisedByUserResponse> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GetComplaintsRaisedByUserResponse get = list.get(i);
            if (!TextUtils.isEmpty(get.getGrivCate()) && (get.getGrivCate().equalsIgnoreCase("Movement Pass") || get.getGrivCate().equalsIgnoreCase("Movement  Pass"))) {
                newList.add(get);
            }
        }
        return newList;
    }

    private void handleValidPassExistCase(GetComplaintsRaisedByUserResponse item) {
        // Warns that a pass already exists. Both onYes overloads do the same thing: they open the
        // details screen for this item and carry over the incoming title.
        DialogHelper.deleteDialogConfirm(this, getString(R.string.alert), getString(R.string.pass_exsist), new ConfirmationListener(0) {
            @Override
            public void onYes(int action) {
                Intent intent = new Intent(MomentPassDashboardActivity.this, MomentPassComplaintDetailsActivity.class);
                // REORDER_TO_FRONT brings back an existing details activity in this task instead
                // of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("data", item);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onYes(int action, String remark) {
                Intent intent = new Intent(MomentPassDashboardActivity.this, MomentPassComplaintDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("data", item);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_pass_gurugram_complaints_dashboard);
        mget = new ArrayList<GetComplaintsRaisedByUserResponse>();
        // The notification toolbar option is shown only for a logged-in user, and then only if the
        // build config enables it.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromcomplaints");
        initUI();
        initViews();
        // The fetch runs after initViews, which has already started the shimmer placeholder that
        // the callbacks stop.
        getAllComplaints();

    }

    private void initUI() {
        info_screen = (ImageView) findViewById(R.id.info_screen);
        createComplaint = findViewById(R.id.create_complaint);
        mTitleTV = findViewById(R.id.title_tv);
        map_list_cb = findViewById(R.id.map_list_cb);
        allIssuesRecyclerView = findViewById(R.id.complaints_all_issues_recyler_view);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_views);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        noCommentsTV = findViewById(R.id.no_complaints);
        mapRL = findViewById(R.id.mapRL);
        phoneNumberTV = findViewById(R.id.phone_number);
        phoneNumberTVOne = findViewById(R.id.phone_number_one);
        // The hint strings contain HTML markup, so they are rendered through Html.fromHtml rather
        // than set as plain text.
        TextView tvMeg =findViewById(R.id.tvbymeg);
        tvMeg.setText(Html.fromHtml(getString(R.string.megis_hint)));
        phoneNumberTV.setText(Html.fromHtml(getString(R.string.help_num)));
        phoneNumberTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = null;
                // Runtime permission checks apply only above API 22. On older devices the call
                // intent is built directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    int permissionCheck = ContextCompat.checkSelfPermission(MomentPassDashboardActivity.this,
                            Manifest.permission.CALL_PHONE);
                    // If the permission is missing, it is requested with code 101 and this tap
                    // places no call.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MomentPassDashboardActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                        return;
                    }
                    callIntent = new Intent(Intent.ACTION_CALL);
                } else {
                    callIntent = new Intent(Intent.ACTION_CALL);

                }
                // Dials the fixed number in the tel: URI no matter what the help-number text
                // shows.
                callIntent.setData(Uri.parse("tel:1950"));
                startActivity(callIntent);
            }
        });
    }

    private void initViews() {
        info_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the info overlay dismisses it and sets the "is_not_first_user" flag, so
                // the check below hides it on every later launch.
                getAppPreferences().setBoolValue(getApplicationContext(), "is_not_first_user", true);
                info_screen.setVisibility(View.GONE);
            }
        });
        if (!getAppPreferences().getBool(getApplicationContext(), "is_not_first_user")) {
            info_screen.setVisibility(View.VISIBLE);
        } else {
            info_screen.setVisibility(View.GONE);
        }

        mTitleTV.setSpacing(10f);
        // The title extra is optional. Without it the header keeps its layout text.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }


        createComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A still-valid action-taken pass blocks a new request. When the device is offline
                // and no such pass exists, the tap does nothing.
                GetComplaintsRaisedByUserResponse item = getActiveItem();
                if (item != null) {
                    handleValidPassExistCase(item);
                } else {
                    if (Utilities.isOnline(MomentPassDashboardActivity.this)) {
                        Intent intent = new Intent(MomentPassDashboardActivity.this, CreateMomentPassGurugramComplaintActivity.class);
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                        startActivityForResult(intent, ADD_EDIT_COMPLAINT);
                    }
                }
            }
        });
        // Checked shows the "no items" text and hides the map, while unchecked does the reverse.
        // The checkbox itself is hidden at the end of initViews, so only code changes its state.
        map_list_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        map_list_cb.setChecked(true);
        if (getIntent().getStringExtra("title") != null) {
            // Builds a message of the form "<no_string> <title> <found>" from two string resources
            // around the incoming title.
            noCommentsTV.setText(getString(R.string.no_string) + " " + getIntent().getStringExtra("title") + " " + getString(R.string.found));
        }
        mapRL.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the hidden toggle to the list state before reloading.
                map_list_cb.setChecked(true);
                getAllComplaints();
            }
        });
        allIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later. It reads mapView, which the next line captures from the same
        // fragment.
        supportMapFragment.getMapAsync(this);
        mapView = supportMapFragment.getView();
        map_list_cb.setVisibility(View.GONE);
    }

    /**
     * Offline, this only ends the pull-to-refresh spinner; the current list and any running
     * shimmer stay as they are. Online, both callbacks end by stopping the spinner and the
     * shimmer, and any failure or empty result shows the "no items" text.
     */
    public void getAllComplaints() {
        if (Utilities.isOnline(this)) {
            String phoneNumber = getAppPreferences().getUDMobileNumber(getApplicationContext());
            // Removes a leading +91 country code: a number written as +91 followed by ten digits
            // is sent as just the ten digits. Because of the startsWith guard, replaceFirst only
            // ever strips that prefix.
            if (phoneNumber.startsWith("+91")) {
                phoneNumber = phoneNumber.replaceFirst("\\+(91)", "");
            }
            GurugramComplaintsRepository.getInstance().getComplaints(this).getComplaintsRaisedByUser("ticket_information", phoneNumber, "1359246806").enqueue(new Callback<List<GetComplaintsRaisedByUserResponse>>() {
                @Override
                public void onResponse(Call<List<GetComplaintsRaisedByUserResponse>> call, Response<List<GetComplaintsRaisedByUserResponse>> response) {
                    // The list is cleared before the body is checked, so an unsuccessful or empty
                    // response leaves mget empty and the adapter is not replaced.
                    mget.clear();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        List<GetComplaintsRaisedByUserResponse> newList = getSortedData(response.body());
                        if (!newList.isEmpty()) {
                            allIssuesRecyclerView.setVisibility(View.VISIBLE);
                            noCommentsTV.setVisibility(View.GONE);
                            mget.addAll(newList);
                            // Reverses the filtered server order before display. A new adapter is
                            // created on every load rather than the old one being notified.
                            Collections.reverse(mget);
                            mAdapter = new MomentComplaintsAdapter(MomentPassDashboardActivity.this, mget, getIntent().getStringExtra("title"));
                            allIssuesRecyclerView.setAdapter(mAdapter);
                        } else {
                            allIssuesRecyclerView.setVisibility(View.GONE);
                            noCommentsTV.setVisibility(View.VISIBLE);
                        }
                    } else {
                        allIssuesRecyclerView.setVisibility(View.GONE);
                        noCommentsTV.setVisibility(View.VISIBLE);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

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
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Map setup after the map is ready; this only delegates to zoomCurrentLocation.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map run its default marker behaviour, such as showing the info
        // window and centering on the marker.
        return false;
    }

    /**
     * Does not move the camera. When a current location is available and the map exists, it
     * enables zoom controls, hides the map toolbar, and turns on the my-location layer only if
     * both fine and coarse location permissions are granted.
     */
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(getApplicationContext()) != null) {
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(false);
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnMarkerClickListener(this);
        // Starts at fixed coordinates at zoom level 10, independent of the user's location.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(28.4595, 77.0266), 10.0f));
        initializeMapViews();
        // Looks up the built-in location button inside the map view by the view ids parsed from
        // "1" and "2". The null check below skips repositioning when that lookup finds nothing.
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        if (locationButton != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 330);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after the create screen returns RESULT_OK. A cancelled form leaves the list
        // unchanged.
        if (requestCode == ADD_EDIT_COMPLAINT && resultCode == RESULT_OK) {
            getAllComplaints();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from login or from a notification, back goes to the main dashboard instead
        // of finishing into whatever lies below in the back stack.
        if (getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
        }
    }

}
