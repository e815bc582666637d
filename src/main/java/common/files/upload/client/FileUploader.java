/*
 * Sends one local file to the file store as a multipart form POST and reports the outcome on the
 * main thread. upload checks the path first, then builds the request from the base URL, context,
 * version and folder, and enqueues it on the shared OkHttp client. OkHttp runs its callbacks on
 * its own background thread, so each result or error is posted through the main-looper Handler
 * before the UploadCallback sees it. A successful reply body is parsed by Gson into UploadResult.
 */
package common.files.upload.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.peltalia.mycity.utils.ServerSettings;

import java.io.File;
import java.io.IOException;

import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file to the file store: a multipart POST of part "file" to
 * {baseUrl}{context}/{version}/files/{folder}. The answer is JSON {"url": "/files/..."}, the
 * path under {baseUrl}{context}/{version} where the file can be read back.
 */
public class FileUploader {

    /**
     * One client for every FileUploader, so all uploads share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler;

    public FileUploader(Context context) {
        // Bound to the main looper, so callbacks posted here run on the UI thread whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void upload(String path, String baseUrl, String folder, String context, String version,
                       String authorization, UploadCallback callback) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory fails before any network work. The failure is
        // still posted rather than called directly, so the callback arrives later on the main
        // thread, as it does on the network paths.
        if (file == null || !file.isFile()) {
            mainHandler.post(() -> callback.onFailure("File not found: " + path));
            return;
        }
        // The form has one part named "file", carrying the file's own name and a generic binary
        // content type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(ServerSettings.url(baseUrl) + context + "/" + version + "/files/" + folder)
                .header("Authorization", authorization)
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts land here and report the exception's message,
                // which can be null.
                mainHandler.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text, and a missing body counts as an empty string.
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    // Gson returns null for empty text, so a 2xx reply with no body reaches
                    // onSuccess as null.
                    UploadResult result = new Gson().fromJson(text, UploadResult.class);
                    mainHandler.post(() -> callback.onSuccess(result));
                } else {
                    // For a non-2xx status, the server's own body text is preferred, and the HTTP
                    // status message is used only when that body is empty.
                    mainHandler.post(() -> callback.onFailure(text.isEmpty() ? response.message() : text));
                }
            }
        });
    }
}
