package com.jalvetra.pay;

import com.jalvetra.pay.stub.PayServer;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

import java.util.Map;

/**
 * What a passed signature check leaves behind, set up by tests and runs: the checker's fields from the
 * merchant's parameter string, PayApplication's appId, and AppConfig pointing at the pay-server stand-in.
 */
public final class PassedCheck {

	private PassedCheck() {
	}

	public static void leave(String para, PayServer server) {
		// A key missing from para leaves its field null, since Map.get returns null for it.
		Map map = LogUtils.parseQueryString(para);
		PayParamChecker checker = PayParamChecker.getInstance();
		// The fields are written directly, so the signature check itself never runs.
		checker.merchantId = (String) map.get("merchantId");
		checker.transId = (String) map.get("transId");
		checker.merchantName = (String) map.get("merchantName");
		checker.merchantUrl = (String) map.get("merchantUrl");
		checker.responseMode = (String) map.get("responseMode");
		checker.orderId = (String) map.get("orderId");
		checker.amount = (String) map.get("amount");
		checker.time = (String) map.get("time");
		checker.remark = (String) map.get("remark");
		checker.mac = (String) map.get("mac");
		checker.commodity = (String) map.get("commodity");
		// setAppId receives the whole parameter string, not a single field.
		PayApplication.instance.setAppId(para);
		pointAt(server);
	}

	/** The setting that points the app, its update check included, at the pay-server stand-in on 127.0.0.1. */
	public static void pointAt(PayServer server) {
		// serverUrl, pageUrl and verifyImageUrl all start with server.base, so every request goes
		// to the stub.
		AppConfig.serverUrl = server.base;
		AppConfig.pageUrl = server.base + "/page/";
		AppConfig.verifyImageUrl = server.base + "/page/util/verifyImage.jsp";
		AppConfig.mode = "01";
	}
}
