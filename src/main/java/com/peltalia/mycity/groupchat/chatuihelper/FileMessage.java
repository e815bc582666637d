package com.peltalia.mycity.groupchat.chatuihelper;

/**
 * A chat message carrying a file (image or video); url is its remote address or local path.
 */
public class FileMessage extends BaseMessage {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
