/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;

/** Holds the application given to YWAPI.init. */
public final class YWChannel {
    private static volatile Application sApplication;

    private YWChannel() {
    }

    static void setApplication(Application application) {
        sApplication = application;
    }

    static Application getApplication() {
        Application app = sApplication;
        if (app == null) {
            throw new IllegalStateException("YWAPI.init(Application, appKey) has not been called");
        }
        return app;
    }

    /** The application's own Resources. */
    public static Resources getResources() {
        return getApplication().getResources();
    }
}
