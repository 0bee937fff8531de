package com.jalvetra.pay;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

/**
 * The app under Robolectric: Robolectric's default networks carry no type name, which a device's always do,
 * so the host lists none (no default network active) before PayApplication looks for Wi-Fi.
 */
public class TestPayApplication extends PayApplication {

	@Override
	public void onCreate() {
		// This must come before super.onCreate(), which reads the network state while it starts.
		shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		super.onCreate();
	}
}
