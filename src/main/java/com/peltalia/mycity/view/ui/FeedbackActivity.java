/*
 * Lets the user rate the app and leave a comment, creating a feedback record on a remote service
 * the first time and updating that record afterwards. onCreate inflates the layout, then initUI
 * binds the views and initViews wires the submit click and preloads earlier feedback. The
 * preference keys feedback_id, feedback_comment and feedback_rating form a local cache shared by
 * every path: the loader fills it from the server, and the click handler compares against it to
 * choose create, update or a "nothing changed" message. Each network call is an enqueued Retrofit
 * call that shows a progress dialog first and dismisses it in both callbacks.
 */
package com.peltalia.mycity.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.feedback.AppFeedbackRequest;
import com.peltalia.mycity.service.feedback.AppFeedbackResponse;
import com.peltalia.mycity.service.repository.CitizenRepository;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Activity is used to submit feedback to the Application
 */

public class FeedbackActivity extends BaseAppActivity {

    /**
     * Read as a float and cast to int wherever it is sent or cached, so a value such as 3.5
     * becomes 3.
     */
    private RatingBar mRatingBar;
    /**
     * Its trimmed text is what gets sent to the server and stored under feedback_comment.
     */
    private EditText mComment;
    /**
     * A TextView used as the button; initViews switches its label between submit and update.
     */
    private TextView mSubmitButton;
    private TextView mTitleTV;

