/*
 * Handles the reply to the SMS-code step of the login-password reset and passes the result to the
 * LoginService listener. It does not touch the waiting indicator on any path.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;

/**
 * Reports the SMS code check of a login-password reset (step 2) to LoginService's listener: code
 * 109 when returnCode is "0000", otherwise the server's returnMessage.
 */
final class LoginResetCodeListener extends BaseCallback{
	final LoginService service;
	LoginResetCodeListener(LoginService payService)
	  {
	    this.service = payService;
	  }
     @Override
     public final void onSuccess(String s)
     {
       super.onSuccess(s);
       Log.i(LoginService.TAG, "returncontent="+s);
       try {
			JSONObject json=new JSONObject(s);
			// Unlike NetService.getReturnCode, this reads only the top-level returnCode key. A
			// missing key or a non-JSON body ends in the catch.
			if ("0000".equals(json.getString("returnCode"))) {
      		    service.listener.onCode(109);
			}else {
				service.listener.onMessage(json.getString("returnMessage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.listener.onMessage(e.getMessage());
		}
      }
     @Override
     public final void onFailure(Throwable paramThrowable, String paramString)
     {
       super.onFailure(paramThrowable, paramString);
       Log.i(LoginService.TAG, "onFailure().....");
       // Transport failures pass the HTTP layer's message straight to the listener.
       service.listener.onMessage(paramString);
     }
}
