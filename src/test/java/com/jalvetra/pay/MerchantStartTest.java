package com.jalvetra.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvetra.pay.stub.PayServer;
import com.jalvetra.pay.ui.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MerchantStartTest {

	@Test
	public void merchantStartIsRefusedByTheSignatureCheck() throws Exception {
		String order = "merchantId=M100&orderId=O1&amount=10.00&time=20240101120000&mac=ABC";
		PayServer server = PayServer.start();
		PassedCheck.leave(order, server); // the screen is built from what an earlier passed check left
		Intent intent = new Intent().putExtra("para", order);
		ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).create(); // a screen finished in onCreate goes no further
		PayActivity activity = controller.get();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("para").startsWith("0100|您的应用程序已被篡改"));
		server.stop();
	}
}
