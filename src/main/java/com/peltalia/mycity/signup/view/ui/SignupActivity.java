/*
 * Runs the sign-up screen: it collects a name, phone number and optional email, lets the user take
 * a profile photo with the camera, and passes a SignupUserRequest to VerifyOTPActivity. A tap on
 * the button and Done on the email keyboard both call generateSignUpData, which reads the fields
 * and hands them to validateSignupFields. When a captured photo file exists, the validated values
 * are parked in the pending fields and the photo is uploaded. The upload callback then resumes
 * with createSignupPayload and the returned image URL; without a photo that method runs at once.
 * The file chosen in takePicture is shared state read later by handleImage and by validation.
 */
package com.peltalia.mycity.signup.view.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import common.files.upload.client.FileUploader;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;

import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.customviews.PeltaliaButton;
import com.peltalia.customviews.PeltaliaEditText;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.usermanagement.request.SignupUserRequest;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SignupActivity extends BaseSignupModuleActivity {

    private TextView                   tvSignin;
    private PeltaliaTextView           tvUserCountry;
    private PeltaliaEditText           etName, etPhone, etEmail;
    private PeltaliaButton             btnSignup;
    private String                     phone;
    private ImageView                  mProfileImageView;
    Uri                                mImageCaptureUri = null;
    private Uri                        imageUri;
    /**
     * Set by takePicture each time the camera is launched; it stays null until then, which
     * validation treats as having no photo.
     */
    private File                       mFileTemp;
    /**
     * Longest side, in pixels, that getThumbnail aims to reduce the captured photo toward; see the
     * sample-size trace there.
     */
    private static final int           THUMBNAIL_SIZE   = 120;
    private static final int           PERMISSION_LOCATION_REQUEST_CODE = 211;
    private SlidingSquareLoaderView    slidingSuareView;
    public String                      imageUrl;
    /**
     * Copies of the validated form values, kept while the photo uploads so the asynchronous
     * success callback can finish sign-up without reading the fields again.
     */
    private String                     pendingName, pendingPhone, pendingEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initViews();
        initUI();
        // The views must be looked up before initUI and submit attach listeners to them.
        submit();
    }

    private void initViews() {
        tvUserCountry = findViewById(R.id.tvUserCountry);
        btnSignup = findViewById(R.id.buttonSignUp);
        etEmail = findViewById(R.id.editTextEmail);
        etName = findViewById(R.id.editTextName);
        etPhone = findViewById(R.id.editTextPhone);
        mProfileImageView = findViewById(R.id.profile_image);
        tvSignin = findViewById(R.id.tvSignIn);
        slidingSuareView = findViewById(R.id.sliding_view);
        // Loader shown only during the photo upload in sendImageAttachment; its timing and
        // half-transparent black colour are set once here.
        slidingSuareView.setDuration(200);
        slidingSuareView.setDelay(15);
        slidingSuareView.setColor(Color.parseColor("#80000000"));
    }

    private void initUI() {

        // The displayed country code is fixed; createSignupPayload prepends the same +91 to the
        // number it sends.
        tvUserCountry.setText("+91");
        phone = etPhone.getText().toString();
        // The tag holds the default drawable id until a photo is taken; handleImage replaces it
        // with the decoded bitmap.
        mProfileImageView.setTag(R.mipmap.default_user);

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateSignUpData();
            }
        });
        mProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                takePicture();
            }
        });
        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity started this one; this link is the
                // screen's way out because onBackPressed does nothing.
                finish();
            }
        });
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String state = Environment.getExternalStorageState();
            // The current time in milliseconds gives each capture a new file name.
            String fileName = Long.toString(System.currentTimeMillis()) + ".png";
            // Shared external storage is used when it is mounted, with the folder created on first
            // use; otherwise the file goes in the app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File root = new File(Environment.getExternalStorageDirectory()
                        + "/FieldResponder/user/profile");
                if(!root.exists())root.mkdirs();
                mFileTemp = new File(root.getAbsolutePath(), fileName);
            } else {
                mFileTemp = new File(getFilesDir(), fileName);
            }
            // The capture URI always points at the file chosen above.
            mImageCaptureUri = Uri.fromFile(mFileTemp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // Request code 103 is the one onActivityResult matches to load the photo.
            startActivityForResult(intent, 103);
        } catch (ActivityNotFoundException e) {
            // With no camera app available, the click only logs the exception and nothing else
            // changes.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; handleImage instead relies on whether the camera wrote the
        // file.
        if (requestCode == 103)
            handleImage();

    }

    private void handleImage() {
        try {
            if (mFileTemp.exists()) {
                try {
                    this.imageUri = Uri.fromFile(mFileTemp);
                    Bitmap bitmap = getThumbnail(this.imageUri);
                    mProfileImageView.setImageBitmap(bitmap);
                    // Storing the bitmap as the tag replaces the default drawable id set in
                    // initUI.
                    mProfileImageView.setTag(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {
        // The photo is read twice, first for its size only and then for the scaled pixels, so a
        // stream is opened and closed for each pass.
        InputStream input = this.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        // Bounds of -1 mean the data could not be decoded as an image; null is returned and
        // handleImage then sets a null bitmap on the view.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
            return null;
        }

        int originalHeight = onlyBoundsOptions.outHeight;
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalSize = (originalWidth > originalHeight) ? originalWidth : originalHeight;

        // Integer division sets the ratio: a 4000 by 3000 photo gives 4000 / 120 = 33, which
        // getPowerOfTwoForSampleRatio lowers to 32, decoding roughly 125 pixels wide; photos whose
        // longest side is 120 or less keep ratio 1.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
    private void generateSignUpData() {
        Utilities.hideSoftKeyboard(this, etEmail);
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        // phone is refreshed here because the value read in initUI is taken before the user types.
        phone = etPhone.getText().toString();
        validateSignupFields(name, phone, email, imageUrl);
    }

    /**
     * Checks run in the order name, phone, email, and only the first failure is toasted. The name
     * must be 2 to 25 characters and the phone 9 to 15 characters; only length is checked, not the
     * characters.
     */
    private void validateSignupFields(String name, String phoneNumber, String email, String imageUrl) {
        String message = "";
        if (TextUtils.isEmpty(name)) {
            message = getString(R.string.enter_name);
            Utilities.showToast(this, message);
        } else if ((name.length() >= 2 && name.length() <= 25)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                message = getString(R.string.enter_phone_number);
                Utilities.showToast(this, message);
            } else if (phoneNumber.length() >= 9 && phoneNumber.length() <= 15) {
                // An empty email is rejected, but one made only of spaces reaches the else-if
                // branch below. There it skips format checking and later gets a generated address
                // in createSignupPayload.
                if (!TextUtils.isEmpty(email)){
                    if (email.trim().length() > 0) {
                        if (isValidEmail(email)) {
                            // An offline submission stops here without a message from this method.
                            if (!Utilities.isOnline(SignupActivity.this)){return;}
                            // When a capture wrote mFileTemp, sign-up waits for the upload instead
                            // of using imageUrl directly.
                            if (mFileTemp != null && mFileTemp.exists()) {
                                pendingName = name; pendingPhone = phoneNumber; pendingEmail = email;
                                sendImageAttachment(mFileTemp);
                            } else
                                createSignupPayload(name, phoneNumber, email, imageUrl);
                        } else {
                            message = getString(R.string.enter_valid_email);
                            Utilities.showToast(this, message);
                        }
                    } else if (mFileTemp != null && mFileTemp.exists()) {
                        pendingName = name; pendingPhone = phoneNumber; pendingEmail = email;
                        sendImageAttachment(mFileTemp);
                    } else
                        createSignupPayload(name, phoneNumber, email, imageUrl);
                } else {
                    message = getString(R.string.enter_email_id);
                    Utilities.showToast(this, message);
                }
            }else {
                message = getString(R.string.enter_phone_valid_number);
                Utilities.showToast(this, message);
            }
        }else{
            message = getString(R.string.enter_valid_name);
            Utilities.showToast(this, message);
        }
    }

    /**
     * Uses Android's built-in email pattern, which the whole text must match, so leading or
     * trailing spaces fail.
     */
    private static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void submit() {
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    generateSignUpData();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * The superclass is not called, so the back key does not close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Rounds the ratio down to a power of two for inSampleSize: 33 gives 32 and 5 gives 4. A ratio
     * below 1 floors to 0 and is mapped to 1, meaning no downsampling.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    /**
     * The name fills both name fields, the application id is fixed, and the phone number is sent
     * with the +91 prefix, so 9876543210 becomes +919876543210.
     */
    private void createSignupPayload(String name, String phoneNum, String emailId, String imageUrl) {
        SignupUserRequest signupUserRequest = new SignupUserRequest();
        signupUserRequest.setFirstname(name);
        signupUserRequest.setLastname(name);
        signupUserRequest.setApplicationId("CITIZEN");
        signupUserRequest.setImageUrl(imageUrl);
        if (!TextUtils.isEmpty(emailId.trim())) {
            signupUserRequest.setEmail(emailId);
        }else{
            emailId = "+91" + phoneNum + "@citizen.example";
            signupUserRequest.setEmail(emailId);
        }
        phoneNum = "+91" + phoneNum;
        signupUserRequest.setMobile(phoneNum);
        // The number is saved to preferences before the online check, so it is kept even when
        // navigation is skipped.
        getAppPreferences().setPhoneNum(this, phoneNum);
        if (!Utilities.isOnline(this)){
            return;
        }
        // VerifyOTPActivity receives the request under the key signupobject, with fromsignup set
        // to true.
        navigateToOTPScreen(signupUserRequest);
    }

    private void navigateToTermsScreen(SignupUserRequest signupUserRequest) {
        // Passes the request to TermsActivity under the same signupobject key used for the OTP
        // screen.
        Intent termsIntent = new Intent(this, TermsActivity.class);
        termsIntent.putExtra("signupobject", signupUserRequest);
        termsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(termsIntent);
    }

    private void navigateToOTPScreen(SignupUserRequest signupUserRequest) {
        Intent otpScreenIntent = new Intent(this, VerifyOTPActivity.class);
        otpScreenIntent.putExtra("signupobject", signupUserRequest);
        otpScreenIntent.putExtra("fromsignup",true);
        otpScreenIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        otpScreenIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(otpScreenIntent);
    }

    private void sendImageAttachment(File imagePath){
        // When offline nothing happens here: no loader, no message, and sign-up does not proceed.
        if(Utilities.isOnline(SignupActivity.this)) {
            // start the loader animation while uploading
            slidingSuareView.start();
            slidingSuareView.setVisibility(View.VISIBLE);
            FileUploader fileUploader = new FileUploader(this);

            String baseUrl = "https://dashboard.example/";
            String storageServiceName = "image";
            String contextName = "afs";
            String version = "1.0.0";
            String imagePathTxt = imagePath.getPath();
            // The stored token goes with the upload as a Bearer authorization value.
            String token = getAppPreferences().getToken(getApplicationContext());

            fileUploader.upload(imagePathTxt, baseUrl, storageServiceName, contextName, version, "Bearer " + token,
                    new UploadCallback() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {
                            // stop the loader animation
                            slidingSuareView.stop();
                            slidingSuareView.setVisibility(View.GONE);
                            // A missing or empty URL ends the flow silently, with the loader
                            // already hidden.
                            if (uploadResult.getUrl() != null && uploadResult.getUrl().length() > 0) {
                                // The returned relative path is appended to the storage base URL,
                                // and the result is also kept in the imageUrl field.
                                imageUrl = ServerSettings.url("https://dashboard.example/afs/1.0.0") + uploadResult.getUrl();
                                // The values validated before the upload are the ones submitted.
                                phone = pendingPhone;
                                createSignupPayload(pendingName,phone,pendingEmail,imageUrl);
                            }
                        }
                        @Override
                        public void onFailure(final String error) {
                            // stop the loader animation
                            slidingSuareView.stop();
                            slidingSuareView.setVisibility(View.GONE);
                            // The uploader's error text is shown as is; the form keeps its values,
                            // so the user can submit again.
                            Utilities.showToast(SignupActivity.this, error);
                        }
                    });
        }
    }
}
