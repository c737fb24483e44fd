package com.ralnevio.v4.request;

/** Stand-in for the ad SDK's request error: why a request failed, with its HTTP status if any. */
public class RequestError extends Exception {
	/** The HTTP status of the answer, or 0 when none came. */
	public final int statusCode;

	public RequestError(String message) {
		this(message, 0);
	}

	public RequestError(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public RequestError(Throwable cause) {
		super(cause);
		this.statusCode = 0;
	}
}
