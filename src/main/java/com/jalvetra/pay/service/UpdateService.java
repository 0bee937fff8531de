/*
 * Starts an update check on a background thread as soon as the service is created, and opens
 * UpdateActivity through showUpdate.
 */
package com.jalvetra.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jalvetra.pay.model.UpdateChecker;
import com.jalvetra.pay.ui.UpdateActivity;

/**
 * 版本更新服务：创建时在新线程中检查新版本，有新版本时打开更新界面
 */
public class UpdateService extends Service {

	UpdateChecker updateInfo;
	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		updateInfo = new UpdateChecker(this);
		handler = new UpdateHandler(this);
		new Thread(new UpdateCheckRunnable(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can't bind; the service runs only when started.
		return null;
	}

	final void showUpdate(String url, String type) {
		Intent intent = new Intent(this, UpdateActivity.class);
		// Required because a Service is not an Activity context; without a new task Android
		// refuses startActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
