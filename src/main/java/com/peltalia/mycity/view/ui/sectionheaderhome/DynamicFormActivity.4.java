package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.dialog.DialogCallback;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;

import okhttp3.ResponseBody;
import java.util.ArrayList;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen that asks the user to confirm, then sends a CMSContentRequest to one of three
 * endpoints. Blood donor registrations go to the push adapter, content with an id is updated, and
 * anything else is created.
 */
public class DynamicFormActivity extends BaseAppActivity {

    private TextView mSubmitButton;
    private TextView mNextButton;
    private boolean isFormChanged;
    private Dialog mLogoutDialog;

    private JSONObject dataObject;
    private CMSContentRequest mSubmitToServerObject;

    /**
     * Both flags are only ever set to true here, once the matching permission is granted.
     */
    public boolean showCamera = false, showGallery = false;
    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    String cmsContentid;

    /**
     * Holds -1 after a successful save and 0 after a failed update or submit.
     */
    int resultCode = 0;


    /**
     * Callback received when a permissions request has been completed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // These request codes must match the ones passed when the camera and storage
            // permissions were requested. Other codes are ignored.
            switch (requestCode) {
                // camera permission request
                case 3: {
                    // An interrupted or cancelled request delivers empty arrays, so index 0 is
                    // read only after this check.
                    if (grantResults.length <= 0) {
                        return;
                    }
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        // Permission is granted
                        showCamera = true;
                    } else {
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
            // Failures while handling the result are only printed, and the flags stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * Asks whether the changes made to the form should be discarded.
     */
    public void showDiscardDialogue() {
        // Positive closes the screen with a slide-out animation and drops unsaved changes.
        // Negative only closes the alert.
        getPeltaliaAlertDialog().init(DynamicFormActivity.this, new DialogCallback() {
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
        getPeltaliaAlertDialog().setTitle("Discard Changes");
        getPeltaliaAlertDialog().setMessage("Would you like to discard the changes?");
        getPeltaliaAlertDialog().setNegativeButtonText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertDialog().setPositiveButtonText(getString(R.string.discard));
        getPeltaliaAlertDialog().show();

    }

    /**
     * This is the confirmation dialog shown before submitting or updating a record. On send,
     * dataJSJsonObject becomes the record data.
     */
    public void showLogoutDialog(Context context, final String mode, final JSONObject dataJSJsonObject) {
        mLogoutDialog = new Dialog(context);
        mLogoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close the dialog, so it closes only through cancel, send, or
        // the back button.
        mLogoutDialog.setCanceledOnTouchOutside(false);
        mLogoutDialog.setContentView(R.layout.dialog_form_submission);
        Window window = mLogoutDialog.getWindow();
        // The dialog spans 85% of the device width. For example, a 1080 px wide device gives
        // (int)(0.85 × 1080) = 918 px. The height follows the content.
        window.setLayout((int) (0.85 * getDeviceWidth()), WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tittle = (TextView) mLogoutDialog.findViewById(R.id.dialog_title);
        TextView editTextPhone = (TextView) mLogoutDialog.findViewById(R.id.editTextPhone);
        TextView cancel = (TextView) mLogoutDialog.findViewById(R.id.cancel);
        TextView send = (TextView) mLogoutDialog.findViewById(R.id.send);
        try {

            // An id that is non-empty means the record already exists, so the dialog wording is
            // about updating. Any exception here, such as a null request object, falls back to the
            // submit wording.
            if (mSubmitToServerObject.getId() != null && mSubmitToServerObject.getId().length() > 0) {
                editTextPhone.setText(getString(R.string.are_you_sure_you_want_to_update));
                tittle.setText("Update Record");
            } else {
                editTextPhone.setText(getString(R.string.are_you_sure_you_want_to_submit));

                tittle.setText("Submit Record");
            }
        } catch (Exception e) {
            e.printStackTrace();
            editTextPhone.setText(getString(R.string.are_you_sure_you_want_to_submit));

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
                // The confirmation closes before the request, and the progress dialog takes its
                // place until a callback dismisses it.
                mLogoutDialog.dismiss();
                try {
                    Call<ResponseBody> call = null;
                    // When offline, the dialog is already closed and nothing is sent or shown.
                    if (Utilities.isOnline(DynamicFormActivity.this)) {
                        ProgressDialogUtils.showDialog(DynamicFormActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                        try {
                            // The form data is stored as a string. If dataJSJsonObject is null,
                            // toString throws, data is cleared to null and the request is still
                            // sent without it.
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
                        // Built after setData so the tree includes the data field. Only the update
                        // and create calls use it unchanged.
                        JsonElement placeObj = gson.toJsonTree(mSubmitToServerObject);

                        // The comparison ignores case, so any casing of the module type selects
                        // the adapter path. A missing moduleType makes getString throw, the outer
                        // catch takes it, and no request is made.
                        if (dataObject.getString("moduleType").toUpperCase().equalsIgnoreCase("Blood Donor Registration")) {
                            // Blood donor registrations are sent through the push adapter
                            JSONObject jsonObject = new JSONObject();
                            JSONObject payloadobj = new JSONObject();
                            // The request is serialised after setData has run, so the copy taken
                            // here already holds the data string that the put below overwrites.
                            String json = new Gson().toJson(mSubmitToServerObject);
                            JSONObject inputobject = new JSONObject(json);
                            // This replaces the "data" string written by setData with the form
                            // JSON itself, so the adapter receives data as a nested object rather
                            // than as an escaped string.
                            inputobject.put("data", dataJSJsonObject);
                            payloadobj.put("input", inputobject);
                            jsonObject.put("payload", payloadobj);
                            jsonObject.put("encrypted", false);
                            JSONObject headerContentType = new JSONObject();
                            headerContentType.put("Content-Type", "application/json");
                            jsonObject.put("headers", headerContentType);
                            jsonObject.put("method", "POST");
                            jsonObject.put("url", "/adapters/inbound/BloodModulePushAdapter");
                            // The envelope replaces the tree built from the bare request. The
                            // adapter body is {payload:{input:...}, encrypted, headers, method,
                            // url} and not the request itself.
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
                                    // The adapter path closes the screen whether the server
                                    // accepted or rejected the request, and it sets no result.
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A network failure clears resultCode and keeps the screen
                                    // open.
                                    resultCode = 0;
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
                                                // The body can be read only once. It must be JSON
                                                // with an "id" field, and any parse failure goes to
                                                // the catch below.
                                                JSONObject jsonObject = new JSONObject(response.body().string());

                                                // The id returned by the server is kept for the
                                                // steps that follow Next.
                                                cmsContentid = jsonObject.getString("id");

                                                // After a save, Next becomes available and Submit is
                                                // disabled.
                                                mNextButton.setEnabled(true);
                                                mSubmitButton.setEnabled(false);

                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.updated_successfully));
                                                isFormChanged = false;

                                                // If more sections follow, the screen stays open and
                                                // the user is told to press Next. If none follow,
                                                // RESULT_OK is returned and the screen closes.
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    // -1 is the value of Activity.RESULT_OK, so
                                                    // resultCode mirrors a successful save even when the
                                                    // screen stays open.
                                                    resultCode = -1;
                                                    isFormChanged = false;
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                } else {

                                                    isFormChanged = false;
                                                    resultCode = -1;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                // A body that cannot be parsed after an HTTP success
                                                // is still treated as saved. It gets the same
                                                // next-section or finish handling as a parsed one.
                                                resultCode = -1;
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
                                            resultCode = 0;
                                            try {

                                                // A rejected update leaves the form marked as
                                                // changed and the screen open.
                                                isFormChanged = true;
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_update));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // The update is not saved, so resultCode goes back to 0
                                        // and the form stays open for a retry.
                                        resultCode = 0;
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
                                                JSONObject jsonObject = new JSONObject(response.body().string());

                                                cmsContentid = jsonObject.getString("id");


                                                mNextButton.setEnabled(true);
                                                mSubmitButton.setEnabled(false);
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.submitted_successfully));
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                    resultCode = -1;
                                                } else {

                                                    resultCode = -1;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (dashbpoardsectionwithoutcategory != null && dashbpoardsectionwithoutcategory.size() > 0) {
                                                    resultCode = -1;
                                                    Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_click_next_proceed));
                                                } else {
                                                    resultCode = -1;
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }

                                        } else {
                                            resultCode = 0;
                                            try {
                                                Utilities.showToast(DynamicFormActivity.this, getString(R.string.unable_to_submit));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        resultCode = -1;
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
