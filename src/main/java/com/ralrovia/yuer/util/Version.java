/*
 * Checks for a newer app release. runTask fetches the version info in the background. handleData
 * passes the version, notes, package URL and online date to showLatestVersion, then compares that
 * version with the installed one. If the release is not newer it reports state 2. Otherwise it
 * reports state 4, and with promptUpdate a dialog can start download, which reports state 3, saves
 * the package and opens the installer.
 */
package com.ralrovia.yuer.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ralrovia.yuer.MyApplication;
import com.ralrovia.yuer.util.network.QHttpUtil;
import com.ralrovia.yuer.web.IsSyncApi;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检测：2 已是最新版本，3 正在下载最新版本，4 有新版本
 */
public abstract class Version extends AsyncHandle {
	private Context mContext;
	private boolean promptUpdate;
	private boolean showLatest;

	/**
	 * promptUpdate controls whether the update dialog appears; showLatest controls the toast shown
	 * when the app is already current.
	 */
	public Version(Context context, boolean promptUpdate, boolean showLatest) {
		mContext = context;
		this.promptUpdate = promptUpdate;
		this.showLatest = showLatest;
	}

	public abstract void showVersionState(int version_state);

	public abstract void showLatestVersion(String version, String notes,
			String package_url, String online_date);

	@Override
	protected String runTask(Map<String, Object> paramMap) {
		return IsSyncApi.checkVersion();
	}

	@Override
	protected void handleData(JSONObject paramJSONObject,
			Map<String, Object> paramMap) throws JSONException {
		// Any missing key throws JSONException, which AsyncHandle sends to errorFinally, where it
		// does nothing here.
		final String version = paramJSONObject.getString("version");
		String notes = paramJSONObject.getString("notes");
		final String package_url = paramJSONObject.getString("package_url");
		showLatestVersion(version, notes, package_url,
				paramJSONObject.getString("online_date"));
		// Equal versions count as not newer, so they take the state-2 path.
		if (!isNewer(version, SpocketHelper.getPackageVersion(mContext))) {
			showVersionState(2);
			if (showLatest) {
				Common.tip(mContext, "已是最新版本");
			}
			return;
		}
		showVersionState(4);
		if (promptUpdate) {
			new AlertDialog.Builder(mContext).setTitle("发现新版本")
					.setMessage(notes)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showVersionState(3);
							// The file name carries the new version, so version 2.1 saves as
							// yuer_2.1.apk in the temp folder.
							download(package_url, MyApplication.FILE_PATH_TEMP
									+ "yuer_" + version + ".apk");
						}
					}).setNegativeButton("以后再说", null).show();
		}
	}

	@Override
	protected void errorFinally(Map<String, Object> paramMap) {
	}

	/** Downloads the package and opens the installer on it. */
	private void download(final String package_url, final String savePath) {
		final ProgressDialog dialog = ProgressDialog.show(mContext, null,
				"正在下载最新版本");
		new AsyncTask<Object, Integer, File>() {
			@Override
			protected File doInBackground(Object... params) {
				// The progress callback is empty, so the dialog shows no percentage; a null file
				// is treated as a failed download.
				return QHttpUtil.download(package_url, savePath,
						new QHttpUtil.DownloadProgress() {
							@Override
							public void setCurrentDownloadBytes(int currentBytes) {
							}
						});
			}

			@Override
			protected void onPostExecute(File file) {
				dialog.dismiss();
				if (file == null) {
					Common.tip(mContext, "下载失败");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// NEW_TASK lets the installer start even when mContext is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}.execute();
	}

	/** Compares dotted version numbers: "1.10" is newer than "1.9". */
	private static boolean isNewer(String latest, String current) {
		// split takes a regex, so the dot must be escaped.
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Missing or non-numeric parts count as 0. Comparing "1.10" with "1.9" finds 1 equal
			// to 1, then 10 greater than 9, so it is newer. "2.0" against "2" ties, so it is not
			// newer.
			int x = part(a, i), y = part(b, i);
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer
				.parseInt(parts[i]) : 0;
	}
}
