package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;
import common.files.upload.client.FileUploader;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Logger;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONException;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.commonresources.BuildConfig;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import common.ui.alert.dialog.DialogHelper;
import common.ui.alert.dialog.DialogListener;
import com.peltalia.customviews.PeltaliaCheckBox;
import com.peltalia.customviews.PeltaliaRadioButton;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.groupchat.utils.DateUtils;
import com.peltalia.mycity.view.ui.PinLocationAppActivity;
import java.util.Calendar;
import java.util.Date;

/**
 * Relies on the base activity for preferences (token, user id, mobile number), the toolbar, the
 * alert and attachment helpers and the device width. The attachment helper receives this activity
 * as its callback target, and its results come back through onActivityResult.
 */
public class DynamicNextFormActivity extends BaseAppActivity{
    /**
     * Size limit in megabytes of the file row tapped last. That row's select handler sets it and
     * sendImageAttachment reads it when the picked file comes back. A local variable of the same
     * name inside createDynamicForm shadows it, which is why the handler assigns it through
     * DynamicNextFormActivity.this.
     */
    int maxFileSize;
    /**
     * Schema key of the location row tapped last; the location branch of onActivityResult stores
     * the pinned coordinates in mObject under this key.
     */
    String location;
    /**
     * Text view of the single-choice select row tapped last; the result for request 200 writes the
     * picked item's value into it.
     */
    TextView spinnerTV;
    /**
     * Position, within its chain, of the dependent dropdown level tapped last. When a new value
     * comes back, every level after this position is reset.
     */
    int dropDownIndex;
    /**
     * The "defaultDropdown" array of the dropdown field tapped last. onActivityResult reads level
     * descriptions from it to find the text views of the levels that follow the changed one.
     */
    JSONArray selectionItemsArrays;
    /**
     * Schema key of the select row tapped last, used as the mObject key for the item returned with
     * request 200.
     */
    String spinner;
    /**
     * Schema key of the file row tapped last. sendImageAttachment stores the uploaded URL under it
     * and names it in the size warning.
     */
    String fileUpload;
    /**
     * Schema key of the dependent dropdown field tapped last, used to fetch that field's entity
     * list from dropdownsList when later levels are reset.
     */
    String selectedKey;
    /**
     * Preview container of the file row tapped last, made visible once an upload succeeds.
     */
    RelativeLayout mediaLayout;
    /**
     * Text view of the location row tapped last; it receives the address looked up from the pinned
     * point.
     */
    TextView locationTv;
    /**
     * fileUploadTv is the preview image of the file row tapped last; Glide loads the uploaded file
     * into it.
     */
    ImageView closeLocationIV, fileUploadTv;
    /**
     * Request code for DropDownSelectionActivity; onActivityResult switches on this value to route
     * dependent dropdown picks.
     */
    private final int DEPENDENT_DROPDOWN_CODE = 105;
    /**
     * Layout passed to the attachment popup as the view it is shown over.
     */
    private LinearLayout main_LL_chat_layout;
    /**
     * Set to true once the camera permission is found or granted. The shown code only ever sets it
     * to true. A file row opens the attachment popup only while this flag and showGallery are both
     * true.
     */
    public boolean showCamera =false;
    public boolean showGallery = false;
    /**
     * mSubmitButton reads Submit or Update depending on whether an id came with the stored
     * content; mTitleTV shows the module type in upper case.
     */
    private TextView mSubmitButton, mTitleTV;
    /**
     * Container that createDynamicForm fills with one inflated row per schema field, in display
     * order.
     */
    private LinearLayout viewProductLayout;
    /**
     * Confirmation dialog built by showLogoutDialog before the answers are sent.
     */
    private Dialog mLogoutDialog;
    /**
     * True once a row's value differs from the stored answers, or after the server rejects a
     * submit. While it is true, onBackPressed shows the discard dialog instead of leaving, and a
     * successful submit sets it back to false.
     */
    private boolean isFormChanged;
    /**
     * Current answers keyed by schema key. Values are a String, a Boolean (single checkbox), an
     * ArrayList<String> (multi-select) or null. Required rows get a null entry when they are built
     * so the submit check finds them empty, while optional rows have no entry until the user or a
     * prefill gives them a value.
     */
    private HashMap<String, Object> mObject;
    /**
     * Keys of the schema's "schema" object in the order JSONObject.keys() returns them;
     * createDynamicForm rearranges them by each field's "order".
     */
    private String[] schemakeysArray;
    /**
     * Schema keys in display order, filled by createDynamicForm. The submit handler walks only
     * this list, so a field that never got into it is neither checked nor sent.
     */
    private ArrayList<String> mKeysOrder;
    /**
     * Request body for the content service. When the intent's stored content supplies an id, that
     * id switches the button label, the dialog text and the HTTP method to update.
     */
    private CMSContentRequest mSubmitToServerObject;
    // for schema data creation
    private JSONObject schemaObject, schemaFormatObject,dataObject,dataJSJsonObject;
    /**
     * Array parsed from the "schemajson" extra; initViews uses only its first element, as
     * dataObject.
     */
    private JSONArray getSchemaJsonArray;
    /**
     * Maps a dependent dropdown level's description to the text view showing its value. Entries
     * are added when a level is prefilled or tapped, and onActivityResult finds the returned level
     * here by that description.
     */
    private TreeMap<String, TextView> dropdownMap = new TreeMap<>();
    /**
     * Sections still to be filled, taken from the "dependantform" extra. A successful submit
     * removes the first entry; Next then loads the schema of the new first entry and hands the
     * remaining list to the next screen.
     */
    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    /**
     * For each dropdown-type schema key, one DropDownEntity per level in level order, each holding
     * the level's description as key, its pivot key and the chosen value. TreeMap keeps these
     * fields sorted by schema key for the submit pass, which requires every level to have a value.
     */
    private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();
    /**
     * Visible but disabled only when more than one section is pending at start; a successful
     * submit enables it.
     */
    private TextView mNextButton;
    /**
     * Id from the "cmscontentid" extra. It is sent as the parent content id and passed on to the
     * next form in the chain.
     */
    String cmsContentid;

    /**
     * Row and divider of the "Other District" text field in blood donor registration, stored when
     * createDynamicForm hides them.
     */
    private View bloodDonorOtherDistrictView, bloodDonorOtherDistrictDividerView;

