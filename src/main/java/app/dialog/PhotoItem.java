/*
 * Mutable bean describing one photo: its name, file path, Uri, an optional decoded Bitmap, a
 * caption and a selected flag toggled through setSelected.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.net.Uri;

public class PhotoItem {

    private String name;
    private String path;
    /**
     * uri has a setter but no getter, so nothing in this class reads it back.
     */
    private Uri uri;
    /**
     * Keeps a reference to the Bitmap passed in rather than a copy, so the image stays in memory
     * as long as this item is reachable.
     */
    private Bitmap image;
    private boolean selected;
    private String caption;

    public Bitmap getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
