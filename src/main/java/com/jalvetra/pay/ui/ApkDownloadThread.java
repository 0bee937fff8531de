/*
 * Runs an APK update off the UI thread: it asks UpdateActivity to download from the stored url
 * while reporting to its progressDialog, then installs the file and dismisses the dialog.
 */
package com.jalvetra.pay.ui;

import android.os.Message;

import java.io.File;

final class ApkDownloadThread extends Thread {
	
	final UpdateActivity activity;
	
	private final String url;
	
	ApkDownloadThread(UpdateActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		try {
			File file = this.activity
					.downloadApk(this.url, this.activity.progressDialog);
			sleep(2000L);
			this.activity.installApk(file);
			this.activity.progressDialog.dismiss();
		} catch (Exception e) {
			// Any failure, in download or install, skips the dismiss above and posts what=1, the
			// failure code UpdateHandler handles.
			Message msg = new Message();
			msg.what = 1;
			this.activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
