/*
 * Reads this app's own version name from the package manager, returning "" if the package lookup
 * fails.
 */
package com.ralrovia.yuer.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class SpocketHelper {

	/** The versionName from the manifest. */
	public static String getPackageVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
