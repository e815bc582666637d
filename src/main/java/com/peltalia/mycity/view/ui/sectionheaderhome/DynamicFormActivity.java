/*
 * Turns the JSON form schema passed in the launching intent into a column of input views, records
 * each field's current value in mObject as the user types or picks, and on submit checks those
 * values against the schema before sending them. createDynamicForm places one view per schema
 * property in ascending order of its order value. The listeners it attaches write into mObject and
 * raise isFormChanged when a value departs from dataJSJsonObject, the stored content used for
 * prefill. Single selects, locations, dependent dropdowns and files are picked on other screens or
 * in a popup; the key and view to fill are parked in fields before launch and read back in
 * onActivityResult or the upload callback. The submit handler copies checked values into
 * dataJSJsonObject and opens showLogoutDialog, which asks for confirmation and then makes the
 * network call.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import common.ui.alert.dialog.DialogHelper;
import common.ui.alert.dialog.DialogListener;
import com.peltalia.customviews.PeltaliaCheckBox;
import com.peltalia.customviews.PeltaliaRadioButton;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.groupchat.utils.DateUtils;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.PinLocationAppActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import common.files.upload.client.FileUploader;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import java.io.File;
import android.view.Window;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.BaseApplication;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds a form from a JSON schema and collects the values entered into it.
 *
 * Builds a form from the first schema in the "schemajson" extra, checks the entered values against
 * that schema, and hands the collected data on for submission. If an existing content id is
 * present, the submit button reads Update.
 *
 * Form screen that asks the user to confirm, then sends a CMSContentRequest to one of three
 * endpoints. Blood donor registrations go to the push adapter, content with an id is updated, and
 * anything else is created.
 */
public class DynamicFormActivity extends BaseAppActivity {
    /**
     * Request code for the dependent dropdown picker; onActivityResult matches it to copy the
     * picked value into the level that was clicked and to reset the levels after it. The other
     * request codes here are plain literals: 1 for the dependent form grid, 200 for single
     * selects, 12001 for the location pin, and 3 and 4 for the camera and storage permission
     * requests.
     */
    private final int DEPENDENT_DROPDOWN_CODE = 105;
    /**
     * Keys parked before a picker opens so its result can be routed back. spinner is the schema
     * key of the single select being picked, selectedKey the schema key of the dependent dropdown
     * group last clicked, fileUpload the key of the file field being filled, and location the key
     * of the location field. cmsContentid holds the id read from a successful save response and is
     * handed to the dependent form grid.
     */
    String spinner, selectedKey, fileUpload, cmsContentid, location;

    /**
     * The view and divider of the blood donor "Other District" text field, kept so that a District
     * pick in onActivityResult can show or hide them. They stay null for other modules, and the
     * select result handler returns early in that case.
     */
    private View bloodDonorOtherDistrictView, bloodDonorOtherDistrictDividerView;

    ImageView closeLocationIV;
    /**
     * Image view of the file field whose Select button was tapped last; the upload success
     * callback loads the uploaded file into it.
     */
    ImageView fileUploadTv;
    /**
     * Text view of the location field tapped last; the location result writes the resolved address
     * into it.
     */
    TextView locationTv;
    /**
     * Preview container of the file field tapped last, made visible once an upload succeeds.
     */
    RelativeLayout mediaLayout;
    /**
     * The defaultDropdown level array of the dependent dropdown group clicked last, read by the
     * result handler to reset the levels that follow the one just changed.
     */
    JSONArray selectionItemsArrays;
    /**
     * Text view of the single select whose picker was opened last; a result with code 300 writes
     * the chosen value into it.
     */
    TextView spinnerTV;
    /**
     * Set to true once the camera permission is found granted, either by checkCameraPermission or
     * by the permission result. The file Select button opens the attachment popup only when both
     * this flag and showGallery are true. Nothing here sets either flag back to false.
     */
    public boolean showCamera = false;
    public boolean showGallery = false;
    /**
     * This field is separate from the onActivityResult parameter of the same name. onBackPressed
     * returns RESULT_OK only when this field is RESULT_OK.
     */
    /**
     * Holds RESULT_OK after a successful save and RESULT_CANCELED after a failed update or submit.
     */
    int resultCode = RESULT_CANCELED;

    /**
     * Current value of each form field by schema key, written by the listeners and picker results.
     * A required field starts with a null entry, and a field whose input fails its check is set
     * back to null, so the submit handler reads null or an empty string as missing. Values are
     * strings for text, number, date, select, file and location fields, Boolean true for a ticked
     * checkbox and an ArrayList of values for a multiple select.
     */
    private HashMap<String, Object> mObject;
    /**
     * Request body sent by showLogoutDialog. getIntentData sets its id when existing content is
     * passed in, and that id decides the Update label, the dialog wording and whether the PUT or
     * the POST call is made. The submit handler fills the module, user and content fields just
     * before the dialog opens.
     */
    private CMSContentRequest mSubmitToServerObject;
    /**
     * Maps a dependent dropdown level's description to the text view that shows its value. A level
     * is registered when it is prefilled or clicked, and the result handler finds the view to
     * update by the DROPDOWN_ITEM_KEY it gets back. The key is the description alone, and the one
     * map serves every dropdown group on the form.
     */
    private TreeMap<String,TextView> dropdownMap = new TreeMap<>();
    /**
     * Maps each dependent dropdown field's schema key to its levels, one DropDownEntity per
     * defaultDropdown entry, kept in index order so that list position j holds level j. The submit
     * handler walks these groups in the TreeMap's key order, requires a value on every level and
     * sends each group as an object of pivot key to value.
     */
    private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();
    /**
     * The confirmation dialog built by showLogoutDialog, held in a field so that its own Cancel
     * and Send buttons can dismiss it.
     */
    private Dialog mLogoutDialog;
    private LinearLayout viewProductLayout;
    private TextView mNextButton, mSubmitButton, mTitleTV;
    /**
     * maxFileSize is the limit in megabytes of the file field tapped last, copied from that
     * field's schema when its Select button is pressed and checked by sendImageAttachment.
     * dropDownIndex is the level index of the dependent dropdown clicked last; the levels after it
     * are reset when its result arrives.
     */
    int maxFileSize, dropDownIndex;

    /**
     * Dependent form sections from the dependantform extra. When the list is non-empty the Next
     * button is shown, a successful save keeps the screen open and enables Next instead of
     * finishing, and Next passes this list to the grid screen.
     */
    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    private LinearLayout main_LL_chat_layout;
    /**
     * Whether any field now differs from the stored content; onBackPressed finishes at once while
     * it is false and asks to discard otherwise. Listeners and picker results raise it, a
     * successful update clears it, and a rejected update response raises it again. Several catch
     * blocks set it to false when their comparison throws, which also drops an earlier true.
     */
    private boolean isFormChanged;
    /**
     * dataObject is the first element of the schema array and supplies moduleId and moduleType;
     * schemaFormatObject is its format object and schemaObject the schema inside it, one property
     * per field. dataJSJsonObject starts as the data of the content being edited, or empty, and
     * serves both as prefill source and as outgoing payload: the submit handler writes entered
     * values into this same object, so keys of loaded content that the schema lacks are sent back
     * unchanged, and later change checks compare against what was last written.
     */
    private JSONObject schemaFormatObject, dataJSJsonObject, schemaObject, dataObject;
    private JSONArray getSchemaJsonArray;
    /**
     * Property names of schemaObject as getkeys returns them; createDynamicForm builds fields by
     * their order values, not by this array's order.
     */
    private String[] schemakeysArray;
    /**
     * Schema keys in the order their fields were built, used by the submit handler to check fields
     * and report the first missing one from the top down.
     */
    private ArrayList<String> mKeysOrder;


