/*
 * Runs update-screen actions on the handler's thread by message code: 100101 finishes
 * UpdateActivity, 201000 opens the download dialog for downloadUrl, and 1, the failure code
 * ApkDownloadThread posts, shows a failure toast.
 */
package com.jalvetra.pay.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class UpdateHandler extends Handler {
    final UpdateActivity activity;

    UpdateHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100101:
            this.activity.finish();
            break;
        case 201000:
            Log.i("UpdateActivity", "下载apk,更新");
            this.activity.showDownloadDialog(this.activity.downloadUrl);
            break;
        case 1:
            Toast.makeText(this.activity, "更新失败", Toast.LENGTH_SHORT).show();
            // The dialog may be null or already closed when the failure arrives, so it is
            // dismissed only if it exists and is still showing.
            if ((this.activity.progressDialog != null)
                    && (this.activity.progressDialog.isShowing()))
                this.activity.progressDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
