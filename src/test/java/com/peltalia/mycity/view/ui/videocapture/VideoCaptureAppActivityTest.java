/*
 * Robolectric tests of the police video flow. The recorder asks the camera for a clip, the preview
 * screen plays or sends it, and the upload screen stores the clip on the test server. The upload
 * screen then texts the link to the field officer and the emergency contacts and places the
 * emergency call. recorder grants the camera and storage permissions before launching with
 * isFromLogin, so the camera request starts at once. nextSms drains started intents until one has
 * an sms: URI, and advance moves the clock so the delayed call and call-state handling run.
 */
package com.peltalia.mycity.view.ui.videocapture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.peltalia.mycity.R;
import com.peltalia.mycity.signup.view.ui.LoginActivity;
import com.peltalia.mycity.signup.view.ui.SignInSteps;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video for the police, uploading it with its SMS report, and the emergency call. */
public class VideoCaptureAppActivityTest extends CmsHarness {

    /**
     * Arbitrary bytes used as the recorded file; the kept copy and the server's stored copy are
     * each compared byte for byte with them.
     */
    private static final byte[] VIDEO = "....ftypmp42 a recorded clip".getBytes(StandardCharsets.UTF_8);

    /** The recorder screen as the OTP screen opens it after a login for the video. */
    private static VideoCaptureAppActivity recorder() {
        // Granting these before launch lets the screen go straight to the camera intent, which the
        // tests read as the first activity started for a result.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(VideoCaptureAppActivity.class, new Intent().putExtra("isFromLogin", true));
    }

