package com.peltalia.mycity.commonresources.viewpager;

/**
 * One page of a media pager: a file URL, its kind ("IMAGE" or another file) and a caption.
 */
public class ViewUtils {

    private String itemURL;
    private String type;
    private String description;

    public String getItemURL() {
        return itemURL;
    }

    public void setItemURL(String itemURL) {
        this.itemURL = itemURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
