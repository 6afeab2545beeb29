/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.kit.contact;

/** Passed to custom message views for loading contact heads; the stand-in chat has no head pictures. */
public class YWContactHeadLoadHelper {
}
