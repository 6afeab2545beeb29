package com.telrizo.saniclean.utils;

import android.text.TextUtils;

/**
 * String helpers for display.
 */
public class StringConvert {

    /**
     * Masks the middle of a phone number: "13812345678" becomes "138****5678". Numbers shorter
     * than 8 characters keep their first and last character only; null gives "".
     */
    public static String getStarString(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        int len = phone.length();
        int keepStart = len >= 8 ? 3 : Math.min(1, len);
        int keepEnd = len >= 8 ? 4 : (len > 2 ? 1 : 0);
        StringBuilder sb = new StringBuilder(phone.substring(0, keepStart));
        for (int i = keepStart; i < len - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(phone.substring(len - keepEnd));
        return sb.toString();
    }
}
