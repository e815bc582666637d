/*
 * Builds and submits a civic complaint form: the user picks a department, category, sub-category
 * and area from server-loaded lists, sets a location through a map or by typing, writes a
 * description and optionally attaches media. Department, category and area lists are fetched when
 * the screen opens. Choosing a department filters the categories and areas, and choosing a
 * category fetches its sub-categories. Each choice comes back through onActivityResult, which
 * updates the labels, clears later choices and sets the selection flags that the proceed button
 * checks in order. On proceed, the form goes to the repository as multipart parts when media is
 * attached and as plain fields otherwise.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.adapter.IssueRecyclerMediaAdapter;
import com.peltalia.mycity.gurugramcomplaints.sao.MediaData;
import com.peltalia.mycity.gurugramcomplaints.service.GurugramComplaintsRepository;
import com.peltalia.mycity.gurugramcomplaints.service.response.CreateElissionTicketResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetAreaResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetDepartmentResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetSubCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetWardResponse;
import com.peltalia.mycity.utils.BitmapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map callback, camera listener and click listener, so map readiness, camera
 * moves and picker label taps all come back to this instance and share its fields.
 */
public class CreateGurugramComplaintActivity extends BaseGurugramComplaintsActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, View.OnClickListener {

    /**
     * Tags stored on each MediaData so the adapter and the encoder can tell attachment kinds
     * apart; VEDIO_TYPE is the value used for video items.
     */
    public final static String IMAGE_TYPE = "IMAGE_TYPE";
    public final static String VEDIO_TYPE = "VEDIO_TYPE";
    public final static String AUDIO_TYPE = "AUDIO_TYPE";
    /**
     * Request codes 200 to 203 pair with the result codes 300 to 303 below. onActivityResult
     * accepts a picker choice only when both the request code and the result code match.
     */
    private static final int GRIEVANCE_CATEGORY_REQUEST_CODE = 200;
    private static final int GRIEVANCE_SUB_CATEGORY_REQUEST_CODE = 201;
    private static final int GRIEVANCE_AREA_REQUEST_CODE = 202;
    private static final int DEPARTMENT_REQUEST_CODE = 203;
    private static final int GRIEVANCE_CATEGORY_CODE = 300;
    private static final int GRIEVANCE_SUB_CATEGORY_CODE = 301;
    private static final int GRIEVANCE_AREA_CODE = 302;
    private static final int DEPARTMENT_CODE = 303;
    /**
     * Comes from the "title" intent extra. When it is null, labels keep their layout text and
     * messages fall back to the generic grievance strings.
     */
    public String titleKey = null;
    private TextView grievanceTypeValueTV, departmentTypeValueTVID, areaValueTV, subCategoryValueTV;
    private List<MediaData> mediaList = new ArrayList<>();
    private IssueRecyclerMediaAdapter adapter;
    private GoogleMap mMap;
    private TextView grievanceTypeTV, grievanceSubTypeTV, grievanceAreaTV, grievancewardTVID, grievancewardTVI;
    private TextView grievanceDescTV;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    private LatLng mLastLocation;
    private EditText locationEdit, issueDescription;
    /**
     * ward stays null until a ward lookup returns a number. The multipart path sends it as an
     * empty string when it is null.
     */
    private String categoryId, areaId, areaname, ward = null, categoryName, subCategoryName;
    private CheckBox editLocation;
    private String departmentId;
    private String departmentName;
    private SupportMapFragment mapFragment;
    private RecyclerView gridView;
    private TextView mProceedTextView;
    private ImageView mMyLocationImageView, mDescriptionMic;
    private LinearLayout mainLayout, attachmentsTxt;
    /**
     * Each flag becomes true only after the matching permission is found granted, either on check
     * or in onRequestPermissionsResult. The attachment popup opens only when both are true.
     */
    public boolean showCamera = false, showGallery = false;
    /**
     * The proceed button checks these flags in this order. A new department clears the other
     * three, and a new category clears subCategorySelected.
     */
    private boolean departmentSelected = false, grievanceCategorySelected = false,
            subCategorySelected = false, areaSelected = false;

    /**
     * Posted with a delay from onCameraChange so the address lookup in addMarker runs once the
     * camera has settled, not on every frame of a drag.
     */
    private Runnable loadMarker = new Runnable() {
        @Override
        public void run() {
            addMarker();
        }
    };
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity
     * and runs loadMarker on it.
     */
    private Handler handler = new Handler();
    private List<GetCategoryResponse> issueCategories = new ArrayList<>();
    /**
     * Has no initializer here. onCreate must assign it before any path reaches
     * loadSubCategoryJSONFromAsset, which calls clear() on it.
     */
    private ArrayList<GetSubCategoryResponse> issueSubCategories;
    private List<GetAreaResponse> areas;
    /**
     * Holds the subsets of issueCategories and areas whose department id matches the chosen
     * department. The category and area pickers read only these lists.
     */
    private List<GetCategoryResponse> selectedIssueCategories = new ArrayList<>();
    private List<GetAreaResponse> selectedAreas = new ArrayList<>();
    private List<GetDepartmentResponse> issueDepartments = new ArrayList<>();

