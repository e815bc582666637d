package common.files.upload.model;

/**
 * What the file store answers to an upload: the stored file's path, which callers append to
 * "{baseUrl}{context}/{version}".
 */
public class UploadResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
