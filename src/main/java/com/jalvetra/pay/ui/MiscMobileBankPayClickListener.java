/*
 * Click listener holding a MobileBankPayActivity whose onClick takes no action for any clicked
 * view.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class MiscMobileBankPayClickListener implements View.OnClickListener {
	final MobileBankPayActivity activity;

	MiscMobileBankPayClickListener(MobileBankPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
	}
}