    /**
     * Initialize UI components
     */
    private void initUI() {
        // The notification flag passes the build setting only when the user is logged in and is
        // false otherwise.
        setToolBar(true, BuildConfig.SHOW_GROUP, (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,true,"fromFeedback");
        // These fields must be bound before initViews runs, because the listener and the preload
        // code dereference them.
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        mComment = (EditText) findViewById(R.id.searchEditTxt);
        mSubmitButton = (TextView) findViewById(R.id.proceed_button);
        mTitleTV=findViewById(R.id.title_tv);
    }

    /**
     * Assign values to UI components, add click listeners
     */
    private void initViews() {

        // The checks run in order: rating, comment, connectivity, then the cache decision. The
        // first failure sets errorMessage, which the toast at the end shows. The create and update
        // branches leave it empty and report through their callbacks instead.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errorMessage = "";
                // A bar left at 0 or 0.5 fails this check and gives please_enter_rating.
                if (mRatingBar.getRating() >= 1) {
                    // The comment must contain a non-blank character; input such as "   " trims to
                    // length 0 and gives please_enter_comment.
                    if (mComment.getText().toString() != null &&
                            mComment.getText().toString().length() > 0 && mComment.getText().toString().trim() != null && mComment.getText().toString().trim().length() > 0) {

                        // Connectivity is checked before any request is built, so nothing is sent
                        // while offline.
                        if (Utilities.isOnline(FeedbackActivity.this)) {
                            // No stored feedback id means nothing has been submitted yet
                            if (getAppPreferences().getString(getApplicationContext(), "feedback_id") == null ||
                                    getAppPreferences().getString(getApplicationContext(), "feedback_id").equalsIgnoreCase("none")) {
                                // Create Feedback
                                ProgressDialogUtils.showDialog(FeedbackActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                                // A create request carries no id; only the update request below
                                // sets one from the cache.
                                AppFeedbackRequest feedbackRequest = new AppFeedbackRequest();
                                feedbackRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                                feedbackRequest.setRating((int) mRatingBar.getRating());
                                feedbackRequest.setDescription(mComment.getText().toString().trim());
                                feedbackRequest.setTenantId("itanagar.com");
                                feedbackRequest.setUserName(getAppPreferences().getUDuserName(getApplicationContext()));
                                // The service is obtained per call, and the stored token is sent
                                // with a "Bearer " prefix. The tenant string goes both as a
                                // separate argument and inside the request body.
                                Call<AppFeedbackResponse> postFeedbackCall = new CitizenRepository().getCitizenService(FeedbackActivity.this,
                                        "https://dashboard.example/").postFeedback("itanagar.com", feedbackRequest, "Bearer " + getAppPreferences().getToken(FeedbackActivity.this));
                                postFeedbackCall.enqueue(new Callback<AppFeedbackResponse>() {
                                    @Override
                                    public void onResponse(Call<AppFeedbackResponse> call, Response<AppFeedbackResponse> response) {
                                        // Dismissing first closes the dialog on every HTTP
                                        // outcome.
                                        ProgressDialogUtils.dismissDialog();
                                        // Comment and rating are cached before the status check,
                                        // so they are stored for unsuccessful responses as well;
                                        // only feedback_id waits for success.
                                        getAppPreferences().setStringValue(getApplicationContext(), "feedback_comment", mComment.getText().toString().trim());
                                        getAppPreferences().setIntValue(getApplicationContext(), "feedback_rating", (int) mRatingBar.getRating());
                                        if (response.isSuccessful()) {
                                            if (response.body() != null) {
                                                // Once an id is stored, later clicks take the update
                                                // branch instead of creating another record.
                                                getAppPreferences().setStringValue(getApplicationContext(), "feedback_id", response.body().getId());
                                            }

                                            Utilities.showToast(getApplicationContext(), getString(R.string.feedback_submit));
                                        } else {
                                            Utilities.showToast(getApplicationContext(), getString(R.string.unable_to_submit_feedback));

                                        }
                                    }

                                    // Transport failures leave the cache untouched. With no id
                                    // stored, the next click tries to create again.
                                    @Override
                                    public void onFailure(Call<AppFeedbackResponse> call, Throwable t) {
                                        ProgressDialogUtils.dismissDialog();
                                        Utilities.showToast(getApplicationContext(), getString(R.string.unable_to_submit_feedback));
                                    }
                                });
                            } else if (getAppPreferences().getInt(getApplicationContext(), "feedback_rating") != (int) mRatingBar.getRating() ||
                                    !getAppPreferences().getString(getApplicationContext(), "feedback_comment").trim().equals(mComment.getText().toString().trim())) {

                                // This branch runs only when the rating or the trimmed comment
                                // differs from the cached copy. The comment comparison is case
                                // sensitive, so changing "Good" to "good" counts as a change and is
                                // sent as an update.
                                ProgressDialogUtils.showDialog(FeedbackActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                                // Update Feedback
                                AppFeedbackRequest feedbackUpdateRequest = new AppFeedbackRequest();
                                // The cached id is sent in the body and also passed separately to
                                // updateFeedback.
                                feedbackUpdateRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                                feedbackUpdateRequest.setRating((int) mRatingBar.getRating());
                                feedbackUpdateRequest.setDescription(mComment.getText().toString().trim());
                                feedbackUpdateRequest.setTenantId("itanagar.com");
                                feedbackUpdateRequest.setId(getAppPreferences().getString(getApplicationContext(), "feedback_id"));
                                feedbackUpdateRequest.setUserName(getAppPreferences().getUDuserName(getApplicationContext()));
                                Call<AppFeedbackResponse> updateFeedbackCall = new CitizenRepository().getCitizenService(FeedbackActivity.this,
                                        "https://dashboard.example/").updateFeedback("itanagar.com", getAppPreferences().getString(getApplicationContext(), "feedback_id"), feedbackUpdateRequest,
                                        "Bearer " + getAppPreferences().getToken(FeedbackActivity.this));
                                // Unlike the create callback, this one touches the cache only on
                                // success. A failed update therefore keeps the old values, and the
                                // same edit still counts as a change when retried.
                                updateFeedbackCall.enqueue(new Callback<AppFeedbackResponse>() {
                                    @Override
                                    public void onResponse(Call<AppFeedbackResponse> call, Response<AppFeedbackResponse> response) {
                                        ProgressDialogUtils.dismissDialog();
                                        if (response.isSuccessful()) {
                                            getAppPreferences().setStringValue(getApplicationContext(),"feedback_comment", mComment.getText().toString().trim());
                                            getAppPreferences().setIntValue(getApplicationContext(), "feedback_rating", (int) mRatingBar.getRating());
                                            if (response.body() != null) {
                                                // The id is replaced with whatever the server
                                                // returns for the updated record.
                                                getAppPreferences().setStringValue(getApplicationContext(), "feedback_id", response.body().getId());
                                            }
                                            Utilities.showToast(getApplicationContext(), getString(R.string.feedback_update));
                                        } else {
                                            Utilities.showToast(getApplicationContext(), getString(R.string.unable_to_update_feedback));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AppFeedbackResponse> call, Throwable t) {
                                        ProgressDialogUtils.dismissDialog();
                                        Utilities.showToast(getApplicationContext(), getString(R.string.unable_to_update_feedback));
                                    }
                                });
                            } else {
                                // Reached when an id is cached and both values match the cache.
                                // For example, with 4 and "Nice" cached, submitting 4 with "Nice "
                                // trims to the same text and lands here.
                                errorMessage = getString(R.string.please_update_feedback_comment_rating);
                            }
                        } else {
                            errorMessage = getString(R.string.please_check_internet_connection);
                        }
                    } else {
                        errorMessage = getString(R.string.please_enter_comment);
                    }
                } else {
                    errorMessage = getString(R.string.please_enter_rating);
                }

                // An empty message means a request was enqueued, so no toast is shown here.
                if (!errorMessage.isEmpty()) {
                    Utilities.showToast(FeedbackActivity.this, errorMessage);
                }
            }
        });

        // Submitting requires a rating of at least 1, so a cached value under 1 means this screen
        // has not stored feedback yet. In that case the server is queried instead of the cache.
        if (getAppPreferences().getInt(getApplicationContext(), "feedback_rating") < 1) {
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(FeedbackActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                // The filter argument is a JSON where clause built by string concatenation from
                // the fixed tenant and the stored user id.
                Call<List<AppFeedbackResponse>> getFeedbackCall = new CitizenRepository()
                        .getCitizenService(FeedbackActivity.this, "https://dashboard.example/")
                        .getFeedback("itanagar.com", "{\"where\":{\"tenantId\":\"itanagar.com\",\"userId\":\"" + getAppPreferences().getUDuserID(getApplicationContext()) + "\"}}",
                                "Bearer " + getAppPreferences().getToken(FeedbackActivity.this));

                getFeedbackCall.enqueue(new Callback<List<AppFeedbackResponse>>() {
                    @Override
                    public void onResponse(Call<List<AppFeedbackResponse>> call, Response<List<AppFeedbackResponse>> response) {
                        ProgressDialogUtils.dismissDialog();
                        // The label stays submit when the list is empty or the response is
                        // unsuccessful.
                        int buttonTextResID = R.string.submit;
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().size() > 0) {
                                // Only the first returned record is used; any others are ignored.
                                AppFeedbackResponse feedbackResponse = response.body().get(0);
                                mComment.setText(feedbackResponse.getDescription());
                                // The server rating is applied as a whole number, so the bar shows
                                // no half steps.
                                mRatingBar.setRating(feedbackResponse.getRating().intValue());
                                // Puts the cursor after the loaded text so the user continues
                                // typing at the end.
                                mComment.setSelection(mComment.getText().toString().length());
                                // The cache is filled from the widgets after setText, so it holds
                                // the trimmed text. This matches what the click handler compares
                                // against.
                                getAppPreferences().setStringValue(getApplicationContext(), "feedback_comment", mComment.getText().toString().trim());
                                getAppPreferences().setIntValue(getApplicationContext(), "feedback_rating", (int) mRatingBar.getRating());
                                getAppPreferences().setStringValue(getApplicationContext(), "feedback_id", feedbackResponse.getId());
                                buttonTextResID = R.string.update;
                            }
                        } else {
                            // After an unsuccessful fetch the label is still set below, to submit.
                            Utilities.showToast(getApplicationContext(), getString(R.string.unable_to_fetch_feedback));
                        }
                        mSubmitButton.setText(getString(buttonTextResID));
                    }

                    @Override
                    public void onFailure(Call<List<AppFeedbackResponse>> call, Throwable t) {
                        // On transport failure the label is not set at all and keeps its layout
                        // value.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(FeedbackActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                });
            } else {
                // Offline, nothing is loaded and the cache stays empty, so the next launch tries
                // again.
                Utilities.showToast(this, getString(R.string.please_check_internet_connection));
            }
        } else {
            // A cached rating of 1 or more restores both widgets from preferences without any
            // network call and offers update.
            mComment.setText(getAppPreferences().getString(getApplicationContext(), "feedback_comment"));
            mRatingBar.setRating(getAppPreferences().getInt(getApplicationContext(), "feedback_rating"));
            mComment.setSelection(mComment.getText().length());
            mSubmitButton.setText(getString(R.string.update));
        }


    }

    /**
     * Navigates to the Dashboard when this Activity was opened from the Login flow
     */

    @Override
    public void onBackPressed() {
        // if Activity coming from Login Flow navigate to Dashboard Activity else normal flow
        if (getIntent() != null && getIntent().hasExtra("isFromLogin")) {
            // Opened from the login flow, back leads to the dashboard rather than returning to the
            // previous screen.
            navigateToDashboard(this);

        } else {
            // Otherwise the default back behaviour applies.
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, since findViewById searches this content view.
        setContentView(R.layout.activity_feedback);
        this.initUI();
        // Runs after initUI because it attaches listeners to, and writes into, the views that
        // initUI binds.
        this.initViews();
    }
}
