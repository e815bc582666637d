/*
 * Lets the user file a complaint and sends it to the SWM service. onCreate checks permissions,
 * starts loading the map and the category list, and wires up the views. The user picks a category
 * in SWMSelectCategoryActivity, types or dictates a description, and moves the map to choose a
 * location. The camera target becomes the stored location, and its address is shown after a short
 * debounce. A single attachment can be added through the attachment popup. The proceed button
 * checks the input and then calls submitComplaint. That method posts the JSON fields and the first
 * image file as one multipart request.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import app.dialog.PhotoItem;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.adapter.MediaAttachmentAdapter;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.model.swm.SWMCategory;
import com.peltalia.mycity.commonresources.repository.SWMRepository;
import com.peltalia.mycity.utils.BitmapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type Create complaint activity.
 */
public class SWMCreateComplaintActivity extends BaseActivity implements
        OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, Utilities.RetryListener {

    private static final String TAG = SWMCreateComplaintActivity.class.getSimpleName();
    /**
     * Filled by loadCategories in server order reversed, then passed as a Serializable extra to
     * the category picker; created in onCreate before any code reads it.
     */
    private List<SWMCategory> categories;
    private SWMCategory selectedCategory;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private EditText descriptionInput, titleInput;
    private TextView locationEdit;
    private LinearLayout attachmentsLayout, mainLayout;
    private RecyclerView imagesList;
    private MediaAttachmentAdapter adapter;
    private TextView proceedButton, grievanceTypeValue;
    private ImageView speakButton;
    /**
     * Latest camera target from onCameraChange, or the device location from onMapReady; stays null
     * until one of them sets it, and submitComplaint refuses to send while it is null.
     */
    private LatLng location;
    private ImageView myLocationButton;
    private PeltaliaTextView addressInEmergency, titleTextView;
    private TextView grievanceTypeLabel, descriptionLabel;

    // Attachments
    private List<PhotoItem> attachments = new ArrayList<>();
    /**
     * Absolute paths of image attachments only; video and audio entries go into attachments
     * without a path here, so the two lists share an index only for images.
     */
    List<String> attachmentPaths = new ArrayList<>();
    /**
     * The Camera permitted.
     */
    public boolean cameraPermitted = false;
    /**
     * The Storage permitted.
     */
    public boolean storagePermitted = false;
    /**
     * The Title.
     */
    public String title = null;
    /**
     * Posted by onCameraChange and removed again on each camera move, so addMarker runs once the
     * camera has been still for the delay.
     */
    private Runnable markerRunnable = new Runnable() {
        @Override
        public void run() {
            addMarker();
        }
    };
    /**
     * Created with the looper of the thread that constructs the activity, so markerRunnable runs
     * on that thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Requires selectedCategory to be non-null, because its id is read without a check; the
     * proceed button ensures this before calling.
     */
    private void submitComplaint() {
        if (Utilities.isOnline(this)) {
            if (location == null) {
                Utilities.showToast(this, getString(StringResourceIds.map_not_loaded));
                return;
            }
            ProgressDialogUtils.showDialog(SWMCreateComplaintActivity.this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            // Drops the country prefix from the stored mobile number, so "+91" followed by ten
            // digits becomes just the ten digits used as UserId.
            String userId = getAppPreferences().getUDMobileNumber(getApplicationContext()).replace("+91", "");

            JSONObject input = new JSONObject();
            try {
                input.put("Complaint", descriptionInput.getText().toString());
                input.put("CategoryId", selectedCategory.getCategoryId());
                input.put("Lat", location.latitude);
                input.put("Lng", location.longitude);
                input.put("UserId", userId);
                input.put("ImgUrl", "");

                // The whole JSON object is sent as a single text part; the image travels in a
                // separate part.
                RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), input.toString());

                Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();

                RequestBody surveyFile = null;
                MultipartBody.Part filePart = null;

                // Only the first path is used; handleMoreAttachments already blocks a second
                // attachment, and a video or audio attachment leaves this list empty, so no file
                // part is built.
                if (!attachmentPaths.isEmpty()) {
                    File file = new File(attachmentPaths.get(0));

                    surveyFile = RequestBody.create(
                            MediaType.parse("image/*"),
                            file
                    );

                    // The server receives the file under the form field name "image", with the
                    // local file name as its filename.
                    filePart = MultipartBody.Part.createFormData("image", file.getName(), surveyFile);
                }

                stringRequestBodyMap.put("input", description);
                // The call runs asynchronously; the progress dialog opened above is closed in both
                // callbacks.
                SWMRepository.getSWMClient(this).createComplaint(description, filePart).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed call closes the progress dialog and shows a message.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(getApplicationContext(), getString(StringResourceIds.some_thing_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogUtils.dismissDialog();
                        // A successful response returns result code 1000 to the caller and closes
                        // the screen; an unsuccessful response only closes the dialog and gives no
                        // message.
                        if (response.isSuccessful()) {
                            setResult(1000);
                            finish();
                        }
                    }
                });

            } catch (JSONException e) {
                // JSONObject.put throws only for values it cannot encode, such as a NaN latitude;
                // in that case nothing is sent.
                e.printStackTrace();
            }

        } else Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
    }

    /**
     * Appends to the existing categories list, so the picker receives whatever has loaded so far;
     * a click before the response arrives passes an empty list.
     */
    private void loadCategories() {
        if (Utilities.isOnline(this)) {
            SWMRepository.getSWMClient(this).getSWMCategories().enqueue(new Callback<List<SWMCategory>>() {
                @Override
                public void onFailure(Call<List<SWMCategory>> call, Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                    Utilities.showToast(getApplicationContext(), getString(StringResourceIds.some_thing_went_wrong));
                }

                @Override
                public void onResponse(Call<List<SWMCategory>> call, Response<List<SWMCategory>> response) {
                    ProgressDialogUtils.dismissDialog();
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        // Reverses the response list in place before copying it, so the picker
                        // shows the last server item first.
                        Collections.reverse(response.body());
                        categories.addAll(response.body());
                    }
                }
            });

        } else Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
    }

    /**
     * Installs the click handler only; permission prompts and the popup happen on each tap of the
     * attachments area.
     */
    private void addAttachment() {
        attachmentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check asks the system for any missing permission but sets its flag only
                // when the permission is already granted; a grant made in the dialog is recorded
                // later in onRequestPermissionsResult.
                checkCameraPermission();
                checkStoragePermission();
                // The popup opens only when both flags are already true; otherwise storage is
                // requested again first, then camera, and the user must tap once more after
                // granting.
                if (storagePermitted && cameraPermitted) {
                    showAttachmentView(v);
                } else {
                    if (!storagePermitted)
                        checkStoragePermission();
                    else if (!cameraPermitted)
                        checkCameraPermission();
                }
            }
        });
    }

    /**
     * Runs from markerRunnable after the camera settles and reverse-geocodes the stored location
     * into the full and short address views.
     */
    private void addMarker() {
        if (this.map != null) {
            // A latitude of exactly 0 is treated as no position, so the address views keep their
            // previous text.
            if (location != null && location.latitude != 0) {
                locationEdit.setText(Utilities.getCompleteAddressString(this, location.latitude, location.longitude));
                addressInEmergency.setText(Utilities.getAddressString(this, location.latitude, location.longitude));
            }
        } else Utilities.showToast(this, getString(StringResourceIds.map_not_loaded));
    }

    /**
     * Limits a complaint to one attachment: returns true only while attachments is empty,
     * otherwise shows a validation toast.
     */
    private boolean handleMoreAttachments() {
        if (attachments != null && attachments.size() > 0) {
            Utilities.showToast(this, getString(StringResourceIds.attachment_validation));
            return false;
        }
        return true;
    }

    private void initUI() {
        // Moves the cursor to the end of any existing title text before the field is hidden below.
        titleInput.setSelection(titleInput.getText().length());
        descriptionInput.setScroller(new Scroller(this.getApplicationContext()));
        descriptionInput.setVerticalScrollBarEnabled(true);

        // Initialising media attachments
        adapter = new MediaAttachmentAdapter(this, attachments);
        // Shows attachment thumbnails in a grid of four columns.
        imagesList.setLayoutManager(new GridLayoutManager(this, 4));
        imagesList.setAdapter(adapter);
        titleInput.setVisibility(View.GONE);
    }

    private void initViews() {
        // Uses the "title" extra when it is present and non-null; otherwise the complaint string
        // resource becomes the screen title.
        title = (getIntent().hasExtra("title") && getIntent().getStringExtra("title") != null) ? getIntent().getStringExtra("title") : getString(StringResourceIds.complaint);

        myLocationButton = findViewById(ViewIds.map_my_location);
        grievanceTypeValue = findViewById(ViewIds.grievanceTypeValueTVID);
        speakButton = findViewById(ViewIds.speak_desc_mic);
        descriptionInput = findViewById(ViewIds.description);
        titleInput = findViewById(ViewIds.title);
        locationEdit = findViewById(ViewIds.location_edit);
        attachmentsLayout = findViewById(ViewIds.attachments);
        mainLayout = findViewById(ViewIds.main_layout);
        imagesList = findViewById(ViewIds.images_to_upload_list);
        proceedButton = findViewById(ViewIds.proceed_button);
        addressInEmergency = findViewById(ViewIds.address_in_emergency);
        titleTextView = findViewById(ViewIds.title_tv);
        grievanceTypeLabel = findViewById(ViewIds.grievanceTypeTVID);
        descriptionLabel = findViewById(ViewIds.grievanceDescTVID);
        // Builds every label from the title; for example, a title of "Garbage" gives a header of
        // "GARBAGE" and a hint of the brief-about text followed by "garbage...".
        if (title != null) {
            titleTextView.setText(title.toUpperCase());
            grievanceTypeLabel.setText(title + " " + getString(StringResourceIds.type_camelcase));
            grievanceTypeValue.setText(getString(StringResourceIds.select_camelcase) + " " + title + " " + getString(StringResourceIds.type_camelcase));
            descriptionLabel.setText(title + " " + getString(StringResourceIds.description_camelcase));
            descriptionInput.setHint(getString(StringResourceIds.brief_about_your) + " " + title.toLowerCase() + "...");
        }
        // Must run after the findViewById calls above, because the listeners are attached to those
        // views.
        setClickListeners();
    }

    private void setClickListeners() {
        grievanceTypeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when online; offline taps do nothing and show no message.
                if (Utilities.isOnline(SWMCreateComplaintActivity.this)) {
                    Intent intent = new Intent(SWMCreateComplaintActivity.this, SWMSelectCategoryActivity.class);
                    intent.putExtra("issueName", "Complaint Type");
                    // The list is serialized into the intent when the picker opens, so categories
                    // that arrive later are not seen by a picker that is already open.
                    intent.putExtra("itemsList", (Serializable) categories);
                    // Request code 200 is handled in onActivityResult, which expects result code
                    // 300 and an "item" extra.
                    startActivityForResult(intent, 200);
                }
            }
        });
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category must be chosen first; otherwise the toast names the title type, for
                // example "please select" plus the title plus "type".
                if ((selectedCategory != null && selectedCategory.getCategoryName() != null)) {

                    // An empty or whitespace-only description gets the "please enter" error.
                    if (descriptionInput.getText().toString() == null || descriptionInput.getText().toString().trim() == null || descriptionInput.getText().toString().trim().length() <= 0) {
                        descriptionInput.setError(getString(StringResourceIds.please_enter) + " " + title + " " + getString(StringResourceIds.description));
                        descriptionInput.requestFocus();
                    } else if (descriptionInput.getText().toString() == null || descriptionInput.getText().toString().trim() == null || descriptionInput.getText().toString().trim().length() <= 9) {
                        descriptionInput.setError(getString(StringResourceIds.description_validation_msg) + " " + title);
                        descriptionInput.requestFocus();
                    } else submitComplaint();
                } else {
                    Utilities.showToast(SWMCreateComplaintActivity.this, title != null ? (getString(StringResourceIds.please_select) + " " + title + " " + getString(StringResourceIds.type)) : getString(StringResourceIds.select_event_type));
                }
            }
        });
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters on the device location at zoom level 12; this moves the camera, so
                // onCameraChange updates the stored location and address.
                if (map != null && getCurrentLocation(SWMCreateComplaintActivity.this) != null) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(getCurrentLocation(SWMCreateComplaintActivity.this), 12.0F);
                    map.animateCamera(update);
                }
            }
        });
    }

    /**
     * Decodes a sampled and rotated preview bitmap, then adds the item and its path together so
     * images keep matching indexes in both lists.
     */
    private void setMediaData(File file) {
        try {
            Bitmap bitmap = BitmapUtils.handleSamplingAndRotationBitmap(this, Uri.fromFile(file));
            PhotoItem photoItem = new PhotoItem();
            photoItem.setSelected(true);
            photoItem.setCaption("image");
            photoItem.setImage(bitmap);
            photoItem.setPath(file.getAbsolutePath());
            attachments.add(photoItem);
            attachmentPaths.add(file.getAbsolutePath());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On a decode failure only the message is logged, and nothing is added to either list.
            Logger.error(TAG, e.getMessage());
        }
    }

    private void showAttachmentView(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so the popup anchored to mainLayout is not covered.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The popup opens only when no attachment exists yet.
        if (handleMoreAttachments())
            getPeltaliaAattachmentView(this, "city.example").showAttachmentPopup(mainLayout, this, this, true, true, false, false, false, 10);
    }

    private void syncMap() {
        // Looks up the map fragment from the inflated layout; onMapReady is called later, once the
        // map is ready.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Check camera permission.
     */
    public void checkCameraPermission() {
        // Request code 3 is handled in onRequestPermissionsResult; cameraPermitted is only ever
        // set to true and never reset.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        else cameraPermitted = true;
    }

    /**
     * Check storage permission.
     */
    public void checkStoragePermission() {
        // Asks for both storage permissions together when either is missing, using request code 4.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        else storagePermitted = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // The picker answers with result code 300; any other result, such as backing out,
                // keeps the current selection.
                if (resultCode == 300) {
                    selectedCategory = (SWMCategory) data.getSerializableExtra("item");
                    grievanceTypeValue.setText(selectedCategory.getCategoryName());
                }
                break;

            case 100:
                // Request code 100 carries speech recognizer results; the first match replaces the
                // whole description, and the cursor moves to its end.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        String descriptionText = result.get(0);
                        descriptionInput.setText(descriptionText);
                        if (descriptionInput.getText().toString() != null) {
                            if (descriptionInput.getText().toString().length() > 0) {
                                descriptionInput.setSelection(descriptionInput.getText().toString().length());
                            }
                        }
                    }
                }
                break;

            default:
                // Any other request code is passed to the attachment view, which reports the media
                // type through one of the four callbacks.
                getPeltaliaAattachmentView(this, "city.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
                    @Override
                    public void onCamera(File imagePath) {
                        setMediaData(imagePath);
                    }

                    @Override
                    public void onGallery(File imagePath) {
                        setMediaData(imagePath);
                    }

                    @Override
                    public void onVideo(File videoPath, Bitmap thumbBitmap) {
                        // Video and audio items get no entry in attachmentPaths, so
                        // submitComplaint uploads no file for them.
                        Uri fileUri = Uri.fromFile(videoPath);
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        photoItem.setCaption("video");
                        photoItem.setUri(fileUri);
                        attachments.add(photoItem);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAudio(Intent audioPath) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        photoItem.setCaption("audio");
                        // The audio file location is read from the "audio_record_path" extra and
                        // stored as the item name.
                        photoItem.setName(audioPath.getStringExtra("audio_record_path"));
                        attachments.add(photoItem);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-right exit animation after the default back handling finishes the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Clears everything drawn on the map on each camera move; the address views update only
        // after the debounce.
        map.clear();
        location = cameraPosition.target;
        // Debounce: with three camera moves 100 ms apart, the earlier posts are removed, and
        // addMarker runs once, 500 ms after the last move.
        handler.removeCallbacks(markerRunnable);
        handler.postDelayed(markerRunnable, 500L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.swm_create_complaint);
        try {
            // Shared element transitions exist only from Lollipop on; any failure here is printed,
            // and setup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().setDuration(500);
                getWindow().getSharedElementReturnTransition().setDuration(500).setInterpolator(new DecelerateInterpolator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification icon is shown only for a logged-in user; the other toolbar options come
        // from build flags.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        categories = new ArrayList<>();

        // Order matters: categories must exist before loadCategories and the picker listener, and
        // initViews must find the views before addAttachment and initUI use them.
        checkCameraPermission();
        checkStoragePermission();
        syncMap();
        initViews();
        addAttachment();
        initUI();
        loadCategories();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Registers the camera listener before animating, so the initial animation also passes
        // through onCameraChange and sets the address.
        googleMap.setOnCameraChangeListener(this);
        // May be null if no device location is available; the camera then stays where it is until
        // the user moves it.
        location = getCurrentLocation(this);
        if (location != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 12.0F);
            map.animateCamera(update);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Returns true for every item, so only the home item has an effect, and no other handling
        // of menu items runs.
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case 3:
                    // Only the first result is checked; for request 4 that is the write-storage
                    // permission.
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            // A toast is shown only when the denial is permanent, meaning no
                            // rationale is offered; a flag already set stays true.
                            if (shouldShowRequestPermissionRationale(permissions[0])) {
                                // Denied, but the request can still be shown again.
                            } else
                                Utilities.showToast(this, getString(StringResourceIds.permission_camera_denied));
                        } else cameraPermitted = true;
                    }

                    break;

                case 4:
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(permissions[0])) {
                                // Denied, but the request can still be shown again.
                            } else
                                Utilities.showToast(this, getString(StringResourceIds.permission_storage_denied));
                        } else storagePermitted = true;
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same index is removed from attachments and, when it has a path entry, from
     * attachmentPaths. Any exception, such as
     * an out-of-range index, is printed and the lists stay as they were.
     */
    public void removeMedia(int index) {
        try {
            // An index beyond attachmentPaths, such as a video item, removes the attachment only,
            // since video and audio have no path entry.
            if (attachments != null && attachments.size() > 0) {
                attachments.remove(index);
                if (index < attachmentPaths.size())
                    attachmentPaths.remove(index);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void retry() {
        // Called through Utilities.RetryListener and resubmits with the current fields, without
        // rerunning the proceed-button checks.
        submitComplaint();
    }
}
