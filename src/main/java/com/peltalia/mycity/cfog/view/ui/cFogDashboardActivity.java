/*
 * Lists the ponds or farms assigned to the signed-in user, with counts of them and of their
 * devices. The intent's "type" extra selects farm mode ("MONITOR_MY_FARM", product "AgriFog") or
 * pond mode ("AquaFog") and also forms part of the cache key. initView first draws any cached
 * PondResponse, shows a progress dialog only when there is none, and asks the presenter for fresh
 * ponds. showUserDetails then caches and redraws the result. Back navigation calls
 * navigateToDashboard when the screen was opened from login or a notification, and otherwise
 * finishes.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogDashboardContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.presenter.CFogDashboardPresenter;
import com.peltalia.mycity.cfog.router.CFogDashboardRouter;
import com.peltalia.mycity.cfog.view.adapter.PondsRecyclerviewAdapter;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class cFogDashboardActivity extends BaseCFogActivity implements CFogDashboardContracts.View {


    /**
     * Holds the last PondResponse for each mode, keyed by "cfog_pond_response_cache_key" plus the
     * raw type extra.
     */
    private CacheHelper<PondResponse> mCacheHelper;
    public CFogDashboardPresenter cFogDashboardPresenter;
    private RecyclerView mPondsRecyclerView;
    private TextView mNameTV,mPhoneTV;
    private TextView mWelcomeTV;
    private TextView mNoPondsTV;
    private ImageView mLogoutImageView,mProfileIv,mNotificationButton;
    private LinearLayout mToolBarLayout;
    private TextView mPondsTV,mPondsCountTV,mDevicesCountTVl;

    private void initUI() {
        mPondsRecyclerView = (RecyclerView) findViewById(R.id.ponds_recycler_view);
        mNoPondsTV =(TextView)findViewById(R.id.no_ponds_available);
        mNameTV =(TextView)findViewById(R.id.tvName);
        mPhoneTV =(TextView)findViewById(R.id.tvPhne);
        mWelcomeTV =(TextView)findViewById(R.id.welcome_text);
        mPondsCountTV =(TextView)findViewById(R.id.totalpond_count);
        mDevicesCountTVl =(TextView)findViewById(R.id.total_devices_count);
        mLogoutImageView =(ImageView)findViewById(R.id.signout_button);
        mNotificationButton =(ImageView)findViewById(R.id.notification_button);
        mProfileIv =(ImageView)findViewById(R.id.profile_image);
        mToolBarLayout =(LinearLayout)findViewById(R.id.tool_bar_layout);
        mPondsTV =(TextView)findViewById(R.id.total_ponds);
        // The presenter and the cache are created here, so initUI must run before initView uses
        // them.
        cFogDashboardPresenter = new CFogDashboardPresenter(this, new CFogDashboardRouter());
        mCacheHelper = new CacheHelper<>(this, PondResponse.class);
    }
    /**
     * Keeps a pond when any assignee's phone contains the user's number with "+91" removed. The
     * break adds each pond at most once. For example, user "+919876543210" matches an assignee
     * phone "09876543210". A null or empty input gives an empty list, never null.
     */
    private List<Pond> getFilteredList(List<Pond> list) {
        String phoneNumber =  getAppPreferences().getUDMobileNumber(getApplicationContext());
        // Compare without the country code
        if (phoneNumber.contains("+91")) {
            phoneNumber = phoneNumber.replace("+91","");
        }
        List<Pond> filteredList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Pond pond : list) {
                for (Pond.AssignedTo assignedTo : pond.getAssignedTo()) {
                    if (assignedTo.getPhone() != null && assignedTo.getPhone().contains(phoneNumber)) {
                        filteredList.add(pond);
                        break;
                    }
                }
            }
        }
        return filteredList;
    }
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mPondsRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mPondsRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("MONITOR_MY_FARM")) {

            // For type "MONITOR_MY_FARM" the key is "cfog_pond_response_cache_keyMONITOR_MY_FARM".
            // With no type extra, string concatenation gives "cfog_pond_response_cache_keynull",
            // so each mode reads and writes its own entry.
            PondResponse pondResponse = mCacheHelper.getObject("cfog_pond_response_cache_key" + getIntent().getStringExtra("type"));

            setCacheData(pondResponse);
            mWelcomeTV.setText(getString(R.string.welcome_to_agriculture));
            mPondsTV.setText(getString(R.string.total_farms));
            mNoPondsTV.setText(getString(R.string.no_forms_available));
            // Cached data is drawn at once. The blocking dialog appears only on a cache miss, and
            // the presenter is asked for fresh data in both cases.
            if (pondResponse == null) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            }
            cFogDashboardPresenter.getPonds(this, "AgriFog");
        } else {

            PondResponse pondResponse = mCacheHelper.getObject("cfog_pond_response_cache_key" + getIntent().getStringExtra("type"));


            setCacheData(pondResponse);
            mWelcomeTV.setText(getString(R.string.welcome_to_aquaculture));
            mPondsTV.setText(getString(R.string.total_ponds));
            mNoPondsTV.setText(getString(R.string.no_ponds_available));
            if (pondResponse == null) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            }
            cFogDashboardPresenter.getPonds(this, "AquaFog");
        }
        // Prefixing "" turns the stored values into text, so a null value shows as "null".
        mNameTV.setText(""+getAppPreferences().getUDFirstName(getApplicationContext()));
        mPhoneTV.setText(""+getAppPreferences().getUDMobileNumber(getApplicationContext()));
        mLogoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog();
            }
        });

        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("MONITOR_MY_FARM")) {
            mToolBarLayout.setBackgroundResource(R.mipmap.toolbar_bg);
        } else {
            mToolBarLayout.setBackgroundResource(R.mipmap.cfog_dasboard_toolbar);
        }
        mNotificationButton.setVisibility(View.GONE);
        mNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cFogDashboardPresenter.navigateToNotificationScreen(cFogDashboardActivity.this, getIntent().getStringExtra("type"));
            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This applies the same rule as onBackPressed: a screen started from login or a
                // notification goes to navigateToDashboard instead of just finishing.
                if (getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")) {
                    navigateToDashboard(cFogDashboardActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Applies the toolbar back button's rule to the system back key, so both paths leave the
     * screen the same way.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification") ){
            navigateToDashboard(this);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * A cache miss draws nothing here, and the views keep their layout state until the network
     * result arrives.
     */
    private void setCacheData(PondResponse pondResponse) {
        if (pondResponse != null) {
            showPondResponseUI(pondResponse);
        }
    }

    /**
     * The cached path and the fresh-response path both call this, so they draw the same way. The
     * list is visible only when filtering leaves at least one pond. The pond count is the filtered
     * size, and the device count sums each pond's device list, skipping any pond whose list throws
     * when read. For example, two ponds with 2 and 3 devices show "2" and "5".
     */
    private void showPondResponseUI(PondResponse pondResponse) {
        mPondsRecyclerView.setVisibility(View.VISIBLE);
        mNoPondsTV.setVisibility(View.GONE);
        List<Pond> filteredList = getFilteredList(pondResponse.getPonds());
        if (filteredList != null && !filteredList.isEmpty()) {
            PondsRecyclerviewAdapter pondsRecyclerviewAdapter = new PondsRecyclerviewAdapter(this, getIntent().getStringExtra("type"), filteredList);
            mPondsRecyclerView.setAdapter(pondsRecyclerviewAdapter);
        } else {
            mPondsRecyclerView.setVisibility(View.GONE);
            mNoPondsTV.setVisibility(View.VISIBLE);
        }

        mPondsCountTV.setText(""+filteredList.size());
        int devicesCount=0;

        for(int i=0; i< filteredList.size(); i++) {
            try {
                devicesCount += (filteredList.get(i).getDevices().size());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mDevicesCountTVl.setText(""+devicesCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_fog_dashboard);
        initUI();
        initView();
    }

    /**
     * Only the progress dialog is dismissed; the message text is not displayed.
     */
    @Override
    public void showMessage(String message) {
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Dismisses the dialog that initView may have opened before it handles the result.
     */
    @Override
    public void showUserDetails(PondResponse pondResponse) {
        ProgressDialogUtils.dismissDialog();
        // Any response with a pond list, even an empty one, is cached and drawn. A response
        // without a list shows the empty state but leaves the old cache and the old counts in place.
        if (pondResponse != null && pondResponse.getPonds() != null) {

            // Written before drawing, under the same key initView reads, so the next launch in
            // this mode starts from this response.
            mCacheHelper.putObject("cfog_pond_response_cache_key" + getIntent().getStringExtra("type"), pondResponse);
            showPondResponseUI(pondResponse);
        } else {
            mPondsRecyclerView.setVisibility(View.GONE);
            mNoPondsTV.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showDiseasesSuccessResponse(List<CFogDiseasesResponse> response) {

    }

    @Override
    public void showDiseasesFailureResponse(String message) {

    }
}
