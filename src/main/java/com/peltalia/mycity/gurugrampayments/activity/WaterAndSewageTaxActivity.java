/*
 * Collects a consumer number and a site code, then looks up the water and sewage account through
 * GurugramPaymentRepository. On a usable reply it opens
 * MCGWaterAndSewageTaxConsumerDetailsActivity with the result. The site spinner is backed by
 * mSites, which holds a single code, so the user mainly types the consumer number. A click on the
 * submit button and an Enter key press on it both go through submitToConsumerNumberAPI. That
 * method validates the input and connectivity, shows a progress dialog and runs the request
 * asynchronously. A clear icon is visible only while the search field has text.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.gurugrampayments.service.GurugramPaymentRepository;
import com.peltalia.mycity.gurugrampayments.service.response.mchuseraccountdetails.MCGConsumerAccountDetails;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaterAndSewageTaxActivity extends BasePaymentsActivity {

    /**
     * Site codes backing the spinner; the selected position indexes into this list both when the
     * request is built and when the result is forwarded.
     */
    private ArrayList<String> mSites;
    private Spinner mSiteCodesSpinner;
    private EditText mSearchContacts;
    private Button mSubmitButton;
    private ImageView clearSearch;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;

    /**
     * Binds the views and styles the header with spacing 10, showing the upper-cased "title" extra
     * if present. It also fills mSites, which initViews later wraps in the spinner adapter.
     */
    private void initUI() {
        mSites = new ArrayList<>();
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mSiteCodesSpinner = (Spinner) findViewById(R.id.site_code);
        clearSearch = (ImageView) findViewById(R.id.clear_search);
        mSearchContacts = (EditText) findViewById(R.id.search_contacts);
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title"))
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        // The only site code, so the spinner offers a single choice.
        mSites.add("131419");
    }

    private void initViews() {
        mSearchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, including a space, shows the clear icon; only an empty field
                // hides it.
                if (s != null && s.toString().length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher above, which hides the icon again.
                mSearchContacts.setText("");
            }
        });

        mSearchContacts.clearFocus();

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToConsumerNumberAPI();
            }
        });

        mSubmitButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half is handled, so one Enter press submits once. The matching
                // key-up and all other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            submitToConsumerNumberAPI();
                            return true;
                    }
                }
                return false;
            }
        });

        // The adapter wraps mSites as filled in initUI, so initUI must run before this.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(WaterAndSewageTaxActivity.this, R.layout.simple_spinner_item_layout, mSites);
        mSiteCodesSpinner.setAdapter(arrayAdapter);
    }

    private void submitToConsumerNumberAPI() {
        // INVALID_POSITION means nothing is selected. With the single entry it is normally 0.
        if (mSiteCodesSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            // Checks run in the order site, consumer number, connectivity; the first failure shows
            // its own toast and nothing is sent. The number is trimmed, so "  " counts as empty.
            if (mSearchContacts.getText() != null && !TextUtils.isEmpty(mSearchContacts.getText().toString().trim())) {
                if (Utilities.isOnline(WaterAndSewageTaxActivity.this)) {
                    // The dialog stays up until one of the two callbacks dismisses it.
                    ProgressDialogUtils.showDialog(WaterAndSewageTaxActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                    // Sends the trimmed consumer number and the selected site code. Retrofit's
                    // enqueue runs the call in the background and delivers the callback later on
                    // the main thread.
                    Call<MCGConsumerAccountDetails> call = GurugramPaymentRepository.getInstance().getWaterAndSewageTax(WaterAndSewageTaxActivity.this).getMCGUserConsumerDetails(mSearchContacts.getText().toString().trim(), mSites.get(mSiteCodesSpinner.getSelectedItemPosition()));
                    call.enqueue(new Callback<MCGConsumerAccountDetails>() {
                        @Override
                        public void onResponse(Call<MCGConsumerAccountDetails> call, Response<MCGConsumerAccountDetails> response) {
                            ProgressDialogUtils.dismissDialog();
                            // A reply counts as found only if the body, its data and the data's
                            // bill date are all present. An HTTP error or a reply without a bill
                            // date gets the same not-found toast as a network failure.
                            if (response.isSuccessful() && response.body()!=null && response.body().getData()!=null && response.body().getData().getBillDate()!=null) {
                                Intent startVendorListIntent = new Intent(WaterAndSewageTaxActivity.this, MCGWaterAndSewageTaxConsumerDetailsActivity.class);
                                startVendorListIntent.putExtra("data", response.body().getData());
                                startVendorListIntent.putExtra("title", getIntent().getStringExtra("title"));
                                // The consumer number is read from the field again when the reply
                                // arrives, so any edit made during the request is what gets
                                // forwarded.
                                startVendorListIntent.putExtra("consumer_number", mSearchContacts.getText().toString().trim());
                                startVendorListIntent.putExtra("site_code", mSites.get(mSiteCodesSpinner.getSelectedItemPosition()));
                                startActivity(startVendorListIntent);
                                overridePendingTransition(0, 0);
                            }
                            else {
                                Utilities.showToast(WaterAndSewageTaxActivity.this, getString(R.string.account_details_not_found));
                            }
                        }

                        @Override
                        public void onFailure(Call<MCGConsumerAccountDetails> call, Throwable t) {
                            // A request that fails without a response is also reported as account
                            // not found, with no separate error message.
                            ProgressDialogUtils.dismissDialog();
                            Utilities.showToast(WaterAndSewageTaxActivity.this, getString(R.string.account_details_not_found));
                        }
                    });
                } else {
                    Utilities.showToast(WaterAndSewageTaxActivity.this, getString(R.string.please_check_internet_connection));
                }
            } else {
                Utilities.showToast(WaterAndSewageTaxActivity.this, getString(R.string.please_enter_consumer_number));
            }
        } else {
            Utilities.showToast(WaterAndSewageTaxActivity.this, getString(R.string.please_select_site));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same order as the property search: layout, then initUI, then initViews. The notification
        // flag is false unless the user is logged in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_and_sewage_tax);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromwstax");
        initUI();
        initViews();
    }
}
