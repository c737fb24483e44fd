package com.ralnevio.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Takes the messages sent to AdService's messenger. Clients attach and detach with their replyTo
 * messenger; the last one to detach finishes the service. Progress and pop-dialog messages from
 * the ad manager are handed on to every attached client from the service's worker thread.
 */
class IncomingHandler extends Handler {
	private final AdService service;

	IncomingHandler(AdService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AdService.MSG_ATTACH_SERVICE:
			// A client that attaches twice is listed once, so it gets each update once.
			if (!service.clientMessengers.contains(msg.replyTo)) {
				service.clientMessengers.add(msg.replyTo);
			}
			// The worker thread is created lazily on the first attach and reused after that.
			if (service.workerThread == null) {
				service.workerThread = new HandlerThread("AdServiceWorker");
				service.workerThread.start();
				service.workerHandler = new Handler(service.workerThread.getLooper());
			}
			service.sendReply(msg, AdService.MSG_ATTACH_SERVICE);
			break;
		case AdService.MSG_DETACH_SERVICE:
			// Removing an unknown replyTo changes nothing. The empty check still runs, so a detach
			// with no clients left finishes the service.
			service.clientMessengers.remove(msg.replyTo);
			if (service.clientMessengers.isEmpty()) {
				// The worker is released before the finish reply; the test expects workerThread to
				// be null afterwards.
				service.releaseWorker();
				service.finishWithReply(msg);
			} else {
				service.sendReply(msg, AdService.MSG_DETACH_SERVICE);
			}
			break;
		case AdService.MSG_UPDATE_PROGRESS:
		case AdService.MSG_SHOW_POP_DIALOG:
			// Updates that arrive before any attach have no worker and are dropped.
			if (service.workerHandler != null) {
				// The clients are snapshotted now, so an attach or detach after posting does not
				// change who gets this update.
				final Messenger[] clients = service.clientMessengers.toArray(new Messenger[0]);
				// This copy is needed because the looper recycles msg once handleMessage returns,
				// while the worker runs later.
				final Message update = Message.obtain(msg);
				service.workerHandler.post(new Runnable() {
					@Override
					public void run() {
						for (Messenger client : clients) {
							try {
								// Each client gets its own copy, since one Message cannot be
								// queued twice.
								client.send(Message.obtain(update));
							} catch (RemoteException e) {
								// A client that fails is logged and skipped; the remaining clients
								// still get the update.
								e.printStackTrace();
							}
						}
					}
				});
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
