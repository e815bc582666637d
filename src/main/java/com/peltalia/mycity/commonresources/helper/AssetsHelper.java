package com.peltalia.mycity.commonresources.helper;

import android.content.Context;

/**
 * Reads the app's basic configuration (theme colours, enabled modules) shipped as an asset.
 */
public class AssetsHelper {

    public static final String BASIC_CONFIG_FILE = "basic_config.json";

    private AssetsHelper() {
    }

    /**
     * The configuration JSON text, or null when the asset cannot be read.
     */
    public static String getBasicConfigInfo(Context context) {
        return com.peltalia.mycity.view.ui.helper.AssetsHelper.getAssetJsonData(context, BASIC_CONFIG_FILE);
    }
}
