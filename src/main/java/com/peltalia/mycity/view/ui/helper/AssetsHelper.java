/*
 * Reads a whole asset file into memory and returns it as a UTF-8 string, or logs and returns null
 * when the file cannot be opened or read.
 */
package com.peltalia.mycity.view.ui.helper;

import android.content.Context;

import com.peltalia.mycity.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {
    /**
     * This class serves as a helper for Assets files helper functions
     */
    private AssetsHelper() {

    }

    public static String getAssetJsonData(Context context, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The stream is read in chunks until its end.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end and otherwise a byte count n, so a 20000-byte file
            // arrives as 8192, 8192 and 3616.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            // Decoding happens once after all chunks are joined, so a multi-byte character split
            // across two chunks still decodes whole.
            json = new String(out.toByteArray(), "UTF-8");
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