    /** The next SMS the app asks the host to compose. */
    private static Intent nextSms() {
        // A one-element array lets the lambda hand back the intent it found, because a lambda may
        // only read effectively final locals.
        Intent[] sms = new Intent[1];
        waitFor("an SMS", () -> {
            // Each poll takes started intents until none remain. It returns on the first with an
            // sms: data URI, and the intents it skips are consumed, not put back.
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getData() != null && "sms".equals(i.getData().getScheme())) {
                    sms[0] = i;
                    return true;
                }
            }
            return false;
        });
        return sms[0];
    }

    @Test
    public void aGuestSignsInFromTheHomeTileAndTheRecorderOpens() throws Exception {
        // A guest who presses the tile is prompted to sign in; after the sign-in screens, the
        // recorder opens with isFromLogin set to true.
        pressTile(launch(DynamicSectionHomeAppActivity.class), "Video to Police");
        LoginActivity login = open(signInFromPrompt());
        SignInSteps.signInOnScreens(server, login, "9876543210");
        assertTrue(waitForScreen(VideoCaptureAppActivity.class).getBooleanExtra("isFromLogin", false));
    }

    @Test
    public void aRecordingIsKeptAndPreviewed() throws Exception {
        VideoCaptureAppActivity capture = recorder();
        // With the permissions already granted, the first activity started for a result is the
        // camera's video capture.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());

        // A temp file acts as the clip the camera returns, and its file URI comes back as a
        // successful result.
        File recorded = File.createTempFile("clip", ".mp4");
        Files.write(recorded.toPath(), VIDEO);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));

        Intent preview = waitForScreen(VideoPreviewAppActivity.class);
        File kept = new File(preview.getStringExtra("filePath"));
        // The recording is copied into the app's video directory rather than used where it lies,
        // and the copy keeps every byte.
        assertEquals(VideoCaptureAppActivity.getVideoFilesDirectory(), kept.getParentFile());
        assertArrayEquals(VIDEO, Files.readAllBytes(kept.toPath()));

        VideoPreviewAppActivity screen = launch(VideoPreviewAppActivity.class, preview);
        screen.findViewById(R.id.videoPlayButton).performClick();
        // The play button opens the player with the same path that the preview received.
        assertEquals(kept.getPath(), waitForScreen(PlayVideoPreviewActivity.class).getStringExtra("filePath"));
    }

    @Test
    public void aCancelledRecordingGoesBackHome() {
        VideoCaptureAppActivity capture = recorder();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        // A cancelled result with no data intent shows a toast, returns to home and finishes the
        // recorder.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Video recording cancelled.", lastToast());
        waitForScreen(DynamicSectionHomeAppActivity.class);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestIsTakenAsDenied() {
        VideoCaptureAppActivity capture = launch(VideoCaptureAppActivity.class, new Intent().putExtra("isFromLogin", true));
        // No permissions are granted here, so the screen requests them, and its request code is
        // reused to send the empty answer.
        int request = shadowOf(capture).getLastRequestedPermission().requestCode;
        // The system answers an interrupted request with no permissions and no results.
        capture.onRequestPermissionsResult(request, new String[0], new int[0]);
        assertEquals("Permission denied", lastToast());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void askingPeopleNearbyBeforeAnyLocationFixStillOpensThePanicChat() throws Exception {
        signIn();
        UploadPlayVideoAppActivity upload = sendARecordingToThePolice();
        waitFor("the upload", () -> texts(upload).contains(app().getString(R.string.video_uploaded)));

        // No location permission was granted, so the screen has no fix yet.
        upload.findViewById(R.id.btn_nearby_video).performClick();
        Intent chat = waitForScreen(ChatBoxAppActivity.class);
        assertTrue(chat.getBooleanExtra("isFromUser", false));
        // Without a fix, the chat intent carries isFromUser but no latitude extra.
        assertFalse(chat.hasExtra("latitude"));
    }

    @Test
    public void theVideoIsUploadedAndSentByTextThenThePoliceAreCalled() throws Exception {
        signIn();
        // The SMS goes to the field officer and to each emergency contact, and 100 is the number
        // the help button dials.
        AppPreferences prefs = new AppPreferences();
        prefs.setFieldOfficerNumber(app(), "+911100000001");
        prefs.setUDEmergencyContacts(app(), Arrays.asList("+919800000002"));
        prefs.setEmergencyContactNumber(app(), "100");
        UploadPlayVideoAppActivity upload = sendARecordingToThePolice();

        Intent sms = nextSms();
        // Both recipients follow the sms: scheme, joined by a comma, with the officer first.
        assertEquals("sms:+911100000001,+919800000002", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The link sits between "Video Link : ", which is 13 characters (hence +13), and " \n
        // Location Link" in the body.
        String link = body.substring(body.indexOf("Video Link : ") + 13, body.indexOf(" \n Location Link"));
        assertTrue(link, link.startsWith("https://upload-service.example/afs/1.0.0/files/video/"));
        // The part of the link from /afs/ onward is sent to the test server's base URL to fetch
        // what was uploaded.
        try (InputStream in = new URL(server.baseUrl() + link.substring(link.indexOf("/afs/"))).openStream()) {
            assertArrayEquals("the server keeps the video", VIDEO, in.readAllBytes());
        }
        assertTrue(texts(upload).contains(app().getString(R.string.video_uploaded)));

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        upload.findViewById(R.id.tv_100help_video).performClick();
        // Drains the intents started by the click, so the two taken after the delay are the call
        // and the SMS.
        while (nextStarted() != null) {
            // the permission requests of the location lookup are not under test here
        }
        advance(6000);
        // After 6000 ms, the screen has both dialled 100 and texted the emergency contact;
        // containsAll is used because their order is not fixed.
        List<String> started = Arrays.asList(nextStarted().getDataString(), nextStarted().getDataString());
        assertTrue(started.toString(), started.containsAll(Arrays.asList("tel:100", "sms:+919800000002")));

        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook shows a toast, and a second later the screen starts the SOS action, which
        // resolves to the upload screen itself.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("Currently in a call", lastToast());
        advance(1000);
        Intent back = nextStarted();
        assertEquals("com.peltalia.citizen.SOS", back.getAction());
        assertEquals(UploadPlayVideoAppActivity.class.getName(),
                app().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // Returning to idle reports the disconnect and finishes the upload screen.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("Call Disconnected", lastToast());
        assertTrue(upload.isFinishing());
    }

    /** Sends a recorded video from the preview screen and opens the upload screen it leads to. */
    private static UploadPlayVideoAppActivity sendARecordingToThePolice() throws Exception {
        File video = File.createTempFile("sos", ".mp4");
        Files.write(video.toPath(), VIDEO);
        VideoPreviewAppActivity preview = launch(VideoPreviewAppActivity.class, new Intent().putExtra("filePath", video.getPath()));
        // The send button is driven by a dispatched ACTION_UP touch event rather than
        // performClick.
        preview.findViewById(R.id.sendvideo_police).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Launches the upload screen from the intent that the preview started.
        return launch(UploadPlayVideoAppActivity.class, waitForScreen(UploadPlayVideoAppActivity.class));
    }
}
