/*
 * Shows a recorded video, uploads it as soon as the screen opens, and offers panic actions around
 * it. onCreate reads the "filePath" extra into video_file, binds the views and click handlers,
 * starts location updates and calls sendVideotoPolice. That upload goes through FileUploader, and
 * when a URL comes back it texts the link and a map location to the field officer and the
 * emergency contacts. Playback starts only on demand: the checkbox builds the player on its first
 * check, and the player is released and nulled when playback ends or in onStop. The call button
 * runs a countdown dialog before dialling, and the nearby button raises a panic whose success
 * stores a chat record and opens the chat screen, using the location kept from onLocationSuccess.
 */
package com.peltalia.mycity.view.ui.videocapture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.Player;
import com.peltalia.customviews.PeltaliaButton;
import com.peltalia.customviews.PeltaliaImageView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.mylocation.MyLocationListener;
import com.peltalia.mycity.mylocation.MyLocationUsingLocationAPI;
import com.peltalia.mycity.service.model.response.UsersPanicResponse;
import com.peltalia.mycity.service.sos.UsersPanicContoller;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;
import com.peltalia.mycity.view.ui.helper.CallHelper;
import com.peltalia.mycity.view.ui.helper.SMSHelper;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.viewmodel.UsersPanicCallback;

import common.files.upload.client.FileUploader;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;

import java.io.File;
import java.text.ParseException;

public class UploadPlayVideoAppActivity extends BaseAppActivity implements UsersPanicCallback, MyLocationListener, Utilities.RetryListener {

    public static final String TAG = "UploadVideActivity";
    private CheckBox playpausecb;
    private LinearLayout cancel_LL;
    private PeltaliaButton btn_nearby_video;
    private PeltaliaImageView call_policeiv;
    private PeltaliaButton playPauseBtn;
    private PeltaliaTextView notifiedpoliceStr;
    /**
     * Built in onCreate from the intent extra; this is the only file the upload sends.
     */
    private File video_file;
    /**
     * Intent extra key for the video path; the same key is read again each time the player is
     * rebuilt.
     */
    private String filePathStr = "filePath";
    private ViewGroup mainLayout;
    /**
     * Last fix passed to onLocationSuccess. It stays null until a fix arrives, and in that case
     * the panic chat is saved and opened without coordinates.
     */
    private Location mLatestLocation;
    /**
     * Text of the countdown dialog, rewritten on each timer tick.
     */
    private String callString;

    private PlayerView playVideoPlayerView;
    /**
     * Null whenever no playback is active. It is created on the first check of playpausecb and set
     * back to null when playback ends and in onStop, so each use must check it first.
     */
    private SimpleExoPlayer player;
    private PeltaliaImageView videoThumbnail;

