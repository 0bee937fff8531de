/*
 * Button listener that only dismisses its dialog; showAlert uses it for the confirm button.
 */
package com.jalvetra.pay.utils;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
