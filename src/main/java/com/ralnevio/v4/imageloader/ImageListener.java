package com.ralnevio.v4.imageloader;

import com.ralnevio.v4.request.RequestError;

/** Told of an image load: at once with what is there, later with the loaded bitmap or the error. */
public interface ImageListener {
	/**
	 * isImmediate is true for the answer given inside load and false for a later delivery.
	 */
	void onResponse(ImageContainer container, boolean isImmediate);

	void onErrorResponse(RequestError error);
}
