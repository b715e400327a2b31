package com.velnerel.wochu.utils.oss;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Working files of the after-sales photo upload.
 * <p>
 * Cropped photos are written to {@link #SDPATH1} with names starting "thumb", so
 * {@code SDPATH + timestamp + ".jpg"} is the path of one crop.
 */
public class OssFileUtils {

    /** Directory holding the cropped photos. */
    public static final String SDPATH1 = Environment.getExternalStorageDirectory().getPath()
            + "/wochu_android/photo/";

    /** Path prefix of one cropped photo: add a timestamp and ".jpg". */
    public static final String SDPATH = SDPATH1 + "thumb";

    /**
     * @return true when SDPATH1/fileName exists ("" checks the directory itself)
     */
    public static boolean isFileExist(String fileName) {
        return new File(SDPATH1 + fileName).exists();
    }

    /**
     * Creates the directory SDPATH1/dirName ("" creates SDPATH1).
     *
     * @throws IOException when it cannot be created
     */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH1 + dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * Deletes the files under path. For a directory every file inside goes and then the directory;
     * for a prefix such as SDPATH every file in its directory whose name starts with the prefix
     * goes.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        File target = new File(path);
        if (target.isDirectory()) {
            deleteRecursively(target);
            return;
        }
        File parent = target.getParentFile();
        String prefix = target.getName();
        if (parent == null || !parent.isDirectory()) {
            return;
        }
        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix)) {
                f.delete();
            }
        }
    }

    private static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
