/*
 * Checks the server for a newer app version and offers it in a dialog. It then either hands the
 * download to UpdateService or downloads the apk itself on a worker thread and launches the system
 * installer. checkAppUpdate must run first: it stores the Activity and the current version name
 * that later steps read, and its response fills androidInfo and apkUrl, which the file names and
 * the download depend on. The worker thread reports through mHandler with the DOWN_* codes and
 * shares progress and the size strings as fields. The dialog buttons stop it through
 * interceptFlag.
 */
package com.velnerel.wochu.utils.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.update.AndroidInfo;
import com.velnerel.wochu.beans.update.UpdateDataRootInfo;
import com.velnerel.wochu.ccb.utils.DeviceUtils;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.service.UpdateService;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.view.dialognew.WCLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import okhttp3.Request;

public class UpdateManager {

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_INSTALL = 3;

    /**
     * Select the message text in showLatestOrFailDialog.
     */
    private static final int DIALOG_TYPE_LATEST = 0;
    private static final int DIALOG_TYPE_FAIL = 1;
    private static final int DIALOG_TYPE_SERVER_ERROR = 2;

    /**
     * apkUrl is filled from the server response before any download. The path fields are set by
     * the download thread and read by installApk.
     */
    private String apkUrl = "";
    private String savePath = "";
    private String apkFilePath = "";
    private String tmpFilePath = "";
    private String curVersionName = "";
    private int curVersionCode;

