/*
 * Narrows a list of permissions to those not yet held, then either reports success at once or asks
 * the system for the rest. When any of them calls for a rationale, it shows a dialog first. The
 * system's answer reaches onRequestPermissionsResult only if the hosting Activity forwards it
 * there. That method matches the request code kept from the last check_permission call, splits the
 * permissions into granted and denied, and picks one of the four callback methods.
 */
package com.peltalia.mycity.mylocation.LocationUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for a set of runtime permissions and reports whether all, some or none were granted, or
 * whether the user chose "don't ask again". The context must be the Activity that forwards its
 * onRequestPermissionsResult here.
 */
public class PermissionUtils {

    private final Context context;
    /**
     * Null when the context is not an Activity. check_permission then reports PermissionDenied
     * without asking, and the don't-ask-again test on results is skipped.
     */
    private final Activity currentActivity;
    private final PermissionResultCallback permissionResultCallback;

    private ArrayList<String> permissionList = new ArrayList<>();
    private String dialogContent = "";
    /**
     * Overwritten by every check_permission call and read later by request, the dialog buttons and
     * the result filter. Only the answer to the most recent request is acted on.
     */
    private int requestCode;

    public PermissionUtils(Context context, PermissionResultCallback callback) {
        this.context = context;
        this.currentActivity = context instanceof Activity ? (Activity) context : null;
        this.permissionResultCallback = callback;
    }

    /**
     * Reports PermissionGranted at once when every permission is held; otherwise asks for the
     * missing ones, first explaining why with dialogContent when the system advises it.
     */
    public void check_permission(ArrayList<String> permissions, String dialogContent, int requestCode) {
        this.permissionList = permissions;
        this.dialogContent = dialogContent;
        this.requestCode = requestCode;

        final ArrayList<String> missing = missingPermissions(permissions);
        if (missing.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode);
            return;
        }
        // Both the system request and the rationale dialog need an Activity, so without one the
        // request ends here as a denial.
        if (currentActivity == null) {
            permissionResultCallback.PermissionDenied(requestCode);
            return;
        }
        // The dialog is shown if any missing permission calls for a rationale. With fine and
        // coarse location both missing and only fine advising one, the single dialog covers both.
        boolean explain = false;
        for (String permission : missing) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission);
        }
        if (explain) {
            new AlertDialog.Builder(currentActivity)
                    .setMessage(dialogContent)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(missing);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the field, so if check_permission runs again while this dialog
                            // is open, the newer code is reported.
                            permissionResultCallback.PermissionDenied(PermissionUtils.this.requestCode);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionResultCallback.PermissionDenied(PermissionUtils.this.requestCode);
                        }
                    })
                    .show();
        } else {
            request(missing);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        if (permissions.length == 0) {
            // The request was interrupted; nothing was decided.
            permissionResultCallback.PermissionDenied(requestCode);
        } else if (denied.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode);
        } else {
            // A denied permission for which the system no longer offers a rationale is taken as
            // don't ask again, and this outranks a partial grant. Fine granted with coarse denied
            // that way gives NeverAskAgain, not PartialPermissionGranted.
            boolean neverAskAgain = false;
            for (String permission : denied) {
                if (currentActivity != null && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission)) {
                    neverAskAgain = true;
                }
            }
            if (neverAskAgain) {
                permissionResultCallback.NeverAskAgain(requestCode);
            } else if (!granted.isEmpty()) {
                permissionResultCallback.PartialPermissionGranted(requestCode, granted);
            } else {
                permissionResultCallback.PermissionDenied(requestCode);
            }
        }
    }

    /**
     * Checked against the context, so this works even when no Activity is held, and the input
     * order is kept.
     */
    private ArrayList<String> missingPermissions(ArrayList<String> permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Reached only after currentActivity was found non-null; the system answer comes back under
     * requestCode.
     */
    private void request(ArrayList<String> missing) {
        ActivityCompat.requestPermissions(currentActivity, missing.toArray(new String[0]), requestCode);
    }

    public interface PermissionResultCallback {
        void PermissionGranted(int request_code);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }
}
