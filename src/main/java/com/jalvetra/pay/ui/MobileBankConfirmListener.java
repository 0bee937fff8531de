/*
 * When the dialog button it is set on is pressed, builds a query with the order's merchantId,
 * orderId and a signature, shows the waiting indicator, and hands the query to the activity's
 * payService.queryTransStatus. The which argument is ignored, so any button using this listener
 * starts the same query.
 */
package com.jalvetra.pay.ui;

import android.content.DialogInterface;

import com.jalvetra.pay.utils.LogUtils;
import com.jalvetra.pay.utils.AppSecurityUtils;

/**
 * 手机网银支付交易对话框ok事件监听器，用于控制查询交易结果<p>
 * 
 */
final class MobileBankConfirmListener implements DialogInterface.OnClickListener{
    
    /** 外部Activity引用 */
    final MobileBankPayActivity activity;

    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MobileBankConfirmListener(MobileBankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            //准备拼装查询交易状态url

            StringBuilder queryString = new StringBuilder();
            queryString.append("merchantId").append("=").append(activity.merchantId).append("&");         
            queryString.append("orderId").append("=").append(activity.orderNo);
            String signedFields = queryString.toString();
            // The hashed text is the merchantId and orderId pairs followed by a merchantKey pair.
            // Only the resulting mac and the flag pair are appended to the query that is sent, so
            // merchantKey itself is not in it.
            String signatureSource = signedFields + "&"  + "merchantKey" + "=" + "YOUR_MERCHANT_KEY";
            String signature = AppSecurityUtils.md5Hex(signatureSource);
            queryString.append("&").append("mac").append("=").append(signature);
            queryString.append("&").append("appPaycenterFlag").append("=").append("appPaycenterFlag");
            String query = queryString.toString();
            LogUtils.showWaiting(activity);
            activity.payService.queryTransStatus(query);
            
    }

}
