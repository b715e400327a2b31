package com.velnerel.wochu.utils.file;

import java.io.File;

/**
 * File helpers for photo and crop files.
 */
public class FileUtils {

    /**
     * @return a File for filePath whose parent directories exist; the file itself is not created
     */
    public static File newFileWithPath(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
