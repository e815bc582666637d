/*
 * Records a video with the device's camera app and copies it into the app's video directory, then
 * opens the preview screen. onCreate checks the camera and storage permissions and requests them
 * if any is missing. Once they are granted, startRecording launches the capture intent with
 * request code 105. onActivityResult reads a name for the returned uri, streams its content into a
 * temp file, copies that to a timestamped .mp4 under getVideoFilesDirectory, and passes the
 * absolute path to VideoPreviewAppActivity in the "filePath" extra.
 */
package com.peltalia.mycity.view.ui.videocapture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.constants.StaticConstants;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class VideoCaptureAppActivity extends BaseAppActivity {
    /**
     * Ties the permission dialog to onRequestPermissionsResult; the capture intent uses the
     * separate code 105.
     */
    private static final int PERMISSION_REQUEST_CODE = 212;

    private void askPermissions() {
        // If any one of the three permissions is missing, all three are requested again; only when
        // every one is already granted does recording start at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The array order puts the camera first, and onRequestPermissionsResult looks only at
            // grantResults[0], so the camera grant alone decides whether recording starts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        } else {
            startRecording();
        }
    }

    /**
     * Used to get file name from given uri.
     */
    private static String getFileNameFromUri(Context context, Uri uri) {
        // Stays null for a null uri, for schemes other than file and content, or when the query
        // returns no row; the caller treats null or empty as failure.
        String fileName = null;
        if (uri != null) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                fileName = new File(uri.getPath()).getName();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
                try {
                    if (returnCursor != null && returnCursor.moveToFirst()) {
                        // The display name is read from the first row of the query only.
                        int index = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        fileName = returnCursor.getString(index);
                    }
                } finally {
                    // Runs in finally so the cursor is closed even if reading the column throws.
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }
            }
        }
        return fileName;
    }

    public static File getVideoFilesDirectory() {
        // mkdirs also creates any missing parents, and its boolean result is not looked at before
        // the directory is returned.
        if (!StaticConstants.VIDEO_ROOT_FILE.exists()) {
            StaticConstants.VIDEO_ROOT_FILE.mkdirs();
        }
        if (!StaticConstants.VIDEO_FILES_DIRECTORY.exists()) {
            StaticConstants.VIDEO_FILES_DIRECTORY.mkdirs();
        }
        return StaticConstants.VIDEO_FILES_DIRECTORY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for request 105 stops here. A cancel shows a toast,
        // sends the user to the home section screen and closes this one. Any other code only shows
        // a toast and leaves this screen open.
        if (requestCode != 105 || resultCode != Activity.RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                Utilities.showToast(this, "Video recording cancelled.");
                startActivity(new Intent(this, DynamicSectionHomeAppActivity.class));
                finish();
            } else {
                Utilities.showToast(this, "Failed to record video");
            }
            return;
        }

        File videoFilesDirectory = getVideoFilesDirectory();

        // The name is the current time in milliseconds plus .mp4, so recordings get distinct names
        // unless two finish in the same millisecond.
        File destinationFile = new File(videoFilesDirectory + File.separator + System.currentTimeMillis() + ".mp4");
        Uri uri = data.getData();

        String fileName = getFileNameFromUri(this, uri);
        InputStream in = null;
        OutputStream out = null;

        // With no name from the uri the content is not copied; the failure is only logged and the
        // screen stays open.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                // The temp file reuses the source's base name and extension, so clip.mp4 gives
                // prefix clip and suffix .mp4. createTempFile throws for a prefix shorter than
                // three characters, and that lands in the catch below.
                File tempFile = File.createTempFile(FilenameUtils.getBaseName(fileName),
                        "." + FilenameUtils.getExtension(fileName), FileUtils.getTempDirectory());
                // Acts as a fallback when the explicit delete after the copy is never reached.
                tempFile.deleteOnExit();
                in = getContentResolver().openInputStream(uri);
                out = new FileOutputStream((tempFile));
                IOUtils.copy(in, out);
                in.close();
                out.close();

                // The content goes uri to temp file to destination. The temp file is deleted only
                // after the second copy succeeds.
                FileUtils.copyFile(tempFile, destinationFile);
                tempFile.delete();

                // Reached only after both copies succeed; the preview screen reads the path from
                // the "filePath" extra.
                startActivity(new Intent(this, VideoPreviewAppActivity.class).
                        putExtra("filePath", destinationFile.getAbsolutePath()));
                finish();
            } catch (Exception e) {
                // Any exception is only logged, with no toast and no navigation.
                Logger.error("VideoCaptureAppActivity", e.getMessage());
            } finally {
                // On success both streams were already closed. These guarded closes cover an
                // exception that interrupted the copy, and each close is separate so a failure in
                // one does not skip the other.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    Logger.error("VideoCaptureAppActivity", e.getMessage());
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    Logger.error("VideoCaptureAppActivity", e.getMessage());
                }
            }
        } else {
            Logger.error("", "Unable able to get file name from uri");
        }
    }

    @Override
    public void onBackPressed() {
        // When started with an "isFromLogin" extra, back goes to the dashboard instead of the
        // previous screen.
        if (getIntent().hasExtra("isFromLogin")) {
            navigateToDashboard(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_capture);
        askPermissions();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                Utilities.showToast(this, "Permission denied");
                finish();
            }
        }
    }

    public void startRecording() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The result comes back to onActivityResult, which accepts only this code.
        startActivityForResult(takeVideoIntent, 105);
    }
}
