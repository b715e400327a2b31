/*
 * Downloads an APK in a background Service, shows its progress in a custom notification, then
 * launches the system installer. onStartCommand reads the download URL and display name from the
 * start Intent, recreates an empty target file under external storage, and posts the notification.
 * Only then does it start the worker thread, because the thread writes to updateFile and updates
 * contentView and notificationManager, which those earlier steps set. The worker reports success
 * or failure to a Handler created on the calling thread, which updates the notification, opens the
 * installer and clears DemoApplication.isDownloading.
 */
package com.velnerel.wochu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.velnerel.wochu.ui.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新Service
 */
public class UpdateService extends Service {

    /**
     * Static and set from each start Intent, then read by the worker thread.
     */
    private static String apk_url;

    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;

    /**
     * Ten seconds, applied to both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public final static String APK_PATH = "WoChu/Version/";

    public static final String APK_FILE = "wochu.apk";

    /**
     * Static, so the path computed by createVerfile is visible to other classes afterwards.
     */
    public static File updateDir = null;
    public static File updateFile = null;

    private Notification notification;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    /**
     * The same id is used for every notify and for the final cancel.
     */
    private int notification_id = 0;
    private String app_name;
    RemoteViews contentView;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //创建文件
        if (intent != null) {
            // A missing "apk_url" extra leaves null here, which makes new URL(null) throw in the
            // worker and leads to the DOWN_ERROR branch.
            app_name = intent.getStringExtra("apk_name");
            apk_url = intent.getStringExtra("apk_url");
        }else {
            // A null Intent, as on a system restart of the service, returns 0 without downloading.
            return 0;
        }

        try {
            createVerfile();
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be created, the method returns before any notification or thread
            // is started.
            return 0;
        }
        createNotification();
        createThread();
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建Update文件目录
     *
     */
    private void createVerfile() throws IOException {

        // The resulting target is <external storage>/WoChu/Version/wochu.apk.
        updateDir = new File(Environment.getExternalStorageDirectory(), APK_PATH);

        if (!updateDir.exists()) {
            //创建文件路径
            updateDir.mkdirs();
        }

        updateFile = new File(updateDir, APK_FILE);
        // Deleting and then recreating leaves an empty file at the start of each run.
        if (updateFile.exists()) {
            //如果文件已经存在则删除文件
            updateFile.delete();
        }
        //在指定路径下创建文件
        updateFile.createNewFile();
    }

    /**
     * 下载任务处理
     */
    public void createThread() {

        // The no-argument Handler binds to the looper of the thread running onStartCommand, the
        // main thread, so handleMessage runs there rather than on the worker.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case DOWN_ERROR:
                        // On failure, only the notification text changes and the downloading flag
                        // is cleared; the notification stays.
                        notification.setLatestEventInfo(UpdateService.this, app_name,"下载失败", pendingIntent);
                        DemoApplication.isDownloading = false;
                        break;
                    case DOWN_OK:
                        // 打开安装界面安装下载好的文件
                        Uri uri = Uri.fromFile(updateFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The APK MIME type routes the intent to the package installer, and
                        // NEW_TASK is required because it is started from a Service context.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        notificationManager.cancel(notification_id);
                        stopService(updateIntent);
                        DemoApplication.isDownloading = false;
                        break;
                    default:
                        stopService(updateIntent);
                        DemoApplication.isDownloading = false;
                        break;

                }
            }
        };

        // A single Message is filled in by the worker with either DOWN_OK or DOWN_ERROR.
        final Message message = new Message();


        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    //下载文件
                    long downloadSize = downloadUpdateFile(apk_url, updateFile.toString());
                    // Success is reported only for a positive byte count.
                    if (downloadSize > 0) {
                        //下载成功
                        message.what = DOWN_OK;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    //下载失败
                    e.printStackTrace();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 创建通知栏
     */
    public void createNotification() {
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.icon;
        contentView = new RemoteViews(getPackageName(), R.layout.item_notice);
        contentView.setTextViewText(R.id.notice_title, "正在下载");
        contentView.setTextViewText(R.id.notice_percent, "0%");
        contentView.setProgressBar(R.id.notice_progress, 100, 0, false);
        notification.contentView = contentView;

        updateIntent = new Intent(this, Main.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notification_id, notification);
    }

    /**
     * 下载apk
     *
     * @param down_url apk文件下载地址
     * @param file apk下载到的文件
     * @return 已下载的字节数
     */
    public long downloadUpdateFile(String down_url, String file) throws Exception {
        // The notification percentage advances in steps of 5.
        int down_step = 5;//提示step
        int totalSize;//文件总大小
        int downloadCount = 0;//已经下载好的大小
        int updateCount = 0;//已经通知的进度百分比

        InputStream inputStream;
        OutputStream outputStream;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        // 获取下载文件的size
        totalSize = httpURLConnection.getContentLength();
        // Only 404 is rejected explicitly; other error statuses surface as an IOException from
        // getInputStream.
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        inputStream = httpURLConnection.getInputStream();
        // append=false truncates the file and writes from the start.
        outputStream = new FileOutputStream(file, false);//文件存在则覆盖掉

        byte buffer[] = new byte[1024];
        int readsize = 0;

        try {
        while ((readsize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;// 时时获取下载到的大小
            /**
             * 每次增长 5%
             **/
            if (updateCount == 0 || (downloadCount * 100 / totalSize - down_step) >= updateCount) {
                updateCount += down_step;
                // 改变通知栏
                contentView.setTextViewText(R.id.notice_percent, updateCount + "%");
                contentView.setProgressBar(R.id.notice_progress, 100, updateCount, false);
                notificationManager.notify(notification_id, notification);
            }
        }
        } finally {
        // Runs whether or not reading fails, disconnecting and closing both streams.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();
        }
        // This is the number of bytes written, which the caller treats as success when it is above
        // zero.
        return downloadCount;
    }
}
