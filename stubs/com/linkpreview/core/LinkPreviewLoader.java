// Stand-in for the link-preview library the app imports as com.linkpreview.core (not served by
// Maven Central). Written from its callers: fetches the page, reads its og:title, og:description
// and og:image, saves the image to the cache and answers with a DownloadResult
// (name = title, url = description, file = image). Callbacks arrive on a background thread.
package com.linkpreview.core;

import android.content.Context;

import com.peltalia.mycity.utils.ServerSettings;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.download.DownloadCallback;
import app.download.DownloadResult;

public class LinkPreviewLoader {
    private static LinkPreviewLoader instance;

    public static synchronized LinkPreviewLoader getInstance() {
        if (instance == null) {
            instance = new LinkPreviewLoader();
        }
        return instance;
    }

    public void load(final Context context, final String link, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document page = Jsoup.connect(ServerSettings.url(link)).get();
                    DownloadResult result = new DownloadResult();
                    result.setName(meta(page, "og:title", page.title()));
                    result.setUrl(meta(page, "og:description", ""));
                    String image = meta(page, "og:image", null);
                    if (image != null) {
                        File file = new File(context.getCacheDir(), "preview_" + Integer.toHexString(link.hashCode()));
                        try (InputStream in = new URL(ServerSettings.url(new URL(new URL(page.location()), image).toString())).openStream();
                             FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        result.setFile(file);
                    }
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailed(e);
                }
            }
        }).start();
    }

    /**
     * Same as load.
     */
    public void fetch(Context context, String link, DownloadCallback callback) {
        load(context, link, callback);
    }

    private static String meta(Document page, String property, String fallback) {
        Element e = page.selectFirst("meta[property=" + property + "]");
        return e != null ? e.attr("content") : fallback;
    }
}
