/*
 * Fetches a bank list from the server for the card type named in the launching intent and lets the
 * user pick from it. onCreate reads the extras, registers the screen with PayApplication and posts
 * one request chosen by bankFlag. Replies arrive through BankListCallback, which onResume attaches
 * to NetService. showBankList then fills the list or shows the empty notice.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetra.pay.PayApplication;
import com.jalvetra.pay.R;
import com.jalvetra.pay.service.NetService;
import com.jalvetra.pay.service.PayCallback;
import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

import java.util.List;

public class BankListActivity extends BaseResultActivity {

	/** “确定”按钮 */
	Button okButton;

	/** 银行卡列表 */
	ListView bankListView;

	private String title;

	/** List适配器 */
	BankListAdapter listAdapter;

	/** 银行卡类型 */
	String bankFlag;

	/** 是否登陆 */
	boolean loginStatus;

	boolean balanceStatus;

	double balance;

	boolean isShortPay;

	/** 确定按钮的单击事件监听器 */
	private View.OnClickListener okClickListener = new BankListClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new BankListItemClickListener(this);

	/** 银行列表service */
	private NetService bankService;

	private PayCallback serviceCallback = new BankListCallback(this);

	/**
	 * 显示银行列表，列表为空时显示提示
	 */
	static void showBankList(BankListActivity activity, List list) {
		// A non-empty list gets a new BankListAdapter, and item clicks go to itemClickListener; a
		// null or empty list only reveals the bank_isnull text. bankListView and listAdapter are
		// assigned here, not in onCreate, so they stay null until a non-empty list arrives.
		LogUtils.printLog("bank list>>>>>>>>" + list);
		if (list != null && list.size() > 0) {
			activity.bankListView = (ListView) activity.findViewById(R.id.bank_selectlist);
			activity.listAdapter = new BankListAdapter(activity, list);
			activity.bankListView.setAdapter(activity.listAdapter);
			activity.bankListView.setItemsCanFocus(false);
			activity.bankListView.setOnItemClickListener(activity.itemClickListener);
		} else {
			((TextView) activity.findViewById(R.id.bank_isnull)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void applyTitle(TextView titleView) {
		titleView.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		bankFlag = bundle.getString("bankFlag");
		loginStatus = bundle.getBoolean("loginStatus");
		balance = bundle.getDouble("balance");
		LogUtils.printLog("bankList balance>>>" + balance);
		balanceStatus = bundle.getBoolean("balanceStatus", false);
		isShortPay = bundle.getBoolean("isShortPay", false);
		LogUtils.printLog("isshortpay>>>>" + isShortPay);
		setContentView(R.layout.mobile_bank_list);
		// 把新Activity添加到Activity组里面
		PayApplication.instance.addActivity(this);
		okButton = (Button) findViewById(R.id.ok);
		bankService = NetService.getInstance();
		okButton.setOnClickListener(okClickListener);

		// bankFlag is matched case-insensitively. Debit and visa both post with 0 to their
		// quick-pay list URLs, and mobile posts with 1 to the WAP bank list. Any other or empty
		// flag sends no request and shows no waiting indicator.
		if (LogUtils.isNotEmpty(bankFlag) && bankFlag.equalsIgnoreCase("debit")) {
			LogUtils.showWaiting(this);
			this.bankService.postWithCode(
					AppConfig.serverUrl
							+ "/client/quickPayDebitList.do",
					0);
		} else if (LogUtils.isNotEmpty(bankFlag) && bankFlag.equalsIgnoreCase("visa")) {
			LogUtils.showWaiting(this);
			this.bankService.postWithCode(
					AppConfig.serverUrl
							+ "/client/quickPayCreditList.do",
					0);
		} else if (LogUtils.isNotEmpty(bankFlag) && bankFlag.equalsIgnoreCase("mobile")) {
			LogUtils.showWaiting(this);
			this.bankService.postWithCode(
					AppConfig.serverUrl + "/client/netWapBankList.do",
					1);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback is attached on every resume, not once in onCreate, so what
		// NetService.getInstance() returns reports back to this screen whenever it comes to the
		// front again.
		bankService.setCallback(serviceCallback);
	}
}
