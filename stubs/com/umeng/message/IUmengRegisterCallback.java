/* Stand-in for the UMeng push SDK (com.umeng.message), whose served build fails the JVM bytecode verifier: only the members this app calls. */
package com.umeng.message;

/** Told how push registration ended: the device token, or an error code and message. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
