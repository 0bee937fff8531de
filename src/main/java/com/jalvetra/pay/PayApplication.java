/*
 * Holds process-wide payment state: the running instance in a static field, the app id, callback
 * URL and transaction id, and a list of activities registered through addActivity. At startup it
 * logs whether a Wi-Fi network is connected and, if so, its IPv4 address. finishWithResult builds
 * a result string from the given status, the order id and amount held by the PayParamChecker
 * singleton, and transId. It hands that string to each PayActivity in the list as its result and
 * as a broadcast, finishes every listed activity and drops the list. finishOtherActivities closes
 * all but the first registered activity and leaves PayActivity instances open.
 */
package com.jalvetra.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.utils.LogUtils;

import java.util.Vector;

public class PayApplication extends Application {
	
	/**
	 * Activities in registration order. addActivity creates the list on first use and
	 * finishWithResult sets it back to null, so both finish methods expect at least one
	 * addActivity call before them.
	 */
	Vector activities;
	/**
	 * Set in onCreate, so from application start it points at this object.
	 */
	public static PayApplication instance;
	
	public String appId;
	
	public String callbackUrl;
	
	public String transId;
	
	@Override
	public void onCreate() {
		instance = this;
		LogUtils.printLog("payapplication......");
		if(isWifiConnected()){
			LogUtils.printLog("isWifi open" + true);
		}else{
			LogUtils.printLog("isWifi open" + false);
		}
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Walks every network reported by ConnectivityManager and returns true at the first one whose
	 * type name is WIFI and that is connected. It returns false when the manager or the network
	 * array is null, or when no network matches.
	 */
	private boolean  isWifiConnected(){
        ConnectivityManager manager  =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager  !=   null ) {
            // 获取所有网络连接的信息
            NetworkInfo[] networks = manager.getAllNetworkInfo();
            if (networks  !=   null ) {
                // 判断WIFI
                NetworkInfo networkInfo = null ;
                for ( int  i =   0 ; i < networks.length; i++) {
                    networkInfo = networks[i];
                    if 
                    (networkInfo.getTypeName().equals("WIFI")  &&  networkInfo.isConnected()){
                    	WifiManager wifiManager  =  (WifiManager)getSystemService(Context.WIFI_SERVICE);   
                    	if   (!wifiManager.isWifiEnabled()) { 
                    	    wifiManager.setWifiEnabled(true);
                    	}   
                    	WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
                    	 String intToIp = "wifi ipadress>>>>>>>>>>>>>>>>>>>";
                         int i1 =   wifiInfo.getIpAddress(); 
                         // getIpAddress packs the IPv4 address low byte first, so that byte is
                         // printed first; for example 0x0100A8C0 prints 192.168.0.1. The unsigned
                         // shift keeps the top byte from being sign-extended.
                         intToIp +=   (i1  &   0xFF  ) + "."   +   
                                 ((i1  >>   8 ) & 0xFF) + "." +   
                                 ((i1  >>   16 ) & 0xFF) + "." +  
                                 ( i1  >>>   24 ); 
                         LogUtils.printLog(intToIp);
                        return  true;
                    }
                }
            }
        }
        return  false;
    }
	
	public final String getCallbackUrl() {
		return this.callbackUrl;
	}
	
	public final void addActivity(Activity activity) {
		if (this.activities == null) this.activities = new Vector();
		this.activities.addElement(activity);
	}
	
	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	
	/**
	 * Starts at index 1, so the first registered activity stays open. PayActivity instances are
	 * also kept and only reset the shared HTTP client, while every other activity is finished.
	 */
	public final void finishOtherActivities(){
		Vector activitylist = this.activities;
		for(int k=1;k<activitylist.size();k++){
			Activity act = (Activity) activitylist.get(k);
			if(act instanceof com.jalvetra.pay.ui.PayActivity){
				LogUtils.resetHttpClient();
			}else{
				act.finish();
			}
			
		}
	}
	
	public final void finishWithResult(String para) {
		Vector activitylist = this.activities;
		LogUtils.printLog("pay result>>>>"+para);
		PayParamChecker checker = PayParamChecker.getInstance();
		String orderId ="";
		String amount = "";
		String para2 = "";
		String payresult = "";
		// When para contains '|', the first five characters are dropped for the para extra, so
		// "0000|done" gives "done"; otherwise para is passed whole.
		if(para.indexOf('|')!=-1){
			para2 = para.substring(5);
		}else{
			para2 = para;
		}
		// payresult always has three '|' separators after para, with order id, amount and transId
		// filled in only when non-empty. For example, para "0000|done", order "A1", no amount and
		// no transId give "0000|done|A1||".
		payresult = para.concat("|");
		if(LogUtils.isNotEmpty(checker.getOrderId())){
			orderId = checker.getOrderId();
			payresult =payresult.concat(orderId);
		}
		payresult = payresult.concat("|");
		if(LogUtils.isNotEmpty(checker.getAmount())){
			amount = checker.getAmount();
			payresult = payresult.concat(amount);
		}
		payresult = payresult.concat("|");
		if(LogUtils.isNotEmpty(this.transId)){
			payresult = payresult.concat(this.transId);
		}
		int k=0;
		// Every listed activity is finished. Each PayActivity first receives the intent as its
		// RESULT_OK result, LoginService is reset, and the same intent is broadcast with the
		// update action.
		while(k<activitylist.size())
		{
			Activity act = (Activity) activitylist.get(k);
			if(act instanceof  com.jalvetra.pay.ui.PayActivity){
				LogUtils.resetHttpClient();
			Intent intent = new Intent("com.jalvetra.pay.update");
			intent.putExtra("para", para2);	
			intent.putExtra("payresult", payresult);	
			act.setResult(Activity.RESULT_OK,intent);
			LoginService.getInstance().reset();
			PayApplication.this.sendBroadcast(intent);
			}
			act.finish();
			++k;
		}
		// Clearing the list means a later call needs addActivity again before either finish
		// method.
		if(this.activities != null){
			this.activities.removeAllElements();
			this.activities = null;
		}
	}

	public final String getAppId() {
		return this.appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * The pay server's session cookie (NAME=value) held by the shared client, null before any reply set one.
	 */
	public final String getSessionId() {
		return LogUtils.getHttpClient().getSessionCookie();
	}

	public final String getTransId() {
		return this.transId;
	}

	public final void setTransId(String transId) {
		this.transId = transId;
	}

}
