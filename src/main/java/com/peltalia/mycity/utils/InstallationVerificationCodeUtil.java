package com.peltalia.mycity.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Install-source check: the app may only run when the package was installed by a verified app
 * store. The installer recorded by the system is compared with the store installers below; an
 * unknown or missing installer (side-loaded, adb) fails the check.
 */
public class InstallationVerificationCodeUtil {

    private static final List<String> VERIFIED_INSTALLERS = Arrays.asList(
            "com.android.vending",
            "com.google.android.feedback");

    public Boolean isAppInstalledFromVerifiedResource(Context context, String packageName) {
        String installer = getInstallerPackageName(context, packageName);
        return installer != null && VERIFIED_INSTALLERS.contains(installer);
    }

    private String getInstallerPackageName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            Logger.error("InstallationVerification", e.getMessage());
            return null;
        }
    }
}
