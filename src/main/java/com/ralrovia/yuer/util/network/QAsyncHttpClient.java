package com.ralrovia.yuer.util.network;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * QHttpClient's requests, each run on a thread of its own. The result goes to the handler on that
 * thread: onCompleted with the status and body, or onThrowable when the request fails (an HTTP
 * error status included). The cookie is handed back as given.
 */
public class QAsyncHttpClient {

	public boolean httpGet(final String url, final String queryString,
			final QAsyncHandler handler, final Object cookie) {
		final QHttpClient http = new QHttpClient();
		return start(http, () -> http.httpGet(url, queryString, 0), handler, cookie);
	}

	public boolean httpPost(final String url, final String queryString,
			final QAsyncHandler handler, final Object cookie) {
		final QHttpClient http = new QHttpClient();
		return start(http, () -> http.httpPost(url, queryString, 0), handler, cookie);
	}

	public boolean httpPostWithFile(final String url, final String queryString,
			final List<QParameter> files, final QAsyncHandler handler,
			final Object cookie) {
		final QHttpClient http = new QHttpClient();
		return start(http, () -> http.httpPostWithFile(url, queryString, files, 0), handler, cookie);
	}

	private boolean start(final QHttpClient http, final Callable<String> request,
			final QAsyncHandler handler, final Object cookie) {
		new Thread() {
			public void run() {
				try {
					String body = request.call();
					handler.onCompleted(http.statusCode, body, cookie);
				} catch (Exception e) {
					handler.onThrowable(e, cookie);
				}
			}
		}.start();
		return true;
	}
}
