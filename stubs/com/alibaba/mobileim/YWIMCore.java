/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWLoginState;

/** Login state of one kit. */
public class YWIMCore {
    private volatile YWLoginState mLoginState = YWLoginState.idle;

    YWIMCore() {
    }

    public YWLoginState getLoginState() {
        return mLoginState;
    }

    void setLoginState(YWLoginState state) {
        mLoginState = state;
    }
}
