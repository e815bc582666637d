package common.files.upload.callback;

import common.files.upload.model.UploadResult;

/**
 * Result of {@link common.files.upload.client.FileUploader#upload}; called on the main thread.
 */
public interface UploadCallback {

    void onSuccess(UploadResult result);

    void onFailure(String error);
}
