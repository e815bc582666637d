/*
 * Holds one chat message row: its text, a time string, a flag for outgoing direction, the
 * isMessage flag and an image kept both as a Drawable and as a Bitmap. Every accessor just reads
 * or stores its field.
 */
package com.peltalia.mycity.service.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * <p>
 * This is used for the Messeges
 * <strong>Messsages class data</strong>
 * </p>
 */
public class CollabarationsMessagesDao {
    private String message;
    private String time;
    private boolean isOutGoingMessage;
    private boolean isMessage;
    private Drawable image;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public Bitmap getImagePic() {
        return imagePic;
    }

    public void setImagePic(Bitmap imagePic) {
        this.imagePic = imagePic;
    }

    /**
     * Declared after its accessors. It is independent of the Drawable field, and setting one does
     * not change the other.
     */
    private Bitmap imagePic;

    public boolean isMessage() {
        return isMessage;
    }

    /**
     * Overloaded with setMessage(String): the boolean form sets the isMessage flag, while the
     * String form sets the text, so the type of the argument chooses the field.
     */
    public void setMessage(boolean message) {
        isMessage = message;
    }

    public boolean isOutGoingMessage() {
        return isOutGoingMessage;
    }

    public void setOutGoingMessage(boolean outGoingMessage) {
        isOutGoingMessage = outGoingMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