    private final Player.DefaultEventListener eventListener = new Player.DefaultEventListener() {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            super.onPlayerError(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Release the player once playback has ended
            if (playbackState == 4) {
                player.release();
                player = null;
                // The order matters: player is nulled before the checkbox is unchecked, because
                // setChecked(false) re-enters the checkbox listener. That listener then returns
                // early instead of calling setPlayWhenReady on a released player.
                playpausecb.setChecked(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_upload_video);
        // A missing extra makes this throw, since the File constructor rejects a null path.
        video_file = new File(getIntent().getStringExtra(filePathStr));
        initViews();
        initUI();
        // Passes this activity both as the context and as the location listener; results arrive in
        // onLocationSuccess or onLocationFailure.
        MyLocationUsingLocationAPI.install(this, this);
        // The upload starts at once when the screen opens, with no user action.
        sendVideotoPolice();

    }

    /**
     * Called only from the checkbox listener while player is null. The controller is enabled and
     * then disabled, so in the end the on-screen controls are hidden and playback is driven only
     * by playpausecb.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUploadExoPlayer(String localFileName) {
        playVideoPlayerView.requestFocus();
        playVideoPlayerView.setUseController(true);

        DefaultTrackSelector bandwidthMeter = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), bandwidthMeter);
        playVideoPlayerView.setPlayer(player);
        // Set resize mode to ensure video fit to the screen
        playVideoPlayerView.setResizeMode(3);
        playVideoPlayerView.setUseController(false);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(eventListener);
        startUploadVideoPlayer(localFileName);

    }

    private void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        videoThumbnail = findViewById(R.id.videoThumbnail);
        playVideoPlayerView = findViewById(R.id.player_view);
        playPauseBtn = findViewById(R.id.playpause_btn);
        call_policeiv = findViewById(R.id.tv_100help_video);
        btn_nearby_video = findViewById(R.id.btn_nearby_video);
        playpausecb = findViewById(R.id.playpausecb);
        cancel_LL = findViewById(R.id.cancel_LL);
        notifiedpoliceStr = findViewById(R.id.notifiedpoliceStr);
        // Fills the placeholder of the notifiedpolice string with a fixed district name.
        String districtStr = String.format(getResources().getString(R.string.notifiedpolice),"Ita Nagar");
        notifiedpoliceStr.setText(districtStr);
    }

    private void initUI() {
        call_policeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEmergencyPolice();
            }
        });

        btn_nearby_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUserPanicAPI();
            }
        });

        playpausecb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first check builds the player and returns, because startUploadVideoPlayer
                // already calls setPlayWhenReady(true). Later changes reuse the existing player and
                // reach player.getPlaybackState().
                if (isChecked) {
                    videoThumbnail.setVisibility(View.GONE);
                    if (player == null) {
                        initUploadExoPlayer(getIntent().getStringExtra(filePathStr));
                        return;
                    } else {
                        player.setPlayWhenReady(true);
                    }

                } else {
                    // Unchecking also keeps the thumbnail hidden; if no player exists yet, there
                    // is nothing to pause.
                    videoThumbnail.setVisibility(View.GONE);
                    if (player == null) {
                        return;
                    }
                    player.setPlayWhenReady(false);
                }
                player.getPlaybackState();
            }
        });

        cancel_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideoFromS3();
            }
        });
    }


    /**
     * Needs player to be non-null. Play-when-ready is set before prepare, so the first check
     * starts playback without a second call.
     */
    public void startUploadVideoPlayer(String localFileName) {
        // Media source reading the local file
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(localFileName), new DefaultDataSourceFactory(this, "MyJaipur"), new DefaultExtractorsFactory(), null, null);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards every activity result to the location helper; no other result is handled here.
        MyLocationUsingLocationAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog that onSuccess or onFailure dismisses, since this activity receives
     * the result as UsersPanicCallback.
     */
    private void callUserPanicAPI() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimaryDark));
        UsersPanicContoller usersPanicContoller = new UsersPanicContoller(this);
        usersPanicContoller.createUsersPanic(this);
    }

    /**
     * The dialog text starts with a count of "10". A 6000 ms timer with 1000 ms ticks then
     * rewrites it with the whole seconds left; for example, 3400 ms left gives 3400 / 1000 = 3.
     */
    private void callEmergencyPolice() {
        callString = getString(R.string.call_status, "10");
        // The timer is a local so both dialog callbacks can cancel it. Cancelling it before a
        // button dials keeps onFinish from placing a second call.
        CountDownTimer countEmergPoliceDownTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                callString = getString(R.string.call_status, "" + seconds);
                // Hindi text is shown plain; for other languages the text from offset 26 to its
                // end is passed to buildSpannableString.
                if (isInHindi()) {
                    getPeltaliaAlertDialog().setContentText(callString);
                } else {
                    getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
                }
            }

            @Override
            public void onFinish() {
                // Reached only if neither button cancelled the timer, so the call is placed
                // automatically, just as with the positive button.
                getPeltaliaAlertDialog().dismiss();
                //checking to get the emergency Contact Number
                //if none, call the default number
                if (getAppPreferences().getEmergencyContactNumber(getApplicationContext()).equalsIgnoreCase("none")) {
                    CallHelper.callPolice(UploadPlayVideoAppActivity.this, "+910000000000");
                } else
                    CallHelper.callPolice(UploadPlayVideoAppActivity.this, getAppPreferences().getEmergencyContactNumber(getApplicationContext()));
                sendSMStoEmergencyContacts();

            }
        };
        // Both buttons dismiss the dialog and stop the countdown; only the positive one then dials
        // and sends the SMS.
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
                if (countEmergPoliceDownTimer != null) {
                    countEmergPoliceDownTimer.cancel();
                }
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                if (countEmergPoliceDownTimer != null) {
                    countEmergPoliceDownTimer.cancel();
                }
                //checking to get the emergency Contact Number
                //if none, call the default number
                if (getAppPreferences().getEmergencyContactNumber(getApplicationContext()).equalsIgnoreCase("none")) {
                    CallHelper.callPolice(UploadPlayVideoAppActivity.this, "+910000000000");
                } else
                    CallHelper.callPolice(UploadPlayVideoAppActivity.this, getAppPreferences().getEmergencyContactNumber(getApplicationContext()));

                sendSMStoEmergencyContacts();

            }
        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.are_you_in_emergency));
        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);
        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
        }
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel_call));
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.go_ahead));
        getPeltaliaAlertDialog().show();
        // The timer starts only after the dialog is set up and shown, since each tick writes into
        // that same dialog.
        countEmergPoliceDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guarded because the player may never have been built, or may already have been released
        // when playback ended.
        if (player != null) {
            player.release();
            player = null;
        }

        // Stops the location requests started in onCreate.
        MyLocationUsingLocationAPI.stopRequest();
    }

    @Override
    public void onSuccess(UsersPanicResponse usersPanicResponse) {
        ProgressDialogUtils.dismissDialog();
        if (usersPanicResponse != null) {
            Chats chats = new Chats();
            chats.setGroup_chat_id(usersPanicResponse.getGroupId());
            // The server's creation time, read as yyyy-MM-dd'T'HH:mm:ss.SSS, is rewritten as dd
            // MMM, yy and placed between "Panic on" and the user's stored name.
            chats.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy", usersPanicResponse.getCreated()) + " from " + getAppPreferences().getName(getApplicationContext()));
            chats.setCreated_by_user_id(usersPanicResponse.getUserId());
            chats.setCreated_by_user_name(usersPanicResponse.getUserId());
            try {
                chats.setLast_updated_time(Utilities.getDateAsLong(usersPanicResponse.getLastUpdated()));
            } catch (ParseException e) {
                Logger.error(TAG, e.getMessage());
            }
            // Coordinates are stored only if a fix arrived before the response.
            if (mLatestLocation != null) {
                chats.setPanic_latitude(mLatestLocation.getLatitude());
                chats.setPanic_longitude(mLatestLocation.getLongitude());
            }
            chats.setPanic_id(usersPanicResponse.getPanicId());
            chats.setStatus_of_user("raised");
            BaseApplication.getInstance().setUpDb().insertChats(this, chats);
            Intent intent = new Intent(this, ChatBoxAppActivity.class);
            //for chat purpose lat long
            if (mLatestLocation != null) {
                intent.putExtra("latitude", mLatestLocation.getLatitude());
                intent.putExtra("longitude", mLatestLocation.getLongitude());
            }
            intent.putExtra("isFromUser", true);
            intent.putExtra("groupId", usersPanicResponse.getGroupId());
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onLocationSuccess(String address, Location location) {
        mLatestLocation = location;
    }

    @Override
    public void onLocationFailure(String errorMessage) {
        Utilities.showToast(this, errorMessage);
    }

    /**
     * Runs only when Utilities.isOnline reports a connection. This activity is passed as the
     * RetryListener, so its retry restarts the whole upload. The bearer token is read from
     * preferences at the time of the call.
     */
    private void sendImageAttachment(final File file) {
        if (Utilities.isOnline(this, mainLayout, this)) {

            String baseUrl = "https://upload-service.example/";
            String folder = "video";
            String org = "afs";
            String version = "1.0.0";
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.colorPrimaryDark));
            FileUploader fileUploader = new FileUploader(this);
            fileUploader.upload(file.getPath(), baseUrl, folder, org, version, "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {
                @Override
                public void onSuccess(UploadResult response) {
                    // Any exception while sending the SMS or updating the views is logged and
                    // swallowed, and the dialog is still dismissed afterwards.
                    try {
                        if (response.getUrl() != null && response.getUrl().length() > 0) {
                            // The link is built as baseUrl + org + "/" + version + the returned
                            // path, with no separator after version, so the returned path must
                            // supply its own leading slash; "/a.mp4" gives baseUrl +
                            // "afs/1.0.0/a.mp4".
                            sendvideoSMS(baseUrl + org + "/" + version + response.getUrl());
                            // Hiding the cancel control and relabelling the button mark the upload
                            // as finished.
                            cancel_LL.setVisibility(View.GONE);
                            playPauseBtn.setText(R.string.video_uploaded);

                        }


                    } catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                    ProgressDialogUtils.dismissDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    ProgressDialogUtils.dismissDialog();
                    Utilities.showToast(UploadPlayVideoAppActivity.this, errorMessage);
                }
            });

        }
    }

    private void sendVideotoPolice() {
        sendImageAttachment(video_file);
    }

    /**
     * Called by the connectivity check to try again; repeats the upload of video_file.
     */
    @Override
    public void retry() {
        sendVideotoPolice();
    }

    /**
     * The parameter carries the uploaded video link. Recipients are the field officer number, plus
     * the emergency contact string after a comma when that string is non-empty. The map link uses
     * the coordinates stored in preferences, not mLatestLocation.
     */
    private void sendvideoSMS(String imageURL) {
        String locationStr = "https://www.google.com/maps/search/?api=1&query=" + getAppPreferences().getCurrentLocationLatitude(this) + "," + getAppPreferences().getCurrentLocationLongtiude(this);
        if (!TextUtils.isEmpty(getSMStoEmergencyContacts())) {
            SMSHelper.sendPoliceVideoSMS(this, imageURL, locationStr, getAppPreferences().getUDFirstName(this), getAppPreferences().getFieldOfficerNumber(getApplicationContext()) + "," + getSMStoEmergencyContacts());
        } else {
            SMSHelper.sendPoliceVideoSMS(this, imageURL, locationStr, getAppPreferences().getUDFirstName(this), getAppPreferences().getFieldOfficerNumber(getApplicationContext()));
        }
    }

    /**
     * Shows and at once dismisses a progress dialog, sets a StrictMode thread policy that permits
     * everything on versions above Gingerbread, shows a toast and closes the screen.
     */
    private void deleteVideoFromS3() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimaryDark));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(getApplicationContext(), "Video Sending Request Stopped");
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent moveToHome = new Intent(this, DynamicSectionHomeAppActivity.class);
        startActivity(moveToHome);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                params = (RelativeLayout.LayoutParams)
                        playVideoPlayerView.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                playVideoPlayerView.setLayoutParams(params);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                params = (RelativeLayout.LayoutParams)
                        playVideoPlayerView.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = 300;
                playVideoPlayerView.setLayoutParams(params);
                break;
        }
    }
}