    /**
     * Each tap re-checks both permissions, which records grants and requests missing ones. The
     * popup opens only when both showCamera and showGallery are already true; otherwise the
     * missing permission is requested again.
     */
    private void addAttachment() {

        attachmentsTxt.setOnClickListener(view -> {


            checkCameraPermission();
            checkStoragePermission();

            if (showGallery && showCamera) {
                showAttachmentView(view);
            } else if (!showGallery) {
                checkStoragePermission();

            } else if (!showCamera) {

                checkCameraPermission();

            }

        });

    }

    /**
     * Runs from the delayed loadMarker runnable and writes the reverse-geocoded address of the
     * camera centre into the location field. If the map is not ready yet, a toast is shown
     * instead.
     */
    private void addMarker() {

        if (mMap != null) {
            // A latitude of exactly 0.0 counts as no fix, so the field keeps its current text.
            if (mLastLocation != null && mLastLocation.latitude != 0.0) {
                locationEdit.setText(Utilities.getCompleteAddressString(CreateGurugramComplaintActivity.this, mLastLocation.latitude, mLastLocation.longitude));
            }
        } else {
            Utilities.showToast(this, getString(R.string.map_not_loaded));
        }


    }

    /**
     * Builds the JSON that the multipart path sends as its image part, with one key per file taken
     * from mediaList.
     */
    private JSONObject getEncodedImageFile() {
        JSONObject jsonObject = new JSONObject();

        if (!mediaList.isEmpty()) {

            // Every item in mediaList is encoded, one key per file. An empty list yields an empty
            // JSON object.
            for (MediaData mediaTempData : mediaList) {
                getFile(mediaTempData.getImageUri(), jsonObject, "Grievance");
            }

        }
        return jsonObject;
    }

