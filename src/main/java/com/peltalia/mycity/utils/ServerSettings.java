package com.peltalia.mycity.utils;

/**
 * The one setting that says where the app's servers are. When the system property
 * {@value #PROPERTY} holds a server address (for example http://127.0.0.1:8080), every URL passed
 * through {@link #url(String)} goes to that server with its own path kept; otherwise URLs stay as
 * written in the code.
 */
public final class ServerSettings {

    public static final String PROPERTY = "mycity.server";

    private ServerSettings() {
    }

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
