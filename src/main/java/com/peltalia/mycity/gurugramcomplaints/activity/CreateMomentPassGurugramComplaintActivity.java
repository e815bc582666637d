/*
 * Collects a movement pass request (applicant name, phone, optional email, category, sub-category,
 * area, a map-derived location, a description labelled as vehicle number, a reason and three image
 * attachments) and submits it as one ticket. onCreate checks permissions, starts async map
 * loading, binds views, then initViews wires the listeners and starts the server loads for
 * categories and areas. Picker screens report back through onActivityResult, which sets the
 * selection flags and fetches sub-categories or the ward; attachment results go into one of three
 * lists according to attachmentType. The proceed handler validates in a fixed order,
 * base64-encodes the first item of each list and enqueues the create call. After a successful
 * submit, back navigation skips the confirmation dialog.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.adapter.MovementIssueRecyclerMediaAdapter;
import com.peltalia.mycity.gurugramcomplaints.customviews.ConfirmationListener;
import com.peltalia.mycity.gurugramcomplaints.customviews.DialogHelper;
import com.peltalia.mycity.gurugramcomplaints.sao.MediaData;
import com.peltalia.mycity.gurugramcomplaints.service.GurugramComplaintsRepository;
import com.peltalia.mycity.gurugramcomplaints.service.response.CreateElissionTicketResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetAreaResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetSubCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetWardResponse;
import com.peltalia.mycity.utils.BitmapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Implements the map callbacks so that camera moves drive the address lookup, and
 * View.OnClickListener for the date field and the three picker value fields.
 */