    /**
     * Decodes the file at path into a bitmap, re-encodes it as JPEG and stores it in jsonObject as
     * a base64 data URI under the key s + "_" + file name.
     */
    private void getFile(String path, JSONObject jsonObject, String s) {
        File file = new File(path);

        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 100 keeps the most detail but produces the largest output, and that output is
        // then base64-encoded into the request.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        try {
            // For a file named photo.jpg and s = "Grievance", the key is "Grievance_photo.jpg".
            // JSONObject.put replaces an earlier value under the same key, so two files with the
            // same name leave only the last one.
            jsonObject.put(s + "_" + file.getName(), "data:image/jpeg;base64," + encodedImage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get file Size in MB
     */

    private static double getFileSizeMegaBytes(File file) {
        // Divides by 1,048,576 bytes. For example, a 1,572,864-byte file gives 1.5, which
        // setMediaData rejects because it is above 1. A file of exactly 1,048,576 bytes gives 1.0
        // and is accepted.
        return (double) file.length() / (1024 * 1024);
    }


    /**
     * Returns false and shows a toast once mediaList holds two or more items. With zero or one
     * item the popup may open, so one more item can still be added.
     */
    private boolean handleMoreAttachments() {
        if (mediaList != null && mediaList.size() > 1) {
            Utilities.showToast(this, getString(R.string.attachment_validation_guru));
            return false;
        }
        return true;
    }


    /**
     * Looks up every view used elsewhere, so it must run before initViews and addAttachment, which
     * attach listeners to these fields.
     */
    private void initUI() {

        gridView = (RecyclerView) findViewById(R.id.images_to_upload_list);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        titleKey = getIntent().getStringExtra("title");
        attachmentsTxt = (LinearLayout) findViewById(R.id.attachments);
        mMyLocationImageView = (ImageView) findViewById(R.id.map_my_location);
        mDescriptionMic = (ImageView) findViewById(R.id.speak_desc_mic);
        issueDescription = (EditText) findViewById(R.id.description);
        locationEdit = (EditText) findViewById(R.id.location_edit);
        mProceedTextView = (TextView) findViewById(R.id.proceed_button);
        grievanceTypeTV = (TextView) findViewById(R.id.grievanceTypeTVID);
        grievanceSubTypeTV = (TextView) findViewById(R.id.grievanceSubTypeTVID);
        grievanceDescTV = (TextView) findViewById(R.id.grievanceDescTVID);
        grievanceAreaTV = (TextView) findViewById(R.id.grievanceAreaTVID);
        grievancewardTVID = (TextView) findViewById(R.id.grievancewardTVID);
        grievancewardTVI = (TextView) findViewById(R.id.grievancewardTVI);
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);

        mTitleTV.setSpacing(10f);
        editLocation = (CheckBox) findViewById(R.id.edit_location);
        grievanceTypeValueTV = findViewById(R.id.grievanceTypeValueTVID);
        departmentTypeValueTVID = findViewById(R.id.departmentTypeValueTVID);
        departmentTypeValueTVID.setOnClickListener(this);
        grievanceTypeValueTV.setOnClickListener(this);
        subCategoryValueTV = findViewById(R.id.subCategoryValueTVID);
        subCategoryValueTV.setOnClickListener(this);

        areaValueTV = findViewById(R.id.areaValueTVID);
        areaValueTV.setOnClickListener(this);

        // Starts with the map in control: the text field is locked and the my-location button is
        // active. The edit_location checkbox swaps these states.
        editLocation.setChecked(false);
        locationEdit.setEnabled(false);
        mMyLocationImageView.setEnabled(true);


        // With a title, each section label gets the title prepended, for example the title
        // followed by the category label. The description hint uses the title in lower case.
        if (titleKey != null) {

            mTitleTV.setText(titleKey.toUpperCase());
            grievanceAreaTV.setText(titleKey + " " + getString(R.string.area_under_camelcase));
            grievanceTypeTV.setText(titleKey + " " + getString(R.string.category_camelcase));
            grievanceSubTypeTV.setText(titleKey + " " + getString(R.string.sub_category_camelcase));
            grievanceDescTV.setText(titleKey + " " + getString(R.string.description_camelcase));
            grievancewardTVID.setText(titleKey + " " + getString(R.string.ward_camelcase));


            issueDescription.setHint(getString(R.string.brief_about_your) + " " + titleKey.toLowerCase() + "...");

        }

    }

    /**
     * Wires the description mic, the media grid, the my-location button, the proceed button and
     * the edit-location checkbox, then starts the three list downloads.
     */
    private void initViews() {


        mDescriptionMic.setOnClickListener(v -> promptSpeechInput());

        adapter = new IssueRecyclerMediaAdapter(this, mediaList);
        // Shows the attachment thumbnails four to a row.
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        gridView.setAdapter(adapter);

        mMyLocationImageView.setOnClickListener(v -> {

            // Moves the camera to the device location at zoom 12. The camera change that follows
            // schedules a new address lookup.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(getCurrentLocation(CreateGurugramComplaintActivity.this), 12);
            mMap.animateCamera(cameraUpdate);
        });

        mProceedTextView.setOnClickListener(v -> {

            try {

                // Checks run in form order, and only the first missing choice is reported:
                // department, then category, then sub-category, then area.
                if (!departmentSelected) {
                    Utilities.showToast(this, titleKey != null ?
                            getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.department) :
                            getString(R.string.select_grievances_department));

                } else if (!grievanceCategorySelected) {
                    Utilities.showToast(this, titleKey != null ?
                            getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.type) :
                            getString(R.string.select_grievances_category));

                } else if (!subCategorySelected) {
                    Utilities.showToast(this, titleKey != null ?
                            getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.sub_type_smalllcase) :
                            getString(R.string.select_grievances_sub_category));

                } else if (!areaSelected) {
                    Utilities.showToast(this, titleKey != null ?
                            getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.area_smalllcase) :
                            getString(R.string.select_grievances_area));
                } else {

                    // A trimmed length of 1 or less fails. For example, "a" with surrounding
                    // spaces trims to length 1 and sets the error on the field.
                    if (locationEdit.getText().toString().trim().length() <= 1) {
                        locationEdit.setError(getString(R.string.please_enter_location));
                        locationEdit.requestFocus();

                    } else if (issueDescription.getText().toString().trim().length() <= 1) {

                        issueDescription.setError(getString(R.string.enter) + " " + titleKey + " " + getString(R.string.description));
                        issueDescription.requestFocus();
                    } else if (Utilities.isOnline(CreateGurugramComplaintActivity.this)) {

                        String user_mobile_number = getAppPreferences().getUDMobileNumber(getApplicationContext());
                        // Strips a leading +91 country code. For example, "+911234567890" becomes
                        // "1234567890"; a number without that prefix is sent unchanged.
                        String phoneNumber = user_mobile_number.startsWith("+91") ? user_mobile_number.replaceFirst("\\+(91)", "") : user_mobile_number;

                        // The dialog stays up until the enqueue callback dismisses it, or until
                        // the catch block below dismisses it if building the request throws.
                        ProgressDialogUtils.showDialog(CreateGurugramComplaintActivity.this, getResources().getColor(R.color.white),
                                getResources().getColor(R.color.colorPrimaryDark));

                        String email = getAppPreferences().getUDEmail(getApplicationContext());
                        Call<CreateElissionTicketResponse> createComplaintResponseCall;
                        // With attachments, every field is wrapped as a multipart RequestBody and
                        // the encoded images travel as one JSON string. Without attachments, the
                        // plain createComplaint overload takes the strings directly.
                        if (mediaList != null && mediaList.size() > 0) {



                            JSONObject img=  getEncodedImageFile();


                            String mobile = getAppPreferences().getUDMobileNumber(getApplicationContext());
                            //validating the phone number to remove the initial country calling code
                            String phoneNumberTicket = mobile.startsWith("+91") ? mobile.replaceFirst("\\+(91)", "") : mobile;

                            RequestBody action = RequestBody.create(MediaType.parse("multipart/form-data"), "createticket");
                            RequestBody RKey = RequestBody.create(MediaType.parse("multipart/form-data"), phoneNumberTicket);
                            RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), getAppPreferences().getUDFirstName(getApplicationContext()).trim());
                            RequestBody emailID = RequestBody.create(MediaType.parse("multipart/form-data"), email);
                            RequestBody locationText = RequestBody.create(MediaType.parse("multipart/form-data"), locationEdit.getText().toString());
                            RequestBody grievanceType = RequestBody.create(MediaType.parse("multipart/form-data"), departmentName);
                            RequestBody category = RequestBody.create(MediaType.parse("multipart/form-data"), categoryName);
                            RequestBody subCategory = RequestBody.create(MediaType.parse("multipart/form-data"), subCategoryName);
                            RequestBody areaText = RequestBody.create(MediaType.parse("multipart/form-data"), areaname);
                            RequestBody wardText = RequestBody.create(MediaType.parse("multipart/form-data"), ward != null ? ward : "");
                            RequestBody fileDescription = RequestBody.create(MediaType.parse("multipart/form-data"), issueDescription.getText().toString());
                            // The whole JSON object from getEncodedImageFile is serialised into
                            // this single part rather than one part per file.
                            RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), img.toString());      // image
                            RequestBody source = RequestBody.create(MediaType.parse("multipart/form-data"), "1359246801");


