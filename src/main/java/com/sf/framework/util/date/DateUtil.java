/*
 * Wraps SimpleDateFormat for Date-to-text conversion, and compares calendar days by turning Dates
 * into LocalDate in the system default zone. Formatting treats null as "", parsing treats blank or
 * bad text as null, and isSameDay treats null as not equal. Each call builds its own formatter, so
 * no formatter instance is shared between threads.
 */
package com.sf.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：格式化、解析、天数差
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 按格式输出日期，null 得到 "" */
    public static String getDateStr(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 同 getDateStr，用于表格中的日期/时间显示 */
    public static String getCalendarStr(Date date, String pattern) {
        return getDateStr(date, pattern);
    }

    /** yyyy-MM-dd HH:mm:ss 格式 */
    public static String toStringFormatOfDate(Date date) {
        return getDateStr(date, DEFAULT_PATTERN);
    }

    /** 按格式解析，空串或解析失败得到 null */
    public static Date parseDate(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // parse(String) only needs a valid prefix, so trailing characters after a matching
            // date are ignored instead of causing null.
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 从 start 到 end 相差的自然日数（只看日期），end 早于 start 时为负 */
    public static int getDiffDays(Date start, Date end) {
        // Both dates become local dates first, so the time of day does not count: 23:59 on one day
        // to 00:01 on the next gives 1. Both arguments must be non-null.
        return (int) ChronoUnit.DAYS.between(toLocalDate(start), toLocalDate(end));
    }

    /** 去掉秒和毫秒，保留到分钟 */
    public static Date getDateByYMDHM(Date date) {
        if (date == null) {
            return null;
        }
        // Uses the default time zone, so only seconds and milliseconds change and the minute stays
        // as shown locally.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        return toLocalDate(d1).equals(toLocalDate(d2));
    }

    private static LocalDate toLocalDate(Date date) {
        // Uses the system default zone, so the same instant can fall on different days on machines
        // set to different zones.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
