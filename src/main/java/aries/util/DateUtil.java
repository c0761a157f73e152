package aries.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in the local time zone, as the log files name and print them.
 */
public class DateUtil {

    private DateUtil() {
    }

    public static String getCurrentYYYYMMDD() {
        return getYYYYMMDD(System.currentTimeMillis());
    }

    public static String getYYYYMMDD(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeMillis));
    }

    /**
     * For example "2024-03-01 13:45:07.120".
     */
    public static String getCurrentTimestampString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
