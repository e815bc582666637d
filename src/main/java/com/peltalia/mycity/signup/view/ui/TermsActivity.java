/*
 * Shows the consent policies fetched from the server and lets the user continue with login or
 * signup only after accepting every one of them. onCreate builds the three service objects, then
 * binds views and, when online, requests the consents. The result comes back through the
 * GetConsentApiCallback methods, which either fill the list or skip ahead when there is nothing to
 * accept. Callers update the selection maps through the public set and remove methods, and the
 * accept button is enabled only once the selected count equals the policy count. The "fromlogin"
 * extra picks the flow: login users send a consent update and go on to a home target, while signup
 * users go to OTP verification. Leaving without continuing clears stored preferences in onDestroy.
 */
package com.peltalia.mycity.signup.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.usermanagement.DeclineUserConsent;
import com.peltalia.mycity.signup.service.usermanagement.GetConsents;
import com.peltalia.mycity.signup.service.usermanagement.UpdateUserConsent;
import com.peltalia.mycity.signup.service.usermanagement.request.SignupUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.UpdateConsentRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.UpdateConsentResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;
import com.peltalia.mycity.signup.view.ui.adapter.ConsentsAdapter;
import com.peltalia.mycity.signup.viewmodel.DeclineConsentApiCallback;
import com.peltalia.mycity.signup.viewmodel.GetConsentApiCallback;
import com.peltalia.mycity.signup.viewmodel.UpdateUserConsentApiCallback;
import com.peltalia.mycity.utils.Utilities;

import java.util.HashMap;
import java.util.List;

public class TermsActivity extends BaseSignupModuleActivity implements GetConsentApiCallback, UpdateUserConsentApiCallback, DeclineConsentApiCallback {

    /**
     * Consent set currently shown. It stays null until onConsentSuccess receives a non-empty list,
     * and the size of its data is the count every selection must reach.
     */
    private ConsentsResponse consentsResponse;
    /**
     * Accepted policies keyed by policy name. Comparing its size with the consent data size
     * decides whether the accept button is enabled.
     */
    private HashMap<String,String> mSelectedPolicies;
    /**
     * Policy names recorded through setCSelectedPolicies. isChecked looks only at whether a key is
     * present, not at the stored Boolean.
     */
    private HashMap<String,Boolean> mCheckedPosition;
    private GetConsents mGetConsetns;
    private UpdateUserConsent updateUserConsent;
    private DeclineUserConsent declineUserConsent;
    private TextView button,decline_button;
    private SlidingSquareLoaderView slidingSuareView;
    private RecyclerView tncRL;
    /**
     * Set when the user moves on, either by accepting or by the automatic skip when there are no
     * consents. While it is false, onDestroy wipes stored preferences, so any path that moves on
     * must set it before finishing.
     */
    private boolean isButtonClicked=false;

    /**
     * Looks up the views. This must run before initVIews, which uses them.
     */
    private void initUI(){
       slidingSuareView= findViewById(R.id.sliding_view);
        slidingSuareView.setDuration(200);
        slidingSuareView.setDelay(15);
        // Half-transparent black, with an alpha of 0x80.
        slidingSuareView.setColor(Color.parseColor("#80000000"));
        button=findViewById(R.id.accept_button);
        decline_button=findViewById(R.id.decline_button);
        tncRL = findViewById(R.id.consent_view);

    }

