package com.ralnevio.v4.imageloader;

import com.ralnevio.v4.request.RequestError;

/** Hands a failed load for one cache key back to the loader. */
class ImageErrorListener {
	private final ImageLoader loader;
	private final String cacheKey;

	ImageErrorListener(ImageLoader loader, String cacheKey) {
		this.loader = loader;
		this.cacheKey = cacheKey;
	}

	/**
	 * The error is keyed by cache key so the loader can fail every container waiting on it.
	 */
	void onErrorResponse(RequestError error) {
		loader.onLoadError(cacheKey, error);
	}
}
