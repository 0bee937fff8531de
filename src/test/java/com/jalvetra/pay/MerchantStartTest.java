/*
 * Checks that a merchant start ends in the signature refusal and is not a crash, for both ways a
 * merchant can open PayActivity. For each intent the checker singleton is cleared by reflection,
 * the activity is created, and the test expects it to be finishing with a result whose "para"
 * begins with the 0100 code.
 */
package com.jalvetra.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalvetra.pay.ui.PayActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantStartTest {

	@Test
	public void merchantStartIsRefusedByTheSignatureCheckWithoutThrowing() throws Exception {
		String order = "merchantId=M100&merchantName=示例商户&orderId=O1&amount=10.00&time=20240101120000&mac=ABC";
		for (Intent intent : new Intent[] { new Intent().putExtra("para", order),
				new Intent(Intent.ACTION_VIEW, Uri.parse("jalvetrapay://pay?" + order)) }) {
			Field checker = PayParamChecker.class.getDeclaredField("instance");
			checker.setAccessible(true);
			checker.set(null, null); // a fresh process: no earlier check has filled the checker
			PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).create().get();

			assertTrue(activity.isFinishing());
			// The refusal text goes back to the merchant in the same "para" extra format that
			// carries results.
			assertTrue(shadowOf(activity).getResultIntent().getStringExtra("para").startsWith("0100|您的应用程序已被篡改"));
		}
	}
}
