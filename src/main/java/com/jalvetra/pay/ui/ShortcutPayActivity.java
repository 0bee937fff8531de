/*
 * Quick card payment page. It reads the bank name, flag and code from the extras, shows the card
 * type and amount, and collects the card number, holder name, id number, phone and SMS code. Card
 * validity and CVV2 inputs appear only when the bank flag is "visa". Clicks on confirm, get-code
 * and the protocol text go to ShortcutPayClickListener, card-number edits go to
 * CardNumberTextWatcher, and NetService results go to ShortcutPayCallback. smsTimer is stopped
 * when the page is destroyed.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.CountdownTimer;
import com.jalvetra.pay.utils.LogUtils;

/**
 * 快捷支付页面，visa卡额外显示有效期和CVV2
 */
public class ShortcutPayActivity extends BasePayActivity {

	private TextView cardTypeText;
	private TextView amountText;
	EditText bankCardEdit;
	EditText cardNameEdit;
	EditText idCardNoEdit;
	EditText mobilePhoneEdit;
	EditText phoneCodeEdit;

	private LinearLayout cvv2Layout;
	private LinearLayout validityLayout;
	EditText yearEdit;
	EditText monthEdit;
	EditText cvv2Edit;

	private String bankName;
	String bankFlag;
	String bankCode;

	CheckBox agreeBox;
	TextView protocolText;
	private TextView bankProtocolText;
	Button confirmButton;
	Button codeButton;

	NetService paymentService;

	CountdownTimer smsTimer = null;
	/**
	 * 60 * 1000 = 60000 ms, one minute, available to the code that runs the SMS countdown.
	 */
	int countdownMillis = 60 * 1000;

	/**
	 * Created with the activity on the main thread, so work posted to it runs on the UI thread.
	 */
	public Handler handler = new Handler();

	/**
	 * Only null and "" count as empty; " " is neither, so it returns false.
	 */
	static boolean isNullOrEmpty(String s) {
		return s == null || "".equals(s);
	}

	@Override
	public final void applyTitle(TextView titleText) {
		titleText.setText("其他支付");
	}

	private View.OnClickListener clickListener = new ShortcutPayClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.unlogin_shortcut);
		Bundle extras = this.getIntent().getExtras();
		bankName = extras.getString("bank_name");
		bankFlag = extras.getString("bankFlag");
		// The extras bundle must be present; a missing key leaves its field null, and a null
		// bankName shows as "null" in the texts below.
		bankCode = extras.getString("bankcode");

		PayApplication.instance.addActivity(this);
		paymentService = NetService.getInstance();
		smsTimer = new CountdownTimer(new LogUtils(), this);

		cardTypeText = (TextView) findViewById(R.id.textview_unlogin_shortcut_bank_cardtype);
		cardTypeText.setText(bankName + getString(R.string.shortcutpay_txt));

		amountText = (TextView) findViewById(R.id.textview_unlogin_shortcut_amount);
		// amount must parse as a double; null or non-numeric text throws before the page is shown.
		amountText.setText(LogUtils.formatNumber("#.00", Double.valueOf(amount)) + "(元)");

		bankCardEdit = (EditText) findViewById(R.id.edittext_unlogin_shortcut_bankcard);
		bankCardEdit.addTextChangedListener(cardNoWatcher);

		cardNameEdit = (EditText) findViewById(R.id.edittext_unlogin_shortcut_cardname);
		idCardNoEdit = (EditText) findViewById(R.id.edittext_unlogin_shortcut_cardno);
		mobilePhoneEdit = (EditText) findViewById(R.id.edittext_unlogin_shortcut_mobilephone);
		phoneCodeEdit = (EditText) findViewById(R.id.edittext_unlogin_shortcut_phone);
		validityLayout = (LinearLayout) findViewById(R.id.visia_vilidity_unlogin_shortcut);
		cvv2Layout = (LinearLayout) findViewById(R.id.visa_cun2_unlogin_shortcut);

		yearEdit = (EditText) findViewById(R.id.visia_unlogin_shortcut_year);
		monthEdit = (EditText) findViewById(R.id.visia_unlogin_shortcut_mouth);
		cvv2Edit = (EditText) findViewById(R.id.edit_unlogin_shortcut_cun2);

		// Example: "visa" shows both rows, while "VISA", "" or null hides them, since equals is
		// case-sensitive.
		if (!LogUtils.isNotEmpty(bankFlag)
				|| !bankFlag.equals("visa")) {
			validityLayout.setVisibility(View.GONE);
			cvv2Layout.setVisibility(View.GONE);
		} else {

			validityLayout.setVisibility(View.VISIBLE);
			cvv2Layout.setVisibility(View.VISIBLE);
		}

		agreeBox = (CheckBox) findViewById(R.id.checkbox_unlogin_shortcut_agree);
		agreeBox.setChecked(true);

		protocolText = (TextView) findViewById(R.id.textview_unlogin_shortcut_protocal);
		bankProtocolText = (TextView) findViewById(R.id.textview_unlogin_shortcut_bankprotocal);

		bankProtocolText.setText("和" + bankName + "快捷支付协议");

		codeButton = (Button) findViewById(R.id.button_unlogin_shortcut_code);

		confirmButton = (Button) findViewById(R.id.button_unlogin_shortcut_confirpay);

		// Registered in onCreate, replacing whatever callback NetService held, such as
		// PayActivity's.
		paymentService.setCallback(serviceCallback);

		confirmButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		protocolText.setOnClickListener(clickListener);

	}

	/**
	 * Like cardNoWatcher below, this is initialized at construction, so both exist before onCreate
	 * uses them.
	 */
	PayCallback serviceCallback = new ShortcutPayCallback(
			this);

	TextWatcher cardNoWatcher = new CardNumberTextWatcher(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep running after the page is gone.
		if (smsTimer != null) {
			smsTimer.stop();
		}

	}

}
