/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Entry point: init once from the Application, then one kit per (user id, app key). */
public final class YWAPI {
    private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();

    private YWAPI() {
    }

    /** Remembers the application (for YWChannel.getResources() and chat intents). */
    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
    }

    /** The same kit (and so the same in-memory conversations) is returned for the same user and app key. */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + "\n" + userId;
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(key, kit);
        }
        return kit;
    }
}