    /**
     * Create the Dynamic Form
     */
    private void createDynamicForm() {
        // The list is rebuilt from scratch because each key is inserted at the index equal to the
        // current order value, which matches the list's size only when it starts empty.
        mKeysOrder.clear();
        int order = 0;
        // Each pass scans all keys for the one whose order equals the counter, builds it, advances
        // the counter and breaks, so at most one field is placed per pass and fields appear in
        // ascending order from 0. Example: keys name (order 1) and age (order 0); pass 0 finds age
        // and sets the counter to 1, pass 1 finds name and sets it to 2. Orders must run 0, 1, 2
        // without gaps: if no key has the current order, no later pass matches and higher orders
        // are not built. Of two keys sharing an order, only the first scanned is built.
        for (int pass = 0; pass < schemakeysArray.length; pass++) {
            for (int i = 0; i < schemakeysArray.length; i++) {
                try {
                    // getJSONObject throws when the key's value is not an object, and getInt
                    // throws when order is absent or cannot be read as an int; both land in the
                    // catch at the end of the inner loop.
                    if (schemaObject.getJSONObject(schemakeysArray[i]).getInt("order") == order) {
                        try {
                            // The key goes into mKeysOrder at index order before its view is
                            // built, so a field whose build later throws is still checked at
                            // submit.
                            mKeysOrder.add(order, schemakeysArray[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The branch is chosen by the property's type and, inside string, textarea
                        // and number, by elementKey, both compared without regard to case. A type
                        // or elementKey that matches no branch builds no view, yet its key stays
                        // in mKeysOrder and the counter still advances; if such a property is
                        // required, the submit handler reports it as missing because nothing
                        // writes its value.
                        if (schemaObject.getJSONObject(schemakeysArray[i]).getString("type").equalsIgnoreCase("string")) {
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("labelView")) {
                                // A label shows only the property's description and has no input.
                                View labelViewtext = LayoutInflater.from(this).inflate(R.layout.dynamic_layout_text_field_new_details, null);

                                final TextView nameView_tv = (TextView) labelViewtext.findViewById(R.id.name_tv);
                                nameView_tv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                // The label stores its own key as its value, so the submit check
                                // sees a non-empty entry for it and the payload carries the key
                                // name as that field's value.
                                mObject.put(schemakeysArray[i], schemakeysArray[i]);
                                viewProductLayout.addView(labelViewtext);
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Text Input")) {
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_text_input_string, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);

                                JSONObject textProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                // maxLength caps input through an InputFilter, so longer typing or
                                // pasting is cut at that many characters. setFilters replaces the
                                // view's filter list with this single length filter; when
                                // maxLength is absent or null, the layout's own settings stay.
                                if (textProperty.has("maxLength") && !textProperty.isNull("maxLength")) {
                                    mLocationTv.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(textProperty.optInt("maxLength"))
                                    });
                                }

                                // A required field gets a null entry right away so that submitting
                                // without touching it is caught as missing, and its header gets an
                                // asterisk; an optional field gets no entry until the user types.
                                if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {
                                    mHeaderTextView.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                    mObject.put(schemakeysArray[i], null);
                                } else {
                                    mHeaderTextView.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                                }

                                final int finalI1 = i;
                                // Every text change goes straight into mObject, including an empty
                                // string when the field is cleared, so a cleared required field is
                                // caught by the submit check's empty-string test.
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
                                // The view is added to the form before the moduleType check; if
                                // dataObject lacks moduleType, getString throws into the loop's
                                // catch, so the field stays on screen and the counter is advanced
                                // there instead.
                                viewProductLayout.addView(mTextView);

                                final View mViewDivider = new View(this);
                                mViewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                mViewDivider.setBackgroundColor(getResources().getColor(R.color.gray_divider));

                                // The "Other District" field of blood donor registration starts hidden.
                                if (dataObject.getString("moduleType").toUpperCase().equalsIgnoreCase("Blood Donor Registration")
                                        && schemaObject.getJSONObject(schemakeysArray[i]).getString("description").equalsIgnoreCase("Other District")) {
                                    // These references let the District select's result in
                                    // onActivityResult show the field again when Other is picked.
                                    bloodDonorOtherDistrictView = mTextView;
                                    bloodDonorOtherDistrictDividerView = mViewDivider;
                                    mTextView.setVisibility(View.GONE);
                                    bloodDonorOtherDistrictDividerView.setVisibility(View.GONE);
                                }
                            } else if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("Phone Number")) {
                                // Phone Number fields under type string accept any non-blank text;
                                // the only checks are the optional maxLength filter and the blank
                                // test in the watcher.
                                View phoneNumberbleView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_phone_number, null);

                                final TextView mHeaderTextView = (TextView) phoneNumberbleView.findViewById(R.id.header_text_view);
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
                                        // Blank or whitespace-only text sets the value back to
                                        // null, so a required phone field left blank fails the
                                        // submit check, and any error shown on the field is
                                        // cleared.
                                        if (s.toString().trim() != null && s.toString().trim().length() > 0) {
                                            try {
                                                isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                isFormChanged = false;
                                            }
                                            // The stored value is the text as typed, untrimmed;
                                            // trimming only decides whether the field is blank.
                                            // Example: " 12345 " is stored with its spaces.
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

                                // The prefill sets the text after the watcher is attached, so a
                                // stored number runs through the blank test and reaches mObject.
                                // The catch repeats the same editable setup if anything inside
                                // throws.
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
                                        // Only text that BaseActivity.isEmailValid accepts is
                                        // stored; anything else sets the value to null and shows
                                        // an error naming the schema key, so a half-typed address
                                        // counts as missing if submitted. isFormChanged is raised
                                        // only by a valid address that differs from the stored
                                        // one.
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

                                // Setting a stored address fires the watcher, so a stored address
                                // that fails isEmailValid arrives as null in mObject and shows the
                                // error as soon as the form opens.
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
                            // Type text builds the same single-line input as a string Text Input
                            // but sets no maxLength filter and has no blood donor handling.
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
                            // Type textarea uses elementKey to pick a multi-line area with an
                            // optional maxLength, a web link input or a YouTube link input; all
                            // three store raw text, and only a schema pattern checked at submit
                            // constrains its form.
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
                                // The webLink input stores whatever is typed; no URL check is made
                                // while typing.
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
                                // youtubeLink shares the web link layout and the same raw-text
                                // handling as webLink.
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
                            // numberField inputs are checked on each keystroke against the
                            // schema's optional pattern, min and max; any other elementKey under
                            // type number falls to the phone-style input further down.
                            if (schemaObject.getJSONObject(schemakeysArray[i]).getString("elementKey").equalsIgnoreCase("numberField")) {
                                final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_number, null);

                                final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                                final EditText mLocationTv = (EditText) mTextView.findViewById(R.id.location_tv);
                                JSONObject numberProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                                // A missing bound defaults to the long extreme held as a float,
                                // which leaves that side of the range open. Example: with only max
                                // 100 set, the range runs from about -9.2e18 to 100.
                                float minValue = Long.MIN_VALUE;
                                String minimumNumber = null;

                                if (numberProperty.has("min") && !numberProperty.isNull("min")) {
                                    // optLong reads the bound as a whole number, so a fractional
                                    // min or max loses its fraction, while the string copy keeps
                                    // the schema's text for the error message. Example: min 1.5
                                    // compares as 1 but the message still says 1.5.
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
                                // A pattern, when present, is applied before the range check.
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
                                // The bounds and pattern are copied into final locals so the
                                // anonymous watcher can read them after this loop iteration has
                                // ended.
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
                                            if (s.toString().trim() != null && s.toString().trim().length() > 0) {
                                                try {
                                                    // The change flag is updated before validation, so
                                                    // typing an out-of-range number still marks the form
                                                    // as changed.
                                                    isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI1]) || dataJSJsonObject.getString(schemakeysArray[finalI1]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI1]).equalsIgnoreCase(s.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isFormChanged = false;
                                                }
                                                if (finalPattern != null) {
                                                    // Pattern.matches needs the entire text to match,
                                                    // not just a part. A mismatch clears the value,
                                                    // shows an error naming the key and returns before
                                                    // the range check and before the error would be
                                                    // cleared.
                                                    if (!Pattern.matches(finalPattern, s.toString())) {
                                                        mObject.put(schemakeysArray[finalI1], null);
                                                        mLocationTv.setError(getString(R.string.enter_valid_) + " " + schemakeysArray[finalI1]);
                                                        return;
                                                    } else {
                                                        // The range check runs only when max is not below
                                                        // min; when the schema's max is less than its min,
                                                        // text that passes the pattern is stored as typed.
                                                        if (finalMaxsimumNumber >= finalMinsimumNumber) {

                                                            // Float.parseFloat reads the text and both ends of
                                                            // the range are inclusive. Example: min 18 and max
                                                            // 60; "18" and "60" are stored, while "17" sets the
                                                            // value to null and shows an error built from
                                                            // please_enter, the key, between and "18-60".
                                                            if (Float.parseFloat(s.toString()) >= finalMinsimumNumber && Float.parseFloat(s.toString()) <= finalMaxsimumNumber) {
                                                                mObject.put(schemakeysArray[finalI1], "" + s);
                                                            } else {
                                                                mObject.put(schemakeysArray[finalI1], null);
                                                                // The message names both bounds when both were set,
                                                                // otherwise whichever one exists.
                                                                if (finalMinimumNumber != null && finalMinimumNumber.length() > 0 && finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.between) + " " + finalMinimumNumber + "-" + finalMaximumNumber);
                                                                } else if (finalMinimumNumber != null && finalMinimumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.above) + " " + finalMinimumNumber);
                                                                } else if (finalMaximumNumber != null && finalMaximumNumber.length() > 0) {
                                                                    mLocationTv.setError(getString(R.string.please_enter) + " " + schemakeysArray[finalI1] + " " + getString(R.string.below) + " " + finalMaximumNumber);
                                                                }

                                                                // Returning here keeps the error on screen, because
                                                                // the setError(null) at the end of the try is
                                                                // skipped.
                                                                return;
                                                            }

                                                        } else {
                                                            mObject.put(schemakeysArray[finalI1], "" + s);
                                                        }

                                                    }
                                                } else {
                                                    // Without a pattern the same inclusive range check
                                                    // runs directly on the typed text.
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
                                                // Blank text sets the value to null; for a required
                                                // field this makes the submit check report it.
                                                mObject.put(schemakeysArray[finalI1], null);
                                            }
                                            // Reached only after the text passed its checks or was
                                            // blank, so a valid entry removes an earlier error.
                                            mLocationTv.setError(null);
                                        } catch (Exception e) {
                                            // Text that Float.parseFloat cannot read, such as a
                                            // lone minus sign or a dot, throws into this catch:
                                            // mObject keeps the value it held before this
                                            // keystroke and the error display is left as it was.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                // The stored value goes through the watcher, so it is validated
                                // against pattern and range like typed input.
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
                                // Any other number field is built as a phone-style input that
                                // needs more than eight characters.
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
                                            // More than eight characters after trimming are
                                            // needed: "12345678" is rejected with an error naming
                                            // the key, while "123456789" is stored as typed,
                                            // untrimmed. Blank text is not an error; it only
                                            // clears the value.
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
                                                // Returning keeps the error visible by skipping the
                                                // setError(null) that follows.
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
                                        // A leading +91 is removed so only the remaining digits
                                        // are shown; replaceFirst removes the first match of the
                                        // regex, which the startsWith test has placed at the
                                        // start.
                                        if (phoneNumber.startsWith("+91")){
                                            phoneNumber = phoneNumber.replaceFirst("\\+(91)","");
                                        }
                                        // setText still fires the watcher on a disabled field, so
                                        // the number reaches mObject when it is longer than eight
                                        // characters and is otherwise set to null with an error.
                                        mPhoneNumberEV.setText("" + phoneNumber);
                                        mPhoneNumberEV.setTextColor(getResources().getColor(R.color.dynamic_forms_secondary_text_color));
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
                                    // If anything in the block throws, such as a missing
                                    // moduleType or a failure reading the profile number, the
                                    // field falls back to the editable setup with the stored
                                    // value.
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
                            // Date fields show a date text and, unless isTimeRequired is false, a
                            // time text; the value stored is one string in the pattern
                            // yyyy-MM-dd'T'HH:mm:ss.SSS'Z' produced by DateUtils.
                            final View mTextView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_date, null);

