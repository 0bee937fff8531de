/*
 * Forwards the update screen's buttons to the activity's handler: continue posts 201000 to start
 * the download, and cancel posts 100101 to finish the activity.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v == this.activity.continueButton)
			this.activity.handler.sendEmptyMessage(201000);
		else if (v == this.activity.cancelButton)
			this.activity.handler.sendEmptyMessage(100101);
	}
}
