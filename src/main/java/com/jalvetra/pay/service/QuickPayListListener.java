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

/**
 * Turns the quick-pay card list into maps keyed cardNo, cardType, bankName, bankCode and
 * paramlist, and delivers them as onResult(2, list). Failures use onResult(10110, message), not
 * onError.
 */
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
			String code = owner.parseReturnCode(result);
			if (LogUtils.isNotEmpty(code)&&"0000".equalsIgnoreCase(code)) {
				// getJSONArray and getJSONObject("bankInfo") throw when a key is missing, so one
				// card without bankInfo fails the whole list with "服务器异常...". An empty array gives
				// an empty list.
				JSONArray bankArray = result.getJSONArray("quickpayBankList");
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (int i = 0; i < bankArray.length(); i++) {
					JSONObject jsonObject = bankArray.getJSONObject(i);
					Map<String, String> paramMap = new HashMap<String, String>();
					String cardNO = owner.optString(jsonObject, "cardNo");
					String cardType = owner.optString(jsonObject, "cardType");
					String marketId = owner.optString(jsonObject, "paramlist");
					JSONObject bankInfo = jsonObject.getJSONObject("bankInfo");
					String bankName = owner.optString(bankInfo, "bankName");
					String bankCode = owner.optString(bankInfo, "bankCode");
					paramMap.put("cardNo", cardNO);
					paramMap.put("cardType", cardType);
					paramMap.put("bankName", bankName);
					paramMap.put("bankCode", bankCode);
					paramMap.put("paramlist", marketId);
					LogUtils.printLog(marketId+"快捷银行>>>>"+cardNO);
					items.add(paramMap);
				}
				owner.callback.onResult(2, items);
			} else if (LogUtils.isNotEmpty(code)&&"1002".equals(code)) {
				owner.callback.onResult(1002, null);
			}else{
				// Only a transport failure reaches onError. Server rejections and parse errors
				// both come back as code 10110 with text.
				owner.callback.onResult(10110, owner.parseReturnMessage(result));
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
