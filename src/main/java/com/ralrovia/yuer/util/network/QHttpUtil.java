/*
 * Static helpers for HTTP work: splitting a query string into QParameter pairs, decoding percent
 * escapes, reading the first two pairs of a token response into a map, and fetching a URL into a
 * file, a byte array or both. Each fetch sends a GET that accepts gzip or identity encoding. It
 * unwraps the body with GZIPInputStream only when Content-Encoding is exactly "gzip", writes to a
 * ".tmp" file beside the target and renames that file onto the target once the body is read. Every
 * fetch catches all exceptions and reports failure through its return value.
 */
package com.ralrovia.yuer.util.network;

import android.util.Log;

import com.ralrovia.yuer.MyApplication;
import com.ralrovia.yuer.util.FileUtils;
import com.ralrovia.yuer.util.MD5Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 网络访问通用类，该类可以脱开Activity独立使用
 *
 */
public class QHttpUtil {
	/** 是否为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static String getContentType(File file) {
		return null;
	}

	public static String getContentType(String fName) {
		return null;
	}

	/**
	 * 将请求参数字符串变换成参数集合
	 *
	 * @param query
	 * @return
	 */
	public static List<QParameter> getQueryParameters(String query) {
		if (query != null && query.startsWith("?")) {
			query = query.substring(1);
		}
		List<QParameter> pearms = new ArrayList<QParameter>();
		// Null or empty input, including a lone "?", yields an empty list, never null.
		if (query == null || query.equals("")) {
			return pearms;
		}
		// A '&' piece becomes a parameter only if it splits on '=' into exactly two parts: for
		// "a=1&b=&c=3&d&e=1=2", "b=" splits to just ["b"] because split drops trailing empty
		// strings, "d" has no '=', and "e=1=2" gives three parts, so only a=1 and c=3 are kept.
		// Values are not decoded.
		String[] p = query.split("&");
		for (String s : p) {
			if (s != null && !s.equals("") && s.indexOf('=') > -1) {
				String[] temp = s.split("=");
				if (temp.length == 2) {
					pearms.add(new QParameter(temp[0], temp[1]));
				}
			}
		}
		return pearms;
	}