public class CreateMomentPassGurugramComplaintActivity extends BaseGurugramComplaintsActivity implements
        OnMapReadyCallback, GoogleMap.OnCameraChangeListener, View.OnClickListener {
    /**
     * Media type tags written onto each MediaData as it is added to a list.
     */
    public static final String IMAGE_TYPE = "IMAGE_TYPE";
    public static final String AUDIO_TYPE = "AUDIO_TYPE";
    public static final String VEDIO_TYPE = "VEDIO_TYPE";
    /**
     * Taken from the "title" intent extra in initUI; when non-null it is inserted into the labels
     * and toasts, and when null the generic strings are used instead.
     */
    public String titleKey = null;
    /**
     * Request codes used to start the picker screen; onActivityResult accepts a pick only when the
     * result code equals the matching 300-series value below, otherwise it ignores the returned
     * data.
     */
    private static final int GRIEVANCE_CATEGORY_REQUEST_CODE = 200;
    private static final int GRIEVANCE_SUB_CATEGORY_REQUEST_CODE = 201;
    private static final int GRIEVANCE_AREA_REQUEST_CODE = 202;
    private static final int GRIEVANCE_CATEGORY_CODE = 300;
    private static final int GRIEVANCE_SUB_CATEGORY_CODE = 301;
    private static final int GRIEVANCE_AREA_CODE = 302;
    /**
     * Attachment slot identifiers: they choose the target list in the result callbacks, tag each
     * adapter through setType, and select the list in removeMedia.
     */
    private static final int PROFILE = 1;
    private static final int IDENTITY = 2;
    private static final int AUTH_LETTER = 3;
    private LinearLayout mainLayout;
    private RecyclerView gridView;
    private ImageView mMyLocationImageView;
    private ImageView mDescriptionMic;
    /**
     * Main attachment list shown in gridView; only its first entry is encoded for upload, and
     * submission requires it to be non-empty.
     */
    private List<MediaData> mediaList = new ArrayList<>();
    private List<MediaData> identityList = new ArrayList<>();
    private List<MediaData> authLetterList = new ArrayList<>();
    private MovementIssueRecyclerMediaAdapter adapter;
    private MovementIssueRecyclerMediaAdapter adapterIdentity;
    private MovementIssueRecyclerMediaAdapter adapterAuthLetter;
    private EditText issueDescription;
    private EditText locationEdit;
    private TextView mProceedTextView;
    private TextView grievanceTypeTV;
    private TextView grievanceSubTypeTV;
    private TextView grievanceDescTV;
    private TextView grievanceAreaTV;
    private TextView grievancewardTVID;
    private TextView grievancewardTVI;
    private GoogleMap mMap;
    /**
     * Cleared to null on every area pick and set only when the ward lookup returns a non-empty
     * value; it is sent with the ticket as it stands, so it can be null.
     */
    private String ward = null;
    /**
     * Set to true once the permission is seen as granted; nothing in this class sets them back to
     * false.
     */
    public boolean showCamera = false;
    public boolean showGallery = false;
    /**
     * Gate flags checked by the proceed handler; subCategorySelected is reset to false whenever
     * the category changes, so a new sub-category must be picked.
     */
    private boolean grievanceCategorySelected = false;
    private boolean subCategorySelected = false;
    private boolean areaSelected = false;
    private CheckBox editLocation;
    // movement pass
    private EditText etName, etEmail, etPhone, etReason, etValidTo;
    private RecyclerView rvIdentity, rvAuthLetter;
    private TextView tvAuthLetter, tvIdentity;


    //issue
    private List<GetCategoryResponse> issueCategories;
    private List<GetAreaResponse> areas;
    private ArrayList<GetSubCategoryResponse> issueSubCategories;
    private LinearLayout llAttachments;

    private String categoryName, subCategoryName, areaname;
    private String categoryId, areaId;
    private TextView grievanceTypeValueTV, areaValueTV, subCategoryValueTV;
    /**
     * Set by each attachment click handler before the popup opens and read when the result
     * arrives, so the file lands in the list of the area that was tapped.
     */
    private int attachmentType = PROFILE;

    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    private SupportMapFragment mapFragment;
    /**
     * While false, a back press asks for confirmation; it is set to true after a successful submit
     * or when the user confirms leaving.
     */
    private boolean goBack = false;
    /**
     * Camera target saved on every camera change and read later by addMarker to reverse-geocode
     * the address.
     */
    private LatLng mLastLocation;
    /**
     * Posted with a delay after each camera change, so the address lookup runs only once the map
     * has stopped moving.
     */
    private Runnable loadMarker=new Runnable()
    {
        @Override
        public void run()
        {
            addMarker();
        }
    };

    /**
     * Created during field initialisation on the thread that builds the activity, so loadMarker
     * runs on that thread's looper.
     */
    private Handler handler=new Handler();

    /**
     * Permission checks run first so the flags can already be true by the first attachment tap;
     * the lists are created before initViews because the server loads it starts clear them and
     * fill them in callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_moment_pass_gurugram_complaint);
        // The notification icon is shown only when the user is logged in and the build flag allows
        // it.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION:false, BuildConfig.SHOW_CALL_EMERGENCY, true, "gurugramcreatcomplaint");

        areas = new ArrayList<>();
        issueCategories = new ArrayList<>();
        issueSubCategories = new ArrayList<>();

        checkCameraPermission();
        checkStoragePermission();
        syncMap();

        initUI();
        initViews();

    }

    /**
     * Re-checks both permissions on every tap and opens the popup only when both flags are true;
     * if a permission is still missing the request is repeated, and after granting it the user has
     * to tap again because the grant callback only sets the flag.
     */
    private void addAttachment(final View view) {
        checkCameraPermission();
        checkStoragePermission();
        if (showGallery && showCamera) {
            showAttachmentView(view);
        } else if (!showGallery) {
            checkStoragePermission();
        } else if (!showCamera) {
            checkCameraPermission();
        }
    }

    /**
     * Permission for camera
     */
    public void checkCameraPermission() {
        // Request code 3 is the camera branch of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            showCamera = true;

        }
    }

    /**
     * Permission for storage
     */
    public void checkStoragePermission() {
        // Both write and read storage must be granted; request code 4 is the storage branch of the
        // result callback.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        } else {
            showGallery = true;
        }
    }


    /*
     * Request Permission Result
     */


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is inspected, which is the write permission for code 4. If the
        // request is denied and the system says a rationale should be shown, the method returns
        // silently; otherwise it shows a denial toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            // An empty permissions array throws here and is swallowed by the outer catch, leaving
            // both flags unchanged.
            final String permission = permissions[0];

            switch (requestCode) {
                case 3:
                    if (grantResults.length <= 0)
                        return;

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            return;
                        }

                        Utilities.showToast(this, getString(R.string.permission_camera_denied));
                        return;
                    } else {
                        showCamera = true;
                    }

                    break;


                case 4:
                    if (grantResults.length <= 0)
                        return;

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            return;
                        }

                        Utilities.showToast(this, getString(R.string.permission_storage_denied));
                        return;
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
     * Copies the file under the same name into a hidden folder on external storage and
     * recompresses it at quality 50 only if the copy succeeded; the target File is returned in
     * either case, so it may not exist when the copy failed.
     */
    private File getTheOpimizedFile(File file) throws IOException {

        // Folder on external storage that holds the compressed copies
        File sdcard = new File(Environment.getExternalStorageDirectory() + "/.mycity/itanagar.com/Compressed/");
        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }

        //This file is the compressed file which is being generated
        File comprssedFile = new File(sdcard, file.getName());

        BitmapUtils obj = new BitmapUtils();
        boolean isFileCopied = obj.copyFile(this, file.getAbsolutePath(), comprssedFile.getAbsolutePath());
        if (isFileCopied)
            obj.compressAndSaveImage(this, comprssedFile.getAbsolutePath(), 50);

        return comprssedFile;

    }

    /**
     * Size in mebibytes; for example 1,572,864 bytes / 1,048,576 = 1.5, which setMediaData rejects
     * because it exceeds 1.
     */
    private static double getFileSizeMegaBytes(File file) {
        return (double) file.length() / (1024 * 1024);
    }

    //init the views
    private void initUI() {
        // Binds the views and prefills the contact fields from stored preferences. Each attachment
        // area is given its own click handler.
        rvAuthLetter = (RecyclerView) findViewById(R.id.rvAuthLetter);
        rvIdentity = (RecyclerView) findViewById(R.id.rvIdentity);
        tvIdentity = (TextView) findViewById(R.id.tvIdentity);
        tvAuthLetter = (TextView) findViewById(R.id.tvAuthLetter);
        tvIdentity.setOnClickListener(this);
        tvAuthLetter.setOnClickListener(this);
        etValidTo = (EditText) findViewById(R.id.etValidTo);

        gridView = (RecyclerView) findViewById(R.id.images_to_upload_list);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        titleKey = getIntent().getStringExtra("title");
        llAttachments = (LinearLayout) findViewById(R.id.llAttachments);
        mMyLocationImageView = (ImageView) findViewById(R.id.map_my_location);
        mDescriptionMic = (ImageView) findViewById(R.id.speak_desc_mic);
        issueDescription = (EditText) findViewById(R.id.description);
        locationEdit = (EditText) findViewById(R.id.location_edit);
        mProceedTextView = (TextView) findViewById(R.id.proceed_button);
        grievanceTypeTV = ((TextView) findViewById(R.id.grievanceTypeTVID));
        grievanceSubTypeTV = ((TextView) findViewById(R.id.grievanceSubTypeTVID));
        grievanceDescTV = ((TextView) findViewById(R.id.grievanceDescTVID));
        grievanceAreaTV = ((TextView) findViewById(R.id.grievanceAreaTVID));
        grievancewardTVID = ((TextView) findViewById(R.id.grievancewardTVID));
        grievancewardTVI = ((TextView) findViewById(R.id.grievancewardTVI));
        // movement pass
        etEmail = findViewById(R.id.editTextEmail);
        etName = findViewById(R.id.editTextName);
        etPhone = findViewById(R.id.editTextPhone);
        etReason = findViewById(R.id.etReason);

        // The phone field is always prefilled from the stored mobile number; the name field is
        // prefilled only when a stored first name exists.
        etPhone.setText(String.format("%s", getAppPreferences().getUDMobileNumber(getApplicationContext())));
        if (!TextUtils.isEmpty(getAppPreferences().getUDFirstName(getApplicationContext())))
            etName.setText(String.format("%s", getAppPreferences().getUDFirstName(getApplicationContext())));

        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        editLocation = (CheckBox) findViewById(R.id.edit_location);

        grievanceTypeValueTV = ((TextView) findViewById(R.id.grievanceTypeValueTVID));
        grievanceTypeValueTV.setOnClickListener(this);
        subCategoryValueTV = ((TextView) findViewById(R.id.subCategoryValueTVID));
        subCategoryValueTV.setOnClickListener(this);
        areaValueTV = ((TextView) findViewById(R.id.areaValueTVID));
        areaValueTV.setOnClickListener(this);
        etValidTo.setOnClickListener(this);
        // Location editing starts disabled so the address comes from the map; the edit_location
        // checkbox switches between manual entry and map control.
        editLocation.setChecked(false);
        locationEdit.setEnabled(false);
        mMyLocationImageView.setEnabled(true);

        if (titleKey != null) {
            mTitleTV.setText(titleKey.toUpperCase());
            grievanceAreaTV.setText(titleKey + " " + getString(R.string.area_under_camelcase));
            grievanceTypeTV.setText(titleKey + " " + getString(R.string.category_camelcase));
            grievanceSubTypeTV.setText(titleKey + " " + getString(R.string.sub_category_camelcase));
            grievanceDescTV.setText(getString(R.string.vehicle_number));
            grievancewardTVID.setText(titleKey + " " + getString(R.string.ward_camelcase));
        }

        // Each attachment area holds one item: taps are ignored while its list is non-empty, so
        // the user has to remove the current item before adding another.
        llAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mediaList.isEmpty()) {
                    return;
                }
                attachmentType = PROFILE;
                addAttachment(view);
            }
        });

        // Replaces the activity-level listener set on tvAuthLetter and tvIdentity above, so taps
        // on these two views run these handlers rather than onClick.
        tvAuthLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!authLetterList.isEmpty()) {
                    return;
                }
                attachmentType = AUTH_LETTER;
                addAttachment(view);
            }
        });

        tvIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!identityList.isEmpty()) {
                    return;
                }
                attachmentType = IDENTITY;
                addAttachment(view);
            }
        });
    }

    /**
     * Returns false with a toast only when the main list already holds two or more items; the
     * identity and authorization-letter lists are not checked here.
     */
    private boolean handleMoreAttachments() {
        if (mediaList != null && mediaList.size() > 1) {
            Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.attachment_validation));
            return false;
        }

        return true;
    }

    /**
     * The map arrives later in onMapReady; until then mMap is null, which is why the location
     * button and addMarker check for null.
     */
    private void syncMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);


    }

    //handle initlize and click events
    private void initViews() {
        // Speech recognizer results come back under request code 100 in onActivityResult and
        // replace the description text with the first result.
        mDescriptionMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        // Each adapter shares the reference to its list, so adding to or removing from the list
        // and then calling notifyDataSetChanged is enough to refresh the grid.
        adapter = new MovementIssueRecyclerMediaAdapter(CreateMomentPassGurugramComplaintActivity.this, mediaList);
        adapter.setType(PROFILE);
        // Three-column grid for every attachment area.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(adapter);

        adapterIdentity = new MovementIssueRecyclerMediaAdapter(CreateMomentPassGurugramComplaintActivity.this, identityList);
        adapterIdentity.setType(IDENTITY);
        rvIdentity.setLayoutManager(new GridLayoutManager(this, 3));
        rvIdentity.setAdapter(adapterIdentity);


        adapterAuthLetter = new MovementIssueRecyclerMediaAdapter(CreateMomentPassGurugramComplaintActivity.this, authLetterList);
        adapterAuthLetter.setType(AUTH_LETTER);
        rvAuthLetter.setLayoutManager(new GridLayoutManager(this, 3));
        rvAuthLetter.setAdapter(adapterAuthLetter);

        mMyLocationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has no effect until onMapReady has set mMap, apart from the toast.
                if (mMap == null) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.map_not_loaded));
                    return;
                }
                // Animating the camera triggers onCameraChange, which schedules the address lookup
                // for the new position.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(getCurrentLocation(CreateMomentPassGurugramComplaintActivity.this), 12f);
                mMap.animateCamera(cameraUpdate);
            }
        });

        //proceed button
        mProceedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: name, phone, email,
                // the three selections, location, description, reason, the three attachments, then
                // connectivity.
                final String name = etName.getText().toString().trim();
                final String email = etEmail.getText().toString().trim();
                final String phone = etPhone.getText().toString().trim();
                final String reason = etReason.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.enter_name));
                    return;
                }

                // The trimmed name must be 2 to 25 characters long; for example "A" fails and
                // "Ravi" passes.
                if (name.length() < 2 || name.length() > 25) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.enter_valid_name));
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.enter_phone_number));
                    return;
                }

                // Only the length is checked here, 10 to 15 characters, so a 13-character number
                // with a "+91" prefix passes and a 9-digit number fails.
                if (phone.length() < 10 || phone.length() > 15) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.enter_phone_valid_number));
                    return;
                }

                // Email is optional; when it is given it must match the platform email pattern,
                // and when it is empty the stored profile email is sent instead.
                if (!TextUtils.isEmpty(email)) {
                    if (!isValidEmail(email)) {
                        Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.enter_valid_email));
                        return;
                    }
                }

                final String userEmail;
                if (TextUtils.isEmpty(email)) {
                    userEmail = getAppPreferences().getUDEmail(getApplicationContext());
                } else {
                    userEmail = email;
                }

                if (!grievanceCategorySelected) {

                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, titleKey != null ? getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.type) : getString(R.string.select_event_type));
                    return;
                }

                if (!subCategorySelected) {

                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, titleKey != null ? getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.sub_type_smalllcase) : getString(R.string.select_event_sub_type));
                    return;
                }

                if (!areaSelected) {

                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, titleKey != null ? getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.area_smalllcase) : getString(R.string.select_event_area));
                    return;
                }

                // The location must be non-empty, whether it was filled by reverse geocoding or
                // typed after ticking the checkbox.
                if (TextUtils.isEmpty(locationEdit.getText().toString().trim())) {
                    locationEdit.setError(getString(R.string.please_enter_location));
                    locationEdit.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(issueDescription.getText().toString().trim())) {
                    issueDescription.setError(getString(R.string.enter) + " " + getString(R.string.vehicle_number));
                    issueDescription.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(reason)) {
                    etReason.setError(getString(R.string.reason_hint));
                    etReason.requestFocus();
                    return;
                }

                // All three attachment slots are required before submission.
                if (mediaList.isEmpty()) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.please_add_attachment));
                    return;
                }

                if (identityList.isEmpty()) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.please, getString(R.string.upload_identity)));
                    return;
                }

                if (authLetterList.isEmpty()) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.please, getString(R.string.upload_auth_letter)));
                    return;
                }

                // Connectivity is checked last, so the progress dialog is shown only for a request
                // that will actually be sent.
                if (!Utilities.isOnline(CreateMomentPassGurugramComplaintActivity.this)) {
                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.please_check_internet_connection));
                    return;
                }


                ProgressDialogUtils.showDialog(CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.white), CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimaryDark));

                // The regex matches the literal "+91", and replaceFirst removes the first
                // occurrence, which is the prefix because of the startsWith check; for example a
                // "+91" number of 13 characters becomes its 10 trailing digits.
                String finalPhone = phone;
                if(phone.startsWith("+91")){
                    finalPhone=phone.replaceFirst("\\+(91)","");
                }

                // The reason is appended with a "$$" separator; for example description "AB12" and
                // reason "work" give "AB12$$work".
                String descriptionText = issueDescription.getText().toString();
                if (!TextUtils.isEmpty(reason)) {
                    descriptionText+="$$"+reason;
                }
                Call<CreateElissionTicketResponse> taskCall;
                if (mediaList != null && !mediaList.isEmpty()) {
                    // Builds the JSON of encoded images from the first item in each of the three
                    // lists and sends it together with the form fields.
                    JSONObject filePojoArrays = getEncodedImageFile();
                    taskCall = GurugramComplaintsRepository.getInstance().getComplaints(CreateMomentPassGurugramComplaintActivity.this).createComplaintTest("createticket", finalPhone, name, userEmail, locationEdit.getText().toString(), "MCG/GMDA", categoryName, subCategoryName, areaname, ward, descriptionText, filePojoArrays, "1359246801");
                } else {
                    taskCall = GurugramComplaintsRepository.getInstance().getComplaints(CreateMomentPassGurugramComplaintActivity.this).createComplaintTest("createticket", finalPhone, name, userEmail, locationEdit.getText().toString(), "MCG/GMDA", categoryName, subCategoryName, areaname, ward, descriptionText, "1359246801");
                }

                // The progress dialog is dismissed first in both callbacks so it never stays on
                // screen after the request ends.
                taskCall.enqueue(new Callback<CreateElissionTicketResponse>() {
                    @Override
                    public void onResponse(Call<CreateElissionTicketResponse> call, Response<CreateElissionTicketResponse> response) {
                        ProgressDialogUtils.dismissDialog();
                        try {
                            if (response.isSuccessful()) {
                                // Any status other than the strings "false" and "error" counts as
                                // success; if the body is null, the exception is caught and logged
                                // and no toast appears.
                                if (!response.body().getStatus().equals("false") && !response.body().getStatus().equals("error")) {
                                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, titleKey != null ? getString(R.string.created) + " " + titleKey + getString(R.string.succesfully) : getString(R.string.created_grievance_succesfully));
                                    // Sets the result and goBack before calling onBackPressed so
                                    // the confirmation dialog is skipped.
                                    setResult(RESULT_OK);
                                    goBack = true;
                                    onBackPressed();
                                } else {
                                    Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, "Unable to create the ticket" + response.body().getMessage());
                                }
                            } else {
                                Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.unable_to_create) + " " + titleKey);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateElissionTicketResponse> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(CreateMomentPassGurugramComplaintActivity.this, getString(R.string.unable_to_create) + " " + titleKey);
                    }
                });

            }
        });

        // Ticking the checkbox enables manual address entry and disables the map gestures and the
        // location button, so camera moves cannot overwrite typed text; unticking reverses this.
        editLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // When the field has text, the cursor is placed before its last character and the
                // field takes focus.
                locationEdit.setEnabled(isChecked);
                if (locationEdit.getText().toString() != null && locationEdit.getText().toString().length() > 0) {
                    locationEdit.setSelection(locationEdit.getText().toString().length() - 1);

                    locationEdit.requestFocus();
                }
                mMyLocationImageView.setEnabled(!isChecked);
                // getView can be null while the fragment has no view; the empty catches keep the
                // toggle from failing in that case.
                try {
                    if (mapFragment != null) {
                        mapFragment.getView().setClickable(!isChecked);
                        mapFragment.getView().setEnabled(!isChecked);
                    }
                } catch (Exception e) {
                }
                try {
                    if (mMap != null) {
                        mMap.getUiSettings().setAllGesturesEnabled(!isChecked);
                    }
                } catch (Exception e) {
                }

            }
        });

        // Started last, after all views and listeners exist, because the callbacks write into the
        // lists and update the category labels.
        loadCategoryJSONFromAsset("Categories.json");
        loadAreaJSONFromAsset("Areas.json");
    }

    /**
     * Keys are the group prefix plus the file name, such as "Identity_" followed by the file name,
     * so the same file name in two groups does not collide; only the first entry of each list is
     * included.
     */
    private JSONObject getEncodedImageFile() {
        JSONObject jsonObject = new JSONObject();
        if (!mediaList.isEmpty()) {
            MediaData mediaData = mediaList.get(0);
            String imagePath = mediaData.getImageUri();
            getFile(imagePath, jsonObject, "Profile");
        }

        if (!identityList.isEmpty()) {
            MediaData mediaData = identityList.get(0);
            String imagePath = mediaData.getImageUri();
            getFile(imagePath, jsonObject, "Identity");
        }

        if (!authLetterList.isEmpty()) {
            MediaData mediaData = authLetterList.get(0);
            String imagePath = mediaData.getImageUri();
            getFile(imagePath, jsonObject, "Auth_Letter");
        }

        return jsonObject;
    }

    /**
     * Decodes the full image from its path, re-encodes it as JPEG at quality 100 and stores it as
     * a data URI under the given key; a JSONException is only printed and leaves the key out.
     */
    private void getFile(String imagePath, JSONObject jsonObject, String group) {
        File file = new File(imagePath);
        Bitmap imageBm = BitmapFactory.decodeFile(file.getAbsolutePath());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        //Compressing the image
        imageBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        // Base64.DEFAULT inserts a line break after every 76 output characters.
        String base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        try {
            jsonObject.put(group + "_" + file.getName(), "data:image/jpeg;base64," + base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input is invalid here; the proceed handler calls this only for a non-empty email.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Dispatches on the request code: 100 for speech, the three picker codes, and any other code
     * for the attachment popup.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // speech input result
            case 100: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        issueDescription.setText(result.get(0));

                    }
                }
                break;
            }

            case GRIEVANCE_CATEGORY_REQUEST_CODE: {
                // A mismatched result code, for example RESULT_CANCELED when the user leaves the
                // picker, returns without touching the current selection.
                if (resultCode != GRIEVANCE_CATEGORY_CODE) {
                    return;
                }
                // Changing the category reloads the sub-categories for the new id and clears the
                // sub-category selection; the old subCategoryName stays in the field but the false
                // flag forces a new pick.
                categoryName = data.getStringExtra("item_name");
                categoryId = data.getStringExtra("item_id");
                loadSubCategoryJSONFromAsset("SubCategories.json", categoryId);
                grievanceTypeValueTV.setText(categoryName);
                subCategoryValueTV.setText(getString(R.string.select_camelcase));
                subCategorySelected = false;
                grievanceCategorySelected = true;
            }
            break;

            case GRIEVANCE_SUB_CATEGORY_REQUEST_CODE: {
                if (resultCode != GRIEVANCE_SUB_CATEGORY_CODE) {
                    return;
                }
                subCategoryName = data.getStringExtra("item_name");
                subCategoryValueTV.setText(subCategoryName);
                subCategorySelected = true;
            }
            break;

            // Picking an area records its name and id, then asks the server for that area's ward.
            case GRIEVANCE_AREA_REQUEST_CODE: {
                if (resultCode != GRIEVANCE_AREA_CODE) {
                    return;
                }
                areaname = data.getStringExtra("item_name");
                areaId = data.getStringExtra("item_id");
                areaValueTV.setText(areaname);
                areaSelected = true;
                // The ward is cleared before the lookup so a failed or empty lookup does not carry
                // over the previous area's ward.
                ward = null;

                // The ward label is updated only on an HTTP success; on failure or a
                // non-successful response it keeps its previous text while ward stays null.
                if (Utilities.isOnline(this)) {
                    ProgressDialogUtils.showDialog(CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimaryDark), CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimary));
                    GurugramComplaintsRepository.getInstance().getComplaints(this).getWardNumber("list_of_ward", areaId, "1359246805").enqueue(new Callback<GetWardResponse>() {
                        @Override
                        public void onResponse(Call<GetWardResponse> call, Response<GetWardResponse> response) {
                            ProgressDialogUtils.dismissDialog();
                            // A non-empty ward number is shown and stored; otherwise "-" is shown.
                            if (response.isSuccessful()) {
                                if (response.body() != null && response.body().getWardNo() != null && response.body().getWardNo().length() > 0) {
                                    ward = response.body().getWardNo();
                                    grievancewardTVI.setText("" + ward);
                                } else
                                    grievancewardTVI.setText("-");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetWardResponse> call, Throwable t) {
                            ProgressDialogUtils.dismissDialog();

                        }
                    });
                } else {
                    Utilities.showToast(this, getString(R.string.no_internet));
                }

            }
            break;


            // Any other request code is passed to the attachment helper, which decodes the chosen
            // media and calls back with its type; each callback uses attachmentType to pick the
            // list and adapter.
            default:
                getPeltaliaAattachmentView(this, "itanagar.com").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
                    @Override
                    public void onAudio(Intent audioIntent) {
                        // Audio entries store only the recorded file path taken from the intent
                        // extra.
                        MediaData mediaData = new MediaData();
                        mediaData.setLocal(true);
                        mediaData.setMediaType(AUDIO_TYPE);
                        mediaData.setMediaPath(audioIntent.getStringExtra("audio_record_path"));
                        if (attachmentType == PROFILE) {
                            mediaList.add(mediaData);
                            adapter.notifyDataSetChanged();
                        } else if (attachmentType == IDENTITY) {
                            identityList.add(mediaData);
                            adapterIdentity.notifyDataSetChanged();
                        } else if (attachmentType == AUTH_LETTER) {
                            authLetterList.add(mediaData);
                            adapterAuthLetter.notifyDataSetChanged();
                        } else {
                            mediaList.add(mediaData);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCamera(File bitmap) {
                        setMediaData(bitmap);
                    }

                    public void onError(String message) {

                    }

                    @Override
                    public void onGallery(File bitmap) {
                        setMediaData(bitmap);
                    }

                    @Override
                    public void onVideo(File bitmap, Bitmap videoThumbnailBitmap) {
                        // Video entries store only a file URI; the thumbnail bitmap passed in is
                        // not kept.
                        Uri uri = Uri.fromFile(bitmap);
                        MediaData mediaData = new MediaData();
                        mediaData.setLocal(true);
                        mediaData.setMediaType(VEDIO_TYPE);
                        mediaData.setVideoUri(uri);
                        if (attachmentType == PROFILE) {
                            mediaList.add(mediaData);
                            adapter.notifyDataSetChanged();
                        } else if (attachmentType == IDENTITY) {
                            identityList.add(mediaData);
                            adapterIdentity.notifyDataSetChanged();
                        } else if (attachmentType == AUTH_LETTER) {
                            authLetterList.add(mediaData);
                            adapterAuthLetter.notifyDataSetChanged();
                        } else {
                            mediaList.add(mediaData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }

    }

    /**
     * With the "isFromLogin" extra, back always goes to the dashboard regardless of goBack;
     * otherwise it shows the confirmation dialog until goBack is true.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null && getIntent().hasExtra("isFromLogin")) {
            navigateToDashboard(this);
        } else {
            try {
                if (!goBack) {
                    handleBackPress();
                } else
                    super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both confirmation overloads set goBack and call onBackPressed again, which then takes the
     * super path and leaves the screen.
     */
    private void handleBackPress() {
        DialogHelper.deleteDialogConfirm(this, getString(R.string.alert), getString(R.string.back_press), new ConfirmationListener(0) {
            @Override
            public void onYes(int value) {
                goBack = true;
                onBackPressed();
                return;
            }

            @Override
            public void onYes(int pos, String value) {
                goBack =true;
                onBackPressed();
                return;
            }
        });
    }

    /**
     * The camera listener is registered before the first animation, so the initial move to the
     * current location also fills the address field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraChangeListener(this);
        mLastLocation=getCurrentLocation(this);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mLastLocation, 12f);
        mMap.animateCamera(update);
    }

    /**
     * Dispatches by view id to the date picker or to one of the three picker screens.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.etValidTo) {
            showDatePicker();
        } else if (v.getId() == R.id.grievanceTypeValueTVID) {
            if (!issueCategories.isEmpty()) {

                Intent intent = new Intent(CreateMomentPassGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 0);
                // Sorts the shared list in place with case-sensitive compareTo, so for example
                // "Zone" comes before "area"; the picker receives the sorted order.
                Collections.sort(issueCategories, new Comparator<GetCategoryResponse>() {
                    @Override
                    public int compare(GetCategoryResponse lhs, GetCategoryResponse rhs) {
                        return lhs.getCategoryName().compareTo(rhs.getCategoryName());
                    }
                });
                // After a load this list holds only the categories whose names matched in
                // loadCategoryJSONFromAsset.
                intent.putExtra("items_list", (Serializable) issueCategories);
                startActivityForResult(intent, GRIEVANCE_CATEGORY_REQUEST_CODE);
            } else {
                Utilities.showToast(this, getString(R.string.no_items_available));
            }

        } else if (v.getId() == R.id.subCategoryValueTVID) {
            // Sub-categories can be picked only after a category is selected, because they are
            // loaded per category id.
            if (grievanceCategorySelected) {
                if (!issueSubCategories.isEmpty()) {

                    Intent intent = new Intent(CreateMomentPassGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                    intent.putExtra("item_position", 1);
                    Collections.sort(issueSubCategories, new Comparator<GetSubCategoryResponse>() {
                        @Override
                        public int compare(GetSubCategoryResponse lhs, GetSubCategoryResponse rhs) {

                            return lhs.getSubCategoryName().compareTo(rhs.getSubCategoryName());
                        }
                    });
                    intent.putExtra("items_list", issueSubCategories);
                    startActivityForResult(intent, GRIEVANCE_SUB_CATEGORY_REQUEST_CODE);
                } else {
                    Utilities.showToast(this, getString(R.string.no_items_available));
                }
            } else {
                Utilities.showToast(this, titleKey != null ? getString(R.string.please_select) + " " + titleKey + " " + getString(R.string.type) : getString(R.string.select_event_type));
                return;
            }
        } else if (v.getId() == R.id.areaValueTVID) {
            // An empty list, for example when the area load was skipped offline or failed, shows a
            // toast instead of opening the picker.
            if (!areas.isEmpty()) {

                Intent intent = new Intent(CreateMomentPassGurugramComplaintActivity.this, SelectComplaintItemsActivity.class);
                intent.putExtra("item_position", 2);
                Collections.sort(areas, new Comparator<GetAreaResponse>() {
                    @Override
                    public int compare(GetAreaResponse lhs, GetAreaResponse rhs) {

                        return lhs.getAreaName().compareTo(rhs.getAreaName());
                    }

                });
                intent.putExtra("items_list", (Serializable) areas);
                startActivityForResult(intent, GRIEVANCE_AREA_REQUEST_CODE);
            } else {
                Utilities.showToast(this, getString(R.string.no_items_available));
            }

        }
    }

    /**
     * Opens a date picker seeded from the current field value, or from today when the field is
     * empty. Past dates cannot be picked.
     */
    private void showDatePicker() {
        try {
            final Calendar c = Calendar.getInstance();
            // A value that does not parse as dd/MM/yyyy throws; the catch below logs it and no
            // dialog is shown.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            if (!TextUtils.isEmpty(etValidTo.getText().toString().trim())) {
                Date date = sdf.parse(etValidTo.getText().toString());
                c.setTime(date);
            }

            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // Zero-pads day and month into dd/MM/yyyy; monthOfYear is zero-based, so
                        // day 7 and monthOfYear 0 give "07/01/" followed by the year, and
                        // monthOfYear 9 gives "10".
                        String format = "";
                        if (dayOfMonth >= 10)
                            format = String.valueOf(dayOfMonth);
                        else
                            format = "0" + dayOfMonth;

                        if (monthOfYear > 8)
                            format += "/" + String.valueOf(monthOfYear + 1);
                        else
                            format += "/" + "0" + (monthOfYear + 1);

                        format = format + "/" + year;
                        etValidTo.setText(Utilities.getFormattedDate(format));
                    }, mYear, mMonth, mDay);
            // The minimum is the current instant, so only today and later dates can be chosen.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Every camera change restarts a 2-second timer; for example, moves at 0 s and 1.5 s produce a
     * single lookup at about 3.5 s.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Clears anything drawn on the map at every camera change.
        mMap.clear();
        mLastLocation=cameraPosition.target;
        handler.removeCallbacks(loadMarker);
        handler.postDelayed(loadMarker, 2000);
    }

    /**
     * Despite its name, only writes the reverse-geocoded address of mLastLocation into the
     * location field; if the map is not ready it shows a toast instead.
     */
    private void addMarker() {
        if (mMap != null) {

            // A latitude of exactly 0 is treated as no position, and the field is left unchanged.
            if (mLastLocation!= null && mLastLocation.latitude !=0) {
                locationEdit.setText(Utilities.getCompleteAddressString(CreateMomentPassGurugramComplaintActivity.this, mLastLocation.latitude, mLastLocation.longitude));
            }
        } else {
            Utilities.showToast(this, getString(R.string.map_not_loaded));

        }
    }

    /**
     * Wraps a camera or gallery image in MediaData and adds it to the list chosen by
     * attachmentType.
     */
    private void setMediaData(File file) {
        try {
            double imageSize = getFileSizeMegaBytes(file);
            // Files larger than 1 MiB are rejected, for example a 1.2 MiB photo, and the list is
            // left unchanged.
            if (imageSize > 1) {
                Utilities.showToast(this, getString(R.string.file_size_exceeds));
                return;
            }
            Uri uri = Uri.fromFile(file);
            // The sampled and rotated bitmap is only for the preview; the upload later decodes the
            // file again from the stored absolute path.
            Bitmap bitmap = BitmapUtils.handleSamplingAndRotationBitmap(this, uri);
            MediaData mediaData = new MediaData();
            mediaData.setLocal(true);
            mediaData.setMediaType(IMAGE_TYPE);
            mediaData.setBitmap(bitmap);
            mediaData.setImageUri(file.getAbsolutePath());
            // The final else puts the image in the main list when attachmentType holds none of the
            // three slot values.
            if (attachmentType == PROFILE) {
                mediaList.add(mediaData);
                adapter.notifyDataSetChanged();
            } else if (attachmentType == IDENTITY) {
                identityList.add(mediaData);
                adapterIdentity.notifyDataSetChanged();
            } else if (attachmentType == AUTH_LETTER) {
                authLetterList.add(mediaData);
                adapterAuthLetter.notifyDataSetChanged();
            } else {
                mediaList.add(mediaData);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.error(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Hides the keyboard using the tapped view's window token, then opens the attachment popup
     * anchored on mainLayout.
     */
    private void showAttachmentView(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Opens the popup only while the main list holds at most one item.
        if (handleMoreAttachments()) {
            getPeltaliaAattachmentView(CreateMomentPassGurugramComplaintActivity.this, "itanagar.com").showAttachmentPopup(mainLayout, CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this, true, true, false, false, false, 10);
        }
    }

    /**
     * Removes the item at position from the list of the given slot and refreshes that slot's grid.
     */
    public void removeMedia(int position, int attachmentType) {
        try {
            if (attachmentType == PROFILE) {
                // An empty list returns early; a position out of range throws, is caught and
                // printed, and leaves the list as it was.
                if (mediaList == null || mediaList.isEmpty()) return;
                mediaList.remove(position);
                adapter.notifyDataSetChanged();
            } else if (attachmentType == IDENTITY) {
                if (identityList == null || identityList.isEmpty()) return;
                identityList.remove(position);
                adapterIdentity.notifyDataSetChanged();
            } else if (attachmentType == AUTH_LETTER) {
                if (authLetterList == null || authLetterList.isEmpty()) return;
                authLetterList.remove(position);
                adapterAuthLetter.notifyDataSetChanged();
            } else {
                if (mediaList == null || mediaList.isEmpty()) return;
                mediaList.remove(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***************************************
     * Loads the area list from the server
     *********************************************/
    public List<GetAreaResponse> loadAreaJSONFromAsset(String filename) {
        // Offline, nothing is requested and the list keeps its current contents. Online, the list
        // is cleared and refilled only when a non-empty body arrives.
        if (Utilities.isOnline(this)) {
            areas.clear();
            ProgressDialogUtils.showDialog(CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.white), CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimaryDark));
            Call<List<GetAreaResponse>> call = GurugramComplaintsRepository.getInstance().getComplaints(CreateMomentPassGurugramComplaintActivity.this).getAreaUnderWard("list_of_area", "1359246804");
            call.enqueue(new Callback<List<GetAreaResponse>>() {
                @Override
                public void onResponse(final Call<List<GetAreaResponse>> call, Response<List<GetAreaResponse>> response) {


                    ProgressDialogUtils.dismissDialog();

                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        areas.addAll(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<GetAreaResponse>> call, Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                }
            });

        }


        // Returns the live field at once, before the asynchronous call has filled it.
        return areas;
    }

    /******************************************
     * Loads the category list from the server
     *******************************************/
    public List<GetCategoryResponse> loadCategoryJSONFromAsset(String filename) {
        // Online, clears the categories and fetches them again. Only entries whose names match the
        // movement pass names are kept.
        if (Utilities.isOnline(this)) {
            issueCategories.clear();
            ProgressDialogUtils.showDialog(CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.white), CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimaryDark));
            Call<List<GetCategoryResponse>> call = GurugramComplaintsRepository.getInstance().getComplaints(CreateMomentPassGurugramComplaintActivity.this).getCategories("list_of_categories", "1359246802");
            call.enqueue(new Callback<List<GetCategoryResponse>>() {
                @Override
                public void onResponse(final Call<List<GetCategoryResponse>> call, Response<List<GetCategoryResponse>> response) {

                    ProgressDialogUtils.dismissDialog();
                    // A failed, null or empty response leaves the list empty and selects no
                    // category.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                        List<GetCategoryResponse> categories = response.body();

                        GetCategoryResponse category;
                        // Keep only the movement pass category
                        for (int i = 0; i < categories.size(); i++) {
                            // Entries with an empty name are skipped before the name comparison.
                            category = categories.get(i);
                            String categoryName = category.getCategoryName();
                            if (!TextUtils.isEmpty(categoryName)) {
                                // Compares the name against "Movement Pass" and against
                                // "Movement  Pass" with two spaces, ignoring only case. A category
                                // is kept if either matches.
                                if (categories.get(i).getCategoryName().equalsIgnoreCase("Movement Pass") || categories.get(i).getCategoryName().equalsIgnoreCase("Movement  Pass")) {
                                    issueCategories.add(category);
                                }
                            }
                        }


                        // The first matching category is selected automatically, which also starts
                        // the sub-category load, so the user does not have to pick a category when
                        // a match exists.
                        if (!issueCategories.isEmpty()) {
                            categoryName = issueCategories.get(0).getCategoryName();
                            categoryId = issueCategories.get(0).getCategoryId();
                            loadSubCategoryJSONFromAsset("SubCategories.json", categoryId);
                            grievanceTypeValueTV.setText(categoryName);
                            subCategoryValueTV.setText(getString(R.string.select_camelcase));
                            grievanceCategorySelected = true;
                        }

                    }


                }

                @Override
                public void onFailure(Call<List<GetCategoryResponse>> call, Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                }
            });
        }
        return issueCategories;
    }

    /**
     * Loads the sub category list of the given category from the server
     */
    public List<GetSubCategoryResponse> loadSubCategoryJSONFromAsset(String filename, String categoryId) {
        // Clears the previous sub-categories before the request, so the list is empty until the
        // new response arrives, and stays empty if it fails.
        if (Utilities.isOnline(this)) {
            issueSubCategories.clear();
            ProgressDialogUtils.showDialog(CreateMomentPassGurugramComplaintActivity.this, CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.white), CreateMomentPassGurugramComplaintActivity.this.getResources().getColor(R.color.colorPrimaryDark));
            Call<List<GetSubCategoryResponse>> call = GurugramComplaintsRepository.getInstance().getComplaints(CreateMomentPassGurugramComplaintActivity.this).getSubCaetgroies("list_of_subcategories", categoryId, "1359246803");
            call.enqueue(new Callback<List<GetSubCategoryResponse>>() {
                @Override
                public void onResponse(final Call<List<GetSubCategoryResponse>> call, Response<List<GetSubCategoryResponse>> response) {

                    ProgressDialogUtils.dismissDialog();
                    // Only a successful, non-empty body is added; anything else leaves the list
                    // empty and the sub-category picker shows the no-items toast.
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {

                        issueSubCategories.addAll(response.body());

                    }
                }

                @Override
                public void onFailure(Call<List<GetSubCategoryResponse>> call, Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                }
            });
        }
        // Returns the live list before the asynchronous response has filled it.
        return issueSubCategories;
    }
}
