package com.velnerel.wochu.ccb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture and file helpers for the CCB page: compressing the scanned identity card pictures and
 * keeping them in the app cache until they are uploaded.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * 缓存目录下存放证件图片的子目录
     */
    private static final String IMAGE_DIR = "ccb_images";

    /**
     * 压缩 JPEG 图片，使其不超过 maxKb。The JPEG quality is lowered in steps of 10 (down to 10);
     * when that is not enough the picture is halved in size and tried again. Data that cannot be
     * decoded, or that is already small enough, is returned as it is.
     */
    public static byte[] compressBitmap(byte[] data, int maxKb) {
        if (data == null || data.length == 0 || maxKb <= 0 || data.length <= maxKb * 1024) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result = data;
        try {
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int quality = 90;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                while (out.size() > maxKb * 1024 && quality > 10) {
                    quality -= 10;
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                result = out.toByteArray();
                int width = bitmap.getWidth() / 2;
                int height = bitmap.getHeight() / 2;
                if (result.length <= maxKb * 1024 || width < 16 || height < 16) {
                    break;
                }
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (smaller != bitmap) {
                    bitmap.recycle();
                }
                bitmap = smaller;
            }
        } finally {
            bitmap.recycle();
        }
        return result.length < data.length ? result : data;
    }

    /**
     * 把图片写入缓存目录，文件名为 name + ".jpg"（同名文件会被覆盖）。Returns the absolute path, or
     * an empty string when writing fails.
     */
    public static String writeImage2Cache(Context context, byte[] data, String name) {
        if (context == null || data == null || TextUtils.isEmpty(name)) {
            return "";
        }
        File dir = new File(context.getCacheDir(), IMAGE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "writeImage2Cache: " + e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除文件（或整个目录）。Returns true when nothing is left at the path.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
