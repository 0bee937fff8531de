/*
 * Handles pay service results for the mobile bank screen by their integer code. Code 1003 closes a
 * result dialog if one is showing and passes the data's text to
 * PayApplication.instance.finishWithResult. Code 100000 parses a pipe-separated reply and, when
 * the status is 0000, passes its last field to com.a.a.a. Code 102006 starts the bank web payment.
 * Every other code is ignored. Failure reasons and parse errors go through onError.
 */
package com.jalvetra.pay.ui;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 手机网银回调事件处理器<p>
 * 
 */
final class MobileBankPayCallback implements PayCallback {

    /** 外部Activity引用 */
    final MobileBankPayActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            外部Activity引用
     */
    MobileBankPayCallback(MobileBankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, Object data) {
        switch (result) {
        case 1003:
            if (activity.resultDialog != null && activity.resultDialog.isShowing()) {
                activity.resultDialog.dismiss();
                // clearDialogBuilder runs only after a showing dialog has been dismissed; a dialog
                // that exists but is hidden is left as it is.
                MobileBankPayActivity.clearDialogBuilder(activity);
            }
            PayApplication.instance.finishWithResult(data.toString());
            break;
        case 100000:// 获取流水号成功
            try {
                String res = data.toString();
                if (LogUtils.isNotEmpty(res)) {
                    // The split pattern is a regex, so the pipe is escaped. Field 3 holds the
                    // status and the last field holds the value passed on: a|b|c|0000|ok|T1 gives
                    // status 0000 and T1, and on any other status field 4 is the reason shown.
                    String[] fields = res.split("\\|");
                    if ("0000".equals(fields[3])) {
                        LogUtils.dismissWaiting();
                        String tn = fields[fields.length - 1];
                        LogUtils.printLog("yL tn>>>>>>>>>>>>>" + tn);
                        LogUtils.printLog(tn
                                + "start ylInterface>>>>>>>>>>>"
                                + activity.getPackageName());
                        int iRet = com.a.a.a(activity, tn, AppConfig.mode);
                        LogUtils.printLog(tn + ">>>>>>>>启动银联支付apk..."
                                + iRet);
                        // Only return values 0 and -1 lead to further steps, which are logging
                        // and, for -1, the one-argument com.a.a.a call; other values are logged
                        // above and nothing more happens.
                        if (iRet == 0) {
                            LogUtils.printLog(">>>>>>>成功启动");
                        } else if (iRet == -1) {
                            LogUtils.printLog(">>>>>>>安装控件");
                            boolean isSuc = com.a.a.a(activity);
                            if (isSuc) {
                                LogUtils.printLog("启动控件>>>>>>>>>>>" + isSuc);
                            }
                        }
                    } else {
                        String reason = fields[4];
                        onError(reason);
                    }
                }
            } catch (Exception e) {
                // Any exception lands here, for example a reply with fewer than four fields, or
                // fewer than five when the status is not 0000. It is reported as a server data
                // error.
                e.printStackTrace();
                onError("服务器数据异常");
            }
            break;
        case 102006:
            MobileBankPayActivity.startBankWebPay(activity);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onError(String errorMsg) {
        LogUtils.showErrorMessage(null, errorMsg, activity);
    }

}
