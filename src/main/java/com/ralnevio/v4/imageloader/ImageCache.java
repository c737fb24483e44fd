package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;

/** The L1 bitmap cache ImageLoader answers from before it sends a request. */
public interface ImageCache {
	/**
	 * Null means a miss; the test's map-backed cache returns null for unknown keys.
	 */
	Bitmap getBitmap(String cacheKey);

	void putBitmap(String cacheKey, Bitmap bitmap);
}
