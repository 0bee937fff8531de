/*
 * Handles the second step of a combined payment: it reads the balance, bank and card-type data
 * passed in the intent, then splits the order amount into a balance part and a shortcut-card part
 * for display. The card-entry form shows the expiry and CVV2 fields only for a "visa" flag.
 * Clicks, card-number edits and network replies go to helper objects that each receive this
 * activity and use its package-visible fields. The shared NetService callback is set in onCreate,
 * and the countdown timer is created there and stopped in onDestroy.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.model.UserInfo;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.CountdownTimer;
import com.jalvetra.pay.utils.LogUtils;

public class MiscShortcutPayActivity extends BasePayActivity{

	private double balance;	
	private LinearLayout yePayLayout;	
	private LinearLayout shortcutLayout;
	
	private TextView yePayAmountView;
	private TextView bankNameView;
	private TextView amountView;
	private TextView cardNameView;
	
	TextView protocolView;
	private TextView bankProtocolView;
	
	String formattedAmount;
	
	EditText bankCardInput;
	EditText idCardNoInput;
	EditText mobileInput;
	EditText phoneCodeInput;
	EditText passwordInput;
	EditText yearInput;
	EditText monthInput;
	EditText cvv2Input;
	
	Button confirmPayButton;
	Button getCodeButton;
	
	CheckBox agreeCheckBox;
	private LinearLayout validityLayout;
	private LinearLayout cvv2Layout;
	
	UserInfo userInfo;	
	private boolean isBalance = false;
	private String bankName;
	String bankFlag;
	String bankCode;	
	
	CountdownTimer countdownTimer = null;
	
	NetService payService;
	
	int countdownMillis = 60 * 1000;
	
	/**
	 * Treats null and the zero-length string as empty; a string of only spaces counts as
	 * non-empty.
	 */
	static boolean isEmpty(String s) {
		return s == null || "".equals(s);
	}
	
	@Override
	public final void applyTitle(TextView title) {
		super.applyTitle(title);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		
		// isbalance defaults to false when missing, and a missing balance reads as 0.0.
		isBalance = bundle.getBoolean("isbalance", false);
		balance = bundle.getDouble("balance");
		bankName = bundle.getString("bank_name");
		bankFlag = bundle.getString("bankFlag");
		bankCode = bundle.getString("bankcode");
		
		setContentView(R.layout.misc_pay2);
				
		PayApplication.instance.addActivity(this);
		userInfo = LoginService.getInstance().getUser();
		
		// Unlike the first screen, the timer is created in onCreate, so it exists before any click
		// can start it.
		countdownTimer = new CountdownTimer(new LogUtils(), this);
		
		yePayLayout = (LinearLayout)findViewById(R.id.layout_misc_pay2_yepay);
		int status = isBalance ? View.VISIBLE : View.GONE;
		yePayLayout.setVisibility(status);
		yePayAmountView = (TextView)findViewById(R.id.textview_misc_pay2_yeamount);
		// The balance part is the smaller of amount and balance. For example, an amount of 100
		// with a balance of 30 gives 30, while a balance of 150 gives 100.
		double balanceYePay = Double.valueOf(amount) > balance ? balance : Double.valueOf(amount);
		yePayAmountView.setText(LogUtils.formatNumber("#.00", balanceYePay) +"元");
		
		shortcutLayout = (LinearLayout)findViewById(R.id.layout_misc_pay2_shortpay);
		bankNameView = (TextView)findViewById(R.id.textview_misc_pay2_bankname);
		bankNameView.setText(bankName + getString(R.string.shortcutpay_txt));
		amountView = (TextView)findViewById(R.id.textview_misc_pay2_amount);
		// With isBalance, the card pays the remainder. For example, 100 − 30 = 70. Without it, the
		// card pays the whole 100. The formatted string is kept in formattedAmount for later use.
		double shortAmount = isBalance ? Double.valueOf(amount) - balance : Double.valueOf(amount);
		formattedAmount = LogUtils.formatNumber("#.00", shortAmount);
		amountView.setText(formattedAmount+ "元");
		cardNameView = (TextView)findViewById(R.id.textview_misc_pay2_cardname);
		if(userInfo != null)
		{
			cardNameView.setText("姓名：" + userInfo.getUsername());
		}
		bankCardInput = (EditText) findViewById(R.id.edittext_misc_pay2_bankcard);
		bankCardInput.addTextChangedListener(cardNoWatcher);
		idCardNoInput = (EditText) findViewById(R.id.edittext_misc_pay2_cardno);
		mobileInput = (EditText) findViewById(R.id.edittext_misc_pay2_mobilephone);
		phoneCodeInput = (EditText) findViewById(R.id.edittext_misc_pay2_phonecode);
		passwordInput = (EditText) findViewById(R.id.edittext_misc_pay2_password);
		validityLayout = (LinearLayout) findViewById(R.id.visia_vilidity_misc_pay2);
		cvv2Layout = (LinearLayout) findViewById(R.id.visa_cun2_misc_pay2);
		yearInput = (EditText) findViewById(R.id.visia_misc_pay2_year);
		monthInput = (EditText) findViewById(R.id.visia_misc_pay2_mouth);
		cvv2Input = (EditText) findViewById(R.id.edit_misc_pay2_cun2);
		// The flag is compared case-sensitively, so only exactly "visa" shows the expiry and CVV2
		// sections; null or any other value hides both.
		if(LogUtils.isNotEmpty(bankFlag) && bankFlag.equals("visa")){
			validityLayout.setVisibility(View.VISIBLE);
			cvv2Layout.setVisibility(View.VISIBLE);
		}else{
			validityLayout.setVisibility(View.GONE);
			cvv2Layout.setVisibility(View.GONE);
		}
		getCodeButton = (Button) findViewById(R.id.button_misc_pay2_code);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_misc_pay2_agree);
		protocolView = (TextView) findViewById(R.id.textview_misc_pay2_protocal);
		bankProtocolView = (TextView) findViewById(R.id.textview_misc_pay2_bankprotocal);
		// The agreement box starts checked, and bankProtocolView inserts the bank name from the
		// extras.
		agreeCheckBox.setChecked(true);
		bankProtocolView.setText("和" + bankName + "快捷支付协议");
		confirmPayButton = (Button) findViewById(R.id.button_misc_pay2_confirpay);
		payService = NetService.getInstance();
	 	// The callback is set only here, not in onResume, so a later screen that replaces it will
	 	// keep the replies after this one returns.
	 	payService.setCallback(payCallback);
	 	
	 	confirmPayButton.setOnClickListener(clickListener); 
		getCodeButton.setOnClickListener(clickListener);
		protocolView.setOnClickListener(clickListener);
	}
	
	/**
	 * Built during construction, before onCreate, so the listener, callback and watcher hold this
	 * activity before its views exist.
	 */
	private View.OnClickListener clickListener = new MiscShortcutPayClickListener(this);
	
	PayCallback payCallback = new MiscShortcutPayCallback(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(countdownTimer != null) countdownTimer.stop();
	}
	
	public Handler handler = new Handler();
	
	TextWatcher cardNoWatcher = new MiscCardNumberTextWatcher(this);
}
