/*
 * Drives paged list loading for a subclass. refresh and load both ask loadMoreDB first, passing
 * whether this is a refresh. Only when it returns false does runServerTask run on a background
 * thread. On the main thread the reply is parsed, and a JSON object goes to handleServerSuccess.
 * serverTaskFinally runs whether or not parsing succeeded.
 */
package com.ralrovia.yuer.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分页列表的加载：先问 loadMoreDB，本地没有时在后台运行 runServerTask
 */
public abstract class LoadDataUtil {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	// 刷新
	public void refresh(Map<String, Object> params) {
		loadData(params, true);
	}

	// 加载更多
	public void load(Map<String, Object> params) {
		loadData(params, false);
	}

	private void loadData(final Map<String, Object> params, boolean refresh) {
		if (loadMoreDB(params, refresh)) {
			return;
		}
		new AsyncTask<Object, Integer, String>() {
			@Override
			protected String doInBackground(Object... p) {
				return runServerTask(params);
			}

			@Override
			protected void onPostExecute(String result) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
				}
				if (jsonObject != null) {
					// The boolean returned by handleServerSuccess is not used here.
					handleServerSuccess(jsonObject, params);
				}
				serverTaskFinally(params);
			}
		}.execute();
	}

	protected abstract String runServerTask(Map<String, Object> parameters);

	protected abstract boolean handleServerSuccess(JSONObject paramJSONObject,
			Map<String, Object> parameters);

	protected abstract void serverTaskFinally(Map<String, Object> params);

	/** Returns true when the page was served locally and no request is needed. */
	protected abstract boolean loadMoreDB(Map<String, Object> parameters,
			boolean refresh);
}
