/*
 * Validates the payment request passed to PayActivity and keeps its fields in a lazily created
 * singleton. checkParams first compares a digest of the app's signing certificate with a value
 * recovered from an embedded RSA-encoded block. It then parses the query string into fields and
 * rejects a missing merchant id, order id or mac, a time shorter than 14 characters, a time
 * refused by LogUtils.isDateAfterToday, or an amount refused by LogUtils.isInvalidAmount. Each
 * rejection sets a para extra of the form code|message as the activity result, resets LoginService
 * and finishes the activity. On success it points the AppConfig server, page and captcha URLs at
 * one of three hosts chosen by the mode parameter. Other code reads the stored fields through the
 * getters, as finishWithResult does for order id and amount.
 */
package com.jalvetra.pay;

import android.app.Activity;
import android.content.Intent;

import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.ui.PayActivity;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.AppSecurityUtils;
import android.util.Base64;
import com.jalvetra.pay.utils.LogUtils;

import java.math.BigInteger;
import java.util.Map;

public class PayParamChecker {
	
	String merchantId;
	
	String merchantUrl;
	
	String responseMode;
	
	String orderId;//商户订单号
	
	String merchantName;//商户名称
	
	String transId;
	
	String amount;//金额
	
	String time;//订单时间
	
	String remark;//客户备注
	
	String mac;//MAC加密字符串
	
	String commodity;//商品名称
	
	private static PayParamChecker instance;
	
	/**
	 * Creates the shared instance on first call under the class lock. Every caller then gets the
	 * same object, so its fields hold the values from the last request that checkParams parsed.
	 */
	public static PayParamChecker getInstance(){
		if(instance == null){
			synchronized (PayParamChecker.class) {
				if(instance == null){
					instance = new PayParamChecker();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns true only when every check passes. On false the activity has already been given a
	 * result and finished, so the caller should not go on using it.
	 */
	public final boolean checkParams(String params,PayActivity act){
		String sign = AppSecurityUtils.getSignatureSerial(act);
		String md5sign = AppSecurityUtils.md5Hex(sign);
		boolean ischeck = false;
		StringBuffer buffer = new StringBuffer();
		// recover the expected signature digest with the RSA public key and compare it with the app's own
		byte[]  bytes = Base64.decode("SH/rYRd4sPGwWcNDT5wQRySUD4ntF4BgFn5LI5UW7hXH0yV0e9A+Vj2SJEa7WxYxeA7nWx2wMoLcceOKPzrvjfj7FxxKMLjvCBwUSn/5SLFsgfJEhJXAKxxDrH5/hS7k34QuK1A7CdwijmLlY97iRAQ9NTNH82DJdgoPzpJk2zU=", Base64.DEFAULT);
		BigInteger modulus = new BigInteger("130391074799075436374188989329168405855115747716102884549611952071545039009818571399607464101709466893217552166297660888362639757785292726457860069651980718373746800013914311762440043639508268732613055233922963766522941275386389428599833979748792085450683996645499309636828056862497888652235579983171810486239");
		BigInteger exponent = new BigInteger("65537");
		byte[] rtn = null;
		BigInteger data = null;
		// A set top bit would make BigInteger read the bytes as negative, so a zero byte is
		// prepended to keep the value positive. For example, a leading 0x48 is used as it is,
		// while a leading 0xC8 becomes 0x00 0xC8.
		if(bytes[0] < 0){
			byte[] temp = new byte[bytes.length + 1];
			System.arraycopy(bytes, 0, temp, 1, bytes.length);
			data = new BigInteger(temp);
		}else{
			data = new BigInteger(bytes);
		}
		BigInteger encodeData = data.modPow(exponent, modulus);
		rtn = encodeData.toByteArray();
		// Each byte of the recovered value is appended as one char, so equality with md5sign
		// requires those bytes to spell that string exactly.
		for(int i=0; i<rtn.length; i++){
			buffer.append((char)rtn[i]);
		}
		ischeck = buffer.toString().equals(md5sign);
		LogUtils.printLog("ischeck>>>>>>>"+ischeck);
		// A failed signature check reports code 0100, while the parameter errors below report
		// 0103.
		if(!ischeck){
			Intent intent = new Intent();
			intent.putExtra("para", "0100|您的应用程序已被篡改，不要继续使用，请联系客服人员！");	
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		// Every field is overwritten from this request, and a key missing from the query leaves
		// its field null.
		Map map = LogUtils.parseQueryString(params);
		LogUtils.printLog("params>>>>>>>>>>>"+params);
		this.merchantId = (String) map.get("merchantId");
		this.transId = (String) map.get("transId");
		this.merchantName = (String) map.get("merchantName");
		this.merchantUrl = (String) map.get("merchantUrl");
		this.responseMode = (String) map.get("responseMode");
		this.orderId = (String) map.get("orderId");
		this.amount = (String) map.get("amount");
		this.time = (String) map.get("time");
		this.remark = (String) map.get("remark");
		this.mac = (String) map.get("mac");
		this.commodity = (String) map.get("commodity");
		if (!LogUtils.isNotEmpty(this.merchantId)) {
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "商户号不能为空");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		// An empty time skips this length check; a non-empty time needs at least 14 characters, so
		// a 13-character value is rejected.
		if(LogUtils.isNotEmpty(this.time) && this.time.length() < 14){
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "时间格式不正确");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		if(LogUtils.isDateAfterToday(this.time)){
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "时间格式不正确");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		if(LogUtils.isInvalidAmount(this.amount)){
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "金额格式不正确");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		if(!LogUtils.isNotEmpty(this.orderId)){
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "订单编号不能为空");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		if(!LogUtils.isNotEmpty(this.mac)){
			Intent intent = new Intent();
			intent.putExtra("para", "0103|" + "mac不能为空");
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			act.finish();
			return false;
		}
		// choose the server addresses by the requested mode
		String mode = (String) map.get("mode");
		if(LogUtils.isNotEmpty(mode) && "00".equals(mode)){
			AppConfig.serverUrl ="https://www.payhost.example/pay";
			AppConfig.pageUrl = "https://www.payhost.example/pay/page/";
			AppConfig.verifyImageUrl ="https://www.payhost.example/pay/page/util/verifyImage.jsp";//验证码对应的地址
			AppConfig.mode =mode;
		}else if(LogUtils.isNotEmpty(mode) && "02".equals(mode)){
			AppConfig.serverUrl ="http://172.22.203.17:7181/pay";
			AppConfig.pageUrl = "http://172.22.203.17:7181/pay/page/";
			AppConfig.verifyImageUrl ="http://172.22.203.17:7181/pay/page/util/verifyImage.jsp";
			AppConfig.mode ="01";
		}
		else{
			AppConfig.serverUrl ="http://203.0.113.10/pay";
			AppConfig.pageUrl = "http://203.0.113.10/pay/page/";
			AppConfig.verifyImageUrl ="http://203.0.113.10/pay/page/util/verifyImage.jsp";
			AppConfig.mode ="01";
		}
		LogUtils.printLog("host url >>>>>"+AppConfig.serverUrl);
		return true;
	}

	public final String getMerchantId() {
		return merchantId;
	}

	public final String getMerchantUrl() {
		return merchantUrl;
	}

	public final String getResponseMode() {
		return responseMode;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getAmount() {
		return amount;
	}

	public final String getTime() {
		return time;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getMac() {
		return mac;
	}

	public final String getCommodity() {
		return commodity;
	}

	public final String getMerchantName() {
		return merchantName;
	}

	public final String getTransId() {
		return transId;
	}

	
	
}
