/*
 * Handles the pay button on the mobile bank screen. When the payment password input is shown, the
 * entered password is encrypted into activity.payPass, and shortcutAmount is copied into amount.
 * For bank code upop, a signed order string is built, parsed into a PayRequest and sent with
 * quickPayRequest. For any other code, a stored password goes to checkPassword, and with no
 * password the bank web payment starts at once.
 */
package com.jalvetra.pay.ui;

import android.view.View;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.LogUtils;
import com.jalvetra.pay.utils.PasswordEncrypter;
import com.jalvetra.pay.utils.AppSecurityUtils;

import java.util.Map;

/**
 * 手机网银点击事件监听器<p>
 *
 */
final class MobileBankPayClickListener implements View.OnClickListener {

    /** 外部Activity引用 */
    final MobileBankPayActivity activity;
    /**
     * 构造方法
     * 
     * @param activity
     *            外部Activity引用
     */
    MobileBankPayClickListener(MobileBankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogUtils.printLog("bankCode>>>>" + activity.bankCode);
        //支付按钮
        if (view == activity.bankButton) {
            // The password is read only when its input exists and is shown. A shown but empty
            // field stops the click with an error. A hidden field leaves payPass holding whatever
            // it already held.
            if (activity.payPassInput != null && activity.payPassInput.isShown()) {
                String payPass = activity.payPassInput.getText().toString();
                if (!LogUtils.isNotEmpty(payPass)) {
                    activity.payCallback.onError("请输入支付密码");
                    return;
                } else {
                    PasswordEncrypter encry = new PasswordEncrypter();
                    // payPass now holds the encrypted text, and whether it is empty later decides
                    // both the upop request form and whether checkPassword runs.
                    activity.payPass = encry.encrypt(payPass);
                }
            }
            //交易金额
            activity.amount = activity.shortcutAmount;
            // "upop" goes through the signed request below. Any other bank code goes to the
            // password check or to startBankWebPay.
            if (LogUtils.isNotEmpty(activity.bankCode) && "upop".equals(activity.bankCode)) {//走银联出
            	//显示等待提示
            	LogUtils.showWaiting(activity);
            	//拼接签名原串 + signature
            	StringBuffer queryString = new StringBuffer();
                // The fields are appended in a fixed order and the mac is a hash of this exact
                // text, so reordering, renaming or adding a field changes the signature.
                queryString.append("merchantId").append("=").append(activity.merchantId).append("&");
                queryString.append("merchantUrl").append("=").append(activity.merchantUrl).append("&");
                queryString.append("responseMode").append("=1").append("&");
                queryString.append("orderId").append("=").append(activity.orderNo).append("&");
                queryString.append("currencyType").append("=").append("CNY").append("&");
                queryString.append("amount").append("=").append(activity.amount).append("&");
                queryString.append("assuredPay").append("=").append("false").append("&");
                queryString.append("time").append("=").append(activity.time).append("&");
                // remark is sent with an empty value, and its trailing & lets the merchantKey pair
                // follow directly when the hash source is completed.
                queryString.append("remark").append("=").append("&");
                // This snapshot is taken before merchantKey is appended, so the text reused later
                // leaves the key pair out while the mac still covers it.
                String signedFields = queryString.toString();
                queryString.append("merchantKey").append("=").append("YOUR_MERCHANT_KEY");
                String signatureSource = queryString.toString();//签名原串
                String signature = AppSecurityUtils.md5Hex(signatureSource);
                //组装快捷支付请求数据
                PayRequest request = new PayRequest();
                //有支付密码
                if (LogUtils.isNotEmpty(activity.payPass)) {
                    LogUtils.printLog("balance>>>>>");
                    StringBuffer param = new StringBuffer();
                    // The balance request begins with the signed fields, without merchantKey.
                    // currencyType and assuredPay therefore appear twice, and parseQueryString
                    // decides which value is kept.
                    param.append(signedFields);
                    param.append("currencyType").append("=").append("CNY").append("&");
                    param.append("assuredPay").append("=").append("false").append("&");
                    param.append("appEcanbaoFlag").append("=").append("appEcanbaoFlag").append("&");
                    param.append("appPaycenterFlag").append("=").append("appPaycenterFlag").append("&");
                    param.append("bankCode").append("=").append(activity.bankCode).append("&");
                    param.append("payPass").append("=").append(activity.payPass).append("&");
                    param.append("transId").append("=").append(PayApplication.instance.getTransId()).append("&");
                    // mac comes last and has no trailing &, so it ends the query text.
                    param.append("mac=").append(signature);
                    String queryParams = param.toString();
                    // Both duplicated pairs carry the same values (CNY and false), so whichever
                    // copy parseQueryString keeps, the request gets the same entries.
                    Map<String, String> orderParams = LogUtils.parseQueryString(queryParams);
                    for (String key : orderParams.keySet()) {
                        request.put(key, orderParams.get(key));
                        // 密码和密钥不写入日志
                        String logValue = "payPass".equals(key) || "merchantKey".equals(key) ? "***" : orderParams.get(key);
                        LogUtils.printLog(key + ">>>>>" + logValue);
                    }
                } else {
                    LogUtils.printLog("unbalance>>>>>");
                    StringBuffer param = new StringBuffer();
                    // This text starts with the app id as returned by PayApplication, followed by
                    // &, and parseQueryString later splits whatever pairs that prefix contains
                    // along with the rest.
                    param.append(PayApplication.instance.getAppId()).append("&");
                    param.append("currencyType").append("=").append("CNY").append("&");
                    param.append("assuredPay").append("=").append("false").append("&");
                    param.append("payPass").append("=").append(activity.payPass).append("&");
                    param.append("appEcanbaoFlag").append("=").append("appEcanbaoFlag").append("&");
                    param.append("bankCode").append("=").append(activity.bankCode);
                    String queryParams = param.toString();                 
                    Map<String, String> orderParams = LogUtils.parseQueryString(queryParams);
                    for (String key : orderParams.keySet()) {
                        request.put(key, orderParams.get(key));
                        // 密码和密钥不写入日志
                        String logValue = "payPass".equals(key) || "merchantKey".equals(key) ? "***" : orderParams.get(key);
                        LogUtils.printLog(key + ">>kk>>>" + logValue);
                    }
                    // Unlike the balance branch, transId is put after the parsed pairs instead of
                    // going through the query text.
                    request.put("transId", PayApplication.instance.getTransId());
                }
                // Both upop branches end here, and payPass travels both inside the request and as
                // a separate argument.
                activity.payService.quickPayRequest(request, activity.payPass);
            } else {
                // For other bank codes, a set password is verified first. Without one, startBankWebPay
                // runs at once. Result 102006 in MobileBankPayCallback also calls startBankWebPay.
                if (LogUtils.isNotEmpty(activity.payPass)) {
                    PayRequest request = new PayRequest();
                    request.put("pwd", activity.payPass);
                    LogUtils.showWaiting(activity);
                    activity.payService.checkPassword(request);
                } else {
                    MobileBankPayActivity.startBankWebPay(activity);
                }
            }
        }
    }
}
