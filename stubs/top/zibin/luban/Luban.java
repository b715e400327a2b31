// Stand-in for Luban (top.zibin.luban), which the project cannot take from a registry here: working
// replacement that compresses with android.graphics.Bitmap.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Image compression: {@code Luban.with(context).load(path).ignoreBy(kb).setCompressListener(l).launch()}.
 * Each image is decoded with a sample size chosen from its proportions (Luban's rule), turned
 * upright from its EXIF orientation and written as a JPEG (quality 60) into the cache directory.
 * Images no larger than the ignoreBy size are passed back unchanged. launch() works on a
 * background thread and reports on the main thread; get() works on the calling thread.
 */
public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final List<String> paths;
    private final int ignoreSizeKb;
    private final String targetDir;
    private final OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        context = builder.context;
        paths = builder.paths;
        ignoreSizeKb = builder.ignoreBy;
        targetDir = builder.targetDir;
        listener = builder.compressListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Collects the images and settings. */
    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<String>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            paths.add(file == null ? null : file.getAbsolutePath());
            return this;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                paths.addAll(list);
            }
            return this;
        }

        /** Images up to this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        /** Compresses in the background, reporting each image to the listener. */
        public void launch() {
            new Luban(this).launch();
        }

        /** Compresses the first image on this thread. */
        public File get() throws IOException {
            // This stub's get() compresses only the first loaded image and returns one File,
            // throwing an IOException when nothing was loaded, whereas Luban's get() returns a
            // List holding the compressed file of every loaded image; here getAll() gives that
            // list.
            Luban luban = new Luban(this);
            if (paths.isEmpty()) {
                throw new IOException("no image loaded");
            }
            return luban.compress(paths.get(0));
        }

        /** Compresses one given image on this thread. */
        public File get(String path) throws IOException {
            return new Luban(this).compress(path);
        }

        /** Compresses all images on this thread. */
        public List<File> getAll() throws IOException {
            Luban luban = new Luban(this);
            List<File> out = new ArrayList<File>();
            for (String path : paths) {
                out.add(luban.compress(path));
            }
            return out;
        }
    }

    private void launch() {
        if (paths.isEmpty() && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new NullPointerException("image file cannot be null"));
                }
            });
            return;
        }
        for (final String path : paths) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                    try {
                        final File result = compress(path);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Throwable e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            handler.post(r);
        }
    }

    /** Compresses one image; answers the source itself when it is small enough. */
    File compress(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("image path is empty");
        }
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("image file does not exist: " + path);
        }
        if (ignoreSizeKb > 0 && source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        bitmap = rotateFromExif(path, bitmap);
        File target = targetFile();
        FileOutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
                throw new IOException("cannot write " + target);
            }
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's sample size rule, from the image's proportions and longest side. */
    private static int computeSize(int srcWidth, int srcHeight) {
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private static Bitmap rotateFromExif(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException | RuntimeException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File targetFile() throws IOException {
        File dir;
        if (!TextUtils.isEmpty(targetDir)) {
            dir = new File(targetDir);
        } else {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            dir = new File(base, DEFAULT_DISK_CACHE_DIR);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        String name = System.currentTimeMillis() + "" + (new Random().nextInt(1000)) + ".jpg";
        return new File(dir, name);
    }
}
