/*
 * Shows the signed-in user's profile header (name, mobile, email, picture) above a two-page pager
 * for emergency contacts and home address, and sends profile changes to the server. On create it
 * fills the header from cached preferences, then fetches fresh details; that reply rewrites the
 * header, the cached preferences and the activity's address fields, then notifies the registered
 * fragment listeners. Picture uploads, address, emergency-contact and attribute changes all go
 * through callGetUpdateProfileAPI, which tops up the request with stored identity fields; the
 * reply is cached back into preferences and the toast text chosen by the caller is shown. Picture
 * changes need camera and storage permission, whose grant flags are set either at once or from
 * onRequestPermissionsResult, and picked images or map locations come back through
 * onActivityResult. A progress dialog is shown before each network call and dismissed in the
 * matching callback.
 */
package com.peltalia.mycity.view.ui.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.model.request.profile.Attributes;
import com.peltalia.mycity.service.model.request.profile.UpdateProfileUserRequest;
import com.peltalia.mycity.service.model.response.profile.GeoHomeAddress;
import com.peltalia.mycity.service.model.response.profile.GetProfileUserDetailsResponse;
import com.peltalia.mycity.service.model.response.profile.Location;
import com.peltalia.mycity.service.model.response.profile.PhysicalHomeAddress;
import com.peltalia.mycity.service.model.response.profile.UpdateProfileUserResponse;
import com.peltalia.mycity.service.profile.GetProfileUserDetailsController;
import com.peltalia.mycity.service.profile.GetUpdateProfileDetailsController;
import com.peltalia.mycity.utils.PhoneNumberUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.ProfileUserDetailsCallback;
import com.peltalia.mycity.viewmodel.UpdateProfileUserCallback;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;
import common.files.upload.client.FileUploader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProfileAppActivity extends BaseAppActivity implements ProfileUserDetailsCallback, UpdateProfileUserCallback, Utilities.RetryListener {

    static Boolean isSelfQuarantineTouched = false;
    static boolean isTrackMeTouched;
    /**
     * Becomes true once camera permission is known to be granted, either when
     * checkCameraPermission finds it already granted or when the permission result arrives; the
     * edit button opens the attachment popup only when this and showGallery are both true.
     */
    public boolean showCamera = false;
    /**
     * Becomes true once storage permission is known to be granted; for a prompted request only the
     * first result, write access, decides it.
     */
    public boolean showGallery = false;
    public UpdateProfileUserRequest jUpdateProfileUserRequest;
    /**
     * In-memory emergency contacts: filled from preferences in initUI, replaced by the fetch and
     * update replies, and written back to preferences whenever a reply carries a list.
     */
    public List<String> jEmergencyContacts;
    /**
     * Home address from the latest server reply; onProfileSuccessConditions reads this field
     * rather than the response, so it must be assigned before that method runs.
     */
    public PhysicalHomeAddress jPhysicalHomeAddress;
    /**
     * Geo home address from the latest server reply; like jPhysicalHomeAddress it is read by
     * onProfileSuccessConditions and reassigned by onProfileUpdateConditions.
     */
    public GeoHomeAddress jGeoHomeAddress;
    /**
     * Passed to HomeAddressFragment.newInstance; it is not a pager position (the home address page
     * is position 1 by coincidence, the contacts page is 0 but gets 2).
     */
    public final static int HOME_ADDRESS_FRAGMENT = 1;
    public final static int EMERGENCY_CNTACTS_FRAGMENT = 2;
    private List<Fragment> fragments;
    /**
     * Text shown when the next update reply arrives; each update path sets it before calling the
     * server and onSuccess resets it to this default afterwards.
     */
    private String toastMessage = "Updated profile succesfully!";
    private TextView mUserNameTextView, mNameTextView, mUserMobileTextView, mUserEmailTextView;
    private ImageView ivProfileEdit;
    private LinearLayout mainLayout;
    private CircleImageView mProfilePicImageView;
    private boolean isfromUserDetails = false;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Only one listener of each kind is held; a later registration replaces the earlier one, and
     * callers check for null before notifying.
     */
    private EmergencyContactsRefreshListener emergencyContactsRefreshListener;
    private HomeAddressRefreshListener homeAddressRefreshListener;
    private ProgressBar mProgressPabr;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private LinearLayout mUserEmailLayout;
    /**
     * Set by the pager adapter each time it creates the contacts page.
     */
    private EmergencyContactsFragment emergencyContactsFragment;

    /**
     * Wires the profile-picture edit button: a tap while online rechecks both permissions and
     * opens the attachment popup only if both grant flags are set.
     */
    private void addAttachement() {

        ivProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline the tap does nothing at all, with no message.
                if (Utilities.isOnline(ProfileAppActivity.this)) {
                    // A check that finds its permission granted sets the flag at once; otherwise
                    // it starts a system prompt and the flag changes only when the result arrives,
                    // so the first tap after install usually just prompts and a later tap opens
                    // the popup.
                    checkCameraPermission();
                    checkStoragePermission();
                    if (showGallery && showCamera) {
                        showAttachmentView(v);
                    } else if (!showGallery) {
                        checkStoragePermission();
                    } else if (!showCamera) {
                        checkCameraPermission();
                    }

                }

            }
        });

    }

    /**
     * Builds the screen from cached data, starts the profile fetch when online, and asks for the
     * permissions the picture editor needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        // The notification button is shown only for a logged-in user and only if the build flag
        // allows it; the other flags come straight from BuildConfig.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, false, BuildConfig.SHOW_OVER_FLOW_BUTTON, "fromProfile");

        // Must exist before initUI, which clears and refills it from preferences.
        jEmergencyContacts = new ArrayList<>();

        initUI();


        // Offline, no fetch starts and the header keeps the cached values until retry() succeeds.
        if (Utilities.isOnline(this)) {
            callGetProfileUsersDetailsAPI();
        }

        // Permissions are requested on open so that the edit button usually finds them already
        // granted. When the camera prompt is shown, storage is requested after its result.
        checkCameraPermission();

        // showCamera is already true here only if camera permission was granted before; if a
        // camera prompt was started instead, the storage request waits for the camera result so
        // the two prompts do not overlap.
        if (showCamera) checkStoragePermission();
    }

    /**
     * Starts the profile fetch; the controller answers through
     * onSuccess(GetProfileUserDetailsResponse) or onProfileUserDetialsFailure, each of which
     * dismisses the dialog shown here.
     */
    private void callGetProfileUsersDetailsAPI() {

        ProgressDialogUtils.showDialog(ProfileAppActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        new GetProfileUserDetailsController(ProfileAppActivity.this).getProfileUserData(this);

    }

    /**
     * Common send path for every profile change: callers set only the field that changed, this
     * method overwrites role, user id, address, names, username, email, mobile and tenant id from
     * stored preferences, then sends the request.
     */
    private void callGetUpdateProfileAPI(UpdateProfileUserRequest jUpdateProfileUserRequest) {

        // These setters run after the caller's own, so any value a caller gave for these same
        // fields is replaced by the stored one; the change itself travels in fields not touched
        // here (picture, addresses, contacts, attributes).
        jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
        jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        jUpdateProfileUserRequest.setGetProfileUserDetailsRespaddress(getAppPreferences().getUDAddress(getApplicationContext()));
        jUpdateProfileUserRequest.setGetProfileUserDetailsRespfirstname(getAppPreferences().getUDFirstName(getApplicationContext()));
        jUpdateProfileUserRequest.setGetProfileUserDetailsResplastname(getAppPreferences().getUDLastName(getApplicationContext()));
        jUpdateProfileUserRequest.setGetProfileUserDetailsRespusername(getAppPreferences().getUDuserName(getApplicationContext()));
        jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
        jUpdateProfileUserRequest.setMobile(getAppPreferences().getUDMobileNumber(getApplicationContext()));
        // The same literal is used to hide an email in the header when the email contains it.
        jUpdateProfileUserRequest.setGetProfileUserDetailsResptenantId("tenant.example");

        ProgressDialogUtils.showDialog(ProfileAppActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        // The reply arrives in onSuccess(UpdateProfileUserResponse) or onFailure, both of which
        // dismiss this dialog.
        new GetUpdateProfileDetailsController(ProfileAppActivity.this).getUpdateProfileUserData(this, jUpdateProfileUserRequest);

    }

    /**
     * Looks up the views, attaches the pager and tabs, and fills the header from cached
     * preferences so the screen shows data before the network reply.
     */
    private void initUI() {

        mProgressPabr = findViewById(R.id.profile_pb);
        mainLayout = findViewById(R.id.main_layout);
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        mUserNameTextView = findViewById(R.id.user_name);
        mNameTextView = findViewById(R.id.name);
        mUserMobileTextView = findViewById(R.id.user_mobile);
        mUserEmailTextView = findViewById(R.id.user_email);
        mUserEmailLayout = findViewById(R.id.email_layout);
        mProfilePicImageView = findViewById(R.id.profile_image);
        ivProfileEdit = findViewById(R.id.img_btn_profile_edit);

        // The adapter must be on the pager before the tab listeners below link tab and page
        // positions.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        setTabPager();

        // Swiping pages moves the tab indicator; the next line makes selecting a tab move the
        // page, so the two stay in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Consume all touches on the first tab so it cannot be selected by tapping
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        fragments = new Vector<>();

        fragments.add(Fragment.instantiate(this, HomeAddressFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, EmergencyContactsFragment.class.getName()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Cached values only; onSuccess of the fetch replaces them with server data.
        mUserNameTextView.setText(getAppPreferences().getUDFirstName(getApplicationContext()));
        mNameTextView.setText(getAppPreferences().getUDFirstName(getApplicationContext()));
        // The email row is shown only for a non-null email that does not contain the tenant
        // literal; otherwise the whole row is hidden.
        if (getAppPreferences().getUDEmail(getApplicationContext()) != null && !getAppPreferences().getUDEmail(getApplicationContext()).contains("tenant.example")) {
            mUserEmailTextView.setText(getAppPreferences().getUDEmail(getApplicationContext()));
            mUserEmailLayout.setVisibility(View.VISIBLE);
        } else {
            mUserEmailLayout.setVisibility(View.GONE);
        }
        // The stored mobile is formatted for display by PhoneNumberUtils rather than shown raw.
        mUserMobileTextView.setText(PhoneNumberUtils.phoneNumberFormat(this, getAppPreferences().getUDMobileNumber(getApplicationContext())));


        // A stored picture may be a full URL or a server-relative path.
        String imageUrl = getAppPreferences().getUDProfilePic(getApplicationContext());

        // A value without "http" is treated as relative and gets the file-server base from
        // ServerSettings prepended, e.g. "img/p.jpg" becomes base + "img/p.jpg"; null is passed to
        // Glide as is.
        if (imageUrl != null && !imageUrl.contains("http"))
            imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;

        // The default profile image serves as both placeholder and error image, cropped to fill
        // the circle.
        RequestBuilder<Drawable> thumbnail = Glide.with(this).load(imageUrl).apply(new RequestOptions().error(R.mipmap.default_user_profile).placeholder(R.mipmap.default_user_profile).centerCrop().dontAnimate().dontTransform());
        // Both callbacks return true, which tells Glide the event is handled, so it does not set
        // the result on the view itself; the listener sets the drawable and hides the progress
        // bar, and on failure the placeholder stays.
        thumbnail.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                mProgressPabr.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mProfilePicImageView.setImageDrawable(resource);
                mProgressPabr.setVisibility(View.GONE);
                return true;
            }
        });
        thumbnail.into(mProfilePicImageView);

        // Seeds the contacts list from preferences so it is usable before the fetch reply.
        jEmergencyContacts.clear();
        jEmergencyContacts.addAll(getAppPreferences().getUDEmergencyContacts(getApplicationContext()));

        // Runs last so the edit button is already looked up.
        addAttachement();
    }


    /**
     * Records the outcome of the camera and storage prompts in showCamera and showGallery, shows a
     * toast when a permission is denied permanently, and chains the storage request after the
     * camera result.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            String message = "";
            // Read before the switch; an empty permissions array throws here and the catch below
            // swallows it.
            String permission = permissions[0];
            switch (requestCode) {
                // storage permission request
                case PERMISSIONS_STORAGE_REQUEST_CODE:
                    // An interrupted or cancelled prompt delivers empty result arrays, in which
                    // case nothing changes.
                    if (grantResults.length > 0) {
                        // Only the first result is read; for the storage request that is write
                        // access, so read access does not affect showGallery.
                        if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                            showGallery = true;

                        } else {
                            // After a denial, a false rationale means the user chose not to be
                            // asked again, so the toast tells them; when the system would still
                            // show a rationale, nothing is done and the next tap prompts again.
                            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
                            if (shouldShowRequestPermissionRationale) {

                            } else {
                                message = getString(R.string.permission_storage_denied);
                                Utilities.showToast(this, message);
                            }
                        }
                    }
                    break;
                // camera permission request
                case PERMISSIONS_CAMERA_REQUEST_CODE:
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                            showCamera = true;
                        } else {
                            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
                            if (shouldShowRequestPermissionRationale) {

                            } else {
                                message = getString(R.string.permission_camera_denied);
                                Utilities.showToast(this, message);

                            }
                        }
                        // Runs after every non-empty camera result, granted or not, so the storage
                        // prompt follows the camera prompt rather than competing with it.
                        checkStoragePermission();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets showCamera immediately when granted; otherwise starts the system prompt and leaves the
     * flag to onRequestPermissionsResult.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request code must match the camera case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_CAMERA_REQUEST_CODE);
        } else {
            showCamera = true;
        }
    }

    /**
     * Either missing permission triggers a request for both; showGallery is set here only when
     * both are already granted.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The request code must match the storage case in onRequestPermissionsResult. Write and
            // read access are requested together.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_STORAGE_REQUEST_CODE);
        } else {
            showGallery = true;
        }
    }

    /**
     * Handles two kinds of results: a picked map location, recognised by its latitude extra, and
     * gallery or camera results, which go to the attachment view.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        // Cancelled or failed results are ignored, and the superclass handler is not called.
        if (resultCode != RESULT_OK) return;

        // Only the latitude extra is checked; a missing longitude falls back to 0.
        if (data != null && data.hasExtra("pin_latuitude")) {

            // Address text and pincode are both looked up from the same coordinates before the
            // home address listener is told.
            String address = getAddress(data.getDoubleExtra("pin_latuitude", 0), data.getDoubleExtra("pin_longitude", 0));
            String pincode = Utilities.getPincodeString(this, data.getDoubleExtra("pin_latuitude", 0), data.getDoubleExtra("pin_longitude", 0));

            // With no listener registered, the picked location is dropped.
            if (getHomeAddressRefreshListener() != null)
                getHomeAddressRefreshListener().onLocation(data.getDoubleExtra("pin_latuitude", 0), data.getDoubleExtra("pin_longitude", 0), address, pincode);


        } else {
            // The attachment view turns the result into a File; gallery and camera both lead to
            // sendImageAttachment, while audio and video results are ignored.
            getPeltaliaAattachmentView(this, "tenant.example").onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
                @Override
                public void onGallery(File path) {
                    sendImageAttachment(path);
                }

                @Override
                public void onCamera(File path) {
                    sendImageAttachment(path);
                }

                @Override
                public void onAudio(Intent path) {
                }

                @Override
                public void onVideo(File path, Bitmap bitmap) {
                }

                public void onError(String errorMsg) {
                    Utilities.showToast(ProfileAppActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * Hides the soft keyboard so it does not cover the popup, then shows the attachment popup
     * anchored on the main layout.
     */
    private void showAttachmentView(View attach) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(attach.getWindowToken(), 0);
        AttachmentView attachmentView = getPeltaliaAattachmentView(this, "tenant.example");
        attachmentView.showAttachmentPopup(mainLayout, this, ProfileAppActivity.this, true, true, false, false, false, 10);
    }

    /**
     * Uploads the chosen image, then stores its URL as the profile picture through the common
     * update path; offline, nothing happens.
     */
    public void sendImageAttachment(File file) {

        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(ProfileAppActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            FileUploader fUploader = new FileUploader(ProfileAppActivity.this);
            // The upload is authorised with the stored token sent as a Bearer header value.
            fUploader.upload(file.getPath(), "https://files.example/", "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(this)
                    , new UploadCallback() {
                        @Override
                        public void onSuccess(@Nullable UploadResult result) {
                            // Every path that does not return below ends by dismissing the dialog,
                            // so a null result, a null URL or going offline mid-upload leaves no
                            // spinner behind.
                            if (result != null) {
                                String profileUrlStr = result.getUrl();
                                if (profileUrlStr != null) {
                                    if (Utilities.isOnline(ProfileAppActivity.this)) {
                                        // Unlike the display code, the base is prepended without
                                        // checking for "http", so the returned URL is assumed to
                                        // be relative.
                                        profileUrlStr = ServerSettings.url("https://files.example/afs/1.0.0") + profileUrlStr;
                                        // Only identity fields and the new picture are set here;
                                        // callGetUpdateProfileAPI adds the rest.
                                        UpdateProfileUserRequest jUpdateProfileUserRequest = new UpdateProfileUserRequest();
                                        jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                                        jUpdateProfileUserRequest.setGetProfileUserDetailsRespprofilePic(profileUrlStr);
                                        jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
                                        jUpdateProfileUserRequest.setGetProfileUserDetailsRespusername(getAppPreferences().getUDuserName(getApplicationContext()));
                                        jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
                                        // Set before the send so the reply handler shows the
                                        // picture-specific message.
                                        toastMessage = "Profile picture updated successfully!";
                                        callGetUpdateProfileAPI(jUpdateProfileUserRequest);
                                        // Returning keeps the dialog open; the update reply
                                        // dismisses it.
                                        return;
                                    }
                                }
                            }
                            ProgressDialogUtils.dismissDialog();
                        }

                        @Override
                        public void onFailure(String result) {
                            // The uploader's failure text is shown to the user unchanged.
                            ProgressDialogUtils.dismissDialog();
                            Utilities.showToast(ProfileAppActivity.this, result);
                        }
                    });
        }
    }

    /**
     * Two pages: position 0 is the emergency contacts fragment, position 1 the home address
     * fragment. The fragments list built in initUI is not read by this adapter.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a fresh fragment each time the adapter asks; position 0 is also stored in
         * emergencyContactsFragment so the activity can reach it.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    emergencyContactsFragment = EmergencyContactsFragment.newInstance(EMERGENCY_CNTACTS_FRAGMENT);
                    return emergencyContactsFragment;
                case 1:
                    return HomeAddressFragment.newInstance(HOME_ADDRESS_FRAGMENT);
            }
            // Not reached through the pager, since getCount reports two pages.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Reverse-geocodes a point to an address string through Utilities.
     */
    public String getAddress(double latitude, double longitude) {
        return Utilities.getAddressString(this, latitude, longitude);
    }

    /**
     * Applies the fetched profile: shows it in the header, replaces the contact list, keeps the
     * address objects in fields, notifies both fragments and caches everything in preferences.
     */
    @Override
    public void onSuccess(GetProfileUserDetailsResponse jGetProfileUserDetailsResponse) {

        if (jGetProfileUserDetailsResponse != null) {

            // The progress bar stays visible until the Glide listener reports success or failure.
            mProgressPabr.setVisibility(View.VISIBLE);
            String imageUrl2 = jGetProfileUserDetailsResponse.getProfilePic();

            // Same relative-URL rule as in initUI.
            if (imageUrl2 != null && !imageUrl2.contains("http"))
                imageUrl2 = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl2;

            RequestBuilder<Drawable> thumbnail = Glide.with(this).load(imageUrl2).apply(new RequestOptions().error(R.mipmap.default_user_profile).placeholder(R.mipmap.default_user_profile).centerCrop().dontAnimate().dontTransform());
            thumbnail.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressPabr.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProfilePicImageView.setImageDrawable(resource);
                    mProgressPabr.setVisibility(View.GONE);
                    return true;
                }
            });
            thumbnail.into(mProfilePicImageView);

            // Cleared first so the reply replaces rather than appends; if the reply has no
            // contacts the list stays empty and preferences keep the old ones.
            jEmergencyContacts.clear();

            if (jGetProfileUserDetailsResponse.getEmergencyContacts() != null) {

                jEmergencyContacts.addAll(jGetProfileUserDetailsResponse.getEmergencyContacts());
                getAppPreferences().setUDEmergencyContacts(getApplicationContext(), jEmergencyContacts);
            }

            // Assigned before the listeners are notified and before onProfileSuccessConditions,
            // which reads these fields.
            jPhysicalHomeAddress = jGetProfileUserDetailsResponse.getPhysicalHomeAddress();
            jGeoHomeAddress = jGetProfileUserDetailsResponse.getGeoHomeAddress();

            mUserNameTextView.setText(jGetProfileUserDetailsResponse.getFirstname());
            mNameTextView.setText(jGetProfileUserDetailsResponse.getFirstname());
            if (jGetProfileUserDetailsResponse.getEmail() != null && !jGetProfileUserDetailsResponse.getEmail().contains("tenant.example")) {
                mUserEmailTextView.setText(jGetProfileUserDetailsResponse.getEmail());
                mUserEmailLayout.setVisibility(View.VISIBLE);
            } else {
                mUserEmailLayout.setVisibility(View.GONE);
            }
            mUserMobileTextView.setText(PhoneNumberUtils.phoneNumberFormat(this, jGetProfileUserDetailsResponse.getMobile()));

            // Fragments are told to refresh while the new preferences are not yet written;
            // preferences are written by onProfileSuccessConditions right after.
            if (getHomeAddressRefreshListener() != null)
                getHomeAddressRefreshListener().onRefresh();

            if (getEmergencyContactsRefreshListener() != null)
                getEmergencyContactsRefreshListener().onRefresh();

            onProfileSuccessConditions(jGetProfileUserDetailsResponse);

            // Dismissed only inside the non-null branch.
            ProgressDialogUtils.dismissDialog();

        }
    }

    /**
     * Only the dialog is dismissed; no message is shown and the header keeps the cached data.
     */
    @Override
    public void onProfileUserDetialsFailure(String failureMessage) {
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Handles the reply to any update request: shows the message chosen by the caller, refreshes
     * the picture and copies the returned profile into preferences.
     */
    @Override
    public void onSuccess(UpdateProfileUserResponse jUpdateProfileUserResponse) {

        // Shown before the null check, so the message appears even when the reply is empty.
        Utilities.showToast(this, toastMessage);

        if (jUpdateProfileUserResponse != null) {

            mProgressPabr.setVisibility(View.VISIBLE);
            String imageUrl = jUpdateProfileUserResponse.getGetProfileUserDetailsRespprofilePic();

            // Same relative-URL rule as in initUI.
            if (imageUrl != null && !imageUrl.contains("http"))
                imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;

            RequestBuilder<Drawable> thumbnail = Glide.with(this).load(imageUrl).apply(new RequestOptions().error(R.mipmap.default_user_profile).placeholder(R.mipmap.default_user_profile).centerCrop().dontAnimate().dontTransform());
            thumbnail.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressPabr.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProfilePicImageView.setImageDrawable(resource);
                    mProgressPabr.setVisibility(View.GONE);
                    return true;
                }
            });
            thumbnail.into(mProfilePicImageView);

            if (jUpdateProfileUserResponse.getRoleId() != null) {
                getAppPreferences().setUDRole(getApplicationContext(), jUpdateProfileUserResponse.getRoleId());
            }
            getAppPreferences().setUDProfilePic(getApplicationContext(), jUpdateProfileUserResponse.getGetProfileUserDetailsRespprofilePic());
            getAppPreferences().setUDUserID(getApplicationContext(), jUpdateProfileUserResponse.getUserId());
            getAppPreferences().setUDUserName(getApplicationContext(), jUpdateProfileUserResponse.getUsername());
            getAppPreferences().setUDFirstName(getApplicationContext(), jUpdateProfileUserResponse.getFirstname());
            getAppPreferences().setUDLastName(getApplicationContext(), jUpdateProfileUserResponse.getLastname());
            // The trimmed first name is also stored as the display name.
            getAppPreferences().setName(getApplicationContext(), jUpdateProfileUserResponse.getFirstname().trim());
            getAppPreferences().setUDEmail(getApplicationContext(), jUpdateProfileUserResponse.getEmail());
            getAppPreferences().setUDMobileNumber(getApplicationContext(), jUpdateProfileUserResponse.getMobile());
            getAppPreferences().setUDAddress(getApplicationContext(), jUpdateProfileUserResponse.getAddress());

            Location jLocation = jUpdateProfileUserResponse.getLocation();

            // Coordinates are read as [longitude, latitude]: index 1 is stored as latitude, index
            // 0 as longitude; e.g. [10.0, 20.0] stores latitude "20.0" and longitude "10.0".
            if (jLocation != null && jLocation.getCoordinates() != null && jLocation.getCoordinates().size() > 0) {

                getAppPreferences().setUDLatitude(getApplicationContext(), jLocation.getCoordinates().get(1).toString());
                getAppPreferences().setUDLongitude(getApplicationContext(), jLocation.getCoordinates().get(0).toString());
            }

            // Runs after the location write above, so a geo home address in the reply replaces
            // those coordinates; it also clears jEmergencyContacts and reassigns the address
            // fields.
            onProfileUpdateConditions(jUpdateProfileUserResponse);

            // Because the list was just cleared, this leaves exactly the returned contacts; with
            // none returned the in-memory list stays empty and preferences are untouched.
            if (jUpdateProfileUserResponse.getEmergencyContacts() != null) {

                jEmergencyContacts.addAll(jUpdateProfileUserResponse.getEmergencyContacts());
                getAppPreferences().setUDEmergencyContacts(getApplicationContext(), jEmergencyContacts);
            }
        }

        // Restores the default text so the next update without its own message does not reuse this
        // one.
        toastMessage = "Updated profile succesfully!";
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onFailure(String failureMessage) {
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(this, failureMessage);
    }

    /**
     * Writes the fetched profile to preferences: identity fields, a combined address, coordinates,
     * consent id and the separate home address fields.
     */
    private void onProfileSuccessConditions(GetProfileUserDetailsResponse jGetProfileUserDetailsResponse) {

        // A null role leaves the stored role unchanged; the other fields below are written even
        // when null.
        if (jGetProfileUserDetailsResponse.getRoleId() != null) {
            getAppPreferences().setUDRole(getApplicationContext(), jGetProfileUserDetailsResponse.getRoleId());
        }
        getAppPreferences().setUDProfilePic(getApplicationContext(), jGetProfileUserDetailsResponse.getProfilePic());
        getAppPreferences().setUDUserID(getApplicationContext(), jGetProfileUserDetailsResponse.getUserId());
        getAppPreferences().setUDUserName(getApplicationContext(), jGetProfileUserDetailsResponse.getUsername());
        getAppPreferences().setUDFirstName(getApplicationContext(), jGetProfileUserDetailsResponse.getFirstname());
        getAppPreferences().setUDLastName(getApplicationContext(), jGetProfileUserDetailsResponse.getLastname());
        getAppPreferences().setName(getApplicationContext(), jGetProfileUserDetailsResponse.getFirstname().trim());
        getAppPreferences().setUDEmail(getApplicationContext(), jGetProfileUserDetailsResponse.getEmail());
        getAppPreferences().setUDMobileNumber(getApplicationContext(), jGetProfileUserDetailsResponse.getMobile());

        if (jGetProfileUserDetailsResponse.getPhysicalHomeAddress() != null && jGetProfileUserDetailsResponse.getPhysicalHomeAddress().getLocation() != null) {
            // The physical address is stored as "location;landmark;pincode", e.g. "Main St;Near
            // park;123456"; without a physical location the plain address is used, and without
            // either the stored address is left as it was.
            getAppPreferences().setUDAddress(getApplicationContext(), jGetProfileUserDetailsResponse.getPhysicalHomeAddress().getLocation() + ";" + jGetProfileUserDetailsResponse.getPhysicalHomeAddress().getLandmark() + ";" + jGetProfileUserDetailsResponse.getPhysicalHomeAddress().getPincode());
        } else if (jGetProfileUserDetailsResponse.getAddress() != null) {
            getAppPreferences().setUDAddress(getApplicationContext(), jGetProfileUserDetailsResponse.getAddress());
        }


        // Coordinates are read as [longitude, latitude], so index 1 goes to latitude and index 0
        // to longitude; the geo home address is tried first, then the location.
        if (jGetProfileUserDetailsResponse.getGeoHomeAddress() != null && jGetProfileUserDetailsResponse.getGeoHomeAddress().getCoordinates() != null &&
                jGetProfileUserDetailsResponse.getGeoHomeAddress().getCoordinates().size() > 0) {

            getAppPreferences().setUDLatitude(getApplicationContext(), jGetProfileUserDetailsResponse.getGeoHomeAddress().getCoordinates().get(1).toString());
            getAppPreferences().setUDLongitude(getApplicationContext(), jGetProfileUserDetailsResponse.getGeoHomeAddress().getCoordinates().get(0).toString());

        } else if (jGetProfileUserDetailsResponse.getLocation() != null && jGetProfileUserDetailsResponse.getLocation().getCoordinates() != null &&
                jGetProfileUserDetailsResponse.getLocation().getCoordinates().size() > 0) {

            getAppPreferences().setUDLatitude(getApplicationContext(), jGetProfileUserDetailsResponse.getLocation().getCoordinates().get(1).toString());
            getAppPreferences().setUDLongitude(getApplicationContext(), jGetProfileUserDetailsResponse.getLocation().getCoordinates().get(0).toString());
        }

        Location jLocation = jGetProfileUserDetailsResponse.getLocation();

        // Written after the block above, so the location's coordinates are what stays stored; a
        // reply without location coordinates stores empty strings for both.
        if (jLocation != null && jLocation.getCoordinates() != null && jLocation.getCoordinates().size() > 0) {

            getAppPreferences().setUDLatitude(getApplicationContext(), jLocation.getCoordinates().get(1).toString());
            getAppPreferences().setUDLongitude(getApplicationContext(), jLocation.getCoordinates().get(0).toString());
        } else {
            getAppPreferences().setUDLatitude(getApplicationContext(), "");
            getAppPreferences().setUDLongitude(getApplicationContext(), "");
        }

        // The consent id is stored under its own fixed key rather than through a dedicated setter.
        getAppPreferences().setStringValue(getApplicationContext(), "com.peltalia.mycity.utils.itanagar.com.credetentials.consentid", jGetProfileUserDetailsResponse.getConsentId());

        // Uses the field set by onSuccess from this same reply; the address is saved both field by
        // field and as the utilities address object.
        if (jPhysicalHomeAddress != null) {

            getAppPreferences().setUDHomeLocation(getApplicationContext(), jPhysicalHomeAddress.getLocation());
            getAppPreferences().setUDHomeLandmark(getApplicationContext(), jPhysicalHomeAddress.getLandmark());
            getAppPreferences().setUDHomePincode(getApplicationContext(), jPhysicalHomeAddress.getPincode());

            com.peltalia.mycity.utils.PhysicalHomeAddress utilityPhysicalAddress = new com.peltalia.mycity.utils.PhysicalHomeAddress();
            utilityPhysicalAddress.setLocation(jPhysicalHomeAddress.getLocation());
            utilityPhysicalAddress.setLandmark(jPhysicalHomeAddress.getLandmark());
            utilityPhysicalAddress.setPincode(jPhysicalHomeAddress.getPincode());
            getAppPreferences().setUDPhysicalHomeAddress(getApplicationContext(), utilityPhysicalAddress);
        }

        // Home coordinates use the same [longitude, latitude] order and go to separate home keys,
        // so they do not replace the general latitude and longitude.
        if (jGeoHomeAddress != null && jGeoHomeAddress.getCoordinates().size() > 0) {

            getAppPreferences().setUDHomeLatitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(1).toString());
            getAppPreferences().setUDHomeLongitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(0).toString());

        }

    }

    /**
     * Copies address-related parts of an update reply into preferences and into the activity's
     * address fields, and empties jEmergencyContacts for onSuccess to refill.
     */
    private void onProfileUpdateConditions(UpdateProfileUserResponse jUpdateProfileUserResponse) {

        if (jUpdateProfileUserResponse.getRoleId() != null) {
            getAppPreferences().setUDRole(getApplicationContext(), jUpdateProfileUserResponse.getRoleId());
        }
        getAppPreferences().setUDProfilePic(getApplicationContext(), jUpdateProfileUserResponse.getGetProfileUserDetailsRespprofilePic());

        Location jLocation = jUpdateProfileUserResponse.getLocation();
        // onSuccess relies on this clear happening before it adds the returned contacts.
        jEmergencyContacts.clear();

        // Reassigned from the reply, possibly to null, so later reads see the updated home
        // address.
        jPhysicalHomeAddress = jUpdateProfileUserResponse.getPhysicalHomeAddress();
        if (jPhysicalHomeAddress != null) {

            getAppPreferences().setUDHomeLocation(getApplicationContext(), jPhysicalHomeAddress.getLocation());
            getAppPreferences().setUDHomeLandmark(getApplicationContext(), jPhysicalHomeAddress.getLandmark());
            getAppPreferences().setUDHomePincode(getApplicationContext(), jPhysicalHomeAddress.getPincode());

            com.peltalia.mycity.utils.PhysicalHomeAddress utilityPhysicalAddress = new com.peltalia.mycity.utils.PhysicalHomeAddress();
            utilityPhysicalAddress.setLocation(jPhysicalHomeAddress.getLocation());
            utilityPhysicalAddress.setLandmark(jPhysicalHomeAddress.getLandmark());
            utilityPhysicalAddress.setPincode(jPhysicalHomeAddress.getPincode());
            getAppPreferences().setUDPhysicalHomeAddress(getApplicationContext(), utilityPhysicalAddress);
        }

        jGeoHomeAddress = jUpdateProfileUserResponse.getGeoHomeAddress();

        // Same [longitude, latitude] order as in onProfileSuccessConditions, stored in the home
        // keys.
        if (jGeoHomeAddress != null && jGeoHomeAddress.getCoordinates().size() > 0) {

            getAppPreferences().setUDHomeLatitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(1).toString());
            getAppPreferences().setUDHomeLongitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(0).toString());

        }

        // Same "location;landmark;pincode" format as in onProfileSuccessConditions, with the plain
        // address as fallback.
        if (jUpdateProfileUserResponse.getPhysicalHomeAddress() != null && jUpdateProfileUserResponse.getPhysicalHomeAddress().getLocation() != null) {
            getAppPreferences().setUDAddress(getApplicationContext(), jUpdateProfileUserResponse.getPhysicalHomeAddress().getLocation() + ";" + jUpdateProfileUserResponse.getPhysicalHomeAddress().getLandmark() + ";" + jUpdateProfileUserResponse.getPhysicalHomeAddress().getPincode());
        } else if (jUpdateProfileUserResponse.getAddress() != null) {
            getAppPreferences().setUDAddress(getApplicationContext(), jUpdateProfileUserResponse.getAddress());
        }


        // The geo home address is preferred here; the location captured above is used only when
        // the reply has no geo home coordinates.
        if (jUpdateProfileUserResponse.getGeoHomeAddress() != null && jUpdateProfileUserResponse.getGeoHomeAddress().getCoordinates() != null &&
                jUpdateProfileUserResponse.getGeoHomeAddress().getCoordinates().size() > 0) {

            getAppPreferences().setUDLatitude(getApplicationContext(), jUpdateProfileUserResponse.getGeoHomeAddress().getCoordinates().get(1).toString());
            getAppPreferences().setUDLongitude(getApplicationContext(), jUpdateProfileUserResponse.getGeoHomeAddress().getCoordinates().get(0).toString());

        } else if (jLocation != null && jLocation.getCoordinates() != null &&
                jLocation.getCoordinates().size() > 0) {

            getAppPreferences().setUDLatitude(getApplicationContext(), jLocation.getCoordinates().get(1).toString());
            getAppPreferences().setUDLongitude(getApplicationContext(), jLocation.getCoordinates().get(0).toString());
        }
    }

    /**
     * Attaches the pager adapter; called from initUI before the tab listeners are added.
     */
    private void setTabPager() {
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    @Override
    public void retry() {

        if (Utilities.isOnline(this, mainLayout, this)) {
            callGetProfileUsersDetailsAPI();
        }
    }

    public void showDiscardDialogue() {
        // Confirms leaving the screen: the positive button finishes the activity without saving,
        // the negative button only closes the dialog.
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onPositivebuttonClick() {
                ProfileAppActivity.this.finish();
            }

            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }
        });
        getPeltaliaAlertDialog().setTitleText("Discard Changes");
        getPeltaliaAlertDialog().setContentText("Would you like to discard the changes?");
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.discard));
        getPeltaliaAlertDialog().show();
    }

    /**
     * Sends a new home address, physical and geo, with its own success message; unlike the
     * contacts overload, no connectivity check is made before sending.
     */
    public void updateProfile(com.peltalia.mycity.service.model.request.profile.PhysicalHomeAddress requestPhysicalAdress, com.peltalia.mycity.service.model.request.profile.GeoHomeAddress requestGeoHomeAddress) {

        UpdateProfileUserRequest jUpdateProfileUserRequest = new UpdateProfileUserRequest();
        jUpdateProfileUserRequest.setPhysicalHomeAddress(requestPhysicalAdress);
        jUpdateProfileUserRequest.setGeoHomeAddress(requestGeoHomeAddress);
        jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
        jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
        toastMessage = "Address updated successfully!";
        callGetUpdateProfileAPI(jUpdateProfileUserRequest);
    }

    /**
     * Sends the full emergency contact list given by the caller; offline, nothing is sent and no
     * message is shown.
     */
    public void updateProfile(List<String> emergencyContacts) {

        if (Utilities.isOnline(this)) {
            UpdateProfileUserRequest jUpdateProfileUserRequest = new UpdateProfileUserRequest();
            jUpdateProfileUserRequest.setEmergencyContacts(emergencyContacts);
            jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
            jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
            jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
            toastMessage = "Emergency contacts updated Successfully!";
            callGetUpdateProfileAPI(jUpdateProfileUserRequest);
        }
    }

    /**
     * Sends the self-quarantine flag and the expiry flag as attributes with a caller-chosen toast;
     * the parameter hides the static field of the same name, which this method does not change.
     */
    public void updateProfile(boolean isSelfQuarantineTouched, boolean isExpired, String toastMessage) {
        UpdateProfileUserRequest jUpdateProfileUserRequest = new UpdateProfileUserRequest();
        Attributes attributes = new Attributes();
        // The flag is sent as text, e.g. true becomes "true".
        attributes.setSelfQuaratine(isSelfQuarantineTouched + "");
        attributes.setProfile(isExpired);
        jUpdateProfileUserRequest.setAttributes(attributes);
        jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
        jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
        // this. is needed because the parameter has the same name as the field.
        this.toastMessage = toastMessage;
        callGetUpdateProfileAPI(jUpdateProfileUserRequest);
    }

    /**
     * Sends the track-me flag as an attribute with a fixed success message.
     */
    public void updateProfiles(boolean isTrackMe) {
        UpdateProfileUserRequest jUpdateProfileUserRequest = new UpdateProfileUserRequest();
        Attributes attributes = new Attributes();
        attributes.setTrackMe(isTrackMe);
        jUpdateProfileUserRequest.setAttributes(attributes);
        jUpdateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        jUpdateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
        jUpdateProfileUserRequest.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
        this.toastMessage = "Track Me details updated Successfully!";
        callGetUpdateProfileAPI(jUpdateProfileUserRequest);
    }

    /**
     * Implemented by the home address page: onRefresh after a profile fetch, onLocation with the
     * reverse-geocoded address and pincode after a map pick.
     */
    public interface HomeAddressRefreshListener {
        void onRefresh();

        void onLocation(double latitude, double longitude, String address, String pincode);
    }

    /**
     * Replaces any earlier home address listener; passing null stops notifications.
     */
    public void setHomeAddressRefreshListener(HomeAddressRefreshListener homeAddressRefreshListener) {
        this.homeAddressRefreshListener = homeAddressRefreshListener;
    }

    /**
     * Implemented by the contacts page, which is told to refresh after each profile fetch.
     */
    public interface EmergencyContactsRefreshListener {
        void onRefresh();
    }

    /**
     * Replaces any earlier contacts listener.
     */
    public void setEmergencyContactsRefreshListener(EmergencyContactsRefreshListener emergencyContactsRefreshListener) {
        this.emergencyContactsRefreshListener = emergencyContactsRefreshListener;
    }

    /**
     * May return null; callers check before notifying.
     */
    public HomeAddressRefreshListener getHomeAddressRefreshListener() {
        return homeAddressRefreshListener;
    }

    public EmergencyContactsRefreshListener getEmergencyContactsRefreshListener() {
        return emergencyContactsRefreshListener;
    }
}
