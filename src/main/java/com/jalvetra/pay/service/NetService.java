/*
 * Builds and posts the payment service's HTTP requests and pairs each with a handler that parses
 * the reply and reports to one shared PayCallback. Callers get the lazily created singleton,
 * register a callback with setCallback, and then call a request method. The handler later calls
 * callback.onResult with a numeric code or callback.onError with a message. The static helpers
 * pull return codes and messages out of replies whose layout varies, and the pay handlers rely on
 * them.
 */
package com.jalvetra.pay.service;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主服务类
 * NetService.java
 */
public class NetService {
	private static NetService instance = null;
	/**
	 * Every handler reads this field when its reply arrives. Replacing the callback while a
	 * request is in flight sends that reply to the new callback.
	 */
	public PayCallback callback;
	JSONObject response = null;
	Map paramMap= null;
	List items= null;
	int requestCode;

	private NetService() {
	}

	/**
	 * Double-checked locking: the synchronized block runs only while no instance exists. The
	 * second null test stops two racing threads from each creating one.
	 */
	public static NetService getInstance() {
		if (instance == null) {
			synchronized (NetService.class) {
				if (instance == null)
					instance = new NetService();
			}
		}
		return instance;
	}
	/**
	 * Returns "" instead of throwing when the key is absent or holds JSON null, so callers test
	 * for emptiness rather than null.
	 */
	public static String optString(JSONObject json, String key) throws JSONException {
	       String s = "";
	       if (!json.isNull(key)) {
	           s = json.getString(key);
	       }
	       return s;
	}
	/**
	 * Takes the first non-empty value of unsAppReturnCode, returnCode and resultCode, in that
	 * order, or returns null if all are empty. For example, {"returnCode":"","resultCode":"1002"}
	 * gives "1002".
	 */
	static String parseReturnCode(JSONObject json) throws JSONException{
		String returnCode = null;
		if (LogUtils.isNotEmpty(optString(json,"unsAppReturnCode"))) {
			returnCode = optString(json,"unsAppReturnCode");
		}else if (LogUtils.isNotEmpty(optString(json,"returnCode"))) {
			returnCode = optString(json,"returnCode");
		}else if (LogUtils.isNotEmpty(optString(json,"resultCode"))) {
			returnCode = optString(json,"resultCode");
		}
		return returnCode;
	}
	/**
	 * Uses the same precedence for the message keys: unsAppReturnMessage, then returnMessage, then
	 * resultMessage, else null.
	 */
	static String parseReturnMessage(JSONObject json) throws JSONException{
		String message = null;
		if (LogUtils.isNotEmpty(optString(json,"unsAppReturnMessage"))) {
			message = optString(json,"unsAppReturnMessage");
		}else if (LogUtils.isNotEmpty(optString(json,"returnMessage"))) {
			message = optString(json,"returnMessage");
		}else if (LogUtils.isNotEmpty(optString(json,"resultMessage"))) {
			message = optString(json,"resultMessage");
		}
		return message;
	}
	//本层未取到时，从嵌套的unsPayResponse或resultCode对象中取返回码
	static String getReturnCode(JSONObject json) throws JSONException{
		// For example, {"unsPayResponse":{"returnCode":"0000"}} has no top-level code, so the
		// nested object is parsed and "0000" is returned. unsPayResponse is checked before
		// resultCode.
		String returnCode = parseReturnCode(json);
		if (!LogUtils.isNotEmpty(returnCode)) {
			if (!json.isNull("unsPayResponse")) {
				returnCode = parseReturnCode(json.getJSONObject("unsPayResponse"));
			}else if (!json.isNull("resultCode")) {
				returnCode = parseReturnCode(json.getJSONObject("resultCode"));
			}else {
				returnCode = null;
			}
		}
		return returnCode;
	}
	//本层未取到时，从嵌套的unsPayResponse或resultCode对象中取返回信息
	static String getReturnMessage(JSONObject json) throws JSONException{
		String message = parseReturnMessage(json);
		if (!LogUtils.isNotEmpty(message)) {
			if (!json.isNull("unsPayResponse")) {
				message = parseReturnMessage(json.getJSONObject("unsPayResponse"));
			}else if (!json.isNull("resultCode")) {
				message = parseReturnMessage(json.getJSONObject("resultCode"));
			}else {
				message = null;
			}
		}
		return message;
	}
	//校验密码
	public final void checkPassword(PayRequest p) {
		LogUtils.printLog("check psd params>>>>");
		// The reply goes to CheckPasswordHandler, which reports 102006 on success.
		String requestUrl=AppConfig.serverUrl+"/page/app/unsApp.action?dispatch=validatePayPass";
		LogUtils.getHttpClient().post(requestUrl, p, new CheckPasswordHandler(this));
	}
	/**快捷支付
	 * @param p
	 * @param cardno
	 */
	public final void quickPayRequest(PayRequest p,String cardno)
	{
		String requestUrl="";
		// A non-empty card number selects the unsApp quickPayRequest dispatch, and otherwise the
		// linkbank action is used. Both replies reach the callback unparsed as 100000 via
		// ResponseHandler.
		if(LogUtils.isNotEmpty(cardno)){
			requestUrl=AppConfig.serverUrl+"/page/app/unsApp.action?dispatch=quickPayRequest";
		}else{
			requestUrl=AppConfig.serverUrl+"/page/linkbank/quickPayRequest.action";
		}
		LogUtils.printLog(p+"requestUrl>>>>"+requestUrl);
		LogUtils.getHttpClient().post(requestUrl,p,new ResponseHandler(this));
	}
	/**注册回调接口
	 * @param paramPayCallback
	 */
	public final void setCallback(PayCallback paramPayCallback) {
	    this.callback = paramPayCallback;
	}
	/**
	 * yepay支付/sdk支付
	 * @param input
	 * @return
	 */
	public final boolean balancePay(String input) {
		PayRequest p = new PayRequest();
		// The string parsed is the app id followed directly by input; no separator is added here.
		Map data=LogUtils.parseQueryString(PayApplication.instance.getAppId().concat(input));
		Set set = data.keySet();
		for (Iterator it=set.iterator(); it.hasNext();) {
			String key = (String) it.next();
			//添加参数
			if(key.equals("amount")){
				// The amount is reformatted with the pattern "#.00", giving two fixed decimals. A
				// non-numeric value throws NumberFormatException out of this method before
				// anything is posted.
				p.put(key, LogUtils.formatNumber("#.00",Double.valueOf((String) data.get(key))));
			}else if(key.equals("transId")){
				// Any transId given in input is replaced by the one held in PayApplication.
				p.put(key, PayApplication.instance.getTransId());
			}else{
				p.put(key, (String) data.get(key));
			}
		}
		LogUtils.printLog(AppConfig.serverUrl+"yepay params>>>"+p);
		String requestUrl =AppConfig.serverUrl+"/page/app/unsApp.action?dispatch=balancePay";
		LogUtils.getHttpClient().post(requestUrl, p, new BalancePayHandler(this));
		// Returns true once post returns; the payment outcome arrives later through
		// BalancePayHandler.
		return true;
	}
	/**
	 * sdk支付
	 * @param s
	 * @param payType
	 * @return
	 */
	public final boolean postWithCode(String s, int payType) {
		PayRequest p = new PayRequest();
		// Posts an empty PayRequest to the URL the caller gives and passes payType on to
		// BankListListener.
		LogUtils.getHttpClient().post(s, p, new BankListListener(this,payType));
		return true;
	}
	//获取已绑定银行卡列表
	public final void queryQuickPayCards() {
		String requestUrl=AppConfig.serverUrl+"/client/page/myspace/quickPayCardList.do";
		LogUtils.getHttpClient().get(requestUrl, new QuickPayListListener(this));
	
	}
	public final void quickNetPayValidCode(PayRequest p){
		LogUtils.printLog(AppConfig.serverUrl+"/page/quickpay/quickNetPay.do"+"params>>>"+p);
		String requestUrl=AppConfig.serverUrl+"/page/quickpay/quickNetPayValidCode.do";
		LogUtils.getHttpClient().post(requestUrl,p,new QuickPayValidHandler(this));
	}
	/**
	 * Copies every parsed parameter unchanged, without the app id prefix or the amount formatting
	 * that balancePay applies.
	 */
	public final void queryTransStatus(String input) {
		PayRequest p = new PayRequest();
		Map data=LogUtils.parseQueryString(input);
		Set set = data.keySet();
		for (Iterator it=set.iterator(); it.hasNext();) {
			String key = (String) it.next();
			//添加参数
			p.put(key, (String) data.get(key));
		}
		String requestUrl =AppConfig.serverUrl+"/page/linkbank/netQueryTransStatus.action";
		LogUtils.getHttpClient().post(requestUrl, p, new TransStatusHandler(this));
	}
	public final void quickNetPay(PayRequest p){
		LogUtils.printLog("system.time>>>>"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+
				"============="+AppConfig.serverUrl+"/page/quickpay/quickNetPay.do"+"netpay>>>>"+p);
		String requestUrl=AppConfig.serverUrl+"/page/quickpay/quickNetPay.do";
		// PayHandler reports 100000, 1002, the timeout result 1536, or an error.
		LogUtils.getHttpClient().post(requestUrl,p,new PayHandler(this));
	}
	public final void sendSmsCode(String phoneno) {
		PayRequest p = new PayRequest();
		// SmsCodeHandler reports success as 103006, the same code QuickPayValidHandler uses, so a
		// caller cannot tell the two apart by code alone.
		p.put("phoneNo", phoneno);
		String requestUrl =AppConfig.serverUrl+"/client/sendSmsVericode.do";
		LogUtils.getHttpClient().post(requestUrl, p, new SmsCodeHandler(this));
	}
	
