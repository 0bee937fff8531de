/*
 * Decodes the verification-code image stream fetched by fetchVericodeImage into a Drawable and
 * passes it to LoginService.imageListener. Decode exceptions and network failures reach
 * imageListener.onError.
 */
package com.jalvetra.pay.service;

import android.graphics.drawable.Drawable;

import com.jalvetra.pay.http.StreamCallback;

import java.io.InputStream;

final class VericodeImageListener extends StreamCallback {

	final LoginService userService;

	VericodeImageListener(LoginService userService) {
		this.userService = userService;
	}

	@Override
	public final void onSuccess(InputStream inputStream) {
		super.onSuccess(inputStream);
		try {
			Drawable drawable = Drawable.createFromStream(inputStream, "");
			userService.imageListener.onSuccess(drawable);
		} catch (Exception e) {
			e.printStackTrace();
			userService.imageListener.onError(e.getMessage());
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// content is the failure text from the HTTP layer and is forwarded unchanged.
		userService.imageListener.onError(content);
	}
}
