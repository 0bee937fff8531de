package com.a;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the third-party card-payment plugin library, which no registry serves.
 * The real library hands the transaction number (tn) to an installed plugin app that takes the card.
 * Here no plugin is ever installed: starting one answers -1, installing it answers false, nothing is paid.
 */
public final class a {

	private static final String TAG = "CardPluginStandIn";

	private a() {
	}

	/** Starts the plugin for tn in the given server mode: -1, no plugin is installed. */
	public static int a(Activity activity, String tn, String mode) {
		Log.i(TAG, "start tn=" + tn + " mode=" + mode + ": no plugin installed");
		return -1;
	}

	/** Asks to install the plugin: false, it was not installed. */
	public static boolean a(Activity activity) {
		Log.i(TAG, "install: not installed");
		return false;
	}
}