	/**
	 * 获取交易流水号
	 * @param p
	 */
	public final void payRequest(PayRequest p) {
		LogUtils.printLog("transid param>>>>>"+p);
		String reqUrl=AppConfig.serverUrl+"/client/page/linkbank/payRequest.do";
		// TransIdHandler reports 1003 with the transId, or 1004 with a reason.
		LogUtils.getHttpClient().post(reqUrl, p, new TransIdHandler(this));		
	}
	/**
	 * yepay支付
	 * @param input
	 */
	public final void miscBalancePay(String input) {
		PayRequest p = new PayRequest();
		Map data=LogUtils.parseQueryString(PayApplication.instance.getAppId().concat(input));
		Set set = data.keySet();
		for (Iterator it=set.iterator(); it.hasNext();) {
			String key = (String) it.next();
			//添加参数
			if(key.equals("amount")){
				p.put(key, LogUtils.formatNumber("#.00",Double.valueOf((String) data.get(key))));
			}else if(key.equals("transId")){
				p.put(key, PayApplication.instance.getTransId());
			}else{
				p.put(key, (String) data.get(key));
			}
		}
		LogUtils.printLog("misc yepay>>>>>>"+p);
		String requestUrl =AppConfig.serverUrl+"/page/app/unsApp.action?dispatch=balancePay";
		// Builds the same parameters as balancePay, but the reply goes to PayResultListener and
		// nothing is returned.
		LogUtils.getHttpClient().post(requestUrl, p, new PayResultListener(this));
	}
}