                            final TextView mHeaderTextView = (TextView) mTextView.findViewById(R.id.header_text_view);
                            final TextView mDateTextView = (TextView) mTextView.findViewById(R.id.date_tv);
                            final TextView mTimeTextView = (TextView) mTextView.findViewById(R.id.time_tv);

                            final TextView mDateHeaderTextView = (TextView) mTextView.findViewById(R.id.date_header_text_view);
                            final TextView mTimeHeaderTextView = (TextView) mTextView.findViewById(R.id.time_header_text_view);

                            // fromCal holds the instant being built by the two pickers and starts
                            // at the current time; tempFromCal and tempToCal are scratch calendars
                            // set from the maximum and minimum for the range checks. All three
                            // live as long as the field's listeners, so a later pick starts from
                            // the earlier one.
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
                                // Bounds in the schema are parsed with the same pattern the field
                                // stores, so min and max must be written in that form.
                                maximumTime = DateUtils.getTime(maximumDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
                            }


                            if(minimumDate!=null){
                                minimumTime = DateUtils.getTime(minimumDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
                            }

                            // isTimeRequired defaults to true; false hides the time header and
                            // text, and a date pick alone then stores the value.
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

                            // The blood donor cap set just above also reaches the picker through
                            // setMaxDate, so days after the moment the form was built cannot be
                            // chosen there.
                            final Date finalMaximumDate = maximumTime;
                            final Date finalMinimumDate = minimumTime;
                            final TextView finalDateTextView = mDateTextView;
                            final TextView finalTimeTextView = mTimeTextView;
                            final boolean finalIsTimeRequired = isTimeRequired;
                            final int finalI = i;
                            // Tapping the date text opens a date picker starting at fromCal's
                            // date; the chosen day is limited in the picker and checked against
                            // the bounds again in the listener.
                            mDateTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DatePickerDialog datePickerDialog = new DatePickerDialog(DynamicFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            fromCal.set(Calendar.YEAR, year);
                                            fromCal.set(Calendar.MONTH, monthOfYear);
                                            fromCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                            // With no time chosen yet, the time of day is zeroed
                                            // so that the bound checks compare the chosen day at
                                            // midnight.
                                            if (finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() == 0) {
                                                fromCal.set(Calendar.HOUR_OF_DAY, 0);
                                                fromCal.set(Calendar.MINUTE, 0);
                                                fromCal.set(Calendar.SECOND, 0);
                                            }

                                            boolean isSelectedMatchingAnyPresets = false;

                                            // When both bounds exist, tempFromCal takes the
                                            // maximum and tempToCal the minimum.
                                            if(finalMaximumDate!=null&&finalMinimumDate!=null) {
                                                tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                tempToCal.setTimeInMillis(finalMinimumDate.getTime());

                                                if (finalTimeTextView.getText().toString() != null && finalTimeTextView.getText().toString().length() != 0) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());
                                                } else {
                                                    // Without a picked time the bounds are loosened to
                                                    // whole days: the minimum is moved to midnight of
                                                    // its day and the maximum's clock fields are
                                                    // overwritten, so a day equal to the maximum's day
                                                    // still passes.
                                                    tempToCal.set(Calendar.HOUR_OF_DAY, 0);
                                                    tempToCal.set(Calendar.MINUTE, 0);
                                                    tempToCal.set(Calendar.SECOND, 0);
                                                    tempFromCal.set(Calendar.HOUR_OF_DAY, 24);
                                                    tempFromCal.set(Calendar.MINUTE, 59);
                                                    tempFromCal.set(Calendar.SECOND, 59);
                                                }

                                                // Both ends are inclusive for a date pick. Example:
                                                // minimum on the 5th at 10:00 and no time chosen
                                                // yet; picking the 5th gives midnight of the 5th,
                                                // which equals the loosened minimum and passes.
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
                                                // With neither bound the chosen day is always
                                                // accepted.
                                                isSelectedMatchingAnyPresets = true;
                                            }

