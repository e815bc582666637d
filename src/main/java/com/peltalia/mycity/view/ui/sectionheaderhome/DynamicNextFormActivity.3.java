package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.dialog.DialogCallback;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;

import g.e0;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for a chain of dashboard sections. It tracks whether the shown values differ from
 * the loaded ones so Back can ask before leaving. It submits each section with PUT when the
 * request already has an id, otherwise with POST.
 */
public class DynamicNextFormActivity extends BaseAppActivity {

    /**
     * Position of the dropdown changed last. Every dropdown after this position is reset when it
     * changes.
     */
    int dropDownIndex;
    String selectedKey;
    String  spinner;
    String location;
    TextView spinnerTV;
    TextView locationTv;

    JSONArray selectionItemsArrays;

    /**
     * Field key mapped to the chosen value. Spinners store the picked text; location stores
     * "lat,lng".
     */
    private HashMap<String,Object> mObject;

    private Dialog mLogoutDialog;
    private boolean isFormChanged;

    private TreeMap<String, TextView> dropdownMap = new TreeMap<>();

    /**
     * Entity lists keyed by DROPDOWN_KEY. A dropdown result expects its key to be present here.
     */
    private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();
    private ArrayList<String> mKeysOrder;

    private CMSContentRequest mSubmitToServerObject;
    /**
     * Sections still to submit. The head is removed after each successful submit; an empty list
     * means the flow ends with RESULT_OK.
     */
    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    public boolean showCamera;
    public boolean showGallery;
    /**
     * dataJSJsonObject holds the loaded values that edits are compared against to set
     * isFormChanged.
     */
    private JSONObject dataJSJsonObject, dataObject;
    private TextView mSubmitButton;
    private TextView mNextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        // The notification icon is shown only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        // Created before getIntentData() and initViews() run, so those calls find non-null
        // containers.
        mObject = new HashMap<>();
        mKeysOrder = new ArrayList<>();
        mSubmitToServerObject = new CMSContentRequest();
        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();
    }

    @Override
    public void onBackPressed() {
        if (!isFormChanged)
            super.onBackPressed();
        else {
            showDiscardDialogue();
        }
    }



    /**
     * The attachment view sees every result first, whatever the request code. Camera and gallery
     * files are both sent as image attachments, then the switch handles the form's own codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPeltaliaAattachmentView(this, "tenant.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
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
                    // A resultCode of 300 is expected to carry data. A missing "item" leaves the
                    // spinner unchanged.
                    com.peltalia.mycity.view.model.Enum selectedItem = (com.peltalia.mycity.view.model.Enum) data.getSerializableExtra("item");
                    if (selectedItem == null)
                        return;
                    spinnerTV.setText(selectedItem.getValue());

                    try {
                        // isFormChanged reflects only this edit. Picking the loaded value again
                        // clears it, even if another field changed earlier.
                        if (dataJSJsonObject.has(spinner) && dataJSJsonObject.getString(spinner) != null
                                && dataJSJsonObject.getString(spinner).equalsIgnoreCase(selectedItem.getValue())) {
                            isFormChanged = false;
                        } else
                            isFormChanged = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isFormChanged = false;
                    }

                    mObject.put(spinner, selectedItem.getValue());
                }
                break;

            case 105:
                //DROPDOWN
                if (data != null) {
                    TextView tv = dropdownMap.get(data.getStringExtra("DROPDOWN_ITEM_KEY"));
                    // Re-selecting the current text (case-insensitive) changes nothing and does
                    // not reset the later dropdowns.
                    if (tv != null && !tv.getText().toString().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_VALUE"))) {
                        tv.setText(data.getStringExtra("DROPDOWN_ITEM_VALUE"));

                        // Only the first entity whose key matches the item key is updated, with
                        // both value and pivot key.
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
                        for (int i = dropDownIndex + 1; i < dropdownMap.size(); i++) {
                            try {
                                TextView tv2 = dropdownMap.get(selectionItemsArrays.getJSONObject(i).optString("description"));
                                tv2.setText(selectionItemsArrays.getJSONObject(i).optString("description"));
                                List<DropDownEntity> list2 = dropdownsList.get(selectedKey);
                                if (list2 != null && list2.size() > 0 && i < list2.size()) {
                                    DropDownEntity entity = list2.get(i);
                                    entity.setValue("");
                                    list2.set(i, entity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Ascending by getIndex(): an entity with index 3 sorts before 7 because 3
                        // - 7 is negative.
                        Collections.sort(list, new Comparator<DropDownEntity>() {
                            @Override
                            public int compare(final DropDownEntity object1, final DropDownEntity object2) {
                                return object1.getIndex() - object2.getIndex();
                            }
                        });

                        // Leaves the sorted list as the only mapping under DROPDOWN_KEY.
                        dropdownsList.remove(data.getStringExtra("DROPDOWN_KEY"));
                        dropdownsList.put(data.getStringExtra("DROPDOWN_KEY"), list);

                    }
                }
                break;

            case 12001:
                //LOCATION
                if(resultCode == RESULT_OK){
                    // A latitude or longitude of exactly 0.0 counts as no fix, so points on the
                    // equator or prime meridian are rejected.
                    if (data.getDoubleExtra("pin_latuitude", 0.0) != 0.0 && data.getDoubleExtra("pin_longitude", 0.0) != 0.0) {
                        // The coordinates are stored even when no address can be resolved; only
                        // the shown text depends on it.
                        String mCurrentAddress = Utilities.getAddressString(this, data.getDoubleExtra("pin_latuitude", 0.0), data.getDoubleExtra("pin_longitude", 0.0));
                        if (mCurrentAddress != null && mCurrentAddress.length() > 0) {
                            locationTv.setText(mCurrentAddress);
                        } else {
                            try {
                                // Names the module in the message when dataObject has
                                // "moduleType", otherwise falls back to the generic wording.
                                Utilities.showToast(this, "Captured current location. Unable to get address details from location, but you can continue with submitting " + dataObject.getString("moduleType"));
                            } catch (Exception e) {
                                Utilities.showToast(this, "Captured current location. Unable to get address details from location, but you can continue with submitting form");
                            }
                        }
                        try {
                            // Doubles joined as text, e.g. 12.97 and 77.59 give "12.97,77.59".
                            // This must match how the loaded value is written for the comparison
                            // to hold.
                            if (dataJSJsonObject.has(location) && dataJSJsonObject.getString(location) != null
                                    && dataJSJsonObject.getString(location).equalsIgnoreCase(data.getDoubleExtra("pin_latuitude", 0.0) + "," + data.getDoubleExtra("pin_longitude", 0.0))) {
                                isFormChanged = false;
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

            // The next screen finishing passes RESULT_OK back up, whatever result it returned.
            case 1:
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

    /**
     * Only the first permission and the first grant result are read. An empty permissions array
     * throws and is swallowed by the outer catch.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            String permission = permissions[0];
            switch (requestCode) {
                case 3:
                    if (grantResults.length <= 0) {
                        return;
                    }

                    // Any result other than DENIED counts as granted. A denial that can still show
                    // a rationale does nothing; a permanent denial shows a toast.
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
     * Discarding finishes without setting a result, with a slide-out-right transition.
     */
    public void showDiscardDialogue() {
        getPeltaliaAlertDialog().create(this, new DialogCallback() {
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
        getPeltaliaAlertDialog().setTitle("Discard Changes");
        getPeltaliaAlertDialog().setMessage("Would you like to discard the changes?");
        getPeltaliaAlertDialog().setNegativeButtonText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertDialog().setPositiveButtonText(getString(R.string.discard));
        getPeltaliaAlertDialog().show();
    }

    /**
     * Confirmation before submitting. The parameter dataJSJsonObject shadows the field and is what
     * gets sent.
     */
    public void showLogoutDialog(Context context, String message, final JSONObject dataJSJsonObject) {
        mLogoutDialog = new Dialog(context);
        mLogoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLogoutDialog.setCanceledOnTouchOutside(false);
        mLogoutDialog.setContentView(R.layout.dialog_form_submission);
        // Width is 85% of the device width, e.g. 1080 px gives 918 px.
        mLogoutDialog.getWindow().setLayout((int) (0.85 * getDeviceWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) mLogoutDialog.findViewById(R.id.dialog_title);
        TextView con = (TextView) mLogoutDialog.findViewById(R.id.editTextPhone);
        TextView cancelButton = (TextView) mLogoutDialog.findViewById(R.id.cancel);
        TextView yesButton = (TextView) mLogoutDialog.findViewById(R.id.send);

        try{
            // Uses the same non-empty id test as the PUT/POST choice, so the wording matches the
            // request sent.
            if(mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                con.setText(getString(R.string.are_you_sure_you_want_to_update));
                title.setText("Update Record");
            } else {
                con.setText(getString(R.string.are_you_sure_you_want_to_submit));
                title.setText("Submit Record");
            }
        }catch (Exception e) {
            e.printStackTrace();
            con.setText(getString(R.string.are_you_sure_you_want_to_submit));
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
                // Dismissed before sending. When offline, nothing is sent and no message is shown.
                mLogoutDialog.dismiss();
                try {
                    if (Utilities.isOnline(DynamicNextFormActivity.this)) {
                        ProgressDialogUtils.showDialog(DynamicNextFormActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

                        try{
                            // The form data travels as a JSON string inside the request. If
                            // serializing fails, data is set to null and the request is still
                            // sent.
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

                        Call<e0> mCall;
                        if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                            // The stored token is sent as a Bearer header on both PUT and POST.
                            mCall=BaseApplication.getInstance().getRestClient().putCMSContentData(mSubmitToServerObject.getId(), "tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), jsonElement);
                            mCall.enqueue(new Callback<e0>() {
                                @Override
                                public void onResponse(Call<e0> call, Response<e0> response) {
                                    ProgressDialogUtils.dismissDialog();
                                    if (response.isSuccessful()) {
                                        try {
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.submitted_successfully));
                                            // The head section is dropped once it is saved. Next
                                            // is enabled and Submit disabled so the same section
                                            // is not sent twice. The screen stays while sections
                                            // remain and finishes with RESULT_OK when none do.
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
                                        // A non-success response marks the form changed, so Back
                                        // asks before discarding.
                                        try {
                                            isFormChanged = true;
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_update));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // A transport failure only hides the progress and shows a toast.
                                // isFormChanged keeps its value.
                                @Override
                                public void onFailure(Call<e0> call, Throwable t) {
                                    ProgressDialogUtils.dismissDialog();
                                    try {
                                        Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_update));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            mCall=BaseApplication.getInstance().getRestClient().postCMSContentData("tenant.example", "Bearer " + getAppPreferences().getToken(getApplicationContext()), jsonElement);
                            mCall.enqueue(new Callback<e0>() {
                                @Override
                                public void onResponse(Call<e0> call, Response<e0> response) {
                                    ProgressDialogUtils.dismissDialog();
                                    // Same success flow as the update branch, with isFormChanged
                                    // cleared before the remaining-sections check.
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
                                            // Create failures use the submit wording, while update
                                            // failures use the update wording.
                                            Utilities.showToast(DynamicNextFormActivity.this, getString(R.string.unable_to_submit));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<e0> call, Throwable t) {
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
