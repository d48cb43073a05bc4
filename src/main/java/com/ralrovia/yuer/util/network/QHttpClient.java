package com.ralrovia.yuer.util.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * NetRequest's HTTP client. The query string comes already form-encoded ("a=1&b=x%20y"). Each
 * request returns the response body as UTF-8 text; a failure, including an HTTP error status,
 * throws. A timeout of 0 waits without limit.
 */
public class QHttpClient {
	private static final String BOUNDARY = "----QHttpClientBoundary7MA4YWxk";
	/** Status of the last response. */
	int statusCode;
	/** Bytes sent by the last file upload. */
	private long totalsiaze;

	public long getTotalsiaze() {
		return totalsiaze;
	}

	public String httpGet(String url, String queryString, int timeout)
			throws Exception {
		if (!QHttpUtil.isEmpty(queryString)) {
			url = url + "?" + queryString;
		}
		HttpURLConnection con = open(url, timeout);
		return read(con);
	}

	/** POSTs the query string as an application/x-www-form-urlencoded body. */
	public String httpPost(String url, String queryString, int timeout)
			throws Exception {
		HttpURLConnection con = open(url, timeout);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		byte[] body = queryString.getBytes("UTF-8");
		con.setFixedLengthStreamingMode(body.length);
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		return read(con);
	}

	public String httpPostWithFile(String url, String queryString,
			List<QParameter> files, int timeout) throws Exception {
		return httpPostWithFile(url, queryString, files, timeout, null);
	}

	/**
	 * POSTs multipart/form-data: a field for each pair of the query string, then each file
	 * (QParameter name = field name, value = the file's path). The listener, when given, hears the
	 * bytes sent so far after each block of a file.
	 */
	public String httpPostWithFile(String url, String queryString,
			List<QParameter> files, int timeout, OnHttpClientListener listener)
			throws Exception {
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		for (QParameter param : QHttpUtil.getQueryParameters(queryString)) {
			fields.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + param.mName
					+ "\"\r\n\r\n" + URLDecoder.decode(param.mValue, "UTF-8")
					+ "\r\n").getBytes("UTF-8"));
		}
		byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
		byte[] crlf = "\r\n".getBytes("UTF-8");
		long total = fields.size() + end.length;
		List<byte[]> fileHeads = new ArrayList<byte[]>();
		for (QParameter param : files) {
			File file = new File(param.mValue);
			byte[] head = ("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + param.mName
					+ "\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8");
			fileHeads.add(head);
			total += head.length + file.length() + crlf.length;
		}

		HttpURLConnection con = open(url, timeout);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);
		con.setFixedLengthStreamingMode((int) total);
		OutputStream out = con.getOutputStream();
		fields.writeTo(out);
		long sent = fields.size();
		byte[] buf = new byte[4096];
		int len;
		for (int i = 0; i < files.size(); i++) {
			out.write(fileHeads.get(i));
			sent += fileHeads.get(i).length;
			InputStream in = new FileInputStream(files.get(i).mValue);
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				sent += len;
				if (listener != null) {
					listener.onProgress(sent, total);
				}
			}
			in.close();
			out.write(crlf);
			sent += crlf.length;
		}
		out.write(end);
		out.close();
		totalsiaze = total;
		return read(con);
	}

	private HttpURLConnection open(String url, int timeout) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url)
				.openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		return con;
	}

	private String read(HttpURLConnection con) throws Exception {
		statusCode = con.getResponseCode();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			baos.write(buf, 0, len);
		}
		in.close();
		con.disconnect();
		return baos.toString("UTF-8");
	}

	/** Upload progress of httpPostWithFile. */
	public interface OnHttpClientListener {
		void onProgress(long sentBytes, long totalBytes);
	}
}
