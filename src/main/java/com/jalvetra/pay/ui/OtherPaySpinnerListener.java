/*
 * Same selection logic as MiscPaySpinnerListener, but it drives balanceCvv2Layout and
 * balanceDateLayout. It stores the chosen card's cardNo and bankCode in MiscPayActivity and shows
 * the layouts that the card's paramlist flag asks for.
 */
package com.jalvetra.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalvetra.pay.utils.LogUtils;

import java.util.Map;

final class OtherPaySpinnerListener implements AdapterView.OnItemSelectedListener {

	final MiscPayActivity activity;

	OtherPaySpinnerListener(MiscPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View view,
			int position, long l) {
		// cardList is read by spinner position, so its order must match the adapter labels built
		// from it.
		LogUtils.printLog("other_pay select>>>>>>>>>"
				+ ((Map) this.activity.cardList.get(position))
						.get("cardNo"));

		this.activity.cardNo = ((String) ((Map) this.activity.cardList
				.get(position)).get("cardNo"));

		this.activity.bankCode = ((String) ((Map) this.activity.cardList
				.get(position)).get("bankCode"));

		String paramlist = (String) ((Map) this.activity.cardList
				.get(position)).get("paramlist");

		// Only a paramlist longer than five characters is read; its tail from index 4 must equal
		// "01" (CVV2), "10" (date) or "11" (both). Example: "xxxx11" shows both, while "xxxx1" is
		// too short and hides both.
		if ((LogUtils.isNotEmpty(paramlist)) && (paramlist.length() > 5)) {
			String paramFlag = paramlist.substring(4);

			if ((LogUtils.isNotEmpty(paramFlag)) && (paramFlag.equals("01"))) {
				this.activity.balanceCvv2Layout.setVisibility(View.VISIBLE);
				this.activity.balanceDateLayout.setVisibility(View.GONE);
			} else if ((LogUtils.isNotEmpty(paramFlag))
					&& (paramFlag.equals("10"))) {
				this.activity.balanceCvv2Layout.setVisibility(View.GONE);
				this.activity.balanceDateLayout.setVisibility(View.VISIBLE);
			} else if ((LogUtils.isNotEmpty(paramFlag))
					&& (paramFlag.equals("11"))) {
				this.activity.balanceCvv2Layout.setVisibility(View.VISIBLE);
				this.activity.balanceDateLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.balanceCvv2Layout.setVisibility(View.GONE);
				this.activity.balanceDateLayout.setVisibility(View.GONE);
			}
		} else {
			this.activity.balanceCvv2Layout.setVisibility(View.GONE);
			this.activity.balanceDateLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {
	}
}
