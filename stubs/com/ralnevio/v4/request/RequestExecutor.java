/*
 * Runs each added request on one of two worker threads: fetch GETs its url with 15-second
 * timeouts, a non-200 status or any exception becomes a RequestError, and the parsed result or
 * error is posted to the main looper.
 */
package com.ralnevio.v4.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement for the ad SDK's request layer, which no registry serves: each request
 * is fetched over HTTP off the main thread, and its result or error is handed back on the main
 * thread.
 */
public class RequestExecutor {
	private final ExecutorService workers = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void add(final Request<T> request) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final T response = request.parse(fetch(request.getUrl()));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.deliverResponse(response);
						}
					});
				} catch (Exception e) {
					final RequestError error = e instanceof RequestError ? (RequestError) e : new RequestError(e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.deliverError(error);
						}
					});
				}
			}
		});
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new RequestError("HTTP " + status + " for " + url, status);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
