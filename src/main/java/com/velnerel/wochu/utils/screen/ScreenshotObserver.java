/*
 * Reports screenshots to the host activity by watching the media store's external images table.
 * start() registers a content observer whose callbacks run on the main looper. Each change runs
 * handleChange(), which reads the newest image row and calls the activity's onScreenshotTaken only
 * when that row is new, recent and named like a screenshot. The activity is held weakly, and the
 * observer unregisters itself once the activity is gone or finishing.
 */
package com.velnerel.wochu.utils.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Watches the media store for new screenshots and tells the listener about each one.
 * <p>
 * The host activity is the listener. It is held weakly; stop() unregisters the observer, which
 * also unregisters itself at the next change once the activity is finished.
 */
public class ScreenshotObserver {

    /** Images added longer ago than this are not new screenshots. */
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * Only the id, file path, display name and add time are read. The path and name feed the
     * keyword test, and the id builds the reported URI.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /**
     * Matched as substrings of the lower-cased path or name, so "Screenshot_1.png" matches
     * "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
            "screen_cap", "screen-cap", "screen cap", "截屏"};

    private final WeakReference<Activity> mActivityRef;
    private final ContentResolver mResolver;
    private ContentObserver mObserver;
    /**
     * Id of the last image reported, or -1 before any report. One insert can fire onChange more
     * than once, and this check makes it reported once.
     */
    private long mLastId = -1;

    /**
     * @param activity the host; it must implement OnScreenshotListener to be told of screenshots
     */
    public ScreenshotObserver(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        mResolver = activity.getApplicationContext().getContentResolver();
    }

    /**
     * Starts watching. Calling it twice does nothing.
     */
    public void start() {
        if (mObserver != null) {
            return;
        }
        // The main-looper handler makes onChange, and so the listener call, run on the UI thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                handleChange();
            }
        };
        try {
            // The true flag also delivers changes to descendant URIs, such as a single image row.
            mResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (Exception e) {
            // Cleared on failure so a later start() can try again and stop() has nothing to
            // unregister.
            mObserver = null;
        }
    }

    /**
     * Stops watching.
     */
    public void stop() {
        if (mObserver != null) {
            try {
                mResolver.unregisterContentObserver(mObserver);
            } catch (Exception ignored) {
            }
            mObserver = null;
        }
    }

    private void handleChange() {
        Activity activity = mActivityRef.get();
        // A finishing or collected activity ends observation here, even if stop() was never
        // called.
        if (activity == null || activity.isFinishing()) {
            stop();
            return;
        }
        if (!(activity instanceof OnScreenshotListener)) {
            return;
        }
        Cursor cursor = null;
        try {
            // Sorted newest first by DATE_ADDED, so the first row is the latest image.
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            long added = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (id == mLastId) {
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            // DATE_ADDED is in seconds, hence the division above. Example: added at 1000 and now
            // 1012 gives 12, which is over 10, so the row is skipped. abs also accepts a row dated
            // up to 10 seconds ahead of the clock.
            if (Math.abs(now - added) > MAX_AGE_SECONDS) {
                return;
            }
            if (!isScreenshot(data) && !isScreenshot(name)) {
                return;
            }
            // Set just before the callback, so only ids that were actually reported are
            // remembered.
            mLastId = id;
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            ((OnScreenshotListener) activity).onScreenshotTaken(uri);
        } catch (Exception e) {
            // A missing permission or column just means no screenshot is reported.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String text) {
        if (text == null) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language.
        String lower = text.toLowerCase(Locale.US);
        for (String k : KEYWORDS) {
            if (lower.contains(k)) {
                return true;
            }
        }
        return false;
    }
}
