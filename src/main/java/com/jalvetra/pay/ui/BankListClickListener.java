/*
 * Click listener bound to a BankListActivity whose onClick takes no action for any view.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class BankListClickListener implements View.OnClickListener {
	final BankListActivity activity;

	BankListClickListener(BankListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
	}
}
