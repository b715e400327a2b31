/*
 * Android service that asks the shared EventManager to upload recorded events, once at creation if
 * the stored send policy equals 2 and again on every broadcast its receiver gets. Destruction
 * unregisters the receiver before quitting the manager.
 */
package com.lorvirex.analytics.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.lorvirex.EventManager;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.SPHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background service that triggers uploads of recorded events.
 *
 */
public class SDKService extends Service {
	private EventManager eventManager;
	private SPHelper spHelper;
	private MsgReceiver msgReceiver;
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();
	private Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("tester", "service onCreate");
		DebugLog.e("MagicWindowService onCreate");
		mContext = this;
		spHelper = SPHelper.create();
		eventManager = EventManager.create();

		spHelper.getSendPolicy();
		// Only policy value 2 triggers an upload at startup; with other values, uploads here come
		// only from broadcasts.
		if (spHelper.isSendPolicyEqual(2)) {
			eventManager.sendUploadMsg();
		}

		msgReceiver = new MsgReceiver();
		// The filter is registered without any actions.
		IntentFilter intentFilter = new IntentFilter();
		registerReceiver(msgReceiver, intentFilter);
	}

	/**
	 * Broadcast receiver.
	 *
	 */
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored, so any delivered broadcast requests an upload.
			eventManager.sendUploadMsg();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only when started.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.e("tester", "service ondestory");
		// Removing the receiver before quit keeps a late broadcast from calling sendUploadMsg on a
		// manager that has quit.
		unregisterReceiver(msgReceiver);
		eventManager.quit();
		super.onDestroy();
	}
}
