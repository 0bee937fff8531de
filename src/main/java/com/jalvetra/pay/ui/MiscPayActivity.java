/*
 * Builds the payment screen for a logged-in user, choosing one of two layouts by the account
 * balance: a combined balance-plus-shortcut form when the balance is above zero, or a zero-balance
 * form otherwise. onCreate wires views to listener and response-handler objects that each receive
 * this activity and read or change its package-visible fields. Both branches then request the
 * user's quick-pay cards, and the replies reach payCallback, which onResume installs on the shared
 * NetService. A missing login ends the screen at once. The countdown timer is created in onResume,
 * so startCheckCodeTimer needs onResume to have run first.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.model.UserInfo;
import com.jalvetra.pay.service.LoginService;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.CountdownTimer;
import com.jalvetra.pay.utils.LogUtils;

import java.util.List;

public class MiscPayActivity extends BasePayActivity{

	RelativeLayout unsUserLayout;
	LinearLayout visaLayout;
	LinearLayout mobileLayout;
	LinearLayout depositLayout;
	private TextView accountView;
	private TextView accountBalanceView;
	RelativeLayout yePayNumberLayout;	
	RelativeLayout shortcutNumberLayout;
	RelativeLayout shortcutLayout;
	private RelativeLayout balanceLayout;
	RelativeLayout balanceContainer;
	RelativeLayout balanceCvv2Layout;
	RelativeLayout balanceDateLayout;
	RelativeLayout unsCvv2Layout;
	RelativeLayout unsValidityLayout;
	
	EditText balancePasswordInput;
	EditText balanceSmsCode;
	EditText balanceCvv2Input;
	EditText balanceMonthInput;
	EditText balanceYearInput;
	EditText payPasswordInput;
	EditText smsCodeInput;	
	EditText cvv2Input;
	EditText validateMonthInput;
	EditText validateYearInput;
	
	TextView forgetLoginPwdView;
	
	Button balanceGetCodeButton;
	Button getCheckSumButton;
	Button payConfirmButton;
	Button balanceConfirmButton;
    
	Spinner shortcutSpinner;
	Spinner balanceSpinner;
	
	TextView forgetPassView;
	
	/**
	 * Each flag starts as "00"; within this class only balanceFlag changes, to "10" in the
	 * positive-balance branch, so the other three keep "00" unless outside code sets them.
	 */
	String balanceFlag = "00";
	String shortcutFlag = "00";
	String codeCard = "00";
	String payCard = "00";
	
	boolean depositChecked = false;
	boolean visaChecked = false;
	
	private TextView userNowView;
	private TextView userEmailView;
	private TextView userBalanceView;
	TextView shortcutMoneyLabel;
	private TextView yePayMoneyView;
	TextView shortcutMoneyView;
	
	NetService payService;
	
	CheckBox shortcutCheckBox;
	CheckBox balanceCheckBox;
	
	UserInfo userInfo = null;
	/**
	 * Stays null until the first onResume, and is reused on later resumes instead of being
	 * rebuilt.
	 */
	CountdownTimer countdownTimer = null;
	
	boolean hasBalance = false;
	boolean isShortcut = false;
	
	/**
	 * Both hold amounts parsed with Double.valueOf: balanceAmount from the user's balance string,
	 * yePayAmount from the inherited amount.
	 */
	double balanceAmount;
	double yePayAmount;
	
	/**
	 * 60 * 1000 gives 60000 milliseconds, the length passed to the countdown on the check-code
	 * button.
	 */
	int countdownMillis = 60 * 1000;
	List cardList;
	String bankCode;
	String cardNo;
	String bankListTitle;
	String transId;
	
	// Disables the check-code button and runs the countdown on it
	static void startCheckCodeTimer(MiscPayActivity activity) {
		if (activity.getCheckSumButton != null) {
			activity.getCheckSumButton.setEnabled(false);
			activity.countdownTimer.start(activity.handler, activity.getCheckSumButton, activity.countdownMillis);
		}
	}
	
	@Override
	public final void applyTitle(TextView title) {
    	super.applyTitle(title);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which both branches below
		// call later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		payService = NetService.getInstance();
		userInfo = LoginService.getInstance().getUser();
		PayApplication.instance.addActivity(this);
		transId = PayApplication.instance.getTransId();
		LogUtils.printLog("transId>>>>>>>>>>" + transId);
		// A null user means the session has ended, so the else branch finishes without inflating a
		// layout.
		if(userInfo != null)
		{
			// The layout choice depends only on the sign of this value. For example, a balance
			// string "0" or "0.00" selects the zero-balance layout, while "0.01" selects the
			// combined form.
			balanceAmount = Double.valueOf(userInfo.getBalance());
			if(balanceAmount > 0) //有余额
			{
				setContentView(R.layout.paymain_login);
				hasBalance = true;
				yePayAmount = Double.valueOf(amount);
				userNowView = (TextView)findViewById(R.id.user_now);
				userEmailView = (TextView)findViewById(R.id.user_email);
				userBalanceView = (TextView)findViewById(R.id.user_balance);
				yePayMoneyView = (TextView)findViewById(R.id.textview_paymain_login_yepay_money);
				shortcutMoneyView = (TextView)findViewById(R.id.textview_paymain_login_shortcut_money);
				getCheckSumButton = (Button)findViewById(R.id.free_getchecksum);
				unsUserLayout = (RelativeLayout)findViewById(R.id.unsuser_pay);
				
				if(null != userInfo)
				{
					userNowView.setText(userInfo.getUsername());
					String account = userInfo.getMail();
					String tempAccount;
					if(LogUtils.isNotEmpty(account))
					{
						tempAccount = account;
					}
					else
					{
						tempAccount = userInfo.getPhone();
					}
					userEmailView.setText("(" + tempAccount + ")");
					userBalanceView.setText(userInfo.getBalance() + "元");
					balanceAmount = Double.valueOf(userInfo.getBalance());
					// The balance part shown is the smaller of balance and order amount. For
					// example, a balance of 50 with an amount of 80 shows 50, while 120 against 80
					// shows 80.
					if(balanceAmount >= yePayAmount)
			    	{
			    		yePayMoneyView.setText(LogUtils.formatNumber("#.00", yePayAmount) + "元");
			    	}
			    	else
			    	{
			    		yePayMoneyView.setText(LogUtils.formatNumber("#.00", balanceAmount) + "元");
			    	}
					
					LogUtils.printLog("ismobilestatus>>>>>>>>>>>" + userInfo.getMobileStatus());
					// The mobile-status flag from the user record alone decides whether the
					// unsuser_pay section is shown or removed from the layout.
					int status = userInfo.getMobileStatus() ? View.VISIBLE : View.GONE;
					unsUserLayout.setVisibility(status);
				}				
				
				String getChecksumStr = getResources().getString(R.string.getcheckcode_txt) + 60;
				
				SpannableString sp = new SpannableString(getChecksumStr);
				ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.red));
				ForegroundColorSpan fcsBlack = new ForegroundColorSpan(getResources().getColor(R.color.grey));
				sp.setSpan(fcsBlack, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(fcsRed, 5, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				yePayNumberLayout = (RelativeLayout)findViewById(R.id.linear_yepay_number);
				
				balanceCheckBox = (CheckBox)findViewById(R.id.checkbox_paymain_login_balance);	
				// The box is checked in code before the flag is read, so balanceFlag always starts
				// as "10" on this layout.
				balanceCheckBox.setChecked(true);
				balanceFlag = balanceCheckBox.isChecked() ? "10" : "00";
				
				shortcutCheckBox = (CheckBox)findViewById(R.id.checkbox_paymain_login_short);
				
				shortcutNumberLayout = (RelativeLayout)findViewById(R.id.layout_shortcutpay_number);
				
				shortcutLayout = (RelativeLayout)findViewById(R.id.relativelayout_shortcut);
				
				shortcutSpinner = (Spinner)findViewById(R.id.spinner_uns_shortcut_pay);
	
				payConfirmButton = (Button)findViewById(R.id.pay_confirm);
				
				payPasswordInput = (EditText)findViewById(R.id.unspay_password);
				smsCodeInput = (EditText)findViewById(R.id.sms_message_checksum);
				unsCvv2Layout = (RelativeLayout)findViewById(R.id.layout_unsuser_cvv2);
				cvv2Input = (EditText)findViewById(R.id.cvv2_editext);
				unsValidityLayout = (RelativeLayout)findViewById(R.id.unsuser_validity);
				validateMonthInput = (EditText)findViewById(R.id.visa_validate_mouth_editext);
				validateYearInput = (EditText)findViewById(R.id.visa_validate_year_editext);
				forgetLoginPwdView = (TextView)findViewById(R.id.textview_paymain_login_forget_loginpwd);
				
				// One shared click listener serves the confirm button, the forgotten-password link
				// and the check-code button, so it must tell the views apart itself.
				payConfirmButton.setOnClickListener(clickListener);
				balanceCheckBox.setOnCheckedChangeListener(checkedChangeListener);
				shortcutCheckBox.setOnCheckedChangeListener(checkedChangeListener);
				forgetLoginPwdView.setOnClickListener(clickListener);
				getCheckSumButton.setOnClickListener(clickListener);
			
				shortcutSpinner.setOnItemSelectedListener(new MiscPaySpinnerListener(this));
			}
			else //平帐户余额等于0
			{				
				hasBalance = false;
				// In this branch the whole order amount goes to the shortcut part, which is why
				// yePayAmount is shown unchanged in shortcutMoneyLabel.
				setContentView(R.layout.pay_balance_equal0);
				yePayAmount = Double.valueOf(amount);
				accountView = (TextView)findViewById(R.id.textview_balance_equal0_account);
				accountBalanceView = (TextView)findViewById(R.id.textview_balance_equal0_balance);
				String account = userInfo.getMail();
				String tempAccount;
				if(LogUtils.isNotEmpty(account))
				{
					tempAccount = account;
				}
				else
				{
					tempAccount = userInfo.getPhone();
				}
				accountView.setText(userInfo.getUsername() + "(" + tempAccount + ")");
				accountBalanceView.setText(LogUtils.formatNumber("#.00", Double.valueOf(userInfo.getBalance())) + "元");
				
				balanceContainer = (RelativeLayout)findViewById(R.id.relative_pay_balance_isshortcut);
				balanceSpinner = (Spinner)findViewById(R.id.spinner_balance_equal0);
				shortcutMoneyLabel = (TextView)findViewById(R.id.textview_pay_balance_shortcut_money);
				shortcutMoneyLabel.setText(LogUtils.formatNumber("#.00", yePayAmount)+"元");
				
				balanceLayout = (RelativeLayout)findViewById(R.id.relaty_pay_balnce0);
				balanceSmsCode = (EditText)findViewById(R.id.sms_message_blance0_checksum);
				balanceCvv2Layout = (RelativeLayout)findViewById(R.id.unsuser_cvv2);
				balanceCvv2Input = (EditText)findViewById(R.id.visa_cvv2_editext);
				balanceDateLayout = (RelativeLayout)findViewById(R.id.unsuser_date);
				balanceMonthInput = (EditText)findViewById(R.id.visa_moth_editext);
				balanceYearInput = (EditText)findViewById(R.id.visa_year_editext);
				balanceGetCodeButton = (Button)findViewById(R.id.free_blance0_getchecksum);
				balanceGetCodeButton.setOnClickListener(clickListener);
				balanceSpinner.setOnItemSelectedListener(new OtherPaySpinnerListener(this));
				
				balancePasswordInput = (EditText)findViewById(R.id.paypassword_balance0);
				forgetPassView = (TextView)findViewById(R.id.textview_pay_balance_forpass);	
				forgetPassView.setOnClickListener(clickListener);
				balanceConfirmButton = (Button)findViewById(R.id.button_pay_balance_equal0_confirm);
				balanceConfirmButton.setOnClickListener(clickListener);				
			}
			// Both layouts trigger the card query, and the result arrives through the callback set
			// in onResume.
			payService.queryQuickPayCards();
		}
		else
		{
			// 登录已失效，回到未登录的支付页面
			finish();
			// Returning here skips the view lookups below, which need a layout that was never set.
			return;
		}
		// These three IDs are looked up in whichever layout was inflated, so both layouts must
		// contain them or the listener calls will fail.
		visaLayout = (LinearLayout)findViewById(R.id.pay_visa);
		mobileLayout = (LinearLayout)findViewById(R.id.pay_mobile);
		depositLayout = (LinearLayout)findViewById(R.id.pay_deposit);
		depositLayout.setOnClickListener(clickListener);
		visaLayout.setOnClickListener(clickListener);
		mobileLayout.setOnClickListener(clickListener);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep updating a button on a destroyed screen.
		if(countdownTimer != null) countdownTimer.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back dismisses any waiting indicator and reports "0001|cancel" through the
			// application, in place of a plain finish.
			LogUtils.dismissWaiting();
			String msg = "0001|cancel";
			PayApplication.instance.finishWithResult(msg);
			break;
		}
		// Short-circuit evaluation means super is never called for Back, so the event is consumed
		// and true is returned; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The timer is built only once, and the callback is reinstalled on every resume, so
		// network replies come back here even if another screen replaced the shared service's
		// callback in the meantime.
		if (countdownTimer == null)
			countdownTimer = new CountdownTimer(new LogUtils(), this);	
		payService.setCallback(payCallback);
	}
	
	/**
	 * These field initializers run during construction, before onCreate, so each listener holds
	 * this activity before any view is assigned.
	 */
	public Handler handler = new Handler();
	
	private View.OnClickListener clickListener = new MiscPayClickListener(this);
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new MiscPayCheckedListener(this);
	
	PayCallback payCallback = new MiscPayResponseHandler(this);
	
}
