/* Stand-in for the UMeng push SDK (com.umeng.message), whose served build fails the JVM bytecode verifier: only the members this app calls. */
package com.umeng.message;

import android.app.Activity;

/**
 * Base of the activity that a tapped push notification opens. Without a push service no
 * notification carries a message, so it is a plain Activity; subclasses do their work in onCreate.
 */
public class UmengNotifyClickActivity extends Activity {
}
