/*
 * Serves three views: the get-code button, the confirm-pay button and the agreement link. For both
 * buttons it reads the form, fills the fields every request shares, checks the inputs in a fixed
 * order and stops at the first failure, which goes to payCallback.onError and usually moves focus
 * to the offending field. When all checks pass, the card data is packed into a '#'-separated
 * string, encrypted with PasswordEncrypter and sent as "bankencry". The request goes through
 * quickNetPayValidCode for the SMS code or quickNetPay for payment. bankFlag chooses the card
 * data: "visa" sends number, expiry and CUN with cardType 2, and "debit" sends the number alone
 * with cardType 1.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.view.View;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.LogUtils;
import com.jalvetra.pay.utils.PasswordEncrypter;

/**
 * 认证支付点击事件监听器<p>
 *
 */
final class MiscShortcutPayClickListener implements View.OnClickListener{
      
      /** 外部Activity引用 */
      final MiscShortcutPayActivity activity;
      
      /**
      * 构造方法
      * @param activity 外部Activity引用
      */
      MiscShortcutPayClickListener(MiscShortcutPayActivity activity) {
          this.activity = activity;
      }
      
      /**
       * 点击事件响应方法
       */
      @Override
      public final void onClick(View view) {        
           //获取输入框的值
           String merchantMobileNo = activity.mobileInput.getText().toString().trim();//手机号            
           // Spaces added by MiscCardNumberTextWatcher stay in cardNo until just before it is packed
           // for encryption.
           String cardNo = activity.bankCardInput.getText().toString().trim();//卡号           
           String cun = activity.cvv2Input.getText().toString().trim();            
           // The holder name comes from the logged-in user, not from a field, so its empty-name
           // error moves focus nowhere.
           String cardHolder = activity.userInfo.getUsername().trim();           
           String idNumber = activity.idCardNoInput.getText().toString().trim();           
           String year = activity.yearInput.getText().toString().trim();
           String month = activity.monthInput.getText().toString().trim();
           // transId ties this payment to the order PayApplication is handling.
           String transId = PayApplication.instance.getTransId();
          //组装请求参数，准备发送快捷支付请求
           PayRequest request = new PayRequest();
           // These shared fields are put before the view is identified, so both buttons send the
           // same base request.
           request.put("phoneNo", merchantMobileNo);
           request.put("idCardName", cardHolder);
           request.put("idCardNo", idNumber);
           request.put("transId", transId);
           request.put("bankCode", activity.bankCode);
           request.put("amount", activity.amount);
           PasswordEncrypter encry = new PasswordEncrypter();
           
           if (view == activity.getCodeButton) {               
                // Only the get-code path checks the amount format; the confirm path relies on that
                // earlier check.
                if (!LogUtils.isValidAmount(activity.formattedAmount)) {
                    activity.payCallback.onError("金额格式不正确，小数点后只能保持两位");
                } else if (MiscShortcutPayActivity.isEmpty(cardNo)) {
                     activity.payCallback.onError("银行卡号不能为空");
                     activity.bankCardInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(cardHolder)) {
                     activity.payCallback.onError("持卡人姓名不能为空");
                } else if (MiscShortcutPayActivity.isEmpty(idNumber) || !LogUtils.isValidIdCardNumber(idNumber)) {
                     activity.payCallback.onError("请输入正确的身份证号码");
                     activity.idCardNoInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(merchantMobileNo) || !LogUtils.isMobileNumber(merchantMobileNo)) {                    
                    activity.payCallback.onError("请输入正确的手机号码");
                    activity.mobileInput.requestFocus();                   
                } else if (LogUtils.isNotEmpty(activity.bankFlag) && activity.bankFlag.equals("visa")) {
                    if (MiscShortcutPayActivity.isEmpty(year)) {
                         activity.payCallback.onError("请选择银行卡有效年份");
                         activity.yearInput.requestFocus();
                    } else if (MiscShortcutPayActivity.isEmpty(month)) {
                         activity.payCallback.onError("请选择银行卡有效月份");
                         activity.monthInput.requestFocus();
                    } else if (MiscShortcutPayActivity.isEmpty(cun)) {
                         activity.payCallback.onError("请输入银行卡的CUN码");
                         activity.cvv2Input.requestFocus();
                    } else {
                         // The button is disabled and the countdown started before the request
                         // goes out, so repeated taps can't send more code requests while it runs.
                         activity.getCodeButton.setEnabled(false);
                         activity.countdownTimer.start(activity.handler, activity.getCodeButton, activity.countdownMillis);
                         cardNo = cardNo.replaceAll(" ", "");
                         // Packs number, month, year and CUN, e.g. "6222000011112222", "12", "25",
                         // "123" become "6222000011112222#1225#123#" with the month first.
                         StringBuilder sb = new StringBuilder(cardNo);
                         sb.append("#");
                         sb.append(month).append(year).append("#");
                         sb.append(cun).append("#");
                         String bankencry = encry.encrypt(sb.toString());
                         request.put("bankencry", bankencry);                 
                         // flag "0" is set only on code requests; the confirm path never puts it.
                         request.put("flag", "0");
                         request.put("cardType", "2");
                         activity.payService.quickNetPayValidCode(request);
                    }
                } else if (LogUtils.isNotEmpty(activity.bankFlag) && activity.bankFlag.equals("debit")) {
                    // A debit card needs no expiry or CUN, so it goes straight from the shared
                    // checks to the request.
                    cardNo = cardNo.replaceAll(" ", "");
                    activity.getCodeButton.setEnabled(false);
                    activity.countdownTimer.start(activity.handler, activity.getCodeButton, activity.countdownMillis);
                    // A debit card packs only the number, e.g. "6222000011112222#".
                    StringBuilder sb = new StringBuilder(cardNo);
                    sb.append("#");                 
                    String bankencry = encry.encrypt(sb.toString());               
                    request.put("bankencry", bankencry);
                    request.put("flag", "0");
                    request.put("cardType", "1");
                    activity.payService.quickNetPayValidCode(request);
              }
           } else if (view == activity.confirmPayButton) {
                // The SMS code is not trimmed, unlike the other inputs.
                String msm = activity.phoneCodeInput.getText().toString();             
                String payPass = activity.passwordInput.getText().toString().trim();//支付密码
                LogUtils.printLog("valicode>>>");
                // The confirm path checks in this order: card, holder, ID, phone, SMS code, pay
                // password, agreement box, then the visa-only expiry and CUN.
                if (MiscShortcutPayActivity.isEmpty(cardNo)) {
                     activity.payCallback.onError("银行卡号不能为空");
                     activity.bankCardInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(cardHolder)) {
                     activity.payCallback.onError("持卡人姓名不能为空");
                } else if (MiscShortcutPayActivity.isEmpty(idNumber) || !LogUtils.isValidIdCardNumber(idNumber)) {
                     activity.payCallback.onError("请输入正确的身份证号码");
                     activity.idCardNoInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(merchantMobileNo) || !LogUtils.isMobileNumber(merchantMobileNo)) {                    
                    activity.payCallback.onError("请输入正确的手机号码");
                    activity.mobileInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(msm)) {
                     activity.payCallback.onError("请输入短信校验码");
                     activity.phoneCodeInput.requestFocus();
                } else if (MiscShortcutPayActivity.isEmpty(payPass)) {
                     activity.payCallback.onError("请输入示例钱包支付密码");
                     activity.passwordInput.requestFocus();
                } else if (!activity.agreeCheckBox.isChecked()) {
                     activity.payCallback.onError("需要同意示例钱包和银行相关支付协议");
                } else if (LogUtils.isNotEmpty(activity.bankFlag) && activity.bankFlag.equals("visa")) {
                    if (MiscShortcutPayActivity.isEmpty(year)) {
                         activity.payCallback.onError("请选择银行卡有效年份");
                         activity.yearInput.requestFocus();
                    } else if (MiscShortcutPayActivity.isEmpty(month)) {
                         activity.payCallback.onError("请选择银行卡有效月份");
                         activity.monthInput.requestFocus();
                    } else if (MiscShortcutPayActivity.isEmpty(cun)) {
                         activity.payCallback.onError("请输入银行卡的CUN码");
                         activity.cvv2Input.requestFocus();
                    } else {
                         cardNo = cardNo.replaceAll(" ", "");
                         StringBuilder sb = new StringBuilder(cardNo);
                         sb.append("#");
                         sb.append(month).append(year).append("#");
                         sb.append(cun).append("#");
                         String bankencry = encry.encrypt(sb.toString());
                         request.put("bankencry", bankencry);                 
                         request.put("cardType", "2");
                         request.put("validCode", msm);
                         // The waiting indicator appears only once every check has passed and just
                         // before the pay request; the code request shows none.
                         LogUtils.showWaiting(activity);
                         // The pay password is packed the same way as the card data, e.g. "pay123"
                         // is encrypted as "pay123#".
                         String paySecretKey = encry.encrypt(payPass+"#");
                         request.put("payPassword", paySecretKey);
                         activity.payService.quickNetPay(request);
                    }
                } else if (LogUtils.isNotEmpty(activity.bankFlag) && activity.bankFlag.equals("debit")) {
                    // Same debit packing as the code request, now with the SMS code and the
                    // encrypted pay password added.
                    cardNo = cardNo.replaceAll(" ", "");
                    StringBuilder sb = new StringBuilder(cardNo);
                    sb.append("#");
                    String bankencry = encry.encrypt(sb.toString());   
                    request.put("bankencry", bankencry);
                    request.put("validCode", msm);
                    request.put("cardType", "1");
                    LogUtils.showWaiting(activity);
                    String paySecretKey = encry.encrypt(payPass+"#");
                    request.put("payPassword", paySecretKey);
                    activity.payService.quickNetPay(request);
              }
           } else if (view == activity.protocolView) {
                // The agreement link opens ProtocolActivity; the request built above is not sent
                // for this view.
                Intent intent = new Intent();
                intent.setClass(activity, ProtocolActivity.class);
                activity.startActivity(intent);
           }
      }
}
