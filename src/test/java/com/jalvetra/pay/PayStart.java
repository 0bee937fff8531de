package com.jalvetra.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalvetra.pay.stub.PayServer;
import com.jalvetra.pay.ui.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test; see README): the app in its host, Robolectric, opened the way a merchant's app opens it,
 * against the pay-server stand-in. The signature check answers 0100 under any build but the maker's.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStart {

	@Test
	public void start() throws Exception {
		PayServer server = PayServer.start();
		server.publishVersion("1.1", "0");
		String order = "merchantId=M100&merchantName=示例商户&orderId=O1&amount=10.00&time=20240101120000&mac=ABC";
		// The server must be running and published before the activity is built, because onCreate
		// starts the update check and the first requests.
		PassedCheck.pointAt(server); // the one setting made before the start, as on a device
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("para", order))
				.create().get();
		Intent service = shadowOf(PayApplication.instance).getNextStartedService();
		// Robolectric only records startService, so the service is created here by hand; it is
		// null when no start was asked for.
		if (service != null) Robolectric.buildService(com.jalvetra.pay.service.UpdateService.class, service).create();
		Intent screen = null;
		// Polls up to 50 times with a 100 ms sleep, about 5 seconds, and idles the main looper
		// each round so posted callbacks run. It stops at the first started screen.
		for (int i = 0; i < 50 && (screen = shadowOf(PayApplication.instance).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("merchant receives: " + shadowOf(activity).getResultIntent().getStringExtra("para"));
		System.out.println("update service: " + (service == null ? "not started" : "started"));
		// The poll already took the first screen, so this prints it and then drains the rest.
		for (; screen != null; screen = shadowOf(PayApplication.instance).getNextStartedActivity())
			System.out.println("screen opened: " + screen.getComponent().getClassName() + " " + screen.getExtras());
		server.stop();
	}
}
