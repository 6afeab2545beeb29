/*
 * Time helpers: getTimestamp truncates current millis to whole epoch seconds, and longToString
 * formats epoch millis with a caller's pattern under Locale.CHINA.
 */
package com.telrizo.saniclean.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Unix time in seconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String longToString(long millis, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
