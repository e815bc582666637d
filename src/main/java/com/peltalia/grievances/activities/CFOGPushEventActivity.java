/*
 * Lets a user write a titled report with a description and attachments, shown over a satellite map
 * that outlines an area passed in, and then posts it. onCreate asks for permissions, binds views,
 * starts the map and sets up the attachment grid. Picked files come back through onActivityResult
 * into mediaList, and images also go into mediaPaths. The proceed button validates the form and
 * calls uploadAttachments, which starts one upload per mediaList item. Each successful upload adds
 * a URL to uploadedUrls, and when that count matches mediaList the report is posted; on success
 * the activity finishes with RESULT_OK.
 */
package com.peltalia.grievances.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.grievances.R;
import app.pridavex.adapters.CfogMediaAdapter;
import app.dialog.PhotoItem;
import app.net.request.ApiRequest;
import app.net.request.IncidentReport;
import app.net.request.RequestHeaders;
import app.net.request.RequestPayload;
import app.issue.IssueRecord;
import common.files.upload.callback.UploadCallback;
import common.files.upload.client.FileUploader;
import common.files.upload.model.UploadResult;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.grievances.retrofitlibrary.services.ApiServiceProvider;
import com.peltalia.mycity.commonresources.model.cfog.Geo;
import com.peltalia.mycity.utils.BitmapUtils;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFOGPushEventActivity extends BaseActivity implements OnMapReadyCallback, Utilities.RetryListener {

    /**
     * Log tag used when an image fails to decode in setMediaData.
     */
    private static final String TAG = CFOGPushEventActivity.class.getSimpleName();
    private SupportMapFragment mapFragment;
    private RecyclerView imagesRecyclerView;
    private ImageView backButton, speakButton, attachmentButton;
    private EditText descriptionInput, titleInput;
    private TextView locationEditTV, proceedButton;
    private FrameLayout mapContainer;
    /**
     * Area outline and health level read from the "geo_details" extra in syncMap and drawn in
     * onMapReady.
     */
    private Geo geoDetails;
    private PeltaliaTextView titleText;
    /**
     * Every attachment shown in the grid, including video and audio items. uploadAttachments walks
     * this list, and its size is the number of URLs that must arrive before the report is posted.
     */
    private List<PhotoItem> mediaList = new ArrayList<>();
    private LinearLayout mainLayout;
    private CfogMediaAdapter mediaAdapter;
    /**
     * Absolute paths of images added through setMediaData only. The proceed check needs at least
     * one entry, and removeMedia removes entries by path value.
     */
    List<String> mediaPaths = new ArrayList<>();

    /**
     * Set to true by the check methods or by a granted permission result, and re-read from the
     * system on each tap of the attachment button.
     */
    public boolean cameraPermissionGranted = false, storagePermissionGranted = false;
    /**
     * issueId comes from the "issueId" extra, and while it is set the proceed button does nothing
     * after validating. typeName comes from the "title" extra with one trailing s trimmed, and it
     * is built into labels, hints and toasts.
     */
    public String issueId, typeName=null;
    private Toolbar toolbar;
    private TextView grievanceTypeText, grievanceDescText;

    /**
     * URLs in the order their uploads finished, which need not match mediaList order. The list is
     * cleared at the start of each upload round and sent as the report's image URLs.
     */
    ArrayList<String> uploadedUrls=new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cfog_push_event_activity);
        try {
            // Shared element transitions get 500 ms durations only from API 21 up. Any exception
            // is printed so that setup carries on without them.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getSharedElementEnterTransition().setDuration(500);
                getWindow().getSharedElementReturnTransition().setDuration(500).setInterpolator(new DecelerateInterpolator
                        ());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> mAccessRoleList = new ArrayList<>();
        // Permission dialogs are requested first and only need the context. initViews must run
        // before addAttachment and initUI, because both use views that initViews looks up.
        checkCameraPermission();
        checkStoragePermission();
        initViews();
        syncMap();
        addAttachment();
        initUI();
    }

    private void initViews() {

        mapContainer = (FrameLayout) findViewById(R.id.mapPartFLID);
        // The map takes a quarter of screenHeight when it is known; for example, 2000 gives a
        // height of 500. Otherwise the layout height is kept.
        if(screenHeight>0)
            mapContainer.getLayoutParams().height=screenHeight/4;
        backButton = (ImageView) findViewById(R.id.back_button);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (PeltaliaTextView) findViewById(R.id.titleTVID);
        typeName = getIntent().getStringExtra("title");
        // "Grievances" becomes "Grievance", which then matches "grievance" below and is replaced
        // by the localized string. A title without a trailing s is left as it is.
        if(typeName!=null && (typeName.endsWith("s") || typeName.endsWith("S"))){
            typeName = typeName.substring(0, typeName.length()-1);
        }
        // The toolbar title shows the trimmed value before the localized replacement below.
        if (typeName != null)
            titleText.setText(typeName);
        if(typeName!=null && typeName.equalsIgnoreCase("grievance")){
            typeName = getString(R.string.grievance_camelcase);
        }else if(typeName!=null  && typeName.equalsIgnoreCase("complaint")){
            typeName = getString(R.string.complaint_camelcase);
        }else if(typeName!=null  && typeName.equalsIgnoreCase("incident")){
            typeName = getString(R.string.incident_camelcase);
        }

        speakButton = (ImageView) findViewById(R.id.speak_desc_mic);
        descriptionInput = (EditText) findViewById(R.id.description);
        titleInput = (EditText) findViewById(R.id.title);
        locationEditTV = (TextView) findViewById(R.id.location_edit);
        attachmentButton = (ImageView) findViewById(R.id.attachments);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        imagesRecyclerView = (RecyclerView) findViewById(R.id.images_to_upload_list);
        proceedButton = (TextView) findViewById(R.id.proceed_button);
        PeltaliaTextView addressEmergency = (PeltaliaTextView) findViewById(R.id.address_in_emergency);

        grievanceTypeText = (TextView)  findViewById(R.id.grievanceTypeTVID);
        grievanceDescText = (TextView)  findViewById(R.id.grievanceDescTVID);
        // Labels and hints are built only when a title was passed. For example, "Complaint" yields
        // the hint enter + " complaint " + type.
        if(typeName!=null){
            grievanceTypeText.setText(typeName+" "+getString(R.string.type_camelcase));
            grievanceDescText.setText(typeName+ " "+getString(R.string.description_camelcase));
            titleInput.setHint(getString(R.string.enter)+" "+typeName.toLowerCase()+" "+getString(R.string.type));
            descriptionInput.setHint(getString(R.string.brief_about_your)+" "+typeName.toLowerCase()+"...");
        }

        // The listeners use speakButton and proceedButton, so this call must come after those
        // lookups.
        setClickListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initUI() {
        // Puts the caret after any text already in the title.
        titleInput.setSelection(titleInput.getText().length());
        // A scroller plus a scroll bar let a long description scroll inside the field.
        descriptionInput.setScroller(new Scroller(getApplicationContext()));
        descriptionInput.setVerticalScrollBarEnabled(true);
        // A passed issueId switches the proceed button to validate-only.
        if (getIntent().hasExtra("issueId")) {
            issueId = getIntent().getExtras().getString("issueId");
            IssueRecord bean = (IssueRecord) getIntent().getSerializableExtra("allissueresponse");
        }
        mediaAdapter = new CfogMediaAdapter(this, mediaList);
        // Attachments show in a four-column grid backed by mediaList.
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesRecyclerView.setAdapter(mediaAdapter);
        // Only screens opened with a pondId are themed: "AgriFog" gets the farm toolbar, and any
        // other type gets the pond toolbar.
        if(getIntent().getStringExtra("pondId")!=null) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("AgriFog")) {
                toolbar.setBackground(getResources().getDrawable(R.mipmap.farm_toolbar));
                setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            } else {
                toolbar.setBackground(getResources().getDrawable(R.mipmap.pond_toolbar));
                setStatusBarColor(getResources().getColor(R.color.smart_env_text_color));
            }
            // The colorCode extra, with a default of 0, replaces the status bar color just set,
            // and it also fills the proceed button's gradient background.
            setStatusBarColor(getIntent().getIntExtra("colorCode",0));
            ((GradientDrawable) proceedButton.getBackground()).setColor(getIntent().getIntExtra("colorCode",0));
        }
    }

    private void setClickListeners() {
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first failure sets an error or toast and stops.
                // They require a non-blank title, a non-blank description, a description of at
                // least 10 characters and at least one image.
                if (titleInput.getText().toString() == null || titleInput.getText().toString().trim() == null || titleInput.getText().toString().trim().length() <= 0) {
                    titleInput.setError(getString(R.string.please_enter) + " " + typeName + " " + getString(R.string.type));
                    titleInput.requestFocus();
                    return;
                }
                if (descriptionInput.getText().toString() == null || descriptionInput.getText().toString().trim() == null || descriptionInput.getText().toString().trim().length() <= 0) {
                    descriptionInput.setError(getString(R.string.please_enter) + " " + typeName + " " + getString(R.string.description));
                    descriptionInput.requestFocus();
                    return;
                }
                // Length is counted after trimming: "leak pipe" has 9 characters and is rejected,
                // while "pipe leaks" has 10 and passes.
                if (descriptionInput.getText().toString() == null || descriptionInput.getText().toString().trim() == null || descriptionInput.getText().toString().trim().length() <= 9) {
                    descriptionInput.setError(getString(R.string.description_validation_msg) + " " + typeName);
                    descriptionInput.requestFocus();
                    return;
                }
                // Only camera or gallery images fill mediaPaths, so a video or audio attachment on
                // its own does not pass.
                if (mediaPaths.size() <= 0) {
                    Utilities.showToast(CFOGPushEventActivity.this, getString(R.string.please_select_atleast_one_image));
                    return;
                }

                // Only a new report, one without an issueId, is uploaded and posted.
                if (issueId == null) {
                    uploadAttachments();
                }
            }
        });
    }

    /**
     * When offline, nothing happens at this level. Otherwise previous URLs are cleared and every
     * item's upload starts at once without waiting for the others; an empty list goes straight to
     * posting.
     */
    private void uploadAttachments() {
        if (Utilities.isOnline(CFOGPushEventActivity.this)) {
            uploadedUrls.clear();
            if (mediaList != null && mediaList.size() > 0) {
                for (int i = 0; i < mediaList.size(); i++) {
                    uploadFile(mediaList.get(i).getPath(),mediaList.get(i).getCaption(),i);
                }

            } else {
               submitGrievance();
            }
        }
    }

    /**
     * Wraps the report in an unencrypted JSON POST envelope for the inbound incidents path. The
     * report is placed as the payload's input and posted with the user's bearer token.
     */
    private void submitGrievance() {
        if (Utilities.isOnline(CFOGPushEventActivity.this)) {
            try {
                // These extras are passed through as they are and may be null.
                String phoneNo = getIntent().getStringExtra("phoneNo");
                String pondId = getIntent().getStringExtra("pondId");
                String pondName = getIntent().getStringExtra("pondName");
                String type = getIntent().getStringExtra("type");

                ApiRequest apiRequest = new ApiRequest();
                apiRequest.setEncrypted(false);
                apiRequest.setMethod("POST");
                RequestHeaders requestHeaders = new RequestHeaders();
                requestHeaders.setContentType("application/json");
                apiRequest.setHeaders(requestHeaders);
                apiRequest.setUrl("/adapters/inbound/incidentsdata");
                RequestPayload requestPayload = new RequestPayload();
                IncidentReport incidentReport = new IncidentReport();
                incidentReport.setCreatedBy(getAppPreferences().getUDuserID(getApplicationContext()));
                incidentReport.setIncidentName(titleInput.getText().toString());
                incidentReport.setDescription(descriptionInput.getText().toString());
                incidentReport.setUsername(getAppPreferences().getUDFirstName(getApplicationContext()));
                incidentReport.setUserphone(phoneNo);
                incidentReport.setPondName(pondName);
                incidentReport.setProductType(type);
                incidentReport.setVillage("Demo Town Resident App");
                incidentReport.setPondId(pondId);
                incidentReport.setOpenDate(Utilities.getDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
                incidentReport.setStatusReport("open");
                // Open and created dates use the same pattern but are computed separately, so they
                // can differ by a millisecond or more.
                incidentReport.setCreatedDate(Utilities.getDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
                incidentReport.setImageUrl(uploadedUrls);
                // The id joins the current millis, pondId and user id as text. For example, 1234,
                // "p7" and "u3" give "1234p7u3", and a null pondId appears as "null".
                incidentReport.setId(Calendar.getInstance().getTimeInMillis()+pondId + getAppPreferences().getUDuserID(getApplicationContext()));
                requestPayload.setInput(incidentReport);
                apiRequest.setPayload(requestPayload);
                Gson gson = new Gson();
                // The dialog is dismissed in both callbacks below.
                ProgressDialogUtils.showDialog(CFOGPushEventActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                JsonElement jsonToBeSent = gson.toJsonTree(apiRequest);
                ApiServiceProvider.getService(CFOGPushEventActivity.this).createGrievance("Bearer " + getAppPreferences().getToken(getApplicationContext()), "city.example", jsonToBeSent).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ProgressDialogUtils.dismissDialog();
                        // A non-2xx response only dismisses the dialog, and the form stays open
                        // for another try.
                        if (response.isSuccessful()) {
                            // typeName is compared with the plural resource strings. For example,
                            // "Grievances" picks the grievance wording, and any other name is
                            // inserted as it is.
                            Utilities.showToast(getApplicationContext(),
                                    (typeName!=null && typeName.equalsIgnoreCase(getString(R.string.grievances))) ? (getString(R.string.created_camelcase)+" "+getString(R.string.grievance_camelcase)+" "+getString(R.string.successfully_camelcase)) :
                                            ((typeName!=null && typeName.equalsIgnoreCase(getString(R.string.complaints))) ? (getString(R.string.created_camelcase)+" "+getString(R.string.complaint_camelcase)+" "+getString(R.string.successfully_camelcase)) :
                                                    (getString(R.string.created_camelcase)+" "+typeName+" "+getString(R.string.successfully_camelcase))));
                            // The caller sees the submission as a success.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        // getMessage can be null, so toString is the fallback. A message
                        // containing "Bad Request" gets the outside-of-zone wording, and any other
                        // is shown raw.
                        String message = t.getMessage() != null ? t.getMessage() : t.toString();
                        if (message.contains("Bad Request")) {
                            Utilities.showToast(getApplicationContext(),
                                    (typeName!=null && typeName.equalsIgnoreCase(getString(R.string.grievances))) ? (getString(R.string.we_cannot_create)+" "+getString(R.string.grievance_camelcase)+" "+getString(R.string.outside_of_our_zone)) :
                                            ((typeName!=null && typeName.equalsIgnoreCase(getString(R.string.complaints))) ? (getString(R.string.we_cannot_create)+" "+getString(R.string.complaint_camelcase)+" "+getString(R.string.outside_of_our_zone)) :
                                                    (getString(R.string.we_cannot_create)+" "+typeName+" "+getString(R.string.outside_of_our_zone))));
                        } else {
                            Utilities.showToast(getApplicationContext(), message);
                        }

                    }
                });

            } catch (Exception e) {
                // Errors while building the request are printed, and no toast is shown.
                e.printStackTrace();
            }
        } else {

            Utilities.showToast(CFOGPushEventActivity.this, getString(R.string.please_check_internet_connection));
        }
    }

    private void uploadFile(String path, String caption,int index) {

        // Each upload shows the dialog, so with three items it is shown three times. It is
        // dismissed when the last URL arrives or on any single failure.
        ProgressDialogUtils.showDialog(CFOGPushEventActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        FileUploader uploader = new FileUploader(this);
        uploader.upload(path, "https://dashboard.example/", caption,
                "afs", "1.0.0",  "Bearer " +getAppPreferences().getToken(this), new UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                if(result != null && result.getUrl() != null){

                    // The stored URL is the ServerSettings base, then "afs/1.0.0", then the
                    // returned relative URL. For example, base B and "/a.jpg" give
                    // "Bafs/1.0.0/a.jpg".
                    String urlRes = ServerSettings.url("https://dashboard.example/")+"afs"+"/"+"1.0.0"+ result.getUrl();
                    uploadedUrls.add(urlRes);
                }

                // submit once every attachment has an uploaded URL
                if(uploadedUrls.size()==mediaList.size()){
                    // With two items, the first success leaves 1 of 2 and waits; the second brings
                    // it to 2, closes the dialog and posts.
                    ProgressDialogUtils.dismissDialog();
                    submitGrievance();
                }
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.dismissDialog();
                // A failure only reports its message; uploads already started keep running.
                Utilities.showToast(CFOGPushEventActivity.this, message);
            }
        });
    }

    private void addAttachment() {

        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are checked again on each tap because the user may have granted a
                // permission since startup. A missing permission is then requested one at a time.
                cameraPermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                // Storage counts as granted only when both write and read are granted.
                storagePermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // Only one permission is requested per tap, with storage before camera, so a user
                // missing both taps twice.
                if (storagePermissionGranted && cameraPermissionGranted) {
                    showAttachmentView(view);
                } else if (!storagePermissionGranted) {
                    checkStoragePermission();
                } else if (!cameraPermissionGranted) {
                    checkCameraPermission();
                }
            }
        });
    }

    private boolean handleMoreAttachments() {
        // The picker opens only while the list is empty. After one photo is added, a further tap
        // only shows the validation toast.
        if (mediaList != null && mediaList.size() >= 1) {
            Utilities.showToast(CFOGPushEventActivity.this, getString(R.string.attachment_validation));
            return false;
        } else {
            return true;
        }
    }

    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                !=
                PackageManager.PERMISSION_GRANTED) {

            // Request code 3 is matched as the camera case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(CFOGPushEventActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            cameraPermissionGranted = true;
        }
    }

    public void checkStoragePermission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=
                PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                !=
                PackageManager.PERMISSION_GRANTED)) {


            // Both storage permissions go in one request with code 4; only the first result is
            // inspected later.
            ActivityCompat.requestPermissions(CFOGPushEventActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            storagePermissionGranted = true;
        }
    }

    /**
     * shouldShowRequestPermissionRationale is an API 23 call, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // An empty permissions array throws here, and the catch below prints it.
            String permission = permissions[0];
            switch (requestCode) {
                case 3:
                    if (grantResults.length > 0) {
                        // On denial, the toast appears only when no rationale is due; when a
                        // rationale is due nothing is shown. The flag stays false in both cases.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                            } else {
                                Utilities.showToast(CFOGPushEventActivity.this, getString(R.string.permission_camera_denied));
                            }
                        } else {
                            cameraPermissionGranted = true;
                        }
                    }
                    break;
                case 4:
                    if (grantResults.length > 0) {
                        // Only the write permission's result, grantResults[0], decides the storage
                        // flag.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                            } else {
                                Utilities.showToast(CFOGPushEventActivity.this, getString(R.string.permission_storage_denied));
                            }
                        } else {
                            storagePermissionGranted = true;
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setMediaData(File source) {
        try {
            // The image is sampled and rotated before display. A failure here is logged, and
            // neither list changes.
            Bitmap bitmap = BitmapUtils.handleSamplingAndRotationBitmap(this, Uri.fromFile(source));

            PhotoItem item = new PhotoItem();
            item.setSelected(true);
            item.setCaption("image");
            item.setImage(bitmap);
            item.setPath(source.getAbsolutePath());
            mediaList.add(item);
            // Adding the path keeps mediaPaths in step with image items, so the proceed check and
            // removeMedia can find it.
            mediaPaths.add(source.getAbsolutePath());
            mediaAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void showAttachmentView(View view) {

        // The keyboard is hidden first so it doesn't cover the attachment popup anchored on
        // mainLayout.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (handleMoreAttachments()) {
            getPeltaliaAattachmentView(this, "city.example").showAttachmentPopup(mainLayout, this, this, true, true, false, false, false, 10);
        }
    }

    /**
     * The item at the position is removed from mediaList and its path from mediaPaths. Any
     * exception, such as an index out of range, is printed and swallowed.
     */
    public void removeMedia(int position) {
        try {
            if (mediaList != null && mediaList.size() > 0) {
                PhotoItem removed = mediaList.remove(position);
                // The path is removed by value, so mediaPaths stays in step with whichever item
                // was removed.
                mediaPaths.remove(removed.getPath());
                mediaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncMap() {
        // The geo extra is read before the map is requested, so onMapReady can use it once the map
        // loads.
        geoDetails = (Geo) getIntent().getSerializableExtra("geo_details");
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Satellite view with zoom controls and the location button, and without the map toolbar.
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        PolygonOptions rectOptions = new PolygonOptions();
        // Only the first ring is drawn. Each point is read as [longitude, latitude], so [10.0,
        // 20.0] becomes LatLng(20.0, 10.0).
        if (geoDetails != null && geoDetails.getCoordinates() != null && geoDetails.getCoordinates().size() > 0 && geoDetails.getCoordinates().get(0).size() > 0) {
            // coordinates are stored as [longitude, latitude]
            for (int i = 0; i < geoDetails.getCoordinates().get(0).size(); i++) {
                rectOptions.add(new LatLng(geoDetails.getCoordinates().get(0).get(i).get(1), geoDetails.getCoordinates().get(0).get(i).get(0)));
            }
            // close the ring with the first point
            rectOptions.add(new LatLng(geoDetails.getCoordinates().get(0).get(0).get(1), geoDetails.getCoordinates().get(0).get(0).get(0)));
            // The camera centres on the first vertex at zoom 15; without coordinates it keeps its
            // default position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((geoDetails.getCoordinates().get(0).get(0).get(1)), geoDetails.getCoordinates().get(0).get(0).get(0)), 15));
        }
        Polygon polygon;
        // A null geo, a null level, "good" or an unrecognised level uses the good color, while
        // "bad" and "moderate" get their own. A polygon is added even when it has no points.
        if (geoDetails == null || geoDetails.getPondHealthLevel() == null || geoDetails.getPondHealthLevel().equalsIgnoreCase("good")) {
            polygon = googleMap.addPolygon(rectOptions);
            polygon.setStrokeColor(getResources().getColor(R.color.pond_good));
        } else if (geoDetails.getPondHealthLevel().equalsIgnoreCase("bad")) {
            polygon = googleMap.addPolygon(rectOptions);
            polygon.setStrokeColor(getResources().getColor(R.color.pond_bad));
        } else if (geoDetails.getPondHealthLevel().equalsIgnoreCase("moderate")) {
            polygon = googleMap.addPolygon(rectOptions);
            polygon.setStrokeColor(getResources().getColor(R.color.pond_moderate));
        } else {
            polygon = googleMap.addPolygon(rectOptions);
            polygon.setStrokeColor(getResources().getColor(R.color.pond_good));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 100: {
                // Request code 100 is handled as speech recognition, and the top result replaces
                // the description text.
                if (resultCode == RESULT_OK && null != intent) { //In this block handle all speaktotext result data.

                    ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        descriptionInput.setText(result.get(0));
                    }
                }
                break;
            }
            // Any other request code goes to the attachment view, which reports the picked file
            // through the listener below.
            default: {
                // Pass other results to the attachment view to process.
                getPeltaliaAattachmentView(this, "city.example")
                        .onActivityResult(requestCode, resultCode, intent, this, new AttachmentView.AttachmentListener() {

                            @Override
                            public void onCamera(File file) {
                                // Camera and gallery both go through setMediaData, which adds to
                                // both lists.
                                setMediaData(file);
                            }

                            @Override
                            public void onGallery(File file) {
                                setMediaData(file);
                            }

                            @Override
                            public void onVideo(File file, Bitmap bitmap) {

                                // Video is stored by Uri and added to mediaList only, so it never
                                // counts toward the image check.
                                Uri uri = Uri.fromFile(file);
                                PhotoItem item = new PhotoItem();
                                item.setSelected(true);
                                item.setCaption("video");
                                item.setUri(uri);
                                mediaList.add(item);
                                mediaAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAudio(Intent intent) {
                                PhotoItem item = new PhotoItem();
                                item.setSelected(true);
                                item.setCaption("audio");
                                // Audio keeps only the recording path from the "audio_record_path"
                                // extra, stored as the item's name.
                                item.setName(intent.getStringExtra("audio_record_path"));
                                mediaList.add(item);
                                mediaAdapter.notifyDataSetChanged();
                            }
                        });
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Every item returns true, so all selections count as handled
        // here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }


    @Override
    public void retry() {
        // Called through Utilities.RetryListener. It starts a fresh round that clears earlier URLs
        // and uploads every item again.
        uploadAttachments();
    }
}
