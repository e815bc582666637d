/*
 * Searches property-tax records on a remote feature service and lists the matches. initViews reads
 * the type and search extras and builds a query URL. Its where clause matches mobile_no exactly
 * for "phone", area_name as a contains match for "address", and unique_property_id for anything
 * else. The URL is fetched asynchronously through GurugramPaymentRepository while a progress
 * dialog is shown. The callback then either fills the RecyclerView with a PropertTaxAdapter over
 * the returned features or shows the no-properties view. Nothing is requested when there is no
 * type extra.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.gurugrampayments.adapter.PropertTaxAdapter;
import com.peltalia.mycity.gurugrampayments.service.GurugramPaymentRepository;
import com.peltalia.mycity.gurugrampayments.service.response.propertytax.Feature;
import com.peltalia.mycity.gurugrampayments.service.response.propertytax.PropertyTaxResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyActivity extends BasePaymentsActivity {

    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Built once in initViews and passed through ServerSettings.url before the request.
     */
    String url;
    /**
     * Despite the names, mLiveBusList lists the property results and totalLightsFaultyValue is the
     * no-properties view.
     */
    protected RecyclerView mLiveBusList;
    protected TextView totalLightsFaultyValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);

        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY,
                true, "propertytax");

        initUI();
        initViews();
    }

    private void initUI() {

        totalLightsFaultyValue = findViewById(R.id.no_properties_found);
        mLiveBusList = findViewById(R.id.live_bus_recycler);
        mTitleTV = findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title"))
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
    }

    // Escapes quotes for the where clause and encodes the value for the query string
    private String escapeQueryValue(String value) {
        // Null passes straight through, and string concatenation then puts the text "null" into
        // the query.
        if (value == null)
            return null;
        try {
            // Doubling single quotes keeps the value inside the quoted literal, and UTF-8 form
            // encoding then makes it safe for the URL; for example, O'Neil becomes O%27%27Neil.
            return URLEncoder.encode(value.replace("'", "''"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run; if it did, it
            // would return the value unescaped.
            return value;
        }
    }

    private void initViews() {

        if (getIntent() != null && getIntent().hasExtra("type")) {
            // Phone and property-id searches upper-case the input before escaping, while the
            // address search keeps the case as typed.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("phone"))
                url = "https://gis-portal.example/server/rest/services/PTaxReplica/PropertyTaxReplica/FeatureServer/8/query?where=mobile_no=%27" + escapeQueryValue(getIntent().getStringExtra("search").toUpperCase()) + "%27&outFields=objectid,property_tax_bill_id,mc_id,property_id,parcel_id,unique_property_id,zone,ward,area_master_id,socity_id,builder_id,street_id,area_name,owenr_name,gender,postal_add,new_postal_add,pincode,bill_year,bill_date,bill_due_date,bill_round,bill_number,bill_status,saf_flag,p_arrear_ptax,c_arrear_ftax,p_interest,c_interest,p_current_ptax,c_current_ftax,bill_amount,rebate_amount,expired_flag,date_created,total_plot_area,other_rebate,mobile_no,email_id,p_collection_amount,c_collection_amount,payable_amount,property_category,colony_code,exemption_amount,amount_adjusted,penalty_amount,penalty_reason&f=pjson";

            else if (getIntent().getStringExtra("type").equalsIgnoreCase("address"))
                url = "https://gis-portal.example/server/rest/services/PTaxReplica/PropertyTaxReplica/FeatureServer/8/query?where=area_name%20like%20%27%25" + escapeQueryValue(getIntent().getStringExtra("search")) + "%25%27&outFields=objectid,property_tax_bill_id,mc_id,property_id,parcel_id,unique_property_id,zone,ward,area_master_id,socity_id,builder_id,street_id,area_name,owenr_name,gender,postal_add,new_postal_add,pincode,bill_year,bill_date,bill_due_date,bill_round,bill_number,bill_status,saf_flag,p_arrear_ptax,c_arrear_ftax,p_interest,c_interest,p_current_ptax,c_current_ftax,bill_amount,rebate_amount,expired_flag,date_created,total_plot_area,other_rebate,mobile_no,email_id,p_collection_amount,c_collection_amount,payable_amount,property_category,colony_code,exemption_amount,amount_adjusted,penalty_amount,penalty_reason&f=pjson";
            else
                url = "https://gis-portal.example/server/rest/services/PTaxReplica/PropertyTaxReplica/FeatureServer/8/query?where=unique_property_id%20like%20%27" + escapeQueryValue(getIntent().getStringExtra("search").toUpperCase()) + "%27&outFields=objectid,property_tax_bill_id,mc_id,property_id,parcel_id,unique_property_id,zone,ward,area_master_id,socity_id,builder_id,street_id,area_name,owenr_name,gender,postal_add,new_postal_add,pincode,bill_year,bill_date,bill_due_date,bill_round,bill_number,bill_status,saf_flag,p_arrear_ptax,c_arrear_ftax,p_interest,c_interest,p_current_ptax,c_current_ftax,bill_amount,rebate_amount,expired_flag,date_created,total_plot_area,other_rebate,mobile_no,email_id,p_collection_amount,c_collection_amount,payable_amount,property_category,colony_code,exemption_amount,amount_adjusted,penalty_amount,penalty_reason&f=pjson";

            // Offline, only a toast is shown and the list and empty views keep their layout state.
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this,
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.colorPrimaryDark));

                // enqueue returns at once and the callback runs later, so each callback path has
                // to dismiss the progress dialog itself.
                GurugramPaymentRepository.getInstance().getPropertyTax(this)
                        .getProperty(ServerSettings.url(url))
                        .enqueue(new Callback<PropertyTaxResponse>() {
                            @Override
                            public void onResponse(Call<PropertyTaxResponse> call, Response<PropertyTaxResponse> response) {
                                if (response.isSuccessful()) {

                                    PropertyTaxResponse propertyTaxResponse = response.body();
                                    // A missing body or an empty feature list counts as no results
                                    // and shows the empty view without a toast; only a non-2xx
                                    // response or a failure adds the unable_to_fetch toast.
                                    if (propertyTaxResponse != null && propertyTaxResponse.getFeatures() != null && propertyTaxResponse.getFeatures().size() > 0) {
                                        List<Feature> features = propertyTaxResponse.getFeatures();
                                        mLiveBusList.setLayoutManager(new LinearLayoutManager(PropertyActivity.this));
                                        // The screen title from the intent is passed to the
                                        // adapter along with the features.
                                        mLiveBusList.setAdapter(new PropertTaxAdapter(PropertyActivity.this, features, getIntent().getStringExtra("title")));

                                        mLiveBusList.setVisibility(View.VISIBLE);
                                        totalLightsFaultyValue.setVisibility(View.GONE);
                                    } else {
                                        mLiveBusList.setVisibility(View.GONE);
                                        totalLightsFaultyValue.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mLiveBusList.setVisibility(View.GONE);
                                    Utilities.showToast(PropertyActivity.this, getString(R.string.unable_to_fetch));
                                    totalLightsFaultyValue.setVisibility(View.VISIBLE);
                                }
                                // Dismissed after the views are updated, for both successful and
                                // unsuccessful HTTP responses.
                                ProgressDialogUtils.dismissDialog();
                            }

                            @Override
                            public void onFailure(Call<PropertyTaxResponse> call, Throwable t) {
                                ProgressDialogUtils.dismissDialog();
                                mLiveBusList.setVisibility(View.GONE);
                                Utilities.showToast(PropertyActivity.this, getString(R.string.unable_to_fetch));
                                totalLightsFaultyValue.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                Utilities.showToast(PropertyActivity.this, getString(R.string.no_internet));
            }
        }
    }
}
