/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp;

import java.io.File;
import java.net.URLConnection;

/** A file sent as one part of a multipart/form-data POST. */
public class FileBinary {

    private final File file;
    private final String fileName;
    private int what;
    private OnUploadListener uploadListener;

    public FileBinary(File file) {
        this(file, file.getName());
    }

    public FileBinary(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }

    /** The listener (may be null) is told about this file's upload progress, with the given what. */
    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    public long getLength() {
        return file.length();
    }

    public int getWhat() {
        return what;
    }

    public OnUploadListener getUploadListener() {
        return uploadListener;
    }
}
