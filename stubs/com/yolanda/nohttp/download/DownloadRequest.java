/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A file to fetch into a folder; made by NoHttp.createDownloadRequest. */
public class DownloadRequest {

    private final String url;
    private final RequestMethod method;
    private final String fileFolder;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private volatile boolean canceled;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean range, boolean deleteOld) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String getFileDir() {
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    /** Resume a partly downloaded file when the server allows it. */
    public boolean isRange() {
        return range;
    }

    /** Download again even when the file already exists. */
    public boolean isDeleteOld() {
        return deleteOld;
    }

    public DownloadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
