/*
 * Shared constants: the intent extra key for ChatInfo and the IM SDK app ID.
 */
package com.telrizo.saniclean.ttim;

public class TTIMConfig {
    public static final String CHAT_INFO = "CHAT_INFO";
    public static final int SDKAPPID = 1400433408;
}
