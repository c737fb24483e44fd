/*
 * Turns downloaded bytes into a bitmap in up to three steps: a bounds-only decode finds the size,
 * a decode sampled down by a power of two comes next, and an exact downscale follows if the result
 * is still over the limit. A limit of 0 leaves that side unbounded. The finished bitmap goes to
 * the loader's per-key response listener, and any error goes to its error listener.
 */
package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnevio.v4.request.Request;
import com.ralnevio.v4.request.RequestError;

/**
 * Fetches an image url and decodes it, sampled down to at most maxWidth x maxHeight (0 for no
 * limit) in the given config.
 */
class ImageRequest extends Request<Bitmap> {
	private final ImageResponseListener listener;
	private final ImageErrorListener errorListener;
	private final int maxWidth;
	private final int maxHeight;
	private final Bitmap.Config config;

	ImageRequest(String url, ImageResponseListener listener, int maxWidth, int maxHeight, Bitmap.Config config,
			ImageErrorListener errorListener) {
		super(url);
		this.listener = listener;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.config = config;
		this.errorListener = errorListener;
	}

	@Override
	protected Bitmap parse(byte[] data) throws RequestError {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A bounds decode of bytes that are not an image leaves the size non-positive, so the
		// request fails before any pixels are decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new RequestError("Not an image: " + getUrl());
		// The sample doubles while either limited side is too big. For a 64x32 image with a 16x16
		// limit, 64/1 and 64/2 exceed 16, and 64/4 = 16 does not, so the sample is 4 and the
		// decode is about 16x8.
		int sample = 1;
		while ((maxWidth > 0 && options.outWidth / sample > maxWidth) || (maxHeight > 0 && options.outHeight / sample > maxHeight))
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null)
			throw new RequestError("Cannot decode " + getUrl());
		// This catches a decoded bitmap still over a limit. The smaller ratio keeps the aspect
		// ratio, so 20x10 with a 16x16 limit scales by 0.8 to 16x8. Math.max keeps each side at
		// least 1 pixel.
		if ((maxWidth > 0 && bitmap.getWidth() > maxWidth) || (maxHeight > 0 && bitmap.getHeight() > maxHeight)) {
			float scale = Math.min(maxWidth > 0 ? maxWidth / (float) bitmap.getWidth() : 1f,
					maxHeight > 0 ? maxHeight / (float) bitmap.getHeight() : 1f);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	@Override
	protected void deliverResponse(Bitmap bitmap) {
		listener.onResponse(bitmap);
	}

	@Override
	protected void deliverError(RequestError error) {
		errorListener.onErrorResponse(error);
	}
}
