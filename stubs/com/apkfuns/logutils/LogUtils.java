// Stand-in for the LogUtils library (com.apkfuns.logutils), which no registry serves: working
// replacement that writes to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Static logger. Each message goes to {@link Log} with a tag made of {@link #configTagPrefix} and
 * the calling class, method and line. Nothing is written while {@link #configAllowLog} is false.
 * Objects are printed with toString(); arrays through {@link Arrays#deepToString(Object[])}.
 */
public final class LogUtils {

    /** Prefix of every tag; "LogUtils" when null or empty. */
    public static String configTagPrefix = "";

    /** Whether anything is logged at all. */
    public static boolean configAllowLog = true;

    private LogUtils() {
    }

    public static void v(Object object) {
        log(Log.VERBOSE, object);
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, format(message, args));
    }

    public static void d(Object object) {
        log(Log.DEBUG, object);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    public static void i(Object object) {
        log(Log.INFO, object);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    public static void w(Object object) {
        log(Log.WARN, object);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, format(message, args));
    }

    public static void e(Object object) {
        log(Log.ERROR, object);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message + " " + Arrays.deepToString(args);
        }
    }

    private static String toText(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof Collection || object instanceof Map) {
            return object.getClass().getSimpleName() + " " + object;
        }
        return object.toString();
    }

    private static void log(int priority, Object object) {
        if (!configAllowLog) {
            return;
        }
        String prefix = configTagPrefix == null || configTagPrefix.length() == 0 ? "LogUtils" : configTagPrefix;
        String tag = prefix + callerInfo();
        Log.println(priority, tag, toText(object));
    }

    /** ":Class.method(L:line)" of the first frame outside this class, or "" when unknown. */
    private static String callerInfo() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String cls = element.getClassName();
                cls = cls.substring(cls.lastIndexOf('.') + 1);
                return ":" + cls + "." + element.getMethodName() + "(L:" + element.getLineNumber() + ")";
            }
        }
        return "";
    }
}
