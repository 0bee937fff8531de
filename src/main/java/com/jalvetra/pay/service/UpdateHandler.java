/*
 * Handler that, on message 2 such as UpdateCheckRunnable sends, calls service.showUpdate with the
 * url and updateType from service.updateInfo. Other messages are ignored.
 */
package com.jalvetra.pay.service;

import android.os.Handler;
import android.os.Message;

//软件升级Handler
final class UpdateHandler extends Handler {

	final UpdateService service;
	
	UpdateHandler(UpdateService service){
		this.service = service;
	}

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 2://需要更新
        	service.showUpdate(service.updateInfo.url,service.updateInfo.updateType);
            break;
        default:
            break;
        }
    }
}
