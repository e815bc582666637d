package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.a.a.c_2;
import c.a.a.p.f_2;
import app.resources2.upload.FileUploader;
import app.resources2.callback.UploadCallback;
import app.resources2.model.UploadResult;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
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
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFormActivity extends BaseAppActivity {

    RelativeLayout mediaLayout;
    TextView spinnerTV, locationTv;
    ImageView fileUploadTv;

    private HashMap<String, Object> mObject;

    private ArrayList<String> mKeysOrder;

    String spinner, location, fileUpload;

    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;

    private JSONObject dataJSJsonObject, dataObject;

    private LinearLayout main_LL_chat_layout;

    private CMSContentRequest mSubmitToServerObject;

    public boolean showCamera = false;

    public boolean showGallery = false;


    /**
     * The labels are keyed by item key. The reset loop looks them up by each item's description.
     */
    private TreeMap<String,TextView> dropdownMap=new TreeMap<>();
    int dropDownIndex;

    private TreeMap<String,List<DropDownEntity>> dropdownsList=new TreeMap<>();
    JSONArray selectionItemsArrays;
    String selectedKey;
    private View bloodDonorOtherDistrictDividerView;
    private View bloodDonorOtherDistrictView;
    int maxFileSize;

    private void sendImageAttachment(File filePhoto) {
        // The size is whole megabytes, rounded down by integer division. A 5.9 MB file (6,186,598
        // bytes) counts as 5, so it passes a 5 MB limit.
        int file_size = Integer.parseInt(String.valueOf(filePhoto.length() / (1024 * 1024)));

        if (file_size <= maxFileSize) {
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this,getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

                FileUploader fileUploader = new FileUploader(DynamicFormActivity.this);
                fileUploader.upload(filePhoto.getPath(), "https://files.example/", "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {
                    @Override
                    public void onSuccess(UploadResult result) {
                        try {
                            mediaLayout.setVisibility(View.VISIBLE);
                            c_2.u(DynamicFormActivity.this).k("https://files.example/afs/1.0.0" + result.getPath()).a(((f_2) new f_2().k(R.mipmap.image_place_holder).V(R.mipmap.image_place_holder).c().h()).i()).v0(fileUploadTv);
                            try {
                                // The flag reflects only this field: an unchanged URL sets it back
                                // to false, whatever earlier edits set. If the read throws, the
                                // field counts as unchanged.
                                if (dataJSJsonObject.has(fileUpload) && (dataJSJsonObject.getString(fileUpload) != null) && dataJSJsonObject.getString(fileUpload).equalsIgnoreCase("https://files.example/afs/1.0.0" + result.getPath())) {
                                    isFormChanged= false;
                                } else {
                                    isFormChanged= true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFormChanged = false;
                            }
                            // The saved value is the full file URL: the service base plus the path
                            // the server returned.
                            mObject.put(fileUpload, "https://files.example/afs/1.0.0" + result.getPath());
                        } catch (Exception e) {
                            Logger.error("BaseActivity", e.getLocalizedMessage());
                        }
                        // This sits outside both try blocks, so the progress dialog closes even
                        // when the image or map update throws.
                        ProgressDialogUtils.dismissDialog();
                    }
                    @Override
                    public void onFailure(String errorMessage) {
                        // The dialog is closed before the message is shown so the toast is not
                        // hidden behind it.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(DynamicFormActivity.this,errorMessage);
                    }
                });
            } else {
                Utilities.showToast(this,getString(R.string.please_check_internet_connection));
            }
        } else {
            // The limit in the message is in megabytes, the same unit as file_size.
            Utilities.showToast(this,getString(R.string.please_select) + " " + fileUpload + " less than " + maxFileSize + " MB size");
        }
    }

    private void showAttachmentView(View view, int requestCode) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        getPeltaliaAattachmentView((BaseAppActivity) this,"city.example").showAttachmentPopup(main_LL_chat_layout, this, this, true, true, false, false, false, requestCode);
    }

    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 3. showCamera becomes true here only when the permission is already
            // held.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            this.showCamera = true;
        }
    }

    public void checkStoragePermission() {

        // Both storage permissions must be held before the gallery is allowed. Otherwise both are
        // requested with code 4.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.showGallery = true;

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    public void clearDatajsonobject(){
        // This resets the baseline of loaded values. After it, the next comparison finds no stored
        // value and marks the form changed.
        dataJSJsonObject=new JSONObject();
    }
    /**
     * This field is separate from the onActivityResult parameter of the same name. onBackPressed
     * returns RESULT_OK only when this field is -1, which is the value of RESULT_OK.
     */
    int resultCode=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The attachment view sees every result before the switch below runs. Only its gallery and
        // camera callbacks act, and both send the file for upload.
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
            // A result for request 1 closes this form and passes RESULT_OK back to the caller.
            case 1:
                setResult(RESULT_OK);
                finish();
                break;
            case 12001:
                if (resultCode == RESULT_OK) {
                    // Zero means no value. A pin exactly on latitude 0 or longitude 0 is treated
                    // as no location captured.
                    if (data.getDoubleExtra("pin_latuitude", 0) != 0 && data.getDoubleExtra("pin_longitude", 0) != 0) {
                        String address = Utilities.getAddressString(this, data.getDoubleExtra("pin_latuitude", 0), data.getDoubleExtra("pin_longitude", 0));
                        if (address != null && address.length() > 0) {
                            locationTv.setText(address);
                        } else {
                            try {
                                // If dataObject has no moduleType, the generic "form" wording is
                                // used instead.
                                Utilities.showToast(this,"Captured current location. Unable to get address details from location, but you can continue with submitting " + this.dataObject.getString("moduleType"));
                            } catch (Exception e) {
                                Utilities.showToast(this,"Captured current location. Unable to get address details from location, but you can continue with submitting form");
                            }
                        }
                        try {
                            // The stored form is "lat,lng" built from the double values. For
                            // example, 12.97 and 77.59 give "12.97,77.59".
                            if (dataJSJsonObject.has(location) && (dataJSJsonObject.getString(location) != null) && dataJSJsonObject.getString(location).equalsIgnoreCase(data.getDoubleExtra("pin_latuitude", 0) + "," + data.getDoubleExtra("pin_longitude", 0))) {
                                isFormChanged= false;
                            } else {
                                isFormChanged= true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFormChanged = false;
                        }
                        mObject.put(location, data.getDoubleExtra("pin_latuitude", 0) + "," + data.getDoubleExtra("pin_longitude", 0));
                    } else {
                        Utilities.showToast(this,"Unable to capture current location");
                    }
                }
                break;
            case 200:
                // The enum picker reports a choice with result code 300, not RESULT_OK.
                if (resultCode == 300) {
                    com.peltalia.mycity.view.model.Enum enumObject = (com.peltalia.mycity.view.model.Enum) data.getSerializableExtra("item");
                    if (enumObject != null) {
                        spinnerTV.setText(enumObject.getValue());
                        try {
                            if (dataJSJsonObject.has(spinner) && (dataJSJsonObject.getString(spinner) != null) && dataJSJsonObject.getString(spinner).equalsIgnoreCase(enumObject.getValue())) {
                                isFormChanged= false;
                            } else {
                                isFormChanged= true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFormChanged = false;
                        }
                        mObject.put(spinner, enumObject.getValue());

                        try {
                            // The name is upper-cased and then compared ignoring case, so the
                            // stored casing does not matter.
                            String moduleName=dataObject.getString("moduleType").toUpperCase();
                            if(moduleName!=null && moduleName.equalsIgnoreCase("Blood Donor Registration")){
                                if(spinner.equalsIgnoreCase("District") &&enumObject.getValue().equalsIgnoreCase("Other")){
                                    // A return ends onActivityResult. The switch is the last
                                    // statement, so nothing after it is skipped.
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
                case 105 :
                    if(data!=null){

                        TextView currentSelectedTextView=dropdownMap.get(data.getStringExtra("DROPDOWN_ITEM_KEY"));
                        // If the same value is picked again, the method returns here, so nothing
                        // is updated and no later dropdown is reset.
                        if(currentSelectedTextView==null ||currentSelectedTextView.getText().toString().equalsIgnoreCase(data.getStringExtra("DROPDOWN_ITEM_VALUE")))
                            return;
                        currentSelectedTextView.setText(data.getStringExtra("DROPDOWN_ITEM_VALUE"));
                        // The list is found by DROPDOWN_KEY. The entry inside it is matched by
                        // DROPDOWN_ITEM_KEY, ignoring case, and only the first match is updated.
                        List<DropDownEntity> dropDownEntities=this.dropdownsList.get(data.getStringExtra("DROPDOWN_KEY"));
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
                        for(int index=dropDownIndex+1;index<dropdownMap.size();++index){
                            try {
                                String key = this.selectionItemsArrays.getJSONObject(index).optString("description");
                                TextView textView = dropdownMap.get(key);
                                textView.setText(this.selectionItemsArrays.getJSONObject(index).optString("description"));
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
                        // This restores ascending getIndex() order, so list positions match
                        // dropdown positions for the index-based reset.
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
    private boolean isFormChanged;

    @Override
    public void onBackPressed() {
        // With no tracked change, the form closes at once. Otherwise the user must confirm
        // discarding.
        if(!isFormChanged){
            setResult(resultCode==-1?RESULT_OK:0);
            finish();
        } else {
            showDiscardDialogue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        // The notification button is shown only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        // These are created before getIntentData() and initViews(), and they must exist before any
        // onActivityResult writes answers into mObject.
        mObject = new HashMap<>();
        mKeysOrder =new ArrayList<>();
        mSubmitToServerObject = new CMSContentRequest();

        dashbpoardsectionwithoutcategory = new ArrayList<>();
        getIntentData();
        initViews();

    }

}
