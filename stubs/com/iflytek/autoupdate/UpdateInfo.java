/* Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), not served by any registry: only the members this app calls. */
package com.iflytek.autoupdate;

/** A plain holder for one available update. The type stays null (neither NoNeed nor Force) unless the SDK sets it. */
public class UpdateInfo {
    private String downloadUrl;
    private String updateVersion;
    private String updateDetail;
    private UpdateType updateType;

    public UpdateInfo() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }
}
