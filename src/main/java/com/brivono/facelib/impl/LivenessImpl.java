/*
 * Singleton entry point for a face liveness check. getInstance stores the caller's Context and
 * creates the one instance, and initLiveness records the mode and passes the timeout to
 * LivenessDialog. The start methods post a task that builds and shows a centered LivenessDialog.
 * startLivenessAsync returns at once and hands the result to the caller's callback, while
 * detectLiveness blocks until the dialog's callback fires.
 */
package com.brivono.facelib.impl;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.brivono.facelib.ui.LivenessDialog;
import com.brivono.facelib.util.DebugConfig;
import com.brivono.facelib.util.FaceUtil;

public final class LivenessImpl implements FacelibInterface {
    //当前页面的上下文
    public static Context appContext;
    public static int livenessMode;
    //实例
    private static LivenessImpl instance;
    //上次活体检测开始的系统时间
    private long lastStartTime = 0l;

    private String logTag = "FaceLib";

    private LivenessImpl(Context context) {

    }

    //第一步 调用
    public static LivenessImpl getInstance(Context context) {
        // appContext is overwritten on every call, even when the instance already exists, so it
        // holds the context of the latest caller.
        LivenessImpl.appContext = context;
        if (instance == null) {
            instance = new LivenessImpl(context);
        }
        return instance;
    }

    @Override
    public void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

    // lib 初始化接口  第二步 调用初始化
    // 初始化一些配置
    @Override
    public void initLiveness(int mode, int timeOut){
        //初始化一些配置
        FaceUtil.log(Log.INFO, logTag, "initLiveness start");

        // 初始化 livenessMode
        livenessMode = mode;
        LivenessDialog.setDuration(timeOut);

        FaceUtil.log(Log.INFO, logTag, "initLiveness end");
    }



    @Override
    public void startLivenessAsync(final Context context, final String wavData, final FaceCallback<faceInfo[]> callback) {
        //提交一个异步任务执行开始活体检测的事情
        FaceUtil.log(Log.INFO, logTag, "startLivenessAsync start");

        long currentTime = System.currentTimeMillis();
        // A start within 1000 ms of the last accepted one is dropped with no dialog and no
        // callback. For example, a last start at 5000 and a call at 5800 give 800, which is at
        // most 1000, so the method returns. A gap of exactly 1000 is also dropped.
        if (currentTime - lastStartTime <= 1000){
            return;
        }

        // 开始活体检测
        lastStartTime = currentTime;
        FaceUtil.executor.post(context, new Runnable() {

            @Override
            public void run() {
                LivenessDialog dialog = new LivenessDialog(context, wavData, callback);
                dialog.setGravity(Gravity.CENTER);
                VdsAgent.showDialog(dialog);
            }
        });
        FaceUtil.log(Log.INFO, logTag, "startLivenessAsync end");
    }

    public faceInfo[] detectLiveness(final Context context, final String wavData) {
        final Object lock = new Object();
        // One-element arrays let the anonymous classes hand their result and completion flag back
        // to the waiting thread, since captured locals must be final.
        final faceInfo[][] result = new faceInfo[1][];
        final boolean[] done = new boolean[1];

        //提交任务显示对话框，当前线程随后阻塞等待结果
        FaceUtil.executor.post(new Runnable() {
            @Override
            public void run() {
                LivenessDialog dialog = new LivenessDialog(context, wavData, new FaceCallback<faceInfo[]>() {
                    @Override
                    public void onResult(int retCode, faceInfo[] ret) {
                        handleResult(retCode, ret);
                    }

                    public void handleResult(int retCode, faceInfo[] ret) {
                        // This write comes before the monitor is released, so the waiter sees it
                        // once it reacquires the lock.
                        result[0] = ret;
                        synchronized (lock) {
                            done[0] = true;
                            //通知另一线程
                            lock.notify();
                        }
                    }
                });
                //中间
                dialog.setGravity(Gravity.CENTER);
                //显示窗口等
                VdsAgent.showDialog(dialog);
            }
        });
        //这边是同步的
        synchronized (lock) {
            //等待至onResult里包执行完，再让
            //普通线程继续往下走，返回result[0]
            try {
                //阻塞函数
                while (!done[0]) {
                    // The loop checks done first, so a callback that finished before the wait
                    // began does not leave the caller blocked. It also re-waits after a spurious
                    // wakeup.
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // After an interrupt the method stops waiting and returns whatever result holds,
                // which is null if the callback has not yet run.
                e.printStackTrace();
            }
        }

        return result[0];
    }

    public void setTimeout(int cameraTimeout) {
        // The camera timeout is set separately from the duration passed in initLiveness.
        LivenessDialog.setTimeout(cameraTimeout);
    }
}
