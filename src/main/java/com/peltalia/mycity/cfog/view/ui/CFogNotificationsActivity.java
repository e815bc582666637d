/*
 * Lists the signed-in user's notifications for the current product. onCreate binds the views, then
 * initView sets up the toolbar and, when online, requests all notifications with the stored cfog
 * token. The Retrofit callback hides the progress bar and then shows either an adapter over the
 * filtered list or the empty-state text, with a toast on errors. Filtering keeps at most one
 * notification per inner list, matched by the user's phone number and by a product type derived
 * from the intent's "type" extra. The same extra also picks the app-bar theme.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.usernotifications.response.CFogUserNotificationsResponse;
import com.peltalia.mycity.cfog.entities.usernotifications.response.Notification;
import com.peltalia.mycity.cfog.interactor.CFogAppCOnfigAPIRetrofitInteractor;
import com.peltalia.mycity.cfog.view.adapter.NotificationsRecyclerViewAdapter;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFogNotificationsActivity extends BaseCFogActivity {

    private TextView mTitleTv;
    private Toolbar mToolbar;
    private ImageView mBackButton;
    private RecyclerView mPondsRecyclerView;
    private TextView mNoPondsTV;
    private AppBarLayout mAppBarLayout;
    private ProgressBar mPondsProgressBar;

    private void initUI() {
        mTitleTv = (TextView) findViewById(R.id.pond_name);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mPondsRecyclerView = (RecyclerView) findViewById(R.id.ponds_recycler_view);
        mNoPondsTV = (TextView) findViewById(R.id.no_ponds_available);
        mPondsProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * Walks the server's nested lists but examines only the first notification of each non-empty
     * inner list. That notification is kept when its phone-number list, as text, contains the
     * user's number and its pond's product type matches the expected one, ignoring case. For
     * example, "+919876543210" becomes "9876543210" and matches a list whose toString is
     * "[9876543210]". Null or empty groups are skipped, so the result may be empty but is never
     * null.
     */
    private List<Notification> getFilteredList(List<List<List<Notification>>> list) {
        String phoneNumber =  new AppPreferences().getUDMobileNumber(this);
        // Compare without the country code
        if (phoneNumber.contains("+91")) {
            phoneNumber = phoneNumber.replace("+91","");
        }
        List<Notification> notificationsForUser = new ArrayList<>();
        for (List<List<Notification>> fists : list) {
            if (fists != null && !fists.isEmpty()) {
                for (List<Notification> seconds : fists) {
                    if (seconds != null && !seconds.isEmpty()) {
                        if (seconds.get(0).getPhoneNumbers() != null && seconds.get(0).getPhoneNumbers().toString().contains(phoneNumber)) {
                            // productType is recomputed for every matching group, but it depends
                            // only on the intent, so it has the same value for every item.
                            String productType = "";
                            // The "type" extra may be absent here. "MONITOR_MY_FARM" maps to
                            // AgriFog and anything else maps to AquaFog, the same rule the
                            // dashboard uses.
                            if ("MONITOR_MY_FARM".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
                                productType = "AgriFog";
                            } else {
                                productType = "AquaFog";
                            }
                                // A notification whose pond, or whose pond's product type, is null
                                // is dropped.
                                if (seconds.get(0).getPond() != null && seconds.get(0).getPond().getProductType() != null && seconds.get(0).getPond().getProductType().equalsIgnoreCase(productType)) {
                                    notificationsForUser.add(seconds.get(0));
                                }
                        }
                    }
                }
            }
        }
        return notificationsForUser;
    }

    private void initView() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv.setText(getString(R.string.cfog_notifications));

        // RecyclerView lays out nothing without a layout manager, so it is set before any adapter
        // can be attached by the callback.
        mPondsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Offline, only a toast is shown: the progress bar is not made visible, no request is made
        // and no adapter is set.
        if (Utilities.isOnline(this)) {
            mPondsProgressBar.setVisibility(View.VISIBLE);
            CFogAppCOnfigAPIRetrofitInteractor cFogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
            // Every outcome below hides the progress bar shown above and leaves exactly one of the
            // list and the empty-state text visible.
            cFogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(this, true).getAllNotifications(getAppPreferences().getcFogToken(getApplicationContext()), true, true, true).enqueue(new Callback<CFogUserNotificationsResponse>() {
                @Override
                public void onResponse(Call<CFogUserNotificationsResponse> call, Response<CFogUserNotificationsResponse> response) {
                    mPondsProgressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Emptiness from the server (a null body or an empty list) and an empty
                        // result after filtering both end in the same empty-state view.
                        if (response.body() != null && response.body().getNotifications() != null && response.body().getNotifications().size() > 0) {
                            mPondsRecyclerView.setVisibility(View.VISIBLE);
                            mNoPondsTV.setVisibility(View.GONE);
                            List<Notification> notificationsForUser = getFilteredList(response.body().getNotifications());
                            if (!notificationsForUser.isEmpty()) {
                                NotificationsRecyclerViewAdapter notificationsRecyclerViewAdapter = new NotificationsRecyclerViewAdapter(CFogNotificationsActivity.this, notificationsForUser);
                                mPondsRecyclerView.setAdapter(notificationsRecyclerViewAdapter);
                            } else {
                                mPondsRecyclerView.setVisibility(View.GONE);
                                mNoPondsTV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mPondsRecyclerView.setVisibility(View.GONE);
                            mNoPondsTV.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The error body is read once with string() and turned into a message by
                        // ServiceHelper.handleServiceError. If reading or converting throws, the
                        // generic message is shown instead.
                        if (response.errorBody() != null) {
                            mPondsRecyclerView.setVisibility(View.GONE);
                            mNoPondsTV.setVisibility(View.VISIBLE);
                            try {
                                String errorMsg = response.errorBody().string();
                                Utilities.showToast(CFogNotificationsActivity.this, ServiceHelper.handleServiceError(errorMsg));
                            } catch (Exception e) {
                                Utilities.showToast(CFogNotificationsActivity.this, getString(R.string.some_thing_went_wrong));
                                e.printStackTrace();
                            }

                        } else {
                            mPondsRecyclerView.setVisibility(View.GONE);
                            mNoPondsTV.setVisibility(View.VISIBLE);
                            Utilities.showToast(CFogNotificationsActivity.this, getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                // A network failure or an exception while handling the response lands here and
                // shows the generic message.
                @Override
                public void onFailure(Call<CFogUserNotificationsResponse> call, Throwable t) {
                    mPondsProgressBar.setVisibility(View.GONE);
                    mPondsRecyclerView.setVisibility(View.GONE);
                    mNoPondsTV.setVisibility(View.VISIBLE);
                    Utilities.showToast(CFogNotificationsActivity.this, getString(R.string.some_thing_went_wrong));
                }
            });
        } else {
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }

        // Theming uses the same "MONITOR_MY_FARM" test as the filter. Farm mode gets the gradient
        // background and primary colour, and anything else gets the app toolbar background and the
        // cfog dark colour.
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("MONITOR_MY_FARM")) {
            mAppBarLayout.setBackground(getResources().getDrawable(R.drawable.gradient_app_bg));
            setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mAppBarLayout.setBackground(getResources().getDrawable(R.drawable.toolbar_app_bg));
            setStatusBarColor(getResources().getColor(R.color.cfog_colorPrimaryDark));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initView, which uses every view it looks up.
        setContentView(R.layout.activity_cfog_notifications);
        initUI();
        initView();
    }
}