    /**
     * Wires both buttons and starts the consent fetch. It relies on initUI and on the service
     * objects created in onCreate.
     */
    private void initVIews(){

        button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        decline_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login users must confirm a server-side decline. Signup users simply leave, and
                // onDestroy then clears preferences because isButtonClicked is still false.
                if (getIntent().hasExtra("fromlogin")) {
                    showDeclineDialog();
                } else {
                    TermsActivity.this.finish();
                }
            }
        });
        decline_button.setText(getIntent().hasExtra("fromlogin") ? getString(R.string.decline) :
                getString(R.string.cancel));
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every policy must be accepted; for example, 3 consent items need 3 distinct
                // names in mSelectedPolicies. consentsResponse is reached here only after the
                // button was enabled, which requires loaded consents.
                if (mSelectedPolicies!=null && mSelectedPolicies.size()==consentsResponse.getData().size()) {
                    if (getIntent().hasExtra("fromlogin")) {
                        if (Utilities.isOnline(TermsActivity.this)) {
                            // Set before the request so that onDestroy keeps the stored session.
                            // onUpdateUserConsentFailure resets it.
                            isButtonClicked = true;
                            // Rebuilds the profile from stored user details. The image URL is sent
                            // empty, and emergency contacts and home geo are sent as null.
                            UpdateConsentRequest request = new UpdateConsentRequest();
                            request.setConsentId(consentsResponse.getId());
                            request.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
                            request.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                            request.setAddress(getAppPreferences().getUDAddress(getApplicationContext()));
                            request.setFirstname(getAppPreferences().getUDFirstName(getApplicationContext()));
                            request.setLastname(getAppPreferences().getUDLastName(getApplicationContext()));
                            request.setUsername(getAppPreferences().getUDuserName(getApplicationContext()));
                            request.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
                            request.setMobile(getAppPreferences().getPhoneNum(getApplicationContext()));
                            request.setImageUrl("");
                            request.setEmergencyContacts(null);
                            request.setGeoHomeAddress(null);
                            slidingSuareView.start();
                            slidingSuareView.setVisibility(View.VISIBLE);
                            // The result arrives in onUpdateUserConsentSuccess or
                            // onUpdateUserConsentFailure, and the loader stays visible until then.
                            updateUserConsent.getConsentData(TermsActivity.this, getIntent().getStringExtra("userid"), request);
                        }
                    } else {
                        if (Utilities.isOnline(TermsActivity.this)) {
                            isButtonClicked=true;
                            // Forwards the signup data from the previous screen, together with the
                            // consent set, to OTP verification.
                            navigateToOTPScreen((SignupUserRequest) getIntent().getSerializableExtra("signupobject"), consentsResponse);
                        }
                    }
                } else{
                    // Reached only when not every policy is selected. When all are selected but
                    // the device is offline, the click does nothing.
                    Utilities.showToast(TermsActivity.this,getString(R.string.accept_policies));
                }
            }
        });
        // Stays disabled until setmSelectedPolicies sees every policy selected.
        button.setEnabled(false);
        tncRL.setLayoutManager(new LinearLayoutManager(this));

        // When offline, no fetch is made, so the list stays empty and no loader is shown.
        if(Utilities.isOnline(TermsActivity.this)){
            slidingSuareView.start();
            slidingSuareView.setVisibility(View.VISIBLE);
            mGetConsetns.getConsentData(this);
        }

    }

    /**
     * Wipes stored preferences and restarts at the home screen as a fresh task. A failed class
     * lookup is only logged.
     */
    private void navigateToDashboard(){
        try {
            getAppPreferences().clearPreferences(this);
            Intent dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
            dashBoardIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dashBoardIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the user as logged in, then opens the screen named by type, compared ignoring case,
     * with isFromLogin set. Most branches finish this activity after starting the target. Feedback
     * finishes without a transition animation, and an unknown or null type restarts home and
     * closes the whole affinity. A missing target class is logged and this activity stays open.
     */
    private void navigateToHomeScreen(String type){
        try {
            getAppPreferences().setIsUserAlreadyLoggedIn(getApplicationContext(), true);
            Intent dashBoardIntent;
            if (type!=null && type.equalsIgnoreCase("from_video_police")) {
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.videocapture.VideoCaptureAppActivity"));
                dashBoardIntent.putExtra("isFromLogin",true);
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if (type!=null && type.equalsIgnoreCase("from_my_complaints")) {
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.grievances.activities.ComplaintsDashboardActivity"));
                dashBoardIntent.putExtra("isFromLogin",true);
                dashBoardIntent.putExtra("title",getIntent().getStringExtra("forward_type"));
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if (type!=null && type.equalsIgnoreCase("from_add_complaints")) {
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.grievances.activities.PushEventActivity"));
                dashBoardIntent.putExtra("isFromLogin",true);
                dashBoardIntent.putExtra("title",getIntent().getStringExtra("forward_type"));
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if(type!=null && type.equalsIgnoreCase("from_transport")){
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.transport.view.ui.TransportAppActivity"));
                dashBoardIntent.putExtra("isFromLogin", true);
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if(type!=null &&type.equalsIgnoreCase("from_feedback")){
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.FeedbackActivity"));
                dashBoardIntent.putExtra("isFromLogin", true);
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            else if(type!=null &&type.equalsIgnoreCase("from_group")){
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.GroupsAppActivity"));
                dashBoardIntent.putExtra("isFromLogin", true);
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if(type!=null &&type.equalsIgnoreCase("from_notification")){
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.NotificationsAppActivity"));
                dashBoardIntent.putExtra("isFromLogin", true);
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(dashBoardIntent);
            }
            else if(type!=null &&type.equalsIgnoreCase("dynamicCOntent")){
                // The target screen is passed by class name together with its extras
                dashBoardIntent = getIntent();
                // Needs a className extra, and every extra of this activity's intent is copied
                // into the new one.
                Intent intent = new Intent(this, Class.forName(getIntent().getStringExtra("className")));
                intent.putExtra("isFromLogin", true);
                intent.putExtras(dashBoardIntent);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            else {
                dashBoardIntent = new Intent(TermsActivity.this, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
                dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dashBoardIntent);
                finishAffinity();
                return;
            }
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the signup data and the consent (null when there were none) to OTP. The fromsignup
     * flag tells that screen where the user came from.
     */
    private void navigateToOTPScreen(SignupUserRequest registeruserrequest, ConsentsResponse consent){
        Intent otpIntent = new Intent(TermsActivity.this,VerifyOTPActivity.class);
        otpIntent.putExtra("signupobject",registeruserrequest);
        otpIntent.putExtra("consent",consent);
        otpIntent.putExtra("fromsignup",true);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(otpIntent);
        finish();
    }

    /**
     * Loads url in webView with JavaScript enabled, keeps every followed link inside the same
     * view, and hides progressBar when a page finishes.
     */
    private void setWebViewSettings(WebView webView, final String url, final ProgressBar progressBar){
        progressBar.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Inform the user about the certificate error; loading is not continued
                final AlertDialog.Builder builder = new AlertDialog.Builder(TermsActivity.this);
                String message = "SSL Certificate error.";
                builder.setMessage(message);

                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps the navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The maps and services must exist before initVIews, because it starts the fetch whose
        // callbacks use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foterms);
        mSelectedPolicies=new HashMap<>();
        mCheckedPosition=new HashMap<>();
        mGetConsetns=new GetConsents(this);
        updateUserConsent=new UpdateUserConsent(this);
        declineUserConsent=new DeclineUserConsent(this);

        initUI();
        initVIews();
    }

    /**
     * Records an accepted policy and re-evaluates the button. For example, with 2 consents the
     * second distinct name enables it, while re-adding an existing name leaves the size unchanged.
     * This requires consentsResponse to be loaded.
     */
    public void setmSelectedPolicies(String policyName,String policy){
        this.mSelectedPolicies.put(policyName,policy);
        if(mSelectedPolicies.size()==consentsResponse.getData().size()) {
            button.setEnabled(true);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else {
            button.setEnabled(false);
        }
    }

    public void setCSelectedPolicies(String policyName,boolean value){
        this.mCheckedPosition.put(policyName,value);
    }

    /**
     * Returns true whenever the name is a key, even if its stored value is false. An empty or null
     * map gives false.
     */
    public boolean isChecked(String policyName){
        return (mCheckedPosition!=null && mCheckedPosition.size()>0 && mCheckedPosition.containsKey(policyName))?true:false;
    }

    /**
     * Any removal drops the selection below the full count, so the button is disabled without
     * recounting. Unknown names change nothing.
     */
    public void removePolicies(String policyName){
        if(mSelectedPolicies.containsKey(policyName)) {
            mSelectedPolicies.remove(policyName);
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public void removeCPolicies(String policyName){
        if(mCheckedPosition.containsKey(policyName)) {
            mCheckedPosition.remove(policyName);
        }
    }

    /**
     * Only the first consent set is used. A null or empty list, or a set with no items, means
     * there is nothing to accept, so the screen is skipped: login users go to their home target
     * and signup users go to OTP with no consent. When offline, nothing happens. The loader is
     * stopped in every case.
     */
    @Override
    public void onConsentSuccess(List<ConsentsResponse> data) {
            if(data!=null && data.size()>0 && data.get(0).getData()!=null && data.get(0).getData().size()>0) {
                consentsResponse = data.get(0);
                ConsentsAdapter consentsAdapter = new ConsentsAdapter(this, consentsResponse.getData());
                tncRL.setAdapter(consentsAdapter);
            }else{
                if (Utilities.isOnline(TermsActivity.this)) {
                    isButtonClicked = true;
                    if (getIntent().hasExtra("fromlogin")) {
                        navigateToHomeScreen(getIntent().getStringExtra("loginintentkey"));
                    } else {
                        navigateToOTPScreen((SignupUserRequest) getIntent().getSerializableExtra("signupobject"), null);
                    }
                }
            }
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);

    }

    /**
     * Hides the loader and shows the server message, leaving the list empty and the accept button
     * disabled.
     */
    @Override
    public void onConsentFailure(String message) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        Utilities.showToast(this,message);
    }

    @Override
    public void onUpdateUserConsentSuccess(UserDetailsResponse response) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        // Stores the accepted consent id in preferences before moving on to the target screen.
        getAppPreferences().setStringValue(getApplicationContext(), "com.peltalia.mycity.utils.itanagar.com.credetentials.consentid",consentsResponse.getId());
        navigateToHomeScreen(getIntent().getStringExtra("loginintentkey"));
    }

    @Override
    public void onUpdateUserConsentFailure(String message) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        Utilities.showToast(this,message);
        // Lets onDestroy clear preferences again if the user now leaves without retrying.
        isButtonClicked = false;
    }

    /**
     * Unless the user moved on, clears both preference sets so that an abandoned login or signup
     * leaves no stored session. Errors are logged, and the super call still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (!isButtonClicked) {
                getAppPreferences().clearPreferences(getApplicationContext());
                getAppPreferences().clearCfogPreferences(getApplicationContext());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


    /**
     * Asks for confirmation. Only the positive button shows the loader and sends the decline
     * request, whose outcome arrives in the onDeclineUserConsent methods.
     */
    public void showDeclineDialog() {
        getPeltaliaAlertLogoutDialog().showLogout(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                slidingSuareView.start();
                slidingSuareView.setVisibility(View.VISIBLE);
                declineUserConsent.getConsentData(TermsActivity.this);
            }
        }, getString(R.string.decline_consent), getString(R.string.decline_consent_message));
        getPeltaliaAlertLogoutDialog().setPositiveText(getString(R.string.ok));
        getPeltaliaAlertLogoutDialog().setNegativeText(getString(R.string.cancel));
    }

    @Override
    public void onDeclineUserConsentSuccess(UpdateConsentResponse declineConsentResponse) {
        Utilities.showToast(this,getString(R.string.decline_consent_message_success));
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        // Clears the stored session in both preference sets before returning to the login screen.
        getAppPreferences().clearCfogPreferences(getApplicationContext());
        getAppPreferences().clearPreferences(getApplicationContext());
        navigateToLogin(TermsActivity.this,"from_home");
    }

    @Override
    public void onDeclineUserConsentFailure(String message) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        Utilities.showToast(this,message);
    }
}
