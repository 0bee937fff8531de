/*
 * Copies the selected card's cardNo and bankCode into MiscPayActivity, indexing cardList by
 * spinner position. It then shows whichever of unsCvv2Layout and unsValidityLayout the card's
 * paramlist flag asks for.
 */
package com.jalvetra.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalvetra.pay.utils.LogUtils;

import java.util.Map;

final class MiscPaySpinnerListener implements AdapterView.OnItemSelectedListener {

	final MiscPayActivity activity;

	MiscPaySpinnerListener(MiscPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View view,
			int position, long l) {
		// position indexes cardList directly, so the adapter labels must be in cardList order.
		LogUtils.printLog("spinner select>>>>>>>>>"
				+ ((Map) this.activity.cardList.get(position))
						.get("cardNo"));

		this.activity.cardNo = ((String) ((Map) this.activity.cardList
				.get(position)).get("cardNo"));

		this.activity.bankCode = ((String) ((Map) this.activity.cardList
				.get(position)).get("bankCode"));

		String paramlist = (String) ((Map) this.activity.cardList
				.get(position)).get("paramlist");

		// paramlist needs more than five characters; its text from index 4 picks the layouts: "01"
		// CVV2 only, "10" validity only, "11" both. Example: "abcd10" gives "10", while "abcd101"
		// gives "101", matches nothing and hides both.
		if ((LogUtils.isNotEmpty(paramlist)) && (paramlist.length() > 5)) {
			String paramFlag = paramlist.substring(4);

			if ((LogUtils.isNotEmpty(paramFlag)) && (paramFlag.equals("01"))) {
				this.activity.unsCvv2Layout.setVisibility(View.VISIBLE);
				this.activity.unsValidityLayout.setVisibility(View.GONE);
			} else if ((LogUtils.isNotEmpty(paramFlag))
					&& (paramFlag.equals("10"))) {
				this.activity.unsCvv2Layout.setVisibility(View.GONE);
				this.activity.unsValidityLayout.setVisibility(View.VISIBLE);
			} else if ((LogUtils.isNotEmpty(paramFlag))
					&& (paramFlag.equals("11"))) {
				this.activity.unsCvv2Layout.setVisibility(View.VISIBLE);
				this.activity.unsValidityLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.unsCvv2Layout.setVisibility(View.GONE);
				this.activity.unsValidityLayout.setVisibility(View.GONE);
			}
		} else {
			this.activity.unsCvv2Layout.setVisibility(View.GONE);
			this.activity.unsValidityLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {
	}
}
