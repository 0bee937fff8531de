/*
 * Button listener that only dismisses its dialog; showPaymentConfirm uses it for the cancel
 * button.
 */
package com.jalvetra.pay.utils;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
