package com.peltalia.mycity.gurugramcomplaints.sao;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One attachment of a complaint form. Local items were picked on the device (image path, preview
 * bitmap, video uri or audio path); other items are shown from their file URL.
 */
public class MediaData {

    private boolean local;
    private String mediaType;
    private Bitmap bitmap;
    private String imageUri;
    private Uri videoUri;
    private String mediaPath;
    private String fileUrl;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
