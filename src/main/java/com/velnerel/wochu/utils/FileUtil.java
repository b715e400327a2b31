package com.velnerel.wochu.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images to shared storage so other apps (share targets, the file chooser) can read them.
 */
public class FileUtil {

    /**
     * Saves bitmap as a JPEG at external storage/dirName/fileName.jpg, creating the directory.
     *
     * @return the file's absolute path (also when writing failed, so the caller's File is valid;
     *         the file then does not exist)
     */
    public static String saveBitmap(String dirName, String fileName, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName + ".jpg");
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file.getAbsolutePath();
    }
}
