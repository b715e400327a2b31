package com.velnerel.wochu.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩工具类
 */
public class ImageUtils {
    /**
     * 压缩图片，并不会改变原图
     */
    public static Bitmap compressImage(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The first pass at full quality sets the starting size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 90;

        // lower the JPEG quality until the data is at most 100 KB or quality can't go lower
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // Decodes a new bitmap; the input bitmap is left unchanged.
        Bitmap new_bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return new_bitmap;
    }



}
