package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;

import com.ralnevio.v4.request.RequestError;

import java.util.ArrayList;
import java.util.List;

/** One request in flight for a cache key, with every container waiting on it. */
class BatchedRequest {
	private final ImageRequest request;
	/**
	 * The list starts with the first load's container; later loads of the same key append theirs.
	 */
	final List<ImageContainer> containers = new ArrayList<ImageContainer>();
	Bitmap responseBitmap;
	private RequestError error;

	BatchedRequest(ImageLoader loader, ImageRequest request, ImageContainer container) {
		this.request = request;
		containers.add(container);
	}

	/**
	 * Once an error is set, every container is told the error instead of the bitmap.
	 */
	void setError(RequestError error) {
		this.error = error;
	}

	RequestError getError() {
		return error;
	}

	void addContainer(ImageContainer container) {
		containers.add(container);
	}
}
