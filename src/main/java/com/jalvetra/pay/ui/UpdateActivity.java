/*
 * Prompts for an app update whose download address and type come from the extras; type "1" makes
 * the update forced, hiding cancel and ignoring the back key. Button clicks go to
 * UpdateClickListener. showDownloadDialog opens a horizontal progress dialog and starts
 * ApkDownloadThread. downloadApk streams the file into the cache directory while advancing that
 * dialog, and installApk hands the file to the system installer and closes the page.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.jalvetra.pay.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends Activity {

	ProgressDialog progressDialog;
	String downloadUrl;
	Button continueButton;
	Button cancelButton;

	private boolean forceUpdate = false;

	public Handler handler = new UpdateHandler(this);

	/**
	 * 下载apk文件
	 * 
	 * @param urlStr
	 * @param progressDialog
	 * @return File
	 * @throws java.io.IOException
	 */
	public final File downloadApk(String urlStr, ProgressDialog progressDialog)
			throws IOException {
		// This is blocking network I/O, which Android does not allow on the main thread.
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);

		// getContentLength gives -1 when the server sends no length, and the progress bar then has
		// no useful maximum.
		progressDialog.setMax(conn.getContentLength());
		InputStream inputStream = conn.getInputStream();
		File cacheDir = getCacheDir();
		// The file name never changes, so each download overwrites the previous temp.apk.
		String apkPath = cacheDir.getAbsolutePath() + "/temp.apk";
		File file = new File(apkPath);

		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(inputStream);

		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		try {
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;

				// Progress is the running byte total, for example 1024 after the first full
				// buffer, measured against the content length set as the maximum.
				progressDialog.setProgress(total);
			}
		} finally {
			// Runs on success or on a read failure, releasing the file, stream and connection
			// before any IOException reaches the caller.
			fos.close();
			bis.close();
			inputStream.close();
			conn.disconnect();
		}
		try {
			// The cache directory is private to the app; mode 644 lets other processes, such as
			// the installer opened by installApk, read the file. A failure here is only printed.
			String command = "chmod 644 " + apkPath;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * 安装apk文件
	 * 
	 * @param file
	 */
	protected final void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes ACTION_VIEW open the system installer for this file.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		this.finish();
	}

	/**
	 * 显示进度框并开始下载更新
	 * 
	 * @param url
	 */
	protected final void showDownloadDialog(String url) {

		progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");

		progressDialog.show();

		new ApkDownloadThread(this, url).start();

	}

	private View.OnClickListener clickListener = new UpdateClickListener(this);

	@Override
	public void onBackPressed() {
		// In forced mode the back key does nothing.
		if (!forceUpdate) {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();
		downloadUrl = extras.getString("url");
		String type = extras.getString("type");

		setContentView(R.layout.version_update);
		continueButton = (Button) findViewById(R.id.cont_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);

		cancelButton.setOnClickListener(clickListener);
		continueButton.setOnClickListener(clickListener);

		if ("1".equals(type)) {
			forceUpdate = true;
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

	}

	// 点击窗口外部时消费事件，不关闭窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			View decorView = getWindow().getDecorView();
			// Example with a width of 600 and a slop of 16: x = -20 lies outside and is consumed,
			// while x = 610 is within 616 and goes to super.onTouchEvent.
			if (x < -slop || y < -slop || x > (decorView.getWidth() + slop)
					|| y > (decorView.getHeight() + slop)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
