/*
 * File helpers: one picks an image file's extension from its URL, the other reads a whole file
 * into memory.
 */
package com.ralrovia.yuer.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

	/** The extension of the url's file name, such as ".png"; ".jpg" where it has none. */
	public static String getImageFileExtension(String url) {
		// Query text after '?' is dropped, so "a/b/pic.PNG?x=1" gives ".png".
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return ".jpg";
		}
		return name.substring(dot).toLowerCase();
	}

	public static byte[] getBytes(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
