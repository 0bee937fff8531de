/*
 * Holds the state of a once-per-second countdown on a button, and CountdownTask reads and updates
 * these fields on each tick. start must run before any tick touches the button; resetButton or
 * stop cancels the pending tick.
 */
package com.jalvetra.pay.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.jalvetra.pay.R;

public final class CountdownTimer {

	Context context;
	int remainingMillis;
	Button button;
	Handler handler;
	final LogUtils owner;
	Runnable tickTask;

	public CountdownTimer(LogUtils owner, Context c) {
		this.owner = owner;
		this.tickTask = new CountdownTask(this);
		this.context = c;
	}

	public final void resetButton() {
		// Before start the button is null, so only the pending tick is removed.
		if (this.button != null) {
			this.button.setText(this.context.getResources().getString(
					R.string.getcheckcode_txt));
			this.button.setEnabled(true);

			if (this.context == null)
				Log.e("JF", "context is null");
		}

		if (this.handler != null)
			this.handler.removeCallbacks(this.tickTask);
	}

	public final void start(Handler handler, Button button, int countdownTime) {
		this.handler = handler;
		this.button = button;
		// countdownTime is in milliseconds; the first tick runs one second after start.
		this.remainingMillis = countdownTime;
		handler.postDelayed(this.tickTask, 1000L);
	}

	public final void stop() {
		if (this.handler != null)
			this.handler.removeCallbacks(this.tickTask);
	}
}
