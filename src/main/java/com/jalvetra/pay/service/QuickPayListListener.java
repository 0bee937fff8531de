/*
 * Turns the quick-pay card list reply into a list of string maps and hands it to NetService's
 * callback with code 2. Each map holds cardNo, cardType and paramlist, plus bankName and bankCode
 * taken from the entry's bankInfo. A server error code, bad JSON or any other exception is
 * reported through onResult with code 10110 and a message text. Only a transport failure reaches
 * onError, and code 1002 is passed on as onResult(1002, null).
 */
package com.jalvetra.pay.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalvetra.pay.http.BaseCallback;
import com.jalvetra.pay.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QuickPayListListener extends BaseCallback {

	final NetService owner;

	QuickPayListListener(NetService service) {
		owner = service;
	}

	@Override
	public final void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtils.printLog("quickPayList>>>>>>>>" + jsonString);
		try {
			JSONObject result = new JSONObject(jsonString);
			String code = NetService.parseReturnCode(result);
			if (LogUtils.isNotEmpty(code)&&"0000".equalsIgnoreCase(code)) {
				JSONArray bankArray = result.getJSONArray("quickpayBankList");
				// The list is built locally rather than in NetService fields, so the list handed
				// to the callback is not shared.
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (int i = 0; i < bankArray.length(); i++) {
					JSONObject jsonObject = bankArray.getJSONObject(i);
					Map<String, String> paramMap = new HashMap<String, String>();
					String cardNo = NetService.optString(jsonObject, "cardNo");
					String cardType = NetService.optString(jsonObject, "cardType");
					String paramlist = NetService.optString(jsonObject, "paramlist");
					// bankInfo is read with getJSONObject, so an entry without it throws
					// JSONException, the whole list is dropped and code 10110 is sent instead.
					JSONObject bankInfo = jsonObject.getJSONObject("bankInfo");
					String bankName = NetService.optString(bankInfo, "bankName");
					String bankCode = NetService.optString(bankInfo, "bankCode");
					paramMap.put("cardNo", cardNo);
					paramMap.put("cardType", cardType);
					paramMap.put("bankName", bankName);
					paramMap.put("bankCode", bankCode);
					paramMap.put("paramlist", paramlist);
					LogUtils.printLog(paramlist+"快捷银行>>>>"+cardNo);
					items.add(paramMap);
				}
				owner.callback.onResult(2, items);
			} else if (LogUtils.isNotEmpty(code)&&"1002".equals(code)) {
				owner.callback.onResult(1002, null);
			}else{
				owner.callback.onResult(10110, NetService.parseReturnMessage(result));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onResult(10110, "服务器异常...");
		}catch (Exception e){
			e.printStackTrace();
			owner.callback.onResult(10110, "系统异常...");
		}
	}

	@Override
	public final void onFailure(Throwable t, String s) {
		super.onFailure(t, s);
		owner.callback.onError(s);
	}
}
