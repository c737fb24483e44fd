package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;

/** The caller's handle on one image load: its bitmap once loaded, url, cache key and listener. */
public class ImageContainer {
	private final ImageLoader loader;
	/**
	 * This is null until loaded and is set by batched delivery just before the listener is called.
	 */
	Bitmap bitmap;
	private final String requestUrl;
	private final String cacheKey;
	final ImageListener listener;

	/**
	 * The bitmap may be null; the test's first, immediate answer sees none.
	 */
	ImageContainer(ImageLoader loader, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.requestUrl = requestUrl;
		this.cacheKey = cacheKey;
		this.listener = listener;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getRequestUrl() {
		return requestUrl;
	}
}
