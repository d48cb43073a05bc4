/*
 * Tests NetRequest, NetRequest2 and QHttpUtil against a local HttpServer that each test starts on
 * a free port and stops afterwards. The server stores every request body in received and echoes
 * requests back. Form requests get the method and decoded fields, multipart requests get their
 * body size, and /data returns the fixed random payload gzipped, cut in half once when cut is set.
 * The tests compare these echoes, plus what the server received, with what the client calls return
 * or report through their callbacks.
 */
package com.ralrovia.yuer.util.network;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetRequest with QHttpClient and QAsyncHttpClient, and QHttpUtil.download, against the test's own server. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards; the upload file and the
	 * downloads live there.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private HttpServer server;
	private String url;
	/**
	 * Volatile because the handler writes it on the server's thread while the test thread reads it
	 * after the call returns; each request overwrites it.
	 */
	private volatile byte[] received;
	/** The next reply at /data stops halfway. */
	private volatile boolean cut;
	/**
	 * The upload file's content and the /data payload; serve fills it with seed 8, so every run
	 * sends the same bytes.
	 */
	private final byte[] data = new byte[10000];

	/** Replies with the method and decoded form fields, a multipart body's size, /data gzipped, or 404 at /missing. */
	@Before
	public void serve() throws Exception {
		new Random(8).nextBytes(data);
		// Port 0 lets the system pick a free port; url is built from the bound address once the
		// server starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			received = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (path.equals("/data")) {
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
				// Closing the gzip stream writes its trailer, so out holds a complete gzip stream
				// before it is cut or sent.
				try (GZIPOutputStream z = new GZIPOutputStream(out)) {
					z.write(data);
				}
				// Cleared at once, so only the next /data reply is cut. Content-Length is the
				// halved size, so the HTTP reply is complete but the gzip stream inside it ends
				// early.
				if (cut) {
					cut = false;
					byte[] whole = out.toByteArray();
					out.reset();
					out.write(whole, 0, whole.length / 2);
				}
			} else if (type != null && type.startsWith("multipart/form-data")) {
				out.writeBytes(("bytes " + received.length).getBytes(UTF_8));
			} else {
				// With no Content-Type, the fields come from the raw query (GET, DELETE);
				// otherwise from the url-encoded body. The split on & and = runs before decoding,
				// so only encoded & and = survive inside a value, and each field needs an =.
				String form = type == null ? ex.getRequestURI().getRawQuery() : new String(received, UTF_8);
				Map<String, String> fields = new LinkedHashMap<>();
				for (String f : form.split("&")) {
					fields.put(URLDecoder.decode(f.split("=")[0], UTF_8), URLDecoder.decode(f.split("=")[1], UTF_8));
				}
				// LinkedHashMap keeps the send order, so q=1&n=2 sent by GET echoes "GET {q=1,
				// n=2}".
				out.writeBytes((ex.getRequestMethod() + " " + fields).getBytes(UTF_8));
			}
			// /missing still gets the echo body; only its status changes.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.size());
			out.writeTo(ex.getResponseBody());
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Returns a mutable list, so tests can add more parameters.
	 */
	private static List<QParameter> params(String name, String value) {
		List<QParameter> list = new ArrayList<>();
		list.add(new QParameter(name, value));
		return list;
	}

	/** Starts an async request; its future gets {status, body, cookie} or {throwable, cookie}. */
	private static CompletableFuture<Object[]> async(String url, String method, Object cookie) {
		// Each async call sends q="a b&c". Either callback completes the future, and tests wait at
		// most 10 seconds. The asserted true is asyncRequest's own return value.
		CompletableFuture<Object[]> done = new CompletableFuture<>();
		assertTrue(new NetRequest().asyncRequest(RuntimeEnvironment.getApplication(), url, method, params("q", "a b&c"), null,
				new QAsyncHandler() {
					public void onCompleted(int status, String html, Object c) {
						done.complete(new Object[] { status, html, c });
					}

					public void onThrowable(Throwable t, Object c) {
						done.complete(new Object[] { t, c });
					}
				}, cookie));
		return done;
	}

	@Test
	public void getParametersArriveDecoded() {
		List<QParameter> params = params("q", "宝宝 发烧&咳嗽=?");
		params.add(new QParameter("n", "1"));
		// The space, &, = and ? come back intact only if the client encoded them, since the server
		// splits before it decodes.
		assertEquals("GET {q=宝宝 发烧&咳嗽=?, n=1}", new NetRequest().syncRequest(url + "/q", "GET", params, null));
	}

	@Test
	public void netRequest2SendsGetAndDeleteValuesWhole() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("q", "1+1=2 & 50% #3"));
		params.add(new BasicNameValuePair("n", "1"));
		// An unencoded + would be decoded by the server as a space, and a bare % or # would not
		// survive, so the exact echo shows the values were sent whole.
		assertEquals("GET {q=1+1=2 & 50% #3, n=1}", new NetRequest2().syncRequest(url + "/q", "GET", params, null));
		assertEquals("DELETE {q=1+1=2 & 50% #3, n=1}", new NetRequest2().syncRequest(url + "/q", "DELETE", params, null));
	}

	@Test
	public void fileUploadArrivesWholeAndIsCounted() throws Exception {
		File file = dir.newFile("photo.jpg");
		Files.write(file.toPath(), data);
		// Holds the last reported sent and total counts.
		long[] progress = new long[2];
		NetRequest request = new NetRequest();
		String body = request.syncRequest(url + "/up", "POST", params("name", "小明 & 朋友"), params("pic", file.getPath()), 0,
				(sent, total) -> {
					progress[0] = sent;
					progress[1] = total;
				});
		assertEquals("bytes " + received.length, body);
		assertEquals(received.length, request.getTotalsiaze());
		// Sent passes the file size because the other field and the multipart headers are counted
		// too; total matches the bytes the server got.
		assertTrue(progress[0] > data.length && progress[1] == received.length);
		// ISO-8859-1 maps each byte to one char, so the random file bytes can be searched for
		// without UTF-8 decoding altering them.
		String multipart = new String(received, ISO_8859_1);
		assertTrue(multipart.contains("filename=\"photo.jpg\"") && multipart.contains(new String(data, ISO_8859_1)));
		assertTrue(new String(received, UTF_8).contains("name=\"name\"\r\n\r\n小明 & 朋友\r\n"));
	}

	@Test
	public void asyncPostReachesItsHandler() throws Exception {
		Object cookie = new Object();
		assertArrayEquals(new Object[] { 200, "POST {q=a b&c}", cookie }, async(url + "/form", "POST", cookie).get(10, TimeUnit.SECONDS));
	}

	@Test
	public void failuresGiveCodeMinus2OrTheThrowable() throws Exception {
		assertEquals("{\"code\":\"-2\",\"msg\":\"连接服务器失败\"}", new NetRequest().syncRequest(url + "/missing", "GET", params("q", "1"), null));
		Object cookie = new Object();
		Object[] failed = async(url + "/missing", "GET", cookie).get(10, TimeUnit.SECONDS);
		assertTrue(failed[0] instanceof Throwable && failed[1] == cookie);
	}

	@Test
	public void downloadLandsAtItsPathThroughATmpFile() throws Exception {
		// The download first goes to this path plus ".tmp".
		File file = new File(dir.getRoot(), "yuer.apk"), tmp = new File(file.getPath() + ".tmp");
		List<Integer> progress = new ArrayList<>();
		File got = QHttpUtil.download(url + "/data", file.getPath(), n -> {
			// Checked at every progress report: while bytes arrive, only the tmp file exists.
			assertTrue(tmp.exists() && !file.exists());
			progress.add(n);
		});
		assertEquals(file, got);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// The last report equals the 10000 raw bytes, not the gzipped size sent, and the tmp file
		// is gone once the target is written.
		assertTrue(!tmp.exists() && progress.size() > 1 && progress.get(progress.size() - 1) == data.length);
	}

	@Test
	public void anImageCutOffMidwayIsNotKeptAsTheCachedImage() {
		// The first request gets the half reply, so download_image2 returns null. cut is then
		// cleared, so download_image1 gets the whole payload.
		cut = true;
		assertNull(QHttpUtil.download_image2(url + "/data"));
		assertArrayEquals(data, QHttpUtil.download_image1(url + "/data"));
	}
}
