/*
 * Runs ImageLoader with a request executor and a map-backed cache against a local server. The
 * server answers /image.png with a 64x32 PNG, answers 404 to any other path, and counts every
 * request. The tests cover the immediate and later answers, two loads sharing one request, a cache
 * hit, an error, and loading off the main thread.
 */
package com.ralnevio.v4.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ralnevio.v4.request.RequestError;
import com.ralnevio.v4.request.RequestExecutor;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private HttpServer server;
	/**
	 * Counts the requests the server got. The tests use it to prove that a shared load or a cache
	 * hit makes no new fetch.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private String base;
	private ImageLoader loader;

	/** What one listener was told, in order: "now" or "later" with the bitmap's size, or "error". */
	private static class Answers implements ImageListener {
		final List<String> seen = new ArrayList<String>();

		public void onResponse(ImageContainer container, boolean isImmediate) {
			Bitmap b = container.getBitmap();
			seen.add((isImmediate ? "now " : "later ") + (b == null ? "-" : b.getWidth() + "x" + b.getHeight()));
		}

		public void onErrorResponse(RequestError error) {
			seen.add("error " + error.statusCode);
		}
	}

	@Before
	public void setUp() throws Exception {
		// The image is 64x32, twice as wide as high, so any scaling shows in the reported size.
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] bytes = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().equals("/image.png");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
			if (found)
				exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
		loader = new ImageLoader(new RequestExecutor(), new ImageCache() {
			public Bitmap getBitmap(String key) { return cache.get(key); }
			public void putBitmap(String key, Bitmap bitmap) { cache.put(key, bitmap); }
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Lets the request threads answer and the main looper's clock run until the listener has n answers. */
	private static void await(Answers answers, int n) throws InterruptedException {
		for (int i = 0; i < 500 && answers.seen.size() < n; i++) {
			Thread.sleep(10);
			// idleFor moves the main looper's clock ahead 20 ms as well as running due tasks, so
			// tasks posted with a delay up to that point also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void firstLoadAnswersAtOnceThenWithTheBitmapWithinTheSize() throws Exception {
		Answers answers = new Answers();
		loader.load(base + "image.png", answers, 16, 16);
		// The first answer comes at once with no bitmap. The later one is 16x8: the 64x32 image
		// sampled by 4 to fit within 16x16.
		assertEquals("now -", answers.seen.get(0));
		await(answers, 2);
		assertEquals("later 16x8", answers.seen.get(1));
	}

	@Test
	public void twoLoadsShareOneRequestAndALaterOneComesFromTheCache() throws Exception {
		Answers first = new Answers();
		Answers second = new Answers();
		loader.load(base + "image.png", first, 64, 64);
		// The second load of the same url and size is made while the first is still in flight.
		// Both listeners get the bitmap, and the server sees a single request.
		loader.load(base + "image.png", second, 64, 64);
		await(second, 2);
		assertEquals("later 64x32", first.seen.get(1));
		assertEquals("later 64x32", second.seen.get(1));
		assertEquals(1, hits.get());

		Answers third = new Answers();
		// The bitmap is now in the cache, so this load answers at once with it, gives no later
		// answer, and sends no request.
		loader.load(base + "image.png", third, 64, 64);
		assertEquals(1, third.seen.size());
		assertEquals("now 64x32", third.seen.get(0));
		assertEquals(1, hits.get());
	}

	@Test
	public void aMissingImageDeliversAnError() throws Exception {
		Answers answers = new Answers();
		loader.load(base + "missing.png", answers, 16, 16);
		await(answers, 2);
		// After the immediate empty answer, the 404 arrives as a RequestError whose statusCode is
		// 404.
		assertEquals("error 404", answers.seen.get(1));
	}

	@Test
	public void loadingOffTheMainThreadThrows() throws Exception {
		final Throwable[] thrown = new Throwable[1];
		// load called from a thread that is not the main thread throws IllegalStateException, and
		// the server sees no request at all.
		Thread t = new Thread(() -> {
			try {
				loader.load(base + "image.png", new Answers(), 16, 16);
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		t.start();
		t.join();
		assertTrue(thrown[0] instanceof IllegalStateException);
		assertEquals(0, hits.get());
	}
}
