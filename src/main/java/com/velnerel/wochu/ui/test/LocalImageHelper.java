/*
 * init builds the single instance with an application context and starts a thread that calls
 * initImage. initImage and the album getters share the instance lock, so a getter called during
 * that read waits for it, and one called with no successful read yet does the read itself. The
 * album is built in one pass over the media store, newest first, with the same LocalFile objects
 * put in allFiles and in the per-folder lists. The picking fields are plain unsynchronized values
 * changed through their setters and the live checked list. clear resets both the album and the
 * picking state.
 */
package com.velnerel.wochu.ui.test;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description:本机相册图片 —— the pictures on the device grouped by folder, and the state of one
 * picking round (the pictures checked so far, how many the caller already has, whether the
 * picking ended with a result, and the file a camera photo goes to).
 * <p>
 * {@link #init(Context)} starts reading the media store on a worker thread (it needs the storage
 * permission); {@link #getFolderMap()} waits for that reading, or does it, when called earlier.
 */
public class LocalImageHelper {
    private static final String TAG = "LocalImageHelper";
    /**
     * Base of every originalUri: the image id is appended to it.
     */
    private static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Guarded by the class lock, which both init's block and the static synchronized getInstance
     * take.
     */
    private static LocalImageHelper instance;

    /**
     * Null for a helper made by getInstance before init; initImage then does nothing.
     */
    private Context context;
    /**
     * 文件夹名 -> 图片，文件夹按第一次出现的顺序，图片按修改时间从新到旧
     */
    private final Map<String, List<LocalFile>> folders = new LinkedHashMap<String, List<LocalFile>>();
    /**
     * 全部图片
     */
    private final List<LocalFile> allFiles = new ArrayList<LocalFile>();
    /**
     * 当前选中的图片
     */
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    /**
     * 调用方已有的图片数量
     */
    private int currentSize;
    /**
     * 选择是否已完成（由选择页面设置，调用方读取后复位）
     */
    private boolean resultOk;
    /**
     * 拍照保存路径
     */
    private String cameraImgPath;
    /**
     * Set only after every row was read, so a failed or partial read is retried.
     */
    private boolean inited;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    /**
     * 初始化并在后台读取本机图片。A second call with an already read album only updates the
     * context; the picking state is kept.
     */
    public static void init(Context context) {
        final LocalImageHelper helper;
        synchronized (LocalImageHelper.class) {
            // The application context is kept when there is one, so the static instance holds no
            // activity; a null context leaves an existing context in place.
            Context appContext = context == null ? null
                    : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
            if (instance == null) {
                instance = new LocalImageHelper(appContext);
            } else if (appContext != null) {
                instance.context = appContext;
            }
            helper = instance;
        }
        // A new thread is started on each call; once the album is read, initImage returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                helper.initImage();
            }
        }, "LocalImageHelper").start();
    }

    /**
     * The shared helper. Before {@link #init(Context)} it exists too, with an empty album, so the
     * picking state can be set at any time.
     */
    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            // This helper has no context until init gives it one, so its album stays empty until
            // then.
            instance = new LocalImageHelper(null);
        }
        return instance;
    }

    public synchronized boolean isInited() {
        return inited;
    }

    /**
     * 读取本机图片（已读取过时什么也不做）。Without a context, or when the media store cannot be
     * read (no permission), the album stays empty and is read again on the next call.
     */
    public synchronized void initImage() {
        if (inited || context == null) {
            return;
        }
        // A read that threw midway leaves partial lists; clearing them keeps a retry from adding
        // duplicates.
        folders.clear();
        allFiles.clear();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // readThumbnails catches its own failures, so losing thumbnails only makes pictures
            // fall back to their original uri.
            Map<Long, String> thumbnails = readThumbnails(resolver);
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
            // Descending modification date puts allFiles and each folder list newest first.
            cursor = resolver.query(IMAGES_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                // Returns with inited still false, so the next getter reads again.
                return;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int folderIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                // When the DATA column is absent the path is null and the row is kept without a
                // file check.
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                // Entries whose file is gone (deleted outside the media store) are skipped.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Files that are missing or zero bytes long are not listed.
                    if (!file.exists() || file.length() == 0) {
                        continue;
                    }
                }
                String folder = folderIndex >= 0 ? cursor.getString(folderIndex) : null;
                if (TextUtils.isEmpty(folder)) {
                    // With no bucket name, a path such as /sdcard/Pictures/a.jpg gives the folder
                    // "Pictures"; without a usable path it goes under "其他".
                    folder = !TextUtils.isEmpty(path) && new File(path).getParentFile() != null
                            ? new File(path).getParentFile().getName() : "其他";
                }
                LocalFile localFile = new LocalFile();
                String originalUri = Uri.withAppendedPath(IMAGES_URI, String.valueOf(id)).toString();
                localFile.setOriginalUri(originalUri);
                String thumbnail = thumbnails.get(id);
                // No existing thumbnail file means the grid loads the original picture.
                localFile.setThumbnailUri(thumbnail != null ? Uri.fromFile(new File(thumbnail)).toString() : originalUri);
                // 0 when the store has no orientation column.
                localFile.setOrientation(orientationIndex >= 0 ? cursor.getInt(orientationIndex) : 0);

                allFiles.add(localFile);
                // The LinkedHashMap keeps first-seen order, and rows come newest first, so the
                // folder holding the newest picture is first.
                List<LocalFile> files = folders.get(folder);
                if (files == null) {
                    files = new ArrayList<LocalFile>();
                    folders.put(folder, files);
                }
                files.add(localFile);
            }
            inited = true;
        } catch (Exception e) {
            // SecurityException without the storage permission.
            Log.w(TAG, "initImage: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * image id -> thumbnail file path, for the thumbnails whose file exists
     */
    private static Map<Long, String> readThumbnails(ContentResolver resolver) {
        // Rows whose thumbnail file is gone are skipped; when an image has several thumbnail rows
        // the last one read wins. An empty map is returned when the query fails.
        Map<Long, String> thumbnails = new HashMap<Long, String>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor == null) {
                return thumbnails;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    thumbnails.put(cursor.getLong(idIndex), path);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "readThumbnails: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnails;
    }

    /**
     * 按文件夹分组的图片（首次调用时读取）
     */
    public synchronized Map<String, List<LocalFile>> getFolderMap() {
        // Returns the helper's own map, not a copy; clear empties it in place.
        initImage();
        return folders;
    }

    /**
     * 某个文件夹的图片，没有该文件夹时为空列表
     */
    public synchronized List<LocalFile> getFolder(String folder) {
        initImage();
        List<LocalFile> files = folders.get(folder);
        // The empty list for an unknown folder is not stored, so additions to it are lost.
        return files != null ? files : new ArrayList<LocalFile>();
    }

    /**
     * 全部图片，从新到旧
     */
    public synchronized List<LocalFile> getAllFiles() {
        initImage();
        return allFiles;
    }

    /**
     * 当前选中的图片（可直接增删）
     */
    public List<LocalFile> getCheckedItems() {
        // Not synchronized; contains and remove match by LocalFile.equals, that is by originalUri.
        return checkedItems;
    }

    public int getCurrentSize() {
        // ImgGridAct adds this to the checked count when it applies its limit of 3.
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /**
     * 生成新的拍照保存路径（DCIM/Camera/wochu_时间.jpg）并记下，返回该路径
     */
    public String setCameraImgPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            // The directory is created when missing so the camera can write into it.
            dir.mkdirs();
        }
        // The stamp runs down to milliseconds, so two photos taken in the same second still get
        // different names.
        String name = "wochu_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        cameraImgPath = new File(dir, name).getAbsolutePath();
        return cameraImgPath;
    }

    /**
     * 最近一次生成的拍照保存路径，没有时为 null
     */
    public String getCameraImgPath() {
        return cameraImgPath;
    }

    /**
     * 清除相册数据和选择状态；the album is read again by the next {@link #initImage()}.
     */
    public synchronized void clear() {
        // Lists handed out earlier are the same objects and are emptied here too.
        checkedItems.clear();
        folders.clear();
        allFiles.clear();
        currentSize = 0;
        resultOk = false;
        cameraImgPath = null;
        // With inited false the next getter reads the album again.
        inited = false;
    }

    /**
     * 本机的一张图片
     */
    public static class LocalFile {
        /**
         * 原图 Uri（content:// 或 file://）
         */
        private String originalUri;
        /**
         * 缩略图 Uri，没有缩略图时同原图
         */
        private String thumbnailUri;
        /**
         * 顺时针旋转角度（0/90/180/270）
         */
        private int orientation;

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocalFile)) {
                return false;
            }
            String other = ((LocalFile) o).originalUri;
            // Only originalUri counts, so objects from two separate reads of the same image are
            // equal and checks still match after a re-read.
            return originalUri != null ? originalUri.equals(other) : other == null;
        }

        @Override
        public int hashCode() {
            // Matches equals: equal originalUri values give equal hashes.
            return originalUri != null ? originalUri.hashCode() : 0;
        }
    }
}