	/* url解码 */
	public static String formParamDecode(String str) {
		// The first pass sizes the byte array: each "%XY" escape counts as one byte and every
		// other char as one, so "a%20b" needs 3.
		int nCount = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '%') {
				i += 2;
			}
			nCount++;
		}
		byte[] arr = new byte[nCount];
		int nIndex = 0;
		// Hex digits after each '%' become one byte, and other chars are cast to a byte, which
		// keeps their low 8 bits; "a%20b" becomes 0x61 0x20 0x62, read as UTF-8 into "a b".
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '%') {
				String strTemp = "" + str.charAt(i + 1) + str.charAt(i + 2);
				arr[nIndex++] = Integer.valueOf(strTemp, 16).byteValue();
				i += 2;
			} else {
				arr[nIndex++] = (byte) str.charAt(i);
			}
		}
		String sRetString = "";
		try {
			sRetString = new String(arr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sRetString;
	}

	/**
	 * 解析返回的数据到MAP对象
	 *
	 * @param tokens
	 * @return
	 */
	public static Map<String, String> splitResponse(String tokens) {
		Map<String, String> map = new HashMap<String, String>();
		if (!isEmpty(tokens)) {
			String[] array = tokens.split("&");
			// Only the first two '&' pieces are read, and their own keys are ignored because
			// position picks the map key: "x=abc&y=xyz" gives oauth_token=abc and
			// oauth_token_secret=xyz. A piece that does not split into exactly two parts is left
			// out, and fewer than two pieces gives an empty map.
			if (array.length >= 2) {
				String tokenStr = array[0];
				String secretStr = array[1];
				String[] token = tokenStr.split("=");
				if (token.length == 2) {
					map.put("oauth_token", token[1]);
				}
				String[] secret = secretStr.split("=");
				if (secret.length == 2) {
					map.put("oauth_token_secret", secret[1]);
				}
			}
		}
		return map;
	}

	/**
	 * 文件下载接口
	 *
	 * @param stringurl
	 *            文件的url
	 * @param savePath
	 *            保存到本地的路径
	 * @param downloadProgress
	 * @return
	 */
	public static File download(String stringurl, String savePath,
			DownloadProgress downloadProgress) {
		File cachefile = new File(savePath);
		try {
			// An existing file at savePath is returned with no request, and the method never
			// writes to savePath directly. Any exception makes the result null.
			if (!cachefile.exists()) {
				System.gc();
				System.runFinalization();

				URL url = new URL(stringurl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("Accept-Encoding", "gzip, identity");
				con.setDoInput(true);
				con.connect();
				String encode = con.getContentEncoding();

				File cachefilenametmp = new File(savePath + ".tmp");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(cachefilenametmp));
				byte[] buf = new byte[1024];
				int len;
				int count = 0;
				InputStream in = con.getInputStream();

				// The equals check is case-sensitive, so any other encoding value, or none, is
				// copied unchanged.
				if (encode != null && encode.equals("gzip")) {
					GZIPInputStream zipin = new GZIPInputStream(in);
					if (zipin != null) {
						while ((len = zipin.read(buf)) > 0) {
							bos.write(buf, 0, len);
							count += len;
							// The listener gets the running total of decoded bytes after each
							// chunk: reads of 1024 and then 500 bytes report 1024 and then 1524.
							downloadProgress.setCurrentDownloadBytes(count);
						}
						bos.close();
						zipin.close();
						in.close();
						cachefilenametmp.renameTo(cachefile);
						return cachefile;
					}
				}
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
					count += len;
					downloadProgress.setCurrentDownloadBytes(count);
				}
				bos.close();
				in.close();
				cachefilenametmp.renameTo(cachefile);
				return cachefile;
			}
		} catch (Exception e) {
			cachefile = null;
		}
		return cachefile;
	}

	public static byte[] download_image1(String stringurl) {
		try {
			System.gc();
			System.runFinalization();
			// The same URL always maps to the same cache name, and download_image2 writes to that
			// name too.
			String cachefilename = MyApplication.FILE_PATH_TEMP
					+ MD5Util.encode(stringurl)
					+ FileUtils.getImageFileExtension(stringurl);
			File cachefile = new File(cachefilename);
			Log.i("download_image1", cachefilename);
			// A cached file is returned through FileUtils.getBytes, with no request.
			if (!cachefile.exists()) {
				URL url = new URL(stringurl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("Accept-Encoding", "gzip, identity");
				con.setDoInput(true);
				con.connect();
				String encode = con.getContentEncoding();
				con.getContentLength();

				File cachefilenametmp = new File(cachefilename + ".tmp");
				// Each chunk goes both to the temp file and to memory, so the bytes are returned
				// without reading the file back.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(cachefilenametmp));
				byte[] buf = new byte[1024];
				int len;
				int count = 0;
				InputStream in = con.getInputStream();

				if (encode != null && encode.equals("gzip")) {
					GZIPInputStream zipin = new GZIPInputStream(in);
					if (zipin != null) {
						while ((len = zipin.read(buf)) > 0) {
							bos.write(buf, 0, len);

							baos.write(buf, 0, len);
							count += len;
						}
						baos.close();
						bos.close();
						zipin.close();
						in.close();
						cachefilenametmp.renameTo(cachefile);
						return baos.toByteArray();
					}
				}
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
					baos.write(buf, 0, len);
					count += len;
				}
				baos.close();
				bos.close();
				in.close();
				cachefilenametmp.renameTo(cachefile);
				return baos.toByteArray();
			} else {
				Log.i("download_image1", "exists: " + cachefilename);
				return FileUtils.getBytes(cachefile);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] download_image2(String stringurl) {
		try {
			System.gc();
			System.runFinalization();
			// There is no existence check here: the URL is fetched on every call, and the result
			// replaces whatever is cached under that name.
			URL url = new URL(stringurl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("Accept-Encoding", "gzip, identity");
			con.setDoInput(true);
			con.connect();
			String encode = con.getContentEncoding();

			File cachefile = new File(MyApplication.FILE_PATH_TEMP
					+ MD5Util.encode(stringurl)
					+ FileUtils.getImageFileExtension(stringurl));
			// Written beside the cache path and moved there only when whole, as in download_image1.
			File cachefilenametmp = new File(cachefile.getPath() + ".tmp");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(cachefilenametmp));
			byte[] buf = new byte[1024];
			int len;
			int count = 0;
			InputStream in = con.getInputStream();

			if (encode != null && encode.equals("gzip")) {
				GZIPInputStream zipin = new GZIPInputStream(in);
				if (zipin != null) {
					while ((len = zipin.read(buf)) > 0) {
						bos.write(buf, 0, len);

						baos.write(buf, 0, len);
						count += len;
					}
					baos.close();
					bos.close();
					zipin.close();
					in.close();
					cachefilenametmp.renameTo(cachefile);
					return baos.toByteArray();
				}
			}
			while ((len = in.read(buf)) > 0) {
				bos.write(buf, 0, len);
				baos.write(buf, 0, len);
				count += len;
			}
			baos.close();
			bos.close();
			in.close();
			cachefilenametmp.renameTo(cachefile);
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean download_image3(String stringurl, String savepath) {
		try {
			System.gc();
			System.runFinalization();
			// savepath is used exactly as given, rather than a name derived from the URL.
			String cachefilename = savepath;
			File cachefile = new File(cachefilename);
			Log.i("download_image1", cachefilename);
			// True is returned both after a download and when the file already exists; false is
			// returned only when an exception is caught.
			if (!cachefile.exists()) {
				URL url = new URL(stringurl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("Accept-Encoding", "gzip, identity");
				con.setDoInput(true);
				con.connect();
				String encode = con.getContentEncoding();
				con.getContentLength();

				File cachefilenametmp = new File(cachefilename + ".tmp");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(cachefilenametmp));
				byte[] buf = new byte[1024];
				int len;
				int count = 0;
				InputStream in = con.getInputStream();

				if (encode != null && encode.equals("gzip")) {
					GZIPInputStream zipin = new GZIPInputStream(in);
					if (zipin != null) {
						while ((len = zipin.read(buf)) > 0) {
							bos.write(buf, 0, len);

							baos.write(buf, 0, len);
							count += len;
						}
						baos.close();
						bos.close();
						zipin.close();
						in.close();
						cachefilenametmp.renameTo(cachefile);
						return true;
					}
				}
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
					baos.write(buf, 0, len);
					count += len;
				}
				baos.close();
				bos.close();
				in.close();
				cachefilenametmp.renameTo(cachefile);
				return true;
			} else {

				Log.i("download_image1", "exists: " + cachefilename);
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Called synchronously from download with cumulative decoded bytes.
	 */
	public interface DownloadProgress {
		public void setCurrentDownloadBytes(int currentBytes);
	}

}
