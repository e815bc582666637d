package com.peltalia.mycity.utils;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the app runs on an Android emulator, from the build properties the common
 * emulators (SDK emulator, Genymotion, x86 images) report and the QEMU device files they have.
 */
public class EmulatorUtil {

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    public boolean isEmulator() {
        return hasEmulatorBuild() || hasQemuFiles();
    }

    private boolean hasEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86");
    }

    private boolean hasQemuFiles() {
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
