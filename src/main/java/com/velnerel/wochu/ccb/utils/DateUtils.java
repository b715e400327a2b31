package com.velnerel.wochu.ccb.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the CCB page.
 */
public class DateUtils {
    private static final String TAG = "DateUtils";

    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMD2 = "yyyy/MM/dd";
    /**
     * 身份证识别结果中的出生日期格式
     */
    public static final String dateFormatYMD3 = "yyyy.MM.dd";
    public static final String dateFormatYMD4 = "yyyyMMdd";
    public static final String dateFormatYMD5 = "yyyy年MM月dd日";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 时间戳格式，精确到毫秒
     */
    public static final String dateFormatTimeStamp = "yyyyMMddHHmmssSSS";

    /**
     * Formats that strToCalendar also tries when the text does not match the asked one.
     */
    private static final String[] FALLBACK_FORMATS = {dateFormatYMD3, dateFormatYMD, dateFormatYMD2,
            dateFormatYMD4, dateFormatYMD5};

    /**
     * 当前时间，按 format 格式化
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 字符串转日期。Returns null when the text matches neither format nor any of the usual
     * year-month-day forms.
     */
    public static Date strToDate(String str, String format) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String text = str.trim();
        Date date = parse(text, format);
        if (date != null) {
            return date;
        }
        for (String fallback : FALLBACK_FORMATS) {
            date = parse(text, fallback);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * 字符串转 Calendar。The text is read with format first and then with the usual
     * year-month-day forms ("1990.01.02", "1990-01-02", "19900102", "1990年01月02日"). Text that
     * cannot be read gives the current time, so callers reading fields never meet null.
     */
    public static Calendar strToCalendar(String str, String format) {
        Calendar calendar = Calendar.getInstance();
        Date date = strToDate(str, format);
        if (date != null) {
            calendar.setTime(date);
        } else {
            Log.w(TAG, "unreadable date: " + str);
        }
        return calendar;
    }

    /**
     * 不足两位时补零，例如 5 得到 "05"，12 得到 "12"
     */
    public static String fillZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    private static Date parse(String text, String format) {
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        sdf.setLenient(false);
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
