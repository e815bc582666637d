package com.peltalia.mycity.utils.constants;

import android.os.Environment;

import java.io.File;

/**
 * Fixed locations on external storage, under the app's ".mycity" folder.
 */
public class StaticConstants {

    public static final File VIDEO_ROOT_FILE = new File(Environment.getExternalStorageDirectory(), ".mycity");
    public static final File VIDEO_FILES_DIRECTORY = new File(VIDEO_ROOT_FILE, "Videos");
}
