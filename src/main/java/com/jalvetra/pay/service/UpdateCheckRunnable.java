/*
 * Runs service.updateInfo.checkUpdate and, when it returns true, sends message 2 to
 * service.handler; exceptions are only printed.
 */
package com.jalvetra.pay.service;

//软件升级Runnable
final class UpdateCheckRunnable implements Runnable {

	final UpdateService service;
	
	UpdateCheckRunnable(UpdateService service){
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			if(service.updateInfo.checkUpdate()){
				service.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
