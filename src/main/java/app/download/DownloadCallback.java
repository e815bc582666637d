/*
 * Two hooks for a download's outcome: a result on success, an exception on failure.
 */
package app.download;

public interface DownloadCallback {
    void onSuccess(DownloadResult result);
    void onFailed(Exception e);
}