    /**
     * Loads the schema of the given module and reopens this screen with it as a dependent form.
     */
    private void callViewTypeListDataAPI(String id)
    {
        // When the device is offline nothing happens: no request is made and no message is shown.
        if (Utilities.isOnline(DynamicNextFormActivity.this)) {
            ProgressDialogUtils.showDialog(DynamicNextFormActivity.this,
                    DynamicNextFormActivity.this.getResources().getColor(R.color.white), DynamicNextFormActivity.this.getResources().getColor(R.color.colorPrimaryDark));
            // Asks for the module's records ordered newest first by lastUpdated, up to
            // APIConstants.API_LIMIT of them, filtered by the given module id, with "getschema"
            // passed to the controller alongside the request.
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(id);
            dynamicRecyclerRequest.setWhere(where);
            DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicNextFormActivity.this);
            dynamicRecyclerViewController.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                // The returned array becomes the new screen's schema unchanged; its initViews
                // reads element 0 as the record holding "format" and "schema".
                @Override
                public void onSuccess(JSONArray data, String sectionName) {
                    ProgressDialogUtils.dismissDialog();
                    // The same pending-sections list and parent id go to the new instance, whose
                    // Next button and post-submit handling then work on them.
                    Intent dependantintent = new Intent(DynamicNextFormActivity.this, DynamicNextFormActivity.class);
                    dependantintent.putExtra("cmscontentid", cmsContentid);
                    dependantintent.putExtra("schemajson", data.toString());
                    dependantintent.putExtra("dependantform",dashbpoardsectionwithoutcategory);
                    // The result of the new instance goes straight to the screen that opened this one.
                    dependantintent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    // Starting the new instance without a transition and finishing this one
                    // replaces the current form with the next one in place.
                    startActivity(dependantintent);
                    overridePendingTransition(0, 0);
                    finish();
                }

                // On failure only the progress dialog closes; the user stays on this form with
                // Next still enabled and can tap it again.
                @Override
                public void onFailure(String errorCode) {
                    ProgressDialogUtils.dismissDialog();
                }


            },dynamicRecyclerRequest,"getschema");
        }
    }


    /**
     * Create the Dynamic Form
     */
    private void createDynamicForm() {
        // Clearing first keeps mKeysOrder matched to the rows about to be built if the form is
        // rebuilt; the caller empties viewProductLayout before calling.
        mKeysOrder.clear();
        int order = 0;
        // Each pass of the outer loop scans the keys for the field whose "order" equals the
        // counter, builds that one field and breaks. Orders must run 0, 1, 2 and so on without
        // gaps: with orders 0, 1 and 3, no field matches 2, every later pass finds nothing, and
        // the field with order 3 is never shown. Of two fields sharing an order, only the first in
        // key order is built.
        for (int pass = 0; pass < schemakeysArray.length; pass++) {
            for (int i = 0; i < schemakeysArray.length; i++) {
                try {
                    // getInt throws when a field has no "order"; the catch then sees optInt return
                    // -1, so the counter stays put and the scan continues with the next key.
                    if (schemaObject.getJSONObject(schemakeysArray[i]).getInt("order") == order) {
                        try {
                            // Inserts at index "order", which equals the list's current size
                            // because the counter advances only after a key has been added. An
                            // index beyond the end would throw here, and the catch lets the row
                            // still be built.
                            mKeysOrder.add(order, schemakeysArray[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The row kind comes from "type" and, for some types, "elementKey", both
                        // compared ignoring case. A field whose type or elementKey matches none of
                        // the branches adds nothing to the layout but still takes its place in
                        // mKeysOrder and consumes its order number.
                        if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("string")) {
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("labelView")) {
                                // A label row shows the field's description and takes no input.
                                View labelViewtext = LayoutInflater.from(this).inflate(R.layout.dynamic_layout_text_field_new_details, null);

                                final TextView nameView_tv = (TextView) labelViewtext.findViewById(R.id.name_tv);
                                nameView_tv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                // Storing the key as its own value makes the label count as
                                // filled, so even a required label never blocks submit, and at
                                // submit its key name is copied into the data as its value.
                                mObject.put(schemakeysArray[i], schemakeysArray[i]);
                                viewProductLayout.addView(labelViewtext);
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Text Input")) {
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_text_input_string, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);

                                JSONObject textProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                // maxLength limits typing through an InputFilter; a missing or
                                // JSON-null maxLength leaves the field unlimited. For example,
                                // maxLength 10 stops input at the tenth character.
                                if (textProperty.has("maxLength") && !textProperty.isNull("maxLength")) {
                                    mLocationTv.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(textProperty.optInt("maxLength"))
                                    });
                                }

                                // getBoolean throws when "required" is missing, which sends the
                                // whole field to the catch. A required field gets " *" after its
                                // label and a null entry in mObject, which the submit check treats
                                // as empty until the user types.
                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mLocationTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        try {
                                            // Once this field differs from dataJSJsonObject,
                                            // ignoring case, isFormChanged stays true, even if
                                            // the text is typed back to the stored value. A null
                                            // dataJSJsonObject throws here and counts as
                                            // unchanged. The put below runs in every case because
                                            // it sits outside the try.
                                            isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isFormChanged = false;
                                        }
                                        mObject.put(schemakeysArray[finalI1], "" + s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                // The text is set after the watcher is attached so that a
                                // prefilled value also passes through onTextChanged and lands in
                                // mObject. isFormChanged is not set because the text equals the
                                // stored value. Setting the text before adding the watcher would
                                // leave a prefilled field out of mObject.
                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mLocationTv.setSelection(mLocationTv.getText().length());
                                }
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                mViewDivider.setBackgroundColor(getResources().getColor(R.color.gray_divider));

                                // The "Other District" field of blood donor registration starts hidden.
                                if (dataObject.getString("moduleType").toUpperCase().equalsIgnoreCase("Blood Donor Registration")
                                        && schemaObject.getJSONObject(schemakeysArray[i]).getString("description").equalsIgnoreCase("Other District")) {
                                    bloodDonorOtherDistrictView = mTextView;
                                    bloodDonorOtherDistrictDividerView = mViewDivider;
                                    mTextView.setVisibility(View.GONE);
                                    bloodDonorOtherDistrictDividerView.setVisibility(View.GONE);
                                }
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Phone Number")) {
                                View phoneNumberbleView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_phone_number, null);

                                final TextView mHeaderTextView = (TextView) phoneNumberbleView.findViewById(R.id.header_text_view);
                                // The string "Phone Number" row applies only the optional
                                // maxLength; unlike the number-type phone row it has no minimum
                                // length.
                                final EditText mPhoneNumberEV = (EditText) phoneNumberbleView.findViewById(R.id.location_tv);

                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                JSONObject phoneProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                if (phoneProperty.has("maxLength") && !phoneProperty.isNull("maxLength")) {
                                    mPhoneNumberEV.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(phoneProperty.optInt("maxLength"))
                                    });
                                }

                                final int finalI1 = i;
                                mPhoneNumberEV.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // An empty or all-blank entry stores null and clears any
                                        // error, so a required phone field emptied by the user
                                        // blocks submit again. Any other text is stored exactly as
                                        // typed, including surrounding spaces.
                                        if (s.toString().trim() != null && s.toString().trim().length() > 0) {
                                            try {
                                                isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                isFormChanged = false;
                                            }
                                            mObject.put(schemakeysArray[finalI1], "" + s);
                                        } else {
                                            mObject.put(schemakeysArray[finalI1], null);
                                            mPhoneNumberEV.setError(null);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                try {
                                    mPhoneNumberEV.setEnabled(true);
                                    mPhoneNumberEV.setFocusable(true);
                                    mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                    if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                        mPhoneNumberEV.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                        mPhoneNumberEV.setSelection(mPhoneNumberEV.getText().length());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mPhoneNumberEV.setEnabled(true);
                                    mPhoneNumberEV.setFocusable(true);
                                    mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                    if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                        mPhoneNumberEV.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                        mPhoneNumberEV.setSelection(mPhoneNumberEV.getText().length());
                                    }
                                }

                                viewProductLayout.addView(phoneNumberbleView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Email")) {
                                View emailView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_email, null);

                                final TextView mHeaderTextView = (TextView) emailView.findViewById(R.id.header_text_view);
                                // The email row has no maxLength filter; its value is checked on
                                // every keystroke instead.
                                final EditText mEmailEV = (EditText) emailView.findViewById(R.id.location_tv);

                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mEmailEV.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Each change is run through BaseActivity.isEmailValid.
                                        // While the text does not form an address the validator
                                        // accepts, mObject holds null and the field shows an error
                                        // naming the key, so a half-typed address is never kept.
                                        if (BaseActivity.isEmailValid(s.toString())) {
                                            try {
                                                isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                isFormChanged = false;
                                            }
                                            mObject.put(schemakeysArray[finalI1], "" + s);
                                        } else {
                                            mObject.put(schemakeysArray[finalI1], null);
                                            mEmailEV.setError(getString(R.string.enter_valid_) + " " + schemakeysArray[finalI1]);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                // The prefill passes through the watcher, so a stored address the
                                // validator rejects is shown in the field but held in mObject as
                                // null, and a required field then blocks submit until it is
                                // corrected.
                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mEmailEV.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mEmailEV.setSelection(mEmailEV.getText().length());
                                }
                                viewProductLayout.addView(emailView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);
                            }
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("text")) {
                            // The "text" type builds the same row as the string "Text Input" case
                            // but without a maxLength filter and without the blood donor special
                            // case.
                            final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_text_input_string, null);

                            final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                            final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            final int finalI1 = i;
                            mLocationTv.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    try {
                                        // Every change is stored, and clearing the field stores an
                                        // empty string, which the submit check treats the same as
                                        // a missing value.
                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isFormChanged = false;
                                    }
                                    mObject.put(schemakeysArray[finalI1], "" + s);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                mLocationTv.setSelection(mLocationTv.getText().length());
                            }
                            viewProductLayout.addView(mTextView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);

                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("textarea")) {
                            // The "Text Area" element uses the multi-line layout and honours
                            // maxLength, for example stopping input at 500 characters when
                            // maxLength is 500. A textarea with any other elementKey than the
                            // three handled ones adds no row.
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Text Area")) {
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_text_input_text_area, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);

                                JSONObject numberProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                if (numberProperty.has("maxLength") && !numberProperty.isNull("maxLength")) {
                                    int maxLengthEN = numberProperty.optInt("maxLength");

                                    mLocationTv.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(maxLengthEN)
                                    });

                                }


                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mLocationTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        try {
                                            isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isFormChanged = false;
                                        }
                                        mObject.put(schemakeysArray[finalI1], "" + s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mLocationTv.setSelection(mLocationTv.getText().length());
                                }
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("webLink")) {
                                // webLink and youtubeLink under "textarea" share the web-link
                                // layout and store whatever is typed; the only format check they
                                // get is a schema "pattern" applied at submit.
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_web_link, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);

                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mLocationTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        try {
                                            isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isFormChanged = false;
                                        }
                                        mObject.put(schemakeysArray[finalI1], "" + s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mLocationTv.setSelection(mLocationTv.getText().length());
                                }
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("youtubeLink")) {
                                // Built exactly like the webLink row, including the cursor move to
                                // the end after prefill.
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_web_link, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);

                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mLocationTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        try {
                                            isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isFormChanged = false;
                                        }
                                        mObject.put(schemakeysArray[finalI1], "" + s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mLocationTv.setSelection(mLocationTv.getText().length());
                                }
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);
                            }

                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("number")) {
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("numberField")) {
                                // The "numberField" element validates each change against an
                                // optional regex "pattern" and an optional inclusive min/max
                                // range, storing the text only when both pass.
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_number, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);
                                JSONObject numberProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                // Without "min" or "max" the bounds default to Long.MIN_VALUE and
                                // Long.MAX_VALUE converted to float, about -9.22e18 and 9.22e18,
                                // so any parseable number is in range.
                                float minValue = Long.MIN_VALUE;
                                String minimumNumber = null;

                                if (numberProperty.has("min") && !numberProperty.isNull("min")) {
                                    // optLong drops a fractional part while optString keeps the
                                    // original text for the message: with "min": 1.5 the check
                                    // uses 1, but the error reads 1.5.
                                    minValue = numberProperty.optLong("min");
                                    minimumNumber = numberProperty.optString("min");
                                }

                                float maxValue = Long.MAX_VALUE;
                                String maximumNumber = null;
                                if (numberProperty.has("max") && !numberProperty.isNull("max")) {
                                    maxValue = numberProperty.optLong("max");
                                    maximumNumber = numberProperty.optString("max");
                                }

                                String pattern = null;
                                if (numberProperty.has("pattern") && !numberProperty.isNull("pattern")) {
                                    pattern = numberProperty.optString("pattern");

                                }


                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                final float finalMinsimumNumber = minValue;
                                final float finalMaxsimumNumber = maxValue;
                                final String finalMinimumNumber = minimumNumber;
                                final String finalMaximumNumber = maximumNumber;
                                final String finalPattern = pattern;
                                mLocationTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        try {
                                            // Blank text stores null with no error. Otherwise the
                                            // pattern, when present, must match the whole text,
                                            // and then, if max is not below min, the parsed number
                                            // must lie in the inclusive range. Example: min 1, max
                                            // 100, text "150" stores null and shows the "between
                                            // 1-100" message, while "42" is stored as "42".
                                            if (s.toString().trim() != null && s.toString().trim().length() > 0) {
                                                try {
                                                    isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isFormChanged = false;
                                                }
                                                if (finalPattern != null) {
                                                    if (!Pattern.matches(finalPattern, s.toString())) {
                                                        mObject.put(schemakeysArray[finalI1], null);
                                                        mLocationTv.setError(getString(R.string.enter_valid_) + " " + schemakeysArray[finalI1]);
                                                        return;
                                                    } else {
                                                        // When the schema's max is below its min, the range
                                                        // is ignored and any text matching the pattern is
                                                        // stored.
                                                        if (finalMaxsimumNumber >= finalMinsimumNumber) {

                                                            if (Float.parseFloat(s.toString()) >= finalMinsimumNumber && Float.parseFloat(s.toString()) <= finalMaxsimumNumber) {
                                                                mObject.put(schemakeysArray[finalI1], "" + s);
                                                            } else {
                                                                mObject.put(schemakeysArray[finalI1], null);
                                                                // The message names both bounds, only the lower or
                                                                // only the upper, depending on which of "min" and
                                                                // "max" the schema gave.
                                                                if (finalMinimumNumber != null && finalMinimumNumber.length() > 0 && finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.between) + " " + finalMinimumNumber + "-" + finalMaximumNumber);
                                                                } else if (finalMinimumNumber != null && finalMinimumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.above) + " " + finalMinimumNumber);
                                                                } else if (finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.below) + " " + finalMaximumNumber);
                                                                }

                                                                return;
                                                            }

                                                        } else {
                                                            mObject.put(schemakeysArray[finalI1], "" + s);
                                                        }

                                                    }
                                                } else {
                                                    if (finalMaxsimumNumber >= finalMinsimumNumber) {

                                                        if (Float.parseFloat(s.toString()) >= finalMinsimumNumber && Float.parseFloat(s.toString()) <= finalMaxsimumNumber) {
                                                            mObject.put(schemakeysArray[finalI1], "" + s);
                                                        } else {
                                                            mObject.put(schemakeysArray[finalI1], null);
                                                            if (finalMinimumNumber != null && finalMinimumNumber.length() > 0 && finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.between) + " " + finalMinimumNumber + "-" + finalMaximumNumber);
                                                            } else if (finalMinimumNumber != null && finalMinimumNumber.length() > 0) {
                                                                mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.above) + " " + finalMinimumNumber);
                                                            } else if (finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.below) + " " + finalMaximumNumber);
                                                            }

                                                            return;
                                                        }

                                                    } else {
                                                        mObject.put(schemakeysArray[finalI1], "" + s);
                                                    }

                                                }
                                            } else {
                                                mObject.put(schemakeysArray[finalI1], null);
                                            }
                                            // Reached only when a value was accepted or the field
                                            // is blank, so any earlier error is cleared exactly
                                            // then; the rejecting branches return before this line
                                            // and keep their error.
                                            mLocationTv.setError(null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                    mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                    mLocationTv.setSelection(mLocationTv.getText().length());
                                }
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);


                            } else {
                                // Any number field whose elementKey is not numberField is built as
                                // a phone number row with a minimum length check.
                                View phoneNumberbleView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_phone_number, null);

                                final TextView mHeaderTextView = (TextView) phoneNumberbleView.findViewById(R.id.header_text_view);
                                final EditText mPhoneNumberEV = (EditText) phoneNumberbleView.findViewById(R.id.location_tv);

                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                mPhoneNumberEV.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (s.toString() != null && s.toString().trim() != null && s.toString().trim().length() > 0) {
                                            // The trimmed text must be longer than 8 characters:
                                            // "12345678" (8 characters) stores null and shows an
                                            // error, "123456789" (9) is stored untrimmed. Empty
                                            // text stores null and clears the error.
                                            if (s.toString().trim() != null && s.toString().trim().length() > 8) {
                                                try {
                                                    isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isFormChanged = false;
                                                }

                                                mObject.put(schemakeysArray[finalI1], "" + s);
                                            } else {
                                                mObject.put(schemakeysArray[finalI1], null);
                                                mPhoneNumberEV.setError(getString(R.string.enter_valid_) + " " + schemakeysArray[finalI1]);
                                                return;
                                            }


                                        } else {
                                            mObject.put(schemakeysArray[finalI1], null);
                                        }


                                        mPhoneNumberEV.setError(null);

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                try {
                                    // Self assessment shows the registered mobile number, which cannot be edited.
                                    if (dataObject.getString("moduleType").equalsIgnoreCase("Self Assessment")) {
                                        mPhoneNumberEV.setEnabled(false);
                                        String phoneNumber = getAppPreferences().getUDMobileNumber(getApplicationContext());
                                        // A leading "+91" is removed once before display. setText
                                        // then runs the watcher, so the number reaches mObject
                                        // only if it is longer than 8 characters. If dataObject
                                        // has no "moduleType", getString throws and the catch sets
                                        // the row up as an ordinary editable field.
                                        if (phoneNumber.startsWith("+91")){
                                            phoneNumber = phoneNumber.replaceFirst("\\+(91)","");
                                        }
                                        mPhoneNumberEV.setText("" + phoneNumber);
                                        mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
                                        // Removing the key listener and focus, in addition to
                                        // disabling, keeps the keyboard from editing the number
                                        // shown.
                                        mPhoneNumberEV.setKeyListener(null);
                                        mPhoneNumberEV.setFocusable(false);
                                    } else {
                                        mPhoneNumberEV.setEnabled(true);
                                        mPhoneNumberEV.setFocusable(true);
                                        mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                        if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                            mPhoneNumberEV.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                            mPhoneNumberEV.setSelection(mPhoneNumberEV.getText().length());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mPhoneNumberEV.setEnabled(true);
                                    mPhoneNumberEV.setFocusable(true);
                                    mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                    if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                        mPhoneNumberEV.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                        mPhoneNumberEV.setSelection(mPhoneNumberEV.getText().length());
                                    }
                                }

                                viewProductLayout.addView(phoneNumberbleView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                                int color = getResources().getColor(R.color.gray_divider);
                                mViewDivider.setBackgroundColor(color);

                            }
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("date")) {
                            final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_date, null);

                            final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                            final TextView mDateTextView = (TextView) mTextView.findViewById(R.id.date_tv);
                            final TextView mTimeTextView = (TextView) mTextView.findViewById(R.id.time_tv);

                            final TextView mDateHeaderTextView = (TextView) mTextView.findViewById(R.id.date_header_text_view);
                            final TextView mTimeHeaderTextView = (TextView) mTextView.findViewById(R.id.time_header_text_view);

                            // fromCal holds the chosen date and time and starts at the current
                            // moment. tempFromCal and tempToCal are scratch calendars that receive
                            // the maximum and the minimum bound before each comparison.
                            final Calendar currentCal = Calendar.getInstance();

                            final Calendar fromCal = Calendar.getInstance();

                            fromCal.setTimeInMillis(currentCal.getTimeInMillis());
                            final Calendar tempFromCal = Calendar.getInstance();
                            final Calendar tempToCal = Calendar.getInstance();

                            JSONObject dateProperty = schemaObject.getJSONObject(schemakeysArray[i]);

                            String minimumDate = null;
                            String maximumDate = null;
                            Date maximumTime = null;
                            Date minimumTime = null;
                            boolean isTimeRequired = true;

                            if(dateProperty.has("min")&& !dateProperty.isNull("min")){
                                minimumDate = dateProperty.optString("min");
                            }

                            if(dateProperty.has("max")&& !dateProperty.isNull("max")){
                                maximumDate = dateProperty.optString("max");
                            }

                            if(maximumDate!=null){
                                // "max" and "min" are parsed with the ISO pattern whose trailing Z
                                // is a literal; a field without them has no bound on that side.
                                maximumTime = DateUtils.getTime(maximumDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
                            }


                            if(minimumDate!=null){
                                minimumTime = DateUtils.getTime(minimumDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
                            }

                            // isTimeRequired defaults to true when the schema omits it; false
                            // hides the time label and picker row.
                            if(dateProperty.has("isTimeRequired")&& !dateProperty.isNull("isTimeRequired")){
                                isTimeRequired = dateProperty.optBoolean("isTimeRequired");
                            }

                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            if(isTimeRequired){
                                mTimeHeaderTextView.setVisibility(View.VISIBLE);
                                mTimeTextView.setVisibility(View.VISIBLE);
                            }else {
                                mTimeHeaderTextView.setVisibility(View.GONE);
                                mTimeTextView.setVisibility(View.GONE);
                            }

                            // Blood donor registration takes the current date as the latest date when no maximum is set.
                            if(dataObject.getString("moduleType").toUpperCase().equalsIgnoreCase("Blood Donor Registration") && maximumTime==null){
                                 maximumTime = Calendar.getInstance().getTime();
                            }

                            final Date finalMaximumDate = maximumTime;
                            final Date finalMinimumDate = minimumTime;
                            final TextView finalDateTextView = mDateTextView;
                            final TextView finalTimeTextView = mTimeTextView;
                            final boolean finalIsTimeRequired = isTimeRequired;
                            final int finalI = i;
                            // The date picker opens at fromCal's date, so a second pick starts
                            // from the date chosen before.
                            mDateTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DatePickerDialog datePickerDialog = new DatePickerDialog(DynamicNextFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            fromCal.set(Calendar.YEAR, year);
                                            fromCal.set(Calendar.MONTH, monthOfYear);
                                            fromCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                            // With no time chosen yet, the candidate is set to
                                            // midnight so that the whole day can be compared with
                                            // the bounds.
                                            if (finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() == 0) {
                                                fromCal.set(Calendar.HOUR_OF_DAY, 0);
                                                fromCal.set(Calendar.MINUTE, 0);
                                                fromCal.set(Calendar.SECOND, 0);
                                            }

                                            boolean isSelectedMatchingAnyPresets = false;

                                            // Without a chosen time the bounds are widened to
                                            // whole days: the minimum moves to 00:00:00 of its day
                                            // and the maximum to hour 24, minute 59, second 59,
                                            // which a lenient Calendar turns into 00:59:59 of the
                                            // following day. With a time chosen, the exact bound
                                            // instants are used. The date passes when it lies
                                            // between the bounds inclusively.
                                            if(finalMaximumDate!=null&&finalMinimumDate!=null) {
                                                tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                tempToCal.setTimeInMillis(finalMinimumDate.getTime());

                                                if (finalTimeTextView.getText().toString() != null && finalTimeTextView.getText().toString().length() != 0) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());
                                                } else {
                                                    tempToCal.set(Calendar.HOUR_OF_DAY, 0);
                                                    tempToCal.set(Calendar.MINUTE, 0);
                                                    tempToCal.set(Calendar.SECOND, 0);
                                                    tempFromCal.set(Calendar.HOUR_OF_DAY, 24);
                                                    tempFromCal.set(Calendar.MINUTE, 59);
                                                    tempFromCal.set(Calendar.SECOND, 59);
                                                }

                                                if (fromCal.getTimeInMillis() >= tempToCal.getTimeInMillis() && fromCal.getTimeInMillis() <= tempFromCal.getTimeInMillis()) {
                                                    isSelectedMatchingAnyPresets = true;
                                                }
                                            } else if (finalMaximumDate!=null){
                                                tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                if (finalTimeTextView.getText().toString() != null && finalTimeTextView.getText().toString().length() != 0) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                } else {
                                                    tempFromCal.set(Calendar.HOUR_OF_DAY, 24);
                                                    tempFromCal.set(Calendar.MINUTE, 59);
                                                    tempFromCal.set(Calendar.SECOND, 59);
                                                }

                                                if (fromCal.getTimeInMillis() <= tempFromCal.getTimeInMillis()) {
                                                    isSelectedMatchingAnyPresets = true;
                                                }
                                            } else if(finalMinimumDate!=null){
                                                tempToCal.setTimeInMillis(finalMinimumDate.getTime());
                                                if (finalTimeTextView.getText().toString() != null && finalTimeTextView.getText().toString().length() != 0) {
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());
                                                } else {
                                                    tempToCal.set(Calendar.HOUR_OF_DAY, 0);
                                                    tempToCal.set(Calendar.MINUTE, 0);
                                                    tempToCal.set(Calendar.SECOND, 0);
                                                }

                                                if (fromCal.getTimeInMillis() >= tempToCal.getTimeInMillis()) {
                                                    isSelectedMatchingAnyPresets = true;
                                                }
                                            }else {
                                                isSelectedMatchingAnyPresets = true;
                                            }

                                            // A passing date is always shown. When no time is
                                            // shown yet, fromCal takes the current hour and
                                            // minute. If a time is required but none has been
                                            // picked, a toast asks for it and mObject is left
                                            // unchanged until the time picker sets it.
                                            if (isSelectedMatchingAnyPresets) {
                                                finalDateTextView.setText(DateUtils.getDate(fromCal.getTimeInMillis(), "MM/dd/yyyy"));
                                                if (finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() == 0) {
                                                    fromCal.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                    fromCal.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
                                                }
                                                if(finalIsTimeRequired){
                                                    if ( finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() <= 0) {
                                                        Utilities.showToast(DynamicNextFormActivity.this,"Please Select time, time is mandatory along with date");
                                                        return;
                                                    }
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    // The stored value is fromCal formatted as
                                                    // yyyy-MM-dd'T'HH:mm:ss.SSS with a literal Z
                                                    // appended, and the same text is used for the change
                                                    // comparison.
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                } else {
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                }
                                            } else {
                                                // Out-of-range dates only show a toast naming the
                                                // bounds in dd/MM/yy HH:mm; the row keeps its
                                                // previous text and mObject keeps its previous
                                                // value.
                                                try {
                                                    if (finalMaximumDate != null && finalMinimumDate != null) {
                                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " between " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm") + " - " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));
                                                    } else if (finalMinimumDate != null) {
                                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " after " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm"));

                                                    } else if (finalMaximumDate != null) {
                                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " before " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));

                                                    } else {
                                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " valid " + schemakeysArray[finalI]);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH));

                                    // The picker's own day limits use the exact bound instants,
                                    // independent of the whole-day widening done after a pick.
                                    if(finalMaximumDate!=null&&finalMinimumDate!=null) {
                                        datePickerDialog.getDatePicker().setMaxDate(finalMaximumDate.getTime());
                                        datePickerDialog.getDatePicker().setMinDate(finalMinimumDate.getTime());
                                    } else if (finalMaximumDate!=null){
                                        datePickerDialog.getDatePicker().setMaxDate(finalMaximumDate.getTime());
                                    } else if(finalMinimumDate!=null){
                                        datePickerDialog.getDatePicker().setMinDate(finalMinimumDate.getTime());
                                    }
                                    datePickerDialog.show();
                                }
                            });

                            // The time row changes only the hour and minute of fromCal; the date
                            // part comes from the date pick.
                            mTimeTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(DynamicNextFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            // A time can be set only after a date has been shown;
                                            // otherwise a toast asks for the date first and
                                            // nothing changes.
                                            if (finalDateTextView.getText().toString() != null && finalDateTextView.getText().toString().length() > 0) {
                                                fromCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                fromCal.set(Calendar.MINUTE, minute);

                                                boolean isSelectedMatchingAnyPresets = false;

                                                // Time picks compare with strict inequalities
                                                // against the exact bounds, so a time equal to a
                                                // bound instant is rejected, unlike the inclusive
                                                // check made for the date.
                                                if (finalMaximumDate != null && finalMinimumDate != null) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());

                                                    if (fromCal.getTimeInMillis() > tempToCal.getTimeInMillis() && fromCal.getTimeInMillis() < tempFromCal.getTimeInMillis()) {
                                                        isSelectedMatchingAnyPresets = true;
                                                    }
                                                } else if (finalMaximumDate != null) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());

                                                    if (fromCal.getTimeInMillis() < tempFromCal.getTimeInMillis()) {
                                                        isSelectedMatchingAnyPresets = true;
                                                    }
                                                } else if (finalMinimumDate != null) {
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());

                                                    if (fromCal.getTimeInMillis() > tempToCal.getTimeInMillis()) {
                                                        isSelectedMatchingAnyPresets = true;
                                                    }
                                                } else {
                                                    isSelectedMatchingAnyPresets = true;
                                                }

                                                if (isSelectedMatchingAnyPresets) {
                                                    // The row shows the time in 12-hour form in upper
                                                    // case, while mObject receives the full timestamp
                                                    // text of fromCal. The dialog itself opens in
                                                    // 24-hour mode at fromCal's hour and minute.
                                                    finalTimeTextView.setText(DateUtils.getDate(fromCal.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                } else {
                                                    try {
                                                        if (finalMaximumDate != null && finalMinimumDate != null) {
                                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " between " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm") + " - " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));
                                                        } else if (finalMinimumDate != null) {
                                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " after " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm"));

                                                        } else if (finalMaximumDate != null) {
                                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " before " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));

                                                        } else {
                                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " valid " + schemakeysArray[finalI]);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " Date first");
                                            }

                                        }
                                    }, fromCal.get(Calendar.HOUR_OF_DAY), fromCal.get(Calendar.MINUTE), true);
                                    timePickerDialog.show();
                                }
                            });

                            // Prefill sets both texts from the stored timestamp and copies the
                            // stored string straight into mObject, because no listener fires when
                            // the texts are set this way.
                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mDateTextView.setText("" + DateUtils.getTime(dataJSJsonObject.getString(schemakeysArray[i]), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy", true));
                                mTimeTextView.setText("" + DateUtils.getTime(dataJSJsonObject.getString(schemakeysArray[i]), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm:ss aa", true));
                                mObject.put(schemakeysArray[i], dataJSJsonObject.getString(schemakeysArray[i]));
                            }
                            viewProductLayout.addView(mTextView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("checkbox")) {
                            View checkBoxtView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_checkbox, null);

                            TextView mTextViewTv = (TextView) checkBoxtView.findViewById(R.id.header_text_view);
                            LinearLayout mValuesLayout = (LinearLayout) checkBoxtView.findViewById(R.id.buttons_layout);

                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mTextViewTv.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mTextViewTv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            // A single box labelled with the field's "key" property, added to the
                            // row's button layout.
                            PeltaliaCheckBox tempBtton = new PeltaliaCheckBox(this);
                            tempBtton.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("key"));
                            tempBtton.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));

                            //for check box color change
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tempBtton.setButtonTintList(ContextCompat.getColorStateList(this, R.color.dynamic_forms_text_color));
                            }

                            final int finalI1 = i;
                            tempBtton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // A checked box stores Boolean true and unchecking stores
                                    // null, so a required checkbox must be ticked before submit
                                    // passes.
                                    if (isChecked) {
                                        try {
                                            try {
                                                isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase("" + isChecked);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                isFormChanged = false;
                                            }

                                            mObject.put(schemakeysArray[finalI1], isChecked);
                                        } catch (Exception e) {
                                            mObject.put(schemakeysArray[finalI1], null);
                                            e.printStackTrace();
                                        }

                                    } else {
                                        mObject.put(schemakeysArray[finalI1], null);
                                    }
                                }
                            });

                            // On prefill only the text "true", in any letter case, checks the box.
                            // setChecked(true) fires the listener and fills mObject, while an
                            // unchecked prefill fires nothing because the state does not change,
                            // so a required box keeps its null.
                            if (dataJSJsonObject == null || (!dataJSJsonObject.has(schemakeysArray[i]) || dataJSJsonObject.getString(schemakeysArray[i]) == null)) {
                                tempBtton.setChecked(false);
                            } else {
                                try {
                                    tempBtton.setChecked(Boolean.parseBoolean("" + dataJSJsonObject.getString(schemakeysArray[i])));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tempBtton.setChecked(true);
                                }
                            }

                            mValuesLayout.addView(tempBtton);
                            viewProductLayout.addView(checkBoxtView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("select")) {
                            View selectView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_select, null);

                            TextView mTextViewTv = (TextView) selectView.findViewById(R.id.header_text_view);
                            LinearLayout mValuesLayout = (LinearLayout) selectView.findViewById(R.id.buttons_layout);
                            LinearLayout mSpinerLayout = (LinearLayout) selectView.findViewById(R.id.spinner_layout);
                            final TextView mSpinnerTv = (TextView) selectView.findViewById(R.id.spinner_text);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mTextViewTv.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mTextViewTv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mSpinnerTv.setTransitionName(getString(R.string.transition_name_one));
                            }

                            // getJSONArray throws when "enum" is missing, which skips the field
                            // through the catch. Each enum entry needs both "key" and "value";
                            // they are copied into Enum objects for the picker screen.
                            final JSONArray enumJsonArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("enum");
                            if (enumJsonArray != null && enumJsonArray.length() > 0) {
                                ArrayList<com.peltalia.mycity.view.model.Enum> customViews = new ArrayList<>();
                                for (int j = 0; j < enumJsonArray.length(); j++) {
                                    JSONObject questionArrayJsonObject = enumJsonArray.getJSONObject(j);
                                    String questionData = questionArrayJsonObject.getString("value");
                                    String keyData = questionArrayJsonObject.getString("key");
                                    com.peltalia.mycity.view.model.Enum customView = new com.peltalia.mycity.view.model.Enum();
                                    customView.setKey(keyData);
                                    customView.setValue(questionData);
                                    customViews.add(customView);
                                }

                                // getBoolean throws when "multiple" is missing. With "multiple"
                                // true the choices appear as checkboxes and the value is a list;
                                // otherwise one row opens SelectDropdownSpinnerItemsActivity.
                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("multiple")) {
                                    mValuesLayout.setVisibility(View.VISIBLE);
                                    mSpinerLayout.setVisibility(View.GONE);
                                    for (int j = 0; j < enumJsonArray.length(); j++) {
                                        PeltaliaCheckBox tempBtton = new PeltaliaCheckBox(this);
                                        tempBtton.setText(enumJsonArray.getJSONObject(j).getString("value"));
                                        tempBtton.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));

                                        //for checkBox color change
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            tempBtton.setButtonTintList(ContextCompat.getColorStateList(this, R.color.dynamic_forms_text_color));
                                        }

                                        final int finalI1 = i;
                                        final int finalJ = j;
                                        tempBtton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                // The list is read back from mObject on each change:
                                                // a box turned on appends its value and a box turned
                                                // off removes it, and an empty list is stored as
                                                // null so a required multi-select needs at least one
                                                // box ticked. Example: ticking A then B gives [A,
                                                // B]; unticking A leaves [B]. These changes do not
                                                // set isFormChanged.
                                                ArrayList<String> subEnum = (ArrayList<String>) mObject.get(schemakeysArray[finalI1]);
                                                if (subEnum == null || subEnum.size() == 0) {
                                                    subEnum = new ArrayList<String>();
                                                }

                                                try {
                                                    if (isChecked) {
                                                        subEnum.add(enumJsonArray.getJSONObject(finalJ).getString("value"));
                                                    } else {
                                                        if (subEnum.contains(enumJsonArray.getJSONObject(finalJ).getString("value"))) {
                                                            subEnum.remove(enumJsonArray.getJSONObject(finalJ).getString("value"));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (subEnum != null && subEnum.size() > 0) {
                                                    mObject.put(schemakeysArray[finalI1], subEnum);
                                                } else {
                                                    mObject.put(schemakeysArray[finalI1], null);
                                                }
                                            }
                                        });

                                        // The stored entry must be a JSON array, or getJSONArray
                                        // throws and the field is skipped. A box is checked when
                                        // its value equals one of the array's entries.
                                        // setChecked(true) fires the listener, so prefilled values
                                        // reach mObject.
                                        if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]))) {
                                            JSONArray enums = dataJSJsonObject.getJSONArray(schemakeysArray[i]);
                                            if (enums != null) {
                                                if (enums.length() > 0) {
                                                    String contaiEnums = enums.toString();
                                                    for (int k = 0; k < enums.length(); k++) {
                                                        if (enums.optString(k).equals(enumJsonArray.getJSONObject(j).getString("value"))) {
                                                            tempBtton.setChecked(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        mValuesLayout.addView(tempBtton);
                                    }
                                } else {
                                    mSpinerLayout.setVisibility(View.VISIBLE);
                                    mValuesLayout.setVisibility(View.GONE);
                                    // Until a choice is made, the row shows the select prompt
                                    // followed by the schema key.
                                    mSpinnerTv.setText(getString(R.string.select_camelcase) + " " + schemakeysArray[i]);

                                    final int finalI1 = i;
                                    final ArrayList<com.peltalia.mycity.view.model.Enum> finalCustomViews = customViews;
                                    // Recording the tapped row and its key before launching lets
                                    // the result for request 200 find where the picked item
                                    // belongs.
                                    mSpinerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            spinnerTV = mSpinnerTv;
                                            spinner = schemakeysArray[finalI1];
                                            if (finalCustomViews != null && finalCustomViews.size() > 0) {
                                                Intent intent = new Intent(DynamicNextFormActivity.this, SelectDropdownSpinnerItemsActivity.class);
                                                // The picker gets position 0 and the current row
                                                // text; it returns the chosen Enum in the "item"
                                                // extra with result code 300.
                                                intent.putExtra("item_position", 0);
                                                intent.putExtra("issueName", mSpinnerTv.getText().toString());
                                                intent.putExtra("SELECTED_TEXT", mSpinnerTv.getText().toString());

                                                // The choices are sorted in place by value each time
                                                // the picker opens; if either entry or either value
                                                // is null, the comparator returns -1.
                                                Collections.sort(finalCustomViews, new Comparator<com.peltalia.mycity.view.model.Enum>() {
                                                    @Override
                                                    public int compare(com.peltalia.mycity.view.model.Enum o1, com.peltalia.mycity.view.model.Enum o2) {
                                                        if ((o1 == null || o2 == null) || (o1.getValue() == null || o2.getValue() == null)) {
                                                            return -1;
                                                        }
                                                        return o1.getValue().compareTo(o2.getValue());
                                                    }
                                                });
                                                intent.putExtra("items_list", finalCustomViews);
                                                startActivityForResult(intent, 200);
                                            } else {
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.no) + " " + schemakeysArray[finalI1] + " " + getString(R.string.found));
                                            }


                                        }
                                    });

                                    // A stored value is shown as the row text and copied straight
                                    // into mObject without checking it against the enum.
                                    if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                        mSpinnerTv.setText(dataJSJsonObject.getString(schemakeysArray[i]));
                                        mObject.put(schemakeysArray[i], dataJSJsonObject.getString(schemakeysArray[i]));
                                    }
                                }
                            }

                            viewProductLayout.addView(selectView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);

                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("radio")) {
                            View radioView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_radio_buttons_group, null);

                            TextView mTextViewTv = (TextView) radioView.findViewById(R.id.header_text_view);
                            RadioGroup mRadioGroup = (RadioGroup) radioView.findViewById(R.id.buttons_layout);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mTextViewTv.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mTextViewTv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            // Choices come from "oneOf": each button shows an entry's
                            // "description" and stores its "value". getJSONArray throws when
                            // "oneOf" is missing, skipping the field.
                            final JSONArray enumJsonArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("oneOf");
                            if (enumJsonArray != null && enumJsonArray.length() > 0) {
                                for (int j = 0; j < enumJsonArray.length(); j++) {
                                    RadioButton radioButton = new PeltaliaRadioButton(this);
                                    radioButton.setText(enumJsonArray.getJSONObject(j).getString("description"));
                                    radioButton.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                    // Ids are the entry positions 0, 1, 2 and so on, which the
                                    // RadioGroup uses to keep a single button checked.
                                    radioButton.setId(j);

                                    //for radio button color change
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        radioButton.setButtonTintList(ContextCompat.getColorStateList(this, R.color.dynamic_forms_text_color));
                                    }

                                    final int finalI1 = i;
                                    final int finalJ = j;
                                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Only the button being checked writes its value; the
                                            // group unchecks the others. No listener stores null,
                                            // so once a radio value is chosen it can be changed
                                            // but not emptied.
                                            if (isChecked) {
                                                try {
                                                    isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(enumJsonArray.getJSONObject(finalJ).getString("value"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isFormChanged = false;
                                                }
                                                try {
                                                    mObject.put(schemakeysArray[finalI1], enumJsonArray.getJSONObject(finalJ).getString("value"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    // Prefill checks the button whose value equals the stored
                                    // text, ignoring case. The listener is already attached, so
                                    // mObject is filled while isFormChanged stays false because
                                    // the values match.
                                    if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && (dataJSJsonObject.getString(schemakeysArray[i]) != null && enumJsonArray.getJSONObject(j).getString("value").equalsIgnoreCase(dataJSJsonObject.getString(schemakeysArray[i]))))) {
                                        radioButton.setChecked(true);
                                    }
                                    mRadioGroup.addView(radioButton);
                                }
                            }

                            viewProductLayout.addView(radioView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("file")) {
                            View fileView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_file_upload, null);

                            final TextView mHeaderTextView = (TextView) fileView.findViewById(R.id.header_text_view);
                            final ImageView mFileUplodIV = (ImageView) fileView.findViewById(R.id.location_tv);
                            final ImageView mCloseButton = (ImageView) fileView.findViewById(R.id.close_image);
                            final TextView mSelectFileButton = (TextView) fileView.findViewById(R.id.select_resource);
                            final RelativeLayout mFileChooseRLayout = (RelativeLayout) fileView.findViewById(R.id.media_layout);

                            mSelectFileButton.setText("Select " + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));

                            final int finalMaxFileSiz;
                            JSONObject fileProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                            // The limit is 10 MB when the schema gives no maxFileSize, and it is
                            // shown in the label, for example "(Max Size:10 MB)" after the
                            // description.
                            int maxFileSize = 10;

                            if (fileProperty.has("maxFileSize") && !fileProperty.isNull("maxFileSize")) {
                                maxFileSize = fileProperty.optInt("maxFileSize");
                            }
                            finalMaxFileSiz = maxFileSize;
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " (Max Size:" + maxFileSize + " MB)" + "*");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " (Max Size:" + maxFileSize + " MB)");
                            }

                            final int finalI1 = i;
                            // Removal asks for confirmation; on yes the value becomes null and the
                            // preview hides, so a required file must be picked again.
                            mCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        DialogHelper.showDialog(
                                                DynamicNextFormActivity.this,
                                                DynamicNextFormActivity.this.getString(R.string.delete_attachment),
                                                DynamicNextFormActivity.this.getString(R.string.delete_attachment_msg_modue) + " " + schemaObject.getJSONObject(schemakeysArray[finalI1]).getString("description") + "?", new DialogListener(0) {
                                                    @Override
                                                    public void onYes(int position) {
                                                        try {
                                                            // Removing counts as a change only when
                                                            // dataJSJsonObject held a value for this field;
                                                            // removing a file that was never stored leaves
                                                            // isFormChanged as it was. Both onYes overloads do the
                                                            // same work.
                                                            if ((dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[finalI1]) && dataJSJsonObject.getString(schemakeysArray[finalI1]) != null))) {
                                                                isFormChanged = true;
                                                            } else {
                                                                // nothing stored was removed; isFormChanged keeps its value
                                                            }
                                                        } catch (Exception e) {
                                                            isFormChanged = false;
                                                        }
                                                        mObject.put(schemakeysArray[finalI1], null);
                                                        mFileChooseRLayout.setVisibility(View.GONE);
                                                    }


                                                    @Override
                                                    public void onYes(int position, String response) {
                                                        try {
                                                            if ((dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[finalI1]) && dataJSJsonObject.getString(schemakeysArray[finalI1]) != null))) {
                                                                isFormChanged = true;
                                                            } else {
                                                                // nothing stored was removed; isFormChanged keeps its value
                                                            }
                                                        } catch (Exception e) {
                                                            isFormChanged = false;
                                                        }
                                                        mObject.put(schemakeysArray[finalI1], null);
                                                        mFileChooseRLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            mSelectFileButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // These assignments tell sendImageAttachment, which runs later
                                    // from onActivityResult, which row receives the upload and
                                    // which size limit applies.
                                    fileUploadTv = mFileUplodIV;
                                    mediaLayout = mFileChooseRLayout;
                                    fileUpload = schemakeysArray[finalI1];
                                    DynamicNextFormActivity.this.maxFileSize = finalMaxFileSiz;

                                    // Both permission checks run first, and the popup opens only
                                    // when both flags are already true. Otherwise permissions are
                                    // requested; onRequestPermissionsResult only sets the flags,
                                    // so after granting, the user taps the button again.
                                    checkCameraPermission();
                                    checkStoragePermission();
                                    if (showGallery && showCamera) {
                                        showAttachmentView(view, finalMaxFileSiz);
                                    } else if (!showGallery) {
                                        checkStoragePermission();
                                    } else if (!showCamera) {
                                        checkCameraPermission();
                                    }
                                }

                            });


                            // A stored file is shown by loading its stored string as an image with
                            // Glide, with a placeholder while loading or on error, and the string
                            // goes into mObject unchanged.
                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mFileChooseRLayout.setVisibility(View.VISIBLE);
                                Glide.with(DynamicNextFormActivity.this)
                                        .load(dataJSJsonObject.getString(schemakeysArray[i]))
                                        .apply(new RequestOptions().error(R.mipmap.image_place_holder).placeholder(R.mipmap.image_place_holder).centerCrop()
                                        .dontAnimate())
                                        .into(mFileUplodIV);
                                mObject.put(schemakeysArray[i], dataJSJsonObject.getString(schemakeysArray[i]));
                            }

                            viewProductLayout.addView(fileView);
                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("webLink") || schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("youtubeLink")) {
                            // Top-level webLink and youtubeLink types build the same row as the
                            // textarea link cases, except that prefill leaves the cursor where
                            // setText puts it.
                            final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_web_link, null);

                            final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                            final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            final int finalI1 = i;
                            mLocationTv.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    try {
                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isFormChanged = false;
                                    }
                                    mObject.put(schemakeysArray[finalI1], "" + s);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                            }

                            viewProductLayout.addView(mTextView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("location") || schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("map")) {
                            final View mLocationView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_location, null);

                            final TextView mHeaderTextView = (TextView) mLocationView.findViewById(R.id.header_text_view);
                            final TextView mLocationTv = (TextView) mLocationView.findViewById(R.id.location_tv);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            final int finalI = i;
                            // Tapping opens PinLocationAppActivity with request code 12001, after
                            // noting this row and its key for the result.
                            mLocationTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    location = schemakeysArray[finalI];
                                    locationTv = mLocationTv;
                                    Intent mapIntent = new Intent(DynamicNextFormActivity.this, PinLocationAppActivity.class);
                                    startActivityForResult(mapIntent, 12001);
                                    overridePendingTransition(0, 0);

                                }
                            });


                            // A stored value is shown as the row text and copied to mObject.
                            // Values written by this screen are "latitude,longitude" pairs, so an
                            // edited record shows the pair rather than an address.
                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mLocationTv.setText("" + dataJSJsonObject.getString(schemakeysArray[i]));
                                mObject.put(schemakeysArray[i], dataJSJsonObject.getString(schemakeysArray[i]));
                            }
                            viewProductLayout.addView(mLocationView);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);


                        } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("dropdown")) {

                            final View mDependentDropdowns = LayoutInflater.from(this).inflate(R.layout.dynamic_form_dependent_dropdowns_layout, null);

                            final LinearLayout mDynamicLayoutLL = (LinearLayout) mDependentDropdowns.findViewById(R.id.dynamicLayoutLLID);
                            // The field's own mObject entry is set to null here for every dropdown
                            // field; the value actually sent is built from dropdownsList at
                            // submit.
                            mObject.put(schemakeysArray[i], null);


                            final int finalI1 = i;
                            // "defaultDropdown" lists the levels in order. Each entry's "key" is
                            // the level title and pivot key, and its "description" is the
                            // placeholder text and the lookup name in dropdownMap.
                            JSONArray pivotArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("defaultDropdown");
                            List<DropDownEntity> dropdowns = new ArrayList<>();
                            JSONObject tempJSONOBect = null;

                            // isRequired is true when the stored answers contain this field. The
                            // stored value must then be a JSON object mapping level keys to chosen
                            // values, or getJSONObject throws and the field is skipped.
                            boolean isRequired = dataJSJsonObject != null && dataJSJsonObject.has(schemakeysArray[i]);

                            if (isRequired) {
                                if (dataJSJsonObject.getJSONObject(schemakeysArray[i]) != null) {
                                    tempJSONOBect = dataJSJsonObject.getJSONObject(schemakeysArray[i]);
                                }
                            }

                            for (int j = 0; j < pivotArray.length(); j++) {
                                final JSONArray selectionItems = pivotArray;
                                final DropDownEntity dropdown = new DropDownEntity();
                                dropdown.setIndex(j);
                                dropdown.setKey(selectionItems.getJSONObject(j).optString("description"));
                                dropdown.setPivotKey(selectionItems.getJSONObject(j).optString("key"));
                                final View mDependentView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_dependent_dropdowns_item_layout, null);

                                final TextView mHeaderTextView = (TextView) mDependentView.findViewById(R.id.titleTVID);
                                final TextView mLocationTv = (TextView) mDependentView.findViewById(R.id.valueTVID);

                                mHeaderTextView.setText("" + selectionItems.getJSONObject(j).optString("key") + " *");
                                mLocationTv.setText("" + selectionItems.getJSONObject(j).optString("description"));
                                mDynamicLayoutLL.addView(mDependentView);

                                // A level with a non-empty stored value shows it, records it in
                                // its entity and registers its text view in dropdownMap so a later
                                // result can update it.
                                if (tempJSONOBect != null && (tempJSONOBect.has(selectionItems.getJSONObject(j).optString("key"))) && (!TextUtils.isEmpty(tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key"))))) {
                                    mLocationTv.setText("" + tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key")));
                                    dropdown.setValue(tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key")));
                                    dropdownMap.put(selectionItems.getJSONObject(j).optString("description"), mLocationTv);
                                }

                                final int finalJ1 = j;
                                final int finalI2 = finalI1;
                                mLocationTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            dropdownMap.remove(selectionItems.getJSONObject(finalJ1).optString("description"));
                                            selectedKey = schemakeysArray[finalI2];
                                            dropdownMap.put(selectionItems.getJSONObject(finalJ1).optString("description"), mLocationTv);
                                            dropDownIndex = finalJ1;
                                            selectionItemsArrays = selectionItems;
                                            // The first level opens the picker with an empty
                                            // CURRENT_VALUE. A later level opens only when the
                                            // level before it has a value, which is passed as
                                            // CURRENT_VALUE; otherwise a toast asks for that
                                            // earlier level. The field's whole "enum" is passed as
                                            // the DATA string.
                                            if (finalJ1 == 0) {
                                                Intent mapIntent = new Intent(DynamicNextFormActivity.this, DropDownSelectionActivity.class);
                                                mapIntent.putExtra("CURRENT_VALUE", "");
                                                mapIntent.putExtra("DROPDOWN_KEY", schemakeysArray[finalI2]);
                                                mapIntent.putExtra("DROPDOWN_PIVOT_KEY", selectionItems.getJSONObject(finalJ1).optString("key"));
                                                mapIntent.putExtra("DROPDOWN_ITEM_KEY", selectionItems.getJSONObject(finalJ1).optString("description"));
                                                mapIntent.putExtra("DATA", schemaObject.getJSONObject(schemakeysArray[finalI2]).optString("enum"));
                                                mapIntent.putExtra("SELECTED_TEX", mLocationTv.getText().toString());
                                                startActivityForResult(mapIntent, DEPENDENT_DROPDOWN_CODE);
                                            } else {
                                                // get(finalJ1 - 1) relies on list position matching
                                                // level index, which holds because entities are
                                                // added in index order and the list is re-sorted by
                                                // index after every result.
                                                List<DropDownEntity> dropDownEntities = dropdownsList.get(schemakeysArray[finalI2]);
                                                for (int k = 0; k < dropDownEntities.size(); k++) {
                                                    if (dropDownEntities.get(k).getIndex() == finalJ1) {
                                                        if (!TextUtils.isEmpty(dropDownEntities.get(finalJ1 - 1).getValue())) {
                                                            Intent mapIntent = new Intent(DynamicNextFormActivity.this, DropDownSelectionActivity.class);
                                                            mapIntent.putExtra("CURRENT_VALUE", dropDownEntities.get(finalJ1 - 1).getValue());
                                                            mapIntent.putExtra("DROPDOWN_KEY", schemakeysArray[finalI2]);
                                                            mapIntent.putExtra("DROPDOWN_PIVOT_KEY", selectionItems.getJSONObject(finalJ1).optString("key"));
                                                            mapIntent.putExtra("DROPDOWN_ITEM_KEY", selectionItems.getJSONObject(finalJ1).optString("description"));
                                                            mapIntent.putExtra("DATA", schemaObject.getJSONObject(schemakeysArray[finalI2]).optString("enum"));
                                                            mapIntent.putExtra("SELECTED_TEX", mLocationTv.getText().toString());
                                                            startActivityForResult(mapIntent, DEPENDENT_DROPDOWN_CODE);
                                                        } else {
                                                            Utilities.showToast(DynamicNextFormActivity.this, "Please select " + dropDownEntities.get(finalJ1 - 1).getKey());
                                                        }

                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                                dropdowns.add(dropdown);


                            }
                            // Stored under the field's schema key, replacing any list from an
                            // earlier build of the same field.
                            dropdownsList.put(schemakeysArray[i], dropdowns);
                            viewProductLayout.addView(mDependentDropdowns);

                            final View mViewDivider = new View(this);
                            mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            int color = getResources().getColor(R.color.gray_divider);
                            mViewDivider.setBackgroundColor(color);
                        }

                        // The field with this order is built; continue with the next order.
                        order++;
                        break;
                    }
                } catch (Exception e) {
                    // A JSON error inside a field's branch lands here before order++ runs, so the
                    // counter is advanced here and that field is skipped. Such errors include a missing
                    // "type", "elementKey", "required" or "description", or a value of the wrong
                    // JSON type. Work done before the throw, such as adding the key to mKeysOrder,
                    // is not undone.
                    e.printStackTrace();
                    JSONObject failedField = schemaObject.optJSONObject(schemakeysArray[i]);
                    if (failedField != null && failedField.optInt("order", -1) == order) {
                        order++;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Reads the launch extras. It must run after onCreate has created the pending list and the
     * request object, and before initViews, which reads what it sets.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("schemajson")) {
            try {
                // "schemajson" holds JSON array text. If it is absent or fails to parse,
                // getSchemaJsonArray stays null, and initViews then shows the "schema not defined"
                // toast and finishes.
                getSchemaJsonArray = new JSONArray(getIntent().getStringExtra("schemajson"));
                if (getIntent().hasExtra("dependantform")) {
                    // The "dependantform" extra is an ArrayList of DashboardSectionsResponse
                    // appended to the pending list.
                    dashbpoardsectionwithoutcategory.addAll((ArrayList<DashboardSectionsResponse>) getIntent().getSerializableExtra("dependantform"));
                }
                if (getIntent().hasExtra("cmscontentid")) {
                    cmsContentid = getIntent().getStringExtra("cmscontentid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "cmscontent" carries a stored record as JSON text with a "data" object and an "id". If
        // reading "id" throws after "data" parsed, the catch still replaces the answers with an
        // empty object. Every path leaves dataJSJsonObject non-null, so the rows' null checks pass
        // once this has run.
        if (getIntent() != null && getIntent().hasExtra("cmscontent")) {
            try {
                dataJSJsonObject = new JSONObject(getIntent().getStringExtra("cmscontent")).getJSONObject("data");
                mSubmitToServerObject.setId(new JSONObject(getIntent().getStringExtra("cmscontent")).getString("id"));
            } catch (Exception e) {
                dataJSJsonObject = new JSONObject();
                e.printStackTrace();
            }
        } else {
            dataJSJsonObject = new JSONObject();
        }

    }

    /**
     * Returns the object's keys in the order JSONObject.keys() yields them; createDynamicForm does
     * not depend on this order because it arranges fields by "order".
     */
    private String[] getkeys(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        List<String> listKeys = new ArrayList<String>();
        // the comparator treats all keys as equal, so the key order is left unchanged
        Collections.sort(listKeys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return 0;
            }
        });
        while (iterator.hasNext()) {
            listKeys.add(iterator.next());
        }
        String[] dataArrArrayArray = listKeys.toArray(new String[listKeys.size()]);
        dataArrArrayArray.toString();
        return dataArrArrayArray;
    }

    /*
     * initialize the views
     */
    private void initViews() {
        viewProductLayout = (LinearLayout) findViewById(R.id.customOptionLL);
        mTitleTV = (TextView) findViewById(R.id.title);
        main_LL_chat_layout = (LinearLayout) findViewById(R.id.main_layout);
        mSubmitButton = (TextView) findViewById(R.id.proceed_button);
        mNextButton = (TextView) findViewById(R.id.next_button);
        // A non-empty id from the stored content labels the button Update; reading the id failing
        // falls back to Submit.
        try {
            if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                mSubmitButton.setText(getString(R.string.update));
            } else {
                mSubmitButton.setText(getString(R.string.submit));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSubmitButton.setText(getString(R.string.submit));
        }

        // Opens the schema of the first pending section; the button is only visible when sections
        // are pending.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callViewTypeListDataAPI(dashbpoardsectionwithoutcategory.get(0).getId());
            }
        });

        // Example: with sections [A, B] pending, Next is visible but disabled; a successful submit
        // removes A and enables it, and tapping it loads B's schema. With one section pending,
        // Next stays hidden and a successful submit finishes the screen.
        if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
            if (dashbpoardsectionwithoutcategory.size() > 1) {
                mNextButton.setVisibility(View.VISIBLE);
                mNextButton.setEnabled(false);
            } else {
                mNextButton.setVisibility(View.GONE);
            }
        } else {
            mNextButton.setVisibility(View.GONE);
        }


        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation walks the fields in display order and stops at the first blocking
                // problem. Problems with optional fields are replaced by empty strings in the data
                // and do not block.
                boolean submit = true;
                // With an empty mObject the tap does nothing, for example on a form of optional
                // fields none of which has been filled or prefilled.
                if (mObject != null && mObject.size() > 0) {
                    for (int i = 0; i < mKeysOrder.size(); i++) {
                        String key = mKeysOrder.get(i);
                        try {
                            // A field blocks when its value is null or its string form is empty
                            // and the schema marks it required. The toast says "select" for
                            // select, checkbox, radio, location, file, map and date, and "enter"
                            // for the rest.
                            if ((mObject.get(key) == null || mObject.get(key).toString().length() == 0) && schemaObject != null && schemaObject.getJSONObject(key) != null && schemaObject.getJSONObject(key).getBoolean("required")) {
                                submit = false;
                                if (schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("select") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("checkbox") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("radio") ||
                                        schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("location") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("file")

                                        || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("map") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("date")) {
                                    Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + key);
                                } else {
                                    Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter) + " " + key);
                                }
                                break;
                            } else {
                                // minLength is measured on the value's string form, so a
                                // multi-select counts its printed list: [A, B] is 6 characters.
                                if (schemaObject.getJSONObject(key).has("minLength")) {
                                    if (mObject.get(key).toString().length() >= schemaObject.getJSONObject(key).optInt("minLength")) {
                                        // Pattern.matches requires the whole value to match: with
                                        // pattern [0-9]{6}, "12345" fails and "123456" passes.
                                        if (schemaObject.getJSONObject(key).has("pattern") && !Pattern.matches(schemaObject.getJSONObject(key).optString("pattern"), mObject.get(key).toString())) {
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter_valid) + " " + key);
                                            // After the warning toast, an optional field that
                                            // fails the pattern is sent as an empty string, while
                                            // a required one stops the submit.
                                            if (!schemaObject.getJSONObject(key).getBoolean("required")) {
                                                dataJSJsonObject.put(key, "");
                                            } else {
                                                submit = false;
                                                break;
                                            }
                                        } else {

                                            try {
                                                // A multi-select list becomes a JSONArray; any other
                                                // value is put as it is. JSONObject.put with a null
                                                // value removes the key, so an empty optional field
                                                // is left out of the data.
                                                if (mObject.get(key) instanceof ArrayList<?>) {
                                                    JSONArray array = new JSONArray();
                                                    for (int k = 0; k < ((ArrayList<?>) mObject.get(key)).size(); k++) {
                                                        array.put(((ArrayList<?>) mObject.get(key)).get(k));
                                                    }
                                                    dataJSJsonObject.put(key, array);
                                                } else
                                                    dataJSJsonObject.put(key, mObject.get(key));
                                            } catch (Exception e) {
                                                try {
                                                    dataJSJsonObject.put(key, "");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Example: minLength 3 and value "ab" show "enter minimum
                                        // 3 characters for" the key; an optional field is then
                                        // sent empty, a required one stops the submit.
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter_minimum) + " " + schemaObject.getJSONObject(key).optInt("minLength") + " characters for " + key);
                                        if (!schemaObject.getJSONObject(key).getBoolean("required")) {
                                            dataJSJsonObject.put(key, "");
                                        } else {
                                            submit = false;
                                            break;
                                        }
                                    }
                                } else {
                                    // Without minLength, only the pattern check applies before the
                                    // value is copied.
                                    if (schemaObject.getJSONObject(key).has("pattern") && !Pattern.matches(schemaObject.getJSONObject(key).optString("pattern"), mObject.get(key).toString())) {
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter_valid) + " " + key);
                                        if (!schemaObject.getJSONObject(key).getBoolean("required")) {
                                            dataJSJsonObject.put(key, "");
                                        } else {
                                            submit = false;
                                            break;
                                        }
                                    } else {

                                        try {
                                            if (mObject.get(key) instanceof ArrayList<?>) {
                                                JSONArray array = new JSONArray();
                                                for (int k = 0; k < ((ArrayList<?>) mObject.get(key)).size(); k++) {
                                                    array.put(((ArrayList<?>) mObject.get(key)).get(k));
                                                }
                                                dataJSJsonObject.put(key, array);
                                            } else
                                                dataJSJsonObject.put(key, mObject.get(key));
                                        } catch (Exception e) {
                                            try {
                                                dataJSJsonObject.put(key, "");
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while checking a field, such as reading the string
                            // form of an absent optional value when the schema gives a pattern or
                            // minLength, stores an empty string for that key and moves on to the
                            // next field.
                            e.printStackTrace();
                            try {
                                dataJSJsonObject.put(key, "");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // Dependent dropdowns are checked only after the other fields pass. Each field
                    // becomes an object mapping each level's pivot key to its chosen value,
                    // replacing whatever the field loop wrote under that key; a level without a
                    // value shows "Please " followed by the level's description and stops the
                    // submit.
                    if (submit && !dropdownsList.isEmpty()) {

                        outer:
                        for (Map.Entry<String, List<DropDownEntity>> entry : dropdownsList.entrySet()) {
                            String dropdownName = entry.getKey();
                            List<DropDownEntity> listEntity = entry.getValue();
                            JSONObject object = new JSONObject();

                            for (DropDownEntity entity : listEntity) {
                                if (TextUtils.isEmpty(entity.getValue())) {
                                    Utilities.showToast(DynamicNextFormActivity.this, "Please " + entity.getKey());
                                    submit = false;
                                    break outer;
                                } else {
                                    try {
                                        object.put(entity.getPivotKey(), entity.getValue());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            try {
                                dataJSJsonObject.put(dropdownName, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The request gets module id and type from the schema record, the user id from
                    // preferences, fixed tenant and content type strings, and cmsContentid as
                    // parent, which is null when no "cmscontentid" extra came.
                    if (submit) {
                        try {
                            mSubmitToServerObject.setModuleId(dataObject.getString("moduleId"));
                            mSubmitToServerObject.setModuleType(dataObject.getString("moduleType"));
                            mSubmitToServerObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                            mSubmitToServerObject.setTenantId("tenant.example");
                            mSubmitToServerObject.setParentContentId(cmsContentid);
                            mSubmitToServerObject.setContentType("Mobile & Web");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Nothing is sent yet; sending happens only when the user confirms in
                            // this dialog, which receives the same dataJSJsonObject.
                            showLogoutDialog(DynamicNextFormActivity.this, dataObject.getString("moduleType"), dataJSJsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Only the first record of the schema array is used, and its format.schema object supplies
        // the fields. A missing "format" or "schema" throws into the catch and leaves the form
        // empty without a message.
        try {
            if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                dataObject = getSchemaJsonArray.getJSONObject(0);
                schemaFormatObject = dataObject.getJSONObject("format");
                schemaObject = schemaFormatObject.getJSONObject("schema");
                if (schemaObject != null) {
                    schemakeysArray = getkeys(schemaObject);
                }
                if (dataObject != null && dataObject.has("moduleType")) {
                    mTitleTV.setText(dataObject.getString("moduleType").toUpperCase());
                }

                if (schemakeysArray != null && schemakeysArray.length > 0) {
                    viewProductLayout.removeAllViews();
                    createDynamicForm();
                }
            } else {
                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.schema_not_defined_for_this_module));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads a picked file and shows it in the preview. The file must be no larger than
     * maxFileSize megabytes (1048576 bytes each), and a network connection is checked
     * before the dialog opens.
     */
    private void sendImageAttachment(File imageFile) {
        // file size is compared in bytes, so a part of a megabyte over the limit counts
        if (!(imageFile.length() > maxFileSize * 1048576L)) {
            // Offline, a toast asks the user to check the connection and nothing is uploaded.
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                final FileUploader uploader = new FileUploader(this);
                // The upload runs asynchronously with the user's bearer token; the callback fills
                // the row recorded by the last file tap, even if another row was tapped meanwhile.
                uploader.upload(imageFile.getPath(), "https://dashboard.example/", "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {

                    @Override
                    public void onFailure(String errorMsg) {
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(DynamicNextFormActivity.this, errorMsg);
                    }

                    @Override
                    public void onSuccess(UploadResult result) {
                        try {
                            // The preview loads the URL built around result.getUrl(), and that
                            // same URL is what goes into mObject for the field.
                            mediaLayout.setVisibility(View.VISIBLE);
                            Glide.with(DynamicNextFormActivity.this)
                                    .load(ServerSettings.url("https://dashboard.example/afs/1.0.0" + result.getUrl()))
                                    .apply(new RequestOptions()
                                            .error(R.mipmap.image_place_holder)
                                            .placeholder(R.mipmap.image_place_holder)
                                            .centerCrop()
                                            .dontAnimate())
                                    .into(fileUploadTv);
                            try {
                                // An upload that yields the URL already stored for this field,
                                // compared case-insensitively, does not mark the form as changed by itself.
                                // A read failure also counts as unchanged.
                                if (dataJSJsonObject.has(fileUpload) && dataJSJsonObject.getString(fileUpload) != null && dataJSJsonObject.getString(fileUpload).equalsIgnoreCase(ServerSettings.url("https://dashboard.example/afs/1.0.0" + result.getUrl()))) {
                                    // an unchanged value leaves isFormChanged as it is
                                } else {
                                    isFormChanged = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFormChanged = false;
                            }
                            mObject.put(fileUpload, ServerSettings.url("https://dashboard.example/afs/1.0.0" + result.getUrl()));
                        } catch (Exception exception) {
                            // A failure while updating the row is logged, and the progress dialog
                            // is still dismissed after the catch.
                            Logger.error("BaseActivity",exception.getLocalizedMessage());
                        }
                        ProgressDialogUtils.dismissDialog();
                    }

                });
            } else {
                Utilities.showToast(this, getString(R.string.please_check_internet_connection));
            }
        } else {
            // Example with a 10 MB limit: a file of 10485760 bytes is accepted, and one of
            // 10485761 bytes is refused with a "less than 10 MB size" toast.
            Utilities.showToast(this, getString(R.string.please_select) + " " + fileUpload + " less than " + maxFileSize + " MB size");
        }
    }

    /**
     * Hides the keyboard and opens the attachment popup over the main layout, passing the row's
     * size limit as the last argument. The chosen file comes back through onActivityResult to
     * onCamera or onGallery.
     */
    private void showAttachmentView(View v, int isVideoSelection) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        getPeltaliaAattachmentView(this, "tenant.example")
                .showAttachmentPopup(this.main_LL_chat_layout, this, this, true, true, false, false, false, isVideoSelection);
    }

    /**
     * Requests CAMERA under request code 3 when it is not held, with the answer arriving in
     * onRequestPermissionsResult; when it is held, sets showCamera at once.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            showCamera = true;
        }
    }

    /**
     * Both external storage permissions must be held for showGallery to be set; otherwise both are
     * requested together under request code 4.
     */
    public void checkStoragePermission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showGallery = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    /**
     * Replaces the stored answers with an empty object; after that, every row compares against
     * nothing, so any edit marks the form changed.
     */
    public void clearDatajsonobject() {
        dataJSJsonObject = new JSONObject();
    }


    /**
     * The order matters: the map, key list, request object and pending list must exist before
     * getIntentData fills them, and initViews needs the parsed schema and id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        // The notification action appears only when the build enables it and the user is logged
        // in.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        mObject = new HashMap<>();
        mKeysOrder = new ArrayList<>();
        mSubmitToServerObject = new CMSContentRequest();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();
    }

    /**
     * Leaves at once when nothing changed; otherwise the discard dialog decides.
     */
    @Override
    public void onBackPressed() {
        if (!isFormChanged)
            super.onBackPressed();
        else {
            showDiscardDialogue();
        }
    }



    /**
     * Every result first goes to the attachment helper, which calls onCamera or onGallery for a
     * picked file, and both upload it. The request code then routes select, dependent dropdown,
     * location and code 1 results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPeltaliaAattachmentView(this, "tenant.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
            // Attachment errors and video or audio results are ignored on this screen.
            public void onError(String errorMessage) {
            }

            @Override
            public void onCamera(File file) {
                sendImageAttachment(file);
            }

            @Override
            public void onGallery(File file) {
                sendImageAttachment(file);
            }

            @Override
            public void onVideo(File file, Bitmap bitmap) {
            }

            @Override
            public void onAudio(Intent data) {
            }
        });

        switch (requestCode) {
            case 200:
                //SPINNER
                if (resultCode == 300) {
                    // Only result code 300 is handled; a result without an item leaves the row
                    // unchanged.
                    com.peltalia.mycity.view.model.Enum selectedItem = (com.peltalia.mycity.view.model.Enum) data.getSerializableExtra("item");
                    if (selectedItem == null)
                        return;
                    spinnerTV.setText(selectedItem.getValue());

                    try {
                        // Picking the loaded value again leaves isFormChanged as earlier edits
                        // set it.
                        if (dataJSJsonObject.has(spinner) && dataJSJsonObject.getString(spinner) != null
                                && dataJSJsonObject.getString(spinner).equalsIgnoreCase(selectedItem.getValue())) {
                            // an unchanged value leaves isFormChanged as it is
                        } else
                            isFormChanged = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isFormChanged = false;
                    }

                    mObject.put(spinner, selectedItem.getValue());
                }
                break;

            case DEPENDENT_DROPDOWN_CODE:
                //DROPDOWN
                if (data != null) {
                    // The returned level is found by its description in dropdownMap. Picking the
                    // value the level already shows changes nothing, and dropdown picks never set
                    // isFormChanged.
                    TextView tv = dropdownMap.get(data.getStringExtra("DROPDOWN_ITEM_KEY"));
                    if (tv != null && !tv.getText().toString().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_VALUE"))) {
                        tv.setText(data.getStringExtra("DROPDOWN_ITEM_VALUE"));

                        // The entity whose description matches takes the new value and pivot key,
                        // and the search stops at the first match.
                        List<DropDownEntity> list = dropdownsList.get(data.getStringExtra("DROPDOWN_KEY"));
                        for (int i = 0; i < list.size(); i++) {
                            DropDownEntity entity = list.get(i);
                            if (entity.getKey().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_KEY"))) {
                                entity.setValue(data.getStringExtra("DROPDOWN_ITEM_VALUE"));
                                entity.setPivotKey(data.getStringExtra("DROPDOWN_PIVOT_KEY"));
                                list.set(i, entity);
                                break;
                            }
                        }

                        // Reset the dropdowns that follow the changed one
                        for (int i = dropDownIndex + 1; i < selectionItemsArrays.length(); i++) {
                            // Each later level's text returns to its placeholder description and
                            // its entity value is cleared, so it must be picked again. Example: in
                            // a three-level chain, a new choice at level 0 resets levels 1 and 2;
                            // each reset sits in its own try, so one failing level does not stop
                            // the rest.
                            try {
                                TextView tv2 = dropdownMap.get(selectionItemsArrays.getJSONObject(i).optString("description"));
                                tv2.setText(selectionItemsArrays.getJSONObject(i).optString("description"));
                                List<DropDownEntity> dropDownEntities = dropdownsList.get(selectedKey);
                                if (dropDownEntities != null && dropDownEntities.size() > 0 && i < dropDownEntities.size()) {
                                    DropDownEntity entity = dropDownEntities.get(i);
                                    entity.setValue("");
                                    dropDownEntities.set(i, entity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Re-sorting by index keeps list position equal to level index, which the
                        // tap handler relies on when it reads the level before.
                        Collections.sort(list, new Comparator<DropDownEntity>() {
                            @Override
                            public int compare(final DropDownEntity object1, final DropDownEntity object2) {
                                return object1.getIndex() - object2.getIndex();
                            }
                        });

                        dropdownsList.remove(data.getStringExtra("DROPDOWN_KEY"));
                        dropdownsList.put(data.getStringExtra("DROPDOWN_KEY"), list);

                    }
                }
                break;

            case 12001:
                //LOCATION
                if(resultCode == RESULT_OK){
                    // A latitude or longitude of exactly 0.0, which is also the value when an
                    // extra is missing, counts as no fix and shows a toast.
                    if (data.getDoubleExtra("pin_latuitude", 0.0) != 0.0 && data.getDoubleExtra("pin_longitude", 0.0) != 0.0) {
                        // The address is only for display. mObject receives "latitude,longitude"
                        // built from the doubles, so 12.5 and 77.25 give "12.5,77.25".
                        String mCurrentAddress = Utilities.getAddressString(this, data.getDoubleExtra("pin_latuitude", 0.0), data.getDoubleExtra("pin_longitude", 0.0));
                        if (mCurrentAddress != null && mCurrentAddress.length() > 0) {
                            locationTv.setText(mCurrentAddress);
                        } else {
                            // When no address is found, the row text stays as it was, but the
                            // coordinates are still stored.
                            try {
                                Utilities.showToast(this, "Captured current location. Unable to get address details from location, but you can continue with submitting " + dataObject.getString("moduleType"));
                            } catch (Exception e) {
                                Utilities.showToast(this, "Captured current location. Unable to get address details from location, but you can continue with submitting form");
                            }
                        }
                        try {
                            if (dataJSJsonObject.has(location) && dataJSJsonObject.getString(location) != null
                                    && dataJSJsonObject.getString(location).equalsIgnoreCase(data.getDoubleExtra("pin_latuitude", 0.0) + "," + data.getDoubleExtra("pin_longitude", 0.0))) {
                                // an unchanged value leaves isFormChanged as it is
                            } else
                                isFormChanged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFormChanged = false;
                        }
                        mObject.put(location, data.getDoubleExtra("pin_latuitude", 0.0) + "," + data.getDoubleExtra("pin_longitude", 0.0));
                    } else {
                        Utilities.showToast(this, "Unable to capture current location");
                    }
                }
                break;

            // A result for request code 1 finishes this screen with RESULT_OK.
            case 1:
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

    /**
     * Only the first permission and the first grant result are read; for the storage request that
     * is WRITE_EXTERNAL_STORAGE. A grant sets the flag, a denial shows a toast only when the
     * system would no longer show a rationale, and nothing is opened from here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // An empty permissions array throws here and is caught, ending the method.
            String permission = permissions[0];
            switch (requestCode) {
                case 3:
                    if (grantResults.length <= 0) {
                        return;
                    }

                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        showCamera = true;
                    } else if (shouldShowRequestPermissionRationale(permission)) {
                    } else {
                            Utilities.showToast(this, getString(R.string.permission_camera_denied));
                    }
                    break;

                case 4:
                    if (grantResults.length <= 0) {
                        return;
                    }

                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        showGallery = true;
                    } else if (shouldShowRequestPermissionRationale(permission)) {
                    } else {
                            Utilities.showToast(this, getString(R.string.permission_storage_denied));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discard finishes the screen with a slide animation and sends nothing; cancel only closes the
     * dialog.
     */
    public void showDiscardDialogue() {
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onPositivebuttonClick() {
                DynamicNextFormActivity.this.finish();
                DynamicNextFormActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            @Override
            public void onNegativeButtonClick() {
                DynamicNextFormActivity.this.getPeltaliaAlertDialog().dismiss();
            }
        });
        getPeltaliaAlertDialog().setTitleText("Discard Changes");
        getPeltaliaAlertDialog().setContentText("Would you like to discard the changes?");
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.discard));
        getPeltaliaAlertDialog().show();
    }

    /**
     * Confirms before sending and then performs the request. The dialog is 85% of the device
     * width, 918 px on a 1080 px wide screen, and its title and text depend on whether an id
     * exists.
     */
    public void showLogoutDialog(Context context, String message, final JSONObject dataJSJsonObject) {
        mLogoutDialog = new Dialog(context);
        mLogoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close it, so the user has to choose Cancel or send.
        mLogoutDialog.setCanceledOnTouchOutside(false);
        mLogoutDialog.setContentView(R.layout.dialog_form_submission);
        mLogoutDialog.getWindow().setLayout((int) (0.85 * getDeviceWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) mLogoutDialog.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) mLogoutDialog.findViewById(R.id.editTextPhone);
        TextView cancelButton = (TextView) mLogoutDialog.findViewById(R.id.cancel);
        TextView yesButton = (TextView) mLogoutDialog.findViewById(R.id.send);

        try{
            if(mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                messageView.setText(getString(R.string.are_you_sure_you_want_to_update));
                title.setText("Update Record");
            } else {
                messageView.setText(getString(R.string.are_you_sure_you_want_to_submit));
                title.setText("Submit Record");
            }
        }catch (Exception e) {
            e.printStackTrace();
            messageView.setText(getString(R.string.are_you_sure_you_want_to_submit));
            title.setText("Submit Record");
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; when offline nothing else happens.
                mLogoutDialog.dismiss();
                try {
                    if (Utilities.isOnline(DynamicNextFormActivity.this)) {
                        ProgressDialogUtils.showDialog(DynamicNextFormActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

                        try{
                            // The answers go into the request as a JSON string, and Gson then
                            // turns the whole request object into a JSON tree for the body.
                            mSubmitToServerObject.setData(dataJSJsonObject.toString());
                        }catch (Exception e1){
                            try {
                                mSubmitToServerObject.setData(null);
                            }catch (Exception e2){
                                e2.printStackTrace();
                            }

                            e1.printStackTrace();
                        }
                        Gson submitData=new Gson();
                        JsonElement jsonElement=submitData.toJsonTree(mSubmitToServerObject);

                        Call<ResponseBody> mCall;
                        // An existing id sends a PUT to that id; without one, a POST creates a new
                        // record.
                        if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                            mCall=BaseApplication.getInstance().getRestClient().putCMSContentData(mSubmitToServerObject.getId(), "tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), jsonElement);
                            mCall.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    ProgressDialogUtils.dismissDialog();
                                    // On success the first pending section is dropped, Next is
                                    // enabled and Submit disabled so this form cannot be sent
                                    // again from this screen, and isFormChanged resets. If no
                                    // section remains, the screen returns RESULT_OK and closes.
                                    if (response.isSuccessful()) {
                                        try {
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.submitted_successfully));
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0)
                                                dashbpoardsectionwithoutcategory.remove(0);
                                            mNextButton.setEnabled(true);
                                            mSubmitButton.setEnabled(false);
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0) {
                                                isFormChanged = false;
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_click_next_proceed));
                                            } else {
                                                isFormChanged = false;
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        } catch(Exception e){
                                            e.printStackTrace();
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0) {
                                                isFormChanged = false;
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_click_next_proceed));
                                            } else {
                                                isFormChanged = false;
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }
                                    } else {
                                        // A non-success response keeps the screen open and sets
                                        // isFormChanged, so leaving asks first.
                                        try {
                                            isFormChanged = true;
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_update));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // A network failure only shows a toast; isFormChanged keeps its
                                // value.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ProgressDialogUtils.dismissDialog();
                                    try {
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_update));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // The create response is handled like the update one, except for the
                            // failure message.
                            mCall=BaseApplication.getInstance().getRestClient().postCMSContentData("tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), jsonElement);
                            mCall.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    ProgressDialogUtils.dismissDialog();
                                    if (response.isSuccessful()) {
                                        try {
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.submitted_successfully));
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0)
                                                dashbpoardsectionwithoutcategory.remove(0);
                                            mNextButton.setEnabled(true);
                                            mSubmitButton.setEnabled(false);
                                            isFormChanged = false;
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0)
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_click_next_proceed));
                                            else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        } catch(Exception e){
                                            e.printStackTrace();
                                            isFormChanged = false;
                                            if(dashbpoardsectionwithoutcategory!=null && dashbpoardsectionwithoutcategory.size()>0)
                                                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_click_next_proceed));
                                            else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }
                                    } else {
                                        try {
                                            isFormChanged = true;
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_submit));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ProgressDialogUtils.dismissDialog();
                                    try {
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_submit));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mLogoutDialog.show();
    }
}
