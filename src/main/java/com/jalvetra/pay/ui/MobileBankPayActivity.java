/*
 * Shows how an order will be paid through a mobile bank, optionally split with the account
 * balance, and then opens a bank web page. The intent extras decide the display: only a logged-in
 * user with isbalance set sees a balance part and the payment-password field. startBankWebPay
 * packs the bank code, transaction and order ids, amount and password into a query string and
 * starts MobileBankWebActivity for a result. onActivityResult either shows a single query dialog,
 * guarded by resultDialogBuilder being null, or turns a "pay_result" extra into a coded result for
 * the application.
 */
package com.jalvetra.pay.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.LogUtils;

public class MobileBankPayActivity extends BasePayActivity {
	
	private RelativeLayout yePayLayout;
	private RelativeLayout shortcutLayout;
	private TextView yePayText;
	private TextView shortcutText;
	String shortcutAmount;
	private TextView bankNameText;
	EditText payPassInput;
	Button bankButton;
	Dialog resultDialog;
	
	NetService payService;
	private double balance;
	String orderId = null;
	String transId = null;
	String amount = null;
	private boolean loginStatus = false;
	private boolean isBalance = false;
	private String bankName;
	String bankCode;
	/**
	 * Starts as the empty string, so startBankWebPay leaves balanceCheck off unless the password
	 * is set elsewhere.
	 */
	String payPass = "";
	
	/**
	 * Besides building the dialog, a non-null value marks it as already shown; clearDialogBuilder
	 * resets this so the dialog can appear again.
	 */
	AlertDialog.Builder resultDialogBuilder = null;
	
	// Opens the bank web page with the order parameters
	static void startBankWebPay(MobileBankPayActivity activity) {
		activity.orderId = activity.orderNo;
		activity.transId = PayApplication.instance.getTransId();
		Intent intent = new Intent();
		StringBuffer buffer = new StringBuffer();
		buffer.append("?bankCode=");
		buffer.append(activity.bankCode);
		buffer.append("&transId=");
		buffer.append(activity.transId);
		buffer.append("&orderId=");
		buffer.append(activity.orderId);
		buffer.append("&amount=");
		buffer.append(activity.amount);
		buffer.append("&payPass=");
		buffer.append(activity.payPass);
		// balanceCheck=on is added only when a password was entered, which tells the page that
		// part of the order uses the balance.
		if (LogUtils.isNotEmpty(activity.payPass)) {
			buffer.append("&balanceCheck=on");
		}
		intent.putExtra("urlParam", buffer.toString());
		intent.setClass(activity, MobileBankWebActivity.class);
		// Request code 111 is the value onActivityResult checks to recognise the web page's
		// return.
		activity.startActivityForResult(intent, 111);
	}
	
	static void clearDialogBuilder(MobileBankPayActivity activity) {
		activity.resultDialogBuilder = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == 111)		
		{
			if(resultCode == 222)
			{
				// The null check stops a second dialog from opening when the web page returns
				// again before clearDialogBuilder has run.
				if(resultDialogBuilder == null)
				{
					resultDialogBuilder = new AlertDialog.Builder(this);
					resultDialogBuilder.setTitle("交易状态查询");			
					resultDialogBuilder.setCancelable(false);
					resultDialogBuilder.setPositiveButton("查询", new MobileBankConfirmListener(this));
					resultDialogBuilder.create();
					resultDialog = resultDialogBuilder.show();	
				}
			}
		}
		else if(intent != null)
		{
			String result = intent.getExtras().getString("pay_result");
			
			LogUtils.printLog("result>>>>>>>>>>" + result);
			
			// Matching ignores case. For example, "SUCCESS" gives "0000|success", "Fail" gives
			// "0003|fail", "cancel" gives "0001|cancel", and any other text falls through to the
			// timeout message.
			if(result.equalsIgnoreCase("success"))
			{	
				PayApplication.instance.finishWithResult("0000|success");
			}
			else if(result.equalsIgnoreCase("fail"))
			{
				PayApplication.instance.finishWithResult("0003|fail");
			}
			else if(result.equalsIgnoreCase("cancel"))
			{
				PayApplication.instance.finishWithResult("0001|cancel");
			}
			else
			{
				PayApplication.instance.finishWithResult("0004|支付超时,请联系商户确认支付结果");
			}
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		loginStatus = bundle.getBoolean("loginStatus", false);
		isBalance = bundle.getBoolean("isbalance", false);
		bankName = bundle.getString("bank_name");
		bankCode = bundle.getString("bankcode");
		balance = bundle.getDouble("balance");
		
		setContentView(R.layout.mobile_bank_pay);
		payService = NetService.getInstance();
		yePayLayout = (RelativeLayout)findViewById(R.id.layout_mobile_bank_pay_balance);
		shortcutLayout = (RelativeLayout)findViewById(R.id.layout_mobile_bank_pay_short);
		yePayText = (TextView)findViewById(R.id.text_mobile_bank_pay_yepay);
		shortcutText = (TextView)findViewById(R.id.text_mobile_bank_pay_shortcut);
		payPassInput = (EditText)findViewById(R.id.edit_mobile_bank_pay_pass);
		bankNameText = (TextView)findViewById(R.id.text_mobile_bank_pay_bankname);
		bankNameText.setText(bankName);
		bankButton = (Button)findViewById(R.id.button_mobile_bank);
		
		
		// For example, with an amount of 100, a balance of 30, a logged-in user and isbalance set,
		// the balance part is 30, the bank part 100 − 30 = 70, and the password field is shown.
		// Every other case sends the whole 100 to the bank and hides the password field.
		if(loginStatus)
		{
			if(isBalance)
			{
				yePayLayout.setVisibility(View.VISIBLE);
				shortcutLayout.setVisibility(View.VISIBLE);
				payPassInput.setVisibility(View.VISIBLE);
				yePayText.setText(LogUtils.formatNumber("#.00", balance) + "(元)");
				shortcutAmount = LogUtils.formatNumber("#.00", Double.valueOf(super.amount) - balance);
				shortcutText.setText(shortcutAmount + "(元)");
			}
			else
			{
				yePayLayout.setVisibility(View.GONE);
				shortcutLayout.setVisibility(View.VISIBLE);
				shortcutAmount = LogUtils.formatNumber("#.00", Double.valueOf(super.amount));
				shortcutText.setText(shortcutAmount+ "(元)");
				payPassInput.setVisibility(View.GONE);
			}
		}
		else
		{
			yePayLayout.setVisibility(View.GONE);
			shortcutLayout.setVisibility(View.VISIBLE);
			shortcutAmount = LogUtils.formatNumber("#.00", Double.valueOf(super.amount));
			shortcutText.setText(shortcutAmount + "(元)");
			payPassInput.setVisibility(View.GONE);
		}	
		
		bankButton.setOnClickListener(clickListener);
		
		// The callback is set after the views are ready, so a reply cannot arrive before the
		// fields it may update exist.
		payService.setCallback(payCallback);
		PayApplication.instance.addActivity(this);
	}
	
	private View.OnClickListener clickListener = new MobileBankPayClickListener(this);
	
	PayCallback payCallback = new MobileBankPayCallback(this);

}
