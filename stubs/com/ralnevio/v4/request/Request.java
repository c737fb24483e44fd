package com.ralnevio.v4.request;

/**
 * Stand-in for the ad SDK's request type, part of the small replacement of its request layer: a
 * url to GET, how to turn the answer's bytes into a result, and where the result or error goes.
 */
public abstract class Request<T> {
	private final String url;

	protected Request(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** Runs off the main thread. */
	protected abstract T parse(byte[] data) throws RequestError;

	/** Runs on the main thread. */
	protected abstract void deliverResponse(T response);

	/** Runs on the main thread. */
	protected abstract void deliverError(RequestError error);
}
