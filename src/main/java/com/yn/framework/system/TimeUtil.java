package com.yn.framework.system;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; anything else reads as now.
     */
    public static Date parseDate(String value) {
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(value);
            } catch (Exception e) {
                // next format
            }
        }
        return new Date();
    }
}
