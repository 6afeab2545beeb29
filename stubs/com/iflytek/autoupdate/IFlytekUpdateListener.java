/* Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), not served by any registry: only the members this app calls. */
package com.iflytek.autoupdate;

/** Told the outcome of an update check: errorCode 0 means success, result describes the update. */
public interface IFlytekUpdateListener {
    void onResult(int errorCode, UpdateInfo result);
}
