/* Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), not served by any registry: only the members this app calls. */
package com.iflytek.autoupdate;

/** How an update is offered: not needed, or forced (the app cannot be used without it). */
public enum UpdateType {
    NoNeed,
    Force
}