    private ProgressBar mProgress;
    private TextView mProgressText;
    private DialogMy downloadDialog;
    private DialogMy latestOrFailDialog;
    private static Dialog mProgressDialog;
    private WCLoadingDialog dialog;
    /* 记录进度条数量 */
    private int progress;
    private Activity mContext;
    private Thread downLoadThread;
    /**
     * Sizes such as "5.00MB", written by the download thread and shown as tmp/total when
     * DOWN_UPDATE is handled.
     */
    private String apkFileSize;
    private String tmpFileSize;
    private AndroidInfo androidInfo;
    private UpdateManager updateManager;

    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that constructed the manager. DOWN_UPDATE copies the
        // shared progress and size fields into the dialog, so mProgress and mProgressText must
        // already be set by a download dialog. DOWN_OVER closes the dialog and starts
        // installation. DOWN_NOSDCARD closes it and shows a toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    mProgressText.setText(tmpFileSize + "/" + apkFileSize);
                    break;
                case DOWN_OVER:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    installApk();
                    break;
                case DOWN_NOSDCARD:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.update_manager_no_sd), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * Stores the Activity and reads the installed version name before the request, because
     * onResponse compares against curVersionName. With isShowMsg false the check is silent unless
     * a newer version is found. With true, "already latest" or "no update info" dialogs are shown.
     */
    @SuppressLint("HandlerLeak")
    public void checkAppUpdate(final Activity mContext, boolean isShowMsg) {
        this.mContext = mContext;
        getCurrentVersion();
        OkHttpClientManager.getAsyn(new ApiClients().getVersion(), new OkHttpClientManager.ResultCallback<BaseBean<UpdateDataRootInfo>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog spans the request: onBefore shows it and onAfter hides it.
                showLoadingDialog("……");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<UpdateDataRootInfo> response) {
                // A null body ends the callback without any dialog, even when isShowMsg is true.
                if (response == null) {
                    return;
                }
                UpdateDataRootInfo androidResponse = response.getData();
                if (androidResponse != null && androidResponse.getAndroid() != null) {
                    androidInfo = androidResponse.getAndroid();
                    // A newer version is taken to exist only when compareVersion returns a
                    // positive value for the server version against the installed one. apkUrl is
                    // saved here because the download thread reads it.
                    if (androidInfo != null && DeviceUtils.compareVersion(androidInfo.getVersion(), curVersionName) > 0) {
                        apkUrl = androidInfo.getUrl();
                        showNoticeDialog(androidInfo.getDescription(), androidInfo.getMinVersion(), androidInfo.getVersion(), curVersionName);
                    } else if (isShowMsg) {
                        showLatestOrFailDialog(DIALOG_TYPE_LATEST);
                    }
                } else if (isShowMsg) {
                    showLatestOrFailDialog(DIALOG_TYPE_FAIL);
                }
            }
        });
    }


    public void showLoadingDialog(String msg) {
        // Builds the dialog once and shows it. The second check shows an existing dialog again if
        // it was hidden.
        if (dialog == null) {
            dialog = new WCLoadingDialog(mContext, R.style.WochuLoadingDialog);
            dialog.show();
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 隐藏进度条对话框
     */
    public void hideLoadingDialog() {
        // The reference is dropped after dismissing, so the next showLoadingDialog builds a fresh
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }


    private void showLatestOrFailDialog(int dialogType) {
        // Only one of these dialogs is kept; an earlier one is dismissed first so they do not
        // stack.
        if (latestOrFailDialog != null) {
            //关闭之前dialog
            latestOrFailDialog.dismiss();
            //设置为空
            latestOrFailDialog = null;
        }
        // A type outside the three constants leaves the message empty.
        String msgStr = "";
        //设置提示内容
        if (dialogType == DIALOG_TYPE_LATEST) {
            msgStr = mContext.getResources().getString(R.string.update_manager_newest_app);
        } else if (dialogType == DIALOG_TYPE_FAIL) {
            msgStr = mContext.getResources().getString(R.string.update_manager_no_get_update_info);
        } else if (dialogType == DIALOG_TYPE_SERVER_ERROR) {
            msgStr = mContext.getResources().getString(R.string.update_manager_server_error);
        }
        String title = mContext.getResources().getString(R.string.update_manager_system_notice);
        String btnMsg = mContext.getResources().getString(R.string.ok);
        latestOrFailDialog = DialogMy.getInstance(mContext);
        // The listener takes no action on either button.
        latestOrFailDialog.withTitle(title).withDetail(msgStr).withBtnSure(btnMsg).withBtnCanelView().withListener(new DialogMy.OnDialogListener() {
            @Override
            public void ok() {
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * 获取当前客户端版本信息
     */
    public String getCurrentVersion() {
        // If the package lookup fails, the fields keep their earlier values, so a first call
        // returns "".
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            curVersionName = pi.versionName;
            curVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return curVersionName;
    }


    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(String verDesc, String optionMinVersion, String serverVersionName, String clientVersionName) {
        String title = mContext.getString(R.string.update_manager_version_update);
        String btnCancel = mContext.getString(R.string.update_manager_update_later);
        String btnSure = mContext.getString(R.string.update_manager_update_now);
        // The minimum and client versions are compared as plain Strings. For example, min "2.0.0"
        // against client "1.9.0" orders after it, so the update is forced: no later button, and
        // confirming downloads in-app. Otherwise the user may postpone, and confirming hands the
        // work to UpdateService through handlerApk.
        if (optionMinVersion.equals(clientVersionName) || optionMinVersion.compareTo(clientVersionName) > 0) {//客户端当前版本号低于服务端指定的最小版本号, 强制升级
            DialogMy.getInstance(mContext).withTitle(title).withDetail(verDesc).withBtnSure(btnSure).withBtnCanelView().
                    withListener(new DialogMy.OnDialogListener() {
                        @Override
                        public void ok() {
                            showDownloadDialogWithoutCancel();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();
        } else {
            DialogMy.getInstance(mContext).withTitle(title).withDetail(verDesc).withBtnSure(btnSure).withBtnCancel(btnCancel).withListener(new DialogMy.OnDialogListener() {
                @Override
                public void ok() {
                    handlerApk();
                }

                @Override
                public void cancel() {

                }
            }).show();
        }
    }

    private void handlerApk() {
        // Nothing happens when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoChu/Update/";
            // If an apk for this version already exists, deleteAllChildren runs on the update
            // folder on a background thread. The service is started only when that returns true,
            // so a false result means no download.
            if (FileUtils.checkFileExists(filePath, "wochu_" + androidInfo.getVersion() + ".apk")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = FileUtils.deleteAllChildren(filePath);
                        if (result == true) {
                            toDownload();
                        }
                    }
                }).start();
            } else {
                toDownload();
            }
        }
    }

    private void toDownload() {
        // The service receives the whole AndroidInfo as an extra and does the download itself,
        // outside this class.
        Intent intent = new Intent(mContext.getApplicationContext(), UpdateService.class);
        intent.putExtra("androidInfo", androidInfo);
        mContext.startService(intent);
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialogWithoutCancel() {
        // 构造软件下载对话框
        String title = mContext.getString(R.string.update_manager_download_now);
        final String detail = "";
        // The dialog shows a progress bar and no confirm button. Either listener callback sets
        // interceptFlag, which the download loop checks to stop.
        downloadDialog = DialogMy.getInstance(mContext);
        downloadDialog.withTitle(title).withDetail(detail).withBtnCanelView().withoutBtnSureView().withShowPro().
                withListener(new DialogMy.OnDialogListener() {
                    @Override
                    public void ok() {
                        interceptFlag = true;
                    }

                    @Override
                    public void cancel() {
                        interceptFlag = true;
                    }
                }).show();
        // 给下载对话框增加进度条
        mProgress = downloadDialog.setPro();
        // Both views are captured before downloadApk starts the thread, so DOWN_UPDATE messages
        // find them.
        mProgressText = downloadDialog.setProText();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoChu/Update/";
            // Same existing-file check as handlerApk, but the download runs in this class through
            // downloadApk.
            if (FileUtils.checkFileExists(filePath, "wochu_" + androidInfo.getVersion() + ".apk")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = FileUtils.deleteAllChildren(filePath);
                        if (result == true) {
                            downloadApk();
                        }
                    }
                }).start();
            } else {
                downloadApk();
            }
        }

    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Each call starts a new thread that runs the shared mdownApkRunnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {

        // 构造软件下载对话框
        String title = mContext.getString(R.string.update_manager_download_now);
        final String detail = "";
        // Same layout as the forced dialog, but with a confirm button labelled as cancel; both
        // callbacks set interceptFlag. This method starts no download.
        downloadDialog = DialogMy.getInstance(mContext);
        downloadDialog.withTitle(title).withDetail(detail).withBtnSure(mContext.getString(R.string.cancel)).withBtnCanelView().withShowPro().
                withListener(new DialogMy.OnDialogListener() {
                    @Override
                    public void ok() {
                        interceptFlag = true;
                    }

                    @Override
                    public void cancel() {
                        interceptFlag = true;
                    }
                }).show();
        // 给下载对话框增加进度条
        mProgress = downloadDialog.setPro();
        mProgressText = downloadDialog.setProText();
    }


    /**
     * Set by the download dialogs' buttons. The download loop reads it after each written chunk
     * and leaves the loop, which keeps the partial .tmp file.
     */
    private boolean interceptFlag = false;
    /*
     下载apk的线程
      */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // File names follow the server version, e.g. version 3.2.1 gives wochu_3.2.1.apk
                // and wochu_3.2.1.tmp in the update folder.
                String apkName = "wochu_" + androidInfo.getVersion() + ".apk";
                String tmpApk = "wochu_" + androidInfo.getVersion() + ".tmp";

                //判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();

                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    // Paths are set only when storage is mounted; otherwise apkFilePath keeps its
                    // earlier value.
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoChu/Update/";
                    File file = new File(savePath);
                    if (!file.exists()) {
                        // 在sd卡目录下创建更新文件夹
                        file.mkdirs();
                    }
                    apkFilePath = savePath + apkName;
                    tmpFilePath = savePath + tmpApk;
                }

                //没有挂载SD卡，无法下载文件
                if (apkFilePath == null || apkFilePath == "") {
                    // On a first run without mounted storage the path is still empty, so the
                    // handler shows the no-storage toast.
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }

                // A finished .apk for this version is installed straight away without downloading
                // again.
                File ApkFile = new File(apkFilePath);
                //是否已下载更新文件
                if (ApkFile.exists()) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    //安装文件
                    installApk();
                    return;
                }

                File tmpFile = new File(tmpFilePath);

                // Data goes to the .tmp file and is renamed only at end of stream, so a stopped
                // download never leaves a file that the exists check above would install.
                FileOutputStream fos = new FileOutputStream(tmpFile);
                //  创建链接
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.connect();
                //  取得文件大小
                int length = conn.getContentLength();
                // 从服务器接到请求，读取流
                InputStream is = conn.getInputStream();
                // 定义相对小的单位
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Sizes are shown in MB with two decimals: a Content-Length of 5,242,880 bytes
                // gives "5.00MB".
                apkFileSize = decimalFormat.format((float) length / 1024 / 1024) + "MB";
                int count = 0;
                byte buf[] = new byte[1024];
                //读到流的处理
                do {
                    // Each chunk updates the shared counters and posts DOWN_UPDATE before the
                    // end-of-stream check. With length 5,242,880 and count 2,621,440, progress is
                    // 50 and the text reads 2.50MB/5.00MB.
                    int numRead = is.read(buf);
                    count += numRead;
                    tmpFileSize = decimalFormat.format((float) count / 1024 / 1024) + "MB";
                    // 计算当前进度
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at end of stream. The rename to .apk then sends DOWN_OVER;
                    // if the rename fails, no install message is sent.
                    if (numRead <= 0) {
                        // 下载完后更改文件名
                        if (tmpFile.renameTo(ApkFile)) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        }
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numRead);
                    if (interceptFlag) {
                        // 点击取消就停止下载.
                        break;
                    }
                } while (true);
                // Both streams are closed after the loop ends, whether by end of stream or by
                // cancel.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // Failures are only printed and no handler message is sent.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 安装APK内容
     */
    private void installApk() {
        // When the apk file is missing, nothing is launched and the preferences are kept.
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        if (apkFilePath.endsWith(".apk")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(apkFilePath);
                Uri uri = FileProvider.getUriForFile(mContext, "com.velnerel.wochu.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        }
        // Once the file exists, every entry in the "share" preferences file is removed, even when
        // the path does not end in .apk.
        SharedPreferences sharedPre = mContext.getSharedPreferences("share", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.clear();
        editor.commit();
    }
}
