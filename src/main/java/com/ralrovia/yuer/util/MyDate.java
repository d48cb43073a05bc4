/*
 * Formats the current time in the device's default time zone.
 */
package com.ralrovia.yuer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDate {

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
