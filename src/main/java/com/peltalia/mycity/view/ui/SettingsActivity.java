/*
 * Shows the settings screen: the selected language, a locally stored emergency contact number that
 * can be saved and edited, and instance and version rows. After a number is saved the field is
 * locked; the edit icon unlocks it, and the button text then uses the update label. Fixed string
 * checks in initViews decide whether the instance and language rows are shown.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.Utilities;

public class SettingsActivity extends BaseAppActivity {

    private TextView mTitleTV, instance, version;
    private TextView emergency_contact_button, language_selected;
    private EditText emergencynumber_edit_text;
    private ImageView edit_imageV;
    private View instanceDivider, languageDivider;
    private LinearLayout languageLayout, instanceLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setToolBar(true,
                BuildConfig.SHOW_GROUP.booleanValue(),
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                        ?
                        BuildConfig.SHOW_NOTIFICATION.booleanValue() :
                        false,
                BuildConfig.SHOW_CALL_EMERGENCY.booleanValue(),
                true,
                "fromSettings");

        initUI();
        initViews();
    }

    private void initUI() {
        edit_imageV = findViewById(R.id.edit_imageV);
        languageLayout = findViewById(R.id.language_layout);
        emergency_contact_button = findViewById(R.id.emergency_contact_button);
        emergencynumber_edit_text = findViewById(R.id.emergencynumber_edit_text);
        instance = findViewById(R.id.instance_tenant);
        version = findViewById(R.id.app_version);
        instanceLayout = findViewById(R.id.instance_layout);
        instanceDivider = findViewById(R.id.instance_divider);
        languageDivider = findViewById(R.id.language_divider);

        mTitleTV = findViewById(R.id.title);
        mTitleTV.setText(getString(R.string.settings));

        language_selected = findViewById(R.id.language_selected);

        String language = getAppPreferences().getSelectedLanguage(this);

        // "none" marks that no language has been chosen, and the label is then hidden.
        if (!language.equalsIgnoreCase("none")) {
            language_selected.setVisibility(View.VISIBLE);
            language_selected.setText(language);
        } else {
            language_selected.setVisibility(View.GONE);
        }

        //setting up emergency contact Number
        String emergency_number = getAppPreferences().getEmergencyContactNumber(this);
        // A stored number puts the screen in update mode: the field is filled and locked, and only
        // the edit icon unlocks it.
        if (!emergency_number.isEmpty() && emergency_number.length() > 0 && !emergency_number.equalsIgnoreCase("none")) {
            emergencynumber_edit_text.setText("" + emergency_number);
            edit_imageV.setVisibility(View.VISIBLE);
            emergency_contact_button.setText(getString(R.string.update_contact));
            emergencynumber_edit_text.setCursorVisible(false);
            emergencynumber_edit_text.setEnabled(false);
        }

    }

    private void initViews() {
        instance.setVisibility(View.VISIBLE);
        instance.setText("https://portal.example/");

        version.setVisibility(View.VISIBLE);
        version.setText("2.2.9.3");

        // "itanagarprod" contains "prod", so this condition is true and the instance row and its
        // divider are hidden.
        if ("itanagarprod".toLowerCase().contains("onprem")
                || "itanagarprod".toLowerCase().contains("prod")
                || "itanagarprod".toLowerCase().contains("preprod")
        ) {
            instanceLayout.setVisibility(View.GONE);
            instanceDivider.setVisibility(View.GONE);
        } else {
            instanceLayout.setVisibility(View.VISIBLE);
            instanceDivider.setVisibility(View.VISIBLE);
        }

        // "itanagarprod" does not contain "kannur", so the language row and its divider are
        // hidden.
        if ("itanagarprod".toLowerCase().contains("kannur")) {
            languageDivider.setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageDivider.setVisibility(View.GONE);
            languageLayout.setVisibility(View.GONE);
        }

        emergency_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty and at least ten characters long, and it is
                // saved without surrounding spaces.
                if (emergencynumber_edit_text.getText().toString().trim().length() > 0 && emergencynumber_edit_text.getText().toString().trim().length() >= 10) {
                    getAppPreferences().setEmergencyContactNumber(SettingsActivity.this, emergencynumber_edit_text.getText().toString().trim());

                    // The toast depends on whether the current button text contains "UPDATE" in
                    // capitals, so its wording depends on the update_contact label set once a
                    // number exists.
                    if (emergency_contact_button.getText().toString().contains("UPDATE"))
                        Utilities.showToast(SettingsActivity.this, getString(R.string.emergency_contact_updated_successfully));
                    else
                        Utilities.showToast(SettingsActivity.this, getString(R.string.emergency_contact_added_successfully));
                    // After saving, the field locks again and the edit icon returns, the same
                    // state initUI sets for a stored number.
                    emergency_contact_button.setText(getString(R.string.update_contact));
                    emergencynumber_edit_text.setCursorVisible(false);
                    emergencynumber_edit_text.setEnabled(false);
                    edit_imageV.setVisibility(View.VISIBLE);
                } else {
                    Utilities.showToast(SettingsActivity.this, getString(R.string.enter_valid_mobile_number));
                }
            }
        });

        edit_imageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencynumber_edit_text.setEnabled(true);
                emergencynumber_edit_text.setCursorVisible(true);
                // Puts the cursor after the existing digits so editing continues at the end.
                emergencynumber_edit_text.setSelection(emergencynumber_edit_text.getText().length());
                edit_imageV.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.language_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, LanguageSelectionActivity.class);
                startActivity(intent);
                // This screen is finished, so it is not on the back stack behind the language
                // picker.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