                            createComplaintResponseCall = GurugramComplaintsRepository.getInstance()
                                    .getComplaints(this).createComplaint(action, RKey, name, emailID, locationText, grievanceType, category, subCategory, areaText, wardText, fileDescription, image, source);

                        } else {

                            createComplaintResponseCall = GurugramComplaintsRepository.getInstance()
                                    .getComplaints(this).createComplaint("createticket", phoneNumber, getAppPreferences().getUDFirstName(getApplicationContext()).trim(), email, locationEdit.getText().toString(), departmentName, categoryName, subCategoryName, areaname, ward, issueDescription.getText().toString(), "1359246801");
                        }
                        createComplaintResponseCall.enqueue(new Callback<CreateElissionTicketResponse>() {
                            @Override
                            public void onFailure(Call<CreateElissionTicketResponse> call, Throwable t) {
                                ProgressDialogUtils.dismissDialog();
                                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.unable_to_create) + " " + titleKey);

                            }

                            @Override
                            public void onResponse(Call<CreateElissionTicketResponse> call, Response<CreateElissionTicketResponse> response) {
                                ProgressDialogUtils.dismissDialog();
                                // Success requires an HTTP success code, a body, and a status
                                // field equal to "true" ignoring case. Any other outcome shows the
                                // failure toast and keeps the form open.
                                if (response.isSuccessful() && response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {

                                    Utilities.showToast(CreateGurugramComplaintActivity.this, titleKey != null ? getString(R.string.created) + " " + titleKey + " " + getString(R.string.succesfully) : getString(R.string.created_grievance_succesfully));
                                    // Sets RESULT_OK for the caller before leaving. Leaving goes
                                    // through onBackPressed, so a screen opened from login goes on
                                    // to the dashboard.
                                    CreateGurugramComplaintActivity.this.setResult(RESULT_OK);
                                    onBackPressed();
                                } else {
                                    Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.unable_to_create) + " " + titleKey);
                                }

                            }

                        });


                    } else {
                        Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.please_check_internet_connection));
                    }
                }

            } catch (Exception e) {

                // Any exception during validation or request building is logged, the progress
                // dialog is dismissed and the failure toast is shown.
                Logger.logException(e);
                ProgressDialogUtils.dismissDialog();
                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.unable_to_create) + " " + titleKey);
            }
        });
        // Checking the box hands control to the text field; unchecking hands it back to the map.
        // Each of the text field, the my-location button, the map view and the map gestures is set
        // to the opposite state of the other group.
        editLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            locationEdit.setEnabled(isChecked);

            // Places the cursor before the last character of any existing text and focuses the
            // field.
            if (locationEdit.getText().toString() != null && locationEdit.getText().toString().length() > 0) {
                locationEdit.setSelection(locationEdit.getText().toString().length() - 1);
                locationEdit.requestFocus();
            }

            mMyLocationImageView.setEnabled(!isChecked);
            // The map view or the map may not exist yet while the map is still loading, so each
            // toggle is guarded and any exception is ignored.
            try {

                if (mapFragment != null) {
                    mapFragment.getView().setClickable(!isChecked);
                    mapFragment.getView().setEnabled(!isChecked);
                }
            } catch (Exception e) {

            }

            try {

                if (mMap != null)
                    mMap.getUiSettings().setAllGesturesEnabled(!isChecked);
            } catch (Exception e) {

            }


        });

        // These three requests run in parallel. Their callbacks fill issueDepartments,
        // issueCategories and areas later, so the pickers report no items until the responses
        // arrive.
        loadDepartmentsJSONFromAsset("Departments.json");
        loadCategoryJSONFromAsset("Categories.json");
        loadAreaJSONFromAsset("Areas.json");


    }

    /**
     * Adds an image attachment only when the file is at most 1 MB. The stored bitmap is sampled
     * and rotated for the thumbnail, while the absolute path is kept for later JPEG encoding in
     * getFile.
     */
    private void setMediaData(File tempFile) {

        try {
            if (getFileSizeMegaBytes(tempFile) > 1) {

                Utilities.showToast(this, getString(R.string.file_size_exceeds));

            } else {

                Bitmap myBitmap = BitmapUtils.handleSamplingAndRotationBitmap(this, Uri.fromFile(tempFile));
                MediaData mediaData = new MediaData();
                mediaData.setLocal(true);
                mediaData.setMediaType(IMAGE_TYPE);
                mediaData.setBitmap(myBitmap);
                mediaData.setImageUri(tempFile.getAbsolutePath());
                mediaList.add(mediaData);
                adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            // Any failure while decoding or adding the image is only logged, so nothing is added
            // to the list.
            Logger.error("BaseActivity", e.getMessage());
        }

    }

    /**
     * Hides the keyboard before the attachment popup opens. handleMoreAttachments decides whether
     * the popup may open at all.
     */
    private void showAttachmentView(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (handleMoreAttachments())
            getPeltaliaAattachmentView(this, "mycity.example").showAttachmentPopup(mainLayout,
                    this, this, true, true, false, false, false, 10);

    }

    /**
     * Requests the map asynchronously; onMapReady receives it. It also stores mapFragment for the
     * edit-location toggle.
     */
    private void syncMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mMap.clear();
        mLastLocation = cameraPosition.target;
        handler.removeCallbacks(loadMarker);
        handler.postDelayed(loadMarker, 2000);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.setOnCameraChangeListener(this);

        mLastLocation = getCurrentLocation(this);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mLastLocation, 12);
        mMap.animateCamera(cameraUpdate);

    }

    /**
     * Uses request code 3, which onRequestPermissionsResult matches. showCamera is set here only
     * when the permission is already held.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);

        } else {

            showCamera = true;

        }

    }

    /**
     * Requires both write and read storage access. If either is missing, both are requested with
     * code 4.
     */
    public void checkStoragePermission() {

        if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);

        } else {

            showGallery = true;

        }
    }

    /**
     * Starts an asynchronous fetch and returns the areas list at once. That same list instance is
     * filled when the response arrives, so the return value may still be empty. Offline, the list
     * is neither cleared nor refreshed.
     */
    public List<GetAreaResponse> loadAreaJSONFromAsset(String fileName) {

        if (Utilities.isOnline(this)) {

            // Clears first so a repeated load replaces the entries instead of adding to them. This
            // relies on onCreate having created the list.
            areas.clear();
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));

            GurugramComplaintsRepository.getInstance()
                    .getComplaints(this).getAreaUnderWard("list_of_area", "1359246804").enqueue(new Callback<List<GetAreaResponse>>() {
                @Override
                public void onFailure(Call<List<GetAreaResponse>> call, Throwable t) {

                    ProgressDialogUtils.dismissDialog();

                }

                @Override
                public void onResponse(Call<List<GetAreaResponse>> call, Response<List<GetAreaResponse>> response) {
                    ProgressDialogUtils.dismissDialog();

                    // An empty or failed response leaves the list empty. The area picker then
                    // shows no items after a department is chosen.
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        areas.addAll(response.body());

                    }

                }
            });

        }


        return areas;

    }

    /**
     * Same pattern as loadAreaJSONFromAsset: it clears issueCategories, fetches asynchronously and
     * returns the list, which fills later. The department filter in onActivityResult reads
     * whatever has arrived by then.
     */
    public List<GetCategoryResponse> loadCategoryJSONFromAsset(String fileName) {

        if (Utilities.isOnline(this)) {
            issueCategories.clear();
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));

            GurugramComplaintsRepository.getInstance()
                    .getComplaints(this).getCategories("list_of_categories", "1359246802").enqueue(new Callback<List<GetCategoryResponse>>() {
                @Override
                public void onFailure(Call<List<GetCategoryResponse>> call, Throwable t) {

                    ProgressDialogUtils.dismissDialog();

                }

                @Override
                public void onResponse(Call<List<GetCategoryResponse>> call, Response<List<GetCategoryResponse>> response) {
                    ProgressDialogUtils.dismissDialog();

                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        issueCategories.addAll(response.body());

                    }

                }
            });

        }


        return issueCategories;

    }

    /**
     * Same asynchronous pattern, filling issueDepartments, which the department picker sorts and
     * passes on.
     */
    public List<GetDepartmentResponse> loadDepartmentsJSONFromAsset(String fileName) {

        if (Utilities.isOnline(this)) {
            issueDepartments.clear();
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));

            GurugramComplaintsRepository.getInstance()
                    .getComplaints(this).getDepartments("list_of_departments", "1359246802").enqueue(new Callback<List<GetDepartmentResponse>>() {
                @Override
                public void onFailure(Call<List<GetDepartmentResponse>> call, Throwable t) {

                    ProgressDialogUtils.dismissDialog();

                }

                @Override
                public void onResponse(Call<List<GetDepartmentResponse>> call, Response<List<GetDepartmentResponse>> response) {
                    ProgressDialogUtils.dismissDialog();

                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        issueDepartments.addAll(response.body());

                    }

                }
            });

        }


        return issueDepartments;

    }

    /**
     * Fetches the sub-categories whose parent is parentID into issueSubCategories, replacing the
     * previous category's entries once the new response arrives.
     */
    public List<GetSubCategoryResponse> loadSubCategoryJSONFromAsset(String fileName, String parentID) {

        if (Utilities.isOnline(this)) {

            issueSubCategories.clear();
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));

            GurugramComplaintsRepository.getInstance()
                    .getComplaints(this).getSubCaetgroies("list_of_subcategories", parentID, "1359246803").enqueue(new Callback<List<GetSubCategoryResponse>>() {
                @Override
                public void onFailure(Call<List<GetSubCategoryResponse>> call, Throwable t) {

                    ProgressDialogUtils.dismissDialog();

                }

                @Override
                public void onResponse(Call<List<GetSubCategoryResponse>> call, Response<List<GetSubCategoryResponse>> response) {
                    ProgressDialogUtils.dismissDialog();

                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        issueSubCategories.addAll(response.body());

                    }

                }
            });
        }
        return issueSubCategories;

    }

    /**
     * Handles speech results, the four picker results and, through the default branch, attachment
     * results from the camera, gallery, video and audio flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {


            // Takes the first recognised phrase as the full description, replacing any typed text.
            case 100: {
                if (resultCode == RESULT_OK && data != null) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        issueDescription.setText(result.get(0));
                    }


                }
                break;
            }

            // A department counts only when the picker returns DEPARTMENT_CODE. The department
            // label and name are compared ignoring case.
            case DEPARTMENT_REQUEST_CODE:

                if (resultCode == DEPARTMENT_CODE) {

                    departmentName = data.getStringExtra("item_name");
                    departmentId = data.getStringExtra("item_id");
                    // Picking the department already shown changes nothing, so earlier category
                    // and area choices survive.
                    if (!departmentName.equalsIgnoreCase(departmentTypeValueTVID.getText().toString())) {
                        departmentTypeValueTVID.setText(departmentName);
                        //resetting the values.
                        grievanceTypeValueTV.setText(getString(R.string.select_category_camelcase));
                        subCategoryValueTV.setText(getString(R.string.select_sub_category_camelcase));
                        areaValueTV.setText(getString(R.string.select_Area_camelcase));
                        grievanceCategorySelected = false;
                        subCategorySelected = false;
                        areaSelected = false;
                        //filtering the categories object as per the dept
                        selectedIssueCategories.clear();
                        selectedAreas.clear();
                        // Keeps categories whose department id equals the chosen id ignoring case.
                        // For example, with ids "5", "5" and "7" and the choice "5", two
                        // categories remain. Entries with a null department id are skipped.
                        for (GetCategoryResponse value : issueCategories) {
                            if (value != null && value.getDepartmentId() != null && value.getDepartmentId().equalsIgnoreCase(departmentId)) {
                                selectedIssueCategories.add(value);
                            }

                        }
                        //filtering the areas as per the dept
                        for (GetAreaResponse values : areas) {
                            if (values != null && values.getDepartmentId() != null && values.getDepartmentId().equalsIgnoreCase(departmentId)) {
                                selectedAreas.add(values);
                            }
                        }
                        departmentSelected = true;
                    }
                }


                break;
            // Sub-categories are reloaded on every category result, even when the same category is
            // picked again.
            case GRIEVANCE_CATEGORY_REQUEST_CODE:
                if (resultCode == GRIEVANCE_CATEGORY_CODE) {
                    categoryName = data.getStringExtra("item_name");
                    categoryId = data.getStringExtra("item_id");
                    loadSubCategoryJSONFromAsset("SubCategories.json", categoryId);
                    // Only a different category clears the sub-category choice; picking the same
                    // one keeps it.
                    if (!categoryName.equalsIgnoreCase(grievanceTypeValueTV.getText().toString())) {
                        grievanceTypeValueTV.setText(categoryName);
                        subCategoryValueTV.setText(getString(R.string.select_sub_category_camelcase));
                        subCategorySelected = false;

                    }
                    grievanceCategorySelected = true;
                }
                break;

            // Only the sub-category name is kept, because the request sends names rather than ids.
            case GRIEVANCE_SUB_CATEGORY_REQUEST_CODE:
                if (resultCode == GRIEVANCE_SUB_CATEGORY_CODE) {

                    subCategoryName = data.getStringExtra("item_name");
                    subCategoryValueTV.setText(subCategoryName);
                    subCategorySelected = true;
                }
                break;

            // The area id chosen here keys the ward lookup.
            case GRIEVANCE_AREA_REQUEST_CODE:
                if (resultCode == GRIEVANCE_AREA_CODE) {
                    areaname = data.getStringExtra("item_name");
                    areaId = data.getStringExtra("item_id");
                    areaValueTV.setText(areaname);
                    // The area counts as selected before the ward request returns. When offline,
                    // ward keeps its previous value.
                    areaSelected = true;
                    if (Utilities.isOnline(this)) {

                        //getting the ward number for the selected area
                        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.colorPrimaryDark),
                                getResources().getColor(R.color.colorPrimary));
                        GurugramComplaintsRepository.getInstance()
                                .getComplaints(this).getWardNumber("list_of_ward", areaId, "1359246805").enqueue(new Callback<GetWardResponse>() {
                            @Override
                            public void onFailure(Call<GetWardResponse> call, Throwable t) {
                                ProgressDialogUtils.dismissDialog();
                            }

                            @Override
                            public void onResponse(Call<GetWardResponse> call, Response<GetWardResponse> response) {
                                ProgressDialogUtils.dismissDialog();
                                // A non-success HTTP response leaves ward and its label unchanged.
                                // A success with an empty ward number sets ward to null and shows
                                // "-".
                                if (response.isSuccessful()) {
                                    if (response.body() != null && response.body().getWardNo() != null && response.body().getWardNo().length() > 0) {
                                        ward = response.body().getWardNo();
                                        grievancewardTVI.setText("" + ward);
                                    } else {
                                        ward = null;
                                        grievancewardTVI.setText("-");
                                    }
                                }

                            }
                        });

                    } else {
                        Utilities.showToast(this, getString(R.string.no_internet));
                    }
                }
                break;
            // Any other request code goes to the attachment view. Its listener adds the result to
            // mediaList and refreshes the grid.
            default:
                getPeltaliaAattachmentView(this, "mycity.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {

                    @Override
                    public void onVideo(File tempFile, Bitmap bitmap) {
                        // Video items store only the file URI; no size check is made.
                        Uri imageUri = Uri.fromFile(tempFile);
                        MediaData mediaData = new MediaData();
                        mediaData.setLocal(true);
                        mediaData.setMediaType(VEDIO_TYPE);
                        mediaData.setVideoUri(imageUri);
                        mediaList.add(mediaData);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onGallery(File tempFile) {

                        // Gallery and camera images both pass through setMediaData, so the 1 MB
                        // limit applies to both.
                        setMediaData(tempFile);

                    }

                    @Override
                    public void onAudio(Intent data) {

                        // Audio items store only the recorded path taken from the returned intent.
                        MediaData mediaData = new MediaData();
                        mediaData.setLocal(true);
                        mediaData.setMediaType(AUDIO_TYPE);
                        mediaData.setMediaPath(data.getStringExtra("audio_record_path"));
                        mediaList.add(mediaData);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCamera(File tempFile) {

                        setMediaData(tempFile);
                    }

                    public void onError(String message) {

                    }
                });

                break;


        }

    }


    /**
     * Screens opened with the "isFromLogin" extra go to the dashboard instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null && getIntent().hasExtra("isFromLogin")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters. The lists must exist before initViews starts loads that clear them,
     * syncMap sets mapFragment before the checkbox listener uses it, and initUI finds the views
     * before initViews and addAttachment attach listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_gurugram_complaint);
        setToolBar(true,
                BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ?
                        BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, true,
                "gurugramcreatcomplaint");
        areas = new ArrayList<>();
        issueCategories = new ArrayList<>();
        issueSubCategories = new ArrayList<>();
        // Requests any missing permissions up front, so the flags are often already set by the
        // first attachment tap.
        checkCameraPermission();
        checkStoragePermission();
        syncMap();
        initUI();
        initViews();
        addAttachment();


    }

    /**
     * Code 3 updates showCamera and code 4 updates showGallery. A denial shows a toast only when
     * the system says no rationale should be shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            switch (requestCode) {

                case 3:

                    final String cameraPermission = permissions[0];
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length <= 0)
                        return;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(cameraPermission)) {

                        } else {
                            Utilities.showToast(this, getString(R.string.permission_camera_denied));
                        }

                    } else {
                        showCamera = true;

                    }
                    break;

                case 4:

                    // Only the first result, for write storage, is inspected, so showGallery
                    // follows that single grant.
                    final String storagePermission = permissions[0];
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length <= 0)
                        return;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(storagePermission)) {

                        } else {
                            Utilities.showToast(this, getString(R.string.permission_storage_denied));
                        }

                    } else {
                        showGallery = true;

                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the attachment at position and refreshes the grid. An index out of range is caught
     * and printed, leaving the list unchanged.
     */
    public void removeMedia(int position) {
        try {
            if (mediaList != null && mediaList.size() > 0) {
                mediaList.remove(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each picker label opens the same selection screen. item_position tells it which kind of list
     * it gets: 3 for departments, 0 for categories, 1 for sub-categories and 2 for areas. The
     * current label text is passed so the screen can mark the current choice.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.departmentTypeValueTVID) {

            if (!issueDepartments.isEmpty()) {
                Intent intent = new Intent(CreateGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 3);
                intent.putExtra("selected_item", departmentTypeValueTVID.getText().toString());
                // Sorts the stored list in place by name before passing it, so later filtering in
                // onActivityResult walks the sorted order.
                Collections.sort(issueDepartments, new Comparator<GetDepartmentResponse>() {
                    public int compare(GetDepartmentResponse lhs, GetDepartmentResponse rhs) {
                        return lhs.getDepartmentName().compareTo(rhs.getDepartmentName());
                    }
                });
                intent.putExtra("items_list", (Serializable) issueDepartments);
                intent.putExtra("titleOfCategory", getString(R.string.select_grievances_department));
                startActivityForResult(intent, DEPARTMENT_REQUEST_CODE);

            } else {
                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.no_items_available));
            }
            return;
        }

        if (view.getId() == R.id.grievanceTypeValueTVID) {

            // The filtered list stays empty until a department is chosen, so this picker reports
            // no items before then.
            if (!selectedIssueCategories.isEmpty()) {
                Intent intent = new Intent(CreateGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 0);
                intent.putExtra("selected_item", grievanceTypeValueTV.getText().toString());
                Collections.sort(selectedIssueCategories, new Comparator<GetCategoryResponse>() {
                    public int compare(GetCategoryResponse lhs, GetCategoryResponse rhs) {
                        return lhs.getCategoryName().compareTo(rhs.getCategoryName());
                    }
                });
                intent.putExtra("items_list", (Serializable) selectedIssueCategories);
                intent.putExtra("titleOfCategory", getString(R.string.select_grievances_category));
                startActivityForResult(intent, GRIEVANCE_CATEGORY_REQUEST_CODE);

            } else {
                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.no_items_available));
            }
            return;
        }

        if (view.getId() == R.id.subCategoryValueTVID) {

            // The sub-category picker needs a category choice first, because issueSubCategories
            // belongs to the last category loaded.
            if (!grievanceCategorySelected) {

                Utilities.showToast(this, titleKey != null ?
                        getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.type) :
                        getString(R.string.select_event_type));

                return;

            }
            if (!issueSubCategories.isEmpty()) {
                Intent intent = new Intent(CreateGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 1);
                intent.putExtra("selected_item", subCategoryValueTV.getText().toString());
                Collections.sort(issueSubCategories, new Comparator<GetSubCategoryResponse>() {
                    public int compare(GetSubCategoryResponse lhs, GetSubCategoryResponse rhs) {
                        return lhs.getSubCategoryName().compareTo(rhs.getSubCategoryName());
                    }
                });
                intent.putExtra("items_list", issueSubCategories);
                intent.putExtra("titleOfCategory", getString(R.string.select_grievances_sub_category));
                startActivityForResult(intent, GRIEVANCE_SUB_CATEGORY_REQUEST_CODE);

            } else {
                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.no_items_available));
            }
            return;
        }

        if (view.getId() == R.id.areaValueTVID) {

            // The list is already filtered by department, so areas from other departments never
            // appear in this picker.
            if (!selectedAreas.isEmpty()) {
                Intent intent = new Intent(CreateGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 2);
                intent.putExtra("selected_item", areaValueTV.getText().toString());
                Collections.sort(selectedAreas, new Comparator<GetAreaResponse>() {
                    public int compare(GetAreaResponse lhs, GetAreaResponse rhs) {
                        return lhs.getAreaName().compareTo(rhs.getAreaName());
                    }
                });
                intent.putExtra("items_list", (Serializable) selectedAreas);
                intent.putExtra("titleOfCategory", getString(R.string.select_grievances_area));
                startActivityForResult(intent, GRIEVANCE_AREA_REQUEST_CODE);

            } else {
                Utilities.showToast(CreateGurugramComplaintActivity.this, getString(R.string.no_items_available));
            }
        }

    }
}
