package com.peltalia.mycity.view.ui.helper;

import android.content.Context;

import com.peltalia.mycity.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {
    /**
     * This class serves as a helper for Assets files helper functions
     */
    private AssetsHelper() {

    }

    /**
     * Reads a whole asset file as UTF-8 text. Returns null when the file can't be opened or read.
     */
    public static String getAssetJsonData(Context context, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The buffer size comes from available(), and one read() call fills it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Logger.error("AssetsHelper", ex.getMessage());
            return null;
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                Logger.error("AssetsHelper", e.getMessage());
            }
        }
        return json;
    }

}
