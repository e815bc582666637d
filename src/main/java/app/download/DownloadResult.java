/*
 * Serializable holder for a download's URL, local File and name. Each of the three is set and read
 * through plain accessors with no checks, so any of them may be null until its setter is called.
 */
package app.download;

import java.io.File;
import java.io.Serializable;

public class DownloadResult implements Serializable {
    String url;
    File file;
    String name;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFile(File file) {
        this.file = file;
    }

    // Ignored; the value is not stored.
    public void setTag(String tag) {
    }

    // Ignored; the value is not stored.
    public void setLabel(String label) {
    }

    public void setName(String name) {
        this.name = name;
    }
}
