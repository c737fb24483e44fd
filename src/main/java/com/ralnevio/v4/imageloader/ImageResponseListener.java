package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;

/** Hands a loaded bitmap for one cache key back to the loader. */
class ImageResponseListener {
	private final ImageLoader loader;
	private final String cacheKey;

	ImageResponseListener(ImageLoader loader, String cacheKey) {
		this.loader = loader;
		this.cacheKey = cacheKey;
	}

	void onResponse(Bitmap bitmap) {
		loader.onBitmapLoaded(cacheKey, bitmap);
	}
}
