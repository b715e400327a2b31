package com.velnerel.wochu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velnerel.wochu.utils.imgupload.WcImgHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for sharing and picking photos.
 */
public class PicUtil {

    /**
     * Compresses bmp to PNG bytes (the WeChat share thumbnail format).
     *
     * @param needRecycle recycle bmp afterwards
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bmp == null) {
            return output.toByteArray();
        }
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param options bounds read with inJustDecodeBounds
     * @return the largest power of two that keeps both sides at least reqWidth x reqHeight
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * @return the file path behind a content:// or file:// image uri, or null when it has none
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        return WcImgHelper.getRealPathFromUri(context, imageUri);
    }
}
