/*
 * Checks whether a newer build of the app should be installed and reports the decision through a
 * PlayStoreCallback. getCurrentVersion reads the installed versionName. GetVersionCode then
 * scrapes the version text from the app's Google Play page on a background thread. Only when that
 * text compares as newer does getVersionUpdate post a signed request to the backend, and
 * checkVersionUpdate uses the response's AppVersion block to decide whether to show the update
 * dialog. The single shared instance keeps the listener, the last Context and the installed
 * version between these steps, so addListener must be called before getCurrentVersion.
 */
package com.peltalia.mycity.view.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.callback.IDialogCallbacks;
import com.peltalia.mycity.view.callback.PlayStoreCallback;
import com.peltalia.mycity.view.dialogs.MessageDialog;

import app.log.AppLogger;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayStoreUpdate {
    /**
     * Lazily created shared instance. It keeps a Context, which the lint suppression allows in a
     * static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlayStoreUpdate playUpdate = null;
    private PlayStoreCallback callback;
    private Context context;

    private static final String TAG = "PlayStoreUpdate";
    /**
     * Installed versionName, set by getCurrentVersion and read by both version comparisons.
     */
    private String currentVersion = null;

    /**
     * Returns the one shared instance and creates it on the first call. Later callers reuse its
     * stored context and listener, so a new addListener call replaces the previous listener.
     */
    public static PlayStoreUpdate newInstance() {
        if (playUpdate == null) {
            playUpdate = new PlayStoreUpdate();
        }
        return playUpdate;
    }

    public void addListener(PlayStoreCallback callback) {
        this.callback = callback;
    }

    /**
     * Compares dot-separated numeric versions and returns 1, 0 or -1 when dlVers is newer, equal
     * or older. The loop skips equal leading segments by string equality, and the first differing
     * pair is compared as integers, so 1.2.10 against 1.2.9 stops at index 2 and returns 1. If one
     * version is a prefix of the other, the longer one wins: 1.2 against 1.2.0 returns -1. A
     * non-numeric differing segment makes Integer.valueOf throw NumberFormatException.
     */
    public int compareVersions(String dlVers, String newVer) {
        String[] dlVer = dlVers.split("\\.");
        String[] nVer = newVer.split("\\.");

        int idx = 0;
        for (; idx < dlVer.length && idx < nVer.length && dlVer[idx].equals(nVer[idx]); idx++) {
        }
        if (idx < dlVer.length && idx < nVer.length) {
            int diff = Integer.valueOf(dlVer[idx]).compareTo(Integer.valueOf(nVer[idx]));
            return Integer.compare(diff, 0);
        }
        return Integer.compare(dlVer.length, nVer.length);
    }


    /**
     * Entry point. Stores the context for the later dialogs and requests, then reads the installed
     * versionName. When offline it reports false at once instead of starting the store lookup. Any
     * exception here is only logged, and the callback is not called.
     */
    public void getCurrentVersion(Context mContext) {
        context = mContext;
        try {
            currentVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (!Utilities.isOnline(context)) {
                callback.upgradeRequired(false);
                return;
            }
            new GetVersionCode().execute();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Background lookup of the version shown on the store page. It shows the progress dialog
     * before running and dismisses it afterwards. It carries its own copy of compareVersions, and
     * onPostExecute uses that copy.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        private int compareVersions(String dlVers, String newVer) {
            String[] dlVer = dlVers.split("\\.");
            String[] nVer = newVer.split("\\.");

            int idx = 0;
            for (; idx < dlVer.length && idx < nVer.length && dlVer[idx].equals(nVer[idx]); idx++) {
            }
            if (idx < dlVer.length && idx < nVer.length) {
                int diff = Integer.valueOf(dlVer[idx]).compareTo(Integer.valueOf(nVer[idx]));
                return Integer.compare(diff, 0);
            }
            return Integer.compare(dlVer.length, nVer.length);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white),
                    context.getResources().getColor(R.color.colorPrimaryDark));
        }

        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Builds the app's Google Play details URL from the package name and passes it
                // through ServerSettings.url before fetching.
                String webVersion = ServerSettings.url("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=it");
                // Fetches the page with a 30-second timeout and takes the own text of the eighth
                // element (index 7) that matches the selector. A page with fewer matches, or any
                // network or parse failure, leaves newVersion null.
                newVersion = Jsoup
                        .connect(webVersion)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
            } catch (Exception e) {
                // version could not be read from the store page; treated as no update
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            ProgressDialogUtils.dismissDialog();
            try {
                AppLogger.logInfo("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    if (compareVersions(onlineVersion, currentVersion) > 0) {
                        getVersionUpdate();
                        return;
                    }
                }
                callback.upgradeRequired(false);
            } catch (Exception e) {
                AppLogger.logException(e);
                callback.upgradeRequired(false);
            }
        }
    }

    /**
     * Asks the backend for its update settings. The payload carries a fixed discoveryType, the
     * default feature flag and an empty data object. RequestSigner builds headers from that
     * payload, and the payload is converted to a Gson JsonElement to serve as the Retrofit body.
     */
    private void getVersionUpdate() {
        try {
            if (!Utilities.isOnline(context)) {
                callback.upgradeRequired(false);
                return;
            }
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white),
                    context.getResources().getColor(R.color.colorPrimaryDark));
            JSONObject payload = new JSONObject();
            payload.put("discoveryType", "Citizen_App_Updates");
            payload.put("flag", FeatureFlags.defaultEnabled);
            payload.put("data", new JSONObject());

            RequestSigner requestSigner = new RequestSigner();
            HashMap<String, String> headersMap = requestSigner.buildHeaders(payload);

            Gson gson = new Gson();
            JsonElement jsonObject = gson.fromJson(payload.toString(), JsonElement.class);

            // Sends the request with the request-init and signature header values taken from the
            // signer's map. enqueue runs it asynchronously and delivers the result to the callback
            // below.
            Call<ResponseBody> call = ApiClient.getInstance()
                    .createService(context).smartCKC2APIs("smartcity.example", jsonObject,
                            headersMap.get("X-QNT-REQINIT"), headersMap.get("X-QNT-SIGNATURE"));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ProgressDialogUtils.dismissDialog();
                       if (response.isSuccessful() && response.body() != null) {
                            String data= response.body().string();
                            // Any gurugramComplaintInfo object in the response is saved to
                            // preferences as a JSON string. A failure while saving is printed and
                            // does not stop the version check.
                            JSONObject object = new JSONObject(data);
                            try {
                                if (object.has("gurugramComplaintInfo")) {
                                    AppPreferences mPrefs = new AppPreferences();
                                    mPrefs.setStringValue(context, "gurugramComplaintInfo", object.getJSONObject("gurugramComplaintInfo").toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When checkVersionUpdate has shown the dialog, the dialog's buttons
                            // deliver the result, so false is not sent here as well.
                            if (checkVersionUpdate(object)) return;
                        }
                        callback.upgradeRequired(false);

                    } catch (Exception e) {
                        Logger.logException(e);
                        callback.upgradeRequired(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.error(TAG, t.getMessage());
                    ProgressDialogUtils.dismissDialog();
                    showCustomPopUp(context.getString(R.string.app_update), context.getString(R.string.umategnf,
                            context.getString(R.string.app_name)), 2, context.getString(R.string.update),
                            context.getString(R.string.cancel), new IDialogCallbacks() {
                                @Override
                                public void onOK(int requestId, Object data) {
                                    callback.upgradeRequired(true);
                                }

                                @Override
                                public void onCancel(int requestId, Object data) {
                                    callback.upgradeRequired(false);
                                }
                            });
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            ProgressDialogUtils.dismissDialog();
            callback.upgradeRequired(false);
        }
    }

    /**
     * Returns true only after it has shown the update dialog. An empty AndroidVersion defaults to
     * 1.0.0, which against an installed 1.2 gives -1, so no dialog appears. The cancel label is
     * set only when AndroidMandatory is not true (case-insensitive); otherwise an empty negative
     * label is passed. A non-blank forceupdatedesc replaces the default update message.
     */
    private boolean checkVersionUpdate(JSONObject object) {
        try {
            if (object.has("AppVersion")) {
                JSONObject appVersion = object.getJSONObject("AppVersion");
                String latestAndVersion = appVersion.optString("AndroidVersion").trim();
                if (latestAndVersion.length() <= 0) {
                    latestAndVersion = "1.0.0";
                }
                String newestVersion = currentVersion;

                if (compareVersions(latestAndVersion, newestVersion) > 0) {
                    String negative = "";
                    if (!appVersion.optString("AndroidMandatory").equalsIgnoreCase("true")) {
                        negative = context.getString(R.string.cancel);
                    }
                    String updateDesc = appVersion.optString("forceupdatedesc").trim();
                    String description = updateDesc.isEmpty() ? context.getString(R.string.umategnf,
                            context.getString(R.string.app_name)) : updateDesc;
                    showCustomPopUp(context.getString(R.string.app_update),
                            description, 2, context.getString(R.string.update), negative, new IDialogCallbacks() {
                                @Override
                                public void onOK(int requestId, Object data) {
                                    callback.upgradeRequired(true);
                                }

                                @Override
                                public void onCancel(int requestId, Object data) {
                                    callback.upgradeRequired(false);
                                }
                            });
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Packs the title, message, request id and button labels into a Bundle for MessageDialog and
     * shows it with the stored context. The callback parameter is the dialog listener and shadows
     * the PlayStoreCallback field.
     */
    public void showCustomPopUp(String title, String message, int requestId, String posBut,
                                String negBut, IDialogCallbacks callback) {
        try {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putInt("requestId", requestId);
            args.putString("positiveBut", posBut);
            args.putString("negativeBut", negBut);
            MessageDialog mMsgDialog = MessageDialog.newInstance(args);
            mMsgDialog.setIDialogListener(callback);
            mMsgDialog.updateDialog(context);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
