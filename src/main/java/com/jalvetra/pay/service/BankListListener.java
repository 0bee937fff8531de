/*
 * Handles the bank-list reply for NetService. On return code 0000 it turns each quictList entry
 * whose bankCode is non-empty and not upop into a string map. When bankType is 0 it also adds one
 * fixed upop entry, then passes the list to owner.callback with code 100006. Results are written
 * into shared NetService fields (requestCode, items, response, paramMap), so a second request
 * running at the same time would overwrite them. Code 1002 is passed on as onResult(1002, null),
 * and every other outcome goes to onError.
 */
package com.jalvetra.pay.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BankListListener extends BaseCallback {

	final NetService owner;
	private final int bankType;

	BankListListener(NetService netService, int param) {
		owner = netService;
		bankType = param;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		// requestCode is stored before parsing because the flag values and the upop step below
		// read it rather than bankType.
		owner.requestCode = bankType;
		LogUtils.dismissWaiting();
		try {
			LogUtils.printLog("yepay content>>>>>>>>>>>>"+ jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			String responseCode = NetService.parseReturnCode(jsonObject);
			if (LogUtils.isNotEmpty(responseCode)&&"0000".equalsIgnoreCase(responseCode)) {
				// A new list is made on each success, so entries from an earlier call are not
				// carried over.
				owner.items = new ArrayList<Map<String, String>>();
				JSONArray jsonArray = jsonObject.getJSONArray("quictList");
				for (int i = 0; i < jsonArray.length(); i++) {
					owner.response = jsonArray.getJSONObject(i);
					String bankCode = owner.response.getString("bankCode");
					if(LogUtils.isNotEmpty(bankCode)&&!"upop".equals(bankCode)){
						owner.paramMap = new HashMap<String, String>();
						owner.paramMap.put("bankName", owner.response.getString("bankName"));
						owner.paramMap.put("bankCode", owner.response.getString("bankCode"));
						owner.paramMap.put("id", owner.response.getString("id"));
						owner.paramMap.put("linkCode", owner.response.getString("linkCode"));
						// flag is 1 when the request used bankType 1 and 0 otherwise, e.g.
						// bankType 2 gives 0.
						owner.paramMap.put("flag", (owner.requestCode == 1) ? "1": "0");
						// 添加非upop样式的银行卡
						owner.items.add(owner.paramMap);
					}	
				}
				if(owner.requestCode == 0){
					//添加upop样式的银行卡
					owner.paramMap = new HashMap<String, String>();
					owner.paramMap.put("bankName", "银联无卡支付");
					owner.paramMap.put("bankCode", "upop");
					owner.paramMap.put("id", "155");
					owner.paramMap.put("linkCode", "upop");
					// This branch runs only when requestCode is 0, so flag here is always 0.
					owner.paramMap.put("flag", (owner.requestCode == 1) ? "1": "0");
					owner.items.add(owner.paramMap);
				}
				owner.callback.onResult(100006, owner.items);
			} else if (LogUtils.isNotEmpty(responseCode)&&"1002".equals(responseCode)) {
				owner.callback.onResult(1002, null);
			} else {
				String message = NetService.parseReturnMessage(jsonObject);
				owner.callback.onError(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onError("json format error");
		} catch (Exception e) {
			e.printStackTrace();
			owner.callback.onError("data error");
		}
	}

	@Override
	public final void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		LogUtils.dismissWaiting();
		owner.callback.onError(msg);
	}
}
