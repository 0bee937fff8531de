/*
 * Runs one tick of CountdownTimer. It takes a second off the remaining time, then either resets
 * the button or shows the seconds left and schedules the next tick one second later.
 */
package com.jalvetra.pay.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.jalvetra.pay.R;

final class CountdownTask implements Runnable {

	final CountdownTimer timer;

	CountdownTask(CountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void run() {
		this.timer.remainingMillis -= 1000;

		// Integer division ends the countdown once less than 1000 ms remain: starting from 60000,
		// the button shows 59 down to 1 and then resets.
		if (this.timer.remainingMillis / 1000 <= 0) {
			this.timer.resetButton();
		} else {
			String mSendCode = this.timer.context.getResources().getString(
					R.string.getcheckcode_txt);
			String partInfo = this.timer.remainingMillis / 1000 + "";
			SpannableString btnText = new SpannableString(mSendCode + partInfo);

			ForegroundColorSpan span = new ForegroundColorSpan(
					this.timer.context.getResources().getColor(R.color.red));

			// Grey covers the fixed label text and red covers the seconds digits.
			btnText.setSpan(new ForegroundColorSpan(this.timer.context
					.getResources().getColor(R.color.grey)), 0,
					mSendCode.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			btnText.setSpan(span, mSendCode.length(), btnText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			this.timer.button.setText(btnText);
			this.timer.button.setEnabled(false);

			this.timer.handler.postDelayed(this.timer.tickTask, 1000L);
		}
	}
}
