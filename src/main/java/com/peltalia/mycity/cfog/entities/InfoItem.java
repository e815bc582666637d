package com.peltalia.mycity.cfog.entities;

/**
 * A title/value pair shown in the history screen's grid.
 */
public class InfoItem {

    private final String titleText;
    private final String contentText;

    public InfoItem(String titleText, String contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }
}