                                            if (isSelectedMatchingAnyPresets) {
                                                // The date text changes even when the value is not
                                                // stored yet because a time is still needed.
                                                finalDateTextView.setText(DateUtils.getDate(fromCal.getTimeInMillis(), "MM/dd/yyyy"));
                                                if (finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() == 0) {
                                                    // Before a time is chosen, the instant takes the
                                                    // current hour and minute; the seconds stay at zero
                                                    // from the reset above.
                                                    fromCal.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                    fromCal.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
                                                }
                                                if(finalIsTimeRequired){
                                                    // When a time is required and none has been chosen,
                                                    // a toast asks for it and nothing is stored; picking
                                                    // the time afterwards stores the value.
                                                    if ( finalTimeTextView.getText().toString() == null || finalTimeTextView.getText().toString().length() <= 0) {
                                                        Utilities.showToast(DynamicFormActivity.this,"Please Select time, time is mandatory along with date");
                                                        return;
                                                    }
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    // Reached with a time already chosen, so fromCal
                                                    // carries that time together with the new day.
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                } else {
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    // Without the time requirement the value is stored
                                                    // right after the date pick, using the current hour
                                                    // and minute if no time was chosen.
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                }
                                            } else {
                                                try {
                                                    if (finalMaximumDate != null && finalMinimumDate != null) {
                                                        // Bounds in these messages are formatted as dd/MM/yy
                                                        // HH:mm and the field is named by its schema key.
                                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " between " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm") + " - " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));
                                                    } else if (finalMinimumDate != null) {
                                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " after " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm"));

                                                    } else if (finalMaximumDate != null) {
                                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " before " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));

                                                    } else {
                                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " valid " + schemakeysArray[finalI]);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH));

                                    // setMinDate and setMaxDate keep days outside the bounds from
                                    // being chosen in the picker; the listener's checks still run
                                    // on the chosen day.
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

                            mTimeTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The time picker starts at fromCal's hour and minute and uses
                                    // the 24-hour layout, while the shown text is formatted in
                                    // 12-hour form with seconds and an uppercase AM or PM marker.
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(DynamicFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            // A time is accepted only after a date; otherwise a
                                            // toast asks for the date first and nothing changes.
                                            if (finalDateTextView.getText().toString() != null && finalDateTextView.getText().toString().length() > 0) {
                                                // Only hour and minute change; the seconds and
                                                // milliseconds already in fromCal stay in the stored
                                                // value.
                                                fromCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                fromCal.set(Calendar.MINUTE, minute);

                                                boolean isSelectedMatchingAnyPresets = false;

                                                if (finalMaximumDate != null && finalMinimumDate != null) {
                                                    tempFromCal.setTimeInMillis(finalMaximumDate.getTime());
                                                    tempToCal.setTimeInMillis(finalMinimumDate.getTime());

                                                    // Unlike the date pick, both ends are exclusive
                                                    // here. Example: with a maximum of 18:00 on the
                                                    // chosen day, 17:59 passes and 18:00 is rejected.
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
                                                    finalTimeTextView.setText(DateUtils.getDate(fromCal.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
                                                    try {
                                                        isFormChanged = isFormChanged || !dataJSJsonObject.has(schemakeysArray[finalI]) || dataJSJsonObject.getString(schemakeysArray[finalI]) == null || !dataJSJsonObject.getString(schemakeysArray[finalI]).equalsIgnoreCase(DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        isFormChanged = false;
                                                    }
                                                    // The value is stored even when the date pick had
                                                    // already stored one, replacing it with the new
                                                    // time.
                                                    mObject.put(schemakeysArray[finalI], DateUtils.getDate(fromCal.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                                                } else {
                                                    try {
                                                        if (finalMaximumDate != null && finalMinimumDate != null) {
                                                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " between " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm") + " - " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));
                                                        } else if (finalMinimumDate != null) {
                                                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " after " + DateUtils.getDate(finalMinimumDate.getTime(), "dd/MM/yy HH:mm"));

                                                        } else if (finalMaximumDate != null) {
                                                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + schemakeysArray[finalI] + " before " + DateUtils.getDate(finalMaximumDate.getTime(), "dd/MM/yy HH:mm"));

                                                        } else {
                                                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " valid " + schemakeysArray[finalI]);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " Date first");
                                            }

                                        }
                                    }, fromCal.get(Calendar.HOUR_OF_DAY), fromCal.get(Calendar.MINUTE), true);
                                    timePickerDialog.show();
                                }
                            });

                            // A stored value fills both texts by reformatting it with DateUtils
                            // and goes into mObject directly; no listener runs, so isFormChanged
                            // is untouched and fromCal keeps the current time.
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
                            // A checkbox field is a single box, with the description as the header
                            // above it.
                            View checkBoxtView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_checkbox, null);

                            TextView mTextViewTv = (TextView) checkBoxtView.findViewById(R.id.header_text_view);
                            LinearLayout mValuesLayout = (LinearLayout) checkBoxtView.findViewById(R.id.buttons_layout);

                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mTextViewTv.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mTextViewTv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            PeltaliaCheckBox tempBtton = new PeltaliaCheckBox(this);
                            // The box's label comes from the property's key value; a checkbox
                            // field has no enum.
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

                                    // Ticking stores Boolean true and unticking stores null, so a
                                    // required checkbox passes the submit check only when ticked.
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

                            // A stored value ticks the box only when it parses as true;
                            // Boolean.parseBoolean accepts "true" in any case and reads anything
                            // else as false. Ticking fires the listener, so a stored true reaches
                            // mObject.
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
                            // A select field shows either a list of checkboxes, when multiple is
                            // true, or a single value chosen on a separate screen.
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

                            // The enum array is required: getJSONArray throws when it is absent,
                            // which sends the field to the loop's catch. Each entry needs key and
                            // value, and value is what gets stored.
                            final JSONArray enumJsonArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("enum");
                            if (enumJsonArray != null && enumJsonArray.length() > 0) {
                                ArrayList<com.peltalia.mycity.view.model.Enum> customViews = new ArrayList<>();
                                // The options are copied into Enum objects with key and value for
                                // the single-select screen; the multiple layout reads the JSON
                                // array directly.
                                for (int j = 0; j < enumJsonArray.length(); j++) {
                                    JSONObject questionArrayJsonObject = enumJsonArray.getJSONObject(j);
                                    String questionData = questionArrayJsonObject.getString("value");
                                    String keyData = questionArrayJsonObject.getString("key");
                                    com.peltalia.mycity.view.model.Enum customView = new com.peltalia.mycity.view.model.Enum();
                                    customView.setKey(keyData);
                                    customView.setValue(questionData);
                                    customViews.add(customView);
                                }

                                // getBoolean throws when multiple is absent, so a select must
                                // declare it.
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

                                                // The multiple select keeps an ArrayList of ticked
                                                // values in mObject and edits it in place; an
                                                // emptied list is replaced by null so that a
                                                // required multiple select with nothing ticked fails
                                                // the submit check.
                                                ArrayList<String> subEnum = (ArrayList<String>) mObject.get(schemakeysArray[finalI1]);
                                                if (subEnum == null || subEnum.size() == 0) {
                                                    subEnum = new ArrayList<String>();
                                                }

                                                try {
                                                    if (isChecked) {
                                                        // Ticking appends the value, so the list follows
                                                        // tick order rather than enum order. Example:
                                                        // ticking the third option and then the first gives
                                                        // [third, first].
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
                                        // its value occurs, quoted, in the array's JSON text.
                                        // setChecked(true) fires the listener, so prefilled values
                                        // reach mObject.
                                        if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]))) {
                                            JSONArray enums = dataJSJsonObject.getJSONArray(schemakeysArray[i]);
                                            if (enums != null) {
                                                if (enums.length() > 0) {
                                                    String contaiEnums = enums.toString();
                                                    if (contaiEnums.contains(JSONObject.quote(enumJsonArray.getJSONObject(j).getString("value")))) {
                                                        tempBtton.setChecked(true);
                                                    }
                                                }
                                            }
                                        }

                                        mValuesLayout.addView(tempBtton);
                                    }
                                } else {
                                    // The single select shows a placeholder built from
                                    // select_camelcase and the key until a value is picked.
                                    mSpinerLayout.setVisibility(View.VISIBLE);
                                    mValuesLayout.setVisibility(View.GONE);
                                    mSpinnerTv.setText(getString(R.string.select_camelcase) + " " + schemakeysArray[i]);

                                    final int finalI1 = i;
                                    final ArrayList<com.peltalia.mycity.view.model.Enum> finalCustomViews = customViews;
                                    mSpinerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The view and key are parked in fields because the
                                            // result arrives later in onActivityResult under
                                            // request code 200.
                                            spinnerTV = mSpinnerTv;
                                            spinner = schemakeysArray[finalI1];
                                            if (finalCustomViews != null && finalCustomViews.size() > 0) {
                                                Intent intent = new Intent(DynamicFormActivity.this, SelectDropdownSpinnerItemsActivity.class);
                                                intent.putExtra("item_position", 0);
                                                intent.putExtra("issueName", mSpinnerTv.getText().toString());
                                                intent.putExtra("SELECTED_TEXT", mSpinnerTv.getText().toString());

                                                // The options are sorted by value before they are
                                                // sent, and the sort changes the captured list in
                                                // place, so later opens see the sorted order.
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
                                                // The list travels to the picker as an intent extra,
                                                // and the picked Enum comes back under request code
                                                // 200 with result code 300.
                                                startActivityForResult(intent, 200);
                                            } else {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.no) + " " + schemakeysArray[finalI1] + " " + getString(R.string.found));
                                            }


                                        }
                                    });

                                    // A stored value is shown and kept as is; it is expected to be
                                    // an enum value, the form the picker result stores.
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
                            // A radio field builds one button per oneOf entry inside a RadioGroup,
                            // which keeps at most one button checked.
                            View radioView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_radio_buttons_group, null);

                            TextView mTextViewTv = (TextView) radioView.findViewById(R.id.header_text_view);
                            RadioGroup mRadioGroup = (RadioGroup) radioView.findViewById(R.id.buttons_layout);


                            if (schemaObject.getJSONObject(schemakeysArray[i]).getBoolean("required")) {

                                mTextViewTv.setText(schemaObject.getJSONObject(schemakeysArray[i]).getString("description") + " *");
                                mObject.put(schemakeysArray[i], null);
                            } else {
                                mTextViewTv.setText("" + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));
                            }

                            // oneOf entries need description for the label and value for what is
                            // stored; an absent oneOf throws into the loop's catch.
                            final JSONArray enumJsonArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("oneOf");
                            if (enumJsonArray != null && enumJsonArray.length() > 0) {
                                for (int j = 0; j < enumJsonArray.length(); j++) {
                                    RadioButton radioButton = new PeltaliaRadioButton(this);
                                    radioButton.setText(enumJsonArray.getJSONObject(j).getString("description"));
                                    radioButton.setTextColor(getResources().getColor(R.color.dynamic_forms_text_color));
                                    // Button ids are the entry indexes 0, 1, 2 and so on, unique
                                    // within this group.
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
                                            // Only the newly checked button writes; the button
                                            // losing its check does nothing, so mObject holds the
                                            // value of the last checked button.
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
                                    // The stored value is matched against each entry's value
                                    // without regard to case, and checking the match fires the
                                    // listener, which puts the entry's own value into mObject.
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
                            // A file field lets the user pick a file from the gallery or camera
                            // through the attachment popup, uploads it and stores the resulting
                            // URL; the preview container is shown once a URL is present.
                            View fileView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_file_upload, null);

                            final TextView mHeaderTextView = (TextView) fileView.findViewById(R.id.header_text_view);
                            final ImageView mFileUplodIV = (ImageView) fileView.findViewById(R.id.location_tv);
                            final ImageView mCloseButton = (ImageView) fileView.findViewById(R.id.close_image);
                            final TextView mSelectFileButton = (TextView) fileView.findViewById(R.id.select_resource);
                            final RelativeLayout mFileChooseRLayout = (RelativeLayout) fileView.findViewById(R.id.media_layout);

                            mSelectFileButton.setText("Select " + schemaObject.getJSONObject(schemakeysArray[i]).getString("description"));

                            final int finalMaxFileSiz;
                            JSONObject fileProperty = schemaObject.getJSONObject(schemakeysArray[i]);
                            // Size limit in megabytes, 10 when the schema gives no maxFileSize;
                            // the header shows it next to the description.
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
                            // The close icon asks for confirmation, then clears the value and
                            // hides the preview.
                            mCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        DialogHelper.showDialog(
                                                DynamicFormActivity.this,
                                                DynamicFormActivity.this.getString(R.string.delete_attachment),
                                                DynamicFormActivity.this.getString(R.string.delete_attachment_msg_modue) + " " + schemaObject.getJSONObject(schemakeysArray[finalI1]).getString("description") + "?", new DialogListener(0) {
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
                                                        // With the value null again, a required file field
                                                        // fails the submit check until a new file is
                                                        // uploaded.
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
                                    // Parking this field's views, key and size limit in activity
                                    // fields is what routes the later upload result to this field;
                                    // tapping another file field's Select overwrites them.
                                    fileUploadTv = mFileUplodIV;
                                    mediaLayout = mFileChooseRLayout;
                                    fileUpload = schemakeysArray[finalI1];
                                    DynamicFormActivity.this.maxFileSize = finalMaxFileSiz;

                                    // Both permissions are checked on each tap. When either is not
                                    // yet granted its check requests it and the popup is not
                                    // shown; the user taps again once the grants have come back
                                    // through onRequestPermissionsResult.
                                    checkCameraPermission();
                                    checkStoragePermission();
                                    // The size limit is passed as the int argument of
                                    // showAttachmentView.
                                    if (showGallery && showCamera) {
                                        showAttachmentView(view, finalMaxFileSiz);
                                    } else if (!showGallery) {
                                        checkStoragePermission();
                                    } else if (!showCamera) {
                                        checkCameraPermission();
                                    }
                                }

                            });


                            // A stored URL is loaded into the preview with Glide, showing the
                            // placeholder while loading and on error, and is kept as the field's
                            // value.
                            if (dataJSJsonObject != null && (dataJSJsonObject.has(schemakeysArray[i]) && dataJSJsonObject.getString(schemakeysArray[i]) != null)) {
                                mFileChooseRLayout.setVisibility(View.VISIBLE);
                                Glide.with(DynamicFormActivity.this)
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
                            mLocationTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Parked so that the result under request code 12001 writes
                                    // the address into this view and the coordinates under this
                                    // key.
                                    location = schemakeysArray[finalI];
                                    locationTv = mLocationTv;
                                    Intent mapIntent = new Intent(DynamicFormActivity.this, PinLocationAppActivity.class);
                                    startActivityForResult(mapIntent, 12001);
                                    overridePendingTransition(0, 0);

                                }
                            });


                            // The stored text is shown as is; for content saved by this screen
                            // that is the coordinate string, since the address is only displayed,
                            // not stored.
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

                            // A dropdown field is a chain of dependent levels: a level after the
                            // first can be opened only once the level before it has a value, and
                            // that value is passed to the selection screen. The whole chain is
                            // sent as one object.
                            final View mDependentDropdowns = LayoutInflater.from(this).inflate(R.layout.dynamic_form_dependent_dropdowns_layout, null);

                            final LinearLayout mDynamicLayoutLL = (LinearLayout) mDependentDropdowns.findViewById(R.id.dynamicLayoutLLID);
                            // The mObject entry stays null; at submit the group's object is built
                            // from dropdownsList instead.
                            mObject.put(schemakeysArray[i], null);


                            final int finalI1 = i;
                            // defaultDropdown lists the levels in order; each entry's key becomes
                            // the level's pivot key and header, and its description becomes the
                            // level's name and placeholder text.
                            JSONArray pivotArray = schemaObject.getJSONObject(schemakeysArray[i]).getJSONArray("defaultDropdown");
                            List<DropDownEntity> dropdowns = new ArrayList<>();
                            JSONObject tempJSONOBect = null;

                            // True when the stored content has an entry for this dropdown; that
                            // entry must be an object, or getJSONObject throws into the loop's
                            // catch.
                            boolean isRequired = dataJSJsonObject != null && dataJSJsonObject.has(schemakeysArray[i]);

                            if (isRequired) {
                                if (dataJSJsonObject.getJSONObject(schemakeysArray[i]) != null) {
                                    tempJSONOBect = dataJSJsonObject.getJSONObject(schemakeysArray[i]);
                                }
                            }

                            for (int j = 0; j < pivotArray.length(); j++) {
                                final JSONArray selectionItems = pivotArray;
                                final DropDownEntity dropdown = new DropDownEntity();
                                // Each entity records its position, its name (the description) and
                                // its pivot key; its value stays empty until prefilled or picked.
                                dropdown.setIndex(j);
                                dropdown.setKey(selectionItems.getJSONObject(j).optString("description"));
                                dropdown.setPivotKey(selectionItems.getJSONObject(j).optString("key"));
                                final View mDependentView = LayoutInflater.from(this).inflate(R.layout.dynamic_form_dependent_dropdowns_item_layout, null);

                                final TextView mHeaderTextView = (TextView) mDependentView.findViewById(R.id.titleTVID);
                                final TextView mLocationTv = (TextView) mDependentView.findViewById(R.id.valueTVID);

                                // The header shows the level's key with an asterisk, and the value
                                // text starts as the description, the same placeholder the reset
                                // restores.
                                mHeaderTextView.setText("" + selectionItems.getJSONObject(j).optString("key") + " *");
                                mLocationTv.setText("" + selectionItems.getJSONObject(j).optString("description"));
                                mDynamicLayoutLL.addView(mDependentView);

                                // A level is prefilled when the stored object has a non-empty
                                // value under the level's key. Example: stored {"State":"A"} with
                                // levels State and District prefills State with A and leaves
                                // District showing its placeholder.
                                if (tempJSONOBect != null && (tempJSONOBect.has(selectionItems.getJSONObject(j).optString("key"))) && (!TextUtils.isEmpty(tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key"))))) {
                                    mLocationTv.setText("" + tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key")));
                                    dropdown.setValue(tempJSONOBect.optString(selectionItems.getJSONObject(j).optString("key")));
                                    // Registering the view under the description lets a later
                                    // result for this level find it.
                                    dropdownMap.put(selectionItems.getJSONObject(j).optString("description"), mLocationTv);
                                }

                                final int finalJ1 = j;
                                final int finalI2 = finalI1;
                                mLocationTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Re-registering on each click gives the level a view
                                            // entry before its picker result arrives, even when it
                                            // was not prefilled.
                                            dropdownMap.remove(selectionItems.getJSONObject(finalJ1).optString("description"));
                                            selectedKey = schemakeysArray[finalI2];
                                            dropdownMap.put(selectionItems.getJSONObject(finalJ1).optString("description"), mLocationTv);
                                            dropDownIndex = finalJ1;
                                            selectionItemsArrays = selectionItems;
                                            // The first level opens with an empty CURRENT_VALUE,
                                            // since nothing comes before it.
                                            if (finalJ1 == 0) {
                                                Intent mapIntent = new Intent(DynamicFormActivity.this, DropDownSelectionActivity.class);
                                                mapIntent.putExtra("CURRENT_VALUE", "");
                                                mapIntent.putExtra("DROPDOWN_KEY", schemakeysArray[finalI2]);
                                                mapIntent.putExtra("DROPDOWN_PIVOT_KEY", selectionItems.getJSONObject(finalJ1).optString("key"));
                                                mapIntent.putExtra("DROPDOWN_ITEM_KEY", selectionItems.getJSONObject(finalJ1).optString("description"));
                                                // The property's enum is passed to the selection
                                                // screen as JSON text; optString gives an empty
                                                // string when it is absent.
                                                mapIntent.putExtra("DATA", schemaObject.getJSONObject(schemakeysArray[finalI2]).optString("enum"));
                                                mapIntent.putExtra("SELECTED_TEX", mLocationTv.getText().toString());
                                                startActivityForResult(mapIntent, DEPENDENT_DROPDOWN_CODE);
                                            } else {
                                                // For a later level, the value of the level before
                                                // it, read at list position j - 1, must be non-empty
                                                // and is passed as CURRENT_VALUE. Example: clicking
                                                // District (index 1) while State is empty shows a
                                                // toast naming State instead of opening the picker.
                                                List<DropDownEntity> dropDownEntities = dropdownsList.get(schemakeysArray[finalI2]);
                                                for (int k = 0; k < dropDownEntities.size(); k++) {
                                                    if (dropDownEntities.get(k).getIndex() == finalJ1) {
                                                        if (!TextUtils.isEmpty(dropDownEntities.get(finalJ1 - 1).getValue())) {
                                                            Intent mapIntent = new Intent(DynamicFormActivity.this, DropDownSelectionActivity.class);
                                                            mapIntent.putExtra("CURRENT_VALUE", dropDownEntities.get(finalJ1 - 1).getValue());
                                                            mapIntent.putExtra("DROPDOWN_KEY", schemakeysArray[finalI2]);
                                                            mapIntent.putExtra("DROPDOWN_PIVOT_KEY", selectionItems.getJSONObject(finalJ1).optString("key"));
                                                            mapIntent.putExtra("DROPDOWN_ITEM_KEY", selectionItems.getJSONObject(finalJ1).optString("description"));
                                                            mapIntent.putExtra("DATA", schemaObject.getJSONObject(schemakeysArray[finalI2]).optString("enum"));
                                                            mapIntent.putExtra("SELECTED_TEX", mLocationTv.getText().toString());
                                                            startActivityForResult(mapIntent, DEPENDENT_DROPDOWN_CODE);
                                                        } else {
                                                            Utilities.showToast(DynamicFormActivity.this, "Please select " + dropDownEntities.get(finalJ1 - 1).getKey());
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
                            // The group's levels are registered under the schema key, which is
                            // what the submit handler and the result handler look up.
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
                    // A key whose order is absent or unreadable gets -1 here, which cannot equal
                    // the counter, so the counter stays and the scan moves on to the next key.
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
	 * Reads the schema array, the dependent sections and any content being edited from the
	 * launching intent. It must run after onCreate has created mSubmitToServerObject and the
	 * sections list, which it fills.
	 */
	private void getIntentData() {
		// The schemaObjectList extra only gates the read; the schema text itself comes from
		// schemajson. If parsing fails, the array stays null, the dependent sections are not read,
		// and initViews closes the screen with a toast.
		if (getIntent() != null && getIntent().hasExtra("schemaObjectList")) {
			try {
				getSchemaJsonArray = new JSONArray(getIntent().getStringExtra("schemajson"));
				if (getIntent().hasExtra("dependantform")) {
					// The cast expects the extra to be a list of DashboardSectionsResponse.
					dashbpoardsectionwithoutcategory.addAll((ArrayList<DashboardSectionsResponse>) getIntent().getSerializableExtra("dependantform"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (getIntent() != null && getIntent().hasExtra("cmscontent")) {
			try {
				// cmscontent is JSON with a data object, which becomes the prefill and later the
				// payload, and an id, which switches the screen to update mode.
				dataJSJsonObject = new JSONObject(getIntent().getStringExtra("cmscontent")).getJSONObject("data");
				mSubmitToServerObject.setId(new JSONObject(getIntent().getStringExtra("cmscontent")).getString("id"));
			} catch (Exception e) {
				// When either read fails the prefill falls back to an empty object. If data was
				// read but id was absent, the prefill is dropped too, so the form opens empty and
				// in create mode.
				dataJSJsonObject = new JSONObject();
				e.printStackTrace();
			}

		} else {
			// Without cmscontent the form starts empty, and dataJSJsonObject is still non-null for
			// the change checks in the listeners.
			dataJSJsonObject = new JSONObject();
		}
	}

	/**
	 * Returns the object's property names as an array, in the order its key iterator gives them.
	 */
	private String[] getkeys(JSONObject object) {
		Iterator<String> iteratorobj = object.keys();
		String keysArray=null;
		List<String> newList = new ArrayList<String>();

		// The comparator treats all keys as equal, so the keys keep their original order
		Collections.sort(newList,new Comparator<String>() {
			@Override
			public int compare(String first_string, String second_string) {
				return 0;
			}
		});

		while (iteratorobj.hasNext()) {
			keysArray = iteratorobj.next();
			newList.add(keysArray);
		}


		String[] keysArraystr = newList.toArray(new String[newList.size()]);
		keysArraystr.toString();
		return keysArraystr;
	}

	/**
	 * Binds the screen's views and buttons, then loads the schema and builds the form. It reads
	 * mSubmitToServerObject's id, so getIntentData must have run first.
	 */
	private void initViews() {
		viewProductLayout = (LinearLayout) findViewById(R.id.customOptionLL);
		mTitleTV = (TextView) findViewById(R.id.title);
		main_LL_chat_layout = (LinearLayout) findViewById(R.id.main_layout);
		mSubmitButton=(TextView)findViewById(R.id.proceed_button);
		mNextButton=(TextView)findViewById(R.id.next_button);
		try{
			// An id from the loaded content turns the submit button into Update.
			if(mSubmitToServerObject.getId()!=null&&mSubmitToServerObject.getId().length()>0){

				mSubmitButton.setText(getString(R.string.update));
			}else{
				mSubmitButton.setText(getString(R.string.submit));
			}
		}catch (Exception e){
			e.printStackTrace();
			mSubmitButton.setText(getString(R.string.submit));
		}

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Next opens the dependent form grid with the id from the last save and the
				// dependent sections; whatever that screen returns, request code 1 makes this
				// screen finish with RESULT_OK.
				Intent mIntent=new Intent(DynamicFormActivity.this,DynamicDependantFormGridActivity.class);
				mIntent.putExtra("cmscontentid",cmsContentid);
				try {
					mIntent.putExtra("title",dataObject.getString("moduleType"));
				}catch (Exception e){
					e.printStackTrace();
				}
				mIntent.putExtra("DashboardSectionsResponse",dashbpoardsectionwithoutcategory);
				startActivityForResult(mIntent,1);
				overridePendingTransition(0, 0);
			}
		});

		// Next starts disabled and is enabled only by a successful save, so the grid cannot be
		// opened before the record exists.
		if(dashbpoardsectionwithoutcategory!=null&&dashbpoardsectionwithoutcategory.size()>0){
			mNextButton.setVisibility(View.VISIBLE);
			mNextButton.setEnabled(false);
		}else{
			mNextButton.setVisibility(View.GONE);
		}



		// Submit checks fields in build order and stops at the first problem, showing one toast
		// for it. Valid values are written into dataJSJsonObject as it goes, so earlier fields are
		// updated there even when a later one fails.
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean showErrormessage = false;
				// With no entries in mObject, for example when no field was built, tapping Submit
				// does nothing.
				if (mObject != null && mObject.size() > 0) {
					for (int i = 0; i < mKeysOrder.size(); i++) {
						String key = mKeysOrder.get(i);
						try {
							// A field is missing when its value is null or has an empty text form
							// and the schema marks it required. getBoolean throws when required is
							// absent, which sends the key to the catch below.
							if ((mObject.get(key) == null || mObject.get(key).toString().length() == 0) &&
									(schemaObject != null && schemaObject.getJSONObject(key) != null && schemaObject.getJSONObject(key).getBoolean("required"))) {
								showErrormessage = true;
								// Picker-style types get a please_select message and typed fields
								// a please_enter message, both naming the schema key.
								if (schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("select") ||
										schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("checkbox")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("radio")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("location")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("file")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("map")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("date")) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + key);
									break;
								} else {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter) + " " + key);
									break;
								}
							} else {
								// minLength is compared with the value's text length. An optional
								// field that fails still shows the toast, is sent as an empty
								// string and does not block; a required one blocks. Example:
								// minLength 3, optional, value "ab": toast shown, "" sent, loop
								// continues. When the optional value is null, toString throws and
								// the catch below also sends "".
								if (schemaObject.getJSONObject(key).has("minLength") && mObject.get(key).toString().length() < schemaObject.getJSONObject(key).optInt("minLength")) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter_minimum) + " " + schemaObject.getJSONObject(key).optInt("minLength") + " characters for " + key);
									// Optional fields that fail validation are sent empty instead of blocking the submit
									if (!schemaObject.getJSONObject(key).getBoolean("required")) {
										dataJSJsonObject.put(key, "");
										continue;
									}
									showErrormessage = true;
									break;
								} else if (schemaObject.getJSONObject(key).has("pattern") && !Pattern.matches(schemaObject.getJSONObject(key).optString("pattern"), mObject.get(key).toString())) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter_valid) + " " + key);
									if (!schemaObject.getJSONObject(key).getBoolean("required")) {
										dataJSJsonObject.put(key, "");
										continue;
									}
									showErrormessage = true;
									break;
								} else {

									try {
										// A multiple select's list is copied into a JSONArray so
										// the payload holds an array rather than the list's text.
										if (mObject.get(key) instanceof ArrayList) {
											JSONArray multiSelectArray = new JSONArray();
											for (int j = 0; j < ((ArrayList) mObject.get(key)).size(); j++) {
												multiSelectArray.put(((ArrayList) mObject.get(key)).get(j));
											}
											dataJSJsonObject.put(key, multiSelectArray);
										} else {
											// Other values are put as they are. For an optional
											// field whose value is null and that has neither
											// minLength nor pattern, putting null removes the key
											// from dataJSJsonObject, as org.json does, so the
											// field is left out of the payload.
											dataJSJsonObject.put(key, mObject.get(key));
										}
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
						} catch (Exception e) {
							e.printStackTrace();
							// An exception while checking a key, such as an absent required flag
							// or a null value reaching toString, sends that key as an empty string
							// and moves on without blocking the submit.
							try {
								dataJSJsonObject.put(key, "");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}


					// Dependent dropdowns are checked only when no field failed; each level of
					// each group needs a value.
					if (!showErrormessage && !dropdownsList.isEmpty()) {
						Iterator it = dropdownsList.entrySet().iterator();
						dropdowns:
						while (it.hasNext()) {
							Map.Entry pair = (Map.Entry) it.next();
							String key = (String) pair.getKey();
							List<DropDownEntity> value = (List<DropDownEntity>) pair.getValue();
							JSONObject jsonObject = new JSONObject();
							for (DropDownEntity dropDownEntity : value) {
								if (TextUtils.isEmpty(dropDownEntity.getValue())) {
									showErrormessage = true;
									// The toast uses the level's name, its description. Leaving
									// the labelled loop stops checking the remaining groups.
									Utilities.showToast(DynamicFormActivity.this, "Please " + dropDownEntity.getKey());
									break dropdowns;
								}
								try {
									// Each group becomes an object keyed by pivot key. Example:
									// levels State and District with values A and B give
									// {"State":"A","District":"B"} under the dropdown's schema
									// key.
									jsonObject.put(dropDownEntity.getPivotKey(), dropDownEntity.getValue());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							try {
								dataJSJsonObject.put(key, jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					if (!showErrormessage) {

						try {
							// Module fields come from the first schema element and the user id
							// from stored preferences. If moduleId is absent, the fields after it
							// are not set; the dialog opens only when moduleType can be read.
							mSubmitToServerObject.setModuleId(dataObject.getString("moduleId"));
							mSubmitToServerObject.setModuleType(dataObject.getString("moduleType"));
							mSubmitToServerObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
							mSubmitToServerObject.setTenantId("city.example");
							mSubmitToServerObject.setContentType("Mobile & Web");
						} catch (Exception e) {
							e.printStackTrace();
						}


						try {
							// The dialog receives the same dataJSJsonObject the checks just
							// filled; cancelling it leaves those written values in place.
							showLogoutDialog(DynamicFormActivity.this, dataObject.getString("moduleType"),dataJSJsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		try {
			if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
				// Only the first element of the schema array is used; its format.schema object
				// defines the fields.
				this.dataObject = getSchemaJsonArray.getJSONObject(0);
				schemaFormatObject = dataObject.getJSONObject("format");
				this.schemaObject = schemaFormatObject.getJSONObject("schema");
				if (this.schemaObject != null) {
					// The form is built only when the schema yields at least one key.
					schemakeysArray = getkeys(this.schemaObject);
				}
				if (dataObject != null && dataObject.has("moduleType")) {

					mTitleTV.setText(dataObject.getString("moduleType").toUpperCase());
				}


				if (schemakeysArray != null && schemakeysArray.length > 0) {
					// Views already in the container are removed before the fields are added.
					viewProductLayout.removeAllViews();
					createDynamicForm();
				}
			} else {
				// A null or empty schema array closes the screen at once with a toast.
				Utilities.showToast(DynamicFormActivity.this,getString(R.string.schema_not_defined_for_this_module));
				finish();
			}
		} catch (Exception e) {
			// An absent format or schema object lands here and leaves an empty form on screen.
			e.printStackTrace();
		}
	}


    /**
     * Uploads a picked file for the file field parked by its Select button after a size and
     * connectivity check, and on success shows it in that field's preview and stores its URL as
     * the field's value.
     */
    private void sendImageAttachment(File filePhoto) {
        // file_size is whole megabytes, rounded down by integer division, so the limit is checked
        // against the exact byte count instead.
        int file_size = Integer.parseInt(String.valueOf(filePhoto.length() / (1024 * 1024)));

        // The limit is compared in bytes. Example: maxFileSize 10 allows up to 10,485,760 bytes,
        // so an 11,000,000-byte file is rejected with a toast naming the field key and the limit.
        if (filePhoto.length() <= maxFileSize * 1024L * 1024L) {
            // Offline, a toast is shown and nothing is uploaded.
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this,getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

                FileUploader fileUploader = new FileUploader(DynamicFormActivity.this);
                // The upload is authorized with the stored token as a bearer header; the progress
                // dialog stays until one of the callbacks dismisses it.
                fileUploader.upload(filePhoto.getPath(), "https://files.example/", "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {
                    @Override
                    public void onSuccess(UploadResult result) {
                        try {
                            // The preview target and key are read from the parked fields when the
                            // callback runs, so they belong to whichever file field's Select was
                            // tapped last.
                            mediaLayout.setVisibility(View.VISIBLE);
                            Glide.with(DynamicFormActivity.this).load(ServerSettings.url("https://files.example/afs/1.0.0" + result.getUrl())).apply(new RequestOptions().error(R.mipmap.image_place_holder).placeholder(R.mipmap.image_place_holder).centerCrop().dontAnimate()).into(fileUploadTv);
                            try {
                                // An unchanged URL leaves the flag as earlier edits set it. If the
                                // read throws, the field counts as unchanged.
                                if (dataJSJsonObject.has(fileUpload) && (dataJSJsonObject.getString(fileUpload) != null) && dataJSJsonObject.getString(fileUpload).equalsIgnoreCase(ServerSettings.url("https://files.example/afs/1.0.0" + result.getUrl()))) {
                                    // an unchanged value leaves isFormChanged as it is
                                } else {
                                    isFormChanged= true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFormChanged = false;
                            }
                            // The full URL becomes the field's value; it is sent as is and loaded
                            // by Glide when the content is edited again.
                            mObject.put(fileUpload, ServerSettings.url("https://files.example/afs/1.0.0" + result.getUrl()));
                        } catch (Exception e) {
                            Logger.error("BaseActivity", e.getLocalizedMessage());
                        }
                        // The dialog is dismissed even when showing the preview throws, since that
                        // catch only logs.
                        ProgressDialogUtils.dismissDialog();
                    }
                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the dialog closes, the error message is shown and the field
                        // keeps its previous value.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(DynamicFormActivity.this,errorMessage);
                    }
                });
            } else {
                Utilities.showToast(this,getString(R.string.please_check_internet_connection));
            }
        } else {
            Utilities.showToast(this,getString(R.string.please_select) + " " + fileUpload + " less than " + maxFileSize + " MB size");
        }
    }

    /**
     * Hides the keyboard, then opens the attachment popup anchored to the main layout with fixed
     * flag arguments; the int it receives is forwarded as the popup's request code, and the file
     * field's Select passes its size limit there.
     */
    private void showAttachmentView(View view, int requestCode) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        getPeltaliaAattachmentView((BaseAppActivity) this,"city.example").showAttachmentPopup(main_LL_chat_layout, this, this, true, true, false, false, false, requestCode);
    }

    /**
     * Requests the camera permission under code 3 when it is not granted, with the answer arriving
     * in onRequestPermissionsResult; when already granted, showCamera is set at once.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            this.showCamera = true;
        }
    }

    /**
     * Both write and read storage permissions must be granted for showGallery to be set; otherwise
     * both are requested together under code 4.
     */
    public void checkStoragePermission() {

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.showGallery = true;

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    /**
     * Replaces the stored content with an empty object. Afterwards the change checks compare
     * against nothing, so an entry counts as a change, and the next submit builds the payload
     * without the keys loaded from the content.
     */
    public void clearDatajsonobject(){
        dataJSJsonObject=new JSONObject();
    }
    /**
     * Handles picker and child screen results. The attachment view sees each result first and
     * turns gallery and camera picks into uploads; the switch then routes the other request codes,
     * using the key and view parked before each picker opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getPeltaliaAattachmentView((BaseAppActivity) this,"city.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
            public void onError(@org.jetbrains.annotations.Nullable String s) {

            }

            @Override
            public void onVideo(@org.jetbrains.annotations.Nullable File s, @org.jetbrains.annotations.Nullable Bitmap videoBitmap) {

            }

            @Override
            public void onAudio(@org.jetbrains.annotations.Nullable Intent data) {

            }

            @Override
            public void onGallery(@org.jetbrains.annotations.Nullable File s) {
                sendImageAttachment(s);
            }

            @Override
            public void onCamera(@org.jetbrains.annotations.Nullable File s) {
                sendImageAttachment(s);
            }
        });

        switch (requestCode) {
            // Returning from the dependent form grid ends this screen with RESULT_OK regardless of
            // the grid's own result.
            case 1:
                setResult(RESULT_OK);
                finish();
                break;
            // The location pin result is used only with RESULT_OK.
            case 12001:
                if (resultCode == RESULT_OK) {
                    // A latitude or longitude of exactly zero, which is also the default when the
                    // extra is absent, is treated as no location.
                    if (data.getDoubleExtra("pin_latuitude", 0) != 0 && data.getDoubleExtra("pin_longitude", 0) != 0) {
                        // Utilities.getAddressString turns the point into text for display; a null
                        // or empty address falls back to a toast naming the module, and the point
                        // is still stored.
                        String address = Utilities.getAddressString(this, data.getDoubleExtra("pin_latuitude", 0), data.getDoubleExtra("pin_longitude", 0));
                        if (address != null && address.length() > 0) {
                            // The address is only shown; the value stored is the coordinate pair.
                            locationTv.setText(address);
                        } else {
                            try {
                                Utilities.showToast(this,"Captured current location. Unable to get address details from location, but you can continue with submitting " + this.dataObject.getString("moduleType"));
                            } catch (Exception e) {
                                Utilities.showToast(this,"Captured current location. Unable to get address details from location, but you can continue with submitting form");
                            }
                        }
                        try {
                            if (dataJSJsonObject.has(location) && (dataJSJsonObject.getString(location) != null) && dataJSJsonObject.getString(location).equalsIgnoreCase(data.getDoubleExtra("pin_latuitude", 0) + "," + data.getDoubleExtra("pin_longitude", 0))) {
                                // an unchanged value leaves isFormChanged as it is
                            } else {
                                isFormChanged= true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFormChanged = false;
                        }
                        // The doubles are joined with a comma by string concatenation. Example:
                        // 12.5 and 77.25 give "12.5,77.25", the same text the change check above
                        // compares.
                        mObject.put(location, data.getDoubleExtra("pin_latuitude", 0) + "," + data.getDoubleExtra("pin_longitude", 0));
                    } else {
                        Utilities.showToast(this,"Unable to capture current location");
                    }
                }
                break;
            case 200:
                // The single-select screen answers with result code 300 and the chosen Enum under
                // item; other result codes leave the field as it was.
                if (resultCode == 300) {
                    com.peltalia.mycity.view.model.Enum enumObject = (com.peltalia.mycity.view.model.Enum) data.getSerializableExtra("item");
                    if (enumObject != null) {
                        // The picked value is shown in the select that opened the picker, reached
                        // through the parked spinnerTV.
                        spinnerTV.setText(enumObject.getValue());
                        try {
                            if (dataJSJsonObject.has(spinner) && (dataJSJsonObject.getString(spinner) != null) && dataJSJsonObject.getString(spinner).equalsIgnoreCase(enumObject.getValue())) {
                                // an unchanged value leaves isFormChanged as it is
                            } else {
                                isFormChanged= true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFormChanged = false;
                        }
                        // The Enum's value, not its key, is stored, matching what the prefill
                        // expects.
                        mObject.put(spinner, enumObject.getValue());

                        try {
                            String moduleName=dataObject.getString("moduleType").toUpperCase();
                            if(moduleName!=null && moduleName.equalsIgnoreCase("Blood Donor Registration")){
                                // In the blood donor module, District set to Other shows the Other
                                // District field; a pick from any select in this module that is
                                // not District set to Other hides it. The hidden field's value
                                // stays in mObject.
                                if(spinner.equalsIgnoreCase("District") &&enumObject.getValue().equalsIgnoreCase("Other")){
                                    if(bloodDonorOtherDistrictDividerView==null)
                                        return;
                                    bloodDonorOtherDistrictDividerView.setVisibility(View.VISIBLE);
                                     bloodDonorOtherDistrictView.setVisibility(View.VISIBLE);
                                }else{
                                  if(bloodDonorOtherDistrictDividerView==null)
                                        return;
                                    bloodDonorOtherDistrictDividerView.setVisibility(View.GONE);
                                    bloodDonorOtherDistrictView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case DEPENDENT_DROPDOWN_CODE :
                    // Dependent dropdown results are used whenever data is present; the result
                    // code is not checked.
                    if(data!=null){

                        TextView currentSelectedTextView=dropdownMap.get(data.getStringExtra("DROPDOWN_ITEM_KEY"));
                        // No view registered for the returned level, or a value equal to the one
                        // shown, ends the handling, so picking the same value again does not reset
                        // the levels after it.
                        if(currentSelectedTextView==null ||currentSelectedTextView.getText().toString().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_VALUE")))
                            return;
                        currentSelectedTextView.setText(data.getStringExtra("DROPDOWN_ITEM_VALUE"));
                        List<DropDownEntity> dropDownEntities=this.dropdownsList.get(data.getStringExtra("DROPDOWN_KEY"));
                        // The entity whose name equals the returned level name gets the new value
                        // and pivot key.
                        for(int index=0;index<dropDownEntities.size();++index){
                            DropDownEntity entity=dropDownEntities.get(index);
                            if(entity.getKey().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_KEY"))){
                                entity.setValue(data.getStringExtra("DROPDOWN_ITEM_VALUE"));
                                entity.setPivotKey(data.getStringExtra("DROPDOWN_PIVOT_KEY"));
                                dropDownEntities.set(index,entity);
                                break;
                            }
                        }
                        // Reset every dropdown that follows the changed one
                        for(int index=dropDownIndex+1;index<selectionItemsArrays.length();++index){
                            try {
                                // Each later level's text goes back to its placeholder and its
                                // value is emptied, so the submit check asks for it again.
                                // Example: with State, District and Town, a new State resets
                                // District and Town. A later level with no registered view throws
                                // here and is skipped; such a level was neither clicked nor
                                // prefilled and holds no value.
                                String key = this.selectionItemsArrays.getJSONObject(index).optString("description");
                                TextView textView = dropdownMap.get(key);
                                textView.setText(this.selectionItemsArrays.getJSONObject(index).optString("description"));
                                // The levels reset are those of the group clicked last, which is
                                // the group this result belongs to.
                                List<DropDownEntity> entities = dropdownsList.get(selectedKey);
                                if (entities != null && entities.size() > 0) {
                                    if (index >= 0 && index < entities.size()) {
                                        DropDownEntity dropDownEntity = entities.get(index);
                                        dropDownEntity.setValue("");
                                        entities.set(index, dropDownEntity);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        // Sorting by index keeps list position equal to level index, which the
                        // click handler relies on when it reads the previous level at position j -
                        // 1.
                        Collections.sort(dropDownEntities, new Comparator<DropDownEntity>() {
                            @Override
                            public int compare(DropDownEntity dropDownEntity, DropDownEntity dropDownEntity1) {
                                return dropDownEntity.getIndex()- dropDownEntity1.getIndex();
                            }
                        });
                        dropdownsList.remove(data.getStringExtra("DROPDOWN_KEY"));
                        dropdownsList.put(data.getStringExtra("DROPDOWN_KEY"),dropDownEntities);
                    }
                    break;
        }
    }

    /**
     * Leaves at once when nothing has changed since the last load or save; otherwise asks whether
     * to discard.
     */
    @Override
    public void onBackPressed() {
        if(!isFormChanged){
            setResult(resultCode==RESULT_OK?RESULT_OK:RESULT_CANCELED);
            finish();
        } else {
            showDiscardDialogue();
        }
    }

    /**
     * Builds the screen. The collections and request object are created before getIntentData,
     * which fills them, and initViews runs last because it reads the request id and the dependent
     * sections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        mObject = new HashMap<>();
        mKeysOrder =new ArrayList<>();
        mSubmitToServerObject = new CMSContentRequest();

        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();

    }



    /**
     * Callback received when a permissions request has been completed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Permission answers only set the flags; the attachment popup is not opened here, so the
        // user taps Select again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                // camera permission request
                case 3: {
                    // An empty result array means the request was interrupted; nothing changes.
                    if (grantResults.length <= 0) {
                        return;
                    }
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        // Permission is granted
                        showCamera = true;
                    } else {
                        // With the camera denied and no rationale to show, a toast reports the
                        // denial and showCamera stays false.
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRationale) {
                            // user also CHECKED "never ask again"
                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.permission_camera_denied));
                        } else {
                            // user did NOT check "never ask again"
                            // this is a good place to explain the user
                            // why you need the permission and ask if he want
                            // to accept it (the rationale)
                        }

                    }

                    return;
                }
                // storage permission request
                case 4: {
                    // Only the first result, the write permission, decides showGallery, although
                    // read was requested with it.
                    if (grantResults.length <= 0) {
                        return;
                    }
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        // permission is granted
                        showGallery = true;
                    } else {
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRationale) {
                            // user also CHECKED "never ask again"
                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.permission_storage_denied));
                        } else {
                            // user did NOT check "never ask again"
                            // this is a good place to explain the user
                            // why you need the permission and ask if he want
                            // to accept it (the rationale)
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether the changes made to the form should be discarded.
     */
    public void showDiscardDialogue() {
        // Confirming the discard finishes without setting a result, so the caller gets whatever
        // result was set before, RESULT_CANCELED by default; cancelling closes the dialog and
        // keeps the form.
        getPeltaliaAlertDialog().setUp(DynamicFormActivity.this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        getPeltaliaAlertDialog().setTitleText("Discard Changes");
        getPeltaliaAlertDialog().setContentText("Would you like to discard the changes?");
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.discard));
        getPeltaliaAlertDialog().show();

    }

    /**
     * Shows the confirmation dialog and, on Send, sends the payload. The dataJSJsonObject
     * parameter is the same object the submit handler filled.
     */
    public void showLogoutDialog(Context context, final String mode, final JSONObject dataJSJsonObject) {
        mLogoutDialog = new Dialog(context);
        mLogoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLogoutDialog.setCanceledOnTouchOutside(false);
        mLogoutDialog.setContentView(R.layout.dialog_form_submission);
        Window window = mLogoutDialog.getWindow();
        // The dialog is sized to 85 percent of the device width, and tapping outside it does not
        // close it.
        window.setLayout((int) (0.85 * getDeviceWidth()), WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tittle = (TextView) mLogoutDialog.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) mLogoutDialog.findViewById(R.id.editTextPhone);
        TextView cancel = (TextView) mLogoutDialog.findViewById(R.id.cancel);
        TextView send = (TextView) mLogoutDialog.findViewById(R.id.send);
        try {

            // The wording follows the request id: an id means the existing record will be updated.
            if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                messageView.setText(getString(R.string.are_you_sure_you_want_to_update));
                tittle.setText("Update Record");
            } else {
                messageView.setText(getString(R.string.are_you_sure_you_want_to_submit));

                tittle.setText("Submit Record");
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageView.setText(getString(R.string.are_you_sure_you_want_to_submit));

            tittle.setText("Submit Record");
        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                try {
                    Call<ResponseBody> call = null;
                    // Offline, Send only closes the dialog; nothing is sent and no message is
                    // shown.
                    if (Utilities.isOnline(DynamicFormActivity.this)) {
                        ProgressDialogUtils.showDialog(DynamicFormActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                        try {
                            // The payload is sent as JSON text inside the request's data field.
                            mSubmitToServerObject.setData(dataJSJsonObject.toString());
                        } catch (Exception e) {
                            try {
                                mSubmitToServerObject.setData(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        // Gson turns the request object into the JSON tree that the PUT and POST
                        // calls send.
                        JsonElement placeObj = gson.toJsonTree(mSubmitToServerObject);

                        // Blood donor registrations are wrapped in an envelope: the request's
                        // fields go under payload.input with data replaced by the JSON object
                        // itself instead of text, next to a POST method, a JSON content-type
                        // header and encrypted set to false.
                        if (dataObject.getString("moduleType").toUpperCase().equalsIgnoreCase("Blood Donor Registration")) {
                            // Blood donor registrations are sent through the push adapter
                            JSONObject jsonObject = new JSONObject();
                            JSONObject payloadobj = new JSONObject();
                            String json = new Gson().toJson(mSubmitToServerObject);
                            // Round-tripping through Gson's JSON text gives a JSONObject copy of
                            // the request whose data can then be replaced by an object.
                            JSONObject inputobject = new JSONObject(json);
                            inputobject.put("data", dataJSJsonObject);
                            payloadobj.put("input", inputobject);
                            jsonObject.put("payload", payloadobj);
                            jsonObject.put("encrypted", false);
                            JSONObject headerContentType = new JSONObject();
                            headerContentType.put("Content-Type", "application/json");
                            jsonObject.put("headers", headerContentType);
                            jsonObject.put("method", "POST");
                            jsonObject.put("url", "/adapters/inbound/BloodModulePushAdapter");
                            // The envelope is turned back into a Gson tree, replacing the request
                            // tree built above, and sent to pushAdapter with the bearer token.
                            placeObj = gson.fromJson(jsonObject.toString(), JsonElement.class);
                            call = BaseApplication.getInstance().getRestClient()
                                    .pushAdapter("tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), placeObj);

                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    ProgressDialogUtils.dismissDialog();
                                    if (response.isSuccessful()) {
                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.submitted_successfully));
                                    } else {
                                        Utilities.showToast(DynamicFormActivity.this, getString(R.string.some_thing_went_wrong));
                                    }
                                    // The screen finishes after a response, success or not,
                                    // without setting a result; a network failure keeps it open.
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    resultCode = RESULT_CANCELED;
                                    ProgressDialogUtils.dismissDialog();
                                    try {
                                        {
                                            Utilities.showToast(DynamicFormActivity.this, getString(R.string.some_thing_went_wrong));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {

                            // With an id the record is updated by a PUT on that id; without one a
                            // new record is created by a POST.
                            if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                                /** If the - id - is supplied then push for updating existing content */

                                call = BaseApplication.getInstance().getRestClient().putCMSContentData(mSubmitToServerObject.getId(),
                                        "tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), placeObj);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        ProgressDialogUtils.dismissDialog();
                                        if (response.isSuccessful()) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response.body().string());

                                                // The id in the response is kept for the dependent
                                                // form grid.
                                                cmsContentid = jsonObject.getString("id");

                                                // After a save Submit is disabled and Next enabled,
                                                // so the record cannot be sent twice from this
                                                // screen.
                                                mNextButton.setEnabled(true);
                                                mSubmitButton.setEnabled(false);

                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.updated_successfully));
                                                isFormChanged = false;

                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    // resultCode mirrors a successful save even when the
                                                    // screen stays open.
                                                    resultCode = RESULT_OK;
                                                    isFormChanged = false;
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                } else {

                                                    isFormChanged = false;
                                                    resultCode = RESULT_OK;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                // A success response whose body cannot be read as
                                                // JSON with an id is still treated as a saved
                                                // update.
                                                resultCode = RESULT_OK;
                                                isFormChanged = false;
                                                e.printStackTrace();
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                } else {

                                                    setResult(RESULT_OK);
                                                    finish();
                                                }

                                            }
                                        } else {
                                            // A rejected update leaves the form open and marks it
                                            // changed, so leaving asks about discarding.
                                            resultCode = RESULT_CANCELED;
                                            try {

                                                isFormChanged = true;
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_update));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // The update is not saved, so resultCode goes back to RESULT_CANCELED
                                        // and the form stays open for a retry.
                                        resultCode = RESULT_CANCELED;
                                        ProgressDialogUtils.dismissDialog();
                                        try {
                                            {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_update));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                /** If the - id - is not supplied then push for creating new content */

                                call = BaseApplication.getInstance().getRestClient().postCMSContentData(
                                        "tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), placeObj);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        ProgressDialogUtils.dismissDialog();
                                        if (response.isSuccessful()) {
                                            try {
                                                // The created record's id becomes cmsContentid for
                                                // the Next screen.
                                                JSONObject jsonObject = new JSONObject(response.body().string());

                                                cmsContentid = jsonObject.getString("id");


                                                mNextButton.setEnabled(true);
                                                mSubmitButton.setEnabled(false);
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.submitted_successfully));
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                    resultCode = RESULT_OK;
                                                } else {

                                                    resultCode = RESULT_OK;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                // As with the update, a success response with an
                                                // unreadable body still counts as saved.
                                                e.printStackTrace();
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    resultCode = RESULT_OK;
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                } else {
                                                    resultCode = RESULT_OK;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }

                                        } else {
                                            // A rejected create keeps the form and its values for
                                            // another try, with Submit still enabled.
                                            resultCode = RESULT_CANCELED;
                                            try {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_submit));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network failure keeps the screen open with Submit
                                        // still enabled.
                                        resultCode = RESULT_CANCELED;
                                        ProgressDialogUtils.dismissDialog();
                                        try {
                                            {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_submit));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        mLogoutDialog.show();
    }
}
