package com.velnerel.wochu.utils.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * Bitmaps for the after-sales photo grid.
 */
public class OssBimp {

    /**
     * Decodes a local image file, scaled down so neither side exceeds 1024 px.
     *
     * @return the bitmap, or null when the file is missing or unreadable
     */
    public static Bitmap getLoacalBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws image scaled into an x by y bitmap with rounded corners.
     *
     * @param outerRadiusRat corner radius in pixels
     * @return the new bitmap; null when image is null
     */
    public static Bitmap createFramedPhoto(int x, int y, Bitmap image, float outerRadiusRat) {
        if (image == null || x <= 0 || y <= 0) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF outerRect = new RectF(0, 0, x, y);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()),
                new Rect(0, 0, x, y), paint);
        return output;
    }
}
