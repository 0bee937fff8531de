/*
 * Entry page for paying without login. It reads the payment parameter string from the "para"
 * extra, or else from the launching URI's query, validates it with PayParamChecker and passes it
 * to PayApplication. With valid parameters, no transaction id and a merchant id, it posts an order
 * request through NetService and shows a loading dialog; otherwise it hides the merchant check
 * area and stores the transaction id it already has. Clicks go to PayActivityClickListener,
 * network results go to PayServiceCallbackImpl, and the back key reports "0001|cancel" through
 * PayApplication. Each creation also starts UpdateService to check for a new version.
 */
package com.jalvetra.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.PayParamChecker;
import com.jalvetra.pay.R;
import com.jalvetra.pay.http.PayRequest;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.service.UpdateService;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 未登录的支付页面
 */

public class PayActivity extends BasePayActivity {

	Button yepayOnButton;
	TextView yepayLoginText;
	LinearLayout depositLayout;
	LinearLayout visaLayout;
	LinearLayout mobileLayout;

	EditText accountEdit;
	EditText passwordEdit;

	LinearLayout merchantCheckLayout;
	NetService paymentService;

	/**
	 * Stays false when neither source supplies parameters, which sends onCreate down the branch
	 * that does not contact the server.
	 */
	private boolean paramValid;
	String bankListTitle;

	@Override
	public final void applyTitle(TextView titleText) {
		super.applyTitle(titleText);
		titleText.setText("示例通支付中心");

	}

	private View.OnClickListener clickListener = new PayActivityClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtils.printLog("install mobile>>>>>>>");
		Intent intent = this.getIntent();
		Bundle bundle = null;
		String paramVal = null;
		// The extras value takes precedence over the URI; an extra that is present but empty falls
		// through to the URI query.
		if (intent.getExtras() != null
				&& !TextUtils.isEmpty(intent.getExtras().getString("para"))) {// 参数通过extras传入
			bundle = intent.getExtras();
			paramVal = bundle.getString("para");
			paramValid = PayParamChecker.getInstance().checkParams(paramVal, this);
			PayApplication.instance.setAppId(paramVal);

		} else {
			Uri data = intent.getData();
			if (data != null) {
				paramVal = data.getQuery();
				paramValid = PayParamChecker.getInstance().checkParams(paramVal, this);
				PayApplication.instance.setAppId(paramVal);

			}
		}

		LogUtils.printLog("param>>>" + paramVal);

		setContentView(R.layout.unlogin_pay);
		PayApplication.instance.addActivity(this);

		merchantCheckLayout = (LinearLayout) findViewById(R.id.layout_check_merchant);
		accountEdit = (EditText) findViewById(R.id.edit_account);
		passwordEdit = (EditText) findViewById(R.id.edit_password);

		yepayOnButton = (Button) findViewById(R.id.unlogin_yepay_on);
		yepayLoginText = (TextView) findViewById(R.id.textview_yepay_login);
		depositLayout = (LinearLayout) findViewById(R.id.pay_deposit);
		visaLayout = (LinearLayout) findViewById(R.id.pay_visa);
		mobileLayout = (LinearLayout) findViewById(R.id.pay_mobile);

		paymentService = NetService.getInstance();

		bindClickListeners();

		// Example: valid parameters, an empty transId and merchantId "M1" request a new id from
		// the server, while a non-empty transId or invalid parameters skip the request.
		if (paramValid && !LogUtils.isNotEmpty(transId) && LogUtils.isNotEmpty(merchantId)) {
			// 没有交易流水号时由服务端生成
			LogUtils.printLog("requestTransId>>>>>");

			// The merchant values come from inherited fields; currency, assured-pay flag and
			// version are fixed here.
			PayRequest param = new PayRequest();
			param.put("merchantId", merchantId);
			param.put("merchantUrl", merchantUrl);
			param.put("responseMode", responseMode);
			param.put("orderId", orderNo);
			param.put("amount", amount);
			param.put("currencyType", "CNY");
			param.put("assuredPay", "false");
			param.put("time", time);
			param.put("mac", mac);
			param.put("version", "3.0.0");
			param.put("remark", remark);
			LogUtils.showLoadingDialog(this);

			paymentService.payRequest(param);

		} else {
			merchantCheckLayout.setVisibility(View.GONE);
			PayApplication.instance.setTransId(transId);
			LogUtils.printLog("UnrequestTransId>>>>>"
					+ PayApplication.instance.getTransId());
		}

		// 启动版本更新检查
		LogUtils.printLog("update=======");
		Intent updateIntent = new Intent(this, UpdateService.class);
		startService(updateIntent);

	}

	/**
	 * Field initializers run when the activity is constructed, so this callback exists before
	 * onCreate calls bindClickListeners, even though it is declared below onCreate.
	 */
	PayCallback serviceCallback = new PayServiceCallbackImpl(
			this);

	private void bindClickListeners() {

		yepayOnButton.setOnClickListener(clickListener);
		yepayLoginText.setOnClickListener(clickListener);
		depositLayout.setOnClickListener(clickListener);
		visaLayout.setOnClickListener(clickListener);
		mobileLayout.setOnClickListener(clickListener);
		// This also runs on every resume, so this page's callback is put back on NetService after
		// another page, such as ShortcutPayActivity, has set its own.
		paymentService.setCallback(serviceCallback);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	
	}

	// 点击返回键，返回取消结果
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			LogUtils.dismissLoading();

			// Results take the form code|word, here "0001|cancel".
			String cancelResult = "0001|".concat("cancel");

			PayApplication.instance.finishWithResult(cancelResult);

			break;

		}
		// Returning true for back skips the default back handling, so
		// PayApplication.finishWithResult alone decides how the page closes; other keys go to
		// super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		bindClickListeners();
	}

}
