/*
 * Hands out finished loads: each waiting container of each ready request gets either the bitmap
 * and onResponse(false), or the request's error. Then the ready requests are cleared and the
 * loader's dispatchTask is reset to null.
 */
package com.ralnevio.v4.imageloader;

/** Delivers the loader's ready requests to every waiting container, then clears them. */
class BatchedDeliveryRunnable implements Runnable {
	private final ImageLoader loader;

	BatchedDeliveryRunnable(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		for (BatchedRequest request : loader.readyRequests.values()) {
			for (ImageContainer container : request.containers) {
				if (request.getError() == null) {
					// The bitmap is stored on the container before its listener is told, so
					// getBitmap already returns it inside onResponse.
					container.bitmap = request.responseBitmap;
					container.listener.onResponse(container, false);
				} else {
					container.listener.onErrorResponse(request.getError());
				}
			}
		}
		loader.readyRequests.clear();
		loader.dispatchTask = null;
	}
}
