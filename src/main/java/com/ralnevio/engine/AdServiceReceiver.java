package com.ralnevio.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AdService's receiver for ACTION_SERVICE_COMMAND: restarts the service, marking the start as its
 * own so that the service announces the restart.
 */
class AdServiceReceiver extends BroadcastReceiver {
	private final AdService service;

	AdServiceReceiver(AdService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (EngineConstants.ACTION_SERVICE_COMMAND.equals(intent.getAction())) {
			// The running instance stops, then a fresh start follows. The restart_by_me extra
			// marks that start as coming from here.
			service.stopSelf();
			service.startService(new Intent(service, AdService.class).putExtra("restart_by_me", true));
		}
	}
}
