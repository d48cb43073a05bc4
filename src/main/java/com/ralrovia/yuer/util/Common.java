/*
 * Static helpers: an emptiness test across several types, toasts, a device id, a length count that
 * weights CJK characters, dp-to-pixel conversion and external-storage checks.
 */
package com.ralrovia.yuer.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Collection;

import org.json.JSONArray;

public class Common {

	/** null, a blank String, 0, an empty JSONArray or an empty collection. */
	public static boolean empty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).trim().length() == 0;
		}
		if (o instanceof Number) {
			// Any number equal to zero counts as empty, so 0, 0L and 0.0 all return true.
			return ((Number) o).doubleValue() == 0;
		}
		if (o instanceof JSONArray) {
			return ((JSONArray) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		return false;
	}

	public static void tip(Context context, String msg) {
		tip(context, msg, Toast.LENGTH_SHORT);
	}

	public static void tip(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** ANDROID_ID, or the serial number where the device has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? Build.SERIAL : id;
	}

	/** A Chinese character counts 2, any other character 1. */
	public static int getWordCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// U+4E00..U+9FA5 is the CJK Unified Ideographs block, so "ab中" counts 1+1+2 = 4.
			count += (c >= 0x4E00 && c <= 0x9FA5) ? 2 : 1;
		}
		return count;
	}

	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0,
		// which casts to 5 where truncation alone would give 4.
		return (int) (dp * scale + 0.5f);
	}

	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** 外部存储上本应用的目录，以 "/" 结尾 */
	public static String getSDFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/yuer/";
	}
}
