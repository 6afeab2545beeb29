/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.contact;

/** Contact profiles. There is no profile server in the stand-in, so no profile is known. */
public class YWContactService {
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return null;
    }
}
