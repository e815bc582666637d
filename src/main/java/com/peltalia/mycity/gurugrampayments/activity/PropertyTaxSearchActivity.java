/*
 * Lets the user look up a property by exactly one of three criteria: property ID, address or phone
 * number. Text watchers on the three fields keep them mutually exclusive. Once one field holds
 * non-blank text, the other two are disabled, and they are enabled again when it is blanked. The
 * submit button and the keyboard Done action on the ID and phone fields all lead to
 * navigateToPropertSearch, which resets the form and opens PropertyActivity with the chosen filter
 * type and trimmed search text. The optional "title" extra is shown upper-cased in the header and
 * passed on to the next screen.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.utils.Utilities;

public class PropertyTaxSearchActivity extends BasePaymentsActivity {

    /**
     * The three search inputs and the submit button are looked up in initUI; initViews
     * dereferences all of them, so initUI must run first.
     */
    protected EditText phoneNumberET;
    protected EditText propertyId;
    protected EditText addressET;
    protected Button submitBt;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;

    /**
     * Binds views from the layout set in onCreate and styles the header with letter spacing 10.
     * Only when the launching intent carries a "title" extra is that title shown, upper-cased;
     * otherwise the layout's own text stays.
     */
    private void initUI() {
        propertyId  = (EditText) findViewById(R.id.property_id_et);
        phoneNumberET = (EditText) findViewById(R.id.property_phone_number_et);
        addressET = (EditText) findViewById(R.id.property_address_et);
        submitBt = (Button) findViewById(R.id.submit);
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title"))
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
    }

    /**
     * Wires the exclusivity watchers, the submit button and the Done actions, relying on initUI
     * having bound every field.
     */
    private void initViews() {
        phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only non-blank text counts: typing "  " leaves the other fields enabled, while
                // "9" disables them. Deleting back to blank re-enables both, so emptying a field
                // is how the user switches criteria.
                if (text != null && text.length()>0 && text.toString().trim()!=null && text.toString().trim().length()>0) {
                    propertyId.setEnabled(false);
                    addressET.setEnabled(false);
                }
                else {
                    propertyId.setEnabled(true);
                    addressET.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        propertyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Same rule for the property ID: any non-whitespace character locks the phone and
                // address fields.
                if ((text != null && text.length()>0 && text.toString().trim()!=null && text.toString().trim().length()>0)) {
                    phoneNumberET.setEnabled(false);
                    addressET.setEnabled(false);
                }
                else {
                    phoneNumberET.setEnabled(true);
                    addressET.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        addressET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Same rule for the address, which locks the phone and ID fields.
                if ((text != null && text.length()>0 && text.toString().trim()!=null && text.toString().trim().length()>0)) {
                    phoneNumberET.setEnabled(false);
                    propertyId.setEnabled(false);
                }
                else {
                    phoneNumberET.setEnabled(true);
                    propertyId.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds if at least one field has non-blank text; otherwise a toast asks for a
                // phone number, address or property ID.
                if ((propertyId.getText().toString()!=null && propertyId.getText().toString().length()>0 && propertyId.getText().toString().trim()!=null && propertyId.getText().toString().trim().length()>0)
                        || (phoneNumberET.getText().toString()!=null && phoneNumberET.getText().toString().length()>0 && phoneNumberET.getText().toString().trim()!=null && phoneNumberET.getText().toString().trim().length()>0)
                        || (addressET.getText().toString()!=null && addressET.getText().toString().length()>0 && addressET.getText().toString().trim()!=null && addressET.getText().toString().trim().length()>0)) {

                    // Priority is property ID, then address, then phone. If more than one field
                    // ever held text, ID "123" together with any address would search by property.
                    if ((propertyId.getText().toString()!=null && propertyId.getText().toString().length()>0 && propertyId.getText().toString().trim()!=null && propertyId.getText().toString().trim().length()>0)) {
                        navigateToPropertSearch("property",propertyId.getText().toString().trim());
                    }
                    else if ((addressET.getText().toString()!=null && addressET.getText().toString().length()>0 && addressET.getText().toString().trim()!=null && addressET.getText().toString().trim().length()>0)) {
                        navigateToPropertSearch("address",addressET.getText().toString().trim());
                    }
                    else {
                        // Reaching here means the phone field is the one that passed the outer
                        // check.
                        navigateToPropertSearch("phone",phoneNumberET.getText().toString().trim());
                    }
                }else{
                    Utilities.showToast(PropertyTaxSearchActivity.this, getString(R.string.enter_valid_phone_address_property_id));
                }
            }
        });

        propertyId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Blank input starts no search, yet the action is
                // still consumed.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if (propertyId.getText().toString() != null && propertyId.getText().toString().length() > 0 && propertyId.getText().toString().trim() != null && propertyId.getText().toString().trim().length() > 0) {
                        navigateToPropertSearch("property", propertyId.getText().toString().trim());
                    }
                    return true; // consume.
                }
                return false;
            }
        });

        // The phone field gets the same Done handling; no editor action listener is set on the
        // address field here, so it is submitted through the button.
        phoneNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if (phoneNumberET.getText().toString() != null && phoneNumberET.getText().toString().length() > 0 && phoneNumberET.getText().toString().trim() != null && phoneNumberET.getText().toString().trim().length() > 0) {
                        navigateToPropertSearch("phone", phoneNumberET.getText().toString().trim());
                    }
                    return true; // consume.
                }
                return false;
            }
        });
    }

    /**
     * Resets the form, then starts PropertyActivity with a "type" extra (property, address or
     * phone) and a "search" extra, forwarding "title" when present. Clearing each field fires its
     * watcher with empty text, which re-enables every field, so the form is fresh when the user
     * comes back; focus returns to the property ID.
     */
    public void navigateToPropertSearch(String filterType,String searchString){
        phoneNumberET.setText("");
        propertyId.setText("");
        addressET.setText("");
        propertyId.requestFocus();
        Intent startPropertySearchIntent = new Intent(this,PropertyActivity.class);
        startPropertySearchIntent.putExtra("type",filterType);
        startPropertySearchIntent.putExtra("search",searchString);
        if (getIntent().getStringExtra("title") != null)
            startPropertySearchIntent.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(startPropertySearchIntent);
        // Passing zero for both animations suppresses the transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUI looks up views, and initUI must run before
        // initViews. The notification flag is passed as false unless the user is logged in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_tax_search);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "propertytaxsearch");
        initUI();
        initViews();
    }
}
