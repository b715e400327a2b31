/*
 * Downloads an app update apk and installs it, showing progress in a notification. onStartCommand
 * takes the download info from the intent, sets up the file paths and starts one background thread
 * unless a download is already running. The thread streams the file into a .tmp file, renames it
 * to .apk when the stream ends, and sends message codes to mHandler. mHandler runs on the main
 * thread and updates the notification, shows toasts, starts the installer and clears
 * WochuApplication.isDownloading. An apk that already exists is installed without downloading it
 * again.
 */
package com.velnerel.wochu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.update.AndroidInfo;
import com.velnerel.wochu.ui.MainAct;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateService extends Service {

    private String apkUrl = "";
    private String savePath = "";
    /**
     * Final apk path; the thread downloads into tmpFilePath first and renames the file to this
     * path when done.
     */
    private String apkFilePath = "";
    private String tmpFilePath = "";
    private String curVersionName = "";

    private String apkFileSize;
    private String tmpFileSize;
    private int curVersionCode;
    /**
     * Percent from 0 to 100, written by the download thread and read by mHandler when it updates
     * the progress bar.
     */
    private int progress;
    private AndroidInfo androidInfo;
    private Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    RemoteViews contentView;

    /**
     * Message codes the download thread sends to mHandler.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_INSTALL = 3;
    private static final int DOWN_ERROR = 4;
    private Intent updateIntent;
    private Thread downLoadThread;
    private String updateFile;
    /**
     * A single fixed id, so each notify replaces the same notification instead of adding a new
     * one.
     */
    private int notification_id = 0;
    private String app_name = "我厨";

    Handler handler = new Handler(Looper.getMainLooper());


    public UpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The serialized AndroidInfo extra wins; a bare "apk_url" string extra is the fallback.
        if (intent != null) {
            androidInfo = (AndroidInfo) intent.getSerializableExtra("androidInfo");
            if (androidInfo == null && intent.getStringExtra("apk_url") != null) {
                androidInfo = new AndroidInfo(intent.getStringExtra("apk_url"));
            }
        }
        // A start that arrives while the thread is alive is ignored, so only one download runs at
        // a time.
        if (androidInfo != null && !isRunning()) {
            apkUrl = androidInfo.getUrl();
            String apkName = "wochu_" + androidInfo.getVersion() + ".apk";
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoChu/Update/";
            apkFilePath = savePath + apkName;
            // The notification is created only when the apk is missing, because for an existing
            // file the thread installs it and sends no messages that would need contentView.
            if (!new File(apkFilePath).exists()) {
                createNotification();
            }
            downloadApk();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable, "download thread");
        downLoadThread.start();
    }

    private boolean isRunning() {
        if (downLoadThread == null) {
            return false;
        }
        return downLoadThread.isAlive();
    }

    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                String apkName = "wochu_" + androidInfo.getVersion() + ".apk";
                String tmpfile = "wochu_" + androidInfo.getVersion() + ".tmp";
                long lastTime = System.currentTimeMillis();
                // The save folder is created when external storage is mounted; otherwise the paths
                // keep their earlier values and the check below stops with DOWN_NOSDCARD.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoChu/Update/";
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFilePath = savePath + apkName;
                    tmpFilePath = savePath + tmpfile;

                }

                if (apkFilePath == null || "".equals(apkFilePath) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }

                File ApkFile = new File(apkFilePath);

                // A finished apk from an earlier run is installed directly with no network access.
                if (ApkFile.exists()) {
                    installApk();
                    return;
                }

                File tmpFile = new File(tmpFilePath);

                // Bytes go to the .tmp file so a partial download never carries the .apk name that
                // the existence checks treat as complete.
                fos = new FileOutputStream(tmpFile);

                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                DecimalFormat df = new DecimalFormat("0.00");
                // Content length in megabytes with two decimals, e.g. 10485760 bytes gives
                // "10.00MB".
                apkFileSize = df.format((float) length / 1024 / 1024) + "MB";
                int count = 0;
                byte buf[] = new byte[1024];
                do {

                    int numread = is.read(buf);
                    count += numread;
                    tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
                    // Percent of the content length read so far, e.g. 5242880 of 10485760 bytes
                    // gives 50.
                    progress = (int) (((float) count / length) * 100);

                    long currentTime = System.currentTimeMillis();
                    // Progress messages are sent at most about once a second so the notification
                    // is not rebuilt on every 1 KB read.
                    if (currentTime - lastTime > 1000) {
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        lastTime = currentTime;
                    }
                    // A read of -1 marks the end of the stream; DOWN_OVER is sent only if the
                    // rename to the .apk name succeeds, and the loop ends either way.
                    if (numread <= 0) {
                        if (tmpFile.renameTo(ApkFile)) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        }
                        break;
                    }
                    fos.write(buf, 0, numread);
                }
                while (true);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Created when the service object is built, on the main thread, so every message is handled
     * there and can update the notification and show toasts.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWN_UPDATE:
                    contentView.setTextViewText(R.id.notificationPercent, tmpFileSize + "/" + apkFileSize);
                    contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    notificationManager.notify(notification_id, notification);

                    break;

                case DOWN_OVER:

                    Intent fileIntent = getFileIntent();
                    // Tapping the finished notification opens the installer for the saved apk, and
                    // the notification closes itself after the tap.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, fileIntent, 0);

                    notification.contentIntent = pendingIntent;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    contentView.setTextViewText(R.id.notificationTitle, "下载完成");
                    contentView.setTextViewText(R.id.notificationPercent, apkFileSize + "/" + apkFileSize);
                    contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationManager.notify(notification_id, notification);
                    installApk();
                    WochuApplication.isDownloading = false;
                    break;
                case DOWN_NOSDCARD:
                    Toast.makeText(UpdateService.this, getResources().getString(R.string.update_manager_no_sd), Toast.LENGTH_SHORT).show();
                    WochuApplication.isDownloading = false;
                    break;
                case DOWN_ERROR:
                    // The notification exists only if createNotification ran, so without it a
                    // failure shows just the toast.
                    if (notification != null && contentView != null && notificationManager != null) {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        contentView.setTextViewText(R.id.notificationTitle, "下载失败");
                        notificationManager.notify(notification_id, notification);
                    }
                    Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
                    WochuApplication.isDownloading = false;
                    break;
            }
        }

    };

    /**
     * Closes the stream if it is not null and only prints an IOException, so cleanup in finally
     * cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the apk is missing; paths that do not end in ".apk" skip the installer but
     * still update the preferences.
     */
    private void installApk() {
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        if (apkFilePath.endsWith(".apk")) {
            // From Android N on, the file is shared as a FileProvider content URI with a read
            // grant; older versions pass a plain file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(this, "com.velnerel.wochu.fileprovider", new File(apkFilePath));
                Intent installIntents = new Intent(Intent.ACTION_VIEW);
                installIntents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntents.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(installIntents);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        // Marks the next launch as a first run and stores curVersionName in the "share"
        // preferences; commit writes them synchronously.
        SharedPreferences.Editor spEt = getSharedPreferences("share", Context.MODE_PRIVATE).edit();
        spEt.putBoolean("isFirstRun", true);
        spEt.putString("versionName", curVersionName);
        spEt.commit();
    }

    /**
     * Builds the same installer intent as installApk for the notification tap, or returns null
     * when the apk file does not exist.
     */
    public Intent getFileIntent() {
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return null;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(FileProvider.getUriForFile(this, "com.velnerel.wochu.fileprovider", apkfile), "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        return i;
    }

    /**
     * Builds the progress notification from the notification_item layout, starting at "正在下载" with
     * 0% and an empty bar.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();

        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "开始下载";

        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        updateIntent = new Intent(this, MainAct.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Until the download ends, tapping the notification brings MainAct to the front.
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

        notification.contentIntent = pendingIntent;
        notificationManager.notify(notification_id, notification);
    }

}
