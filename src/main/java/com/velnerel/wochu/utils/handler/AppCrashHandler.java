/*
 * Records each uncaught exception in a log file and then passes it to the handler that was the
 * default before installation. getInstance supplies one shared object. init must run before any
 * crash, because it stores the context and the previous handler that uncaughtException later
 * needs. A failed write is only logged, so the exception still reaches the previous handler.
 */
package com.velnerel.wochu.utils.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the stack trace with app and device facts to
 * files/crash/crash-&lt;time&gt;.log in the app's private storage, then hands the exception on to
 * the handler that was installed before (normally the system one, which ends the process).
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppCrashHandler";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls get the same
     * object.
     */
    private static AppCrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppCrashHandler() {
    }

    public static synchronized AppCrashHandler getInstance() {
        if (instance == null) {
            instance = new AppCrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler for every thread. Calling it again does nothing.
     */
    public void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as mDefaultHandler, and
        // uncaughtException would then call itself without end.
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Catching Throwable here means any failure while writing, including an IOException,
            // still lets the exception go on to the previous handler.
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "Could not save crash info", t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
        // Nothing is written before init has set mContext.
        if (mContext == null || ex == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        sb.append("time=").append(time).append('\n');
        // If the package info cannot be read, the version lines are left out but the rest of the
        // report is still written.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (Exception ignored) {
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        sb.append(sw.toString());

        File dir = new File(mContext.getFilesDir(), "crash");
        // If the crash directory cannot be created, the report is dropped without an error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names change only once per second, so a second crash in the same second overwrites the
        // earlier file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
        FileOutputStream fos = new FileOutputStream(new File(dir, name));
        try {
            fos.write(sb.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
    }
}
