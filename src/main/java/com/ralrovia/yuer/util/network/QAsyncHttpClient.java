package com.ralrovia.yuer.util.network;

import java.util.List;

/**
 * QHttpClient's requests, each run on a thread of its own. The result goes to the handler on that
 * thread: onCompleted with the status and body, or onThrowable when the request fails (an HTTP
 * error status included). The cookie is handed back as given.
 */
public class QAsyncHttpClient {

	public boolean httpGet(final String url, final String queryString,
			final QAsyncHandler handler, final Object cookie) {
		new Thread() {
			public void run() {
				QHttpClient http = new QHttpClient();
				try {
					String body = http.httpGet(url, queryString, 0);
					handler.onCompleted(http.statusCode, body, cookie);
				} catch (Exception e) {
					handler.onThrowable(e, cookie);
				}
			}
		}.start();
		return true;
	}

	public boolean httpPost(final String url, final String queryString,
			final QAsyncHandler handler, final Object cookie) {
		new Thread() {
			public void run() {
				QHttpClient http = new QHttpClient();
				try {
					String body = http.httpPost(url, queryString, 0);
					handler.onCompleted(http.statusCode, body, cookie);
				} catch (Exception e) {
					handler.onThrowable(e, cookie);
				}
			}
		}.start();
		return true;
	}

	public boolean httpPostWithFile(final String url, final String queryString,
			final List<QParameter> files, final QAsyncHandler handler,
			final Object cookie) {
		new Thread() {
			public void run() {
				QHttpClient http = new QHttpClient();
				try {
					String body = http.httpPostWithFile(url, queryString, files,
							0);
					handler.onCompleted(http.statusCode, body, cookie);
				} catch (Exception e) {
					handler.onThrowable(e, cookie);
				}
			}
		}.start();
		return true;
	}
}
