/*
 * Shows a bottom popup of attachment sources and, for camera, gallery and video, launches an
 * activity with a fixed request code (103, 104, 101). The hosting activity must forward its
 * results to onActivityResult, which stores the listener that the gallery, audio and video paths
 * later call. Camera images and copied gallery images are written under a hidden Compressed folder
 * named after folderName. Picked or recorded videos are checked for a 30-second length, compressed
 * in the background through MediaController, and passed on only if the result is at most 10 MB.
 * The audio row closes the popup and does nothing else.
 */
package com.peltalia.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltalia.customviews.videocompression.MediaController;
import com.peltalia.mycity.utils.BitmapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AttachmentView {

    private final LayoutInflater inflater;
    /**
     * Set only by onActivityResult; notifyAudio, copyGalleryImage and VideoCompressTask read this
     * field, so it is null until the first result has been forwarded.
     */
    private AttachmentListener listener;
    /**
     * Names the subfolder under .mycity that holds saved images; a value of reports gives
     * .mycity/reports/Compressed/ under the chosen storage root.
     */
    private final String folderName;
    /**
     * Written and read only by handleVideoResult, for the most recently resolved video path.
     */
    private File videoFile;

    
    public AttachmentView(Context context,String folderName) {
        inflater = LayoutInflater.from(context);
        this.folderName = folderName;
        // The inflated view is not kept; showAttachmentPopup inflates its own layout each time it
        // is called.
        inflater.inflate(LayoutIds.attachment_options_old, null,false);

    }

    /**
     * Each flag shows or hides a row and its divider, and maxFileSize only changes the hint text;
     * the popup, its listeners and the flag values captured by them are rebuilt on every call.
     */
    public void showAttachmentPopup(View attachment, Context context, Activity activity,boolean cameraEnabled,boolean galleryEnabled,boolean audioEnabled,boolean videoEnabled,boolean cancelEnabled, int maxFileSize) {
        final PopupWindow popupWindowPosition=new PopupWindow(context);
        LayoutInflater layoutInflater
                = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(LayoutIds.attachment_options, null);
        popupWindowPosition.setContentView(popupView);
        LinearLayout cameraSelection = popupView.findViewById(ViewIds.camera_selection);
        LinearLayout gallerySelection = popupView.findViewById(ViewIds.gallery_selection);
        TextView galleryMessage = popupView.findViewById(ViewIds.gallery_message);
        TextView videoMessage = popupView.findViewById(ViewIds.video_message);
        LinearLayout audioSelection = popupView.findViewById(ViewIds.audio_selection);
        LinearLayout videoSelection = popupView.findViewById(ViewIds.video);
        LinearLayout cancelSelection = popupView.findViewById(ViewIds.cancel);
        LinearLayout main_layout = popupView.findViewById(ViewIds.main_layout);
        View galleryDivider = popupView.findViewById(ViewIds.gallery_divider);
        View audioDivider = popupView.findViewById(ViewIds.audio_divider);
        View videoDivider = popupView.findViewById(ViewIds.video_divider);
        View cancelDivider = popupView.findViewById(ViewIds.cancel_divider);

        if(cameraEnabled) {
            cameraSelection.setVisibility(View.VISIBLE);
        }else cameraSelection.setVisibility(View.GONE);

        if(galleryEnabled){
            gallerySelection.setVisibility(View.VISIBLE);
            galleryDivider.setVisibility(View.VISIBLE);
            // With maxFileSize 10 the hint reads "(Max. File Size:10MB)".
            galleryMessage.setText("(Max. File Size:"+maxFileSize+"MB)");
        }else {
            gallerySelection.setVisibility(View.GONE);
            galleryDivider.setVisibility(View.GONE);
        }

        if(audioEnabled) {
            audioSelection.setVisibility(View.VISIBLE);
            audioDivider.setVisibility(View.VISIBLE);
        }else {
            audioSelection.setVisibility(View.GONE);
            audioDivider.setVisibility(View.GONE);
        }

        if(videoEnabled){
            videoSelection.setVisibility(View.VISIBLE);
            videoDivider.setVisibility(View.VISIBLE);
            videoMessage.setText("(Max. File Size:" + maxFileSize + "MB or Video of 30 Seconds)");
            // When video is enabled, both hints get the video wording, replacing the gallery text
            // set just above.
            galleryMessage.setText("(Max. File Size:" + maxFileSize + "MB or Video of 30 Seconds)");
        }else {
            videoSelection.setVisibility(View.GONE);
            videoDivider.setVisibility(View.GONE);
        }

        if(cancelEnabled) {
            cancelSelection.setVisibility(View.VISIBLE);
            cancelDivider.setVisibility(View.VISIBLE);
        }else{
            cancelSelection.setVisibility(View.GONE);
            cancelDivider.setVisibility(View.GONE);
        }


        popupWindowPosition.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPosition.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPosition.setFocusable(true);
        popupWindowPosition.setBackgroundDrawable(new BitmapDrawable());

        // Gravity.BOTTOM with zero offsets places the full-size popup at the bottom of the
        // anchor's window.
        popupWindowPosition.showAtLocation(attachment, Gravity.BOTTOM, 0, 0);

        // Tapping the layout outside the option rows dismisses the popup.
        main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (popupWindowPosition != null) {
                        popupWindowPosition.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            });

        // Options are passed as numbers: 1 camera, 2 gallery, 3 audio, 4 video, matching the cases
        // in handleOption.
        cameraSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOption(popupWindowPosition, 1, context, activity,galleryEnabled,videoEnabled);
            }
        });

        videoSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOption(popupWindowPosition, 4, context, activity,galleryEnabled,videoEnabled);
            }
        });

        gallerySelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOption(popupWindowPosition,2,context,activity,galleryEnabled,videoEnabled);
            }
        });

        audioSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOption(popupWindowPosition, 3, context, activity,galleryEnabled,videoEnabled);
            }
        });

        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPosition.dismiss();
            }
        });

        popupView.setVisibility(android.view.View.VISIBLE);

    }

    /**
     * The popup is dismissed before any check, so it closes even when a permission is missing and
     * only a toast follows.
     */
    private void handleOption(PopupWindow popup, int option, Context context, Activity activity,boolean galleryEnabled,boolean videoEnabled) {

        popup.dismiss();
        switch (option) {
            case 1:
                boolean cameraPermission = ContextCompat
                        .checkSelfPermission(context, android.Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED;
                if (cameraPermission) {
                    startCamera(context, activity);
                } else {
                    Utilities.showToast(context, "Please allow camera permissions");
                }

                break;
            case 2:
                // Either a read or a write storage grant is enough to open the picker.
                boolean storagePermission = ContextCompat
                        .checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED || ContextCompat
                        .checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;

                if (storagePermission) {
                    startGalleryPicker(activity,galleryEnabled,videoEnabled);
                }else{
                    Utilities.showToast(context, "Please allow storage permissions");
                }

                break;

            case 3:
                // the audio option has no action
                break;
            case 4:

                startVideoCapture(context, activity);
                break;
        }
    }

    /**
     * No output URI is supplied, so the camera returns a bitmap in the "data" extra, which
     * saveCameraImage reads for request code 103.
     */
    private void startCamera(Context context, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, 103);
    }

    private void startGalleryPicker(Activity activity,boolean galleryEnabled,boolean videoEnabled) {
        Intent intent;
        String type = null;
        if(videoEnabled){
            intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }else{
            intent = new Intent();
        }

        if(galleryEnabled){
            type = "image/*";
        }
        if(videoEnabled){
            if (type != null && type.length() > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{type, "video/*"});
                type = "*/*";
            } else {
                type = "video/*";
            }
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        }
        // setType clears any data URI set earlier, and setAction then replaces ACTION_PICK, so
        // both branches become a typed ACTION_GET_CONTENT.
        intent.setType(type);
        // 10 MB
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result returns with request code 104, which onActivityResult routes to
        // handleGalleryResult.
        activity.startActivityForResult(Intent.createChooser(intent, "Select File"), 104);
    }


    private void startVideoCapture(Context context, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A value of 1 requests high quality from the capture app.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        // 10 MB
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        intent.putExtra("height", 720);
        intent.putExtra("width", 1280);
        intent.resolveActivity(context.getPackageManager());
        // Recorded videos come back with request code 101 and go straight to handleVideoResult.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Stores the listener before dispatching, because the gallery, audio and video handlers read
     * it from the field rather than from a parameter. Results that are not OK, or whose codes are
     * not listed, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context,AttachmentListener listener) {
        this.listener = listener;
        // Unlike the other branches, the 102 branch does not require non-null data before passing
        // the intent to the listener.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            notifyAudio(data);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            saveCameraImage(data,listener);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            handleVideoResult(data, context);
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            handleGalleryResult(data, context);
        }
    }

    private void handleGalleryResult(Intent data, Context context) {
        Uri selectedImageUri = data.getData();

        if (selectedImageUri.toString().contains("image") || selectedImageUri.toString().contains("Image")
                || selectedImageUri.toString().contains(".jpg") || selectedImageUri.toString().contains(".jpeg")
                || selectedImageUri.toString().contains(".png")) {

            handleImageUri(data, context);
        }else if(selectedImageUri.toString().contains("video") || selectedImageUri.toString().contains(".mp4")
                || selectedImageUri.toString().contains(".mov") || selectedImageUri.toString().contains(".avi")
                || selectedImageUri.toString().contains(".wmv") || selectedImageUri.toString().contains(".flv")){

            handleVideoResult(data, context);
        } else {

            handleAudioUri(data, selectedImageUri);
        }
    }

    /**
     * The extension is taken from the URI text and mapped to a MIME type; only types containing
     * "audio" are forwarded, and anything else is dropped without feedback.
     */
    private void handleAudioUri(Intent data, Uri selectedImageUri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(selectedImageUri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if(mimeType != null && mimeType.contains("audio")) {
            notifyAudio(data);
        }
    }

    private void handleImageUri(Intent data, Context context) {
        try {
            copyGalleryImage(data.getData(), context);
        } catch (IOException e) {
            Logger.error("AttachmentView",e.getMessage());
        }
    }

    /**
     * Copies the picked image's raw bytes into the cache directory, then hands that file to
     * copyAndCompress and passes the returned file to onGallery.
     */
    private void copyGalleryImage(Uri uri,Context context) throws IOException {
        InputStream in = null;
        try {

            // decode a small preview first; the result is not used
            decodeScaledBitmap(uri, context);
            in = context.getContentResolver().openInputStream(uri);

            // output file
            File galleryFile = context.getCacheDir();
            // The name is a millisecond timestamp with a .png suffix, whatever the source format.
            galleryFile = new File(galleryFile,System.currentTimeMillis()+".png");
            // copy the original bytes
            OutputStream out = new FileOutputStream(galleryFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                if (in != null) {

                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
                out.flush();
            } finally {
                try {
                    out.close();
                    try {
                        // This runs after out is closed, so the cache file is complete on disk
                        // before it is copied and compressed.
                        File file = copyAndCompress(galleryFile,context);
                        listener.onGallery(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    Logger.error("AttachmentView",e.getMessage());
                }
            }

        } catch (Exception e) {
            Logger.error("AttachmentView",e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error("AttachmentView",e.getMessage());
            }
        }
    }

    /**
     * Rounds down to a power of two for inSampleSize. A ratio of 8.33 floors to 8 and stays 8,
     * while 2.5 floors to 2. A floor of 0 would give highestOneBit 0, so 1 is returned instead.
     */
    private static int computeSampleSize(double sampleSize) {
        int val = Integer.highestOneBit((int) Math.floor(sampleSize));
        if (val == 0) {
            return 1;
        } else {
            return val;
        }
    }

    /**
     * Decodes the image twice: first only its bounds, then pixels subsampled so the longer side
     * lands near 120 pixels. Returns null when the bounds cannot be read.
     */
    public static Bitmap decodeScaledBitmap(Uri uri, Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);

        // Decode image bounds to read width and height
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        bounds.inDither = true;
        bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();

        // Dimensions of -1 mean the stream could not be decoded as an image.
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1)) {
            return null;
        }

        // compute aspect ratio based on the dimension
        double aspectRatio = 1;

        //set width to 120 as it is only for small preview
        int width =120;

        //compute the aspect ratio based on original image
        if(bounds.outHeight>bounds.outWidth) {
            aspectRatio = bounds.outHeight;
        } else {
            aspectRatio = bounds.outWidth;
        }
        // A 1000×800 image gives 1000 / 120 ≈ 8.33, so inSampleSize 8 and about 125×100 pixels.
        // Sides of 120 or less keep a ratio of 1.
        if(aspectRatio > width){
            aspectRatio = aspectRatio/width;
        } else {
            aspectRatio = 1;
        }

        // create a scaled bitmap now
        BitmapFactory.Options scaled = new BitmapFactory.Options();
        scaled.inSampleSize = computeSampleSize(aspectRatio);
        scaled.inDither = true;
        scaled.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap smaller = BitmapFactory.decodeStream(in, null, scaled);
        in.close();
        return smaller;
    }

    /**
     * Copies the cache file into the Compressed folder under its same name and compresses the
     * copy. If the copy fails, the cache file is returned unchanged.
     */
    private File copyAndCompress(File file,Context context) throws IOException {
        File folder;
        // KITKAT and later use the public Documents directory; older versions use the external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/.mycity/"+folderName+"/Compressed/");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + "/.mycity/"+folderName+"/Compressed/");
        }

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // A .nomedia file tells the media scanner to skip this folder.
        File nomediaFile = new File(folder.getAbsolutePath(), ".nomedia");
        try {
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // output file
        File galleryFile = folder;
        // Reuses the cache file's name. When the copy fails, the cache file is returned as it is.
        galleryFile = new File(galleryFile,file.getName());

        boolean result = new BitmapUtils().copyFile(context, file.getAbsolutePath(), galleryFile.getAbsolutePath());

        if(result) {
            // Compression runs only on a successful copy, at quality 50, on the copied path.
            new BitmapUtils().compressAndSaveImage(context, galleryFile.getAbsolutePath(), 50);
        }

        return result ? galleryFile : file;
    }

    /**
     * Resolves the video's file path through MediaStore, reads its length with MediaPlayer, and
     * starts compression only for videos of 30 seconds or less. An unresolvable or missing file
     * shows the compression-failed toast.
     */
    private void handleVideoResult(Intent data, Context context) {


        Uri selectedVideoUri = data.getData();

        String filePath = resolveFilePath(selectedVideoUri, context);
        videoFile = filePath != null ? new File(filePath) : null;
        int duration=0;

        if(filePath != null && videoFile.exists()) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(resolveFilePath(data.getData(),context));
                player.prepare();
                // Integer division truncates: 30999 ms becomes 30 and passes, while 45000 ms
                // becomes 45 and is rejected.
                duration = player.getDuration()/1000;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
            }

            // If setDataSource or prepare throws, duration stays 0, so compression still starts.
            if(duration <= 30) {
                new VideoCompressTask(context, filePath, selectedVideoUri).execute();
            }else{
                Utilities.showToast(context, "Please select a video file less than 30 secs!!");
            }
        }else{
            Utilities.showToast(context, "Video compression failed!");
        }
    }

    private void notifyAudio(Intent data) {
        listener.onAudio(data);
    }

    /**
     * Writes the camera bitmap as a PNG to the Compressed folder and reports it through onCamera.
     * On IOException the error is printed and the listener is not called.
     */
    private void saveCameraImage(Intent data,AttachmentListener listener) {
        Bitmap bp = (Bitmap) data.getExtras().get("data");
        OutputStream fOut;
        try {
            File folder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/.mycity/" + folderName + "/Compressed/");
            } else {
                folder = new File(Environment.getExternalStorageDirectory() + "/.mycity/" + folderName + "/Compressed/");
            }

            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The name is IMG_ followed by the yyyyMMdd_HHmmss timestamp, so two captures in
                // the same second share a name and the later one overwrites the earlier.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/.mycity/"+folderName+"/Compressed/", "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/.mycity/" + folderName + "/Compressed/", "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png");
            }

            // The folder must exist before createNewFile, which fails when the parent directory is
            // missing.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            if (!file.exists()) {   //If file doesn't exists, create new
                file.createNewFile();
            }

            File nomediaFile = new File(folder.getAbsolutePath(), ".nomedia");
            try {
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            fOut = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            listener.onCamera(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the file path in the DATA column and builds a MICRO_KIND thumbnail from it; returns
     * null when the query returns no cursor.
     */
    private Bitmap createVideoThumbnail(Uri selectedVideoUri, Context context){
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedVideoUri, proj, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String path = cursor.getString(column_index);
            cursor.close();
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        }
        return null;
    }
    /**
     * Maps a content URI to a file path through the DATA column. Returns null when the query
     * yields no cursor; on any exception it shows a toast and also returns null.
     */
    public String resolveFilePath(Uri uri, Context context) {
        try {
            String filePath = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // On an empty cursor moveToFirst is false, and getString then throws; the
                    // outer catch turns that into the toast and a null result.
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

            }
            return filePath;
        } catch (Exception e) {
            Utilities.showToast(context,"Can't attach this file");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AsyncTask callbacks put the dialog and listener work on the UI thread and the compression on
     * a worker thread; the listener is read from the enclosing instance's field.
     */
    private class VideoCompressTask extends AsyncTask<Void, Void, Boolean> {

        private final String filePath;
        private final Uri videoUri;
        private final Context context;
        public VideoCompressTask(Context context,String filePath, Uri videoUri) {
            this.context = context;
            this.filePath = filePath;
            this.videoUri = videoUri;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the UI thread; the compressed output is read afterwards from
            // MediaController.compressedFile.
            return MediaController.getInstance().convertVideo(filePath);
        }

        @Override
        protected void onPostExecute(Boolean compressionResult) {
            super.onPostExecute(compressionResult);
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            ProgressDialogUtils.dismissDialog();
            if (compressionResult) {
                // Size is truncated to whole megabytes: 11429478 bytes is about 10.9 MB, becomes
                // 10, and is accepted.
                int videoSizeInMB = Integer.parseInt(String.valueOf(MediaController.compressedFile.length())) / (1024 * 1024);
                if (videoSizeInMB <= 10) {
                    listener.onVideo(MediaController.compressedFile, createVideoThumbnail(videoUri, context));
                } else {
                    Utilities.showToast(context, "Video size is more than 10 MB!");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Failures while showing the progress dialog are only printed, and compression
                // goes ahead without it.
                ProgressDialogUtils.showDialog(context, context.getResources().getColor(ColorIds.white), context.getResources().getColor(ColorIds.colorPrimaryDark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host, receiving one callback per kind of attachment. The video callback
     * also carries a thumbnail that may be null.
     */
    public interface AttachmentListener {
        void onGallery(File file);
        void onVideo(File file,Bitmap bitmap);
        void onCamera(File file);
        void onAudio(Intent data);
    }
}
