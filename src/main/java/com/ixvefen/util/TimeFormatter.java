package com.ixvefen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * A new formatter on each call, in the device locale and time zone.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Server times come as Unix seconds; any other text is already a date and is shown as it is.
     */
    public static String format(String time) {
        try {
            // Seconds times 1000 gives milliseconds. Blank, decimal or null text fails to parse
            // and is returned unchanged.
            return format(Long.parseLong(time) * 1000, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
