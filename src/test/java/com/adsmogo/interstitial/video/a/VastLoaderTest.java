/*
 * Runs VastLoader against a local HTTP server that serves three VAST documents: an inline ad, a
 * wrapper pointing at the inline one, and an ad with no media file. A port with nothing listening
 * stands for an unreachable server. Each load registers one listener and waits for its success or
 * failure callback while running the main looper.
 */
package com.adsmogo.interstitial.video.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {
	private HttpServer server;
	private String base;
	/**
	 * Holds the path and query of each request the server got, in order. The wrapper test uses it
	 * to count fetches and read the filled-in query.
	 */
	private final List<String> queries = new ArrayList<String>();
	private VastResult success;
	private VastFailure failure;

	/**
	 * The media url is padded with spaces, and the test expects it without them, so the parser's
	 * trim is checked too.
	 */
	private static final String INLINE = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><Creatives><Creative><Linear>"
			+ "<MediaFiles><MediaFile type=\"video/mp4\"> http://media.test/ad.mp4 </MediaFile></MediaFiles>"
			+ "</Linear></Creative></Creatives></InLine></Ad></VAST>";

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from whichever one was given.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		serve("inline.xml", INLINE);
		// The wrapper points back at inline.xml with a [timestamp] placeholder in its query. CDATA
		// keeps the brackets as plain text for the loader to replace.
		serve("wrapper.xml", "<VAST version=\"2.0\"><Ad><Wrapper><VASTAdTagURI><![CDATA[" + base
				+ "inline.xml?t=[timestamp]]]></VASTAdTagURI></Wrapper></Ad></VAST>");
		serve("nomedia.xml", "<VAST version=\"2.0\"><Ad><InLine><Creatives/></InLine></Ad></VAST>");
		server.start();
	}

	private void serve(String path, String body) {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		server.createContext("/" + path, exchange -> {
			queries.add(path + "?" + exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void load(String url) throws InterruptedException {
		VastLoader loader = new VastLoader(RuntimeEnvironment.getApplication());
		loader.addListener(new VastLoadListener() {
			public void onVastLoaded(VastResult result) { success = result; }
			public void onVastFailed(VastFailure result) { failure = result; }
		});
		loader.load(url);
		// Polls up to 500 times, 10 ms apart (about 5 seconds). Each round idles the main looper
		// so anything posted to it runs.
		for (int n = 0; n < 500 && success == null && failure == null; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private VastAd ad() {
		// The result map holds the ad list under videoAds, and the first entry is the ad checked.
		return (VastAd) ((List<?>) success.map.get("videoAds")).get(0);
	}

	@Test
	public void anInlineAdGivesItsMediaUrl() throws Exception {
		load(base + "inline.xml");
		assertEquals("http://media.test/ad.mp4", ad().mediaUrl);
	}

	@Test
	public void aWrapperIsFollowedWithTheTimestampFilledIn() throws Exception {
		load(base + "wrapper.xml");
		assertEquals("http://media.test/ad.mp4", ad().mediaUrl);
		assertTrue(ad().parent.isWrapper());
		// The first request is for the wrapper and the second is for the inline document it names.
		// The second query must hold digits where the placeholder was.
		assertEquals(2, queries.size());
		assertTrue(queries.get(1), queries.get(1).matches("inline\\.xml\\?t=\\d+"));
	}

	@Test
	public void noMediaUrlFailsAndSendsTheErrorReport() throws Exception {
		load(base + "nomedia.xml");
		assertEquals(VastErrorType.UNEXPECTED_LOADING_ERROR, failure.error.kind);
		// The error report can be logged after the failure callback has already fired, so the log
		// is polled the same way until the entry shows up.
		for (int n = 0; n < 500 && ShadowLog.getLogsForTag("AdsMOGO SDK").stream().noneMatch(l -> l.msg.startsWith("error report")); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowLog.getLogsForTag("AdsMOGO SDK").stream().anyMatch(l -> l.msg.startsWith("error report")));
	}

	@Test
	public void anUnreachableServerIsALoadTimeout() throws Exception {
		// Binding and then closing a socket leaves a local port with nothing listening, so the
		// connection is refused. The loader still reports this as VAST_LOAD_TIMEOUT.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		load("http://127.0.0.1:" + port + "/vast.xml");
		assertEquals(VastErrorType.VAST_LOAD_TIMEOUT, failure.error.kind);
	}
}
