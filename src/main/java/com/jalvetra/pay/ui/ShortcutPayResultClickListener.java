/*
 * Click listener holding a ShortcutPayResultActivity; its onClick performs no action for any view
 * it receives.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class ShortcutPayResultClickListener implements View.OnClickListener {
	final ShortcutPayResultActivity activity;

	ShortcutPayResultClickListener(ShortcutPayResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
	}
}
