/*
 * Tells bound clients whether the app should refresh after staying in the background. Each start
 * command, and each "startCount" event, arms a 10-second timer that sets needRefresh if no
 * "runOnFront" event has marked the app as in front by then. Clients read the flag through
 * MyBinder.startRefresh, and EventBus registration spans onCreate to onDestroy.
 */
package com.velnerel.wochu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RefreshService extends Service {
    boolean isBack = true;
    boolean needRefresh = false;

    public RefreshService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCount(0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public class MyBinder extends Binder {

        public boolean startRefresh() {
            return needRefresh;

        }
    }

    @Subscriber(tag = "startCount")
    private void startCount(int i) {
        // Daemon timer, so a pending task does not keep the process alive; e.g. a start at t=0
        // sets needRefresh at t=10 s unless runOnFront arrived first.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isBack) {
                    needRefresh = true;
                }
            }
        };
        timer.schedule(timerTask, 10000);

    }

    @Subscriber(tag = "runOnFront")
    public void setFront(int i) {
        // Nothing in this class sets isBack back to true, so after runOnFront no later timer sets
        // needRefresh.
        isBack = false;
    }

    private void postTime() {

    }
}
