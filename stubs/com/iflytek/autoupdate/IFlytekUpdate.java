/* Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), not served by any registry: only the members this app calls. */
package com.iflytek.autoupdate;

/** The app only declares a field of this type (it checks for updates through its own server), so it has no members. */
public class IFlytekUpdate {
}
