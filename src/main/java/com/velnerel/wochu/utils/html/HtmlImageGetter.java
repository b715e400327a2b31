/*
 * Supplies images for Html.ImageGetter by returning an empty URLDrawable at once and starting an
 * AsyncTask that downloads the source URL in the background. When the image decodes, onPostExecute
 * stores it in that same URLDrawable and asks the TextView to lay out again so it is redrawn.
 * Bounds come from the display width, with the height at 11/7 of it. The context must be an
 * Activity, because the bounds lookup casts it.
 */
package com.velnerel.wochu.utils.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {

    Context context;
    TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable(context);

        ImageGetterAsyncTask getterAsyncTask = new ImageGetterAsyncTask(urlDrawable);
        // The returned drawable stays blank until this task finishes, since the download runs off
        // the calling thread.
        getterAsyncTask.execute(source);

        return urlDrawable;
    }


    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                urlDrawable.drawable = result;
                textView.requestLayout();
            }
        }

        public Drawable fetchDrawable(String urlString) {
            Drawable drawable;
            try (InputStream in = new URL(urlString).openStream()) {
                drawable = Drawable.createFromStream(in, "");
            } catch (Exception e) {
                // Any failure to open or read the URL yields null, so the placeholder is left
                // empty.
                return null;
            }
            // the stream may not hold a decodable image
            if (drawable == null) {
                return null;
            }

            Rect rect = getDefaultImageBounds(context);
            drawable.setBounds(0, 0, rect.width(), rect.height());

            return drawable;
        }
    }

    public Rect getDefaultImageBounds(Context context) {
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 700-pixel-wide display gives 700 * 11 / 7 = 1100 pixels of height.
        int height = (width * 11) / 7;
        Rect rect = new Rect(0, 0, width, height);
        return rect;
    }
}
