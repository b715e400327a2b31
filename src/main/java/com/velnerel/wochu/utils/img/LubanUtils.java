/*
 * Compresses an image with the Luban library, taking either a Uri or a File, and relays the
 * library's start, success and error events to the caller's CallBack while logging each one. A Uri
 * with a content scheme is resolved to a file path through the ContentResolver's "_data" column.
 * Other Uris use their path as it stands.
 */
package com.velnerel.wochu.utils.img;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanUtils {

    /**
     * Both start methods forward each of these from Luban. In the Uri version, onError can also
     * arrive without onStart when the Uri is null or the path lookup fails.
     */
    public interface CallBack {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    /**
     * 压缩图片
     */
    public static void start(final Context context, Uri uri, final CallBack callBack) {
        String filePath;
        // A null Uri is reported through the callback and the method returns, so no later line
        // calls getPath on null.
        if (uri == null) {
            callBack.onError(new IllegalArgumentException("uri is null"));
            return;
        }
        if (uri == null || TextUtils.isEmpty(uri.getPath()) || uri.getScheme() == null || !uri.getScheme().startsWith("content")) {
            filePath = uri.getPath();
        } else {
            // resolve the content uri to a file path
            Cursor cursor = null;
            try {
                String[] projection = {"_data"};
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Throws if the provider has no "_data" column, and a null cursor throws here too.
                // Both are caught below and passed to onError.
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
            } catch (Exception e) {
                Log.e("Luban", e.getMessage());
                callBack.onError(e);
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // launch starts the compression asynchronously, so the result reaches the caller only
        // through the listener.
        Luban.with(context)
                .load(filePath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("Luban", "图片开始压缩");
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("Luban", "图片压缩成功");
                        callBack.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Luban", e.getMessage());
                        callBack.onError(e);
                    }
                }).launch();
    }

    /**
     * 压缩图片
     */
    public static void start(Context context, File file, final CallBack callBack) {
        // Loads the File directly, with no path lookup, so every error comes from Luban itself.
        Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("Luban", "图片开始压缩");
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("Luban", "图片压缩成功");
                        callBack.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Luban", e.getMessage());
                        callBack.onError(e);
                    }
                }).launch();
    }
}
