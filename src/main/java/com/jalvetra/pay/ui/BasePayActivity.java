/*
 * Shows the order details shared by the payment screens. When a subclass calls setContentView, the
 * layout is set and then filled from the PayParamChecker instance returned by getInstance: order
 * number, product, merchant, amount and time. The order parameters are also copied into the public
 * fields, which the listeners in this package read. The back button is wired to
 * OrderInfoBackListener. All these fields stay null until setContentView has run. applyTitle is
 * the last step and is public, so a subclass can override it to set its own title.
 */
package com.jalvetra.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.PayParamChecker;
import com.jalvetra.pay.R;
import com.jalvetra.pay.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基础支付界面
 * 
 */
public class BasePayActivity extends Activity {

	/**
	 * title view
	 */
	public TextView titleView;

	/**
	 * 辅助view 订单编号区域
	 */
	private LinearLayout orderLayout;

	private TextView orderNoView;

	/**
	 * 辅助view 商品编号区域
	 */
	private TextView productNoView;

	/**
	 * 商户名称辅助区域
	 */
	private LinearLayout merchantLayout;

	private TextView merchantNoView;

	/**
	 * 金额显示view
	 */
	private TextView amountView;

	/**
	 * 交易时间显示view
	 */
	private TextView timeView;

	/**
	 * 支付金额
	 */
	public String amount;

	/**
	 * 返回按钮
	 */
	ImageButton backButton;

	public String transId;

	public String orderNo;

	public String merchantId;

	public String mac;

	public String merchantUrl;

	public String responseMode;

	public String time;

	public String remark;

	/**
	 * Built when the field is initialised and given this activity; the listener compares the
	 * clicked view with backButton, which is only set later in setContentView.
	 */
	private View.OnClickListener backListener = new OrderInfoBackListener(this);

	/**
	 * 格式化时间
	 * 
	 * @param ordertime
	 *            20140101111213
	 * @return 2014-01-01 11:12:13
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatOrderTime(String ordertime) {
		// Returns null when the input is null, empty or 12 characters or shorter, and also when
		// parsing fails; for example "20140101111213" parses as yyyyMMddHHmmss and becomes
		// "2014-01-01 11:12:13".
		String timestr = null;
		if (null != ordertime && !"".equals(ordertime)
				&& ordertime.length() > 12) {
			long time = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat formatsd = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(ordertime);

				time = date.getTime();
				// DateFormat.format accepts a Number and treats it as epoch milliseconds, so the
				// long from getTime formats the same instant.
				timestr = formatsd.format(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return timestr;
	}

	public void applyTitle(TextView titleView) {
		titleView.setText("示例通支付中心");
	}

	@Override
	public void setContentView(int layoutResID) {

		// The layout must be set before any findViewById below; every id used here except back
		// must exist in it, or a later call fails on null.
		super.setContentView(layoutResID);
		LogUtils.printLog("install>>>>>>>>>");

		PayParamChecker checker = PayParamChecker.getInstance();

		String temp;

		orderLayout = (LinearLayout) findViewById(R.id.linear_order);
		orderNoView = (TextView) findViewById(R.id.order_no);
		temp = checker.getOrderId();
		if (LogUtils.isNotEmpty(temp)) {
			orderLayout.setVisibility(View.VISIBLE);
			orderNoView.setText(temp);
		} else {
			orderLayout.setVisibility(View.GONE);
		}

		productNoView = (TextView) findViewById(R.id.product_no);
		temp = checker.getCommodity();
		// An empty or null commodity falls back to the fixed label "消费" instead of hiding the row
		// like the order and merchant rows.
		if (null == temp || "".equals(temp)) {
			productNoView.setText("消费");
		} else {
			productNoView.setText(temp);
		}

		merchantLayout = (LinearLayout) findViewById(R.id.linear_merchant_no);
		merchantNoView = (TextView) findViewById(R.id.merchant_no);
		temp = checker.getMerchantName();
		if (LogUtils.isNotEmpty(temp)) {
			merchantLayout.setVisibility(View.VISIBLE);
			merchantNoView.setText(temp);
		} else {
			merchantLayout.setVisibility(View.GONE);
		}

		amountView = (TextView) findViewById(R.id.amount);
		// A missing amount becomes 0; a non-numeric string makes Double.valueOf throw
		// NumberFormatException and stops the rest of the setup.
		double tempamount = LogUtils.isNotEmpty(checker.getAmount()) ? Double.valueOf(checker.getAmount()) : 0;
		amount = LogUtils.formatNumber("#.00", tempamount);

		transId = checker.getTransId();
		orderNo = checker.getOrderId();
		merchantId = checker.getMerchantId();
		merchantUrl = checker.getMerchantUrl();
		responseMode = checker.getResponseMode();
		time = checker.getTime();
		remark = checker.getRemark();
		mac = checker.getMac();

		// Parses the already formatted amount again, so this relies on formatNumber returning a
		// string Double.valueOf accepts.
		String amountStr = LogUtils.formatNumber("#.00", Double.valueOf(amount));
		amountView.setText(amountStr + "(元)");

		timeView = (TextView) findViewById(R.id.time);
		// formatOrderTime returns null when the time is short, empty or unparseable.
		timeView.setText(formatOrderTime(time));

		titleView = (TextView) findViewById(R.id.title);

		backButton = (ImageButton) findViewById(R.id.back);
		// The back button is optional in the layout, so it is only wired when found.
		if (null != backButton) {
			backButton.setOnClickListener(backListener);
		}

		applyTitle(titleView);
	}
}
