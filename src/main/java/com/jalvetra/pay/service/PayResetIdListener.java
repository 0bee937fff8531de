/*
 * Parses one reply body and ends every path, including parse errors and transport failures, in a
 * single call on the LoginService listener.
 */
package com.jalvetra.pay.service;

import android.util.Log;

import org.json.JSONObject;

import com.jalvetra.pay.http.BaseCallback;

/**
 * Reports the ID check of a pay-password reset to LoginService's listener: code 112 when returnCode
 * is "0000", otherwise the server's returnMessage.
 */
final class PayResetIdListener extends BaseCallback{
	final LoginService service;
	PayResetIdListener(LoginService payService)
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
			// Only the raw returnCode key is compared here; the alternate keys that NetService
			// handles, such as unsAppReturnCode, are ignored.
			if ("0000".equals(json.getString("returnCode"))) {
      		    service.listener.onCode(112);
			}else {
				service.listener.onMessage(json.getString("returnMessage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Missing keys or a non-JSON body land here, and the listener receives the exception's
			// message.
			service.listener.onMessage(e.getMessage());
		}

      }
     @Override
     public final void onFailure(Throwable paramThrowable, String paramString)
       {
         super.onFailure(paramThrowable, paramString); 
         Log.i(LoginService.TAG, paramString);
         service.listener.onMessage(paramString);
       }
}
