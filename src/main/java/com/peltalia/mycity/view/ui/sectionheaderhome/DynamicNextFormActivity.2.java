package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.upload.callback.UploadCallback;
import com.media.upload.model.UploadResult;
import com.media.upload.service.FileUploader;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicNextFormActivity extends BaseAppActivity {


    String cmsContentid;
    private JSONArray getSchemaJsonArray;

    // for schema data creation
    private JSONObject dataObject;

    private LinearLayout viewProductLayout;


    private JSONObject dataJSJsonObject;
    private String[] schemakeysArray;

    private JSONObject schemaObject, schemaFormatObject;

    private HashMap<String, Object> mObject;

    private CMSContentRequest mSubmitToServerObject;

    private LinearLayout main_LL_chat_layout;

    private TextView mSubmitButton, mNextButton;

    private TextView mTitleTV;
    ImageView fileUploadTv;
    RelativeLayout mediaLayout;
    String fileUpload;
    public boolean showCamera;
    public boolean showGallery;
    int maxFileSize;

    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;

    /**
     * Sorted by group name, which fixes the order in which dropdown groups are validated.
     */
    private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();

    /**
     * Validation and copying into dataJSJsonObject follow this order, not the schema's key order.
     */
    private ArrayList<String> mKeysOrder;

    private boolean isFormChanged;

    /**
     * Reads the schema, any dependent forms and the parent content id. A "cmscontent" extra means
     * an existing record: its "data" object pre-fills the form and its "id" marks the submission
     * as an update.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("schemajson")) {
            try {
                getSchemaJsonArray = new JSONArray(getIntent().getStringExtra("schemajson"));
                if (getIntent().hasExtra("dependantform")) {
                    dashbpoardsectionwithoutcategory.addAll((ArrayList<DashboardSectionsResponse>) getIntent().getSerializableExtra("dependantform"));
                }
                if (getIntent().hasExtra("cmscontentid")) {
                    cmsContentid = getIntent().getStringExtra("cmscontentid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getIntent() != null && getIntent().hasExtra("cmscontent")) {
            try {
                // Any parse failure leaves an empty data object, so the form starts blank rather
                // than partly filled.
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
     * Returns the schema keys in the order the JSONObject iterator yields them.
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
        try {
            // A non-empty id taken from the cmscontent extra switches the button label to Update.
            // Without one, or on any error, it stays Submit.
            if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                mSubmitButton.setText(getString(R.string.update));
            } else {
                mSubmitButton.setText(getString(R.string.submit));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSubmitButton.setText(getString(R.string.submit));
        }

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the first dependent form's entry.
                callViewTypeListDataAPI(dashbpoardsectionwithoutcategory.get(0).getId());
            }
        });

        // Next is shown only when there is more than one dependent form, and it starts disabled.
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

                boolean submit = true;
                // With no collected values, tapping submit does nothing and shows no message.
                if (mObject != null && mObject.size() > 0) {
                    for (int i = 0; i < mKeysOrder.size(); i++) {
                        String key = mKeysOrder.get(i);
                        try {
                            // A field blocks submission only if its value is null or empty and its
                            // schema entry says required. If the schema has no object for the key,
                            // getJSONObject throws, and the catch below stores "" for that key.
                            if ((mObject.get(key) == null || mObject.get(key).toString().length() == 0) && schemaObject != null && schemaObject.getJSONObject(key) != null && schemaObject.getJSONObject(key).getBoolean("required")) {
                                submit = false;
                                // Picker-style types get "please select" and everything else gets
                                // "please enter". The toast shows the raw schema key as the field
                                // name.
                                if (schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("select") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("checkbox") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("radio") ||
                                        schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("location") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("file")

                                        || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("map") || schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("date")) {
                                    Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_select) + " " + key);
                                } else {
                                    Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter) + " " + key);
                                }
                                // Checking stops at the first failing required field, so only one
                                // toast appears, following mKeysOrder.
                                break;
                            } else {
                                if (schemaObject.getJSONObject(key).has("minLength")) {
                                    if (mObject.get(key).toString().length() >= schemaObject.getJSONObject(key).optInt("minLength")) {
                                        if (schemaObject.getJSONObject(key).has("pattern") && !Pattern.matches(schemaObject.getJSONObject(key).optString("pattern"), mObject.get(key).toString())) {
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter_valid) + " " + key);
                                            // A value that fails the pattern is blanked when the
                                            // field is optional and does not block submission. A
                                            // required field stops the loop instead.
                                            if (!schemaObject.getJSONObject(key).getBoolean("required")) {
                                                dataJSJsonObject.put(key, "");
                                            } else {
                                                submit = false;
                                                break;
                                            }
                                        } else {

                                            try {
                                                // List values become a JSONArray so that multi-value
                                                // answers are stored as arrays rather than as the
                                                // list's toString text.
                                                if (mObject.get(key) instanceof ArrayList<?>) {
                                                    JSONArray array = new JSONArray();
                                                    for (int k = 0; k < ((ArrayList<?>) mObject.get(key)).size(); k++) {
                                                        array.put(((ArrayList<?>) mObject.get(key)).get(k));
                                                    }
                                                    dataJSJsonObject.put(key, array);
                                                } else
                                                    dataJSJsonObject.put(key, mObject.get(key));
                                            } catch (Exception e) {
                                                // If the value cannot be stored, the key is still
                                                // written as "" so it is present in the payload.
                                                try {
                                                    dataJSJsonObject.put(key, "");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // The minimum length is measured on the value's string
                                        // form. An optional field that is too short is blanked and
                                        // does not block.
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.please_enter_minimum) + " " + schemaObject.getJSONObject(key).optInt("minLength") + " characters for " + key);
                                        if (!schemaObject.getJSONObject(key).getBoolean("required")) {
                                            dataJSJsonObject.put(key, "");
                                        } else {
                                            submit = false;
                                            break;
                                        }
                                    }
                                } else {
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
                            e.printStackTrace();
                            try {
                                dataJSJsonObject.put(key, "");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // Dropdown groups are checked only after every schema field has passed.
                    // TreeMap ordering means the first empty entry, by group name, is the one
                    // reported.
                    if (submit && !dropdownsList.isEmpty()) {

                        // The label lets one empty entry leave both loops at once.
                        outer:
                        for (Map.Entry<String, List<DropDownEntity>> entry : dropdownsList.entrySet()) {
                            String dropdownName = entry.getKey();
                            List<DropDownEntity> listEntity = entry.getValue();
                            // Each dropdown group is stored as a nested object mapping each
                            // entity's pivot key to its value, under the group name.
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

                    // A failure while filling the request metadata is only logged, and the dialog
                    // below is still attempted with whatever was set.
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
                            showLogoutDialog(DynamicNextFormActivity.this, dataObject.getString("moduleType"), dataJSJsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        try {
            if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
                // Only the first schema entry is used. Its fields are read from format.schema, and
                // moduleType supplies the title.
                dataObject = getSchemaJsonArray.getJSONObject(0);
                schemaFormatObject = dataObject.getJSONObject("format");
                schemaObject = schemaFormatObject.getJSONObject("schema");
                if (schemaObject != null) {
                    schemakeysArray = getkeys(schemaObject);
                }
                if (dataObject != null && dataObject.has("moduleType")) {
                    mTitleTV.setText(dataObject.getString("moduleType").toUpperCase());
                }

                // The form is rebuilt only when the schema has at least one key. Otherwise the
                // layout is left as it was.
                if (schemakeysArray != null && schemakeysArray.length > 0) {
                    viewProductLayout.removeAllViews();
                    createDynamicForm();
                }
            } else {
                // A missing or empty schema array closes the screen after the toast.
                Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.schema_not_defined_for_this_module));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads a picked file and shows it in the preview. The file must be no larger than
     * maxFileSize in whole megabytes (1048576 bytes each), and a network connection is checked
     * before the dialog opens.
     */
    private void sendImageAttachment(File imageFile) {
        // file size is compared in whole megabytes
        if (!(Integer.parseInt((String.valueOf(imageFile.length() / 1048576))) > maxFileSize)) {
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                final FileUploader uploader = new FileUploader(this);
                uploader.uploadFile(imageFile.getPath(), "https://dashboard.example/", "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {

                    @Override
                    public void onFailure(String errorMsg) {
                        // The dialog is dismissed on failure as well as success.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(DynamicNextFormActivity.this, errorMsg);
                    }

                    @Override
                    public void onSuccess(UploadResult result) {
                        try {
                            mediaLayout.setVisibility(View.VISIBLE);
                            Glide.with(DynamicNextFormActivity.this)
                                    .load("https://dashboard.example/afs/1.0.0" + result.getFilePath())
                                    .apply(new RequestOptions()
                                            .k(R.mipmap.image_place_holder)
                                            .V(R.mipmap.image_place_holder)
                                            .c()
                                            .h()
                                            .i())
                                    .into(fileUploadTv);
                            try {
                                // An upload that yields the URL already stored for this field,
                                // compared case-insensitively, does not mark the form as changed.
                                // A read failure also counts as unchanged.
                                if (dataJSJsonObject.has(fileUpload) && dataJSJsonObject.getString(fileUpload) != null && dataJSJsonObject.getString(fileUpload).equalsIgnoreCase("https://dashboard.example/afs/1.0.0" + result.getFilePath())) {
                                    isFormChanged = false;
                                } else {
                                    isFormChanged = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFormChanged = false;
                            }
                            // The full URL goes into mObject, so the submit handler copies it into
                            // dataJSJsonObject like any typed value.
                            mObject.put(fileUpload, "https://dashboard.example/afs/1.0.0" + result.getFilePath());
                        } catch (Exception exception) {
                            Logger.error("BaseActivity",exception.getLocalizedMessage());
                        }
                        // Runs even when the block above threw, so the progress dialog never stays
                        // open after a successful upload.
                        ProgressDialogUtils.dismissDialog();
                    }

                });
            } else {
                Utilities.showToast(this, getString(R.string.please_check_internet_connection));
            }
        } else {
            Utilities.showToast(this, getString(R.string.please_select) + " " + fileUpload + " less than " + maxFileSize + " MB size");
        }
    }

    /**
     * Hides the soft keyboard before the attachment options are shown.
     */
    private void showAttachmentView(View v, int isVideoSelection) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        getPeltaliaAattachmentView(this, "tenant.example")
                .showAttachmentOptions(this.main_LL_chat_layout, this, this, true, true, false, false, false, isVideoSelection);
    }

    /**
     * showCamera is set here only when the permission is already granted. Otherwise a request with
     * code 3 is made and the flag is left unchanged.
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
     * The gallery needs both storage permissions. If either is missing, both are requested
     * together with code 4, and showGallery is left unchanged.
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
     * Drops every collected value. Anything that reads dataJSJsonObject afterwards sees an empty
     * object.
     */
    public void clearDatajsonobject() {
        dataJSJsonObject = new JSONObject();
    }
}
