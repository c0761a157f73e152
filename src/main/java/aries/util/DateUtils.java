package aries.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * Start of the day that lies days before yyyymmdd, in the local time zone; 0 gives yyyymmdd
     * itself.
     */
    public static Date beforeDate(String yyyymmdd, int days) {
        LocalDate date = LocalDate.parse(yyyymmdd, DateTimeFormatter.BASIC_ISO_DATE).minusDays(days);
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
